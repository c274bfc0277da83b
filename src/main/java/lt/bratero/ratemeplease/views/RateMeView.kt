/*
 * Inflates the star rating screen, colors its header and stars with Conf.ins.accentColor and sets
 * its title from strings; setListener passes rating changes to the caller.
 */
package lt.bratero.ratemeplease.views

import android.content.Context
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import lt.bratero.ratemeplease.Conf
import lt.bratero.ratemeplease.R
import lt.bratero.ratemeplease.abs.AbsContentView
import lt.bratero.ratemeplease.utils.setColor

class RateMeView(context: Context) : AbsContentView(context) {
            init {
                inflate(
                    context,
                    R.layout.rateme_dialog_rate_me_2,
                    this
                )

                findViewById<TextView>(R.id.title).text = strings.getHowDoYouRateOurApp(context)
                findViewById<RelativeLayout>(R.id.headerLayout).setBackgroundColor(Conf.ins.accentColor)
                // A step of 1 limits ratings to whole stars, so the listener sees values such as
                // 3.0 and never 3.5.
                findViewById<RatingBar>(R.id.ratingBar).stepSize = 1f
                findViewById<RatingBar>(R.id.ratingBar).setColor(Conf.ins.accentColor)
            }

            /**
             * Replaces any listener set earlier; each call looks the bar up again by id.
             */
            fun setListener(listener: RatingBar.OnRatingBarChangeListener) {
                findViewById<RatingBar>(R.id.ratingBar)
                    .onRatingBarChangeListener = listener
            }
        }
