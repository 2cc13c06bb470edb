package ai.cyrifen.sdk.data;

import io.realm.annotations.RealmModule;

/**
 * The SDK's Realm module, kept apart from the host app's schema.
 */
@RealmModule(library = true, allClasses = true)
public class CyrifenSchemaModule {
}
