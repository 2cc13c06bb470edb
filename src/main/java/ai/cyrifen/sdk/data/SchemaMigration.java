package ai.cyrifen.sdk.data;

import ai.cyrifen.sdk.core.CyrifenLogger;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * Upgrades the SDK's database schema. No earlier schema needs changes yet, so it only logs.
 */
public class SchemaMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        CyrifenLogger.log("REALM", "Migrating schema from version " + oldVersion + " to " + newVersion);
    }
}
