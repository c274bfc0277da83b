/*
 * Holds the promo settings as one process-wide mutable object. AppsPromo fills it in its
 * constructor and both dialogs read from it; the defaults below apply only until that happens.
 */
package lt.aldeto.libraries.apps_promo

import android.graphics.Color

object AppsPromoConf {
    var campaignId: Int = 0
    var isSingleAppCampaign: Boolean = false
    var isVideoCampaign: Boolean = false
    var showCount: Int = 0
    var dialogType: Int = 3
    var dialogTitle: String = "Dialog Title"
    var dialogHeaderColor: Int = Color.RED
    var openCount: Int = 3 //the app must be opened more times than this before the promo can be shown
    var mainImageUrl: String = ""
    var smallImageUrl: String = ""
    var appTitle: String = "GPS Fields Area Measure"
    var appDescription: String = "This is easy to use, intuitive application for area, distance, perimeter management."
    var appPackageName: String = "lt.aldeto.apps.sprayercalibrator"
    /**
     * Milliseconds; the default of 100 is replaced whenever AppsPromo calls setMinTime.
     */
    var minTimeInMillsPassed: Long = 100
    var videoId: String = ""
    var actionButtonText: String = ""
    var closeButtonText: String = ""

    /**
     * Takes hours and stores milliseconds: 2 hours gives 2 * 60 * 60 * 1000 = 7,200,000.
     */
    fun setMinTime(hours: Long) {
        minTimeInMillsPassed = (hours * 60f * 60f * 1000).toLong()
    }
}
