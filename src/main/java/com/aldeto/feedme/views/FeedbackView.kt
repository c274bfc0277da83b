/*
 * Builds a feedback form inside an AbsContentView, with title and question text from the shared
 * Conf.ins configuration. The send button checks the text field. An empty entry shows an error on
 * the TextInputLayout instead of calling back; otherwise the text goes to
 * FeedBackListener.onFeedbackSent. The close button only calls onDismiss, so hiding or removing
 * the view is left to the listener.
 */
package com.aldeto.feedme.views

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.aldeto.feedme.Conf
import com.aldeto.feedme.R
import com.aldeto.feedme.abs.AbsContentView
import com.aldeto.feedme.utils.setColors
import com.google.android.material.textfield.TextInputLayout

class FeedbackView(activity: Activity, listener: FeedBackListener) : AbsContentView(activity) {
    interface FeedBackListener {
        fun onFeedbackSent(feedback: String)
        fun onDismiss()
    }
    init {

        // Inflating with this view as root attaches the layout's children to it, so every
        // findViewById call below must come after this line.
        LinearLayout.inflate(context, R.layout.feedback_form, this)

        findViewById<TextView>(R.id.titleText).text = Conf.ins.questionTitle
        findViewById<TextView>(R.id.question).text = Conf.ins.question
        findViewById<Button>(R.id.skipButton).text = strings.getClose(context)
        findViewById<Button>(R.id.followButton).text = strings.getSend(context)

        //make edit text dark
        val editText = findViewById<EditText>(R.id.editText)
        editText.setColors(
            ContextCompat.getColor(context, R.color.feedme_dialog_text_primary)
        ) //set cursor and underline
        findViewById<Button>(R.id.followButton).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.mainColor
            )
        )

        findViewById<Button>(R.id.followButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Only a zero-length entry is blocked; text made only of spaces has a length above
                // zero and is sent as typed.
                if (findViewById<EditText>(R.id.editText).text.length == 0) {
                    findViewById<TextInputLayout>(R.id.feedbackTextView).error =
                        context.getString(R.string.dialog_answer_error)
                } else {
                    listener.onFeedbackSent(findViewById<EditText>(R.id.editText).text.toString())
                }
            }
        })

        findViewById<Button>(R.id.skipButton).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                listener.onDismiss()
            }
        })

    }
}
