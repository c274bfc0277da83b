/*
 * Holds the trigger list and the preference keys shared by Triggers and FeedMeMain. JvmName fixes
 * the Java class name for these top-level values.
 */
@file:JvmName("TriggersKt")

package com.aldeto.feedme

import com.aldeto.feedme.abs.AbsTrigger
import com.aldeto.feedme.triggers.EventCountTrigger
import com.aldeto.feedme.triggers.OpenCountTrigger
import com.aldeto.feedme.triggers.TimeTrigger

/**
 * This order decides which trigger is checked first.
 */
val TRIGGER_ARRAY: Array<AbsTrigger<out Any>> = arrayOf(EventCountTrigger, OpenCountTrigger, TimeTrigger)




val KEY_IS_ACTIVE = "is_active"
val KEY_TRIGGER_SHOWN_SET = "trigger_shown_set"

val SHARED_PREF_NAME = "feed_me_pls_shared_prefs"
