/*
 * Hosts the member-center page: it reuses the layout JSON cached in TMUCConstant.MEMBER_PAGE_ONE
 * or fetches it, parses it twice, and swaps a style fragment into R.id.fl_user_center_style,
 * chosen by login state and the header entry's style_type. A network error, an empty reply,
 * unparsable JSON or an unmatched header all fall back to the built-in layout from
 * loadDefaultUserCenter. The fragment listens on EventBus for ModifyMemberSuccessEvent and
 * rebuilds the page while the not-logged-in style is shown or the user is logged out. Becoming
 * visible posts that same event, so it also reaches this fragment's own handler.
 */
package com.pelnelix.ventures.usercenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.MemberPageOneBean;
import com.pelnelix.ventures.usercenter.server.bean.NewFunctionBean;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.utils.LoginStateUtil;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterNew2Fragment extends TMFragment {

    public static final int REQUEST_NOTICE_CODE = 291;

    /**
     * Set once the host activity exists; setUserVisibleHint can arrive earlier, and this flag
     * keeps it from posting an event before then.
     */
    private boolean isActivityCreated = false;
    /**
     * Set in both onActivityCreated and onViewCreated. The request and the back button read it,
     * and getContext returns null while the fragment is detached.
     */
    private Context context;

    /**
     * The style fragment currently chosen, or null when none was picked;
     * refreshUserCenterPageEvent checks its class to decide whether to reload.
     */
    private UserCenterStyleBaseFragment userCenterStyleBaseFragment = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        context = getContext();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page turns visible after creation, the event with getMemberNewMessage set
        // goes to every registered subscriber, including this fragment and the active style
        // fragment.
        if (isActivityCreated && isVisibleToUser) {
            ModifyMemberSuccessEvent event = new ModifyMemberSuccessEvent();
            event.setGetMemberNewMessage(true);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_center_style, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered check keeps a rebuilt view from registering this fragment twice;
        // unregistering waits until onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        context = getContext();

        TextView backTv = view.findViewById(R.id.back_tv);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The back control is touched only when this argument is true; its click finishes the
            // host only when the context is an Activity.
            if (bundle.getBoolean(TMUCConstant.BundleParam.SHOW_BACK_BUTTON)) {
                backTv.setVisibility(View.VISIBLE);
                backTv.setOnClickListener(v -> {
                    if(context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                });
            }
        }
        // With a cached layout the page is built synchronously here, otherwise when the request
        // returns.
        getMemberPageOne();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Since MEMBER_PAGE_ONE is cached after the first build, a reload re-parses that string under
     * the current login state instead of refetching, so a user who has just logged in moves from
     * the not-logged-in style to a header style.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserCenterPageEvent(ModifyMemberSuccessEvent event) {
        //当前展示未登录样式或处于未登录状态时重新加载
        if ((userCenterStyleBaseFragment != null && userCenterStyleBaseFragment instanceof UserCenterStyleNotLoginFragment)
                || (LoginStateUtil.getInstance().currentState == LoginStateUtil.LoginState.NO)
        ) {
            getMemberPageOne();
        }
    }

    private void getMemberPageOne() {
        //当已经配置了会员中心信息就直接获取
        if (!TextUtils.isEmpty(TMUCConstant.MEMBER_PAGE_ONE)) {
            createUserCenterFragment(TMUCConstant.MEMBER_PAGE_ONE);
            return;
        }

        TMUserAjaxModelImpl.getInstance(context).getMemberPageOne(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                // "[]", "[ ]" and an empty string all count as an empty reply and are swapped for
                // the built-in layout before building.
                if (response.equals("[]") || response.equals("[ ]") || TextUtils.isEmpty(response)){
                    response = loadDefaultUserCenter();
                }
                TMLog.i(TAG, "getMemberPageOne"+response);
                createUserCenterFragment(response);
            }

            @Override
            public void onError(Object tag, Throwable e) {
                // Errors and cancellation both end in the built-in layout, so a failed request
                // still shows a page.
                TMLog.d(TAG, e.getMessage());
                createUserCenterFragment(loadDefaultUserCenter());
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                TMLog.d(TAG, e.getMessage());
                createUserCenterFragment(loadDefaultUserCenter());
            }
        });

    }

    private void createUserCenterFragment(String result) {

        // Whatever is passed in, including the fallback, is cached statically before parsing. A
        // string that fails to parse is replaced by the fallback that the failed create caches.
        TMUCConstant.MEMBER_PAGE_ONE = result; //配置会员中心数据

        boolean createFailed = false;
        // Gson throws on malformed JSON rather than returning null; such a body counts as null, so
        // it fails the create like JSON that parses but has no data or no value.
        MemberPageOneBean pageOneBean;
        try {
            pageOneBean = new Gson().fromJson(result, MemberPageOneBean.class);
        } catch (JsonParseException e) {
            pageOneBean = null;
        }
        if (pageOneBean != null && pageOneBean.getData() != null && pageOneBean.getData().getValue() != null) {
            //布局样式
            String value = pageOneBean.getData().getValue();
            // The value field is a JSON array serialized inside a string, so it is parsed a second
            // time into the function list; a value that is no JSON list leaves it null.
            List<NewFunctionBean> newFunctionBeans;
            try {
                newFunctionBeans = new Gson().fromJson(value, new TypeToken<List<NewFunctionBean>>() {
                }.getType());
            } catch (JsonParseException e) {
                newFunctionBeans = null;
            }

            Bundle bundle = new Bundle();
            // The list is stored even when null; it only reaches a fragment if one is created
            // below. The cast holds for the ArrayList Gson builds for a List type.
            bundle.putSerializable(TMUCConstant.BundleParam.USER_CENTER_FUNCTION_LIST, (Serializable) newFunctionBeans);

            if (newFunctionBeans == null) {
                //没有功能列表时按创建失败处理
                userCenterStyleBaseFragment = null;
            } else if (!checkLogin(false)) {
                //如果是未登录，就展示未登录样式
                userCenterStyleBaseFragment = new UserCenterStyleNotLoginFragment();
            } else {
                //如果是登录了，就正常处理
                userCenterStyleBaseFragment = null;
                // Example: entries [header style2, banner, header style9] give
                // UserCenterStyle2Fragment, since style9 matches no case; [banner, menu] give null
                // and the fallback.
                for (NewFunctionBean bean : newFunctionBeans) {
                    // When several header entries exist, the last one that matches a style wins.
                    // style3 and style4 share one fragment. With no match the field stays null and
                    // the create fails over to the built-in layout.
                    if (bean.getType().equals("header")) {
                        switch (bean.getStyle_type()) {
                            case "style1":
                                userCenterStyleBaseFragment = new UserCenterStyle1Fragment();
                                break;
                            case "style2":
                                userCenterStyleBaseFragment = new UserCenterStyle2Fragment();
                                break;
                            case "style3":
                            case "style4":
                                userCenterStyleBaseFragment = new UserCenterStyle4Fragment();
                                break;
                        }
                    }
                }
            }

            // The field holds a new style fragment here; it replaces the one shown before.
            if (userCenterStyleBaseFragment != null) {
                userCenterStyleBaseFragment.setArguments(bundle);
                // commitAllowingStateLoss lets the replace run even when the reply arrives after
                // the host has saved its state, where commit would throw; losing the transaction
                // on restore is accepted.
                getChildFragmentManager().beginTransaction().replace(R.id.fl_user_center_style, userCenterStyleBaseFragment).commitAllowingStateLoss();
            } else {
                createFailed = true;
            }
        } else {
            createFailed = true;
        }

        // The retry parses the built-in layout. Its header uses style1, so a fragment is built
        // when logged in, and the not-logged-in branch needs only a parsed list. The fallback must
        // keep yielding a fragment, or this call would recurse without end.
        if (createFailed){
            createUserCenterFragment(loadDefaultUserCenter());
        }
    }

    /**
     * Returns a fixed reply in the server's shape whose data.value is an escaped JSON array: a
     * style1 header with four shortcuts, a banner, and a menu of six entries. Both the empty-reply
     * and the failure paths use it.
     */
    private String loadDefaultUserCenter(){
        return "{\"code\":200,\"data\":{\"id\":4,\"page_name\":\"默认样式4\",\"value\":\"[{\\\"type\\\":\\\"header\\\",\\\"style_type\\\":\\\"style1\\\",\\\"img_src\\\":\\\"http://assets.example/application/personal/html/static/images/header/header1.png\\\",\\\"title\\\":\\\"常用功能\\\",\\\"data\\\":[{\\\"text\\\":\\\"收藏\\\",\\\"img_src\\\":\\\"http://assets.example/application/personal/html/static/images/icon/style1_favorite.png\\\",\\\"jump_type\\\":1,\\\"inner_page_id\\\":1,\\\"component_id\\\":\\\"\\\",\\\"jump_url\\\":\\\"\\\",\\\"params\\\":[{\\\"key\\\":\\\"key\\\",\\\"value\\\":\\\"value\\\"}],\\\"ios_url\\\":\\\"\\\",\\\"android_url\\\":\\\"\\\"},{\\\"text\\\":\\\"历史\\\",\\\"img_src\\\":\\\"http://assets.example/application/personal/html/static/images/icon/style1_history.png\\\",\\\"jump_type\\\":1,\\\"inner_page_id\\\":2,\\\"component_id\\\":\\\"\\\",\\\"jump_url\\\":\\\"\\\",\\\"params\\\":[],\\\"ios_url\\\":\\\"\\\",\\\"android_url\\\":\\\"\\\"},{\\\"text\\\":\\\"邀请有奖\\\",\\\"img_src\\\":\\\"http://assets.example/application/personal/html/static/images/icon/style1_invite.png\\\",\\\"jump_type\\\":1,\\\"inner_page_id\\\":3,\\\"component_id\\\":\\\"\\\",\\\"jump_url\\\":\\\"\\\",\\\"params\\\":[],\\\"ios_url\\\":\\\"\\\",\\\"android_url\\\":\\\"\\\"},{\\\"text\\\":\\\"分享下载\\\",\\\"img_src\\\":\\\"http://assets.example/application/personal/html/static/images/icon/style1_share.png\\\",\\\"jump_type\\\":1,\\\"inner_page_id\\\":4,\\\"component_id\\\":\\\"\\\",\\\"jump_url\\\":\\\"\\\",\\\"params\\\":[],\\\"ios_url\\\":\\\"\\\",\\\"android_url\\\":\\\"\\\"}]},{\\\"type\\\":\\\"banner\\\",\\\"img_src\\\":\\\"http://assets.example/application/personal/html/static/images/banner.png\\\"},{\\\"type\\\":\\\"menu\\\",\\\"data\\\":[{\\\"text\\\":\\\"接收推送\\\",\\\"img_src\\\":\\\"http://assets.example/application/personal/html/static/images/icon/jpush.png\\\",\\\"can_edit\\\":false,\\\"show\\\":true,\\\"is_switch\\\":true,\\\"jump_type\\\":1,\\\"inner_page_id\\\":11,\\\"component_id\\\":\\\"\\\",\\\"jump_url\\\":\\\"\\\",\\\"params\\\":[],\\\"ios_url\\\":\\\"\\\",\\\"android_url\\\":\\\"\\\"},{\\\"text\\\":\\\"仅WIFI网络下查看图片\\\",\\\"img_src\\\":\\\"http://assets.example/application/personal/html/static/images/icon/wifi.png\\\",\\\"can_edit\\\":false,\\\"show\\\":true,\\\"is_switch\\\":true,\\\"jump_type\\\":1,\\\"inner_page_id\\\":12,\\\"component_id\\\":\\\"\\\",\\\"jump_url\\\":\\\"\\\",\\\"params\\\":[],\\\"ios_url\\\":\\\"\\\",\\\"android_url\\\":\\\"\\\"},{\\\"text\\\":\\\"列表视频自动播放\\\",\\\"img_src\\\":\\\"http://assets.example/application/personal/html/static/images/icon/video.png\\\",\\\"can_edit\\\":false,\\\"show\\\":true,\\\"is_switch\\\":true,\\\"jump_type\\\":1,\\\"inner_page_id\\\":13,\\\"component_id\\\":\\\"\\\",\\\"jump_url\\\":\\\"\\\",\\\"params\\\":[],\\\"ios_url\\\":\\\"\\\",\\\"android_url\\\":\\\"\\\"},{\\\"text\\\":\\\"消息通知\\\",\\\"img_src\\\":\\\"http://assets.example/application/personal/html/static/images/icon/news.png\\\",\\\"can_edit\\\":true,\\\"show\\\":true,\\\"is_switch\\\":false,\\\"jump_type\\\":1,\\\"inner_page_id\\\":7,\\\"component_id\\\":\\\"\\\",\\\"jump_url\\\":\\\"\\\",\\\"params\\\":[],\\\"ios_url\\\":\\\"\\\",\\\"android_url\\\":\\\"\\\"},{\\\"text\\\":\\\"清除缓存\\\",\\\"img_src\\\":\\\"http://assets.example/application/personal/html/static/images/icon/clean.png\\\",\\\"can_edit\\\":true,\\\"show\\\":true,\\\"is_switch\\\":false,\\\"jump_type\\\":1,\\\"inner_page_id\\\":10,\\\"component_id\\\":\\\"\\\",\\\"jump_url\\\":\\\"\\\",\\\"params\\\":[],\\\"ios_url\\\":\\\"\\\",\\\"android_url\\\":\\\"\\\"},{\\\"text\\\":\\\"设置\\\",\\\"img_src\\\":\\\"http://assets.example/application/personal/html/static/images/icon/setting.png\\\",\\\"can_edit\\\":true,\\\"show\\\":true,\\\"is_switch\\\":false,\\\"jump_type\\\":1,\\\"inner_page_id\\\":8,\\\"component_id\\\":\\\"\\\",\\\"jump_url\\\":\\\"\\\",\\\"params\\\":[],\\\"ios_url\\\":\\\"\\\",\\\"android_url\\\":\\\"\\\"}]}]\",\"is_show\":2,\"create_time\":1633941809,\"create_user_id\":1,\"update_time\":1639378189,\"update_user_id\":1,\"delete_time\":0,\"delete_user_id\":0},\"msg\":\"成功\",\"tmencrypt\":0,\"tmtime\":1639728524,\"tmcode\":1}";
    }

}
