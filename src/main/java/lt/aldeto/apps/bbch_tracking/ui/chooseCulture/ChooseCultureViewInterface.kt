/*
 * Declares what the choose-culture presenter calls on its screen: reading and storing the
 * first-time flag, showing loaded cultures and toggling the progress bar.
 */
package lt.aldeto.apps.bbch_tracking.ui.chooseCulture

import lt.aldeto.apps.bbch_tracking.data.database.models.CultureDataObject
import lt.aldeto.apps.bbch_tracking.ui.base.views.ViewInterface

interface ChooseCultureViewInterface : ViewInterface {

    fun isFirstTime(): Boolean
    fun refreshAdapter(cultures: List<CultureDataObject>)
    fun changeCatalogPref(isFirstTime: Boolean)
    fun setProgressBarVisibility(visibility: Int)
}
