/*
 * Declares five getters that supply the feedback dialog's texts, each given a Context to resolve
 * its string from.
 */
package com.aldeto.feedme.java_interfaces

import android.content.Context

/**
 * Interface to translate all strings from [FeedBackDialogFragment]
 */
interface FeedBackTranslationInterface {
    fun getOnClickFeedbackQuestion(context: Context): String
    fun getSorry(context: Context): String
    fun getThankYou(context: Context): String
    fun getSend(context: Context): String
    fun getClose(context: Context): String
}
