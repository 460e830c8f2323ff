/*
 * Hosts a web page in an AgentWeb view inside a fragment, rewrites the start URL with the saved
 * user's credentials, and exposes a "tmObj" JavaScript bridge to the page. onViewCreated builds
 * the URL, creates the web view with mWebViewClient, adjusts settings, registers the bridge and a
 * login listener; onDetach removes the listener. The client records each starting page in
 * currentPageUrl, and isTrustedPage compares its host with the start URL to decide whether
 * getTMUser returns data and whether a login reloads the page. Page-reported JSInfo is cached per
 * page URL in infoHashMap, filled by informationCallback and pruned on back navigation and login.
 */
package com.pelnelix.ventures.tm_discover.web;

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

import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.devkit.utils.UUIDUtils;
import com.pelnelix.ventures.devkit.web.TmHttpsWebViewClient;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.DeviceIdUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_discover.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.WebUser;
import com.pelnelix.ventures.tools.TMLoginManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import com.pelnelix.ventures.tm_qing_news.web.JSInfo;
import com.pelnelix.ventures.devkit.web.AndroidBug5497Workaround;

public class H5Fragment extends BaseH5Fragment {
    /**
     * Asset file returned for the font request matched in shouldInterceptRequest.
     */
    private static final String APP_FONT_PATH = "Songti.ttc";
    /**
     * Font family declared by the script injected in onPageFinished and applied to the page body.
     */
    private static final String FONT_FAMILY = "fcFont";
    private AgentWeb mAgentWeb;
    private Disposables disposables = new Disposables();
    /**
     * Set in onAttach only when the host activity implements H5Callback, so it stays null
     * otherwise and each use checks it.
     */
    private H5Callback h5Callback;

    /**
     * One-shot flag: onLogin sets it before reloading, and the next doUpdateVisitedHistory
     * consumes it and clears history, so back does not return to the pre-login page.
     */
    private boolean needClearHistory;

    /**
     * Keys are the web view URL at the time the page reported its info; values may be null.
     */
    private HashMap<String, JSInfo> infoHashMap = new HashMap<>();

    /**
     * Start URL after credential rewriting; its host is the reference host for isTrustedPage.
     */
    private String loadUrl;

    /**
     * Volatile because onPageStarted writes it on the UI thread while JavascriptInterface methods
     * read it through isTrustedPage on the bridge thread.
     */
    private volatile String currentPageUrl;

    /**
     * URLs containing "application/tvradio/h5" go to TVH5Fragment; anything else, including a
     * missing load_url, gets this fragment with the bundle unchanged.
     */
    public static BaseH5Fragment newInstance(Bundle args) {
        String load_url = args.getString("load_url");
        if (load_url != null && load_url.contains("application/tvradio/h5")) {
            return TVH5Fragment.newInstance(load_url);
        } else {
            H5Fragment h5Fragment = new H5Fragment();
            h5Fragment.setArguments(args);
            return h5Fragment;
        }
    }

    private boolean isExternal;
    public static final String EXTERNAL = "EXTERNAL";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_discover_fragment_h5, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            loadUrl = arguments.getString("load_url");
            isExternal = arguments.getBoolean(EXTERNAL, false);
        }

        TMUser tmUser = TMSharedPUtil.getTMUser(view.getContext());
        // Expects exactly three &-separated parts. Example: "h?x=1&servicetype=shanhu&k=abc"
        // yields lastParam[1] "abc", the sign is the MD5 of
        // "account_id=<id>;device_id=<uuid>;abc<timestamp>", and the URL keeps only "h?x=1" plus
        // sign, login_key, account_id, device_id and the same timestamp. Other shapes leave the
        // URL unchanged.
        if (loadUrl != null && loadUrl.contains("servicetype=shanhu")) {
            String[] split = loadUrl.split("&");
            if (split.length == 3) {
                String[] lastParam = split[2].split("=");
                if (lastParam.length > 1) {
                    long timestamp = System.currentTimeMillis();
                    String signString = "account_id=" + tmUser.getMember_id() +
                            ";device_id=" + UUIDUtils.getDeviceUUID(view.getContext()) + ";" + lastParam[1] + timestamp;
                    loadUrl = split[0] + "&sign=" + CommonUtils.parseStrToMd5L32(signString) +
                            "&login_key=" + tmUser.getToken() + "&account_id=" + tmUser.getMember_id() + "&device_id=" + UUIDUtils.getDeviceUUID(view.getContext()) +
                            "&_timestamp=" + timestamp;
                    LogUtils.d("info", "===signString===珊瑚====" + split[0]);
                }
            }
        } else if (tmUser != null && tmUser.getMember_id() != 0) {
            loadUrl = appendParameter(tmUser, loadUrl);
        }
        // Seeds the page URL so bridge calls made before the first onPageStarted compare against
        // the start URL.
        currentPageUrl = loadUrl;

        // Builds the WebView inside this fragment's root view, installs mWebViewClient and starts
        // loading loadUrl.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent((ViewGroup) view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件 ，第一个参数和第二个参数应该对应。
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(mWebViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他页面时，弹窗质询用户前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(loadUrl);

        WebSettings mWebSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        String ua = mWebSettings.getUserAgentString();

        // The extra agent string is appended only when the devkit is initialised and supplies a
        // non-empty one; otherwise the WebView default stays.
        if (TmDevkit.isInit() && !TextUtils.isEmpty(TmDevkit.getInstance().getUserAgent())) {
            ua = ua.concat(" agentweb/4.0.2 ").concat(" ").concat(TmDevkit.getInstance().getUserAgent());
            mWebSettings.setUserAgentString(ua);
        }

        mWebSettings.setLoadWithOverviewMode(true);//页面适应全屏
        //是否支持缩放
        mWebSettings.setSupportZoom(true);
        //使用内置缩放控制
        mWebSettings.setBuiltInZoomControls(true);
        //适应内容大小
        mWebSettings.setUseWideViewPort(true);
        //设置webview是否应显示屏幕缩放控制
        mWebSettings.setDisplayZoomControls(false);
        // Pins text zoom at 100 percent so the system font size setting does not scale page text.
        mWebSettings.setTextZoom(100);

        // Page scripts reach AndroidInterface as window.tmObj.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("tmObj", new AndroidInterface(getContext()));
        // Removed again in onDetach.
        TMLoginManager.registerLoginChangeListener(onLoginListener);
        AndroidBug5497Workaround.assistActivity(getActivity());
    }


    private String appendParameter(TMUser tmUser, String loadUrl) {
        if (loadUrl.contains("?")) {
            loadUrl += ("&fc_token=" + tmUser.getToken());
        } else {
            loadUrl += ("?fc_token=" + tmUser.getToken());
        }

        if (tmUser.getMember_id() != 0) {
            loadUrl += ("&user_id=" + tmUser.getMember_id());
        }
        return loadUrl;
    }

    @Override
    public void onReStart() {

    }

    @Override
    public String getLoadUrl() {
        // Strips the credentials appendParameter added, so the returned URL carries no token. For
        // each of user_id and fc_token the "?" form is tried before the "&" form. Example:
        // "h/p?fc_token=t&user_id=7" loses "&user_id=7", then "?fc_token=t", giving "h/p". Null or
        // empty URLs come back unchanged.
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        if (!TextUtils.isEmpty(url)) {
            TMUser tmUser = TMSharedPUtil.getTMUser(getContext());
            String userId = "?user_id=" + tmUser.getMember_id();

            if (url.contains(userId)) {
                url = replaceLast(url, userId, "");
            } else {
                userId = "&user_id=" + tmUser.getMember_id();
                if (url.contains(userId)) {
                    url = replaceLast(url, userId, "");
                }
            }

            String token = "?fc_token=" + tmUser.getToken();
            if (url.contains(token)) {
                url = replaceLast(url, token, "");
            } else {
                token = "&fc_token=" + tmUser.getToken();
                if (url.contains(token)) {
                    url = replaceLast(url, token, "");
                }
            }
        }

        return url;
    }

    /**
     * Case-insensitive host comparison of the start URL and the page being loaded; false when
     * either is empty or the start URL has no host. Gates getTMUser and the post-login reload.
     */
    private boolean isTrustedPage() {
        if (TextUtils.isEmpty(loadUrl) || TextUtils.isEmpty(currentPageUrl)) {
            return false;
        }
        String host = Uri.parse(loadUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(currentPageUrl).getHost());
    }

    /**
     * Only the last occurrence is replaced, since appended parameters sit at the end; text without
     * it is returned as is. Example: ("a&x&x", "&x", "") gives "a&x".
     */
    private static String replaceLast(String text, String oldStr, String newStr) {
        int index = text.lastIndexOf(oldStr);
        return index > -1 ? text.substring(0, index) + newStr + text.substring(index + oldStr.length()) : text;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getActivity() instanceof H5Callback) {
            h5Callback = (H5Callback) getActivity();
        }
    }

    /**
     * wap中调用java方法的接口
     */
    private class AndroidInterface {
        private Context context;

        AndroidInterface(Context context) {
            this.context = context;
        }

        /**
         * Returns JSON of the saved user, including token and device id, only when the current
         * page's host matches the start host; otherwise the page gets an empty string.
         */
        @JavascriptInterface
        public String getTMUser() {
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
                // Implicit action formed from the package name plus ".usercenter.login", so an
                // activity must declare a matching intent filter.
                Intent loginIntent = new Intent(context.getPackageName() + ".usercenter.login");
                context.startActivity(loginIntent);
            }
        }

        @JavascriptInterface
        public void videoDetailCallback(int id) {
            // An id of 0 counts as invalid and shows a toast instead of navigating.
            if (id != 0) {
                if (null != context) {
                    NavigateUtils.navigate2Video(context, id);
                }
            } else {
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void informationCallback(String info) {
            LogUtils.e("TAGTAG", info);
            if (getActivity() == null) {
                return;
            }
            // Bridge calls arrive off the UI thread, and WebView.getUrl and the callback's UI
            // updates must run on it.
            getActivity().runOnUiThread(() -> {
                try {
                    String url = mAgentWeb.getWebCreator().getWebView().getUrl();
                    // Parse failures are caught below; the info is stored under the URL current
                    // when the runnable runs, not when the call arrived.
                    JSInfo jsInfo = new Gson().fromJson(info, JSInfo.class);
                    if (h5Callback != null && jsInfo != null) {
                        h5Callback.updateJsInfo(jsInfo);
                    }
                    putInfo(url, jsInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        }
    }

    /**
     * 监听登录状态变化
     */
    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            // After login the current page's cached info is dropped because the reloaded page
            // reports again; the reload happens only for a matching host.
            TMUser tmUser = TMSharedPUtil.getTMUser(getActivity());
            if (tmUser.getMember_id() > 0) {
                String loadUrl = mAgentWeb.getWebCreator().getWebView().getUrl();
                infoHashMap.remove(loadUrl);

                if (!TextUtils.isEmpty(loadUrl) && isTrustedPage()) {
                    // Set before loading so the history update for this load clears the older
                    // entries.
                    needClearHistory = true;
                    loadUrl = appendParameter(tmUser, loadUrl);
                    mAgentWeb.getUrlLoader().loadUrl(
                            loadUrl
                    );
                }
            }
        }

        @Override
        public void onLogout() {

        }
    };

    private TmHttpsWebViewClient mWebViewClient = new TmHttpsWebViewClient() {
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (needClearHistory) {
                needClearHistory = false;
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Updating at start lets the bridge see the new page's host before it finishes
            // loading.
            currentPageUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 设置自定义字体
            view.loadUrl("javascript:!function(){s=document.createElement('style');s.innerHTML=\"@font-face{font-family:" + FONT_FAMILY + ";src:url('****/fonts/" + "placeholder" + ".ttc');}\";document.getElementsByTagName('head')[0].appendChild(s);document.getElementsByTagName('body')[0].style.fontFamily = " + "\"" + FONT_FAMILY + "\"" + ";}()");

            super.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse webResourceResponse = super.shouldInterceptRequest(view, request);
            String url = request.getUrl().toString();
            // A matching URL is served from the APP_FONT_PATH asset; if the asset cannot be
            // opened, super's response is returned instead.
            if (url != null && url.contains("placeholder.ttc")) {
                InputStream inputStream = null;
                try {
                    inputStream = getActivity().getAssets().open(APP_FONT_PATH);
                    webResourceResponse = new WebResourceResponse("application/x-font-ttf", "UTF8", inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return webResourceResponse;
        }
    };


    @Override
    public void onDetach() {
        // Stops login events from reloading the WebView of a detached fragment.
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        disposables.clear();
        super.onDetach();
    }

    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Restarts JavaScript timers, guarded because the creator or view may be absent.
        if (mAgentWeb.getWebCreator() != null && mAgentWeb.getWebCreator().getWebView() != null) {
            mAgentWeb.getWebCreator().getWebView().resumeTimers();
        }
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
        // The URL is read before going back so its cached info can be dropped; afterwards the
        // callback receives the info of the page now shown, which may be null.
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        boolean success = mAgentWeb.back();
        if (success) {
            infoHashMap.remove(url);

            if (h5Callback != null) {
                String nextUrl = mAgentWeb.getWebCreator().getWebView().getUrl();
                JSInfo info = infoHashMap.get(nextUrl);
                h5Callback.updateJsInfo(info);
            }
        }

        return success;
    }

    @Override
    public void handleShareCallback() {
    }

    /**
     * The first report for a URL is stored as is; later non-null reports are merged into the
     * existing entry through update.
     */
    private void putInfo(String url, JSInfo info) {
        if (!infoHashMap.containsKey(url)) {
            infoHashMap.put(url, info);
        } else {
            if (info != null) {
                infoHashMap.get(url).update(info);
            }
        }
    }

    /**
     * Reprinting is allowed unless the current page reported info with isReprint equal to 0; pages
     * with no info return true.
     */
    public boolean canReprint() {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo info = infoHashMap.get(url);
        if (info == null || info.isReprint != 0) {
            return true;
        } else {
            return false;
        }
    }
}
