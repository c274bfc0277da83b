package lt.aldeto.apps.bbch_tracking

import android.content.Context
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
import org.junit.AfterClass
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

/** The rating (ratemeplease) and feedback (feedme) prompts as ActivityMain shows them, posting to the local API server. */
@RunWith(RobolectricTestRunner::class)
class PromptsTest {
    companion object {
        lateinit var server: LocalApiServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = LocalApiServer(0).start()
            System.setProperty("bbch.ratingApiUrl", server.url())
            System.setProperty("bbch.feedbackApiUrl", server.url())
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty("bbch.ratingApiUrl")
            System.clearProperty("bbch.feedbackApiUrl")
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun opens(prefs: String, key: String, count: Int) =
        app.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putInt(key, count).commit()

    private fun mainScreen(): ActivityMain {
        PreferenceSettings.SELECTED_CATALOG.set(app, 1)
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun ActivityMain.dialog(tag: String) = supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun rate(stars: Float): DialogFragment {
        opens("rate_me_pls_shared_prefs", "open_count_trigger", 4)
        val dialog = mainScreen().dialog("dialog")!!
        assertTrue(dialog is RateMeDialogFragment)
        dialog.view!!.findViewById<RatingBar>(R.id.ratingBar).rating = stars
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
        assertNotNull(view.findViewById<EditText>(R.id.editText).error)

        view.findViewById<EditText>(R.id.editText).setText("The stage list is hard to read")
        view.findViewById<EditText>(R.id.emailInputText).setText("farmer@example.com")
        view.findViewById<Button>(R.id.followButton).performClick()

        waitFor { server.ratings().any { it.contains("The stage list is hard to read") } }
        val review = server.ratings().last()
        assertTrue(review.contains("farmer@example.com"))
        assertTrue(review.contains("\"rating\":2.0"))
    }

    @Test
    fun theFeedbackPromptRejectsAnEmptyAnswerAndPostsAnAnswer() {
        // FeedMe is switched on by remote config; App's own reaction handler posts what it reports.
        val appHandler = FeedMeMain.S.parentInterface!!
        FeedMe.getInstance().init(app, FeedMe.ConfBuilder().setEnabled(true).setApiUrl(server.url())
            .setTriggerOpenCount(1).setTriggerTimeInHours(60f).setQuestionTitle("Help us").setQuestion("What is missing?").setQuestionNumber(0).build(), appHandler)
        opens("rate_me_pls_shared_prefs", "open_count_trigger", 0)
        opens("feed_me_pls_shared_prefs", "feed_me_open_count_trigger", 5)

        val activity = mainScreen()
        val view = activity.dialog("FeedBackDialog")!!.view!!
        view.findViewById<Button>(R.id.followButton).performClick()
        assertEquals(app.getString(R.string.dialog_answer_error), view.findViewById<TextInputLayout>(R.id.feedbackTextView).error)

        view.findViewById<EditText>(R.id.editText).setText("A rain forecast")
        view.findViewById<Button>(R.id.followButton).performClick()
        waitFor { server.feedbacks().any { it.contains("A rain forecast") } }
        ShadowLooper.idleMainLooper()
        assertNull(activity.dialog("FeedBackDialog"))
    }
}
