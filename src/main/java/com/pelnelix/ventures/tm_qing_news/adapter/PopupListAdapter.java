/*
 * Feeds a ListView-style popup menu from a list of MenuResp.MenuData, showing each entry's title
 * and an icon chosen by its type code. Rows are inflated once and then reused through a ViewHolder
 * kept in the view tag. The list passed to the constructor is stored as given and read on every
 * getCount, getItem and getView call.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.MenuResp;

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
        return strings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id shifts when entries before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse: inflate one and cache its views in a
        // holder stored as the tag. Otherwise, take the holder back from the tag.
        if (convertView == null){
            holder = new ViewHolder();
            // Inflated with a null parent, so layout params declared on the row's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tm_qing_news_popup, null);
            holder.imageIcon = convertView.findViewById(R.id.menu_image);
            holder.tvTitle = convertView.findViewById(R.id.menu_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(strings.get(position).title);

        // Every branch sets an icon, so a reused row never keeps the previous entry's icon. Type
        // codes 1, 4, 10, 6, 11, 2 and 99 each map to their own icon, and any other code, such as
        // 3, gets the person icon.
        if (strings.get(position).type == 1) {
            holder.imageIcon.setImageResource(R.mipmap.matrix_media_article);
        } else if (strings.get(position).type == 4) {
            holder.imageIcon.setImageResource(R.mipmap.matrix_media_video);
        } else if (strings.get(position).type == 10) {
            holder.imageIcon.setImageResource(R.mipmap.matrix_media_camera);
        } else if (strings.get(position).type == 6) {
            holder.imageIcon.setImageResource(R.mipmap.matrix_media_live);
        } else if (strings.get(position).type == 11) {
            holder.imageIcon.setImageResource(R.mipmap.matrix_media_qa);
        } else if (strings.get(position).type == 2) {
            holder.imageIcon.setImageResource(R.mipmap.matrix_media_atlas);
        } else if (strings.get(position).type == 99) {
            holder.imageIcon.setImageResource(R.mipmap.matrix_media_manuscript);
        } else {
            holder.imageIcon.setImageResource(R.mipmap.matrix_media_person);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageIcon;
        TextView tvTitle;
    }
}
