/*
 * Binds section headers (icon and name) in a multi-type list and gives each a "more" view that
 * opens the album screen for the header's id. That screen is launched by reflection on a class
 * found by name at run time, so a missing class or method produces a toast rather than a crash.
 */
package com.ixnevex.tvlive2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.tvlive2.data.ShowTitle;
import com.ixnevex.tvlive2.utils.UITools;
import com.xw.tvlive2.R;

import java.lang.reflect.Method;

import me.drakeet.multitype.ItemViewBinder;

public class ShowTitleBinder extends ItemViewBinder<ShowTitle, ShowTitleBinder.TitleViewHolder> {
    @Override
    protected TitleViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new TitleViewHolder(layoutInflater.inflate(R.layout.tv_live2_item_title_layout, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull TitleViewHolder viewHolder, @NonNull ShowTitle showTitle) {
        // Stored on the holder so the listener set once in the constructor reads the current
        // header's id after the row is recycled.
        viewHolder.showTitle = showTitle;
        Glide.with(viewHolder.itemView.getContext()).load(showTitle.icon).into(viewHolder.imageIcon);
        viewHolder.tvTitle.setText(showTitle.name);
    }

    /**
     * 点播栏目中
     * 栏目对应的专辑跳转类
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageIcon;
        private TextView tvTitle;
        private TextView tvMore;
        private ShowTitle showTitle;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            imageIcon = itemView.findViewById(R.id.image_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvMore = itemView.findViewById(R.id.tv_more);
            // Only the "more" view is clickable; taps on the icon or title do nothing here, and
            // showTitle stays null until the first bind.
            tvMore.setOnClickListener(v -> {
                try {
                    Class<?> clazz = Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil");
                    Method method = clazz.getMethod("startAudioActivity", Context.class, int.class);
                    // The Method is passed as the receiver, which invoke ignores only for a static
                    // method; otherwise the call throws and the catch shows a toast.
                    method.invoke(method, itemView.getContext(), showTitle.id);
                } catch (Exception e) {
                    e.printStackTrace();
                    UITools.toastShowLong(itemView.getContext(), "专辑跳转失败");
                }
            });
        }
    }
}
