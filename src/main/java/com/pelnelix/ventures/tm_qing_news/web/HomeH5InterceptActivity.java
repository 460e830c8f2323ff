/*
 * Shows a web page in an AgentWeb view under a title bar with back, close and share buttons. It
 * also exposes a JavaScript object named tmObj that lets the page read the logged-in user, open
 * native screens, share, cast video, record audio, save images and report likes and comments. The
 * start URL comes from the intent's "url" extra and is loaded once in onCreate. A page-start hook
 * keeps currentPageUrl current, so user data is returned only while the current page's host
 * matches the start URL's host. File inputs in the page go through the chrome client, which stores
 * the WebView's callback and opens a Matisse picker after storage permissions are granted;
 * onActivityResult then answers and clears that callback.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
import com.ixnevex.tmkit.dev.track2.TrackUtils;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.DeviceIdUtils;
import com.pelnelix.ventures.tm_qing_news.common.FootprintUtils;
import com.pelnelix.ventures.tm_qing_news.common.GSEventManager;
import com.pelnelix.ventures.tm_qing_news.common.JsonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.NewsGlide4Engine;
import com.pelnelix.ventures.tm_qing_news.common.ShareH5Utils;
import com.pelnelix.ventures.tm_qing_news.common.StatisticsManager;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.NaviteParams;
import com.pelnelix.ventures.tm_qing_news.pojo.OutLink;
import com.pelnelix.ventures.tm_qing_news.pojo.RecordJson;
import com.pelnelix.ventures.tm_qing_news.pojo.WebUser;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.quavovik.permissionlib.OnRequestPermissionListener;
import com.quavovik.permissionlib.TMPermission;
import com.xw.dlnaplayer.ui.SearchDialogActivity;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import com.ixnevex.tvlive2.utils.RecordUtils;
import com.pelnelix.ventures.devkit.web.AndroidBug5497Workaround;

public class HomeH5InterceptActivity extends TMActivity {
    /**
     * Created in onCreate; every other method, including the login listener and the bridge calls,
     * assumes it is already set.
     */
    private AgentWeb mAgentWeb;
    private ImageView imageClose;
    private ImageView share;
    /**
     * Article metadata from the most recent informationCallback; while it is null, share() passes
     * a null picture and description.
     */
    private JSInfo callbackJsInfo;
    private String loadUrl;
    /**
     * Written by the page-start callback and read by isTrustedPage from bridge calls, which the
     * WebView runs off the main thread; volatile makes the latest URL visible there.
     */
    private volatile String currentPageUrl;
    /**
     * Index 0 is requested for recording, and indexes 1 and 2 together for image saving,
     * long-press popups and file picking; those grant handlers proceed only when exactly two
     * permissions come back.
     */
    private String[] permission = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Single-Uri callback from the legacy openFileChooser overloads; it is answered at most once
     * and then set to null.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Uri[] callback from onShowFileChooser; each path that answers it also nulls it, because the
     * WebView expects exactly one answer per chooser request.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Passed to Matisse.forResult and matched in onActivityResult and onActivityResultAboveL to
     * recognise the picker's result.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10100;

    //登陆成功后局部刷新
    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {


        @Override
        public void onLogin() {
            // Reloads only when a user id above zero is stored. It reloads the WebView's current
            // URL rather than loadUrl, so the user stays on the page they navigated to.
            if (ServerConfig.getUserId(HomeH5InterceptActivity.this) > 0) {
                String salesUrl = mAgentWeb.getWebCreator().getWebView().getUrl();
                if (!TextUtils.isEmpty(salesUrl)) {
                    mAgentWeb.getUrlLoader().loadUrl(salesUrl);
                }
            }
        }

        @Override
        public void onLogout() {

        }
    };
    /**
     * Set by fcJsStartRecord and cleared by fcJsStopRecord or onDestroy. While it is true, further
     * start calls only show a toast; while it is false, stop calls return null.
     */
    private boolean isRecordStart = false;
    /**
     * A fresh id is generated on each informationCallback and passed to Track.showDetail.
     */
    private String mUUID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_h5_intercept);
        //状态栏
        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
        //顶部"返回"键
        ImageView back = findViewById(R.id.iv_back);
        //顶部"关闭"键
        imageClose = findViewById(R.id.image_close);
        //顶部"分享"键
        share = findViewById(R.id.share);
        LinearLayout linearContair = findViewById(R.id.linear_contair);
        CommonUtils.setImageColor(back);
        CommonUtils.setImageColor(imageClose);
        CommonUtils.setImageColor(share);
        //顶部"返回"键
        back.setOnClickListener(view -> {
            // Steps back through page history first; the screen closes only when back() reports
            // there was nothing to go back to.
            if (!mAgentWeb.back()) {
                finish();
            }
        });
        //顶部"关闭"键
        imageClose.setOnClickListener(view -> finish());
        //顶部"分享"键
        share.setOnClickListener(v -> share());
        FrameLayout commonContentLl = findViewById(R.id.common_content_ll);
        // With no "url" extra this is null, so isTrustedPage returns false and getTMUser always
        // returns an empty string.
        loadUrl = getIntent().getStringExtra("url");
        // Seeded with the start URL so isTrustedPage holds before the first onPageStarted fires.
        currentPageUrl = loadUrl;
        // Builds the web view inside commonContentLl with strict security checks, asks the user
        // before opening links in other apps, intercepts unknown URL schemes, then starts loading
        // loadUrl.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(
                        commonContentLl,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                )
                .closeIndicator()
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // Tracks every navigation start, so host checks use the page actually
                        // being shown rather than the first URL.
                        currentPageUrl = url;
                    }
                })
                .setWebChromeClient(getWebChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()//拦截未知链接地址
                .createAgentWeb()
                .ready()
                .go(loadUrl);
        // Must run after createAgentWeb, since it reads the settings from mAgentWeb.
        getSetting();
        // Page script reaches the bridge as tmObj; only methods annotated @JavascriptInterface are
        // callable.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("tmObj", new HomeH5InterceptActivity.AndroidInterface(this));
        //登陆成功后局部刷新
        TMLoginManager.registerLoginChangeListener(onLoginListener);
        //页面弹起兼容
        AndroidBug5497Workaround.assistActivity(this);
        WebView webView = mAgentWeb.getWebCreator().getWebView();

        webView.setLongClickable(true);
        // For image, image-link and phone-number hits, it asks for both storage permissions and
        // then shows a popup for the hit's extra value on linearContair, passing handler along.
        // Returning true consumes every long press, so the WebView's default long-press behaviour
        // never runs.
        webView.setOnLongClickListener(v -> {
            final WebView.HitTestResult result = webView.getHitTestResult();
            if (result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || result.getType() == WebView.HitTestResult.PHONE_TYPE || result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                // 使用TMPermission
                TMPermission.getInstance().request(HomeH5InterceptActivity.this, new OnRequestPermissionListener() {
                    @Override
                    public void onGranted(List<String> permissions) {
                        // The popup opens only when both storage permissions are reported as
                        // granted.
                        if (permissions.size() == 2) {
                            //获取连接图片地址
                            String imgUrl = result.getExtra();
                            PopupWindowUtils.getInstance().show(linearContair, imgUrl, handler);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        Toast.makeText(HomeH5InterceptActivity.this, "请开启必要的权限", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRequested(List<String> permissions) {

                    }
                }, false, permission[1], permission[2]);
            }
            return true;
        });
    }
    /*分享*/
    private void share() {
        // The picture and description come from the page's last informationCallback when there was
        // one. Title and URL are always read from the WebView at the moment of sharing.
        String shareUrl = null;
        String description = null;
        if (callbackJsInfo != null) {
            shareUrl = callbackJsInfo.share_pic;
            description = callbackJsInfo.description;
        }
        ShareH5Utils.share(HomeH5InterceptActivity.this, getWebTitle(), getShareLoadUrl(), shareUrl, description);
    }
    /*
    设置webview的属性
     */
    private void getSetting() {
        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        // Keeps page text at 100% scale whatever the system font size is.
        webSettings.setTextZoom(100);
        // Together with overview mode below, this lays the page out at its declared viewport width
        // and scales it to fit the screen.
        webSettings.setUseWideViewPort(true);//关键点
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
    }


    @Override
    public void onPause() {
        // Web view lifecycle is forwarded in step with the activity's, so the page is paused while
        // the screen is hidden and resumed with it.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A recording started from the page and never stopped is ended here, before the web view
        // is destroyed.
        if (isRecordStart) {
            isRecordStart = false;
            RecordUtils.getInstance().stopRecording();
        }
        mAgentWeb.getWebLifeCycle().onDestroy();

        // Removing the listener keeps later login events from reloading this destroyed screen's
        // web view.
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        super.onDestroy();
    }

    /**
     * True only when both URLs are non-empty and the current page's host equals the start URL's
     * host, ignoring case. For example, hosts m.site and M.SITE give true; a different host, or a
     * start URL with no host, gives false.
     */
    private boolean isTrustedPage() {
        if (TextUtils.isEmpty(loadUrl) || TextUtils.isEmpty(currentPageUrl)) {
            return false;
        }
        String host = Uri.parse(loadUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(currentPageUrl).getHost());
    }

    /**
     * Bridge object registered as tmObj. Page script calls its methods on a thread other than the
     * main one, which is why informationCallback moves its work onto the UI thread.
     */
    private class AndroidInterface {//JS
        private Context context;

        AndroidInterface(Context context) {
            this.context = context;
        }

        /**
         * 获取用户信息
         */
        @JavascriptInterface
        public String getTMUser() {
            // Returns the stored user's profile, token and device id as JSON, but only while the
            // host check passes; otherwise, or when no user is stored, it returns an empty string.
            if (context != null && isTrustedPage()) {
                TMUser user = TMSharedPUtil.getTMUser(context);
                if (user != null) {
                    WebUser webUser = new WebUser();
                    webUser.head_pic = user.getHead_pic();
                    webUser.member_code = user.getMember_code();
                    webUser.member_id = user.getMember_id();
                    webUser.member_name = user.getMember_name();
                    webUser.member_nickname = user.getMember_nickname();
                    webUser.member_real_name = user.getMember_real_name();
                    webUser.mobile = user.getMobile();
                    webUser.token = user.getToken();
                    webUser.device_code = DeviceIdUtils.getDeviceId();
                    return new Gson().toJson(webUser);
                }
            }
            return "";
        }

        /**
         * 登录入口，调用js
         */
        @JavascriptInterface
        public void goToLogin() {
            if (context != null) {
                // Opens the login screen through an implicit action built from the package name,
                // so it reaches whichever activity declares that action.
                String path = context.getPackageName() + ".usercenter.login";
                Intent intent = new Intent(path);
                context.startActivity(intent);
            }
        }

        /**
         * 跳转到图集
         */
        @JavascriptInterface
        public void imagesDetailCallback(int informationId, int commentNum) {
            // An id of zero counts as invalid: a toast is shown and no navigation happens.
            if (informationId == 0) {
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (context != null) {
                NavigateUtils.navigate2Pic(context, informationId, commentNum, "");
            }
        }

        /**
         * 跳转到视频
         */
        @JavascriptInterface
        public void videoDetailCallback(int informationId) {
            // Same zero-id rule as the picture route; a valid id opens the video detail screen.
            if (informationId == 0) {
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (context != null) {
                NavigateUtils.navigate2Video(context, informationId);
            }
        }

        /**
         * 跳转到资讯h5,js端调用
         */
        @JavascriptInterface
        public void informationCallback(String json) {
            LogUtils.e("TAGTAG", json);
            //由于此方法不在主线程，需要跑到主线程
            runOnUiThread(() -> {
                try {
                    // Each call replaces the previous info; if parsing yields null, share() falls
                    // back to null picture and description.
                    callbackJsInfo = JsonUtils.fromJson(json, JSInfo.class);
                    if (callbackJsInfo != null) {
                        // Records a viewing footprint, then starts detail tracking under a new
                        // UUID, but only for successfully parsed info.
                        FootprintUtils.addNewsFootprint(null, callbackJsInfo.type, HomeH5InterceptActivity.this, callbackJsInfo.informationId, callbackJsInfo.title, callbackJsInfo.title);
                        mUUID = TrackUtils.createUUID();
                        Track.showDetail(callbackJsInfo.informationId, mUUID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * 跳转到第三方H5,js端调用
         */
        @JavascriptInterface
        public void outlinkCallback(String json) {
            LogUtils.e("TAGTAG", json);
            // Runs directly on the bridge thread; a null parse result records nothing.
            OutLink outLink = JsonUtils.fromJson(json, OutLink.class);
            if (outLink != null) {
                FootprintUtils.addExtUrlFootprint(context, outLink.informationId, outLink.appId, outLink.url);
            }
        }

        /**
         * 跳转矩阵号个人页
         *
         * @param matrixId 矩阵号id
         */
        @JavascriptInterface
        public void togoMatrix(int matrixId) {
            if (context != null) {
                try {
                    // Looks up the profile launcher by class name at run time. Any lookup or
                    // invocation failure is caught and shown as the turn-fail toast.
                    Class<?> clazz = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
                    Method method = clazz.getMethod("startPersonMatrix", Context.class, int.class);
                    method.invoke(method, context, matrixId);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(context, context.getResources().getString(R.string.tm_qing_news_turn_fail));
                }
            }
        }
        /**
         * 调用分享
         */
        @JavascriptInterface
        public void tmShareCallBack(String title, String url, String logUrl, String description) {
            // Here the page supplies every share field itself, unlike the title-bar button, which
            // uses the current page's title and URL.
            ShareH5Utils.share(HomeH5InterceptActivity.this, title, url, logUrl, description);
        }
        /**
         * 投屏
         */
        @JavascriptInterface
        public void miracast(String json) {
            // Only JSON with a non-empty url opens the cast device search screen, which receives
            // the url as "video_url".
            JSInfo info = JsonUtils.fromJson(json, JSInfo.class);
            if (info != null && !TextUtils.isEmpty(info.url)) {
                Intent intent = new Intent(HomeH5InterceptActivity.this, SearchDialogActivity.class);
                intent.putExtra("video_url", info.url);
                startActivity(intent);
            }
        }

        /**
         * 开始录音
         */
        @JavascriptInterface
        public void fcJsStartRecord() {
            // Requests only RECORD_AUDIO. On grant it starts recording once and shows a toast; a
            // second call while recording only toasts. On denial it opens the app's permission
            // settings.
            TMPermission.getInstance().request(HomeH5InterceptActivity.this, new OnRequestPermissionListener() {
                @Override
                public void onGranted(List<String> permissions) {
                    if (permissions.size() == 1) {
                        if (!isRecordStart) {
                            isRecordStart = true;
                            ToastUtils.showToast(HomeH5InterceptActivity.this, "开始录音");
                            RecordUtils.getInstance().startRecording();
                        } else {
                            ToastUtils.showToast(HomeH5InterceptActivity.this, "正在录音");
                        }
                    }
                }

                @Override
                public void onDenied(List<String> permissions) {
                    TMPermission.getInstance().openPermissionSetting(HomeH5InterceptActivity.this);
                    Toast.makeText(HomeH5InterceptActivity.this, "请开启必要的权限", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRequested(List<String> permissions) {

                }
            }, false, permission[0]);
        }

        /**
         * 结束录音，返回录音文件路径和base64数据
         */
        @JavascriptInterface
        public String fcJsStopRecord() throws Exception {
            // Returns JSON with the file path and a data URI made by prefixing the file's base64
            // content with an audio/mpeg header. It returns null when nothing is recording, and
            // errors from reading the file propagate out of the call.
            if (isRecordStart) {
                // Cleared before stopping, so a repeated stop call returns null instead of
                // stopping twice.
                isRecordStart = false;
                ToastUtils.showToast(HomeH5InterceptActivity.this, "停止录音");
                RecordJson recordJson = new RecordJson();
                recordJson.path = RecordUtils.getInstance().stopRecording();
                recordJson.data = "data:audio/mpeg;base64," + RecordUtils.encodeBase64File(recordJson.path);
                //js返回
                return new Gson().toJson(recordJson);
            }
            return null;
        }


        /**
         * 删除录音
         */
        @JavascriptInterface
        public void fcJsDeleteRecord(String path) {
            RecordUtils.getInstance().deldeRecord(path);
        }

        /**
         * 保存图片 获取图片连接，下载保存到相册
         */
        @JavascriptInterface
        public void fcJsSaveBitMap(final String imgurl) {
            // After both storage permissions are granted, downloads the image and calls the page's
            // saveBitmapCallback with "1" on success or "0" otherwise. Success also posts a
            // message so handler shows the saved toast; on denial only a toast is shown and the
            // page gets no callback.
            TMPermission.getInstance().request(HomeH5InterceptActivity.this, new OnRequestPermissionListener() {
                @Override
                public void onGranted(List<String> permissions) {
                    if (permissions.size() == 2) {
                        //下载资源
                        UIUtils.saveBitMape(HomeH5InterceptActivity.this,
                                imgurl,
                                success -> {
                                    int isSuccess = 0;
                                    if (success) {
                                        isSuccess = 1;
                                        handler.sendEmptyMessage(SUCCESS_GET_CONTACT);
                                    }
                                    mAgentWeb.getJsAccessEntrace().quickCallJs("saveBitmapCallback", String.valueOf(isSuccess));
                                });

                    }
                }

                @Override
                public void onDenied(List<String> permissions) {
                    Toast.makeText(HomeH5InterceptActivity.this, "请开启必要的权限", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRequested(List<String> permissions) {

                }
            }, false, permission[1], permission[2]);

        }

        /**
         * @param activityName   native进入的页面名称
         * @param activityParams native进入的页面配置参数
         */
        @JavascriptInterface
        public void h5h5ToNative(String activityName, String activityParams) {
            // Only two activity names are recognised; any other name, or an empty one, does
            // nothing. Params JSON is optional: when present, the disclose screen gets specID plus
            // disclose_type "create", and the video screen gets news_Id. Parse errors and missing
            // classes are caught and only printed.
            if (TextUtils.isEmpty(activityName)) {
                return;
            }
            NaviteParams params = null;
            try {
                if (!TextUtils.isEmpty(activityParams)) {
                    params = new Gson().fromJson(activityParams, NaviteParams.class);
                }
                // 爆料页面
                if ("org.jer.app.ui.DiscloseJavaActivity".equals(activityName)) {
                    //爆料列表跳入
                    Class<?> cls = Class.forName(activityName);
                    Intent intent = new Intent(HomeH5InterceptActivity.this, cls);
                    if (params != null) {
                        intent.putExtra("specID", params.specID);
                        intent.putExtra("disclose_type", "create");
                    }
                    startActivity(intent);
                } else if ("org.jer.app.ui.VideoPlayJavaActivity".equals(activityName)) {
                    Class<?> cls = Class.forName(activityName);
                    Intent intent = new Intent(HomeH5InterceptActivity.this, cls);
                    if (params != null) {
                        intent.putExtra("news_Id", params.newsId);
                    }
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * 评论
         *
         * @param informationId 作品id
         * @param title         标题
         * @param shareUrl      分享地址
         */
        @JavascriptInterface
        public void addComment(int informationId, String title, String shareUrl) {
            // Empty title or shareUrl falls back to the current page's title and URL before the
            // comment event and the comment statistic are sent.
            if (TextUtils.isEmpty(title)) {
                title = getWebTitle();
            }
            if (TextUtils.isEmpty(shareUrl)) {
                shareUrl = getShareLoadUrl();
            }
            GSEventManager.getInstance(HomeH5InterceptActivity.this).addCommentEvent(informationId, title, shareUrl);
            //统计
            StatisticsManager.commentAry(ServerConfig.getUserMobile(context), String.valueOf(informationId), title, "", 4);
        }

        /**
         * 喜欢
         *
         * @param informationId 作品id
         * @param title         标题
         * @param shareUrl      分享地址
         */
        @JavascriptInterface
        public void starInfo(int informationId, String title, String shareUrl) {
            // Uses the same fallbacks as addComment, then fires the like event and the thumbs-up
            // statistic.
            if (TextUtils.isEmpty(title)) {
                title = getWebTitle();
            }
            if (TextUtils.isEmpty(shareUrl)) {
                shareUrl = getShareLoadUrl();
            }
            GSEventManager.getInstance(HomeH5InterceptActivity.this).like(informationId, title, shareUrl);
            //点赞统计
            StatisticsManager.thumbsUp(ServerConfig.getUserMobile(context), String.valueOf(informationId), title, 1, 4);
        }
    }

    /**
     * 获取标题
     */
    private String getWebTitle() {
        // Read from the WebView at call time; shared by the share button and the addComment and
        // starInfo fallbacks.
        return mAgentWeb.getWebCreator().getWebView().getTitle();
    }

    public String getShareLoadUrl() {
        return mAgentWeb.getWebCreator().getWebView().getUrl();
    }

    /**
     * Message code sent after a successful image save and matched in handler.
     */
    private int SUCCESS_GET_CONTACT = 10011;
    /**
     * The no-argument Handler binds to the thread that creates it. Activities are constructed on
     * the main thread, so the toast appears there even when the save callback runs on another
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SUCCESS_GET_CONTACT) {
                ToastUtils.showToast(HomeH5InterceptActivity.this, "已保存到相册");
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web view gets each key first (AgentWeb uses back to step through page history); only
        // unconsumed keys reach the default handling.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * html标签指定媒体资源类型
     */
    private String h5ChooseMediaType = "image";

    private void openImageChooserActivity() {
        //判断媒体类型
        Set<MimeType> imageOrVideo;
        if (h5ChooseMediaType.contains("video")) {
            imageOrVideo = MimeType.ofVideo();
        } else {
            imageOrVideo = MimeType.ofImage();
        }
        // 使用TMPermission
        TMPermission.getInstance().request(HomeH5InterceptActivity.this, new OnRequestPermissionListener() {
            @Override
            public void onGranted(List<String> permissions) {
                // Opens a single-selection picker with the camera off and one media type shown;
                // the result returns under FILE_CHOOSER_RESULT_CODE.
                if (permissions.size() == 2) {
                    Matisse.from(HomeH5InterceptActivity.this)
                            .choose(imageOrVideo)//图片类型
                            .countable(false)    //true:选中后显示数字;false:选中后显示对号
                            /*是否开启拍照*/
                            .capture(false)
                            .captureStrategy(new CaptureStrategy(true, getPackageName() + ".ui.NewsFileProvider"))
                            .maxSelectable(1)//最大选择数量
                            .showSingleMediaType(true)//单独选择图片或视频
                            .imageEngine(new NewsGlide4Engine())//加载方式
                            .forResult(FILE_CHOOSER_RESULT_CODE);//请求码
                }
            }

            @Override
            public void onDenied(List<String> permissions) {
                // Both stored WebView callbacks are answered with null and cleared, which releases
                // the page's pending file request.
                TMPermission.getInstance().openPermissionSetting(HomeH5InterceptActivity.this);
                Toast.makeText(HomeH5InterceptActivity.this, "请开启必要的权限", Toast.LENGTH_SHORT).show();
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }

            @Override
            public void onRequested(List<String> permissions) {

            }
        }, permission[1], permission[2]);

    }

    /**
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param intent      An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // When no intent comes back, the Uri[] callback is answered with null whatever the request
        // code was.
        if (intent == null) {
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            return;
        }
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {//文件选择的requestCode
            // With no pending callback there is nothing to answer.
            if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                return;
            }
            // The Uri[] callback takes priority when both are set; otherwise the legacy callback
            // receives the first selected Uri and is then cleared.
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else {
                List<Uri> selectUris = Matisse.obtainResult(intent);
                if (selectUris.size() > 0) {
                    Uri result = selectUris.get(0);
                    // 由url回调onReceiveValue
                    mUploadMessage.onReceiveValue(result);
                }
                mUploadMessage = null;
            }
        }
    }

    /**
     * onShowFileChooser 对应的回调处理
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Guards direct calls so only a picker result with a pending Uri[] callback is handled.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadCallbackAboveL == null) {
            return;
        }

        // Holds one entry. For videos, the path extra is converted to a media Uri, and the whole
        // result becomes null if that fails; for images, the first Matisse result is used.
        Uri[] results = new Uri[1];
        if (h5ChooseMediaType.contains("video")) {
            String videoPath = intent.getStringExtra("extra_result_video_uri");
            Uri videoUri = UIUtils.getMediaUriFromPath(HomeH5InterceptActivity.this, videoPath);
            if (videoUri != null) {
                results[0] = videoUri;
            } else {
                results = null;
            }
        } else {
            List<Uri> selectUris = Matisse.obtainResult(intent);
            if (selectUris.size() > 0) {
                results[0] = selectUris.get(0);
            }
        }
        // Answers the page and clears the callback so the next file request starts clean.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * 视频上传、拍照 WebChromeClient
     */
    private WebChromeClient getWebChromeClient = new WebChromeClient() {

        // The three legacy overloads all store the single-Uri callback and open the picker with
        // the current media type; their accept-type and capture arguments are not used.
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadMessage = valueCallback;
            openImageChooserActivity();
        }

        @Override
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            mUploadMessage = valueCallback;
            openImageChooserActivity();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadMessage = valueCallback;
            openImageChooserActivity();
        }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
                // Stores the Uri[] callback and takes the first accept type, if there is one, as
                // the media type; for example, "video/mp4" leads to the video picker. Returning
                // true tells the WebView that the app will answer the callback.
                mUploadCallbackAboveL = filePathCallback;
                if (fileChooserParams.getAcceptTypes().length > 0) {
                    h5ChooseMediaType = fileChooserParams.getAcceptTypes()[0];
                    openImageChooserActivity();
                } else {
                    openImageChooserActivity();
                }
                return true;
                }
    };
}
