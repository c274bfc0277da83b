// Stand-in for the kotlin-android-extensions synthetic view properties, whose compiler plugin does not
// run with the Maven Kotlin compiler: each property finds its view of activity_add_product by the same id.
package kotlinx.android.synthetic.main.activity_add_product

import android.app.Activity
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.xw.repo.BubbleSeekBar
import lt.aldeto.apps.bbch_tracking.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.bbch_seek_bar: BubbleSeekBar get() = findViewById(R.id.bbch_seek_bar)
val Activity.product_list_recycler: RecyclerView get() = findViewById(R.id.product_list_recycler)
val Activity.saveProducts: FloatingActionButton get() = findViewById(R.id.saveProducts)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
