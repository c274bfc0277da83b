/*
 * Shows a thank-you screen, with texts from strings and Conf.ins.accentColor on the header and the
 * rate button. The rate button tries to open the intent from AppIntents.createGooglePlayIntent and
 * then calls onPlayButtonClick; the skip button calls onDismiss.
 */
package lt.bratero.ratemeplease.views

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import lt.bratero.ratemeplease.AppIntents
import lt.bratero.ratemeplease.Conf
import lt.bratero.ratemeplease.R
import lt.bratero.ratemeplease.abs.AbsContentView

class ResponsePositiveView(context: Context, listener: PositiveReactionListener) : AbsContentView(context) {
            init {
                inflate(
                    context,
                    R.layout.rateme_dialog_response_positive,
                    this
                )
                findViewById<TextView>(R.id.pageTitle).text = strings.getThankYou(context)
                findViewById<TextView>(R.id.subtitle).text = strings.getRateMotivation(context)
                findViewById<Button>(R.id.skipButton).text = strings.getNoThanks(context)
                findViewById<Button>(R.id.followButton).text = strings.getRateUs(context)
                findViewById<RelativeLayout>(R.id.headerLayout).setBackgroundColor(Conf.ins.accentColor)
                findViewById<Button>(R.id.followButton).setTextColor(Conf.ins.accentColor)
                findViewById<Button>(R.id.followButton)
                    .setOnClickListener {
                        AppIntents.createGooglePlayIntent(context).apply {
                            // Any exception from startActivity, such as no activity being able to
                            // handle the intent, is ignored, so onPlayButtonClick runs whether or
                            // not the store opened.
                            try {
                                context.startActivity(this)
                            } catch (e: Exception) {
                            }
                        }
                        listener.onPlayButtonClick()
                    }
                findViewById<Button>(R.id.skipButton).setOnClickListener(View.OnClickListener { listener.onDismiss() })
            }

            interface PositiveReactionListener {
                fun onDismiss()
                fun onPlayButtonClick()
            }
        }
