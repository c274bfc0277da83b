package lt.aldeto.apps.bbch_tracking.notifications

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Messaging service that gets triggered on
 * notification arrives
 */

class MessagingService : FirebaseMessagingService() {

    /**
     * Only defers to the base class; the token is not stored here.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    /**
     * A message that reaches this service is shown the same way as one that
     * FCMOverlordBroadcastReceiver takes.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        NotificationHandler(this).onMessageReceived(remoteMessage)
    }

}
