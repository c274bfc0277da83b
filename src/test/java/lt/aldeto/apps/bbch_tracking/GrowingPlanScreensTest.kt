/*
 * Drives the growing-plan screens under Robolectric against a catalog database seeded before each
 * test. It clicks views and feeds activity results and menu items by hand, then checks both what
 * the lists show and what the database holds afterwards. A screen started for a result is only run
 * when a test builds it itself. Otherwise the started intent is read from the parent's shadow and
 * answered with receiveResult, so the parent's result handling is what gets exercised. Searches
 * and product loading finish asynchronously, so lists are polled with waitFor before rows are
 * read. The winter-period tests work through date pickers and stored preferences instead of the
 * database.
 */
package lt.aldeto.apps.bbch_tracking

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar
import com.xw.repo.BubbleSeekBar
import java.util.Calendar
import java.util.concurrent.TimeUnit
import lt.aldeto.apps.bbch_tracking.TestData.ALPHA
import lt.aldeto.apps.bbch_tracking.TestData.BARLEY
import lt.aldeto.apps.bbch_tracking.TestData.BETA
import lt.aldeto.apps.bbch_tracking.TestData.GAMMA
import lt.aldeto.apps.bbch_tracking.TestData.WHEAT
import lt.aldeto.apps.bbch_tracking.data.database.MainLocalDb
import lt.aldeto.apps.bbch_tracking.ui.ActivityMain
import lt.aldeto.apps.bbch_tracking.ui.chooseCulture.ChooseCultureActivity
import lt.aldeto.apps.bbch_tracking.ui.fragments.DatePickerFragment
import lt.aldeto.apps.bbch_tracking.ui.growingPlan.addProduct.AddProductActivity
import lt.aldeto.apps.bbch_tracking.ui.growingPlan.createGrowingPlan.CreateGrowingPlanActivity
import lt.aldeto.apps.bbch_tracking.ui.growingPlan.currentGrowingPlan.GrowingPlanActivity
import lt.aldeto.apps.bbch_tracking.ui.growingPlan.editProduct.EditProductActivity
import lt.aldeto.apps.bbch_tracking.ui.winterTimeSelection.WinterTimeSelectionActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Growing plans (list, create, edit, view), their products and the winter period, each from its screen. */
@RunWith(RobolectricTestRunner::class)
class GrowingPlanScreensTest {
    /**
     * Set again before every test, and read back through its query object to check plans, fields
     * and product rules after each screen action.
     */
    private lateinit var db: MainLocalDb
    /**
     * A getter, so each access gives the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Before each test, saves the catalog and stores 1 as the selected catalog, so every test
     * starts from the same data.
     */
    @Before
    fun catalog() {
        db = TestData.saveCatalog()
        PreferenceSettings.SELECTED_CATALOG.set(app, 1)
    }

    /**
     * Creates a field named North, dated daysAgo(20), on the given plan. The !! fails the test at
     * once if the plan was not stored first, so calls must follow db.plan.
     */
    private fun field(planId: Int) =
        db.query.createField("North", daysAgo(20), db.query.getGrowingPlanById(planId)!!)

    /**
     * Used after clicks whose effects are posted to the main looper rather than applied inside the
     * click.
     */
    private fun idle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    /**
     * Plan 1 is kept in use by a field, so deleting it must fail, while deleting the unused Plan 3
     * goes through.
     */
    @Test
    fun thePlanListShowsSearchesAndDeletesOnlyPlansNoFieldUses() {
        db.plan(1, WHEAT, ALPHA); db.plan(2, BARLEY, GAMMA); db.plan(3, BARLEY)
        // Only plan 1 gets a field, which is what later blocks its deletion.
        field(1)
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        activity.findViewById<View>(R.id.action_growing_plan).performClick()
        idle()
        // An empty query is sent first so the list shows every plan before any filter is applied.
        activity.onQueryTextChange("")
        // The plan list is taken from the last fragment added, the one the tab click put up.
        val list = activity.supportFragmentManager.fragments.last().view!!.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(listOf("Plan 1", "Plan 2", "Plan 3"), rows(list).map { text(it, R.id.primary_text) })

        // The query matches regardless of case: "plan 3" finds Plan 3, as the ids left after the
        // delete show.
        activity.onQueryTextChange("plan 3")
        // Filtering finishes asynchronously, so the rows are polled rather than read at once.
        waitFor { rows(list).size == 1 }
        rows(list)[0].performLongClick()
        // The plan fragment is itself the action mode callback, so the delete item is handed to it
        // directly instead of through a menu.
        val fragment = activity.supportFragmentManager.fragments.last() as android.view.ActionMode.Callback
        fragment.onActionItemClicked(null, RoboMenuItem(R.id.action_delete))
        assertEquals(listOf(1, 2), db.query.getGrowingPlans().map { it.id })

        // Clearing the query reloads the list without the deleted plan.
        activity.onQueryTextChange("")
        waitFor { rows(list).size == 2 }
        assertEquals(listOf("Plan 1", "Plan 2"), rows(list).map { text(it, R.id.primary_text) })
        rows(list)[0].performLongClick()
        // The same callback is reused: deleting Plan 1, which a field uses, shows the deletion
        // error toast and leaves both plans stored.
        fragment.onActionItemClicked(null, RoboMenuItem(R.id.action_delete))
        assertEquals(app.getString(R.string.deletion_error), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(1, 2), db.query.getGrowingPlans().map { it.id })
    }

    /**
     * Going plan, field, then plan again checks that each tab replaces the earlier list fragment
     * instead of stacking it under the new one.
     */
    @Test
    fun switchingTabsShowsOneListAtATime() {
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        for (tab in listOf(R.id.action_growing_plan, R.id.action_field, R.id.action_growing_plan)) {
            activity.findViewById<View>(tab).performClick()
            idle()
        }
        // Counts the fragments in the container; more than one would mean an earlier tab's list
        // was left behind.
        assertEquals(1, activity.supportFragmentManager.fragments.count { it.id == R.id.container })
    }

    /**
     * Save is pressed first with nothing filled in, then with only a name. This shows the name is
     * validated before the culture.
     */
    @Test
    fun creatingAPlanWarnsThenStoresItWithTheCultureAndProductsChosen() {
        val activity = Robolectric.buildActivity(CreateGrowingPlanActivity::class.java).setup().get()
        val save = activity.findViewById<View>(R.id.floating_save_btn)
        save.performClick()
        assertEquals(app.getString(R.string.growing_plan_validation_name_error), ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.plan_name_edit_text).setText("Barley 2025")
        save.performClick()
        assertEquals(app.getString(R.string.growing_plan_validation_culture_error), ShadowToast.getTextOfLatestToast())

        activity.findViewById<View>(R.id.choose_culture_btn).performClick()
        // The culture picker is not run. Its started intent is taken from the shadow and answered
        // directly with BARLEY's id.
        val choose = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ChooseCultureActivity::class.java.name, choose.intent.component!!.className)
        shadowOf(activity).receiveResult(choose.intent, Activity.RESULT_OK, Intent().putExtra(ChooseCultureActivity.EXTRA_CULTURE_ID, BARLEY))
        // The button's text becomes the chosen culture's name.
        assertEquals("Barley", activity.findViewById<TextView>(R.id.choose_culture_btn).text)

        activity.findViewById<View>(R.id.addProduct).performClick()
        val add = shadowOf(activity).nextStartedActivityForResult
        // The add-product screen is started with the chosen culture's id in its extras.
        assertEquals(BARLEY, add.intent.getIntExtra(AddProductActivity.EXTRA_CULTURE_ID, 0))
        // Both ids come back as one int array under the product extra, and the rows keep that
        // order.
        shadowOf(activity).receiveResult(add.intent, Activity.RESULT_OK, Intent().putExtra(AddProductActivity.EXTRA_PRODUCT_ID, intArrayOf(ALPHA, GAMMA)))
        assertEquals(listOf("Alpha", "Gamma"), rows(activity.findViewById(R.id.productRecyclerView)).map { text(it, R.id.primary_text) })

        save.performClick()
        // The save completes on the main looper, so the looper is idled before the database is
        // read.
        idle()
        val plan = db.query.getGrowingPlans().single()
        assertEquals(listOf("Barley 2025", "Barley"), listOf(plan.name, plan.culture!!.name))
        assertEquals(listOf(ALPHA, GAMMA), plan.productList.map { it.id })
        assertEquals(app.getString(R.string.toast_plan_created), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Choosing a culture and adding ALPHA, then doing the same for WHEAT, checks that the row's
     * window follows the newest culture: 25 - 39 for BARLEY, then 20 - 30 for WHEAT.
     */
    @Test
    fun productRowsShowTheWindowOfTheCultureChosenLast() {
        val activity = Robolectric.buildActivity(CreateGrowingPlanActivity::class.java).setup().get()
        // Clicks a button that starts a screen for a result and answers that request at once with
        // the given intent.
        fun choose(button: Int, result: Intent) {
            activity.findViewById<View>(button).performClick()
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
        }
        // Reads the window text of every product row.
        fun windows() = rows(activity.findViewById(R.id.productRecyclerView)).map { text(it, R.id.section_numbers) }
        for ((culture, window) in listOf(BARLEY to "25 - 39", WHEAT to "20 - 30")) {
            choose(R.id.choose_culture_btn, Intent().putExtra(ChooseCultureActivity.EXTRA_CULTURE_ID, culture))
            choose(R.id.addProduct, Intent().putExtra(AddProductActivity.EXTRA_PRODUCT_ID, intArrayOf(ALPHA)))
            assertEquals(listOf(window), windows())
        }
    }

    /**
     * Two edits on the stored plan: a rename alone, then a culture change that goes through only
     * after its warning dialog.
     */
    @Test
    fun editingAPlanSavesANewNameAndANewCultureAfterTheWarning() {
        db.plan(1, WHEAT, ALPHA, BETA)
        field(1)
        // Opens stored plan 1 on the create screen through newIntent with its id and true, the
        // form this test uses for editing.
        val edit = Robolectric.buildActivity(CreateGrowingPlanActivity::class.java, CreateGrowingPlanActivity.newIntent(app, 1, true)).setup().get()
        edit.findViewById<EditText>(R.id.plan_name_edit_text).setText("Wheat early")
        edit.findViewById<View>(R.id.floating_save_btn).performClick()
        idle()
        assertEquals("Wheat early", db.query.getGrowingPlanById(1)!!.name)

        // A fresh activity is built, so the second edit starts from the renamed plan as stored.
        val activity = Robolectric.buildActivity(CreateGrowingPlanActivity::class.java, CreateGrowingPlanActivity.newIntent(app, 1, true)).setup().get()
        activity.findViewById<View>(R.id.choose_culture_btn).performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra(ChooseCultureActivity.EXTRA_CULTURE_ID, BARLEY))
        activity.findViewById<View>(R.id.floating_save_btn).performClick()
        // Saving with a new culture raises a dialog, and the change is stored only once its
        // continue button is clicked.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.continue_btn).performClick()

        // After the culture change, the plan has BARLEY, no products, and the field on it has no
        // tasks left.
        val plan = db.query.getGrowingPlanById(1)!!
        assertEquals(BARLEY, plan.culture!!.id)
        assertTrue(plan.productList.isEmpty())
        assertTrue(db.query.getFieldById(1)!!.fieldTasks.isEmpty())
    }

    /**
     * Opens plan 1 on the view screen with WHEAT, filters by category and by search, then deletes
     * the product the search leaves.
     */
    @Test
    fun viewingAPlanListsItsProductsFiltersThemAndRemovesTheChosen() {
        db.plan(1, WHEAT, BETA, ALPHA)
        field(1)
        val activity = Robolectric.buildActivity(GrowingPlanActivity::class.java, GrowingPlanActivity.newIntent(app, WHEAT, 1)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.product_recycler)
        // Each row pairs the product's name with its BBCH window for WHEAT.
        assertEquals(listOf("Beta" to "10 - 15", "Alpha" to "20 - 30"), rows(list).map { text(it, R.id.primary_text) to text(it, R.id.section_numbers) })

        // Sent unchecked, the fungicides item filters Beta out, leaving only Alpha.
        activity.onMenuItemClick(RoboMenuItem(R.id.category_fungicides))
        assertEquals(listOf("Alpha"), rows(list).map { text(it, R.id.primary_text) })
        // Sent again checked, which brings Beta back; the search below still finds it.
        activity.onMenuItemClick(RoboMenuItem(R.id.category_fungicides).apply { isChecked = true })

        activity.onQueryTextChange("bet")
        waitFor { rows(list).size == 1 }
        rows(list)[0].performLongClick()
        // Deleting on the plan screen removes the product from the plan and the matching task from
        // the field on the plan.
        activity.onActionItemClicked(null, RoboMenuItem(R.id.action_delete))
        assertEquals(listOf(ALPHA), db.query.getGrowingPlanById(1)!!.productList.map { it.id })
        assertEquals(listOf(ALPHA), db.query.getFieldById(1)!!.fieldTasks.map { it.product!!.id })
    }

    /**
     * With selection already started by one long press, a long press on the second row adds to it,
     * so the delete removes both products.
     */
    @Test
    fun aSecondLongPressAddsToTheSelection() {
        db.plan(1, WHEAT, BETA, ALPHA)
        val activity = Robolectric.buildActivity(GrowingPlanActivity::class.java, GrowingPlanActivity.newIntent(app, WHEAT, 1)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.product_recycler)
        rows(list)[0].performLongClick()
        rows(list)[1].performLongClick()
        // The screen's own action mode is passed here, where the test above passes null.
        activity.onActionItemClicked(activity.actionMode, RoboMenuItem(R.id.action_delete))
        assertTrue(db.query.getGrowingPlanById(1)!!.productList.isEmpty())
    }

    /**
     * Opens the add screen for plan 1 with ALPHA already chosen, narrows the list by stage and
     * category, then saves a changed choice.
     */
    @Test
    fun addingProductsChoosesAmongTheCulturesProductsAndUpdatesThePlanAndItsFields() {
        db.plan(1, WHEAT, ALPHA)
        field(1)
        // The screen is told ALPHA is already in the plan, and the list then offers two products
        // for WHEAT.
        val controller = Robolectric.buildActivity(AddProductActivity::class.java, AddProductActivity.newIntent(app, WHEAT, 1, intArrayOf(ALPHA))).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.product_list_recycler)
        // The list loads asynchronously; waiting for two items means both of the culture's
        // products are there.
        waitFor { list.adapter!!.itemCount == 2 }

        val seekBar = activity.findViewById<BubbleSeekBar>(R.id.bbch_seek_bar)
        // At 12 only Beta stays listed. The filter is triggered by onStopTrackingTouch, so it is
        // called by hand after setProgress.
        seekBar.setProgress(12f)
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        assertEquals(listOf("Beta"), rows(list).map { text(it, R.id.primary_text) })
        // Returned to 0 before the category filter is tried.
        seekBar.setProgress(0f)
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        // Unchecking herbicides hides Alpha, leaving Beta.
        activity.onMenuItemClick(RoboMenuItem(R.id.category_herbicides))
        assertEquals(listOf("Beta"), rows(list).map { text(it, R.id.primary_text) })
        activity.onMenuItemClick(RoboMenuItem(R.id.category_herbicides).apply { isChecked = true })

        // Both rows are back once herbicides is checked again, in the order Alpha, Beta.
        val (alpha, beta) = rows(list)
        // Clicks toggle the choice: Beta is added and Alpha, already chosen, is taken out, so the
        // result holds only BETA.
        beta.performClick()
        alpha.performClick()
        activity.findViewById<View>(R.id.saveProducts).performClick()

        // The result carries the final choice, and the plan and its field's tasks already match it
        // once the screen has saved.
        assertArrayEquals(intArrayOf(BETA), shadowOf(activity).resultIntent.getIntArrayExtra(AddProductActivity.EXTRA_PRODUCT_ID))
        assertEquals(listOf(BETA), db.query.getGrowingPlanById(1)!!.productList.map { it.id })
        assertEquals(listOf(BETA), db.query.getFieldById(1)!!.fieldTasks.map { it.product!!.id })
    }

    /**
     * Adds a product through the plan screen's add button, then deletes it under a search and
     * clears the search to check it stays gone.
     */
    @Test
    fun productsAddedFromThePlanScreenReachItAndRemovedOnesStayGoneAfterASearch() {
        db.plan(1, WHEAT, ALPHA)
        val activity = Robolectric.buildActivity(GrowingPlanActivity::class.java, GrowingPlanActivity.newIntent(app, WHEAT, 1)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.product_recycler)
        activity.findViewById<View>(R.id.floating_add_btn).performClick()
        // The add screen is built from the very intent the plan screen started, so it gets the
        // same extras.
        val request = shadowOf(activity).nextStartedActivityForResult
        val add = Robolectric.buildActivity(AddProductActivity::class.java, request.intent).setup().get()
        val choices = add.findViewById<RecyclerView>(R.id.product_list_recycler)
        waitFor { choices.adapter!!.itemCount == 2 }
        // Row 1 is Beta; choosing it adds it to ALPHA, which is already chosen.
        rows(choices)[1].performClick()
        add.findViewById<View>(R.id.saveProducts).performClick()
        // The add screen's result intent is handed back to the plan screen as if the system had
        // returned it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(add).resultIntent)
        assertEquals(listOf("Alpha", "Beta"), rows(list).map { text(it, R.id.primary_text) })

        activity.onQueryTextChange("bet")
        waitFor { rows(list).size == 1 }
        rows(list)[0].performLongClick()
        activity.onActionItemClicked(activity.actionMode, RoboMenuItem(R.id.action_delete))
        // After the search is cleared, the deleted Beta must not reappear in the list or in the
        // stored plan.
        activity.onQueryTextChange("")
        waitFor { rows(list).isNotEmpty() }
        assertEquals(listOf("Alpha"), rows(list).map { text(it, R.id.primary_text) })
        assertEquals(listOf(ALPHA), db.query.getGrowingPlanById(1)!!.productList.map { it.id })
    }

    /**
     * Sets a custom window for ALPHA on WHEAT, saves it, then resets and saves again to restore
     * the default.
     */
    @Test
    fun editingAProductsWindowStoresACustomOneAndResetRestoresTheDefault() {
        db.plan(1, WHEAT, ALPHA)
        fun open() = Robolectric.buildActivity(EditProductActivity::class.java, EditProductActivity.newIntent(app, ALPHA, WHEAT)).setup().get()
        var activity = open()
        // The minimum label shows the lower end of ALPHA's default window on WHEAT, 20.
        assertEquals("20 BBCH", activity.findViewById<TextView>(R.id.sekkbar_min).text)
        // Moving the range to 22 - 27 makes it differ from the default, which shows the reset
        // button.
        activity.findViewById<CrystalRangeSeekbar>(R.id.range_seekbar).setMinStartValue(22f).setMaxStartValue(27f).apply()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.reset_btn).visibility)
        activity.findViewById<View>(R.id.saveChanges).performClick()
        // The product-culture rule now holds the custom flag and the custom bounds.
        var rule = db.query.getProductCultureById(ALPHA, WHEAT)!!
        assertEquals(listOf(true, 22, 27), listOf(rule.isCustom, rule.customBcchMin, rule.customBcchMax))

        activity = open()
        // Reopened with a custom window stored, the screen shows the custom info text.
        assertEquals(app.getString(R.string.bbch_custom_info_text), activity.findViewById<TextView>(R.id.bbch_edit_text).text)
        activity.findViewById<View>(R.id.reset_btn).performClick()
        activity.findViewById<View>(R.id.saveChanges).performClick()
        rule = db.query.getProductCultureById(ALPHA, WHEAT)!!
        assertFalse(rule.isCustom)
        // After reset and save, the flag is cleared and a newly opened screen shows the default
        // info text.
        assertEquals(app.getString(R.string.bbch_info_text), open().findViewById<TextView>(R.id.bbch_edit_text).text)

        // The first activity, still alive, opens a link whose path ends in the product's name.
        activity.findViewById<View>(R.id.readMoreButton).performClick()
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.endsWith("/pesticide/alpha"))
    }

    /**
     * Clicks the start or end button, then sets the date on the picker directly. Months are
     * zero-based as in Calendar, so 11 is December and 1 is February.
     */
    private fun pick(activity: WinterTimeSelectionActivity, button: Int, year: Int, month: Int, day: Int) {
        activity.findViewById<View>(button).performClick()
        // The picker is added by a fragment transaction; running pending ones first lets
        // findFragmentByTag find it.
        activity.fragmentManager.executePendingTransactions()
        (activity.fragmentManager.findFragmentByTag("datePicker") as DatePickerFragment).onDateSet(null, year, month, day)
    }

    /**
     * Walks the save warnings in order: no start, then no end, then an end before the start. Then
     * it checks the edit screen and the choice to leave winter out.
     */
    @Test
    fun theWinterPeriodIsPickedWithWarningsOrLeftOutAndShownWhenEdited() {
        val activity = Robolectric.buildActivity(WinterTimeSelectionActivity::class.java, WinterTimeSelectionActivity.newIntense(app, false)).setup().get()
        val save = activity.findViewById<View>(R.id.save)
        save.performClick()
        assertEquals(app.getString(R.string.winter_warnin_start_date), ShadowToast.getTextOfLatestToast())
        // Start on 1 December 2026.
        pick(activity, R.id.startButton, 2026, 11, 1)
        save.performClick()
        assertEquals(app.getString(R.string.winter_warning_end_date), ShadowToast.getTextOfLatestToast())
        // An end of 28 February 2026 falls before the start, so the times warning appears.
        pick(activity, R.id.endButton, 2026, 1, 28)
        save.performClick()
        assertEquals(app.getString(R.string.winter_warning_times), ShadowToast.getTextOfLatestToast())
        // 28 February 2027 falls after the start, so save finishes the screen.
        pick(activity, R.id.endButton, 2027, 1, 28)
        save.performClick()
        assertTrue(activity.isFinishing)

        val edit = Robolectric.buildActivity(WinterTimeSelectionActivity::class.java, WinterTimeSelectionActivity.newIntense(app, true)).setup().get()
        // Opened for editing, the screen shows the stored end as day and short month.
        assertEquals("28, Feb", edit.findViewById<TextView>(R.id.endButton).text)
        // Unticking the checkbox leaves winter out: the start is stored as 0 while winter time
        // still counts as set.
        edit.findViewById<android.widget.CompoundButton>(R.id.timeCheckbox).isChecked = false
        edit.findViewById<View>(R.id.save).performClick()
        assertEquals(0L, PreferenceSettings.WINTER_START_DATE.get(app))
        assertTrue(PreferenceSettings.IS_WINTER_TIME_SET.get(app))
    }

    /**
     * Stores a winter period lying wholly in last year, then starts the main screen and checks the
     * end's year.
     */
    @Test
    fun aWinterPeriodThatEndedLastYearMovesOneYearForward() {
        // Start is 5 January of last year; the end is cloned and set to March, so 5 March of the
        // same year.
        val start = Calendar.getInstance().apply { add(Calendar.YEAR, -1); set(Calendar.MONTH, Calendar.JANUARY); set(Calendar.DAY_OF_MONTH, 5) }
        val end = (start.clone() as Calendar).apply { set(Calendar.MONTH, Calendar.MARCH) }
        PreferenceSettings.WINTER_START_DATE.set(app, start.timeInMillis)
        PreferenceSettings.WINTER_END_DATE.set(app, end.timeInMillis)
        // Only the main screen is started here, and after it the stored end has moved.
        Robolectric.buildActivity(ActivityMain::class.java).setup()
        val moved = Calendar.getInstance().apply { timeInMillis = PreferenceSettings.WINTER_END_DATE.get(app) }
        // Only the year is compared: the end now falls in the current year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), moved.get(Calendar.YEAR))
    }
}
