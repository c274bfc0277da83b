/*
 * One growth-stage row of a BBCH table, with its element list.
 */
package lt.aldeto.apps.bbch_tracking.data.api.models.bbchTable

class TableData(
    val growStageId: Int,
    val growthStageName: String,
    val growthStageElements: List<ModelApiGrowthStageElement>
) {
}
