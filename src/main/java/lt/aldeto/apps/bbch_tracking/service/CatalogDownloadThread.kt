/*
 * Thread that runs one CatalogDownload's getCatalog, telling its listener before and after. The
 * listener must be assigned before start() to receive either call.
 */
package lt.aldeto.apps.bbch_tracking.service

class CatalogDownloadThread(val catalogDownload: CatalogDownload):Thread() {
    interface CatalogThreadListener {
        fun threadStarted(thread:CatalogDownloadThread)
        fun threadEnedWork(thread:CatalogDownloadThread)
    }

    override fun run() {
        super.run()
        mCatalogThreadListener?.threadStarted(this)
        catalogDownload.getCatalog()
        mCatalogThreadListener?.threadEnedWork(this)
    }

    /**
     * Null means the thread runs without notifying anyone.
     */
    internal var mCatalogThreadListener: CatalogThreadListener? = null
    fun cancelDownlaod() {
        catalogDownload.mCancel = true;
    }
}
