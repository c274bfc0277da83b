/*
 * Drives the catalog screen against a local API server. It checks that the screen lists and
 * filters the server's catalogs and starts a download through the bound download service. It also
 * checks what a finished, failed, replaced or unreachable download leaves in the preferences and
 * the database. The server runs once for the class, and its URLs are read through the system
 * properties that tests reset to server.url(). Each test binds a fresh service before opening the
 * screen. A download runs only when runStartedDownload hands the recorded start intent to the
 * service, so every tap that should download is followed by that call.
 */
package lt.aldeto.apps.bbch_tracking

import android.content.ComponentName
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import localapi.LocalApiServer
import lt.aldeto.apps.bbch_tracking.adapters.CatalogAdapter
import lt.aldeto.apps.bbch_tracking.service.CatalogDownService
import lt.aldeto.apps.bbch_tracking.service.CatalogDownload
import lt.aldeto.apps.bbch_tracking.ui.catalog.CatalogActivity
import lt.aldeto.apps.bbch_tracking.ui.winterTimeSelection.WinterTimeSelectionActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The catalog screen and the catalog download, against the local API server. */
@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    companion object {
        lateinit var server: LocalApiServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // One server answers both the catalog and the data URL properties.
            server = serve("bbch.catalogApiUrl", "bbch.dataApiUrl")
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.stopServing("bbch.catalogApiUrl", "bbch.dataApiUrl")
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private lateinit var service: CatalogDownService

    @Before
    fun bindService() {
        // The host's part: binding the activity to the download service, as Android does.
        service = Robolectric.buildService(CatalogDownService::class.java).create().get()
        // Registering the binder makes the activity's bindService connect to this service
        // instance, so tests can reach the listener the activity sets on its binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CatalogDownService::class.java), service.onBind(null))
    }

    private fun open(): Pair<ActivityController<CatalogActivity>, CatalogAdapter> {
        val controller = Robolectric.buildActivity(CatalogActivity::class.java).setup()
        val adapter = controller.get().findViewById<RecyclerView>(R.id.choose_catalog_recycler).adapter as CatalogAdapter
        // The catalog list loads asynchronously; two items mean the server's two catalogs have
        // arrived.
        waitFor { adapter.itemCount == 2 }
        return controller to adapter
    }

    private fun runStartedDownload() {
        // The bind in onCreate is recorded too; the download is the intent with the catalog.
        val intent = generateSequence { shadowOf(app).nextStartedService }.first { it.hasExtra("catalog_id") }
        // Calling onStartCommand by hand runs the download that the tap requested.
        service.onStartCommand(intent, 0, 1)
    }

    private fun row(activity: CatalogActivity, position: Int) =
        activity.findViewById<RecyclerView>(R.id.choose_catalog_recycler).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun listsTheServersCatalogsAndFiltersThemBySearch() {
        val (controller, adapter) = open()
        val activity = controller.get()
        assertEquals("Lithuania", row(activity, 0).findViewById<TextView>(R.id.displayName).text)
        // originalList keeps the unfiltered catalogs, so with no filter applied an item's index
        // there equals its adapter position.
        assertEquals(1, adapter.originalList.indexOf(adapter.getItemAt(1)))

        // Filtering completes asynchronously, so the count is awaited rather than read at once.
        activity.onQueryTextChange("latv")
        waitFor { adapter.itemCount == 1 }
        assertEquals("latvia", adapter.getItemAt(0).name)
    }

    @Test
    fun choosingACatalogDownloadsItAndMovesOnToTheWinterPeriod() {
        val (controller, _) = open()
        val activity = controller.get()
        row(activity, 0).performClick()
        runStartedDownload()

        // The screen finishes once the download completes, so isFinishing marks the end of the
        // download.
        waitFor { activity.isFinishing }
        assertEquals(1, PreferenceSettings.SELECTED_CATALOG.get(app))
        // The catalog's version and area unit are stored as strings next to the chosen id.
        assertEquals("2024.1", PreferenceSettings.CATALOG_VERSION.get(app))
        assertEquals("1", PreferenceSettings.CATALOG_AREA_UNIT.get(app))
        assertEquals(WinterTimeSelectionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val db = TestData.db()
        // The download also fills the database: culture 1 gets three products, and stage 32 of
        // culture 2 gets its description.
        assertEquals(listOf("Fungistop", "Growfast", "Weedex"), db.query.getProductsByCultureId(1).map { it.name })
        assertEquals("Node 2 detectable", db.query.getBbchStage(32, 2)!!.description)
    }

    @Test
    fun aFailedDownloadClosesTheLoadingDialogAndATapDownloadsAgain() {
        val (controller, _) = open()
        val activity = controller.get()
        // This points the data URL at port 1 of the local host so the data request fails; finally
        // restores the server URL for the second tap and for other tests.
        System.setProperty("bbch.dataApiUrl", "http://127.0.0.1:1/")
        try {
            row(activity, 0).performClick()
            // The tap opens a loading dialog before the download runs, and the failure must close
            // it.
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            runStartedDownload()
            waitFor { !ShadowDialog.getLatestDialog().isShowing }
        } finally {
            System.setProperty("bbch.dataApiUrl", server.url())
        }
        // 0 means no catalog is stored, so the failure leaves the choice unset and the screen open
        // for another tap.
        assertEquals(0, PreferenceSettings.SELECTED_CATALOG.get(app))
        assertFalse(activity.isFinishing)

        row(activity, 0).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        runStartedDownload()
        waitFor { activity.isFinishing }
        assertEquals(1, PreferenceSettings.SELECTED_CATALOG.get(app))
    }

    @Test
    fun aBoundScreenShowsTheDownloadsProgressAndLetsGoOfItWhenClosed() {
        val (controller, _) = open()
        // This fakes a progress report through the listener the activity registered on the
        // service's binder, as the service would.
        service.mBinder.mCatalogDownloadListener!!.onProgressUpdateCatalogDownload(
            CatalogDownload(app, 1, "", "", true), CatalogDownload.CatalogDownloadState.DOWNLOADING_CATEGORIES, -1, -1)
        // Progress reaches the screen through the main looper, so the looper is idled before the
        // tap.
        ShadowLooper.idleMainLooper()
        row(controller.get(), 0).performClick()
        // The dialog opened by the tap shows the text for the last reported state.
        assertEquals(app.getString(R.string.getting_category_list), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialiog_text).text)

        controller.destroy()
        // Destroying the screen clears its listener from the binder, so the service keeps no
        // reference to the dead activity.
        assertNull(service.mBinder.mCatalogDownloadListener)
    }

    @Test
    fun anUnreachableCatalogServerLeavesTheScreenRunning() {
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Exceptions on background threads reach the default handler, so collecting them turns a
        // crash in a loading thread into a test failure.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        // A second server serves only the catalog URL and is stopped while the first screen is
        // open, so the next screen's catalog request fails.
        val own = serve("bbch.catalogApiUrl")
        try {
            // With a catalog already chosen, tapping another row shows the change warning, and its
            // continue button starts the download.
            PreferenceSettings.SELECTED_CATALOG.set(app, 1)
            val (controller, _) = open()
            own.stop()
            Robolectric.buildActivity(CatalogActivity::class.java).setup()
            row(controller.get(), 1).performClick()
            ShadowDialog.getLatestDialog().findViewById<Button>(R.id.continue_btn).performClick()
            // The sleep gives background work time to fail before the collected crashes are
            // checked.
            Thread.sleep(1000)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
            // The catalog URL goes back to the class server because the test's own server is
            // already stopped.
            System.setProperty("bbch.catalogApiUrl", server.url())
        }
        assertEquals(listOf<Throwable>(), crashes)
    }

    @Test
    fun changingTheCatalogWarnsThenReplacesTheData() {
        val (first, _) = open()
        row(first.get(), 0).performClick()
        runStartedDownload()
        waitFor { first.get().isFinishing }

        val (controller, _) = open()
        val activity = controller.get()
        // Row 1 differs from the stored catalog, so the tap asks for confirmation before replacing
        // the data.
        row(activity, 1).performClick()
        val warning = ShadowDialog.getLatestDialog()
        assertTrue(warning.isShowing)
        warning.findViewById<Button>(R.id.continue_btn).performClick()
        runStartedDownload()

        waitFor { activity.isFinishing }
        assertEquals(2, PreferenceSettings.SELECTED_CATALOG.get(app))
        // Culture 1's products are replaced by the new catalog's single product, not merged with
        // the three from before.
        assertEquals(listOf("Rustguard"), TestData.db().query.getProductsByCultureId(1).map { it.name })
    }
}
