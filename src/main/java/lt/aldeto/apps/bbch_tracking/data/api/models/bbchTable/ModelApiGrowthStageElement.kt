package lt.aldeto.apps.bbch_tracking.data.api.models.bbchTable

/**
 * One BBCH code of a growth stage with its description.
 */
class ModelApiGrowthStageElement(
    val code: Int,
    val description: String
) {
}
