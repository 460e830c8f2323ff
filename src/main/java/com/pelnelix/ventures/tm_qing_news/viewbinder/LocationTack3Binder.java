/*
 * Binds one Information item to a news row showing up to three thumbnails side by side. The binder
 * only records the impression and then delegates to ViewHolder.bind. bind fills in source, date
 * and title, sizes all three images from the configured width:height proportion, loads them
 * through loadImage and shows a navigation-type badge. The constructor looks up the views, builds
 * the rounded Glide options and reads the app config once. Its click listener navigates to the
 * item field that bind last set.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import me.bravanex.android.views.RatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class LocationTack3Binder extends ItemViewBinder<Information, LocationTack3Binder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.tm_qing_news_news_item3_style_right_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        // The impression is recorded before bind, using the id of the item about to be shown.
        Track.showItem(item.informationId);
        holder.bind(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private Information item;

        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private RatioImageView iv1;
        private RatioImageView iv2;
        private RatioImageView iv3;
        private TextView tvType;

        private RequestOptions options;
        private AppConfig.Config config;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            iv1 = itemView.findViewById(R.id.frame1_iv);
            iv2 = itemView.findViewById(R.id.frame2_iv);
            iv3 = itemView.findViewById(R.id.frame3_iv);
            tvType = itemView.findViewById(R.id.type);

            newsSource.setVisibility(View.GONE);
            CommonUtils.setTextSpance(title);

            options = new RequestOptions()
                    .fallback(HostDrawable.getItemRoundDefaultImg())
                    .error(HostDrawable.getItemRoundDefaultImg())
                    .placeholder(HostDrawable.getItemRoundDefaultImg())
                    .transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(), 6)));

            config = AppConfiger.getInstance().getConfig(itemView.getContext());

            // Reads item at click time, so after recycling a tap opens the item from the most
            // recent bind.
            itemView.setOnClickListener(v -> NavigateUtils.navigate(itemView.getContext(), item));
        }

        void bind(Information item) {
            // Stored first so the click listener already targets this item.
            this.item = item;
            if (TextUtils.isEmpty(item.resource)) {
                newsSource.setVisibility(View.GONE);
            } else {
                newsSource.setVisibility(View.VISIBLE);
                newsSource.setText(item.resource);
            }

            newsDate.setText(item.time);

            LabelHelper.showTopTitle(title, item, 3);

            // For "a,b,c" this gives three URLs. The first two go to iv1 and iv2, and the third is
            // optional.
            String[] thumbs = item.thumbnail.split(",");

            // width:height ratio from the configured picture proportion, 1.77 by default
            float ratio = 1.77f;
            // A proportion such as "3:2" gives 1.5. A string without exactly two parts, an
            // unparsable number or a null proportion leaves the 1.77 default, because every
            // exception is caught.
            try {
                String[] picProportions = config.picProportion.split(":");
                if (picProportions.length == 2) {
                    ratio = Float.parseFloat(picProportions[0]) / Float.parseFloat(picProportions[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // All three images share one ratio, so they render at the same proportion.
            iv1.setRatio(ratio);
            iv2.setRatio(ratio);
            iv3.setRatio(ratio);
            // Below 1.77 the images load with the rounded options. At or above it, loadImage gets
            // null and uses the square default drawable. For "3:2", 1.5 < 1.77, so all three are
            // rounded.
            if (ratio < 1.77f) {
                loadImage(thumbs[0], iv1, options);
                loadImage(thumbs[1], iv2, options);
            } else {
                loadImage(thumbs[0], iv1, null);
                loadImage(thumbs[1], iv2, null);
            }

            // The third URL is used only when thumbnail splits into exactly three parts; otherwise
            // null is loaded. Glide then shows the fallback drawable in the rounded path or the
            // error drawable in the plain path.
            String thumb = thumbs.length == 3 ? thumbs[2] : null;
            if (ratio < 1.77f) {
                loadImage(thumb, iv3, options);
            } else {
                loadImage(thumb, iv3, null);
            }

            NavigateUtils.Type type = NavigateUtils.getNavigateType(item);
            // INVISIBLE keeps the badge's space when no navigation type matches the item.
            if (type == null) {
                tvType.setVisibility(View.INVISIBLE);
            } else {
                tvType.setVisibility(View.VISIBLE);
                Drawable drawable = tvType.getContext().getDrawable(type.resId);
                // Replaces only the left compound drawable and passes the existing top, right and
                // bottom drawables back.
                tvType.setCompoundDrawablesWithIntrinsicBounds(drawable, tvType.getCompoundDrawables()[1], tvType.getCompoundDrawables()[2], tvType.getCompoundDrawables()[3]);
                tvType.setText(type.name);
            }

            CommonUtils.setItemTextColor(title);
        }

        /**
         * Chooses between two Glide requests. Non-null options apply the holder's rounded
         * settings, while null builds a plain request with the square default image as placeholder
         * and error. All three slots go through this method so they load the same way.
         */
        private void loadImage(String thumb, RatioImageView imageView, RequestOptions options) {
            if (options != null) {
                GlideApp.with(imageView)
                        .load(thumb)
                        .apply(options)
                        .into(imageView);
            } else {
                GlideApp.with(imageView)
                        .load(thumb)
                        .placeholder(HostDrawable.getItemDefaultImg())
                        .error(HostDrawable.getItemDefaultImg())
                        .into(imageView);
            }

        }
    }
}
