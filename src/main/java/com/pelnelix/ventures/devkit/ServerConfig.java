/*
 * Fetches the app configuration and caches it in memory. Until the cache is filled, getAppConfig
 * calls the config endpoint through DevApi, decrypts the hex payload with AesUtils, parses the
 * JSON into AppConfig and stores a non-null result. After that it emits the cached object without
 * any network call.
 */
package com.pelnelix.ventures.devkit;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import me.bravanex.android.devkit.utils.AesUtils;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import io.reactivex.Observable;

public class ServerConfig {

    private static final String AES_PASSWORD = "YOUR_AES_KEY_16B";
    /**
     * Written only after a successful parse, so a failed or empty fetch leaves it null and the
     * next call goes to the network again.
     */
    private static AppConfig sAppConfig;

    public static Observable<AppConfig> getAppConfig() {
        if (sAppConfig == null) {
            return DevApi.getService().getAppConfig()
                    .map(resp -> {
                        String json = AesUtils.decryptHex(AES_PASSWORD, resp.data);
                        // An empty decrypt result returns here before parsing, and the cache is
                        // left untouched.
                        if (TextUtils.isEmpty(json)) {
                            return null;
                        }
                        Log.d("TAGTAG","全局配置请求成功");
                        Gson gson = new Gson();
                        AppConfig appConfig = gson.fromJson(json, AppConfig.class);
                        if (appConfig != null) {
                            sAppConfig = appConfig;
                        }
                        return appConfig;
                    });
        } else {
            return Observable.create(emitter -> emitter.onNext(sAppConfig));
        }
    }
}
