/*
 * Loads a product and its culture record by the ids the activity sets, and drives the edit screen
 * through EditProductViewInterface. It owns a MainLocalDb opened in onViewCreated and closed in
 * onViewDestroyed, so every query must fall between those calls. Two flags shared with the
 * activity, firstTime and isResetPending, decide whether a seekbar callback counts as a user edit
 * and what saving writes.
 */
package lt.aldeto.apps.bbch_tracking.ui.growingPlan.editProduct

import android.view.View
import lt.aldeto.apps.bbch_tracking.data.database.MainLocalDb
import lt.aldeto.apps.bbch_tracking.data.database.models.ProductCulturesDataObject
import lt.aldeto.apps.bbch_tracking.data.database.models.ProductDataObject
import lt.aldeto.apps.bbch_tracking.ui.base.presenters.activities.BaseActivityPresenter

class EditProductPresenter(view: EditProductViewInterface) :
    BaseActivityPresenter<EditProductViewInterface>(view) {

    var product: ProductDataObject? = null
    private var productCulture: ProductCulturesDataObject? = null

    var productId = 0
    var cultureId = 0

    private lateinit var mainDatabase: MainLocalDb

    override fun onViewCreated() {
        mainDatabase = MainLocalDb()
        productCulture = getProductCulture(productId, cultureId)
        product = getProduct(productId)

        productCulture?.let { setUpMain(it) }
        // Both values are forced non-null, so a missing product or manufacturer name throws here.
        setUpToolbarTitle(
            title = product?.name,
            subtitle = product?.manufacturer?.name
        )

        setProductName(product?.name)
        super.onViewCreated()
    }

    override fun onViewDestroyed() {
        mainDatabase.close()
        super.onViewDestroyed()
    }

    private fun getProductCulture(productId: Int, cultureId: Int) =
        mainDatabase.query.getProductCultureById(productId, cultureId)

    fun getProduct(productId: Int) = mainDatabase.query.getProductById(productId)

    fun getCatalog(catalogId: Int) = mainDatabase.query.getCatalog(catalogId)

    private fun setProductName(name: String?) = view.setProductName(name!!)

    private fun setUpToolbarTitle(title: String?, subtitle: String?) =
        view.setUpToolbarTitle(title!!, subtitle!!)

    /**
     * Custom records show their own window along with the reset button; other records show the
     * default window and hide the button.
     */
    private fun setUpMain(productCulture: ProductCulturesDataObject) {
        if (productCulture.isCustom) {
            view.setResetBtnVisibility(View.VISIBLE)
            view.setMainText(true)
            view.setSeekBarMaxMinStartValue(productCulture.customBcchMin, productCulture.customBcchMax)
        } else {
            view.setResetBtnVisibility(View.GONE)
            view.setMainText(false)
            view.setSeekBarMaxMinStartValue(productCulture.bbchMin, productCulture.bbchMax)
        }
    }

    fun onResetButton() {
        view.setResetBtnVisibility(View.GONE)
        resetProductBcch()
        view.setMainText(false)
    }

    /**
     * isResetPending stays true while the seekbar moves to the defaults, so that change does not
     * show the reset button again.
     */
    private fun resetProductBcch() {
        isResetPending = true
        view.setSeekBarMaxMinStartValue(productCulture!!.bbchMin, productCulture!!.bbchMax)
        view.setResetBtnVisibility(View.GONE)
    }

    /**
     * Read by the activity on save: true means clear the custom flag instead of storing the
     * seekbar window.
     */
    var isResetPending = false
    var firstTime = true

    fun onSeekBarValueChange(minValue: Number, maxValue: Number, visibility: Int) {
        view.setIndicatorsText(minValue.toString(), maxValue.toString())
        // Example: with defaults 10 to 30 and a reset pending, a callback with 10 and 30 leaves it
        // pending and shows nothing. A callback with 12 and 30 clears it, shows the reset button,
        // expands save if hidden and sets the custom text.
        if (!firstTime) {
            // After a reset, only a move away from the default window is a user edit again.
            if (isResetPending && (minValue.toInt() != productCulture!!.bbchMin || maxValue.toInt() != productCulture!!.bbchMax)) isResetPending = false
            if (!isResetPending) {
                view.setResetBtnVisibility(View.VISIBLE)
                if (visibility != View.VISIBLE) {
                    view.showSaveButton(true)
                }
                view.setMainText(true)
                isResetPending = false
            }
        } else {
            firstTime = false
        }
    }

    /**
     * Both writes need the productCulture loaded in onViewCreated and throw if no record matched
     * the ids.
     */
    fun onReset() = mainDatabase.query.updateCultureCustom(productCulture!!, false)

    fun changeProductBcch(minValue: Int, maxValue: Int) =
        mainDatabase.query.updateCultureBbch(productCulture!!, minValue, maxValue)
}
