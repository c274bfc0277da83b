/*
 * Holds one Realm instance, opened when this object is constructed, and exposes a query provider
 * bound to it.
 */
package lt.aldeto.apps.bbch_tracking.data.database

class MainLocalDb {
    companion object {
        const val TAG = "MainLocalDb"
    }

    private val realm = MainLocalDbInit().getRealmInstance()

    val query: DatabaseQueryProvider = DatabaseQueryProvider(realm)
        get() {
            // After close, reading query throws instead of handing out a provider tied to a closed
            // realm.
            if (realm.isClosed){
                throw IllegalStateException("Realm instance already closed")
            }
            return field
        }


    fun close() {
        realm.close()
    }

}
