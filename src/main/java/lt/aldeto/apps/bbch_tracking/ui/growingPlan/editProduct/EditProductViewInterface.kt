/*
 * Calls the presenter makes into the edit screen to set titles, text, the seekbar window and its
 * labels, and the reset and save buttons.
 */
package lt.aldeto.apps.bbch_tracking.ui.growingPlan.editProduct

import lt.aldeto.apps.bbch_tracking.ui.base.views.ViewInterface

interface EditProductViewInterface : ViewInterface {
    fun setUpToolbarTitle(title: String, subtitle: String)

    fun setProductName(name: String)

    fun setResetBtnVisibility(visibility: Int)

    fun showSaveButton(visibility: Boolean)

    fun setSeekBarMaxMinStartValue(min: Int, max: Int)

    fun setMainText(isCustom: Boolean)

    fun setIndicatorsText(min: String, max: String)
}
