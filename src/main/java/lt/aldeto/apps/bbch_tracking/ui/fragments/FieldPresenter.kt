/*
 * Presenter behind FieldFragment that owns a MainLocalDb from onCreateView to onDestroyView. Every
 * database call must fall between those two. It loads fields and wraps them with the winter period
 * for the view, deletes fields by index, and turns selection counts into action-mode updates. View
 * calls are null-safe, so they do nothing when no view is set.
 */
package lt.aldeto.apps.bbch_tracking.ui.fragments

import java.util.ArrayList
import java.util.Date

import lt.aldeto.apps.bbch_tracking.data.FieldDataWraper
import lt.aldeto.apps.bbch_tracking.data.database.MainLocalDb
import lt.aldeto.apps.bbch_tracking.ui.base.presenters.fragments.BaseFragmentPresenter

class FieldPresenter : BaseFragmentPresenter<FieldViewInterface>() {


    /**
     * Opened in onCreateView and closed in onDestroyView; any earlier access throws.
     */
    private lateinit var mainDatabase: MainLocalDb


    override fun onCreateView() {

        mainDatabase = MainLocalDb()

        super.onCreateView()
    }


    override fun onDestroyView() {

        mainDatabase.close()

        super.onDestroyView()
    }


    fun refreshData(list: ArrayList<FieldDataWraper>) {
        view?.refreshAdapterList(list)
    }

    fun toggleSelection(count: Int) {
        // Deselecting the only selected row gives 0, which ends the action mode.
        if (count == 0) {
            view?.finishActionMode()
        } else {
            view?.setActionModeTitle(count.toString())
            view?.invalidateActionMode()
        }
    }

    fun deleteSelectedItems(itemList: List<Int>) {
        // itemList holds positions in the unfiltered field list, in ascending order.
        mainDatabase.query.deleteField(itemList)
    }

    fun startActivity(field: FieldDataWraper) {
        view?.startActivity(field.fieldId, field.currentBbch, field.customBbch)
    }

    fun loadFieldList(winterStart: Date, winterEnds: Date) {

        // Each field is wrapped together with the same winter start and end dates.
        val fieldList = mainDatabase.query.getFields()


        val fieldDataWraperList = ArrayList<FieldDataWraper>()

        for (field in fieldList) {
            fieldDataWraperList.add(FieldDataWraper(field, winterStart, winterEnds))
        }

        view?.refreshAdapterList(fieldDataWraperList)
    }



}
