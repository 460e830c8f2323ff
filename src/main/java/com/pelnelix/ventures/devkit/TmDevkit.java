/*
 * Holds connection settings as a lazily created process-wide singleton: SaaS and websocket
 * addresses, a live type, a track id, and endpoint, bucket and key values for several storage
 * backends. The constructor keeps the application context and fills fields from JSON saved through
 * TMSharedPUtil, using a built-in default for each key. It then passes the SaaS address to
 * TmOkClient and starts an asynchronous fetch through ServerConfig. When that fetch returns on the
 * main thread, getAppConfig overwrites the storage and user-agent fields, so getters return stored
 * or default values until then and server values afterwards. getInstance requires init to have run
 * first.
 */
package com.pelnelix.ventures.devkit;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.network.TmOkClient;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TmDevkit {


    /**
     * Compared with getLiveType; mLiveType starts at 0, so a missing or unreadable stored value
     * means LIVE_QINIU.
     */
    public static final int LIVE_QINIU = 0;
    public static final int LIVE_HUAWEI = 1;

    /**
     * Keys that the constructor looks up in the saved base-config JSON.
     */
    private static final String KEY_LIVE_TYPE = "fc_live_type";
    private static final String KEY_SASS_V2 = "fc_sass_v2";
    private static final String KEY_TRACK_ID = "fc_track_id";
    private static final String KEY_OSS_ENDPOINT = "fc_oss_endpoint";
    private static final String KEY_OSS_STS_SERVER_URL = "fc_oss_sts_url";
    private static final String KEY_OSS_BUCKET_NAME = "fc_oss_bucket_name";

    private static final String KEY_WS_HOST = "fc_ws_host";
    private static final String KEY_WS_HTTP = "fc_ws_http";

    //ecloud
    private static final String OOS_DOMAIN = "ecloud_domain";
    private static final String OOS_ENDPOINT = "ecloud_endpoint";
    private static final String OOS_ACCESSKEY = "ecloud_accessKeyId";
    private static final String OOS_SECRETACCESSKEY = "ecloud_secretAccessKey";
    private static final String OOS_BUCKET = "ecloud_Bucket";

    private static final String OBS_ENDPOINT = "huawei_obs_server";
    private static final String OBS_ACCESSKEY = "huawei_obs_access_key_id";
    private static final String OBS_SECRETACCESSKEY = "huawei_obs_secret_access_key";
    private static final String OBS_BUCKET = "huawei_obs_Bucket";

    /**
     * These defaults apply until the stored config or the server fetch replaces them.
     */
    private String mSassV2 = "http://saas.platform.example";
    private String mTrackId;
    private String mOssEndpoint = "http://oss-cn-beijing.aliyuncs.com";
    /**
     * Built from BASE_URL when the instance is created; only the stored config can replace it,
     * because the server fetch never writes it.
     */
    private String mOssStsServerUrl = TMServerConfig.BASE_URL + "/fcpublic/aliyun/getAppToken";
    private String mOssBucketName = "2019030416250000z";
    private String mOssCustomDomain;
    private String mWsHost  = "ws://socket.platform.example:8081";
    private String mWsHttp = "http://socket.platform.example:8085";
    private String mUserAgent;
    private int mLiveType;
    /**
     * Set to true only after a fetch that returns a non-null config, and never set back to false.
     */
    private boolean mGetConfigSucceed;

    private String oosEndPoint;
    private String oosDomain;
    private String oosAccesskey;
    private String oosSecretAccesskey;
    private String oosBucket;
    private String oosCDN;

    private String obsEndPoint;
    private String obsAccesskey;
    private String obsSecretAccesskey;
    private String obsBucket;

    private String cloudCompany;

    /**
     * Static so getContext works without the instance; DevApi reads it while building its client.
     */
    private static Context sContext;

    /**
     * volatile so the unlocked read in init sees a fully constructed object.
     */
    private static volatile TmDevkit sTmDevkit;

    public static TmDevkit init(Context context) {
        if (sTmDevkit == null) {
            synchronized (TmDevkit.class) {
                if (sTmDevkit == null) {
                    sTmDevkit = new TmDevkit(context);
                }
            }
        }
        return sTmDevkit;
    }

    public static TmDevkit getInstance() {
        if (sTmDevkit == null) {
            // A call before init fails fast instead of returning null.
            throw new IllegalStateException("No initialization!!!");
        }
        return sTmDevkit;
    }

    public static boolean isInit() {
        return sTmDevkit != null;
    }

    private TmDevkit(Context context) {
        // Assigned first so that DevApi, which is built during the getAppConfig call below, finds
        // a context.
        sContext = context.getApplicationContext();
        try {
            String configStr = TMSharedPUtil.getTMBaseConfigString(context);
            Gson gson = new Gson();
            // Gson returns null for a null string, and has() on null throws. With no saved config,
            // the catch below therefore keeps every default, and TmOkClient.SAAS_V2 is never
            // assigned.
            JsonObject jsonObject = gson.fromJson(configStr, JsonObject.class);
            // getAsInt throws on a non-numeric value, which skips every assignment after it; the
            // order of these lines decides which fields keep their defaults.
            if (jsonObject.has(KEY_LIVE_TYPE)) {
                mLiveType = jsonObject.get(KEY_LIVE_TYPE).getAsInt();
            }
            mSassV2 = getString(jsonObject, KEY_SASS_V2, mSassV2);
            // A missing track id becomes an empty string here, but it stays null if an exception
            // fires before this line.
            mTrackId = getString(jsonObject, KEY_TRACK_ID, "");
            mOssEndpoint = getString(jsonObject, KEY_OSS_ENDPOINT, mOssEndpoint);
            mOssStsServerUrl = getString(jsonObject, KEY_OSS_STS_SERVER_URL, mOssStsServerUrl);
            mOssBucketName = getString(jsonObject, KEY_OSS_BUCKET_NAME, mOssBucketName);

            mWsHost = getString(jsonObject, KEY_WS_HOST, mWsHost);
            mWsHttp = getString(jsonObject, KEY_WS_HTTP, mWsHttp);

            oosDomain = getString(jsonObject,OOS_DOMAIN,oosDomain);
            oosEndPoint = getString(jsonObject, OOS_ENDPOINT, oosEndPoint);
            oosAccesskey = getString(jsonObject, OOS_ACCESSKEY, oosAccesskey);
            oosSecretAccesskey = getString(jsonObject, OOS_SECRETACCESSKEY, oosSecretAccesskey);
            oosBucket = getString(jsonObject, OOS_BUCKET, oosBucket);

            obsEndPoint = getString(jsonObject, OBS_ENDPOINT, obsEndPoint);
            obsAccesskey = getString(jsonObject, OBS_ACCESSKEY, obsAccesskey);
            obsSecretAccesskey = getString(jsonObject, OBS_SECRETACCESSKEY, obsSecretAccesskey);
            obsBucket = getString(jsonObject, OBS_BUCKET, obsBucket);

            // This key is the literal "cloudCompany", with no constant and no fc_ prefix.
            cloudCompany = getString(jsonObject,"cloudCompany",cloudCompany);

            // Shares the resolved address with TmOkClient; this line is reached only if nothing
            // above threw.
            TmOkClient.SAAS_V2 = mSassV2;
        } catch (Exception ignored) {

        }
        // No listener is passed, so the result only updates fields. DevApi.getService runs while
        // the stream is being built, so the HTTP client is created on this thread.
        getAppConfig(null);
    }

    private String getString(JsonObject jsonObject, String key, String defaultValue) {
        if (jsonObject.has(key) && jsonObject.get(key).isJsonPrimitive()) {
            JsonPrimitive jsonPrimitive = jsonObject.get(key).getAsJsonPrimitive();
            if (jsonPrimitive.isString()) {
                String value = jsonPrimitive.getAsString();
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        return defaultValue;
    }

    /**
     * The request and decryption run on the IO scheduler, while field writes and the listener call
     * happen on the main thread.
     */
    public void getAppConfig(OnGetConfigListener listener) {
        ServerConfig.getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appConfig -> {
                    if (appConfig != null && appConfig.config != null) {
                        AppConfig.Config config = appConfig.config;
                        if (config.endpoint != null && config.endpoint.contains("http")){
                            mOssEndpoint = config.endpoint;
                        }else if (config.endpoint != null) {
                            mOssEndpoint = "http://"+ config.endpoint;
                        }

                        // From here on, fields are assigned even when the server value is null,
                        // replacing stored or default values.
                        mOssBucketName = config.bucket;
                        mOssCustomDomain = config.customDomain;
                        mGetConfigSucceed = true;


                        mUserAgent = config.userAgent;

                        oosDomain = config.ecloudDomain;
                        oosEndPoint = config.ecloudEndpoint;
                        oosAccesskey = config.ecloudAccessKeyId;
                        oosSecretAccesskey = config.ecloudSecretAccessKey;
                        oosBucket = config.ecloudBucket;

                        obsEndPoint = config.huaweiObsServer;
                        obsAccesskey = config.huaweiObsAccessKeyId;
                        obsSecretAccesskey = config.huaweiObsSecretAccessKey;
                        obsBucket = config.huaweiObsBucket;


                        cloudCompany = config.cloudCompany;


                    }
                    // The listener receives the whole AppConfig, even when its config part was
                    // null and no field changed.
                    if (listener != null) {
                        listener.onGetConfig(appConfig);
                    }
                }, e -> {
                    e.printStackTrace();
                    // On any error, including one raised inside ServerConfig's mapping, the
                    // listener receives null.
                    if (listener != null) {
                        listener.onGetConfig(null);
                    }
                });
    }

    public boolean isGetConfigSucceed() {
        return mGetConfigSucceed;
    }

    /**
     * Returns the same context as the static getContext.
     */
    public Context getApplicationContext() {
        return sContext;
    }

    public static Context getContext() {
        return sContext;
    }

    public String getTrackId() {
        return mTrackId;
    }

    public int getLiveType() {
        return mLiveType;
    }

    public String getSassV2() {
        // Falls back to the built-in address whenever the field is null.
        if (mSassV2 == null) {
            mSassV2 = "http://saas.platform.example";
        }
        return mSassV2;
    }

    public String getOssEndpoint() {
        return mOssEndpoint;
    }

    public String getOssStsServerUrl() {
        return mOssStsServerUrl;
    }

    public String getOssBucketName() {
        return mOssBucketName;
    }

    public String getOssCustomDomain() {
        return mOssCustomDomain;
    }

    public String getWsHost() {
        return mWsHost;
    }

    public String getWsHttp() {
        return mWsHttp;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public String getOosEndPoint() {
        return oosEndPoint;
    }

    public String getOosDomain() {
        return oosDomain;
    }

    public String getOosAccesskey() {
        return oosAccesskey;
    }

    public String getOosSecretAccesskey() {
        return oosSecretAccesskey;
    }

    public String getOosBucket() {
        return oosBucket;
    }

    public String getObsEndPoint() {
        return obsEndPoint;
    }

    public String getObsAccesskey() {
        return obsAccesskey;
    }

    public String getObsSecretAccesskey() {
        return obsSecretAccesskey;
    }

    public String getObsBucket() {
        return obsBucket;
    }

    public String getCloudCompany() {
        return cloudCompany;
    }



    /**
     * Callback for getAppConfig, invoked on the main thread with the fetched config, or with null
     * when the request fails.
     */
    public interface OnGetConfigListener {
        void onGetConfig(AppConfig appConfig);
    }


}
