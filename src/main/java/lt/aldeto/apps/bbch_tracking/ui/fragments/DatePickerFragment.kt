/*
 * Shows a DatePickerDialog that opens on today's date and passes the date the user picks to
 * listener. The listener is lateinit, so setOnDateListener must be called before a date is picked.
 */
package lt.aldeto.apps.bbch_tracking.ui.fragments

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.Context
import android.os.Bundle
import android.widget.DatePicker

import java.util.Calendar

class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {

    lateinit var listener: OnDatePicked

    fun setOnDateListener(listener: OnDatePicked) {
        this.listener = listener
    }


    //the dialog
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        //get current date form current date
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects.
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        // Passing this registers the fragment's own onDateSet as the callback.
        return DatePickerDialog(getActivity() as Context, this, year, month, day)
    }

    //what happens when the date is picked
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // The month arrives zero-based, so March is passed on as 2.
        listener.onDatePick(year, month, dayOfMonth)
    }

    interface OnDatePicked {
        fun onDatePick(year: Int, month: Int, dayOfMonth: Int)
    }


}
