/*
 * Binds an Information item to a card with a cover image rounded at the top, a title, a circular
 * source logo, a source name and a live-status badge. The holder reads the app config and builds
 * the Glide options once. Binding picks the logo and name by fallback and colors the badge from
 * the module's status. A click on the card navigates to the item last bound.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.AppInfoUtils;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelbelio.news.mobile.live_xm.util.RoundedCornersTransform2;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;

import me.drakeet.multitype.ItemViewBinder;

public class FilletRectangleBinder extends ItemViewBinder<Information, FilletRectangleBinder.RectangleViewHolder> {
    @Override
    protected RectangleViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RectangleViewHolder(inflater.inflate(R.layout.item_tm_qing_news_fillet_rectangle, parent, false));
    }

    @Override
    protected void onBindViewHolder(RectangleViewHolder holder, Information item) {

        // Kept on the holder for the click listener set up in the constructor.
        holder.information = item;

        Glide.with(holder.itemView.getContext())
                .asBitmap()
                .load(item.informationImg)
                .apply(holder.options2)
                .into(holder.imageLiveCover);

        holder.tvLiveTitle.setText(item.informationTitle);

        // The logo falls back from the module's sourceLogo to the config's siteLogo, then to the
        // bitmap from AppInfoUtils.getBitmap; each choice is cropped to a circle through options1.
        if (item.moduleInfo != null && !TextUtils.isEmpty(item.moduleInfo.sourceLogo)) {

            Glide.with(holder.itemView.getContext()).load(item.moduleInfo.sourceLogo).apply(holder.options1).into(holder.imageLogoSite);

        }else if (holder.config != null && !TextUtils.isEmpty(holder.config.siteLogo)) {
            Glide.with(holder.itemView.getContext()).load(holder.config.siteLogo).apply(holder.options1).into(holder.imageLogoSite);
        } else {
            Glide.with(holder.itemView.getContext()).load(AppInfoUtils.getBitmap(holder.itemView.getContext())).apply(holder.options1).into(holder.imageLogoSite);
        }

        LiveModuleInfo moduleInfo = item.moduleInfo;
        if(moduleInfo!=null){

            GradientDrawable bg;

            // The source name falls back to the app name when the module gives none.
            if (!TextUtils.isEmpty(moduleInfo.source)){
                holder.appName.setText(moduleInfo.source);
            }else{
                holder.appName.setText(AppInfoUtils.getAppName(holder.itemView.getContext()));
            }

            holder.tvLiveState.setVisibility(View.VISIBLE);
            // The badge background must be a GradientDrawable or this cast fails. mutate gives
            // this view its own drawable state, so setting the color does not recolor badges in
            // other rows.
            bg = ((GradientDrawable) holder.tvLiveState.getBackground().mutate());
            // Status 1 gets a fixed color, 2 gets the theme color with a leading dot, and any
            // other value, including 0, gets helpColor from config, or the theme color when
            // helpColor is empty.
            if (moduleInfo.status == 1) { // 已结束
                holder.tvLiveState.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_live_state_after));
                bg.setColor(Color.parseColor("#F65656"));
            } else if (moduleInfo.status == 2) { // 直播中
                holder.tvLiveState.setText("·" + holder.itemView.getResources().getString(R.string.tm_qing_news_live_state_now));
                bg.setColor(ServerConfig.getThemeColor(holder.itemView.getContext()));
            } else { // 直播开始
                holder.tvLiveState.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_live_state_before));
                if (holder.config != null && !TextUtils.isEmpty(holder.config.helpColor)) {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse, so helpColor must be a valid color string such as #RRGGBB.
                    bg.setColor(Color.parseColor(holder.config.helpColor));
                } else {
                    bg.setColor(ServerConfig.getThemeColor(holder.itemView.getContext()));
                }
            }
        }else{
            // Without module info the badge is hidden and the app name is shown; the logo was
            // already chosen above from config or AppInfoUtils.
            holder.tvLiveState.setVisibility(View.GONE);
            holder.appName.setText(AppInfoUtils.getAppName(holder.itemView.getContext()));
        }
        CommonUtils.setItemTextColor(holder.tvLiveTitle);
    }

    class RectangleViewHolder extends RecyclerView.ViewHolder {

        private Information information;

        private ImageView imageLiveCover;
        private TextView tvOnlineNum;
        private TextView tvLiveState;
        private TextView tvLiveTitle;
        private ImageView imageLogoSite;
        private TextView appName;

        /**
         * Fetched once when the holder is created, not on each bind.
         */
        private AppConfig.Config config;

        private RequestOptions options1;

        private RequestOptions options2;

        public RectangleViewHolder(View itemView) {
            super(itemView);

            imageLiveCover = itemView.findViewById(R.id.image_live_cover);
            tvOnlineNum = itemView.findViewById(R.id.tv_online_num);
            tvLiveState = itemView.findViewById(R.id.tv_live_state);
            tvLiveTitle = itemView.findViewById(R.id.tv_live_title);
            imageLogoSite = itemView.findViewById(R.id.image_logo_site);
            appName = itemView.findViewById(R.id.app_name);

            config = AppConfiger.getInstance().getConfig(itemView.getContext());

            options1 = new RequestOptions().transform(new CropCircleTransformation());

            CommonUtils.setTextSpance(tvLiveTitle);

            // Rounds only the top corners, with an 8dp radius converted to pixels, and is applied
            // to the cover image through options2.
            RoundedCornersTransform2 transform = new RoundedCornersTransform2(itemView.getContext(), CommonUtils.dip2px(itemView.getContext(), 8), RoundedCornersTransform2.CornerType.TOP);

            options2 = new RequestOptions().transform(transform);

            // Reads information at click time, so it follows whatever item the recycled holder
            // currently shows.
            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), information);
            });

        }
    }
}
