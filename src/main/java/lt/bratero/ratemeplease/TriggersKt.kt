/*
 * Holds the shared constants: the triggers that Triggers walks, and the preference keys for the
 * shown-network set and the rating.
 */
@file:JvmName("TriggersKt")

package lt.bratero.ratemeplease

import lt.bratero.ratemeplease.abs.AbsTrigger
import lt.bratero.ratemeplease.triggers.EventCountTrigger
import lt.bratero.ratemeplease.triggers.OpenCountTrigger
import lt.bratero.ratemeplease.triggers.TimeTrigger

internal val TRIGGER_ARRAY: Array<AbsTrigger<out Any>> = arrayOf(EventCountTrigger, OpenCountTrigger, TimeTrigger)
internal val KEY_TRIGGER_SHOWN_SET = "trigger_shown_set"
/**
 * Read with -1 as the default, which getSocialNetwork treats as no rating stored yet.
 */
internal val KEY_RATING = "rating"
internal val SHARED_PREF_NAME = "rate_me_pls_shared_prefs"
