/*
 * Binds a plate to a row of three thumbnail slots, filled from the first three entries of its
 * service list. The holder builds its state once, at creation: the app config, rounded Glide
 * options and one click listener per slot. onBindViewHolder then stores the list on the holder,
 * loads up to three images through loadImg and hides each slot that has no entry. Each click
 * listener reads the list stored by the latest bind and opens the entry at its slot's index, so a
 * slot is shown only when that index exists.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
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
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class Theme3ImgBinder extends ItemViewBinder<Plates.Plate, Theme3ImgBinder.Theme3ImgViewHolder> {


    @Override
    protected Theme3ImgViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Theme3ImgViewHolder(inflater.inflate(R.layout.item_tm_qing_news_theme_3_img, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Theme3ImgViewHolder holder, @NonNull Plates.Plate item) {
        // Stored before the images are set so the click listeners built in the constructor open
        // this plate's entries, not those of a plate bound earlier to this recycled holder.
        holder.informationList = item.serviceLists;
        if (item.serviceLists.size() > 0) {
            loadImg(holder.config, holder.imageItem1, item.serviceLists.get(0).thumbnail, holder.options);
            holder.imageItem1.setVisibility(View.VISIBLE);
            // With two entries, slots 1 and 2 are loaded and the else of the next check hides slot
            // 3. With one entry, slots 2 and 3 are both hidden here, and slot 3 again below.
            if (item.serviceLists.size() > 1) {
                loadImg(holder.config, holder.imageItem2, item.serviceLists.get(1).thumbnail, holder.options);
                holder.imageItem2.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the slot's space in the layout.
                holder.imageItem2.setVisibility(View.INVISIBLE);
                holder.imageItem3.setVisibility(View.INVISIBLE);
            }
            if (item.serviceLists.size() > 2) {
                loadImg(holder.config, holder.imageItem3, item.serviceLists.get(2).thumbnail, holder.options);
                holder.imageItem3.setVisibility(View.VISIBLE);
            } else {
                holder.imageItem3.setVisibility(View.INVISIBLE);
            }
        } else {
            // An empty list hides all three slots, so none of the listeners is reached with
            // nothing to index.
            holder.imageItem1.setVisibility(View.INVISIBLE);
            holder.imageItem2.setVisibility(View.INVISIBLE);
            holder.imageItem3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picks the loading style from the app config. When picType is "yj", the holder's options
     * round the corners and use round default images. Otherwise, including when config is null,
     * the image loads unrounded, with the plain default drawable as placeholder and error image.
     */
    private void loadImg(AppConfig.Config config, ImageView imageView, String url, RequestOptions options) {
        if (config != null && "yj".equals(config.picType)) {
            GlideApp.with(imageView).load(url).apply(options).into(imageView);
        } else {
            GlideApp.with(imageView).load(url)
                    .placeholder(HostDrawable.getItemDefaultImg())
                    .error(HostDrawable.getItemDefaultImg())
                    .into(imageView);
        }
    }

    class Theme3ImgViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageItem1;
        private ImageView imageItem2;
        private ImageView imageItem3;
        private AppConfig.Config config;
        private RequestOptions options;

        public Theme3ImgViewHolder(@NonNull View itemView) {
            super(itemView);
            imageItem1 = (ImageView) itemView.findViewById(R.id.image_item1);
            imageItem2 = itemView.findViewById(R.id.image_item2);
            imageItem3 = itemView.findViewById(R.id.image_item3);
            // The config is read once per holder, at creation, so a later config change reaches
            // only holders created after it.
            config = AppConfiger.getInstance().getConfig(itemView.getContext());
            // Fallback, error and placeholder all use the round default image. The corner radius
            // given to RoundTransformation comes from CommonUtils.dip2px with 6.
            options = new RequestOptions()
                    .fallback(HostDrawable.getItemRoundDefaultImg())
                    .error(HostDrawable.getItemRoundDefaultImg())
                    .placeholder(HostDrawable.getItemRoundDefaultImg())
                    .transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(), 6)));
            //点击事件
            imageItem1.setOnClickListener(view -> {
                // Index 0 exists whenever this slot is visible, since bind shows it only for a
                // non-empty list. Slots 2 and 3 likewise need at least two and three entries.
                NavigateUtils.navigate(itemView.getContext(), informationList.get(0));
            });
            imageItem2.setOnClickListener(view -> {
                NavigateUtils.navigate(itemView.getContext(), informationList.get(1));
            });
            imageItem3.setOnClickListener(view -> {
                NavigateUtils.navigate(itemView.getContext(), informationList.get(2));
            });
        }

        /**
         * Set on each bind and read by the click listeners. It is null until the first bind.
         */
        private List<Information> informationList;
    }


}
