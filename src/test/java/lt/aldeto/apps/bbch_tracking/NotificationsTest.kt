/*
 * Checks the daily alarm, the notification posted when a field's work falls due, and push messages
 * handled by both the broadcast receiver and the messaging service. Results are read from
 * Robolectric's shadow alarm and notification managers. Push messages are built as raw bundles
 * with Firebase notification keys and passed in the form the receiver and service take. Pending
 * intents are followed through their saved intents, and the details screen is built from that
 * intent to follow a notification to the screen it opens.
 */
package lt.aldeto.apps.bbch_tracking

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.firebase.messaging.RemoteMessage
import java.util.Calendar
import lt.aldeto.apps.bbch_tracking.notifications.AlarmReceiver
import lt.aldeto.apps.bbch_tracking.notifications.FCMOverlordBroadcastReceiver
import lt.aldeto.apps.bbch_tracking.notifications.MessagingService
import lt.aldeto.apps.bbch_tracking.notifications.NotificationDetailsActivity
import lt.aldeto.apps.bbch_tracking.ui.ActivityMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The daily reminder, push notifications and the notification details screen. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    /**
     * A getter, so each access gives the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every notification posted so far in this test, read from the shadow manager.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * single() fails unless exactly one alarm is scheduled, so a duplicate schedule would fail
     * here too.
     */
    private fun reminder() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.single()

    /**
     * Saves the catalog, one WHEAT plan with ALPHA, and a field dated daysAgo(days) on it; the
     * tests below differ only in that age.
     */
    private fun fieldSown(days: Int) {
        val db = TestData.saveCatalog()
        db.plan(1, TestData.WHEAT, TestData.ALPHA)
        db.query.createField("North", daysAgo(days), db.query.getGrowingPlanById(1)!!)
    }

    /**
     * Builds a push as a bundle with keys of the gcm.n. form, which RemoteMessage reads as the
     * notification part. The channel and content_url are added only when given.
     */
    private fun message(channel: String?, url: String?) = Bundle().apply {
        putString("gcm.n.e", "1"); putString("gcm.n.title", "Spraying season"); putString("gcm.n.body", "Check your fields")
        if (channel != null) putString("gcm.n.android_channel_id", channel)
        if (url != null) putString("content_url", url)
    }

    @Test
    fun theReminderIsSetDailyFromTheStartAndAgainAfterAReboot() {
        val next = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 1); set(Calendar.SECOND, 0); add(Calendar.DAY_OF_MONTH, 1) }
        // This test schedules nothing itself; the alarm already exists once the application has
        // started.
        assertEquals(AlarmManager.INTERVAL_DAY, reminder().interval)
        assertEquals(next.timeInMillis / 1000, reminder().triggerAtTime / 1000)

        (app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(reminder().operation)
        // After the alarm is cancelled, a boot broadcast must schedule the daily alarm again.
        AlarmReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(AlarmManager.INTERVAL_DAY, reminder().interval)
    }

    @Test
    fun anAlarmWithWorkDuePostsTheUpcomingWorkNotification() {
        // A field 25 days old has work due, unlike the 3-day-old one in the next test.
        fieldSown(25)
        // An intent aimed at the receiver itself plays the part of the alarm firing.
        AlarmReceiver().onReceive(app, Intent(app, AlarmReceiver::class.java))

        val notification = notifications.single()
        assertEquals("Upcoming work", shadowOf(notification).contentTitle)
        // Tapping the notification opens the main screen.
        assertEquals(ActivityMain::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun anAlarmWithNoWorkDuePostsNothing() {
        fieldSown(3)
        AlarmReceiver().onReceive(app, Intent(app, AlarmReceiver::class.java))
        assertTrue(notifications.isEmpty())
    }

    /**
     * A push with a channel and a link posts a notification whose action opens the link and whose
     * tap opens the details screen.
     */
    @Test
    fun aPushShowsANotificationWithItsLinkThatOpensTheDetails() {
        // The receiver is given the same action the push system uses for incoming messages.
        FCMOverlordBroadcastReceiver().onReceive(app, Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(message("important", "https://example.com/offer")))

        val notification = notifications.single()
        assertEquals("important", notification.channelId)
        assertEquals("Spraying season", notification.extras.getString(Notification.EXTRA_TITLE))
        // The first action opens the link from content_url.
        assertEquals("https://example.com/offer", shadowOf(notification.actions[0].actionIntent).savedIntent.dataString)
        val details = shadowOf(notification.contentIntent).savedIntent
        assertEquals(NotificationDetailsActivity::class.java.name, details.component!!.className)

        // The details screen is built from the notification's own intent.
        val activity = Robolectric.buildActivity(NotificationDetailsActivity::class.java, details).setup().get()
        assertEquals("Spraying season", activity.findViewById<Toolbar>(R.id.toolbar_actionbar).title)
        assertEquals("Check your fields", activity.findViewById<TextView>(R.id.text_notification_content).text)
        val button = activity.findViewById<Button>(R.id.button_notification_action)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        assertEquals("https://example.com/offer", shadowOf(activity).nextStartedActivity.dataString)
    }

    /**
     * Two pushes with different titles: each notification's intent must carry its own message, not
     * the last one received.
     */
    @Test
    fun eachPushNotificationOpensItsOwnMessage() {
        for (title in listOf("Frost tonight", "Rain ahead"))
            FCMOverlordBroadcastReceiver().onReceive(app, Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(message(null, null).apply { putString("gcm.n.title", title) }))

        for (notification in notifications) {
            // The message travels in the intent as a parcelable under remote_message.
            val message = shadowOf(notification.contentIntent).savedIntent.getParcelableExtra<RemoteMessage>("remote_message")!!
            assertEquals(notification.extras.getString(Notification.EXTRA_TITLE), message.notification!!.title)
        }
        // Both are posted, so the second did not replace the first.
        assertEquals(2, notifications.size)
    }

    /**
     * The service drops a message on a channel it does not know, and uses generic when no channel
     * is named.
     */
    @Test
    fun aPushOnAnUnknownChannelIsDropped() {
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(message("weather", null)))
        assertTrue(notifications.isEmpty())
        service.onMessageReceived(RemoteMessage(message(null, null)))
        assertEquals("generic", notifications.single().channelId)
    }

    /**
     * An empty bundle gives a message with no notification part, so the screen shows the empty
     * toast and finishes.
     */
    @Test
    fun theDetailsOfAMessageWithoutANotificationShowTheToastAndClose() {
        val intent = Intent(app, NotificationDetailsActivity::class.java).putExtra(NotificationDetailsActivity.EXTRA_REMOTE_MESSAGE, RemoteMessage(Bundle()))
        val activity = Robolectric.buildActivity(NotificationDetailsActivity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.notification_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
