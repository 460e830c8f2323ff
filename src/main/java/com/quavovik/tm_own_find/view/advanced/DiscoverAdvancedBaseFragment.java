/*
 * Base for advanced-layout fragments: it requests a page's layout from the discover server and
 * hands the outcome to three overridable hooks. getAdvancedLayoutInfo picks one of two requests,
 * and both route their callbacks to onLayoutInfoNext, onLayoutInfoError and onLayoutInfoCancel.
 * Those hooks do nothing here, so a subclass must override them to use the result.
 */
package com.quavovik.tm_own_find.view.advanced;

import android.content.Context;

import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.quavovik.tm_own_find.server.TMDiscoverAjaxModel;
import com.quavovik.tm_own_find.server.impl.TMDiscoverAjaxModelImpl;
import com.quavovik.tm_own_find.view.base.FindLazyFragment;

import java.util.Objects;

/**
 * 高级装修页面基类
 */
public abstract class DiscoverAdvancedBaseFragment extends FindLazyFragment {
    /**
     * Page id reported by getPageID; starts as "" and is never set in this class.
     */
    protected String pageID = "";

    protected void getAdvancedLayoutInfo(String pageID) {
        TMDiscoverAjaxModel findServer = TMDiscoverAjaxModelImpl.getInstance(getContext());
        Context context = getContext();
        Objects.requireNonNull(context);
        // A missing user or a member id of 0 counts as not logged in and takes the plain layout
        // request. Otherwise the user's token is sent with getRecentUsed for the same page.
        if (TMSharedPUtil.getTMUser(context) == null || TMSharedPUtil.getTMUser(getContext()).getMember_id() == 0) {
            findServer.getAdvancedLayoutInfo(pageID, new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    onLayoutInfoNext(tag, response);
                }

                @Override
                public void onError(Object tag, Throwable e) {
                    onLayoutInfoError(tag, e);
                }

                @Override
                public void onCancel(Object tag, Throwable e) {
                    onLayoutInfoCancel(tag, e);
                }
            });
        } else {
            findServer.getRecentUsed(TMSharedPUtil.getTMToken(getContext()), pageID, new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    onLayoutInfoNext(tag, response);
                }

                @Override
                public void onError(Object tag, Throwable e) {
                    onLayoutInfoError(tag, e);
                }

                @Override
                public void onCancel(Object tag, Throwable e) {
                    onLayoutInfoCancel(tag, e);
                }
            });
        }
    }

    public String getPageID() {
        return pageID;
    }

    /**
     * Receives the raw response string from either request; empty by default.
     */
    protected void onLayoutInfoNext(Object tag, String response) {
    }

    protected void onLayoutInfoError(Object tag, Throwable e) {
    }

    protected void onLayoutInfoCancel(Object tag, Throwable e) {
    }
}
