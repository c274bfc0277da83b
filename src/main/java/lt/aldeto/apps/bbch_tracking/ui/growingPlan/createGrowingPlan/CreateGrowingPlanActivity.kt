/*
 * Drives the screen for creating or editing a growing plan: the user types a name, picks a culture
 * on a child screen, adds products on another child screen, and saves. The activity acts as a
 * passive view: it forwards clicks and child-screen results to CreateGrowingPlanPresenter, and the
 * presenter calls back through the view interface to set the title, name, culture label and
 * product list, and to finish with a result. Products are held in a ProductAdapter. A long press
 * starts a contextual action mode, and while it is active, taps toggle row selection and delete
 * removes the selected rows.
 */
package lt.aldeto.apps.bbch_tracking.ui.growingPlan.createGrowingPlan

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ActionMode
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.animation.Animation
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import es.dmoral.toasty.Toasty

import kotlinx.android.synthetic.main.activity_create_growing_plan.*

import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.data.database.models.ProductDataObject
import lt.aldeto.apps.bbch_tracking.adapters.ProductAdapter
import lt.aldeto.apps.bbch_tracking.ui.chooseCulture.ChooseCultureActivity
import lt.aldeto.apps.bbch_tracking.ui.growingPlan.addProduct.AddProductActivity
import lt.aldeto.apps.bbch_tracking.utils.Animations
import lt.aldeto.apps.bbch_tracking.utils.Utils

/**
 * The activity is its own ActionMode.Callback, so passing it to startActionMode routes the
 * contextual menu's lifecycle and clicks back into the overrides at the end of this class.
 */
class CreateGrowingPlanActivity : AppCompatActivity(), CreateGrowingPlanViewInterface, ActionMode.Callback  {

    /**
     * Results from the child screens are read with these keys. A missing int extra falls back to
     * 0, and a missing boolean falls back to false.
     */
    companion object {
        private const val EXTRA_GROWING_PLAN_ID = "growing_plan_id"
        private const val EXTRA_IS_EDIT_MODE = "is_edit_mode"
        private const val REQUEST_CHOOSE_CULTURE = 3
        private const val EXTRA_CULTURE_ID = "culture_id"
        private const val REQUEST_ADD_PRODUCT = 114
        private const val EXTRA_PRODUCT_ID = "product_id"
        private const val EXTRA_GROWING_PLAN_NAME = "growing_plan_name"


        /**
         * Builds the launch intent. onCreate reads planId and isEditMode back with the same keys,
         * so a caller that omits them gets plan id 0 and create mode.
         */
        fun newIntent(context: Context, planId: Int, isEditMode: Boolean): Intent {
            return Intent(context, CreateGrowingPlanActivity::class.java).apply {
                putExtra(EXTRA_GROWING_PLAN_ID, planId)
                putExtra(EXTRA_IS_EDIT_MODE, isEditMode)
            }
        }
    }

    /**
     * This is non-null only between startActionMode and onDestroyActionMode. The row click
     * listener relies on it to decide whether a tap toggles selection.
     */
    private var actionMode: ActionMode? = null
    private lateinit var productAdapter: ProductAdapter


    private lateinit var createGrowingPlanPresenter : CreateGrowingPlanPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_growing_plan)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        //run anim
        Animations.expand(this, floating_save_btn)

        //init presenter
        createGrowingPlanPresenter = CreateGrowingPlanPresenter(this)
        // Both fields are assigned before onViewCreated, so the presenter already knows the mode
        // and plan id when it starts loading.
        createGrowingPlanPresenter.setEditMode(intent.getBooleanExtra(EXTRA_IS_EDIT_MODE, false))
        createGrowingPlanPresenter.setGrowingPlanId(intent.getIntExtra(EXTRA_GROWING_PLAN_ID, 0))
        createGrowingPlanPresenter.onViewCreated()

        //init listeners

        choose_culture_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Utils.hideSoftKeyboard(this@CreateGrowingPlanActivity)
                plan_name_edit_text.clearFocus()
                startActivityForResult(Intent(this@CreateGrowingPlanActivity, ChooseCultureActivity::class.java), REQUEST_CHOOSE_CULTURE)
            }
        })

        floating_save_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                createGrowingPlanPresenter.onSaveClicked(plan_name_edit_text.text.toString())
            }
        })

        // The add-product click handler dereferences the presenter's culture with !!, so the
        // button starts disabled and greyed out. It is enabled only when the presenter calls
        // activateAddProduct.
        addProduct.isEnabled = false
        addProduct.setTextColor(ContextCompat.getColor(this, R.color.secondaryText))

        addProduct.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Collects the ids of products already in the list. For example, rows with ids 4,
                // 9 and 12 give [4, 9, 12], which is passed with the culture id to
                // AddProductActivity.
                val productIds = IntArray(productAdapter.productList.size)
                var i = 0
                for(product in productAdapter.productList) {
                    productIds[i] = product.id
                    i++
                }
                startActivityForResult(AddProductActivity.newIntent(this@CreateGrowingPlanActivity, createGrowingPlanPresenter.getCulture()!!.id, 0, productIds), REQUEST_ADD_PRODUCT)
            }

        })

        setAdapter()

        // Edit mode hides the add-product label and button entirely, so products can only be added
        // while creating a plan.
        if(!createGrowingPlanPresenter.isEditMode()) {
            supportActionBar!!.title = getString(R.string.create_growing_plan)
        } else {
            supportActionBar!!.title = getString(R.string.edit_growing_plan)
            addProduct_text.visibility = View.GONE
            addProduct.visibility = View.GONE
        }


    }

    private fun setAdapter() {
        productAdapter = ProductAdapter(ArrayList(), this)
        productRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        productRecyclerView.adapter = productAdapter

        // Outside action mode, plain taps are ignored. Inside it, each tap flips one row, and the
        // presenter receives the new selected count.
        productAdapter.itemClickListener = { _, position ->
            if(actionMode != null) {
                productAdapter.toggleSelection(position)
                createGrowingPlanPresenter.toggleSelection(productAdapter.getSelectedItemCount())
            }
        }

        // A long press opens the action mode, unless one is open, and selects the pressed row in
        // the same step, so the mode never starts with zero selected rows.
        productAdapter.itemLongClickListener = { _, position ->
            if (actionMode == null) actionMode = startActionMode(this)
            productAdapter.toggleSelection(position)
            createGrowingPlanPresenter.toggleSelection(productAdapter.getSelectedItemCount())
        }
    }



    /**
     * The continue button overrides the plan with the currently typed name and finishes at once
     * with RESULT_OK, skipping the shrink animation used by the other exit paths. The cancel
     * button only dismisses, leaving the screen as it was.
     */
    override fun showDialog() {

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_warning)
        val window = dialog.window
        window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)


        val warningMessage = dialog.findViewById<TextView>(R.id.warning_message)
        warningMessage.text = getString(R.string.warning_dialog_msg1)

        val cancelButton = dialog.findViewById<Button>(R.id.cancel_btn)
        val continueButton = dialog.findViewById<Button>(R.id.continue_btn)
        cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
            }
        })

        continueButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                createGrowingPlanPresenter.overrideGrowingPlan(plan_name_edit_text.text.toString())
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
        dialog.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // The toolbar's up arrow goes through onBackPressed so it gets the same animated exit
            // as the system back button.
            android.R.id.home -> onBackPressed()

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only RESULT_OK results are handled here, dispatched by request code. Cancelled or failed
        // results go to the superclass.
        if(resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CHOOSE_CULTURE -> {
                    val cultureId = data!!.getIntExtra(EXTRA_CULTURE_ID, 0)
                    // The current product list is emptied before the new culture is applied, so
                    // products picked under the previous culture do not remain. The adapter also
                    // receives the new culture id.
                    productAdapter.deleteAll()

                    createGrowingPlanPresenter.onCultureSelected(cultureId)
                    productAdapter.cultureId = cultureId

                }
                REQUEST_ADD_PRODUCT ->  {
                    // The presenter turns the returned id array into product objects and hands
                    // them back through addProductToList.
                    val listIds = data!!.getIntArrayExtra(EXTRA_PRODUCT_ID)
                    createGrowingPlanPresenter.loadProductsByIds(listIds!!)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }



    }

    /**
     * The presenter is told about destruction before the superclass tears the activity down.
     */
    override fun onDestroy() {
        createGrowingPlanPresenter.onViewDestroyed()
        super.onDestroy()
    }

    override fun setToolbarTitle(title: String) {
        supportActionBar?.title = title
    }


    override fun setGrowingPlanName(name: String) {
        plan_name_edit_text.setText(name)
    }

    override fun setGrowingPlanCultureName(cultureName: String) {
        choose_culture_btn.text = cultureName
    }

    /**
     * The save button shrinks first. Only when the animation ends does the screen set RESULT_OK
     * with no data, show a created or edited toast depending on the mode, and finish.
     */
    override fun returnSaveResult() {
        Animations.shrink(this, floating_save_btn).setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                setResult(Activity.RESULT_OK)
                if(!createGrowingPlanPresenter.isEditMode()) {
                    Toasty.success(this@CreateGrowingPlanActivity, getString(R.string.toast_plan_created), Toast.LENGTH_SHORT).show()
                } else {
                    Toasty.success(this@CreateGrowingPlanActivity, getString(R.string.toast_plan_edited), Toast.LENGTH_SHORT).show()
                }
                finish()

            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })


    }

    /**
     * This follows the same animated exit as returnSaveResult, but the result intent carries the
     * plan name and the id supplied by the presenter. The id uses the same key that newIntent uses
     * for the launch id.
     */
    override fun returnCreateResult(growingPlanName: String, nextId: Int) {
        Animations.shrink(this, floating_save_btn).setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {

                val intent = Intent().apply {
                    putExtra(EXTRA_GROWING_PLAN_NAME, growingPlanName)
                    putExtra(EXTRA_GROWING_PLAN_ID, nextId)
                }



                setResult(Activity.RESULT_OK, intent)

                if(!createGrowingPlanPresenter.isEditMode()) {
                    Toasty.success(this@CreateGrowingPlanActivity, getString(R.string.toast_plan_created), Toast.LENGTH_SHORT).show()
                } else {
                    Toasty.success(this@CreateGrowingPlanActivity, getString(R.string.toast_plan_edited), Toast.LENGTH_SHORT).show()
                }
                finish()
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })


    }

    /**
     * Code 0 shows the name validation warning and code 1 shows the culture warning. Any other
     * code shows nothing.
     */
    override fun toastValidationError(errorCode: Int) {
           when(errorCode) {
               0 ->                 Toasty.warning(this@CreateGrowingPlanActivity, getString(R.string.growing_plan_validation_name_error), Toast.LENGTH_SHORT).show()
               1 -> Toasty.warning(
                   this@CreateGrowingPlanActivity, getString(R.string.growing_plan_validation_culture_error), Toast.LENGTH_SHORT).show()
           }
    }

    /**
     * This is the only place the add-product button becomes enabled and takes the primary colour.
     */
    override fun activateAddProduct() {
        addProduct.isEnabled = true
        addProduct.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
    }

    /**
     * The superclass onBackPressed is never called. The activity finishes only after the shrink
     * animation ends, so back takes effect with a short delay.
     */
    override fun onBackPressed() {
        Animations.shrink(this, floating_save_btn).setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                finish()
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })

    }


    /**
     * Replaces the adapter's contents with the given list and redraws every row, rather than
     * appending to what is already shown.
     */
    override fun addProductToList(product: List<ProductDataObject>) {
        productAdapter.refreshData(product, productAdapter.cultureId)
        productAdapter.notifyDataSetChanged()
    }

    /**
     * Returns the adapter's full product list, not just the rows currently selected in action
     * mode.
     */
    override val selectedProducts: List<ProductDataObject>
        get() = productAdapter.productList

    override fun finishActionMode() {
        actionMode?.finish()
    }
    override fun setActionModeTitle(text: String) {
        actionMode?.title = text
    }



    /**
     * This uses !!, so the presenter may call it only while an action mode is active.
     */
    override fun invalidateActionMode() {
        actionMode!!.invalidate()
    }

    /**
     * Delete removes the selected rows and ends the mode, which also clears the selection through
     * onDestroyActionMode. The method returns false for every item, including delete.
     */
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        if(item?.itemId == R.id.action_delete) {
            productAdapter.deleteSelected()
            mode?.finish()
        }
        return false
    }

    /**
     * Reuses the growing-plan toolbar menu and hides the edit entry. The filter and search entries
     * are hidden in onPrepareActionMode, which runs again on every invalidate.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.toolbar_growing_plan, menu)
        menu?.findItem(R.id.action_edit)?.isVisible = false
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        menu?.findItem(R.id.action_filter)?.isVisible = false
        menu?.findItem(R.id.action_search)?.isVisible = false
        return true
    }

    /**
     * Clearing the selection and nulling the field returns taps to doing nothing until the next
     * long press.
     */
    override fun onDestroyActionMode(mode: ActionMode?) {
        productAdapter.clearSelection()
        actionMode = null
    }
}
