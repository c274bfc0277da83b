/*
 * Pairs a reported count with the catalog list from one response.
 */
package lt.aldeto.apps.bbch_tracking.data.api.models.catalogs

class ModelApiCatalogs(val count : Int, val items :List<ModelApiCatalog> ) {
}
