/*
 * Drives the screen that creates a growing plan or edits an existing one, holding the chosen
 * culture and writing the result to the local database. The view sets the id, culture and edit
 * flag before onViewCreated, which opens the database and, in edit mode, loads the plan and fills
 * the view. Save, culture selection and product loading all use that open database, so they must
 * run after onViewCreated and before onViewDestroyed closes it.
 */
package lt.aldeto.apps.bbch_tracking.ui.growingPlan.createGrowingPlan

import lt.aldeto.apps.bbch_tracking.data.database.MainLocalDb
import lt.aldeto.apps.bbch_tracking.data.database.models.CultureDataObject
import lt.aldeto.apps.bbch_tracking.data.database.models.GrowingPlanDataObject
import lt.aldeto.apps.bbch_tracking.data.database.models.ProductDataObject
import lt.aldeto.apps.bbch_tracking.ui.base.presenters.activities.BaseActivityPresenter

class CreateGrowingPlanPresenter(view: CreateGrowingPlanViewInterface) : BaseActivityPresenter<CreateGrowingPlanViewInterface>(view) {

    private var growingPlanId: Int = 0
    private var isEditMode: Boolean = false
    private var culture: CultureDataObject? = null
    /**
     * The plan loaded in edit mode; on save, its culture id is compared with the current culture
     * to detect a culture change.
     */
    private var currentGrowingPlan: GrowingPlanDataObject? = null
    private lateinit var mainDatabase: MainLocalDb

    fun setGrowingPlanId(growingPlanId: Int) {
        this.growingPlanId = growingPlanId
    }

    fun setCulture(culture: CultureDataObject?) {
        this.culture = culture
    }

    fun setEditMode(isEditMode: Boolean) {
        this.isEditMode = isEditMode
    }

    fun getGrowingPlanId() = this.growingPlanId

    fun getCulture() = this.culture

    fun isEditMode() = this.isEditMode

    override fun onViewCreated() {
        mainDatabase = MainLocalDb()
        if (isEditMode)
            // Null when no plan has this id, and the view's fields are then left unfilled.
            currentGrowingPlan = loadGrowingPlan(growingPlanId)
        super.onViewCreated()
    }

    override fun onViewDestroyed() {
        mainDatabase.close()
        super.onViewDestroyed()
    }

    private fun loadGrowingPlan(growingPlanId: Int): GrowingPlanDataObject? {
        val growingPlan = mainDatabase.query.getGrowingPlanById(growingPlanId)
        if (growingPlan == null) return null
        else {
            view.setToolbarTitle(growingPlan.name)
            view.setGrowingPlanName(growingPlan.name)
            view.activateAddProduct()
            view.setGrowingPlanCultureName(growingPlan.culture!!.name)
            culture = growingPlan.culture
        }
        return growingPlan
    }

    fun onSaveClicked(growingPlanName: String) {

        val isFieldsValid = checkFields(growingPlanName, culture)

        if (isFieldsValid) {
            if (isEditMode) {
                // A changed culture is not saved here: the view shows a dialog, and
                // overrideGrowingPlan writes the name together with the new culture.
                if (culture?.id != currentGrowingPlan?.culture?.id) {
                    view.showDialog()
                } else {
                    mainDatabase.query.updateGrowingPlan(currentGrowingPlan?.id!!, growingPlanName)
                    view.returnSaveResult()
                }
            } else {
                val growingPlanMaxId = mainDatabase.query.getGrowingPlanMaxId()
                // New ids are the current maximum plus one, starting at 1 on an empty table; a
                // maximum of 7 gives 8.
                val growingPlanNextId = if (growingPlanMaxId == null) {
                    1
                } else {
                    growingPlanMaxId + 1
                }
                mainDatabase.query.createGrowingPlan(growingPlanNextId, growingPlanName, culture!!, view.selectedProducts)
                view.returnCreateResult(growingPlanName, growingPlanNextId)
            }
        } else {
            // Code 0 means the name is empty; code 1 covers a non-empty name with no culture or a
            // culture whose id is 0.
            if (growingPlanName.isEmpty()) {
                view.toastValidationError(0)
            } else {
                view.toastValidationError(1)
            }
        }
    }

    fun overrideGrowingPlan(growingPlanName: String) {
        mainDatabase.query.updateGrowingPlan(currentGrowingPlan?.id!!, growingPlanName, culture!!)
    }

    private fun checkFields(growingPlanName: String, culture: CultureDataObject?): Boolean {
        return growingPlanName.isNotEmpty() && culture != null && culture.id != 0
    }

    fun onCultureSelected(cultureId: Int) {
         mainDatabase.query.getCultureById(cultureId)?.let {
            view.activateAddProduct()
            view.setGrowingPlanCultureName(it.name)
             culture = it
        }
    }

    /**
     * Keeps the order of the given ids, and throws without updating the view if any id has no
     * product.
     */
    fun loadProductsByIds(productIds: IntArray) {
        val productList = mutableListOf<ProductDataObject>()
        for (productId in productIds) {
            (mainDatabase.query.getProductById(productId) ?: throw Exception("Product not find")).also { product -> productList.add(product) }

        }
        view.addProductToList(productList)
    }

    fun toggleSelection(count: Int) {
        // A selection count of zero closes the action mode; any other count becomes its title.
        if (count == 0)
            view.finishActionMode()
        else {
            view.setActionModeTitle(count.toString())
            view.invalidateActionMode()
        }
    }
}
