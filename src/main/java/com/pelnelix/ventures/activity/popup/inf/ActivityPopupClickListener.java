package com.pelnelix.ventures.activity.popup.inf;

import com.pelnelix.ventures.activity.popup.ActivityPopupFragment;
import com.pelnelix.ventures.activity.popup.bean.ActivityPopupBean;
import com.pelnelix.ventures.activity.popup.bean.ActivityPopupGeneric;

/**
 * Callbacks from ActivityPopupFragment; each receives the fragment so the handler can dismiss it.
 */
public interface ActivityPopupClickListener {

    /**
     * 弹窗点击
     * @param activityPopupFragment 当前弹窗
     * @param activityPopup 弹窗对象
     */
    void clickActivityPopup(ActivityPopupFragment activityPopupFragment, ActivityPopupBean activityPopup);

    /**
     * 弹窗点击
     * @param activityPopupFragment 当前弹窗
     * @param activityPopupGeneric 弹窗对象
     */
    void clickActivityPopup(ActivityPopupFragment activityPopupFragment, ActivityPopupGeneric<?> activityPopupGeneric);

    /**
     * 关闭按钮
     * @param activityPopupFragment
     */
    void clickClose(ActivityPopupFragment activityPopupFragment);

    /**
     * 不再提醒
     * @param activityPopupFragment 当前弹窗
     * @param activityPopup 弹窗对象
     * @param isRemind 是否不再提醒
     */
    void clickNeverRemind(ActivityPopupFragment activityPopupFragment, ActivityPopupBean activityPopup, boolean isRemind);

}
