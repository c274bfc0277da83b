/*
 * Binder returned to bound clients; it lets them read the service's download flag, cancel the
 * download and receive download events. The service installs mCatalogPrivateListener on each
 * CatalogDownload it creates. That listener first passes every event to the client's optional
 * mCatalogDownloadListener, then reports the state to the service's updateProgress.
 */
package lt.aldeto.apps.bbch_tracking.service

import android.os.Binder

class CatalogDownloadBinder(val mCatalogDownloadService: CatalogDownloadService): Binder() {
    /**
     * Set and cleared by the bound client; while it is null, events still reach the service
     * through mCatalogPrivateListener.
     */
    var mCatalogDownloadListener: CatalogDownload.OnCatalogDownloadListener? = null
    /**
     * True from just before the download thread starts until that thread's work ends, whether it
     * succeeded or failed.
     */
    val isCatalogDownloading: Boolean
        get() = mCatalogDownloadService.catalogDownloading

    /**
     * Only raises the cancel flag on the service's latest download; the thread stops only when
     * getCatalog returns.
     */
    fun cancelDownload() {
        mCatalogDownloadService.cancelDownload()
    }

    // Forwards download events to the bound listener and keeps the service progress in sync
    internal var mCatalogPrivateListener: CatalogDownload.OnCatalogDownloadListener =
        object:
            CatalogDownload.OnCatalogDownloadListener {
            override fun onStartCatalogDownload(
                catalogDownload: CatalogDownload,
                state: CatalogDownload.CatalogDownloadState
            ) {
                // The client listener is called first, so the client sees each event before the
                // service updates its own progress.
                mCatalogDownloadListener?.onStartCatalogDownload(catalogDownload, state);
                mCatalogDownloadService.updateProgress(state, false, -1, -1)
            }

            override fun onProgressUpdateCatalogDownload(
                catalogDownload: CatalogDownload,
                state: CatalogDownload.CatalogDownloadState, progress: Int, max: Int
            ) {
                mCatalogDownloadListener?.onProgressUpdateCatalogDownload(
                    catalogDownload,
                    state,
                    progress,
                    max
                );
                mCatalogDownloadService.updateProgress(state, false, -1, -1)
            }

            override fun onCompleteCatalogDownload(catalogDownload: CatalogDownload) {
                mCatalogDownloadListener?.onCompleteCatalogDownload(catalogDownload);
                mCatalogDownloadService.updateProgress(
                    CatalogDownload.CatalogDownloadState.ENDED,
                    true,
                    -1,
                    -1
                )
            }

            // Failure ends just like completion: ENDED with close set to true. The failure code
            // reaches only the client listener.
            override fun onFailCatalogDownload(catalogDownload: CatalogDownload, code: Int) {
                mCatalogDownloadListener?.onFailCatalogDownload(catalogDownload, code);
                mCatalogDownloadService.updateProgress(
                    CatalogDownload.CatalogDownloadState.ENDED,
                    true,
                    -1,
                    -1
                )
            }

        }
}
