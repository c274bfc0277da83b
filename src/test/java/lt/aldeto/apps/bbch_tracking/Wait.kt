package lt.aldeto.apps.bbch_tracking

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
