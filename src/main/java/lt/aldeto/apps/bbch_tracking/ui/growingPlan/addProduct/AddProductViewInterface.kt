/*
 * Holds the callbacks the add-product presenter uses to replace the shown product list and to hide
 * the progress bar after the first load.
 */
package lt.aldeto.apps.bbch_tracking.ui.growingPlan.addProduct

import lt.aldeto.apps.bbch_tracking.data.database.models.ProductDataObject
import lt.aldeto.apps.bbch_tracking.ui.base.views.ViewInterface

interface AddProductViewInterface : ViewInterface {
    fun refreshItemToList(productList: List<ProductDataObject>)
    fun hideProgressBar()
}
