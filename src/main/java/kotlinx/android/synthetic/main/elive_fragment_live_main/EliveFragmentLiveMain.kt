/* Serves `import kotlinx.android.synthetic.main.elive_fragment_live_main.*` (the view properties of layout elive_fragment_live_main). */
package kotlinx.android.synthetic.main.elive_fragment_live_main

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.view.BuyView
import com.ixnevex.fc.android.elive.view.FloatingGoods
import com.ixnevex.fc.android.elive.view.HeartView
import com.ixnevex.fc.android.elive.view.WelcomeView
import com.ixnevex.fc.android.elive.view.gift.GiftGroup

/**
 * Every getter here goes through requireView(), so each one throws IllegalStateException before
 * onCreateView has returned a view or after onDestroyView. Read them only while the view exists.
 */
val Fragment.bottom_control: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.bottom_control)
val Fragment.bottom_menu: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.bottom_menu)
/**
 * BuyView is one of five app view types here, with FloatingGoods, GiftGroup, HeartView and
 * WelcomeView. The generic result is cast on return, so the layout must declare that class for the
 * id, or a ClassCastException follows.
 */
val Fragment.buy_view: BuyView get() = requireView().findViewById<BuyView>(R.id.buy_view)
/**
 * One of three RecyclerViews in this layout, with msg_recycler_view and user_rv; each getter
 * returns the list bound to its own id.
 */
val Fragment.camera_recycler_view: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.camera_recycler_view)
val Fragment.et_input: EditText get() = requireView().findViewById<EditText>(R.id.et_input)
val Fragment.floating_goods: FloatingGoods get() = requireView().findViewById<FloatingGoods>(R.id.floating_goods)
val Fragment.gift_group_view: GiftGroup get() = requireView().findViewById<GiftGroup>(R.id.gift_group_view)
/**
 * Each access runs a fresh findViewById over the fragment's view tree with no caching, so code
 * that touches a view often can keep it in a local.
 */
val Fragment.heart_view: HeartView get() = requireView().findViewById<HeartView>(R.id.heart_view)
val Fragment.imv_gift: ImageView get() = requireView().findViewById<ImageView>(R.id.imv_gift)
val Fragment.imv_goods: ImageView get() = requireView().findViewById<ImageView>(R.id.imv_goods)
val Fragment.imv_heart: ImageView get() = requireView().findViewById<ImageView>(R.id.imv_heart)
val Fragment.imv_more: ImageView get() = requireView().findViewById<ImageView>(R.id.imv_more)
val Fragment.input_layout: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.input_layout)
/**
 * Typed as plain View, so only View members are reachable without a further cast.
 */
val Fragment.input_outside: View get() = requireView().findViewById<View>(R.id.input_outside)
val Fragment.iv_close: ImageView get() = requireView().findViewById<ImageView>(R.id.iv_close)
/**
 * Typed TextView despite its prefix, so TextView calls such as setText apply to it.
 */
val Fragment.iv_follow: TextView get() = requireView().findViewById<TextView>(R.id.iv_follow)
val Fragment.iv_head: ImageView get() = requireView().findViewById<ImageView>(R.id.iv_head)
val Fragment.ll_gx: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.ll_gx)
val Fragment.msg_recycler_view: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.msg_recycler_view)
/**
 * View.findViewById also matches the view it is called on, so this resolves whether root_view is
 * the layout's top view or a child of it.
 */
val Fragment.root_view: FrameLayout get() = requireView().findViewById<FrameLayout>(R.id.root_view)
val Fragment.top_right: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.top_right)
val Fragment.tv_back_live: TextView get() = requireView().findViewById<TextView>(R.id.tv_back_live)
val Fragment.tv_fans_num: TextView get() = requireView().findViewById<TextView>(R.id.tv_fans_num)
val Fragment.tv_followed: TextView get() = requireView().findViewById<TextView>(R.id.tv_followed)
val Fragment.tv_gx: TextView get() = requireView().findViewById<TextView>(R.id.tv_gx)
val Fragment.tv_gx_name: TextView get() = requireView().findViewById<TextView>(R.id.tv_gx_name)
val Fragment.tv_input: TextView get() = requireView().findViewById<TextView>(R.id.tv_input)
val Fragment.tv_like_num: TextView get() = requireView().findViewById<TextView>(R.id.tv_like_num)
val Fragment.tv_live_status: TextView get() = requireView().findViewById<TextView>(R.id.tv_live_status)
val Fragment.tv_name: TextView get() = requireView().findViewById<TextView>(R.id.tv_name)
val Fragment.tv_rtc_room: TextView get() = requireView().findViewById<TextView>(R.id.tv_rtc_room)
val Fragment.tv_scan_num: TextView get() = requireView().findViewById<TextView>(R.id.tv_scan_num)
val Fragment.tv_send: TextView get() = requireView().findViewById<TextView>(R.id.tv_send)
val Fragment.tv_top_tips: TextView get() = requireView().findViewById<TextView>(R.id.tv_top_tips)
val Fragment.user_rv: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.user_rv)
val Fragment.welcome_view: WelcomeView get() = requireView().findViewById<WelcomeView>(R.id.welcome_view)
