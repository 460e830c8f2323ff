/*
 * Shows a web page from the "load_url" argument in an AgentWeb view and adds the logged-in
 * member's id, name and avatar to the query. A JavaScript object named "tmObj" gives the page user
 * details, a login screen, and audio recording that returns the file path and Base64 content. User
 * details go only to pages whose host matches the starting URL, checked against the URL tracked in
 * onPageStarted. On login the current page reloads with member parameters and the history is
 * cleared; on destroy the login listener is removed, any recording is stopped and the web view is
 * destroyed.
 */
package com.ixnevex.tvlive2.ui;

import android.Manifest;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.ixnevex.tvlive2.Disposables;
import com.ixnevex.tvlive2.data.RecordJson;
import com.ixnevex.tvlive2.data.WebUser;
import com.ixnevex.tvlive2.utils.DeviceIdUtils;
import com.ixnevex.tvlive2.utils.RecordUtils;
import com.ixnevex.tvlive2.utils.UITools;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.web.TmHttpsWebViewClient;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.quavovik.permissionlib.OnRequestPermissionListener;
import com.quavovik.permissionlib.TMPermission;
import com.xw.tvlive2.R;

import java.util.List;

public class TvH5Fragment extends Fragment {

    private int newsId;
    private Disposables disposables = new Disposables();
    /*App权限*/
    private String[] permission = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private AgentWeb mAgentWeb;
    private String loadUrl = null;
    /**
     * Volatile because it is written from the web view client on the UI thread and read by the
     * JavaScript bridge, whose calls arrive on another thread.
     */
    private volatile String currentPageUrl;
    // 登录后带上用户信息重新加载当前页面
    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            String temp = mAgentWeb.getWebCreator().getWebView().getUrl();
            if (!TextUtils.isEmpty(temp)) {
                needClearHistory = true;
                TMUser user = TMSharedPUtil.getTMUser(getContext());
                // The member fields are joined with "&", so the page URL is expected to already
                // have a query string.
                temp = temp + "&member_id=" + user.getMember_id() + "&username=" + user.getMember_name()
                        + "&avatar=" + user.getHead_pic();
                mAgentWeb.getUrlLoader().loadUrl(temp);
            }
        }

        @Override
        public void onLogout() {

        }
    };
    /**
     * Set on login so that the next history update clears the back stack, leaving no way back to
     * the page loaded before login.
     */
    private boolean needClearHistory;
    private TmHttpsWebViewClient mWebViewClient = new TmHttpsWebViewClient() {
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Clearing here, after the reloaded URL has been recorded, keeps only that entry.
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
    };
    private boolean isRecordStart = false;

    public static TvH5Fragment newInstance(Bundle args) {

        TvH5Fragment fragment = new TvH5Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_tv_h5, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            loadUrl = arguments.getString("load_url");
            newsId = arguments.getInt("news_id");
        }
        TMUser user = TMSharedPUtil.getTMUser(getContext());
        // A member id of 0 counts as not logged in, and the URL is loaded as given.
        if (user != null && user.getMember_id() != 0)
            loadUrl = loadUrl + "&member_id=" + user.getMember_id() + "&username=" + user.getMember_name()
                    + "&avatar=" + user.getHead_pic();
        // Seeded with the start URL so the host check works before the first onPageStarted.
        currentPageUrl = loadUrl;

        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent((ViewGroup) view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)) // 传入AgentWeb 的父控件 。
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(mWebViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) // 严格模式
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(loadUrl);
        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        webSettings.setLoadWithOverviewMode(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);

        //隐藏webview缩放按钮
        webSettings.setDisplayZoomControls(false);
        webSettings.setTextZoom(100);
        // The page reaches these methods as window.tmObj.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("tmObj", new AndroidInterface(getContext()));

        // Paired with the unregister in onDestroyView; the listener uses mAgentWeb, which is
        // destroyed there.
        TMLoginManager.registerLoginChangeListener(onLoginListener);

    }

    // 在 url 上拼接 fc_token 参数
    private String appendParameter(TMUser user, String url) {
        if (url.contains("?")) {
            url = url + "&fc_token=" + user.getToken();
        } else {
            url = url + "?" + "fc_token=" + user.getToken();
        }
        return url;
    }

    /**
     * True only when the current page's host equals the start URL's host, ignoring letter case.
     * Hosts that differ only in case match; a missing host on either side gives false.
     */
    private boolean isTrustedPage() {
        if (TextUtils.isEmpty(loadUrl) || TextUtils.isEmpty(currentPageUrl)) {
            return false;
        }
        String host = Uri.parse(loadUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(currentPageUrl).getHost());
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        // A recording the page never stopped is ended here, and a failure is only logged, so
        // teardown can finish.
        if (isRecordStart) {
            isRecordStart = false;
            try {
                RecordUtils.getInstance().stopRecording();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }

    /*注入到 H5 的 js 接口*/
    private class AndroidInterface {

        /**
         * Context captured at creation; getTMUser and goToLogin do nothing when it is null.
         */
        private Context context;

        AndroidInterface(Context context) {
            this.context = context;
        }

        /***
         * 通用的接口，直接跟前台交互
         *
         */
        @JavascriptInterface
        public String getTMUser() {
            // The returned user details include the login token, so they go only to a page whose
            // host matches the start URL; any other page gets "".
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
                // Sends an implicit intent whose action is the app package name plus
                // ".usercenter.login", so the login screen must declare that action.
                String actionName = context.getPackageName() + ".usercenter.login";
                Intent intent = new Intent(actionName);
                context.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void fcJsStartRecord() {
            // 申请权限
            getActivity().runOnUiThread(() -> {
                // Bridge calls don't arrive on the UI thread, so the permission request is posted
                // there.
                TMPermission.getInstance().request(TvH5Fragment.this, new OnRequestPermissionListener() {
                    @Override
                    public void onGranted(List<String> list) {
                        // Recording starts only when all three permissions are granted, because
                        // the granted list must be as long as the requested array.
                        if (list.size() == permission.length) {
                            // isRecordStart stops a second start while a recording is running; the
                            // page is told "already recording" instead.
                            if (!isRecordStart) {
                                isRecordStart = true;
                                UITools.toastShowLong(getActivity(), "开始录音");
                                RecordUtils.getInstance().startRecording();
                                // Calls the page's recStartCallback function to report that
                                // recording began.
                                mAgentWeb.getJsAccessEntrace().quickCallJs("recStartCallback");
                            } else {
                                UITools.toastShowLong(getActivity(), "正在录音");
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> list) {
                        // Any denial sends the user to the system settings screen for the app.
                        TMPermission.getInstance().openPermissionSetting(getActivity());
                        Toast.makeText(getContext(), "请开启必要的权限", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRequested(List<String> list) {
                    }
                }, false, permission);
            });
        }

        @JavascriptInterface
        public String fcJsStopRecord() throws Exception {
            if (isRecordStart) {
                isRecordStart = false;
                UITools.toastShowLong(getActivity(), "停止录音");
            } else {
                // Returns null if no recording was started, so the page must handle a null result.
                return null;
            }
            // Stopping returns the path of the recorded file, which the page can later pass to
            // fcJsDeleteRecord.
            String path = RecordUtils.getInstance().stopRecording(); // 返回路径
            RecordJson recordJson = new RecordJson();
            recordJson.path = path;
            recordJson.data = RecordUtils.encodeBase64File(path);
            // data2 is the same Base64 text with a data URI prefix, so the page can use it
            // directly as an audio source.
            recordJson.data2 = "data:audio/mpeg;base64," + recordJson.data;
            return new Gson().toJson(recordJson);
        }

        @JavascriptInterface
        public void fcJsDeleteRecord(String path) {
            // Deletes the file at the path the page supplies.
            RecordUtils.getInstance().deldeRecord(path);
        }
    }
}
