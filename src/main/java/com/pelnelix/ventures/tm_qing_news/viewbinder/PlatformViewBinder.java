/*
 * Binds an Information entry as a platform row with a round logo, a name and a short note. The
 * holder sets the name's spacing once when created. onBindViewHolder stores the entry and fills
 * the views on every bind. A click hands the stored entry to NavigateUtils.navigate.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

public class PlatformViewBinder extends ItemViewBinder<Information, PlatformViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_tm_qing_news_platform_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        holder.item = item;
        // circleCrop makes Glide draw the thumbnail as a circle, and the request is tied to the
        // row's context.
        Glide.with(holder.itemView.getContext()).load(item.thumbnail).apply(new RequestOptions().circleCrop()).into(holder.imagePlatformLogo);
        holder.tvPlatformName.setText(item.informationTitle);
        holder.tvPlatformNote.setText(item.intro);
        // 控制正常情况下文字颜色
        CommonUtils.setItemTextColor(holder.tvPlatformName);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imagePlatformLogo;
        private TextView tvPlatformName;
        private TextView tvPlatformNote;
        /**
         * The entry last bound to this holder. The click listener reads it at click time, so it
         * always follows the current row.
         */
        private Information item;

        public ViewHolder(@NonNull View view) {
            super(view);
            imagePlatformLogo = view.findViewById(R.id.image_platform_logo);
            tvPlatformName = view.findViewById(R.id.tv_platform_name);
            tvPlatformNote = view.findViewById(R.id.tv_platform_note);
            // Spacing is applied once per holder, while the text color is reapplied on every bind.
            CommonUtils.setTextSpance(tvPlatformName);
            view.setOnClickListener(v->NavigateUtils.navigate(view.getContext(),item));
        }
    }
}
