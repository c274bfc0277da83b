/*
 * Shows one field's details: its BBCH stage on a seek bar, stage text, growing plan name and a
 * list of product tasks. The activity is a thin view for FieldInfoPresenter. It reads inputs from
 * intent extras and preferences, forwards clicks and seek-bar moves, and draws whatever the
 * presenter pushes back. The presenter is built in onCreate before any listener is wired, and its
 * destroy hook runs in onDestroy. Returning from the plan or edit screens with RESULT_OK re-runs
 * presenter setup so the screen shows the changes.
 */
package lt.aldeto.apps.bbch_tracking.ui.field.fieldInfo

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xw.repo.BubbleSeekBar

import java.util.Date

import lt.aldeto.apps.bbch_tracking.PreferenceSettings
import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.adapters.FieldProductAdapter
import lt.aldeto.apps.bbch_tracking.data.database.models.FieldDataObject
import lt.aldeto.apps.bbch_tracking.data.database.models.TaskDataObject
import lt.aldeto.apps.bbch_tracking.ui.field.createField.CreateFieldActivity
import lt.aldeto.apps.bbch_tracking.ui.growingPlan.currentGrowingPlan.GrowingPlanActivity

class FieldInfoActivity : AppCompatActivity(), FieldInfoViewInterface, BubbleSeekBar.OnProgressChangedListener {

    // PRESENTER
    private lateinit var fieldInfoPresenter: FieldInfoPresenter

    private lateinit var fieldProductAdapter: FieldProductAdapter

    /**
     * Extra keys and request codes shared with callers; the request codes tell onActivityResult
     * which child screen returned.
     */
    companion object {
        const val EXTRA_FIELD_ID = "field_id"
        const val EXTRA_FIELD_BBCH = "field_bbch"
        const val EXTRA_FIELD_CUSTOM_BBCH = "field_custom_bbch"
        const val EXTRA_GROWING_PLAN_ID = "growing_plan_id"
        const val REQUEST_PLAN_VIEW = 115
        const val REQUEST_EDIT_MODE = 9

        /**
         * Builds the launch intent but sets no growing-plan id, so getGrowingPlanId reads 0 for
         * intents made here.
         */
        fun newIntent(context: Context, fieldId: Int, fieldBbch: Int, fieldCustom: Int): Intent {
            val intent = Intent(context, FieldInfoActivity::class.java)
            intent.putExtra(EXTRA_FIELD_ID, fieldId)
            intent.putExtra(EXTRA_FIELD_BBCH, fieldBbch)
            intent.putExtra(EXTRA_FIELD_CUSTOM_BBCH, fieldCustom)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_field_info)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The presenter must exist before the listeners below are set, since each one forwards to
        // it, and its setup runs before any of them can fire.
        fieldInfoPresenter = FieldInfoPresenter(this)
        fieldInfoPresenter.onViewCreated()

        findViewById<TextView>(R.id.plan_name_btn).setOnClickListener {
            fieldInfoPresenter.onPlanButtonClicked()
        }

        findViewById<TextView>(R.id.reset_btn).setOnClickListener {
            fieldInfoPresenter.onResetButtonClick()
        }

        val bbchSeekBar = findViewById<BubbleSeekBar>(R.id.bbch_seek_bar)
        bbchSeekBar.setOnProgressChangedListener(this)
    }

    /**
     * Set product adapter.
     */
    override fun setAdapter(currentField: FieldDataObject) {
        // Starts the adapter empty and wires task and product clicks to the presenter.
        // refreshAdapter depends on this having run first, because fieldProductAdapter is lateinit
        // and would throw otherwise.
        fieldProductAdapter = FieldProductAdapter(ArrayList(), this, R.layout.list_field_product_item)
        findViewById<RecyclerView>(R.id.field_product_list_recycler).layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        findViewById<RecyclerView>(R.id.field_product_list_recycler).adapter = fieldProductAdapter
        fieldProductAdapter.itemClickListener = { task: TaskDataObject, _: Int ->
            fieldInfoPresenter.changeTaskStatus(task)
        }
        fieldProductAdapter.webClickListener = { product: TaskDataObject ->
            fieldInfoPresenter.onProductCklicked(product)
        }
    }

    /**
     * Each intent getter falls back to 0 when its extra is absent.
     */
    override fun getFieldId() = intent.getIntExtra(EXTRA_FIELD_ID, 0)
    override fun getFieldCustomBbch() = intent.getIntExtra(EXTRA_FIELD_CUSTOM_BBCH, 0)
    override fun getFieldBbch() = intent.getIntExtra(EXTRA_FIELD_BBCH, 0)
    override fun getCatalogId() = PreferenceSettings.SELECTED_CATALOG.get(this)
    override fun getGrowingPlanId() = intent.getIntExtra(EXTRA_GROWING_PLAN_ID, 0)
    /**
     * The stored preference values are wrapped as Date, which reads them as epoch milliseconds.
     */
    override fun getWinterStart() = Date(PreferenceSettings.WINTER_START_DATE.get(this))
    override fun getWinterEnd() = Date(PreferenceSettings.WINTER_END_DATE.get(this))

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.toolbar_info, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_edit -> fieldInfoPresenter.onEditCklicked()
            android.R.id.home -> onBackPressed()
        }
        // Both handled items still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK triggers a refresh; any other result, including a cancelled edit, goes to
        // the superclass untouched.
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                REQUEST_PLAN_VIEW -> fieldInfoPresenter.onViewCreated()
                REQUEST_EDIT_MODE -> {
                    // After an edit, the presenter's destroy hook runs before setup repeats, so
                    // its create and destroy calls stay paired.
                    fieldInfoPresenter.onViewDestroyed()
                    fieldInfoPresenter.onViewCreated()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun setToolbarTitleAndSubtitle(title: String, subtitle: String) {
        supportActionBar?.title = title
        supportActionBar?.subtitle = subtitle
    }

    /**
     * Sets seek bar to specific value.
     */
    override fun setSeekbar(progress: Int) {
        findViewById<BubbleSeekBar>(R.id.bbch_seek_bar).setProgress(progress.toFloat())
    }

    /**
     * Set field growing plan name.
     */
    override fun setPlanNameText(planName: String) {
        findViewById<TextView>(R.id.plan_name).text = planName
    }

    /**
     * Refresh adapter.
     */
    override fun refreshAdapter(productList: List<TaskDataObject>, field: FieldDataObject) {
        // notifyDataSetChanged redraws every row once the adapter holds the new task list and
        // field.
        fieldProductAdapter.refreshData(productList, field)
        fieldProductAdapter.notifyDataSetChanged()
    }

    override fun setResetBtnVisibility(visibility: Int) {
        findViewById<TextView>(R.id.reset_btn).visibility = visibility
    }

    override fun startGrowingPlanActivity(cultureId: Int, growingPlanId: Int) {
        startActivityForResult(
            GrowingPlanActivity.newIntent(
                this,
                cultureId,
                growingPlanId
            ), REQUEST_PLAN_VIEW)
    }

    /**
     * Opens CreateFieldActivity in edit mode for this field; its OK result comes back under
     * REQUEST_EDIT_MODE.
     */
    override fun startEditFieldActivity(fieldId: Int) {
        startActivityForResult(CreateFieldActivity.newIntent(this, fieldId, true), REQUEST_EDIT_MODE)
    }

    override fun startAgroBaseWeb(catalogSlug: String, productSlug: String) {
        // Hands the product page to an external viewer through ACTION_VIEW, with the path built
        // from the catalog and product slugs.
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://products.example/$catalogSlug/pesticide/$productSlug")
            )
        )
    }

    override fun setStageInfo(stageInfo: String?, mainStageName: String?) {
        findViewById<TextView>(R.id.stage_info_text).text = stageInfo
        findViewById<TextView>(R.id.stage_name_text).text = mainStageName
    }

    override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {
        // Called when the user lifts off the seek bar, so onSeekBarProgressChanged sees only the
        // released value.
        fieldInfoPresenter.onSeekBarProgressChanged(progress)
    }

    override fun getProgressOnFinally(progress: Int, progressFloat: Float) {}

    override fun onProgressChanged(progress: Int, progressFloat: Float) {
        // Runs on every progress change while dragging, so the BBCH table text follows the thumb
        // as it moves.
        fieldInfoPresenter.loadBbchTable(progress)
    }

    override fun onDestroy() {
        // The presenter's teardown runs before the activity's own.
        fieldInfoPresenter.onViewDestroyed()
        super.onDestroy()
    }

}
