/*
 * Lets the user set a winter period by start and end date, or turn it off, and stores the choice
 * in PreferenceSettings. onCreate reads the edit-mode extra and, in edit mode, fills in the stored
 * values. Each date button opens a DatePickerFragment whose listener updates startDate or endDate
 * and the button's label. Save runs validation, writes both dates and the set flag, then finishes.
 * A time of 0 marks a date as not chosen.
 */
package lt.aldeto.apps.bbch_tracking.ui.winterTimeSelection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import es.dmoral.toasty.Toasty

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_winter_time_select.*

import lt.aldeto.apps.bbch_tracking.PreferenceSettings
import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.ui.fragments.DatePickerFragment
import lt.aldeto.apps.bbch_tracking.utils.TimeParse

class WinterTimeSelectionActivity : AppCompatActivity() {

    /**
     * Read from the intent extra that newIntense puts in. It decides whether onBackPressed only
     * closes this screen or ends the app.
     */
    private var isEditMode: Boolean = false
    /**
     * Epoch millisecond 0 means no date has been picked yet. Validation rejects it while the
     * checkbox is checked. Saving with the box unchecked writes 0, which setUpEditMode later shows
     * as the period being off.
     */
    private var startDate: Date = Date(0)
    private var endDate: Date = Date(0)

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_winter_time_select)

        isEditMode = intent.getBooleanExtra(EXTRA_IS_EDIT_MODE, false)

        if (isEditMode) {
            setUpEditMode()
        }

        startButton.setOnClickListener {
            DatePickerFragment().apply {
                show(this@WinterTimeSelectionActivity.fragmentManager, "datePicker")
                setOnDateListener(winterStartDateListener())
            }
        }

        endButton.setOnClickListener {
            DatePickerFragment().apply {
                show(this@WinterTimeSelectionActivity.fragmentManager, "datePicker")
                setOnDateListener(winterEndDateListener())
            }
        }

        save.setOnClickListener {
            if (validation()) {
                // With the checkbox off, both dates are stored as 0 but IS_WINTER_TIME_SET is
                // still written true, so setup counts as done with no winter period.
                if (timeCheckbox.isChecked) {
                    PreferenceSettings.WINTER_START_DATE.set(this, startDate.time)
                    PreferenceSettings.WINTER_END_DATE.set(this, endDate.time)
                    PreferenceSettings.IS_WINTER_TIME_SET.set(this, true)

                } else {
                    PreferenceSettings.WINTER_START_DATE.set(this, 0)
                    PreferenceSettings.WINTER_END_DATE.set(this, 0)
                    PreferenceSettings.IS_WINTER_TIME_SET.set(this, true)
                }

                finish()
            }
        }

        timeCheckbox.setOnCheckedChangeListener { _, b ->
            if (!b) {
                startButton.isEnabled = false
                endButton.isEnabled = false
                startButton.setTextColor(ContextCompat.getColor(this, R.color.winterDateDisable))
                endButton.setTextColor(ContextCompat.getColor(this, R.color.winterDateDisable))
            } else {
                startButton.isEnabled = true
                endButton.isEnabled = true
                startButton.setTextColor(ContextCompat.getColor(this, R.color.grey))
                endButton.setTextColor(ContextCompat.getColor(this, R.color.grey))
            }
        }
        cancel.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setUpEditMode() {
        // If either stored date is 0, the period is shown as off and the held dates stay at 0.
        // Re-checking the box and saving therefore needs both dates picked again.
        if (PreferenceSettings.WINTER_START_DATE.get(this) == 0.toLong() || PreferenceSettings.WINTER_END_DATE.get(
                this
            ) == 0.toLong()
        ) {
            timeCheckbox.isChecked = false
            startButton.isEnabled = false
            endButton.isEnabled = false
            startButton.setTextColor(ContextCompat.getColor(this, R.color.winterDateDisable))
            endButton.setTextColor(ContextCompat.getColor(this, R.color.winterDateDisable))
            cancel.visibility = View.VISIBLE

            return
        }

        startDate = Date(PreferenceSettings.WINTER_START_DATE.get(this))
        endDate = Date(PreferenceSettings.WINTER_END_DATE.get(this))

        setDateText(startButton, startDate)
        setDateText(endButton, endDate)

        cancel.visibility = View.VISIBLE
    }

    private fun setDateText(textView: TextView, date: Date) {
        // The month abbreviation follows the default locale, and the day comes from a Calendar in
        // the default time zone. For example, March 5 is shown as "5, Mar".
        val formatMonth = SimpleDateFormat("MMM").format(date)
        val calendar = Calendar.getInstance()
        calendar.time = date
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val text = "$day, $formatMonth"
        textView.text = text
    }

    private fun winterStartDateListener() = object : DatePickerFragment.OnDatePicked {
        override fun onDatePick(year: Int, month: Int, day: Int) {
            startDate = TimeParse.getDate(year, month, day)
            setDateText(startButton, startDate)
        }
    }

    private fun winterEndDateListener() = object : DatePickerFragment.OnDatePicked {
        override fun onDatePick(year: Int, month: Int, day: Int) {
            endDate = TimeParse.getDate(year, month, day)
            setDateText(endButton, endDate)
        }
    }

    /**
     * Returns true at once when the period is off. Otherwise it warns and returns false at the
     * first failing check: start unset, end unset, or start later than end. Equal dates pass,
     * because after is strict.
     */
    private fun validation(): Boolean {
        if (!timeCheckbox.isChecked)
            return true

        if (startDate.time == 0L) {
            Toasty.warning(this, getString(R.string.winter_warnin_start_date), Toast.LENGTH_SHORT).show()
            return false
        }
        if (endDate.time == 0L) {
            Toasty.warning(this, getString(R.string.winter_warning_end_date), Toast.LENGTH_SHORT).show()
            return false
        }

        if (startDate.after(endDate)) {
            Toasty.warning(this, getString(R.string.winter_warning_times), Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }

    // Leaving the first-time setup without saving closes the whole app
    override fun onBackPressed() {
        // Cancel also comes here. In first-time setup, both Cancel and Back write the flag false
        // and finish every activity in the task. In edit mode they only close this screen.
        if (!isEditMode) {
            PreferenceSettings.IS_WINTER_TIME_SET.set(this, false)
            finishAffinity()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        private const val EXTRA_IS_EDIT_MODE = "is_edit_mode"

        /**
         * The flag travels under EXTRA_IS_EDIT_MODE and is read back in onCreate, where false is
         * the default.
         */
        fun newIntense(context: Context, isEditMode: Boolean): Intent {
            return Intent(context, WinterTimeSelectionActivity::class.java).apply {
                putExtra(EXTRA_IS_EDIT_MODE, isEditMode)
            }
        }
    }
}
