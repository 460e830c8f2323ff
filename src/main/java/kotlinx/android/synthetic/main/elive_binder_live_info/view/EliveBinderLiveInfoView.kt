/* Serves `import kotlinx.android.synthetic.main.elive_binder_live_info.view.*` (the view properties of layout elive_binder_live_info). */
package kotlinx.android.synthetic.main.elive_binder_live_info.view

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.view.ExpandableLayout

/**
 * Each getter searches the receiver's subtree on every access. The generic result is cast on
 * return, so an id bound to another view class fails there with ClassCastException.
 */
val View.expandable_layout: ExpandableLayout get() = findViewById<ExpandableLayout>(R.id.expandable_layout)
val View.tv_look: TextView get() = findViewById<TextView>(R.id.tv_look)
val View.web_view: WebView get() = findViewById<WebView>(R.id.web_view)
