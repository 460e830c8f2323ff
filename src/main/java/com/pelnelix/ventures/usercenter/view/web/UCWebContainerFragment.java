/*
 * Web tab of a member profile that gives the viewed member's data to its web container function.
 */
package com.pelnelix.ventures.usercenter.view.web;

import com.pelnelix.ventures.usercenter.server.bean.OtherMemberInfoBean;
import com.quavovik.tm_new_time.base.BaseWebContainerFragment;
import com.quavovik.tm_new_time.container.TMWebContainerFunction;

/**
 * 个人主页的网页标签：网页可取到被查看会员的信息（getTMPersonalMemberInfo）
 */
public class UCWebContainerFragment extends BaseWebContainerFragment {

    @Override
    protected TMWebContainerFunction createWebContainerFunction() {
        // The bean is null when the fragment has no arguments or the "otherMemberInfoBean" key is
        // absent.
        OtherMemberInfoBean bean = getArguments() == null ? null : (OtherMemberInfoBean) getArguments().getSerializable("otherMemberInfoBean");
        return new UCWebContainerFunction(getContext(), this, isBottomNavigation, bean);
    }
}
