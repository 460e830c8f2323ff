/*
 * Renders an Information entry as a three-image, rounded-style news row with an optional category
 * tag and audio controls. Each ViewHolder looks up its views, reads the app config and builds a
 * rounded Glide option set once. onBindViewHolder reports the item to Track and calls bind, which
 * fills the text, picks rounded or square image loading from config.picType, and sets the type
 * label, tag and audio state. The row, tag and audio listeners all read the item field that bind
 * last stored, so they follow the holder as it is recycled.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.AudioPlayer;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.ui.TagListActivity;

import me.drakeet.multitype.ItemViewBinder;

public class Round3ItemBinder extends ItemViewBinder<Information, Round3ItemBinder.ViewHolder> {

    /**
     * Defaults to true. It only decides whether tapping the tag opens TagListActivity; the tag's
     * visibility comes from the config in bind.
     */
    private boolean showTag = true;

    public Round3ItemBinder() {}
    public Round3ItemBinder(boolean showTag) {
        this.showTag = showTag;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_round_item3_layout, parent, false);
        return new ViewHolder(root, showTag);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Information item) {
        Track.showItem(item.informationId);
        holder.bind(item);
    }

    /**
     * Declared as an inner class. Its constructor's showTag parameter shadows the binder field,
     * and the tag listener captures that parameter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private ImageView iv1;
        private ImageView iv2;
        private ImageView iv3;
        private TextView tvType;

        private LinearLayout linearLabel;
        private TextView tvTag;
        private View viewMagin;

        private ImageView imageAudio;
        private TextView audioState;

        private AppConfig.Config config;
        private RequestOptions options;

        public ViewHolder(View view, boolean showTag) {
            super(view);
            title = (TextView) view.findViewById(R.id.news_title);
            newsDate = (TextView) view.findViewById(R.id.news_date);
            newsSource = (TextView) view.findViewById(R.id.news_source);
            iv1 = (ImageView) view.findViewById(R.id.frame1_iv);
            iv2 = (ImageView) view.findViewById(R.id.frame2_iv);
            iv3 = (ImageView) view.findViewById(R.id.frame3_iv);
            tvType = view.findViewById(R.id.type);

            linearLabel = view.findViewById(R.id.linear_label);
            tvTag = view.findViewById(R.id.tag);
            viewMagin = view.findViewById(R.id.view_magin);

            imageAudio = view.findViewById(R.id.image_audio);
            audioState = view.findViewById(R.id.audio_state);

            CommonUtils.setTextSpance(title);

            config = AppConfiger.getInstance().getConfig(view.getContext());

            // The rounded default image serves as placeholder, error image and null-URL fallback,
            // with corners rounded by 6dp converted to pixels. The options are built once and
            // reused on each bind.
            options = new RequestOptions()
                    .fallback(HostDrawable.getItemRoundDefaultImg())
                    .error(HostDrawable.getItemRoundDefaultImg())
                    .placeholder(HostDrawable.getItemRoundDefaultImg())
                    .transform(new RoundTransformation(CommonUtils.dip2px(view.getContext(), 6.0F)));

            // Navigation runs first; the click is then recorded through HistoryHelper with the
            // title view.
            view.setOnClickListener((v) -> {
                NavigateUtils.navigate(view.getContext(), item);
                HistoryHelper.clickInformation(item, title);
            });

            // The tag text is read at click time, so it is the className set by the latest bind.
            tvTag.setOnClickListener(view1 -> {
                if (showTag) {
                    TagListActivity.start(view1.getContext(), tvTag.getText().toString());
                }
            });

            // The icon and the state label both start the same playback of the current item.
            imageAudio.setOnClickListener(view1 -> AudioPlayer.getInstance(view.getContext()).playItemAudio(item, view.getContext()));

            audioState.setOnClickListener(view1 -> AudioPlayer.getInstance(view.getContext()).playItemAudio(item, view.getContext()));
        }

        private Information item;

        void bind(Information item) {
            this.item = item;
            if(TextUtils.isEmpty(item.resource)){
                // INVISIBLE keeps the source's space in the row, unlike the GONE used by the other
                // binders here.
                newsSource.setVisibility(View.INVISIBLE);
            }else {
                newsSource.setVisibility(View.VISIBLE);
                newsSource.setText(item.resource);
            }
            if (!TextUtils.isEmpty(item.time)) {
                newsDate.setVisibility(View.VISIBLE);
                newsDate.setText(item.time);
            } else {
                newsDate.setText("1");
                // The branch above sets visibility back to VISIBLE when a recycled holder gets an
                // item with a time.
                newsDate.setVisibility(View.INVISIBLE);
            }
            HistoryHelper.bind(item, title);
            LabelHelper.showTopTitle(title, item, 3);
            // Exactly three entries give iv3 a URL: "a,b,c" yields c, while "a,b" or "a,b,c,d"
            // leave cover null. iv3 then shows the rounded fallback or the square error image.
            String[] imgUrls = item.thumbnail.split(",");
            String cover = null;
            if (imgUrls.length == 3) {
                cover = imgUrls[2];
            }
            // "yj" selects rounded-corner loading. Any other picType, or a null config, loads
            // square default images without a transform.
            if (config != null && "yj".equals(config.picType)) {
                GlideApp.with(iv1)
                        .load(imgUrls[0]).apply(options).into(iv1);
                GlideApp.with(iv2)
                        .load(imgUrls[1]).apply(options).into(iv2);
                GlideApp.with(iv3)
                        .load(cover).apply(options).into(iv3);
            } else {
                GlideApp.with(iv1)
                        .load(imgUrls[0])
                        .placeholder(HostDrawable.getItemDefaultImg())
                        .error(HostDrawable.getItemDefaultImg())
                        .into(iv1);
                GlideApp.with(iv2)
                        .load(imgUrls[1])
                        .placeholder(HostDrawable.getItemDefaultImg())
                        .error(HostDrawable.getItemDefaultImg())
                        .into(iv2);
                GlideApp.with(iv3)
                        .load(cover)
                        .placeholder(HostDrawable.getItemDefaultImg())
                        .error(HostDrawable.getItemDefaultImg())
                        .into(iv3);
            }
            NavigateUtils.Type type = NavigateUtils.getNavigateType(item);
            if (type == null) {
                tvType.setVisibility(View.INVISIBLE);
            } else {
                tvType.setVisibility(View.VISIBLE);
                Drawable drawable = tvType.getContext().getDrawable(type.resId);
                // Only the left drawable is swapped; the top, right and bottom drawables are read
                // back and kept.
                tvType.setCompoundDrawablesWithIntrinsicBounds(drawable,
                        tvType.getCompoundDrawables()[1],
                        tvType.getCompoundDrawables()[2],
                        tvType.getCompoundDrawables()[3]);
                tvType.setText(type.name);
            }

            // Exactly one of the tag and the spacer view is visible: a shown tag hides the spacer,
            // and otherwise the spacer takes its place.
            if (config.isShowClassTag && !TextUtils.isEmpty(item.className)) {
                tvTag.setVisibility(View.VISIBLE);
                viewMagin.setVisibility(View.GONE);
                tvTag.setText(item.className);
            } else {
                tvTag.setVisibility(View.GONE);
                viewMagin.setVisibility(View.VISIBLE);
            }

            // The audio icon, the state text and the label container are handed to NavigateUtils
            // as the last step of bind.
            NavigateUtils.setAudioListState(audioState, imageAudio, linearLabel, item);
        }
    }
}
