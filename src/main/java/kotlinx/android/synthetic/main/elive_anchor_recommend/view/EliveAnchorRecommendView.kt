/* Serves `import kotlinx.android.synthetic.main.elive_anchor_recommend.view.*` (the view properties of layout elive_anchor_recommend). */
package kotlinx.android.synthetic.main.elive_anchor_recommend.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixnevex.fc.android.elive.R

/**
 * Each getter runs findViewById on the receiver's subtree at every access, with no caching, so
 * code that reads one often can keep it in a local.
 */
val View.buy_now: TextView get() = findViewById<TextView>(R.id.buy_now)
val View.goods_pic: ImageView get() = findViewById<ImageView>(R.id.goods_pic)
val View.icon: ImageView get() = findViewById<ImageView>(R.id.icon)
val View.new_price: TextView get() = findViewById<TextView>(R.id.new_price)
/**
 * A separate id from tv_title below; the two names only share part of their spelling.
 */
val View.title: TextView get() = findViewById<TextView>(R.id.title)
val View.tv_title: TextView get() = findViewById<TextView>(R.id.tv_title)
val View.tv_title_tag: TextView get() = findViewById<TextView>(R.id.tv_title_tag)
