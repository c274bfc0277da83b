/*
 * Lists what the catalog presenter needs from its screen. The screen supplies the selected catalog
 * id and the change-catalog flag, takes the adapter, and on a click shows a dialog or warning and
 * starts a download.
 */
package lt.aldeto.apps.bbch_tracking.ui.catalog

import lt.aldeto.apps.bbch_tracking.adapters.CatalogAdapter
import lt.aldeto.apps.bbch_tracking.data.api.models.catalogs.ModelApiCatalog
import lt.aldeto.apps.bbch_tracking.ui.base.views.ViewInterface

interface CatalogViewInterface : ViewInterface {

    fun startDownload(catalog: ModelApiCatalog)
    fun showDialog()
    fun finishActivity()
    fun getSelectedCatalog(): Int
    fun setAdapter(catalogAdapter: CatalogAdapter)
    fun isChangeCatalog(): Boolean
    fun startMainActivity()
    fun showWarningDialog(catalog: ModelApiCatalog)
    fun setCatalogPref(catalogId: Int)
}
