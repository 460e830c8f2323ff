/*
 * Binds a live-stream list entry into a RecyclerView row: cover image, title, a status badge, and,
 * for status 1, a start-time label and an optional countdown. A full bind picks the badge text and
 * colour from the status value. A partial bind with a Live2Details payload only refreshes the
 * countdown, so the caller can tick the remaining time without reloading the cover or badge. The
 * view holder keeps the last bound item so its click listener can open the right player and then
 * report a click event.
 */
package com.pelbelio.news.mobile.live_xm.new_live.viewbinder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.VideoNewPlayActivity;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.pojo.Live2Details;
import com.pelbelio.news.mobile.live_xm.util.LiveUtils;
import com.pelbelio.news.mobile.live_xm.util.VideoTimeUtils;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class LiveOutTitleBinder extends ItemViewBinder<Live2Details, LiveOutTitleBinder.BigImageViewHolder> {

    /**
     * Parses start times in the "yyyy-MM-dd HH:mm:ss" form in the device's default time zone. This
     * one instance serves every row this binder binds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);

    @Override
    protected BigImageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.live_list_new_out_title_item, parent, false);
        return new BigImageViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull BigImageViewHolder holder, @NonNull Live2Details item, @NonNull List<Object> payloads) {
        // A non-empty payload list means a countdown-only refresh. Visibility is decided from the
        // bound item's open_countdown and status, but the remaining time comes from the payload's
        // start_time.
        if (!payloads.isEmpty()) {
            if(payloads.get(0) instanceof Live2Details){
                Live2Details details = (Live2Details)payloads.get(0);
                if(item.getOpen_countdown() == 1 && item.getStatus() == 1) {
                    holder.linearCountdown.setVisibility(View.VISIBLE);
                    try {
                        // For example, a start of 12:00:00 with the clock at 11:58:30 gives remain
                        // = 90000 ms, which is handed to VideoTimeUtils.countDownTime for display.
                        // On a parse failure the exception is only printed and the old countdown
                        // text stays.
                        long remain = dateFormat.parse(details.getStart_time()).getTime() - System.currentTimeMillis();
                        String time = VideoTimeUtils.countDownTime(remain);
                        holder.textTime.setText(time);
                    } catch (ParseException e){
                        e.printStackTrace();
                    }

                }else {
                    holder.linearCountdown.setVisibility(View.GONE);
                }
            }

            // Returns without a full bind even when the first payload is not a Live2Details, so
            // such payloads change nothing.
            return;
        }
        // With no payloads, the library's default forwards to the two-argument bind below.
        super.onBindViewHolder(holder, item, payloads);
    }


    @Override
    protected void onBindViewHolder(@NonNull BigImageViewHolder holder, @NonNull Live2Details item) {
        // Stores the adapter position on the row view as its tag.
        holder.itemView.setTag(getPosition(holder));
        // The click listener reads this field, so it must be set on each bind; otherwise a
        // recycled row would open the previous item.
        holder.detailsRes = item;
        // Reports a show event on every bind, including rebinds of the same item when it scrolls
        // back into view.
        VideoUtils.trackShow(item.getId(), "直播");
        Glide.with(holder.itemView.getContext()).load(item.getLive_cover()).into(holder.imageCoverLive);
        // mutate() gives this row its own drawable, so setting the colour does not recolour other
        // rows that share the same background resource. The cast requires the layout's badge
        // background to be a GradientDrawable.
        GradientDrawable textDrawable = (GradientDrawable) holder.textState.getBackground().mutate();
        // Status 1 uses a fixed red badge, shows the start-time label, and shows the countdown
        // only when open_countdown is 1.
        if(item.getStatus() == 1) {
            textDrawable.setColor(Color.parseColor("#F65656"));
            holder.textState.setText(holder.textState.getResources().getString(R.string.biz_live_xm_state_after));
            if(item.getOpen_countdown() == 1) {
                holder.linearCountdown.setVisibility(View.VISIBLE);
                try {
                    long remain = dateFormat.parse(item.getStart_time()).getTime() - System.currentTimeMillis();
                    String time = VideoTimeUtils.countDownTime(remain);
                    holder.textTime.setText(time);
                } catch (ParseException e){
                    e.printStackTrace();
                }
            }else {
                holder.linearCountdown.setVisibility(View.GONE);
            }
            holder.tvStartTime.setVisibility(View.VISIBLE);

        } else if(item.getStatus() ==  2) {
            textDrawable.setColor(holder.themeColor);
            holder.textState.setText("·" + holder.textState.getResources().getString(R.string.biz_live_xm_state_now));
            holder.tvStartTime.setVisibility(View.GONE);
            holder.linearCountdown.setVisibility(View.GONE);
        } else {
            holder.textState.setText(holder.textState.getResources().getString(R.string.biz_live_xm_state_before));
            // Any other status uses the configured helpColor when it is non-empty, and falls back
            // to the theme colour otherwise.
            if(!TextUtils.isEmpty(holder.config.helpColor)) {
                textDrawable.setColor(Color.parseColor(holder.config.helpColor));
            } else {
                textDrawable.setColor(holder.themeColor);
            }
            holder.tvStartTime.setVisibility(View.GONE);
            holder.linearCountdown.setVisibility(View.GONE);
        }
        holder.tvLiveTitle.setText(item.getName());
        // The start-time text is set for every status but is only visible for status 1.
        holder.tvStartTime.setText(item.getStart_time() + "开始");
    }

    /**
     * Reads the theme colour and the app config once per holder at creation, so later changes
     * reach only holders created afterwards.
     */
    class BigImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageCoverLive;
        TextView textState;
        TextView tvLiveTitle;
        private LinearLayout linearCountdown;
        private TextView textTime;
        TextView tvStartTime;
        private int themeColor;
        private AppConfig.Config config;
        private Live2Details detailsRes;

        public BigImageViewHolder(@NonNull View itemView) {
            super(itemView);
            textState = itemView.findViewById(R.id.text_state);
            textTime = itemView.findViewById(R.id.text_time);
            tvLiveTitle = itemView.findViewById(R.id.tv_live_title);
            tvStartTime = itemView.findViewById(R.id.tv_start_time);
            imageCoverLive = itemView.findViewById(R.id.image_cover_live);
            linearCountdown = itemView.findViewById(R.id.linear_countdown);

            // Color.parseColor throws if the stored theme colour string is not a parseable colour.
            themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(itemView.getContext()));
            config = AppConfiger.getInstance().getConfig(itemView.getContext());

            itemView.setOnClickListener(v -> {
                // An empty share_url opens VideoNewPlayActivity with the live id. A non-empty one
                // goes through LiveUtils.startLiveAndId with the whole item. Either way, the click
                // event is reported afterwards.
                if(TextUtils.isEmpty(detailsRes.getShare_url())) {
                    Intent intent = new Intent(itemView.getContext(), VideoNewPlayActivity.class);
                    intent.putExtra("PARAM_LIVE_ID", detailsRes.getId());
                    itemView.getContext().startActivity(intent);
                } else {
                    LiveUtils.startLiveAndId(itemView.getContext(), detailsRes);
                }
                GSEventManager.getInstance(itemView.getContext()).itemClickEvent(detailsRes.getId(), detailsRes.getName());
            });
        }
    }
}
