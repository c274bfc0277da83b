/*
 * Small helpers: tinting an EditText, typed writes and string-set updates on one private
 * SharedPreferences file, and a check for whether a package is installed.
 */
package com.aldeto.feedme.utils

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Build
import android.widget.EditText

import com.aldeto.feedme.SHARED_PREF_NAME

import java.util.Collections
import java.util.LinkedHashSet

fun EditText.setColors(color: Int) {
    val wrappedDrawable = this.background
    //mutate() so the color filter doesn't change a background shared with other views
    wrappedDrawable.mutate()
    wrappedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)

    // Both branches set the same background. The property setter is used above JELLY_BEAN, and
    // setBackgroundDrawable is used on older levels.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
        this.background = wrappedDrawable
    } else {
        this.setBackgroundDrawable(wrappedDrawable)
    }
    this.setTextColor(color)
}

fun SharedPreferences.set(key: String, data: Any){
    // Each write is committed at once. A value of any other type, such as Double, matches no
    // branch and is not stored.
    when(data){
        is Int -> edit().putInt(key, data).commit()
        is String -> edit().putString(key, data).commit()
        is Float -> edit().putFloat(key, data).commit()
        is Long -> edit().putLong(key, data).commit()
        is Boolean -> edit().putBoolean(key, data).commit()
    }
}

fun SharedPreferences.addToSet(key: String, data: String){
    //copy, the set returned by SharedPreferences must not be modified
    val set: MutableSet<String> = getStringSet(key, LinkedHashSet<String>())!!.toMutableSet()
    // Adding a string that is already stored leaves the set unchanged.
    set.add(data)
    edit().putStringSet(key, set).commit()
}

fun SharedPreferences.getSet(key: String) : Set<String>{
    // This returns an empty set when the key is absent. Otherwise it returns the set held by
    // SharedPreferences, which callers must not modify.
    return getStringSet(key, Collections.emptySet())!!
}

fun sp(context: Context) : SharedPreferences{
    // Only this app can read the file.
    return context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)
}

fun isPackageExists(context: Context, targetPackage: String): Boolean {
    val pm: PackageManager = context.getPackageManager()
    // With flags set to 0, this lists the installed applications and then scans them for an exact
    // package-name match.
    val packages: List<ApplicationInfo> = pm.getInstalledApplications(0)

    for (packageInfo: ApplicationInfo in packages)
        if (packageInfo.packageName == targetPackage)
            return true

    return false
}
