/*
 * Binds a three-image news entry. onBindViewHolder records an impression through Track and hands
 * the item to ViewHolder.bind. bind stores the item for the click listeners and refreshes source,
 * date, read state, title label, the three thumbnails, navigation type, class tag and audio views.
 * Unlike the single-image binder, the holder is a plain RecyclerView.ViewHolder that reads the app
 * config itself, once, in its constructor, and bind uses that copy. Image loading switches on the
 * config's picture type between a shared rounded RequestOptions and plain default images.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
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
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.ui.TagListActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 多张图
 */
public class NewsItem3Binder extends ItemViewBinder<Information, NewsItem3Binder.ViewHolder> {

    /**
     * Captured by each ViewHolder's tag listener when the holder is created. Later changes do not
     * reach existing holders.
     */
    protected boolean showTag = true;

    public NewsItem3Binder() {
    }

    public NewsItem3Binder(boolean showTag) {
        this.showTag = showTag;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_news_item3_layout, parent, false);
        return new ViewHolder(root, showTag);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        // The impression is recorded before the views are filled.
        Track.showItem(item.informationId);
        holder.bind(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private Information item;
        private TextView title;//标题
        private TextView newsDate;//日期
        private TextView newsSource;//来源
        private ImageView iv1;//图片
        private ImageView iv2;//图片
        private ImageView iv3;//图片
        private TextView tvType;//类型
        private LinearLayout linearLabel;
        private TextView tvTag;//标签
        private View viewMagin;
        private ImageView imageAudio;
        private TextView audioState;

        private RequestOptions options;
        /**
         * Fetched from AppConfiger once per holder, so a config change after the holder is created
         * is not seen by it.
         */
        private AppConfig.Config config;

        ViewHolder(View itemView, boolean showTag) {
            super(itemView);
            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            iv1 = itemView.findViewById(R.id.frame1_iv);
            iv2 = itemView.findViewById(R.id.frame2_iv);
            iv3 = itemView.findViewById(R.id.frame3_iv);
            tvType = itemView.findViewById(R.id.type);
            linearLabel = itemView.findViewById(R.id.linear_label);
            tvTag = itemView.findViewById(R.id.tag);
            viewMagin = itemView.findViewById(R.id.view_magin);
            imageAudio = itemView.findViewById(R.id.image_audio);
            audioState = itemView.findViewById(R.id.audio_state);
            CommonUtils.setTextSpance(title);

            // Shared by all three images on the "yj" path. CenterCrop runs before the 6dp
            // RoundedCorners, so the corners are cut from the cropped bitmap. The fallback covers
            // a null URL, such as a missing third image.
            options = new RequestOptions().fallback(HostDrawable.getItemRoundDefaultImg())
                    .error(HostDrawable.getItemRoundDefaultImg())
                    .placeholder(HostDrawable.getItemRoundDefaultImg()).transform(new MultiTransformation<Bitmap>(
                            new CenterCrop(), new RoundedCorners(CommonUtils.dip2px(itemView.getContext(), 6f)))
                    );
            config = AppConfiger.getInstance().getConfig(itemView.getContext());

            // Navigates first and then records the click in history, the reverse of
            // NewsItem1Binder's order.
            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), item);
                HistoryHelper.clickInformation(item, title);
            });
            tvTag.setOnClickListener(view -> {
                // Tag clicks open TagListActivity with the tag text only when showTag was true at
                // creation.
                if (showTag){
                    TagListActivity.start(view.getContext(),tvTag.getText().toString());
                }
            });
            imageAudio.setOnClickListener(view -> {
                // The audio icon and the state text both play the bound item through the shared
                // AudioPlayer.
                AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item,itemView.getContext());
            });
            audioState.setOnClickListener(view -> {
                AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item,itemView.getContext());
            });
        }

        void bind(Information item) {
            // Stored so the listeners from the constructor act on the most recently bound item.
            this.item = item;

            //来源
            if (TextUtils.isEmpty(item.resource)) {
                newsSource.setVisibility(View.GONE);
            } else {
                newsSource.setVisibility(View.VISIBLE);
                newsSource.setText(item.resource);
            }

            //日期
            if (!TextUtils.isEmpty(item.time)){
                newsDate.setText(item.time);
                newsDate.setVisibility(View.VISIBLE);
            }else {
                // An empty time sets the placeholder "1" and INVISIBLE, so the date slot keeps a
                // text line's height. Unlike NewsItem1Binder, the tag's visibility is not
                // consulted here.
                newsDate.setText("1");
                newsDate.setVisibility(View.INVISIBLE);
            }

            HistoryHelper.bind(item, title);

            // Passes 3 here, where NewsItem1Binder passes 1.
            LabelHelper.showTopTitle(title, item, 3);

            //多个图片
            String[] Images = item.thumbnail.split(",");
            // The thumbnail must split into at least two URLs, because Images[1] is read
            // unconditionally. The third view gets a URL only when there are exactly three:
            // "a,b,c" fills all three, while "a,b" or "a,b,c,d" leaves thirdImages null.
            String thirdImages=null;
            if (Images.length==3){
                thirdImages=Images[2];
            }

            // The "yj" type loads through the shared options. Any other type, or a null config,
            // uses non-rounded default images with no transform.
            if (config!=null&& "yj".equals(config.picType)) {
                GlideApp.with(iv1)
                        .load(Images[0])
                        .apply(options)
                        .into(iv1);

                GlideApp.with(iv2)
                        .load(Images[1])
                        .apply(options)
                        .into(iv2);

                GlideApp.with(iv3)
                        .load(thirdImages)
                        .apply(options)
                        .into(iv3);
            }else {
                GlideApp.with(iv1)
                        .load(Images[0])
                        .placeholder(HostDrawable.getItemDefaultImg())
                        .error(HostDrawable.getItemDefaultImg())
                        .into(iv1);

                GlideApp.with(iv2)
                        .load(Images[1])
                        .placeholder(HostDrawable.getItemDefaultImg())
                        .error(HostDrawable.getItemDefaultImg())
                        .into(iv2);

                // thirdImages may be null here. This path sets only placeholder and error, with no
                // fallback.
                GlideApp.with(iv3)
                        .load(thirdImages)
                        .placeholder(HostDrawable.getItemDefaultImg())
                        .error(HostDrawable.getItemDefaultImg())
                        .into(iv3);
            }

            NavigateUtils.Type type = NavigateUtils.getNavigateType(item);
            if (type == null) {
                // INVISIBLE keeps the type label's space so the row does not shift.
                tvType.setVisibility(View.INVISIBLE);
            } else {
                tvType.setVisibility(View.VISIBLE);
                Drawable drawable = tvType.getContext().getDrawable(type.resId);
                // Only the left drawable is replaced; top, right and bottom are passed back as
                // they were.
                tvType.setCompoundDrawablesWithIntrinsicBounds(drawable,
                        tvType.getCompoundDrawables()[1],
                        tvType.getCompoundDrawables()[2],
                        tvType.getCompoundDrawables()[3]);
                tvType.setText(type.name);
            }

            //集团专栏
            if (config.isShowClassTag&&!TextUtils.isEmpty(item.className)){
                // Exactly one of tvTag and the viewMagin spacer is visible after this block.
                tvTag.setVisibility(View.VISIBLE);
                viewMagin.setVisibility(View.GONE);
                tvTag.setText(item.className);
            }else {
                tvTag.setVisibility(View.GONE);
                viewMagin.setVisibility(View.VISIBLE);
            }
            // NavigateUtils sets the audio icon, the state text and the label row from the item.
            NavigateUtils.setAudioListState(audioState,imageAudio,linearLabel,item);
        }
    }
}
