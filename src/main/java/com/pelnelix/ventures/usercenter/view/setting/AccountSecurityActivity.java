/*
 * Runs the account and security settings screen: a masked mobile number, three third-party binding
 * switches (wb, wx, qq) with optional reward badges, and links to pages for the mobile number, the
 * password and account cancellation. The stored user from TMSharedPUtil decides which switches
 * start on. A user-center config, read from cache or fetched, decides whether editing is blocked.
 * Turning a switch on starts LoginUtil.Bind, and its result goes through a Handler. Turning a
 * switch off asks for confirmation and then calls the unbind request. After either succeeds,
 * getMemberInfoCommon reloads the member, saves it and redraws the switches, with the autoChange
 * flag keeping those programmatic toggles from starting another bind.
 */
package com.pelnelix.ventures.usercenter.view.setting;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.share.login.LoginConstant;
import com.pelnelix.ventures.share.login.LoginUtil;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.BindMobileActivity;
import com.pelnelix.ventures.usercenter.ModifyPasswordMobileActivity;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.UserCenterActivity;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.cancellation.AccountCancellationActivity;
import com.pelnelix.ventures.usercenter.event.CancellationDoneEvent;
import com.pelnelix.ventures.usercenter.event.MemberPointChangeEvent;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.event.NewMobileSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.server.bean.PointConfig;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.utils.CheckRightUtil;
import com.pelnelix.ventures.usercenter.widget.dialog.DialogNoRights;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心 - 账号与安全
 */
public class AccountSecurityActivity extends UCBaseActivity {
    private final static String TAG = AccountSecurityActivity.class.getSimpleName();

    private TextView mobileTv;
    /**
     * Snapshot of the stored user. It is read again after every member refresh and in
     * showMemberInfo, and its member code, token and create time feed the requests in this class.
     */
    private TMUser tmUser;
    private SwitchCompat wbSwitch, qqSwitch, wxSwitch;
    private TextView tvWxName, tvWbName, tvQQName;
    /**
     * The three per-provider rewards are recomputed by showThirdBindInfo to match the visible
     * badges. point is copied from one of them just before a toggle, and the bind handler reads it
     * to decide whether to show a reward dialog.
     */
    private int wbPoint = 0, wxPoint = 0, qqPoint = 0, point = 0;

    /**
     * Derived only in refreshMessage, from whether the stored user's wb, wx and qq strings are
     * non-empty; showThirdBindInfo pushes these into the switches.
     */
    private boolean
            wbSwitchBind = false,   //微博绑定信息
            wxSwitchBind = false,   //微信绑定信息
            qqSwitchBind = false;   //QQ绑定信息
    /**
     * Created lazily on the first blocked edit and then reused, so repeated taps never stack
     * dialogs.
     */
    private DialogNoRights dialogNoRights;
    /**
     * Set from the intent extra in onCreate, and also set to true by getConfigCallback when the
     * config says editInformation is "0". Nothing in this class sets it back to false.
     */
    private boolean cantEditInformation = false;
    /**
     * setChecked runs the checked-change listeners synchronously, so setting this to true around a
     * programmatic setChecked is enough to keep that toggle from binding or unbinding.
     */
    private boolean autoChange = false; //程序内部修改开关状态时不触发绑定逻辑

    /**
     * Built without a Looper argument, so it handles messages on the thread that created the
     * activity. The bind result is handed to this handler before any view is touched.
     */
    private final Handler thirdMHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 is handled, and thirdOauth2Bind always sends 0, with the provider flag
            // in arg1 and the result map in obj.
            if (msg.what == 0) {
                HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                int flag = msg.arg1;//改变的三方类型
                // A bind counts as successful only when the returned map holds a member_name key.
                // Otherwise the switch for arg1 is turned back off without starting an unbind.
                if (map == null || map.isEmpty() || !map.containsKey("member_name")) {
                    showToast("绑定失败");
                    resetSwitch(flag, false);
                    return;
                } else {
                    // point still holds the reward of the switch the user toggled, so the dialog
                    // appears only when that provider's badge was showing. The member reload then
                    // redraws the switches and badges from server data.
                    if (point > 0)
                        showRewardDialog(DIALOG_GIFT_PICTURE, point, "绑定成功", null);
                    getMemberInfoCommon();
                }
            }

        }

        ;
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: views must exist before refreshMessage sets the switches, and getConfig
        // comes last because both of its paths write into views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setPageTitle("账号与安全");
        tmUser = TMSharedPUtil.getTMUser(this);
        // Defaults to false; getConfigCallback may still raise it later.
        cantEditInformation = getIntent().getBooleanExtra("editInformation", false);
        initView();
        refreshMessage();
        getConfig();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to the finished activity; the check avoids unregistering an object
        // that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // Needs the switch fields already found, since setSwitchColor reads their thumb and track
        // drawables.
        setSwitchColor(wbSwitch);
        setSwitchColor(qqSwitch);
        setSwitchColor(wxSwitch);
    }

    /**
     * Finds the views, shows only the provider rows whose app ID constant is non-empty, and wires
     * the switches and row clicks. Rows whose ID is empty keep the visibility set in the layout.
     */
    private void initView() {
        RelativeLayout rlMobile, rlModifyPassword, rlModifyWxBind, rlModifyQQBind, rlModifyWbBind;
        rlMobile = findViewById(R.id.mobile_rl);
        rlModifyPassword = findViewById(R.id.password_rl);
        mobileTv = findViewById(R.id.mobile_tv);
        ImageView arrowIv = findViewById(R.id.mobile_arrow_iv);
        rlModifyWxBind = findViewById(R.id.rl_weixin_bind);
        rlModifyQQBind = findViewById(R.id.rl_qq_bind);
        rlModifyWbBind = findViewById(R.id.rl_weibo_bind);
        wbSwitch = findViewById(R.id.weibo_switch);
        wxSwitch = findViewById(R.id.wechat_switch);
        qqSwitch = findViewById(R.id.qq_switch);
        //绑定信息
        tvWxName = findViewById(R.id.wx_bind_name);
        tvWbName = findViewById(R.id.wb_bind_name);
        tvQQName = findViewById(R.id.qq_bind_name);
        if (!TextUtils.isEmpty(LoginConstant.WX_APP_ID)) {
            TMLog.d("shareConfig", "WX_APP_ID: " + LoginConstant.WX_APP_ID);
            rlModifyWxBind.setVisibility(View.VISIBLE);
            findViewById(R.id.line13_tv).setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(LoginConstant.QQ_APP_ID)) {
            TMLog.d("shareConfig", "QQ_APP_ID: " + LoginConstant.QQ_APP_ID);
            rlModifyQQBind.setVisibility(View.VISIBLE);
            findViewById(R.id.line14_tv).setVisibility(View.VISIBLE);
        }
        // Unlike the other two providers, this row has no divider line to reveal.
        if (!TextUtils.isEmpty(LoginConstant.WB_APP_ID)) {
            TMLog.d("shareConfig", "WB_APP_ID: " + LoginConstant.WB_APP_ID);
            rlModifyWbBind.setVisibility(View.VISIBLE);
        }
        // Each listener first copies its own provider's reward into point, then starts the bind or
        // unbind with flag 3 (wb), 2 (wx) or 1 (qq). resetSwitch uses the same mapping.
        wbSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!autoChange) {
                point = wbPoint;
                thirdOauth2Bind(isChecked, 3);
            }
        });
        wxSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!autoChange) {
                point = wxPoint;
                thirdOauth2Bind(isChecked, 2);
            }
        });
        qqSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!autoChange) {
                point = qqPoint;
                thirdOauth2Bind(isChecked, 1);
            }
        });
        //修改密码
        RxView.clicks(rlModifyPassword)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // throttleFirst passes only the first click in each one-second window, so a
                    // double tap opens the page once.
                    modifyPassword();
                });
        //修改手机号
        RxView.clicks(rlMobile)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // The mobile page opens only when checkRights allows it; otherwise the
                    // no-rights dialog appears.
                    if (!checkRights()) return;
                    modifyMobile();
                });
        //注销账号
        RxView.clicks(findViewById(R.id.cancellation_rl))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    goCancellation();
                });

        if (cantEditInformation) {
            // INVISIBLE keeps the arrow's layout space, so the row does not shift.
            arrowIv.setVisibility(View.INVISIBLE);
        }
    }


    private void refreshMessage() {

        // A provider counts as bound whenever its stored string is non-empty. This is also how a
        // cancelled or failed toggle snaps back to the stored state.
        wbSwitchBind = !TextUtils.isEmpty(tmUser.getWb());
        wxSwitchBind = !TextUtils.isEmpty(tmUser.getWx());
        qqSwitchBind = !TextUtils.isEmpty(tmUser.getQq());
        showThirdBindInfo();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancellationDone(CancellationDoneEvent event) {
        // Closes this screen once account cancellation has finished elsewhere.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newMobileSuccess(NewMobileSuccessEvent event) {
        // Both events only redraw the mobile row from the stored user; the event object is
        // ignored.
        showMemberInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberInfo(ModifyMemberSuccessEvent event) {
        showMemberInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberPointInfo(MemberPointChangeEvent event) {
        MemberInfo memberInfo = MemberInfo.getInstance();
        PointConfig config = memberInfo.getPointConfig();
        // The mobile reward hint needs all four conditions: no stored mobile, a mobile edit time
        // of zero, the config's reward switch on and a positive reward. A reward of 20 shows
        // "+20". getConfigCallback calls this with a null event, which the body never reads.
        if (TextUtils.isEmpty(TMSharedPUtil.getTMUser(this).getMobile())
                && memberInfo.getMobileEditTine() == 0
                && config.isPerfectInformationSwitch()
                && config.getMobile() > 0) {
            findViewById(R.id.mobile_hint_ll).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.mobile_hint_point_tv)).setText("+" + config.getMobile());
        } else {
            findViewById(R.id.mobile_hint_ll).setVisibility(View.GONE);
        }
    }

    private void showMemberInfo() {
        tmUser = TMSharedPUtil.getTMUser(this);
        String mobile = tmUser.getMobile();
        // Keeps the first three and the last characters from index 7 on, so "13812345678" becomes
        // "+86 138****5678". substring(7) needs the stored number to have at least seven
        // characters.
        mobileTv.setText(TextUtils.isEmpty(mobile) ? ""
                : "+86 " + mobile.substring(0, 3) + "****" + mobile.substring(7));
        // With no mobile on record and editing blocked, both the row and its divider line are
        // hidden.
        if (TextUtils.isEmpty(mobile) && cantEditInformation) {
            findViewById(R.id.mobile_rl).setVisibility(View.GONE);
            findViewById(R.id.line9_tv).setVisibility(View.GONE);
        }
    }

    //显示绑定信息
    private void showThirdBindInfo() {
        // The three setChecked calls below fire the listeners, which skip binding while this flag
        // is true. It is cleared at the end of the method.
        autoChange = true;
        wbSwitch.setChecked(wbSwitchBind);
        wxSwitch.setChecked(wxSwitchBind);
        qqSwitch.setChecked(qqSwitchBind);
        MemberInfo memberInfo = MemberInfo.getInstance();
        PointConfig config = memberInfo.getPointConfig();
        // A badge appears only when the provider is unbound, its edit time is zero, the config's
        // reward switch is on and its reward is positive. Each stored reward is set to the badge
        // value or to 0, so for example a wx reward of 10 shows "+10" and sets wxPoint to 10.
        if (!wbSwitchBind
                && memberInfo.getWbEditTime() == 0
                && config.isPerfectInformationSwitch()
                && config.getWb() > 0) {
            findViewById(R.id.weibo_point_ll).setVisibility(View.VISIBLE);
            wbPoint = config.getWb();
            ((TextView) findViewById(R.id.weibo_point)).setText("+" + config.getWb());
        } else {
            findViewById(R.id.weibo_point_ll).setVisibility(View.GONE);
            wbPoint = 0;
        }
        if (!wxSwitchBind
                && memberInfo.getWxEditTime() == 0
                && config.isPerfectInformationSwitch()
                && config.getWx() > 0) {
            findViewById(R.id.wechat_point_ll).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.wechat_point)).setText("+" + config.getWx());
            wxPoint = config.getWx();
        } else {
            findViewById(R.id.wechat_point_ll).setVisibility(View.GONE);
            wxPoint = 0;
        }
        if (!qqSwitchBind
                && memberInfo.getQqEditTime() == 0
                && config.isPerfectInformationSwitch()
                && config.getQq() > 0) {
            findViewById(R.id.qq_point_ll).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.qq_point)).setText("+" + config.getQq());
            qqPoint = config.getQq();
        } else {
            findViewById(R.id.qq_point_ll).setVisibility(View.GONE);
            qqPoint = 0;
        }
        // A provider shows its name only when it is both bound and the name in MemberInfo is
        // non-empty; every other case shows the unbound label.
        if (wbSwitchBind && !TextUtils.isEmpty(memberInfo.getWbName())) {
            tvWbName.setText(memberInfo.getWbName());
        } else {
            tvWbName.setText("未绑定");
        }
        if (qqSwitchBind && !TextUtils.isEmpty(memberInfo.getQqName())) {
            tvQQName.setText(memberInfo.getQqName());
        } else {
            tvQQName.setText("未绑定");
        }
        if (wxSwitchBind && !TextUtils.isEmpty(memberInfo.getWxName())) {
            tvWxName.setText(memberInfo.getWxName());
        } else {
            tvWxName.setText("未绑定");
        }
        autoChange = false;
    }

    //开关
    private void thirdOauth2Bind(boolean isChecked, final int flag) {
        // The switch has already moved when this runs. Binding starts the provider flow; unbinding
        // only asks for confirmation, and refreshMessage puts the switch back if the user
        // declines.
        if (isChecked) {
            LoginUtil.Bind(flag, AccountSecurityActivity.this, new LoginUtil.LoginListener() {
                @Override
                public void onComplete(int bindType, HashMap<String, Object> hashMap) {
                    // The completion callback only packs the result into a Message, so the
                    // handler's thread does the view work and decides success.
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = bindType;
                    message.obj = hashMap;
                    thirdMHandler.sendMessage(message);
                }

                @Override
                public void onError(int bindType, String error) {
                    // resetSwitch turns the switch off directly. refreshMessage then re-derives
                    // every switch from the stored user.
                    resetSwitch(bindType, false);
                    showToast("绑定失败");
                    refreshMessage();
                }

                @Override
                public void onCancel(int bindType) {
                    // On cancel only refreshMessage runs; the stored user still shows the provider
                    // as unbound, so the switch goes back off.
                    showToast("绑定失败");
                    refreshMessage();
                }
            });
        } else {
            new AlertDialog.Builder(this).setMessage("解绑后将无法使用三方登录，你确定要解绑吗")
                    .setPositiveButton("解绑", (dialog, which) -> {
                        // Confirming sends the unbind request; the switch stays off while it runs.
                        cancelBindInfo(flag);
                    })
                    .setNegativeButton("取消", (dialog, which) -> {
                        dialog.dismiss();
                        refreshMessage();
                    })
                    .setOnCancelListener(dialog -> refreshMessage())
                    .show();
        }
    }


    private void modifyMobile() {
        startActivity(new Intent(this, BindMobileActivity.class));
    }

    private void modifyPassword() {
        startActivity(new Intent(this, ModifyPasswordMobileActivity.class));
    }

    private void goCancellation() {
        startActivity(new Intent(this, AccountCancellationActivity.class));
    }

    private boolean checkRights() {
        // Returns false and shows the shared no-rights dialog when editing is blocked. The dialog
        // is not shown again if it is already visible.
        if (cantEditInformation) {
            if (dialogNoRights == null) {
                dialogNoRights = new DialogNoRights(this);
            }
            if (!dialogNoRights.isShowing()) {
                dialogNoRights.show();
            }
            return false;
        } else {
            return true;
        }
    }


    //设置三方登录开关颜色
    private void setSwitchColor(SwitchCompat widget) {
        //滑块背景：选中与默认两种状态
        ColorStateList thumbStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        }, new int[]{
                TMColorUtil.getInstance().getThemeColor(),//选中的颜色
                0xFFF1F1F1//默认状态的颜色（淡灰色）
        });
        // Thumb: theme colour when checked, light grey otherwise.
        DrawableCompat.setTintList(widget.getThumbDrawable(), thumbStateList);
        //滑块圈背景：在主题色上调整透明度
        int mThemeColor = TMColorUtil.getInstance().getThemeColor();
        // ARGB ints with alpha 0x80 or more are negative, so they fail the comparison and get
        // 0x4d000000 added, with the overflow wrapping the alpha. For example 0xFF2196F3 becomes
        // 0x4C2196F3, about 30% opacity. A positive colour above 0x4d000000 instead has its alpha
        // lowered by 0x4D.
        int colorTint = mThemeColor > 0x4d000000 ? (mThemeColor - 0x4d000000) : (mThemeColor + 0x4d000000);
        ColorStateList trackStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        }, new int[]{
                colorTint,
                0x4d2f2f2f//默认状态颜色(半透明灰色)
        });
        DrawableCompat.setTintList(widget.getTrackDrawable(), trackStateList);

    }

    /**
     * 获取个人中心配置信息
     */
    public void getConfig() {
        // A non-empty cached config is parsed directly with no request. An empty cache fetches the
        // config with a loading dialog, and on error the mobile row and hint are still drawn from
        // stored data.
        String string = TMSharedPUtil.getTMUserCenterConfig(this);
        if (TextUtils.isEmpty(string)) {
            showLoadingDialog();
            TMUserAjaxModelImpl.getInstance(this).getConfigs(new RxStringCallback() {
                @Override
                public void onNext(Object tag, String string) {
                    getConfigCallback(string);
                }

                @Override
                public void onError(Object tag, Throwable e) {
                    hideLoadingDialog();
                    showMemberInfo(null);
                    showMemberPointInfo(null);
                }

                @Override
                public void onCancel(Object tag, Throwable e) {
                    hideLoadingDialog();
                }
            });
        } else {
            getConfigCallback(string);
        }
    }

    /**
     * Expects the shape {"code":200,"data":{"data":[{"key":...,"value":...}]}}. Any entry with key
     * editInformation and value "0" blocks editing here and in the shared CheckRightUtil flag.
     * Every branch ends by drawing the mobile row and hint, so a bad or non-200 response still
     * fills the screen.
     */
    private void getConfigCallback(String string) {
        hideLoadingDialog();
        TMLog.d(TAG, "getConfigs: " + string);
        JsonObject jsonObject = GsonUtil.gson.fromJson(string, JsonObject.class);
        if (jsonObject != null && jsonObject.has("code")) {
            if (200 == (jsonObject.get("code").getAsInt())) {
                if (jsonObject.has("data")) {
                    jsonObject = jsonObject.getAsJsonObject("data");
                    if (jsonObject.has("data")) {
                        JsonArray jsonArray = jsonObject.getAsJsonArray("data");
                        if (jsonArray != null && jsonArray.size() > 0)
                            for (int i = 0; i < jsonArray.size(); i++) {
                                // Each array element is assumed to be an object with string key
                                // and value fields.
                                if (jsonArray.get(i).getAsJsonObject().get("key").getAsString().equals("editInformation")
                                        &&
                                        jsonArray.get(i).getAsJsonObject().get("value").getAsString().equals("0")
                                ) {
                                    cantEditInformation = true;
                                    CheckRightUtil.getInstance().canteditInformation = true;
                                }
                            }
                    }
                }
                showMemberInfo(null);
                showMemberPointInfo(null);
            } else {
                hideLoadingDialog();
                showMemberInfo(null);
                showMemberPointInfo(null);
            }
        } else {
            hideLoadingDialog();
            showMemberInfo(null);
            showMemberPointInfo(null);
        }
    }

    /**
     * 解绑三方登录
     */
    public void cancelBindInfo(final int flag) {
        // The request body carries the provider flag, the member code and the site code, and the
        // call uses an encrypted header from a fresh TMEncryptBean.
        showLoadingDialog();
        TMEncryptBean bean = new TMEncryptBean();
        JsonObject jo = new JsonObject();
        jo.addProperty("type", flag);
        jo.addProperty("member_code", tmUser.getMember_code());
        jo.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());
        TMLoginedUserAjaxModelImpl.getInstance(this, bean.getEncryptHeader()).cancelBindInfo(jo.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String string) {
                hideLoadingDialog();
                TMLog.d(TAG, "onNext: " + string);
                JsonObject jsonObject = GsonUtil.gson.fromJson(string, JsonObject.class);
                if (jsonObject != null && jsonObject.has("code")) {
                    int code = jsonObject.get("code").getAsInt();
                    if (200 == code) {
                        // On success the loading dialog stays up through the member reload, whose
                        // callbacks hide it.
                        showLoadingDialog();
                        getMemberInfoCommon();
                    } else if (501 == code) {
                        //用户信息过期，清除TMUser
                        showToast("用户信息过期，请重新登录");
                        // Code 501 clears the stored user, tells subscribers (this activity
                        // included) to redraw, and opens the user center.
                        TMSharedPUtil.clearTMUser(AccountSecurityActivity.this);
                        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                        startActivity(new Intent(AccountSecurityActivity.this, UserCenterActivity.class));
                    } else {
                        // A refused unbind turns the switch back on, since the provider is still
                        // bound.
                        resetSwitch(flag, true);
                        showToast(jsonObject.get("msg").getAsString());
                    }
                } else {
                    showToast("网络错误");
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                hideLoadingDialog();
                // A failed request also turns the switch back on. A cancelled request only shows a
                // toast.
                resetSwitch(flag, true);
                showToast("网络错误");
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                hideLoadingDialog();
                showToast("请求取消");
            }
        });
    }

    /**
     * 更新用户信息
     */
    public void getMemberInfoCommon() {
        TMEncryptBean bean = new TMEncryptBean();
        // Reloads the member with the stored member code and an encrypted header. Its callbacks
        // hide the loading dialog, so callers may show one first.
        TMLoginedUserAjaxModelImpl.getInstance(this, bean.getEncryptHeader()).getMemberInfoNew(tmUser.getMember_code(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String o) {
                hideLoadingDialog();
                TMLog.d(TAG, "onNext: " + o);
                JsonObject jsonObject = GsonUtil.gson.fromJson(o, JsonObject.class);
                if (jsonObject != null && jsonObject.has("code")) {
                    int code = jsonObject.get("code").getAsInt();
                    if (200 == code) {
                        if (jsonObject.has("data")) {
                            jsonObject = jsonObject.getAsJsonObject("data");
                            if (jsonObject != null) {
                                // create_time is removed before parsing, and the old token and
                                // create time are copied onto the new user. The saved user
                                // therefore keeps those two values from before the reload.
                                jsonObject.remove("create_time");
                                TMUser user = GsonUtil.gson.fromJson(jsonObject.toString(), TMUser.class);
                                user.setToken(tmUser.getToken());
                                user.setCreate_time(tmUser.getCreate_time());
                                TMSharedPUtil.saveTMUser(AccountSecurityActivity.this, user);
                                // This activity is itself subscribed, so the event also redraws
                                // its mobile row from the user just saved.
                                EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                                showToast("成功");
                                tmUser = TMSharedPUtil.getTMUser(AccountSecurityActivity.this);
                                // MemberInfo must take the new data before refreshMessage, because
                                // showThirdBindInfo reads provider names, edit times and the
                                // reward config from it.
                                MemberInfo.getInstance().parsingMessage(jsonObject);
                                refreshMessage();
                            }
                        }
                    } else if (501 == code) {
                        // Same expired-session handling as in cancelBindInfo: clear the stored
                        // user, post the event, and open the user center.
                        showToast("用户信息过期，请重新登录");
                        TMSharedPUtil.clearTMUser(AccountSecurityActivity.this);
                        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                        startActivity(new Intent(AccountSecurityActivity.this, UserCenterActivity.class));
                    } else {
                        showToast(jsonObject.get("msg").getAsString());
                        refreshMessage();
                    }
                } else {
                    showToast("网络错误");
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                hideLoadingDialog();
                showToast("网络错误");
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                hideLoadingDialog();
                showToast("请求取消");
            }
        });
    }

    /**
     * Sets one switch to reset without running binding logic. Flag 1 is qq, 2 is wx and 3 is wb;
     * any other flag changes nothing.
     */
    private void resetSwitch(int flag, boolean reset) {
        autoChange =true;
        if (flag == 1)
            qqSwitch.setChecked(reset);
        else if (flag == 2)
            wxSwitch.setChecked(reset);
        else if (flag == 3) {
            wbSwitch.setChecked(reset);
        }
        autoChange =false;
    }

}
