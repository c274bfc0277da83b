/*
 * Builds one row of the promo list by inflating its layout into itself. It fills the icon, name
 * and optional description from an AppPromoModel, and opens the app's store page when tapped.
 * setModel must be called after construction to fill the views and attach the click handler.
 */
package lt.aldeto.libraries.apps_promo.views

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import lt.aldeto.libraries.apps_promo.R
import lt.aldeto.libraries.apps_promo.models.AppPromoModel

internal class AppPromoItemView(context: Context): LinearLayout(context) {

    init {
        inflate(context, R.layout.apps_promo_item, this)
    }

    public fun setModel(model: AppPromoModel, showDescription: Boolean) {
        findViewById<ImageView>(R.id.appIconImageView).setImageDrawable(model.appIcon)
        findViewById<TextView>(R.id.appNameTextView).setText(model.appName)

        if (showDescription) {
            findViewById<TextView>(R.id.appDescriptionTextView).setText(model.appDescription)
        }
        else {
            // Uses GONE instead of leaving the text empty, so the description takes no space in
            // the row.
            findViewById<TextView>(R.id.appDescriptionTextView).visibility = View.GONE
        }

        setOnClickListener {
            try {
                // Tries the market: scheme first. If no activity handles it, the
                // ActivityNotFoundException sends the same package id to the https details page
                // instead.
                context.startActivity(getViewIntent("market://details?id=" + model.appPackageName))
            } catch (e: ActivityNotFoundException) {
                context.startActivity(getViewIntent("https://play.google.com/store/apps/details?id=" + model.appPackageName))
            }
        }
    }

    private fun getViewIntent(uriString: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
    }
}
