/*
 * Inflates the Facebook share and follow screen into this content view, tints the share and follow
 * button backgrounds with the Facebook brand color, and fills the subtitle, share, invite and
 * close texts from strings. It attaches no click listeners.
 */
package lt.bratero.ratemeplease.views

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import lt.bratero.ratemeplease.R
import lt.bratero.ratemeplease.abs.AbsContentView
import lt.bratero.ratemeplease.utils.tintCompat

class FacebookView(context: Context) : AbsContentView(context) {
            init {
                inflate(
                    context,
                    R.layout.rateme_facebook_view_2,
                    this
                )


                val facebookColor = ContextCompat.getColor(context, R.color.rateme_facebook_brand)
                val shareButton = this.findViewById<LinearLayout>(R.id.shareButton)
                // tintCompat tints a mutated wrapper, so the shared button background resource
                // keeps its original color in other places it is used.
                shareButton.background.tintCompat(facebookColor)
                val followButton = this.findViewById<LinearLayout>(R.id.followButton)
                followButton.background.tintCompat(facebookColor)

                val subtitle = this.findViewById<TextView>(R.id.subtitle)
                subtitle.text = strings.getLetsKeepInTouch(context)
                val shareUs = this.findViewById<TextView>(R.id.shareTx)
                shareUs.text = strings.getShareUs(context)
                val inviteFriends = this.findViewById<TextView>(R.id.sendTx)
                inviteFriends.text = strings.getInviteFriends(context)

                val skipButton = this.findViewById<Button>(R.id.skipButton)
                skipButton.text = strings.getClose(context)
            }
        }
