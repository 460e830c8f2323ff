/*
 * Feeds a ViewPager the room's fragments from a list that update() and clear() replace; only the
 * page on screen is resumed.
 */
package com.ixnevex.fc.android.elive.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** The room's pages (intro/image-text and the main page); replaced when the room changes. */
class LiveAdapter(fm: FragmentManager, list: List<Fragment>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val fragments = ArrayList<Fragment>(list)

    fun update(list: List<Fragment>) {
        fragments.clear()
        fragments.addAll(list)
    }

    fun clear() {
        fragments.clear()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount() = fragments.size

    /**
     * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
     * replaced fragments are shown.
     */
    override fun getItemPosition(`object`: Any) = POSITION_NONE
}
