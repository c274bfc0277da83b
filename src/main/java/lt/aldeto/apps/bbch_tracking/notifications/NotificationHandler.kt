/*
 * Turns an incoming cloud message into a posted notification. onMessageReceived first asks
 * handleChannelId for a channel and drops a message that names an unknown one. With an image URL,
 * Glide loads a bitmap and showNotification runs from the load callback, with a null bitmap on
 * failure; otherwise it runs at once. showNotification adds a tap intent to
 * NotificationDetailsActivity, an optional link button and a picture or long-text style.
 */
package lt.aldeto.apps.bbch_tracking.notifications

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.RemoteMessage
import kotlin.random.Random
import lt.aldeto.apps.bbch_tracking.R

/**
 * Handler that actually handles notification routes and constructs noticatio
 * layout depending on different parameters coming from google cloud
 */
class NotificationHandler(val context: Context) {

    /**
     * Channel ids a message may name, and the data keys that hold the link button's URL and the
     * name of its label resource.
     */
    companion object {

        const val CHANNEL_ID_GENERIC = "generic"

        const val CHANNEL_ID_IMPORTANT = "important"

        const val CHANNEL_ID_PROMOTIONS = "promotions"

        const val EXTRA_CONTENT_URL = "content_url"

        const val EXTRA_BUTTON_TERM = "button_term_key"
    }

    fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The elvis branch runs only when the message has no notification part or no image URL,
        // because also returns its non-null receiver; with a URL the notification is shown later,
        // from the image callback.
        this.handleChannelId(remoteMessage)?.also { channelId ->
            remoteMessage.notification?.imageUrl?.also {
                loadImageUrlForRemoteMessage(channelId, remoteMessage, it.toString()) { image, cId, rMessage ->
                    this.showNotification(cId, image, rMessage)
                }
            } ?: this.showNotification(channelId, null, remoteMessage)
        }
    }

    /**
     * Show notification already processed
     */
    fun showNotification(
        channelId: String,
        imageBitmap: Bitmap?,
        remoteMessage: RemoteMessage
    ) {
        // Random id from 1 to 9998, also used as the id passed to notify.
        val notificationId = Random.nextInt(1, 9999)
        val intent = Intent(context, NotificationDetailsActivity::class.java)
        // The whole message goes to the details screen. The notification's id is its request
        // code, so each notification keeps its own extras.
        intent.putExtra("remote_message", remoteMessage)
        val pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val builder = NotificationCompat.Builder(context, channelId)
        val title = remoteMessage.notification?.title
        val body = remoteMessage.notification?.body

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            builder.setSmallIcon(R.mipmap.market_update_icon)
        } else {
            builder.setSmallIcon(R.mipmap.market_update_icon)
        }

        // A missing title or body becomes empty text instead of null.
        builder.setContentTitle(title.orEmpty())
            .setContentText(body.orEmpty())
            .setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
            .setContentIntent(pendingIntent)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        // Both values come from the message's data map; a button is added only for a non-empty
        // URL, and its label falls back to "more" when the term names no string.
        val url = remoteMessage.data[EXTRA_CONTENT_URL]
        val buttonTerm = remoteMessage.data[EXTRA_BUTTON_TERM]


        if (!TextUtils.isEmpty(url))
            CloudMessagingUtils.constructActionFromUrl(context, url!!, buttonTerm)?.also {
                builder.addAction(it)
            }

        // A loaded image shows as a big picture; otherwise the body shows as expandable long text.
        if (imageBitmap != null)
            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(imageBitmap))
        else
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(body))

        val notification = builder.build()
        // Auto-cancel removes the notification once the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL
        NotificationManagerCompat.from(context).notify(notificationId, notification)
    }

    /**
     * Check if notification is system available and returns string of it's name
     */
    fun handleChannelId(remoteMessage: RemoteMessage): String? {
        val channelId = remoteMessage.notification?.channelId.orEmpty()
        // Accepts an empty id or one of the three known ids, and returns null for anything else.
        // On API 26+ the matching channel is created if needed: "important" with high importance,
        // "promotions" with low, and an empty or "generic" id as "generic" with default
        // importance. Below API 26 every accepted id falls through to "generic": "promotions" on
        // API 24 returns "generic", and "news" returns null on any level.
        return if (TextUtils.isEmpty(channelId) || channelId == CHANNEL_ID_GENERIC || channelId == CHANNEL_ID_IMPORTANT || channelId == CHANNEL_ID_PROMOTIONS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!TextUtils.isEmpty(channelId) && channelId == CHANNEL_ID_IMPORTANT) {
                    CloudMessagingUtils.validateCreated(
                        context,
                        channelId,
                        context.getString(R.string.notifications_channel_important),
                        NotificationManager.IMPORTANCE_HIGH
                    )
                    return CHANNEL_ID_IMPORTANT
                } else if (!TextUtils.isEmpty(channelId) && channelId == CHANNEL_ID_PROMOTIONS) {
                    CloudMessagingUtils.validateCreated(
                        context,
                        channelId,
                        context.getString(R.string.notifications_channel_promotions),
                        NotificationManager.IMPORTANCE_LOW
                    )
                    return CHANNEL_ID_PROMOTIONS
                } else {
                    CloudMessagingUtils.validateCreated(
                        context,
                        CHANNEL_ID_GENERIC,
                        context.getString(R.string.notifications_channel_generic),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                }
            }
            CHANNEL_ID_GENERIC
        } else null
    }

    /**
     * Loads the notification image url and returns a callback with [Bitmap] or null bitmap
     * in case it failed to load the Image.
     */
    private fun loadImageUrlForRemoteMessage(
        channelID: String,
        message: RemoteMessage,
        imageUrl: String,
        onBitmapLoaded: (Bitmap?, channelID: String, RemoteMessage) -> Unit
    ) {
        // The target is built without a size, so Glide loads the image at its original size; both
        // callbacks forward the channel id and the message the target was built with.
        Glide.with(context).asBitmap().load(imageUrl).into(
            object : NotificationImageGlideTarget(channelID, message) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    onBitmapLoaded(null, channelId, remoteMessage)
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    onBitmapLoaded(resource, channelId, remoteMessage)
                }
            })
    }
}
