/*
 * Binds a news Information item into a card with a title, source, date, pinned badge, three
 * thumbnails, a type label and audio controls, for a multitype RecyclerView list.
 * onCreateViewHolder inflates the card, and the ViewHolder constructor looks up the views, tints
 * the pinned badge and wires the click listeners once. onBindViewHolder then records an impression
 * through Track and hands the item to ViewHolder.bind. The listeners read the holder's item field
 * at click time, so they act on whatever bind stored last. A card click opens the item through
 * NavigateUtils and marks it in history, and the audio icon or state text asks the shared
 * AudioPlayer to play it.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AudioPlayer;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 每个item的ViewHolder绑定
 */
public class CardNewsItem3Binder extends ItemViewBinder<Information, CardNewsItem3Binder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_news_item3_style_card_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        // Runs on every bind, so an item scrolled away and back is reported again.
        Track.showItem(item.informationId);
        holder.bind(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private ImageView iv1;
        private ImageView iv2;
        private ImageView iv3;
        private TextView tvType;
        private TextView tvTop;
        /**
         * Item of the latest bind; the listeners set up in the constructor read it when clicked,
         * not when they are created.
         */
        private Information item;
        /**
         * Placeholder and error image for all three thumbnails, fetched once per holder.
         */
        private int drawableDefault;

        private LinearLayout linearLabel;
        private ImageView imageAudio;
        private TextView audioState;

        ViewHolder(View root) {
            super(root);
            title = root.findViewById(R.id.news_title);
            newsDate = root.findViewById(R.id.news_date);
            newsSource = root.findViewById(R.id.news_source);
            iv1 = root.findViewById(R.id.frame1_iv);
            iv2 = root.findViewById(R.id.frame2_iv);
            iv3 = root.findViewById(R.id.frame3_iv);
            tvType = root.findViewById(R.id.type);
            tvTop = root.findViewById(R.id.news_top);

            String tmThemeColor = TMSharedPUtil.getTMThemeColor(root.getContext());
            // Inserts the alpha byte 0x33 after '#', so a six-digit theme colour such as #1E88E5
            // becomes #331E88E5, about 20 percent opacity (51 of 255), used as the badge fill
            // while the badge text keeps the full theme colour.
            tmThemeColor=tmThemeColor.replace("#","#33");
            // The cast relies on the badge background in the layout being a GradientDrawable.
            GradientDrawable drawable = (GradientDrawable) tvTop.getBackground();
            drawable.setColor(Color.parseColor(tmThemeColor));
            tvTop.setTextColor(ServerConfig.getThemeColor(root.getContext()));

            linearLabel = root.findViewById(R.id.linear_label);
            imageAudio = root.findViewById(R.id.image_audio);
            audioState = root.findViewById(R.id.audio_state);
            drawableDefault = HostDrawable.getItemDefaultImg();
            CommonUtils.setTextSpance(title);
            // Navigates first, then records the click in history against the title view.
            root.setOnClickListener(v -> {
                NavigateUtils.navigate(root.getContext(), item);
                HistoryHelper.clickInformation(item, title);

            });

            imageAudio.setOnClickListener(v -> {
                //播放音频
                AudioPlayer.getInstance(root.getContext()).playItemAudio(item,root.getContext());
            });
            // Same action as the audio icon, so either control starts playback of the current
            // item.
            audioState.setOnClickListener(v -> {
                //播放音频
                AudioPlayer.getInstance(root.getContext()).playItemAudio(item,root.getContext());
            });
        }

        void bind(Information item) {
            this.item = item;
            // An empty or null source hides the source view, so a recycled card does not keep the
            // previous item's text.
            if (TextUtils.isEmpty(item.resource)){
                newsSource.setVisibility(View.GONE);
            }else {
                newsSource.setVisibility(View.VISIBLE);
                newsSource.setText(item.resource);
            }
            newsDate.setText(item.time);

            // 判断是否点击
            HistoryHelper.bind(item, title);

            title.setText(item.informationTitle);
            // Only a top value of 1 shows the pinned badge; any other value hides it.
            if (item.top==1) {
                tvTop.setVisibility(View.VISIBLE);
            } else {
                tvTop.setVisibility(View.GONE);
            }

            // Thumbnails arrive as one comma-separated string; the first two entries are always
            // loaded, and a third is used only when exactly three entries are present. For example
            // "a.jpg,b.jpg" fills iv1 and iv2 and leaves url null for iv3.
            String[] split = item.thumbnail.split(",");

            GlideApp.with(iv1)
                    .load(split[0])
                    .placeholder(drawableDefault)
                    .error(drawableDefault)
                    .into(iv1);

            GlideApp.with(iv2)
                    .load(split[1])
                    .placeholder(drawableDefault)
                    .error(drawableDefault)
                    .into(iv2);
            String url = null;
            if (split.length==3)url=split[2];

            // Glide treats the null model as a failed load and shows the default image, so iv3
            // does not keep a picture from an earlier item.
            GlideApp.with(iv3)
                    .load(url)
                    .placeholder(drawableDefault)
                    .error(drawableDefault)
                    .into(iv3);

            NavigateUtils.Type type = NavigateUtils.getNavigateType(item);
            // With no navigation type the label is hidden with INVISIBLE, which keeps its space in
            // the row.
            if (type==null){
                tvType.setVisibility(View.INVISIBLE);
            }else {
                tvType.setVisibility(View.VISIBLE);
                Drawable drawable = tvType.getContext().getDrawable(type.resId);
                // Replaces only the left compound drawable with the type icon, passing the current
                // top, right and bottom ones back unchanged.
                tvType.setCompoundDrawablesWithIntrinsicBounds(drawable, tvType.getCompoundDrawables()[1], tvType.getCompoundDrawables()[2], tvType.getCompoundDrawables()[3]);
                tvType.setText(type.name);
            }

            //音频状态处理
            NavigateUtils.setAudioListState(audioState,imageAudio,linearLabel,item);
        }
    }
}
