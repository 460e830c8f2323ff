/* Stand-in for the LoopBanner library (not served): told the index of a tapped page. */
package com.crystal.loopbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
