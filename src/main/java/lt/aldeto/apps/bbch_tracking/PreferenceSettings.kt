/*
 * Declares the app's persistent settings as typed preference objects, each given a key and a
 * default value. All of them are stored in the one preference set named by DEFAULT_SET. Renaming a
 * key reads a different stored entry, so existing users would get the default instead of their
 * saved value.
 */
package lt.aldeto.apps.bbch_tracking

import lt.taltavo.magicpreferences.MagicBooleanPreference
import lt.taltavo.magicpreferences.MagicIntegerPreference
import lt.taltavo.magicpreferences.MagicLongPreference
import lt.taltavo.magicpreferences.MagicStringPreference

object PreferenceSettings {
    const val DEFAULT_SET = "lt.aldeto.libraries.bbch_tracking.pref"

    val SELECTED_CATALOG = MagicIntegerPreference(DEFAULT_SET, "selected_catalog", 0)
    val FIRST_TIME_OPEN = MagicBooleanPreference(DEFAULT_SET, "first_time_open", true)
    val IS_WINTER_TIME_SET = MagicBooleanPreference(DEFAULT_SET, "is_winter_time_set", true)

    // Catalog settings
    val CATALOG_FIRST_TIME = MagicBooleanPreference(DEFAULT_SET, "is_first_time", true)
	val CATALOG_VERSION = MagicStringPreference(DEFAULT_SET, "catalog_version", "")
	val CATALOG_NEWEST_VERSION = MagicStringPreference(DEFAULT_SET, "catalog_newest_version", "")
	val CATALOG_AREA_UNIT = MagicStringPreference(DEFAULT_SET, "catalog_area_unit", "")
	val CATALOG_LAST_CHECKED = MagicLongPreference(DEFAULT_SET, "catalog_last_checked", 0)

    // Winter time settings
    val WINTER_START_DATE = MagicLongPreference(DEFAULT_SET, "winter_start_date", 0)
    val WINTER_END_DATE = MagicLongPreference(DEFAULT_SET, "winter_end_date", 0)
}
