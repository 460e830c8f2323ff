/*
 * Listener for web-container functions: it receives a QR timestamp, a resource choice from a
 * WebView with JSON, a login flag, page-depth changes and loading-animation start/stop calls.
 */
package com.quavovik.tm_new_time.inf;

import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

public interface WebContainerFunctionListener {

    // 上传二维码信息
    void setQrCodeTime(long timeStamp);

    // 选择资源
    void tmChooseResource(WebView webView, JsonObject json);

    // 静默登录成功后的标志
    void setGotoLogin(boolean isGotoLogin);

    void onWebPageLevelChanged(int loadDeep);

    void stopLoadingAnimated();

    void startLoadingAnimated();

}
