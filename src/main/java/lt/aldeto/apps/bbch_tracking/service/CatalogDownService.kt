/*
 * Supplies CatalogDownloadService with a plain CatalogDownload built from the requested catalog
 * id, version, area unit and update flag, and ignores every progress update.
 */
package lt.aldeto.apps.bbch_tracking.service

import android.content.Intent

class CatalogDownService : CatalogDownloadService() {

    override fun updateProgress(status: CatalogDownload.CatalogDownloadState, close: Boolean, progress: Int, max: Int) {

    }

    override fun getCatalogDoownload(catalogId: Int, catalogVersion: String, catalogAreaUnit: String, catalogUpdate: Boolean, intent: Intent): CatalogDownload {
        return CatalogDownload(this, catalogId, catalogVersion, catalogAreaUnit, catalogUpdate)
    }

}
