/*
 * Loads the cultures for the choose-culture screen on a background thread with its own database
 * instance, and posts the results to the view on the main thread. When the view reports a first
 * run, it also calls countCultureProducts on the culture list and sets the stored flag to false
 * through the view. Only cultures whose haveBbchTabel flag is set reach the list.
 */
package lt.aldeto.apps.bbch_tracking.ui.chooseCulture

import android.os.Handler
import android.os.Looper
import android.view.View
import kotlin.concurrent.thread
import lt.aldeto.apps.bbch_tracking.data.database.MainLocalDb
import lt.aldeto.apps.bbch_tracking.data.database.models.CultureDataObject
import lt.aldeto.apps.bbch_tracking.ui.base.presenters.activities.BaseActivityPresenter

class ChooseCulturePresenter(view: ChooseCultureViewInterface) :
    BaseActivityPresenter<ChooseCultureViewInterface>(view) {

    private var isFirstTime: Boolean = false
    private lateinit var mainDatabase: MainLocalDb
    val handler: Handler

    init {
        handler = Handler(Looper.getMainLooper())

    }

    fun isFirstTime(): Boolean {
        return isFirstTime
    }

    fun setFirstTime(isFirstTime: Boolean) {
        this.isFirstTime = isFirstTime
    }

    override fun onViewCreated() {
        mainDatabase = MainLocalDb()
        // Read before loadCultureList starts, because the worker thread checks it to decide
        // whether to run the count step.
        isFirstTime = view.isFirstTime()
        loadCultureList()
        super.onViewCreated()
    }

    override fun onViewDestroyed() {
        mainDatabase.close()
        super.onViewDestroyed()
    }

    private fun loadCultureList() {
        thread {
            val database = MainLocalDb()
            try {
                val list = database.query.getCultureList()
                if (isFirstTime()) {
                    database.query.countCultureProducts(list)
                    handler.post {
                        view.changeCatalogPref(false)
                    }
                }
                val cultures = getCultures(database)
                handler.post {
                    // Hiding the bar and filling the list share one posted block, so the bar stays
                    // visible until the data is shown.
                    view.setProgressBarVisibility(View.GONE)
                    view.refreshAdapter(cultures)
                }
            } finally {
                // Closed even when a query throws; in that case the thread ends without posting
                // anything to the view.
                database.close()
            }
        }
    }

    fun getCultures(database: MainLocalDb): List<CultureDataObject> {
        val list = database.query.getCulturesWithProducts()
        val cultures = mutableListOf<CultureDataObject>()
        for (culture in list) {
            if (culture.haveBbchTabel) {
                cultures.add(culture)
            }
        }

        return cultures
    }

}
