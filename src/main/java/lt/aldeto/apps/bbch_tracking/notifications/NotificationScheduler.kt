/*
 * Schedules a daily reminder alarm that broadcasts to a given receiver class, cancels it again,
 * and posts the reminder notification that opens a given activity class. setReminder first calls
 * cancelReminder, which disables the receiver and drops any pending alarm, then re-enables the
 * receiver and registers a fresh inexact daily alarm. The alarm broadcast, the notification's tap
 * intent and the notification itself all use DAILY_REMINDER_REQUEST_CODE. That shared code is how
 * cancelReminder finds the alarm, and why a new notification replaces the last one.
 * showNotification gets its channel id from handleChannelId.
 */
package lt.aldeto.apps.bbch_tracking.notifications

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MINUTE
import lt.aldeto.apps.bbch_tracking.R

object NotificationScheduler {

    val TAG = "NotificationScheduler"

    /**
     * Set reminder
     */
    fun setReminder(context: Context, cls: Class<*>, hour: Int, min: Int) {
        // Both calendars start at the current instant; calendar keeps today's date, and only its
        // hour, minute and second are replaced.
        val current = Calendar.getInstance()
        val calendar = Calendar.getInstance()
        calendar.set(HOUR_OF_DAY, hour)
        calendar.set(MINUTE, min)
        calendar.set(Calendar.SECOND, 0)

        // Must run before the enable below: cancelReminder disables the receiver, so calling it
        // afterwards would leave the receiver off.
        cancelReminder(context, cls)

        // if tries to set time before actuall time then add 1 day
        if (calendar.before(current)) {
            // Example: at 18:30 a request for 08:00 gives today at 08:00, which is past, so the
            // first alarm is tomorrow at 08:00.
            calendar.add(DAY_OF_MONTH, 1)
        }

        // A disabled receiver gets no broadcasts, so it is enabled for the alarm to reach it.
        val receiverComponentName = ComponentName(context, cls)
        context.packageManager.setComponentEnabledSetting(
            receiverComponentName,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )

        val intent = Intent(context, cls)
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            DAILY_REMINDER_REQUEST_CODE,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Delivery time may drift because the alarm is inexact; it first fires at calendar's time
        // and then repeats about every 24 hours, waking the device.
        manager.setInexactRepeating(
            AlarmManager.RTC_WAKEUP, calendar.timeInMillis,
            AlarmManager.INTERVAL_DAY, pendingIntent
        )
    }

    /**
     * Cancel reminder
     */
    fun cancelReminder(context: Context, cls: Class<*>) {
        val receiverComponentName = ComponentName(context, cls)
        context.packageManager.setComponentEnabledSetting(
            receiverComponentName,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )

        val intent = Intent(context, cls)
        // The same request code and an Intent for the same class match the PendingIntent made by
        // setReminder, so the cancel calls below hit that alarm.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            DAILY_REMINDER_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        manager.cancel(pendingIntent)
        pendingIntent.cancel()
    }

    /**
     * Build notification
     */
    fun showNotification(context: Context, cls: Class<*>, title: String, content: String) {
        val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val intent = Intent(context, cls)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // addParentStack puts the manifest-declared parents of cls under it, so Back from the
        // opened screen leads to its parent.
        val pendingIntent = TaskStackBuilder.create(context)
            .addParentStack(cls).addNextIntent(intent)
            .getPendingIntent(DAILY_REMINDER_REQUEST_CODE, PendingIntent.FLAG_UPDATE_CURRENT)
        val channelId = handleChannelId(context, "generic")
        if (channelId != null) {
            notificationManager.notify(
                DAILY_REMINDER_REQUEST_CODE,
                NotificationCompat.Builder(context, channelId)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setSound(uri)
                    .setSmallIcon(R.drawable.ic_done_green_24dp)
                    .setContentIntent(pendingIntent)
                    .build()
            )
        }
    }

    /**
     * Makes sure the notification channel exists and returns its id, or null for an unknown channel id.
     */
    fun handleChannelId(context: Context, channelId: String): String? {
        // Only an empty id, generic, important or promotions is accepted; any other id returns
        // null. Below Android 8.0 no channel is set up, and every accepted id, important included,
        // returns generic.
        if (TextUtils.isEmpty(channelId) || channelId == "generic" || channelId == "important" || channelId == "promotions") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!TextUtils.isEmpty(channelId) && channelId == "important") {
                    CloudMessagingUtils.validateCreated(
                        context,
                        channelId,
                        context.getString(R.string.notifications_channel_important),
                        NotificationManager.IMPORTANCE_HIGH
                    )
                    return "important"
                } else if (!TextUtils.isEmpty(channelId) && channelId == "promotions") {
                    CloudMessagingUtils.validateCreated(
                        context, channelId,
                        context.getString(R.string.notifications_channel_promotions),
                        NotificationManager.IMPORTANCE_LOW
                    )
                    return "promotions"
                } else {
                    CloudMessagingUtils.validateCreated(
                        context,
                        "generic",
                        context.getString(R.string.notifications_channel_generic),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                }
            }
            return "generic"
        }
        return null
    }

    val DAILY_REMINDER_REQUEST_CODE = 100
}
