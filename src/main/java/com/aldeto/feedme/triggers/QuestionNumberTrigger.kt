package com.aldeto.feedme.triggers

import android.content.Context

import com.aldeto.feedme.Conf
import com.aldeto.feedme.abs.AbsTrigger
import com.aldeto.feedme.utils.set
import com.aldeto.feedme.utils.sp

/**
 * Class that implements [AbsTrigger] for question number changes
 */
object QuestionNumberTrigger:AbsTrigger<Int>() {
    override fun set(c: Context, data: Int) {
        sp(c).set(key, data)
    }

    /**
     * Stores the current value back unchanged, so the stored question number never moves here.
     */
    override fun add(c: Context){
        val count = get(c)
        sp(c).set(key, count)
    }

    override fun get(c: Context): Int {
        val get = sp(c).getInt(key, default)
        return get
    }

    override fun isTriggered(c: Context): Boolean{
        // Fires when the configured question number is above the stored one; the stored value then
        // becomes threshHold, so a later call returns false until it rises again.
        val isTriggered = get(c) < threshHold
        //remember the current question number so the trigger fires once per change
        set(c, threshHold)
        return isTriggered
    }

    override val key: String = "feed_me_question_number_trigger"
    override val default: Int = 0
    override val threshHold: Int = Conf.ins.questionNumber

}
