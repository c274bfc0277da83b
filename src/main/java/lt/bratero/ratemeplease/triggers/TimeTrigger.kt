/*
 * Stores a start timestamp in milliseconds under "time_trigger". It reports triggered once more
 * than minTimeInMillsPassed has elapsed since then. The timestamp is written only through set.
 */
package lt.bratero.ratemeplease.triggers

import android.content.Context

import lt.bratero.ratemeplease.Conf
import lt.bratero.ratemeplease.abs.AbsTrigger
import lt.bratero.ratemeplease.utils.set
import lt.bratero.ratemeplease.utils.sp

internal object TimeTrigger: AbsTrigger<Long>() {
    override fun set(c: Context, data: Long) {
        sp(c) [key] = data
    }

    @Deprecated("Do not use this. For this trigger this is useless", ReplaceWith("@null"))
    override fun add(c: Context) {
        // Don't use this. For this trigger this is useless
    }

    override fun get(c: Context): Long {
        return sp(c).getLong(key, default)
    }

    /**
     * With no stored value, elapsed time is measured from object initialisation. Example: stored
     * 1000000 with threshold 86400000 triggers once the current time exceeds 87400000.
     */
    override fun isTriggered(c: Context): Boolean {
        return System.currentTimeMillis() - get(c) > threshHold
    }
    override val threshHold: Long = Conf.ins.minTimeInMillsPassed
    override val key: String = "time_trigger"
    // Captured once when the object is initialised
    override val default: Long = System.currentTimeMillis()




}
