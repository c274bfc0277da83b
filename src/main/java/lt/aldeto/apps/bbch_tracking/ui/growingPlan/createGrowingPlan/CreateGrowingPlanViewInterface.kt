/*
 * Lists the screen operations the create and edit presenter calls. selectedProducts is read only
 * when a new plan is created, and the two return methods end a successful create or edit.
 */
package lt.aldeto.apps.bbch_tracking.ui.growingPlan.createGrowingPlan

import lt.aldeto.apps.bbch_tracking.data.database.models.ProductDataObject
import lt.aldeto.apps.bbch_tracking.ui.base.views.ViewInterface

interface CreateGrowingPlanViewInterface : ViewInterface {
    val selectedProducts: List<ProductDataObject>

    fun setToolbarTitle(title: String)
    fun activateAddProduct()
    fun addProductToList(product: List<ProductDataObject>)
    fun setGrowingPlanName(name: String)
    fun setActionModeTitle(text: String)
    fun finishActionMode()
    fun invalidateActionMode()
    fun returnCreateResult(growingPlanName: String, nextId: Int)
    fun returnSaveResult()
    fun setGrowingPlanCultureName(cultureName: String)
    fun showDialog()
    fun toastValidationError(errorCode: Int)
}
