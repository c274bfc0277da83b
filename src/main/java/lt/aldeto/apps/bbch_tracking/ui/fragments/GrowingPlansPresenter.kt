/*
 * Presenter for the growing-plans list: it opens a local database when the fragment view is
 * created and closes it when the view is destroyed. Loading and deleting therefore work only
 * between those two calls. Results and action-mode changes are passed to the attached view, and
 * the calls are skipped while the view is null.
 */
package lt.aldeto.apps.bbch_tracking.ui.fragments

import lt.aldeto.apps.bbch_tracking.data.database.MainLocalDb
import lt.aldeto.apps.bbch_tracking.data.database.models.GrowingPlanDataObject
import lt.aldeto.apps.bbch_tracking.ui.base.presenters.fragments.BaseFragmentPresenter

class GrowingPlansPresenter : BaseFragmentPresenter<GrowingPlansViewInterface>() {


    /**
     * Set in onCreateView, so any query made before that throws
     * UninitializedPropertyAccessException.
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


    fun toggleSelection(count: Int) {
        // Finish the action mode when nothing is selected, otherwise update its title
        if (count == 0) {
            view?.finishActionMode()
        } else {
            view?.setActionModeTitle(count.toString())
            view?.invalidateActionMode()
        }
    }

    fun startActivity(growingPlan: GrowingPlanDataObject) {
        view?.startActivity(growingPlan)
    }

    fun loadGrowingPlanList() {
        val list = mainDatabase.query.getGrowingPlans()
        view?.refreshAdapterList(list)
    }


    fun deleteSelectedItems(itemList: List<GrowingPlanDataObject>) {
        var showError = false
        // A blocked plan does not stop the loop, so every unused plan in the selection is still
        // deleted.
        for (item in itemList.asReversed()) {
            // Plans that a field uses are kept, and a single error is shown after the loop.
            if (mainDatabase.query.isGrowingPlanUnused(item)) {
                mainDatabase.query.deleteGrowingPlans(item)
                view?.deleteSelected(item.id)
            } else {
                showError = true
            }
        }
        if (showError) {
            view?.showDeletionError()
        }
        // Action mode ends whether or not any deletion was refused.
        view?.finishActionMode()
    }


}
