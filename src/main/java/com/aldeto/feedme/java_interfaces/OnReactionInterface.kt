/*
 * Callback that receives a FeedBackDialogFragment.REACTION along with a Context and a Bundle that
 * may be null.
 */
package com.aldeto.feedme.java_interfaces

import android.content.Context
import android.os.Bundle

import com.aldeto.feedme.dialogs.FeedBackDialogFragment

/**
 * Interface callback for feedback reactions
 */
interface OnReactionInterface {
    fun onFeedBackReaction(context: Context, reaction: FeedBackDialogFragment.REACTION, bundle: Bundle?)
}
