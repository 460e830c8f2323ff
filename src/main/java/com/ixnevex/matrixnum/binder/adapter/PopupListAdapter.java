/*
 * Supplies menu rows for a list-style popup from MenuResp.MenuData entries, showing each entry's
 * title. getView inflates a row only when no reusable view is passed in. It caches the row's child
 * views in a ViewHolder stored as the view's tag, so reused rows skip findViewById.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MenuResp;

import java.util.List;

public class PopupListAdapter extends BaseAdapter {
    private List<MenuResp.MenuData> strings;
    private Context context;

    public PopupListAdapter(List<MenuResp.MenuData> strings, Context context) {
        this.strings = strings;
        this.context = context;
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the MenuData entry itself. getItemId uses the position as the id, so ids shift
        // whenever the list changes.
        return strings.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_matrix_popup, null);
            viewHolder.imageIcon = convertView.findViewById(R.id.menu_image);
            viewHolder.tvTitle = convertView.findViewById(R.id.menu_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTitle.setText(strings.get(position).title);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Plain holder for the two child views found at inflation, kept in the row's tag.
     */
    class ViewHolder {
        private ImageView imageIcon;
        private TextView tvTitle;
    }
}
