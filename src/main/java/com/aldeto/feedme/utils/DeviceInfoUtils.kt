/*
 * Reads the default Locale and android.os.Build fields afresh on every property access. Language
 * and country prefer three-letter ISO codes and fall back to another form when the Locale has
 * none.
 */
package com.aldeto.feedme.utils

import android.os.Build

import java.util.Locale
import java.util.MissingResourceException

/**
 * Class to get device information
 */
object DeviceInfoUtils {
    private val TAG = "InfoUtils"

    val deviceLanguage: String
        get() {
            var lang: String
            try {
                // isO3Language throws MissingResourceException when the locale has no three-letter
                // code. The readable language name is returned instead.
                lang = Locale.getDefault().isO3Language
            } catch (e: MissingResourceException) {
                lang = Locale.getDefault().displayLanguage
            }

            return lang
        }

    val deviceCountry: String
        get() {
            var country: String
            try {
                // The fallback is the Locale's own region code, so callers may see a two-letter or
                // a three-letter value.
                country = Locale.getDefault().isO3Country
            } catch (e: MissingResourceException) {
                country = Locale.getDefault().country
            }

            return country
        }

    val deviceManufacturer: String
        get() = Build.MANUFACTURER

    val deviceModel: String
        get() = Build.MODEL

    val deviceOS: String
        get() = Build.VERSION.RELEASE
}
