/*
 * Declares what the create/edit field presenter needs from its screen: the field id and edit flag,
 * plus setters for names, date text, toolbar title, validation error codes and the saved result.
 */
package lt.aldeto.apps.bbch_tracking.ui.field.createField

import lt.aldeto.apps.bbch_tracking.ui.base.views.ViewInterface

interface CreateFieldViewInterface : ViewInterface {

    fun validationError(errorCode:Int)
    fun setFieldName(name: String)
    fun setResult()
    fun setHasGrowingPlans(hasGrowingPlans: Boolean)
    fun getFieldId(): Int
    fun getIsEditMode(): Boolean
    fun setGrowingTechnologyName(growingTechnologyName: String, hasGrowingPLans: Boolean)
    fun changeFloatingButtonIcon(isDone: Boolean)
    fun setToolbarTitle(title: String)
    fun setSowingDateText(date: String)
}
