/*
 * Keeps a stored app-open counter under "open_count_trigger". add reads the count, which is 0 when
 * absent, and stores it plus one.
 */
package lt.bratero.ratemeplease.triggers

import android.content.Context

import lt.bratero.ratemeplease.Conf
import lt.bratero.ratemeplease.abs.AbsTrigger
import lt.bratero.ratemeplease.utils.set
import lt.bratero.ratemeplease.utils.sp

internal object OpenCountTrigger: AbsTrigger<Int>() {
    override val threshHold: Int = Conf.ins.minOpenCount
    override val key: String = "open_count_trigger"
    override val default: Int = 0

    override fun set(c: Context, data: Int) {
        sp(c) [key] = data
    }

    override fun add(c: Context) {
        val localData = get(c)
        sp(c) [key] = localData+1
    }

    override fun get(c: Context): Int {
        return sp(c).getInt(key, default)
    }

    /**
     * The test is strict: with minOpenCount 5, the trigger fires once the stored count reaches 6.
     */
    override fun isTriggered(c: Context): Boolean {
        return get(c) > threshHold
    }


}
