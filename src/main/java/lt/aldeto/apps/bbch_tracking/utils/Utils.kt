package lt.aldeto.apps.bbch_tracking.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object Utils {
    /**
     * The id after the highest one stored; max is null for an empty table, which gives the first
     * id, 1, since 0 means "no id".
     */
    fun getNextId(max: Number?): Int = (max?.toInt() ?: 0) + 1

    /**
     * Hides the soft keyboard of the view that has focus, if any.
     */
    fun hideSoftKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
