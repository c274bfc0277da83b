/*
 * Contract for a trigger whose value of type T is saved under key; reset removes that entry with a
 * blocking commit, so later reads see it gone.
 */
package lt.bratero.ratemeplease.abs

import android.content.Context

import lt.bratero.ratemeplease.utils.sp

abstract class AbsTrigger<T> {
    abstract val key: String
    abstract val threshHold: T
    abstract val default: T
    abstract fun get(c: Context): T
    abstract fun set(c: Context, data: T)
    abstract fun isTriggered(c: Context): Boolean
    abstract fun add(c: Context)

    fun reset(c: Context) {
        sp(c).edit().remove(key).commit()
    }
}
