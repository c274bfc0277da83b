/*
 * Builds a view intent for this app's own Play Store listing, taking the listing URI from the
 * running app's package name.
 */
package lt.bratero.ratemeplease

import android.content.Context
import android.content.Intent
import lt.bratero.ratemeplease.utils.getGooglePlayUri
import lt.bratero.ratemeplease.utils.isPackageExists

object AppIntents {
    fun createGooglePlayIntent(context: Context):Intent{
        val appPackageName =  context.packageName

        val googlePlay  = getGooglePlayUri(appPackageName)

        val intent = Intent(Intent.ACTION_VIEW, googlePlay)
        // Open directly in the Play Store app when it is installed
        if(isPackageExists(context,Const.GOOGLE_PLAY_PACKAGE_NAME) ){
            // Without a package set, the system may pick any handler for the URI, such as a
            // browser.
            intent.`package` = Const.GOOGLE_PLAY_PACKAGE_NAME
        }

        return intent
    }
}
