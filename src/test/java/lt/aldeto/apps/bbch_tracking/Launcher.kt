package lt.aldeto.apps.bbch_tracking

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import lt.aldeto.apps.bbch_tracking.ui.ActivityMain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The start command (see README): Robolectric, the app's host here, creates App and then the
 * launcher activity from the manifest, as Android does, and this prints what the first screen shows.
 * It is not part of the test suite (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        println("=== " + activity.javaClass.simpleName + ": " + activity.findViewById<Toolbar>(R.id.toolbar).title)
        printTree(activity.window.decorView.findViewById(android.R.id.content), "")
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu
        println("Bottom navigation: " + (0 until tabs.size()).joinToString { tabs.getItem(it).title.toString() })
        println("Next screen started: " + shadowOf(activity).nextStartedActivity?.component?.className)
    }

    private fun printTree(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else ""
        val text = if (view is TextView && view.text.isNotEmpty()) " \"" + view.text + "\"" else ""
        println(indent + view.javaClass.simpleName + (if (id.isNotEmpty()) " #$id" else "") + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTree(view.getChildAt(i), "$indent  ")
    }
}
