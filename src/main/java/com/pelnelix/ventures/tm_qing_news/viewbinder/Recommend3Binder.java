/*
 * Renders a recommendation as a three-image news row in a multitype RecyclerView list. The
 * ViewHolder constructor looks up its views, hides the tag, builds one rounded-corner Glide option
 * set and reads the app config once. onBindViewHolder reports the item to Track and hands it to
 * bind. bind fills the text, derives an aspect ratio from the config's picProportion and uses that
 * ratio both to size the images and to choose rounded or square loading.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.RecommendInfo;
import me.bravanex.android.views.RatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class Recommend3Binder extends ItemViewBinder<RecommendInfo, Recommend3Binder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_news_item3_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, RecommendInfo item) {
        // Tracking runs on every bind, so a row that scrolls off and back on screen is reported
        // again.
        Track.showItem(item.getItemId());
        holder.bind(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private RatioImageView iv1;
        private RatioImageView iv2;
        private RatioImageView iv3;
        private AppConfig.Config config;
        private TextView tvType;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.news_title);
            newsDate = (TextView) view.findViewById(R.id.news_date);
            newsSource = (TextView) view.findViewById(R.id.news_source);
            iv1 = (RatioImageView) view.findViewById(R.id.frame1_iv);
            iv2 = (RatioImageView) view.findViewById(R.id.frame2_iv);
            iv3 = (RatioImageView) view.findViewById(R.id.frame3_iv);
            tvType = view.findViewById(R.id.type);
            TextView tag = view.findViewById(R.id.tag);
            tag.setVisibility(View.GONE);
            CommonUtils.setTextSpance(title);

            // Built once per holder and reused on every bind: the rounded default image is the
            // placeholder, the error image and the null-URL fallback, and corners are rounded by
            // 6dp converted to pixels.
            options = new RequestOptions()
                    .fallback(HostDrawable.getItemRoundDefaultImg())
                    .error(HostDrawable.getItemRoundDefaultImg())
                    .placeholder(HostDrawable.getItemRoundDefaultImg())
                    .transform(new RoundTransformation(CommonUtils.dip2px(view.getContext(), 6.0F)));

            config = AppConfiger.getInstance().getConfig(view.getContext());

            // The listener reads the item field at click time, so it follows whatever bind stored
            // last as the holder is recycled.
            view.setOnClickListener(v -> {
                NavigateUtils.recommNnavigate(view.getContext(), item);
            });
        }

        private RecommendInfo item;

        private RequestOptions options;

        void bind(RecommendInfo item) {
            this.item = item;

            if(TextUtils.isEmpty(item.getResource())){
                newsSource.setVisibility(View.GONE);
            }else {
                newsSource.setVisibility(View.VISIBLE);
                newsSource.setText(item.getResource());
            }
            // The 1000L literal makes the multiplication run in long arithmetic, whatever integer
            // type publishTime has.
            newsDate.setText(UIUtils.getTimeFormatText(item.getPublishTime() * 1000L));
            title.setText(item.getTitle());
            String[] imgUrls = item.getCoverUrl().split(",");
            // Default width-to-height ratio. It stays in effect when picProportion is null, cannot
            // be parsed or is not of the form a:b, because any exception is caught before ratio is
            // reassigned.
            float ratio = 1.77f;
            try {
                String picProportion = config.picProportion;
                String[] split = picProportion.split(":");
                if (split.length == 2) {
                    ratio = Float.parseFloat(split[0]) / Float.parseFloat(split[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            iv1.setRatio(ratio);
            iv2.setRatio(ratio);
            iv3.setRatio(ratio);
            // The ratio also picks the loading style. "4:3" gives 1.33, which is below 1.77, so
            // the images get rounded corners. "16:9" gives 1.78, and neither that nor the default
            // 1.77 is below 1.77, so those images load square.
            if (ratio < 1.77f) {
                loadImage(imgUrls[0], iv1, options);
                loadImage(imgUrls[1], iv2, options);
            } else {
                loadImage(imgUrls[0], iv1, null);
                loadImage(imgUrls[1], iv2, null);
            }
            // Only a list of exactly three URLs gives iv3 a URL: "a,b,c" yields c, while "a,b" or
            // "a,b,c,d" leave it null. Glide then shows the fallback drawable in the rounded path
            // or the error drawable otherwise.
            String url = null;
            if (imgUrls.length == 3) {
                url =  imgUrls[2];
            }
            if (ratio < 1.77f) {
                loadImage(url, iv3, options);
            } else {
                loadImage(url, iv3, null);
            }

            NavigateUtils.Type type = NavigateUtils.getRecommendType(item);
            if (type == null) {
                tvType.setVisibility(View.INVISIBLE);
            } else {
                tvType.setVisibility(View.VISIBLE);
                Drawable drawable = tvType.getContext().getDrawable(type.resId);
                // Only the left drawable is replaced; the top, right and bottom drawables are read
                // back from the view and passed through unchanged.
                tvType.setCompoundDrawablesWithIntrinsicBounds(drawable,
                        tvType.getCompoundDrawables()[1],
                        tvType.getCompoundDrawables()[2],
                        tvType.getCompoundDrawables()[3]);
                tvType.setText(type.name);
            }
            CommonUtils.setItemTextColor(title);
        }

        /**
         * With options, the rounded defaults and the transform apply. With null, the square
         * default image serves as placeholder and error, with no transform. Each call replaces any
         * earlier request on the same view.
         */
        private void loadImage(String url, RatioImageView iv1, RequestOptions options) {
            if (options != null) {
                GlideApp.with(iv1)
                        .load(url)
                        .apply(options)
                        .into(iv1);
            } else {
                GlideApp.with(iv1)
                        .load(url)
                        .placeholder(HostDrawable.getItemDefaultImg())
                        .error(HostDrawable.getItemDefaultImg())
                        .into(iv1);
            }
        }
    }
}
