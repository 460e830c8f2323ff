/*
 * Renders a TitleType as a group heading. The holder paints the tag view in the theme color once,
 * when it is created, and each bind only sets the title text.
 */
package com.pelnelix.ventures.tm_discover.viewbinder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.pojo.TitleType;

import me.drakeet.multitype.ItemViewBinder;

public class TitleViewBinder extends ItemViewBinder<TitleType, TitleViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_discover_title_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TitleType item) {
        holder.title.setText(item.title);
    }

    /**
     * The class is static because the holder needs nothing from the binder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.group_title);
            // The theme string from TMSharedPUtil is parsed by Color.parseColor, which throws
            // IllegalArgumentException for an unreadable value. Because this runs once per created
            // holder, recycled holders keep the color they were built with.
            itemView.findViewById(R.id.tag).setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(itemView.getContext())));
        }
    }
}
