/*
 * Feeds a grid with the picked picture paths and adds one more tile, the add drawable, while fewer
 * than max paths are held. At max there is no add tile. The list is held by reference, so the
 * owner edits it and then refreshes the grid.
 */
package com.tm.zl01xsq_yrpwrmodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelnelix.ventures.GlideApp;
import com.tm.zl01xsq_yrpwrmodule.R;

import java.util.ArrayList;

/**
 * The picked pictures of a note, then an "add" tile while fewer than nine are picked.
 */
public class GridViewAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> list;
    private final int max;

    public GridViewAdapter(Context context, ArrayList<String> list) {
        this(context, list, 9);
    }

    GridViewAdapter(Context context, ArrayList<String> list, int max) {
        this.context = context;
        this.list = list;
        this.max = max;
    }

    @Override
    public int getCount() {
        // With max 9, four paths give five cells and nine paths give nine, with no add tile.
        return list.size() < max ? list.size() + 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // The add tile has no item, so its position yields null.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call, and convertView is not reused.
        View view = View.inflate(context, R.layout.zl01xsq_yrpwr_grid_item, null);
        ImageView image = view.findViewById(R.id.iv_grid_item);
        GlideApp.with(context)
                .load(position < list.size() ? (Object) list.get(position) : (Object) R.drawable.zl01xsq_yrpwr_pic_add)
                .centerCrop()
                .into(image);
        return view;
    }
}
