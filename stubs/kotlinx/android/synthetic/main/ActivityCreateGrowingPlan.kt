// Stand-in for the kotlin-android-extensions synthetic view properties, whose compiler plugin does not
// run with the Maven Kotlin compiler: each property finds its view of activity_create_growing_plan by the same id.
package kotlinx.android.synthetic.main.activity_create_growing_plan

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import lt.aldeto.apps.bbch_tracking.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.plan_name_edit_text: EditText get() = findViewById(R.id.plan_name_edit_text)
val Activity.choose_culture_btn: TextView get() = findViewById(R.id.choose_culture_btn)
val Activity.addProduct_text: View get() = findViewById(R.id.addProduct_text)
val Activity.addProduct: TextView get() = findViewById(R.id.addProduct)
val Activity.productRecyclerView: RecyclerView get() = findViewById(R.id.productRecyclerView)
val Activity.floating_save_btn: View get() = findViewById(R.id.floating_save_btn)
