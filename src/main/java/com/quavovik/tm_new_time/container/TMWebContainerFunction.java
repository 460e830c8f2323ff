/*
 * Receives JSON commands from a web page and turns each one into native work, then answers by
 * running a named JavaScript function in the same WebView. excute parses the message, takes its
 * fcName and switches to a handler on the UI thread. Names it does not recognise go to
 * extendMethod, so a subclass can add commands. Most handlers build a small JSON result and send
 * it back with webView.loadUrl("javascript:xxxCallback('...')"). Some state carries over between
 * calls: the last WebView, the page title, the notice function name, the become-active URL and the
 * referer. Slow work such as location lookup or downloading a picture runs on a background thread
 * and hands its answer back to the main thread. Because mContext is cast to Activity in many
 * places, the context given to the constructors has to be an Activity.
 */
package com.quavovik.tm_new_time.container;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.QQ;
import cn.sharesdk.framework.QZone;
import cn.sharesdk.framework.ShortMessage;
import cn.sharesdk.framework.WeChat;
import cn.sharesdk.framework.WechatMoments;
import cn.sharesdk.framework.Weibo;

import com.alipay.sdk.app.OpenAuthTask;
import com.amap.api.location.AMapLocation;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebView;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMLocationInfo;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMLocationUtils;
import com.pelnelix.ventures.bean.utils.TMPayUtil;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.event.TMDataStatisticsEvent;
import com.pelnelix.ventures.event.TMOperateEvent;
import com.pelnelix.ventures.h5.audio.recorder.TMAudioRecorder;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.model.TMUploadUnify;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.bean.TMSharePosterConfig;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.pelnelix.ventures.statistics.TMDZAnalyticsUtil;
import com.pelnelix.ventures.statistics.TMSCStatisticsUtil;
import com.pelnelix.ventures.tools.Glide4Engine;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMAndroid;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMDensity;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.tools.change_activity.TablayoutChange;
import com.pelnelix.ventures.tools.encrypt.Encrypt;
import com.pelnelix.ventures.widget.toast.TMToast;
import com.quavovik.permissionlib.TMPermission;
import com.quavovik.tm_new_time.R;
import com.quavovik.tm_new_time.bean.TextAttributedBean;
import com.quavovik.tm_new_time.event.CreateShareFunctionButtonEvent;
import com.quavovik.tm_new_time.event.SetPageTitleEvent;
import com.quavovik.tm_new_time.event.SetTitleBarEvent;
import com.quavovik.tm_new_time.inf.GetServiceAuthCodeCallback;
import com.quavovik.tm_new_time.inf.WebContainerFunctionListener;
import com.quavovik.tm_new_time.ui.QRScanActivity;
import com.quavovik.tm_new_time.util.AppUtil;
import com.quavovik.tm_new_time.util.EncryptUtil;
import com.quavovik.tm_new_time.util.SaveBitmapUtil;
import com.quavovik.tm_new_time.util.ThirdNavigationUtil;
import com.quavovik.tm_new_time.widget.ExtendedWebView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Bridge object owned by a web container screen. As an OnLoginListener, onLogin sends the stored
 * user to the page through mWebView, and mWebView is assigned only inside excute's UI-thread
 * runnable.
 */
public class TMWebContainerFunction implements TMLoginManager.OnLoginListener {

    private static final String TAG = TMWebContainerFunction.class.getSimpleName();

    /**
     * Request code given to Matisse.forResult for image picking, so the picker result comes back
     * to the activity's onActivityResult under this value.
     */
    private static final int PICK_IMG = 12131;// 上传图片

    /**
     * Request code for video picking; it goes through the same forResult path as PICK_IMG but is a
     * separate value, so the two kinds of result can be told apart.
     */
    private static final int PICK_VIDEO = 12132;// 上传视频

    /**
     * Cast to Activity for runOnUiThread, finish, getWindow, Matisse.from and OpenAuthTask.
     * Passing a context that is not an Activity makes those commands throw ClassCastException.
     */
    protected final Context mContext;

    /**
     * Login and logout notifications reach the page function stored in setNoticeFunName only when
     * this is true.
     */
    private final boolean mBottomNav;

    /**
     * Replaced on the UI thread each time excute runs, so it always points at the WebView of the
     * latest command. getWebView and onLogin read it.
     */
    private WebView mWebView;

    /**
     * Name of a page function chosen by the setNoticeFunName command. An empty value means login
     * and logout are not forwarded. The name is inserted as-is into the javascript: URL built by
     * nativeLoginCallback and nativeLogoutCallback.
     */
    private String setNoticeFunName = "";

    /**
     * Optional hooks into the host screen. The two-argument constructor leaves it null. Every use
     * in this class checks for null first, so without it the page-level change, login flag, QR
     * time, loading animation and resource picking are skipped.
     */
    private WebContainerFunctionListener mWebContainerFunctionListener;

    /**
     * Full constructor, used when the host wants to receive page-level, login, QR, loading and
     * resource-picking hooks.
     */
    public TMWebContainerFunction(Context context, WebContainerFunctionListener webContainerFunctionListener, boolean mBottomNav) {
        mContext = context;
        mWebContainerFunctionListener = webContainerFunctionListener;
        this.mBottomNav = mBottomNav;
    }

    /**
     * Constructor without a listener. The commands that depend on mWebContainerFunctionListener do
     * nothing when built this way.
     */
    public TMWebContainerFunction(Context context, boolean mBottomNav) {
        mContext = context;
        this.mBottomNav = mBottomNav;
    }

    /**
     * 执行方法
     */
    public void excute(final String answerData, final WebView webView) {
        // answerData must be a JSON object with a string fcName. Parsing happens on the caller's
        // thread before the UI hop. If fcName is missing, get returns null and getAsString throws,
        // so no handler runs.
        TMLog.i(TAG, answerData);
        JsonObject object = GsonUtil.gson.fromJson(answerData, JsonObject.class);
        final String fcName = object.get("fcName").getAsString();

        // An empty command name ends the call here, and the page receives no callback.
        if (TextUtils.isEmpty(fcName))
            return;
        ((Activity) mContext).runOnUiThread(() -> {
            // Assigned inside the runnable, so getWebView and onLogin see the new view only after
            // the UI thread has run this block.
            mWebView = webView;

            // data stays null unless the message's data member is a JSON object. A string or array
            // in data is ignored here, which is why setNoticeFunName and startRecordAudio read
            // from object directly.
            JsonObject data = null;
            if (object.has("data") && object.get("data").isJsonObject()) {
                data = object.get("data").getAsJsonObject();
            }

            // Each case sends one fcName to a handler. Some cases check data != null themselves.
            // Others pass a possible null on and rely on the handler's own early return, as
            // openBrowser, goToShare and changePageLevel do.
            switch (fcName) {
                /**
                 * 设置标题栏
                 */
                case "setTitleBar":
                    // Title bar and page title changes are only posted on the EventBus, not
                    // applied here. Nothing happens unless a subscriber for SetTitleBarEvent or
                    // SetPageTitleEvent is registered.
                    if (data != null)
                        EventBus.getDefault().post(new SetTitleBarEvent(data));
                    break;
                /**
                 * 设置页面标题
                 */
                case "setPageTitle":
                    if (data != null)
                        EventBus.getDefault().post(new SetPageTitleEvent(data));
                    break;
                /**
                 * 客户端登录
                 */
                case "goToLogin":
                    goToLogin(webView);
                    break;
                /**
                 * 客户端分享
                 */
                case "goToShare":
                    // mWebView was set to webView at the start of this runnable, so both names
                    // refer to the same view here.
                    goToShare(mWebView, data);
                    break;
                /**
                 * 跳转扫一扫
                 */
                case "goToQRcode":
                    goToQRCode(webView);
                    break;
                /**
                 * 回退
                 */
                case "homeBackClicked":
                    homeBackClicked(webView);
                    break;
                /**
                 * 页面级别切换
                 */
                case "changePageLevel":
                    changePageLevel(data);
                    break;
                /**
                 * 获取用户登录信息
                 */
                case "getTMUserInfo":
                    // Reads the persisted user and answers getTMUserInfoCallback. The same method
                    // serves onLogin.
                    getTMUserCallback(webView);
                    break;
                /**
                 * 登录状态
                 */
                case "checkTMLogin":
                    checkTMLogin(webView);
                    break;
                /**
                 * 获取定位
                 */
                case "getTMLocationInfo":
                    // Goes through the wrapper so that a missing location permission triggers a
                    // request instead of a lookup.
                    getTMLocationInfoWrapper(webView);
                    break;
                /**
                 * 获取TOKEN
                 */
                case "getTMToken":
                    getTMTokenCallback(webView);
                    break;
                /**
                 * 清除用户登录信息
                 */
                case "clearTMUserInfo":
                    clearTMUserCallback(webView);
                    break;
                /**
                 * 页面级别
                 */
                case "getHomePageLevel":
                    getHomePageLevelCallback(webView);
                    break;
                /**
                 * 获取头部信息
                 */
                case "getHeadInfo":
                    getHeadInfo(webView);
                    break;
                /**
                 * 小程序跳转
                 */
                case "gotoWXMiniProgram":
                    gotoWXMiniProgram(webView, data);
                    break;
                /**
                 * 退出app
                 */
                case "exitApp":
                    exitApp();
                    break;
                /**
                 * 加密数据
                 */
                case "encryptionData":
                    encryptionData(webView, data);
                    break;
                /**
                 * 解密数据
                 */
                case "decryptData":
                    decryptData(webView, data);
                    break;
                /**
                 * 打开浏览器
                 */
                case "openBrowser":
                    openBrowser(webView, data);
                    break;
                /**
                 * 完成运营任务
                 */
                case "completeOperationalTasks":
                    // Without a data object, completeOperationalTasks is skipped, because it reads
                    // members of data without a null check.
                    if (data != null) {
                        completeOperationalTasks(data);
                    }
                    break;
                /**
                 * 支持支付类型
                 */
                case "tmSupportPayPlatformTypes":
                    tmSupportPayPlatformTypes(webView);
                    break;
                /**
                 * 支付
                 */
                case "tmNativePay":
                    if (data != null) {
                        tmNativePay(webView, data);
                    }
                    break;
                case "goToPage":
                    goToPage(data);
                    break;
                /**
                 * 上报统计
                 */
                case "tmReportStatistics":
                    if (data != null) {
                        tmReportStatistics(webView, data);
                    }
                    break;
                /**
                 * 跳转原生组件
                 */
                case "goToNativeComponents":
                    goToNativeComponents(webView, data);
                    break;
                /**
                 * 截屏保护
                 */
                case "tmScreenSecure":
                    if (data != null) {
                        tmScreenSecure(webView, data);
                    }
                    break;
                /**
                 * 变成活跃状态显示指定页面
                 */
                case "tmBecomeActiveShowPage":
                    if (data != null) {
                        tmBecomeActiveShowPage(data);
                    }
                    break;
                /**
                 * 显示底部提示信息
                 */
                case "showBottomToast":
                    if (data != null) {
                        showBottomToast(webView, data);
                    }
                    break;
                /**
                 * 保存图片到相册
                 */
                case "tmSavePictureToAlbum":
                    if (data != null) {
                        tmSavePictureToAlbum(webView, data);
                    }
                    break;
                /**
                 * 上传文件
                 */
                case "uploadFile":
                    doUploadFile(webView, data);
                    break;
                /**
                 * 选择媒体
                 */
                case "tmChooseResource":
                    tmChooseResource(webView, data);
                    break;
                /**
                 * 阻止滑动
                 */
                case "tmInterceptScroll":
                    if (data != null) {
                        tmInterceptScroll(webView, data);
                    }
                    break;
                /**
                 * 显示加载动画
                 */
                case "startLoadingAnimated":
                    startLoadingAnimated();
                    break;
                /**
                 * 隐藏加载动画
                 */
                case "stopLoadingAnimated":
                    stopLoadingAnimated();
                    break;
                /**
                 * 获取第三方服务授权码
                 */
                case "getServiceAuthCode":
                    if (data != null) {
                        getServiceAuthCode(webView, data);
                    }
                    break;
                case "tmNewsUserBehaviorStatistics": {
                    if (data != null) {
                        tmNewsUserBehaviorStatistics(data);
                    }
                    break;
                }
                /**
                 * 开始录音
                 */
                case "startRecordAudio":
                    // Receives the whole message rather than data, because startRecordAudio reads
                    // duration out of object itself.
                    startRecordAudio(webView, object);
                    break;
                /**
                 * 结束录音
                 */
                case "stopRecordAudio":
                    stopRecordAudio();
                    break;
                case "setNoticeFunName": {
                    // Here data is a plain string (the function name), so it is read from object,
                    // and the data variable parsed above is null. An empty string keeps the
                    // previously stored name.
                    String data1 = object.get("data").getAsString();
                    if (!TextUtils.isEmpty(data1)) {
                        setNoticeFunName = data1;
                    }
                    break;
                }
                case "createShareFunctionButton": {
                    if (data != null) {
                        // Creating the share button is left to whichever subscriber handles
                        // CreateShareFunctionButtonEvent.
                        EventBus.getDefault().post(new CreateShareFunctionButtonEvent(data));
                    }
                    break;
                }
                case "tmJumpNavigationAPP":
                    if (data != null) {
                        tmJumpNavigationAPP(webView, data);
                    }
                    break;
                default:
                    // Any unknown fcName reaches extendMethod together with a possibly null data,
                    // which lets a subclass add commands without editing this switch.
                    extendMethod(webView, fcName, data);
                    break;
            }
        });
    }

    /**
     * Empty hook that runs on the UI thread inside excute's runnable. Override it to handle extra
     * fcName values.
     */
    public void extendMethod(WebView webView, String fcName, JsonObject data) {

    }

    /**
     * Returns null until excute has run at least once.
     */
    public WebView getWebView() {
        return mWebView;
    }

    // 标题
    private String mTitle;

    /**
     * mTitle is set from outside through setTitle. getHeadInfo sends it back to the page as the
     * title field.
     */
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * If coarse location is not granted, this only starts a permission request and sends no
     * callback, so the page has to ask again once access is given. If it is granted, the lookup
     * runs immediately.
     */
    private void getTMLocationInfoWrapper(WebView webView) {
        if (!TMPermission.getInstance().hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            AndPermission.with(mContext)
                    .requestCode(1207)
                    .permission(Permission.LOCATION, new String[]{Manifest.permission.WRITE_SECURE_SETTINGS,
                            Manifest.permission.WRITE_SETTINGS})
                    .start();
        } else {
            getTMLocationInfo(webView);
        }
    }

    /**
     * Answers openBrowserCallback with code 200 after a launch, 201 when targetType is missing and
     * 202 when url is missing. targetType 1 hands the URL to the system ACTION_VIEW handler.
     * targetType 2 opens this app's container through the action <packageName>.web.container with
     * type 2. Any other targetType sends an empty JSON object.
     */
    private void openBrowser(WebView webView, JsonObject openBrowserData) {

        if (openBrowserData == null) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        if (openBrowserData.has("url")) {
            if (openBrowserData.has("targetType")) {
                if (openBrowserData.get("targetType").getAsInt() == 1) {
                    Uri uri = Uri.parse(openBrowserData.get("url").getAsString());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(it);
                    jsonObject.addProperty("code", 200);
                    jsonObject.addProperty("msg", "跳转成功");
                }
                if (openBrowserData.get("targetType").getAsInt() == 2) {
                    String url = openBrowserData.get("url").getAsString();
                    String packageName = mContext.getPackageName();
                    Intent intent = new Intent(packageName + ".web.container");
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        bundle.putString("url", url);
                    } else {
                        bundle.putString("url", TMServerConfig.BASE_URL + url);
                    }

                    // param is passed on as a string extra. It is read with getAsString, so it has
                    // to arrive as a JSON string, not as an object.
                    if (openBrowserData.has("param")) {
                        bundle.putString("param", openBrowserData.get("param").getAsString());
                    }
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    jsonObject.addProperty("code", 200);
                    jsonObject.addProperty("msg", "跳转成功");
                }
            } else {
                jsonObject.addProperty("code", 201);
                jsonObject.addProperty("msg", "跳转类型为空");
            }
        } else {
            jsonObject.addProperty("code", 202);
            jsonObject.addProperty("msg", "url为空");
        }
        // The JSON is wrapped in single quotes inside the javascript: URL. The page therefore
        // receives it as a string argument and has to parse it itself. Most handlers in this class
        // answer in this same way.
        webView.loadUrl("javascript:openBrowserCallback('" + GsonUtil.gson.toJson(jsonObject) + "')");
    }

    /**
     * Builds an Upload listener whose three outcomes all answer uploadFileCallback: 200 with the
     * server response merged in, 201 on error and -999 on cancel. It then either opens the picker
     * through uploadFile or, when storage or camera permission is missing, answers -999 at once
     * and requests both permissions.
     */
    private void doUploadFile(WebView webView, JsonObject uploadFileData) {
        if (uploadFileData == null) {
            return;
        }
        TMActivity.Upload mUpload = new TMActivity.Upload() {
            @Override
            public void onError(String data) {
                TMLog.i(TAG, "uploadFile = " + data);
                final JsonObject uploadCallback = new JsonObject();
                uploadCallback.addProperty("code", 201);
                uploadCallback.addProperty("message", "上传失败");
                webView.loadUrl("javascript:uploadFileCallback('" + GsonUtil.gson.toJson(uploadCallback) + "')");
            }

            @Override
            public void onSuccess(String data) {
                // data must be a JSON object string. code and message are added to it, and
                // addProperty replaces any members of the same name that the server sent.
                JsonObject jsonObject = GsonUtil.gson.fromJson(data, JsonObject.class);
                jsonObject.addProperty("code", 200);
                jsonObject.addProperty("message", "上传成功");
                TMLog.i(TAG, "uploadFile = " + GsonUtil.gson.toJson(jsonObject));
                webView.loadUrl("javascript:uploadFileCallback('" + GsonUtil.gson.toJson(jsonObject) + "')");
            }

            @Override
            public void onCancel() {
                TMLog.i(TAG, "uploadFile = onCancel");
                JsonObject callbackJson = new JsonObject();
                callbackJson.addProperty("code", -999);
                callbackJson.addProperty("message", "取消上传");
                webView.loadUrl("javascript:uploadFileCallback('" + GsonUtil.gson.toJson(callbackJson) + "')");
            }
        };
        // If either permission is missing, the upload does not start. The page gets -999 before
        // the permission dialog appears, so it cannot wait on this call for a later success.
        if (!AndPermission.hasPermission(mContext, Permission.STORAGE) || !AndPermission.hasPermission(mContext, Permission.CAMERA)) {
            final JsonObject uploadCallback = new JsonObject();
            uploadCallback.addProperty("code", -999);
            uploadCallback.addProperty("message", "取消上传");
            webView.loadUrl("javascript:uploadFileCallback('" + GsonUtil.gson.toJson(uploadCallback) + "')");
            if (AndPermission.hasPermission(mContext, Permission.STORAGE)) {
                AndPermission.with(mContext)
                        .requestCode(1207)
                        .permission(Permission.STORAGE, Permission.CAMERA)
                        .start();
            } else if (AndPermission.hasPermission(mContext, Permission.CAMERA)) {
                AndPermission.with(mContext)
                        .requestCode(1207)
                        .permission(Permission.STORAGE, Permission.CAMERA)
                        .start();
            } else {
                AndPermission.with(mContext)
                        .requestCode(1207)
                        .permission(Permission.STORAGE, Permission.CAMERA)
                        .start();
            }
        } else {
            uploadFile(uploadFileData, mUpload);
        }
    }

    /**
     * Expects data.data to hold the cipher text and data.header to hold a JSON string with
     * tmtimestamp and tmrandomnum, which is the header from encryptionData written out as text. If
     * header arrives as an object, getAsString throws. That case, a missing field, bad JSON or a
     * failure in Encrypt.decrypt all answer code 999.
     */
    private void decryptData(WebView webView, JsonObject decryptData) {
        if (decryptData == null) {
            return;
        }
        try {
            String encrypt = decryptData.get("data").getAsString();

            String header = decryptData.get("header").getAsString();

            JsonObject headerJson = GsonUtil.gson.fromJson(header, JsonObject.class);

            String tmtimestamp = headerJson.get("tmtimestamp").getAsString();
            String tmrandomnum = headerJson.get("tmrandomnum").getAsString();
            String decrypt = Encrypt.decrypt(encrypt, tmtimestamp, tmrandomnum);

            JsonObject data = new JsonObject();
            data.addProperty("code", 200);
            data.addProperty("msg", "解密成功");
            data.addProperty("data", decrypt);

            webView.loadUrl("javascript:decryptDataCallback('" + GsonUtil.gson.toJson(data) + "')");
        } catch (Exception e) {
            JsonObject data = new JsonObject();
            data.addProperty("code", 999);
            data.addProperty("msg", "解密失败");
            webView.loadUrl("javascript:decryptDataCallback('" + GsonUtil.gson.toJson(data) + "')");
        }
    }

    private void encryptionData(WebView webView, JsonObject encryptionData) {
        if (encryptionData == null) {
            return;
        }
        // data is read before the try block. Only failures from the timestamp, the random string
        // or the Encrypt calls are turned into code 999.
        String data = encryptionData.get("data").getAsString();

        try {
            // The same time_stamp and random_string go into both the header and Encrypt.encrypt.
            // The page has to send this header back with the cipher text for decryptData to
            // reverse it.
            String time_stamp = EncryptUtil.getTimeStamp();
            String random_string = Encrypt.getRandomString(16);
            Map<String, String> header = new HashMap<>();
            header.put("tmencrypt", String.valueOf(1));
            header.put("tmtimestamp", time_stamp);
            header.put("tmrandomnum", random_string);
            // tmencryptkey is computed as MD5(BASE64(MD5(time_stamp) + random_string) +
            // random_string), built from the inside out.
            header.put("tmencryptkey", Encrypt.MD5(Encrypt.encryptBASE64(Encrypt.MD5(time_stamp) + random_string) + random_string));


            // A HashMap is used because header is a nested Map. Gson writes it as a nested object
            // next to code, msg and data.
            Map<String, Object> encryptionDataJson = new HashMap<>();
            encryptionDataJson.put("code", 200);
            encryptionDataJson.put("msg", "加密成功");
            String encrypt = Encrypt.encrypt(data, time_stamp, random_string);
            encryptionDataJson.put("data", encrypt);
            encryptionDataJson.put("header", header);
            webView.loadUrl("javascript:encryptionDataCallback('" + GsonUtil.gson.toJson(encryptionDataJson) + "')");
        } catch (Exception e) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("code", 999);
            jsonObject.addProperty("msg", "加密失败");
            webView.loadUrl("javascript:encryptionDataCallback('" + GsonUtil.gson.toJson(jsonObject) + "')");
        }
    }

    /**
     * type defaults to 0, which opens an image picker with camera capture. type 1 opens a video
     * picker without capture. Any other type shows no picker. maxCount defaults to 1 and limits
     * the selection count in both pickers.
     */
    private void uploadFile(JsonObject uploadFileData, TMActivity.Upload mUpload) {
        int type = uploadFileData.has("type") ? uploadFileData.get("type").getAsInt() : 0;
        int maxCount = uploadFileData.has("maxCount") ? uploadFileData.get("maxCount").getAsInt() : 1;

        // mUpload is registered only when mContext is a TMActivity. The Matisse result itself
        // returns to that activity under PICK_IMG or PICK_VIDEO.
        if (mContext instanceof TMActivity) {
            ((TMActivity) mContext).setmUpload(mUpload);
        }
        if (type == 0) {
            // Captured photos are written through a FileProvider whose authority is the package
            // name plus ".provider", so the manifest has to declare a provider with that
            // authority.
            Matisse.from((Activity) mContext)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(maxCount)
                    .showSingleMediaType(true)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, mContext.getPackageName() + ".provider"))
                    .thumbnailScale(0.85f)
                    .imageEngine(new Glide4Engine())
                    .forResult(PICK_IMG);
        } else if (type == 1) {
            Matisse.from((Activity) mContext)
                    .choose(MimeType.ofVideo())
                    .countable(true)
                    .maxSelectable(maxCount)
                    .showSingleMediaType(true)
                    .thumbnailScale(0.85f)
                    .imageEngine(new Glide4Engine())
                    .forResult(PICK_VIDEO);
        }
    }

    /**
     * Opens a mini program through TMShareUtil.goWXApp only when username is non-empty. An empty
     * or missing username returns with no callback. type arrives as text and is parsed, so "2"
     * becomes 2, while non-numeric text throws NumberFormatException.
     */
    private void gotoWXMiniProgram(WebView webView, JsonObject data) {
        if (data == null) {
            return;
        }

        String username = data.has("username") ? data.get("username").getAsString() : "";
        String path = data.has("path") ? data.get("path").getAsString() : "";
        int version = data.has("type") ? Integer.parseInt(data.get("type").getAsString()) : 0;

        if (!TextUtils.isEmpty(username)) {
            TMShareUtil.getInstance(mContext).goWXApp(username, path, version, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("code", 200);
                    webView.loadUrl("javascript:gotoWXMiniProgramCallback('" + GsonUtil.gson.toJson(jsonObject) + "')");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    JsonObject jsonObject = new JsonObject();
                    // On error, code is added as the string "404" while success uses the number
                    // 200. message is the throwable's text, or a fixed fallback when that text is
                    // empty.
                    jsonObject.addProperty("code", "404");
                    if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                        jsonObject.addProperty("message", throwable.getMessage());
                    } else {
                        jsonObject.addProperty("message", "位置错误");
                    }

                    webView.loadUrl("javascript:gotoWXMiniProgramCallback('" + GsonUtil.gson.toJson(jsonObject) + "')");
                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
        }
    }

    private void goToPage(JsonObject data) {
    }


    /**
     * level arrives as a string and is parsed, so "2" gives 2. A missing level or non-numeric text
     * throws. The value is passed to the listener only when one is set.
     */
    private void changePageLevel(JsonObject changePageLevelData) {
        if (changePageLevelData == null) {
            return;
        }
        String level = changePageLevelData.get("level").getAsString();
        int type = Integer.parseInt(level);
        if (mWebContainerFunctionListener != null) {
            mWebContainerFunctionListener.onWebPageLevelChanged(type);
        }
    }

    /**
     * 获取用户信息 获取登录信息回调
     */
    public void getTMUserCallback(WebView webView) {
        // The stored user is sent as JSON only when member_id is non-zero and the token is
        // non-empty. Otherwise the page receives an empty string, which is how it tells the
        // logged-out state.
        TMLog.i(TAG, "getTMUserInfoCallback");
        String jsonString = "";
        TMUser tmUser = TMSharedPUtil.getTMUser(mContext);
        if (tmUser.getMember_id() != 0 && !TextUtils.isEmpty(tmUser.getToken())) {
            jsonString = GsonUtil.gson.toJson(tmUser);
        }
        TMLog.i(TAG, "hasUser = " + !TextUtils.isEmpty(jsonString));
        webView.loadUrl("javascript:getTMUserInfoCallback('" + jsonString + "')");
    }

    /**
     * 清除用户信息回调
     */
    public void clearTMUserCallback(WebView webView) {
        TMLog.i(TAG, "clearTMUserCallback");
        // The stored user is cleared before answering. The reply uses the keys tmCode and tmMsg,
        // not code and msg.
        TMSharedPUtil.clearTMUser(mContext);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tmCode", 200);
        jsonObject.addProperty("tmMsg", "清除成功");
        webView.loadUrl("javascript:clearTMUserCallback('" + GsonUtil.gson.toJson(jsonObject) + "')");
    }

    /**
     * 获取Token 回调
     */
    public void getTMTokenCallback(WebView webView) {

        // The token, possibly empty, is sent as a quoted string. The log records only whether it
        // is empty, not its value.
        String token = TMSharedPUtil.getTMToken(mContext);

        webView.loadUrl("javascript:getTMTokenCallback('" + token + "')");
        TMLog.i(TAG, "getTMTokenCallback1: " + !TextUtils.isEmpty(token));
    }

    public void goToLogin(WebView webView) {

        // Uses the same complete-user test as getTMUserCallback. If a user exists,
        // goToLoginCallback is answered right away. Otherwise the login screen opens through the
        // action <packageName>.usercenter.login and the listener's login flag is set. The later
        // answer can then come from nativeLoginCallback with isGotoLogin true.
        String jsonString = "";
        TMUser tmUser = TMSharedPUtil.getTMUser(mContext);
        if (tmUser.getMember_id() != 0 && !TextUtils.isEmpty(tmUser.getToken())) {
            jsonString = GsonUtil.gson.toJson(tmUser);
        }
        if (!TextUtils.isEmpty(jsonString)) {
            webView.loadUrl("javascript:goToLoginCallback('" + jsonString + "')");
            TMLog.i(TAG, "gotoLogin");
        } else {
            TMLog.i(TAG, "goToLogin");
            String packageName = mContext.getPackageName();
            Intent intent = new Intent(packageName + ".usercenter.login");
            mContext.startActivity(intent);
            if (mWebContainerFunctionListener != null) {
                mWebContainerFunctionListener.setGotoLogin(true);
            }
        }

    }

    /**
     * 获取GPS 回调
     */
    public void getTMLocationInfo(WebView webView) {
        // TMLocationUtils.getLocation runs on a new thread, so a blocking lookup does not stall
        // the UI. The result is handed back with runOnUiThread because WebView calls belong on the
        // UI thread.
        new Thread(() -> {
            TMLocationInfo location = TMLocationUtils.getLocation(mContext);
            JsonObject data = new JsonObject();
            // A null location, or a latitude of exactly 0, counts as failure. The answer is then
            // result false plus errorInfo from getErrorCode, with no coordinates.
            if (location.getLocation() == null || location.getLocation().getLatitude() == 0) {
                data.addProperty("result", false);
                data.addProperty("errorInfo", location.getErrorCode());
            } else {
                data.addProperty("result", true);
                data.addProperty("longitude", location.getLocation().getLongitude());
                data.addProperty("latitude", location.getLocation().getLatitude());
                // Province, city and district are added only when non-empty, so the page has to
                // treat them as optional keys.
                if (!TextUtils.isEmpty(location.getAddressComponent().getProvince())) {
                    data.addProperty("province", location.getAddressComponent().getProvince());
                }
                if (!TextUtils.isEmpty(location.getAddressComponent().getCity())) {
                    data.addProperty("city", location.getAddressComponent().getCity());
                }
                if (!TextUtils.isEmpty(location.getAddressComponent().getDistrict())) {
                    data.addProperty("district", location.getAddressComponent().getDistrict());
                }
                // When the location is an AMapLocation, citycode, adcode and address come from
                // that object. Otherwise citycode comes from TMLocationInfo.getCityCode and is
                // added only when positive, and adcode and address come from the address
                // component.
                if (location.getLocation() instanceof AMapLocation) {
                    AMapLocation addressComponent = (AMapLocation) location.getLocation();
                    if (!TextUtils.isEmpty(addressComponent.getCityCode())) {
                        data.addProperty("citycode", addressComponent.getCityCode());
                    }
                    if (!TextUtils.isEmpty(addressComponent.getAdCode())) {
                        data.addProperty("adcode", addressComponent.getAdCode());
                    }
                    if (!TextUtils.isEmpty(addressComponent.getAddress())) {
                        data.addProperty("address", addressComponent.getAddress());
                    }
                } else {
                    TMLocationInfo.AddressComponent addressComponent = location.getAddressComponent();

                    if (location.getCityCode() > 0) {
                        data.addProperty("citycode", location.getCityCode());
                    }
                    if (!TextUtils.isEmpty(addressComponent.getAdCode())) {
                        data.addProperty("adcode", addressComponent.getAdCode());
                    }
                    if (!TextUtils.isEmpty(addressComponent.getAddress())) {
                        data.addProperty("address", addressComponent.getAddress());
                    }
                }
            }

            ((Activity) mContext).runOnUiThread(() -> {
                TMLog.i(TAG, "getTMLocationInfoCallback: " + GsonUtil.gson.toJson(data));
                webView.loadUrl("javascript:getTMLocationInfoCallback('" + GsonUtil.gson.toJson(data) + "')");
            });
        }).start();

    }

    /**
     * Answers with a bare boolean literal, not a quoted JSON string. A non-empty token produces
     * checkTMLoginCallback(true).
     */
    private void checkTMLogin(WebView webView) {
        String token = TMSharedPUtil.getTMToken(mContext);
        TMLog.i(TAG, "checkTMLoginCallback: " + !TextUtils.isEmpty(token));
        webView.loadUrl("javascript:checkTMLoginCallback(" + !TextUtils.isEmpty(token) + ")");
    }

    /**
     * Needs read storage, write storage and camera together. With all three granted, the current
     * millisecond time goes both to the listener and to QRScanActivity as timeStamp. Otherwise
     * only a permission request starts and the page gets no answer.
     */
    public void goToQRCode(WebView webView) {
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        if (TMPermission.getInstance().hasPermission(mContext, permission)) {
            TMLog.i(TAG, "goToQRCode");
            long time = System.currentTimeMillis();
            if (mWebContainerFunctionListener != null) {
                mWebContainerFunctionListener.setQrCodeTime(time);
            }
            Intent intent = new Intent(mContext, QRScanActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("timeStamp", time);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else {
            TMPermission.getInstance().request(mContext, permission);
        }
    }

    /**
     * 回退
     */
    public void homeBackClicked(WebView webView) {
        // Closes the hosting Activity directly, without checking whether the page has history of
        // its own.
        TMLog.i(TAG, "homeBackClicked");
        ((Activity) mContext).finish();
    }

    /**
     * 分享
     */
    public void goToShare(WebView webView, JsonObject goToShareData) {
        // Missing text fields default to empty strings. showPosterTitle and showPosterSloganPic
        // default to 1, type and showReportEnter to 0. type 0 uses shareLink, 2 uses
        // shareWechatOnlyLink and 1 uses shareQQOnlyLink. Any other type starts no share and sends
        // no callback.
        if (goToShareData == null) {
            return;
        }
        String title = goToShareData.has("title") ? goToShareData.get("title").getAsString() : "";
        String content = goToShareData.has("content") ? goToShareData.get("content").getAsString() : "";
        String url = goToShareData.has("url") ? goToShareData.get("url").getAsString() : "";
        String thumbna = goToShareData.has("thumbna") ? goToShareData.get("thumbna").getAsString() : "";
        String logo = goToShareData.has("logo") ? goToShareData.get("logo").getAsString() : "";
        int type = goToShareData.has("type") ? goToShareData.get("type").getAsInt() : 0;
        int showPosterTitle = goToShareData.has("showPosterTitle") ? goToShareData.get("showPosterTitle").getAsInt() : 1;
        int showPosterSloganPic = goToShareData.has("showPosterSloganPic") ? goToShareData.get("showPosterSloganPic").getAsInt() : 1;
        String time = goToShareData.has("time") ? goToShareData.get("time").getAsString() : "";

        int showReportEnter = goToShareData.has("showReportEnter") ? goToShareData.get("showReportEnter").getAsInt() : 0;
        String reportUrl = goToShareData.has("reportUrl") ? goToShareData.get("reportUrl").getAsString() : "";

        TMSharePosterConfig sharePosterConfig;

        // The poster config comes from the shared preferences file tm_sp under the key
        // tm_share_config. If nothing is stored, Gson returns null and a default
        // TMSharePosterConfig is created.
        String configInfo = TMSharedP.getString(mContext, "tm_sp", "tm_share_config");
        sharePosterConfig = GsonUtil.gson.fromJson(configInfo, TMSharePosterConfig.class);
        if (sharePosterConfig == null) {
            sharePosterConfig = new TMSharePosterConfig();
        }

        TMLinkShare linkShare = new TMLinkShare();
        linkShare.setTitle(title);
        linkShare.setDescription(content);
        linkShare.setUrl(url);
        linkShare.setLogo(logo);
        linkShare.setShowPosterTitle(showPosterTitle);
        linkShare.setShowPosterSloganPic(showPosterSloganPic);
        linkShare.setTime(time);

        // An empty string is stored instead of leaving thumb unset, so TMShareUtil always receives
        // a non-null value.
        if (!TextUtils.isEmpty(thumbna)) {
            linkShare.setThumb(thumbna);
        } else {
            linkShare.setThumb("");
        }
        // Reporting is enabled only when showReportEnter is exactly 1. reportUrl is passed on even
        // when it is empty.
        if (type == 0) {
            TMShareUtil.getInstance(mContext)
                    .setEnableReport(showReportEnter == 1)
                    .setReportUrl(reportUrl)
                    .shareLink(linkShare, new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("code", 200);
                            // getType converts the share SDK's action value into the page's type
                            // field.
                            jsonObject.addProperty("type", getType(i));
                            jsonObject.addProperty("msg", "成功");

                            // Platform names map to platformType: WeChat.NAME 1,
                            // WechatMoments.NAME 2, QQ.NAME 4, QZone.NAME 5, Weibo.NAME 6,
                            // ShortMessage.NAME 7. Any other platform leaves platformType out, and
                            // 3 is never produced.
                            if (platform.getName().equals(WeChat.NAME)) {
                                jsonObject.addProperty("platformType", 1);
                            } else if (platform.getName().equals(WechatMoments.NAME)) {
                                jsonObject.addProperty("platformType", 2);
                            } else if (platform.getName().equals(QQ.NAME)) {
                                jsonObject.addProperty("platformType", 4);
                            } else if (platform.getName().equals(QZone.NAME)) {
                                jsonObject.addProperty("platformType", 5);
                            } else if (platform.getName().equals(Weibo.NAME)) {
                                jsonObject.addProperty("platformType", 6);
                            } else if (platform.getName().equals(ShortMessage.NAME)) {
                                jsonObject.addProperty("platformType", 7);
                            }

                            webView.loadUrl("javascript:goToShareCallback('" + GsonUtil.gson.toJson(jsonObject) + "')");
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            // Uses the same platformType table as onComplete. Only code 500 and
                            // the failure message differ.
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("code", 500);
                            jsonObject.addProperty("type", getType(i));
                            jsonObject.addProperty("msg", "分享失败");
                            if (platform.getName().equals(WeChat.NAME)) {
                                jsonObject.addProperty("platformType", 1);
                            } else if (platform.getName().equals(WechatMoments.NAME)) {
                                jsonObject.addProperty("platformType", 2);
                            } else if (platform.getName().equals(QQ.NAME)) {
                                jsonObject.addProperty("platformType", 4);
                            } else if (platform.getName().equals(QZone.NAME)) {
                                jsonObject.addProperty("platformType", 5);
                            } else if (platform.getName().equals(Weibo.NAME)) {
                                jsonObject.addProperty("platformType", 6);
                            } else if (platform.getName().equals(ShortMessage.NAME)) {
                                jsonObject.addProperty("platformType", 7);
                            }
                            webView.loadUrl("javascript:goToShareCallback('" + GsonUtil.gson.toJson(jsonObject) + "')");
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            // A cancelled share reports -999, the same cancel code that the upload
                            // path uses.
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("code", -999);
                            jsonObject.addProperty("type", getType(i));
                            jsonObject.addProperty("msg", "取消分享");
                            if (platform.getName().equals(WeChat.NAME)) {
                                jsonObject.addProperty("platformType", 1);
                            } else if (platform.getName().equals(WechatMoments.NAME)) {
                                jsonObject.addProperty("platformType", 2);
                            } else if (platform.getName().equals(QQ.NAME)) {
                                jsonObject.addProperty("platformType", 4);
                            } else if (platform.getName().equals(QZone.NAME)) {
                                jsonObject.addProperty("platformType", 5);
                            } else if (platform.getName().equals(Weibo.NAME)) {
                                jsonObject.addProperty("platformType", 6);
                            } else if (platform.getName().equals(ShortMessage.NAME)) {
                                jsonObject.addProperty("platformType", 7);
                            }
                            webView.loadUrl("javascript:goToShareCallback('" + GsonUtil.gson.toJson(jsonObject) + "')");
                        }
                    });
        } else if (type == 2) {
            // The type 2 and type 1 branches send only code, type and msg, with no platformType.
            TMShareUtil.getInstance(mContext)
                    .setEnableReport(showReportEnter == 1)
                    .setReportUrl(reportUrl)
                    .shareWechatOnlyLink(linkShare, null, new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("code", 200);
                            jsonObject.addProperty("type", getType(i));
                            jsonObject.addProperty("msg", "成功");
                            webView.loadUrl("javascript:goToShareCallback('" + GsonUtil.gson.toJson(jsonObject) + "')");
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("code", 500);
                            jsonObject.addProperty("type", getType(i));
                            jsonObject.addProperty("msg", "分享失败");
                            webView.loadUrl("javascript:goToShareCallback('" + GsonUtil.gson.toJson(jsonObject) + "')");
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("code", -999);
                            jsonObject.addProperty("type", getType(i));
                            jsonObject.addProperty("msg", "取消分享");
                            webView.loadUrl("javascript:goToShareCallback('" + GsonUtil.gson.toJson(jsonObject) + "')");
                        }
                    });
        } else if (type == 1) {
            TMShareUtil.getInstance(mContext)
                    .setEnableReport(showReportEnter == 1)
                    .setReportUrl(reportUrl)
                    .shareQQOnlyLink(linkShare, new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("code", 200);
                            jsonObject.addProperty("type", getType(i));
                            jsonObject.addProperty("msg", "成功");
                            webView.loadUrl("javascript:goToShareCallback('" + GsonUtil.gson.toJson(jsonObject) + "')");
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("code", 500);
                            jsonObject.addProperty("type", getType(i));
                            jsonObject.addProperty("msg", "分享失败");
                            webView.loadUrl("javascript:goToShareCallback('" + GsonUtil.gson.toJson(jsonObject) + "')");
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("code", -999);
                            jsonObject.addProperty("type", getType(i));
                            jsonObject.addProperty("msg", "取消分享");
                            webView.loadUrl("javascript:goToShareCallback('" + GsonUtil.gson.toJson(jsonObject) + "')");
                        }
                    });
        }

    }

    /**
     * Maps the action value from the share callbacks: 13 or 14 give 1, 15 gives 3, 21 gives 4, and
     * any other value, such as 9, gives 2.
     */
    private int getType(int i) {
        int type;
        switch (i) {
            case 15:
                type = 3;
                break;
            case 21:
                type = 4;
                break;
            case 13:
            case 14:
                type = 1;
                break;
            default:
                type = 2;
                break;
        }
        return type;
    }

    /**
     * 跳转原生页面 Fragment
     */
    protected void goToNativeComponents(WebView webView, JsonObject intentMap) {
        // Acts only when androidInfo is a JSON object with a non-empty src. Everything else
        // returns silently. Every exception is swallowed, including a failed Class.forName or a
        // missing native flag, so the page gets no callback in either case.
        if (intentMap == null) {
            return;
        }
        try {
            if (intentMap.has("androidInfo") && intentMap.get("androidInfo").isJsonObject()) {
                JsonObject jsonObject = intentMap.get("androidInfo").getAsJsonObject();
                if (!jsonObject.has("src")) {
                    return;
                }
                String componentPath = jsonObject.get("src").getAsString();
                if (TextUtils.isEmpty(componentPath)) {
                    return;
                }
                Bundle bundle = new Bundle();
                JsonObject param = null;
                // Parameters are looked for in this order: paramStr, param, json_parameter,
                // androidParam. Only the first key present is used, even when it resolves to null,
                // and in that case an empty object replaces it.
                if (jsonObject.has("paramStr")) {
                    param = foreachJsonParams(jsonObject, "paramStr");
                } else if (jsonObject.has("param")) {
                    param = foreachJsonParams(jsonObject, "param");
                } else if (jsonObject.has("json_parameter")) {
                    param = foreachJsonParams(jsonObject, "json_parameter");
                } else if (jsonObject.has("androidParam")) {
                    param = foreachJsonParams(jsonObject, "androidParam");
                }
                if (param == null) {
                    param = new JsonObject();
                }
                // The param and paramStr extras start as the same JSON text. AppUtil.setBundleData
                // then receives the bundle along with the param object.
                bundle.putString("param", GsonUtil.gson.toJson(param));
                bundle.putString("paramStr", GsonUtil.gson.toJson(param));

                AppUtil.setBundleData(bundle, param);

                // For TiDetailFragment, tmHideNavgation 1 is added and paramStr becomes the plain
                // id. For example {"id":"42"} gives paramStr "42" and param
                // {"id":"42","tmHideNavgation":1,"paramStr":"42"}.
                if (componentPath.contains("TiDetailFragment")) {
                    // 隐藏原生导航栏，并把 id 作为 paramStr 传递
                    param.addProperty("tmHideNavgation", 1);
                    if (param.has("id") && !param.get("id").isJsonNull()) {
                        String id = param.get("id").getAsString();
                        param.addProperty("paramStr", id);
                        bundle.putString("paramStr", id);
                    }
                    bundle.putString("param", GsonUtil.gson.toJson(param));


                }

                // For the news main fragment, only the param extra is rewritten with
                // tmHideNavgation 1. paramStr keeps the earlier JSON.
                if (componentPath.contains("tm_news.view.index.NewsMainFragment")) {
                    // 隐藏原生导航栏
                    param.addProperty("tmHideNavgation", 1);
                    bundle.putString("param", GsonUtil.gson.toJson(param));
                }

                // Any src containing "Activity" is treated as a fully qualified class name and
                // started directly. putExtras(bundle) runs last and overwrites keys already set on
                // the intent, so values from the bundle win, such as the id-only paramStr.
                if (componentPath.contains("Activity")) {//跳转界面
                    Class<?> aClass = Class.forName(componentPath);
                    Intent fragmentIntent = new Intent(mContext, aClass);
                    fragmentIntent.putExtra("param", GsonUtil.gson.toJson(param));
                    fragmentIntent.putExtra("paramStr", GsonUtil.gson.toJson(param));
                    AppUtil.setIntentData(fragmentIntent, param);
                    fragmentIntent.putExtras(bundle);
                    mContext.startActivity(fragmentIntent);
                } else {
                    String packageName = mContext.getPackageName();
                    Intent fragmentIntent = new Intent(packageName + ".web.container");
                    // Other src values open the web container. native true gives type 1 with src
                    // unchanged. Otherwise the type is 2, and BASE_URL is prefixed unless src
                    // starts with "http". A missing native member throws here and no screen opens.
                    boolean isNative = jsonObject.get("native").getAsBoolean();
                    int type;
                    if (isNative) {
                        type = 1;
                    } else {
                        if (componentPath.startsWith("http")) {
                            type = 2;
                        } else {
                            type = 2;
                            componentPath = TMServerConfig.BASE_URL + componentPath;
                        }
                    }
                    bundle.putString("model_name", "");
                    bundle.putString("url", componentPath);
                    bundle.putInt("type", type);
                    fragmentIntent.putExtras(bundle);
                    mContext.startActivity(fragmentIntent);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the member itself when it is an object. Parses it when it is a non-empty string
     * other than "null". Returns null when it is missing, JSON null, empty or "null". A string
     * that is not valid object JSON makes Gson throw, and goToNativeComponents catches that.
     */
    protected JsonObject foreachJsonParams(JsonObject jsonObject, String paramName) {
        if (jsonObject.has(paramName) && !jsonObject.get(paramName).isJsonNull()) {
            if (jsonObject.get(paramName).isJsonObject()) {
                return jsonObject.getAsJsonObject(paramName);
            } else {
                String paramStr = jsonObject.get(paramName).getAsString();
                if (!TextUtils.isEmpty(paramStr) && !"null".equals(paramStr)) {
                    return GsonUtil.gson.fromJson(paramStr, JsonObject.class);
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * 页面获取头部信息
     */
    public void getHeadInfo(WebView webView) {
        TMLog.i(TAG, "getHeadInfoCallback");
        JsonObject jsonObject = new JsonObject();

        // Collects title bar appearance, screen metrics and session values for the page in one
        // answer.
        String fontColor = TMSharedPUtil.getTMTitleTextColor(mContext);

        int bgType;// 0 颜色   1 图片
        String bgContent;

        // Background type 1 sends the title bar bitmap as a PNG data URI. Type 0 sends the stored
        // RGB colour string.
        if (TMColorUtil.getInstance().getTitleBarBgType() == 1) {//图片
            bgType = 1;
            bgContent = "data:image/png;base64," + bitmapToString(TMColorUtil.getInstance().getTitleBarBgBitmap());
        } else {
            bgType = 0;
            bgContent = TMSharedPUtil.getTMTitleBarRgbColor(mContext);
        }
        TMLog.i(TAG, "getTitleBarParamCallback bgType = " + bgType);
        TMLog.i(TAG, "getTitleBarParamCallback bgContent = " + bgContent);
        TMLog.i(TAG, "getTitleBarParamCallback fontColor = " + fontColor);
        TMLog.i(TAG, "getTitleBarParamCallback mTitle = " + mTitle);

        String themeColor = TMSharedPUtil.getTMThemeColor(mContext);
        // Colours written as "#RRGGBB" lose the hash and are upper-cased, so "#1a2b3c" becomes
        // "1A2B3C". Any other form, such as "#AARRGGBB" or an empty value, is sent unchanged.
        // titleColor and backgroundValue follow the same rule.
        jsonObject.addProperty("themeColor", !TextUtils.isEmpty(themeColor) && themeColor.startsWith("#") && themeColor.length() == 7 ? themeColor.substring(1).toUpperCase() : themeColor);

        float density = mContext.getResources().getDisplayMetrics().density;
        float sreenWidth = TMAndroid.getDisplayMetrics(mContext).widthPixels;

        int statusBarHeightPx = getStatusBarHeight(mContext);
        int navigationHeightPx = mContext.getResources().getDimensionPixelSize(R.dimen.dp_48);

        // Heights are sent in dp (px divided by density) as well as in px. For example, a 72 px
        // status bar at density 3.0 gives statusBarHeight 24.0.
        float statusBarHeight = statusBarHeightPx / density;
        float navigationHeight = navigationHeightPx / density;

        jsonObject.addProperty("statusBarHeight", statusBarHeight);
        jsonObject.addProperty("navigationHeight", navigationHeight);

        jsonObject.addProperty("statusBarHeightPx", TMDensity.dipToPx(mContext, statusBarHeight));
        jsonObject.addProperty("navigationHeightPx", TMDensity.dipToPx(mContext, navigationHeight));
        // 百分比
        jsonObject.addProperty("statusBarHeightPercent", getStatusBarHeight(mContext) / sreenWidth);
        jsonObject.addProperty("navigationHeightPercent", (mContext.getResources().getDimensionPixelSize(R.dimen.dp_48)) / sreenWidth);

        // The title font size is taken from the dp_18 dimension resource and sent in both dp and
        // px.
        jsonObject.addProperty("titleFontSize", mContext.getResources().getDimensionPixelSize(R.dimen.dp_18) / density);
        jsonObject.addProperty("titleFontSizePx", mContext.getResources().getDimensionPixelSize(R.dimen.dp_18));

        jsonObject.addProperty("titleColor", !TextUtils.isEmpty(fontColor) && fontColor.startsWith("#") && fontColor.length() == 7 ? fontColor.substring(1).toUpperCase() : fontColor);
        jsonObject.addProperty("backgroundType", bgType);
        jsonObject.addProperty("backgroundValue", !TextUtils.isEmpty(bgContent) && bgContent.startsWith("#") && bgContent.length() == 7 ? bgContent.substring(1).toUpperCase() : bgContent);

        jsonObject.addProperty("domain", TMServerConfig.BASE_URL);
        // siteCode falls back to 0 only when getTMUser returns null.
        if (TMSharedPUtil.getTMUser(mContext) == null) {
            jsonObject.addProperty("siteCode", 0);
        } else {
            jsonObject.addProperty("siteCode", TMSharedPUtil.getTMUser(mContext).getSite_code());
        }
        // DeviceID is the Android ID from TMAndroid.
        jsonObject.addProperty("DeviceID", TMAndroid.getAndroidId(mContext));
        jsonObject.addProperty("title", mTitle);
        jsonObject.addProperty("isSecondLevelPageSameWithHead", TMSharedPUtil.getSecondLevelPageSameWithHead(mContext));
        TMLog.i(TAG, "getHeadInfoCallback  = " + GsonUtil.gson.toJson(jsonObject));
        webView.loadUrl("javascript:getHeadInfoCallback('" + GsonUtil.gson.toJson(jsonObject) + "')");
    }

    /**
     * Looks up the framework dimension status_bar_height by name. Returns 0 when getIdentifier
     * finds no such resource and returns 0.
     */
    public int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Thin reads of TMSharedPUtil settings for the host. Nothing is cached here.
     */
    public int getTMFontSize() {
        return TMSharedPUtil.getTMFontSize(mContext);
    }

    public boolean getTMPush() {
        return TMSharedPUtil.getTMPush(mContext);
    }

    public String getTMThemeColor() {
        return TMSharedPUtil.getTMThemeColor(mContext);
    }

    public boolean getTMOnlyWiFiLoad() {
        return TMSharedPUtil.getTMOnlyWiFiLoad(mContext);
    }

    public boolean getTMListVideoAutoPlay() {
        return TMSharedPUtil.getTMListVideoAutoPlay(mContext);
    }

    /**
     * 退出app
     */
    private void exitApp() {
        TMLog.i(TAG, "exitApp");
        ((Activity) mContext).finish();
        // After finish is requested, System.exit(0) ends the whole process at once, so any other
        // screens still open disappear as well.
        System.exit(0);
    }

    /**
     * 原生返回回调
     */
    public void nativeBackCallback(WebView webView) {
        // Public entry for the hosting screen. It calls the page's nativeBackCallback() with no
        // argument.
        TMLog.i(TAG, "nativeBackCallback");
        webView.loadUrl("javascript:nativeBackCallback()");
    }

    //登录回调
    public void nativeLoginCallback(WebView webView, TMUser tmUser, boolean isGotoLogin) {
        // Unlike getTMUserCallback, this requires only a non-empty token, not a non-zero
        // member_id. isGotoLogin true answers goToLoginCallback, the counterpart of the login
        // screen opened by goToLogin. false notifies the setNoticeFunName function, and only on a
        // bottom-navigation screen with a name stored.
        TMLog.i(TAG, "nativeLoginCallback");
        String jsonString = "";
        if (tmUser != null && !TextUtils.isEmpty(tmUser.getToken())) {
            jsonString = GsonUtil.gson.toJson(tmUser);
        }
        TMLog.i(TAG, "hasUser = " + !TextUtils.isEmpty(jsonString));
        if (isGotoLogin) {
            webView.loadUrl("javascript:goToLoginCallback('" + jsonString + "')");
            TMLog.i(TAG, "gotoLogin");
        } else {
            TMLog.i(TAG, "普通登录");
            if (!TextUtils.isEmpty(setNoticeFunName) && mBottomNav) {
                webView.loadUrl("javascript:" + setNoticeFunName + "('" + jsonString + "')");
            }
        }
    }

    //退出回调
    public void nativeLogoutCallback(WebView webView) {
        TMLog.i(TAG, "nativeLogoutCallback");
        // Always calls nativeLogoutCallback(). Then, under the same mBottomNav and name
        // conditions, it calls the notice function with an empty string, which matches what
        // nativeLoginCallback sends when there is no user.
        webView.loadUrl("javascript:nativeLogoutCallback()");
        if (!TextUtils.isEmpty(setNoticeFunName) && mBottomNav) {
            webView.loadUrl("javascript:" + setNoticeFunName + "('')");
        }
    }

    //扫码回调
    public void nativeQRCallback(WebView webView, String url) {
        TMLog.i(TAG, "nativeQRCallback:" + url);
        // Hands the scanned text to goToQRcodeCallback as a single quoted string argument.
        webView.loadUrl("javascript:goToQRcodeCallback('" + url + "')");
    }

    /**
     * 前端获取当前页面级别
     */
    public void getHomePageLevelCallback(WebView webView) {
        TMLog.i(TAG, "getHomePageLevelCallback");
        JsonObject jsonObject = new JsonObject();
        int level = getHomePageLevel();
        TMLog.i(TAG, "getHomePageLevel() = " + level);
        jsonObject.addProperty("level", level);
        // The object is joined in through JsonObject.toString rather than GsonUtil, so the page
        // receives '{"level":1}' or '{"level":2}'.
        webView.loadUrl("javascript:getHomePageLevelCallback('" + jsonObject + "')");
    }

    /**
     * 获取当前页面级别
     */
    public int getHomePageLevel() {
        TMLog.i(TAG, "getHomePageLevel mContext instanceof TabLayoutChange = " + (mContext instanceof TablayoutChange));
        // Level 1 when the context implements TablayoutChange, and 2 for any other screen.
        if (mContext instanceof TablayoutChange) {
            return 1;
        }
        return 2;
    }

    /**
     * 支持的支付方式
     */
    protected void tmSupportPayPlatformTypes(WebView webView) {

        JsonObject jsonObject = new JsonObject();

        JsonArray jsonArray = new JsonArray();
        if (isAliPayInstalled(mContext)) {
            jsonArray.add(1);
        }
        if (isWXAvailable(mContext)) {
            jsonArray.add(2);
        }
        if (jsonArray.size() > 0) {
            jsonObject.addProperty("tmCode", 200);
            jsonObject.addProperty("tmMsg", "获取成功");
        } else {
            jsonObject.addProperty("tmCode", 300);
            jsonObject.addProperty("tmMsg", "用户未安装支付宝和微信");
        }
        jsonObject.add("payPlatforms", jsonArray);
        webView.loadUrl("javascript:tmSupportPayPlatformTypesCallback('" + GsonUtil.gson.toJson(jsonObject) + "')");
    }

    /**
     * 状态栏高度
     */
    public int getStateBarHeight() {
        // Same lookup as getStatusBarHeight, but always uses mContext instead of a context passed
        // in.
        int statusBarHeight = 0;
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * drawable 转 Base64字符串
     */
    public String drawableToString(int drawableId) {
        // Decodes the resource, writes it as PNG (lossless, so the quality of 100 is ignored) and
        // Base64-encodes it with flag 2. Flag 2 is Base64.NO_WRAP, which adds no line breaks, so
        // the text can sit inside a data URI or a quoted JS string.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawableId);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] bytes = bos.toByteArray();
        bytes = Base64.encode(bytes, 2);
        return new String(bytes);
    }


    /**
     * bitmap 转 Base64字符串
     */
    public String bitmapToString(Bitmap bitmap) {
        // Returns null for a null bitmap. Otherwise it uses the same PNG and NO_WRAP Base64
        // encoding as drawableToString.
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] bytes = bos.toByteArray();
        bytes = Base64.encode(bytes, 2);
        return new String(bytes);
    }

    /**
     * 原生登录回调
     */
    @Override
    public void onLogin() {
        // A login event from TMLoginManager sends the stored user to the page that issued the most
        // recent command.
        TMLog.i(TAG, "goToLogin回调");
        getTMUserCallback(mWebView);
    }

    @Override
    public void onLogout() {
        // A logout event is only logged. The page is told about logout through
        // nativeLogoutCallback instead.
        TMLog.i(TAG, "goToLogout回调");
    }

    /**
     * 开始录音
     */
    private void startRecordAudio(final WebView webView, final JsonObject object) {
        // duration defaults to 0 when the message has no data. When data is present, it must be an
        // object with an integer duration, or these reads throw.
        int duration = 0;
        if (object.has("data")) {
            JsonElement jsonElement = object.get("data");
            JsonObject asJsonObject = jsonElement.getAsJsonObject();
            duration = asJsonObject.get("duration").getAsInt();
        }

        TMAudioRecorder.getInstance().startRecordAudio(mContext, duration, object1 -> {
            // A result with a non-zero code goes straight to TM_AutoStopRecordAudio. A result with
            // no code member counts as success, and then the file at file_path is uploaded.
            if (object1.has("code") && object1.get("code").getAsInt() != 0) {
                webView.loadUrl("javascript:TM_AutoStopRecordAudio('" + object1.toString() + "')");
            } else {
                File file = new File(object1.get("file_path").getAsString());
                final String recordDuration = object1.get("duration").getAsString();

                TMLog.i(TAG, file.getAbsolutePath());
                TMLog.i(TAG, recordDuration);

                // The upload answers code 0 with the URL and the recorder's duration text, or code
                // 1 with the exception message. Both answers use the same TM_AutoStopRecordAudio
                // function as recorder errors.
                new TMUploadUnify().upload(mContext, file.getAbsolutePath(), file.getName(), new TMUploadUnify.OnListener() {
                    @Override
                    public void onProgress(Long currentSize, Long totalSize) {
                        TMLog.i(TAG, "onProgress：currentSize = " + currentSize + ", totalSize = " + totalSize);
                    }

                    @Override
                    public void onSuccess(String url) {
                        ((Activity) mContext).runOnUiThread(() -> {
                            TMLog.i(TAG, "onSuccess：url = " + url);
                            JsonObject callbackJson = new JsonObject();
                            callbackJson.addProperty("code", 0);
                            callbackJson.addProperty("message", "");
                            callbackJson.addProperty("url", url);
                            callbackJson.addProperty("duration", recordDuration);
                            TMLog.i(TAG, "onSuccess：callbackJson = " + callbackJson.toString());
                            webView.loadUrl("javascript:TM_AutoStopRecordAudio('" + callbackJson.toString() + "')");
                        });
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ((Activity) mContext).runOnUiThread(() -> {
                            TMLog.i(TAG, "onFailure：e = " + e.getMessage());
                            JsonObject callbackJson = new JsonObject();
                            callbackJson.addProperty("code", 1);
                            callbackJson.addProperty("message", e.getMessage());
                            TMLog.i(TAG, "onFailure：callbackJson = " + callbackJson.toString());

                            webView.loadUrl("javascript:TM_AutoStopRecordAudio('" + callbackJson.toString() + "')");
                        });
                    }
                });

            }
        });
    }

    /**
     * 结束录音
     */
    private void stopRecordAudio() {
        // No answer is sent from here. Any result for the page comes through the recorder callback
        // that startRecordAudio registered.
        TMAudioRecorder.getInstance().stopRecordAudio();
    }

    /**
     * 显示加载动画
     */
    public void startLoadingAnimated() {
        // Only forwards to the host listener and does nothing without one. stopLoadingAnimated
        // works the same way.
        if (mWebContainerFunctionListener != null) {
            mWebContainerFunctionListener.startLoadingAnimated();
        }
    }

    /**
     * 隐藏加载动画
     */
    public void stopLoadingAnimated() {
        if (mWebContainerFunctionListener != null) {
            mWebContainerFunctionListener.stopLoadingAnimated();
        }
    }

    /**
     * 页面提示信息
     *
     * @param webView
     * @param data
     */
    protected void showBottomToast(final WebView webView, JsonObject data) {
        // text is required. duration defaults to -1 and is passed to TMToast unchanged. A
        // non-empty moreText adds a second part whose click runs showBottomToastCallback().
        // Without moreText a plain toast is shown.
        if (!data.has("text")) {
            return;
        }
        String text = data.get("text").getAsString();

        int duration = -1;
        if (data.has("duration")) {
            duration = data.get("duration").getAsInt();
        }

        String moreText = "";
        if (data.has("moreText")) {
            moreText = data.get("moreText").getAsString();
        }

        SpannableString textSpannableString = new SpannableString(text);
        SpannableString moreTextSpannableString = new SpannableString(moreText);

        // textAttributed and moreTextAttributed are arrays of TextAttributedBean that style ranges
        // of text and moreText respectively. moreTextAttributed is ignored when moreText is empty.
        if (data.has("textAttributed") && data.get("textAttributed").isJsonArray()) {
            List<TextAttributedBean> textAttributedBeans = GsonUtil.gson.fromJson(data.getAsJsonArray("textAttributed"),
                    new TypeToken<List<TextAttributedBean>>() {
                    }.getType());

            buildTextAttributed(textSpannableString, textAttributedBeans);
        }
        if (!TextUtils.isEmpty(moreTextSpannableString) && data.has("moreTextAttributed") && data.get("moreTextAttributed").isJsonArray()) {
            List<TextAttributedBean> textAttributedBeans = GsonUtil.gson.fromJson(data.getAsJsonArray("moreTextAttributed"),
                    new TypeToken<List<TextAttributedBean>>() {
                    }.getType());

            buildTextAttributed(moreTextSpannableString, textAttributedBeans);
        }

        if (TextUtils.isEmpty(moreTextSpannableString)) {
            TMToast.show(textSpannableString, duration);
        } else {
            TMToast.show(textSpannableString, duration, moreTextSpannableString, v -> {
                if (webView != null)
                    webView.loadUrl("javascript:showBottomToastCallback()");
            });
        }
    }

    /**
     * Applies spans in array order and stops at the first range that runs past the text, so later
     * entries are not applied. For text of length 10, location 2 with length 3 styles 2 to 5, but
     * location 8 with length 5 ends at 13 and stops the loop. A colour without '#' gets one added,
     * so "FF0000" becomes "#FF0000". A colour that cannot be parsed throws, and the catch ends
     * processing silently.
     */
    private void buildTextAttributed(SpannableString textSpannableString, List<TextAttributedBean> textAttributedBeans) {
        try {
            for (TextAttributedBean textAttributedBean : textAttributedBeans) {
                int location = textAttributedBean.getLocation();
                int end = location + textAttributedBean.getLength();
                if (end > textSpannableString.length()) {
                    return;
                }

                String color = textAttributedBean.getColor();
                int fontSize = textAttributedBean.getFontSize();
                int bold = textAttributedBean.getBold();
                if (!TextUtils.isEmpty(color)) {
                    if (!color.contains("#")) {
                        color = "#" + color;
                    }
                    textSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), location, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Font size is given in sp and converted to pixels. Bold is applied only when bold
                // equals 1.
                if (fontSize > 0) {
                    textSpannableString.setSpan(new AbsoluteSizeSpan(TMDensity.spToPx(mContext, fontSize)), location,
                            end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (bold == 1) {
                    textSpannableString.setSpan(new StyleSpan(Typeface.BOLD), location, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {

        }
    }


    /*
    {
        "behaviorType": 1, //1:浏览开始，2:浏览结束，3:事件
            "params": {
        "componentCode": "news_hot_component_1",
                "articleId": "002484c1c4354fb5",
                "articleMode": "tuji",
                "title": "hahaha",
                "sharePlatformType": "weixin",
                "commentContent": "好美"
    }
    }
     */
    protected void tmNewsUserBehaviorStatistics(JsonObject data) {
        // behaviorType 1, 2 and 3 become to_behavior 5, 6 and 7. Any other value returns without
        // posting anything.
        if (!data.has("behaviorType")) {
            return;
        }
        JsonObject params = new JsonObject();
        int behaviorType = data.get("behaviorType").getAsInt();
        if (behaviorType == 1) {
            // 开始浏览
            params.addProperty("to_behavior", 5);
        } else if (behaviorType == 2) {
            // 浏览结束
            params.addProperty("to_behavior", 6);
        } else if (behaviorType == 3) {
            // 事件
            params.addProperty("to_behavior", 7);
        } else {
            params.addProperty("to_behavior", behaviorType);
            return;
        }

        // If params is present it must be an object. Its camelCase fields are renamed to
        // snake_case, for example componentCode becomes component_code and articleId becomes
        // article_id.
        if (data.has("params")) {
            JsonObject jsonObject = data.getAsJsonObject("params");

            if (jsonObject.has("componentCode")) {
                params.addProperty("component_code", jsonObject.get("componentCode").getAsString());
            }
            if (jsonObject.has("articleId")) {
                params.addProperty("article_id", jsonObject.get("articleId").getAsString());
            }
            if (jsonObject.has("articleMode")) {
                params.addProperty("article_mode", jsonObject.get("articleMode").getAsString());
            }
            if (jsonObject.has("title")) {
                params.addProperty("title", jsonObject.get("title").getAsString());
            }
            if (jsonObject.has("sharePlatformType")) {
                params.addProperty("share_platform_type", jsonObject.get("sharePlatformType").getAsString());
            }
            if (jsonObject.has("commentContent")) {
                params.addProperty("comment_content", jsonObject.get("commentContent").getAsString());
            }
        }

        // The event is posted only when mContext is an Activity. It carries 3 as its second
        // argument and the params as JSON text.
        if (mContext instanceof Activity) {
            TMOperateEvent operateEvent = new TMOperateEvent(((Activity) mContext), 3, GsonUtil.gson.toJson(params));
            EventBus.getDefault().post(operateEvent);
        }
    }

    protected void completeOperationalTasks(JsonObject data) {
        // Only checks that taskType exists. The whole data object is then forwarded as JSON in a
        // TMOperateEvent with 2 as its second argument.
        if (!data.has("taskType")) {
            return;
        }

        TMOperateEvent operateEvent = new TMOperateEvent(((Activity) mContext), 2, GsonUtil.gson.toJson(data));
        EventBus.getDefault().post(operateEvent);
    }

    /*
    {
        "coordType": "gcj02",
            "destinationName": "北辰世纪中心大厦",
            "destinationLatitude": 39.900022,
            "destinationLongitude": 116.452583
    }
     */
    protected void tmJumpNavigationAPP(final WebView webView, JsonObject data) {
        // Answers tmCode 300 when ThirdNavigationUtil finds no supported map app. Answers 201 with
        // tmNavgationType 0 when any of the four destination fields is missing. Otherwise it shows
        // a chooser sheet, and the sheet's buttons send the answer.
        JsonObject callbackJson = new JsonObject();
        List<String> mapList = ThirdNavigationUtil.getMapList(mContext);
        if (mapList.isEmpty()) {
            callbackJson.addProperty("tmCode", 300);
            webView.loadUrl("javascript:tmJumpNavigationAPPCallback('" + GsonUtil.gson.toJson(callbackJson) + "')");
        } else {
            if (!data.has("coordType") || !data.has("destinationName") || !data.has("destinationLatitude") || !data.has("destinationLongitude")) {
                callbackJson.addProperty("tmCode", 201);
                callbackJson.addProperty("tmMsg", "导航参数不正确");
                callbackJson.addProperty("tmNavgationType", 0);
                webView.loadUrl("javascript:tmJumpNavigationAPPCallback('" + GsonUtil.gson.toJson(callbackJson) + "')");
            } else {
                showNavigationBottomSheetDialog(webView, mapList, data);
            }
        }
    }

    /**
     * All three app buttons and their separator lines start hidden. Each known package name in
     * mapList makes its button and one line visible. Package names not matched in the switch add
     * nothing.
     */
    protected void showNavigationBottomSheetDialog(final WebView webView, List<String> mapList, final JsonObject data) {
        final BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(mContext);
        View dialog_bottom_sheet = android.view.LayoutInflater.from(mContext).inflate(com.quavovik.tm_new_time.R.layout.dialog_navigation_bottom_sheet_dialog, null);


        android.widget.Button btn_map_gd = dialog_bottom_sheet.findViewById(com.quavovik.tm_new_time.R.id.btn_map_gd);
        android.widget.Button btn_map_bd = dialog_bottom_sheet.findViewById(com.quavovik.tm_new_time.R.id.btn_map_bd);
        android.widget.Button btn_map_tx = dialog_bottom_sheet.findViewById(com.quavovik.tm_new_time.R.id.btn_map_tx);

        View vLine1 = dialog_bottom_sheet.findViewById(com.quavovik.tm_new_time.R.id.v_map_gd);
        View vLine2 = dialog_bottom_sheet.findViewById(com.quavovik.tm_new_time.R.id.v_map_bd);
        View vLine3 = dialog_bottom_sheet.findViewById(com.quavovik.tm_new_time.R.id.v_map_tx);


        final android.widget.Button btn_cancel = dialog_bottom_sheet.findViewById(com.quavovik.tm_new_time.R.id.btn_cancel);

        btn_map_gd.setVisibility(View.GONE);
        btn_map_bd.setVisibility(View.GONE);
        btn_map_tx.setVisibility(View.GONE);

        vLine1.setVisibility(View.GONE);
        vLine2.setVisibility(View.GONE);
        vLine3.setVisibility(View.GONE);

        for (String packageName : mapList) {
            switch (packageName) {
                case "com.autonavi.minimap":
                    btn_map_gd.setVisibility(View.VISIBLE);
                    vLine2.setVisibility(View.VISIBLE);
                    break;
                case "com.baidu.BaiduMap":
                    btn_map_bd.setVisibility(View.VISIBLE);
                    vLine1.setVisibility(View.VISIBLE);
                    break;
                case "com.tencent.map":
                    btn_map_tx.setVisibility(View.VISIBLE);
                    vLine3.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // One callbackJson is captured by all four listeners. An app button sends the code
        // returned by startMapApp with tmNavgationType 1, 2 or 4. Cancel sets only tmCode 999.
        final JsonObject callbackJson = new JsonObject();

        btn_map_gd.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The sheet is dismissed before the map app starts, so a slow launch does not
                // leave the chooser on screen.
                bottomSheetDialog.dismiss();
                int code = ThirdNavigationUtil.startMapApp(mContext, "com.autonavi.minimap", data);
                callbackJson.addProperty("tmCode", code);
                callbackJson.addProperty("tmMsg", "");
                callbackJson.addProperty("tmNavgationType", 1);
                webView.loadUrl("javascript:tmJumpNavigationAPPCallback('" + GsonUtil.gson.toJson(callbackJson) + "')");
            }
        });
        btn_map_bd.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                bottomSheetDialog.dismiss();
                int code = ThirdNavigationUtil.startMapApp(mContext, "com.baidu.BaiduMap", data);
                callbackJson.addProperty("tmCode", code);
                callbackJson.addProperty("tmMsg", "");
                callbackJson.addProperty("tmNavgationType", 2);
                webView.loadUrl("javascript:tmJumpNavigationAPPCallback('" + GsonUtil.gson.toJson(callbackJson) + "')");
            }
        });
        btn_map_tx.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                bottomSheetDialog.dismiss();
                int code = ThirdNavigationUtil.startMapApp(mContext, "com.tencent.map", data);
                callbackJson.addProperty("tmCode", code);
                callbackJson.addProperty("tmMsg", "");
                callbackJson.addProperty("tmNavgationType", 4);
                webView.loadUrl("javascript:tmJumpNavigationAPPCallback('" + GsonUtil.gson.toJson(callbackJson) + "')");
            }
        });

        btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                bottomSheetDialog.dismiss();
                callbackJson.addProperty("tmCode", 999);
                webView.loadUrl("javascript:tmJumpNavigationAPPCallback('" + GsonUtil.gson.toJson(callbackJson) + "')");
            }
        });

        bottomSheetDialog.setContentView(dialog_bottom_sheet);
        bottomSheetDialog.show();
    }

    /*
    {
        "screenSecure": 1 //0:否, 1:是
    }
     */
    protected void tmScreenSecure(WebView webView, JsonObject data) {
        // screenSecure 1 sets FLAG_SECURE on the activity window, which blocks screenshots and
        // screen recording of it, and 0 clears the flag. Any other value still answers tmCode 200,
        // but without tmMsg and without changing the flag.
        if (!data.has("screenSecure")) {
            return;
        }

        JsonObject callbackJson = new JsonObject();
        callbackJson.addProperty("tmCode", 200);

        int screenSecure = data.get("screenSecure").getAsInt();
        if (screenSecure == 1) {
            callbackJson.addProperty("tmMsg", "开启屏幕保护成功");
            ((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } else if (screenSecure == 0) {
            callbackJson.addProperty("tmMsg", "关闭屏幕保护成功");
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        webView.loadUrl("javascript:tmScreenSecureCallback('" + GsonUtil.gson.toJson(callbackJson) + "')");
    }

    /**
     * Stored by tmBecomeActiveShowPage and used once by startLoadBecomeActivePageUrl, which
     * empties it after loading.
     */
    private String mBecomeActivePageUrl;

    /**
     * Set together with the page URL. It becomes an empty string when androidReferer is absent and
     * is exposed to the host through getReferer.
     */
    private String mReferer;

    public String getReferer() {
        return mReferer;
    }

    public void setReferer(String referer) {
        this.mReferer = referer;
    }

    public String getBecomeActivePageUrl() {
        return mBecomeActivePageUrl;
    }

    public void setBecomeActivePageUrl(String becomeActivePageUrl) {
        this.mBecomeActivePageUrl = becomeActivePageUrl;
    }


    /*
    {
        "pageUrl": "https://app.example/",  //变为活跃状态时打开的页面
            "androidReferer": "aks://jump",
    }
     */
    protected void tmBecomeActiveShowPage(JsonObject data) {
        // Nothing is loaded here. The URL waits until startLoadBecomeActivePageUrl is called. A
        // message without pageUrl leaves both stored values unchanged, while one with pageUrl but
        // no androidReferer resets the referer to an empty string.
        if (!data.has("pageUrl")) {
            return;
        }
        mBecomeActivePageUrl = data.get("pageUrl").getAsString();

        mReferer = data.has("androidReferer") ? data.get("androidReferer").getAsString() : "";
    }

    /*
    {
        "type": 1,  //1: 支付宝支付 2:微信支付
            "orderInfo": "appid=xx&noncestr=xxx&package=xx&partnerid=xxx&prepayid=xxx&timestamp=xxx&sign=xxx"  //type==1时,返回orderString
    }
    {
        "type": 2,  //1: 支付宝支付 2:微信支付
            "order_sn": "支付订单号",
            "notify_url": "微信支付成功后的回调地址",
            "send_token": "访问回调地址时需要带上的token",
            "local_order_sn": "本地测试用的订单号码，用来调用本地的签名接口",
            "third_sign_url": "第三方提供的签名的https://pay.example/wxapppay.js"
    }
     */
    protected void tmNativePay(final WebView webView, JsonObject data) {
        // type 1 needs orderInfo and passes that string to TMPayUtil.gotoPay. type 2 passes the
        // whole data object written as JSON. Type 1 without orderInfo, or any other type, returns
        // with no callback. Results map to tmCode 200 for success, 400 for failure and 300 for
        // cancel.
        if (!data.has("type")) {
            return;
        }

        int type = data.get("type").getAsInt();

        final JsonObject callbackJson = new JsonObject();

        if (type == 1 && data.has("orderInfo")) {
            String orderString = data.get("orderInfo").getAsString();
            TMPayUtil.gotoPay(mContext, type, orderString, new TMPayUtil.PayResult() {
                @Override
                public void paySuccess() {
                    callbackJson.addProperty("tmCode", 200);
                    callbackJson.addProperty("tmMsg", "支付成功");
                    webView.loadUrl("javascript:tmNativePayCallback('" + GsonUtil.gson.toJson(callbackJson) + "')");
                }

                @Override
                public void payFailed() {
                    callbackJson.addProperty("tmCode", 400);
                    callbackJson.addProperty("tmMsg", "支付失败");
                    webView.loadUrl("javascript:tmNativePayCallback('" + GsonUtil.gson.toJson(callbackJson) + "')");
                }

                @Override
                public void payCancel() {
                    callbackJson.addProperty("tmCode", 300);
                    callbackJson.addProperty("tmMsg", "支付取消");
                    webView.loadUrl("javascript:tmNativePayCallback('" + GsonUtil.gson.toJson(callbackJson) + "')");
                }
            });
        } else if (type == 2) {
            TMPayUtil.gotoPay(mContext, type, GsonUtil.gson.toJson(data), new TMPayUtil.PayResult() {
                @Override
                public void paySuccess() {
                    callbackJson.addProperty("tmCode", 200);
                    callbackJson.addProperty("tmMsg", "支付成功");
                    webView.loadUrl("javascript:tmNativePayCallback('" + GsonUtil.gson.toJson(callbackJson) + "')");
                }

                @Override
                public void payFailed() {
                    callbackJson.addProperty("tmCode", 400);
                    callbackJson.addProperty("tmMsg", "支付失败");
                    webView.loadUrl("javascript:tmNativePayCallback('" + GsonUtil.gson.toJson(callbackJson) + "')");
                }

                @Override
                public void payCancel() {
                    callbackJson.addProperty("tmCode", 300);
                    callbackJson.addProperty("tmMsg", "支付取消");
                    webView.loadUrl("javascript:tmNativePayCallback('" + GsonUtil.gson.toJson(callbackJson) + "')");
                }
            });
        }
    }

    public boolean isWXAvailable(Context context) {
        // Walks every installed package looking for com.tencent.mm. A PackageManager exception is
        // caught and gives false.
        List<PackageInfo> pinfo = null;
        try {
            PackageManager pManager = context.getPackageManager();
            pinfo = pManager.getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    if (pn.equals("com.tencent.mm")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }


    private boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = it.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    public void startLoadBecomeActivePageUrl(WebView webView) {
        // One-shot: after loading, the URL is set to empty, so a second call does nothing until
        // tmBecomeActiveShowPage stores a new one.
        if (!TextUtils.isEmpty(mBecomeActivePageUrl)) {
            webView.loadUrl(mBecomeActivePageUrl);
            mBecomeActivePageUrl = "";
        }
    }

    public void tmChooseResource(final WebView webView, JsonObject data) {
        if (data == null)
            return;
        // Both storage and camera are required. If either is missing, permissions are requested
        // and the page gets no answer from this call.
        if (!AndPermission.hasPermission(mContext, Permission.STORAGE) || !AndPermission.hasPermission(mContext, Permission.CAMERA)) {
            if (AndPermission.hasPermission(mContext, Permission.STORAGE)) {
                AndPermission.with(mContext)
                        .requestCode(1207)
                        .permission(Permission.STORAGE, Permission.CAMERA)
                        .start();
            } else if (AndPermission.hasPermission(mContext, Permission.CAMERA)) {
                AndPermission.with(mContext)
                        .requestCode(1207)
                        .permission(Permission.STORAGE, Permission.CAMERA)
                        .start();
            } else {
                AndPermission.with(mContext)
                        .requestCode(1207)
                        .permission(Permission.STORAGE, Permission.CAMERA)
                        .start();
            }
        } else {

            // The actual picking is done by the listener. tmChooseResourceCallback is the public
            // method that formats the result for the page.
            if (mWebContainerFunctionListener != null) {
                mWebContainerFunctionListener.tmChooseResource(webView, data);
            }
        }
    }

    public void tmChooseResourceCallback(final WebView webView, final int tmCode, final String tmMsg, final String data) {
        ((Activity) mContext).runOnUiThread(() -> {
            JsonObject callbackJson = new JsonObject();
            callbackJson.addProperty("tmCode", tmCode);
            callbackJson.addProperty("tmMsg", tmMsg);
            JsonArray filePaths = new JsonArray();
            filePaths.add(data);
            callbackJson.add("data", filePaths);
            webView.loadUrl("javascript:tmChooseResourceCallback('" + GsonUtil.gson.toJson(callbackJson) + "')");
        });
    }

    protected void getServiceAuthCode(final WebView webView, JsonObject data) {
        // Requires serviceType and an object serviceParams. Otherwise it returns with no callback.
        if (!data.has("serviceType") || !data.has("serviceParams") || !data.get("serviceParams").isJsonObject()) {
            return;
        }
        int serviceType = data.get("serviceType").getAsInt();
        JsonObject serviceParams = data.get("serviceParams").getAsJsonObject();
        StringBuilder param = new StringBuilder();
        // Params are joined as key=value pairs separated by '&', in the object's key order. For
        // example {"app_id":"1","scope":"auth_user"} gives "app_id=1&scope=auth_user&", and the
        // trailing '&' is then removed. An empty object returns early with no answer.
        for (String key : serviceParams.keySet()) {
            param.append(key).append("=").append(serviceParams.get(key).getAsString()).append("&");
        }
        if (param.length() <= 0) {
            return;
        }
        param.deleteCharAt(param.length() - 1);
        // Only serviceType 1 is handled. Other types produce no answer. When the payment app is
        // missing, tmCode 100 is sent with an empty data object.
        if (serviceType == 1) {// 支付宝授权登录
            if (!isAliPayInstalled(mContext)) {
                JsonObject callbackJson = new JsonObject();
                callbackJson.addProperty("tmCode", 100);
                callbackJson.addProperty("tmMsg", "请安装支付宝后再试");
                callbackJson.add("data", new JsonObject());
                webView.loadUrl("javascript:getServiceAuthCodeCallback('" + GsonUtil.gson.toJson(callbackJson) + "')");
            } else {
                getAliPayAuthCode((Activity) mContext, param.toString(), (i, s, bundle) -> {
                    JsonObject callbackJson = new JsonObject();
                    JsonObject bundleJson = bundleToJson(bundle);
                    // Result code 9000 becomes tmCode 200. Any other code is passed on unchanged
                    // as tmCode, with the SDK's message as tmMsg and the bundle's contents as
                    // data.
                    if (i == 9000 && bundleJson != null) {
                        callbackJson.addProperty("tmCode", 200);
                    } else {
                        callbackJson.addProperty("tmCode", i);
                    }
                    callbackJson.addProperty("tmMsg", s);
                    callbackJson.add("data", bundleJson);
                    webView.loadUrl("javascript:getServiceAuthCodeCallback('" + GsonUtil.gson.toJson(callbackJson) + "')");
                });
            }
        }
    }

    /**
     * Every value is turned into a string with String.valueOf, so numbers and booleans arrive as
     * strings and a null value arrives as "null". A null bundle gives {}.
     */
    private JsonObject bundleToJson(Bundle bundle) {
        JsonObject jsonObject = new JsonObject();
        if (bundle == null) {
            return jsonObject;
        }
        for (String key : bundle.keySet()) {
            jsonObject.addProperty(key, String.valueOf(bundle.get(key)));
        }
        return jsonObject;
    }

    /**
     * Builds the authorization URL by appending param to the fixed auth page query. It uses
     * "tmapp_alipay_" plus the package name as the return scheme and runs OpenAuthTask for
     * AccountAuth.
     */
    public void getAliPayAuthCode(Activity activity, String param, final GetServiceAuthCodeCallback getServiceAuthCodeCallback) {
        Map<String, String> authInfoMap = new HashMap<>();
        authInfoMap.put("url", "https://authweb.alipay.com/auth?" + param);
        String APP_SCHENME = "tmapp_alipay_" + activity.getPackageName();
        // The activity is held only through a WeakReference. If it has been garbage-collected by
        // the time the result arrives, the callback is dropped and the page gets no answer.
        final WeakReference<Context> ctxRef = new WeakReference<Context>(activity);
        OpenAuthTask.Callback taskCallback = new OpenAuthTask.Callback() {
            @Override
            public void onResult(int i, String s, Bundle bundle) {
                Context context = ctxRef.get();
                if (context != null) {
                    if (getServiceAuthCodeCallback != null) {
                        getServiceAuthCodeCallback.getServiceAuthCodeCallback(i, s, bundle);
                    }
                }
            }
        };
        OpenAuthTask task = new OpenAuthTask(activity);
        task.execute(APP_SCHENME, OpenAuthTask.BizType.AccountAuth, authInfoMap, taskCallback, false);
    }

    /*
    {
        "interceptScroll": 1
    }
     */
    private void tmInterceptScroll(WebView webView, JsonObject data) {
        // interceptScroll 1 asks the WebView's parent views not to intercept touch events and sets
        // ExtendedWebView's flag. Any other value releases both. The answer is always tmCode 200.
        if (!data.has("interceptScroll")) {
            return;
        }

        int interceptScroll = data.get("interceptScroll").getAsInt();
        webView.requestDisallowInterceptTouchEvent(interceptScroll == 1);

        if (webView instanceof ExtendedWebView) {
            ((ExtendedWebView) webView).setInterceptScroll(interceptScroll == 1);
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tmCode", 200);
        jsonObject.addProperty("tmMsg", "成功");
        webView.loadUrl("javascript:tmInterceptScrollCallback('" + GsonUtil.gson.toJson(jsonObject) + "')");
    }

/*
    保存图片到相册
    JS传1个参数，为一个jsonObject
    {
        "pictureUrl": "https://xx.xx.xx",	//ios 必传，android 和 base64 可选
            "pictureBase64": "http://xxx", //ios 不支持，android 可选
    }

    原生会通过回调返回结果：
    {
        "tmCode": 200, // 200：保存成功，300：保存失败，-999：手机未授权或错误
            "tmMsg": "success",
    }
*/

    /**
     * 保存图片到相册
     */
    private void tmSavePictureToAlbum(final WebView webView, JsonObject data) {

        if (!AndPermission.hasPermission(mContext, Permission.STORAGE) && !AndPermission.hasPermission(mContext, Permission.CAMERA)) {
            callbackMsg(webView, "tmSavePictureToAlbumCallback", -999, "暂无权限");
            AndPermission.with(mContext)
                    .requestCode(1207)
                    .permission(Permission.STORAGE, Permission.CAMERA)
                    .start();
            return;
        }

        // pictureUrl takes priority when both fields are sent. With neither field the page gets
        // 300. A URL is downloaded on a background thread and answers later, while Base64 content
        // is decoded and saved here before this method returns.
        String pictureUrl = data.has("pictureUrl") ? data.get("pictureUrl").getAsString() : "";
        String pictureBase64 = data.has("pictureBase64") ? data.get("pictureBase64").getAsString() : "";

        if (TextUtils.isEmpty(pictureUrl) && TextUtils.isEmpty(pictureBase64)) {
            callbackMsg(webView, "tmSavePictureToAlbumCallback", 300, "图片链接或内容不正确");
            return;
        }

        if (!TextUtils.isEmpty(pictureUrl)) {
            // 保存图片的链接
            saveNetPicture(webView, pictureUrl);
        } else {
            // 保存base64
            if (saveBase64Picture(pictureBase64)) {
                callbackMsg(webView, "tmSavePictureToAlbumCallback", 200, "成功！");
            } else {
                callbackMsg(webView, "tmSavePictureToAlbumCallback", 300, "图片链接或内容不正确");
            }
        }
    }

    // 以 tmCode / tmMsg 格式回调给 JS
    private void callbackMsg(WebView webView, String callback, int code, String msg) {
        // Shared helper for answers in the tmCode/tmMsg form. callback is the name of the page
        // function to call.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tmCode", code);
        jsonObject.addProperty("tmMsg", msg);
        webView.loadUrl("javascript:" + callback + "('" + GsonUtil.gson.toJson(jsonObject) + "')");
    }

    private boolean saveBase64Picture(String pictureBase64) {
        // A data URI prefix is removed by taking the text after the first comma, so
        // "data:image/png;base64,AAAA" becomes "AAAA".
        if (pictureBase64.contains(",")) {
            pictureBase64 = pictureBase64.split(",")[1];
        }
        byte[] decodedString = Base64.decode(pictureBase64, Base64.DEFAULT);
        // Bytes that do not decode to an image give a null bitmap, and the method returns false
        // without trying to save.
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        if (decodedByte != null) {
            return SaveBitmapUtil.saveBitmap(mContext, decodedByte);
        }
        return false;
    }

    private void saveNetPicture(final WebView webView, final String pictureUrl) {
        // Downloads with URL.openStream on a plain thread, then decodes and saves. tmCode follows
        // the saveBitmap result, 200 or 300. The message stays the fixed success text unless an
        // exception replaces it with the exception's own message.
        new Thread() {
            @Override
            public void run() {
                String message;
                boolean type = false;

                try {
                    if (!TextUtils.isEmpty(pictureUrl)) {
                        InputStream in = new URL(pictureUrl).openStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        type = SaveBitmapUtil.saveBitmap(mContext, bitmap);
                        in.close();
                    } else {
                        type = false;
                    }
                    message = "成功！";
                } catch (Exception e) {
                    e.printStackTrace();
                    message = e.getMessage();
                }

                final boolean finalType = type;
                final String finalMessage = message;

                // A one-off Handler on the main Looper receives an empty message, so callbackMsg,
                // and with it WebView.loadUrl, runs on the UI thread.
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        callbackMsg(webView, "tmSavePictureToAlbumCallback", finalType ? 200 : 300, finalMessage);
                    }
                }.sendEmptyMessage(0);
            }
        }.start();
    }

    private void tmReportStatistics(WebView webView, JsonObject data) {
        if (data == null) {
            return;
        }

        // Walks eventList and routes each entry by its platform value. Entries that are not
        // objects, that lack platform, that lack an object event, or that name another platform
        // are skipped quietly. No callback is ever sent to the page.
        if (data.has("eventList") && data.get("eventList").isJsonArray()) {
            JsonArray eventList = data.getAsJsonArray("eventList");
            for (JsonElement element : eventList) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject jsonObject = element.getAsJsonObject();
                if (!jsonObject.has("platform") || !jsonObject.has("event") || !jsonObject.get("event").isJsonObject()) {
                    continue;
                }
                String platform = jsonObject.get("platform").getAsString();
                if ("gtStatistics".equals(platform)) {
                    reportGtStatistics(jsonObject.getAsJsonObject("event"));
                } else if ("dzStatistics".equals(platform)) {
                    reportDzStatistics(jsonObject.getAsJsonObject("event"));
                } else if ("scStatistics".equals(platform)) {
                    reportScStatistics(jsonObject.getAsJsonObject("event"));
                }
            }
        }
    }

    /**
     * gtStatistics entries need eventId, eventType and eventData. They leave as a
     * TMDataStatisticsEvent on the EventBus carrying the event as JSON text.
     */
    private void reportGtStatistics(JsonObject jsonObject) {
        if (jsonObject != null && jsonObject.has("eventId") && jsonObject.has("eventType") && jsonObject.has("eventData")) {
            TMDataStatisticsEvent dataStatisticsEvent = new TMDataStatisticsEvent();
            dataStatisticsEvent.setData(GsonUtil.gson.toJson(jsonObject));
            EventBus.getDefault().post(dataStatisticsEvent);
        }
    }

    /**
     * dzStatistics entries need only eventId and eventData, and the event object goes straight to
     * the analytics singleton.
     */
    private void reportDzStatistics(JsonObject jsonObject) {
        if (jsonObject != null && jsonObject.has("eventId") && jsonObject.has("eventData")) {
            TMDZAnalyticsUtil.getInstance().reportEvent(jsonObject);
        }
    }

    /**
     * scStatistics entries follow the same eventId and eventData rule as dzStatistics, but go to
     * their own singleton.
     */
    private void reportScStatistics(JsonObject jsonObject) {
        if (jsonObject != null && jsonObject.has("eventId") && jsonObject.has("eventData")) {
            TMSCStatisticsUtil.getInstance().reportEvent(jsonObject);
        }
    }
}
