package lt.aldeto.apps.bbch_tracking

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper until the work that background threads post there makes condition true. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (true) {
        ShadowLooper.idleMainLooper()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        Thread.sleep(20)
    }
}

/** The rows a list shows once laid out on a tall screen. */
fun rows(list: RecyclerView): List<View> {
    list.measure(0, 0); list.layout(0, 0, 1000, 3000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
