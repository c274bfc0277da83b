/*
 * Shows the cultures a user can pick, with a toolbar search that filters the list as the text
 * changes. onCreate sets up the RecyclerView and its adapter before creating the presenter,
 * because the presenter's background load posts its results back through refreshAdapter. Picking a
 * culture returns its id to the caller under EXTRA_CULTURE_ID and closes the screen. The presenter
 * reads and updates the first-time catalog preference through this activity, and onDestroy tells
 * it to release its resources.
 */
package lt.aldeto.apps.bbch_tracking.ui.chooseCulture

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lt.aldeto.apps.bbch_tracking.PreferenceSettings
import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.adapters.CulturesAdapter
import lt.aldeto.apps.bbch_tracking.data.database.models.CultureDataObject
import lt.aldeto.apps.bbch_tracking.ui.field.createField.CreateFieldActivity

class ChooseCultureActivity : AppCompatActivity(), ChooseCultureViewInterface, SearchView.OnQueryTextListener {

    private lateinit var cultureAdapter: CulturesAdapter
    private lateinit var chooseCulturePresenter: ChooseCulturePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_culture)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setAdapter()
        chooseCulturePresenter = ChooseCulturePresenter(this)
        chooseCulturePresenter.onViewCreated()
        getSupportActionBar()!!.setTitle(getString(R.string.choose_culture))
    }

    companion object {
        const val EXTRA_CULTURE_ID: String = "culture_id"
    }

    override fun isFirstTime(): Boolean {
        return PreferenceSettings.CATALOG_FIRST_TIME.get(this)
    }

    private fun setAdapter() {
        // Starts with an empty list; rows appear only when the presenter calls refreshAdapter.
        cultureAdapter = CulturesAdapter(ArrayList(), R.layout.list_cultures_item)
        findViewById<RecyclerView>(R.id.culture_recycler).setLayoutManager(
            LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false
            )
        )
        findViewById<RecyclerView>(R.id.culture_recycler).setAdapter(cultureAdapter)
        // The intent only carries the result: it names CreateFieldActivity but is passed to
        // setResult, not started, so the calling screen receives the chosen culture id.
        cultureAdapter.itemClickListener = { cultureId: Int ->
            Intent(this@ChooseCultureActivity, CreateFieldActivity::class.java).also { intent ->
                intent.putExtra(EXTRA_CULTURE_ID, cultureId)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        getMenuInflater().inflate(R.menu.toolbar_main, menu)
        val item: MenuItem? = menu?.findItem(R.id.action_search)
        // This screen reuses the main toolbar menu, so the change-catalog and winter actions are hidden.
        menu?.findItem(R.id.action_change_catalog)?.isVisible = false
        menu?.findItem(R.id.action_change_winter_time)?.isVisible = false
        // The cast expects the search item's action view to be a SearchView.
        val searchView = MenuItemCompat.getActionView(item) as SearchView
        searchView.setOnQueryTextListener(this)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Home is not consumed here, so after going back the call still reaches the base class.
        return super.onOptionsItemSelected(item)
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        cultureAdapter.filter.filter(newText)
        // Returns false so the SearchView keeps its default handling; the adapter's Filter does
        // the filtering asynchronously.
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Submitting does nothing more, because the list is already filtered on each text change.
        return false
    }

    override fun onDestroy() {
        // Lets the presenter close its database before the activity itself is torn down.
        chooseCulturePresenter.onViewDestroyed()
        super.onDestroy()
    }

    override fun refreshAdapter(cultures: List<CultureDataObject>) {
        cultureAdapter.refreshData(cultures)
    }

    override fun changeCatalogPref(isFirstTime: Boolean) {
        // The presenter calls this with false after the first-run count, so later launches read
        // false and skip that step.
        PreferenceSettings.CATALOG_FIRST_TIME.set(
            this,
            isFirstTime
        )
    }

    override fun setProgressBarVisibility(visibility: Int) {
        // Receives View visibility constants, such as GONE, from the presenter once the data has
        // loaded.
        findViewById<ProgressBar>(R.id.progressBar).setVisibility(visibility)
    }

}
