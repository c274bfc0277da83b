/*
 * Dialog fragment that shows a FeedbackView and reports the user's choice to the parent interface
 * held in FeedMeMain.S. Both dismiss and send report a REACTION with a bundle holding the feedback
 * text, then close the dialog. A cancel reports DISMISS with empty text. Creating the view marks
 * the flow active in shared preferences.
 */
package com.aldeto.feedme.dialogs

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.aldeto.feedme.FeedMe
import com.aldeto.feedme.FeedMeMain
import com.aldeto.feedme.KEY_IS_ACTIVE
import com.aldeto.feedme.abs.AbsDialogFragment
import com.aldeto.feedme.utils.set
import com.aldeto.feedme.utils.sp
import com.aldeto.feedme.views.FeedbackView

class FeedBackDialogFragment() : AbsDialogFragment() {

	enum class REACTION() {
		DISMISS, FEEDBACK_BUTTON
	}

	init {
		// Set in the constructor, so it is already false before any lifecycle callback runs.
		isDismissible = false
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val activity: Activity = lifecycleActivity!!

		val feedbackView = FeedbackView(activity, object: FeedbackView.FeedBackListener {
			override fun onDismiss() {
				// The parent is notified before dismiss, while lifecycleActivity is still
				// attached.
				FeedMeMain.S.parentInterface?.onFeedBackReaction(this@FeedBackDialogFragment.lifecycleActivity!!, REACTION.DISMISS, this@FeedBackDialogFragment.getDataBundle(""))
				this@FeedBackDialogFragment.dismiss()
			}


			override fun onFeedbackSent(feedback: String) {
				FeedMeMain.S.parentInterface?.onFeedBackReaction(this@FeedBackDialogFragment.lifecycleActivity!!, REACTION.FEEDBACK_BUTTON, this@FeedBackDialogFragment.getDataBundle(feedback))
				this@FeedBackDialogFragment.dismiss()
			}
		})

		feedbackView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

		// Written true each time the view is created, including after the fragment is recreated.
		sp(context!!).set(KEY_IS_ACTIVE, true)

		this.setCurrentContent(feedbackView)
	}


	/**
	 * Feedback text goes under FeedMe.BUNDLE_FEEDBACK, the key ApiClient reads back; dismissals
	 * carry an empty string.
	 */
	private fun getDataBundle(feedback: String = ""): Bundle {
		return Bundle().apply {
			putString(FeedMe.BUNDLE_FEEDBACK, feedback)
		}
	}

	override fun onCancel(dialog: DialogInterface) {
		super.onCancel(dialog)
		// A back press or outside touch lands here rather than in FeedbackView, so DISMISS is also
		// reported from this path.
		FeedMeMain.S.parentInterface?.onFeedBackReaction(lifecycleActivity!!, REACTION.DISMISS, getDataBundle())
	}
}
