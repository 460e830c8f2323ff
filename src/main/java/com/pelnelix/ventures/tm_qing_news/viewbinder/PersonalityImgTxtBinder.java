/*
 * Binds a PersonalityBean to a card with a title, optional category and source labels, a friendly
 * date and three cover images loaded by Glide. onBindViewHolder skips all view work when the
 * holder's stored bean has the same item_id; otherwise it stores the new bean and refills the
 * views. A tap opens the stored bean's page through NavigateUtils.navigate2H5, after trimming a
 * trailing "/undefined" from its URL.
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

public class PersonalityImgTxtBinder extends ItemViewBinder<PersonalityBean, PersonalityImgTxtBinder.ImgTxtViewHolder> {

    @NonNull
    @Override
    protected ImgTxtViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ImgTxtViewHolder(inflater.inflate(R.layout.item_personality_imgtxt,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ImgTxtViewHolder holder, @NonNull PersonalityBean item) {
        // The check looks only at item_id, so an item whose other fields changed but whose id did
        // not is not redrawn in this holder.
        if(holder.personalityBean != null && holder.personalityBean.getItem_id().equals(item.getItem_id())) {
            LogUtils.i("info", "==展示条目相同==" + item.getTitle());
        }else {
            holder.personalityBean = item;
            holder.personality_it_title.setText(item.getTitle());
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

            // Reads cover_url as a comma-separated list whose first three entries fill the three
            // image views in order: "a,b,c" puts a, b and c into the three views. Fewer than three
            // entries makes the indexing throw.
            String[] imgAy = item.getCover_url().split(",");
            Glide.with(holder.itemView.getContext()).load(imgAy[0]).apply(holder.options).into(holder.personality_it_iv);
            Glide.with(holder.itemView.getContext()).load(imgAy[1]).apply(holder.options).into(holder.personality_it2_iv);
            Glide.with(holder.itemView.getContext()).load(imgAy[2]).apply(holder.options).into(holder.personality_it3_iv);
        }
    }

    class ImgTxtViewHolder extends RecyclerView.ViewHolder {
        RequestOptions options;
        TextView personality_it_title, personality_type,personality_source,  personality_date;
        RatioImageView personality_it_iv, personality_it2_iv, personality_it3_iv;
        PersonalityBean personalityBean;

        public ImgTxtViewHolder(@NonNull View itemView) {
            super(itemView);
            personality_it_title = itemView.findViewById(R.id.personality_it_title);
            personality_type = itemView.findViewById(R.id.personality_type);
            personality_source = itemView.findViewById(R.id.personality_source);
            personality_date = itemView.findViewById(R.id.personality_date);


            personality_it_iv = itemView.findViewById(R.id.personality_it_iv);
            personality_it2_iv = itemView.findViewById(R.id.personality_it2_iv);
            personality_it3_iv = itemView.findViewById(R.id.personality_it3_iv);
            // One default drawable serves as placeholder, null-URL fallback and error image for
            // all three images of the holder, with no rounding transform.
            options = new RequestOptions().placeholder(HostDrawable.getItemDefaultImg())
                    .fallback(HostDrawable.getItemDefaultImg())
                    .error(HostDrawable.getItemDefaultImg());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the bean from the last bind that changed the item, so the tap acts on
                    // the item currently shown.
                    String url = personalityBean.getUrl();
                    String newUrl = url;
                    if (!TextUtils.isEmpty(url)) {
                        if(url.endsWith("/undefined")){
                            //去掉最后的/undefined
                            newUrl = url.substring(0, url.length() - 10);
                        }
                    }
                    // Passes the whole cover_url string, commas included, rather than only the
                    // first image.
                    NavigateUtils.navigate2H5(itemView.getContext(), personalityBean.getTitle(), personalityBean.getContent(), newUrl, personalityBean.getCover_url(),0);
                }
            });
        }
    }
}
