/*
 * Drives the apps promo dialog through a real ActivityMain under Robolectric and checks which apps
 * it lists, what its buttons open and which counters it keeps. Tests put remote config values into
 * FirebaseRemoteConfig.SERVER_VALUES before mainScreen builds a screen. They seed or read the
 * promo counters directly in the library's preferences file. The last two tests build AppsPromo by
 * hand instead of through remote config.
 */
package lt.aldeto.apps.bbch_tracking

import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView
import java.io.File
import lt.aldeto.apps.bbch_tracking.ui.ActivityMain
import lt.aldeto.apps.bbch_tracking.utils.FireConfigs
import lt.aldeto.libraries.apps_promo.AppPromoDialog
import lt.aldeto.libraries.apps_promo.AppsPromo
import lt.aldeto.libraries.apps_promo.AppsPromoDialog
import lt.aldeto.libraries.apps_promo.models.AppPromoModel
import lt.aldeto.libraries.apps_promo.parent_interfaces.Callbacks
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The promotion of other apps as ActivityMain shows it after the remote config refresh. */
@RunWith(RobolectricTestRunner::class)
class PromoTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Seeds and reads the promo library's counters under the keys open_count, opened_times,
     * campaign_id and last_shown_time.
     */
    private val prefs get() = app.getSharedPreferences("lt.aldeto.libraries.apps-promo", Context.MODE_PRIVATE)

    /**
     * Runs after each test so that campaign values one test puts in the shared map do not reach
     * the next test's screen.
     */
    @After
    fun clearServer() = FirebaseRemoteConfig.SERVER_VALUES.clear()

    private lateinit var controller: ActivityController<ActivityMain>

    /**
     * Selects catalog 1 first, then creates, starts and resumes the screen with setup(). It drains
     * the main looper so that work posted during start-up has run before the caller looks for the
     * dialog.
     */
    private fun mainScreen(): ActivityMain {
        PreferenceSettings.SELECTED_CATALOG.set(app, 1)
        controller = Robolectric.buildActivity(ActivityMain::class.java).setup()
        ShadowLooper.idleMainLooper()
        return controller.get()
    }

    private fun ActivityMain.promo() = supportFragmentManager.findFragmentByTag("AppsPromoDialog") as DialogFragment?

    @Test
    fun thePromoWaitsForItsOpenCountAndThenListsTheAppsNotInstalled() {
        // The first screen shows no promo; the second one below is expected to, so the open count
        // carries over from one screen instance to the next.
        assertNull(mainScreen().promo())

        // The installed package is expected to drop out of the list, which the test then counts as
        // 5 rows.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "lt.aldeto.apps.agrocalculator" })
        val activity = mainScreen()
        val items = activity.promo()!!.view!!.findViewById<LinearLayout>(R.id.addsLayout)
        assertEquals(5, items.childCount)
        assertEquals("Field Navigator", items.getChildAt(0).findViewById<TextView>(R.id.appNameTextView).text)
        assertEquals("Soil Sampler", items.getChildAt(2).findViewById<TextView>(R.id.appNameTextView).text)
        items.getChildAt(0).performClick()
        assertEquals("market://details?id=lt.bratero.farmisfieldnavigator.free", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun theShowCountStopsThePromoUntilANewCampaign() {
        // With opened_times equal to campaign_id 96, the promo stays hidden. A new id 97 with
        // trigger 0 shows it, and opened_times restarts at 1 for that campaign.
        prefs.edit().putInt("open_count", 5).putInt("opened_times", 96).putInt("campaign_id", 96).commit()
        assertNull(mainScreen().promo())

        FirebaseRemoteConfig.SERVER_VALUES["PromoCampaignId"] = "97"
        FirebaseRemoteConfig.SERVER_VALUES["PromoTriggerOpenCount"] = "0"
        assertTrue(mainScreen().promo() != null)
        assertEquals(97, FireConfigs.getPromoCampaignId())
        assertEquals(1, prefs.getInt("opened_times", 0))
    }

    /**
     * The 40x20 PNG in the cache directory is passed by file URI, so the image loads from disk.
     * Pairs in values are added last and replace defaults with the same key, because Map plus
     * keeps the right-hand value.
     */
    private fun singleAppCampaign(vararg values: Pair<String, String>): Pair<ActivityMain, View> {
        val image = File(app.cacheDir, "promo.png")
        image.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        FirebaseRemoteConfig.SERVER_VALUES.putAll(mapOf("PromoIsSingleAppCampaign" to "true", "PromoMainImageUrl" to image.toURI().toString(),
            "PromoAppTitle" to "Soil Sampler", "PromoTriggerOpenCount" to "0") + values)
        val activity = mainScreen()
        // The dialog's view appears only after work is posted back to the main looper, so waitFor
        // keeps idling it. The extra idle then runs whatever view creation posted in turn.
        waitFor { activity.promo() != null && activity.promo()!!.view != null }
        ShadowLooper.idleMainLooper()
        return activity to activity.promo()!!.view!!
    }

    @Test
    fun aSingleAppVideoCampaignShowsItsImageButtonsAndPlayer() {
        val (activity, view) = singleAppCampaign("PromoIsVideoCampaign" to "true", "PromoAppPackageName" to "com.noframe.farmissoilsamples", "PromoVideoId" to "abc123")

        assertEquals("Soil Sampler", view.findViewById<TextView>(R.id.appTitleTextView).text)
        assertEquals(View.VISIBLE, view.findViewById<YouTubePlayerView>(R.id.youtube_player_view).visibility)
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.appImageView).visibility)
        view.findViewById<Button>(R.id.installButton).performClick()
        assertEquals("market://details?id=com.noframe.farmissoilsamples", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun aSingleAppCampaignOfTypeOneOpensItsAddressAndTryLaterCloses() {
        // Declared var so that the second campaign's screen can replace activity. With dialog type
        // 1 the package name field holds an address, which the install button opens as it stands.
        var (activity, view) = singleAppCampaign("PromoDialogType" to "1", "PromoAppPackageName" to "https://example.com/soil")
        assertEquals(View.GONE, view.findViewById<View>(R.id.youtube_player_view).visibility)
        view.findViewById<Button>(R.id.installButton).performClick()
        assertEquals("https://example.com/soil", shadowOf(activity).nextStartedActivity.dataString)

        // Zeroing last_shown_time puts the earlier showing far in the past before the second
        // campaign is built.
        prefs.edit().putLong("last_shown_time", 0).commit()
        activity = singleAppCampaign("PromoDialogType" to "0").first
        activity.promo()!!.view!!.findViewById<Button>(R.id.tryLaterButton).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.promo() == null || !activity.promo()!!.isAdded)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aSingleAppDialogRebuiltAfterARotationClosesItself() {
        singleAppCampaign()
        // recreate() destroys the screen and builds a new one that restores the saved fragments.
        // The restored dialog is expected to dismiss itself, so a missing fragment and one no
        // longer added both pass.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        val promo = controller.get().promo()
        assertTrue(promo == null || !promo.isAdded)
    }

    private val apps get() = listOf(AppPromoModel("Agrobase", "Catalog", "lt.aldeto.apps.farmiscatalog", app.getDrawable(R.mipmap.agro_logo)!!))

    private fun listPromo(activity: ActivityMain) = AppsPromo(activity, "Apps", 0, false, false, "", "", "", "", "", 0, 0, "", 1, 1, 0, "", "")

    @Test
    fun theListDialogIsAddedAfterTheScreenSavedItsState() {
        // After saveInstanceState, a plain fragment commit would throw IllegalStateException. show
        // is expected to still add the dialog and return true.
        val controller = Robolectric.buildActivity(ActivityMain::class.java).setup().pause().stop().saveInstanceState(android.os.Bundle())
        assertTrue(listPromo(controller.get()).show(apps, false, object : Callbacks {
            override fun onAppOpened(appName: String) {}
            override fun onShow() {}
            override fun onDismiss(reason: Int) {}
        }))
    }

    @Test
    fun theListDialogReportsHowLongItStayedOpen() {
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        val levels = mutableListOf<Int>()
        val callbacks = object : Callbacks {
            override fun onAppOpened(appName: String) {}
            override fun onShow() {}
            override fun onDismiss(reason: Int) { levels.add(reason) }
        }
        listPromo(activity).show(apps, false, callbacks)
        ShadowLooper.idleMainLooper()
        // Real time passes while the looper stands still. A dialog open for just over a second is
        // expected to report dismiss reason 1.
        Thread.sleep(1100)
        (activity.supportFragmentManager.findFragmentByTag("AppsPromoDialog") as AppsPromoDialog).dismiss()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(1), levels)
    }
}
