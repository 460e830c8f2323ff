/*
 * Binds an Information item into a card with a cover image, a title, a round source logo, a source
 * name and a status badge. The holder inflates the layout once and caches its views. It also reads
 * the app config once and builds two Glide option sets, which every bind reuses: a rounded-corner
 * crop for the cover and a circle crop for the logo. onBindViewHolder stores the item on the
 * holder first, so the click listener set up in the constructor navigates with whichever item was
 * bound last.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.AppInfoUtils;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import me.bravanex.android.views.RatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class FilletSquareBinder extends ItemViewBinder<Information, FilletSquareBinder.SquareViewHolder> {

    @NonNull
    @Override
    protected SquareViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SquareViewHolder(inflater.inflate(R.layout.item_tm_qing_news_fillet_square, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SquareViewHolder holder, Information item) {
        // Must come first: the click listener is created once per holder and reads this field, so
        // a recycled holder opens the item most recently bound, not the one it was created for.
        holder.information = item;
        // A missing extension or a widthHeight of zero or below falls back to 1.0f; a positive
        // value such as 1.5 is passed to the cover unchanged as its ratio request.
        if(item.informationExtend!=null&&item.informationExtend.widthHeight>0){
            holder.imageLiveCover.setRatioRequest(item.informationExtend.widthHeight);
        }else{
            holder.imageLiveCover.setRatioRequest(1.0f);
        }

        // options1 applies CenterCrop and then RoundedCorners, so the corners are rounded on the
        // already cropped bitmap.
        Glide.with(holder.itemView.getContext())
                .load(item.informationImg)
                .apply(holder.options1)
                .into(holder.imageLiveCover);

        holder.tvLiveTitle.setText(item.informationTitle);

        // The logo falls back in three steps: the module's sourceLogo, then the config's siteLogo,
        // then the app's own bitmap from AppInfoUtils. Each branch loads into the same view with
        // the circle-crop options, so the logo gets the same shape whichever source wins.
        if(item.moduleInfo!=null && !TextUtils.isEmpty(item.moduleInfo.sourceLogo)){

            Glide.with(holder.itemView.getContext())
                    .load(item.moduleInfo.sourceLogo)
                    .apply(holder.options2)
                    .into(holder.imageLogoSite);

        }else if(holder.config!=null&& !TextUtils.isEmpty(holder.config.siteLogo)){
            Glide.with(holder.itemView.getContext())
                    .load(holder.config.siteLogo)
                    .apply(holder.options2)
                    .into(holder.imageLogoSite);
        }else{
            Bitmap bitmap = AppInfoUtils.getBitmap(holder.itemView.getContext());
            Glide.with(holder.itemView.getContext())
                    .load(bitmap)
                    .apply(holder.options2)
                    .into(holder.imageLogoSite);
        }

        LiveModuleInfo liveModuleInfo = item.moduleInfo;

        // Both branches set the badge visibility and the app name, so a recycled holder keeps
        // nothing of the previous item's badge state or name.
        if(liveModuleInfo!=null){

            if (!TextUtils.isEmpty(liveModuleInfo.source)) {
                holder.appName.setText(liveModuleInfo.source);
            } else {
                holder.appName.setText(AppInfoUtils.getAppName(holder.itemView.getContext()));
            }


            holder.tvLiveState.setVisibility(View.VISIBLE);

            // mutate() gives this view its own copy of the background drawable; without it,
            // setColor could change the shared state of other views using the same background
            // resource.
            GradientDrawable drawable = ( GradientDrawable)holder.tvLiveState.getBackground().mutate();

            // Status 1 and 2 each get a fixed text and colour. Any other value, including 0, gets
            // the third string and the configured helpColor, or the theme colour when helpColor is
            // empty or there is no config.
            if(liveModuleInfo.status==1){
            holder.tvLiveState.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_live_state_after));
            drawable.setColor(Color.parseColor("#F65656"));
            }else if(liveModuleInfo.status==2){
                holder.tvLiveState.setText("·"+holder.itemView.getResources().getString(R.string.tm_qing_news_live_state_now));
                drawable.setColor(ServerConfig.getThemeColor(holder.itemView.getContext()));
            }else{
                holder.tvLiveState.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_live_state_before));
                if(holder.config!=null && !TextUtils.isEmpty(holder.config.helpColor)){
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so helpColor must hold a colour string such as #RRGGBB.
                    drawable.setColor(Color.parseColor(holder.config.helpColor));
                }else{
                    drawable.setColor(ServerConfig.getThemeColor(holder.itemView.getContext()));
                }
            }
        }else{
            holder.tvLiveState.setVisibility(View.GONE);

            holder.appName.setText(AppInfoUtils.getAppName(holder.itemView.getContext()));

        }

        CommonUtils.setItemTextColor(holder.tvLiveTitle);
    }


    /**
     * Non-static inner class; view lookups, config and Glide options are resolved here once and
     * reused by every bind of this holder.
     */
    class SquareViewHolder extends RecyclerView.ViewHolder {
        private Information information;
        private RatioImageView imageLiveCover;
        private TextView tvOnlineNum;
        private TextView tvLiveState;
        private TextView tvLiveTitle;
        private ImageView imageLogoSite;
        private TextView appName;
        private RequestOptions options1;
        private RequestOptions options2;
        private AppConfig.Config config;
        public SquareViewHolder(View itemView) {
            super(itemView);

            imageLiveCover = itemView.findViewById(R.id.image_live_cover);
            tvOnlineNum = itemView.findViewById(R.id.tv_online_num);
            tvLiveState = itemView.findViewById(R.id.tv_live_state);
            tvLiveTitle = itemView.findViewById(R.id.tv_live_title);
            imageLogoSite = itemView.findViewById(R.id.image_logo_site);
            appName = itemView.findViewById(R.id.app_name);

            CommonUtils.setTextSpance(tvLiveTitle);

            // Kept per holder and used by bind for the logo and badge colour fallbacks; bind
            // checks it for null before each use.
            config = AppConfiger.getInstance().getConfig(itemView.getContext());
            // The corner radius is 8 dp converted to pixels for the current display.
            options1 = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(),
                    new RoundedCorners(CommonUtils.dip2px(itemView.getContext(), 8))));

            options2 = new RequestOptions().transform(new CropCircleTransformation());


            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), information);
            });

        }

    }
}
