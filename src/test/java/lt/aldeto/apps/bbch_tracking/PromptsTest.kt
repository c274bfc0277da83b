/*
 * Checks the rating prompt, the feedback prompt and the social follow dialogs as ActivityMain
 * shows them, and what they post to a local API server. The server starts once for the class, and
 * its URL goes into the bbch.ratingApiUrl and bbch.feedbackApiUrl system properties; tests read
 * what arrived through ratings() and feedbacks(). Before each test the promo trigger is raised to
 * keep the promo dialog away, and each test seeds the prompts' open counters in their preference
 * files before mainScreen builds a screen. Tests that register social networks clear
 * Networks.AVAILABLE in a finally block.
 */
package lt.aldeto.apps.bbch_tracking

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.widget.TextView
import com.aldeto.feedme.dialogs.FeedBackDialogFragment
import com.google.android.material.snackbar.Snackbar
import lt.bratero.ratemeplease.FacebookDialogFragment
import lt.bratero.ratemeplease.RateMePls
import lt.bratero.ratemeplease.TwitterDialogFragment
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import androidx.fragment.app.DialogFragment
import com.aldeto.feedme.FeedMe
import com.aldeto.feedme.FeedMeMain
import com.google.android.material.textfield.TextInputLayout
import localapi.LocalApiServer
import lt.aldeto.apps.bbch_tracking.ui.ActivityMain
import lt.bratero.ratemeplease.dialogs.RateMeDialogFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import lt.bratero.ratemeplease.social.FacebookProcessor

/** The rating (ratemeplease) and feedback (feedme) prompts as ActivityMain shows them, posting to the local API server. */
@RunWith(RobolectricTestRunner::class)
class PromptsTest {
    companion object {
        lateinit var server: LocalApiServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // Runs once for the class, so all tests share one server and its lists of received
            // posts.
            server = serve("bbch.ratingApiUrl", "bbch.feedbackApiUrl")
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            // Stops the server and clears both properties that serve set.
            server.stopServing("bbch.ratingApiUrl", "bbch.feedbackApiUrl")
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun noPromo() {
        // A trigger of 100 opens keeps the promo dialog off the screens these tests build.
        FirebaseRemoteConfig.SERVER_VALUES["PromoTriggerOpenCount"] = "100"
    }

    @After
    fun clearServer() = FirebaseRemoteConfig.SERVER_VALUES.clear()

    /**
     * commit() writes synchronously, so the screen built next reads the new count.
     */
    private fun opens(prefs: String, key: String, count: Int) =
        app.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putInt(key, count).commit()

    /**
     * Selects catalog 1, builds a resumed screen and drains the main looper so that dialogs shown
     * during start-up are already in the fragment manager.
     */
    private fun mainScreen(): ActivityMain {
        PreferenceSettings.SELECTED_CATALOG.set(app, 1)
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun ActivityMain.dialog(tag: String) = supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun rate(stars: Float): DialogFragment {
        // Seeded at 4, the start shows the rating dialog; at 2, as
        // theRatingPromptWaitsForItsTrigger checks, it does not.
        opens("rate_me_pls_shared_prefs", "open_count_trigger", 4)
        val dialog = mainScreen().dialog("dialog")!!
        assertTrue(dialog is RateMeDialogFragment)
        dialog.view!!.findViewById<RatingBar>(R.id.ratingBar).rating = stars
        // Advances the main looper clock by 400 ms so that tasks the rating change posts with a
        // delay of up to 400 ms have run.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS)
        return dialog
    }

    @Test
    fun theRatingPromptWaitsForItsTrigger() {
        opens("rate_me_pls_shared_prefs", "open_count_trigger", 2)
        assertNull(mainScreen().dialog("dialog"))
    }

    @Test
    fun aHighRatingLeadsToTheStorePage() {
        val dialog = rate(5f)
        dialog.view!!.findViewById<Button>(R.id.followButton).performClick()
        val store = shadowOf(app).nextStartedActivity
        // Five stars lead to an intent whose data carries the app's own package, and the dialog
        // then closes.
        assertTrue(store.data.toString().contains("lt.aldeto.apps.bbch_tracking"))
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun aLowRatingAsksWhatWentWrongAndPostsTheReview() {
        val dialog = rate(2f)
        val view = dialog.view!!
        view.findViewById<EditText>(R.id.editText).setText("too short")
        view.findViewById<Button>(R.id.followButton).performClick()
        // Text this short is rejected with an error on the field.
        assertNotNull(view.findViewById<EditText>(R.id.editText).error)

        view.findViewById<EditText>(R.id.editText).setText("The stage list is hard to read")
        view.findViewById<EditText>(R.id.emailInputText).setText("farmer@example.com")
        view.findViewById<Button>(R.id.followButton).performClick()

        // The review is posted asynchronously, so waitFor idles the looper until the server has
        // the text. The newest entry is then checked for the email and for the rating, sent as the
        // number 2.0.
        waitFor { server.ratings().any { it.contains("The stage list is hard to read") } }
        val review = server.ratings().last()
        assertTrue(review.contains("farmer@example.com"))
        assertTrue(review.contains("\"rating\":2.0"))
    }

    @Test
    fun theFeedbackPromptRejectsAnEmptyAnswerAndPostsAnAnswer() {
        // FeedMe is switched on by remote config; App's own reaction handler posts what it reports.
        val appHandler = FeedMeMain.S.parentInterface!!
        // Reuses the handler the app registered, so the app's own code reports the answer. The API
        // URL points at the local server, and one open is enough to trigger.
        FeedMe.getInstance().init(app, FeedMe.ConfBuilder().setEnabled(true).setApiUrl(server.url())
            .setTriggerOpenCount(1).setTriggerTimeInHours(60f).setQuestionTitle("Help us").setQuestion("What is missing?").setQuestionNumber(0).build(), appHandler)
        // A rating counter of 0 keeps the rating prompt from showing, while the feedback counter
        // of 5 is past the trigger of 1.
        opens("rate_me_pls_shared_prefs", "open_count_trigger", 0)
        opens("feed_me_pls_shared_prefs", "feed_me_open_count_trigger", 5)

        val activity = mainScreen()
        val view = activity.dialog("FeedBackDialog")!!.view!!
        view.findViewById<Button>(R.id.followButton).performClick()
        // An empty answer is refused with the app's dialog_answer_error text on the input layout.
        assertEquals(app.getString(R.string.dialog_answer_error), view.findViewById<TextInputLayout>(R.id.feedbackTextView).error)

        view.findViewById<EditText>(R.id.editText).setText("A rain forecast")
        view.findViewById<Button>(R.id.followButton).performClick()
        waitFor { server.feedbacks().any { it.contains("A rain forecast") } }
        ShadowLooper.idleMainLooper()
        assertNull(activity.dialog("FeedBackDialog"))
    }

    private fun installed(vararg packages: String) = packages.forEach { name ->
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name; applicationInfo = ApplicationInfo().apply { packageName = name } })
    }

    /**
     * Replaces the rating library's configuration and records each reaction as its kind and enum
     * name, such as rating DISMISS, for comparison with the expected lists.
     */
    private fun recordRatings(conf: lt.bratero.ratemeplease.Conf, reactions: MutableList<String>) =
        RateMePls.getInstance().init(app, conf, object : lt.bratero.ratemeplease.java_interfaces.OnReactionInterface {
            override fun onRatingReaction(context: Context, reaction: RateMeDialogFragment.REACTION, metadata: Bundle?) { reactions.add("rating " + reaction) }
            override fun onFacebookReaction(context: Context, reaction: FacebookDialogFragment.REACTION, metadata: Bundle?) { reactions.add("facebook " + reaction) }
            override fun onTwitterReaction(context: Context, reaction: TwitterDialogFragment.REACTION, metadata: Bundle?) { reactions.add("twitter " + reaction) }
        })

    @Test
    fun eachStartCountsAnOpenForBothPrompts() {
        // No screen is built in this test, yet both counters already read 1, so an open is counted
        // before any ActivityMain exists.
        assertEquals(1, app.getSharedPreferences("rate_me_pls_shared_prefs", Context.MODE_PRIVATE).getInt("open_count_trigger", 0))
        assertEquals(1, app.getSharedPreferences("feed_me_pls_shared_prefs", Context.MODE_PRIVATE).getInt("feed_me_open_count_trigger", 0))
    }

    @Test
    fun skippingOrCancellingTheRatingReportsDismiss() {
        val reactions = mutableListOf<String>()
        // With threshold 3, two stars followed by skip give the first DISMISS.
        recordRatings(RateMePls.ConfBuilder().setRatingThreshold(3f).build(), reactions)
        rate(2f).view!!.findViewById<Button>(R.id.skipButton).performClick()
        opens("rate_me_pls_shared_prefs", "open_count_trigger", 4)
        // The second start is seeded like the first, with the counter back at 4 and no stored
        // rating.
        app.getSharedPreferences("rate_me_pls_shared_prefs", Context.MODE_PRIVATE).edit().remove("rating").commit()
        val activity = mainScreen()
        // Cancelling the platform dialog, as back does, is expected to report DISMISS as well,
        // which makes two.
        activity.dialog("dialog")!!.dialog!!.cancel()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("rating DISMISS", "rating DISMISS"), reactions)
    }

    @Test
    fun theFeedbackDialogOpensOnDemandOrFromTheSnackbarAndReportsDismiss() {
        val reactions = mutableListOf<FeedBackDialogFragment.REACTION>()
        FeedMe.getInstance().init(app, FeedMe.ConfBuilder().setEnabled(true).setQuestion("What is missing?").build(),
            object : com.aldeto.feedme.java_interfaces.OnReactionInterface {
                override fun onFeedBackReaction(context: Context, reaction: FeedBackDialogFragment.REACTION, bundle: Bundle?) { reactions.add(reaction) }
            })
        val activity = mainScreen()
        // Raised only after the screen is built, so it is showSnackBarIfTriggered that meets the
        // count of 5.
        opens("feed_me_pls_shared_prefs", "feed_me_open_count_trigger", 5)
        // LENGTH_INDEFINITE keeps the snackbar up until its action is clicked.
        FeedMe.getInstance().showSnackBarIfTriggered(activity, activity.findViewById(R.id.container), Snackbar.LENGTH_INDEFINITE)
        ShadowLooper.idleMainLooper()
        // snackbar_action is Material's id for the snackbar's action button.
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        ShadowLooper.idleMainLooper()
        activity.dialog("FeedBackDialog")!!.dialog!!.cancel()
        ShadowLooper.idleMainLooper()
        assertNull(activity.dialog("FeedBackDialog"))

        // show opens the dialog again on demand, and skip then reports the second DISMISS, after
        // the one from cancelling.
        FeedMe.getInstance().show(activity)
        ShadowLooper.idleMainLooper()
        activity.dialog("FeedBackDialog")!!.view!!.findViewById<Button>(R.id.skipButton).performClick()
        assertEquals(listOf(FeedBackDialogFragment.REACTION.DISMISS, FeedBackDialogFragment.REACTION.DISMISS), reactions)
    }

    private fun socialNetworksRated(reactions: MutableList<String>) {
        // A stored rating of 5 is above the threshold of 3. With the three packages installed, the
        // tests expect the Facebook dialog on one qualifying start and the Twitter dialog on the
        // next.
        recordRatings(RateMePls.ConfBuilder().setRatingThreshold(3f).setFacebookPageId("farmpage").setFacebookPageName("Farm page")
            .setFacebookShareDescription("Crop stages").setFacebookMessageText("Hello").setTwitterPageId("farmtweets")
            .setTwitterShortHashTag("farming").setTwitterTweetMessage("Try this app").build(), reactions)
        installed("com.facebook.katana", "com.facebook.orca", "com.twitter.android")
        app.getSharedPreferences("rate_me_pls_shared_prefs", Context.MODE_PRIVATE).edit().putFloat("rating", 5f).commit()
        // The host app starts the Facebook SDK with its own app id, as its manifest would.
        com.facebook.FacebookSdk.setApplicationId("1")
        @Suppress("DEPRECATION") com.facebook.FacebookSdk.sdkInitialize(app)
    }

    @Test
    fun theSocialDialogsKeepTheirPagesWhenTheScreenIsRebuiltAndLetGoOfTheOldScreen() {
        socialNetworksRated(mutableListOf())
        PreferenceSettings.SELECTED_CATALOG.set(app, 1)
        try {
            // The loop expects Facebook's page name on the first rebuilt screen and the Twitter
            // handle on the second.
            for (title in listOf("Farm page", "@farmtweets")) {
                opens("rate_me_pls_shared_prefs", "open_count_trigger", 4)
                val controller = Robolectric.buildActivity(ActivityMain::class.java).setup()
                ShadowLooper.idleMainLooper()
                // recreate() destroys the screen and builds a new one, and the restored dialog
                // must still show its page title.
                controller.recreate()
                ShadowLooper.idleMainLooper()
                assertEquals(title, controller.get().dialog("dialog")!!.view!!.findViewById<TextView>(R.id.pageTitle).text)
                // Reads the application's private list of lifecycle callbacks by reflection. After
                // the rebuild exactly one FacebookProcessor must be registered, not one for each
                // screen built.
                assertEquals(1, ReflectionHelpers.getField<List<Any>>(app, "mActivityLifecycleCallbacks").count { it is FacebookProcessor })
            }
        } finally {
            // Clears the networks registered above so that later tests start with none.
            lt.bratero.ratemeplease.Networks.AVAILABLE.clear()
        }
    }

    @Test
    fun forcingADialogReplacesTheOneShowingOrKeepsItWhenItIsTheSame() {
        val activity = mainScreen()
        val network = lt.bratero.ratemeplease.Networks.PlayStoreNetwork()
        // Forcing the same network object twice leaves a single dialog fragment, its own. A
        // different PlayStoreNetwork instance, though of the same class, replaces it.
        RateMePls.getInstance().showForced(activity, network)
        ShadowLooper.idleMainLooper()
        RateMePls.getInstance().showForced(activity, network)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(network.dialog), activity.supportFragmentManager.fragments.filter { it.tag == "dialog" })
        val other = lt.bratero.ratemeplease.Networks.PlayStoreNetwork()
        RateMePls.getInstance().showForced(activity, other)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(other.dialog), activity.supportFragmentManager.fragments.filter { it.tag == "dialog" })
    }

    @Test
    fun afterAGoodRatingTheFacebookAndTwitterDialogsOfferTheirActions() {
        val reactions = mutableListOf<String>()
        socialNetworksRated(reactions)
        try {
            opens("rate_me_pls_shared_prefs", "open_count_trigger", 4)
            var activity = mainScreen()
            val facebook = activity.dialog("dialog")!!.view!!
            facebook.findViewById<View>(R.id.followButton).performClick()
            // Follow on the Facebook dialog opens the com.facebook.orca package.
            assertEquals("com.facebook.orca", shadowOf(activity).nextStartedActivity.`package`)
            facebook.findViewById<View>(R.id.shareButton).performClick()

            opens("rate_me_pls_shared_prefs", "open_count_trigger", 4)
            activity = mainScreen()
            val twitter = activity.dialog("dialog")!!.view!!
            assertEquals("@farmtweets", twitter.findViewById<TextView>(R.id.pageTitle).text)
            twitter.findViewById<View>(R.id.tweetButton).performClick()
            // Spaces in the tweet text are encoded as plus signs in the intent address.
            assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.contains("intent/tweet?text=Try+this+app"))
            twitter.findViewById<View>(R.id.followButton).performClick()
            assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.endsWith("farmtweets"))
            // Each button press is reported once, in the order pressed.
            assertEquals(listOf("facebook MESSAGE_BUTTON", "facebook SHARE_BUTTON", "twitter TWEET_BUTTON", "twitter FOLLOW_BUTTON"), reactions)
        } finally {
            lt.bratero.ratemeplease.Networks.AVAILABLE.clear()
        }
    }
}
