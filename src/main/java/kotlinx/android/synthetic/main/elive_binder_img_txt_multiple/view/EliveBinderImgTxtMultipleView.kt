/* Serves `import kotlinx.android.synthetic.main.elive_binder_img_txt_multiple.view.*` (the view properties of layout elive_binder_img_txt_multiple). */
package kotlinx.android.synthetic.main.elive_binder_img_txt_multiple.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.android.elive.R

/**
 * Searched afresh on each access. tv_title here uses the same R.id.tv_title as the other elive
 * layouts' packages, so the import decides which declaration compiles.
 */
val View.recycler_view: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_view)
val View.tv_name: TextView get() = findViewById<TextView>(R.id.tv_name)
val View.tv_time: TextView get() = findViewById<TextView>(R.id.tv_time)
val View.tv_title: TextView get() = findViewById<TextView>(R.id.tv_title)
