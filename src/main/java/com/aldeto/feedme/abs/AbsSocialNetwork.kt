/*
 * Base type that pairs a dialog fragment with a string key set by each subclass.
 */
package com.aldeto.feedme.abs

abstract class AbsSocialNetwork(val dialog: AbsDialogFragment) {

    abstract val key: String
    
}
