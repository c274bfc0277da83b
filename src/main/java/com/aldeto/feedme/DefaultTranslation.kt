/*
 * Supplies the default dialog texts by reading string resources through the given Context, so they
 * follow the current configuration's locale. Conf uses it unless the caller sets another
 * FeedBackTranslationInterface.
 */
package com.aldeto.feedme

import android.content.Context

import com.aldeto.feedme.java_interfaces.FeedBackTranslationInterface

object DefaultTranslation : FeedBackTranslationInterface {
    /**
     * Each getter reads its resource on every call and caches nothing.
     */
    override fun getThankYou(context: Context): String {
        return context.resources.getString(R.string.feedme_thank_you)
    }

    override fun getSorry(context: Context): String {
        return context.resources.getString(R.string.feedme_sorry)
    }

    override fun getClose(context: Context): String {
        return context.resources.getString(R.string.feedme_close)
    }

    override fun getSend(context: Context): String {
        return context.resources.getString(R.string.feedme_send)
    }

    override fun getOnClickFeedbackQuestion(context : Context): String {
        return context.resources.getString(R.string.feedme_on_click_question)
    }
}
