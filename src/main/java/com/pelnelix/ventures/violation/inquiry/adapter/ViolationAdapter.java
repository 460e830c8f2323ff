/*
 * ListView adapter that draws one row for each violation in the given list and reuses recycled row
 * views.
 */
package com.pelnelix.ventures.violation.inquiry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnelix.ventures.violation.inquiry.R;
import com.pelnelix.ventures.violation.inquiry.bean.ViolationBean;

import java.util.List;

/**
 * Violations of a query: when, where, what, the fine and the points.
 */
public class ViolationAdapter extends BaseAdapter {
    private final Context context;
    private final List<ViolationBean> items;

    public ViolationAdapter(Context context, List<ViolationBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in. Reused views have every field
        // overwritten below, so nothing from an earlier row remains.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_violation, parent, false);
        }
        ViolationBean bean = items.get(position);
        ((TextView) view.findViewById(R.id.reason_tv)).setText(bean.getReason());
        ((TextView) view.findViewById(R.id.address_tv)).setText(bean.getAddress());
        ((TextView) view.findViewById(R.id.time_tv)).setText(bean.getTime());
        ((TextView) view.findViewById(R.id.fine_tv)).setText(context.getString(R.string.violation_fine_points, bean.getFine(), bean.getPoint()));
        // Fine and points fill the two format arguments of one string resource, in that order.
        return view;
    }
}
