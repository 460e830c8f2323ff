/*
 * Shows Information thumbnails as a horizontal row of cards, with two and a half cards across the
 * window width less 35 dp. Card height is the width times widthHeight, which HorizanImgBinder can
 * set for each plate. Only the first URL of a comma-separated thumbnail is loaded. Two sets of
 * Glide options are built once in the constructor: one with rounded corners through
 * GlideRoundTransform and one without. Both show the host's default images while loading, on error
 * and on a null model. The holder's config decides which set is used, and a click opens the entry
 * through NavigateUtils.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.GlideRoundTransform;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class HorizanImgAdapter extends RecyclerView.Adapter<HorizanImgAdapter.ImgViewHolder> {

    private List<Information> informationList = new ArrayList<>();
    /**
     * Height-to-width ratio of each card. The default 0.75 makes a 400 px wide card 300 px tall.
     */
    private double widthHeight = 0.75;

    /**
     * Takes effect only on later binds. Cards that are already bound keep their height until they
     * are bound again, which is why the binder calls this before addList.
     */
    public void setWidthHeight(double widthHeight) {
        this.widthHeight = widthHeight;
    }

    private Context context;

    public HorizanImgAdapter(Context context) {
        // The options are built once and shared by every bind of this adapter. Only the rounded
        // set uses the context, to pass a corner value of 6 to GlideRoundTransform.
        options = new RequestOptions().placeholder(HostDrawable.getHorizantalRoundDefaultImg())
                .error(HostDrawable.getHorizantalRoundDefaultImg())
                .fallback(HostDrawable.getHorizantalRoundDefaultImg())
                .transform(new GlideRoundTransform(context,6));
        options1 = new RequestOptions().placeholder(HostDrawable.getHorizantalDefaultImg())
                .error(HostDrawable.getHorizantalDefaultImg())
                .fallback(HostDrawable.getHorizantalDefaultImg());
    }

    private RequestOptions options;
    private RequestOptions options1;

    @NonNull
    @Override
    public ImgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImgViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tm_qing_news_horizan_img,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImgViewHolder holder, int position) {
        Information items = informationList.get(position);
        holder.information = items;
        // layoutParams is the image view's own params object, captured in the holder. It is
        // changed here and then set again so that the new size takes effect.
        holder.layoutParams.width = holder.imgWidth;
        // The cast truncates. For example, a width of 390 with a ratio of 0.75 gives 292.5, which
        // becomes 292.
        holder.layoutParams.height = (int) (holder.imgWidth * widthHeight);

        holder.imageThumbnail.setLayoutParams(holder.layoutParams);
        String url ;
        // A null or empty thumbnail goes to Glide unchanged, so the default images set in the
        // options apply.
        if(TextUtils.isEmpty(items.thumbnail)){
            url = items.thumbnail;
        }else{
            if(items.thumbnail.contains(",")){
                // Only the first URL of a comma-separated value is used: "a,b" loads "a".
                url = items.thumbnail.split(",")[0];
            }else {
                url = items.thumbnail;
            }
        }
        // Rounded corners are used only when the config's picType is "yj". A null config or any
        // other value uses the plain options.
        if(holder.config != null && "yj".equals(holder.config.picType)){
            Glide.with(holder.itemView.getContext())
                    .load(url)
                    .apply(options)
                    .into(holder.imageThumbnail);
        }else{
            Glide.with(holder.itemView.getContext())
                    .load(url)
                    .apply(options1)
                    .into(holder.imageThumbnail);
        }


    }

    @Override
    public int getItemCount() {
        return informationList.size();
    }

    public void addList(List<Information> list) {
        // Replaces the whole list and redraws every card.
        informationList.clear();
        informationList.addAll(list);
        notifyDataSetChanged();
    }

    class ImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageThumbnail;
        private ViewGroup.LayoutParams layoutParams;
        /**
         * Example: a 1080 px window, less a dip2px(35) result of 105, gives 975 px, and 975 / 2.5
         * = 390 px per card.
         */
        private int imgWidth;
        private Information information;
        public AppConfig.Config config;

        public ImgViewHolder(@NonNull View itemView) {
            super(itemView);
            imageThumbnail = itemView.findViewById(R.id.image_thumbnail);

            int windowWidth = UIUtils.getWindowWidth(itemView.getContext());
            windowWidth = windowWidth - UIUtils.dip2px(itemView.getContext(),35);
            layoutParams = imageThumbnail.getLayoutParams();
            imgWidth = (int) (windowWidth/2.5);
            // Read once when the holder is created and reused on every bind of that holder.
            config = AppConfiger.getInstance().getConfig(itemView.getContext());

            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(),information);
            });
        }
    }
}
