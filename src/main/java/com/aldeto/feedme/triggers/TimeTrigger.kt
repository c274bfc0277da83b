package com.aldeto.feedme.triggers

import android.content.Context

import com.aldeto.feedme.Conf
import com.aldeto.feedme.abs.AbsTrigger
import com.aldeto.feedme.utils.set
import com.aldeto.feedme.utils.sp

import kotlin.ReplaceWith

/**
 * Class that implements [AbsTrigger] for time elapsed since the stored time
 *
 * @see [sp] to get [SharedPreferences]
 */
object TimeTrigger:AbsTrigger<Long>() {
    override fun set(c: Context, data: Long) {
        sp(c).set(key, data)
    }

    /**
     * Do not use this. For this trigger this is useless operation
     */
    @Deprecated("Do not use this. For this trigger this is useless", ReplaceWith("@null"))
    override fun add(c: Context) {
    }

    override fun get(c: Context): Long {
        return sp(c).getLong(key, default)
    }

    override fun isTriggered(c: Context): Boolean{
        val time = System.currentTimeMillis()
        // With no stored time the default is used, so the elapsed time is measured from when this
        // object was first used.
        return (time - get(c)) > threshHold
    }

    override val key: String = "feed_me_time_trigger"
    /**
     * Evaluated once on first use, not on each read, so it stays fixed for the process lifetime.
     */
    override val default: Long = System.currentTimeMillis()
    override val threshHold: Long = Conf.ins.minTimeInMillsPassed
}
