/*
 * Wraps Facebook SDK actions for one activity: sending text through Messenger, showing a page Like
 * dialog and a link Share dialog, and switching app event logging on and off as activities resume
 * and pause. Both dialogs register their callbacks on the one shared CallbackManager. The host
 * activity must forward its onActivityResult to this class's onActivityResult, or dialog results
 * never reach those callbacks. Lifecycle registration happens on construction and is undone when
 * the passed activity is destroyed.
 */
package lt.bratero.ratemeplease.social

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.appevents.AppEventsLogger
import com.facebook.share.Sharer
import com.facebook.share.internal.LikeContent
import com.facebook.share.internal.LikeDialog
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.LikeView
import com.facebook.share.widget.ShareDialog

import lt.bratero.ratemeplease.Conf
import lt.bratero.ratemeplease.Const
import lt.bratero.ratemeplease.utils.isPackageExists

class FacebookProcessor(internal var activity: Activity) : Application.ActivityLifecycleCallbacks {

    /**
     * These fire for every activity in the application and use the activity from the callback, not
     * the one held here, with the configured facebookPageId as the id argument.
     */
    override fun onActivityPaused(activity: Activity) { AppEventsLogger.deactivateApp(activity, Conf.ins.facebookPageId) }
    override fun onActivityResumed(activity: Activity) { AppEventsLogger.activateApp(activity, Conf.ins.facebookPageId) }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    /**
     * The identity check means only the destruction of the owning activity unregisters. Without it
     * the application would keep this processor, and through it the activity, alive after
     * destruction.
     */
    override fun onActivityDestroyed(activity: Activity) { if (activity === this.activity) activity.application.unregisterActivityLifecycleCallbacks(this) }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    init {
        // Registers on the whole application, so app events are activated and deactivated for
        // every activity, not just the one passed in, until that one is destroyed.
        activity.application.registerActivityLifecycleCallbacks(this)
    }

    val TAG = "FacebookProcessor"

    /**
     * Created once per processor and shared by both dialogs, so a single onActivityResult forward
     * serves Like and Share alike.
     */
    var mCallbackManager: CallbackManager = CallbackManager.Factory.create()

    /**
     * Sends the text only when the Messenger package is installed. Setting the package sends the
     * intent straight to Messenger with no app chooser.
     */
    fun sendMessage(messageText: String) {
        if (isPackageExists(activity, Const.MESSENGER_PACKAGE_NAME)) {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, messageText)
            intent.type = "text/plain"
            intent.setPackage(Const.MESSENGER_PACKAGE_NAME)
            activity.startActivity(intent)
        } else {
            Toast.makeText(activity, "Facebook Messenger isn't installed", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The object id is FACEBOOK_BASE followed by pageId. If neither the native dialog nor the web
     * fallback is available, nothing is shown and the user gets no message.
     */
    fun showLikeDialog(pageId: String) {
        val likeDialog = LikeDialog(activity)
        likeDialog.registerCallback(mCallbackManager, likeCallback)
        val content = LikeContent.Builder()
            .setObjectId(Const.FACEBOOK_BASE + pageId)
            .setObjectType(LikeView.ObjectType.PAGE.toString())
            .build()
        if (LikeDialog.canShowNativeDialog() || LikeDialog.canShowWebFallback())
            likeDialog.show(content)
    }

    /**
     * A null title, image or description is left unset on the builder. The image string is parsed
     * as a URI. If canShow returns false, the call does nothing.
     */
    fun showShareDialog(shareAppId: String, shareTitle: String?, shareImage: String?, shareDescription: String?) {
        val shareDialog = ShareDialog(activity)
        shareDialog.registerCallback(mCallbackManager, shareCallback)
        val content = ShareLinkContent.Builder()
            .setContentUrl(Uri.parse(Const.FACEBOOK_BASE + shareAppId))
        if (shareTitle != null) content.setContentTitle(shareTitle)
        if (shareImage != null) content.setImageUrl(Uri.parse(shareImage))
        if (shareDescription != null) content.setContentDescription(shareDescription)
        val mshareContent = content.build()
        if (shareDialog.canShow(mshareContent)) {
            shareDialog.show(mshareContent, ShareDialog.Mode.NATIVE)
        }
    }

    /**
     * On callback result of Activity
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Must be called from the host activity's onActivityResult so the shared CallbackManager
        // can route the result to the dialog callbacks.
        mCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Both callbacks only log the outcome, so callers get no share or like result back.
     */
    internal var shareCallback: FacebookCallback<Sharer.Result> = object : FacebookCallback<Sharer.Result> {
        override fun onCancel() {
            Log.i(TAG, "onCancel")
        }

        override fun onError(error: FacebookException) {
            Log.i(TAG, "onError ${error.toString()}")
        }

        override fun onSuccess(result: Sharer.Result) {
            Log.i(TAG, "onSuccess ${result.toString()}")
        }
    }

    internal var likeCallback: FacebookCallback<LikeDialog.Result> = object : FacebookCallback<LikeDialog.Result> {
        override fun onCancel() {
            Log.i(TAG, "LIKE onCancel")
        }

        override fun onError(error: FacebookException) {
            Log.i(TAG, "LIKE onError${error.toString()}")
        }

        override fun onSuccess(result: LikeDialog.Result) {
            Log.i(TAG, "LIKE onSuccess${result.toString()}")
        }
    }


}
