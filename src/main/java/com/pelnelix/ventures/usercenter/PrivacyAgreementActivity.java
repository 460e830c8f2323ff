/*
 * Shows the privacy agreement in a WebView. onCreate reads config.json from the app's private
 * files, takes the URL under config.PrivacyAgreementLinkAndroid and loads it; an IOException while
 * reading is only logged, leaving the page without content.
 */
package com.pelnelix.ventures.usercenter;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 隐私协议
 */
public class PrivacyAgreementActivity extends UCBaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_agreement);

        setPageTitle("隐私协议");

        FileInputStream inputStream;
        try {
            inputStream = this.openFileInput("config.json");
            byte[] data = new byte[inputStream.available()];
            inputStream.read(data);
            inputStream.close();
            String json = new String(data, StandardCharsets.UTF_8);
            JsonObject insetJson = new Gson().fromJson(json, JsonObject.class);
            // The JSON must hold a "config" object with a string PrivacyAgreementLinkAndroid; that
            // string becomes the page URL.
            JsonObject resultJson = insetJson.getAsJsonObject("config");
            String PrivateAgreementLink = resultJson.get("PrivacyAgreementLinkAndroid").getAsString();
            WebView webView = findViewById(R.id.main_webview);

            // Returning false lets the WebView follow links itself, so pages opened from the
            // agreement stay inside this screen instead of leaving for an external browser.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String newUrl) {
                    return false;
                }
            });

            webView.loadUrl(PrivateAgreementLink);

        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // Only the background follows the theme; the web content keeps its own colors.
        LinearLayout linearLayout =  findViewById(R.id.basics_ll);
        linearLayout.setBackgroundColor(
                getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color)));
    }

}
