/*
 * Shows a web page in an AgentWeb view inside a fragment and links it to the app's login,
 * favourites, sharing and tracking. The start URL from the "load_url" argument gets the stored
 * user's token and id added, and the page talks back through a JavaScript object named "tmObj".
 * Article details that the page reports are stored in infoHashMap under the WebView URL they came
 * from, and then read by the star, share, reprint and back-key methods and passed to the host
 * activity through H5Callback. A login reloads the current page with user parameters when it is on
 * the start page's host. Every public method reads mAgentWeb, so onViewCreated must run before any
 * of them.
 */
package com.ixnevex.matrixnum.ui.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.BaseResult;
import com.ixnevex.matrixnum.bean.WebUser;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.network.NetDataUtil;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.ixnevex.tvlive2.utils.DeviceIdUtils;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.GSEventManager;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.utils.Track;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.utils.UIUtils;
import com.ixnevex.tmkit.dev.track2.TrackUtils;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.devkit.web.AndroidBug5497Workaround;
import com.pelnelix.ventures.devkit.web.TmHttpsWebViewClient;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.xw.dlnaplayer.ui.SearchDialogActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

/**
 * Web fragment that the host activity drives through OnFragmentBack and the public star, share and
 * title methods.
 */
public class MatrixH5Fragment extends Fragment implements OnFragmentBack {
    private AgentWeb mAgentWeb;
    private static final String APP_FONT_PATH = "Songti.ttc";
    private static final String FONT_FAMILY = "fcFont";
    /**
     * Set by handInnerLogin and cleared on the next history update, so the page reloaded after a
     * login becomes the only entry in the back stack.
     */
    private boolean needClearHistory;
    /**
     * Stays null unless the activity implements H5Callback, so every use is guarded.
     */
    private H5Callback h5Callback;
    /**
     * Created for each article the page reports, so the Track.showDetail call and the
     * Track.disDetail call made when the user leaves that page share one id.
     */
    private String mUUID;
    /**
     * Holds the network subscriptions started here, and onDetach disposes them.
     */
    private Disposables disposables = new Disposables();
    /**
     * Article info keyed by the exact WebView URL (query included); a page reached under another
     * URL has no entry.
     */
    private HashMap<String, JSInfo> infoHashMap = new HashMap<>();
    /**
     * Start URL with user parameters added; isTrustedPage compares the current page's host with
     * this URL's host.
     */
    private String loadUrl;
    /**
     * Volatile because onPageStarted writes it on the UI thread while getTMUser reads it on the
     * JavaScript bridge thread.
     */
    private volatile String currentPageUrl;

    /**
     * Callers pass the page to open under the "load_url" key.
     */
    public static MatrixH5Fragment newInstance(Bundle bundle) {
        MatrixH5Fragment fragment = new MatrixH5Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int id = R.layout.layout_matrix_h5;
        return inflater.inflate(id, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // With no arguments or no "load_url", defaultUrl stays null, and appendParameter returns
        // it unchanged.
        Bundle bundle = getArguments();
        String defaultUrl = null;
        if (bundle != null) {
            defaultUrl = bundle.getString("load_url");
        }
        String homeUrl = appendParameter(TMSharedPUtil.getTMUser(view.getContext()), defaultUrl);
        loadUrl = homeUrl;
        currentPageUrl = homeUrl;
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent((ViewGroup) view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(mWebViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他页面时，弹窗质询用户前往其他应用 AlertDialog
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()//创建AgentWeb
                .ready()//设置 WebSettings
                .go(homeUrl);
        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        // The configured agent is added to the WebView's own agent string only when the devkit is
        // initialised and has a non-empty value.
        if (TmDevkit.isInit() && !TextUtils.isEmpty(TmDevkit.getInstance().getUserAgent())) {//获取配置的userAgent
            String ua = webSettings.getUserAgentString();
            String userAgent = ua.concat(" agentweb/4.0.2 ").concat(" ").concat(TmDevkit.getInstance().getUserAgent());
            webSettings.setUserAgentString(userAgent);
        }
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);   //设置WebView是否支持缩放
        //设置是否出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);//使用宽视口
        webSettings.setDisplayZoomControls(false);//隐藏webview缩放按钮
        webSettings.setTextZoom(100);//设置文本的缩放倍数，默认为 100
        // Page scripts reach the AndroidInterface methods as tmObj.methodName(...).
        mAgentWeb.getJsInterfaceHolder().addJavaObject("tmObj", new AndroidInterface(getContext()));
        // The matching unregister call is in onDetach.
        TMLoginManager.registerLoginChangeListener(onLoginListener);
        AndroidBug5497Workaround.assistActivity(getActivity());//解决webview 键盘挡住输入内容问题
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity is read here so that the callback exists before onViewCreated runs.
        if (getActivity() instanceof H5Callback) {
            h5Callback = (H5Callback) getActivity();
        }
    }

    @Override
    public void onDetach() {
        // Stops login events and cancels pending star and share requests, so their callbacks never
        // reach a detached fragment.
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        disposables.clear();
        super.onDetach();
    }

    @Override
    public void onPause() {
        // onPause, onResume and onDestroyView pass the fragment's lifecycle on to the WebView
        // through AgentWeb.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

    @Override
    public boolean onKeyBack() {
        // The URL is read before going back because it is the key of the page being left.
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        // mAgentWeb.back() returns false when the WebView has no history, so the host activity
        // then handles the back key itself.
        boolean wentBack = mAgentWeb.back();
        if (wentBack) {
            // Dropping the entry of the page being left pairs the disDetail event with the
            // showDetail id kept in mUUID.
            JSInfo jsInfo = infoHashMap.remove(url);
            if (jsInfo != null) {
                Track.disDetail(jsInfo.informationId, mUUID);
            }
            if (h5Callback != null) {
                url = mAgentWeb.getWebCreator().getWebView().getUrl();
                // May be null when the previous page never reported article info; the callback
                // then receives null.
                JSInfo info = infoHashMap.get(url);
                h5Callback.updateJsInfo(info);
            }
        }
        return wentBack;
    }


    /**
     * 收藏或取消收藏文章
     */
    public void handleStar() {
        // Favourites toggle for the article on the current page: starId 0 means not yet a
        // favourite, so the add endpoint is used; any other value uses the delete endpoint.
        final String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo info = infoHashMap.get(url);
        // Does nothing until the page has reported an article id through informationCallback.
        if (info == null || info.informationId == 0) {
            return;
        }
        // Returns null when the user is not logged in, and then no request is sent.
        TMUser tmUser = UITools.toLogin(getContext());
        if (tmUser == null) {
            return;
        }
        int userId = tmUser.getMember_id();
        Observable<BaseResult> observable;
        if (info.starId == 0) {
            Star star = getStar();
            String jsonStar = new Gson().toJson(star);
            // Type 1 uses the article endpoints and any other type uses the theme endpoints, for
            // both add and remove.
            if (info.type == 1) {
                observable = Api.getInstance().service.addStar(info.informationId, userId, true, null, jsonStar, 1);
            } else {
                observable = Api.getInstance().service.addThemeStar(info.informationId, userId, "true", null, jsonStar, 1);
            }
        } else {
            if (info.type == 1) {
                observable = Api.getInstance().service.deleteStar(info.informationId, userId);
            } else {
                observable = Api.getInstance().service.deleteThemeinStar(info.informationId, userId);
            }
        }
        // Runs the request on the io scheduler and the result handling on the main thread, because
        // the handlers show toasts and update the host.
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    // Any code other than 200 leaves starId unchanged, so the next tap sends the
                    // same request again.
                    if (baseResult.code != 200) {
                        UITools.toastShowLong(getContext(), "网络错误");
                        return;
                    }
                    // starId is kept as a local 0/1 flag after a successful request, and the host
                    // is given the updated info so it can redraw its star state.
                    if (info.starId > 0) {
                        info.starId = 0;
                        Track.disCollect(info.informationId);
                        UITools.toastShowLong(getContext(), "取消收藏成功");
                        if (h5Callback != null) {
                            h5Callback.updateJsInfo(info);
                        }
                    } else {
                        Track.collect(info.informationId);
                        UITools.toastShowLong(getContext(), "收藏成功");
                        info.starId = 1;
                        if (h5Callback != null) {
                            h5Callback.updateJsInfo(info);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // A toast is shown only when NetDataUtil finds a message in the error; the log
                    // line is written either way.
                    if (!TextUtils.isEmpty(NetDataUtil.getMessage(throwable))) {
                        UITools.toastShowLong(getContext(), NetDataUtil.getMessage(throwable));
                    }
                    LogUtils.e("info", "点赞或取消操作失败");
                });
        disposables.add(disposable);
    }

    private Star getStar() {
        final String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        Star star = new Star();
        if (!TextUtils.isEmpty(url)) {
            TMUser tmUser = TMSharedPUtil.getTMUser(getContext());
            if (tmUser != null) {
                String tempUrl = removeParameter(tmUser, url);
                int userId = tmUser.getMember_id();
                // A path ending in neither /undefined nor /<member id> leaves h5url unset.
                if (tempUrl.endsWith("/undefined")) {
                    star.h5url = replaceLast(tempUrl, "/undefined", "");
                } else if (tempUrl.endsWith("/" + userId)) {
                    star.h5url = replaceLast(tempUrl, "/" + userId, "");
                }
            }
        }
        return star;
    }

    /**
     * 分享成功回调
     */
    public void handleShareCallback() {
        // Counts a completed share against the article on the current page, as forward_num, and
        // logs a share event.
        final String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo jsInfo = infoHashMap.get(url);
        if (jsInfo == null || jsInfo.informationId == 0) {
            LogUtils.e("TAGTAG", "获取js信息失败");
            return;
        }
        Disposable disposable = UIUtils.incNum(getActivity(), jsInfo.informationId, "forward_num", jsInfo.type, 2);
        disposables.add(disposable);
        Track.share(jsInfo.informationId);
    }

    /**
     * Returns true when no article info is known for the page, so sharing is allowed by default;
     * with info present, isReprint 0 blocks it.
     */
    public boolean canReprint() {
        final String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo jsInfo = infoHashMap.get(url);
        return jsInfo == null || jsInfo.isReprint != 0;
    }

    public String getShareLoadUrl() {//分享的链接
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        if (!TextUtils.isEmpty(url)) {
            TMUser tmUser = TMSharedPUtil.getTMUser(getContext());
            if (tmUser != null) {
                url = removeParameter(tmUser, url);
                int userId = tmUser.getMember_id();
                if (!TextUtils.isEmpty(url) && url.endsWith("/" + userId)) {
                    url = replaceLast(url, "/" + userId, "/undefined");
                }
            }
        }
        //如果会话登录 则链接就要是id=undefined
        return url;
    }


    private String handInnerLogin(String url) {
        needClearHistory = true;
        TMUser tmUser = TMSharedPUtil.getTMUser(getContext());
        url = url.replace("/undefined", "/" + tmUser.getMember_id());
        return appendParameter(tmUser, url);
    }

    /**
     * h5页面url拼接参数
     */
    private String appendParameter(TMUser tmUser, String url) {
        // Returns null for a null URL and returns the URL unchanged when no user is stored.
        String result = url;
        if (result == null) {
            return null;
        }
        if (tmUser != null) {
            // A page URL that already holds the literal fc_token=null gets the real token in that
            // place instead of a second fc_token parameter.
            if (result.contains("fc_token=null")) {
                result = result.replace("fc_token=null", "fc_token=" + tmUser.getToken());
            } else {
                if (result.contains("?")) {
                    result += "&fc_token=" + tmUser.getToken();
                } else {
                    result += "?fc_token=" + tmUser.getToken();
                }
            }
            if (tmUser.getMember_id() != 0 && !result.contains("member_id=" + tmUser.getMember_id())) {
                result += "&user_id=" + tmUser.getMember_id();
            }
        }
        return result;
    }

    /**
     * 去除 url 中的用户信息
     */
    private String removeParameter(TMUser tmUser, String result) {
        // Reverses appendParameter by removing the last occurrence of user_id, fc_token and
        // member_id for the stored user, each in its ? or & form. Values that belong to another
        // user are left in place, and with no user the URL comes back unchanged.
        if (tmUser != null) {
            if (result.contains("?user_id=" + tmUser.getMember_id())) {
                result = replaceLast(result, "?user_id=" + tmUser.getMember_id(), "");
            } else if (result.contains("&user_id=" + tmUser.getMember_id())) {
                result = replaceLast(result, "&user_id=" + tmUser.getMember_id(), "");
            }

            if (result.contains("?fc_token=" + tmUser.getToken())) {
                result = replaceLast(result, "?fc_token=" + tmUser.getToken(), "");
            } else if (result.contains("&fc_token=" + tmUser.getToken())) {
                result = replaceLast(result, "&fc_token=" + tmUser.getToken(), "");
            }
            if (result.contains("?member_id=" + tmUser.getMember_id())) {
                result = replaceLast(result, "?member_id=" + tmUser.getMember_id(), "");
            } else if (result.contains("&member_id=" + tmUser.getMember_id())) {
                result = replaceLast(result, "&member_id=" + tmUser.getMember_id(), "");
            }
        }
        return result;
    }

    /**
     * Matches literal text through lastIndexOf, not a regular expression, and changes only the
     * last match. Example: replaceLast("a/5/b/5", "/5", "") returns "a/5/b".
     */
    private static String replaceLast(String text, String regex, String replacement) {
        int index = text.lastIndexOf(regex);
        if (index > -1) {
            return text.substring(0, index) + replacement + text.substring(index + regex.length());
        } else {
            return text;
        }

    }

    /**
     * True only when the current page's host matches, ignoring case, the host of the start URL.
     * Both the user-info bridge and the reload after login depend on this check, and either URL
     * being empty gives false.
     */
    private boolean isTrustedPage() {
        if (TextUtils.isEmpty(loadUrl) || TextUtils.isEmpty(currentPageUrl)) {
            return false;
        }
        String host = Uri.parse(loadUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(currentPageUrl).getHost());
    }

    public String getWebTitle() {
        return mAgentWeb.getWebCreator().getWebView().getTitle();
    }

    /**
     * Clears history after a login reload, records each page start for the host check, and serves
     * an app font to the page.
     */
    private TmHttpsWebViewClient mWebViewClient = new TmHttpsWebViewClient() {
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Clearing happens here, after the reloaded page has been added to history, so the
            // pages seen before login can no longer be reached with the back key.
            if (needClearHistory) {
                needClearHistory = false;
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            currentPageUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Adds a style element declaring an @font-face named by FONT_FAMILY, whose source URL
            // ends in the file name that shouldInterceptRequest watches for, and sets the body to
            // that font.
            String loadJS = "javascript:" +
                    "!function(){" +
                    "s=document.createElement('style');" +
                    "s.innerHTML=\"@font-face{" +
                    "font-family:" + FONT_FAMILY + ";" +
                    "src:url('****/fonts/placeholder.ttc');" +
                    "}" +
                    "\";document.getElementsByTagName('head')[0].appendChild(s);" +
                    "document.getElementsByTagName('body')[0].style.fontFamily = \"" + FONT_FAMILY + "\";" +
                    "}()";
            view.loadUrl(loadJS);
            super.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse resourceResponse = super.shouldInterceptRequest(view, request);
            Uri uri = request.getUrl();
            String url = uri.toString();
            // A request for the font file is answered with the APP_FONT_PATH asset stream; if
            // opening the asset fails, the response from the parent client is returned instead.
            if (url != null && url.contains("placeholder.ttc")) {
                try {
                    resourceResponse = new WebResourceResponse("application/x-font-ttf", "UTF8", getActivity().getAssets().open(APP_FONT_PATH));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return resourceResponse;
        }
    };

    /**
     * The first info stored for a URL is kept and later reports are merged into it with update. A
     * null info is stored only when the URL has no entry yet.
     */
    private void putInfo(String key, JSInfo info) {
        if ((!infoHashMap.containsKey(key))) {
            infoHashMap.put(key, info);
        } else {
            JSInfo existing = infoHashMap.get(key);
            if (info != null) {
                existing.update(info);
            }
        }
    }

    /**
     * Registered in onViewCreated and removed in onDetach.
     */
    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            String url = mAgentWeb.getWebCreator().getWebView().getUrl();
            // Drops the article info cached before login so the reloaded page can report it again.
            infoHashMap.remove(url);
            // Only a page on the start page's host is reloaded with the user's token and id, and
            // handInnerLogin also arranges for the history to be cleared.
            if (!TextUtils.isEmpty(url) && isTrustedPage()) {
                String result = handInnerLogin(url);
                mAgentWeb.getUrlLoader().loadUrl(result);
            }
        }

        @Override
        public void onLogout() {

        }
    };

    /**
     * Methods the page calls as tmObj.*; the WebView runs them on its own bridge thread, not on
     * the UI thread.
     */
    private class AndroidInterface {
        private Context context;

        AndroidInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getTMUser() {
            // Returns the user's profile, token and device id as JSON only to a page on the start
            // page's host; otherwise, or when logged out, it returns an empty string.
            if (context != null && isTrustedPage()) {
                TMUser tmUser = TMSharedPUtil.getTMUser(context);
                if (tmUser != null) {
                    WebUser webUser = new WebUser();
                    webUser.head_pic = tmUser.getHead_pic();
                    webUser.member_code = tmUser.getMember_code();
                    webUser.member_id = tmUser.getMember_id();
                    webUser.member_name = tmUser.getMember_name();
                    webUser.member_nickname = tmUser.getMember_nickname();
                    webUser.member_real_name = tmUser.getMember_real_name();
                    webUser.mobile = tmUser.getMobile();
                    webUser.token = tmUser.getToken();
                    webUser.device_code = DeviceIdUtils.getDeviceId();
                    return new Gson().toJson(webUser);
                }
            }
            return "";
        }

        @JavascriptInterface
        public void goToLogin() {
            if (context != null) {
                // The action string is built from the app's package name, so only an activity that
                // declares that action can handle it.
                Intent intent = new Intent(context.getPackageName() + ".usercenter.login");
                context.startActivity(intent);
            }
        }


        /**
         * 图片详情回调
         */
        @JavascriptInterface
        public void imagesDetailCallback(int id, int type) {
            // An id of 0 is refused with a toast before any navigation happens.
            if (id == 0) {
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (context != null) {
                JumpUtils.navigate2Pic(context, id, type);
            }
        }

        /**
         * 视频详情回调
         */
        @JavascriptInterface
        public void videoDetailCallback(int id) {
            // The same zero-id check as for images, followed by navigation to the video page.
            if (id == 0) {
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (context != null) {
                JumpUtils.navigate2Video(context, id);
            }
        }

        /**
         * js资讯信息回调
         */
        @JavascriptInterface
        public void informationCallback(String json) {
            LogUtils.e("TAGTAG", json);
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Moves to the UI thread because reading the WebView URL, updating the host and
            // writing infoHashMap must happen there.
            activity.runOnUiThread(() -> {
                try {
                    // The URL is read at handling time and used as the key, so the info is tied to
                    // the page shown when the callback runs.
                    String url = mAgentWeb.getWebCreator().getWebView().getUrl();
                    JSInfo info = new Gson().fromJson(json, JSInfo.class);
                    // The footprint, the new mUUID and the showDetail event are recorded only when
                    // a host callback exists, but the info is cached either way.
                    if (h5Callback != null && info != null) {
                        h5Callback.updateJsInfo(info);
                        UIUtils.addNewsFootprint(getStar(), info.type, getContext(), info.informationId, info.title, info.title);
                        mUUID = TrackUtils.createUUID();
                        Track.showDetail(info.informationId, mUUID);
                    }
                    putInfo(url, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * 站外链接回调
         */
        @JavascriptInterface
        public void outlinkCallback(String json) {
            LogUtils.e("TAGTAG", json);
            // Records a footprint for an external link from its information id, app id and URL.
            OutLink outLink = new Gson().fromJson(json, OutLink.class);
            if (outLink != null) {
                UIUtils.addExtUrlFootprint(context, outLink.informationId, outLink.appId, outLink.url);
            }
        }

        /**
         * 直播文章回调
         */
        @JavascriptInterface
        public void livenewsCallback(String json) {
            LogUtils.e("TAGTAG", json);
        }

        /**
         * 进入号主页
         *
         * @param numId 号主id
         */
        @JavascriptInterface
        public void togoMatrix(int numId) {
            if (context != null) {
                Intent intent = new Intent(context, PersonalMatrixActivity.class);
                intent.putExtra("matrix_id", numId);
                context.startActivity(intent);
            }
        }

        /**
         * 站外链接 分享
         *
         * @param title       分享标题
         * @param shareLoadUrl  分享链接
         * @param imgUrl      分享图标，多张以","分隔
         * @param description 分享描述
         */
        @JavascriptInterface
        public void tmShareCallBack(String title, String shareLoadUrl, String imgUrl, String description) {
            // An empty description falls back to the title.
            String shareDesc = TextUtils.isEmpty(description) ? title : description;
            TMLinkShare tmLinkShare = new TMLinkShare();
            tmLinkShare.setDescription(shareDesc);
            tmLinkShare.setTitle(title);
            tmLinkShare.setUrl(shareLoadUrl);
            String shareLogoUrl = null;
            // The thumbnail is the first of the comma-separated image URLs; with none given, the
            // app config's share logo is used when set, and otherwise no thumbnail.
            if (!TextUtils.isEmpty(imgUrl)) {
                String[] strings = imgUrl.split(",");
                if (strings.length >= 1) {
                    shareLogoUrl = strings[0];
                }
            } else {
                AppConfig.Config config = AppConfiger.getInstance().getConfig(getContext());
                if (config != null && !TextUtils.isEmpty(config.shareLogo)) {
                    shareLogoUrl = config.shareLogo;
                }
            }
            tmLinkShare.setThumb(shareLogoUrl);
            TMShareUtil.getInstance(getContext()).shareLink(tmLinkShare, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    LogUtils.d("info", "===分享成功==");
                    // Only a completed share updates the forward count and tracking; errors and
                    // cancels do nothing.
                    handleShareCallback();
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
        }

        @JavascriptInterface
        public void miracast(String json) {
            // Opens the screen-casting search screen with the URL from the JSON, and does nothing
            // when that URL is missing or empty.
            JSInfo jsInfo = new Gson().fromJson(json, JSInfo.class);
            if (jsInfo != null && !TextUtils.isEmpty(jsInfo.url)) {
                Intent intent = new Intent(getContext(), SearchDialogActivity.class);
                intent.putExtra("video_url", jsInfo.url);
                startActivity(intent);
            }

        }

        /**
         * 评论事件
         *
         * @param informationId 资讯id
         * @param title         资讯标题
         * @param shareLoadUrl    资讯url
         */
        @JavascriptInterface
        public void addComment(int informationId, String title, String shareLoadUrl) {
            // Missing arguments fall back to the current page's title and share URL, so a page may
            // call this with its id alone.
            if (TextUtils.isEmpty(title)) {
                title = getWebTitle();
            }
            if (TextUtils.isEmpty(shareLoadUrl)) {
                shareLoadUrl = getShareLoadUrl();
            }
            GSEventManager.getInstance().addCommentEvent(informationId, title, shareLoadUrl);
        }

        /**
         * 点赞事件
         *
         * @param informationId 资讯id
         * @param title         资讯标题
         * @param shareLoadUrl    资讯url
         */
        @JavascriptInterface
        public void starInfo(int informationId, String title, String shareLoadUrl) {
            // Same fallbacks as addComment, but the event is sent as a like.
            if (TextUtils.isEmpty(title)) {
                title = getWebTitle();
            }
            if (TextUtils.isEmpty(shareLoadUrl)) {
                shareLoadUrl = getShareLoadUrl();
            }
            GSEventManager.getInstance().like(informationId, title, shareLoadUrl);
        }
    }


}
