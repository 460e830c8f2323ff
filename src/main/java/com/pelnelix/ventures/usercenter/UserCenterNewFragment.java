/*
 * Drives the user-centre screen: a logged-in or logged-out header, a points and sign-in row,
 * settings switches backed by shared preferences, the cache size, and rows that open other
 * screens. showMemberInfo picks the header from the stored TMUser. It runs on view creation, when
 * the fragment becomes visible, after a third-party login, and on every ModifyMemberSuccessEvent
 * from EventBus, which the fragment joins in onViewCreated and leaves in onDestroy. Third-party
 * login flows from LoginUtil into thirdhashMap, through thirdMHandler into a thirdLogin server
 * request, and ends in a saved TMUser or the mobile-binding screen. Cache size is measured on a
 * worker thread and handed back through mHandler.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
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
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.share.login.LoginUtil;
import com.pelnelix.ventures.statistics.TMSCStatisticsUtil;
import com.pelnelix.ventures.tools.TMCacheManager;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.MemberPointChangeEvent;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.view.BindMobileNewActivity;
import com.pelnelix.ventures.usercenter.view.PcAboutActivity;
import com.pelnelix.ventures.usercenter.view.PcUserHistoryActivity;
import com.pelnelix.ventures.usercenter.view.PcUserThreeFragmentActivity;
import com.pelnelix.ventures.usercenter.view.UserCollectionActivity;
import com.pelnelix.ventures.usercenter.view.message.SelfAndSystemMessageActivity;
import com.pelnelix.ventures.usercenter.view.setting.AboutUsActivity;
import com.pelnelix.ventures.widget.TMTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Declares View.OnClickListener, but its onClick dispatches no ids. Row taps are wired as RxView
 * click streams in onViewCreated and showMemberInfo, and the sign-in row gets a plain listener in
 * refreshPoint.
 */
public class UserCenterNewFragment extends TMFragment implements View.OnClickListener {
    private static final String TAG = "UserCenterFragment";
    //账户设置
    private RelativeLayout personalDataRl;
    private RelativeLayout logoutRl;
    private TextView nickNameTv;
    private ImageView avatarIv;
    //通用设置
    private RelativeLayout toolsRl;
    private RelativeLayout activityRl;
    private TextView fontSizeTv;
    private RelativeLayout fontSizeRl;
    private RelativeLayout clearCacheRl;
    private TextView cacheSizeTv;
    private SwitchCompat pushSw;
    private SwitchCompat onlyWiFiLoadImg;
    private SwitchCompat listVideoAutoPlay;
    private SwitchCompat nightSw;
    //关于我们
    private TextView aboutusrltext;
    private RelativeLayout about_us_rl_new;
    private TextView versionNameTv;
    private ImageView weichatThirhLogin;
    private ImageView qqThirhLogin;
    private ImageView weiboThirhLogin;

    /**
     * Carries the latest third-party login result from LoginUtil's onComplete to thirdMHandler.
     * The handler reads the field when the message is handled, so a newer completion that arrives
     * first replaces the map the older message will use.
     */
    private HashMap<String, Object> thirdhashMap;
    private View mContentView;
    /**
     * Reloaded from shared preferences on every showMemberInfo call; a non-empty member code is
     * what counts as logged in.
     */
    private TMUser tmUser;
    private ImageButton backRl;
    /**
     * Both colours are parsed once in onViewCreated. Day mode uses themeColor and night mode uses
     * nightThemeColor, except for the login button and the switches, which always take themeColor.
     */
    private int themeColor;
    private int nightThemeColor;
    private LinearLayout loginBtn;
    private LinearLayout one_login;
    private LinearLayout one_logined;
    private LinearLayout logined_collect;
    private RelativeLayout logined_history;
    private LinearLayout no_login_collect;
    private LinearLayout no_login_history;
    private RelativeLayout weidu_new;

    /**
     * Set in onActivityCreated, which runs after onViewCreated has looked up the views, so
     * setUserVisibleHint can tell whether showMemberInfo has views to update.
     */
    private boolean isActivityCreated = false;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs the fragment. Message 0 turns the map stored in thirdhashMap into a server login
     * request on that thread.
     */
    private Handler thirdMHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                thirdTMLoginUtilCancel(thirdhashMap);

            }
        }
    };

    /**
     * The bundle supplies the optional "title" and the SHOW_BACK_BUTTON flag. initView reads the
     * bundle without a null check, so it must not be null.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new UserCenterNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_user_center_new, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Runs inside onCreateView, before onViewCreated, and needs the arguments bundle to be
        // set. An empty or missing title keeps the layout's own text.
        Bundle bundle = getArguments();
        String title = bundle.getString("title");
        if (!TextUtils.isEmpty(title)) {
            TextView p_title_tv = view.findViewById(R.id.p_title_tv);
            p_title_tv.setText(title);
        }

        // Recolours the title even when no title argument was given. The stored colour must be a
        // string that Color.parseColor accepts, or it throws IllegalArgumentException.
        TextView titleTx = (TextView) view.findViewById(R.id.p_title_tv);
        if (titleTx != null) {
            titleTx.setTextColor(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(getActivity())));
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs again whenever the view is recreated, while unregistering happens
        // only in onDestroy. Without the check, a second register call on the same instance would
        // fail in EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Parsed once here. A later theme-colour change is therefore not seen until the view is
        // created again.
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(getActivity()));
        nightThemeColor = Color.parseColor(TMSharedPUtil.getTMNightThemeColor(getActivity()));
        mContentView = view;

        backRl = ((TMTitleBar) view.findViewById(R.id.title_bar)).getLeftImageButton();
        // Hidden by default and shown only when the arguments carry SHOW_BACK_BUTTON = true; a
        // null bundle keeps it hidden.
        backRl.setVisibility(View.GONE);

        Bundle args = getArguments();
        if (args != null && args.getBoolean(TMUCConstant.BundleParam.SHOW_BACK_BUTTON)) {
            backRl.setVisibility(View.VISIBLE);
        }

        no_login_collect = (LinearLayout) view.findViewById(R.id.no_login_collect);
        no_login_history = (LinearLayout) view.findViewById(R.id.no_login_history);
        logined_collect = (LinearLayout) view.findViewById(R.id.logined_collect);
        logined_history = (RelativeLayout) view.findViewById(R.id.logined_history);
        about_us_rl_new= (RelativeLayout) view.findViewById(R.id.about_us_rl_new);
        one_login = (LinearLayout) view.findViewById(R.id.one_login);
        one_logined = (LinearLayout) view.findViewById(R.id.one_logined);
        loginBtn = (LinearLayout) view.findViewById(R.id.btn_login);
        mobile_login = (ImageView) view.findViewById(R.id.mobile_login);
        personalDataRl = (RelativeLayout) view.findViewById(R.id.personal_data_rl);
        logoutRl = (RelativeLayout) view.findViewById(R.id.logout_rl);
        nickNameTv = (TextView) view.findViewById(R.id.nick_name_tv);
        avatarIv = (ImageView) view.findViewById(R.id.iv_avatar);
        toolsRl = (RelativeLayout) view.findViewById(R.id.tools_rl);
        activityRl = (RelativeLayout) view.findViewById(R.id.activity_rl);
        fontSizeTv = (TextView) view.findViewById(R.id.font_size_tv);
        fontSizeRl = (RelativeLayout) view.findViewById(R.id.font_size_rl);
        clearCacheRl = (RelativeLayout) view.findViewById(R.id.clear_cache_rl);
        cacheSizeTv = (TextView) view.findViewById(R.id.cache_size_tv);
        versionNameTv = (TextView) view.findViewById(R.id.version_name_tv);
        aboutUsRl = (RelativeLayout) view.findViewById(R.id.about_us_rl);
        aboutusrltext = (TextView) view.findViewById(R.id.about_us_rl_text);
        pushSw = (SwitchCompat) view.findViewById(R.id.push_sw);
        onlyWiFiLoadImg = (SwitchCompat) view.findViewById(R.id.onlyWiFiLoadImg);
        listVideoAutoPlay = (SwitchCompat) view.findViewById(R.id.listVideoAutoPlay);

        weichatThirhLogin = (ImageView) view.findViewById(R.id.iv_wx_third_login);
        qqThirhLogin = (ImageView) view.findViewById(R.id.iv_qq_third_login);
        weiboThirhLogin = (ImageView) view.findViewById(R.id.iv_wb_third_login);

        weidu_new = (RelativeLayout) view.findViewById(R.id.weidu_new);

        about_us_rl_new_baoliao = (RelativeLayout) view.findViewById(R.id.about_us_rl_new_baoliao);

        // Labels for the font-size picker. The picker's selected index selects both a label from
        // this list and a pixel size in initFontSizePickerView.
        fontSize = Arrays.asList(getResources().getStringArray(R.array.font_size));


        // The stored states are applied before any listener is attached, so this initial
        // setChecked does not write the same values back to preferences.
        pushSw.setChecked(TMSharedPUtil.getTMPush(getActivity()));
        onlyWiFiLoadImg.setChecked(TMSharedPUtil.getTMOnlyWiFiLoad(getActivity()));
        listVideoAutoPlay.setChecked(TMSharedPUtil.getTMListVideoAutoPlay(getActivity()));

        // Each switch saves its new state as soon as it flips; nothing else in this class reads
        // these values back.
        pushSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                TMSharedPUtil.saveTMPush(getActivity(), isChecked);
            }
        });

        onlyWiFiLoadImg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                TMSharedPUtil.saveTMOnlyWiFiLoad(getActivity(), isChecked);
            }
        });


        listVideoAutoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                TMSharedPUtil.saveTMListVideoAutoPlay(getActivity(), isChecked);
            }
        });

        // Passing null skips the point refresh, which happens only for an event whose
        // isGetMemberNewMessage is true.
        showMemberInfo(null);

        // Fills the cache label asynchronously; the label keeps its layout text until the worker
        // thread posts a result.
        showCacheSize();

        // throttleFirst lets the first tap through and drops any further taps for one second, so a
        // double tap cannot run clearCache, or start an activity, twice. The same pattern is used
        // for every RxView row below.
        RxView.clicks(clearCacheRl).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                clearCache();
            }
        });


        RxView.clicks(loginBtn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                login();
            }
        });

        // The phone-login icon and the login button both open the validation-code login screen.
        RxView.clicks(mobile_login).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                login();
            }
        });


        // login types: 2 = WeChat, 1 = QQ, 3 = Weibo
        RxView.clicks(weichatThirhLogin).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                thirdLoginNew(2);
            }
        });


        RxView.clicks(qqThirhLogin).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                thirdLoginNew(1);
            }
        });


        RxView.clicks(weiboThirhLogin).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                thirdLoginNew(3);
            }
        });

        RxView.clicks(logoutRl).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                logout();
            }
        });

        RxView.clicks(about_us_rl_new).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                goToPcAboutActivity();
            }
        });

        // While logged out, the history and collection rows only ask the user to log in; the
        // logged-in rows bound below open the real screens.
        RxView.clicks(no_login_history).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                showToast("请先登录");
            }
        });

        RxView.clicks(no_login_collect).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                showToast("请先登录");
            }
        });

        RxView.clicks(logined_history).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                goToPcUserHistoryActivity();
            }
        });

        RxView.clicks(logined_collect).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                goToUserCollectionActivity();
            }
        });

        RxView.clicks(weidu_new).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                goToPcWeiduNewActivity();
            }
        });

        RxView.clicks(about_us_rl_new_baoliao).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                goToPcUserThreeFragmentActivity();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Applies the stored night flag to TMThemeManager's global mode before onThemeChanged
        // runs, so anything that asks getThemeMode during that call sees the value read at this
        // start.
        if (isAdded()) {
            TMThemeManager.setThemeMode(TMSharedPUtil.getTMNight(getActivity()) ? TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY);
            onThemeChanged();
        }
    }

    private ImageView mobile_login;
    private RelativeLayout aboutUsRl;
    private RelativeLayout about_us_rl_new_baoliao;

    /**
     * The logintype codes follow the comment above the click bindings. The final true argument is
     * passed through to LoginUtil unchanged.
     */
    private void thirdLoginNew(int logintype) {


        LoginUtil.Login(logintype, getActivity(), new LoginUtil.LoginListener() {
            @Override
            public void onComplete(int what, HashMap<String, Object> result) {

                // Stores the map first and only then sends message 0, so the handler finds this
                // result when it runs.
                thirdhashMap = result;
                Message message = new Message();
                message.what = 0;
                thirdMHandler.sendMessage(message);
            }

            @Override
            public void onError(int what, final String msg) {
                // A failed login only shows a toast, and a cancelled one does nothing, so the
                // screen stays in its logged-out state.
                showToast("登录失败");
            }

            @Override
            public void onCancel(int what) {

            }
        }, true);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Calls made before onActivityCreated are ignored, because setUserVisibleHint can run
        // before the views that showMemberInfo touches exist.
        if (isVisibleToUser && isActivityCreated) {
            showMemberInfo(null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From here on, becoming visible re-reads the stored user, which picks up logins and
        // logouts made in other screens.
        isActivityCreated = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberInfo(ModifyMemberSuccessEvent memberChangeEvetn) {
        tmUser = TMSharedPUtil.getTMUser(getActivity());
        if (tmUser != null && !TextUtils.isEmpty(tmUser.getMember_code())) {
            one_logined.setVisibility(View.VISIBLE);
            // Falls back to member_name when the nickname is empty; the name is not checked for
            // emptiness.
            nickNameTv.setText(TextUtils.isEmpty(tmUser.getMember_nickname()) ? tmUser.getMember_name() : tmUser.getMember_nickname());
            one_login.setVisibility(View.GONE);
            logoutRl.setVisibility(View.VISIBLE);


            RxView.clicks(personalDataRl).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object object) throws Exception {
                    personalData();
                }
            });


            TMLog.d(TAG, "showMemberInfo: " + tmUser.getHead_pic());
            if (!TextUtils.isEmpty(tmUser.getHead_pic())) {
                TMLog.d(TAG, "showMemberInfo11: " + tmUser.getHead_pic());
                // Any head_pic containing "http" anywhere is loaded as-is. Every other value is
                // treated as a server-relative path.
                if (tmUser.getHead_pic().indexOf("http") != -1) {

                    TMLog.d(TAG, "showMemberInfo12: " + tmUser.getHead_pic());
                    Glide.with(getActivity()).load(tmUser.getHead_pic()).into(avatarIv);
                } else {

                    TMLog.d(TAG, "showMemberInfo13: " + tmUser.getHead_pic());

                    // With head_pic "/upload/a.png", Glide loads BASE_URL + "/upload/a.png"; no
                    // separator is added or removed between the two parts.
                    Glide.with(getActivity()).load(TMServerConfig.BASE_URL + tmUser.getHead_pic()).into(avatarIv);
                }
            }
            // Points are redrawn only for an event that asks for it; the null calls made from this
            // class never do.
            if (memberChangeEvetn != null && memberChangeEvetn.isGetMemberNewMessage()) {
                refreshPoint();
            }

        } else {

            // The logged-out state resets the avatar to the default drawable, so a picture from a
            // previous user does not stay on screen.
            one_logined.setVisibility(View.GONE);
            one_login.setVisibility(View.VISIBLE);
            avatarIv.setImageResource(R.drawable.uc_ic_setting_default_avatar);
            logoutRl.setVisibility(View.GONE);

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberPointInfo(MemberPointChangeEvent event) {
        refreshPoint();
    }

    private void logout() {
        // Records the statistics event before the stored user is cleared.
        TMSCStatisticsUtil.getInstance().appLogin(2);
        TMSharedPUtil.clearTMUser(getActivity());
        // This fragment is itself subscribed, so the event makes showMemberInfo find no user and
        // switch to the logged-out header; other subscribers refresh as well.
        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
    }

    private void login() {
        startActivity(new Intent(getActivity(), LoginByValidateCodeActivity.class));
    }

    private void aboutUs() {
        startActivity(new Intent(getActivity(), AboutUsActivity.class));
    }

    private void goToPcAboutActivity() {
        startActivity(new Intent(getActivity(), PcAboutActivity.class));
    }

    private void goToPcWeiduNewActivity() {
        startActivity(new Intent(getActivity(), SelfAndSystemMessageActivity.class));
    }

    private void goToPcUserHistoryActivity() {
        startActivity(new Intent(getActivity(), PcUserHistoryActivity.class));
    }

    private void goToUserCollectionActivity() {
        startActivity(new Intent(getActivity(), UserCollectionActivity.class));
    }


    private void personalData() {
        startActivity(new Intent(getActivity(), PersonalDataActivity.class));
    }

    private void goToPcUserThreeFragmentActivity() {
        startActivity(new Intent(getActivity(), PcUserThreeFragmentActivity.class));
    }


    /**
     * Built once, on first use. Its colours are chosen from the theme mode at that moment and are
     * not updated afterwards.
     */
    private OptionsPickerView fontSizePickerView;
    private List<String> fontSize;

    private void initFontSizePickerView() {
        // Later calls reuse the existing picker and only show it again.
        if (fontSizePickerView == null) {
            fontSizePickerView = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    fontSizeTv.setText(fontSize.get(options1));
                    // Index 0 saves 16, index 1 saves 14, and index 2 saves 18. Any other index
                    // keeps the default of 16, while the label still comes from fontSize at that
                    // index.
                    int size = 16;
                    switch (options1) {
                        case 0:
                            size = 16;
                            break;
                        case 1:
                            size = 14;
                            break;
                        case 2:
                            size = 18;
                            break;
                    }
                    // Only the stored value changes here; the label above is the sole visible
                    // update.
                    TMSharedPUtil.saveTMFontSize(getActivity(), size);
                }
            }).setSubmitText("确定").setCancelText("取消").setTitleText("设置字体").setSubCalSize(18).setTitleSize(20)
                    .setTextColorCenter(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor)
                    .setTitleColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_title_color : R.color.wheel_title_color_night))
                    .setSubmitColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor)
                    .setCancelColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor)
                    .isCenterLabel(false).setOutSideCancelable(false).setBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night))
                    .setTitleBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night))
                    .build();
            fontSizePickerView.setPicker(fontSize);
        }
        fontSizePickerView.show();
    }


    /**
     * Receives the cache-size string from the worker thread in showCacheSize and sets the label on
     * this handler's looper thread. View updates are not made from the worker itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                cacheSizeTv.setText((String) msg.obj);
            }
        }
    };

    /**
     * Clearing runs synchronously on the calling thread; the size is then measured again so the
     * label shows what is left.
     */
    private void clearCache() {
        TMCacheManager.clearAllCache(getActivity());
        showCacheSize();
    }

    private void showCacheSize() {
        // The size is measured off the calling thread. Any exception is swallowed and no message
        // is sent, so the label keeps its previous text.
        new Thread() {
            @Override
            public void run() {
                try {
                    String cacheSize = TMCacheManager.getTotalCacheSize(getActivity());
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
     * Turns the LoginUtil result map into the thirdLogin request. The map must hold an Integer
     * under "type", because unboxing it for the openid check throws when it is absent. The other
     * keys may be missing, since addProperty accepts null values.
     */
    private void thirdTMLoginUtilCancel(HashMap<String, Object> hashMap) {
        TMEncryptBean tmEncryptBean = new TMEncryptBean();
        final JsonObject jsonObject = new JsonObject();
        // The map's "member_name" is sent to the server as member_nickname.
        jsonObject.addProperty("uid", (String) hashMap.get("uid"));
        jsonObject.addProperty("type", (Integer) hashMap.get("type"));
        jsonObject.addProperty("member_nickname", (String) hashMap.get("member_name"));


        // openid is sent only for type 2, the WeChat code in the click bindings.
        if ((Integer) hashMap.get("type") == 2) {
            jsonObject.addProperty("openid", (String) hashMap.get("openid"));

        }

        jsonObject.addProperty("head_pic", (String) hashMap.get("head_pic"));
        jsonObject.addProperty("sex", (Integer) hashMap.get("sex"));
        // Each request also carries the site code from the stored base config and the fixed
        // channel source.
        jsonObject.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(getActivity()).getSiteCode());
        jsonObject.addProperty("channel_sources", TMUCConstant.CHANNEL_SOURCE);
        // The callback reuses jsonObject, so the 510 branch can forward exactly the body that was
        // sent.
        TMUserAjaxModelImpl.getInstance(getActivity(), tmEncryptBean.getEncryptHeader()).thirdLogin(jsonObject.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                TMLog.d(TAG, "onNext");
                Gson gson = new Gson();
                JsonObject result = gson.fromJson(response, JsonObject.class);
                // A body that parses to null or has no "code" is reported as a network error.
                if (result != null && result.has("code")) {
                    int code = result.get("code").getAsInt();
                    if (200 == code) {
                        if (result.has("data")) {
                            JsonObject data = result.getAsJsonObject("data");
                            // A 200 reply changes state only when data.member_info and data.token
                            // are both present. Otherwise it does nothing, with no toast. appname
                            // is optional.
                            if (data != null && data.has("member_info")) {
                                TMUser user = gson.fromJson(data.getAsJsonObject("member_info").toString(), TMUser.class);
                                if (data.has("token") && user != null) {
                                    if (data.has("appname")) {
                                        user.setAppName(data.get("appname").getAsString());
                                    }
                                    user.setToken(data.get("token").getAsString());
                                    TMSharedPUtil.saveTMUser(getActivity(), user);
                                    showMemberInfo(null);
                                }
                            }
                        }
                    } else if (510 == code) {
                        // third-party account needs a bound mobile number
                        Intent intent = new Intent(getActivity(), BindMobileNewActivity.class);
                        // The binding screen receives the request JSON as a string extra named
                        // "data".
                        intent.putExtra("data", jsonObject.toString());
                        startActivity(intent);
                    } else if (result.has("msg")) {
                        // Any other code shows its "msg" field when it is present.
                        showToast(result.get("msg").getAsString());
                    }
                } else {
                    // This toast covers a body that parsed but carried no code; onError below uses
                    // the same text for transport failures.
                    showToast("网络错误");
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                // Reports request failures with the same message as an unreadable response.
                showToast("网络错误");
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                showToast("请求取消");
            }
        });
    }


    @Override
    protected void initTheme() {
        super.initTheme();

        // Needs mContentView, so it must not run before onViewCreated. The title background
        // follows the day or night colour.
        mContentView.findViewById(R.id.personal_data_title).setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor);
        View statusLlView = mContentView.findViewById(R.id.base_status_ll_view);
        ViewGroup.LayoutParams layoutParams = statusLlView.getLayoutParams();
        // Sizes the spacer view to the status-bar height, so content starts below the system bar.
        layoutParams.height = getStatusBarHeight();
        statusLlView.setLayoutParams(layoutParams);

        GradientDrawable gd = new GradientDrawable();
        float density = getResources().getDisplayMetrics().density;
        // The corner radius is 18 dp converted to pixels; at density 3.0 it is 54 px.
        gd.setCornerRadius(18 * density);
        gd.setColor(themeColor);
        gd.setShape(GradientDrawable.RECTANGLE);
        loginBtn.setBackground(gd);


        setSwitchColor(pushSw);
        setSwitchColor(onlyWiFiLoadImg);
        setSwitchColor(listVideoAutoPlay);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded register in onViewCreated, so repeated view creation still leaves a
        // single registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

        }
    }

    /**
     * Gives both the thumb and the track a checked colour and an unchecked colour. Only the thumb
     * uses themeColor unchanged.
     */
    private void setSwitchColor(SwitchCompat mSwitch) {
        int color = themeColor;
        // Checked thumbs take themeColor; unchecked thumbs take opaque light grey.
        DrawableCompat.setTintList(mSwitch.getThumbDrawable(), new ColorStateList(new int[][]{{android.R.attr.state_checked}, new int[]{}}, new int[]{color, 0xFFf1f1f1}));
        // shift the alpha to get a translucent track color
        color = color > 0x4d000000 ? color - 0x4d000000 : color + 0x4d000000;
        // A fully opaque colour is a negative int, so the addition branch runs. For 0xFF2196F3,
        // adding 0x4D000000 wraps to 0x4C2196F3: alpha 0x4C with the same RGB. Only positive
        // colours above 0x4D000000, whose alpha is below 0x80, take the subtraction branch.
        DrawableCompat.setTintList(mSwitch.getTrackDrawable(), new ColorStateList(new int[][]{{android.R.attr.state_checked}, new int[]{}}, new int[]{color, 0x4d2f2f2f}));
    }

    /**
     * Reads the platform status_bar_height dimension by name. A missing resource or any lookup
     * exception leaves the height at 0, which triggers the fallback.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (statusBarHeight == 0) {
            // The fallback is 20 dp rounded up; at density 2.75 that is ceil(55.0) = 55 px.
            statusBarHeight = (int) Math.ceil(20 * getResources().getDisplayMetrics().density);
        }
        return statusBarHeight;
    }


    /**
     * Expects a JSON object that contains "code". 200 with data refreshes the MemberInfo
     * singleton, 501 logs the user out, and any other code shows the server's msg.
     */
    private void parsingMessageData(JsonObject result) {
        int code = result.get("code").getAsInt();
        if (200 == code) {
            if (result.has("data")) {
                JsonObject data = result.getAsJsonObject("data");
                MemberInfo.getInstance().parsingMessage(data);
                // Its subscriber, showMemberPointInfo, redraws the points row from the freshly
                // parsed singleton.
                EventBus.getDefault().post(new MemberPointChangeEvent());
            }

        } else if (501 == code) {
            // On 501 (expired login), the stored user is cleared and the logout event is posted,
            // so this fragment falls back to the logged-out header just as logout() does.
            showToast("用户信息过期，请重新登录");
            TMSharedPUtil.clearTMUser(getActivity());
            EventBus.getDefault().post(new ModifyMemberSuccessEvent());
        } else {
            showToast(result.get("msg").getAsString());
        }
    }

    /**
     * Reads points and the sign-in switch from the MemberInfo singleton, not from TMUser. The
     * views are looked up again on each call through mContentView.
     */
    private void refreshPoint() {
        ((TextView) mContentView.findViewById(R.id.uc_point)).setText(String.valueOf(MemberInfo.getInstance().getPoint()));
        if (MemberInfo.getInstance().getPointConfig().isSignSwitch()) {
            mContentView.findViewById(R.id.sign_in_ll).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.sign_in_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), MemberSignInActivity.class));
                }
            });
        } else {
            // INVISIBLE keeps the row's space in the layout, unlike GONE, and removing the
            // listener stops taps from opening the sign-in screen while the row is hidden.
            mContentView.findViewById(R.id.sign_in_ll).setVisibility(View.INVISIBLE);
            mContentView.findViewById(R.id.sign_in_ll).setOnClickListener(null);
        }

    }
}
