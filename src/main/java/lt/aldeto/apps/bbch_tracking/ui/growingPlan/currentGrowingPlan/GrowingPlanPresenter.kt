/*
 * Shows the products of one growing plan and lets the user filter them by category or delete
 * selected products. onViewCreated takes the plan id from the view, opens the database and loads
 * the list. filterElements and deleteSelectedItems rely on that database and on cultureId, which
 * loadProductList sets from the plan.
 */
package lt.aldeto.apps.bbch_tracking.ui.growingPlan.currentGrowingPlan

import lt.aldeto.apps.bbch_tracking.data.database.MainLocalDb
import lt.aldeto.apps.bbch_tracking.data.database.models.ProductDataObject
import lt.aldeto.apps.bbch_tracking.ui.base.presenters.activities.BaseActivityPresenter

class GrowingPlanPresenter(view: GrowingPlanViewInterface) : BaseActivityPresenter<GrowingPlanViewInterface>(view) {

    private lateinit var mainDatabase: MainLocalDb
    /**
     * Holds the ids of the categories currently ticked; an empty list means no filter is applied.
     */
    private val filterCategories: MutableList<Int> = mutableListOf()
    var growingPlanId: Int = 0
    var cultureId: Int = 0

    override fun onViewCreated() {
        super.onViewCreated()
        mainDatabase = MainLocalDb()
        growingPlanId = view.getGrowingPlanId()
        loadProductList()
    }

    override fun onViewDestroyed() {
        mainDatabase.close()
        super.onViewDestroyed()
    }

    fun loadProductList() {
        val growingPlan = mainDatabase.query.getGrowingPlanById(growingPlanId)
        if (growingPlan != null) {
            view.setToolbarTitleSubtitle(growingPlan.name, growingPlan.culture?.name!!)
            cultureId = growingPlan.culture?.id!!
            view.refreshItemToList(growingPlan.productList.toMutableList(), cultureId)
        }
    }

    fun filterElements(categoryId: Int, isSelected: Boolean) {
        if (isSelected) {
            filterCategories.add(categoryId)
        } else {
            filterCategories.remove(categoryId)
        }
        val filteredList = mutableListOf<ProductDataObject>()
        // With no category left ticked, the full unfiltered list is reloaded from the plan.
        if (filterCategories.size == 0) {
            loadProductList()
        } else {
            // Results are joined per category, so a product in two ticked categories is added once
            // for each.
            for (categoryFilterId in filterCategories)
                filteredList.addAll(
                    mainDatabase.query.getFilteredProductsByCategoryForGrowingPlan(
                        categoryFilterId,
                        cultureId,
                        growingPlanId
                    )
                )
            // The joined list is sorted by product name, so results from several categories appear
            // in one alphabetical order.
            if (filteredList.size > 1)
                filteredList.sortBy { product -> product.name }
            view.refreshItemToList(filteredList, cultureId)
        }
    }

    fun toggleSelection(count: Int) {
        if (count == 0)
            view.finishActionMode()
        else {
            view.setActionModeTitle(count.toString())
            view.invalidateActionMode()
        }
    }

    fun deleteSelectedItems(itemList: List<ProductDataObject>) {
        mainDatabase.query.deleteProductsFromGrowingPlan(growingPlanId, itemList)
    }
}
