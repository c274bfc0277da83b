/*
 * Shows the products of one growing plan in a list and lets the user add, edit, filter, search and
 * select several of them for deletion. The activity is the view for GrowingPlanPresenter, which
 * receives it at creation and drives it through GrowingPlanViewInterface methods such as
 * refreshItemToList, setToolbarTitleSubtitle and the action-mode hooks. Add, edit and plan-edit
 * screens are started for a result, and any OK result makes the presenter reload the list.
 * Selection lives in productAdapter, and a non-null actionMode marks selection mode, which decides
 * how item taps are handled.
 */
package lt.aldeto.apps.bbch_tracking.ui.growingPlan.currentGrowingPlan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import lt.aldeto.apps.bbch_tracking.PesticideCategories
import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.adapters.EmptyRecyclerViewAdapter
import lt.aldeto.apps.bbch_tracking.adapters.ProductAdapter
import lt.aldeto.apps.bbch_tracking.data.database.models.ProductDataObject
import lt.aldeto.apps.bbch_tracking.ui.growingPlan.addProduct.AddProductActivity
import lt.aldeto.apps.bbch_tracking.ui.growingPlan.createGrowingPlan.CreateGrowingPlanActivity
import lt.aldeto.apps.bbch_tracking.ui.growingPlan.editProduct.EditProductActivity
import lt.aldeto.apps.bbch_tracking.utils.Animations

class GrowingPlanActivity : AppCompatActivity(), GrowingPlanViewInterface,
    SearchView.OnQueryTextListener, PopupMenu.OnMenuItemClickListener, ActionMode.Callback {

    /**
     * Holds the shown products and the current selection; it and emptyAdapter take turns as the
     * recycler's adapter, depending on whether there is anything to show.
     */
    lateinit var productAdapter: ProductAdapter
    private lateinit var emptyAdapter: EmptyRecyclerViewAdapter
    /**
     * Built on the first options-item selection and reused afterwards, so the filter items keep
     * their checked states between showings.
     */
    private var popup: PopupMenu? = null

    /**
     * Non-null only while selection mode is active; onDestroyActionMode sets it back to null.
     */
    var actionMode: ActionMode? = null

    lateinit var growingPlanPresenter: GrowingPlanPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_current_growing_plan)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // setAdapter must run first because productAdapter is lateinit and is used on the next
        // line; its listeners only touch growingPlanPresenter when invoked, which happens after
        // initPresenter.
        setAdapter()
        // Falls back to 0 when the intent carries no culture id, as with the single-id newIntent.
        productAdapter.cultureId = intent.getIntExtra(EXTRA_CULTURE_ID, 0)

        initPresenter()

        findViewById<FloatingActionButton>(R.id.floating_add_btn).apply {
            this.setOnClickListener {
                // Copies the ids currently held in productList into an array for the add screen,
                // e.g. products with ids 7, 9 and 12 give [7, 9, 12].
                val productIdList = IntArray(productAdapter.productList.size)
                var index = 0
                productAdapter.productList.forEach {
                    productIdList[index] = it.id
                    index += 1
                }

                val i = AddProductActivity.newIntent(
                    this@GrowingPlanActivity,
                    growingPlanPresenter.cultureId,
                    growingPlanPresenter.growingPlanId, productIdList
                )
                this@GrowingPlanActivity.startActivityForResult(i, REQUEST_ADD_PRODUCT)
            }
        }
    }

    private fun initPresenter() {
        growingPlanPresenter = GrowingPlanPresenter(this)
        growingPlanPresenter.onViewCreated()
    }

    /**
     * Returns 0 when the extra is absent.
     */
    override fun getGrowingPlanId(): Int {
        return intent.getIntExtra(EXTRA_GROWING_PLAN_ID, 0)
    }

    private fun setAdapter() {
        productAdapter = ProductAdapter(arrayListOf(), this)

        findViewById<RecyclerView>(R.id.product_recycler).apply {
            layoutManager = LinearLayoutManager(this@GrowingPlanActivity, RecyclerView.VERTICAL, false)
            adapter = productAdapter
        }

        emptyAdapter = EmptyRecyclerViewAdapter(2)

        // In selection mode a tap toggles the item and passes the new selected count to the
        // presenter. Otherwise the add button shrinks first, and the edit screen for the tapped
        // product opens only when that animation ends.
        productAdapter.itemClickListener = { product, pos ->
            if (actionMode != null) {
                productAdapter.toggleSelection(pos)
                growingPlanPresenter.toggleSelection(productAdapter.getSelectedItemCount())
            } else {
                val animation: Animation = Animations.shrink(
                    this, findViewById<FloatingActionButton>(R.id.floating_add_btn)
                )
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationRepeat(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        startActivityForResult(
                            EditProductActivity.newIntent(this@GrowingPlanActivity, product.id,
                                growingPlanPresenter.cultureId
                            ), REQUEST_EDIT_PRODUCT
                        )
                    }
                })
            }
        }

        // Starting the action mode before toggling means that later taps take the selection branch
        // of the click listener.
        productAdapter.itemLongClickListener = { _, index ->
            if (actionMode == null) actionMode = startActionMode(this)
            productAdapter.toggleSelection(index)
            growingPlanPresenter.toggleSelection(productAdapter.getSelectedItemCount())
        }
    }

    // delete is only offered in action mode; an expanded search hides edit and filter
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.toolbar_growing_plan, menu)
        // The same menu resource is inflated for the action mode, so delete is hidden here and
        // shown only there.
        menu?.findItem(R.id.action_delete)?.isVisible = false
        val searchItem = menu?.findItem(R.id.action_search)
        // Assumes the inflated menu always contains the search item with a SearchView as its
        // action view.
        val searchView = searchItem!!.actionView as SearchView
        searchView.setOnQueryTextListener(this)

        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                menu.findItem(R.id.action_edit).isVisible = false
                menu.findItem(R.id.action_filter).isVisible = false
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                menu.findItem(R.id.action_edit).isVisible = true
                menu.findItem(R.id.action_filter).isVisible = true
                // Rebuilding the menu runs onCreateOptionsMenu again, which re-hides delete and
                // reattaches the listeners.
                invalidateOptionsMenu()
                return true
            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The popup is anchored to the filter item's view.
        if (popup == null) {
            popup = PopupMenu(this, findViewById(R.id.action_filter)) //Creating the instance of PopupMenu
            popup!!.setOnMenuItemClickListener(this)
            popup!!.inflate(R.menu.filter_pesticide) //Inflating the Popup using xml file
        }
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_filter -> {
                popup!!.show()
            }
            R.id.action_edit -> startActivityForResult(
                CreateGrowingPlanActivity.newIntent(this, growingPlanPresenter.growingPlanId, true),
                REQUEST_EDIT_PLAN)
        }
        // Every item, including home, is also passed to the superclass.
        return super.onOptionsItemSelected(item)
    }


    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item == null)
            return false

        // Checkable popup items are not toggled by the platform, so the state is flipped here
        // first. For example, tapping an unchecked fungicides item calls filterElements(1, true).
        item.isChecked = !item.isChecked
        when (item.itemId) {
            R.id.category_fungicides -> growingPlanPresenter.filterElements(
                PesticideCategories.FUNGICIDES, item.isChecked
            )
            R.id.category_herbicides -> growingPlanPresenter.filterElements(
                PesticideCategories.HERBICIDES, item.isChecked
            )
            R.id.category_insecticides -> growingPlanPresenter.filterElements(
                PesticideCategories.INSECTICIDES, item.isChecked
            )
            R.id.category_other -> growingPlanPresenter.filterElements(
                PesticideCategories.OTHER, item.isChecked
            )
            R.id.category_adjuvants -> growingPlanPresenter.filterElements(
                PesticideCategories.ADJUVANTS, item.isChecked
            )
            R.id.category_seed_treatments -> growingPlanPresenter.filterElements(
                PesticideCategories.SEED_TREATMENTS, item.isChecked
            )
            R.id.category_growth_regulators -> growingPlanPresenter.filterElements(
                PesticideCategories.GROWTH_REGULATORS, item.isChecked
            )
        }
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        item.actionView = View(this)
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK go to the superclass unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_ADD_PRODUCT -> {
                    // After an add, the culture id returned by the add screen replaces the
                    // presenter's value before the list is reloaded.
                    growingPlanPresenter.cultureId =
                        data?.getIntExtra(EXTRA_CULTURE_ID, 0)!!


                    growingPlanPresenter.loadProductList()
                }

                // Delete and edit results share one branch that only reloads the list.
                REQUEST_DELETE_PRODUCT,

                REQUEST_EDIT_PRODUCT -> {
                    growingPlanPresenter.loadProductList()
                }

                REQUEST_EDIT_PLAN -> {
                    growingPlanPresenter.loadProductList()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // The presenter is told before the superclass tears down the activity.
        growingPlanPresenter.onViewDestroyed()
        super.onDestroy()
    }

    override fun finishActionMode() {
        actionMode?.finish()
    }

    override fun setActionModeTitle(text: String) {
        actionMode?.title = text
    }

    override fun invalidateActionMode() {
        actionMode!!.invalidate()
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Every change to the query text re-runs the adapter's filter; submitting does nothing
        // more than consume the event.
        productAdapter.filter.filter(newText)
        return true
    }
    override fun onQueryTextSubmit(query: String?): Boolean {
        return true
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The presenter gets the selected objects before the adapter removes them, since after
            // deleteSelected they can no longer be read back. Finishing the mode then triggers
            // onDestroyActionMode.
            R.id.action_delete -> {
                growingPlanPresenter.deleteSelectedItems(productAdapter.getSelectedObjects())
                productAdapter.deleteSelected()
                mode?.finish()
            }
        }
        return false
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Uses the toolbar menu again; onPrepareActionMode then hides filter, search and edit,
        // which leaves delete visible.
        menuInflater.inflate(R.menu.toolbar_growing_plan, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        menu?.findItem(R.id.action_filter)?.isVisible = false
        menu?.findItem(R.id.action_search)?.isVisible = false
        menu?.findItem(R.id.action_edit)?.isVisible = false
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        // Clearing actionMode makes taps open the edit screen again instead of toggling selection.
        productAdapter.clearSelection()
        actionMode = null
        // After the last product has been deleted, the empty-state adapter takes the recycler's
        // place.
        if (productAdapter.originalList.isEmpty()) {
            findViewById<RecyclerView>(R.id.product_recycler).adapter = emptyAdapter
        }
    }

    override fun setToolbarTitleSubtitle(title: String, subtitle: String) {
        supportActionBar?.title = title
        supportActionBar?.subtitle = subtitle

    }

    override fun refreshItemToList(productList: List<ProductDataObject>, cultureId: Int) {
        // Clears the old items before refreshing. A non-empty list reattaches productAdapter,
        // because emptyAdapter may have replaced it earlier, and an empty list shows emptyAdapter.
        productAdapter.productList.clear()
        if (productList.size > 0) {
            findViewById<RecyclerView>(R.id.product_recycler).adapter = productAdapter
            productAdapter.refreshData(productList, cultureId)
        } else {
            findViewById<RecyclerView>(R.id.product_recycler).adapter = emptyAdapter
        }
    }

    companion object {
        const val REQUEST_ADD_PRODUCT = 4
        const val REQUEST_DELETE_PRODUCT = 5
        const val REQUEST_EDIT_PRODUCT = 6
        const val REQUEST_EDIT_PLAN = 10

        const val EXTRA_CULTURE_ID = "culture_id"
        const val EXTRA_GROWING_PLAN_ID = "growing_plan_id"

        /**
         * Carries both ids; the other overload leaves out the culture id, which onCreate then
         * reads as 0.
         */
        fun newIntent(context: Context, cultureId: Int?, growingPlanId: Int?): Intent {
            val intent = Intent(context, GrowingPlanActivity::class.java)
            intent.putExtra(EXTRA_CULTURE_ID, cultureId)
            intent.putExtra(EXTRA_GROWING_PLAN_ID, growingPlanId)
            return intent
        }

        fun newIntent(context: Context, growingPlanId: Int?): Intent {
            val intent = Intent(context, GrowingPlanActivity::class.java)
            intent.putExtra(EXTRA_GROWING_PLAN_ID, growingPlanId)
            return intent
        }
    }

    override fun onResume() {
        // Grows the add button back after the shrink that ran before the edit screen opened.
        Animations.expand(
            this,
            findViewById<FloatingActionButton>(R.id.floating_add_btn)
        )
        super.onResume()
    }

    override fun onBackPressed() {
        // Leaving by back or by the home button always reports RESULT_OK to the caller.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
