/* Serves `import kotlinx.android.synthetic.main.elive_fragment_live_info.*` (the view properties of layout elive_fragment_live_info). */
package kotlinx.android.synthetic.main.elive_fragment_live_info

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.android.elive.R

/**
 * Throws via requireView when the fragment has no view; nothing is cached.
 */
val Fragment.recycler_view: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.recycler_view)
