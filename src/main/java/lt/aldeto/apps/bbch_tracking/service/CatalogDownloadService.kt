/*
 * Started service that runs one catalog download per start command. Each command reads the catalog
 * fields from intent extras and builds a CatalogDownload through the subclass hook. It attaches
 * the binder's private listener to that download and runs it on a new CatalogDownloadThread, with
 * the service as the thread listener. When the thread ends, the flag is cleared and the service
 * stops itself. Subclasses supply the download object and the progress display.
 */
package lt.aldeto.apps.bbch_tracking.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import androidx.core.app.NotificationManagerCompat

abstract class CatalogDownloadService: Service(), CatalogDownloadThread.CatalogThreadListener {
    /**
     * Assigned in onCreate, which runs before any onStartCommand.
     */
    lateinit var mNM: NotificationManagerCompat
    var catalogDownloading: Boolean = false
    val mBinder: CatalogDownloadBinder = CatalogDownloadBinder(this)
    /**
     * Holds only the most recent download. A second start command replaces it, so cancelDownload
     * reaches only the newest one.
     */
    var catalogdownload: CatalogDownload? = null

    override fun onCreate() {
        super.onCreate()
        mNM = NotificationManagerCompat.from(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // Missing extras fall back to id 0, empty strings and no update.
            val catalogId = intent.getIntExtra("catalog_id", 0)
            val catalogVersion = intent.getStringExtra("catalog_version")?:""
            val catalogAreaUnit = intent.getStringExtra("catalog_area_unit")?:""
            val catalogUpdate = intent.getBooleanExtra("catalog_update", false)
            catalogdownload = getCatalogDoownload(catalogId, catalogVersion, catalogAreaUnit, catalogUpdate, intent)
            catalogdownload!!.onCatalogDownloadListener = mBinder.mCatalogPrivateListener
             val task = CatalogDownloadThread(catalogdownload!!)
            task.mCatalogThreadListener = this;
            // Set before start(), so a very fast download clears it only after this.
            catalogDownloading = true
            task.start()
        } else {
            // A null intent comes from a sticky restart, so the service stops rather than starting
            // a download with no parameters.
            stopSelf()
            return super.onStartCommand(intent, flags, startId)
        }
        return START_STICKY;
    }

    abstract fun getCatalogDoownload(catalogId: Int, catalogVersion: String, catalogAreaUnit: String, catalogUpdate: Boolean, intent: Intent): CatalogDownload

    override fun onBind(intent: Intent?): IBinder {
        return mBinder;
    }

    override fun threadStarted(thread: CatalogDownloadThread) {

    }

    /**
     * Called on the download thread once getCatalog has returned.
     */
    override fun threadEnedWork(thread: CatalogDownloadThread) {
        catalogDownloading = false;
        stopSelf()
    }

    /**
     * Called by the binder's private listener with close set to true after completion or failure.
     */
    abstract fun updateProgress(
        status: CatalogDownload.CatalogDownloadState,
        close: Boolean,
        progress: Int,
        max: Int
    )

    fun cancelDownload() {
        catalogdownload?.mCancel = true;
    }
}
