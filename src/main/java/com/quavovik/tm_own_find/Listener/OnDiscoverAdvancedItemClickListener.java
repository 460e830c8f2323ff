package com.quavovik.tm_own_find.Listener;

/**
 * A tap on an item of the services page: the item and the position of its block.
 */
public interface OnDiscoverAdvancedItemClickListener {
    /**
     * item is typed Object so each block can pass its own data bean.
     */
    void onItemClick(Object item, int parentPosition);
}
