/*
 * Renders a TitleType as a centred group title. onCreateViewHolder inflates the layout, and the
 * holder paints the two divider views and the title text in the theme color once, when it is
 * built. onBindViewHolder then only swaps the title text, so a theme change reaches only holders
 * created afterwards.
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

public class CenterTitleBinder extends ItemViewBinder<TitleType, CenterTitleBinder.CenterViewHolder> {

    @NonNull
    @Override
    protected CenterViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_discover_center_title_layout, parent, false);
        return new CenterViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull CenterViewHolder holder, @NonNull TitleType item) {
        holder.groupTitle.setText(item.title);
    }


    /**
     * A holder is created once per inflated row and reused for many titles, which is why all
     * coloring happens here rather than on each bind.
     */
    class CenterViewHolder extends RecyclerView.ViewHolder{


        private View viewLin1;
        private View  viewLin2;
        private TextView groupTitle;
        private int themeColor;

        public CenterViewHolder(@NonNull View itemView) {
            super(itemView);
            viewLin1 = itemView.findViewById(R.id.view_lin1);
            viewLin2 = itemView.findViewById(R.id.view_lin2);
            groupTitle = itemView.findViewById(R.id.group_title);
            // The theme string is parsed with Color.parseColor, which throws
            // IllegalArgumentException for a string it cannot read. The int is kept in themeColor
            // and applied to the three views below.
            themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(itemView.getContext()));
            viewLin1.setBackgroundColor(themeColor);
            viewLin2.setBackgroundColor(themeColor);
            groupTitle.setTextColor(themeColor);
        }
    }
}
