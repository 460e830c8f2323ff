/*
 * Base for user-center screens: it splits the function list from the arguments into header and
 * other entries, reads a user-center config (stored or fetched) into feature flags, and then has
 * the subclass draw the screen through showView. When a user is stored, showMemberInfo fills the
 * avatar and name, asks the server for the sign-in streak and unread message totals, and re-parses
 * the stored user JSON, which can log the user out under the bind-phone conditions. Login state,
 * message count, sign-in data and edit/channel rights live in shared singletons. EventBus ties
 * this fragment to other screens: it posts member, point and notice events and answers push,
 * notice-number and notice-change events. On each resume, a logged-in user's collection and
 * history counts are fetched and handed to the subclass's callback.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.statistics.TMSCStatisticsUtil;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.MemberPointChangeEvent;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.event.NoticeNumberChangeEvent;
import com.pelnelix.ventures.usercenter.event.RefreshNoticeNumberEvent;
import com.pelnelix.ventures.usercenter.event.RefreshPushStateEvent;
import com.pelnelix.ventures.usercenter.inf.CollectionAndHistoryCallback;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.server.bean.MemberPointSign;
import com.pelnelix.ventures.usercenter.server.bean.NewFunctionBean;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.utils.CheckRightUtil;
import com.pelnelix.ventures.usercenter.utils.LoginStateUtil;
import com.pelnelix.ventures.usercenter.utils.MessageUtil;
import com.pelnelix.ventures.usercenter.utils.UrlUtil;
import com.pelnelix.ventures.usercenter.view.FocusFansActivity;
import com.pelnelix.ventures.usercenter.view.PcUserHistoryActivity;
import com.pelnelix.ventures.usercenter.view.PersonalHomePageActivity;
import com.pelnelix.ventures.usercenter.view.UserCollectionActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply showView, refreshNoticeNumber and collectionAndHistoryCallback; because the
 * two abstract methods are package-private, a subclass must live in this package.
 */
public abstract class UserCenterStyleBaseFragment extends TMFragment implements CollectionAndHistoryCallback {
    protected static final String TAG = "UserCenterStyleBaseFragment";
    /**
     * Filled in onViewCreated from the arguments list; headerNewFunctionBeans gets entries whose
     * type is "header", otherNewFunctionBeans gets the rest.
     */
    protected List<NewFunctionBean> newFunctionBeans;
    protected List<NewFunctionBean> otherNewFunctionBeans;
    protected List<NewFunctionBean> headerNewFunctionBeans;
    protected Context context;
    protected boolean isActivityCreated = false;
    /**
     * Set by parsingMessageData: true when the member data has a null or empty mobile, false
     * otherwise.
     */
    protected boolean noPhone;
    /**
     * Local copies of config flags, protected so subclasses can read them; cantEditInformation and
     * showChannel are also pushed to CheckRightUtil.
     */
    protected boolean cantEditInformation = false;
    protected boolean showChannel = false;
    protected boolean useNewInviteAcInfo = false;
    /**
     * useInvite starts true and only a config value of "0" clears it; useNewInviteAcInfo and
     * appBindMobile only become true on "1".
     */
    protected boolean useInvite = true;
    protected boolean appBindMobile = false;
    private String inviteTitle = "";
    /**
     * Starts true; config key is_bind_phine with value "0" clears it, which keeps
     * checkNeedBindPhone from logging out.
     */
    private boolean isBindPhone = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context is captured here and again in onViewCreated; the request helpers below read it,
        // so they should not run before the fragment is attached.
        context = getContext();
        isActivityCreated = true;
        CheckRightUtil.getInstance().canteditInformation = cantEditInformation;
        CheckRightUtil.getInstance().showChannel = showChannel;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are refreshed on every resume, not only the first, so returning from the
        // collection or history screens shows current numbers; isLogin also zeroes the shared
        // message count here.
        if (isLogin()) {
            requestCollectionAndHistory(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        // The three lists are created fresh each time the view is built, so a recreated view never
        // appends to an old list.
        newFunctionBeans = new ArrayList<>();
        headerNewFunctionBeans = new ArrayList<>();
        otherNewFunctionBeans = new ArrayList<>();
        Bundle arguments = getArguments();
        if (arguments != null) {
            newFunctionBeans.clear();
            otherNewFunctionBeans.clear();
            // The arguments are expected to carry the function list as a serializable List under
            // USER_CENTER_FUNCTION_LIST.
            newFunctionBeans.addAll((List<NewFunctionBean>) arguments.getSerializable(TMUCConstant.BundleParam.USER_CENTER_FUNCTION_LIST));
            if (newFunctionBeans != null) {
                for (NewFunctionBean bean : newFunctionBeans) {
                    // Example: entries typed header, grid, header give two header entries and one
                    // other entry; getType is compared without a null check, so every entry needs
                    // a type.
                    if (bean.getType().equals("header")) {
                        headerNewFunctionBeans.add(bean);
                    } else {
                        otherNewFunctionBeans.add(bean);
                    }
                }
            }
            // initView runs before getConfig so the views exist when getConfig reaches showView,
            // which happens synchronously when a stored config is present. Without arguments
            // neither call runs, so showView is not reached from here.
            initView(view);
            getConfig();
        }
    }


    /**
     * A user counts as logged in only when one is stored and its member code is non-empty. Each
     * call also resets MessageUtil's shared count to 0, so the next getAllMessageCount with any
     * nonzero total differs from it and posts a refresh.
     */
    protected boolean isLogin() {
        MessageUtil.getInstance().messageNum = 0;
        TMUser tmUser = TMSharedPUtil.getTMUser(context);
        return tmUser != null && !TextUtils.isEmpty(tmUser.getMember_code());
    }

    /**
     * 初始化View
     */
    protected void initView(View view) {
    }


    /**
     * 跳转临新闻历史界面
     */
    protected void goToPcUserHistoryActivity() {
        Intent intent = new Intent(context, PcUserHistoryActivity.class);
        startActivity(intent);
    }


    /**
     * 跳转到收藏界面
     */
    protected void goToUserCollectionActivity() {
        Intent intent = new Intent(context, UserCollectionActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到关注、粉丝列表
     */
    protected void goToFocusFansActivity(int focusType) {
        // The int is passed unchanged under the "focusType" extra for FocusFansActivity to read.
        Bundle bundle = new Bundle();
        bundle.putInt("focusType", focusType);
        Intent intent = new Intent(context, FocusFansActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳登录页面
     */
    protected void goToLogin() {
        Intent intent = new Intent(context, LoginByValidateCodeActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转至个人介绍界面
     */
    protected void goToPersonalData() {
        // Personal data and the home page open the same screen.
        goToPersonalHomePage();
    }

    /**
     * 跳转至个人主页界面
     */
    protected void goToPersonalHomePage() {
        // Needs a stored user, since its member id is read without a null check.
        Intent intent = new Intent(context, PersonalHomePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("memberId", TMSharedPUtil.getTMUser(context).getMember_id());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 查询收藏历史数量，刷新数量
     */
    protected void requestCollectionAndHistory(CollectionAndHistoryCallback dataCallback) {
        // With no stored user no request is made and dataCallback is never called.
        TMUser tmUser = TMSharedPUtil.getTMUser(context);
        if (tmUser != null) {
            TMEncryptBean bean = new TMEncryptBean();
            TMLoginedUserAjaxModelImpl.getInstance(context, bean.getEncryptHeader()).getStarAndFoot(
                    tmUser.getMember_code(), new RxStringCallback() {
                        @Override
                        public void onNext(Object tag, String response) {
                            TMLog.d(TAG, "onNext: " + response);
                            JsonObject jsonObject = GsonUtil.gson.fromJson(response, JsonObject.class);
                            // Data is passed on only when both code and data are present; the code
                            // value itself is not compared to 200.
                            if (jsonObject != null && jsonObject.has("code") && jsonObject.has("data")) {
                                JsonObject data = jsonObject.get("data").getAsJsonObject();
                                if (dataCallback != null)
                                    dataCallback.collectionAndHistoryCallback(data);
                            }
                        }

                        // Cancel and error hand null to the callback, while a successful response
                        // lacking code or data does not call it at all.
                        @Override
                        public void onCancel(Object tag, Throwable cause) {
                            if (dataCallback != null) {
                                dataCallback.collectionAndHistoryCallback(null);
                            }
                        }

                        @Override
                        public void onError(Object tag, Throwable ex) {
                            if (dataCallback != null) {
                                dataCallback.collectionAndHistoryCallback(null);
                            }
                        }
                    }
            );
        }

    }

    /**
     * 显示数据 收藏 订阅 历史等.,所有数据加载，异常监测放到parsingMessageData方法
     */
    abstract void showView();

    /**
     * 解析数据，加载UI,如果返回null，则就数据初始值显示， 一般情况根据message是否为空就可以判断是否加载数据成功和是否是有数据
     *
     * @param message
     */
    protected void parsingMessageData(JsonObject message) {
        // The whole parse sits in one try block: any exception, for example from a data object
        // without a mobile field, is only logged and skips the remaining steps.
        try {
            // Input is normally the stored user JSON from showMemberInfo; a null or code-less
            // message does nothing.
            if (message != null && !message.isJsonNull() && message.has("code")) {
                int code = message.get("code").getAsInt();
                if (200 == code) {
                    if (message.has("data")) {
                        JsonObject data = message.getAsJsonObject("data");
                        MemberInfo.getInstance().parsingMessage(data);
                        if (data != null) {
                            // A mobile that is JSON null or an empty string counts as no phone,
                            // and that is the only path from here into checkNeedBindPhone.
                            if (!data.get("mobile").isJsonNull() && !TextUtils.isEmpty(data.get("mobile").getAsString())) {
                                noPhone = false;
                            } else {
                                noPhone = true;
                                checkNeedBindPhone();
                            }
                        }
                        // Posted whenever the code is 200 and data is present, whether or not a
                        // phone is bound.
                        EventBus.getDefault().post(new MemberPointChangeEvent());
                    }
                } else if (501 == code) {
                    showToast("用户信息过期，请重新登录");
                    Objects.requireNonNull(context);
                    TMSharedPUtil.clearTMUser(context);
                    EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                } else {
                    // Any other code shows the server's msg text as a toast.
                    showToast(message.get("msg").getAsString());
                }
            }
        } catch (Exception e) {
            TMLog.i(TAG, "用户信息转换异常");
        }
    }

    /**
     * Logs out only when all four hold: no phone on the member data, isBindPhone still true,
     * appBindMobile switched on by config, and LoginStateUtil reporting NO. With default flags
     * (appBindMobile false) it never logs out until the config sets appBindMobile to "1".
     */
    private void checkNeedBindPhone() {
        if (noPhone && isBindPhone && appBindMobile && LoginStateUtil.getInstance().getCurrentState() == LoginStateUtil.LoginState.NO) {
            logout();
        }
    }

    /**
     * Called on the main thread for each RefreshNoticeNumberEvent.
     */
    abstract void refreshNoticeNumber();

    /**
     * Reports appLogin(2) to statistics, clears the stored user, then posts
     * ModifyMemberSuccessEvent, the same event the 501 path sends.
     */
    private void logout() {
        TMSCStatisticsUtil.getInstance().appLogin(2);
        TMSharedPUtil.clearTMUser(context);
        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
    }

    /**
     * 请求签到信息并且显示UI
     *
     * @param textView
     */
    protected void requestMemberPointSign(TextView textView) {
        // Needs a stored user, whose member code is read without a null check.
        TMEncryptBean bean = new TMEncryptBean();
        TMLoginedUserAjaxModelImpl.getInstance(context, bean.getEncryptHeader()).getMemberPointSign(
                TMSharedPUtil.getTMUser(context).getMember_code(), new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String response) {
                        TMLog.d(TAG, "onNext: " + response);
                        JsonObject jsonObject = GsonUtil.gson.fromJson(response, JsonObject.class);
                        // Only a 200 response with data updates the shared MemberPointSign and the
                        // text; cancel, error and other codes leave the text as it was.
                        if (jsonObject != null && jsonObject.has("code") && 200 == jsonObject.get("code").getAsInt()) {
                            if (jsonObject.has("data")) {
                                JsonObject memberPointSign = jsonObject.getAsJsonObject("data");
                                MemberPointSign.getMemberPointSign().setMessage(memberPointSign);
                                refreshSignIn(textView);
                            }
                        }
                    }

                    @Override
                    public void onCancel(Object tag, Throwable cause) {

                    }

                    @Override
                    public void onError(Object tag, Throwable ex) {

                    }
                }
        );
    }

    /**
     * 刷新signIn 组件 UI 因为可能出现异常需要单独取出来处理
     *
     * @param textView
     */
    private void refreshSignIn(TextView textView) {
        // Reads the shared MemberPointSign, so the text reflects the last successful response.
        // When isTodayIsSign is true the text is 今天还没签到哦; otherwise it shows the streak, e.g.
        // signNum 5 gives 已连续签到5天.
        MemberPointSign memberPointSign = MemberPointSign.getMemberPointSign();
        if (memberPointSign.isTodayIsSign()) {
            textView.setText("今天还没签到哦");
        } else {
            textView.setText("已连续签到" + memberPointSign.getSignNum() + "天");
        }
    }

    /**
     * 展示GetMemberInfo 数据
     *
     * @param tv_sign
     */
    protected void showMemberInfo(TextView tv_sign, TextView btn_login, ImageView iv_avatar) {
        // Same as the four-argument form, but with no listener.
        showMemberInfo(tv_sign, btn_login, iv_avatar, null);
    }

    /**
     * 展示GetMemberInfo 数据,附带回调
     *
     * @param tv_sign
     * @param btn_login
     * @param iv_avatar
     * @param refreshUserListener
     */
    protected void showMemberInfo(TextView tv_sign, TextView btn_login, ImageView iv_avatar,
                                  RefreshUserListener refreshUserListener) {
        // Fails here when the fragment has no context, since Glide and the stored-user lookups
        // need one.
        Objects.requireNonNull(context);
        TMUser tmUser = TMSharedPUtil.getTMUser(context);
        // Logged-out state: sign text hidden, default avatar, and the register/login label.
        if (tmUser == null || TextUtils.isEmpty(tmUser.getMember_code())) {
            tv_sign.setVisibility(View.GONE);
            iv_avatar.setImageResource(R.drawable.ic_user_center_default_avatar_style_1);
            btn_login.setText("注册/登录");
        } else {
            tv_sign.setVisibility(View.VISIBLE);
            // The nickname is shown when non-empty; otherwise the member name is shown.
            btn_login.setText(TextUtils.isEmpty(tmUser.getMember_nickname()) ?
                    tmUser.getMember_name() : tmUser.getMember_nickname());
            // The default avatar serves as both placeholder and error image, so a missing or
            // failed head_pic still shows it.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_user_center_default_avatar_style_1)
                    .error(R.drawable.ic_user_center_default_avatar_style_1);
            Glide.with(context).load(UrlUtil.formatUrl(tmUser.getHead_pic())).apply(options).into(iv_avatar);
            // These steps start two network requests and then parse the stored user JSON locally,
            // so noPhone and a possible forced logout are decided from cached data rather than a
            // fresh fetch.
            requestMemberPointSign(tv_sign);
            getAllMessageCount();
            parsingMessageData(GsonUtil.gson.fromJson(TMSharedPUtil.getTMUserJson(this.context), JsonObject.class));
        }
        // The listener runs in both branches right after the views are set, before the sign-in and
        // message requests return.
        if (refreshUserListener != null) {
            refreshUserListener.refreshCallback();
        }
    }

    /**
     * 获取消息数量
     */
    private void getAllMessageCount() {
        // Skips when there is no context or when checkLogin(false) reports no login.
        if (context != null && checkLogin(false)) {
            TMLoginedUserAjaxModelImpl.getInstance(context).getAllMessageCount(new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    TMLog.d(TAG, "getAllMessageCount: " + response);
                    JsonObject jsonObject = GsonUtil.gson.fromJson(response, JsonObject.class);
                    if (jsonObject != null && jsonObject.has("code") && 200 == jsonObject.get("code").getAsInt()) {
                        // Only types 3, 4, 5 and 99 are summed. Example: entries (type 3, num 2),
                        // (type 1, num 7), (type 99, num 1) give 3. If the shared count is 0, it
                        // becomes 3 and RefreshNoticeNumberEvent is posted, which calls
                        // refreshNoticeNumber; an unchanged total posts nothing.
                        JsonArray jsonArray = jsonObject.get("data").getAsJsonObject().get("count_arr").getAsJsonArray();
                        int messageNum = 0;
                        for (JsonElement element : jsonArray) {
                            JsonObject object = element.getAsJsonObject();
                            int type = object.get("type").getAsInt();
                            int num = object.get("num").getAsInt();
                            if (type == 3 || type == 4 || type == 5 || type == 99) {
                                messageNum += num;
                            }
                        }
                        if (messageNum != MessageUtil.getInstance().messageNum) {
                            MessageUtil.getInstance().messageNum = messageNum;
                            EventBus.getDefault().post(new RefreshNoticeNumberEvent());
                        }
                    }
                }

                @Override
                public void onCancel(Object tag, Throwable cause) {

                }

                @Override
                public void onError(Object tag, Throwable ex) {

                }
            });
        }
    }

    /**
     * 获取接口配置
     */
    private void getConfig() {
        // A non-empty stored config is parsed synchronously; otherwise it is fetched.
        // requireActivity throws if the fragment is not attached.
        String tmUserCenterConfig = TMSharedPUtil.getTMUserCenterConfig(requireActivity());
        if (TextUtils.isEmpty(tmUserCenterConfig)) {
            TMUserAjaxModelImpl.getInstance(context).getConfigs(new RxStringCallback() {
                @Override
                public void onNext(Object tag, String responseObj) {
                    getConfigCallback(responseObj);
                }

                @Override
                public void onCancel(Object tag, Throwable cause) {
                }

                // On error the view is still drawn with default flags; on cancel showView is not
                // called.
                @Override
                public void onError(Object tag, Throwable ex) {
                    UserCenterStyleBaseFragment.this.showView();
                }
            });
        } else {
            getConfigCallback(tmUserCenterConfig);
        }
    }

    /**
     * Each path that returns normally ends in exactly one showView call, made after the flags are
     * updated from the entries.
     */
    private void getConfigCallback(String responseObj) {
        TMLog.d(TAG, "getConfigs: " + responseObj);
        JsonObject jsonObject = GsonUtil.gson.fromJson(responseObj, JsonObject.class);
        if (jsonObject != null && jsonObject.has("code")) {
            if (200 == jsonObject.get("code").getAsInt()) {
                if (jsonObject.has("data")) {
                    JsonObject rootData = jsonObject.getAsJsonObject("data");
                    if (rootData.has("data")) {
                        JsonArray data = rootData.getAsJsonArray("data");
                        if (data != null && data.size() > 0) {
                            // Each entry is read as an object with string key and value, and keys
                            // not matched below are ignored. Apart from inviteTitle, each flag is
                            // only switched one way here. Example: entries useInvite=0 and
                            // appBindMobile=1 give useInvite false and appBindMobile true, with
                            // the rest unchanged.
                            for (int i = 0; i < data.size(); i++) {
                                // For editInformation, only the value "0" changes anything: it
                                // turns on the read-only flag here and in CheckRightUtil. The
                                // shared flags are set to the local ones in onActivityCreated, so
                                // a stale true does not carry across a recreated activity.
                                if (data.get(i).getAsJsonObject().get("key")
                                        .getAsString().equals("editInformation")) {
                                    if (data.get(i).getAsJsonObject().get("value")
                                            .getAsString().equals("0")) {
                                        cantEditInformation = true;
                                        CheckRightUtil.getInstance().canteditInformation = true;
                                    }
                                }
                                // useoldinvite set to "1" turns on showChannel, both locally and
                                // in CheckRightUtil.
                                if (data.get(i).getAsJsonObject().get("key")
                                        .getAsString().equals("useoldinvite")) {
                                    if (!TextUtils.isEmpty(data.get(i).getAsJsonObject().get("value")
                                            .getAsString())) {
                                        if (data.get(i).getAsJsonObject().get("value")
                                                .getAsString().equals("1")) {
                                            showChannel = true;
                                            CheckRightUtil.getInstance().showChannel = true;
                                        }
                                    }
                                }
                                if (data.get(i).getAsJsonObject().get("key")
                                        .getAsString().equals("useInvite")) {
                                    if (!TextUtils.isEmpty(data.get(i).getAsJsonObject().get("value")
                                            .getAsString())) {
                                        if (data.get(i).getAsJsonObject().get("value")
                                                .getAsString().equals("0")) {
                                            useInvite = false;
                                        }
                                    }
                                }
                                if (data.get(i).getAsJsonObject().get("key")
                                        .getAsString().equals("use_newinvite_acinfo")) {
                                    if (!TextUtils.isEmpty(data.get(i).getAsJsonObject().get("value")
                                            .getAsString())) {
                                        if (data.get(i).getAsJsonObject().get("value")
                                                .getAsString().equals("1")) {
                                            useNewInviteAcInfo = true;
                                        }
                                    }
                                }

                                if (data.get(i).getAsJsonObject().get("key")
                                        .getAsString().equals("appBindMobile")) {
                                    if (data.get(i).getAsJsonObject().get("value").getAsString().equals("1")) {
                                        appBindMobile = true;
                                    }
                                }

                                if (data.get(i).getAsJsonObject().get("key")
                                        .getAsString().equals("is_bind_phine")) {
                                    if (data.get(i).getAsJsonObject().get("value").getAsString().equals("0")) {
                                        isBindPhone = false;
                                    }
                                }
                                checkNeedBindPhone();
                                // The last non-empty inviteTitle value wins; empty values keep the
                                // previous title.
                                if (data.get(i).getAsJsonObject().get("key")
                                        .getAsString().equals("inviteTitle")) {
                                    if (!TextUtils.isEmpty(data.get(i).getAsJsonObject().get("value")
                                            .getAsString())) {
                                        inviteTitle = data.get(i).getAsJsonObject().get("value")
                                                .getAsString();
                                    }
                                }
                            }
                        }
                    }
                }
                showView();
            } else {
                showView();
            }
        } else {
            showView();
        }
    }

    /**
     * 用户信息展示完成后的回调
     */
    public interface RefreshUserListener {
        /**
         * Called once per showMemberInfo call, after the member views are filled.
         */
        void refreshCallback();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Events arrive on the main thread, so handlers can touch views directly; a push-state change
     * redraws through showView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPushStateEvent(RefreshPushStateEvent refreshPushStateEvent) {
        TMLog.i(TAG, "refreshPushStateEvent: ");
        showView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNoticeNumberEvent(RefreshNoticeNumberEvent refreshNoticeNumberEvent) {
        TMLog.i(TAG, "refreshNoticeNumberEvent: ");
        refreshNoticeNumber();
    }

    /**
     * A notice change recounts messages; a changed total then posts RefreshNoticeNumberEvent,
     * which reaches refreshNoticeNumber through the handler above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noticeNumberChangeEvent(NoticeNumberChangeEvent noticeNumberChangeEvent) {
        TMLog.i(TAG, "noticeNumberChangeEvent: ");
        getAllMessageCount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_NOTICE_CODE marks a return from the notification settings, after which the view
        // is re-rendered, so changes made on that screen show up.
        if (requestCode == UserCenterNew2Fragment.REQUEST_NOTICE_CODE) {
            showView();
        }
    }
}
