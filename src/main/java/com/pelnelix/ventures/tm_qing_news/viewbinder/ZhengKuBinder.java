/*
 * Binds one Information item to a list row that shows a thumbnail, a title and keywords, and opens
 * the item's detail screen when tapped. Each bind records the item as shown and stores it in the
 * holder for the click listener. It then loads the first thumbnail URL, using a host default image
 * while loading and on failure.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.ui.TMPoliticalDetailsActivity;

import me.drakeet.multitype.ItemViewBinder;

public class ZhengKuBinder extends ItemViewBinder<Information, ZhengKuBinder.ViewHolder> {


    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_zheng_ku_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Information information) {
        // This runs on every bind, so a row that scrolls back into view is reported again.
        Track.showItem(information.informationId);
        holder.bind(information);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mHeadPic;
        private TextView mTvName;
        private TextView mTvDescription;
        /**
         * bind sets this field and the click listener reads it, so a tap opens whatever item the
         * recycled holder currently shows.
         */
        private Information mItem;

        /**
         * Read once per holder and used both as placeholder and as error image.
         */
        private int drawableDefault;

        private ViewHolder(View itemView) {
            super(itemView);
            mHeadPic = itemView.findViewById(R.id.head_pic);
            mTvName = itemView.findViewById(R.id.info_name);
            mTvDescription = itemView.findViewById(R.id.info_description);
            drawableDefault = HostDrawable.getItemDefaultImg();

            itemView.setOnClickListener(v -> TMPoliticalDetailsActivity.start(v.getContext(),mItem.used_id));
        }

        private void bind(Information information) {
            mItem =  information;
            mTvDescription.setText(information.keyWords);
            mTvName.setText(information.informationTitle);
            // thumbnail holds comma-separated URLs and only the first is shown; for example
            // "a.jpg,b.jpg" loads a.jpg.
            String[] photos = information.thumbnail.split(",");
            String imgUrl = null;
            if (photos.length > 0) {
                imgUrl = photos[0];
            }
            // Glide is bound to the item view's lifecycle, and into() replaces any earlier request
            // on the same ImageView, so a recycled row shows no stale image.
            GlideApp.with(itemView).load(imgUrl)
                    .placeholder(drawableDefault)
                    .error(drawableDefault)
                    .into(mHeadPic);
        }
    }
}
