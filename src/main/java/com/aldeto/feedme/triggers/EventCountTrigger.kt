/*
 * Counts events in SharedPreferences under one key and reports whether the stored count is above
 * Conf.ins.minEventCount. add reads the count and then writes count + 1, so counting starts from 0
 * when nothing is stored.
 */
package com.aldeto.feedme.triggers

import android.content.Context

import com.aldeto.feedme.Conf
import com.aldeto.feedme.abs.AbsTrigger
import com.aldeto.feedme.utils.set
import com.aldeto.feedme.utils.sp

/**
 * Class that implements [AbsTrigger] for counting events
 * @see [sp] to get [SharedPreferences]
 */
object EventCountTrigger:AbsTrigger<Int>() {
    override fun set(c: Context, data: Int) {
        sp(c).set(key, data)
    }

    override fun add(c: Context){
        //increase trigger by 1
        val count = get(c)
        sp(c).set(key, count + 1)
    }

    override fun get(c: Context): Int {
        return sp(c).getInt(key, default)
    }

    override fun isTriggered(c: Context): Boolean{
        // The comparison is strictly greater, so with minEventCount 5 it is true only from the
        // sixth add on. It reads Conf each call rather than the threshHold value captured at
        // initialization.
        return get(c) > Conf.ins.minEventCount
    }

    override val key: String = "feed_me_event_trigger"
    override val default: Int = 0
    override val threshHold: Int = Conf.ins.minEventCount

}
