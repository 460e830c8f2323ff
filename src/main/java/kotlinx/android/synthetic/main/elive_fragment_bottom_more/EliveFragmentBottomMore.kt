/* Serves `import kotlinx.android.synthetic.main.elive_fragment_bottom_more.*` (the view properties of layout elive_fragment_bottom_more). */
package kotlinx.android.synthetic.main.elive_fragment_bottom_more

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.view.OutTouchView

/**
 * These read through requireView(), so they throw IllegalStateException when the fragment has no
 * view, that is, before onCreateView returns or after onDestroyView.
 */
val Fragment.top_placeholder: OutTouchView get() = requireView().findViewById<OutTouchView>(R.id.top_placeholder)
val Fragment.tv_share: TextView get() = requireView().findViewById<TextView>(R.id.tv_share)
val Fragment.tv_position: TextView get() = requireView().findViewById<TextView>(R.id.tv_position)
