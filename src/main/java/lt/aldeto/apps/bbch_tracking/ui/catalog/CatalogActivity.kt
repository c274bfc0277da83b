/*
 * Lets the user pick a catalog from a searchable list and download it through a bound download
 * service, with progress shown in a modal loading dialog. CatalogPresenter drives the list and its
 * decisions, and calls back into this activity through CatalogViewInterface to read or store the
 * selected catalog id, show dialogs or start the download. The activity binds to
 * CatalogDownService in onCreate, and once connected it attaches downloadListener to the binder.
 * Progress and failure callbacks post through the main-looper handler to update or close the
 * loading dialog. On completion, the first-run preference decides whether winter time selection
 * opens next.
 */
package lt.aldeto.apps.bbch_tracking.ui.catalog

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lt.aldeto.apps.bbch_tracking.Constants
import lt.aldeto.apps.bbch_tracking.PreferenceSettings
import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.adapters.CatalogAdapter
import lt.aldeto.apps.bbch_tracking.data.api.models.catalogs.ModelApiCatalog
import lt.aldeto.apps.bbch_tracking.service.CatalogDownService
import lt.aldeto.apps.bbch_tracking.service.CatalogDownload
import lt.aldeto.apps.bbch_tracking.service.CatalogDownloadBinder
import lt.aldeto.apps.bbch_tracking.ui.ActivityMain
import lt.aldeto.apps.bbch_tracking.ui.winterTimeSelection.WinterTimeSelectionActivity

class CatalogActivity : AppCompatActivity(), CatalogViewInterface, SearchView.OnQueryTextListener {

	private lateinit var catalogPresenter: CatalogPresenter
	private lateinit var dialog: Dialog
	private lateinit var dialiogText: TextView
	/**
	 * Listener callbacks post through this handler so that dialog changes run on the main looper.
	 */
	lateinit var handler: Handler
	var downloadBinder: CatalogDownloadBinder? = null

	private val myConnection = object : ServiceConnection {
		override fun onServiceConnected(className: ComponentName, service: IBinder) {
			// The cast only succeeds if the service's binder is a CatalogDownloadBinder.
			downloadBinder = service as CatalogDownloadBinder
			downloadBinder!!.mCatalogDownloadListener = downloadListener
			downloadBinder!!.isCatalogDownloading
		}

		override fun onServiceDisconnected(name: ComponentName) {
			// The listener is detached before the binder reference is dropped, so the binder no
			// longer points back at this activity.
			downloadBinder!!.mCatalogDownloadListener = null
			downloadBinder = null
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_choose_catalog)
		dialog = Dialog(this)
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		dialog.setContentView(R.layout.loading_dialog)
		dialiogText = dialog.findViewById(R.id.dialiog_text)

		// The presenter receives this activity as its view, and onViewCreated runs before the
		// toolbar is set and the service is bound.
		catalogPresenter = CatalogPresenter(this)
		catalogPresenter.onViewCreated()

		setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
		supportActionBar!!.title = getString(R.string.catalogs)
		// The Up arrow appears only when FIRST_TIME_OPEN is false, so the first catalog choice
		// offers no way up.
		if (!PreferenceSettings.FIRST_TIME_OPEN.get(this)) supportActionBar?.setDisplayHomeAsUpEnabled(true)


		// BIND_AUTO_CREATE starts the service if it is not running, and myConnection then attaches
		// the listener.
		bindService(Intent(this, CatalogDownService::class.java), myConnection, Context.BIND_AUTO_CREATE)
		handler = Handler(mainLooper)
	}

	override fun setCatalogPref(catalogId: Int) {
		PreferenceSettings.SELECTED_CATALOG.set(this, catalogId)
	}

	override fun startMainActivity() {
		startActivity(Intent(this, ActivityMain::class.java))
		finish()
	}

	/**
	 * The dialog and its content were made in onCreate, so it can show again after a failed
	 * download. It is not cancelable so the user waits for the download to finish.
	 */
	override fun showDialog() {
		dialog.setCancelable(false)
		dialog.show()
	}

	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		menuInflater.inflate(R.menu.toolbar_main, menu)

		val searchItem = menu?.findItem(R.id.action_search)

		// The toolbar menu is shared, and its change-catalog and winter-time items are hidden on
		// this screen.
		menu!!.findItem(R.id.action_change_catalog).isVisible = false
		menu.findItem(R.id.action_change_winter_time).isVisible = false

		(searchItem!!.actionView as SearchView).setOnQueryTextListener(this)

		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) onBackPressed()
		return super.onOptionsItemSelected(item)
	}

	override fun onQueryTextSubmit(query: String?): Boolean {
		return false
	}

	/**
	 * Each change to the search text is passed to the presenter, which filters the list.
	 */
	override fun onQueryTextChange(newText: String?): Boolean {
		catalogPresenter.search(newText.toString())
		return false
	}

	override fun onDestroy() {
		// Unbinding here pairs with the bind in onCreate. Unbinding does not call
		// onServiceDisconnected, so the listener is dropped here first.
		downloadBinder?.mCatalogDownloadListener = null
		unbindService(myConnection)
		dialog.dismiss()
		catalogPresenter.onViewDestroyed()
		super.onDestroy()
	}

	/**
	 * This listener is created with the activity and handed to the binder in onServiceConnected.
	 */
	var downloadListener: CatalogDownload.OnCatalogDownloadListener =
		object : CatalogDownload.OnCatalogDownloadListener {
			override fun onProgressUpdateCatalogDownload(
				catalogDownload: CatalogDownload,
				state: CatalogDownload.CatalogDownloadState,
				progress: Int,
				max: Int
			) {
				handler.post {
					// The text is built from the download state together with progress and max.
					dialiogText.text = Constants.getStateString(state, baseContext, progress, max)
				}
			}

			override fun onCompleteCatalogDownload(catalogDownload: CatalogDownload) {
				// When the first-run flag is still true, winter time selection opens before this
				// activity finishes. Clearing the flag afterwards means later visits show the Up
				// arrow and skip that screen.
				val firstTime = PreferenceSettings.FIRST_TIME_OPEN.get(this@CatalogActivity)
				if (firstTime) {
					startActivity(WinterTimeSelectionActivity.newIntense(this@CatalogActivity, false))
				}
				PreferenceSettings.FIRST_TIME_OPEN.set(this@CatalogActivity, false)
				finish()
			}

			// The loading dialog can't be cancelled, so a failed download closes it.
			override fun onFailCatalogDownload(catalogDownload: CatalogDownload, code: Int) {
				handler.post { dialog.dismiss() }
			}

			override fun onStartCatalogDownload(
				catalogDownload: CatalogDownload,
				state: CatalogDownload.CatalogDownloadState
			) {

			}
		}

	override fun setAdapter(catalogAdapter: CatalogAdapter) {
		val recycler = findViewById<RecyclerView>(R.id.choose_catalog_recycler)
		// The list is vertical and not reversed.
		recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
		recycler.adapter = catalogAdapter
	}

	override fun getSelectedCatalog(): Int {
		return PreferenceSettings.SELECTED_CATALOG.get(this)
	}

	override fun finishActivity() = finish()

	override fun isChangeCatalog(): Boolean {
		// A stored id above zero counts as an existing choice. For example, 3 gives true, and 0
		// gives false.
		return PreferenceSettings.SELECTED_CATALOG.get(this) > 0
	}

	/**
	 * Continue clears the stored data through the presenter, saves the catalogs and opens the
	 * loading dialog before starting the download, so progress has somewhere to appear. Cancel
	 * only closes the warning.
	 */
	override fun showWarningDialog(catalog: ModelApiCatalog) {
		val dialog = Dialog(this)
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		dialog.setContentView(R.layout.dialog_warning)
		val window = dialog.getWindow()
		window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		window?.setGravity(Gravity.CENTER)

		val continueBtn = dialog.findViewById<Button>(R.id.continue_btn)
		val cancelBtn = dialog.findViewById<Button>(R.id.cancel_btn)

		continueBtn.setOnClickListener {
			dialog.dismiss()
			catalogPresenter.deleteAllData()
			catalogPresenter.saveCatalogs()
			showDialog()
			startDownload(catalog)
		}
		cancelBtn.setOnClickListener {
			dialog.dismiss()
		}
		dialog.show()
	}

	/**
	 * The service reads these extras. catalog_update is always true, and the area unit is passed
	 * as its string form.
	 */
	fun launchDownload(catalog: ModelApiCatalog) {
		val intent = Intent(this, CatalogDownService::class.java)
		intent.putExtra("catalog_id", catalog.id)
		intent.putExtra("catalog_version", catalog.version)
		intent.putExtra("catalog_update", true)
		intent.putExtra("catalog_area_unit", catalog.areaUnit.toString())

		startService(intent)
	}

	override fun startDownload(catalog: ModelApiCatalog) {
		launchDownload(catalog)
	}

	override fun onBackPressed() {
		// With no catalog chosen, finishAffinity closes this activity and every activity below it
		// in the task, instead of returning to a screen that expects a catalog.
		if (!isChangeCatalog()) finishAffinity()
		super.onBackPressed()
	}
}
