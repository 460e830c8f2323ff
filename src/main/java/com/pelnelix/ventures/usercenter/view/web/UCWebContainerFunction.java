/*
 * Hands a web page the member info this view was built with. The page asks through the container's
 * extension method "getTMPersonalMemberInfo", and the info comes back through a JavaScript
 * callback run in the same WebView.
 */
package com.pelnelix.ventures.usercenter.view.web;

import android.content.Context;

import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.usercenter.server.bean.OtherMemberInfoBean;
import com.quavovik.tm_new_time.container.TMWebContainerFunction;
import com.quavovik.tm_new_time.inf.WebContainerFunctionListener;

public class UCWebContainerFunction extends TMWebContainerFunction {

    private final OtherMemberInfoBean otherMemberInfoBean;


    public UCWebContainerFunction(Context context, WebContainerFunctionListener webContainerFunctionListener, boolean showHeader,OtherMemberInfoBean otherMemberInfoBean) {
        super(context, webContainerFunctionListener,showHeader);
        this.otherMemberInfoBean = otherMemberInfoBean;
    }

    @Override
    public void extendMethod(WebView webView, String methodName, JsonObject params) {
        // The base class handles every call first. Only the one name below gets extra handling
        // here, and all other names fall through.
        super.extendMethod(webView, methodName, params);
        switch (methodName) {
            case "getTMPersonalMemberInfo":
                getTMPersonalMemberInfo(webView);
                break;
        }
    }


    /**
     * 获取当前个人相关信息
     * @param webView
     */
    private void getTMPersonalMemberInfo(WebView webView) {
        // With no bean, no callback runs at all, so the page never gets a reply.
        if (otherMemberInfoBean == null) {
            return;
        }
        String memberInfoJson = GsonUtil.gson.toJson(otherMemberInfoBean);
        // The JSON text goes through toJson a second time, which makes it a quoted, escaped string
        // literal. So {"a":1} arrives as "{\"a\":1}", and the page must parse it itself.
        webView.loadUrl("javascript:getTMPersonalMemberInfoCallback(" + GsonUtil.gson.toJson(memberInfoJson) + ")");
    }
}
