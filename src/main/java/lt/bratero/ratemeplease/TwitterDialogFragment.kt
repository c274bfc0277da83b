/*
 * Shows a Twitter prompt built from a TwitterView, with tweet, follow and skip buttons. Each
 * choice is reported to RateMePlsKotlin.parentInterface as a REACTION value. TwitterProcessor
 * fires the tweet and profile intents. The page id, hash tag and tweet text come from the
 * constructor or, on recreation, from Conf.ins.
 */
package lt.bratero.ratemeplease

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import lt.bratero.ratemeplease.abs.AbsDialogFragment
import lt.bratero.ratemeplease.social.TwitterProcessor
import lt.bratero.ratemeplease.views.TwitterView

class TwitterDialogFragment(val pageId: String, val hashTag: String, val tweetText: String) : AbsDialogFragment() {

    /**
     * The no-argument constructor, used for recreation, takes the texts from the configuration, as
     * init does.
     */
    constructor():this(Conf.ins.twitterPageId ?: "", Conf.ins.twitterHashTag ?: "", Conf.ins.twitterTweetMessage ?: "")

    enum class REACTION {
        DISMISS,
        SKIP_BUTTON,
        FOLLOW_BUTTON,
        TWEET_BUTTON
    }

    init {
        isDismissible = true
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no context, neither the view nor the processor can be built, so the dialog closes
        // itself. Any exception from dismiss here is ignored.
        if (context == null) {
            try {
                dismiss()
            } catch (e: Exception) {
            }
            return
        }
        val processor = TwitterProcessor(context!!)
        val twitterView = TwitterView(context!!)

        val lpView = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        twitterView.layoutParams = lpView

        setCurrentContent(twitterView)

        // The title is the page id with an @ prefix. The preview is TwitterView's tweet string for
        // this context, then a space, then the hash tag.
        twitterView.findViewById<TextView>(R.id.pageTitle).text = "@" + pageId
        twitterView.findViewById<TextView>(R.id.tweetTx).text = twitterView.strings.getTweet(context!!) + " " + hashTag


        // Tweet and follow leave the dialog open; only skip dismisses it, and it does so before
        // reporting.
        twitterView.findViewById<LinearLayout>(R.id.tweetButton).setOnClickListener {
            processor.sendTweetIntent(tweetText, pageId)
            RateMePlsKotlin.parentInterface?.onTwitterReaction(lifecycleActivity!!, REACTION.TWEET_BUTTON, null)

        }

        twitterView.findViewById<LinearLayout>(R.id.followButton).setOnClickListener {
            processor.openProfileIntent(pageId)
            RateMePlsKotlin.parentInterface?.onTwitterReaction(lifecycleActivity!!, REACTION.FOLLOW_BUTTON, null)

        }

        twitterView.findViewById<Button>(R.id.skipButton).setOnClickListener {
            dismiss()
            RateMePlsKotlin.parentInterface?.onTwitterReaction(lifecycleActivity!!, REACTION.SKIP_BUTTON, null)
        }
    }

    /**
     * Back presses or outside touches report DISMISS here, while skip reports SKIP_BUTTON, because
     * dismiss() does not call onCancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        RateMePlsKotlin.parentInterface?.onTwitterReaction(lifecycleActivity!!, REACTION.DISMISS, null)
    }


}
