/*
 * Combines the triggers in TRIGGER_ARRAY: one fired trigger is enough, and a reset clears each of
 * them. Shown networks are recorded by key in shared preferences.
 */
package com.aldeto.feedme

import android.content.Context

import com.aldeto.feedme.abs.AbsSocialNetwork
import com.aldeto.feedme.utils.addToSet
import com.aldeto.feedme.utils.sp

object Triggers {

    fun isTriggered(c: Context): Boolean {
        // Stops at the first fired trigger, so later triggers are not queried.
        TRIGGER_ARRAY.forEach { t -> if (t.isTriggered(c)) return true }
        return false
    }

    fun clearCounts(c: Context) {
        TRIGGER_ARRAY.forEach { t -> t.reset(c) }
    }

    /**
     * Adds the network's key to the set of shown dialogs
     */
    fun addShownDialog(c: Context, dialog: AbsSocialNetwork) {
        sp(c).addToSet(KEY_TRIGGER_SHOWN_SET, dialog.key)
    }
}
