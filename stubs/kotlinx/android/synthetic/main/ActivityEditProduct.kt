// Stand-in for the kotlin-android-extensions synthetic view properties, whose compiler plugin does not
// run with the Maven Kotlin compiler: each property finds its view of activity_edit_product by the same id.
package kotlinx.android.synthetic.main.activity_edit_product

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar
import lt.aldeto.apps.bbch_tracking.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.product_name: TextView get() = findViewById(R.id.product_name)
val Activity.range_seekbar: CrystalRangeSeekbar get() = findViewById(R.id.range_seekbar)
val Activity.sekkbar_min: TextView get() = findViewById(R.id.sekkbar_min)
val Activity.seekbar_max: TextView get() = findViewById(R.id.seekbar_max)
val Activity.bbch_edit_text: TextView get() = findViewById(R.id.bbch_edit_text)
val Activity.reset_btn: View get() = findViewById(R.id.reset_btn)
val Activity.saveChanges: View get() = findViewById(R.id.saveChanges)
val Activity.more_info: View get() = findViewById(R.id.more_info)
val Activity.readMoreButton: View get() = findViewById(R.id.readMoreButton)
