/*
 * Binds a DiscoverTitle into a centred section heading, flanked by a left and a right decoration
 * image tinted with the server theme colour. The decoration pair is chosen from item.type. It is
 * rebuilt only when the type differs from the one the holder last drew, which the holder tracks in
 * imageType.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.DiscoverTitle;

import me.drakeet.multitype.ItemViewBinder;

public class DiscoverCenterTitleBinder extends ItemViewBinder<DiscoverTitle, DiscoverCenterTitleBinder.CenterTitleViewHolder> {

    @Override
    protected CenterTitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_tm_qing_news_center_title, parent, false);
        return new CenterTitleViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull CenterTitleViewHolder holder, @NonNull DiscoverTitle item) {
        holder.discover_title.setText(item.typeName);

        //避免多次重复设置
        if (item.type!=holder.imageType){
            // Recorded before the images are built, so later binds of the same type skip the
            // drawable work.
            holder.imageType=item.type;
            int leftResId;
            int rightResId;
            // Type 2 picks the point images, type 3 the line images, and any other value the even
            // images.
            if (item.type == 2) {
                leftResId = R.mipmap.tm_qing_news_point_left;
                rightResId = R.mipmap.tm_qing_news_point_right;
            } else if (item.type==3){
                leftResId = R.mipmap.tm_qing_news_line_left;
                rightResId = R.mipmap.tm_qing_news_line_right;
            }else {
                leftResId = R.mipmap.tm_qing_news_even_left;
                rightResId = R.mipmap.tm_qing_news_even_right;
            }

            Drawable drawableLeft = ContextCompat.getDrawable(holder.itemView.getContext(), leftResId);
            Drawable drawableRight = ContextCompat.getDrawable(holder.itemView.getContext(), rightResId);

            // Wrapping and mutating gives each holder its own drawable state, so tinting here does
            // not change the copies other views load from the same resource.
            Drawable drawableLeftWrap = DrawableCompat.wrap(drawableLeft).mutate();
            Drawable drawableRightWrap = DrawableCompat.wrap(drawableRight).mutate();

            // Both sides get the same theme colour, read from ServerConfig on each rebuild.
            DrawableCompat.setTint(drawableLeftWrap,ServerConfig.getThemeColor(holder.itemView.getContext()));
            DrawableCompat.setTint(drawableRightWrap,ServerConfig.getThemeColor(holder.itemView.getContext()));

            // Set as the background rather than the image source, so each drawable stretches to
            // its view's bounds.
            holder.image_left_discover.setBackground(drawableLeftWrap);
            holder.image_right_discover.setBackground(drawableRightWrap);
        }
    }

    class CenterTitleViewHolder extends RecyclerView.ViewHolder {

        TextView discover_title;
        ImageView image_left_discover;
        ImageView image_right_discover;

        /**
         * Starts at -1, so the first bind of any type other than -1 draws the images.
         */
        int imageType=-1;//避免重复设置UI

        public CenterTitleViewHolder(View root) {
            super(root);
            discover_title = root.findViewById(R.id.discover_title);
            image_left_discover = root.findViewById(R.id.image_left_discover);
            image_right_discover = root.findViewById(R.id.image_right_discover);

            Drawable drawableLeft = ContextCompat.getDrawable(root.getContext(), R.mipmap.tm_qing_news_point_left);
            Drawable drawableRight = ContextCompat.getDrawable(root.getContext(), R.mipmap.tm_qing_news_point_right);

            Drawable drawableLeftWrap = DrawableCompat.wrap(drawableLeft).mutate();
            Drawable drawableRightWrap = DrawableCompat.wrap(drawableRight).mutate();

            DrawableCompat.setTint(drawableLeftWrap,ServerConfig.getThemeColor(root.getContext()));
            DrawableCompat.setTint(drawableRightWrap,ServerConfig.getThemeColor(root.getContext()));
        }
    }
}
