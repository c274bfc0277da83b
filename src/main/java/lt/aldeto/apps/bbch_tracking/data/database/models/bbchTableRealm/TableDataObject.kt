/*
 * Realm-stored growth-stage row of a BBCH table with id, name, code and description; it stores no
 * table reference itself and is reached from BbchTableDataObject.tableData.
 */
package lt.aldeto.apps.bbch_tracking.data.database.models.bbchTableRealm

import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects

open class TableDataObject(
    var growStageId: Int = 0,
    var growthStageName: String = "",
    // Back-link to the tables that list this row in their tableData
    @LinkingObjects("tableData")
    val bbchTable: RealmResults<BbchTableDataObject>? = null,
    var code: Int = 0,
    var description: String = ""
): RealmObject() {

    companion object {
        const val FIELD_GROWTH_STAGE_ID = "growStageId"
        const val FIELD_GROWTH_STAGE_NAME = "growthStageName"
        /**
         * Names the computed back-link, which has no stored column of its own.
         */
        const val FIELD_BBCH_TABLE = "bbchTable"
        const val FIELD_CODE = "code"
        const val FIELD_DESCRIPTION = "description"
    }
}
