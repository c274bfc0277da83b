/*
 * Extension functions and helpers used by the library's views, for tinting widgets, storing
 * preference values, building a store Uri, checking installed packages, animating presses and
 * checking emails. They hold no state of their own. The preference helpers act on whatever
 * SharedPreferences they are called on, such as the one sp returns, and commit each write
 * synchronously.
 */
package lt.bratero.ratemeplease.utils

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.EditText
import android.widget.RatingBar
import androidx.core.graphics.drawable.DrawableCompat
import java.util.Collections
import java.util.LinkedHashSet
import lt.bratero.ratemeplease.Const
import lt.bratero.ratemeplease.SHARED_PREF_NAME

/**
 * Wrapping and mutating first gives the drawable its own tint state, so other drawables loaded
 * from the same resource keep their colors.
 */
fun Drawable.tintCompat(color: Int) {
    DrawableCompat.setTint(DrawableCompat.wrap(this).mutate(), color)
}

fun EditText.setColors(color: Int) {
    val wrappedDrawable = this.background
    // mutate keeps the color filter from reaching other views whose backgrounds share this
    // drawable's state; SRC_ATOP colors only the pixels the background already draws.
    wrappedDrawable.mutate()
    wrappedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    //noinspection deprecation
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
        this.background = wrappedDrawable
    } else {
        this.setBackgroundDrawable(wrappedDrawable)
    }
    this.setTextColor(color)
}

fun RatingBar.setColor(fillColor: Int) {
    // The cast throws ClassCastException if the progress drawable is not a LayerDrawable, and
    // getDrawable needs at least three layers.
    val stars = this.progressDrawable as LayerDrawable
    // Layers are tinted by index: layer 2 gets the full color, layer 1 a tint of 0, which is fully
    // transparent, and layer 0 the same color at alpha 130.
    DrawableCompat.setTint(stars.getDrawable(2), fillColor)
    DrawableCompat.setTint(stars.getDrawable(1), 0)
    DrawableCompat.setTint(stars.getDrawable(0), fillColor.addAlphaToColor(130))
}

/**
 * Keeps the RGB channels and replaces the alpha, so 0xFFFF0000 with alpha 130 becomes 0x82FF0000.
 */
fun Int.addAlphaToColor(alpha: Int): Int {
    return Color.argb(alpha, Color.red(this), Color.green(this), Color.blue(this))
}

/**
 * Lets callers write prefs[key] = value; each supported type gets its own editor and a blocking
 * commit, and values of any other type are not stored.
 */
operator fun SharedPreferences.set(key: String, data: Any) {
    when (data) {
        is Int -> this.edit().putInt(key, data).commit()
        is String -> this.edit().putString(key, data).commit()
        is Float -> this.edit().putFloat(key, data).commit()
        is Long -> this.edit().putLong(key, data).commit()
    }
}

fun SharedPreferences.addToSet(key: String, data: String) {
    // Copy, the set returned by SharedPreferences must not be modified
    val set = LinkedHashSet(this.getStringSet(key, LinkedHashSet())!!)
    // Adding a string that is already present leaves the set unchanged, and LinkedHashSet keeps
    // insertion order in the copy.
    set.add(data)
    this.edit().putStringSet(key, set).commit()
}

fun SharedPreferences.getSet(key: String): Set<String> {
    // Returns an empty set when the key is absent; the result is the stored set itself, so callers
    // copy it before changing it, as addToSet does.
    return this.getStringSet(key, Collections.emptySet())!!
}

/**
 * Get the library's own preferences.
 */
fun sp(context: Context): SharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)

fun getGooglePlayUri(packageName: String): Uri {
    // Appends the package name to Const.GOOGLE_PLAY_BASE without any encoding.
    return Uri.parse(Const.GOOGLE_PLAY_BASE + packageName)
}

/**
 * Is package available in device
 */
fun isPackageExists(context: Context, targetPackage: String): Boolean {
    val pm: PackageManager = context.packageManager
    val packages: List<ApplicationInfo> = pm.getInstalledApplications(0)
    // Linear scan over every application returned with no flags, stopping at the first exact name
    // match.
    for (packageInfo in packages) {
        if (packageInfo.packageName == targetPackage) return true
    }
    return false
}

fun View.setBubbleAnim(base: Float, press: Float) {
    setOnTouchListener(object : View.OnTouchListener {
        // Holds the press time after ACTION_DOWN and is then reused to hold the release start
        // delay in milliseconds.
        var pressed: Long = 0
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            val animator = view.animate()
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    animator.scaleX(press).scaleY(press)
                    pressed = System.currentTimeMillis()
                    animator.interpolator = OvershootInterpolator()
                    animator.start()
                }
                MotionEvent.ACTION_UP -> {
                    animator.scaleX(base).scaleY(base)
                    // A very short tap delays the release animation so the press is still visible
                    pressed = if (System.currentTimeMillis() - pressed < 100) {
                        100
                    } else {
                        0
                    }
                    // For example, a 40 ms tap starts the return to base scale after 100 ms, while
                    // a 300 ms hold starts it at once.
                    animator
                            .setInterpolator(OvershootInterpolator())
                            .setStartDelay(pressed)
                            .start()
                }
            }
            // Passing the event on to the view's own handling keeps clicks and pressed states
            // working alongside the animation.
            return view.onTouchEvent(motionEvent)
        }
    })
}

fun String.isValidEmail(): Boolean {
    // Empty input is rejected before matching against the platform EMAIL_ADDRESS pattern, which
    // must match the whole string.
    return if (TextUtils.isEmpty(this)) {
        false
    } else android.util.Patterns.EMAIL_ADDRESS.matcher(this).matches()
}
