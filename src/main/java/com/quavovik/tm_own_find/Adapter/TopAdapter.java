/*
 * Top services adapter for the discover page: a DefaultModelSpecialAdapter built with false.
 */
package com.quavovik.tm_own_find.Adapter;

import android.content.Context;

/**
 * 发现页的置顶服务（DiscoverContract.View 的置顶适配器）
 */
public class TopAdapter extends DefaultModelSpecialAdapter {

    public TopAdapter(Context context) {
        super(context, false);
    }
}
