/*
 * Starts the main screen and the application under Robolectric and checks the first-run state.
 * With no catalog chosen, the main activity shows an empty field list and starts the catalog
 * screen, and the remote-config defaults and the database are in place. A catalog stored
 * beforehand keeps the catalog screen from starting. Each test builds its own activity from
 * scratch.
 */
package lt.aldeto.apps.bbch_tracking

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import lt.aldeto.apps.bbch_tracking.ui.ActivityMain
import lt.aldeto.apps.bbch_tracking.ui.catalog.CatalogActivity
import lt.aldeto.apps.bbch_tracking.utils.FireConfigs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun firstStartShowsTheEmptyFieldListAndOpensTheCatalogChoice() {
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()

        assertEquals("Fields", activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.field_add_btn).visibility)
        assertEquals(2, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.size())
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The list is measured and laid out by hand so that RecyclerView binds its rows; until
        // then the row's text view cannot be found.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        assertEquals(View.VISIBLE, list.findViewById<TextView>(R.id.fieldTextView).visibility)
        // nextStartedActivity pops the oldest recorded start, so the catalog screen is the first
        // activity the main screen launches.
        assertEquals(CatalogActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun appStartSetsTheRemoteConfigDefaultsAndTheDatabase() {
        RuntimeEnvironment.getApplication()
        assertEquals(3, FireConfigs.getRateMeRatingThreshol().toInt())
        assertEquals(4, FireConfigs.getFeedMeTriggerOpenCount())
        assertEquals(false, FireConfigs.isFeedMeEnabled())
        // The first stored field gets id 1 (see DatabaseTest), so on a fresh start that id finds
        // nothing.
        assertNull(TestData.db().query.getFieldById(1))
    }

    @Test
    fun aCatalogChosenBeforeStartsNoCatalogScreen() {
        // The choice is stored before the activity is built, because the main screen decides
        // during setup whether to open the catalog screen.
        PreferenceSettings.SELECTED_CATALOG.set(RuntimeEnvironment.getApplication(), 3)
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        // null means the shadow recorded no started activity at all.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
