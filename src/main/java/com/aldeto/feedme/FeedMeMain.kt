/*
 * Installs the configuration and reaction callback, then shows the feedback prompt as a snackbar
 * or a dialog fragment. Both triggered paths go through runIfTriggered, which needs a fired
 * trigger, a network and an inactive flag before it runs the display block. Each path then resets
 * all trigger counts, so the prompt waits until the triggers fire again.
 */
package com.aldeto.feedme

import android.content.Context
import android.net.ConnectivityManager
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.aldeto.feedme.dialogs.SnackBarDialog
import com.aldeto.feedme.java_interfaces.OnReactionInterface
import com.aldeto.feedme.triggers.OpenCountTrigger
import com.aldeto.feedme.triggers.QuestionNumberTrigger
import com.aldeto.feedme.utils.set
import com.aldeto.feedme.utils.sp

class FeedMeMain {

    companion object S {
        /**
         * Kept in the companion so it outlives this instance; it is null until init runs.
         */
        var parentInterface: OnReactionInterface? = null
    }

    fun init(
        context: Context,
        conf: Conf,
        parentInterface: OnReactionInterface
    ) {
        S.parentInterface = parentInterface
        Conf.ins = conf

        // Both triggers are updated on every init call, not only on the first.
        OpenCountTrigger.add(context)

        QuestionNumberTrigger.add(context)
    }

    /**
     * These methods show the feedback prompt only when a trigger has fired
     */

    fun showSnackBarIfTriggered(
        activity: FragmentActivity,
        view: View ,
        duration : Int
    ) {

        if (!Conf.ins.isEnabled)
            return

        // Counts are cleared right after the snackbar is shown, so it does not show again until a
        // trigger fires anew.
        runIfTriggered(activity) {
            SnackBarDialog.showSnackBar(activity, view, Conf.ins.question,duration)
            Triggers.clearCounts(activity)

        }

    }


    fun showIfTriggered(
        activity: FragmentActivity
    ): Boolean {

        if (!Conf.ins.isEnabled)
            return false

        // Returns runIfTriggered's result, which is true only when the dialog was queued.
        return runIfTriggered(activity) {
            // commitAllowingStateLoss lets this run after the activity state was saved, at the
            // risk of the transaction being lost.
            val ft = activity.supportFragmentManager.beginTransaction()
            // An existing fragment under this tag is removed in the same transaction, so only one
            // FeedBackDialog stays attached.
            val prev = activity.supportFragmentManager.findFragmentByTag("FeedBackDialog")
            if (prev != null) {
                ft.remove(prev)
            }
            // Create and show the dialog.
            ft
                .add(
                    Networks.FeedBackNetwork().dialog,
                    "FeedBackDialog"
                )
                .commitAllowingStateLoss()

            //add shown dialog to sp
            Triggers.addShownDialog(
                activity,
                Networks.FeedBackNetwork()
            )

            Triggers.clearCounts(activity)
        }
    }
    /**
     * This method can be launched at any time.
     * I.e. this may be useful if you want to show some kind of "Rate Us" button in the settings view
     */

    fun show(activity: FragmentActivity) {
        // Shows the dialog whatever the triggers, isEnabled or network say, and leaves the counts
        // and the shown set untouched.
        val ft = activity.supportFragmentManager.beginTransaction()
        val prev: Fragment? = activity.supportFragmentManager.findFragmentByTag("FeedBackDialog")
        if (prev != null) {
            ft.remove(prev)
        }
        // Create and show the dialog.

        ft
            .add(
                Networks.FeedBackNetwork().dialog,
                "FeedBackDialog"
            )
            .commitAllowingStateLoss()
    }
    private fun runIfTriggered(
        c: FragmentActivity,
        f: () -> Unit
    ): Boolean {
        // When the question-number trigger fires, counts are reset only if opens were recorded,
        // and the active flag is set to false so the later check passes.
        if (QuestionNumberTrigger.isTriggered(c)) {
            //clear trigger counts
            if (OpenCountTrigger.get(c) > 0)
                Triggers.clearCounts(c)

            sp(c).set(KEY_IS_ACTIVE, false)
        }

        // The checks run in order: any trigger fired, then a network present, then the active flag
        // off. Any failure returns false without calling f.
        if (!Triggers.isTriggered(c)) return false
        if (!isNetworkConnected(c)) return false
        if (sp(c).getBoolean(KEY_IS_ACTIVE, false))
            return false
        f()

        return true
    }

    private fun isNetworkConnected(activity: FragmentActivity): Boolean {
        val connectivityManager =
            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no default network. Any non-null value counts as
        // connected, with no check of its state.
        connectivityManager.activeNetworkInfo ?: return false
        return true
    }

}
