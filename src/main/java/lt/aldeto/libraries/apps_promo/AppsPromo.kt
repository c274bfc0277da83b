/*
 * Decides whether to show a cross-promotion dialog for other apps, and then shows it. The
 * constructor copies every setting into the process-wide AppsPromoConf object, so both dialogs
 * later read the values of the most recently built instance. showIf is the usual entry point. It
 * drops apps that are already installed, updates the stored counters through prefs and checks the
 * gating rules in needToShow. It then records the showing in setupBeforeShow and hands off to show
 * for a list or to showSingleApp for one app. Both show paths remove any fragment tagged
 * AppsPromoDialog before adding a new one.
 */
package lt.aldeto.libraries.apps_promo

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import lt.aldeto.libraries.apps_promo.models.AppPromoModel
import lt.aldeto.libraries.apps_promo.parent_interfaces.Callbacks

class AppsPromo(
    val activity: AppCompatActivity,
    dialogTitle: String,
    dialogHeaderColor: Int,
    isSingleAppCampaign: Boolean,
    isVideoCampaign: Boolean,
    mainImageUrl: String,
    smallImageUrl: String,
    appTitle: String,
    appDescription: String,
    packageName: String,
    openCount: Int,
    minTime: Long,
    videoId: String,
    showCount: Int,
    campaignId: Int,
    dialogType: Int,
    actionButtonStringName: String,
    closeButtonStringName: String) {

    /**
     * Persists the campaign id, open counter, shown count and last shown time that showIf and
     * needToShow read and update.
     */
    internal val prefs = AppsPromoPrefs(activity)

    init {
        AppsPromoConf.apply {
            this.dialogTitle = dialogTitle
            this.dialogHeaderColor = dialogHeaderColor
            this.isSingleAppCampaign = isSingleAppCampaign
            this.isVideoCampaign = isVideoCampaign
            this.videoId = videoId
            this.mainImageUrl = mainImageUrl
            this.smallImageUrl = smallImageUrl
            this.appTitle = appTitle
            this.appDescription = appDescription
            this.appPackageName = packageName
            this.openCount = openCount
            // Converts hours to milliseconds, so a minTime of 24 becomes 86,400,000 ms.
            this.setMinTime(minTime)
            this.showCount = showCount
            this.campaignId = campaignId
            this.dialogType = dialogType

            // getIdentifier returns 0 when the host app has no string resource with this name. In
            // that case the default depends on dialogType: any nonzero type gets promo_visit, and
            // type 0 gets promo_app_install_now.
            val actionButtonStringId = activity.resources.getIdentifier(actionButtonStringName, "string", activity.packageName)
            if(actionButtonStringId != 0) {
                actionButtonText = activity.getString(actionButtonStringId)
            } else if(dialogType != 0) {
                actionButtonText = activity.getString(R.string.promo_visit)
            } else {
                actionButtonText = activity.getString(R.string.promo_app_install_now)
            }

            // Same lookup for the close label, falling back to promo_close when the name does not
            // resolve.
            val closeButtonStringId =
                activity.resources.getIdentifier(closeButtonStringName, "string", activity.packageName)
            if (closeButtonStringId != 0) {
                closeButtonText = activity.getString(closeButtonStringId)
            } else
                closeButtonText = activity.getString(R.string.promo_close)
        }
    }

    fun show(
        advertisedAppList: List<AppPromoModel>,
        showDescriptions: Boolean,
        callbacks: Callbacks
    ): Boolean {
    // Any earlier dialog under the same tag is removed in its own transaction first, so a repeat
    // call replaces it instead of stacking a second one.
    val fm = activity.supportFragmentManager
        val ft = fm.beginTransaction()
        val prev = fm.findFragmentByTag("AppsPromoDialog")
        if (prev != null) {
            ft.remove(prev)
        }
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, at the cost that the change may not survive a restore.
        ft.commitAllowingStateLoss()

        AppsPromoDialog().apply {
            appsModelList = advertisedAppList
            this.showDescriptions = showDescriptions
            this.callbacks = callbacks
            fm.beginTransaction().add(this, "AppsPromoDialog").commitAllowingStateLoss()
        }

        // Always returns true; the decision whether to show is made by the caller, as showIf does.
        return true
    }

    fun showSingleApp(
        callbacks: Callbacks
    ): Boolean {
        val fm = activity.supportFragmentManager
        val ft = fm.beginTransaction()
        val prev = fm.findFragmentByTag("AppsPromoDialog")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.commitAllowingStateLoss()

        // Every value is read from AppsPromoConf rather than from this instance, so it reflects
        // the latest AppsPromo constructed in the process.
        AppPromoDialog().apply {
            this.callbacks = callbacks
            bigImageUrl = AppsPromoConf.mainImageUrl
            smallImageUrl = AppsPromoConf.smallImageUrl
            title = AppsPromoConf.appTitle
            description = AppsPromoConf.appDescription
            packageName = AppsPromoConf.appPackageName

            isVideoCampaign = AppsPromoConf.isVideoCampaign
            videoId = AppsPromoConf.videoId
            dialogType = AppsPromoConf.dialogType

            actionButtonText = AppsPromoConf.actionButtonText
            closeButtonText = AppsPromoConf.closeButtonText

            // The dialog is added only after its main image has loaded
            Glide.with(this@AppsPromo.activity)
                .load(AppsPromoConf.mainImageUrl)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable, transition: Transition<in Drawable>?
                    ) {
                        // The fragment gets the loaded drawable before it is added; the true
                        // returned by showSingleApp only means the load was started.
                        draw = resource
                        fm.beginTransaction().add(this@apply, "AppsPromoDialog").commitAllowingStateLoss()
                    }
                })
        }
        return true
    }

    private fun filterAppList(advertisedAppList: List<AppPromoModel>, context: Context): List<AppPromoModel> {
        val pm: PackageManager = context.packageManager
        val filteredList = mutableListOf<AppPromoModel>()
        // Keep only apps that are not installed yet
        advertisedAppList.forEach {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // and that branch keeps the app. Installed apps return normally and are skipped.
                pm.getPackageInfo(it.appPackageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                filteredList.add(it)
            }
        }
        return filteredList
    }

    /**
     * Order matters: the campaign check and the open counter increment happen before needToShow,
     * so the current launch already counts toward openCount.
     */
    fun showIf(
        advertisedAppList: List<AppPromoModel>,
        showDescriptions: Boolean,
        callbacks: Callbacks,
        context: Context
    ): Boolean {
        // Computed in every case, though the single-app branch does not use it.
        val filteredAppList = filterAppList(advertisedAppList, context)

        // A configured campaign id higher than the stored one starts a new campaign: the id is
        // saved and resetAllPref is called before the counter increases. An equal or lower id
        // leaves the stored values untouched.
        if(AppsPromoConf.campaignId > prefs.getCampaignId()) {
            prefs.setCampaignId(AppsPromoConf.campaignId)
            prefs.resetAllPref()
        }

        prefs.increaseOpenCounter()

        // Single-app campaigns take priority and ignore the filtered list. Otherwise a list is
        // shown only if at least one advertised app is not installed. setupBeforeShow runs first,
        // so the show is recorded even though the single-app dialog is added only later.
        return if (AppsPromoConf.isSingleAppCampaign && needToShow()) {
            setupBeforeShow()
            showSingleApp(callbacks)
        } else if (filteredAppList.isNotEmpty() && needToShow()) {
            setupBeforeShow()
            show(filteredAppList, showDescriptions, callbacks)
        } else {
            return false
        }
    }

    private fun needToShow(): Boolean {
        // All conditions must hold. For example, with openCount 3 and showCount 2, the fourth open
        // (counter 4) passes the first check, and once two showings are recorded getOpenedTimes
        // reaches 2 and blocks further ones.
        if (isNetworkConnected() && prefs.getOpenCounter() > AppsPromoConf.openCount
            && prefs.getOpenedTimes() < AppsPromoConf.showCount) {
            val currentTime = System.currentTimeMillis()
            val lastShownTime = prefs.getLastShownTime()
            // The gap must strictly exceed the limit; with minTime 24 hours, a show 23 hours after
            // the last one is refused.
            if (currentTime - lastShownTime > AppsPromoConf.minTimeInMillsPassed)
                return true
        }
        return false
    }

    private fun setupBeforeShow() {
        prefs.setLastShownTime(System.currentTimeMillis())
        prefs.increaseOpenedTimeCounter()
    }

    private fun isNetworkConnected(): Boolean {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Only checks that some active network exists, not that it reaches the internet.
        return cm.activeNetworkInfo != null
    }
}
