/*
 * Holds one BBCH table: its id, name, culture ids and growth-stage rows.
 */
package lt.aldeto.apps.bbch_tracking.data.api.models.bbchTable

class ModelApiBbchTable(
    val tableId: Int,
    val tableName: String,
    val cultures: List<Int>,
    val tableData: List<TableData>
) {
}
