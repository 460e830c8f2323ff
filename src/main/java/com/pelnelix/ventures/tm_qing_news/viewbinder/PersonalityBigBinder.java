/*
 * Binds a PersonalityBean to a large card with a title, optional tag, category and source labels,
 * a friendly date and a rounded cover image loaded by Glide. onBindViewHolder skips all view work
 * when the holder already shows an item with the same item_id. Otherwise it stores the bean on the
 * holder and fills every view. The click listener set in the constructor reads that stored bean,
 * so a holder must have been bound before a tap.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.PersonalityBean;
import me.bravanex.android.views.RatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class PersonalityBigBinder extends ItemViewBinder<PersonalityBean, PersonalityBigBinder.BigViewHolder> {

    @NonNull
    @Override
    protected BigViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return  new BigViewHolder(inflater.inflate(R.layout.item_personolity_big, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull BigViewHolder holder, @NonNull PersonalityBean item) {
        // Compares against the bean this holder last showed, not against the list position. A
        // recycled holder showing the same item_id keeps its views and image untouched. The stored
        // bean's item_id must be non-null.
        if(holder.personalityBean != null && holder.personalityBean.getItem_id().equals(item.getItem_id())) {
            LogUtils.i("info", "==展示条目相同==" + item.getTitle());
        }else {
            holder.personalityBean = item;
            holder.news_title.setText(item.getTitle());
            // Each optional field hides its view when null or empty, so a recycled holder does not
            // keep showing the previous item's text.
            if (!TextUtils.isEmpty(item.getExtra1())) {
                holder.type.setText(item.getExtra1());
                holder.type.setVisibility(View.VISIBLE);
            } else {
                holder.type.setVisibility(View.GONE);
            }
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



            holder.personality_date.setText(UIUtils.toFrendlyDate(item.getPublish_time()));

            Glide.with(holder.itemView.getContext()).load(item.getCover_url()).apply(holder.options).into(holder.news_thumbnail);
        }
    }

    class BigViewHolder extends RecyclerView.ViewHolder {
        RequestOptions options;
        PersonalityBean personalityBean;
        TextView personality_type;
        TextView personality_source;
        TextView personality_date;
        TextView news_title;
        RatioImageView news_thumbnail;
        TextView type;

        public BigViewHolder(@NonNull View itemView) {
            super(itemView);
            personality_type = itemView.findViewById(R.id.personality_type);
            personality_source = itemView.findViewById(R.id.personality_source);
            personality_date = itemView.findViewById(R.id.personality_date);
            news_title = itemView.findViewById(R.id.news_title);
            type=itemView.findViewById(R.id.type);
            news_thumbnail = itemView.findViewById(R.id.news_thumbnail);
            // Built once per holder. The same rounded default image covers loading, a null URL and
            // a failed load, and covers are clipped to 10 dp corners converted to pixels.
            options = new RequestOptions().fallback(HostDrawable.getItemRoundDefaultImg())
                    .error(HostDrawable.getItemRoundDefaultImg())
                    .placeholder(HostDrawable.getItemRoundDefaultImg())
                    .transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(), 10)));
            itemView.setOnClickListener(view -> {
                // Takes the part after the first underscore as an integer id, so item_id "pic_42"
                // opens id 42. An item_id with no underscore, or a non-numeric second part, throws
                // here.
                String[] split = personalityBean.getItem_id().split("_");
                NavigateUtils.navigate2Pic(itemView.getContext(), Integer.parseInt(split[1]), 1,personalityBean.getTitle());
            });
        }
    }
}
