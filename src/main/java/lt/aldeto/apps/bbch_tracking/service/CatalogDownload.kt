/*
 * Downloads categories, cultures and products for one catalog, plus the BBCH tables, and saves all
 * four lists to the local database in one call. On success it records the catalog in
 * PreferenceSettings. Each request runs with a blocking execute(), so getCatalog ties up its
 * calling thread until it finishes. A listener, when set, hears start and progress states, then
 * one of complete or fail, which onEnd reports. mCancel is checked between steps, so a cancel
 * takes effect only after the current request or save returns.
 */
package lt.aldeto.apps.bbch_tracking.service

import android.content.Context
import lt.aldeto.apps.bbch_tracking.DownloadResult
import lt.aldeto.apps.bbch_tracking.PreferenceSettings
import lt.aldeto.apps.bbch_tracking.data.api.RestAPI
import lt.aldeto.apps.bbch_tracking.data.database.MainLocalDb

class CatalogDownload(private val context: Context, var catalogId: Int, var catalogVersion: String, var catalogAreaUnit: String, var isUpdate: Boolean) {
    val api = RestAPI(true)
    val apiTables = RestAPI(false)
    /**
     * Assigned only once all four downloads succeed; onEnd checks isInitialized before closing it,
     * so earlier exits never touch the database.
     */
    lateinit var mainDatabase: MainLocalDb

    var onCatalogDownloadListener: OnCatalogDownloadListener? = null
    var mCancel = false

    /**
     * Returns DownloadResult.OK on success, CANCELLED when cancelled, ERROR_UNKNOWN on any thrown
     * error, or else the HTTP status of the failing request. onEnd reports it to the listener.
     */
    fun getCatalog(): Int {
        // Every progress call in this class passes -1 for both progress and max.
        if (onCatalogDownloadListener != null) {
            onCatalogDownloadListener!!.onStartCatalogDownload(this, CatalogDownloadState.INITIALIZING)
            onCatalogDownloadListener!!.onProgressUpdateCatalogDownload(this, CatalogDownloadState.INITIALIZING, -1, -1)
        }
        // Any Throwable in the block, such as a null body at the save step, ends as ERROR_UNKNOWN.
        try {

            if (mCancel) {
                return onEnd(DownloadResult.CANCELLED)
            }

            if (onCatalogDownloadListener != null) {
                onCatalogDownloadListener!!.onProgressUpdateCatalogDownload(this, CatalogDownloadState.DOWNLOADING_CATEGORIES, -1, -1)
            }
            val responseCategories = api.getCategories().execute()
            if (!responseCategories.isSuccessful) {
                // A failed response returns its HTTP status: a 404 here makes getCatalog return
                // 404 and reach onFailCatalogDownload with 404.
                return onEnd(responseCategories.code())
            }

            if (mCancel) {
                return onEnd(DownloadResult.CANCELLED)
            }


            if (onCatalogDownloadListener != null) {
                onCatalogDownloadListener!!.onProgressUpdateCatalogDownload(this, CatalogDownloadState.DOWNLOADING_CULTURES, -1, -1)
            }
            val responseCultures = api.getCultures().execute()
            if (!responseCultures.isSuccessful) {
                return onEnd(responseCultures.code())
            }

            if (mCancel) {
                return onEnd(DownloadResult.CANCELLED)
            }

            if (onCatalogDownloadListener != null) {
                onCatalogDownloadListener!!.onProgressUpdateCatalogDownload(this, CatalogDownloadState.DOWNLOADING_PRODUCTS, -1, -1)
            }
            // catalogId is sent as text, so catalog 7 requests products for "7".
            val responseProducts = api.getProducts(catalogId.toString()).execute()
            if (!responseProducts.isSuccessful) {
                return onEnd(responseProducts.code())
            }

            if (mCancel) {
                return onEnd(DownloadResult.CANCELLED)
            }

            // GET BBCH TABLES

            if (onCatalogDownloadListener != null) {
                onCatalogDownloadListener!!.onProgressUpdateCatalogDownload(this, CatalogDownloadState.DOWNLOADING_BBCH_TABLES, -1, -1)
            }
            val responseTables = apiTables.getBbchTables().execute()
            if (!responseTables.isSuccessful) {
                return onEnd(responseTables.code())
            }

            if (mCancel) {
                return onEnd(DownloadResult.CANCELLED)
            }

            if (onCatalogDownloadListener != null) {
                onCatalogDownloadListener!!.onProgressUpdateCatalogDownload(this, CatalogDownloadState.DOWNLOADING_PRODUCTS_MIXING, -1, -1)
            }

            // The database is opened only after every download has succeeded, so a failed or
            // cancelled download never reaches the save.
            mainDatabase = MainLocalDb()
            if (onCatalogDownloadListener != null) {
                onCatalogDownloadListener!!.onProgressUpdateCatalogDownload(this, CatalogDownloadState.PARSING_CATEGORIES, -1, -1)
            }
            mainDatabase.query.saveDataFromApi(context, responseCultures.body()!!
                    .items, responseCategories.body()!!.items,
                    responseProducts.body()!!.items, responseTables.body()!!
                    .items)

            if (mCancel) {
                // A cancel noticed here returns CANCELLED after the data is already saved, but
                // before the preferences below are written.
                return onEnd(DownloadResult.CANCELLED)
            }

            mainDatabase.close()
        } catch (e: Throwable) {
            e.printStackTrace()
            return onEnd(DownloadResult.ERROR_UNKNOWN)
        }

        // Reached only when the try block finishes without returning; both version keys get
        // catalogVersion, and CATALOG_FIRST_TIME is set to true.
        PreferenceSettings.SELECTED_CATALOG[context] = catalogId
        PreferenceSettings.CATALOG_AREA_UNIT[context] = catalogAreaUnit
        PreferenceSettings.CATALOG_NEWEST_VERSION[context] = catalogVersion
        PreferenceSettings.CATALOG_VERSION[context] = catalogVersion
        PreferenceSettings.CATALOG_FIRST_TIME[context] = true
        return onEnd(DownloadResult.OK)
    }

    /**
     * Closes the database if it was assigned, tells the listener, and returns result unchanged, so
     * each exit can be written as return onEnd(...).
     */
    fun onEnd(result: Int): Int {
        if (this::mainDatabase.isInitialized) {
            mainDatabase.close()
        }
        // Every value other than OK goes to onFailCatalogDownload.
        if (result == DownloadResult.OK) {
            if (onCatalogDownloadListener != null) {
                onCatalogDownloadListener!!.onCompleteCatalogDownload(this)
            }
        } else {
            if (onCatalogDownloadListener != null) {
                onCatalogDownloadListener!!.onFailCatalogDownload(this, result)
            }
        }
        return result
    }

    interface OnCatalogDownloadListener {
        fun onStartCatalogDownload(catalogDownload: CatalogDownload, state: CatalogDownloadState)

        fun onProgressUpdateCatalogDownload(catalogDownload: CatalogDownload, state: CatalogDownloadState, progress: Int, max: Int)

        fun onCompleteCatalogDownload(catalogDownload: CatalogDownload)

        fun onFailCatalogDownload(catalogDownload: CatalogDownload, code: Int)
    }

    enum class CatalogDownloadState {
        /**
         * Of these states, getCatalog reports INITIALIZING through PARSING_CATEGORIES and none of
         * the later ones.
         */
        INITIALIZING, DOWNLOADING_CATEGORIES, DOWNLOADING_CULTURES, DOWNLOADING_PRODUCTS, DOWNLOADING_BBCH_TABLES, DOWNLOADING_PRODUCTS_MIXING, PARSING_CATEGORIES, PARSING_CULTURES, PARSING_PRODUCTS, PARSING_BBCH_TABLES, ENDED
    }
}
