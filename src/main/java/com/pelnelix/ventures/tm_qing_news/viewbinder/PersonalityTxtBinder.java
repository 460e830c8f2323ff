/*
 * Binds a PersonalityBean as a text-only row in a multitype RecyclerView list. onCreateViewHolder
 * inflates the row, and TxtViewHolder looks up its four text views and attaches the click handler.
 * onBindViewHolder then fills those views. The holder keeps the last bean it showed, so a rebind
 * with the same item_id can skip the view updates, and the click handler knows which bean to open.
 * A click opens the item's page through NavigateUtils.navigate2H5.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.PersonalityBean;

import me.drakeet.multitype.ItemViewBinder;

public class PersonalityTxtBinder extends ItemViewBinder<PersonalityBean, PersonalityTxtBinder.TxtViewHolder> {
    @NonNull
    @Override
    protected TxtViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_personality_txt, parent, false);
        return new TxtViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull TxtViewHolder holder, @NonNull PersonalityBean item) {
        // If the holder is rebound with a bean of the same item_id, the views stay as they are and
        // only a log line is written. Any other bean, or the holder's first bind while
        // personalityBean is still null, goes on to the full update.
        if (holder.personalityBean != null && holder.personalityBean.getItem_id().equals(item.getItem_id())) {
            LogUtils.i("info", "==展示条目相同==" + item.getTitle());
        } else {
            // The bean is stored before the views are filled, so a click opens the bean now on
            // screen.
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
            holder.personality_date.setText(UIUtils.toFrendlyDate(item.getPublish_time()));
            holder.personality_title.setText(item.getTitle());
        }
    }

    class TxtViewHolder extends RecyclerView.ViewHolder {
        TextView personality_title;
        TextView personality_type;
        TextView personality_source;
        TextView personality_date;

        /**
         * The last bean bound to this holder. Both the same-item check and the click listener read
         * it.
         */
        PersonalityBean personalityBean;

        public TxtViewHolder(@NonNull View itemView) {
            super(itemView);
            personality_title = itemView.findViewById(R.id.personality_title);
            personality_type = itemView.findViewById(R.id.personality_type);
            personality_source = itemView.findViewById(R.id.personality_source);
            personality_date = itemView.findViewById(R.id.personality_date);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String detailUrl = personalityBean.getUrl();
                    // A URL ending in the ten-character suffix "/undefined" has it cut off, so
                    // "abc/undefined" becomes "abc". Other URLs, and empty ones, pass through
                    // unchanged.
                    if (!TextUtils.isEmpty(detailUrl) && detailUrl.endsWith("/undefined")) {
                        detailUrl = detailUrl.substring(0, detailUrl.length() - 10);
                    }
                    NavigateUtils.navigate2H5(itemView.getContext(),
                            personalityBean.getTitle(),
                            personalityBean.getContent(),
                            detailUrl,
                            personalityBean.getCover_url(),
                            0
                    );
                }
            });
        }
    }
}
