/*
 * Sends the user to Twitter through ACTION_VIEW intents started from the given context. One intent
 * opens the profile URL, TWITTER_BASE plus appId. The other opens a tweet-compose URL with the
 * message and that profile URL as query parameters. Handlers are looked up so the Twitter app can
 * be chosen over other apps.
 */
package lt.bratero.ratemeplease.social

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri

import java.net.URLEncoder

import lt.bratero.ratemeplease.Const

class TwitterProcessor(var context: Context) {
    val TAG = "TwitterProcessor"

    val TWITTER_TWEET_REQUEST = 234


    enum class REACTION {
        DISMISS,
        CANCEL_BUTTON,
        FOLLOW_BUTTON,
        TWEET_BUTTON
    }

    fun openProfileIntent(appId: String) {
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(Const.TWITTER_BASE + appId))
        context.startActivity(i)
    }

    fun sendTweetIntent(tweetMessage: String, appId: String) {
        // Both values are URL-encoded as UTF-8 so spaces and '&' cannot break the query, e.g. "Hi
        // & bye" becomes "Hi+%26+bye".
        val text = String.format(Const.TWITTER_BASE + "intent/tweet?text=%s&url=%s",
            URLEncoder.encode(tweetMessage, "UTF-8"),
            URLEncoder.encode(Const.TWITTER_BASE + appId, "UTF-8"))
        val tweetIntent = Intent(Intent.ACTION_VIEW, Uri.parse(text))
        val activitiesList: List<ResolveInfo> = context.packageManager.queryIntentActivities(tweetIntent, 0)

        // Prefer the official Twitter app when it can handle the intent
        for (resInfo in activitiesList) {
            val packageName = resInfo.activityInfo.packageName
            // If several packages match, the last one in the list wins. If none match, no package
            // is set and the system picks the handler.
            if (packageName.toLowerCase().startsWith("com.twitter")) {
                tweetIntent.setPackage(resInfo.activityInfo.packageName)
            }
        }

        context.startActivity(tweetIntent)
    }
}
