/*
 * Grouped-services adapter for the discover page, behaving exactly as DiscoverSpecialAdapter.
 */
package com.quavovik.tm_own_find.Adapter;

import android.content.Context;

/**
 * 发现页的分组服务列表（DiscoverContract.View 的内容适配器）
 */
public class ContentAdapter extends DiscoverSpecialAdapter {

    public ContentAdapter(Context context) {
        super(context);
    }
}
