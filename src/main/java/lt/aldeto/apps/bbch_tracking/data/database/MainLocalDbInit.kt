/*
 * Sets up the app's Realm database file as the default configuration, then opens instances from
 * that default. initRealmDatabase must run before getRealmInstance or wipeDatabase, because Realm
 * needs init and a default configuration before any instance can be opened.
 */
package lt.aldeto.apps.bbch_tracking.data.database

import android.content.Context
import io.realm.Realm
import io.realm.RealmConfiguration
import lt.aldeto.apps.bbch_tracking.data.database.migration.MainLocalDbMigration

class MainLocalDbInit {

    /**
     * Builds a configuration for mainLocalDb.realm that allows reads and writes on the UI thread
     * and upgrades older stored schemas through MainLocalDbMigration.
     */
    fun initRealmDatabase(context: Context) {
        Realm.init(context)

        // prepare realm db settings
        RealmConfiguration.Builder()
            .migration(MainLocalDbMigration(context))
            .schemaVersion(DATABASE_SCHEMA_VERSION.toLong())
            .allowQueriesOnUiThread(true)
            .allowWritesOnUiThread(true)
            .name("mainLocalDb.realm")
            .build()
            .also { realmConfig ->
                Realm.setDefaultConfiguration(realmConfig)
            }
    }

    fun getRealmInstance(): Realm {
        return Realm.getDefaultInstance()
    }

    fun wipeDatabase() {
        getRealmInstance().let { realm->
            try {
                // deleteAll removes every object inside one transaction, and the finally block
                // closes the instance even when the transaction throws.
                realm.beginTransaction()
                realm.deleteAll()
                realm.commitTransaction()
            } finally {
                realm.close()
            }
        }
    }

    companion object {
        /**
         * The configured schema version; raising it makes Realm run the migration on databases
         * stored under a lower number.
         */
        const val DATABASE_SCHEMA_VERSION = 1
    }
}
