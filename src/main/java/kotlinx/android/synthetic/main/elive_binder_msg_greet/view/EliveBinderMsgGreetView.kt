/* Serves `import kotlinx.android.synthetic.main.elive_binder_msg_greet.view.*` (the view properties of layout elive_binder_msg_greet). */
package kotlinx.android.synthetic.main.elive_binder_msg_greet.view

import android.view.View
import android.widget.TextView
import com.ixnevex.fc.android.elive.R

/**
 * Looked up on every access; throws when the id is not found.
 */
val View.tv_content: TextView get() = findViewById<TextView>(R.id.tv_content)
