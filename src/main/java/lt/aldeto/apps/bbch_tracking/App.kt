/*
 * Sets up process-wide services in onCreate, which runs once per process start, before any
 * activity. It prepares the local database, the remote config values, the rating and feedback
 * prompts, Firebase messaging, a daily reminder and the toast success colour. FireConfigs.init
 * runs before both ConfBuilder chains because their thresholds, triggers and question texts come
 * from FireConfigs getters. Each prompt gets a reaction callback that posts the collected Bundle
 * and BuildConfig.VERSION_NAME through that library's own ApiClient.
 */
package lt.aldeto.apps.bbch_tracking

import android.content.Context
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.multidex.MultiDexApplication

import com.aldeto.feedme.FeedMe
import com.aldeto.feedme.dialogs.FeedBackDialogFragment
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

import es.dmoral.toasty.Toasty

import lt.aldeto.apps.bbch_tracking.data.database.MainLocalDbInit
import lt.aldeto.apps.bbch_tracking.notifications.AlarmReceiver
import lt.aldeto.apps.bbch_tracking.notifications.NotificationScheduler
import lt.aldeto.apps.bbch_tracking.utils.FireConfigs
import lt.bratero.ratemeplease.RateMePls
import lt.bratero.ratemeplease.RateMePlsKotlin
import lt.bratero.ratemeplease.api.ApiClient
import lt.bratero.ratemeplease.dialogs.RateMeDialogFragment
import lt.bratero.ratemeplease.java_interfaces.OnReactionInterface

class App : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()

        MainLocalDbInit().initRealmDatabase(this)

        FireConfigs.init()

        val rateMePls: RateMePlsKotlin = RateMePls.getInstance()
        // System.getProperty returns the second argument when the property is unset, so the
        // built-in endpoint is used unless bbch.ratingApiUrl is defined.
        val conf = RateMePls.ConfBuilder()
            .setEnabled(true)
            .setApiUrl(System.getProperty("bbch.ratingApiUrl", "https://rate-me.example/"))
            .setAccentColor(ContextCompat.getColor(this, R.color.colorAccent))
            .setRatingThreshold(FireConfigs.getRateMeRatingThreshol())
            .setTriggerOpenCount(FireConfigs.getRateMeTriggerOpenCount())
            .setTriggerTimeInHours(FireConfigs.getRateMeTriggerInHours())
            .setTriggerEventCount(FireConfigs.getRateMeTriggerEventCount())
            .build()

        rateMePls.init(this, conf, object : OnReactionInterface {
            override fun onRatingReaction(context: Context, reaction: RateMeDialogFragment.REACTION, data: Bundle?) {
                // Only the feedback button's reaction is posted. Other rating reactions and the
                // empty Facebook and Twitter callbacks do nothing.
                if (reaction == RateMeDialogFragment.REACTION.FEEDBACK_BUTTON) {
                    val client = ApiClient()
                    // Posts with this@App, the application context, rather than the context passed
                    // to the callback.
                    client.postReview(this@App, data!!, BuildConfig.VERSION_NAME)
                }
            }

            override fun onFacebookReaction(
                context: Context,
                reaction: lt.bratero.ratemeplease.FacebookDialogFragment.REACTION,
                bundle: Bundle?
            ) {

            }

            override fun onTwitterReaction(
                context: Context,
                reaction: lt.bratero.ratemeplease.TwitterDialogFragment.REACTION,
                bundle: Bundle?
            ) {

            }
        })

        val feedMeMain = FeedMe.getInstance()

        // Unlike the rating prompt, which is always enabled, this prompt is switched on or off by
        // FireConfigs.isFeedMeEnabled. Its endpoint follows the same system-property rule, with
        // FeedMe.API_URL as the fallback.
        val feedMeConf = FeedMe.ConfBuilder()
            .setEnabled(FireConfigs.isFeedMeEnabled())
            .setApiUrl(System.getProperty("bbch.feedbackApiUrl", FeedMe.API_URL))
            .setAccentColor(ContextCompat.getColor(this, R.color.colorAccent))
            .setTriggerOpenCount(FireConfigs.getFeedMeTriggerOpenCount())
            .setTriggerTimeInHours(FireConfigs.getFeedMeTriggerTimeInHours())
            .setQuestionTitle(FireConfigs.getFeedMeQuestionTitle())
            .setQuestion(FireConfigs.getFeedMeQuestion())
            .setQuestionNumber(FireConfigs.getFeedMeQuestionNumber())
            .build()

        feedMeMain.init(this, feedMeConf, object : com.aldeto.feedme.java_interfaces.OnReactionInterface {
            // Every feedback reaction is posted, whatever its type, using the callback's context.
            override fun onFeedBackReaction(context: Context, reaction: FeedBackDialogFragment.REACTION, bundle: Bundle?) {
                val client = com.aldeto.feedme.api.ApiClient()
                client.postFeedBack(context, bundle!!, BuildConfig.VERSION_NAME)
            }
        })

        // Firebase's init provider does this on a device; where no provider ran, this starts the
        // default app, and elsewhere it returns the one that exists.
        FirebaseApp.initializeApp(this)
        // Subscribes this install to the "testing" topic, so messages sent to that topic reach the
        // device.
        FirebaseMessaging.getInstance().subscribeToTopic("testing")

        // The daily reminder of upcoming work; AlarmReceiver sets it again after a reboot.
        NotificationScheduler.setReminder(this, AlarmReceiver::class.java, 0, 1)

        // Only the success colour changes. apply() commits it to the library's shared config,
        // which later toasts use.
        Toasty.Config.getInstance()
            .setSuccessColor(ContextCompat.getColor(this, R.color.colorPrimary)).apply();
    }
}
