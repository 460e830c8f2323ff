/*
 * Runs a live-broadcast state badge and a once-a-second countdown for list rows, on top of a
 * RecyclerView holder. Subclass binders assign moduleInfo and call setLive. setLive computes the
 * state text, colours the badge through setLiveState and, for the "after" state, posts runnable on
 * a lazily created Handler. The runnable calls updataThread, which reposts itself every 1000 ms
 * until the remaining-time text reaches zero. The attach/detach listener set in the constructor
 * stops the chain when the row leaves the window and restarts it through setLive when it returns.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder{

    /**
     * Read once per holder in the constructor; setLiveState uses it only for the colour of states
     * that are neither "after" nor "now".
     */
    public AppConfig.Config config;
    public TextView liveState;
    public TextView liveDownTime;

    /**
     * Must be set before setLive is called; a null value makes setLive hide the badge and the
     * countdown.
     */
    public LiveModuleInfo moduleInfo;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        config = AppConfiger.getInstance().getConfig(context);
        liveState = itemView.findViewById(R.id.live_state);
        liveDownTime = itemView.findViewById(R.id.live_down_time);
        // Registered once per holder, so it keeps working across every rebind of the same view.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Binders hide liveState for items that are not live, so only a live item restarts.
                if (handler != null && liveState.getVisibility() == View.VISIBLE) {
                    setLive();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // A null handler means no countdown was ever started, so there is nothing to
                // cancel.
                if (handler != null) {
                    handler.removeCallbacks(runnable);
                }
            }
        });
    }

    /**
     * Colours the badge by matching the state text against string resources: "after" gets fixed
     * red #F65656 and "now" gets the server theme colour. Any other state uses config.helpColor
     * when it is non-empty and falls back to the theme colour otherwise. The background must be a
     * GradientDrawable or the cast throws; mutate() keeps the colour change from reaching other
     * views that share the same drawable state.
     */
    protected void setLiveState(String state, TextView liveState) {
        GradientDrawable gradientDrawable = (GradientDrawable) liveState.getBackground().mutate();
        Resources resources = liveState.getResources();
        boolean liveStateAfter = TextUtils.equals(resources.getString(R.string.tm_qing_news_live_state_after), state);
        boolean liveStateNow = TextUtils.equals(resources.getString(R.string.tm_qing_news_live_state_now), state);
        if (liveStateAfter){
            gradientDrawable.setColor(Color.parseColor("#F65656"));
        }else if (liveStateNow){
            gradientDrawable.setColor(ServerConfig.getThemeColor(liveState.getContext()));
        }else {
            if (config != null && !TextUtils.isEmpty(config.helpColor)) {
                gradientDrawable.setColor(Color.parseColor(config.helpColor));
            } else {
                gradientDrawable.setColor(ServerConfig.getThemeColor(liveState.getContext()));
            }
        }
    }

    public void setLive(){
        // Clears any pending tick first, so repeated calls from rebinds or reattaches never leave
        // two tick chains running at once.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (moduleInfo != null && liveState != null) {
            liveState.setVisibility(View.VISIBLE);
            String state = UIUtils.getLiveState(liveState.getContext(), moduleInfo.startTime, moduleInfo.endTime);
            liveState.setText(state);
            setLiveState(state,liveState);

            // A countdown runs only in the "after" state and only when the layout contains a
            // live_down_time view.
            if (TextUtils.equals(liveState.getResources().getString(R.string.tm_qing_news_live_state_after),state) && liveDownTime != null){
                if (handler == null) {
                    // The no-argument Handler binds to the calling thread's Looper, so the first
                    // countdown must start on a Looper thread such as the UI thread.
                    handler = new Handler();
                }
                // post rather than postDelayed, so the first countdown text appears at once
                // instead of after a second.
                handler.post(runnable);
            } else {
                if (handler != null) {
                    handler.removeCallbacks(runnable);
                    setLiveDownViewState(false);
                }
            }
        } else if (liveState != null) {
            liveState.setVisibility(View.GONE);
            setLiveDownViewState(false);
        }
    }

    private Handler handler;

    /**
     * Skips the update when the layout has no countdown view, which also ends the repost chain.
     */
    protected Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(liveDownTime != null) {
                updataThread();
            }
        }
    };

    /**
     * Recomputes the remaining time from moduleInfo.startTime on each tick. When the text contains
     * "00:00:00", it hides the countdown, switches the badge to the "now" text and red drawable,
     * and stops. Otherwise it shows the text and schedules itself again in 1000 ms.
     */
    protected void updataThread() {
        if (moduleInfo != null) {
            String text = UIUtils.getRemainingTime(moduleInfo.startTime, itemView.getContext());
            if (text.contains("00:00:00")) {
                setLiveDownViewState(false);
                liveState.setText(liveState.getResources().getString(R.string.tm_qing_news_live_state_now));
                liveState.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.tm_qing_news_live_state_red_bg));
                handler.removeCallbacks(runnable);
            }else  {
                liveDownTime.setText(text);
                handler.postDelayed(runnable, 1000);
                setLiveDownViewState(true);
            }
        }else {
            setLiveDownViewState(false);
        }
    }

    /**
     * Showing touches visibility only when the view is not already visible, so once-a-second ticks
     * avoid redundant calls; hiding always sets GONE.
     */
    public void setLiveDownViewState(boolean isVisibility){
        if (liveDownTime != null) {
            if (isVisibility) {
                if (liveDownTime.getVisibility() != View.VISIBLE) {
                    liveDownTime.setVisibility(View.VISIBLE);
                }
            } else {
                liveDownTime.setVisibility(View.GONE);
            }
        }
    }
}
