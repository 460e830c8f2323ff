/*
 * Shows one of three server-provided articles in a WebView, chosen by the "type" string extra of
 * the starting Intent. onCreate picks the request. Each request's RxStringCallback parses the JSON
 * reply with Gson and, on code 200, renders data.content through HtmlUtil.getResultHtml and puts
 * data.article in the title bar. Code 501 clears the stored user and opens UserCenterActivity,
 * other codes toast the server's msg, and a missing code or a transport error toasts a network
 * error. The two agreement requests show a loading dialog that their callbacks hide; the about-us
 * request shows none.
 */
package com.pelnelix.ventures.usercenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.UserCenterActivity;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.utils.HtmlUtil;
import com.pelnelix.ventures.widget.TMTitleBar;

/**
 * 用户协议
 */
public class UserAgreementActivity extends UCBaseActivity implements View.OnClickListener {
    private static final String TAG = "UserAgreementActivity";

    /**
     * Center text view of the title bar; it is filled with the article name once a reply arrives.
     */
    private TextView title_tv;
    // 协议内容
    private WebView about_us_content_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);


        // No null check follows, so the starting Intent is expected to carry this extra.
        String type = getIntent().getStringExtra("type");

        TMTitleBar title_bar = findViewById(R.id.title_bar);
        title_tv = title_bar.getCenterTextView();

        about_us_content_tv = findViewById(R.id.about_us_content_tv);

        // "1" loads the privacy article and "b" the user agreement. Any other value loads the
        // about-us page, whose fixed title is set first and replaced by the server's article name
        // if the request succeeds.
        if(type.equals("1")){
            getPrivacyArticle();
        }else if(type.equals("b")){
            getUserAgreement();
        }else {
            setPageTitle("关于我们");
            getAboutUsArticle();
        }

    }

    /**
     * 获取用户协议
     */
    private void getUserAgreement() {
        showLoadingDialog();
        // Uses TMUserAjaxModelImpl.getInstanceWithoutEncrypt and its getReliefArticle call, unlike
        // the other two requests, which go through TMLoginedUserAjaxModelImpl.
        TMUserAjaxModelImpl.getInstanceWithoutEncrypt(UserAgreementActivity.this).getReliefArticle(new RxStringCallback() {

            @Override
            public void onNext(Object tag, String response) {
                // The dialog is dismissed before parsing, so it is gone whichever branch below
                // runs.
                hideLoadingDialog();
                TMLog.d(TAG, "onNext: " + response);

                JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                if (jsonObject != null && jsonObject.has("code")) {
                    int code = jsonObject.get("code").getAsInt();

                    // Success branch; a reply without data, or with data null, changes nothing on
                    // screen.
                    if (200 == code) {
                        if (jsonObject.has("data")) {
                            JsonObject data = jsonObject.getAsJsonObject("data");
                            if (data != null) {
                                String content = data.get("content").getAsString();

                                // The asset base URL lets relative links and resources in the
                                // wrapped HTML resolve against the app's bundled assets; no
                                // history URL is recorded.
                                about_us_content_tv.loadDataWithBaseURL("file:///android_asset/", HtmlUtil.getResultHtml(UserAgreementActivity.this, content), "text/html", "utf-8", null);

                                // When the article name equals either of the two fixed titles, the
                                // center title is hidden; setText below still runs, so the text is
                                // only set on a hidden view.
                                if ("免责申明".equals(data.get("article").getAsString()) || "隐私协议".equals(data.get("article").getAsString())) {
                                    title_tv.setVisibility(View.GONE);
                                }
                                title_tv.setText(data.get("article").getAsString());
                            }
                        }

                    } else if (501 == code) {
                        // Code 501 path: toast, wipe the stored user through TMSharedPUtil, then
                        // open UserCenterActivity; this activity is not finished.
                        showToast("用户信息过期，请重新登录");
                        TMSharedPUtil.clearTMUser(UserAgreementActivity.this);
                        startActivity(new Intent(UserAgreementActivity.this, UserCenterActivity.class));
                    } else {
                        showToast(jsonObject.get("msg").getAsString());
                    }
                } else {
                    // Reached when the body parses to null or lacks a code field.
                    showToast("网络错误");
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                hideLoadingDialog();
                showToast("网络错误");
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                // Cancellation only dismisses the dialog, without a toast.
                hideLoadingDialog();
            }
        });
    }

    /**
     * 获取隐私协议
     */
    private void getPrivacyArticle() {
        showLoadingDialog();
        // Same reply handling as getUserAgreement, including hiding the title for the two fixed
        // article names; only the endpoint and the model instance differ.
        TMLoginedUserAjaxModelImpl.getInstance(UserAgreementActivity.this).getPrivacyArticle(new RxStringCallback() {

            @Override
            public void onNext(Object tag, String response) {
                hideLoadingDialog();
                TMLog.d(TAG, "onNext: " + response);

                JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                if (jsonObject != null && jsonObject.has("code")) {
                    int code = jsonObject.get("code").getAsInt();

                    if (200 == code) {
                        if (jsonObject.has("data")) {
                            JsonObject data = jsonObject.getAsJsonObject("data");
                            if (data != null) {
                                String content = data.get("content").getAsString();

                                about_us_content_tv.loadDataWithBaseURL("file:///android_asset/", HtmlUtil.getResultHtml(UserAgreementActivity.this, content), "text/html", "utf-8", null);

                                if ("免责申明".equals(data.get("article").getAsString()) || "隐私协议".equals(data.get("article").getAsString())) {
                                    title_tv.setVisibility(View.GONE);
                                }
                                title_tv.setText(data.get("article").getAsString());
                            }
                        }
                    } else if (501 == code) {
                        showToast("用户信息过期，请重新登录");
                        TMSharedPUtil.clearTMUser(UserAgreementActivity.this);
                        startActivity(new Intent(UserAgreementActivity.this, UserCenterActivity.class));
                    } else {
                        showToast(jsonObject.get("msg").getAsString());
                    }
                } else {
                    showToast("网络错误");
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                hideLoadingDialog();
                showToast("网络错误");
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Loads the about-us article without a loading dialog. On success the server's article name
     * overwrites the fixed title and is never hidden, and cancellation is ignored.
     */
    private void getAboutUsArticle(){
        TMLoginedUserAjaxModelImpl.getInstance(UserAgreementActivity.this).getAboutUsArticle(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                TMLog.d(TAG, "onNext: " + response);

                JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                if (jsonObject != null && jsonObject.has("code")) {
                    int code = jsonObject.get("code").getAsInt();

                    if (200 == code) {
                        if (jsonObject.has("data")) {
                            JsonObject data = jsonObject.getAsJsonObject("data");
                            if (data != null) {
                                String content = data.get("content").getAsString();

                                about_us_content_tv.loadDataWithBaseURL("file:///android_asset/", HtmlUtil.getResultHtml(UserAgreementActivity.this, content), "text/html", "utf-8", null);

                                title_tv.setText(data.get("article").getAsString());
                            }
                        }
                    } else if (501 == code) {
                        showToast("用户信息过期，请重新登录");
                        TMSharedPUtil.clearTMUser(UserAgreementActivity.this);
                        startActivity(new Intent(UserAgreementActivity.this, UserCenterActivity.class));
                    } else {
                        showToast(jsonObject.get("msg").getAsString());
                    }
                } else {
                    showToast("网络错误");
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                // Only a toast here, since no dialog was shown for this request.
                showToast("网络错误");
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });
    }
}
