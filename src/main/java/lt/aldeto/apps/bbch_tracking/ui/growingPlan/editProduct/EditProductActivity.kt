/*
 * Screen where the user edits the BBCH window a product applies to within a culture, using a range
 * seekbar. The activity passes the two ids from its intent to EditProductPresenter. The presenter
 * loads the records and pushes the titles, the text and the start window back through
 * EditProductViewInterface. Seekbar moves go to the presenter, which decides whether they count as
 * edits and reveals the reset and save buttons. Saving either clears the custom window, when a
 * reset is pending, or writes the last seekbar values, then finishes with RESULT_OK.
 */
package lt.aldeto.apps.bbch_tracking.ui.growingPlan.editProduct

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener

import kotlinx.android.synthetic.main.activity_edit_product.*
import lt.aldeto.apps.bbch_tracking.PreferenceSettings
import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.utils.Animations
import androidx.appcompat.app.AppCompatActivity

class EditProductActivity : AppCompatActivity(), EditProductViewInterface, OnRangeSeekbarChangeListener {

    companion object {
        /**
         * Builds the launch intent; onCreate reads both ids back, with 0 when an extra is missing.
         */
        fun newIntent(context: Context, productId: Int, cultureId: Int): Intent {
            return Intent(context, EditProductActivity::class.java).apply {
                putExtra(EXTRA_PRODUCT_ID, productId)
                putExtra(EXTRA_CULTURE_ID, cultureId)
            }
        }

        const val EXTRA_PRODUCT_ID = "product_id"
        const val EXTRA_CULTURE_ID = "culture_id"
    }

    /**
     * Last window the user chose, which save writes; only set after the first seekbar callback.
     */
    private var minVal = 0
    private var maxVal = 0
    private lateinit var editProductPresenter: EditProductPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_product)
        // The ids must be set before onViewCreated, because that call queries the database with
        // them.
        editProductPresenter = EditProductPresenter(this)
        editProductPresenter.apply {
            productId = intent.getIntExtra(EXTRA_PRODUCT_ID, 0)
            cultureId = intent.getIntExtra(EXTRA_CULTURE_ID, 0)
        }

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        editProductPresenter.onViewCreated()

        reset_btn.setOnClickListener {
            editProductPresenter.onResetButton()
            // showSaveButton only acts on true, so the save button is expanded once and left alone
            // when already visible.
            showSaveButton(saveChanges.visibility != View.VISIBLE)
        }

        range_seekbar.setOnRangeSeekbarChangeListener(this)

        more_info.setOnClickListener {
            openAgroBase()
        }

        readMoreButton.setOnClickListener {
            openAgroBase()
        }

        saveChanges.setOnClickListener {
            // A pending reset means the seekbar still sits on the defaults, so the custom flag is
            // cleared instead of storing the window.
            if (editProductPresenter.isResetPending) {
                editProductPresenter.onReset()
            } else {
                editProductPresenter.changeProductBcch(minVal, maxVal)
            }
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun openAgroBase() {
        val catalogId = PreferenceSettings.SELECTED_CATALOG.get(this)
        val catalog = editProductPresenter.getCatalog(catalogId)

        val uri = Uri.parse(
            "https://agrobaseapp.com/${catalog?.slug}/pesticide/${editProductPresenter.product?.slug}"
        )
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation behaves as back, and the superclass result is still returned for every
        // item.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun valueChanged(minValue: Number?, maxValue: Number?) {
        // The first callback is the initial position, not a user choice, so its values are not
        // kept; the presenter clears firstTime on that same call.
        if (!editProductPresenter.firstTime) {
            minVal = minValue!!.toInt()
            maxVal = maxValue!!.toInt()
        }
        editProductPresenter.onSeekBarValueChange(minValue!!, maxValue!!, saveChanges.visibility)
    }

    override fun setUpToolbarTitle(title: String, subtitle: String) {
        supportActionBar?.title = title
        supportActionBar?.subtitle = subtitle
    }

    override fun setProductName(name: String) {
        product_name.text = name
    }

    override fun setResetBtnVisibility(visibility: Int) {
        reset_btn.visibility = visibility
    }

    override fun showSaveButton(visibility: Boolean) {
        if (visibility) {
            saveChanges.apply {
                setVisibility(View.VISIBLE)
                Animations.expand(this@EditProductActivity, this)
            }
        }
    }

    override fun setSeekBarMaxMinStartValue(min: Int, max: Int) {
        // Sets both thumbs' start values; the trailing apply() is the seekbar's own method, called
        // on the receiver the scope function returns, to commit them.
        range_seekbar.apply {
            setMinStartValue(min.toFloat())
            setMaxStartValue(max.toFloat())
        }.apply()
    }

    override fun setMainText(isCustom: Boolean) {
        if (isCustom) {
            bbch_edit_text.text = getString(R.string.bbch_custom_info_text)
        } else {
            bbch_edit_text.text = getString(R.string.bbch_info_text)
        }
    }

    override fun setIndicatorsText(min: String, max: String) {
        sekkbar_min.text = "$min BBCH"
        seekbar_max.text = "$max BBCH"
    }

    override fun onDestroy() {
        editProductPresenter.onViewDestroyed()
        super.onDestroy()
    }
}
