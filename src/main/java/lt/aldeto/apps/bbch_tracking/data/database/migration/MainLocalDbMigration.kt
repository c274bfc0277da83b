package lt.aldeto.apps.bbch_tracking.data.database.migration

import android.content.Context
import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * Steps the stored schema up to MainLocalDbInit.DATABASE_SCHEMA_VERSION. Version 1 is the first
 * schema, so there is no step yet.
 */
class MainLocalDbMigration(val context: Context) : RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
    }
}
