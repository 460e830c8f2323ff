/*
 * Keeps the server's video transcoding config in one lazily created instance. init requests the
 * config with the saved token, and every reply carrying a non-null config replaces the stored one.
 */
package com.pelnelix.ventures.tools;

import android.content.Context;

import com.pelnelix.ventures.api.callback.TMTransCodeCallback;
import com.pelnelix.ventures.bean.TMTransCode;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.inf.impl.TMITransCodeModelImpl;

/**
 * 视频转码配置
 */
public class TMTransCodeUtils {
    /**
     * Created on first getInstance call.
     */
    private static TMTransCodeUtils instance;
    /**
     * Stays null until a request succeeds with a config.
     */
    private TMTransCode transCode;

    private TMTransCodeUtils() {
    }

    public static TMTransCodeUtils getInstance() {
        if (instance == null) {
            instance = new TMTransCodeUtils();
        }
        return instance;
    }

    /**
     * Fetches the transcoding config; a failed request keeps the earlier one.
     */
    public void init(Context context) {
        // The token is read from shared preferences at the moment init is called.
        TMITransCodeModelImpl.getInstance(context).getTransCodeConfig(TMSharedPUtil.getTMToken(context),
                new TMTransCodeCallback<TMTransCode>() {
                    @Override
                    public void onNext(Object tag, int code, String msg, TMTransCode response) {
                        // A reply without a config keeps the earlier one.
                        if (response != null) {
                            transCode = response;
                        }
                    }

                    @Override
                    public void onError(Object tag, Throwable e) {
                    }

                    @Override
                    public void onCancel(Object tag, Throwable e) {
                    }
                });
    }
}
