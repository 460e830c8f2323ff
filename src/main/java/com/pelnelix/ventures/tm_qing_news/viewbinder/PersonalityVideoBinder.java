/*
 * Binds a PersonalityBean as a video row with a cover image. When the holder is created, it finds
 * its views and builds one Glide RequestOptions. onBindViewHolder fills the category, source,
 * extra1 label, date and title, then loads the cover with those options. The holder remembers its
 * last bean and skips the update when the same item_id is bound again. A click parses a numeric id
 * out of the item_id and opens the video screen with it.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.PersonalityBean;
import me.bravanex.android.views.RatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class PersonalityVideoBinder extends ItemViewBinder<PersonalityBean, PersonalityVideoBinder.VideoViewHolder> {

    @NonNull
    @Override
    protected VideoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_personality_video, parent, false);
        return new VideoViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull VideoViewHolder holder, @NonNull PersonalityBean item) {
        // If the item_id matches the bean already shown, nothing is redrawn, and the Glide cover
        // load is skipped too. A first bind or a different id runs the whole update.
        if (holder.personalityBean != null && holder.personalityBean.getItem_id().equals(item.getItem_id())) {
            LogUtils.i("info", "==展示条目相同==" + item.getTitle());
        } else {
            holder.personalityBean = item;
            if (!TextUtils.isEmpty(item.getCategory_id())) {
                holder.personality_type.setText(item.getCategory_id());
                holder.personality_type.setVisibility(View.VISIBLE);
            } else {
                holder.personality_type.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getExtra2())) {
                holder.personality_source.setText(item.getExtra2());
                holder.personality_source.setVisibility(View.VISIBLE);
            } else {
                holder.personality_source.setVisibility(View.GONE);
            }
            // extra1 drives the small type label. An empty value hides it with GONE, so it takes
            // no room.
            if (!TextUtils.isEmpty(item.getExtra1())) {
                holder.type.setText(item.getExtra1());
                holder.type.setVisibility(View.VISIBLE);
            } else {
                holder.type.setVisibility(View.GONE);
            }
            holder.personality_date.setText(UIUtils.toFrendlyDate(item.getPublish_time()));
            holder.news_title.setText(item.getTitle());
            // The cover is requested from the row's context with the holder's options. A null
            // cover URL shows the fallback drawable, and a failed load shows the error drawable.
            Glide.with(holder.itemView.getContext())
                    .load(item.getCover_url())
                    .apply(holder.options)
                    .into(holder.news_thumbnail);
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView personality_type;
        TextView personality_source;
        TextView personality_date;
        TextView news_title;
        TextView type;
        RatioImageView news_thumbnail;
        ImageView image_start;
        /**
         * Built once per holder, so every bind reuses the same placeholder, fallback and error
         * drawables.
         */
        RequestOptions options;

        PersonalityBean personalityBean;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            personality_type = itemView.findViewById(R.id.personality_type);
            personality_source = itemView.findViewById(R.id.personality_source);
            personality_date = itemView.findViewById(R.id.personality_date);
            news_title = itemView.findViewById(R.id.news_title);
            type = itemView.findViewById(R.id.type);
            news_thumbnail = itemView.findViewById(R.id.news_thumbnail);
            image_start = itemView.findViewById(R.id.image_start);
            options = new RequestOptions()
                    .placeholder(HostDrawable.getItemDefaultImg())
                    .fallback(HostDrawable.getItemDefaultImg())
                    .error(HostDrawable.getItemDefaultImg());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item_id must hold an underscore followed by an integer: "v_123" splits
                    // to ["v", "123"] and opens video 123. An id without an underscore, or with a
                    // non-numeric second part, throws here.
                    String[] parts = personalityBean.getItem_id().split("_");
                    NavigateUtils.navigate2Video(itemView.getContext(), Integer.parseInt(parts[1]));
                }
            });
        }
    }
}
