/*
 * Main screen that shows either the field list or the growing-plan list in one container, switched
 * by the bottom navigation. The isGrowingPlan flag, set when a tab is chosen, decides two things:
 * which creation screen the floating button opens, and which fragment's adapter receives the
 * toolbar search text. On creation it refreshes remote configs, which may then show a promo,
 * rating or feedback prompt. It also moves a stored winter period forward a year if it is
 * outdated, and opens the catalog or winter-time picker when those preferences are missing.
 */
package lt.aldeto.apps.bbch_tracking.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.animation.Animation
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import com.aldeto.feedme.FeedMe
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Calendar
import java.util.Date
import lt.aldeto.apps.bbch_tracking.PreferenceSettings
import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.data.FieldDataWraper
import lt.aldeto.apps.bbch_tracking.ui.catalog.CatalogActivity
import lt.aldeto.apps.bbch_tracking.ui.field.createField.CreateFieldActivity
import lt.aldeto.apps.bbch_tracking.ui.fragments.FieldFragment
import lt.aldeto.apps.bbch_tracking.ui.fragments.GrowingPlansFragment
import lt.aldeto.apps.bbch_tracking.ui.growingPlan.createGrowingPlan.CreateGrowingPlanActivity
import lt.aldeto.apps.bbch_tracking.ui.winterTimeSelection.WinterTimeSelectionActivity
import lt.aldeto.apps.bbch_tracking.utils.Animations
import lt.aldeto.apps.bbch_tracking.utils.FireConfigs
import lt.aldeto.apps.bbch_tracking.utils.TimeParse
import lt.bratero.ratemeplease.RateMePls

class ActivityMain : AppCompatActivity(), SearchView.OnQueryTextListener {
    /**
     * Set by the bottom navigation listener as soon as a tab is tapped, before the fragment swap
     * finishes. Read later by the floating button and by the search filter.
     */
    private var isGrowingPlan = false
    /**
     * The same list instance is handed to every FieldFragment created here, so each new field tab
     * gets this list rather than a fresh one.
     */
    val fieldWraper = ArrayList<FieldDataWraper>()
    private lateinit var fragmentManager: FragmentManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        refreshFirebaseConfigs()
        checkWinterTime()
        fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The first fragment is added; later tab switches use replace, so only one list fragment
        // sits in the container.
        transaction.add(R.id.container, FieldFragment.newInstance(fieldWraper))
        transaction.commit()
        val context: Context = this
        Animations.bottomUp(context, findViewById(R.id.field_add_btn))

        findViewById<FloatingActionButton>(R.id.field_add_btn).setOnClickListener {
            // The creation screen opens only after the shrink animation ends. isGrowingPlan is
            // read at that moment, not at the time of the tap.
            Animations.shrink(context, findViewById(R.id.field_add_btn)).setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    if (isGrowingPlan) {
                        // The request codes 9 and 10 tell apart results from the two creation
                        // screens.
                        startActivityForResult(Intent(this@ActivityMain, CreateGrowingPlanActivity::class.java), REQUEST_CREATE_GROWING_PLAN)
                    } else {
                        startActivityForResult(Intent(this@ActivityMain, CreateFieldActivity::class.java), REQUEST_CREATE_FIELD) }
                }

                override fun onAnimationStart(animation: Animation?) {}
            })
        }
        val selectedCatalog = PreferenceSettings.SELECTED_CATALOG.get(context)
        // A stored catalog value of 0 opens the catalog picker on top of this screen.
        if (selectedCatalog == 0) startActivity(Intent(context, CatalogActivity::class.java))
        if (!PreferenceSettings.IS_WINTER_TIME_SET.get(context)) {
            // The false argument here differs from the menu path, which passes true when the user
            // asks to change the winter time.
            startActivity(WinterTimeSelectionActivity.newIntense(context, false))
        }

        findViewById<BottomNavigationView>(R.id.bottom_navigation).setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.action_field -> {
                    isGrowingPlan = false
                    // The button slides out, the fragment is swapped when that animation ends, and
                    // then the button slides back in.
                    Animations.right(context, findViewById(R.id.field_add_btn)).setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {}
                        override fun onAnimationEnd(animation: Animation?) {
                            // The tab's fragment replaces the one in the container, so one list is
                            // shown at a time.
                            fragmentManager.beginTransaction().replace(R.id.container, FieldFragment.newInstance(fieldWraper)).commit()
                            Animations.left(context, findViewById(R.id.field_add_btn))
                        }

                        override fun onAnimationStart(animation: Animation?) {}
                    })
                }
                R.id.action_growing_plan -> {
                    isGrowingPlan = true
                    Animations.right(context, findViewById(R.id.field_add_btn)).setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {}
                        override fun onAnimationEnd(animation: Animation?) {
                            fragmentManager.beginTransaction().replace(R.id.container, GrowingPlansFragment()).commit()
                            Animations.left(context, findViewById(R.id.field_add_btn))
                        }

                        override fun onAnimationStart(animation: Animation?) {}
                    })
                }
            }
            // Returning true for every item marks the tapped item as selected.
            true
        }
    }

    fun refreshFirebaseConfigs() {
        // On success the pending-refresh flag is cleared; on failure it is set, so a refresh can
        // be retried once a connection exists.
        FireConfigs.init(this, OnCompleteListener {
            FireConfigs.REFRESH_WHEN_CONNECTION.set(this, false)
            // When the promo dialog is shown, the rating and feedback prompts are skipped for this
            // launch.
            if (AppsPromoDialog().showIf(this)) {
                return@OnCompleteListener
            }

            RateMePls.getInstance().showIfTriggered(this)
            FeedMe.getInstance().showIfTriggered(this)

        }, OnFailureListener {
            FireConfigs.REFRESH_WHEN_CONNECTION.set(this, true)
        })
    }

    private fun checkWinterTime(){
        val winterEnd: Date = Date(PreferenceSettings.WINTER_END_DATE.get(this))
        val winterStart: Date = Date(PreferenceSettings.WINTER_START_DATE.get(this))

        val date = Calendar.getInstance()

        // Both values being 0 means no winter period has been stored, so nothing is shifted. If
        // only one of them is 0, the code goes on.
        if (winterEnd.time == 0L && winterStart.time == 0L) return

        // Only the end date's year is compared with the current year, and both dates move by
        // exactly one year per call. If the end is in year N and now is N+1, both shift once. If
        // now is N+2, one call still leaves the period behind; the next launch shifts it again.
        if (TimeParse.getYear(date.time) > TimeParse.getYear(winterEnd)){
            // winter period is outdated, move it one year forward
            date.time = winterStart
            date.add(Calendar.YEAR, 1)
            PreferenceSettings.WINTER_START_DATE.set(this, date.time.time)

            date.time = winterEnd
            date.add(Calendar.YEAR, 1)
            PreferenceSettings.WINTER_END_DATE.set(this, date.time.time)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.toolbar_main, menu)
        val searchItem = menu.findItem(R.id.action_search)
        (searchItem.actionView as SearchView).setOnQueryTextListener(this)

        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
                // While search is expanded, the catalog and winter-time items are hidden.
                menu.findItem(R.id.action_change_catalog).isVisible = false
                menu.findItem(R.id.action_change_winter_time).isVisible = false
                return true
            }

            override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
                menu.findItem(R.id.action_change_catalog).isVisible = true
                menu.findItem(R.id.action_change_winter_time).isVisible = true
                // Invalidating rebuilds the menu through onCreateOptionsMenu, which inflates it
                // again and re-attaches these listeners.
                invalidateOptionsMenu()
                return true
            }
        })

        super.onCreateOptionsMenu(menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_change_catalog -> {
                startActivity(Intent(this, CatalogActivity::class.java))
            }
            R.id.action_change_winter_time -> {
                startActivity(WinterTimeSelectionActivity.newIntense(this, true))
            }
        }
        // The superclass result is returned even for the two handled items.
        return super.onOptionsItemSelected(item)
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        if (isGrowingPlan) {
            // Every fragment the manager holds is checked, and only those of the active tab's type
            // are filtered. During a tab switch the flag already points to the new tab while the
            // old fragment is still shown, so no filtering happens in that window.
            fragmentManager.fragments.forEach {
                if (it is GrowingPlansFragment) {
                    it.growPlanAdapter.filter.filter(newText)
                }
            }
        } else {
            fragmentManager.fragments.forEach {
                if (it is FieldFragment) {
                    it.fieldAdapter.filter.filter(newText)
                }
            }
        }

        return true
    }


    /**
     * Returning false leaves submit handling to the SearchView's default behaviour, since
     * filtering already happened on each change.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onResume() {
        // The button is expanded on every resume, restoring it after the shrink that ran before a
        // creation screen opened.
        Animations.expand(this, findViewById(R.id.field_add_btn))
        super.onResume()
    }

    companion object {
        const val REQUEST_CREATE_GROWING_PLAN = 9
        const val REQUEST_CREATE_FIELD = 10
    }
}
