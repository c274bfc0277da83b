/*
 * Keeps a stored event counter under "event_trigger". add reads the current count, which is 0 when
 * absent, and writes it back plus one.
 */
package lt.bratero.ratemeplease.triggers

import android.content.Context

import lt.bratero.ratemeplease.Conf
import lt.bratero.ratemeplease.abs.AbsTrigger
import lt.bratero.ratemeplease.utils.set
import lt.bratero.ratemeplease.utils.sp

object EventCountTrigger: AbsTrigger<Int>() {
    override fun set(c: Context, data: Int) {
        sp(c) [key] = data
    }

    override fun add(c: Context) {
        val localData = get(c)
        sp(c) [key] = localData + 1
    }

    override fun get(c: Context): Int {
        return sp(c).getInt(key, default)
    }

    override val key: String = "event_trigger"
    override val default: Int = 0
    override val threshHold: Int = Conf.ins.minEventCount

    /**
     * Reads Conf.ins.minEventCount on every call rather than threshHold, which is captured at
     * object initialisation. The test is strict: with a minimum of 3, the fourth add triggers (4 >
     * 3).
     */
    override fun isTriggered(c: Context): Boolean {
        return get(c) > Conf.ins.minEventCount
    }




}
