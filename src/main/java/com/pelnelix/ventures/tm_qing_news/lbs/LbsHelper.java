/*
 * Wraps the AMap location client as a single shared helper that runs one-shot, high-accuracy fixes
 * and passes each result to every listener that asked while it ran. Callers queue listeners
 * through location; the first call builds a client and arms a timed watcher on a Handler, while
 * later calls just wait. Whichever ends first (the client callback, a start failure, the watcher
 * or destroy) goes through notifyListener, which tears down the client, delivers the fix or null,
 * and resets the shared state.
 */
package com.pelnelix.ventures.tm_qing_news.lbs;

import android.content.Context;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class LbsHelper {
    /**
     * Delay in milliseconds for postDelayed; at 10000 the watcher fires 2000 ms after the 8000 ms
     * network timeout set on the option.
     */
    private static final long WATCH_TIME = 10000;
    private static final long HTTP_TIME_OUT = 8000;
    private AMapLocationClient mLocationClient;
    private CopyOnWriteArrayList<AMapLocationListener> mLocationListeners = new CopyOnWriteArrayList<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance,
     * since Holder's static field initializes then.
     */
    private Handler mLocationHandler = new Handler();
    private boolean mLocation;
    // Timeout: stops locating and notifies all listeners with null
    private Runnable mWatcherTask = () -> {
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
        }
        notifyListener(null);
    };

    private LbsHelper() {
    }

    public static LbsHelper getInstance() {
        return Holder.INSTANCE;
    }

    public void location(Context context, AMapLocationListener listener) {
        if (null == context) {
            return;
        }
        // The listener is queued even when a locate is already running, so it receives that run's
        // result.
        mLocationListeners.add(listener);
        // Only one locate runs at a time; this flag is cleared only in notifyListener, after a
        // result, a failure to start, the watcher timeout or destroy.
        if (mLocation) {
            LogUtils.e("TAGTAG", "正在定位当中,等待定位完成");
            return;
        }
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
        }
        mLocation = true;
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(true);
        locationOption.setHttpTimeOut(HTTP_TIME_OUT);
        try {
            mLocationClient = new AMapLocationClient(context.getApplicationContext());
            mLocationClient.setLocationListener(location -> {
                // Cancels the pending watcher so it cannot deliver a second, null result after
                // this one.
                mLocationHandler.removeCallbacks(mWatcherTask);
                LogUtils.e("TAGTAG", "定位完成");
                notifyListener(location);
            });
            mLocationClient.setLocationOption(locationOption);
            mLocationClient.startLocation();
            mLocationHandler.postDelayed(mWatcherTask, WATCH_TIME);
        } catch (Exception e) {
            e.printStackTrace();
            mLocationHandler.removeCallbacks(mWatcherTask);
            notifyListener(null);
        }
    }

    private void notifyListener(AMapLocation location) {
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient = null;
        }
        for (AMapLocationListener listener : mLocationListeners) {
            listener.onLocationChanged(location);
        }
        mLocationListeners.clear();
        mLocation = false;
    }

    public void destroy() {
        // Stops the client, passes null to any queued listeners and clears the in-progress flag.
        mLocationHandler.removeCallbacks(mWatcherTask);
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
        }
        notifyListener(null);
    }

    private static class Holder {
        /**
         * Class initialization of Holder creates the instance lazily and exactly once.
         */
        private static final LbsHelper INSTANCE = new LbsHelper();
    }
}
