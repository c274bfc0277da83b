/*
 * Runs a two-stage rating dialog. onViewCreated shows a RateMeView, and each star change records
 * mRating and, 350 ms later, calls parseRatingResult. That method swaps in a positive or negative
 * response view, chosen against Conf.ins.ratingThreshold. Choices in that view, and a cancel, are
 * reported to RateMePlsKotlin.S.parentInterface with a Bundle from getDataBundle.
 */
package lt.bratero.ratemeplease.dialogs

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import lt.bratero.ratemeplease.Conf
import lt.bratero.ratemeplease.KEY_RATING
import lt.bratero.ratemeplease.RateMePls
import lt.bratero.ratemeplease.RateMePlsKotlin
import lt.bratero.ratemeplease.abs.AbsDialogFragment
import lt.bratero.ratemeplease.utils.set
import lt.bratero.ratemeplease.utils.sp
import lt.bratero.ratemeplease.views.RateMeView
import lt.bratero.ratemeplease.views.ResponseNegativeView
import lt.bratero.ratemeplease.views.ResponsePositiveView

class RateMeDialogFragment : AbsDialogFragment() {

    /**
     * Stays -1 until the first star change, so a cancel before rating reports -1 stars through
     * getDataBundle.
     */
    var mRating: Float = -1f

    enum class REACTION {
        DISMISS,
        PLAY_STORE_BUTTON,
        FEEDBACK_BUTTON
    }

    init {
        isDismissible = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context: Context? = context

        // Without a context no view can be built, so the dialog is dismissed instead, and any
        // exception from dismiss() is swallowed.
        context?.let {
            val rateMeView = RateMeView(it)
            rateMeView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            rateMeView.setListener(object : RatingBar.OnRatingBarChangeListener {
                override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
                    // Stored at once, so any reaction reported before the delayed swap already
                    // carries the new star count.
                    mRating = rating
                    // The 350 ms delay leaves the chosen stars visible before the content is
                    // replaced; each rating change posts its own swap.
                    Handler().postDelayed({
                        parseRatingResult(ratingBar, rating, fromUser)
                    }, 350)
                }
            })
            setCurrentContent(rateMeView)
        } ?: run {
            try {
                dismiss()
            } catch (e: Exception) {
            }
        }
    }

    fun parseRatingResult(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        val context = context
        context?.let {
            val view: View
            // The comparison is strict: with a threshold of 3, a rating of 3.0 gets the negative
            // view and 4.0 gets the positive one.
            if (rating > Conf.ins.ratingThreshold) {
                val listener = object : ResponsePositiveView.PositiveReactionListener {

                    override fun onDismiss() {
                        RateMePlsKotlin.S.parentInterface?.onRatingReaction(it, REACTION.DISMISS, getDataBundle())
                        dismiss()
                    }

                    override fun onPlayButtonClick() {
                        RateMePlsKotlin.S.parentInterface?.onRatingReaction(it, REACTION.PLAY_STORE_BUTTON, getDataBundle())
                        dismiss()
                    }
                }

                view = ResponsePositiveView(it, listener)
            } else {
                val listener = object : ResponseNegativeView.NegativeReactionListener {
                    override fun onDismiss() {
                        RateMePlsKotlin.S.parentInterface?.onRatingReaction(it, REACTION.DISMISS, getDataBundle())
                        dismiss()
                    }

                    override fun onFeedBackSendClicked(feedback: String, email: String) {
                        RateMePlsKotlin.S.parentInterface?.onRatingReaction(it, REACTION.FEEDBACK_BUTTON, getDataBundle(feedback, email))
                        dismiss()
                    }
                }
                // Built from the hosting activity rather than the context used for the positive
                // view.
                view = ResponseNegativeView(lifecycleActivity!!, listener)
            }
            // Runs on both branches, before the new view is shown.
            sp(it).set(KEY_RATING, rating)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setCurrentContent(view)
        }
    }

    /**
     * Feedback and email default to empty strings, so only the feedback path sends text; mRating
     * is read at call time.
     */
    internal fun getDataBundle(feedback: String = "", email: String = ""): Bundle {
        val data = Bundle()
        data.putFloat(RateMePls.BUNDLE_RATING_STARS, mRating)
        data.putString(RateMePls.BUNDLE_RATING_FEEDBACK, feedback)
        data.putString(RateMePls.BUNDLE_RATING_EMAIL, email)

        return data
    }

    /**
     * A cancel is reported as DISMISS, like the dismiss buttons, but only while an activity is
     * attached.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        lifecycleActivity?.let { activity ->
            RateMePlsKotlin.S.parentInterface?.onRatingReaction(activity, REACTION.DISMISS, getDataBundle())
        }
    }
}
