/*
 * Hosts third-party login and sharing for WeChat, QQ and Weibo in one short-lived activity.
 * onCreate reads the "type" extra and hands off to one go* method. Each flow ends by reporting to
 * the static listener and calling finish, or by finishing at once when the client app is missing.
 * The SDK handles are static and built once by initMessage, behind the isInit flag. A WeChat login
 * result arrives through setWxLoginMessage and is picked up in onResume, which then runs two
 * chained HTTP calls. Image-based shares load pictures through Glide into the one shared
 * ImageLoadTarget, whose finish callback is set just before each load.
 */
package com.pelnelix.ventures.share.login;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.share.R;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.bean.TMPictureShare;
import com.pelnelix.ventures.share.bean.TMTextShare;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.widget.toast.TMToast;

import org.jetbrains.annotations.NotNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ShareActivity extends AppCompatActivity implements WbShareCallback {
    /**
     * Log tag also used by the static helpers initWeiBoSdk and bmpToByteArray, so it has to be
     * static.
     */
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Guards initMessage so the SDK handles are built only once per process. It becomes true only
     * after every step of initMessage has run, and setIsInit can clear it so that the next
     * onCreate builds them again.
     */
    private static boolean isInit = false;
    /**
     * WeChat API handle shared by all instances. goWxLogin, goWxApp and the WeChat share methods
     * dereference it, so initMessage must have run before any of them.
     */
    public static IWXAPI api;
    private static Tencent tencent;
    private static IWBAPI wbApi;

    /**
     * These three values are written together by setWxLoginMessage and read once by onResume. The
     * flag is set last, so onResume never sees it without a code and an error code.
     */
    private static boolean isWxLoginFinish = false;
    private static String wxAccessCode = "";
    private static int wxLoginErrorCode = 0;
    /**
     * Dismissing this dialog finishes the activity, through the listener set in initDialog.
     */
    private Dialog dialog;
    /**
     * Used only for the WeChat access-token request. getUserMessage and getWbMessage each build
     * their own client.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * The "type" extra. The share callbacks pass it back to the listener, so the caller can tell
     * which share target answered.
     */
    private int intentType;
    /**
     * One 100x100 Glide target shared by every image-loading share path. Each path replaces its
     * finish callback right before starting its load, so only the most recently set callback runs.
     */
    private ImageLoadTarget target = new ImageLoadTarget(100, 100);
    private final QQLoginListener qqLoginListener = new QQLoginListener();
    private final QQShareListener qqShareListener = new QQShareListener();
    /**
     * Static, so it outlives any one activity instance. Every callback null-checks it before
     * reporting.
     */
    private static LoginUtil.LoginListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0. Unless 0 matches one of the LoginConstant cases below, the
        // default branch finishes at once.
        intentType = getIntent().getIntExtra("type", 0);
        // The dialog is built before dispatch because goWbPicShare may dismiss it on a failed
        // load.
        initDialog();


        // Passes the application context, so the SDK handles and the broadcast receiver made in
        // initMessage are not bound to this activity.
        if (!isInit) {
            initMessage(getApplicationContext());
        }

        // Each branch either finishes right away or leaves the activity open to wait for an SDK
        // callback, onActivityResult or onResume.
        switch (intentType) {
            //微信登录
            case LoginConstant.WX_LOGIN:
                goWxLogin();
                break;
            //QQ登录
            case LoginConstant.QQ_LOGIN:
                goQqLogin();
                break;
            //微博登录
            case LoginConstant.WB_LOGIN:
                goWbLogin();
                break;

            //微信分享
            case LoginConstant.WX_SESSION_SHARE:
                goWxShare();
                break;
            //微信朋友圈分享
            case LoginConstant.WX_TIME_SHARE:
                goWxLineShare();
                break;
            //QQ分享
            case LoginConstant.QQ_SESSION_SHARE:
                goQQShare();
                break;
            //Qq空间分享
            case LoginConstant.QQ_ZONE_SHARE:
                goQZoneShare();
                break;
            //微博分享
            case LoginConstant.WB_SHARE:
                goWbShare();
                break;
            case LoginConstant.WX_APP:
                goWxApp();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 微信小程序
     */
    private void goWxApp() {
        // The "app_type" extra defaults to 0 and goes unchanged into miniprogramType.
        int miniProgramType = getIntent().getIntExtra("app_type", 0);
        String username = getIntent().getStringExtra("username");
        String path = getIntent().getStringExtra("path");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username; // 填小程序原始id
        // The path is set only when it is non-empty; otherwise req.path keeps its default.
        if (!TextUtils.isEmpty(path)) {
            req.path = path; ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }

        req.miniprogramType = miniProgramType;// 可选打开 开发版，体验版和正式版

        // Finishes straight after sending, with no listener callback. This flow does not wait for
        // any result.
        api.sendReq(req); // 拉起小程序
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the switch, so a later resume does not process the same
        // WeChat result a second time.
        if (isWxLoginFinish) {
            isWxLoginFinish = false;
            // User cancel and ERR_COMM are both reported as a cancel. ERR_OK goes on to the token
            // exchange without finishing, because the HTTP callbacks finish later. Any other code
            // is reported as an error with an empty message.
            switch (wxLoginErrorCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                case BaseResp.ErrCode.ERR_COMM:
                    if (listener != null) {
                        listener.onCancel(LoginConstant.WX_LOGIN);
                    }
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    getWxAccessToken(wxAccessCode);
                    break;
                default:
                    if (listener != null) {
                        listener.onError(LoginConstant.WX_LOGIN, "");
                    }
                    finish();
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With intentType WB_LOGIN the result is treated as an authorization result. Otherwise it
        // is a share result, which the SDK delivers to this activity's onComplete, onError and
        // onCancel.
        if (wbApi != null) {
            if (intentType == LoginConstant.WB_LOGIN) {
                wbApi.authorizeCallback(this, requestCode, resultCode, data);
            } else {
                wbApi.doResultIntent(data, this);
            }
        }

        if (tencent != null) {
            // A login result goes to qqLoginListener. A canceled result with no data is also
            // reported as a cancel here, and the activity finishes.
            if (requestCode == com.tencent.connect.common.Constants.REQUEST_LOGIN) {
                Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
                if (resultCode == RESULT_CANCELED && data == null) {
                    if (listener != null) {
                        listener.onCancel(LoginConstant.QQ_LOGIN);
                    }
                    finish();
                }
            } else if (requestCode == com.tencent.connect.common.Constants.REQUEST_QZONE_SHARE || requestCode == com.tencent.connect.common.Constants.REQUEST_QQ_SHARE) {
                Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
            }
        }
    }

    /**
     * Synchronized, so two activities starting together cannot build the handles twice. It creates
     * and registers the WeChat API, registers a refresh receiver, creates the Tencent instance and
     * initialises Weibo. isInit is set last, so if any step throws, the flag stays false and the
     * next onCreate calls this again.
     */
    public synchronized static void initMessage(Context context) {
        api = WXAPIFactory.createWXAPI(context, LoginConstant.WX_APP_ID, false);
        api.registerApp(LoginConstant.WX_APP_ID);

        // Registers the WeChat app id again each time the refresh broadcast arrives.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(LoginConstant.WX_APP_ID);
            }
        }, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));


        tencent = Tencent.createInstance(LoginConstant.QQ_APP_ID, context);
        initWeiBoSdk(context);


        isInit = true;
    }

    /**
     * Any exception during Weibo setup is caught and logged, so initMessage still completes. If
     * createWBAPI throws, wbApi stays null, which onActivityResult checks for.
     */
    private static void initWeiBoSdk(Context mContext) {
        try {
            // Comma-separated permission scope handed to AuthInfo for the Weibo authorization.
            final String scope = "email,"
                    + "direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,"
                    + "statuses_to_me_read,follow_app_official_microblog,"
                    + "invitation_write";


            AuthInfo authInfo = new AuthInfo(mContext, LoginConstant.WB_APP_ID, LoginConstant.WB_APP_URL, scope);
            wbApi = WBAPIFactory.createWBAPI(mContext);
            // Initialisation finishes asynchronously and its outcome is only logged. Later calls
            // on wbApi do not wait for it.
            wbApi.registerApp(mContext, authInfo,
                    new SdkListener() {
                        @Override
                        public void onInitSuccess() {
                            TMLog.i(TAG, "微博SDK初始化成功");
                        }

                        @Override
                        public void onInitFailure(Exception e) {
                            TMLog.i(TAG, "微博SDK初始化失败：" + e.getMessage());
                        }
                    });
        } catch (Exception e) {
            TMLog.i(TAG, "微博SDK初始化失败：" + e.getMessage());
        }
    }

    private void initDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.view_login_loading);
        // Any dismissal, by code or by the user, ends the activity.
        dialog.setOnDismissListener(di -> {
            finish();
        });
    }

    private void goWxLogin() {
        // When WeChat is missing, the activity toasts and finishes without calling the listener.
        // Otherwise it sends the auth request and stays open until onResume receives the result.
        if (!api.isWXAppInstalled()) {
            TMToast.show("您的设备未安装微信客户端");
            finish();
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope is what lets getUserMessage read the profile with the
            // resulting token.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }

    /**
     * Exchanges the authorization code for an access token and openid, then chains into
     * getUserMessage. OkHttp runs both callbacks on a background thread, so the listener is called
     * off the main thread.
     */
    private void getWxAccessToken(String code) {

        // The query string is joined by hand with no URL encoding, so the code is inserted exactly
        // as WeChat returned it.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" +
                LoginConstant.WX_APP_ID + "&secret=" +
                LoginConstant.WX_APP_SECRET + "&code=" +
                code + "&grant_type=authorization_code";
        final Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                if (listener != null) {
                    listener.onError(LoginConstant.WX_LOGIN, e.getMessage());
                }
                finish();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // The body can be read only once. The access_token and openid fields are pulled
                // from the parsed JSON and passed straight on.
                String body = response.body().string();
                JsonObject asJsonObject = GsonUtil.gson.fromJson(body, JsonObject.class);
                String accessToken = asJsonObject.get("access_token").getAsString();
                String openid = asJsonObject.get("openid").getAsString();
                getUserMessage(accessToken, openid);
            }
        });
    }

    /**
     * Fetches the WeChat profile and turns it into the common user map. QQ uses type 1 and Weibo
     * type 3 with the same uid, member_name, head_pic and sex keys; only this map adds openid.
     */
    private void getUserMessage(String accessToken, String openId) {

        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                if (listener != null) {
                    listener.onError(LoginConstant.WX_LOGIN, e.getMessage());
                }
                finish();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                String body = response.body().string();
                JsonObject asJsonObject = GsonUtil.gson.fromJson(body, JsonObject.class);

                HashMap<String, Object> userInfo = new HashMap<>();
                userInfo.put("type", 2);
                // Here the uid comes from unionid, not openid. The openid is stored separately
                // below.
                userInfo.put("uid", asJsonObject.get("unionid").getAsString());
                userInfo.put("member_name", asJsonObject.get("nickname").getAsString());
                userInfo.put("head_pic", asJsonObject.get("headimgurl").getAsString());
                // Sex is copied as the integer the API returns, whereas the QQ and Weibo paths map
                // a gender string to 1 or 2.
                userInfo.put("sex", asJsonObject.get("sex").getAsInt());
                userInfo.put("openid", asJsonObject.get("openid").getAsString());

                if (listener != null) {
                    listener.onComplete(LoginConstant.WX_LOGIN, userInfo);
                }
                finish();
            }
        });
    }


    /**
     * Receives the loaded bitmap, or null when the load failed or gave something other than a
     * BitmapDrawable.
     */
    public interface ImageLoadFinish {
        void onLoadFinish(Bitmap bm);
    }

    /**
     * Center-crops the bitmap to a square, encodes it as PNG, and halves the edge until the bytes
     * drop under 32000. For example, a 300x200 bitmap is cropped from startX = (300-200)/2 = 50 to
     * 200x200. If that PNG is 32000 bytes or more, it is decoded and rescaled to a 100x100 edge,
     * and so on. A null bitmap returns null.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        if (bmp == null) {
            return null;
        }
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        // Only the longer side is trimmed, equally from both ends. An already square bitmap passes
        // through untouched.
        if (bmpWidth > bmpHeight) {
            int cubeEdge = bmpHeight;
            int startX = (bmpWidth - cubeEdge) / 2;
            bmp = Bitmap.createBitmap(bmp, startX, 0, cubeEdge, cubeEdge);
        } else if (bmpWidth < bmpHeight) {
            int cubeEdge = bmpWidth;
            int startY = (bmpHeight - cubeEdge) / 2;
            bmp = Bitmap.createBitmap(bmp, 0, startY, cubeEdge, cubeEdge);
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 95, output);
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The loop stops early when the bytes cannot be decoded or the edge would fall below 1
        // pixel, so it cannot run forever; the last result is returned even if it is still over
        // 32000 bytes.
        while (result.length >= 32000) {
            Bitmap decodeByteArray = bytes2Bitmap(result);
            if (decodeByteArray == null || decodeByteArray.getWidth() < 2) {
                break;
            }
            // 缩小一半后重新压缩，直到缩略图小于 32000 字节
            int edge = decodeByteArray.getWidth() / 2;
            // The recursive call crops again (a no-op, since the bitmap is square) and may run its
            // own halving loop. When it returns, the outer loop checks the size once more.
            result = bmpToByteArray(Bitmap.createScaledBitmap(decodeByteArray, edge, edge, true), needRecycle);
        }
        Log.i(TAG, "thump size: " + result.length);
        return result;
    }

    /**
     * An empty array returns null without decoding. BitmapFactory itself returns null for bytes it
     * cannot decode.
     */
    public static Bitmap bytes2Bitmap(byte[] b) {
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        }
        return null;
    }

    /**
     * Picks the byte-count method by SDK level: allocation size from KitKat, byte count from
     * Honeycomb MR1, otherwise rowBytes times height. For example, a 100x100 ARGB_8888 bitmap
     * gives 400 * 100 = 40000.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static int getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }


    /**
     * Glide target at a fixed size that forwards the result to whichever ImageLoadFinish was set
     * last. Every outcome, including failure, calls the callback, so the waiting share flow always
     * continues.
     */
    public class ImageLoadTarget extends SimpleTarget {
        private ImageLoadFinish imageLoadFinish;

        public ImageLoadTarget(int width, int height) {
            super(width, height);
        }

        public void setImageLoadFinish(ImageLoadFinish imageLoadFinish) {
            this.imageLoadFinish = imageLoadFinish;
        }

        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
            // Any drawable other than a BitmapDrawable is reported as null, the same as a failure.
            if (resource instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                if (imageLoadFinish != null) {
                    imageLoadFinish.onLoadFinish(bitmap);
                }
            } else {
                if (imageLoadFinish != null) {
                    imageLoadFinish.onLoadFinish(null);
                }
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            if (imageLoadFinish != null) {
                imageLoadFinish.onLoadFinish(null);
            }
        }

    }

    /**
     * QQ login goes ahead if any one of the three checks finds QQ; the toast appears only when all
     * three fail. The "all" scope is requested, and the result comes back through onActivityResult
     * to qqLoginListener.
     */
    private void goQqLogin() {

        if (!tencent.isQQInstalled(this) && !checkQQ(this) && !isQQClientAvailable(this)) {
            TMToast.show("您的设备未安装QQ客户端");
            finish();
        } else {
            tencent.login(this, "all", qqLoginListener);
        }

    }

    /**
     * Reports QQ as present when some activity can handle the mqqapi share scheme. A null context
     * or package manager gives false.
     */
    public static boolean checkQQ(Context context) {
        if (context == null || context.getPackageManager() == null)
            return false;

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://share"));
        List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(i, 0);
        return !resolves.isEmpty();

    }

    /**
     * Scans installed packages for an exact package-name match. A null list gives false.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The "share_type" extra defaults to 1, and the "share_param" parcelable is cast to the bean
     * that fits the chosen type. A share_type matching no case sends nothing and calls no finish.
     */
    private void goWxShare() {


        if (!api.isWXAppInstalled()) {
            TMToast.show("您的设备未安装微信客户端");
            finish();
            return;
        }
        Intent intent = getIntent();
        int shareType = intent.getIntExtra("share_type", 1);
        switch (shareType) {
            case LoginConstant.SHARE_LINK:
                goWxSessionLinkShare((TMLinkShare) intent.getParcelableExtra("share_param"));
                break;
            case LoginConstant.SHARE_TEXT:
                goWxSessionTextShare((TMTextShare) intent.getParcelableExtra("share_param"));
                break;
            case LoginConstant.SHARE_PIC:
                goWxSessionPicShare((TMPictureShare) intent.getParcelableExtra("share_param"));
                break;
            default:
                break;
        }
    }

    private void goWxSessionLinkShare(TMLinkShare tmLinkShare) {
        Log.i("sharemm", "goWxSessionLinkShare: 走微信分享");

        // A title over 256 characters is cut to 254 plus "...". For example, a 300-character title
        // becomes 254 + 3 = 257 characters. The description follows the same rule at 512 and 510.
        if (!TextUtils.isEmpty(tmLinkShare.getTitle()) && tmLinkShare.getTitle().length() > 256) {
            tmLinkShare.setTitle(tmLinkShare.getTitle().substring(0, 254) + "...");
        }
        if (!TextUtils.isEmpty(tmLinkShare.getDescription()) && tmLinkShare.getDescription().length() > 512) {
            tmLinkShare.setDescription(tmLinkShare.getDescription().substring(0, 510) + "...");
        }


        // The callback is set before Glide starts, so it is in place whenever the target fires,
        // even synchronously from cache. A null bitmap makes bmpToByteArray return null, which
        // leaves thumbData null.
        target.setImageLoadFinish(new ImageLoadFinish() {
            @Override
            public void onLoadFinish(Bitmap bm) {
                //初始化一个WXWebpageObject对象
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = tmLinkShare.getUrl();
                //用webpage对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = tmLinkShare.getTitle();
                msg.description = tmLinkShare.getDescription();

                msg.thumbData = bmpToByteArray(bm, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction id is the type prefix followed by the current time in
                // milliseconds.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
                finish();
            }
        });

        // getSharePicture(this) supplies the Glide model. The message is sent only from the
        // callback above, once loading ends.
        Glide.with(this)
                .load(tmLinkShare.getSharePicture(this))
                .into(target);

    }

    /**
     * Joins the type and the epoch milliseconds, so ids made in different milliseconds differ.
     */
    private String buildTransaction(final String type) {
        return type + System.currentTimeMillis();
    }

    /**
     * The content serves as both the text object and the description. The transaction id is just
     * the current milliseconds.
     */
    private void goWxSessionTextShare(TMTextShare tmTextShare) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = tmTextShare.getContent();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = tmTextShare.getContent();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
        finish();
    }

    /**
     * On API 30 and above, the content is treated as a local file path and turned into a
     * FileProvider URI. Below that, the raw content string is passed as imagePath. A missing file
     * makes getFileUri return null.
     */
    private void goWxSessionPicShare(TMPictureShare tmPictureShare) {

        String uri = null;
        if (checkAndroidNotBelowR()) {
            uri = getFileUri(this, new File(tmPictureShare.getContent()));
        } else {
            uri = tmPictureShare.getContent();
        }
        WXImageObject imageObject = new WXImageObject();
        imageObject.imagePath = uri;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);

        finish();
    }

    /**
     * Same dispatch as goWxShare, except every path posts to the timeline scene.
     */
    private void goWxLineShare() {


        if (!api.isWXAppInstalled()) {
            TMToast.show("您的设备未安装微信客户端");
            finish();
            return;
        }
        Intent intent = getIntent();
        int shareType = intent.getIntExtra("share_type", 1);
        switch (shareType) {
            case LoginConstant.SHARE_LINK:
                goWxLineLinkShare((TMLinkShare) intent.getParcelableExtra("share_param"));
                break;
            case LoginConstant.SHARE_TEXT:
                goWxLineTextShare((TMTextShare) intent.getParcelableExtra("share_param"));
                break;
            case LoginConstant.SHARE_PIC:
                goWxLinePicShare((TMPictureShare) intent.getParcelableExtra("share_param"));
                break;
            default:
                break;
        }
    }

    private void goWxLineLinkShare(TMLinkShare tmLinkShare) {
        // Same 256 and 512 truncation as the session link share.
        if (!TextUtils.isEmpty(tmLinkShare.getTitle()) && tmLinkShare.getTitle().length() > 256) {
            tmLinkShare.setTitle(tmLinkShare.getTitle().substring(0, 254) + "...");
        }
        if (!TextUtils.isEmpty(tmLinkShare.getDescription()) && tmLinkShare.getDescription().length() > 512) {
            tmLinkShare.setDescription(tmLinkShare.getDescription().substring(0, 510) + "...");
        }



        target.setImageLoadFinish(new ImageLoadFinish() {
            @Override
            public void onLoadFinish(Bitmap bm) {
                //初始化一个WXWebpageObject对象
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = tmLinkShare.getUrl();
                //用webpage对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = tmLinkShare.getTitle();
                msg.description = tmLinkShare.getDescription();

                // Unlike the session variant, thumbData is set only when a bitmap actually loaded.
                if (bm != null) {
                    msg.thumbData = bmpToByteArray(bm, true);
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
                finish();
            }
        });

        Glide.with(this)
                .load(tmLinkShare.getSharePicture(this))
                .into(target);
    }

    private void goWxLineTextShare(TMTextShare tmTextShare) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = tmTextShare.getContent();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = tmTextShare.getContent();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);
        finish();
    }

    /**
     * Same path-to-URI handling as goWxSessionPicShare, posted to the timeline scene.
     */
    private void goWxLinePicShare(TMPictureShare tmPictureShare) {
        String uri = null;
        if (checkAndroidNotBelowR()) {
            uri = getFileUri(this, new File(tmPictureShare.getContent()));
        } else {
            uri = tmPictureShare.getContent();
        }
        WXImageObject imageObject = new WXImageObject();
        imageObject.imagePath = uri;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);

        finish();
    }

    /**
     * 获取文件的uri
     */
    public String getFileUri(Context context, File file) {
        // A null or nonexistent file gives null, so the caller's imagePath becomes null.
        if (file == null || !file.exists()) {
            return null;
        }
        // The authority is the package name plus ".WeChatShare". FileProvider throws if no
        // provider with that authority covers the file's directory.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".WeChatShare", file);
        // The read grant lets the WeChat package open the content URI, which a plain path does not
        // allow on newer releases.
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }

    /**
     * 判断微信客户端支持的接口版本是否足够
     */
    public boolean checkVersionValid() {
        // True when the API level the installed client reports is at least the fixed threshold.
        int wxSdkVersion = api.getWXAppSupportAPI();
        return wxSdkVersion >= 654314752;
    }

    /**
     * 判断系统版本是否不低于 API 30
     */
    public boolean checkAndroidNotBelowR() {
        // R is API 30. The WeChat picture shares use this check to choose between a content URI
        // and a raw path.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Weibo share success, which arrives through doResultIntent in onActivityResult. It is
     * reported with intentType and no data.
     */
    @Override
    public void onComplete() {
        //微博分享成功
        TMToast.show("分享成功");
        if (listener != null) {
            listener.onComplete(intentType, null);
        }
        finish();
    }

    /**
     * Weibo share failure. It passes null as the message rather than the UiError text.
     */
    @Override
    public void onError(com.sina.weibo.sdk.common.UiError uiError) {
        //微博分享失败
        TMToast.show("分享失败");
        if (listener != null) {
            listener.onError(intentType, null);
        }
        finish();
    }

    /**
     * Weibo share cancel. Like success and failure, it toasts, reports and finishes.
     */
    @Override
    public void onCancel() {
        //微博取消分享
        TMToast.show("分享取消");
        if (listener != null) {
            listener.onCancel(intentType);
        }
        finish();
    }

    private void goQQShare() {

        // Only isQQInstalled is checked here, unlike the three checks used for login.
        if (!tencent.isQQInstalled(this)) {
            TMToast.show("您的设备未安装QQ客户端");
            finish();
            return;
        }

        Intent intent = getIntent();
        int shareType = intent.getIntExtra("share_type", 1);
        // Same share_type dispatch as the WeChat paths. A share_type matching no case sends
        // nothing and does not finish.
        switch (shareType) {
            case LoginConstant.SHARE_LINK:
                goQQLinkShare((TMLinkShare) intent.getParcelableExtra("share_param"));
                break;
            case LoginConstant.SHARE_TEXT:
                goQQTextShare((TMTextShare) intent.getParcelableExtra("share_param"));
                break;
            case LoginConstant.SHARE_PIC:
                goQQPictureShare((TMPictureShare) intent.getParcelableExtra("share_param"));
                break;
            default:
                break;
        }

    }

    private void goQQLinkShare(TMLinkShare tmLinkShare) {
        // QQ link limits are 30 characters for the title and 40 for the summary, cut to 28 and 38
        // plus "...". For example, a 35-character title becomes 31 characters.
        if (!TextUtils.isEmpty(tmLinkShare.getTitle()) && tmLinkShare.getTitle().length() > 30) {
            tmLinkShare.setTitle(tmLinkShare.getTitle().substring(0, 28) + "...");
        }
        if (!TextUtils.isEmpty(tmLinkShare.getDescription()) && tmLinkShare.getDescription().length() > 40) {
            tmLinkShare.setDescription(tmLinkShare.getDescription().substring(0, 38) + "...");
        }

        final Bundle params = new Bundle();
        // req_type 1 with title, summary, targetUrl and imageUrl keys. The result returns through
        // onActivityResult to qqShareListener.
        params.putInt("req_type", 1);
        params.putString("title", tmLinkShare.getTitle());
        params.putString("summary", tmLinkShare.getDescription());
        params.putString("targetUrl", tmLinkShare.getUrl());
        params.putString("imageUrl", tmLinkShare.getSharePicture(this));


        tencent.shareToQQ(this, params, qqShareListener);
    }

    /**
     * 实际调用是通过Intent调用mqq去分享的
     */
    public void goQQTextShare(TMTextShare tmTextShare) {
        // Sends plain text straight to a QQ activity through an explicit component, bypassing the
        // Tencent SDK, so no share result ever comes back.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // 要分享的内容
        intent.putExtra(Intent.EXTRA_TEXT, tmTextShare.getContent());
        intent.setType("text/plain");
        try {
            ComponentName comp = new ComponentName("com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity");
            intent.setComponent(comp);
            Intent chooser = Intent.createChooser(intent, "选择分享途径");
            if (chooser == null)
                return;
            startActivity(chooser);
        } catch (Exception e) {
            startActivity(intent);
        }
        // Success is reported as soon as the chooser is launched, whether or not the user
        // completes the share.
        if (listener != null) {
            listener.onComplete(intentType, null);
        }
        finish();
    }

    private void goQQPictureShare(TMPictureShare tmPictureShare) {
        Bundle params = new Bundle();
        // req_type 5 shares a local image. The content is passed as a file path, not a URI.
        params.putInt("req_type", 5);
        // 本地图片路径。
        params.putString("imageLocalUrl", tmPictureShare.getContent());
        tencent.shareToQQ(ShareActivity.this, params, qqShareListener);
    }

    private void goQZoneShare() {
        if (!tencent.isQQInstalled(this)) {
            TMToast.show("您的设备未安装QQ客户端");
            finish();
            return;
        }

        Intent intent = getIntent();
        int shareType = intent.getIntExtra("share_type", 1);
        switch (shareType) {
            case LoginConstant.SHARE_LINK:
                goQZoneLinkShare((TMLinkShare) intent.getParcelableExtra("share_param"));
                break;
            case LoginConstant.SHARE_TEXT:
                goQZoneTextShare((TMTextShare) intent.getParcelableExtra("share_param"));
                break;
            case LoginConstant.SHARE_PIC:
                goQZonePicShare((TMPictureShare) intent.getParcelableExtra("share_param"));
                break;
            default:
                break;
        }
    }

    private void goQZoneLinkShare(TMLinkShare tmLinkShare) {
        // QZone limits are 200 characters for the title and 600 for the summary, cut to 198 and
        // 598 plus "...".
        if (!TextUtils.isEmpty(tmLinkShare.getTitle()) && tmLinkShare.getTitle().length() > 200) {
            tmLinkShare.setTitle(tmLinkShare.getTitle().substring(0, 198) + "...");
        }
        if (!TextUtils.isEmpty(tmLinkShare.getDescription()) && tmLinkShare.getDescription().length() > 600) {
            tmLinkShare.setDescription(tmLinkShare.getDescription().substring(0, 598) + "...");
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 0);
        params.putString("title", tmLinkShare.getTitle());
        params.putString("summary", tmLinkShare.getDescription());
        params.putString("targetUrl", tmLinkShare.getUrl());
        // QZone expects imageUrl as a string list, here holding the single share picture.
        ArrayList<String> imgUrls = new ArrayList<>();
        imgUrls.add(tmLinkShare.getSharePicture(this));
        params.putStringArrayList("imageUrl", imgUrls);

        tencent.shareToQzone(this, params, qqShareListener);
    }

    private void goQZoneTextShare(TMTextShare tmTextShare) {
        Bundle params = new Bundle();
        // publishToQzone with req_type 3 sends only the summary text.
        params.putInt("req_type", 3);
        //分享的文本
        params.putString("summary", tmTextShare.getContent());

        tencent.publishToQzone(this, params, qqShareListener);
    }

    private void goQZonePicShare(TMPictureShare tmPictureShare) {
        Bundle params = new Bundle();
        // The same req_type 3 carries a one-element list holding the picture content.
        params.putInt("req_type", 3);
        //分享的图片
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(tmPictureShare.getContent());
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.publishToQzone(this, params, qqShareListener);
    }

    private void goWbShare() {
        // A zero-delay post runs the dispatch on a later main-loop turn, after onCreate has
        // returned. No installed-client check is made for Weibo.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Intent intent = getIntent();
            int shareType = intent.getIntExtra("share_type", 1);
            switch (shareType) {
                case LoginConstant.SHARE_LINK:
                    goWbLinkShare((TMLinkShare) intent.getParcelableExtra("share_param"));
                    break;
                case LoginConstant.SHARE_TEXT:
                    goWbTextShare((TMTextShare) intent.getParcelableExtra("share_param"));
                    break;
                case LoginConstant.SHARE_PIC:
                    goWbPicShare((TMPictureShare) intent.getParcelableExtra("share_param"));
                    break;
                default:
                    break;
            }
        }, 0);

    }
    private void goWbLinkShare(TMLinkShare tmLinkShare) {
        // Weibo limits are 140 characters for the title and the description, cut to 138 plus
        // "...".
        if (!TextUtils.isEmpty(tmLinkShare.getTitle()) && tmLinkShare.getTitle().length() > 140) {
            tmLinkShare.setTitle(tmLinkShare.getTitle().substring(0, 138) + "...");
        }
        if (!TextUtils.isEmpty(tmLinkShare.getDescription()) && tmLinkShare.getDescription().length() > 140) {
            tmLinkShare.setDescription(tmLinkShare.getDescription().substring(0, 138) + "...");
        }

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        WebpageObject mediaObject = new WebpageObject();
        // Each web-page object gets a fresh random UUID as its identify value.
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = tmLinkShare.getTitle();
        mediaObject.description = tmLinkShare.getDescription();
        mediaObject.actionUrl = tmLinkShare.getUrl();
        mediaObject.defaultText = "分享链接";
        TextObject textObject = new TextObject();
        // The post text is the title, after truncation, wrapped in "#" on both sides.
        textObject.text = "#" + tmLinkShare.getTitle() + "#";
        weiboMessage.textObject = textObject;

        String sharePictureUrl = tmLinkShare.getSharePicture(this);
        // With a picture URL, sending waits for Glide and falls back to the stored logo when the
        // load gives null. Without one, the logo thumbnail is used straight away.
        if (!TextUtils.isEmpty(sharePictureUrl)) {

            target.setImageLoadFinish(new ImageLoadFinish() {
                @Override
                public void onLoadFinish(Bitmap bm) {
                    if (bm == null) {
                        // getMediaObject changes the object it is given, so ignoring its return
                        // value still sets the thumbnail.
                        getMediaObject(mediaObject);
                    } else {
                        mediaObject.thumbData = bmpToByteArray(bm, true);
                    }


                    weiboMessage.mediaObject = mediaObject;
                    wbApi.shareMessage(ShareActivity.this, weiboMessage, false);
                }
            });

            Glide.with(this)
                    .load(sharePictureUrl)
                    .into(target);
        } else {
            weiboMessage.mediaObject = getMediaObject(mediaObject);
            wbApi.shareMessage(this, weiboMessage, false);
        }


    }

    /**
     * Reads the "local_logo" preference as a local file path and decodes it into thumbData. The
     * same object is returned, changed in place.
     */
    private WebpageObject getMediaObject(WebpageObject webpageObject) {
        String key = "local_logo";
        SharedPreferences sharedPreferences = this.getSharedPreferences("local_logo", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString(key, "https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo/logo_redBlue_32fe2c69.png");


        try {
            InputStream inputStream = new FileInputStream(value);
            Bitmap bmp = BitmapFactory.decodeStream(inputStream);
            webpageObject.thumbData = bmpToByteArray(bmp, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return webpageObject;
    }

    /**
     * Sends only a text object. The result arrives through the WbShareCallback methods.
     */
    private void goWbTextShare(TMTextShare tmLinkShare) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = tmLinkShare.getContent();
        weiboMessage.textObject = textObject;

        wbApi.shareMessage(this, weiboMessage, false);
    }

    private void goWbPicShare(TMPictureShare tmPictureShare) {

        target.setImageLoadFinish(new ImageLoadFinish() {
            @Override
            public void onLoadFinish(Bitmap bm) {
                // A failed load dismisses the dialog, which finishes the activity through
                // initDialog's listener without reporting to the listener.
                if (bm == null) {
                    dialog.dismiss();
                } else {
                    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                    ImageObject imageObject = new ImageObject();
                    // The image is sent as bytes, already cropped square and reduced by
                    // bmpToByteArray.
                    imageObject.imageData = bmpToByteArray(bm, true);
                    weiboMessage.imageObject = imageObject;
                    wbApi.shareMessage(ShareActivity.this, weiboMessage, false);
                }

            }
        });

        Glide.with(this)
                .load(tmPictureShare.getContent())
                .into(target);

    }


    /**
     * Runs after qqLoginListener has stored the token and openid on tencent, which getQQToken then
     * supplies to UserInfo. The uid is tencent's openid, and a gender of "男" maps to 1 while
     * anything else maps to 2.
     */
    private void getQQInfo() {
        QQToken qqToken = tencent.getQQToken();
        UserInfo info = new UserInfo(this, qqToken);
        info.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                JsonObject asJsonObject = GsonUtil.gson.fromJson(o.toString(), JsonObject.class);

                HashMap<String, Object> userInfo = new HashMap<>();

                userInfo.put("type", 1);
                userInfo.put("uid", tencent.getOpenId());
                userInfo.put("member_name", asJsonObject.get("nickname").getAsString());
                userInfo.put("head_pic", asJsonObject.get("figureurl_qq").getAsString());
                userInfo.put("sex", "男".equals(asJsonObject.get("gender").getAsString()) ? 1 : 2);

                if (listener != null) {
                    listener.onComplete(LoginConstant.QQ_LOGIN, userInfo);
                }
                finish();
            }

            @Override
            public void onError(com.tencent.tauth.UiError uiError) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onWarning(int i) {

            }
        });
    }

    private void goWbLogin() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The zero-delay post makes authorize run after onCreate returns. Its result returns
            // through onActivityResult to authorizeCallback.
            wbApi.authorize(ShareActivity.this, new SelfWbAuthListener());
        }, 0);
    }

    /**
     * Receives the Weibo authorization result. Success with a valid session continues to
     * getWbMessage on the UI thread, and cancel or error reports and finishes.
     */
    public class SelfWbAuthListener implements WbAuthListener {

        @Override
        public void onComplete(Oauth2AccessToken oauth2AccessToken) {
            runOnUiThread(() -> {
                // An invalid session does nothing further here.
                if (oauth2AccessToken.isSessionValid()) {
                    getWbMessage(oauth2AccessToken.getAccessToken(), oauth2AccessToken.getUid());

                }
            });
        }

        @Override
        public void onError(UiError uiError) {
            if (listener != null) {
                listener.onError(2, uiError.errorMessage);
            }
            finish();

        }

        @Override
        public void onCancel() {
            if (listener != null) {
                listener.onCancel(LoginConstant.WB_LOGIN);
            }
            finish();
        }
    }

    /**
     * Fetches the Weibo profile on an OkHttp background thread and reports it as a type 3 user
     * map. A gender of "m" maps to 1 and anything else to 2.
     */
    private void getWbMessage(String accessToken, String uid) {
        OkHttpClient client = new OkHttpClient();
        String url = "https://api.weibo.com/2/users/show.json?access_token=" + accessToken + "&uid=" + uid;

        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                if (listener != null) {
                    listener.onError(2, e.getMessage());
                }
                finish();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                String body = response.body().string();
                JsonObject asJsonObject = GsonUtil.gson.fromJson(body, JsonObject.class);

                HashMap<String, Object> userInfo = new HashMap<>();
                userInfo.put("type", 3);
                // The uid is read from idstr, the string form of the id, rather than a numeric
                // field.
                userInfo.put("uid", asJsonObject.get("idstr").getAsString());
                userInfo.put("member_name", asJsonObject.get("screen_name").getAsString());
                userInfo.put("head_pic", asJsonObject.get("avatar_hd").getAsString());
                userInfo.put("sex", "m".equals(asJsonObject.get("gender").getAsString()) ? 1 : 2);
                if (listener != null) {
                    listener.onComplete(LoginConstant.WB_LOGIN, userInfo);
                }
                finish();
            }
        });
    }

    /**
     * Parses the QQ login result and stores the token and openid on tencent before getQQInfo runs,
     * since getQQInfo reads them back. A parse failure is only logged.
     */
    private class QQLoginListener extends QQBaseUIListener {

        @Override
        protected void doComplete(Object o) {
            super.doComplete(o);

            try {
                JsonObject asJsonObject = GsonUtil.gson.fromJson(o.toString(), JsonObject.class);
                String accessToken = asJsonObject.get("access_token").getAsString();
                // expires_in is read as a string because setAccessToken takes it in that form.
                String expiresIn = asJsonObject.get("expires_in").getAsString();
                String openId = asJsonObject.get("openid").getAsString();
                tencent.setAccessToken(accessToken, expiresIn);
                tencent.setOpenId(openId);
                getQQInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onError(com.tencent.tauth.UiError uiError) {
            super.onError(uiError);
            if (listener != null) {
                listener.onError(LoginConstant.QQ_LOGIN, uiError.errorMessage);
            }
            finish();
        }

        @Override
        public void onCancel() {
            super.onCancel();
            if (listener != null) {
                listener.onCancel(LoginConstant.QQ_LOGIN);
            }
            finish();
        }
    }

    /**
     * Reports every QQ and QZone share outcome with intentType, after a toast, and then finishes.
     */
    private class QQShareListener extends QQBaseUIListener {
        @Override
        public void onCancel() {
            TMToast.show("分享取消");
            if (listener != null) {
                listener.onCancel(ShareActivity.this.intentType);
            }
            finish();
        }

        @Override
        public void onError(com.tencent.tauth.UiError uiError) {
            TMToast.show("分享失败");
            if (listener != null) {
                listener.onError(ShareActivity.this.intentType, uiError.errorMessage);
            }
            finish();
        }

        @Override
        protected void doComplete(Object o) {
            TMToast.show("分享成功");
            if (listener != null) {
                listener.onComplete(ShareActivity.this.intentType, null);
            }
            finish();
        }
    }


    public static IWXAPI getApi() {
        return api;
    }

    public static boolean isIsInit() {
        return isInit;
    }

    public static void setIsInit(boolean isInit) {
        ShareActivity.isInit = isInit;
    }

    /**
     * Stores the WeChat auth code and error code for the next onResume. The flag is set last,
     * after both values.
     */
    public static void setWxLoginMessage(String wxAccessCode, int wxLoginErrorCode) {
        ShareActivity.wxAccessCode = wxAccessCode;
        ShareActivity.wxLoginErrorCode = wxLoginErrorCode;
        isWxLoginFinish = true;
    }

    /**
     * Replaces any earlier listener. Being static, it stays in place for later activity instances
     * until it is set again.
     */
    public static void setLoginListener(LoginUtil.LoginListener listener) {
        ShareActivity.listener = listener;
    }
}
