/*
 * Builds one shared Realm configuration on the first init call and opens Realm instances from it
 * on demand. init must run before getCyrifenInstance or executeTransaction, which otherwise throw
 * IllegalStateException. executeTransaction opens, uses and closes its own instance.
 */
package ai.cyrifen.sdk.managers;

import ai.cyrifen.sdk.core.CyrifenLogger;
import ai.cyrifen.sdk.data.CyrifenSchemaModule;
import ai.cyrifen.sdk.data.SchemaMigration;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

// Manages the Realm database instance
@SuppressWarnings("WeakerAccess")
public class RealmManager {

    private static final String TAG = "RealmManager";

    /**
     * Must be raised whenever the stored model schema changes, so that Realm runs SchemaMigration
     * on existing files.
     */
    private static final long SCHEMA_VERSION = 4L;
    private static final String REALM_FILE_NAME = "cyrifen.realm";
    private static RealmConfiguration realmConfiguration;

    public static void init(Context context) {
        // Later calls do nothing, even with a different Context, because the configuration is
        // already set.
        if (realmConfiguration == null) {
            CyrifenLogger.init(context);
            CyrifenLogger.log("SDK_FLOW", "Initialising " + TAG);
            Realm.init(context);
            realmConfiguration = new RealmConfiguration.Builder()
                    .name(REALM_FILE_NAME)
                    .schemaVersion(SCHEMA_VERSION)
                    .allowWritesOnUiThread(true)
                    .migration(new SchemaMigration())
                    .modules(new CyrifenSchemaModule())
                    .build();
        }
    }

    /**
     * Each call opens an instance that the caller must close.
     */
    public static Realm getCyrifenInstance() {
        if (realmConfiguration != null) {
            return Realm.getInstance(realmConfiguration);
        } else {
            throw new IllegalStateException("Can't get Cyrifen's Realm instance before calling RealmManager.init(Context)");
        }
    }

    public static void executeTransaction(Realm.Transaction transaction) {
        Realm realm = getCyrifenInstance();
        try {
            realm.executeTransaction(transaction);
        } finally {
            // Runs even when the transaction throws, so the instance is not left open.
            realm.close();
        }
    }
}
