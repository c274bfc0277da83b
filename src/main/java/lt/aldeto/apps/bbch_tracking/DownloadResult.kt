/*
 * Integer result codes for a download: success, unknown error and cancelled.
 */
package lt.aldeto.apps.bbch_tracking

object DownloadResult {
    const val OK : Int = 10
    const val ERROR_UNKNOWN : Int = 1
    const val CANCELLED : Int = 2
}
