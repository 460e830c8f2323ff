/*
 * Carries one discover-page item as a mutable payload. The item stays null until setItem is
 * called.
 */
package com.quavovik.tm_own_find.event;

import com.quavovik.tm_own_find.server.bean.AdvancedStyleData;

public class AddRecentUsedEvent {
    private AdvancedStyleData.DataBean item;

    public AdvancedStyleData.DataBean getItem() {
        return item;
    }

    public void setItem(AdvancedStyleData.DataBean item) {
        this.item = item;
    }
}
