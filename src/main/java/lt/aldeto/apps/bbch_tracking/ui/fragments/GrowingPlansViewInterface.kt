/*
 * Holds the callbacks the growing-plans presenter drives: the multi-select action mode (title,
 * invalidate, finish), a full list refresh, removal of one item by id, the deletion error and
 * opening a plan.
 */
package lt.aldeto.apps.bbch_tracking.ui.fragments

import lt.aldeto.apps.bbch_tracking.data.database.models.GrowingPlanDataObject
import lt.aldeto.apps.bbch_tracking.ui.base.views.ViewInterface

interface GrowingPlansViewInterface : ViewInterface {


    fun setActionModeTitle(text: String)

    fun invalidateActionMode()

    fun startActivity(growingPlan: GrowingPlanDataObject)

    fun refreshAdapterList(list: List<GrowingPlanDataObject>)

    fun deleteSelected(itemId: Int)

    fun showDeletionError()

    fun finishActionMode()

}
