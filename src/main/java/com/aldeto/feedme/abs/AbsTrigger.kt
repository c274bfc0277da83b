/*
 * Base trigger whose value is kept in a stored preference under key; subclasses supply add, set,
 * get and threshold logic.
 */
package com.aldeto.feedme.abs

import android.content.Context

import com.aldeto.feedme.utils.sp

abstract class AbsTrigger<T>() {

	abstract val key: String

	abstract fun add(c: Context)

	abstract fun set(c: Context, data: T)

	abstract val default: T

	abstract val threshHold: T

	abstract fun get(c: Context): T

	abstract fun isTriggered(c: Context): Boolean

	fun reset(c: Context){
		// commit writes synchronously, so a get right after sees the entry gone.
		sp(c).edit().remove(key).commit()
	}

}
