// Stand-in for the kotlin-android-extensions synthetic view properties, whose compiler plugin does not
// run with the Maven Kotlin compiler: each property finds its view of activity_winter_time_select by the same id.
package kotlinx.android.synthetic.main.activity_winter_time_select

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import lt.aldeto.apps.bbch_tracking.R

val Activity.startButton: TextView get() = findViewById(R.id.startButton)
val Activity.endButton: TextView get() = findViewById(R.id.endButton)
val Activity.timeCheckbox: CompoundButton get() = findViewById(R.id.timeCheckbox)
val Activity.save: View get() = findViewById(R.id.save)
val Activity.cancel: View get() = findViewById(R.id.cancel)
