/*
 * Checks and resets the triggers in TRIGGER_ARRAY and records, in shared preferences, which
 * networks were shown. isTriggered is true as soon as any one trigger fires. After a dialog is
 * shown, addShownDialog stores that network's key and clearCounts resets every trigger.
 */
package lt.bratero.ratemeplease

import android.content.Context
import lt.bratero.ratemeplease.abs.AbsSocialNetwork
import lt.bratero.ratemeplease.utils.addToSet
import lt.bratero.ratemeplease.utils.sp

object Triggers {

    fun isTriggered(c : Context) : Boolean {
        for (trigger in TRIGGER_ARRAY) {
            if (trigger.isTriggered(c)) {
                return true
            }
        }
        return false
    }


    fun clearCounts(c: Context) {
        for (trigger in TRIGGER_ARRAY) {
            trigger.reset(c)
        }
    }

    fun getRating(c: Context): Float {
        return sp(c).getFloat(KEY_RATING, -1f)
    }

    fun addShownDialog(c: Context, dialog: AbsSocialNetwork) {
        sp(c).addToSet(KEY_TRIGGER_SHOWN_SET, dialog.key)
    }

}
