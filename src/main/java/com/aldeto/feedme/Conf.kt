/*
 * Holds the library's tunable settings as mutable properties with defaults. One shared instance is
 * read through the companion, so later changes to its properties reach every reader.
 */
package com.aldeto.feedme

import android.graphics.Color

import com.aldeto.feedme.java_interfaces.FeedBackTranslationInterface

class Conf(

    /**
     * In this url there must be "appropriate back-end system"
     * */
    var apiUrl: String = "https://dev.support.example/",
    var isEnabled: Boolean = true,
    var minEventCount: Int = 10,
    var minOpenCount: Int = 3,
    var minTimeInMillsPassed: Long = 3L * 24 * 60 * 60 * 1000, // 3 days in millis
    var accentColor: Int = Color.WHITE,
    var stringInterface: FeedBackTranslationInterface = DefaultTranslation,
    var question: String = "Please leave your feedback?",
    var questionTitle: String = "",
    var questionNumber: Int = 0
) {
    companion object {
        /**
         * Holds all defaults until FeedMeMain.init replaces it with the caller's Conf.
         */
        var ins = Conf()
    }
}
