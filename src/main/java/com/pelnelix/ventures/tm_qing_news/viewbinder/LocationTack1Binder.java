/*
 * Binds one Information item to a news row with text on the left and a single thumbnail on the
 * right. onCreateViewHolder inflates the row. The ViewHolder constructor looks up its views,
 * builds rounded Glide options and reads the app config once per holder. onBindViewHolder fills in
 * the source, date and title, sizes the thumbnail from the configured width:height proportion,
 * loads the first thumbnail URL and shows a navigation-type badge. The holder keeps the bound
 * item, so its click listener, which is set only once, navigates to whichever item was bound last.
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

public class LocationTack1Binder extends ItemViewBinder<Information, LocationTack1Binder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.tm_qing_news_news_item1_style_right_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        // Stored on the holder because the click listener built in the constructor reads this
        // field when tapped, so a recycled row opens its current item.
        holder.item = item;
        Track.showItem(item.informationId);

        // The source is hidden when resource is null or empty. Both branches set visibility
        // because the holder may be recycled from a row that showed a source.
        if (TextUtils.isEmpty(item.resource)) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }
        holder.newsDate.setText(item.time);
        LabelHelper.showTopTitle(holder.title, item, 1);

        // split always returns at least one element, so thumbs[0] exists. For "a.jpg,b.jpg" it is
        // "a.jpg", and this layout ignores the rest.
        String[] thumbs = item.thumbnail.split(",");

        // width:height ratio from the configured picture proportion, 1.77 by default
        float ratio = 1.77f;
        // Any exception, such as an unparsable number or a null proportion string, leaves ratio at
        // 1.77. "4:3" gives 4/3 = 1.33 and "16:9" gives 1.777. A value without a colon, such as
        // "4", fails the length check and keeps the default.
        try {
            String[] picProportions = holder.config.picProportion.split(":");
            if (picProportions.length == 2) {
                ratio = Float.parseFloat(picProportions[0]) / Float.parseFloat(picProportions[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.newsThumbnail.setRatio(ratio);
        // Proportions below 1.77 load through the rounded options with round default images.
        // "16:9" (1.777) is not below 1.77, so it loads unrounded, with the plain default image as
        // placeholder and error.
        if (ratio < 1.77f) {
            GlideApp.with(holder.newsThumbnail)
                    .load(thumbs[0])
                    .apply(holder.options)
                    .into(holder.newsThumbnail);
        } else {
            GlideApp.with(holder.newsThumbnail)
                    .load(thumbs[0])
                    .placeholder(HostDrawable.getItemDefaultImg())
                    .error(HostDrawable.getItemDefaultImg())
                    .into(holder.newsThumbnail);
        }

        NavigateUtils.Type type = NavigateUtils.getNavigateType(item);
        // INVISIBLE rather than GONE keeps the badge's space in the row when no navigation type
        // applies.
        if (type == null) {
            holder.tvType.setVisibility(View.INVISIBLE);
        } else {
            holder.tvType.setVisibility(View.VISIBLE);
            Drawable drawable = holder.tvType.getContext().getDrawable(type.resId);
            // getCompoundDrawables returns the left, top, right and bottom drawables. Only the
            // left icon is replaced; the other three are passed back unchanged.
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(drawable, holder.tvType.getCompoundDrawables()[1], holder.tvType.getCompoundDrawables()[2], holder.tvType.getCompoundDrawables()[3]);
            holder.tvType.setText(type.name);
        }

        CommonUtils.setItemTextColor(holder.title);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private Information item;

        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private RatioImageView newsThumbnail;
        private TextView tvType;

        private RequestOptions options;
        private AppConfig.Config config;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            newsThumbnail = itemView.findViewById(R.id.news_thumbnail);
            tvType = itemView.findViewById(R.id.type);

            newsSource.setVisibility(View.GONE);
            CommonUtils.setTextSpance(title);

            // Built once per holder and reused on every bind. It uses round default images for
            // placeholder, error and null URLs, and rounds corners by 6dp converted to pixels.
            options = new RequestOptions()
                    .fallback(HostDrawable.getItemRoundDefaultImg())
                    .error(HostDrawable.getItemRoundDefaultImg())
                    .placeholder(HostDrawable.getItemRoundDefaultImg())
                    .transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(), 6)));

            // Read once at creation; every later bind of this holder uses this same reference.
            config = AppConfiger.getInstance().getConfig(itemView.getContext());

            itemView.setOnClickListener(v -> NavigateUtils.navigate(itemView.getContext(), item));
        }
    }
}
