/*
 * Realm-stored BBCH table keyed by tableId, with its name, linked cultures and growth-stage rows
 * that link back through TableDataObject.bbchTable.
 */
package lt.aldeto.apps.bbch_tracking.data.database.models.bbchTableRealm

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import lt.aldeto.apps.bbch_tracking.data.database.models.CultureDataObject

open class BbchTableDataObject(
    @PrimaryKey
    var tableId: Int = 0,
    var bbchTableName: String = "",
    var cultures: RealmList<CultureDataObject>? = null,
    var tableData: RealmList<TableDataObject>? = null
): RealmObject() {

    /**
     * Property names as strings for Realm queries; keep each equal to the field it names above.
     */
    companion object {
        const val FIELD_TABLE_ID = "tableId"
        const val FIELD_BBCH_TABLE_NAME = "bbchTableName"
        const val FIELD_CULTURES = "cultures"
        const val FIELD_TABLE_DATA = "tableData"
    }
}
