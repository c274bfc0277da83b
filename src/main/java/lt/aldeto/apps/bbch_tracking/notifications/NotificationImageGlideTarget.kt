/*
 * Glide target that carries a notification's channel id and message, so the load callbacks can
 * hand them back along with the bitmap. Subclasses supply the ready and failure callbacks.
 * onLoadCleared does nothing because nothing here holds the bitmap to release.
 */
package lt.aldeto.apps.bbch_tracking.notifications

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.google.firebase.messaging.RemoteMessage

/**
 * Notification Image [CustomTarget] required to fulfill
 * specific contractual aspects of the [CustomTarget]
 */
abstract class NotificationImageGlideTarget : CustomTarget<Bitmap> {

    protected val remoteMessage: RemoteMessage
    protected val channelId: String

    constructor(channelId: String, remoteMessage: RemoteMessage) : super() {
        this.remoteMessage = remoteMessage
        this.channelId = channelId
    }

    constructor(channelId: String, remoteMessage: RemoteMessage, width: Int, height: Int) : super(width, height) {
        this.remoteMessage = remoteMessage
        this.channelId = channelId
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
