/*
 * Shows a feedback screen where the user types a problem description and an optional email; Send
 * reports both through NegativeReactionListener and Skip reports a dismissal. Each constructor
 * stores the listener before calling init, which inflates the layout, sets texts and colors and
 * wires the two buttons. The click handlers read listener only when tapped.
 */
package lt.bratero.ratemeplease.views

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import lt.bratero.ratemeplease.Conf
import lt.bratero.ratemeplease.R
import lt.bratero.ratemeplease.abs.AbsContentView
import lt.bratero.ratemeplease.utils.isValidEmail
import lt.bratero.ratemeplease.utils.setColors

class ResponseNegativeView : AbsContentView {
            /**
             * Receives every outcome of this screen; the click handlers set in init are its only
             * callers here.
             */
            val listener: NegativeReactionListener

            constructor(context: Context, listener: NegativeReactionListener) : super(context) {
                this.listener = listener
                init()
            }

            /**
             * Meant for inflation by the system, where no listener can be passed; its onDismiss
             * does nothing.
             */
            @Deprecated("this constructor only for android system. Do not use it because there will be no callbacks.")
            constructor(context: Context) : super(context) {
                listener = object : NegativeReactionListener {
                    override fun onFeedBackSendClicked(feedback: String, email: String) {
                        TODO("Not yet implemented")
                    }

                    override fun onDismiss() {}
                }
                init()
            }

            /**
             * Runs once from each constructor after listener is assigned, and every findViewById
             * below depends on the layout inflated first.
             */
            fun init() {
                inflate(
                    context,
                    R.layout.rateme_dialog_response_negative,
                    this
                )

                findViewById<TextView>(R.id.pageTitle).text = strings.getSorry(context)
                findViewById<AppCompatEditText>(R.id.editText).hint =
                    strings.getCouldYouTellUsWhatProblemYouFaced(context)
                findViewById<Button>(R.id.skipButton).text = strings.getSkip(context)
                findViewById<Button>(R.id.followButton).text = strings.getSend(context)
                findViewById<AppCompatEditText>(R.id.emailInputText).hint =
                    strings.getEnterYourEmailOptional(context)
                findViewById<RelativeLayout>(R.id.headerLayout).setBackgroundColor(Conf.ins.accentColor)

                // Both fields get the primary text color for their tinted background and for their
                // text.
                findViewById<AppCompatEditText>(R.id.editText).setColors(
                    ContextCompat.getColor(
                        context,
                        R.color.rateme_dialog_text_primary
                    )
                )
                findViewById<AppCompatEditText>(R.id.emailInputText).setColors(
                    ContextCompat.getColor(
                        context,
                        R.color.rateme_dialog_text_primary
                    )
                )
                findViewById<Button>(R.id.followButton).setTextColor(Conf.ins.accentColor)

                findViewById<Button>(R.id.followButton).setOnClickListener(View.OnClickListener {
                    val feedback = findViewById<AppCompatEditText>(R.id.editText).text.toString()
                    // Fewer than 10 characters shows an error on the field and sends nothing; "bad
                    // app" (7) is rejected while "crashes a lot" (13) passes.
                    if (feedback.length < 10) {
                        findViewById<AppCompatEditText>(R.id.editText).error =
                            strings.getErrorExplanationTooShort(context)
                        return@OnClickListener
                    }

                    var email =
                        findViewById<AppCompatEditText>(R.id.emailInputText).text.toString()
                    // An empty or malformed email becomes an empty string, so the feedback is
                    // still sent without a contact address.
                    if (!email.isValidEmail()) {
                        email = ""
                    }
                    listener.onFeedBackSendClicked(feedback, email)
                })
                findViewById<Button>(R.id.skipButton).setOnClickListener(View.OnClickListener { listener.onDismiss() })
            }

            interface NegativeReactionListener {
                fun onDismiss()
                fun onFeedBackSendClicked(feedback: String, email: String)
            }
        }
