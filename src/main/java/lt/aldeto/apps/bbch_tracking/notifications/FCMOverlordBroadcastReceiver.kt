/*
 * Intercepts cloud-message broadcasts and shows them through NotificationHandler; abortBroadcast
 * runs for every action, so an ordered broadcast stops at this receiver.
 */
package lt.aldeto.apps.bbch_tracking.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage

class FCMOverlordBroadcastReceiver : BroadcastReceiver() {

    private val ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE"

    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action == ACTION_RECEIVE)
            NotificationHandler(context!!).onMessageReceived(RemoteMessage(intent.extras))
        abortBroadcast()
    }

}
