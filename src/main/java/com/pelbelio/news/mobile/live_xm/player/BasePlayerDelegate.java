/*
 * Abstract contract for a player UI delegate. A subclass receives the FcPlayer it drives through
 * init, then gets UI commands for list and title mode, preparing and normal states, ad overlays, a
 * loading indicator, time and view-count text, and the current video item. It frees its resources
 * in release.
 */
package com.pelbelio.news.mobile.live_xm.player;

import android.content.Context;

import androidx.annotation.NonNull;

import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;

public abstract class BasePlayerDelegate {

    /**
     * The context is neither stored nor used here; init receives a context again.
     */
    public BasePlayerDelegate(Context context) {
    }

    protected abstract void enableListMode();

    protected abstract void enableTitle(boolean isShow);

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToNormal();

    protected abstract void init(Context context, FcPlayer fcPlayer);

    protected abstract void showWaterAd(String adName, String adUrl);

    protected abstract void showPauseAd(String adName, String adUrl);

    protected abstract void hidePauseAD();

    protected abstract void showCustomLoading();

    protected abstract void hideCustomLoading();

    protected abstract void setTimeAndCount(@NonNull String time, @NonNull String viewCount);

    protected abstract void setParam(@NonNull VideoItem item);

    protected abstract void release();
}
