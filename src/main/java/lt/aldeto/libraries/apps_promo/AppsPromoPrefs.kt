/*
 * Stores the promo's counters and flags: an open count, a shown flag, a last-shown time, an
 * opened-times count and a campaign id. Each getter and setter passes the held context to a typed
 * preference object. That object carries the key, a shared set name and a default of 0 or false.
 * The counters are raised by reading the current value and writing it back plus one.
 */
package lt.aldeto.libraries.apps_promo

import android.content.Context
import android.content.SharedPreferences

import lt.taltavo.magicpreferences.MagicBooleanPreference
import lt.taltavo.magicpreferences.MagicIntegerPreference
import lt.taltavo.magicpreferences.MagicLongPreference

internal class AppsPromoPrefs(var context: Context) {
    // Internal preferences
    val SHARED_PREF_FILENAME = "apps_promo_shared_prefs"
    val sharedPrefs: SharedPreferences = context.getSharedPreferences(SHARED_PREF_FILENAME, Context.MODE_PRIVATE)!!


    // Preference values
    val DEFAULT_SET = "lt.aldeto.libraries.apps-promo"
    val OPEN_COUNT = MagicIntegerPreference(DEFAULT_SET, "open_count", 0)
    val KEY_PROMO_SHOWN = MagicBooleanPreference(DEFAULT_SET, "key_promo_show", false)
    val LAST_SHOWN_TIME = MagicLongPreference(DEFAULT_SET, "last_shown_time", 0)
    val OPENED_TIMES = MagicIntegerPreference(DEFAULT_SET, "opened_times", 0)
    val CAMPAIGN_ID = MagicIntegerPreference(DEFAULT_SET, "campaign_id", 0)

    fun isShown(): Boolean? = KEY_PROMO_SHOWN.get(context)
    fun setIsShown(isShown: Boolean) = KEY_PROMO_SHOWN.set(context, isShown)
    fun getOpenCounter(): Int = OPEN_COUNT.get(context)
    /**
     * Reads the stored count, then writes it plus one, so a stored 4 becomes 5.
     */
    fun increaseOpenCounter() = OPEN_COUNT.set(context, getOpenCounter() + 1)
    /**
     * Starting from 0 the first call stores 1.
     */
    fun increaseOpenedTimeCounter() = OPENED_TIMES.set(context, getOpenedTimes().plus(1))
    fun resetOpenCounter() = OPEN_COUNT.set(context, 0)
    /**
     * Sets the open count, last-shown time and opened-times count back to 0. The shown flag and
     * campaign id keep their stored values.
     */
    fun resetAllPref() {
        resetOpenCounter()
        LAST_SHOWN_TIME.set(context, 0)
        OPENED_TIMES.set(context, 0)
    }
    fun getOpenedTimes(): Int = OPENED_TIMES.get(context)
    fun getLastShownTime(): Long = LAST_SHOWN_TIME.get(context)
    fun setLastShownTime(time: Long) = LAST_SHOWN_TIME.set(context, time)
    fun setCampaignId(campaignId: Int) = CAMPAIGN_ID.set(context, campaignId)
    fun getCampaignId(): Int = CAMPAIGN_ID.get(context)
}
