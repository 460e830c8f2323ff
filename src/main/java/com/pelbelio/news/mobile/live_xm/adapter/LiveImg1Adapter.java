/*
 * Binds graphic live posts that have text and a cover picture. Text entries are joined into the
 * body, and the URL of the first image entry is loaded with rounded corners into the cover view.
 * The title, author and timestamps follow the same rules as the other graphic binders in this
 * package. Edit and delete taps go to the GraphicCallBack with the holder's current item.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.live_xm.GraphicCallBack;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.GraphicInfo;
import com.pelbelio.news.mobile.live_xm.util.RoundedCornersTransform2;

import me.drakeet.multitype.ItemViewBinder;

public class LiveImg1Adapter extends ItemViewBinder<GraphicInfo, LiveImg1Adapter.ImgTxtViewHolder> {

    public static final String TAG = LiveImg1Adapter.class.getCanonicalName();

    private GraphicCallBack graphicCallBack;
    private String title;

    public LiveImg1Adapter(GraphicCallBack graphicCallBack, String title) {
        this.graphicCallBack = graphicCallBack;
        this.title = title;
    }

    @Override
    protected ImgTxtViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.item_live_xm_img_txt, parent, false);
        return new ImgTxtViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ImgTxtViewHolder holder, GraphicInfo item) {
        StringBuilder builder = new StringBuilder();
        holder.mItem = item;
        String bannerUrl = null;
        // Entries are read by type: type 1 is text and type 2 is an image. Entries of any other
        // type, and entries with null or empty lists, are skipped.
        for (GraphicInfo.ContentBean contentBean : item.getContent()) {
            if (contentBean.getContent() == null || contentBean.getContent().isEmpty()) {
                continue;
            }
            if (contentBean.getType() == 1) {
                for (String content : contentBean.getContent()) {
                    builder.append(content);
                }
                continue;
            }
            // Only the first image URL is kept, because bannerUrl is filled only while it is
            // empty, and a later type-2 entry reloads that same URL. For entries [type 1 "hi",
            // type 2 "u1", type 2 "u2"], the body shows hi and the cover loads u1.
            if (contentBean.getType() == 2) {
                if (contentBean.getContent() != null && !contentBean.getContent().isEmpty() && TextUtils.isEmpty(bannerUrl)) {
                    bannerUrl = contentBean.getContent().get(0);
                }
                // An empty first URL hides the cover. A loaded cover is made visible again, which
                // matters for recycled holders that were hidden before.
                if (TextUtils.isEmpty(bannerUrl)) {
                    holder.mImageCover.setVisibility(View.GONE);
                } else {
                    Glide.with(holder.itemView)
                            .load(bannerUrl)
                            .apply(holder.optionsRounded)
                            .into(holder.mImageCover);
                    holder.mImageCover.setVisibility(View.VISIBLE);
                }
            }
        }
        holder.mTvContent.setText(builder);
        holder.mTvTitle.setText(title);
        Context context = holder.itemView.getContext();
        String strPerson = context.getResources().getString(R.string.higgess_news_live_img_txt_person);
        // The author name prefers getUsername, falls back to getUser_name, and is inserted into
        // the person format string.
        if (TextUtils.isEmpty(item.getUsername())) {
            String personStr = String.format(strPerson, item.getUser_name());
            holder.mTvPerson.setText(personStr);
        } else if (!TextUtils.isEmpty(item.getUsername())) {
            String personStr = String.format(strPerson, item.getUsername());
            holder.mTvPerson.setText(personStr);
        }
        if (!TextUtils.isEmpty(item.getAdd_time())) {
            holder.mTvTimePush.setText(item.getAdd_time());
        } else {
            holder.mTvTimePush.setText(item.getCreate_time());
        }
        // An all-zero update time is replaced by the add time in the edited-time view.
        if ("0000-00-00 00:00:00".equals(item.getUpdate_time())) {
            holder.mEtTime.setText(item.getAdd_time());
        } else {
            holder.mEtTime.setText(item.getUpdate_time());
        }
    }


    class ImgTxtViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvContent;
        private TextView mTvTitle;
        private TextView mTvPerson;
        private TextView mTvTimePush;
        private TextView mEtTime;
        private ImageView mImageCover;
        private GraphicInfo mItem;
        /**
         * Built once per holder in the constructor and reused for every cover load.
         */
        private RequestOptions optionsRounded;

        public ImgTxtViewHolder(View itemView) {
            super(itemView);
            this.mTvContent = itemView.findViewById(R.id.tv_content);
            this.mTvTitle = itemView.findViewById(R.id.tv_title);
            this.mTvPerson = itemView.findViewById(R.id.tv_person);
            this.mTvTimePush = itemView.findViewById(R.id.tv_time_push);
            this.mEtTime = itemView.findViewById(R.id.et_time);
            TextView mTvDelet = itemView.findViewById(R.id.tv_delet);
            TextView mTvEdit = itemView.findViewById(R.id.tv_edit_btn);
            mImageCover = itemView.findViewById(R.id.image_cover);
            // The transform gets the holder's context, an argument of 18 and all corners, so every
            // cover is rounded the same way.
            final RoundedCornersTransform2 cornersTransform2 =
                    new RoundedCornersTransform2(itemView.getContext(), 18, RoundedCornersTransform2.CornerType.ALL);
            optionsRounded = new RequestOptions().transform(cornersTransform2);
            // Taps read mItem at click time, and a null callback turns them into no-ops.
            mTvEdit.setOnClickListener(v -> {
                if (graphicCallBack != null) { graphicCallBack.onChildListener(mItem); }
            });

            mTvDelet.setOnClickListener(v -> {
                if (graphicCallBack != null) { graphicCallBack.onChildDeleteListener(mItem); }
            });
        }
    }
}
