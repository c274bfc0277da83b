/*
 * Lists what the field detail screen supplies and accepts: the ids read at start, the winter dates
 * used in every day count, and callbacks that update the toolbar, seekbar, task list, reset
 * button, plan name and stage text or open the plan, edit and product screens.
 */
package lt.aldeto.apps.bbch_tracking.ui.field.fieldInfo

import java.util.Date

import lt.aldeto.apps.bbch_tracking.data.database.models.FieldDataObject
import lt.aldeto.apps.bbch_tracking.data.database.models.TaskDataObject
import lt.aldeto.apps.bbch_tracking.ui.base.views.ViewInterface

interface FieldInfoViewInterface : ViewInterface {
    fun getFieldId(): Int
    fun getCatalogId(): Int
    fun getGrowingPlanId(): Int
    fun setToolbarTitleAndSubtitle(title: String, subtitle: String)
    fun setAdapter(currentField: FieldDataObject)
    fun setSeekbar(progress: Int)
    fun getWinterStart(): Date
    fun getWinterEnd(): Date
    fun getFieldBbch(): Int
    fun getFieldCustomBbch(): Int
    fun refreshAdapter(productList: List<TaskDataObject>, field: FieldDataObject)
    /**
     * Takes an android.view.View visibility constant, and the presenter passes VISIBLE or GONE.
     */
    fun setResetBtnVisibility(visibility: Int)
    fun setPlanNameText(planName: String)
    fun startGrowingPlanActivity(cultureId: Int, growingPlanId: Int)
    fun startEditFieldActivity(fieldId: Int)
    fun setStageInfo(stageInfo: String?, mainStageName: String?)
    fun startAgroBaseWeb(catalogSlug: String, productSlug: String)
}
