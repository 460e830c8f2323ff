/*
 * Drives a user-center screen: a login header with avatar and name, collection and history counts,
 * a sign-in streak label, three settings switches, a cache-size row, an ad banner carousel and
 * rows that open other activities. onViewCreated binds the views, registers with EventBus, wires
 * the switches to TMSharedPUtil and starts the background, banner and header loads. onResume
 * resets every config flag to its default and runs getConfigs, which hides the optional rows and
 * then feeds the cached config string through getConfigCallback into showItem. showMemberInfo
 * rebuilds the header from the stored TMUser and, when a member code is present, fires three
 * requests whose callbacks fill in counts and the sign-in label. It is also an EventBus
 * subscriber, so logout and session expiry, which clear the stored user and post
 * ModifyMemberSuccessEvent, redraw the header as logged out.
 */
package com.pelnelix.ventures.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.heytap.msp.push.HeytapPushManager;
import com.huawei.hms.push.HmsMessaging;
import com.jakewharton.rxbinding2.view.RxView;
import com.meizu.cloud.pushsdk.PushManager;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.pelnelix.ventures.statistics.TMSCStatisticsUtil;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMCacheManager;
import com.pelnelix.ventures.tools.TMDensity;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.MemberPointChangeEvent;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.event.RefreshPushStateEvent;
import com.pelnelix.ventures.usercenter.server.bean.BannerBean;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.server.bean.MemberPointSign;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.utils.AndroidUtil;
import com.pelnelix.ventures.usercenter.utils.AndroidUtils;
import com.pelnelix.ventures.usercenter.utils.CheckRightUtil;
import com.pelnelix.ventures.usercenter.utils.GlideRoundTransform;
import com.pelnelix.ventures.usercenter.utils.JumpUtil;
import com.pelnelix.ventures.usercenter.utils.LoginStateUtil;
import com.pelnelix.ventures.usercenter.utils.UCUtil;
import com.pelnelix.ventures.usercenter.utils.UrlUtil;
import com.pelnelix.ventures.usercenter.view.PcAboutActivity;
import com.pelnelix.ventures.usercenter.view.PcUserHistoryActivity;
import com.pelnelix.ventures.usercenter.view.PcUserThreeFragmentActivity;
import com.pelnelix.ventures.usercenter.view.UserCollectionActivity;
import com.pelnelix.ventures.usercenter.view.message.SelfAndSystemMessageActivity;
import com.pelnelix.ventures.usercenter.widget.dialog.RequestNoticeDialog;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterNew2DefaultFragment extends TMFragment implements View.OnClickListener {

    /**
     * Log tag passed to every TMLog call in this class.
     */
    private static final String TAG = "UserCenterFragment";

    private TextView loginBtn;
    private TextView signInTv;
    private TextView signTv;
    private TextView fontSizeTv;
    private TextView cacheSizeTv;
    private TextView logined_collect;
    private TextView logined_history;
    /**
     * Both flags are set only by getConfigCallback, mirrored into the CheckRightUtil singleton,
     * reset in onResume and forwarded to PersonalDataActivity by personalData.
     */
    boolean cantEditInformation = false;
    boolean showChannel = false;
    private Context mContext;
    private ImageView avatarIv;
    private ImageView background;
    private View mContentView;

    /**
     * Each optional row has a matching divider TextView below; showItem and getConfigs always
     * change a row and its divider together.
     */
    private RelativeLayout rl_push,rlonlyWiFiLoadImg, rllistVideoAutoPlay,rl_share_dl, rl_invite_award;
    private TextView line_push_tv,
            line_onlyWiFiLoadImg_tv,line_listVideoAutoPlay_tv,
            line_share_dl,line_invite_award;
    private SwitchCompat  pushSw,
             onlyWiFiLoadImg, listVideoAutoPlay;

    /**
     * bannerBeans and urls are kept index-aligned: the banner shows urls[i], and bannerClick maps
     * page i back to bannerBeans[i] for its link data.
     */
    private final ArrayList<BannerBean> bannerBeans = new ArrayList<>();
    private final ArrayList<String> urls = new ArrayList<>();
    private Banner banner;

    private View logined_ll;

    /**
     * Set in onActivityCreated, which runs after onViewCreated, so setUserVisibleHint only redraws
     * the header once the view fields are bound.
     */
    private boolean isActivityCreated = false;

    /**
     * Labels loaded from a string array resource; the picker is built lazily and only once by
     * initFontSizePickerView.
     */
    private List<String> fontSize;
    private OptionsPickerView fontSizePickerView;

    /**
     * Parsed in onViewCreated from stored color strings; Color.parseColor throws
     * IllegalArgumentException if a stored value is not a valid color string.
     */
    private int themeColor;
    private int nightThemeColor;
    /**
     * Config flags: the initial values here match the defaults onResume restores, and
     * getConfigCallback only moves them away from these defaults. is_bind_phine is not reset in
     * onResume, so once a config entry sets it false it stays false for this instance.
     */
    boolean appVerify = false;
    boolean jpush = true;
    boolean autovideo = true;
    boolean wifi = true;
    boolean showBanner = true;
    private boolean shareDownload = true;
    private boolean appInvite = true;
    private boolean useInvite = true;
    private boolean use_newinvite_acinfo = false;
    boolean appBindMobile = false;
    boolean show_android = true;
    boolean is_bind_phine = true;
    /**
     * Set by parsingMessageData from the member info mobile field and read by checkNeedBindPhone.
     */
    private boolean noPhone;
    private TextView tvInviteTitle,tvShareTitle;

    /**
     * inviteTitle starts empty and is passed as-is to the invite and personal-data screens;
     * shareTitle stays null until the config supplies a non-empty value, and showItem leaves the
     * layout's label text in place otherwise.
     */
    private String inviteTitle = "";
    private String shareTitle;

    /**
     * Returns an instance of this class carrying the given arguments.
     */
    public static Fragment newInstance(Bundle parameters) {
        Fragment fragment = new UserCenterNew2DefaultFragment();
        // Arguments may carry TMUCConstant.BundleParam.SHOW_BACK_BUTTON, read in onViewCreated.
        fragment.setArguments(parameters);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_user_center_new_2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registration is undone only in onDestroy while onViewCreated can run again for a new
        // view of the same instance, and EventBus throws if a subscriber is registered twice,
        // hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The host activity; the later casts of mContext to Activity for finish,
        // startActivityForResult and getWindowManager depend on this.
        mContext = getActivity();
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(mContext));
        nightThemeColor = Color.parseColor(TMSharedPUtil.getTMNightThemeColor(mContext));
        mContentView = view;
        Bundle arguments = getArguments();
        // Missing arguments or an absent key both leave the back button hidden.
        boolean showBackButton = arguments != null && arguments.getBoolean(TMUCConstant.BundleParam.SHOW_BACK_BUTTON);
        if (showBackButton) {
            TextView tvBackButton = view.findViewById(R.id.back_tv);
            tvBackButton.setVisibility(View.VISIBLE);
            tvBackButton.setOnClickListener(v -> ((Activity) mContext).finish());

        }


        line_push_tv=view.findViewById(R.id.line12_tv);
        line_onlyWiFiLoadImg_tv=view.findViewById(R.id.line13_tv);
        line_listVideoAutoPlay_tv=view.findViewById(R.id.line14_tv);

        logined_ll = view.findViewById(R.id.logined_content);
        logined_collect = view.findViewById(R.id.logined_collect);
        logined_history = view.findViewById(R.id.logined_history);
        RelativeLayout aboutUsRl = view.findViewById(R.id.about_us_rl_new);
        loginBtn = view.findViewById(R.id.btn_login);
        avatarIv = view.findViewById(R.id.iv_avatar);
        fontSizeTv = view.findViewById(R.id.font_size_tv);
        RelativeLayout clearCacheRl = view.findViewById(R.id.clear_cache_rl);
        cacheSizeTv = view.findViewById(R.id.cache_size_tv);
        rl_push = view.findViewById(R.id.rl_push);
        rlonlyWiFiLoadImg = view.findViewById(R.id.rlonlyWiFiLoadImg);
        rllistVideoAutoPlay = view.findViewById(R.id.rllistVideoAutoPlay);
        pushSw = view.findViewById(R.id.push_sw);
        onlyWiFiLoadImg = view.findViewById(R.id.onlyWiFiLoadImg);
        listVideoAutoPlay = view.findViewById(R.id.listVideoAutoPlay);
        signInTv = view.findViewById(R.id.sign_in_ll);
        signTv = view.findViewById(R.id.tv_sign);
        background = view.findViewById(R.id.uc_background_iv);
        TextView tvScale = view.findViewById(R.id.tvScale);
        banner = view.findViewById(R.id.new_user_center_banner);

        RelativeLayout aboutUsRlNew = view.findViewById(R.id.weidu_new);
        RelativeLayout aboutUsRlBaoliao = view.findViewById(R.id.about_us_rl_new_baoliao);
        fontSize = Arrays.asList(getResources().getStringArray(R.array.font_size));

        // Checked only when system notifications are enabled and the stored push preference is on;
        // the same expression is used in refreshPushStateEvent and onActivityResult. It runs
        // before the listener is attached, so this initial setChecked does not save anything or
        // touch the push SDKs.
        pushSw.setChecked(AndroidUtils.isNotificationEnabled(mContext)&&TMSharedPUtil.getTMPush(mContext));
        onlyWiFiLoadImg.setChecked(TMSharedPUtil.getTMOnlyWiFiLoad(mContext));
        listVideoAutoPlay.setChecked(TMSharedPUtil.getTMListVideoAutoPlay(mContext));

        pushSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning the switch on shows the dialog only when system notifications are off, but
            // the preference save and push SDK calls below run immediately either way. If the user
            // cancels, onCancel unchecks the switch, which re-enters this listener with false and
            // saves false.
            if (isChecked){
                if (!AndroidUtils.isNotificationEnabled(mContext)){
                    new RequestNoticeDialog(mContext, new RequestNoticeDialog.RequestCallBack() {
                        @Override
                        public void onSure() {
                            Intent localIntent = new Intent();
                            // The settings screen is chosen by API level: 26 and up opens the
                            // app's notification settings with the package extra, 21 to 25 the app
                            // details page with a package Uri, 19 the details page with the
                            // default category and a parsed package Uri, and older levels the
                            // details page with FLAG_ACTIVITY_NEW_TASK.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
                                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                localIntent.putExtra("android.provider.extra.APP_PACKAGE", mContext.getApplicationContext().getPackageName());
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.setData(Uri.fromParts("package", mContext.getApplicationContext().getPackageName(), null));
                            } else {
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    localIntent.addCategory("android.intent.category.DEFAULT");
                                    localIntent.setData(Uri.parse("package:" + mContext.getApplicationContext().getPackageName()));
                                } else {
                                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    localIntent.setData(Uri.fromParts("package", mContext.getApplicationContext().getPackageName(), null));
                                }
                            }
                            ((Activity)mContext).startActivityForResult(localIntent,UserCenterNew2Fragment.REQUEST_NOTICE_CODE);
                        }

                        @Override
                        public void onCancel() {
                            pushSw.setChecked(false);
                        }
                    }).show();
                }

                // The preference is stored before the vendor calls, so it reflects the switch even
                // if a push SDK call fails.
                TMSharedPUtil.saveTMPush(mContext,isChecked);
                // The vivo check is a separate if, while the checks below form an else-if chain,
                // so at most one of the chained SDKs is enabled; in the off branch all five checks
                // form one chain.
                if (AndroidUtil.isVivo()) {
                    PushClient.getInstance(mContext).turnOnPush(new IPushActionListener() {
                        @Override
                        public void onStateChanged(int i) {

                        }
                    });
                }
                if (AndroidUtil.isOppo()) {
                    HeytapPushManager.resumePush();
                } else if (AndroidUtil.isHuawei()) {
                    HmsMessaging.getInstance(mContext).turnOnPush();
                } else if (AndroidUtil.isXiaomi()) {
                    MiPushClient.enablePush(mContext);
                } else if (AndroidUtil.isMeizu()){
                    PushManager.register(mContext);
                }
            }else {
                // Turning off stores false first, then pauses or disables push through the single
                // matching vendor SDK; devices matching none only get the stored preference.
                TMSharedPUtil.saveTMPush(mContext,isChecked);
                if (AndroidUtil.isVivo()) {
                    PushClient.getInstance(mContext).turnOffPush(new IPushActionListener() {
                        @Override
                        public void onStateChanged(int i) {

                        }
                    });
                } else if (AndroidUtil.isOppo()) {
                    HeytapPushManager.pausePush();
                } else if (AndroidUtil.isHuawei()) {
                    HmsMessaging.getInstance(mContext).turnOffPush();
                } else if (AndroidUtil.isXiaomi()) {
                    MiPushClient.disablePush(mContext);
                } else if (AndroidUtil.isMeizu()){
                    PushManager.unRegister(mContext);
                }
            }
        });

        // Both switches only persist their state; code reading TMSharedPUtil elsewhere picks up
        // the new value.
        onlyWiFiLoadImg.setOnCheckedChangeListener((buttonView, isChecked) -> {
            TMSharedPUtil.saveTMOnlyWiFiLoad(mContext,isChecked);
        });
        listVideoAutoPlay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            TMSharedPUtil.saveTMListVideoAutoPlay(mContext,isChecked);
        });

        signInTv.setOnClickListener(v -> {
            // Uses the tmUser field last loaded by showMemberInfo; a null user or an empty member
            // code counts as logged out and only shows a toast.
            if (tmUser != null && !TextUtils.isEmpty(tmUser.getMember_code())) {
                Intent intent = new Intent(mContext, MemberSignInActivity.class);

                startActivity(intent);
            } else {
                showToast("请先登录");
            }
        });

        rl_share_dl= view.findViewById(R.id.share_dl_rl);
        line_share_dl = view.findViewById(R.id.line17_tv);
        tvInviteTitle = view.findViewById(R.id.tvInviteTitle);

        // throttleFirst passes the first tap and drops further taps for one second, so a quick
        // double tap opens one screen; RxView expects subscription on the main thread.
        RxView.clicks(rl_share_dl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Login here is decided by UCUtil rather than the tmUser field; logged-out
                    // users are sent to the login screen instead of sharing.
                    if (!UCUtil.isLogin(mContext)){
                        UCUtil.goToLogin(mContext);
                    }else {
                        goToShareApp();
                    }
                });
        rl_invite_award= view.findViewById(R.id.invite_rl);
        line_invite_award = view.findViewById(R.id.line19_tv);
        tvShareTitle = view.findViewById(R.id.tvShareTitle);

        RxView.clicks(rl_invite_award)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (!UCUtil.isLogin(mContext)){
                        UCUtil.goToLogin(mContext);
                    }else {
                        goToInviteActivity();
                    }
                });

        // Background and banner loads do not depend on login. showMemberInfo(null) draws the
        // header without refreshing the points section, and showCacheSize computes the size off
        // the main thread.
        requestBackground();
        requestAdvList();
        showMemberInfo(null);
        showCacheSize();

        //清除缓存
        RxView.clicks(clearCacheRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // The cache is cleared synchronously on the main thread, then the size is
                    // recomputed so the row shows the new total.
                    clearCache();
                });

        //关于我们
        RxView.clicks(aboutUsRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    goToPcAboutActivity();
                });
        //浏览历史
        RxView.clicks(logined_history)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    goToPcUserHistoryActivity();
                });
        //我的收藏
        RxView.clicks(logined_collect)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    goToUserCollectionActivity();
                });

        //个人及系统消息
        RxView.clicks(aboutUsRlNew)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    goToPcWeiduNewActivity();
                });

        //我要爆料
        RxView.clicks(aboutUsRlBaoliao)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    goToPcUserThreeFragmentActivity();
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // isAdded guards against running theme code while the fragment is detached and mContext
        // may not be set.
        if (isAdded()){
            // The theme mode is set from the stored night flag on every start, before
            // onThemeChanged, so the theme code sees the current mode.
            TMThemeManager.setThemeMode(TMSharedPUtil.getTMNight(mContext) ? TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY);

            onThemeChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Redraws the header each time the fragment becomes visible, such as when it is paged back
        // into view, so a login made on another screen shows here.
        if (isVisibleToUser && isActivityCreated){
            showMemberInfo(null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext is set again here because this callback can run when the activity is recreated.
        isActivityCreated = true;
        mContext = getActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberInfo(ModifyMemberSuccessEvent event) {
        // The user is re-read from storage on every call, so the field always reflects the latest
        // login or logout before any branch below reads it.
        tmUser = TMSharedPUtil.getTMUser(mContext);

        if (tmUser != null && !TextUtils.isEmpty(tmUser.getMember_code())) {
            // Prefers the nickname and falls back to member_name when the nickname is empty.
            loginBtn.setText(TextUtils.isEmpty(tmUser.getMember_nickname()) ? tmUser.getMember_name() : tmUser.getMember_nickname());
            logined_ll.setVisibility(View.VISIBLE);

            TMLog.d(TAG, "showMemberInfo: " + tmUser.getHead_pic());
            if (!TextUtils.isEmpty(tmUser.getHead_pic())) {

                TMLog.d(TAG, "showMemberInfo11: " + tmUser.getHead_pic());

                // Absolute URLs load as they are; a relative path such as "/upload/a.png" becomes
                // TMServerConfig.BASE_URL + "/upload/a.png". An empty head_pic leaves the avatar
                // unchanged.
                if (tmUser.getHead_pic().startsWith("http")) {

                    TMLog.d(TAG, "showMemberInfo12: " + tmUser.getHead_pic());

                    Glide.with(mContext).load(tmUser.getHead_pic()).into(avatarIv);
                } else {

                    TMLog.d(TAG, "showMemberInfo13: " + tmUser.getHead_pic());

                    Glide.with(mContext).load(TMServerConfig.BASE_URL + tmUser.getHead_pic()).into(avatarIv);
                }
            }
            // Three independent requests; their callbacks update the counts, the sign-in label and
            // the message data asynchronously, in whatever order the responses arrive.
            requestStarAndFootprint();
            requestMemberPointSign();
            requestPersonAndSystemNotice();

            // Only events whose isGetMemberNewMessage is true refresh the points section; direct
            // calls pass null and skip it.
            if (event!=null && event.isGetMemberNewMessage()){
                refreshPoint();
            }

            // Listeners are replaced on every call so a tap on the name or avatar matches the
            // current login state: personal data when logged in, the login screen otherwise.
            loginBtn.setOnClickListener((view) -> {
                personalData();
            });
            avatarIv.setOnClickListener((view1) -> {
                personalData();
            });
        } else {
            loginBtn.setOnClickListener(view -> {
                UCUtil.goToLogin(mContext);
            });
            avatarIv.setOnClickListener(view -> {
                UCUtil.goToLogin(mContext);
            });
            // The logged-out state also hides the counts block and resets the avatar to the
            // default drawable.
            loginBtn.setText("注册/登录");
            logined_ll.setVisibility(View.GONE);
            avatarIv.setImageResource(R.drawable.head_default);
        }
    }

    /**
     * Asks for the member's message count using a freshly built encrypted header; the response is
     * parsed only when it has both "code" and "data", and the code value is not checked here.
     */
    private void requestPersonAndSystemNotice() {
        if (tmUser != null) {
            TMEncryptBean entrypBean = new TMEncryptBean();
            // The model instance is fetched with an encrypted header from a new TMEncryptBean on
            // each request.
            TMLoginedUserAjaxModelImpl.getInstance(mContext, entrypBean.getEncryptHeader()).getMessageCount(tmUser.getMember_id(), new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    TMLog.d(TAG, "requestPersonAndSystemNotice: " + response);
                    final JsonObject jsonObject = GsonUtil.gson.fromJson(response,JsonObject.class);
                    if (jsonObject!=null && jsonObject.has("code") && jsonObject.has("data")){
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        if (data.has("notice_num") && data.has("notice_num")){
                            data.get("notice_num").getAsInt();
                        }
                    }
                }

                @Override
                public void onCancel(Object tag, Throwable e) {

                }

                @Override
                public void onError(Object tag, Throwable e) {

                }
            });


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberPointInfo(MemberPointChangeEvent event) {
        refreshPoint();
    }


    /**
     * Fetches favorite and history counts by member code and writes them into the two labels, for
     * example starNum 3 gives "3 收藏".
     */
    private void requestStarAndFootprint() {
        if (tmUser != null) {
            TMEncryptBean entrypBean = new TMEncryptBean();
            TMLoginedUserAjaxModelImpl.getInstance(mContext, entrypBean.getEncryptHeader()).getStarAndFoot(tmUser.getMember_code(), new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    TMLog.d(TAG, "onNext: " + response);
                    JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                    if (jsonObject != null && jsonObject.has("code") && jsonObject.has("data")) {
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        // Both keys must be present; if either is missing neither label changes.
                        // getAsInt throws on non-numeric values.
                        if (data.has("starNum") && data.has("footprintNum")) {
                            int starNum = data.get("starNum").getAsInt();
                            logined_collect.setText(+starNum + " 收藏");
                            int footprintNum = data.get("footprintNum").getAsInt();
                            logined_history.setText(+footprintNum + " 历史");
                        }
                    }
                }

                @Override
                public void onCancel(Object tag, Throwable e) {

                }

                @Override
                public void onError(Object tag, Throwable e) {

                }
            });
        }
    }

    private void requestMemberPointSign() {
        if (tmUser != null) {
            TMEncryptBean entrypBean = new TMEncryptBean();
            // The member code is read from storage again rather than from the tmUser field checked
            // above.
            TMLoginedUserAjaxModelImpl.getInstance(mContext, entrypBean.getEncryptHeader()).getMemberPointSign(TMSharedPUtil.getTMUser(mContext).getMember_code(), new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    TMLog.d(TAG, "onNext: " + response);
                    JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                    // Unlike the counts request, this one also requires code 200 before using the
                    // data.
                    if (jsonObject != null && jsonObject.has("code") && 200 == jsonObject.get("code").getAsInt() && jsonObject.has("data")) {
                        JsonObject jsonObjectData = jsonObject.getAsJsonObject("data");
                        // The data goes into the MemberPointSign singleton, and refreshSignIn
                        // reads it back from there right after.
                        MemberPointSign.getMemberPointSign().setMessage(jsonObjectData);
                        refreshSignIn();
                    }
                }

                @Override
                public void onCancel(Object tag, Throwable e) {

                }

                @Override
                public void onError(Object tag, Throwable e) {

                }
            });
        }
    }

    /**
     * All optional rows and dividers are hidden first, so rows turned off by config are not shown
     * before the config is applied. A cached config string is applied at once; otherwise a server
     * request is made, and on error showItem runs with the defaults onResume restored.
     */
    private void getConfigs(){
        rl_push.setVisibility(View.GONE);
        line_push_tv.setVisibility(View.GONE);
        rlonlyWiFiLoadImg.setVisibility(View.GONE);
        line_onlyWiFiLoadImg_tv.setVisibility(View.GONE);
        rllistVideoAutoPlay.setVisibility(View.GONE);
        line_listVideoAutoPlay_tv.setVisibility(View.GONE);
        rl_invite_award.setVisibility(View.GONE);
        line_invite_award.setVisibility(View.GONE);
        // requireActivity throws IllegalStateException if the fragment is not attached; it is
        // called from onResume, when it is.
        String config = TMSharedPUtil.getTMUserCenterConfig(requireActivity());
        if (TextUtils.isEmpty(config)) {
            TMUserAjaxModelImpl.getInstance(mContext).getConfigs(new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                }

                @Override
                public void onCancel(Object tag, Throwable e) {

                }

                @Override
                public void onError(Object tag, Throwable e) {
                    showItem();
                }
            });
        }else {
            getConfigCallback(config);
        }
    }

    /**
     * Expects {"code":200,"data":{"data":[{"key":...,"value":...}, ...]}}. Every entry is checked
     * against every key, and each check only moves its flag away from the default, so a key absent
     * from the list keeps its default; for example {"key":"jpush","value":"0"} sets jpush false
     * and showItem then hides the push row. showItem runs only when code is 200.
     */
    private void getConfigCallback(String response){
        TMLog.d(TAG, "getConfigs: " + response);
        JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
        if (jsonObject != null && jsonObject.has("code") && 200 == jsonObject.get("code").getAsInt()) {
            if (jsonObject.has("data")) {
                JsonObject jsonObjectData = jsonObject.getAsJsonObject("data");
                if (jsonObjectData.has("data")) {
                    JsonArray jsonArray = jsonObjectData.getAsJsonArray("data");
                    if (null != jsonArray && jsonArray.size() > 0) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // Every entry must carry string key and value fields; get returns null
                            // for a missing field and getAsString throws on JSON null, and only
                            // the show_android check below tolerates a null value. A value of
                            // exactly "0" blocks editing and is mirrored into CheckRightUtil.
                            if (jsonArray.get(i).getAsJsonObject().get("key").getAsString().equals("editInformation") && jsonArray.get(i).getAsJsonObject().get("value").getAsString().equals("0")) {
                                cantEditInformation = true;
                                CheckRightUtil.getInstance().canteditInformation = true;

                            }
                            // A value of exactly "1" sets showChannel, mirrored into
                            // CheckRightUtil.
                            if (jsonArray.get(i).getAsJsonObject().get("key").getAsString().equals("useoldinvite") && !TextUtils.isEmpty(jsonArray.get(i).getAsJsonObject().get("value").getAsString()) && jsonArray.get(i).getAsJsonObject().get("value").getAsString().equals("1")) {
                                showChannel = true;
                                CheckRightUtil.getInstance().showChannel = true;
                            }
                            // appVerify and appBindMobile turn on only for exactly "1".
                            if (jsonArray.get(i).getAsJsonObject().get("key").getAsString().equals("appVerify") && jsonArray.get(i).getAsJsonObject().get("value").getAsString().equals("1")) {
                                appVerify = true;
                            }
                            // For jpush, autovideo and wifi any value other than "1", including an
                            // empty string, hides the matching setting row.
                            if (jsonArray.get(i).getAsJsonObject().get("key").getAsString().equals("jpush") && (!jsonArray.get(i).getAsJsonObject().get("value").getAsString().equals("1") || TextUtils.isEmpty(jsonArray.get(i).getAsJsonObject().get("value").getAsString()))) {
                                jpush = false;
                            }
                            if (jsonArray.get(i).getAsJsonObject().get("key").getAsString().equals("autovideo") && (!jsonArray.get(i).getAsJsonObject().get("value").getAsString().equals("1") || TextUtils.isEmpty(jsonArray.get(i).getAsJsonObject().get("value").getAsString()))) {
                                autovideo = false;
                            }
                            if (jsonArray.get(i).getAsJsonObject().get("key").getAsString().equals("wifi") && (!jsonArray.get(i).getAsJsonObject().get("value").getAsString().equals("1") || TextUtils.isEmpty(jsonArray.get(i).getAsJsonObject().get("value").getAsString()))) {
                                wifi = false;
                            }

                            // banner, shareDownload and appInvite are likewise turned off by any
                            // value other than "1".
                            if (jsonArray.get(i).getAsJsonObject().get("key").getAsString().equals("banner") && (!jsonArray.get(i).getAsJsonObject().get("value").getAsString().equals("1"))) {
                                showBanner = false;
                            }

                            if (jsonArray.get(i).getAsJsonObject().get("key").getAsString().equals("shareDownload") && (!jsonArray.get(i).getAsJsonObject().get("value").getAsString().equals("1"))) {
                                shareDownload = false;
                            }

                            if (jsonArray.get(i).getAsJsonObject().get("key").getAsString().equals("appInvite") && (!jsonArray.get(i).getAsJsonObject().get("value").getAsString().equals("1"))) {
                                appInvite = false;
                            }

                            // useInvite turns off only for exactly "0" and use_newinvite_acinfo
                            // turns on only for exactly "1"; any other value keeps the default.
                            if (jsonArray.get(i).getAsJsonObject().get("key").getAsString().equals("useInvite") && !TextUtils.isEmpty(jsonArray.get(i).getAsJsonObject().get("value").getAsString()) && jsonArray.get(i).getAsJsonObject().get("value").getAsString().equals("0")) {
                                useInvite = false;
                            }

                            if (jsonArray.get(i).getAsJsonObject().get("key").getAsString().equals("use_newinvite_acinfo") && !TextUtils.isEmpty(jsonArray.get(i).getAsJsonObject().get("value").getAsString()) && jsonArray.get(i).getAsJsonObject().get("value").getAsString().equals("1")) {
                                use_newinvite_acinfo = true;
                            }
                            if (jsonArray.get(i).getAsJsonObject().get("key").getAsString().equals("appBindMobile") && jsonArray.get(i).getAsJsonObject().get("value").getAsString().equals("1")) {
                                appBindMobile = true;
                            }
                            // is_bind_phine turns off only for exactly "0".
                            if (jsonArray.get(i).getAsJsonObject().get("key").getAsString().equals("is_bind_phine") && jsonArray.get(i).getAsJsonObject().get("value").getAsString().equals("0")) {
                                is_bind_phine = false;
                            }
                            // Runs once per entry with the flags parsed so far, so an early entry
                            // cannot trigger logout on its own; by the last entry every flag from
                            // the list has been applied.
                            checkNeedBindPhone();
                            // Turns off only for exactly "0"; a missing or JSON-null value keeps
                            // the default. The value is passed to the about screen as
                            // "showAndroid".
                            if (jsonArray.get(i).getAsJsonObject().get("key").getAsString().equals("show_android") && null != jsonArray.get(i).getAsJsonObject().get("value") && !jsonArray.get(i).getAsJsonObject().get("value").isJsonNull() &&!TextUtils.isEmpty(jsonArray.get(i).getAsJsonObject().get("value").getAsString()) && jsonArray.get(i).getAsJsonObject().get("value").getAsString().equals("0")) {
                                show_android = false;
                            }

                            // Titles are replaced only by non-empty values; an empty value keeps
                            // the previous title.
                            if (jsonArray.get(i).getAsJsonObject().get("key").getAsString().equals("inviteTitle")) {
                                if (!TextUtils.isEmpty(jsonArray.get(i).getAsJsonObject().get("value").getAsString()))
                                    inviteTitle = jsonArray.get(i).getAsJsonObject().get("value").getAsString();
                            }
                            if (jsonArray.get(i).getAsJsonObject().get("key").getAsString().equals("shareTitle")) {
                                if (!TextUtils.isEmpty(jsonArray.get(i).getAsJsonObject().get("value").getAsString()))
                                    shareTitle = jsonArray.get(i).getAsJsonObject().get("value").getAsString();
                            }
                        }
                    }
                }
            }
            //显示/隐藏
            showItem();
        }
    }

    /**
     * Applies the config flags to visibility; each row is toggled together with its divider line.
     */
    private void showItem(){
        if (showBanner){
            banner.setVisibility(View.VISIBLE);
            // Posted so it runs after layout. The cast requires the banner's parent to be a
            // LinearLayout. Height is one third of the screen width minus 36dp: for example a
            // 1080px wide screen at density 3 gives (1080 - 108) / 3 = 324px.
            banner.post(()->{
                //指定控件宽高（宽100%，高为宽高比3:1）
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                //3:1
                layoutParams.height = (((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth() - TMDensity.dipToPx(mContext,36f)) / 3;
                banner.setLayoutParams(layoutParams);
            });
        }else {
            banner.setVisibility(View.GONE);
        }
        if (jpush) {
            rl_push.setVisibility(View.VISIBLE);
            line_push_tv.setVisibility(View.VISIBLE);
        }else {
            rl_push.setVisibility(View.GONE);
            line_push_tv.setVisibility(View.GONE);
        }
        if (autovideo) {
            rllistVideoAutoPlay.setVisibility(View.VISIBLE);
            line_listVideoAutoPlay_tv.setVisibility(View.VISIBLE);
        }else {
            rllistVideoAutoPlay.setVisibility(View.GONE);
            line_listVideoAutoPlay_tv.setVisibility(View.GONE);
        }
        if (wifi) {
            rlonlyWiFiLoadImg.setVisibility(View.VISIBLE);
            line_onlyWiFiLoadImg_tv.setVisibility(View.VISIBLE);
        }else {
            rlonlyWiFiLoadImg.setVisibility(View.GONE);
            line_onlyWiFiLoadImg_tv.setVisibility(View.GONE);
        }

        if (shareDownload) {
            rl_share_dl.setVisibility(View.VISIBLE);
            line_share_dl.setVisibility(View.VISIBLE);
        }else {
            rl_share_dl.setVisibility(View.GONE);
            line_share_dl.setVisibility(View.GONE);
        }

        // The invite row needs both appInvite and useInvite; either one off hides it.
        if (appInvite && useInvite) {
            rl_invite_award.setVisibility(View.VISIBLE);
            line_invite_award.setVisibility(View.VISIBLE);
        }else {
            rl_invite_award.setVisibility(View.GONE);
            line_invite_award.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(inviteTitle)){
            tvInviteTitle.setText(inviteTitle);
        }

        if (!TextUtils.isEmpty(shareTitle)){
            tvShareTitle.setText(shareTitle);
        }
    }


    /**
     * Reads the MemberPointSign singleton filled by requestMemberPointSign. When isTodayIsSign
     * returns true the fixed text is shown; otherwise the count from getSignNum is shown, for
     * example 5 gives "已连续签到5天".
     */
    private void refreshSignIn() {
        MemberPointSign pointSign = MemberPointSign.getMemberPointSign();
        if (pointSign.isTodayIsSign()) {
            signTv.setText("今天还没签到哦");
        } else {
            signTv.setText("已连续签到" + pointSign.getSignNum() + "天");
        }
    }


    //个人资料
    private TMUser tmUser;

    private void logout() {

        // Records the logout with the statistics helper before the stored user is cleared.
        TMSCStatisticsUtil.getInstance().appLogin(2);
        TMSharedPUtil.clearTMUser(mContext);

        // Posted after the stored user is cleared, so showMemberInfo and any other subscriber read
        // the logged-out state.
        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
    }

    /**
     * Passes the show_android flag from the config as "showAndroid".
     */
    private void goToPcAboutActivity() {
        Intent intent = new Intent(mContext, PcAboutActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("showAndroid",show_android);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void goToPcWeiduNewActivity() {
        Intent intent = new Intent(mContext, SelfAndSystemMessageActivity.class);
        startActivity(intent);
    }

    private void goToPcUserHistoryActivity() {
        Intent intent = new Intent(mContext, PcUserHistoryActivity.class);
        startActivity(intent);
    }

    private void goToUserCollectionActivity() {
        Intent intent = new Intent(mContext, UserCollectionActivity.class);
        startActivity(intent);
    }

    /**
     * Forwards the config state: "editInformation" carries cantEditInformation, and
     * "showNewInvite" is true only when both use_newinvite_acinfo and useInvite are true.
     */
    private void personalData() {
        Intent intent = new Intent(mContext, PersonalDataActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("editInformation",cantEditInformation);
        bundle.putBoolean("showChannel",showChannel);
        bundle.putBoolean("showNewInvite",use_newinvite_acinfo && useInvite);
        bundle.putString("inviteTitle",inviteTitle);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void goToPcUserThreeFragmentActivity() {
        Intent intent = new Intent(mContext, PcUserThreeFragmentActivity.class);
        startActivity(intent);
    }

    /**
     * The invite title from the config, empty when none was received, goes to the invite screen.
     */
    private void goToInviteActivity() {
        Intent intent = new Intent(mContext, InviteAwardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("inviteTitle", inviteTitle);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds a link share whose title includes the member's nickname, or member_name when the
     * nickname is empty. It reads the tmUser field, so it expects a loaded user; its only caller
     * checks login first. The thumbnail is set only when the "local_logo" preference holds a
     * non-empty value.
     */
    private void goToShareApp() {
        TMLinkShare shareBean = new TMLinkShare();
        shareBean.setTitle("您的好友" + (TextUtils.isEmpty(tmUser.getMember_nickname()) ? tmUser.getMember_name() : tmUser.getMember_nickname()) + "邀您下载客户端");
        shareBean.setDescription("下载体验");
        SharedPreferences preferences = mContext.getSharedPreferences("local_logo", Context.MODE_PRIVATE);
        String thumb = preferences.getString("local_logo", "");
        if (!TextUtils.isEmpty(thumb)) {
            shareBean.setThumb(thumb);
        }
        shareBean.setUrl(TMServerConfig.BASE_URL + "/public/html/share/index.html ");

        TMShareUtil.getInstance(mContext).shareLink(shareBean);
    }


    /**
     * Builds the picker on the first call only, so its colors follow the theme mode at that
     * moment. A choice maps to the stored font size by index: 0 to 16, 1 to 14, 2 to 18, anything
     * else to 16. The label shows the entry of fontSize at the same index.
     */
    private void initFontSizePickerView() {
        if (fontSizePickerView == null) {
            OptionsPickerView optionsPickerView = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    fontSizeTv.setText(fontSize.get(options1));
                    int dim;
                    if (options1 == 0) {
                        dim = 16;
                    } else if (options1 == 1) {
                        dim = 14;
                    } else if (options1 == 2) {
                        dim = 18;
                    } else {
                        dim = 16;
                    }
                    TMSharedPUtil.saveTMFontSize(mContext, dim);
                }
            }).setSubmitText("确定").setCancelText("取消").setTitleText("设置字体").setSubCalSize(18).setTitleSize(20).setTextColorCenter(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor).setTitleColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_title_color : R.color.wheel_title_color_night)).setSubmitColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor).setCancelColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor).isCenterLabel(false).setOutSideCancelable(false).setBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night)).setTitleBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night)).build();
            fontSizePickerView = optionsPickerView;
            optionsPickerView.setPicker(fontSize);
        }
        fontSizePickerView.show();
    }

    private void clearCache() {
        // Runs on the calling thread, which is the main thread for the click that triggers it.
        TMCacheManager.clearAllCache(mContext);
        showCacheSize();
    }

    private void showCacheSize() {
        // The size is computed on a new worker thread and handed to mHandler as a message with
        // what 0, because views must be updated on the main thread. Any exception is swallowed and
        // the label keeps its old text.
        new Thread() {
            public void run() {
                try {
                    String cacheSize = TMCacheManager.getTotalCacheSize(mContext);
                    Message message = new Message();
                    message.what = 0;
                    message.obj = cacheSize;
                    mHandler.sendMessage(message);
                } catch (Exception e) {

                }
            }
        }.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; only
     * message code 0, the cache size string, is handled.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    //缓存
                    cacheSizeTv.setText((String) msg.obj);
                    break;
                }
            }
        }
    };

    /**
     * Gives the sign-in label theme-colored text and a 1px theme-colored outline with a 13dp
     * corner radius, for example 39px at density 3, then tints the three switches.
     */
    @Override
    protected void initTheme() {
        super.initTheme();
        signInTv.setTextColor(themeColor);
        GradientDrawable cornerDrawable = new GradientDrawable();
        cornerDrawable.setCornerRadius(13 * getResources()
                .getDisplayMetrics().density);
        cornerDrawable.setStroke(1, themeColor);
        cornerDrawable.setShape(GradientDrawable.RECTANGLE);
        signInTv.setBackground(cornerDrawable);
        setSwitchColor(pushSw);
        setSwitchColor(onlyWiFiLoadImg);
        setSwitchColor(listVideoAutoPlay);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Unregistering in onDestroy rather than onDestroyView keeps one registration across view
     * recreations, which is why onViewCreated checks isRegistered first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * No view ids are handled here; clicks are wired with lambdas and RxView in onViewCreated.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default: {
                break;
            }
        }
    }

    /**
     * The thumb is tinted themeColor when checked and 0xFFF1F1F1 otherwise. For the track, the
     * comparison is on signed ints, so any color with an alpha byte of 0x80 or more is negative
     * and takes the addition branch: 0xFF2196F3 + 0x4D000000 wraps to 0x4C2196F3, keeping the RGB
     * and changing the alpha byte. A color such as 0x60112233 is larger and becomes 0x13112233.
     */
    private void setSwitchColor(SwitchCompat switchCompat) {
        Drawable thumbDrawable = switchCompat.getThumbDrawable();
        DrawableCompat.setTintList(thumbDrawable,
                new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_checked},
                                new int[]{}
                        },
                        new int[]{
                                themeColor,
                                0xFFF1F1F1
                        }
                )
        );

        int trackColor = themeColor > 0x4D000000 ? themeColor - 0x4D000000 : themeColor + 0x4D000000;
        Drawable trackDrawable = switchCompat.getTrackDrawable();
        DrawableCompat.setTintList(trackDrawable,
                new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_checked},
                                new int[]{}
                        },
                        new int[]{
                                trackColor,
                                0x4D2F2F2F
                        }
                )
        );
    }


    /**
     * Code 200 with data parses it into the MemberInfo singleton, records whether a phone number
     * exists and posts MemberPointChangeEvent, so showMemberPointInfo refreshes the points
     * section. Code 501 shows an expiry toast, clears the user and posts ModifyMemberSuccessEvent
     * to redraw the header. Any other code shows the server's "msg". The message must contain
     * "code", and other codes need "msg".
     */
    private void parsingMessageData(JsonObject message) {
        final int responseCode = message.get("code").getAsInt();
        if (200 == responseCode) {
            if (message.has("data")) {
                JsonObject memberInfoData = message.getAsJsonObject("data");
                MemberInfo.getInstance().parsingMessage(memberInfoData);


                if (memberInfoData != null) {
                    // The data must contain a "mobile" key; a JSON null or empty string counts as
                    // no phone and can trigger the bind-phone logout.
                    if (memberInfoData.get("mobile").isJsonNull() || TextUtils.isEmpty(memberInfoData.get("mobile").getAsString())) {
                        noPhone = true;
                        checkNeedBindPhone();
                    } else {
                        noPhone = false;

                    }
                }

                EventBus.getDefault().post(new MemberPointChangeEvent());
            }
        }else if (501 == responseCode) {
            showToast("用户信息过期，请重新登录");
            TMSharedPUtil.clearTMUser(mContext);
            EventBus.getDefault().post(new ModifyMemberSuccessEvent());
        } else {
            showToast(message.get("msg").getAsString());
        }
    }

    /**
     * Logs out only when all four hold: no phone on file, is_bind_phine and appBindMobile both
     * true, and LoginStateUtil reporting NO. It is called from both config parsing and member info
     * parsing, so whichever finishes last sees both inputs.
     */
    private void checkNeedBindPhone(){
        if (noPhone && is_bind_phine && appBindMobile && LoginStateUtil.getInstance().getCurrentState() == LoginStateUtil.LoginState.NO){
            logout();
        }
    }

    /**
     * Shows the points section when the point config in MemberInfo has the sign switch on. The
     * view is looked up through mContentView each time, so this must run after onViewCreated.
     */
    private void refreshPoint(){
        //积分设置
        if (MemberInfo.getInstance().getPointConfig()
                .isSignSwitch()){
            mContentView.findViewById(R.id.point_new_ll).setVisibility(View.VISIBLE);
        }else {
            mContentView.findViewById(R.id.point_new_ll).setVisibility(View.GONE);
        }
    }


    /**
     * Loads the header background from "BackGroupPic"; relative paths get TMServerConfig.BASE_URL
     * prepended. A response without data or without that key leaves the layout's default image.
     */
    private void requestBackground() {
        TMUserAjaxModelImpl.getInstance(mContext).getBackground(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                TMLog.d(TAG, "onNext: " + response);
                JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                if (jsonObject != null && jsonObject.has("data")) {
                    JsonObject data = jsonObject.get("data").getAsJsonObject();
                    if (data.has("BackGroupPic")) {
                        String image = data.get("BackGroupPic").getAsString();
                        if (image == null) {
                            return;
                        }

                        if (!image.startsWith("http")) {
                            image = TMServerConfig.BASE_URL + image;
                        }

                        Glide.with(mContext).load(image).into(background);
                    }
                }
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }

            @Override
            public void onError(Object tag, Throwable e) {

            }
        });
    }

    /**
     * Replaces the banner content with the server's ad list and restarts the carousel; a response
     * without "data" leaves the current pages and click targets unchanged.
     */
    private void requestAdvList() {
        TMUserAjaxModelImpl.getInstance(mContext).getAdvList(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                TMLog.d(TAG, "onNext: " + response);
                JsonObject jsonObject = GsonUtil.gson.fromJson(response, JsonObject.class);
                if (jsonObject != null && jsonObject.has("data")) {
                    JsonArray data = jsonObject.get("data").getAsJsonArray();

                    // Both lists are cleared together so every index in urls still matches its
                    // BannerBean.
                    bannerBeans.clear();
                    urls.clear();
                    for (int i = 0; i < data.size(); i++) {
                        JsonObject object = data.get(i).getAsJsonObject();

                        BannerBean bannerBean = GsonUtil.gson.fromJson(object, BannerBean.class);
                        bannerBeans.add(bannerBean);
                        urls.add(bannerBean.getImage());
                    }

                    // The loader applies a 10-pixel rounded-corner transform with the banner
                    // drawable as placeholder and error image.
                    banner.setImageLoader(new ImageLoaderInterface() {
                        @Override
                        public void displayImage(Context context, Object path, View imageView) {
                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.drawable.banner)
                                    .error(R.drawable.banner)
                                    .transform(new GlideRoundTransform(context, 10));
                            // path is an element of the list given to setImages: strings from urls
                            // here, with Integer values loaded as drawable resource ids.
                            if (path instanceof Integer) {
                                Glide.with(context).load(((Integer) path).intValue())
                                        .apply(options)
                                        .into((ImageView) imageView);
                            } else {
                                Glide.with(context).load((String) path)
                                        .apply(options)
                                        .into((ImageView) imageView);
                            }
                        }

                        @Override
                        public View createImageView(Context context) {
                            return null;
                        }
                    });

                    banner.setImages(urls);
                    // The listener passes the page position to bannerClick, which resolves it
                    // against bannerBeans.
                    banner.setOnBannerListener(position -> bannerClick(position));
                    //开始轮播
                    banner.start();
                }
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }

            @Override
            public void onError(Object tag, Throwable e) {

            }
        });
    }

    /**
     * Positions beyond bannerBeans are ignored. A banner with is_login_skip 1 sends logged-out
     * users to login instead. form 0 with an http URL opens it through JumpUtil when
     * UrlUtil.isNewJS matches, otherwise in UserCenterAdvActivity with a blank title; form 1 opens
     * the web container action with android_info as its URL; other cases do nothing.
     */
    private void bannerClick(int position) {
        if (position < bannerBeans.size()) {
            BannerBean bannerBean = bannerBeans.get(position);

            if (bannerBean.getIs_login_skip() == 1) {
                if (!UCUtil.isLogin(mContext)) {
                    UCUtil.goToLogin(mContext);
                    return;
                }
            }

            String url = bannerBean.getUrl();
            if (bannerBean.getForm() == 0 && !TextUtils.isEmpty(url) && url.startsWith("http")) {
                if (UrlUtil.isNewJS(url)) {
                    JumpUtil.gotoNewJS(mContext, url);
                } else {
                    Intent intent = new Intent(mContext, UserCenterAdvActivity.class);
                    intent.putExtra("launchAdvertisingLinksAndroid", url);
                    intent.putExtra("launchAdvertisingTitleAndroid", " ");
                    startActivity(intent);
                }
            } else if (bannerBean.getForm() == 1) {
                // An implicit intent whose action is the app package name followed by
                // TMUCConstant.WEB_CONTAINER, carrying type 1 and an empty model name.
                Intent intent = new Intent(mContext.getPackageName() + TMUCConstant.WEB_CONTAINER);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("model_name", "");
                bundle.putString("url", bannerBean.getAndroid_info());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every config flag except is_bind_phine, and both CheckRightUtil mirrors, go back to
        // their defaults before getConfigs, so values from an earlier config cannot carry over
        // when entries are dropped.
        cantEditInformation = false;
        CheckRightUtil.getInstance().canteditInformation = false;
        CheckRightUtil.getInstance().showChannel = false;
        showChannel = false;
        appVerify = false;
        jpush = true;
        autovideo = true;
        wifi = true;
        showBanner = true;
        shareDownload = true;
        appBindMobile = false;
        appInvite = true;
        useInvite = true;
        use_newinvite_acinfo = false;
        show_android = true;
        getConfigs();
        getMessageCount();
    }

    /**
     * Returns early when no user is stored. Unlike requestPersonAndSystemNotice, the model
     * instance is fetched without an encrypted header, and the data object is parsed only for code
     * 200.
     */
    private void getMessageCount() {
        TMUser tmUser = TMSharedPUtil.getTMUser(mContext);
        JsonObject bean = new JsonObject();
        // not logged in: nothing to count
        if (tmUser == null) {
            return;
        }
        TMLoginedUserAjaxModelImpl.getInstance(mContext).getMessageCount(tmUser.getMember_id(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                TMLog.d(TAG, "getMessageCount: " + response);
                JsonObject responseBean = GsonUtil.gson.fromJson(response,JsonObject.class);
                if (responseBean != null && responseBean.has("code") && 200 == responseBean.get("code").getAsInt()){
                    JsonObject data = responseBean.get("data").getAsJsonObject();
                }
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }

            @Override
            public void onError(Object tag, Throwable e) {

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPushStateEvent(RefreshPushStateEvent refreshPushStateEvent) {
        TMLog.i(TAG, "refreshPushStateEvent: ");
        pushSw.setChecked(AndroidUtils.isNotificationEnabled(mContext)&& TMSharedPUtil.getTMPush(mContext));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is shared with UserCenterNew2Fragment; returning from the notification
        // settings screen re-checks the switch the same way, with the same listener side effects.
        if (requestCode == UserCenterNew2Fragment.REQUEST_NOTICE_CODE){
            pushSw.setChecked(AndroidUtils.isNotificationEnabled(mContext)&&TMSharedPUtil.getTMPush(mContext));
        }
    }
}
