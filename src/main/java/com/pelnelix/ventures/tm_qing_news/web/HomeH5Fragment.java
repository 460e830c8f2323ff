/*
 * Hosts a news H5 page in an AgentWeb WebView, rewriting its start URL with the signed-in user's
 * member id, token and area code, and bridging page JavaScript to native screens, sharing,
 * favourites, recording and image saving through the "tmObj" object. The page reports article data
 * through informationCallback, which stores a JSInfo under the WebView's current URL in
 * infoHashMap. handleStar, handleShareCallback, canReprint and onKeyBack later look that entry up
 * by the current URL, so they act only after the page has reported. The WebViewClient reroutes
 * chosen links to other activities, injects and serves a bundled font, and records currentPageUrl
 * for the host check in getTMUser. A login listener reloads the page with the user's id and clears
 * history once the reload is recorded.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.ixnevex.tmkit.dev.track2.TrackUtils;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.devkit.web.TmHttpsWebViewClient;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.DeviceIdUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.FootprintUtils;
import com.pelnelix.ventures.tm_qing_news.common.JsonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.common.ShareH5Utils;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.network.NetDataUtil;
import com.pelnelix.ventures.tm_qing_news.pojo.BaseResult;
import com.pelnelix.ventures.tm_qing_news.pojo.NaviteParams;
import com.pelnelix.ventures.tm_qing_news.pojo.OutLink;
import com.pelnelix.ventures.tm_qing_news.pojo.RecordJson;
import com.pelnelix.ventures.tm_qing_news.pojo.Star;
import com.pelnelix.ventures.tm_qing_news.pojo.WebUser;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.quavovik.permissionlib.OnRequestPermissionListener;
import com.quavovik.permissionlib.TMPermission;
import com.xw.dlnaplayer.ui.SearchDialogActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import com.ixnevex.tvlive2.utils.RecordUtils;
import com.pelnelix.ventures.devkit.web.AndroidBug5497Workaround;

/**
 * Implements the BaseH5Fragment host hooks (back key, favourite, share, reprint, share URL) on top
 * of the per-URL JSInfo map filled by page callbacks.
 */
public class HomeH5Fragment extends BaseH5Fragment {


    /**
     * <pre>
     *     app:
     *      0.载入本地字库
     *     h5:
     *      1.body字体-font-family
     * </pre>
     */
    private static final String APP_FONT_PATH = "Songti.ttc";
    private static final String FONT_FAMILY = "fcFont";

    /**
     * Argument key. When true, onViewCreated only appends token, user id and area code, and skips
     * the "/id" or "/undefined" path segment that inner pages get.
     */
    public static final String EXTERNAL = "EXTERNAL";
    /**
     * Argument key checked before EXTERNAL. When true, the URL goes through handRecommend and
     * EXTERNAL is ignored.
     */
    public static final String IS_RECOMMEND = "is_recommend";

    /**
     * Built in onViewCreated. The lifecycle callbacks, host hooks and JS bridge methods all
     * dereference it, so they assume the view has been created.
     */
    private AgentWeb mAgentWeb;
    /**
     * Set in onAttach only when the host activity implements H5Callback, otherwise it stays null,
     * which is why each use checks it.
     */
    private H5Callback h5Callback;
    /**
     * Collects the RxJava subscriptions from handleStar and handleShareCallback so that onDetach
     * can clear them together.
     */
    private Disposables disposables = new Disposables();
    /**
     * Keyed by the exact string WebView.getUrl returns, so the same article with different query
     * parameters is a separate entry.
     */
    private HashMap<String, JSInfo> infoHashMap = new HashMap<>();
    /**
     * Holds the rewritten start URL. Besides the first load, it supplies the reference host for
     * isTrustedPage and the "/application/fcfind/dzb/" check in the request-based
     * shouldOverrideUrlLoading.
     */
    private String loadUrl = null;
    /**
     * Volatile because doUpdateVisitedHistory writes it on the UI thread while getTMUser reads it
     * from the WebView's JavaScript bridge thread.
     */
    private volatile String currentPageUrl;
    /**
     * One-shot flag. handInnerLogin sets it, and the next doUpdateVisitedHistory clears the
     * WebView history and resets it.
     */
    private boolean needClearHistory;
    private boolean isExternal;

    /**
     * Created fresh on each informationCallback and passed to Track.showDetail. onKeyBack sends
     * the same value to Track.disDetail, so the last shown detail pairs with the next back step.
     */
    private String mUUID;
    /**
     * Indices are significant: index 0 (audio) is requested by fcJsStartRecord, and indices 1 and
     * 2 (storage) by image saving on long press and by fcJsSaveBitMap.
     */
    private String[] permission = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * URL fragments supplied by the page through InterceptList. Any navigation whose URL contains
     * one of them opens in HomeH5InterceptActivity. The list only grows and keeps duplicates.
     */
    private List<String> interList = new ArrayList<>();


    /**
     * Chooses the concrete fragment from "load_url". URLs containing "application/tvradio/h5" go
     * to TVH5Fragment, which receives only the URL and no other bundle extras. Every other case,
     * including a missing URL, gets an H5Fragment carrying the whole bundle.
     */
    public static BaseH5Fragment newInstance(Bundle bundle) {

        BaseH5Fragment baseH5Fragment = null;

        String loadUrl = bundle.getString("load_url");

        if (loadUrl != null) {
            if (loadUrl.contains("application/tvradio/h5")) {
                baseH5Fragment = TVH5Fragment.newInstance(loadUrl);
            } else {
                baseH5Fragment = new H5Fragment();
                baseH5Fragment.setArguments(bundle);
            }
        } else {
            baseH5Fragment = new H5Fragment();
            baseH5Fragment.setArguments(bundle);
        }
        return baseH5Fragment;
    }

    /**
     * Read from IS_RECOMMEND in onViewCreated and used only to choose the URL rewrite.
     */
    private boolean isRecommend;

    /**
     * On login with a positive user id, drops the cached JSInfo for the current URL and reloads
     * that URL through handInnerLogin, so the page reloads with the member id and token. Logout is
     * not handled.
     */
    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            if (ServerConfig.getUserId(getActivity()) > 0) {
                // Read before the map removal, so the entry removed is the one for the guest
                // version of the page, which is about to be replaced.
                String url = mAgentWeb.getWebCreator().getWebView().getUrl();
                infoHashMap.remove(url);
                if (!TextUtils.isEmpty(url)) {
                    String loadUrl = handInnerLogin(url);
                    mAgentWeb.getUrlLoader().loadUrl(loadUrl);
                }
            }
        }

        @Override
        public void onLogout() {
        }
    };
    /**
     * Set when any load reaches 100% and never reset. After the first full load, the dzb redirect
     * in shouldOverrideUrlLoading applies to every later navigation.
     */
    private boolean isLoadFinish = false;
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only an exact 100 counts as finished, and intermediate progress values are ignored.
            if (newProgress == 100) {
                isLoadFinish = true;
            }
        }
    };

    /**
     * Client passed to AgentWeb. It tracks the current URL, clears history after a login reload,
     * diverts links to native activities, and injects and serves the page font.
     */
    private TmHttpsWebViewClient mWebViewClient = new TmHttpsWebViewClient() {
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Recorded on every history update, including in-page changes, so getTMUser's host
            // check compares against where the page actually is rather than the start URL.
            currentPageUrl = url;
            // Clearing happens here rather than at reload time so the history is wiped after the
            // reloaded page is recorded. For example, a guest page ending in "/undefined" followed
            // by login leaves only the "/42" version in history, and back does not return to the
            // guest copy.
            if (needClearHistory) {
                needClearHistory = false;
                view.clearHistory();
            }
        }

        // String-based variant used by older WebView versions. Returning true stops the WebView
        // from loading the URL itself, because the URL is handed to another activity instead.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //修改拦截链接
            if (url.contains("/web/fsad/h5.html")) {
                Intent intent = new Intent(getActivity(), AdvertiseH5Activity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            } else {
                // Plain substring match, so an entry such as "/pay/" captures every URL containing
                // it, wherever it appears. The first matching entry wins.
                if (interList != null && interList.size() > 0) {
                    Iterator<String> iterator = interList.iterator();
                    while (iterator.hasNext()) {
                        String next = iterator.next();
                        if (url.contains(next)) {
                            Intent intent = new Intent(getActivity(), HomeH5InterceptActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                            return true;
                        }
                    }
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        // Runs on every page finish, so each loaded page, including pages reached by links, gets
        // the font rule again.
        @Override
        public void onPageFinished(WebView view, String url) {


            // Adds a style element declaring an @font-face whose source URL contains
            // "placeholder.ttc", then sets the body font to that family. The font request is
            // answered locally by shouldInterceptRequest.
            String js = "javascript:!function(){s=document.createElement('style');s.innerHTML=" +
                    "\"@font-face{font-family:" + FONT_FAMILY + ";src:url('****/fonts/placeholder.ttc');}\";" +
                    "document.getElementsByTagName('head')[0].appendChild(s);document.getElementsByTagName('body')[0].style.fontFamily = \"fcFont\";}()";

            // Loading a "javascript:" URL runs the script in the current document instead of
            // navigating.
            view.loadUrl(js);


            // Called after the script injection, so the base client's finish handling sees the
            // page with the font rule already queued.
            super.onPageFinished(view, url);
        }

        // Request-based variant used by newer WebView versions. Once a load has finished, if the
        // start URL is a digital-newspaper page, every navigation opens in OutChainH5Activity with
        // a fixed title, and interList is not consulted.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request != null && isLoadFinish && loadUrl.contains("/application/fcfind/dzb/")) {
                Intent intent = new Intent(getActivity(), OutChainH5Activity.class);
                intent.putExtra("url", request.getUrl().toString());
                intent.putExtra("title", "数字报");
                startActivity(intent);
                return true;
            } else {
                // Falls through to the interList substring check, the same one the string variant
                // uses. The ad-page redirect is not repeated here.
                if (request != null && request.getUrl() != null) {
                    String url = request.getUrl().toString();
                    //修改拦截链接
                    if (interList != null && interList.size() > 0) {
                        Iterator<String> iterator = interList.iterator();
                        while (iterator.hasNext()) {
                            String next = iterator.next();
                            if (url.contains(next)) {
                                Intent intent = new Intent(getActivity(), HomeH5InterceptActivity.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                                return true;
                            }
                        }
                    }
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse response = super.shouldInterceptRequest(view, request);

            String url = request.getUrl().toString();

            if (url != null) {
                // Matches the placeholder font URL named in the injected @font-face rule, wherever
                // the request comes from.
                if (url.contains("placeholder.ttc")) {
                    try {
                        InputStream localCopy = getActivity().getAssets().open(APP_FONT_PATH);
                        // The asset stream is handed to the WebView, which reads it as the font
                        // body. If opening the asset fails, the base client's response from above
                        // is returned unchanged.
                        response = new WebResourceResponse("application/x-font-ttf", "UTF8", localCopy);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return response;
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_fragment_home_h5, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        NewsUtils.initModule(getContext());
        Bundle bundle = getArguments();

        if (bundle != null) {
            loadUrl = bundle.getString("load_url");
            isExternal = bundle.getBoolean(EXTERNAL, false);
            isRecommend = bundle.getBoolean(IS_RECOMMEND,false);
        }
        TMUser tmUser = TMSharedPUtil.getTMUser(getContext());

        // Example for an inner page with member 42, token t and area code A: "…/ArticleDetail/5"
        // becomes "…/ArticleDetail/5/42", then appendParameter adds "?fc_token=t", "&user_id=42"
        // and "&area_code=A".
        if(isRecommend){
            loadUrl = handRecommend(loadUrl, tmUser);
        }else{
            if (!isExternal) {
                loadUrl = handInner(loadUrl, tmUser);
            } else {
                //附加token
                loadUrl = appendParameter(tmUser, loadUrl);
            }
        }

        ViewGroup container = view.findViewById(R.id.container);
        mAgentWeb = AgentWeb.with(HomeH5Fragment.this)//传入Activity or Fragment
                .setAgentWebParent(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
                .closeIndicator()
                .setWebViewClient(mWebViewClient)//自定义与WebView关联的WebViewClient
                .setWebChromeClient(webChromeClient)//设置WebChromeClient
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)//设置 响应 js 的一些权限
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)  //打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()
                .ready()
                .go(loadUrl);
        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();

        // Extends the existing user agent only when TmDevkit is initialised and supplies a
        // non-empty agent string, so pages can recognise the app; otherwise the WebView default is
        // kept.
        if (TmDevkit.isInit() && !TextUtils.isEmpty(TmDevkit.getInstance().getUserAgent())) {
            String us = webSettings.getUserAgentString();
            webSettings.setUserAgentString(us.concat(" agentweb/4.0.2 ").concat(" ").concat(TmDevkit.getInstance().getUserAgent()));
        }

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        // Fixes text scaling at 100% so the system font size setting does not rescale page text.
        webSettings.setTextZoom(100);
        // Page scripts reach AndroidInterface as window.tmObj; only methods annotated with
        // @JavascriptInterface are callable.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("tmObj", new AndroidInterface(getContext()));
        //注册监听登录事件
        TMLoginManager.registerLoginChangeListener(onLoginListener);
        AndroidBug5497Workaround.assistActivity(getActivity());


        //长按保存图片到本地
        WebView mWebView = mAgentWeb.getWebCreator().getWebView();
        mWebView.setLongClickable(true);
        // Long press on an image, image link or phone number asks for both storage permissions,
        // then shows the save popup for the hit's extra value. Returning true consumes the press,
        // while other hit types return false and keep the WebView's default handling.
        mWebView.setOnLongClickListener(v -> {
            WebView.HitTestResult result = mWebView.getHitTestResult();//长按之后获取屏幕点击的相关链接
            switch (result.getType()) {//根据HitTestResult的数据类型进行相应的弹框
                case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                case WebView.HitTestResult.PHONE_TYPE:
                case WebView.HitTestResult.IMAGE_TYPE://图片类型
                    TMPermission.getInstance().request(HomeH5Fragment.this, new OnRequestPermissionListener() {
                        @Override
                        public void onGranted(List<String> permissions) {
                            // Continues only when the granted list has two entries, matching the
                            // two storage permissions requested below.
                            if (permissions.size() == 2) {
                                String imgUrl = result.getExtra();
                                PopupWindowUtils.getInstance().show(view, imgUrl, handler);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            Toast.makeText(getContext(), "请开启必要的权限", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRequested(List<String> requested) {

                        }
                    }, false, permission[1], permission[2]);
                    break;
                default:
                    return false;
            }
            return true;
        });
    }

    /**
     * Returns null for a null URL. With a user, it swaps an existing "fc_token=null" for the real
     * token, or appends fc_token with "?" or "&" depending on whether a query already exists. It
     * then appends "&user_id=" for a non-zero id. Example: "…?a=1" gives
     * "…?a=1&fc_token=t&user_id=42". The area code is added for any ArticleDetail URL that lacks
     * one, even without a user.
     */
    private String appendParameter(TMUser tmUser, String loadUrl) {
        if (loadUrl == null) {
            return null;
        }
        if (tmUser != null) {
            //附加token
            if (loadUrl.contains("fc_token=null")) {
                loadUrl = loadUrl.replace("fc_token=null", "fc_token=" + tmUser.getToken());
            } else {
                if (loadUrl.contains("?")) {
                    loadUrl += ("&fc_token=" + tmUser.getToken());
                } else {
                    loadUrl += ("?fc_token=" + tmUser.getToken());
                }
            }
            //附加用户id
            if (tmUser.getMember_id() != 0) {
                loadUrl += "&user_id=" + tmUser.getMember_id();
            }
        }
        //增加区县地址
        if (!TextUtils.isEmpty(ServerConfig.areaCode) && loadUrl.contains("ArticleDetail")) {
            if (!loadUrl.contains("area_code")) {
                loadUrl += ("&area_code=" + ServerConfig.areaCode);
            }
        }
        return loadUrl;
    }

    /**
     * Undoes appendParameter by removing the last occurrence of user_id, then area_code, then
     * fc_token, each with whichever of "?" or "&" precedes it. Trace:
     * "…/5/42?fc_token=t&user_id=42&area_code=A" becomes "…/5/42?fc_token=t&area_code=A", then
     * "…/5/42?fc_token=t", then "…/5/42". A null user returns the URL unchanged.
     */
    private String removeParameter(TMUser tmUser, String url) {
        if (tmUser != null) {
            if (url.contains("?user_id=" + tmUser.getMember_id())) {
                url = replaceLast(url, "?user_id=" + tmUser.getMember_id(), "");
            } else if (url.contains("&user_id=" + tmUser.getMember_id())) {
                url = replaceLast(url, "&user_id=" + tmUser.getMember_id(), "");
            }
            //去除区县地址
            if (url.contains("?area_code=" + ServerConfig.areaCode)) {
                url = replaceLast(url, "?area_code=" + ServerConfig.areaCode, "");
            } else if (url.contains("&area_code=" + ServerConfig.areaCode)) {
                url = replaceLast(url, "&area_code=" + ServerConfig.areaCode, "");
            }
            //去除token
            if (url.contains("?fc_token=" + tmUser.getToken())) {
                url = replaceLast(url, "?fc_token=" + tmUser.getToken(), "");
            } else if (url.contains("&fc_token=" + tmUser.getToken())) {
                url = replaceLast(url, "&fc_token=" + tmUser.getToken(), "");
            }
        }
        return url;
    }

    /**
     * 在这里处理推荐新闻
     */
    private String handRecommend(String loadUrl, TMUser tmUser) {
        if (tmUser != null) {
            if (tmUser.getMember_id() != 0) {
                if (loadUrl.endsWith("/undefined")) {
                    loadUrl = replaceLast(loadUrl, "/undefined", "/" + tmUser.getMember_id());
                }
                loadUrl = appendParameter(tmUser, loadUrl);
            }
        }
        return loadUrl;
    }

    /**
     * Appends a path segment for the viewer: "/42" for a member, followed by the usual parameters,
     * or "/undefined" for a guest. Guests on ArticleDetail pages also get "?area_code=", with no
     * token or id.
     */
    private String handInner(String loadUrl, TMUser tmUser) {
        if (tmUser != null && tmUser.getMember_id() != 0) {
            loadUrl += "/" + tmUser.getMember_id();
            loadUrl = appendParameter(tmUser, loadUrl);
        } else {
            loadUrl += "/undefined";
            if (!TextUtils.isEmpty(ServerConfig.areaCode) && loadUrl.contains("ArticleDetail")) {
                loadUrl += ("?area_code=" + ServerConfig.areaCode);
            }
        }
        return loadUrl;
    }

    /**
     * Sets needClearHistory before the reload so the following history update wipes the guest
     * entries. Unlike handRecommend, it replaces every "/undefined" in the URL, not only a
     * trailing one.
     */
    private String handInnerLogin(String url) {
        needClearHistory = true;
        TMUser tmUser = TMSharedPUtil.getTMUser(getContext());
        url = url.replace("/undefined", "/" + tmUser.getMember_id());
        url = appendParameter(tmUser, url);
        return url;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof H5Callback) {
            h5Callback = (H5Callback) getActivity();
        }
    }


    @Override
    public void onDetach() {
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
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (isRecordStart) {
            isRecordStart = false;
            RecordUtils.getInstance().stopRecording();
        }
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

    @Override
    public boolean onKeyBack() {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        boolean isBack = mAgentWeb.back();
        if (isBack) {
            JSInfo remove = infoHashMap.remove(url);
            if (remove != null) {
                Track.disDetail(remove.informationId, mUUID);
            }
            if (h5Callback != null) {
                String newUrl = mAgentWeb.getWebCreator().getWebView().getUrl();
                JSInfo jsInfo = infoHashMap.get(newUrl);
                h5Callback.updateJsInfo(jsInfo);
            }
        }
        return isBack;
    }

    @Override
    public void onReStart() {

    }

    /**
     * Exposed to page JavaScript as "tmObj". Its methods run on the WebView bridge thread, not the
     * UI thread, which is why methods touching views or the WebView post their work.
     */
    private class AndroidInterface {
        private Context context;

        AndroidInterface(Context context) {
            this.context = context;
        }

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
                String action = context.getPackageName() + ".usercenter.login";
                Intent intent = new Intent(action);
                context.startActivity(intent);
            }
        }

        /**
         * 与h5交互接口  图集详情页跳转 (图集详情页跳转)
         * @param newsId 新闻id
         */
        @JavascriptInterface
        public void imagesDetailCallback(int newsId, int categoryId) {
            if(newsId == 0){
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if(context != null){
                NavigateUtils.navigate2Pic(context,newsId,categoryId,"");
            }
        }

        /**
         * 与h5交互接口 --视频详情页跳转
         * @param newsId 新闻id
         */
        @JavascriptInterface
        public void videoDetailCallback(int newsId) {
            if(newsId == 0) {
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if(context != null){
                NavigateUtils.navigate2Video(context,newsId);
            }
        }

        /**
         * .正文或专题预览页回调
         */
        @JavascriptInterface
        public void informationCallback(String info) {
            LogUtils.e("TAGTAG", info);
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(() -> {
                try {
                    WebView webView = mAgentWeb.getWebCreator().getWebView();
                    JSInfo jsInfo = JsonUtils.fromJson(info, JSInfo.class);
                    if (h5Callback != null && jsInfo != null) {
                        h5Callback.updateJsInfo(jsInfo);
                        // The title is passed for both the title and the summary arguments.
                        FootprintUtils.addNewsFootprint(getStar(), jsInfo.type, getContext(), jsInfo.informationId, jsInfo.title, jsInfo.title);
                        mUUID = TrackUtils.createUUID();
                        Track.showDetail(jsInfo.informationId, mUUID);
                    }
                    String url = webView.getUrl();
                    // Stored even when parsing returned null, through putInfo's rules, so a later
                    // report for the same URL still lands on this key.
                    putInfo(url, jsInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        }

        /**
         * .外链js回调
         */
        @JavascriptInterface
        public void outlinkCallback(String link) {
            LogUtils.e("TAGTAG", link);
            OutLink outLink = JsonUtils.fromJson(link, OutLink.class);
            if (outLink != null) {
                FootprintUtils.addExtUrlFootprint(context, outLink.informationId, outLink.appId, outLink.url);
            }
        }

        /**
         * ..快直播js回调
         */
        @JavascriptInterface
        public void livenewsCallback(String live) {
            LogUtils.e("TAGTAG", live);

        }

        /**
         * H5去往亲媒体人物矩阵
         */
        @JavascriptInterface
        public void togoMatrix(int personId){
            if(context != null){
                try {
                    Class clazz = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
                    Method method = clazz.getMethod("startPersonMatrix", Context.class, int.class);
                    method.invoke(method,context,personId);
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showToast(context,context.getResources().getString(R.string.tm_qing_news_turn_fail));
                }
            }
        }
        /**
         * H5分享方法
         * @param shareTitle 分享内容的标题
         * @param shareContent 分享内容摘要
         * @param shareUrl 分享的地址url
         * @param shareImage 分享的图片地址url
         */
        @JavascriptInterface
        public void tmShareCallBack(String shareTitle, String shareContent, String shareUrl, String shareImage){
            mAgentWeb.getWebCreator().getWebView().post(() -> {
                ShareH5Utils.share(HomeH5Fragment.this, shareTitle, shareUrl, shareImage, shareContent);
            });
        }

        @JavascriptInterface
        public void miracast(String json) {
            JSInfo jsInfo = JsonUtils.fromJson(json, JSInfo.class);
            if (jsInfo !=null && !TextUtils.isEmpty(jsInfo.url)){
                Intent intent =new Intent(getContext(), SearchDialogActivity.class);
                intent.putExtra("video_url",jsInfo.url);
                startActivity(intent);
            }

        }

        /**
         * 开始录音
         */
        @JavascriptInterface
        public void fcJsStartRecord() {
            TMPermission.getInstance().request(HomeH5Fragment.this, new OnRequestPermissionListener() {
                @Override
                public void onGranted(List<String> permissions) {
                    if (permissions.size() == 1) {
                        if (!isRecordStart) {
                            isRecordStart = true;
                            ToastUtils.showToast(getActivity(), "开始录音");
                            RecordUtils.getInstance().startRecording();
                        } else {
                            ToastUtils.showToast(getActivity(), "正在录音");
                        }
                    }
                }

                @Override
                public void onDenied(List<String> permissions) {
                    TMPermission.getInstance().openPermissionSetting(getActivity());
                    Toast.makeText(getContext(), "请开启必要的权限", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRequested(List<String> requested) {

                }
            }, false, permission[0]);

        }

        @JavascriptInterface
        public String fcJsStopRecord() throws Exception {
            if (isRecordStart) {
                isRecordStart = false;
                ToastUtils.showToast(getActivity(), "停止录音");
                RecordJson recordJson = new RecordJson();
                String recordPath = RecordUtils.getInstance().stopRecording();
                recordJson.path = recordPath;
                recordJson.data = "data:audio/mpeg;base64," + RecordUtils.encodeBase64File(recordPath);
                Gson gson = new Gson();
                return gson.toJson(recordJson);
            } else {
                return null;
            }
        }

        @JavascriptInterface
        public void fcJsDeleteRecord(String path) {
            RecordUtils.getInstance().deldeRecord(path);


        }

        @JavascriptInterface
        public void fcJsSaveBitMap(String filePath) {
            TMPermission.getInstance().request(HomeH5Fragment.this, new OnRequestPermissionListener() {
                @Override
                public void onGranted(List<String> permissions) {
                    if (permissions.size() == 2) {
                        UIUtils.saveBitMape(getActivity(), filePath, isSuccess -> {
                            int success = 0;
                            if (isSuccess) {
                                handler.sendEmptyMessage(SUCCESS_GET_CONTACT);
                                success = 1;
                            }
                            mAgentWeb.getJsAccessEntrace().quickCallJs("saveBitmapCallback", String.valueOf(success));
                        });
                    }
                }

                @Override
                public void onDenied(List<String> permissions) {
                    Toast.makeText(getContext(), "请开启必要的权限", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRequested(List<String> requested) {

                }
            }, false, permission[1], permission[2]);
        }

        @JavascriptInterface
        public void h5h5ToNative(String className, String paramsJson) {
            if (TextUtils.isEmpty(className)) {
                return;
            }
            NaviteParams params = null;
            try {
                if (!TextUtils.isEmpty(paramsJson)) {
                    Gson gson = new Gson();
                    params = gson.fromJson(paramsJson, NaviteParams.class);
                }
                if ("org.jer.app.ui.DiscloseJavaActivity".equals(className)) {
                    Class clazz = Class.forName(className);
                    Intent intent = new Intent(getActivity(), clazz);
                    if (params != null) {
                        intent.putExtra("specID", params.specID);
                        intent.putExtra("disclose_type", "create");
                    }
                    startActivity(intent);
                } else if ("org.jer.app.ui.VideoPlayJavaActivity".equals(className)) {
                    Class clazz = Class.forName(className);
                    Intent intent = new Intent(getActivity(), clazz);
                    if (params != null) {
                        intent.putExtra("news_Id", params.newsId);
                    }
                    startActivity(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 传递列表进来
        @JavascriptInterface
        public void InterceptList(String list) {
            if (!TextUtils.isEmpty(list)) {
                Gson gson = new Gson();
                List<String> stringList = gson.fromJson(list, new TypeToken<List<String>>() {
                }.getType());
                interList.addAll(stringList);
            }
        }

    }

    @Override
    public float getPercent() {
        return 0;
    }

    /**
     * Shared by fcJsStartRecord, fcJsStopRecord and onDestroyView to track whether a recording is
     * running.
     */
    private boolean isRecordStart = false;

    /**
     * Message code the handler uses to show the saved-to-album toast after a successful save.
     */
    private int SUCCESS_GET_CONTACT = 10011;
    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the fragment. It only reacts to SUCCESS_GET_CONTACT.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SUCCESS_GET_CONTACT) {
                ToastUtils.showToast(mAgentWeb.getWebCreator().getWebView().getContext(), "已保存到相册");
            }
        }
    };


    @Override
    public void trackShareStatistics(int platform, String createId, String groupId) {

    }


    @Override
    public void handleStar() {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo jsInfo = infoHashMap.get(url);
        if (jsInfo == null || jsInfo.informationId == 0) {
            return;
        }
        TMUser tmUser = CommonUtils.toLogin(getContext());
        if (tmUser == null) {
            return;
        }
        int userId = tmUser.getMember_id();
        Observable<BaseResult> observable = null;

        if (jsInfo.starId == 0) {
            //收藏
            Star star = getStar();
            if (jsInfo.type == 1) {
                observable = Api.getInstance().service.addStar(jsInfo.informationId, userId, true, null, JsonUtils.toJson(star), 1);
            } else {
                observable = Api.getInstance().service.addThemeStar(jsInfo.informationId, userId, "true", null, JsonUtils.toJson(star), 1);
            }
        } else {
            if (jsInfo.type == 1) {
                observable = Api.getInstance().service.deleteStar(jsInfo.informationId, userId);
            } else {
                observable = Api.getInstance().service.deleteThemeinStar(jsInfo.informationId, userId);
            }
        }

        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where toasts and the callback run.
        observable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Disposable disposable = observable.subscribe(baseResult -> {
            // Any code other than 200 counts as a failure, and starId is left unchanged, so the
            // next tap tries the same action again.
            if (baseResult.code != 200) {
                ToastUtils.showToast(getContext(), "网络错误");
                return;
            }
            // Decides by starId at response time and flips it locally (1 after adding, 0 after
            // removing). Because the JSInfo object in infoHashMap is mutated, canReprint and later
            // toggles see the new state.
            if (jsInfo.starId > 0) {
                jsInfo.starId = 0;
                Track.disCollect(jsInfo.informationId);
                ToastUtils.showToast(getContext(), "取消收藏成功");
                if (h5Callback != null) {
                    h5Callback.updateJsInfo(jsInfo);
                }
            } else {
                Track.collect(jsInfo.informationId);
                ToastUtils.showToast(getContext(), "收藏成功");
                jsInfo.starId = 1;
                if (h5Callback != null) {
                    h5Callback.updateJsInfo(jsInfo);
                }
            }

        }, throwable -> {
            throwable.printStackTrace();
            ToastUtils.showToast(getContext(), NetDataUtil.getMessage(throwable));
            LogUtils.e("info", "点赞或取消操作失败");
        });
        // Registered so onDetach can dispose a request still in flight.
        disposables.add(disposable);
    }

    /**
     * Builds the favourite payload with the page URL reduced to its user-independent form. Example
     * for member 42: "…/5/42?fc_token=t&user_id=42" becomes "…/5/42", then "…/5". h5url stays
     * unset for an empty URL, no user, or a URL ending in neither "/undefined" nor "/42".
     */
    private Star getStar() {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        Star star = new Star();
        if (TextUtils.isEmpty(url)) {
            return star;
        }
        TMUser tmUser = TMSharedPUtil.getTMUser(getContext());
        if (tmUser != null) {
            url = removeParameter(tmUser, url);
            int userId = tmUser.getMember_id();
            if (url.endsWith("/undefined")) {
                star.h5url = replaceLast(url, "/undefined", "");
            } else if (url.endsWith("/" + userId)) {
                star.h5url = replaceLast(url, "/" + userId, "");
            }
        }
        return star;
    }

    @Override
    public void handleShareCallback() {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo jsInfo = infoHashMap.get(url);
        if (jsInfo == null || jsInfo.informationId == 0) {
            LogUtils.e("TAGTAG", "获取js信息失败");
            return;
        }
        Disposable incNum = UIUtils.incNum(getActivity(), jsInfo.informationId, "forward_num", jsInfo.type, 2);
        disposables.add(incNum);
        Track.share(jsInfo.informationId);
    }


    @Override
    public boolean canReprint() {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo jsInfo = infoHashMap.get(url);
        if (jsInfo == null || jsInfo.isReprint != 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getShareLoadUrl() {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        TMUser tmUser = TMSharedPUtil.getTMUser(getContext());
        if (tmUser != null) {
            url = removeParameter(tmUser, url);
            if (!TextUtils.isEmpty(url) && url.endsWith("/" + tmUser.getMember_id())) {
                url = replaceLast(url, "/" + tmUser.getMember_id(), "/undefined");
            }
        }
        return url;
    }

    /**
     * Compares the host of the start URL with the host of the page currently shown, ignoring case.
     * It is false when either URL is empty or the start URL has no host.
     */
    private boolean isTrustedPage() {
        if (TextUtils.isEmpty(loadUrl) || TextUtils.isEmpty(currentPageUrl)) {
            return false;
        }
        String host = Uri.parse(loadUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(currentPageUrl).getHost());
    }

    /**
     * Replaces only the last literal occurrence of the given text; despite the parameter name, no
     * regular expression is involved. Example: ("a/undefined/undefined", "/undefined", "/7")
     * returns "a/undefined/7". Text without a match comes back unchanged.
     */
    private static String replaceLast(String text, String regex, String replacement) {

        int index = text.lastIndexOf(regex);
        if (index > -1) {
            String s1 = text.substring(index + regex.length());
            String s = text.substring(0, index);
            text = s + replacement + s1;

        }
        return text;
    }


    /**
     * The first report for a URL is stored as given. Later non-null reports are merged into the
     * stored object through update, so references already handed to the host reflect the new
     * values. Later null reports are ignored.
     */
    private void putInfo(String url, JSInfo jsInfo) {
        if (!infoHashMap.containsKey(url)) {
            infoHashMap.put(url, jsInfo);
        } else {
            if (jsInfo != null) {
                infoHashMap.get(url).update(jsInfo);
            }
        }
    }


}
