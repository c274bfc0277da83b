/*
 * Defines the feedback network, which pairs a new FeedBackDialogFragment with the key "feedback"
 * that is recorded in the shown set.
 */
package com.aldeto.feedme

import com.aldeto.feedme.abs.AbsSocialNetwork
import com.aldeto.feedme.dialogs.FeedBackDialogFragment

object Networks {
    class FeedBackNetwork : AbsSocialNetwork(FeedBackDialogFragment()) {
        override val key: String
            get() = "feedback"
    }
}
