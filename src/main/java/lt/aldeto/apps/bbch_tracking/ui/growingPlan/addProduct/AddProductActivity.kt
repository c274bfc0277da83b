/*
 * Lets the user build a growing plan's product selection from a list and save it. The caller
 * passes the culture id, the growing plan id and the ids already selected through newIntent.
 * onCreate copies those ids into both selectedProductList and the adapter's selection set before
 * calling the presenter's onViewCreated. Taps toggle an id in both collections together, and long
 * presses open the edit screen. Saving writes only the difference from the starting ids through
 * the presenter, then returns the final ids to the caller. The presenter pushes product data back
 * through refreshItemToList. Category popup, seek bar and search field each narrow the list.
 */
package lt.aldeto.apps.bbch_tracking.ui.growingPlan.addProduct

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xw.repo.BubbleSeekBar
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_add_product.*
import lt.aldeto.apps.bbch_tracking.PesticideCategories
import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.adapters.ProductAdapter
import lt.aldeto.apps.bbch_tracking.data.database.models.ProductDataObject
import lt.aldeto.apps.bbch_tracking.ui.growingPlan.editProduct.EditProductActivity
import lt.aldeto.apps.bbch_tracking.utils.Animations

class AddProductActivity : AppCompatActivity(), AddProductViewInterface,
    BubbleSeekBar.OnProgressChangedListener, SearchView.OnQueryTextListener,
    PopupMenu.OnMenuItemClickListener {

    companion object {
        const val REQUEST_EDIT_PRODUCT = 2

        const val EXTRA_CULTURE_ID = "culture_id"
        const val EXTRA_GROWING_PLAN_ID = "growing_plan_id"
        const val EXTRA_PRODUCT_ID = "product_id"
        const val EXTRA_SELECTED_PRODUCTS = "selected_products"
        fun newIntent(
            context: Context,
            cultureId: Int?,
            growingPlanId: Int,
            selectedList: IntArray
        ): Intent {
            val intent = Intent(context, AddProductActivity::class.java)
            // The nullable culture id is stored as a Serializable so null is allowed. onCreate
            // reads it with getIntExtra and a default of 0, so a null id arrives there as 0.
            intent.putExtra(EXTRA_CULTURE_ID, cultureId as Serializable?)
            intent.putExtra(EXTRA_SELECTED_PRODUCTS, selectedList)
            intent.putExtra(EXTRA_GROWING_PLAN_ID, growingPlanId)
            return intent
        }
    }

    private var popup: PopupMenu? = null
    private lateinit var addProductPresenter: AddProductPressenter
    lateinit var productAdapter: ProductAdapter
    /**
     * Holds the ids selected when the screen opened and is never changed afterwards. It is the
     * baseline that addProductsToDb compares against, and it decides whether the save button may
     * hide.
     */
    private lateinit var selectedProducts: IntArray
    /**
     * Holds the current selection. Every change is made to productAdapter.productSelectionList at
     * the same time, so highlighted rows match what will be saved.
     */
    val selectedProductList = mutableListOf<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_product)
        // Must run before the loop below, because the loop writes into productAdapter, which is
        // lateinit and would throw if it were still unset.
        setAdapter()

        addProductPresenter = AddProductPressenter(this)
        addProductPresenter.cultureId = intent.getIntExtra(EXTRA_CULTURE_ID, 0)
        addProductPresenter.growingPlanId = intent.getIntExtra(EXTRA_GROWING_PLAN_ID, 0)
        // Throws if the extra is absent; newIntent always puts it.
        selectedProducts = intent.getIntArrayExtra(EXTRA_SELECTED_PRODUCTS)!!
        for (i in selectedProducts) {
            selectedProductList.add(i)
            productAdapter.productSelectionList.add(i)
        }
        addProductPresenter.onViewCreated()

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.add_pesticide))

        bbch_seek_bar.setOnProgressChangedListener(this)

        // Starting with a non-empty selection shows save at once, so deselecting everything can
        // still be saved.
        if (selectedProducts.isNotEmpty()) {
            saveProducts.show()
        }

        saveProducts.setOnClickListener {
            // Writes to the database first, then reports the current selection as the result. The
            // caller receives the culture id, the plan id and the chosen ids.
            addProductsToDb()
            val resultIntent = Intent()
            val listProductIdToSend: IntArray? = selectedProductList.toIntArray()
            with(resultIntent) {
                putExtra(EXTRA_CULTURE_ID, addProductPresenter.cultureId)
                putExtra(EXTRA_GROWING_PLAN_ID, addProductPresenter.growingPlanId)
                putExtra(EXTRA_PRODUCT_ID, listProductIdToSend)
            }
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    fun setAdapter() {
        productAdapter = ProductAdapter(mutableListOf(), this)
        product_list_recycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        product_list_recycler.adapter = productAdapter
        // Toggles the tapped product. If the current selection is [4] and id 7 is tapped, it
        // becomes [4, 7]; tapping 7 again gives [4]. Only that row is redrawn.
        productAdapter.itemClickListener = { data, index ->
            var doesntExist = true
            for (id in selectedProductList) {
                if (id == data.id) {
                    doesntExist = false
                }
            }
            if (doesntExist) {
                selectedProductList.add(data.id)
                productAdapter.productSelectionList.add(data.id)
            } else {
                productAdapter.productSelectionList.remove(data.id)
                selectedProductList.remove(data.id)
            }
            productAdapter.notifyItemChanged(index)

            if (selectedProductList.isNotEmpty()) {
                // The visibility check keeps the expand animation from replaying on every tap
                // while the button is already shown.
                if (saveProducts.visibility != View.VISIBLE) {
                    saveProducts.show()
                    Animations.expand(this, saveProducts)
                }
            } else if (selectedProductList.isEmpty() && selectedProducts.isEmpty()) {
                val shrink = Animations.shrink(this, saveProducts)
                shrink.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(p0: Animation?) {
                    }

                    // Hiding waits until the shrink animation ends, so the animation stays
                    // visible. The animation is then cleared from the view.
                    override fun onAnimationEnd(p0: Animation?) {
                        saveProducts.hide()
                        saveProducts.clearAnimation()
                    }

                    override fun onAnimationStart(p0: Animation?) {
                    }

                })
            }
        }
        // A long press opens the edit screen for that product. A RESULT_OK reply reloads the list
        // in onActivityResult.
        productAdapter.itemLongClickListener = { data, index ->
            startActivityForResult(
                EditProductActivity.newIntent(
                    this,
                    data,
                    addProductPresenter.cultureId
                ),
                REQUEST_EDIT_PRODUCT
            )
        }
    }
    /**
     * Works out the change against the starting ids. With starting [1, 2] and current [2, 3],
     * product 3 is added, product 1 is removed, and 2 is untouched. Both passes compare every pair
     * of ids.
     */
    private fun addProductsToDb(){
        for (id in selectedProductList) {
            var doesntExist = true
            for (startId in selectedProducts) {
                if (startId == id) {
                    doesntExist= false
                }
            }
            if (doesntExist) {
                addProductPresenter.addProductToGrowingPlan(id)
            }
        }
        for (id in selectedProducts){
            var doesntExist = true
            for (productId in selectedProductList){
                if (id == productId){
                    doesntExist = false
                }
            }
            if (doesntExist) {
                addProductPresenter.removeProductFromGrowingPlan(id)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.toolbar_growing_plan, menu)
        // The shared toolbar menu's delete and edit actions do not apply here, so they are hidden.
        menu?.findItem(R.id.action_delete)?.isVisible = false
        menu?.findItem(R.id.action_edit)?.isVisible = false
        val searchView = menu?.findItem(R.id.action_search)?.actionView as SearchView
        searchView.setOnQueryTextListener(this)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The popup is built once, anchored to the filter action, and reused on later taps, so the
        // checked categories persist between openings.
        val filterView: View = findViewById(R.id.action_filter)
        if (popup == null) {
            popup = PopupMenu(this, filterView)
            popup!!.setOnMenuItemClickListener(this)
            popup!!.inflate(R.menu.filter_pesticide)
        }
        when (id) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.action_filter -> {
                popup!!.show()
            }
        }
        // Home and filter are handled above, but the result still comes from the superclass.
        return super.onOptionsItemSelected(item)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Flips the checked state. The new state is passed along with the category.
        item?.isChecked = item?.isChecked != true
        when (item?.itemId) {
            // Each category item maps to its category id, and the presenter receives that id with
            // the new checked state.
            R.id.category_fungicides -> addProductPresenter.filterElements(
                PesticideCategories.FUNGICIDES,
                item.isChecked
            )
            R.id.category_herbicides -> addProductPresenter.filterElements(
                PesticideCategories.HERBICIDES,
                item.isChecked
            )
            R.id.category_insecticides -> addProductPresenter.filterElements(
                PesticideCategories.INSECTICIDES,
                item.isChecked
            )
            R.id.category_other -> addProductPresenter.filterElements(
                PesticideCategories.OTHER,
                item.isChecked
            )
            R.id.category_adjuvants -> addProductPresenter.filterElements(
                PesticideCategories.ADJUVANTS,
                item.isChecked
            )
            R.id.category_seed_treatments -> addProductPresenter.filterElements(
                PesticideCategories.SEED_TREATMENTS,
                item.isChecked
            )
            R.id.category_growth_regulators -> addProductPresenter.filterElements(
                PesticideCategories.GROWTH_REGULATORS,
                item.isChecked
            )
        }
        item?.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        item?.actionView = View(this)

        // Returning false leaves the click unconsumed by this listener.
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // After an edit succeeds, the list is reloaded so the changed product shows. All other
            // results go to the superclass.
            resultCode == Activity.RESULT_OK && requestCode == REQUEST_EDIT_PRODUCT -> {
                addProductPresenter.loadProductList()
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    //Seek Bar
    override fun onProgressChanged(progress: Int, progressFloat: Float) {

    }

    override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {
        // A seek bar released at 0 reloads the whole list. Any other value goes to the presenter
        // as both the integer and the float progress.
        if (progress == 0) {
            addProductPresenter.loadProductList()
        } else addProductPresenter.onSeekNarProgressChange(
            progress,
            progressFloat
        )
    }

    override fun getProgressOnFinally(progress: Int, progressFloat: Float) {
    }

    //Search query
    override fun onQueryTextSubmit(query: String?): Boolean {
        // Submitting does nothing extra, because filtering already happens as the text changes.
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Searching filters the adapter's data locally and does not go through the presenter.
        productAdapter.filter.filter(newText)
        return true
    }

    override fun onDestroy() {
        // The presenter is told before the activity is torn down.
        addProductPresenter.onViewDestroyed()
        super.onDestroy()
    }

    override fun refreshItemToList(productList: List<ProductDataObject>) {
        // The adapter receives the culture id together with the new product list.
        productAdapter.refreshData(productList, addProductPresenter.cultureId)
    }

    override fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }
}
