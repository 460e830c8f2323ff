/* Serves `import kotlinx.android.synthetic.main.elive_binder_goods_title.view.*` (the view properties of layout elive_binder_goods_title). */
package kotlinx.android.synthetic.main.elive_binder_goods_title.view

import android.view.View
import android.widget.TextView
import com.ixnevex.fc.android.elive.R

/**
 * tv_title also exists in other layout packages; star-importing two of them makes the name
 * ambiguous where used.
 */
val View.tv_title: TextView get() = findViewById<TextView>(R.id.tv_title)
