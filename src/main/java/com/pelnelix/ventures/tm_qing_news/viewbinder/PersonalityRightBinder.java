/*
 * Binds a PersonalityBean to a row with a title beside one thumbnail, optional category and source
 * labels and a friendly date. Rebinding a holder that already shows the same item_id only logs.
 * Any other bind stores the bean and fills the views, and the click listener reads that stored
 * bean to open its page.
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
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.PersonalityBean;
import me.bravanex.android.views.RatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class PersonalityRightBinder extends ItemViewBinder<PersonalityBean, PersonalityRightBinder.RightViewHolder> {

    @NonNull
    @Override
    protected RightViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new RightViewHolder(inflater.inflate(R.layout.item_personality_right,parent,false));
    }

    @Override
    protected void onBindViewHolder(RightViewHolder holder, @NonNull PersonalityBean item) {
        // Skipping on a matching id stops the views from being refilled and the Glide request from
        // being issued again when the same item is bound a second time.
        if(holder.personalityBean != null && holder.personalityBean.getItem_id().equals(item.getItem_id())) {
            LogUtils.i("info", "==展示条目相同==" + item.getTitle());
        }else {
            holder.personalityBean = item;
            // A null or empty category hides the label rather than leaving the previous item's
            // text, since holders are recycled.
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
            holder.personali_title.setText(item.getTitle());
            // Loads cover_url as a single URL here, while the image-text card splits it on commas.
            Glide.with(holder.itemView.getContext()).load(item.getCover_url()).apply(holder.options).into(holder.personality_thumbnail);


        }
    }

    class RightViewHolder extends RecyclerView.ViewHolder {
        TextView personali_title,personality_type,personality_source,personality_date;
        RatioImageView personality_thumbnail;
        RequestOptions options;
        PersonalityBean personalityBean;
        public RightViewHolder(@NonNull View itemView) {
            super(itemView);
            personali_title = itemView.findViewById(R.id.personali_title);
            personality_type = itemView.findViewById(R.id.personality_type);
            personality_source = itemView.findViewById(R.id.personality_source);
            personality_date = itemView.findViewById(R.id.personality_date);
            personality_thumbnail = itemView.findViewById(R.id.personality_thumbnail);
            // The default drawable serves as placeholder while loading, for a null URL and on
            // error.
            options = new RequestOptions().placeholder(HostDrawable.getItemDefaultImg())
                    .fallback(HostDrawable.getItemDefaultImg())
                    .error(HostDrawable.getItemDefaultImg());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = personalityBean.getUrl();
                    String newUrl = url;
                    if (!TextUtils.isEmpty(url)) {
                        // Strips the ten-character "/undefined" suffix before navigating, so
                        // "x/y/undefined" becomes "x/y". Other URLs, and null or empty ones, pass
                        // unchanged.
                        if(url.endsWith("/undefined")){
                            //去掉最后的/undefined
                            newUrl = url.substring(0, url.length() - 10);
                        }
                    }
                    // The title, content, cleaned URL and cover all come from the bean stored at
                    // the last bind that changed the item.
                    NavigateUtils.navigate2H5(itemView.getContext(), personalityBean.getTitle(), personalityBean.getContent(), newUrl, personalityBean.getCover_url(),0);

                }
            });
        }
    }


}
