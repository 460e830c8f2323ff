/*
 * Shows the member-centre screen, which covers login state, avatar and nickname, font size, push
 * and night switches, cache size, version, and three third-party login buttons. onViewCreated
 * binds the views, restores saved preferences and wires throttled RxView click streams to private
 * actions. showMemberInfo is an EventBus subscriber that redraws the header from the stored
 * TMUser, so logout and other posters of ModifyMemberSuccessEvent refresh the screen through it.
 * Background work comes back through two Handlers: one for the cache size and one for third-party
 * login results. The results handler then sends the login payload to the server.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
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
import com.pelnelix.ventures.tools.TMAndroid;
import com.pelnelix.ventures.tools.TMCacheManager;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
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
 * Screen state lives in the bound view fields plus tmUser, thirdhashMap and the lazily built
 * picker; EventBus registration runs from onViewCreated until onDestroy.
 */
public class UserCenterFragment extends TMFragment implements View.OnClickListener {

    private static final String TAG = "UserCenterFragment";

    private View mContentView;

    private RelativeLayout personalDataRl;
    private RelativeLayout logoutRl;
    private Button qqThirhLogin;
    private Button weichatThirhLogin;
    private RelativeLayout activityRl;
    private RelativeLayout fontSizeRl;
    private RelativeLayout clearCacheRl;
    private RelativeLayout aboutUsRl;
    private RelativeLayout toolsRl;
    private ImageView avatarIv;
    private TextView nickNameTv;
    private Button loginBtn;
    private Button weiboThirhLogin;
    private TextView fontSizeTv;
    private TextView cacheSizeTv;
    private TextView versionNameTv;
    private Switch pushSw;
    private Switch nightSw;
    private ImageButton backRl;
    private TextView aboutusrltext;
    /**
     * Display labels from R.array.font_size; their order must match the index-to-size mapping used
     * in onViewCreated and the picker listener (0→16, 1→14, 2→18).
     */
    private List<String> fontSize;

    /**
     * Built on first use and reused afterwards, so its colours reflect the theme mode at the
     * moment it was first built.
     */
    private OptionsPickerView fontSizePickerView;
    private TMUser tmUser;
    /**
     * Parsed from stored colour strings in onViewCreated; Color.parseColor throws
     * IllegalArgumentException if the stored string is not a valid colour.
     */
    private int themeColor;
    private int nightThemeColor;

    private int aaa =1;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment.
     * showCacheSize's worker thread can therefore hand its result here instead of touching the
     * TextView itself.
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
     * The bundle is passed through as arguments; onViewCreated reads
     * TMUCConstant.BundleParam.SHOW_BACK_BUTTON from it to decide whether the back button is
     * shown.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new UserCenterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Filled by the third-party login callback and read by thirdMHandler, which hands the map over
     * between the two.
     */
    private HashMap<String, Object> thirdhashMap;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_center, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered guard keeps a second onViewCreated on the same instance from
        // registering twice; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(requireActivity()));
        nightThemeColor = Color.parseColor(TMSharedPUtil.getTMNightThemeColor(requireActivity()));
        mContentView = view;


        TMTitleBar titleBar =  view.findViewById(R.id.title_bar);
        titleBar.getCenterTextView().setText("会员中心");
        backRl = titleBar.getLeftImageButton();
        // Hidden by default but still taking layout space; only an argument flag set to true makes
        // it visible.
        backRl.setVisibility(View.INVISIBLE);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getBoolean(TMUCConstant.BundleParam.SHOW_BACK_BUTTON)) {
            backRl.setVisibility(View.VISIBLE);
        }

        loginBtn = view.findViewById(R.id.btn_login);
        personalDataRl = view.findViewById(R.id.personal_data_rl);
        logoutRl = view.findViewById(R.id.logout_rl);
        nickNameTv = view.findViewById(R.id.nick_name_tv);
        avatarIv = view.findViewById(R.id.iv_avatar);
        toolsRl = view.findViewById(R.id.tools_rl);
        activityRl = view.findViewById(R.id.activity_rl);
        fontSizeTv = view.findViewById(R.id.font_size_tv);
        fontSizeRl = view.findViewById(R.id.font_size_rl);
        clearCacheRl = view.findViewById(R.id.clear_cache_rl);
        cacheSizeTv = view.findViewById(R.id.cache_size_tv);
        versionNameTv = view.findViewById(R.id.version_name_tv);
        aboutUsRl = view.findViewById(R.id.about_us_rl);
        aboutusrltext = view.findViewById(R.id.about_us_rl_text);
        pushSw = view.findViewById(R.id.push_sw);
        nightSw = view.findViewById(R.id.night_sw);
        weichatThirhLogin = view.findViewById(R.id.iv_wx_third_login);
        qqThirhLogin = view.findViewById(R.id.iv_qq_third_login);
        weiboThirhLogin = view.findViewById(R.id.iv_wb_third_login);


        fontSize = Arrays.asList(getResources().getStringArray(R.array.font_size));

        loginBtn.setTextColor(themeColor);



        // The stored size is a point value; 16, 14 and 18 map to list indices 0, 1 and 2. Any
        // other value leaves the label's layout default in place.
        int fontsize = TMSharedPUtil.getTMFontSize(getActivity());

        if (fontsize == 16) {
            fontSizeTv.setText(fontSize.get(0));
        }else if (fontsize == 14) {
            fontSizeTv.setText(fontSize.get(1));
        }else if (fontsize == 18) {
            fontSizeTv.setText(fontSize.get(2));
        }
        pushSw.setChecked(TMSharedPUtil.getTMPush(getActivity()));
        nightSw.setChecked(TMSharedPUtil.getTMNight(getActivity()));


        pushSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TMSharedPUtil.saveTMPush(UserCenterFragment.this.getActivity(),isChecked);
            }
        });

        // Saves the new flag, then flips the current theme mode instead of deriving it from
        // isChecked. This relies on the mode already matching the switch, which onStart ensures by
        // setting the mode from the same stored flag.
        nightSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TMSharedPUtil.saveTMNight(UserCenterFragment.this.getActivity(),isChecked);
                TMThemeManager.setThemeMode(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY);
            }
        });




        // The event argument is not read, so a direct call with null renders the header from
        // stored user data just as an EventBus delivery would.
        showMemberInfo(null);


        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap cannot start two activities, two pickers or two login flows. subscribeOn the main
        // thread keeps RxView's listener registration on the UI thread.
        RxView.clicks(loginBtn).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                login();
            }
        });
        RxView.clicks(fontSizeRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                initFontSizePickerView();
            }
        });
        RxView.clicks(clearCacheRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                clearCache();
            }
        });
        RxView.clicks(logoutRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                logout();
            }
        });
        // The back button uses getActivity() directly, so it assumes the fragment is still
        // attached when the tap arrives.
        RxView.clicks(backRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                getActivity().onBackPressed();
            }
        });
        RxView.clicks(aboutUsRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                aboutUs();
            }
        });
        RxView.clicks(weichatThirhLogin).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                thirdLoginNew(2);
            }
        });
        RxView.clicks(qqThirhLogin).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                thirdLoginNew(1);
            }
        });
        RxView.clicks(weiboThirhLogin).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                thirdLoginNew(3);
            }
        });

        // The size is computed on a worker thread and arrives later through mHandler; the version
        // label is filled synchronously.
        showCacheSize();
        versionNameTv.setText(TMAndroid.getVersionName(getActivity()));

    }


    @Override
    public void onStart() {
        super.onStart();
        // Re-applies the theme mode from the stored night flag each time the fragment becomes
        // visible, then lets the base class react through onThemeChanged.
        if (isAdded()) {
            TMThemeManager.setThemeMode(TMSharedPUtil.getTMNight(getActivity())? TMThemeManager.ThemeMode.NIGHT:TMThemeManager.ThemeMode.DAY);
            onThemeChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs on the main thread for posted events, because it changes views. A user counts as logged
     * in only when a stored TMUser exists and has a non-empty member code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberInfo(ModifyMemberSuccessEvent event) {
        //1、从share文件获取用户信息
        tmUser = TMSharedPUtil.getTMUser(getActivity());

        if (tmUser != null&&!TextUtils.isEmpty(tmUser.getMember_code())) {
            logoutRl.setVisibility(View.VISIBLE);
            // Falls back to the mobile number when member_name is empty.
            nickNameTv.setText(TextUtils.isEmpty(tmUser.getMember_name()) ? tmUser.getMobile() : tmUser.getMember_name());
            loginBtn.setVisibility(View.GONE);
            // Each logged-in render subscribes another throttled click stream on the header row
            // that opens PersonalDataActivity.
            RxView.clicks(personalDataRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    personalData();
                }
            });

            if (!TextUtils.isEmpty(tmUser.getHead_pic())) {
                // Absolute URLs are loaded as they are; anything else is treated as a server path.
                // For example, "/upload/a.png" becomes TMServerConfig.BASE_URL + "/upload/a.png".
                if (tmUser.getHead_pic().startsWith("http")) {
                    Glide.with(getActivity()).load(tmUser.getHead_pic()).into(avatarIv);
                } else {
                    Glide.with(getActivity()).load(TMServerConfig.BASE_URL + tmUser.getHead_pic()).into(avatarIv);
                }
            }
        } else {

            logoutRl.setVisibility(View.GONE);
            nickNameTv.setText(getString(R.string.common_not_login));
            loginBtn.setVisibility(View.VISIBLE);
            // In this branch the subscribed consumer does nothing, so this render adds no header
            // action for a logged-out user.
            RxView.clicks(personalDataRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                }
            });
            avatarIv.setImageResource(R.drawable.uc_ic_setting_default_avatar);

        }

    }

    /**
     * Clears the stored user and posts ModifyMemberSuccessEvent, which this fragment receives in
     * showMemberInfo. That round trip switches the header to the logged-out state without a direct
     * call.
     */
    private void logout() {
        TMSCStatisticsUtil.getInstance().appLogin(2);
        TMSharedPUtil.clearTMUser(getActivity());
        EventBus.getDefault().post(new ModifyMemberSuccessEvent());

    }


    private void login() {
        Intent intent = new Intent(getActivity(), LoginByValidateCodeActivity.class);
        startActivity(intent);
    }

    private void personalData() {
        Intent intent = new Intent(getActivity(), PersonalDataActivity.class);
        startActivity(intent);
    }

    private void aboutUs() {
        Intent intent = new Intent(getActivity(), AboutUsActivity.class);
        startActivity(intent);
    }

    /**
     * The picker is created on first tap with theme-dependent colours and the fontSize labels,
     * then shown again on later taps without rebuilding. Choosing an index saves the matching
     * point size: index 1 stores 14, index 2 stores 18, and index 0 or any unexpected index stores
     * 16.
     */
    private void initFontSizePickerView() {
        if (fontSizePickerView == null) {
            fontSizePickerView = new OptionsPickerBuilder(getActivity(),
                    new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            String str = fontSize.get(options1);
                            fontSizeTv.setText(str);
                            int fs ;

                            // This is the reverse of the mapping in onViewCreated; both must
                            // change together if the array order changes.
                            switch (options1) {
                                case 0:
                                    fs = 16;
                                    break;
                                case 1:
                                    fs = 14;
                                    break;
                                case 2:
                                    fs = 18;
                                    break;
                                default:
                                    fs = 16;
                                    break;
                            }
                            TMSharedPUtil.saveTMFontSize(UserCenterFragment.this.getActivity(),fs);
                        }
                    }
            )
                    .setSubmitText("确定")
                    .setCancelText("取消")
                    .setTitleText("设置字体")
                    .setSubCalSize(18)
                    .setTitleSize(20)
                    .setTextColorCenter(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor)
                    .setTitleColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_title_color : R.color.wheel_title_color_night))
                    .setSubmitColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor)
                    .setCancelColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor)
                    .isCenterLabel(false)
                    .setOutSideCancelable(false)
                    .setBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night))
                    .setTitleBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night))
                    .build();
            // setPicker is called once with the single-column list; the selection callback's
            // options1 indexes into that same list.
            fontSizePickerView.setPicker(fontSize);
        }
        fontSizePickerView.show();
    }

    /**
     * Deletion runs synchronously, then the size label is refreshed asynchronously through
     * showCacheSize.
     */
    private void clearCache() {
        TMCacheManager.clearAllCache(getActivity());
        showCacheSize();
    }

    private void showCacheSize() {
        // A new thread is started per call, and the result is posted as what 0 with the size
        // string as obj, which mHandler writes to cacheSizeTv. On any exception nothing is posted
        // and the label keeps its previous text.
        new Thread() {
            @Override
            public void run() {
                try {
                    String totalCacheSize = TMCacheManager.getTotalCacheSize(getActivity());
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = totalCacheSize;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    // cache size display is best-effort
                }
            }
        }.start();
    }




    /**
     *    登录
     * @param type
     */
    //1 为qq , 2为微信，3为微博
    private void thirdLoginNew(int type) {
        // The type code is passed to LoginUtil and echoed back in each callback. A cancelled login
        // is ignored and a failure only shows a toast.
        LoginUtil.Login(type, getActivity(), new LoginUtil.LoginListener() {
            @Override
            public void onComplete(int type, HashMap<String, Object> hashMap) {
                // The result map is stored in a field and a message is posted, so the server
                // request and the label update run on thirdMHandler's thread instead of in the
                // callback.
                thirdhashMap = hashMap;


                Message msg = new Message();
                msg.what = 0;
                thirdMHandler.sendMessage(msg);

            }
            @Override
            public void onError(int type, String throwable) {
                showToast("登录失败");
            }
            @Override
            public void onCancel(int type) {

            }
        }, true);
    }
    /**
     * On what 0 it sends the stored third-party result to the server, then logs the uid and writes
     * it into the about-us row's text. It reads thirdhashMap, so it must only receive messages
     * after onComplete has set that field.
     */
    private Handler thirdMHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {

                thirdTMLoginUtilCancel(thirdhashMap);
                String uid = (String) thirdhashMap.get("uid");
                TMLog.d(TAG, "onComplete: " + uid);
                aboutusrltext.setText(uid);
            }
        }
    };


    /**
     * Builds a JSON body from the third-party map and posts it with an encrypted header. The map
     * must hold "type" and "sex" as Integer and the other values as String, or the casts throw
     * ClassCastException. The primitive int cast on "type" also throws NullPointerException when
     * that key is absent. The "openid" field is only added for type 2.
     */
    private void thirdTMLoginUtilCancel(HashMap<String, Object> hashMap) {
        TMEncryptBean encryptBean = new TMEncryptBean();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("uid", (String)hashMap.get("uid"));
        jsonObject.addProperty("type", (Integer)hashMap.get("type"));
        jsonObject.addProperty("member_name", (String)hashMap.get("member_name"));
        // Type 2 matches the WeChat-style button wired in onViewCreated, which calls
        // thirdLoginNew(2).
        if ((int)hashMap.get("type") == 2) {
            jsonObject.addProperty("openid", (String)hashMap.get("openid"));
        }
        jsonObject.addProperty("head_pic", (String)hashMap.get("head_pic"));
        jsonObject.addProperty("sex", (Integer)hashMap.get("sex"));
        TMUserAjaxModelImpl.getInstance(getActivity(), encryptBean.getEncryptHeader())
        .thirdLogin(jsonObject.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                showToast("登录成功");

            }

            @Override
            public void onError(Object tag, Throwable e) {
                showToast("网络错误");
            }

            @Override
            public void onCancel(Object tag, Throwable throwable) {
                showToast("请求取消");
            }
        });

    }


    /**
     * Depends on mContentView and the bound views, so it only works after onViewCreated has run.
     * Each background colour resource is first passed through TMThemeManager.getCurrentThemeRes to
     * pick the variant for the current theme. The header row instead uses the parsed day or night
     * theme colour.
     */
    @Override
    protected void initTheme() {
        super.initTheme();
        LinearLayout basics_ll = mContentView.findViewById(R.id.basics_ll);
        LinearLayout item_one_ll = mContentView.findViewById(R.id.item_one_ll);
        LinearLayout item_two_ll = mContentView.findViewById(R.id.item_two_ll);
        LinearLayout item_three_ll = mContentView.findViewById(R.id.item_three_ll);
        TextView line1_tv = mContentView.findViewById(R.id.line1_tv);
        TextView line2_tv = mContentView.findViewById(R.id.line2_tv);
        TextView line3_tv = mContentView.findViewById(R.id.line3_tv);
        TextView line4_tv = mContentView.findViewById(R.id.line4_tv);
        TextView line5_tv = mContentView.findViewById(R.id.line5_tv);
        TextView line6_tv = mContentView.findViewById(R.id.line6_tv);
        TextView line7_tv = mContentView.findViewById(R.id.line7_tv);
        TextView line8_tv = mContentView.findViewById(R.id.line8_tv);
        basics_ll.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(), R.color.basics_bg_color)));
        item_one_ll.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(), R.color.item_bg_color)));
        item_two_ll.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(), R.color.item_bg_color)));
        item_three_ll.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(), R.color.item_bg_color)));
        logoutRl.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(), R.color.item_bg_color)));
        personalDataRl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor);
        line1_tv.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(), R.color.line_color)));
        line2_tv.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(), R.color.line_color)));
        line3_tv.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(), R.color.line_color)));
        line4_tv.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(), R.color.line_color)));
        line5_tv.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(), R.color.line_color)));
        line6_tv.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(), R.color.line_color)));
        line7_tv.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(), R.color.line_color)));
        line8_tv.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(), R.color.line_color)));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Unregistration is placed here, not in onDestroyView, matching the registration guard in
     * onViewCreated. Because of this, showMemberInfo can still receive events after the view is
     * destroyed and before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * No view in this class is given this listener. Its clicks go through the RxView streams in
     * onViewCreated and showMemberInfo, so this only forwards to the base class.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }
}
