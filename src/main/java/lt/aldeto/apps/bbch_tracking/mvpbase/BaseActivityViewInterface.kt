/*
 * Contract an activity view implements so its presenter can start an upgrade.
 */
package lt.aldeto.apps.bbch_tracking.mvpbase

interface BaseActivityViewInterface {

    fun invokeUpgrade();
}
