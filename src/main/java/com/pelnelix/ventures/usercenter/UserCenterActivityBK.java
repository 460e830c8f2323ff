/*
 * Member-center settings screen. It shows the stored user's name and avatar or a logged-out
 * header, and offers rows for font size, push and night-mode switches, cache clearing, login,
 * personal data and logout. Each setting is read from TMSharedPUtil when the screen opens and
 * written back on every change; the night switch also flips TMThemeManager's mode. Login state
 * reaches the header through EventBus: logout posts a ModifyMemberSuccessEvent, and this
 * registered activity receives it in showMemberInfo and redraws, so registration in onCreate must
 * come before any such post. Clickable rows use RxView click streams throttled to one event per
 * second.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.statistics.TMSCStatisticsUtil;
import com.pelnelix.ventures.tools.TMCacheManager;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterActivityBK extends UCBaseActivity {

    private TextView nickNameTv;
    private ImageView avatarIv;
    private TextView cacheSizeTv;
    private Button loginBtn;
    private RelativeLayout personalDataRl;
    private RelativeLayout logoutRl;
    private TextView fontSizeTv;
    private Switch pushSw;
    private Switch nightSw;
    private RelativeLayout clearCacheRl;
    private RelativeLayout fontSizeRl;
    /**
     * Built on the first tap of the font-size row and reused on later taps.
     */
    private OptionsPickerView fontSizePickerView;
    /**
     * Picker labels from R.array.font_size, where index 0, 1 and 2 stand for stored sizes 16, 14
     * and 18.
     */
    private List<String> fontSize;
    /**
     * Reloaded from storage on every showMemberInfo call, so it always reflects the last login or
     * logout.
     */
    private TMUser tmUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_bk);
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        setPageTitle("会员中心");
        loginBtn = findViewById(R.id.btn_login);
        personalDataRl = findViewById(R.id.personal_data_rl);
        logoutRl = findViewById(R.id.logout_rl);
        nickNameTv = findViewById(R.id.nick_name_tv);
        avatarIv = findViewById(R.id.iv_avatar);
        fontSizeTv = findViewById(R.id.font_size_tv);
        fontSizeRl = findViewById(R.id.font_size_rl);
        clearCacheRl = findViewById(R.id.clear_cache_rl);
        cacheSizeTv = findViewById(R.id.cache_size_tv);
        pushSw = findViewById(R.id.push_sw);
        nightSw = findViewById(R.id.night_sw);

        // Maps the stored size to a label index, for example 14 gives index 1; any other stored
        // value leaves the label as the layout set it.
        fontSize = Arrays.asList(getResources().getStringArray(R.array.font_size));
        int tmFontSize = TMSharedPUtil.getTMFontSize(UserCenterActivityBK.this);
        if (tmFontSize == 16)
            fontSizeTv.setText(fontSize.get(0));
        else if (tmFontSize == 14)
            fontSizeTv.setText(fontSize.get(1));
        else if (tmFontSize == 18)
            fontSizeTv.setText(fontSize.get(2));

        // Both switches are set before their listeners are attached, so showing the stored state
        // neither saves it again nor toggles the theme.
        pushSw.setChecked(TMSharedPUtil.getTMPush(this));
        nightSw.setChecked(TMSharedPUtil.getTMNight(this));
        TMThemeManager.setThemeMode(TMSharedPUtil.getTMNight(UserCenterActivityBK.this) ? TMThemeManager.ThemeMode.NIGHT :
                TMThemeManager.ThemeMode.DAY);
        pushSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TMSharedPUtil.saveTMPush(UserCenterActivityBK.this, isChecked);
            }
        });

        nightSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TMSharedPUtil.saveTMNight(UserCenterActivityBK.this, isChecked);
                // Toggles the current mode instead of reading isChecked, so it stays in step only
                // because the mode was set from the same stored flag when the screen opened.
                TMThemeManager.setThemeMode(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ?
                        TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY);
            }
        });

        // Called directly with no event to draw the initial header; the method ignores its
        // argument.
        showMemberInfo(null);

        // throttleFirst passes the first click and drops further clicks for one second, so a
        // double tap cannot open the login screen twice.
        RxView.clicks(loginBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        login();
                    }
                });
        RxView.clicks(fontSizeRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        initFontSizePickerView();
                    }
                });
        RxView.clicks(clearCacheRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        clearCache();
                    }
                });
        RxView.clicks(logoutRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        logout();
                    }
                });
        showCacheSize();
    }


    /**
     * MAIN thread mode makes the view updates run on the UI thread even when the event is posted
     * from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberInfo(ModifyMemberSuccessEvent bean) {
        tmUser = TMSharedPUtil.getTMUser(UserCenterActivityBK.this);
        // Counts as logged in only when a user is stored and member_id is positive. The nickname
        // falls back to the mobile number when member_name is empty, for example name "" with
        // mobile "138..." shows the mobile.
        if (tmUser != null && tmUser.getMember_id() > 0) {
            logoutRl.setVisibility(View.VISIBLE);
            nickNameTv.setText(TextUtils.isEmpty(tmUser.getMember_name()) ? tmUser.getMobile() : tmUser.getMember_name());
            loginBtn.setVisibility(View.GONE);
            // Opening personal data is wired only in the logged-in branch.
            RxView.clicks(personalDataRl)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            personalData();
                        }
                    });
            // With no head_pic URL, the image view keeps whatever it already shows.
            if (!TextUtils.isEmpty(tmUser.getHead_pic()))
                Glide.with(this).load(tmUser.getHead_pic()).into(avatarIv);
        } else {
            logoutRl.setVisibility(View.GONE);
            nickNameTv.setText(getString(R.string.common_not_login));
            loginBtn.setVisibility(View.VISIBLE);
            // Replaces the logged-in click handler with one that does nothing
            RxView.clicks(personalDataRl)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {

                        }
                    });
            avatarIv.setImageResource(R.drawable.uc_ic_setting_default_avatar);
        }
    }

    private void logout() {
        // The user is cleared before the event is posted, so the showMemberInfo call that the post
        // triggers reads no user and shows the logged-out header.
        TMSCStatisticsUtil.getInstance().appLogin(2);
        TMSharedPUtil.clearTMUser(this);
        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
    }

    private void login() {
        startActivity(new Intent(this, LoginByValidateCodeActivity.class));
    }

    private void personalData() {
        startActivity(new Intent(this, PersonalDataActivity.class));
    }

    private void initFontSizePickerView() {
        if (fontSizePickerView == null) {
            // Colors are picked from the theme mode at the moment the picker is first built.
            fontSizePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // Here fontSize still names the label list field; the int local declared below
                    // shadows it for the rest of the method.
                    fontSizeTv.setText(fontSize.get(options1));
                    // Index to size: 0 gives 16, 1 gives 14, 2 gives 18, and any other index keeps
                    // the default of 16.
                    int fontSize = 16;
                    if (options1 == 0)
                        fontSize = 16;
                    if (options1 == 1)
                        fontSize = 14;
                    if (options1 == 2)
                        fontSize = 18;
                    TMSharedPUtil.saveTMFontSize(UserCenterActivityBK.this, fontSize);

                }
            })
                    .setSubmitText("确定")
                    .setCancelText("取消")
                    .setTitleText("设置字体")
                    .setSubCalSize(18)
                    .setTitleSize(20)
                    .setTextColorCenter(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ?
                            R.color.wheel_center_text_color : R.color.wheel_center_text_color_night))
                    .setTitleColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ?
                            R.color.wheel_title_color : R.color.wheel_title_color_night))
                    .setSubmitColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ?
                            R.color.wheel_btn_color : R.color.wheel_btn_color_night))
                    .setCancelColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ?
                            R.color.wheel_btn_color : R.color.wheel_btn_color_night))
                    .isCenterLabel(false)
                    .setOutSideCancelable(false)
                    .setBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ?
                            R.color.wheel_bg_color : R.color.wheel_bg_color_night))
                    .setTitleBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ?
                            R.color.wheel_bg_color : R.color.wheel_bg_color_night))
                    .build();
            // Fills a single wheel with the label list, so options1 is the chosen label's index.
            fontSizePickerView.setPicker(fontSize);
        }
        fontSizePickerView.show();
    }

    private void clearCache() {
        TMCacheManager.clearAllCache(UserCenterActivityBK.this);
        // Recomputes the size after clearing, so the label shows what remains.
        showCacheSize();
    }

    private void showCacheSize() {
        // Any exception while computing the size leaves the previous label text unchanged.
        try {
            cacheSizeTv.setText(TMCacheManager.getTotalCacheSize(UserCenterActivityBK.this));
        } catch (Exception e) {

        }

    }

    /**
     * Recolors each section with the color that getCurrentThemeRes resolves for the active theme.
     * It reads the logoutRl and personalDataRl fields, so it must run after onCreate has looked
     * them up.
     */
    @Override
    protected void initTheme() {
        super.initTheme();
        LinearLayout basicsLl = findViewById(R.id.basics_ll);
        LinearLayout itemLl1 = findViewById(R.id.item_one_ll);
        LinearLayout itemLl2 = findViewById(R.id.item_two_ll);
        TextView line1Tv = findViewById(R.id.line1_tv);
        TextView line2Tv = findViewById(R.id.line2_tv);
        TextView line3Tv = findViewById(R.id.line3_tv);
        TextView line4Tv = findViewById(R.id.line4_tv);
        TextView line5Tv = findViewById(R.id.line5_tv);
        TextView line6Tv = findViewById(R.id.line6_tv);
        basicsLl.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color)));
        itemLl1.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.item_bg_color)));
        itemLl2.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.item_bg_color)));
        logoutRl.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.item_bg_color)));
        personalDataRl.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.user_head_bg_color)));
        line1Tv.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.line_color)));
        line2Tv.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.line_color)));
        line3Tv.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.line_color)));
        line4Tv.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.line_color)));
        line5Tv.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.line_color)));
        line6Tv.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.line_color)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the destroyed activity.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
