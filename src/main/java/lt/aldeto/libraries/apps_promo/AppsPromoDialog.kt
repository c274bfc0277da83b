/*
 * Shows a list of promoted apps in a dialog fragment and reports its lifecycle through the
 * caller's Callbacks. AppsPromo sets appsModelList, showDescriptions and callbacks right after
 * constructing the fragment and before adding it, so onCreateView can build one AppPromoItemView
 * per model. Tapping an item opens that app's store page and reports onAppOpened. Closing the
 * dialog reports an interest level from 0 to 3, based on how long it was open.
 */
package lt.aldeto.libraries.apps_promo

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import lt.aldeto.libraries.apps_promo.models.AppPromoModel
import lt.aldeto.libraries.apps_promo.parent_interfaces.Callbacks
import lt.aldeto.libraries.apps_promo.views.AppPromoItemView

class AppsPromoDialog : DialogFragment() {
    var callbacks: Callbacks? = null
    /**
     * Captured when the fragment object is created; in AppsPromo.show that is just before it is
     * added, so the dismiss timing counts from then.
     */
    private val shownAt = System.currentTimeMillis()
    /**
     * Thresholds in milliseconds for the interest levels reported in onDismiss.
     */
    private val INTEREST_LEVEL_1 = 1000
    private val INTEREST_LEVEL_2 = 3000
    private val INTEREST_LEVEL_3 = 5000

    var appsModelList = emptyList<AppPromoModel>()
    var showDescriptions = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Fires each time the view is created, so a recreated fragment reports onShow again.
        callbacks?.onShow()

        val view: View = inflater.inflate(R.layout.apps_promo_dialog, container, false)
        // Removes the window title, since the layout supplies its own header; requestFeature has
        // to run before the dialog's content is set.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)

        view.findViewById<TextView>(R.id.dialogTitle).apply { this.text = AppsPromoConf.dialogTitle }
        view.findViewById<RelativeLayout>(R.id.dialogHeader).apply { this.setBackgroundColor(AppsPromoConf.dialogHeaderColor) }

        // With descriptions there are no dividers; without them, dividers appear between items
        // only.
        val dividerType = if (showDescriptions) {
            LinearLayout.SHOW_DIVIDER_NONE
        } else {
            LinearLayout.SHOW_DIVIDER_MIDDLE
        }
        view.findViewById<LinearLayout>(R.id.addsLayout).apply { this.showDividers = dividerType }

        for (model in appsModelList) {
            AppPromoItemView(context!!).apply {
                setModel(model, showDescriptions)
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Open the Play Store app, falling back to the web page
                        try {
                            this@AppsPromoDialog.context!!.startActivity(
                                getUriIntent("market://details?id=${model.appPackageName}")
                            )
                        } catch (e: ActivityNotFoundException) {
                            this@AppsPromoDialog.context!!.startActivity(
                                getUriIntent("https://play.google.com/store/apps/details?id=${model.appPackageName}")
                            )
                        }
                        callbacks?.onAppOpened(model.appPackageName)
                    }
                })
            }.apply { view.findViewById<LinearLayout>(R.id.addsLayout).addView(this) }
        }

        return view
    }

    /**
     * The argument is a full URI string, not a package name; it is parsed unchanged into an
     * ACTION_VIEW intent.
     */
    fun getUriIntent(packageName: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(packageName))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Report interest level by how long the dialog stayed open
        val disappearedAt = System.currentTimeMillis() - shownAt
        // Example: closing after 4,000 ms fails the 5,000 check but passes 3,000, so level 2 is
        // reported. Because each check is strictly greater, 1,000 ms or less reports 0.
        if(disappearedAt > INTEREST_LEVEL_3)
            callbacks?.onDismiss(3)
        else if(disappearedAt > INTEREST_LEVEL_2)
            callbacks?.onDismiss(2)
        else if(disappearedAt > INTEREST_LEVEL_1)
            callbacks?.onDismiss(1)
        else
            callbacks?.onDismiss(0)

    }
}
