/*
 * Shows a snackbar whose Answer action opens the feedback dialog in the given activity. The action
 * then records that the dialog was shown and clears the trigger counts.
 */
package com.aldeto.feedme.dialogs

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.aldeto.feedme.Networks
import com.aldeto.feedme.Triggers
import com.google.android.material.snackbar.Snackbar

object SnackBarDialog{
    fun showSnackBar(activity: FragmentActivity, view: View, text: String, duration: Int) {
        val snackbar = Snackbar.make(view, text, duration)
        snackbar.setAction("Answer") {
            //show dialog
            val fm = activity.supportFragmentManager
            val ft = fm.beginTransaction()

            // Dropping any earlier dialog under this tag keeps repeated taps from stacking
            // dialogs.
            val prev = fm.findFragmentByTag("FeedBackDialog")
            if (prev != null) {
                ft.remove(prev)
            }

            // commitAllowingStateLoss lets the tap work after the activity has saved its state,
            // though the transaction is then lost on restore.
            ft.add(Networks.FeedBackNetwork().dialog, "FeedBackDialog").commitAllowingStateLoss()
            Triggers.addShownDialog(activity, Networks.FeedBackNetwork())
            Triggers.clearCounts(activity)
        }
        snackbar.show()
    }
}
