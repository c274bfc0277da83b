/*
 * Builds a Twitter-styled content view entirely during construction: it inflates its layout, tints
 * the tweet and follow buttons with one brand color, then sets all four labels from strings.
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

internal class TwitterView constructor(context: Context): AbsContentView(context)  {

    init {
        // Inflation must come first, because every findViewById call below looks up children that
        // exist only after this layout is attached.
        inflate(context, R.layout.rateme_twitter_view_2, this)

        // The color is resolved once and applied to both button backgrounds.
        val twitterBrandColor = ContextCompat.getColor(context, R.color.rateme_twitter_brand)
        findViewById<LinearLayout>(R.id.tweetButton).run {
            background.tintCompat(twitterBrandColor)
        }

        findViewById<LinearLayout>(R.id.followButton).run {
            background.tintCompat(twitterBrandColor)
        }

        // Each label's text is looked up through strings with the current context.
        findViewById<TextView>(R.id.subtitle).text = strings.getLetsKeepInTouch(context)
        findViewById<TextView>(R.id.followTx).text = strings.getFollowUs(context)
        findViewById<TextView>(R.id.tweetTx).text = strings.getTweet(context)
        findViewById<Button>(R.id.skipButton).text = strings.getClose(context)
    }
}
