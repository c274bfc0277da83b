/*
 * Presenter for adding products to a growing plan. It loads the products for cultureId and narrows
 * them either by the selected category ids or by a BBCH progress value. It also writes add and
 * remove links for growingPlanId. Both ids should be set before onViewCreated, because the first
 * load reads cultureId on a background thread and posts its result back through handler.
 */
package lt.aldeto.apps.bbch_tracking.ui.growingPlan.addProduct

import android.os.Handler
import android.os.Looper

import lt.aldeto.apps.bbch_tracking.data.database.MainLocalDb
import lt.aldeto.apps.bbch_tracking.data.database.models.ProductDataObject
import lt.aldeto.apps.bbch_tracking.ui.base.presenters.activities.BaseActivityPresenter

class AddProductPressenter(view: AddProductViewInterface) :
    BaseActivityPresenter<AddProductViewInterface>(view) {

    private lateinit var mainDatabase: MainLocalDb
    var cultureId = 0
    var growingPlanId = 0

    /**
     * Bound to the looper of the thread that calls onViewCreated, and myLooper()!! throws if that
     * thread has none. Posted results run on that thread.
     */
    lateinit var handler: Handler
    /**
     * This is a list, not a set. Each selection appends an id, and each deselection removes only
     * one occurrence of it.
     */
    private val filterCategories = mutableListOf<Int>()

    override fun onViewCreated() {
        super.onViewCreated()
        handler = Handler(Looper.myLooper()!!)
        mainDatabase = MainLocalDb()
        // The first load runs off the calling thread, and the progress bar is hidden only when it
        // finishes.
        loadProductList { list ->
            view.refreshItemToList(list)
        }
    }

    override fun onViewDestroyed() {
        mainDatabase.close()
        super.onViewDestroyed()
    }

    fun loadProductList() {
        val list = mainDatabase.query.getProductsByCultureId(cultureId)
        view.refreshItemToList(list)
    }

    private fun loadProductList(function: (List<ProductDataObject>) -> Unit) =
        Thread {
            // The worker opens and closes its own database instance instead of using mainDatabase.
            val database = MainLocalDb()
            val list = database.query.getProductsByCultureId(cultureId)
            handler.post {
                function(list)
                view.hideProgressBar()
            }
            database.close()
        }.start()


    fun filterElements(categoryId: Int, isSelected: Boolean) {

        if (isSelected) {
            filterCategories.add(categoryId)
        } else {
            filterCategories.remove(categoryId)
        }

        val filteredList = mutableListOf<ProductDataObject>()

        // With no category selected, the full product list for the culture is shown again.
        if (filterCategories.size == 0) {
            loadProductList()
        } else {

            for (filterCategoryId in filterCategories) {
                filteredList
                    .addAll(
                        mainDatabase.query.getFilteredProductsByCategoryForProducts(
                            filterCategoryId,
                            cultureId
                        )
                    )
            }
            // Results from several categories are concatenated and then ordered by name. For
            // example, [Cb, Aa] becomes [Aa, Cb].
            if (filteredList.size > 1) {
                // sort filtered list
                filteredList.sortBy { it.name }
            }
            view.refreshItemToList(filteredList)
        }


    }

    /**
     * Each culture returned for the progress bound contributes at most one product, and cultures
     * without a product are skipped. The selected categories are not applied here.
     */
    fun onSeekNarProgressChange(progress: Int, progressFloat: Float) {
        val filtered = mutableListOf<ProductDataObject>()
        val cultureList = mainDatabase.query.getCultureByBbchRange(cultureId, progress)
        for (culture in cultureList) {
            val product = mainDatabase.query.getProductByCultureId(culture.id)
            if (product != null) {
                filtered.add(product)
            }
        }
        view.refreshItemToList(filtered)
    }


    /**
     * Only the stored link changes, so the shown list is not refreshed.
     */
    fun addProductToGrowingPlan(productId: Int) {
        mainDatabase.query.addProductToGrowingPlan(growingPlanId, productId)
    }

    fun removeProductFromGrowingPlan(productId: Int) {
        mainDatabase.query.removeProductFromGrowingPlan(growingPlanId, productId)
    }
}
