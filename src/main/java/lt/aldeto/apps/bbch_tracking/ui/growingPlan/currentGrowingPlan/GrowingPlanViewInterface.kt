/*
 * Lists the screen operations used by the plan's product list presenter. The view supplies the
 * plan id and receives the product list together with that plan's culture id.
 */
package lt.aldeto.apps.bbch_tracking.ui.growingPlan.currentGrowingPlan

import lt.aldeto.apps.bbch_tracking.data.database.models.ProductDataObject
import lt.aldeto.apps.bbch_tracking.ui.base.views.ViewInterface

interface GrowingPlanViewInterface: ViewInterface {
    fun setToolbarTitleSubtitle(title: String, subtitle: String)
    fun refreshItemToList(productList: List<ProductDataObject>, cultureId: Int)
    fun getGrowingPlanId(): Int
    fun setActionModeTitle(text: String)
    fun finishActionMode()
    fun invalidateActionMode()
}
