/*
 * Checks a field's info screen for a wheat field sown 25 days ago on a plan with two products. It
 * covers the task rows, their status, the custom day set with the BBCH seek bar and its reset, the
 * links, and the edit round trip. The setup stores the catalog, the chosen catalog, the plan and
 * the field before building the activity, because the screen reads them while it is set up. One
 * test calls TimeParse's day counting and date comparison directly.
 */
package lt.aldeto.apps.bbch_tracking

import android.app.Activity
import android.view.View
import android.widget.EditText
import java.util.concurrent.TimeUnit
import lt.aldeto.apps.bbch_tracking.ui.field.createField.CreateFieldActivity
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xw.repo.BubbleSeekBar
import java.util.Calendar
import java.util.TimeZone
import lt.aldeto.apps.bbch_tracking.data.database.models.TaskDataObject
import lt.aldeto.apps.bbch_tracking.utils.TimeParse
import lt.aldeto.apps.bbch_tracking.TestData.ALPHA
import lt.aldeto.apps.bbch_tracking.TestData.BETA
import lt.aldeto.apps.bbch_tracking.TestData.WHEAT
import lt.aldeto.apps.bbch_tracking.data.database.MainLocalDb
import lt.aldeto.apps.bbch_tracking.ui.field.fieldInfo.FieldInfoActivity
import lt.aldeto.apps.bbch_tracking.ui.growingPlan.currentGrowingPlan.GrowingPlanActivity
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

/** A field's info screen: its tasks, their status, the custom BBCH day and the links. */
@RunWith(RobolectricTestRunner::class)
class FieldInfoTest {
    private lateinit var db: MainLocalDb
    private lateinit var activity: FieldInfoActivity
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun open() {
        db = TestData.saveCatalog()
        PreferenceSettings.SELECTED_CATALOG.set(app, 1)
        db.query.createGrowingPlan(1, "Spring plan", db.query.getCultureById(WHEAT)!!, listOf(db.query.getProductById(ALPHA)!!, db.query.getProductById(BETA)!!))
        // The sowing date is 25 days before now, which matches the 25 passed to newIntent in
        // openInfo.
        db.query.createField("North", Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -25) }.time, db.query.getGrowingPlanById(1)!!)
        activity = openInfo()
    }

    /**
     * newIntent gets field id 1 and day 25; later checks expect the seek bar to return to 25 on
     * reset.
     */
    private fun openInfo() = Robolectric.buildActivity(FieldInfoActivity::class.java, FieldInfoActivity.newIntent(app, 1, 25, 0)).setup().get()

    private fun rows() = rows(activity.findViewById(R.id.field_product_list_recycler))

    @Test
    fun showsTheTasksInBbchOrderWithTheirWindowsAndStatus() {
        assertEquals("North", activity.supportActionBar!!.title)
        assertEquals("SPRING PLAN", activity.findViewById<TextView>(R.id.plan_name).text)
        // Rows come in BBCH order, so Beta's row comes before Alpha's even though Alpha is listed
        // first in the plan.
        val (beta, alpha) = rows()
        assertEquals(listOf("Beta", "10-15"), listOf(text(beta, R.id.product_name_text), text(beta, R.id.bbch_numbers)))
        // Beta's 10-15 window shows as expired at this stage, while Alpha's shows as in use.
        assertEquals(app.getString(R.string.expired), text(beta, R.id.stage_status))
        assertEquals(listOf("Alpha", app.getString(R.string.in_use)), listOf(text(alpha, R.id.product_name_text), text(alpha, R.id.stage_status)))
    }

    @Test
    fun aRowReboundToAProductWithNoRuleForTheFieldsCultureShowsNoRate() {
        rows()
        // GAMMA has no wheat rule, so the rebound row has no rate and shows the not-available
        // text.
        activity.refreshAdapter(listOf(TaskDataObject(product = db.query.getProductById(TestData.GAMMA))), db.query.getFieldById(1)!!)
        assertEquals(app.getString(R.string.rate) + " " + app.getString(R.string.not_available), text(rows().single(), R.id.product_use_info_text))
    }

    @Test
    fun dayCountsSpanADaylightSavingChangeAndDatesCompareByMonthThenDay() {
        val zone = TimeZone.getDefault()
        // Months count from 0, so 28 to 30 March spans the switch to summer time, only 47 hours,
        // and is still expected to count as 2 days. Restoring the zone in finally keeps other
        // tests in their own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Vilnius"))
        try {
            assertEquals(2f, TimeParse.getDayNumber(TimeParse.getDate(2026, 2, 28), TimeParse.getDate(2026, 2, 30)))
        } finally {
            TimeZone.setDefault(zone)
        }
        // These are 31 January and 2 February. Comparing month first puts January earlier even
        // though 31 is greater than 2.
        val endOfJanuary = TimeParse.getDate(2026, 0, 31)
        val startOfFebruary = TimeParse.getDate(2026, 1, 2)
        assertTrue(TimeParse.dateBefore(endOfJanuary, startOfFebruary))
        assertTrue(TimeParse.dateAfter(startOfFebruary, endOfJanuary))
        assertFalse(TimeParse.dateBefore(startOfFebruary, endOfJanuary))
    }

    @Test
    fun tappingAStatusTogglesTheTaskDone() {
        // Row 1 is Alpha's, following the BBCH order shown above.
        rows()[1].findViewById<View>(R.id.statusView).performClick()
        assertEquals(app.getString(R.string.done), text(rows()[1], R.id.stage_status))
        assertTrue(db.query.getFieldById(1)!!.fieldTasks.single { it.product!!.id == ALPHA }.isDone)
    }

    @Test
    fun theSeekBarSetsACustomDayAndResetClearsIt() {
        val seekBar = activity.findViewById<BubbleSeekBar>(R.id.bbch_seek_bar)
        seekBar.setProgress(9f)
        // setProgress does not fire the user callback, so the release is delivered to the listener
        // by hand, and the screen saves the custom day on release.
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)

        assertTrue(db.query.getFieldById(1)!!.isCustom)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.reset_btn).visibility)
        // Day 9 falls in the stage the catalog describes as Emergence.
        assertEquals("Emergence", activity.findViewById<TextView>(R.id.stage_info_text).text)

        activity.findViewById<View>(R.id.reset_btn).performClick()
        assertFalse(db.query.getFieldById(1)!!.isCustom)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.reset_btn).visibility)
        // Reset puts the seek bar back on the computed day 25, the number of days since sowing.
        assertEquals(25f, seekBar.progress.toFloat())
    }

    @Test
    fun releasingTheThumbOnACustomDayKeepsItAndTheComputedDayClearsIt() {
        // release moves the thumb and then delivers the end-of-drag callback, as a user's drag
        // would.
        fun release(day: Float) = activity.findViewById<BubbleSeekBar>(R.id.bbch_seek_bar).let {
            it.setProgress(day)
            shadowOf(it).onSeekBarChangeListener.onStopTrackingTouch(it)
        }
        fun statuses() = rows().associate { text(it, R.id.product_name_text) to text(it, R.id.stage_status) }
        val computed = statuses()
        // The first release stores a custom day. The reopened screen starts from that stored day,
        // and releasing on 9 again keeps the field custom.
        release(9f)
        activity = openInfo()
        release(9f)
        assertTrue(db.query.getFieldById(1)!!.isCustom)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.reset_btn).visibility)

        // Releasing on the computed day 25 clears the custom flag, and the statuses then match
        // those read before any change.
        release(25f)
        assertFalse(db.query.getFieldById(1)!!.isCustom)
        assertEquals(computed, statuses())
    }

    @Test
    fun theProductLinkAndThePlanOpen() {
        rows()[0].performClick()
        // Tapping a row starts a view intent for that product's page.
        assertEquals("https://products.example/lithuania/pesticide/beta", shadowOf(activity).nextStartedActivity.dataString)
        activity.findViewById<View>(R.id.plan_name_btn).performClick()
        val plan = shadowOf(activity).nextStartedActivity
        assertEquals(GrowingPlanActivity::class.java.name, plan.component!!.className)
    }

    @Test
    fun editingTheFieldFromItsInfoScreenKeepsItsTitleSavesItAndRefreshesTheScreen() {
        db.query.createGrowingPlan(2, "Barley plan", db.query.getCultureById(TestData.BARLEY)!!, listOf(db.query.getProductById(TestData.GAMMA)!!))
        // The edit screen is started for result. Its intent is taken from the shadow and used to
        // build the edit activity by hand, because Robolectric records the start without running
        // it.
        shadowOf(activity).clickMenuItem(R.id.action_edit)
        val editIntent = shadowOf(activity).nextStartedActivityForResult.intent
        val edit = Robolectric.buildActivity(CreateFieldActivity::class.java, editIntent).setup().get()
        assertEquals("North", edit.findViewById<EditText>(R.id.field_name_text).text.toString())

        edit.findViewById<EditText>(R.id.field_name_text).setText("North hill")
        edit.findViewById<View>(R.id.growing_technology_btn).performClick()
        // Idling the looper for a second lets the plan list load before its rows are measured.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val plans = edit.findViewById<RecyclerView>(R.id.recycler_view)
        // The list is laid out so that child 1, the barley plan created at the start, exists as a
        // view.
        plans.measure(0, 0); plans.layout(0, 0, 1000, 3000)
        plans.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Picking a plan leaves the edit title in place.
        assertEquals(app.getString(R.string.edit_field), edit.supportActionBar!!.title)
        edit.findViewById<View>(R.id.floating_save_btn).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(app.getString(R.string.toast_field_edited), ShadowToast.getTextOfLatestToast())

        // Delivering RESULT_OK for the edit intent makes the info screen reload the field, which
        // now shows the new name and the barley plan's only product.
        shadowOf(activity).receiveResult(editIntent, Activity.RESULT_OK, null)
        assertEquals("North hill", activity.supportActionBar!!.title)
        assertEquals(listOf("Gamma"), rows().map { text(it, R.id.product_name_text) })
    }
}
