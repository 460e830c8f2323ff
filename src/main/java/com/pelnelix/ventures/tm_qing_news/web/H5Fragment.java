/*
 * Hosts a news web page in a fragment: it builds the page URL from the launch arguments and the
 * signed-in user, loads it through AgentWeb and exposes a JavaScript bridge named tmObj. Pages
 * report article details through the bridge. These details are cached per page URL in infoHashMap
 * and drive starring, sharing, back navigation and menu updates through H5Callback. A login change
 * rewrites and reloads the current page, and read progress is tracked from scroll position and
 * content height. File uploads, recording and image saving go through runtime permission requests,
 * and pending WebView upload callbacks are held until the picker returns or permission is denied.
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
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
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
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import com.ixnevex.tvlive2.utils.RecordUtils;
import com.pelnelix.ventures.devkit.web.AndroidBug5497Workaround;

public class H5Fragment extends BaseH5Fragment {
    private AgentWeb mAgentWeb;
    private H5Callback h5Callback;
    private boolean isExternal;
    private boolean isRecommend;
    private Disposables disposables = new Disposables();
    /**
     * Article info reported by each page, keyed by the exact URL that WebView.getUrl returns.
     * Every lookup uses that same key, so a URL that differs only in its query parameters counts
     * as a different page.
     */
    private HashMap<String, JSInfo> infoHashMap = new HashMap<>();
    /**
     * The load_url argument as passed in, before the user id, token or area code are added. Its
     * host is the reference for isTrustedPage, and it is sent with collection events.
     */
    private String originalLoadUrl;
    /**
     * Written from doUpdateVisitedHistory on the UI thread and read by bridge methods on the
     * WebView's JavaScript thread, hence volatile.
     */
    private volatile String currentPageUrl;
    public static final String EXTERNAL = "EXTERNAL";
    public static final String IS_RECOMMEND = "is_recommend";
    /**
     * Set by handInnerLogin and consumed once in doUpdateVisitedHistory, so the history recorded
     * before a login reload is dropped.
     */
    private boolean needClearHistory;
    private int plateId;
    /**
     * Detail-view tracking id, created when a page reports its info and reused when that page is
     * left with the back key.
     */
    private  String mUUID;

    /**
     * 页面字体换成宋体
     */
    private static final String APP_FONT_PATH = "Songti.ttc";
    private static final String FONT_FAMILY = "fcFont";
    /**
     * Request code passed to the picker and matched in onActivityResult.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10100;
    public static final int SUCCESS_GET_CONTACT = 10011;
    /**
     * Index 0 is requested for recording; indices 1 and 2 are requested together for image saving,
     * long press and file picking.
     */
    private String[] permission = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Reloads the current page as a signed-in page after login, but only when a user id is stored,
     * the fragment is not external, and the current host equals the original URL's host.
     */
    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            if (ServerConfig.getUserId(getActivity()) > 0 && !isExternal && isTrustedPage()) {
                String pressentUrl = mAgentWeb.getWebCreator().getWebView().getUrl();
                // The cached info for the old URL is dropped because the reloaded URL is a new key
                // and the page will report its info again.
                infoHashMap.remove(pressentUrl);
                if (!TextUtils.isEmpty(pressentUrl)) {
                    // handInnerLogin also sets needClearHistory, so the logged-out entry is
                    // removed once the new load is recorded.
                    String url = handInnerLogin(pressentUrl);
                    mAgentWeb.getUrlLoader().loadUrl(url);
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
            currentPageUrl = url;
            // Clearing here rather than before loadUrl means history is cleared after the new page
            // itself has been recorded, leaving it as the only entry.
            if (needClearHistory) {
                needClearHistory = false;
                view.clearHistory();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels the load in this WebView; any other URL returns false and
            // loads normally.
            if (url.contains("/web/fsad/h5.html")) {
                Intent intent = new Intent(getActivity(), AdvertiseH5Activity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Injects a font-face rule whose source URL contains placeholder.ttc and applies that
            // family to the body; shouldInterceptRequest answers the request this triggers.
            view.loadUrl("javascript:" +
                    "!function(){" +
                    "s=document.createElement('style');" +
                    "s.innerHTML=\"@font-face{font-family:" + FONT_FAMILY + ";src:url('****/fonts/placeholder.ttc');}\";" +
                    "document.getElementsByTagName('head')[0].appendChild(s);" +
                    "document.getElementsByTagName('body')[0].style.fontFamily = \"" + FONT_FAMILY + "\";}()");
            super.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse response = super.shouldInterceptRequest(view, request);
            String url = request.getUrl().toString();
            if (url != null) {
                // Any request whose URL contains placeholder.ttc is served the Songti.ttc asset.
                // If the asset cannot be opened, the parent client's response is returned
                // unchanged.
                if (url.contains("placeholder.ttc")) {
                    try {
                        response = new WebResourceResponse("application/x-font-ttf", "UTF8", getActivity().getAssets().open(APP_FONT_PATH));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return response;
        }
    };

    /**
     * Rendered page height in pixels, computed as content height times scale and set by the
     * picture listener.
     */
    private float h5TotalHeight;
    /**
     * Highest read fraction reached so far, from 0 to 1; it only rises while scrolling.
     */
    private float percent = 0;
    private float lastPercent = 0;
    private int screenHeight;
    /**
     * Becomes true on the first scroll after the height is known; until then getPercent judges by
     * page size alone.
     */
    private boolean isScrollByUser = false;

    /**
     * True between a successful start and a stop of recording. It prevents double starts and makes
     * onDestroyView stop an active recording.
     */
    private boolean isRecordStart = false;

    /**
     * Shows the "saved to album" toast on the main thread after fcJsSaveBitMap's save callback
     * reports success.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SUCCESS_GET_CONTACT) {
                ToastUtils.showToast(mAgentWeb.getWebCreator().getWebView().getContext(), "已保存到相册");
            }
        }
    };

    /**
     * Accept type from the last onShowFileChooser call that supplied one. It decides between video
     * and image picking and how the result is read, and it stays set for later choosers.
     */
    private String h5ChooseMediaType = "image";

    /**
     * Pending array callback from onShowFileChooser; each path that finishes a pick or a denial
     * passes it a value and then clears it.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Pending single-Uri callback from the openFileChooser overloads.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Every chooser entry point only stores its callback and opens the same picker; the result
     * comes back through onActivityResult.
     */
    private WebChromeClient getWebChromeClient = new WebChromeClient() {
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        @Override
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            mUploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            // With no accept types, the previous h5ChooseMediaType is kept, so an earlier video
            // chooser makes this one pick video too.
            if (fileChooserParams.getAcceptTypes().length > 0) {
                h5ChooseMediaType = fileChooserParams.getAcceptTypes()[0];
                openImageChooserActivity();
            } else {
                openImageChooserActivity();
            }

            // Returning true takes responsibility for calling filePathCallback, which
            // onActivityResult or the denial handler does.
            return true;
        }
    };

    /**
     * Before any scroll, a page whose height is within 10 pixels of the screen counts as fully
     * read (1) and any longer page as unread (0). For example, an 805 pixel page on an 800 pixel
     * screen gives 795 <= 800, so 1. After scrolling, the high-water mark from the scroll listener
     * is returned.
     */
    @Override
    public float getPercent() {
        if (!isScrollByUser) {
            if (h5TotalHeight - 10 <= screenHeight) {
                percent = 1;
            } else {
                percent = 0;
            }
        }
        return percent;
    }

    @Override
    public void trackShareStatistics(int plateId, String strTitle, String strCatalogNames) {
        String pressentUrl = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo info = infoHashMap.get(pressentUrl);
        if (info != null) {
            int appId = info.informationId;
            //稿件id不为0才执行分享操作
            if (appId != 0) {
                if(info.type == 1){
                    StatisticsManager.shareInfo(ServerConfig.getUserMobile(getContext()), strTitle, strCatalogNames, plateId,4);
                }else {
                    StatisticsManager.shareInfo(ServerConfig.getUserMobile(getContext()), strTitle, strCatalogNames, plateId,1);
                }
            }
        }
    }

    /**
     * URLs containing the tvradio h5 path go to TVH5Fragment with only the URL; all others get an
     * H5Fragment carrying the whole bundle.
     */
    public static BaseH5Fragment newInstance(Bundle arg) {
        String url = arg.getString("load_url");
        if (url != null && url.contains("application/tvradio/h5")) {//广电走这里
            return TVH5Fragment.newInstance(url);
        } else {
            H5Fragment fragment = new H5Fragment();
            fragment.setArguments(arg);
            return fragment;
        }
    }


    private String appendParameter(TMUser user, String url) {
        if (url == null) {
            return null;
        }
        if (user != null) {
            if (url.contains("fc_token=null")) {
                url = url.replace("fc_token=null", "fc_token=" + user.getToken());
            } else {
                if (url.contains("?")) {
                    url = url + "&fc_token=" + user.getToken();
                } else {
                    url = url + "?fc_token=" + user.getToken();
                }
            }
            if (user.getMember_id() != 0) {
                url = url + "&user_id=" + user.getMember_id();
            }
        }
        // area_code is skipped when the URL already carries one, so repeated calls do not add it
        // twice.
        if (!TextUtils.isEmpty(ServerConfig.areaCode) && url.contains("ArticleDetail") && !url.contains("area_code")) {
            url += "&area_code=" + ServerConfig.areaCode;
        }
        return url;
    }

    /**
     * Reverses appendParameter by removing the last user_id, area_code and fc_token pairs, trying
     * the "?" form before the "&" form. Removing user_id before fc_token matters:
     * "L/5?fc_token=T&user_id=5" first becomes "L/5?fc_token=T" and then "L/5". A null user leaves
     * the URL unchanged.
     */
    private String removeParameter(TMUser user, String url) {
        if (user != null) {
            if (url.contains("?user_id=" + user.getMember_id())) {
                url = replaceLast(url, "?user_id=" + user.getMember_id(), "");
            } else if (url.contains("&user_id=" + user.getMember_id())) {
                url = replaceLast(url, "&user_id=" + user.getMember_id(), "");
            }

            if (url.contains("?area_code=" + ServerConfig.areaCode)) {
                url = replaceLast(url, "?area_code=" + ServerConfig.areaCode, "");
            } else if (url.contains("&area_code=" + ServerConfig.areaCode)) {
                url = replaceLast(url, "&area_code=" + ServerConfig.areaCode, "");
            }

            if (url.contains("?fc_token=" + user.getToken())) {
                url = replaceLast(url, "?fc_token=" + user.getToken(), "");
            } else if (url.contains("&fc_token=" + user.getToken())) {
                url = replaceLast(url, "&fc_token=" + user.getToken(), "");
            }
        }
        return url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm_qing_news_fragment_h5, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String loadUrl = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            loadUrl = bundle.getString("load_url");
            isExternal = bundle.getBoolean(EXTERNAL, false);
            isRecommend = bundle.getBoolean(IS_RECOMMEND, false);
            plateId = bundle.getInt("plate_id");
            originalLoadUrl = loadUrl;
        }
        TMUser user = TMSharedPUtil.getTMUser(getContext());
        String url;
        // Recommended pages fill in the member id, internal pages append the member id or
        // "undefined" to the path, and external pages only pass through the area-code step because
        // no user is given.
        if (isRecommend) {
            url = handRecommend(loadUrl, user);
        } else {
            if (!isExternal) {
                url = handInner(loadUrl, user);
            } else {
                url = appendParameter(null, loadUrl);
            }
        }
        // Seeds currentPageUrl so isTrustedPage can compare hosts before the first history update.
        currentPageUrl = url;

        mAgentWeb = AgentWeb.with(this)//传入Fragment
                .setAgentWebParent((ViewGroup) view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
                .closeIndicator()
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(getWebChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他页面时，弹窗质询用户前往其他应用
                .interceptUnkownUrl()//拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(url);

        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        // The devkit user agent is appended only when the devkit is initialised and supplies a
        // non-empty value; otherwise the default string is kept.
        if (TmDevkit.isInit() && !TextUtils.isEmpty(TmDevkit.getInstance().getUserAgent())) {
            webSettings.setUserAgentString(webSettings.getUserAgentString().concat(" agentweb/4.0.2 ").concat(" ").concat(TmDevkit.getInstance().getUserAgent()));
        }
        webSettings.setLoadWithOverviewMode(true);//设置WebView是否使用预览模式加载界面。
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);//使用内置的缩放机制
        webSettings.setUseWideViewPort(true);//支持viewport宽度
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        webSettings.setTextZoom(100);//文本缩放比例100%

        // Pages call the AndroidInterface methods below through window.tmObj.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("tmObj", new AndroidInterface(getContext()));

        // Unregistered in onDetach.
        TMLoginManager.registerLoginChangeListener(onLoginListener);
        AndroidBug5497Workaround.assistActivity(getActivity());

        WebView webView = mAgentWeb.getWebCreator().getWebView();
        webView.getContentHeight();
        webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Skipped until the picture listener has measured the page, which avoids dividing by
            // zero. With a 2000 pixel page, an 800 pixel view and scrollY 400, the fraction is
            // 1200/2000 = 0.6. Values above 0.98 are rounded to 1, and values below the last one
            // are not stored.
            if (h5TotalHeight > 0) {
                float percent = ((float) (scrollY + screenHeight)) / h5TotalHeight;
                if (percent > 0.98) {
                    percent = 1;
                }
                if (percent > lastPercent) {
                    this.percent = percent;
                    lastPercent = percent;
                }
                isScrollByUser = true;
            }
        });
        // Runs whenever the page redraws, so height and view size stay current as content loads.
        webView.setPictureListener((v, picture) -> {
            h5TotalHeight = v.getContentHeight() * v.getScale();
            screenHeight = v.getHeight();
        });
        webView.setLongClickable(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only image, image-link and phone hits go on; for any other hit, returning false
                // leaves normal long-press handling.
                WebView.HitTestResult result = webView.getHitTestResult();
                int type = result.getType();
                // 仅处理图片和电话号码类型的长按
                if (type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE && type != WebView.HitTestResult.PHONE_TYPE
                        && type != WebView.HitTestResult.IMAGE_TYPE) {
                    return false;
                }
                // Storage permissions are requested first. The popup then receives the hit's
                // extra, which for image hits is the image URL, together with the fragment's
                // handler.
                TMPermission.getInstance().request(H5Fragment.this, new OnRequestPermissionListener() {
                    @Override
                    public void onGranted(List<String> permission) {
                        if (permission.size() == 2) {
                            String imageUrl = result.getExtra();
                            PopupWindowUtils.getInstance().show(view, imageUrl, handler);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permission) {
                        Toast.makeText(getContext(), "请开启必要的权限", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRequested(List<String> permission) {

                    }
                }, false, permission[1], permission[2]);
                return true;
            }
        });
    }

    /**
     * Appends "/" and the member id to the path, then the token and user id; for example, "L" with
     * member 5 and token T gives "L/5?fc_token=T&user_id=5". With no signed-in user, "/undefined"
     * is appended instead, and an ArticleDetail page gets "?area_code=" added directly.
     */
    private String handInner(String loadUrl, TMUser user) {
        String url;
        if (user != null && user.getMember_id() != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(loadUrl)
                    .append("/")
                    .append(user.getMember_id());
            url = appendParameter(user, sb.toString());
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(loadUrl)
                    .append("/")
                    .append("undefined");
            url = sb.toString();
            if (!TextUtils.isEmpty(ServerConfig.areaCode) && url.contains("ArticleDetail")) {
                url += "?area_code=" + ServerConfig.areaCode;
            }
        }
        return url;
    }

    /**
     * Turns a trailing "/undefined" into the member id and adds the parameters; with no signed-in
     * user, the URL is returned as given.
     */
    private String handRecommend(String loadUrl, TMUser user) {
        if (user != null && user.getMember_id() != 0) {
            if (loadUrl.endsWith("/undefined")) {
                loadUrl = replaceLast(loadUrl, "/undefined", "/" + user.getMember_id());
            }
            loadUrl = appendParameter(user, loadUrl);
        }
        return loadUrl;
    }

    /**
     * Replaces every "/undefined" in the URL with the stored member id, adds the token and ids,
     * and flags history for clearing on the next visit record.
     */
    private String handInnerLogin(String oldUrl) {
        needClearHistory = true;
        TMUser user = TMSharedPUtil.getTMUser(getContext());
        oldUrl = oldUrl.replace("/undefined", "/" + user.getMember_id());
        return appendParameter(user, oldUrl);
    }

    private String handRecommendLogin(String oldUrl) {
        return handInnerLogin(oldUrl);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity becomes the callback only if it implements H5Callback; otherwise
        // h5Callback stays null and the null checks below skip menu updates.
        if (getActivity() instanceof H5Callback) {
            h5Callback = (H5Callback) getActivity();
        }
    }

    @Override
    public void onDetach() {
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        // Also disposes pending star requests, so their results no longer reach a detached
        // fragment.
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
        // Stopping here, before AgentWeb's onDestroy, ends a recording the page started but never
        // stopped.
        if (isRecordStart) {
            isRecordStart = false;
            RecordUtils.getInstance().stopRecording();
        }
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

    @Override
    public boolean onKeyBack() {
        String pressentUrl = mAgentWeb.getWebCreator().getWebView().getUrl();
        boolean canBack = mAgentWeb.back();
        //回退后用当前页面的js信息更新菜单
        if (canBack) {
            JSInfo info = infoHashMap.remove(pressentUrl);
            if (info != null) {
                Track.disDetail(info.informationId, mUUID);
            }
            if (h5Callback != null) {
                String url = mAgentWeb.getWebCreator().getWebView().getUrl();
                info = infoHashMap.get(url);
                h5Callback.updateJsInfo(info);
            }
        }
        return canBack;
    }

    /**
     * A URL not yet cached is stored as given, even with null info. A cached URL merges the new
     * info through update, and a null update is ignored.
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

    @Override
    public void handleStar() {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo info = infoHashMap.get(url);
        if (info != null && info.informationId != 0) {
            TMUser user = CommonUtils.toLogin(getContext());
            if (user == null) {
                h5Callback.reportTrack();
                return;
            }
            int userId = user.getMember_id();
            Observable<BaseResult> observable = null;
            if (info.starId == 0) {
                Star star = getStar();
                //按资源类型选择收藏接口
                if(info.type == 1){
                    observable = Api.getInstance().service
                            .addStar(info.informationId, userId, true, null, JsonUtils.toJson(star),1);
                    StatisticsManager.collect(user.getMobile(), String.valueOf(plateId), getWebTitle(), 4, true);
                }else {
                    observable = Api.getInstance().service
                            .addThemeStar(info.informationId, userId, "true", null, JsonUtils.toJson(star),1);
                    StatisticsManager.collect(user.getMobile(), String.valueOf(plateId), getWebTitle(), 1, true);
                }
            } else {
                if(info.type == 1){
                    observable = Api.getInstance().service.deleteStar(info.informationId, userId);
                    StatisticsManager.collect(user.getMobile(), String.valueOf(plateId), getWebTitle(), 4, false);
                }else {
                    observable = Api.getInstance().service.deleteThemeinStar(info.informationId, userId);
                    StatisticsManager.collect(user.getMobile(), String.valueOf(plateId), getWebTitle(), 1, false);
                }
            }
            // The request runs on the IO scheduler and the result is handled on the main thread;
            // the subscription is kept so onDetach can dispose it.
            Disposable disposable = observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (result.code != 200) {
                            ToastUtils.showToast(getContext(), "网络错误");
                            return;
                        }
                        // Success flips starId based on its value when the reply arrives: a
                        // positive id becomes 0 and 0 becomes 1. The menu is then updated with the
                        // same info object held in the cache.
                        if (info.starId > 0) {
                            info.starId = 0;
                            Track.disCollect(info.informationId);
                            ToastUtils.showToast(getContext(), "取消收藏成功");
                            GSEventManager.getInstance(getContext()).collectionEvent(plateId, getWebTitle(), originalLoadUrl, false);
                            if (h5Callback != null) {
                                h5Callback.updateJsInfo(info);
                            }
                        } else {
                            Track.collect(info.informationId);
                            ToastUtils.showToast(getContext(), "收藏成功");
                            GSEventManager.getInstance(getContext()).collectionEvent(plateId, getWebTitle(), originalLoadUrl, true);
                            info.starId = 1;
                            if (h5Callback != null) {
                                h5Callback.updateJsInfo(info);
                            }
                        }
                    }, e -> {
                        e.printStackTrace();
                        // The server message is shown only when NetDataUtil extracts one; the
                        // failure is always logged.
                        if (!TextUtils.isEmpty(NetDataUtil.getMessage(e))) {
                            ToastUtils.showToast(getContext(), NetDataUtil.getMessage(e));
                        }
                        LogUtils.e("info", "点赞或取消操作失败");
                    });
            disposables.add(disposable);
        }
    }

    /**
     * Builds the star payload from the current URL: parameters are removed and the trailing
     * "/undefined" or "/memberId" is cut off, so "L/5?fc_token=T&user_id=5" gives h5url "L". If
     * neither suffix matches, or no user is stored, h5url is left unset.
     */
    private Star getStar() {
        Star result = new Star();
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        if (!TextUtils.isEmpty(url)) {
            TMUser user = TMSharedPUtil.getTMUser(getContext());
            if (user != null) {
                url = removeParameter(user, url);
                int userId = user.getMember_id();
                String suffixUserId = "/" + userId;
                if (url.endsWith("/undefined")) {
                    url = replaceLast(url, "/undefined", "");
                    result.h5url = url;
                } else if (url.endsWith(suffixUserId)) {
                    url = replaceLast(url, suffixUserId, "");
                    result.h5url = url;
                }
            }
        }
        return result;
    }

    @Override
    public void handleShareCallback() {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo info = infoHashMap.get(url);
        if (info != null && info.informationId != 0) {
            Disposable disposable = UIUtils.incNum(getActivity(), info.informationId, "forward_num",info.type,2);
            disposables.add(disposable);
            Track.share(info.informationId);
        } else {
            LogUtils.e("TAGTAG", "获取js信息失败");
        }
    }

    @Override
    public boolean canReprint() {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo info = infoHashMap.get(url);
        if (info == null) {
            return true;
        }
        return info.isReprint != 0;
    }

    @Override
    public String getShareLoadUrl() {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        if (!TextUtils.isEmpty(url)) {
            TMUser user = TMSharedPUtil.getTMUser(getContext());
            if (user != null) {
                url = removeParameter(user, url);
                if (!TextUtils.isEmpty(url)) {
                    String suffix = "/" + user.getMember_id();
                    if (url.endsWith(suffix)) {
                        url = replaceLast(url, suffix, "/undefined");
                    }
                }
            }
        }
        return url;
    }

    /**
     * True only when both URLs are present and their hosts match, ignoring case; a null host on
     * the original URL gives false. Gates login reloads and getTMUser.
     */
    private boolean isTrustedPage() {
        if (TextUtils.isEmpty(originalLoadUrl) || TextUtils.isEmpty(currentPageUrl)) {
            return false;
        }
        String host = Uri.parse(originalLoadUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(currentPageUrl).getHost());
    }

    /**
     * Replaces only the last occurrence, so a member id that also appears earlier in the path is
     * untouched: replaceLast("a/5/b/5", "/5", "/x") gives "a/5/b/x". With no match, the source is
     * returned.
     */
    private static String replaceLast(String source, String oldString, String newString) {
        int index = source.lastIndexOf(oldString);
        if (index > -1) {
            return source.substring(0, index) + newString + source.substring(index + oldString.length());
        } else {
            return source;
        }
    }

    @Override
    public void onReStart() {
    }

    /**
     * Bridge object whose annotated methods run on the WebView's JavaScript thread, not the main
     * thread; informationCallback moves to the UI thread before using the WebView.
     */
    private class AndroidInterface {
        private Context context;

        AndroidInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getTMUser() {
            String result = "";
            if (context != null && !isExternal && isTrustedPage()) {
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
                    result = new Gson().toJson(webUser);
                }
            }
            return result;
        }

        @JavascriptInterface
        public void goToLogin() {
            if (context != null) {
                // Opens login through an implicit intent whose action is the package name plus
                // ".usercenter.login", then reports a track.
                String action = context.getPackageName() + ".usercenter.login";
                Intent intent = new Intent(action);
                context.startActivity(intent);
                h5Callback.reportTrack();
            }
        }

        @JavascriptInterface
        public void imagesDetailCallback(int informationId, int isJump) {
            // An id of 0 is rejected with a toast before any navigation.
            if (informationId == 0) {
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (context != null) {
                NavigateUtils.navigate2Pic(context, informationId, isJump, "");
            }
        }

        @JavascriptInterface
        public void videoDetailCallback(int informationId) {
            // Same zero check as the image callback; a valid id opens the video detail.
            if (informationId == 0) {
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (context != null) {
                NavigateUtils.navigate2Video(context, informationId);
            }
        }

        @JavascriptInterface
        public void informationCallback(String json) {
            LogUtils.e("TAGTAG", json);
            // Returns when the fragment has no activity, since there is nothing to run on.
            if (H5Fragment.this.getActivity() == null) {
                return;
            }
            // Work moves to the UI thread because the WebView's URL and AgentWeb are used here;
            // parse errors are caught and printed.
            H5Fragment.this.getActivity().runOnUiThread(() -> {
                try {
                    WebView webView = mAgentWeb.getWebCreator().getWebView();
                    JSInfo info = JsonUtils.fromJson(json, JSInfo.class);
                    if (h5Callback != null && info != null) {
                        h5Callback.updateJsInfo(info);
                        //添加足迹
                        FootprintUtils.addNewsFootprint(getStar(),info.type,getContext(),info.informationId,info.title,info.title);
                        //埋点处理
                        mUUID = TrackUtils.createUUID();
                        // The new UUID pairs this showDetail with the disDetail sent from
                        // onKeyBack.
                        Track.showDetail(info.informationId,mUUID);
                    }
                    // Info is cached even when no H5Callback is attached, keyed by the URL visible
                    // at this moment.
                    String url = webView.getUrl();
                    putInfo(url, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @JavascriptInterface
        public void outlinkCallback(String json) {
            LogUtils.e("TAGTAG", json);
            // JSON that fails to parse gives null, and then no footprint is recorded.
            OutLink outLink = JsonUtils.fromJson(json, OutLink.class);
            if (outLink != null) {
                FootprintUtils.addExtUrlFootprint(context, outLink.informationId, outLink.appId, outLink.url);
            }
        }

        @JavascriptInterface
        public void livenewsCallback(String json) {
            // Only logs the JSON.
            LogUtils.e("TAGTAG", json);
        }

        @JavascriptInterface
        public void togoMatrix(int person_id) {
            if (context == null)
                return;
            try {
                // The target class is looked up by name at run time; if it or its method is
                // absent, a failure toast is shown.
                Class<?> clazz = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
                Method method = clazz.getMethod("startPersonMatrix", Context.class, int.class);
                method.invoke(method, context, person_id);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(context, context.getResources().getString(R.string.tm_qing_news_turn_fail));
            }
        }

        @JavascriptInterface
        public void tmShareCallBack(String title, String content, String image, String url) {
            // Forwards to ShareH5Utils.share with the url placed ahead of image and content.
            ShareH5Utils.share(H5Fragment.this, title, url, image, content);
        }

        @JavascriptInterface
        public void miracast(String json) {
            // Opens the cast search dialog only when the JSON carries a non-empty url.
            JSInfo btnInfo = JsonUtils.fromJson(json, JSInfo.class);
            if (btnInfo != null) {
                if (!TextUtils.isEmpty(btnInfo.url)) {
                    Intent intent = new Intent(getContext(), SearchDialogActivity.class);
                    intent.putExtra("video_url", btnInfo.url);
                    startActivity(intent);
                }
            }
        }

        @JavascriptInterface
        public void fcJsStartRecord() {
            // Requests only the record permission; a second start while recording just shows a
            // toast. A denial opens the app's settings page.
            TMPermission.getInstance().request(H5Fragment.this, new OnRequestPermissionListener() {
                @Override
                public void onGranted(List<String> permission) {
                    if (permission.size() == 1) {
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
                public void onDenied(List<String> permission) {
                    TMPermission.getInstance().openPermissionSetting(getActivity());
                    Toast.makeText(getContext(), "请开启必要的权限", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRequested(List<String> permission) {

                }
            }, false, permission[0]);
        }

        @JavascriptInterface
        public String fcJsStopRecord() throws Exception {
            if (isRecordStart) {
                isRecordStart = false;
                ToastUtils.showToast(getActivity(), "停止录音");
                RecordJson result = new RecordJson();
                result.path = RecordUtils.getInstance().stopRecording();
                result.data = "data:audio/mpeg;base64," + RecordUtils.encodeBase64File(result.path);
                return new Gson().toJson(result);
            } else {
                return null;
            }
        }

        @JavascriptInterface
        public void fcJsDeleteRecord(String path) {
            // Deletes the file at the given path through RecordUtils.
            RecordUtils.getInstance().deldeRecord(path);
        }

        @JavascriptInterface
        public void fcJsSaveBitMap(String salveUrl) {
            // After the storage permissions are granted, saves the image and calls
            // saveBitmapCallback in the page with "1" on success or "0" otherwise; success also
            // posts the toast through handler.
            TMPermission.getInstance().request(H5Fragment.this, new OnRequestPermissionListener() {
                @Override
                public void onGranted(List<String> permission) {
                    if (permission.size() == 2) {
                        UIUtils.saveBitMape(getActivity(), salveUrl, result -> {
                            int isSuccess = 0;
                            if (result) {
                                handler.sendEmptyMessage(SUCCESS_GET_CONTACT);
                                isSuccess = 1;
                            }
                            mAgentWeb.getJsAccessEntrace().quickCallJs("saveBitmapCallback", String.valueOf(isSuccess));
                        });
                    }
                }

                @Override
                public void onDenied(List<String> permission) {
                    Toast.makeText(getContext(), "请开启必要的权限", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRequested(List<String> permission) {

                }
            }, false, permission[1], permission[2]);
        }

        @JavascriptInterface
        public void h5h5ToNative(String viewName, String paramsJson) {
            if (TextUtils.isEmpty(viewName)) {
                return;
            }
            try {
                Class<?> targetClass = null;  //目标Activity类
                NaviteParams naviteParams = null;
                //将json的数据转化成naviteParams对象
                if (!TextUtils.isEmpty(paramsJson)) {
                    naviteParams = new Gson().fromJson(paramsJson, NaviteParams.class);
                }
                //爆料
                if ("org.jer.app.ui.DiscloseJavaActivity".equals(viewName)) {
                    //根据类名获得Class对象
                    targetClass = Class.forName(viewName);
                    Intent intent = new Intent(getActivity(), targetClass);
                    if (naviteParams != null) {
                        intent.putExtra("specID", naviteParams.specID);
                        intent.putExtra("disclose_type", "create");
                    }
                    startActivity(intent);
                }
                //视频或直播
                else if ("org.jer.app.ui.VideoPlayJavaActivity".equals(viewName)) {
                    //根据类名获得Class对象
                    targetClass = Class.forName(viewName);
                    Intent intent = new Intent(getActivity(), targetClass);
                    if (naviteParams != null) {
                        intent.putExtra("news_Id", naviteParams.newsId);
                    }
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }


        @JavascriptInterface
        public void addComment(int informationId, String title, String url) {
            if (TextUtils.isEmpty(title)) {
                title = getWebTitle();
            }
            if (TextUtils.isEmpty(url)) {
                url = getShareLoadUrl();
            }
            GSEventManager.getInstance(getContext()).addCommentEvent(informationId, title, url);
        }

        @JavascriptInterface
        public void starInfo(int informationId, String title, String url) {
            if (TextUtils.isEmpty(title)) {
                title = getWebTitle();
            }
            if (TextUtils.isEmpty(url)) {
                url = getShareLoadUrl();
            }
            GSEventManager.getInstance(getContext()).like(informationId, title, url);
        }

    }

    /**
     * Title of the page currently shown in the WebView.
     */
    public String getWebTitle() {
        return mAgentWeb.getWebCreator().getWebView().getTitle();
    }

    /**
     * Picks videos when the last accept type contains "video", otherwise images. Once both storage
     * permissions are granted, it opens a single-selection picker without capture, which returns
     * through onActivityResult with FILE_CHOOSER_RESULT_CODE.
     */
    private void openImageChooserActivity() {

        Set<MimeType> mimeTypes;

        if (h5ChooseMediaType.contains("video")) {
            mimeTypes = MimeType.ofVideo();
        } else {
            mimeTypes = MimeType.ofImage();
        }

        TMPermission.getInstance().request(this, new OnRequestPermissionListener() {
            @Override
            public void onGranted(List<String> permission) {
                if (permission.size() == 2) {

                    Matisse.from(H5Fragment.this)
                            .choose(mimeTypes)
                            .countable(false)
                            .capture(false)
                            .captureStrategy(new CaptureStrategy(true, getActivity().getPackageName() + ".ui.NewsFileProvider"))
                            .maxSelectable(1)
                            .showSingleMediaType(true)
                            .imageEngine(new NewsGlide4Engine())    // for glide-V4
                            .forResult(FILE_CHOOSER_RESULT_CODE);
                }
            }

            @Override
            public void onDenied(List<String> permission) {
                TMPermission.getInstance().openPermissionSetting(getActivity());
                Toast.makeText(getContext(), "请开启必要的权限", Toast.LENGTH_SHORT).show();
                // On denial, both pending callbacks get null and are cleared, so the page's upload
                // request is settled.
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
            public void onRequested(List<String> permission) {

            }
        }, permission[1], permission[2]);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With no data, only the array callback is answered with null, whatever the request code.
        if (null == data) {
            if (null != mUploadCallbackAboveL) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            return;
        }

        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == mUploadMessage && null == mUploadCallbackAboveL) {
                return;
            }
            // The array callback takes precedence. The single-Uri callback receives the first
            // picked Uri only when the list is non-empty, and is cleared either way.
            if (null != mUploadCallbackAboveL) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else {
                Uri result = null;
                List<Uri> uris = Matisse.obtainResult(data);
                if (uris.size() > 0) {
                    result = uris.get(0);
                    mUploadMessage.onReceiveValue(result);
                }
                mUploadMessage = null;
            }
        }
    }

    /**
     * Videos come back as a path string extra that is converted to a content Uri; if it cannot be
     * resolved, the result is null. Images use the first Matisse result, and an empty list leaves
     * a one-element array holding null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = new Uri[1];
        if (h5ChooseMediaType.contains("video")) {
            String videoPath = data.getStringExtra("extra_result_video_uri");
            Uri videoUri = UIUtils.getMediaUriFromPath(getContext(), videoPath);
            if (videoUri != null) {
                results[0] = videoUri;
            } else {
                results = null;
            }
        } else {
            List<Uri> uris = Matisse.obtainResult(data);
            if (uris.size() > 0) {
                results[0] = uris.get(0);
            }
        }

        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

}
