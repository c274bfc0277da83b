/*
 * Helpers for push notifications: turn a content URL into a notification button that opens it,
 * take the button label from a string resource named in the message, and create a notification
 * channel on API 26+ only when it is missing.
 */
package lt.aldeto.apps.bbch_tracking.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import lt.aldeto.apps.bbch_tracking.R

object CloudMessagingUtils {

    fun constructActionFromUrl(
        context: Context,
        url: String,
        buttonTerm: String?
    ): NotificationCompat.Action? {
        // Any failure while building the action is printed and yields null, so the caller adds no
        // button.
        return try {
            NotificationCompat.Action(
                0,
                getButtonStringByTerm(context, buttonTerm),
                constructUrlOpeningIntent(url).let {
                    PendingIntent.getActivity(context, 0, it, 0)
                }
            )
        } catch (error: Throwable) {
            error.printStackTrace()
            null
        }
    }


    fun constructUrlOpeningIntent(url: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse(url))


    /**
     * Looks up a string resource by name; a null or unknown name gives id 0, getString then
     * throws, and the generic "more" label is used.
     */
    fun getButtonStringByTerm(context: Context, term: String?): String {
        return try {
            context.getString(
                context.resources.getIdentifier(
                    term,
                    "string",
                    context.packageName
                )
            )
        } catch (error: Throwable) {
            context.getString(R.string.more)
        }
    }


    @RequiresApi(Build.VERSION_CODES.O)
    fun validateCreated(
        context: Context,
        channelId: String,
        channelName: String,
        importance: Int
    ) {
        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        // Only a missing channel is created; an existing one is left as it is.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            val channel = NotificationChannel(channelId, channelName, importance)
            notificationManager.createNotificationChannel(channel)
        }
    }
}
