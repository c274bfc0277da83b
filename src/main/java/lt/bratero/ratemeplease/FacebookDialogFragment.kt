/*
 * Shows a dismissible Facebook follow-and-share dialog whose page title, share details and message
 * text come from the constructor or, on recreation, from Conf. Once the view exists, it creates a
 * FacebookProcessor and wires the follow, share and skip buttons to it. Each choice, and also a
 * cancel, is reported to RateMePlsKotlin.S.parentInterface when that is set. Activity results are
 * forwarded to the processor, which must already exist by then.
 */
package lt.bratero.ratemeplease

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import lt.bratero.ratemeplease.abs.AbsDialogFragment
import lt.bratero.ratemeplease.social.FacebookProcessor
import lt.bratero.ratemeplease.views.FacebookView

class FacebookDialogFragment(val pageId: String, val messageText: String, val shareDescription: String, val pageName: String): AbsDialogFragment() {

    /**
     * Assigned in onViewCreated; any earlier use, including an activity result that arrives first,
     * throws because the property is still uninitialized.
     */
    lateinit var facebookProcessor: FacebookProcessor

    /**
     * Reaction kinds passed to onFacebookReaction: one for each button, plus DISMISS for a cancel.
     */
    enum class REACTION{
        DISMISS,
        SKIP_BUTTON,
        LIKE_BUTTON,
        SHARE_BUTTON,
        MESSAGE_BUTTON
    }
    /**
     * The no-argument constructor, used for recreation, takes the texts from the configuration, as
     * init does.
     */
    constructor():this(Conf.ins.facebookPageId ?: "", Conf.ins.facebookMessageText ?: "", Conf.ins.facebookShareDescription ?: "", Conf.ins.facebookPageName ?: "")

    init {
        isDismissible = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        facebookProcessor.onActivityResult(requestCode, resultCode, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the fragment is not attached to an activity when the view is created.
        facebookProcessor = FacebookProcessor(lifecycleActivity!!)

        val root = FacebookView(requireContext()).apply {
             layoutParams = ViewGroup.LayoutParams(
                     ViewGroup.LayoutParams.MATCH_PARENT,
                     ViewGroup.LayoutParams.WRAP_CONTENT
             )

            findViewById<TextView>(R.id.pageTitle).text = pageName

            findViewById<LinearLayout>(R.id.followButton).setOnClickListener {
                facebookProcessor.sendMessage(messageText)
                RateMePlsKotlin.S.parentInterface?.onFacebookReaction(lifecycleActivity!!, REACTION.MESSAGE_BUTTON, null)
            }

            findViewById<LinearLayout>(R.id.shareButton).setOnClickListener {
                facebookProcessor.showShareDialog(pageId, pageName, null, shareDescription)
                RateMePlsKotlin.S.parentInterface?.onFacebookReaction(lifecycleActivity!!, REACTION.SHARE_BUTTON, null)
            }
            findViewById<Button>(R.id.skipButton).setOnClickListener {
                RateMePlsKotlin.S.parentInterface?.onFacebookReaction(lifecycleActivity!!, REACTION.SKIP_BUTTON, null)
                // dismiss does not trigger onCancel, so a skip reports SKIP_BUTTON and not
                // DISMISS.
                dismiss()
            }
        }

        setCurrentContent(root)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // Runs for cancels such as the back key, not for calls to dismiss.
        RateMePlsKotlin.S.parentInterface?.onFacebookReaction(lifecycleActivity!!, REACTION.DISMISS, null)
    }


}
