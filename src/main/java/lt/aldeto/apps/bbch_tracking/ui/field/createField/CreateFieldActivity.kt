/*
 * Screen for creating or editing a field: the user types a name, picks a sowing date and chooses
 * or creates a growing plan, and CreateFieldPresenter receives each choice. The activity is the
 * presenter's view side. It forwards input through onGrowingPlanSelected, onDatePicked and
 * onSaveBtnClicked, and the presenter calls back the setters, validationError, setHasGrowingPlans
 * and setResult. One floating button changes role with state: it saves while the form is shown,
 * and it opens growing plan creation while the plan list fragment is on top. Adding the list,
 * finishing and going back all run only after the button's shrink animation ends.
 */
package lt.aldeto.apps.bbch_tracking.ui.field.createField

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import es.dmoral.toasty.Toasty
import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.data.database.models.GrowingPlanDataObject
import lt.aldeto.apps.bbch_tracking.ui.fragments.DatePickerFragment
import lt.aldeto.apps.bbch_tracking.ui.fragments.GrowingPlansFragment
import lt.aldeto.apps.bbch_tracking.ui.growingPlan.createGrowingPlan.CreateGrowingPlanActivity
import lt.aldeto.apps.bbch_tracking.utils.Animations
import lt.aldeto.apps.bbch_tracking.utils.Utils

class CreateFieldActivity : AppCompatActivity(), CreateFieldViewInterface, DatePickerFragment.OnDatePicked {

    private lateinit var createFieldPresenter: CreateFieldPresenter
    /**
     * Starts true, so the plan list is offered by default. The presenter changes it through
     * setHasGrowingPlans, and a plan returned by CreateGrowingPlanActivity sets it back to true.
     * While false, tapping the growing technology button opens plan creation instead of the list.
     */
    private var hasGrowingPlan = true

    companion object {
        /**
         * The field id and edit mode extras are read back by getFieldId and getIsEditMode; the
         * growing plan keys are read from the result Intent in onActivityResult.
         */
        const val EXTRA_FIELD_ID = "field_id"

        const val EXTRA_GROWING_PLAN_ID = "growing_plan_id"
        const val EXTRA_GROWING_PLAN_NAME = "growing_plan_name"
        const val EXTRA_IS_EDIT_MODE = "is_edit_mode"

        const val REQUEST_GROWING_PLAN = 1
        const val REQUEST_CREATE_GROWING_PLAN = 9

        /**
         * Only the field id and edit mode are put on the Intent; if the extras are missing, the
         * screen reads field id 0 and create mode.
         */
        fun newIntent(context: Context, fieldId: Int, isEditMode: Boolean): Intent {

            val intent = Intent(context, CreateFieldActivity::class.java)
            intent.putExtra(EXTRA_FIELD_ID, fieldId)
            intent.putExtra(EXTRA_IS_EDIT_MODE, isEditMode)

            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_field)

        val toolbar = this.findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val mFloatingButton = findViewById<FloatingActionButton>(R.id.floating_save_btn)
        Animations.expand(this, mFloatingButton)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The presenter is built before any listener is attached, so every callback below finds
        // createFieldPresenter set. onViewCreated is paired with onViewDestroyed in onDestroy.
        createFieldPresenter = CreateFieldPresenter(this)

        createFieldPresenter.onViewCreated()

        // A single fragment instance serves the whole activity and is added again on each tap;
        // picking a plan in it passes only the plan id to the presenter.
        val fragment = GrowingPlansFragment()
        fragment.itemClickListener = { growingPlan: GrowingPlanDataObject ->
            createFieldPresenter.onGrowingPlanSelected(growingPlan.id)
        }


        findViewById<TextView>(R.id.growing_technology_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // Focus is cleared and the keyboard hidden before the list, creation screen or
                // dialog appears, so the keyboard is not left open over it.
                findViewById<EditText>(R.id.field_name_text).clearFocus()
                Utils.hideSoftKeyboard(this@CreateFieldActivity)

                if (hasGrowingPlan) {

                    // The list is added only after the shrink animation ends. The button then
                    // expands again with the add icon, which matches its plan-creation role while
                    // the list is shown.
                    val scaleAnimation = Animations.shrink(this@CreateFieldActivity, mFloatingButton)

                    scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(p0: Animation?) {

                        }

                        override fun onAnimationEnd(p0: Animation?) {
                            val bundle = Bundle()
                            bundle.putBoolean("is_select_mode", true)
                            fragment.arguments = bundle
                            // The list goes on the back stack, so Back, or popBackStack in
                            // onActivityResult, removes it and returns to the form.
                            supportFragmentManager.beginTransaction().add(R.id.container, fragment).addToBackStack("").commit()

                            changeFloatingButtonIcon(false)

                            Animations.expand(this@CreateFieldActivity, mFloatingButton)

                        }

                        override fun onAnimationRepeat(p0: Animation?) {

                        }
                    })
                } else {
                    // With no plans to pick, the user goes straight to plan creation, and the
                    // result is handled in onActivityResult.
                    startActivityForResult(Intent(this@CreateFieldActivity, CreateGrowingPlanActivity::class.java), REQUEST_CREATE_GROWING_PLAN)
                }

            }
        });

        findViewById<TextView>(R.id.sowing_date_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<EditText>(R.id.field_name_text).clearFocus()
                Utils.hideSoftKeyboard(this@CreateFieldActivity)

                val datePickerDialog = DatePickerFragment()
                datePickerDialog.show(fragmentManager, "datePicker")

                // The activity is the date listener, so the chosen values arrive in onDatePick.
                datePickerDialog.setOnDateListener(this@CreateFieldActivity)
            }
        })

        findViewById<FloatingActionButton>(R.id.floating_save_btn).setOnClickListener({
            // While the growing plan list is shown, the button opens growing plan creation
            if (supportFragmentManager.fragments.isNotEmpty()) {
                startActivityForResult(Intent(this@CreateFieldActivity, CreateGrowingPlanActivity::class.java), REQUEST_CREATE_GROWING_PLAN)
            } else {
                // The name is passed exactly as typed, with no trimming.
                createFieldPresenter.onSaveBtnClicked(findViewById<EditText>(R.id.field_name_text).text.toString())
            }
        })

        // The first title depends only on the launch extra; the presenter may replace it later
        // through setToolbarTitle.
        if (!getIsEditMode()) {
            supportActionBar!!.setTitle(getString(R.string.create_field))
        } else {
            supportActionBar!!.setTitle(getString(R.string.edit_field))
        }
    }

    override fun onDatePick(year: Int, month: Int, dayOfMonth: Int) {
        // Only the displayed month gets + 1, so a picker month of 0 shows as 1 while the presenter
        // receives the unchanged value. The parts are not zero padded, so month 3 with day 7 shows
        // as "-4-7" after the year.
        val text = year.toString() + "-" + (month + 1) + "-" + dayOfMonth
        findViewById<TextView>(R.id.sowing_date_btn).setText(text)

        createFieldPresenter.onDatePicked(year, month, dayOfMonth)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow goes through the same animated back handling as the Back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {

        createFieldPresenter.onViewDestroyed()
        super.onDestroy()
    }

    override fun setToolbarTitle(title: String) {
        supportActionBar?.title = title
    }

    override fun setFieldName(name: String) {
        findViewById<EditText>(R.id.field_name_text).setText(name)
    }

    /**
     * With no plans, the button shows the create-plan prompt and the given name is ignored.
     */
    override fun setGrowingTechnologyName(growingTechnologyName: String, hasGrowingPLans: Boolean) {
        if (hasGrowingPLans) {
            findViewById<TextView>(R.id.growing_technology_btn).setText(growingTechnologyName)
        } else {
            findViewById<TextView>(R.id.growing_technology_btn).setText(getString(R.string.create_growing_technology_btn))
        }
    }

    override fun setSowingDateText(date: String) {
        findViewById<TextView>(R.id.sowing_date_btn).text = date
    }

    override fun getIsEditMode(): Boolean {
        return intent.getBooleanExtra(EXTRA_IS_EDIT_MODE, false)
    }

    override fun getFieldId(): Int {
        // Returns 0 when the extra is absent.
        return intent.getIntExtra(EXTRA_FIELD_ID, 0)
    }


    /**
     * Runs after a successful save. RESULT_OK, the toast and finish all wait for the shrink
     * animation to end. The toast text follows the presenter's isEditMode rather than reading the
     * extra here.
     */
    override fun setResult() {
        val mFloatingButton = findViewById<FloatingActionButton>(R.id.floating_save_btn)

        val scaleAnimation = Animations.shrink(this, mFloatingButton)

        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                setResult(Activity.RESULT_OK)

                if (!createFieldPresenter.isEditMode) {
                    Toasty.success(this@CreateFieldActivity, getString(R.string.toast_field_created), Toast.LENGTH_SHORT).show()
                } else {
                    Toasty.success(this@CreateFieldActivity, getString(R.string.toast_field_edited), Toast.LENGTH_SHORT).show()
                }

                finish()
            }


            override fun onAnimationRepeat(p0: Animation?) {

            }
        })
    }

    override fun validationError(errorCode: Int) {

        // Codes 1 to 4 each show one warning toast: the name, date, sowing or growing message. Any
        // other code shows nothing.
        when (errorCode) {
            1 -> {
                Toasty.warning(this, getString(R.string.field_validation_name_error), Toast.LENGTH_SHORT).show()
            }
            2 -> {
                Toasty.warning(this, getString(R.string.field_validation_date_error), Toast.LENGTH_SHORT).show()
            }
            3 -> {
                Toasty.warning(this, getString(R.string.field_validation_sowing_error), Toast.LENGTH_SHORT).show()
            }
            4 -> {
                Toasty.warning(this, getString(R.string.field_validation_growing_error), Toast.LENGTH_SHORT).show()

            }
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {


        // Only a successful plan creation is handled. The new plan is shown by name and selected
        // in the presenter by id, which is 0 when absent. hasGrowingPlan becomes true, so the next
        // tap shows the list.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CREATE_GROWING_PLAN) {

            if (data != null) {
                val growingPlanName = data.getStringExtra(EXTRA_GROWING_PLAN_NAME)!!
                setGrowingTechnologyName(growingPlanName, true)
                createFieldPresenter.onGrowingPlanSelected(data.getIntExtra(EXTRA_GROWING_PLAN_ID, 0))
                hasGrowingPlan = true
            }

            super.onActivityResult(requestCode, resultCode, data)

            // If the plan list is open, it is popped, so the user lands back on the form with the
            // new plan filled in.
            if (supportFragmentManager.fragments.isNotEmpty()) {
                supportFragmentManager.popBackStack()
            }

        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Takes a string resource id, while setToolbarTitle takes the text itself.
     */
    fun setToolbarsTitle(title: Int) {
        supportActionBar!!.setTitle(getString(title))
    }

    /**
     * true gives the done look used for saving; false gives the accent-colored add look used while
     * the plan list is shown.
     */
    override fun changeFloatingButtonIcon(isDone: Boolean) {
        if (isDone) {
            findViewById<FloatingActionButton>(R.id.floating_save_btn).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.floatingDoneColor))
            findViewById<FloatingActionButton>(R.id.floating_save_btn).setImageResource(R.drawable.ic_done_white_24dp)
        } else {
            findViewById<FloatingActionButton>(R.id.floating_save_btn).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent))
            findViewById<FloatingActionButton>(R.id.floating_save_btn).setImageResource(R.drawable.ic_add_white_24dp)
        }
    }

    /**
     * Back waits until the shrink animation ends. super.onBackPressed then pops the plan list if
     * one is on the back stack, or otherwise leaves the activity. The button comes back with the
     * done icon.
     */
    override fun onBackPressed() {

        val mFloatingButton = findViewById<FloatingActionButton>(R.id.floating_save_btn)

        val scaleAnimation = Animations.shrink(this, mFloatingButton)

        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                onBackPressedAfterAnimation()

                changeFloatingButtonIcon(true)
                Animations.expand(this@CreateFieldActivity, mFloatingButton)
            }

            override fun onAnimationRepeat(p0: Animation?) {

            }
        })
    }

    /**
     * Lets the anonymous animation listener reach the superclass back handling, which it cannot
     * call as super itself.
     */
    fun onBackPressedAfterAnimation() {
        super.onBackPressed()
    }

    /**
     * true means there are plans to pick.
     */
    override fun setHasGrowingPlans(hasGrowingPlans: Boolean) {
        hasGrowingPlan = hasGrowingPlans
    }

    override fun onResume() {


        // Each time the screen comes back to the front, including after plan creation, the button
        // is reset to the done icon and expanded.
        changeFloatingButtonIcon(true)
        val mFloatingButton = findViewById<FloatingActionButton>(R.id.floating_save_btn)
        Animations.expand(this, mFloatingButton)

        super.onResume()
    }

}
