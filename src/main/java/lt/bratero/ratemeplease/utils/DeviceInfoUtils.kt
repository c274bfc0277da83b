package lt.bratero.ratemeplease.utils

import java.util.Locale
import java.util.MissingResourceException

object DeviceInfoUtils {
    private const val TAG = "InfoUtils"

    fun getDeviceLanguage(): String {
        return try {
            // Falls back to the display name when the locale has no three-letter language code, so
            // callers may get either form.
            Locale.getDefault().isO3Language
        } catch (e: MissingResourceException) {
            Locale.getDefault().displayLanguage
        }
    }

    fun getDeviceCountry(): String {
        return try {
            Locale.getDefault().isO3Country
        } catch (e: MissingResourceException) {
            // No 3-letter code available for this locale, fall back to the 2-letter one
            Locale.getDefault().country
        }
    }
}
