/*
 * Counts application opens in SharedPreferences, increasing by one on each add. It reports
 * triggered once the count passes the open threshold.
 */
package com.aldeto.feedme.triggers

import android.content.Context

import com.aldeto.feedme.Conf
import com.aldeto.feedme.abs.AbsTrigger
import com.aldeto.feedme.utils.set
import com.aldeto.feedme.utils.sp

/**
 * Class that implements [AbsTrigger] for application open counting
 */
object OpenCountTrigger:AbsTrigger<Int>() {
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
        // The comparison is strictly greater, so with a threshold of 3 the counts 0 to 3 give
        // false and the fourth add makes it true.
        return get(c) > threshHold
    }

    override val key: String = "feed_me_open_count_trigger"
    override val default: Int = 0
    /**
     * This is read once, when the object is first initialized, so later changes to Conf are not
     * seen.
     */
    override val threshHold: Int = Conf.ins.minOpenCount

}
