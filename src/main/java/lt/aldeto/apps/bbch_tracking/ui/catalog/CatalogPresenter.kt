/*
 * Drives the catalog list screen. When the view is created, it attaches an adapter and fetches
 * catalogs from the REST service on a background thread. It stores them in the local database and
 * posts them to the adapter on the main thread. A click on an item starts a download straight
 * away, or shows a warning first when the view reports a catalog change. The presenter-wide
 * database handle is opened in onViewCreated, used by deleteAllData and closed in onViewDestroyed,
 * so onViewCreated must run before either of them.
 */
package lt.aldeto.apps.bbch_tracking.ui.catalog

import android.os.Handler
import android.os.Looper
import java.io.IOException
import kotlin.concurrent.thread
import lt.aldeto.apps.bbch_tracking.adapters.CatalogAdapter
import lt.aldeto.apps.bbch_tracking.data.api.RestAPI
import lt.aldeto.apps.bbch_tracking.data.api.models.catalogs.ModelApiCatalog
import lt.aldeto.apps.bbch_tracking.data.api.models.catalogs.ModelApiCatalogs
import lt.aldeto.apps.bbch_tracking.data.database.MainLocalDb
import lt.aldeto.apps.bbch_tracking.ui.base.presenters.activities.BaseActivityPresenter
import retrofit2.Response

open class CatalogPresenter(view: CatalogViewInterface) : BaseActivityPresenter<CatalogViewInterface>(view) {

    private val catalogAdapter: CatalogAdapter = CatalogAdapter()
    private lateinit var api: RestAPI
    private var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Decides what an item click does; it stays false until onViewCreated reads it from the view,
     * which happens after the adapter is already attached.
     */
    private var isChangeCatalog: Boolean = false

    private lateinit var mainDatabase: MainLocalDb

    init {
        catalogAdapter.itemClickListener = { catalog: ModelApiCatalog, _: Int ->
            if (!isChangeCatalog) {
                view.showDialog()
                view.startDownload(catalog)
            } else {
                view.showWarningDialog(catalog)
            }
        }
    }

    public override fun onViewCreated() {
        super.onViewCreated()
        view.setAdapter(catalogAdapter)
        api = RestAPI(true)
        mainDatabase = MainLocalDb()
        // Set before loading starts, so it is in place when refreshData fills the list.
        catalogAdapter.selectedId = view.getSelectedCatalog()
        loadCatalogs { catalogList ->
            catalogAdapter.refreshData(catalogList.toMutableList())
        }
        isChangeCatalog = view.isChangeCatalog()
    }

    /**
     * Runs the request on a background thread, saves the result and hands the items to the
     * callback on the main thread. On an unsuccessful response or a failed connection nothing is
     * saved and the callback is never called.
     */
    private fun loadCatalogs(function: (catalogList: List<ModelApiCatalog>) -> Unit) {
        thread {
            // Each worker thread opens its own database instance, separate from mainDatabase, and
            // the finally block closes it whatever the outcome.
            val database = MainLocalDb()
            try {
                val response: Response<ModelApiCatalogs> = api.getCatalog().execute()
                if (response.isSuccessful) {
                    val catalogs: ModelApiCatalogs = response.body()!!
                    val items = catalogs.items
                    database.query.saveCatalogsFromApi(items)
                    // The callback may touch the adapter, so it is posted to the main looper
                    // instead of running on this worker thread.
                    handler.post {
                        function(items)
                    }
                }
            } catch (e: IOException) {
            } finally {
                database.close()
            }
        }
    }

    public fun saveCatalogs() {
        // Does the same fetch and save with an empty callback, so the adapter's contents are left
        // as they are.
        loadCatalogs { }
    }

    fun search(query: String) {
        catalogAdapter.filter.filter(query)
    }

    public fun deleteAllData() {
        mainDatabase.query.deleteAllEntities()
    }

    override fun onViewDestroyed() {
        mainDatabase.close()
        super.onViewDestroyed()
    }
}
