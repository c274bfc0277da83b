/*
 * Exercises the field screens on a catalog stored before each test, with catalog 1 chosen. It
 * covers the main field list with its search and deletion, the empty state, and the order of
 * field-creation checks. It also covers choosing a culture and creating a plan from the field form
 * when none exists. Asynchronous loads and filters are awaited with waitFor or by idling the main
 * looper before rows are read.
 */
package lt.aldeto.apps.bbch_tracking

import android.app.Activity
import android.content.Intent
import lt.aldeto.apps.bbch_tracking.ui.growingPlan.createGrowingPlan.CreateGrowingPlanActivity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import lt.aldeto.apps.bbch_tracking.TestData.ALPHA
import lt.aldeto.apps.bbch_tracking.TestData.BETA
import lt.aldeto.apps.bbch_tracking.TestData.WHEAT
import lt.aldeto.apps.bbch_tracking.data.database.MainLocalDb
import lt.aldeto.apps.bbch_tracking.ui.ActivityMain
import lt.aldeto.apps.bbch_tracking.ui.chooseCulture.ChooseCultureActivity
import lt.aldeto.apps.bbch_tracking.ui.field.createField.CreateFieldActivity
import lt.aldeto.apps.bbch_tracking.ui.fragments.FieldFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The field list, field creation and the culture choice, each from its screen. */
@RunWith(RobolectricTestRunner::class)
class FieldScreensTest {
    private lateinit var db: MainLocalDb
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun catalog() {
        db = TestData.saveCatalog()
        // Storing a chosen catalog up front keeps the main screen from starting the catalog
        // choice.
        PreferenceSettings.SELECTED_CATALOG.set(app, 1)
    }


    @Test
    fun theFieldListShowsFieldsAndDeletingASearchsOnlyMatchRemovesItAndKeepsTheRest() {
        db.plan(1, WHEAT, ALPHA)
        db.query.createField("North", daysAgo(25), db.query.getGrowingPlanById(1)!!)
        db.query.createField("South", daysAgo(5), db.query.getGrowingPlanById(1)!!)
        // Northeast also matches "north", so the later search uses "northe" to leave it as the
        // only match.
        db.query.createField("Northeast", daysAgo(40), db.query.getGrowingPlanById(1)!!)
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)

        val north = rows(list)[0]
        // The third value equals the 25 days since North was sown, and the second is the culture
        // of its plan.
        assertEquals(listOf("North", "Wheat", "25"), listOf(text(north, R.id.field_name), text(north, R.id.field_seed), text(north, R.id.bbch_number)))
        // North, sown 25 days ago, shows the alert, while South, sown 5 days ago, keeps it
        // invisible.
        assertEquals(View.VISIBLE, north.findViewById<ImageView>(R.id.alert_img).visibility)
        assertEquals(View.INVISIBLE, rows(list)[1].findViewById<ImageView>(R.id.alert_img).visibility)

        activity.onQueryTextChange("northe")
        waitFor { rows(list).size == 1 }
        // A long press starts the selection mode, and the delete action then applies to the
        // selected row.
        rows(list)[0].performLongClick()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<FieldFragment>().single()
        fragment.onActionItemClicked(null, RoboMenuItem(R.id.action_delete))
        fragment.finishActionMode()

        // Only Northeast is deleted, even though its filtered position was 0, where North sits in
        // the full list.
        assertEquals(listOf("North", "South"), db.query.getFields().map { it.name })
        activity.onQueryTextChange("")
        waitFor { rows(list).size == 2 }
        // Clearing the search shows the two remaining fields in their stored order.
        assertEquals(listOf("North", "South"), rows(list).map { text(it, R.id.field_name) })
    }

    @Test
    fun anEmptyFieldListShowsTheEmptyState() {
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        // With no fields, the list holds a single row, the empty-state view.
        val empty = rows(activity.findViewById(R.id.recycler_view)).single()
        assertEquals(View.VISIBLE, empty.findViewById<TextView>(R.id.fieldTextView).visibility)
    }

    @Test
    fun creatingAFieldWarnsUntilItIsCompleteThenStoresItWithItsTasks() {
        db.plan(1, WHEAT, ALPHA, BETA)
        val activity = Robolectric.buildActivity(CreateFieldActivity::class.java).setup().get()
        val save = activity.findViewById<View>(R.id.floating_save_btn)

        // Each save shows the first failing check: a missing name, a missing date, a future date,
        // then a missing plan. The test fills the form in that order.
        save.performClick()
        assertEquals(app.getString(R.string.field_validation_name_error), ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.field_name_text).setText("River field")
        save.performClick()
        assertEquals(app.getString(R.string.field_validation_date_error), ShadowToast.getTextOfLatestToast())
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }
        // A sowing date of tomorrow is rejected with the sowing error.
        activity.onDatePick(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH))
        save.performClick()
        assertEquals(app.getString(R.string.field_validation_sowing_error), ShadowToast.getTextOfLatestToast())
        // Month 3 is April, because onDatePick takes Calendar months, which count from 0.
        activity.onDatePick(2024, 3, 20)
        save.performClick()
        assertEquals(app.getString(R.string.field_validation_growing_error), ShadowToast.getTextOfLatestToast())

        activity.findViewById<View>(R.id.growing_technology_btn).performClick()
        // The plan chooser loads asynchronously, so idling the main looper for a second lets its
        // rows appear.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        val plans = activity.findViewById<RecyclerView>(R.id.recycler_view)
        rows(plans)[0].performClick()
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        // The chosen plan's name replaces the button's text.
        assertEquals("Plan 1", activity.findViewById<TextView>(R.id.growing_technology_btn).text)
        save.performClick()
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)

        val field = db.query.getFields().single()
        assertEquals("River field", field.name)
        // Both plan products have a wheat rule, so the field gets two tasks in plan order.
        assertEquals(listOf(ALPHA, BETA), field.fieldTasks.map { it.product!!.id })
        assertEquals(app.getString(R.string.toast_field_created), ShadowToast.getTextOfLatestToast())
        // RESULT_OK tells the caller that a field was stored.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun chooseCultureListsCulturesWithProductsAndTablesAndReturnsTheTappedOne() {
        val activity = Robolectric.buildActivity(ChooseCultureActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.culture_recycler)
        // At first only cultures with products are listed: two of the three.
        waitFor { list.adapter!!.itemCount == 2 }
        activity.onQueryTextChange("bar")
        waitFor { list.adapter!!.itemCount == 1 }
        // refreshAdapter swaps in the full culture list, and the empty query then shows all three.
        activity.refreshAdapter(db.query.getCultureList())
        activity.onQueryTextChange("")
        waitFor { list.adapter!!.itemCount == 3 }
        val barley = rows(list)[1]
        assertEquals("Barley", text(barley, R.id.culture_name_text))
        barley.performClick()
        // The result carries the tapped culture's id under EXTRA_CULTURE_ID; 0 is returned only
        // when the extra is missing.
        assertEquals(TestData.BARLEY, shadowOf(activity).resultIntent.getIntExtra(ChooseCultureActivity.EXTRA_CULTURE_ID, 0))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withNoPlansTheFieldGetsAPlanCreatedOnTheSpot() {
        val activity = Robolectric.buildActivity(CreateFieldActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.growing_technology_btn).performClick()
        // With no stored plan, the button opens plan creation for result instead of the plan
        // chooser.
        val create = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CreateGrowingPlanActivity::class.java.name, create.intent.component!!.className)

        // The plan is stored before the result arrives, as the plan screen would store it. The
        // result names it through the growing_plan_name and growing_plan_id extras.
        db.plan(4, WHEAT, ALPHA)
        shadowOf(activity).receiveResult(create.intent, Activity.RESULT_OK,
            Intent().putExtra("growing_plan_name", "Plan 4").putExtra("growing_plan_id", 4))
        assertEquals("Plan 4", activity.findViewById<TextView>(R.id.growing_technology_btn).text)
        activity.findViewById<EditText>(R.id.field_name_text).setText("Meadow")
        activity.onDatePick(2024, 3, 20)
        activity.findViewById<View>(R.id.floating_save_btn).performClick()
        // The field is saved on plan 4, the one named in the result, with no further choice.
        assertEquals(4, db.query.getFields().single().growingTechnology!!.id)
    }
}
