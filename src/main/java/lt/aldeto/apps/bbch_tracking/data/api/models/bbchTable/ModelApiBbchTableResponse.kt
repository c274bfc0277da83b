/*
 * Wraps the list of BBCH tables returned in one API response.
 */
package lt.aldeto.apps.bbch_tracking.data.api.models.bbchTable

class ModelApiBbchTableResponse(
    val items: List<ModelApiBbchTable>
) {}
