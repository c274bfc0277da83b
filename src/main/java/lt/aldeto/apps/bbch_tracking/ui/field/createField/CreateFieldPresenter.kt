/*
 * Drives the screen that creates a new field or edits an existing one. It keeps one working
 * FieldDataObject, and date and growing-plan picks write into it. In edit mode that object is
 * replaced on start-up by the stored field, so a later save writes back to that field's id.
 * onViewCreated must run before any other call because it opens the MainLocalDb that every query
 * uses, and onViewDestroyed closes it. A save reaches the database only when validation returns 0;
 * otherwise the error code goes to the view.
 */
package lt.aldeto.apps.bbch_tracking.ui.field.createField

import java.util.Calendar
import java.util.Date

import lt.aldeto.apps.bbch_tracking.data.database.MainLocalDb
import lt.aldeto.apps.bbch_tracking.data.database.models.FieldDataObject
import lt.aldeto.apps.bbch_tracking.data.database.models.GrowingPlanDataObject
import lt.aldeto.apps.bbch_tracking.ui.base.presenters.activities.BaseActivityPresenter
import lt.aldeto.apps.bbch_tracking.utils.TimeParse

class CreateFieldPresenter(view: CreateFieldViewInterface) : BaseActivityPresenter<CreateFieldViewInterface>(view) {

    private var fieldId = 0
    var isEditMode = false
    private lateinit var mainDatabase: MainLocalDb
    /**
     * Starts empty in create mode, so a new field has no sowing date or plan until the user picks
     * them; validation codes 2 and 4 catch those gaps.
     */
    private var currentField: FieldDataObject = FieldDataObject()

    override fun onViewCreated() {
        mainDatabase = MainLocalDb()
        isEditMode = view.getIsEditMode()
        fieldId = view.getFieldId()
        if (isEditMode) {
            loadFieldData(fieldId)
        }

        // With no growing plans stored, the view gets setHasGrowingPlans(false) and an empty plan
        // name with hasGrowingPLans false. This runs after the edit-mode load, so it would
        // overwrite a plan name set there.
        if (mainDatabase.query.getGrowingPlans().isEmpty()) {
            view.setHasGrowingPlans(false)
            view.setGrowingTechnologyName("", false)
        }

        super.onViewCreated()
    }

    override fun onViewDestroyed() {
        mainDatabase.close()
        super.onViewDestroyed()
    }

    private fun loadFieldData(fieldId: Int) {
        val startField: FieldDataObject? = mainDatabase.query.getFieldById(fieldId)
        if (startField != null) {
            view.setToolbarTitle(startField.name)
            view.setFieldName(startField.name)
            currentField = startField
            // The !! operators require a stored field to carry both a growing plan and a sowing
            // date; a null in either throws NullPointerException.
            view.setGrowingTechnologyName(startField.growingTechnology!!.name, true)
            view.setSowingDateText(
                TimeParse.getTimeAsString(
                    startField.sowingDate!!
                )
            )
        }
    }

    private fun updateField(
        id: Int,
        name: String,
        date: Date,
        growingPlan: GrowingPlanDataObject
    ) {
        mainDatabase.query.updateField(id, name, date, growingPlan)
        view.setResult()
    }

    private fun createField(
        name: String,
        date: Date,
        growingPlan: GrowingPlanDataObject
    ) {
        mainDatabase.query.createField(name, date, growingPlan)
        view.setResult()
    }

    /**
     * Sets date to the field object.
     */
    fun onDatePicked(year: Int, month: Int, dayOfMonth: Int) {
        currentField.sowingDate = TimeParse.getDate(year, month, dayOfMonth)
    }

    /**
     * Sets growing plan to current field.
     */
    fun onGrowingPlanSelected(growingPlanId: Int) {
        currentField.growingTechnology = mainDatabase.query.getGrowingPlanById(growingPlanId)
        view.changeFloatingButtonIcon(true)
        view.setGrowingTechnologyName(currentField.growingTechnology!!.name, true)
    }

    /**
     * Saves or edits field depending on editMode.
     */
    fun onSaveBtnClicked(name: String) {
        if (checkFieldValidation(name) == 0) {
            if (isEditMode) {
                updateField(
                    currentField.id,
                    name,
                    currentField.sowingDate!!,
                    currentField.growingTechnology!!
                )
            } else {
                createField(
                    name,
                    currentField.sowingDate!!,
                    currentField.growingTechnology!!
                )
            }
        } else {
            view.validationError(checkFieldValidation(name))
        }
    }

    /**
     * Checks if user filled all the data right.
     */
    private fun checkFieldValidation(name: String): Int {
        // Checks run in order and the first failure wins: empty name gives 1, no date 2, a date
        // later than now 3, no plan 4, otherwise 0. Example: name "North", sowing date tomorrow
        // and no plan yields 3, not 4.
        return if (name.isEmpty()) 1
        else if (currentField.sowingDate == null) 2
        else if (currentField.sowingDate!!.after(Calendar.getInstance().time)) 3
        else if (currentField.growingTechnology == null) 4
        else 0
    }

}
