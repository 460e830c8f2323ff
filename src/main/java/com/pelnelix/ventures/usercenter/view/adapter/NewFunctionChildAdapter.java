/*
 * Shows one style of user-center menu entry in a RecyclerView: the style given at construction
 * picks the row layout and one of four bind routines, which fill icon, label, badge, switch or
 * banner image from a NewFunctionBean.DataBean list. Each bind ends in setListener, which wires a
 * throttled click that sends logged-out users to login for certain inner page ids, then opens a
 * web container for jump types 2 and 3 or a screen chosen by inner_page_id. Switch rows write
 * preference flags and toggle vendor push services, while the invite and about entries read a
 * cached or fetched user-center config before starting their activity. The adapter registers
 * itself on EventBus so a ClearCacheEvent refreshes the cache-size row, and a font size read once
 * from the base config overrides label text size.
 */
package com.pelnelix.ventures.usercenter.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.heytap.msp.push.HeytapPushManager;
import com.huawei.hms.push.HmsMessaging;
import com.jakewharton.rxbinding2.view.RxView;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.meizu.cloud.pushsdk.PushManager;
import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.impl.TMIUserModelImpl;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMCacheManager;
import com.pelnelix.ventures.tools.TMDensity;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.usercenter.InviteAwardActivity;
import com.pelnelix.ventures.usercenter.LoginByValidateCodeActivity;
import com.pelnelix.ventures.usercenter.MemberSignInActivity;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.UserAddressSettingActivity;
import com.pelnelix.ventures.usercenter.UserAuthActivity;
import com.pelnelix.ventures.usercenter.UserCenterNew2Fragment;
import com.pelnelix.ventures.usercenter.UserCenterStyleBaseFragment;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.ClearCacheEvent;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.server.bean.NewFunctionBean;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.utils.AndroidUtil;
import com.pelnelix.ventures.usercenter.utils.AndroidUtils;
import com.pelnelix.ventures.usercenter.utils.CheckRightUtil;
import com.pelnelix.ventures.usercenter.utils.HtmlUtil;
import com.pelnelix.ventures.usercenter.utils.MessageUtil;
import com.pelnelix.ventures.usercenter.utils.UIUtil;
import com.pelnelix.ventures.usercenter.utils.UrlUtil;
import com.pelnelix.ventures.usercenter.view.FeedBackActivity;
import com.pelnelix.ventures.usercenter.view.PcAboutActivity;
import com.pelnelix.ventures.usercenter.view.PcUserHistoryActivity;
import com.pelnelix.ventures.usercenter.view.UserCollectionActivity;
import com.pelnelix.ventures.usercenter.view.message.SystemMessageV2Activity;
import com.pelnelix.ventures.usercenter.view.setting.SystemSettingsActivity;
import com.pelnelix.ventures.usercenter.view.setting.SystemSettingsV2Activity;
import com.pelnelix.ventures.usercenter.widget.dialog.RequestNoticeDialog;
import com.pelnelix.ventures.widget.toast.TMToast;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFunctionChildAdapter extends RecyclerView.Adapter<NewFunctionChildAdapter.FunctionChildViewHolder> {
    private static final String TAG = "NewFunctionChildAdapter";

    /**
     * Style 1 and style 2 of a kind share one bind routine and differ only in the layout inflated
     * in onCreateViewHolder, so a new style needs a branch in both methods.
     */
    public static final int VIEW_TYPE_LIST_STYLE_1 = 11;
    public static final int VIEW_TYPE_GRID_STYLE_1 = 21;

    public static final int VIEW_TYPE_LIST_STYLE_2 = 12;
    public static final int VIEW_TYPE_GRID_STYLE_2 = 22;

    public static final int VIEW_TYPE_LONG_BANNER = 31;
    public static final int VIEW_TYPE_SHORT_BANNER = 41;

    private final Context context;
    private final List<NewFunctionBean.DataBean> data;
    /**
     * Fixed for the adapter's life; getItemViewType returns it for every position, so one adapter
     * never mixes styles.
     */
    private final int viewType;

    /**
     * Filled by getConfigCallback from the "inviteTitle" config entry; while it stays empty, each
     * invite click reads the config again before opening InviteAwardActivity.
     */
    private String inviteTitle = "";//邀请好友标题
    /**
     * Label size in sp taken from the base config by getFontSize; 0 means no override, so the size
     * set in the layout is kept.
     */
    private int textSize = 0;  //个性化字体大小
    /**
     * Holds the channel dialog so its button listeners can dismiss it; each call to
     * showChangeChannelDialog replaces it.
     */
    private AlertDialog alert = null;

    /**
     * Used to start the notification settings screen so the result is delivered to this fragment
     * rather than to the context.
     */
    private final UserCenterStyleBaseFragment userCenterStyleBaseFragment; //当前适配所处的fragment

    /**
     * The isRegistered check avoids the exception EventBus throws when one subscriber is
     * registered twice.
     */
    public NewFunctionChildAdapter(Context context, UserCenterStyleBaseFragment userCenterStyleBaseFragment, List<NewFunctionBean.DataBean> data, int viewType) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.context = context;
        this.data = data;
        this.viewType = viewType;
        this.userCenterStyleBaseFragment = userCenterStyleBaseFragment;
        // Read once here, so a change to the stored base config reaches the labels only through a
        // newly built adapter.
        getFontSize();
    }

    @Override
    public void onViewRecycled(@NonNull FunctionChildViewHolder holder) {
        super.onViewRecycled(holder);
        // Unregisters the whole adapter when any single holder is recycled; from then on
        // ClearCacheEvent no longer reaches clearCache below.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread because it calls notifyItemChanged; it rebinds only the first row
     * whose inner page id is "10", which makes the list bind routine read the cache size again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearCache(ClearCacheEvent cache) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getInner_page_id().equals("10")) {
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @NonNull
    @Override
    public FunctionChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An unmatched viewType leaves view null, and RecyclerView.ViewHolder rejects a null
        // itemView with an exception, so the constructor's viewType must be one of the six
        // constants.
        View view = null;
        if (viewType == VIEW_TYPE_LIST_STYLE_1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_center_function_menu_list_style_1, parent, false);
        } else if (viewType == VIEW_TYPE_GRID_STYLE_1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_center_function_menu_grid_style_1, parent, false);
        } else if (viewType == VIEW_TYPE_LIST_STYLE_2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_center_function_menu_list_style_2, parent, false);
        } else if (viewType == VIEW_TYPE_GRID_STYLE_2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_center_function_menu_grid_style_2, parent, false);
        } else if (viewType == VIEW_TYPE_LONG_BANNER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_center_function_menu_long_banner, parent, false);
        } else if (viewType == VIEW_TYPE_SHORT_BANNER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_center_function_menu_short_banner, parent, false);
        }
        return new FunctionChildViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return this.viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull FunctionChildViewHolder holder, int position) {
        // Dispatches on the adapter's viewType field, not on the holder, which is equivalent here
        // because getItemViewType returns the same field.
        if (viewType == VIEW_TYPE_LIST_STYLE_1) {
            // The last flag hides the bottom divider of the final row; with 5 items only position
            // 4 gets it.
            bindFunctionChildListStyle1Holder(holder, data.get(position), position == getItemCount() - 1);
        } else if (viewType == VIEW_TYPE_GRID_STYLE_1) {
            bindFunctionChildGridStyle1Holder(holder, data.get(position));
        } else if (viewType == VIEW_TYPE_LIST_STYLE_2) {
            bindFunctionChildListStyle1Holder(holder, data.get(position), position == getItemCount() - 1);
        } else if (viewType == VIEW_TYPE_GRID_STYLE_2) {
            bindFunctionChildGridStyle1Holder(holder, data.get(position));
        } else if (viewType == VIEW_TYPE_SHORT_BANNER) {
            bindFunctionChildShortBannerHolder(holder, data.get(position));
        } else if (viewType == VIEW_TYPE_LONG_BANNER) {
            bindFunctionChildLongBannerHolder(holder, data.get(position));
        }

    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    static class FunctionChildViewHolder extends RecyclerView.ViewHolder {
        public FunctionChildViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Binds the list styles: a row shows either a cache size, a switch or a "more" arrow, then an
     * optional icon, the label, the message badge for id "7" and the invite-code text for id "14".
     */
    private void bindFunctionChildListStyle1Holder(FunctionChildViewHolder holder, NewFunctionBean.DataBean item, boolean lastItem) {
        ImageView iconImageView = holder.itemView.findViewById(R.id.function_icon_iv);
        TextView nameTextView = holder.itemView.findViewById(R.id.function_name_tv);
        SwitchCompat sc = holder.itemView.findViewById(R.id.function_sw);
        TextView contentTv = holder.itemView.findViewById(R.id.function_content_tv);
        TextView messageNumTv = holder.itemView.findViewById(R.id.message_num_tv);
        View vLine = holder.itemView.findViewById(R.id.v_bottom_line);
        // INVISIBLE rather than GONE keeps the divider's space, so the last row has the same
        // height as the others.
        vLine.setVisibility(lastItem ? View.INVISIBLE : View.VISIBLE);
        if (textSize > 0) {
            nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        String id = item.getInner_page_id();
        // The switch and content text are hidden first on every bind because holders are reused;
        // only the branches below turn them back on.
        sc.setVisibility(View.GONE);
        contentTv.setVisibility(View.GONE);
        if (id.equals("10")) {
            //清理缓存
            contentTv.setVisibility(View.VISIBLE);
            try {
                // Shows the size of the cleared caches; if reading it throws, the text keeps
                // whatever it held before.
                contentTv.setText(TMCacheManager.getTotalCacheSize(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.isIs_switch()) {
            sc.setVisibility(View.VISIBLE);
            setSwitchColor(context, sc);
            // The listener is attached before setChecked below, so a setChecked that changes the
            // state runs this same code, with its preference writes and push calls, just as a tap
            // does.
            sc.setOnCheckedChangeListener((compoundButton, isOn) -> {
                switch (id) {
                    case "11": //推送消息
                        if (isOn) {
                            // The dialog only appears when system notifications are off; the
                            // preference save and vendor push call that follow run right away,
                            // without waiting for the dialog answer.
                            if (!AndroidUtils.isNotificationEnabled(context)) {
                                new RequestNoticeDialog(context, new RequestNoticeDialog.RequestCallBack() {
                                    @Override
                                    public void onSure() {
                                        Intent localIntent = new Intent();
                                        // Chooses the settings screen by SDK level: O and later
                                        // open the app notification page with the package as an
                                        // extra, Lollipop to N and KitKat open the app details
                                        // page from a package URI, and older levels add
                                        // FLAG_ACTIVITY_NEW_TASK.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                            localIntent.putExtra("android.provider.extra.APP_PACKAGE", context.getApplicationContext().getPackageName());
                                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            localIntent.setData(Uri.fromParts("package", context.getApplicationContext().getPackageName(), null));
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            localIntent.addCategory("android.intent.category.DEFAULT");
                                            localIntent.setData(Uri.parse("package:" + context.getApplicationContext().getPackageName()));
                                        } else {
                                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            localIntent.setData(Uri.fromParts("package", context.getApplicationContext().getPackageName(), null));
                                        }
                                        // Started through the fragment so that the fragment
                                        // receives the result under REQUEST_NOTICE_CODE.
                                        userCenterStyleBaseFragment.startActivityForResult(localIntent, UserCenterNew2Fragment.REQUEST_NOTICE_CODE);
                                    }

                                    @Override
                                    public void onCancel() {
                                        // Unchecking the switch runs the listener again with isOn
                                        // false, which saves false and turns the vendor push
                                        // service back off.
                                        sc.setChecked(false);
                                    }
                                }).show();
                            }
                            TMSharedPUtil.saveTMPush(context, true);
                            // Only the first matching vendor check runs; on any other device only
                            // the stored flag changes.
                            if (AndroidUtil.isVivo()) {
                                PushClient.getInstance(context).turnOnPush(state -> {});
                            } else if (AndroidUtil.isOppo()) {
                                HeytapPushManager.resumePush();
                            } else if (AndroidUtil.isHuawei()) {
                                HmsMessaging.getInstance(context).turnOnPush();
                            } else if (AndroidUtil.isXiaomi()) {
                                MiPushClient.enablePush(context);
                            } else if (AndroidUtil.isMeizu()) {
                                PushManager.register(context);
                            }
                        } else {
                            TMSharedPUtil.saveTMPush(context, false);
                            if (AndroidUtil.isVivo()) {
                                PushClient.getInstance(context).turnOffPush(state -> {});
                            } else if (AndroidUtil.isOppo()) {
                                HeytapPushManager.pausePush();
                            } else if (AndroidUtil.isHuawei()) {
                                HmsMessaging.getInstance(context).turnOffPush();
                            } else if (AndroidUtil.isXiaomi()) {
                                MiPushClient.disablePush(context);
                            } else if (AndroidUtil.isMeizu()) {
                                PushManager.unRegister(context);
                            }
                        }
                        break;
                    case "12": //仅在WiFi下播放
                        TMSharedPUtil.saveTMOnlyWiFiLoad(context, isOn);
                        break;
                    case "13": //列表视频自动播放
                        TMSharedPUtil.saveTMListVideoAutoPlay(context, isOn);
                        break;
                }
            });

            switch (id) {
                case "11": // 推送消息
                    // Shown as on only when the stored flag (true when never saved) and the system
                    // notification permission are both on, so a denied permission shows the switch
                    // off even if the flag is true.
                    sc.setChecked(TMSharedP.getBoolean(context, "tm_sp", "tm_push", true) && AndroidUtils.isNotificationEnabled(context));
                    break;
                case "12": // 仅在WiFi下播放
                    // Both playback flags also default to true when nothing has been stored yet.
                    sc.setChecked(TMSharedP.getBoolean(context, "tm_sp", "tm_only_wifi_load", true));
                    break;
                case "13": // 列表视频自动播放
                    sc.setChecked(TMSharedP.getBoolean(context, "tm_sp", "list_video_auto_play", true));
                    break;
            }

        } else {
            // Rows that are neither cache nor switch entries show the navigation arrow.
            holder.itemView.findViewById(R.id.iv_go_more).setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(item.getImg_src())) {
            iconImageView.setVisibility(View.GONE);
        } else {
            // UrlUtil.formatUrl is applied to the image source before Glide loads it into the
            // icon.
            Glide.with(iconImageView).load(UrlUtil.formatUrl(item.getImg_src())).into(iconImageView);
        }

        nameTextView.setText(item.getText());

        // The badge shows only on the message entry and only for a non-zero count, whose display
        // text comes from MessageUtil.getShowNum.
        if ("7".equals(item.getInner_page_id()) && MessageUtil.getInstance().messageNum != 0) {
            messageNumTv.setVisibility(View.VISIBLE);
            messageNumTv.setText(MessageUtil.getInstance().getShowNum(MessageUtil.getInstance().messageNum));
        } else {
            messageNumTv.setVisibility(View.GONE);
        }

        if ("14".equals(item.getInner_page_id())) {
            contentTv.setVisibility(View.VISIBLE);

            // When showChannel is false the content text is made visible but no text is set here
            // for id "14".
            if (CheckRightUtil.getInstance().showChannel) {

                String channelSources = MemberInfo.getInstance().getChannelSources();
                try {
                    // An empty source, or "Default" or "OpenInstall" in any letter case, counts as
                    // no invite code and shows the input prompt instead; other values are
                    // shortened by getString.
                    if (TextUtils.isEmpty(channelSources) || channelSources.equalsIgnoreCase("Default") || channelSources.equalsIgnoreCase("OpenInstall")) {
                        contentTv.setText("请输入邀请码");
                    } else {
                        contentTv.setText(getString(channelSources));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Every bind routine ends here, so click handling is the same for all styles.
        setListener(context, holder.itemView, item);
    }

    /**
     * Keeps at most 10 characters and marks the cut: "ABCDEFGHIJKLMN" becomes "ABCDEFGHIJ...",
     * while a 10-character string is returned unchanged.
     */
    private String getString(String s) {
        return s.length() > 10 ? s.substring(0, 10) + "..." : s;
    }

    /**
     * Binds the grid styles: icon, label and message badge only, with no switch, divider or
     * content text.
     */
    private void bindFunctionChildGridStyle1Holder(FunctionChildViewHolder holder, NewFunctionBean.DataBean item) {
        ImageView iconImageView = holder.itemView.findViewById(R.id.function_icon_iv);
        TextView nameTextView = holder.itemView.findViewById(R.id.function_name_tv);
        TextView messageNumTv = holder.itemView.findViewById(R.id.message_num_tv);

        Glide.with(iconImageView).load(UrlUtil.formatUrl(item.getImg_src())).into(iconImageView);
        nameTextView.setText(item.getText());

        if ("7".equals(item.getInner_page_id()) && MessageUtil.getInstance().messageNum != 0) {
            messageNumTv.setVisibility(View.VISIBLE);
            messageNumTv.setText(MessageUtil.getInstance().getShowNum(MessageUtil.getInstance().messageNum));
        } else {
            messageNumTv.setVisibility(View.GONE);
        }

        // The configured size is applied after the text is set; a zero size leaves the layout size
        // in place.
        if (textSize > 0) {
            nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        setListener(context, holder.itemView, item);
    }

    /**
     * Short and long banners differ only in the image view they look up; both load the image with
     * 8dp rounded corners, converted to pixels for the current screen.
     */
    private void bindFunctionChildShortBannerHolder(FunctionChildViewHolder holder, NewFunctionBean.DataBean item) {
        ImageView bannerIv = holder.itemView.findViewById(R.id.short_banner_iv);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.transform(new RoundedCorners(TMDensity.dipToPx(context, 8)));
        Glide.with(bannerIv).load(UrlUtil.formatUrl(item.getImg_src())).apply(requestOptions).into(bannerIv);

        setListener(context, holder.itemView, item);
    }

    private void bindFunctionChildLongBannerHolder(FunctionChildViewHolder holder, NewFunctionBean.DataBean item) {
        ImageView bannerIv = holder.itemView.findViewById(R.id.long_banner_iv);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.transform(new RoundedCorners(TMDensity.dipToPx(context, 8)));
        Glide.with(bannerIv).load(UrlUtil.formatUrl(item.getImg_src())).apply(requestOptions).into(bannerIv);

        setListener(context, holder.itemView, item);
    }

    /**
     * 动态设置switch颜色
     *
     * @param context Context
     * @param sc      SwitchCompat
     */
    private void setSwitchColor(Context context, SwitchCompat sc) {
        // The theme color string from preferences must be parseable by Color.parseColor, otherwise
        // this throws to the caller.
        int color = Color.parseColor(TMSharedPUtil.getTMThemeColor(context));

        // The thumb uses the theme color when checked and a fixed light grey otherwise; the empty
        // state array matches every state not caught by the checked entry.
        DrawableCompat.setTintList(sc.getThumbDrawable(), new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked},    // checked
                        new int[]{}  // unchecked
                },
                new int[]{
                        color,  //滑块颜色
                        0xFFF1F1F1,
                }
        ));
        int trackColor;
        // Compares the signed int, so any opaque color such as 0xFF2196F3 is negative and takes
        // the addition branch, where the alpha byte wraps from 0xFF to 0x4C and gives 0x4C2196F3,
        // the same hue mostly transparent.
        if (color > 0x4D000000) {
            trackColor = color - 0x4D000000;
        } else {
            // Colors whose alpha is above 0x4D, but still positive as an int, take the subtraction
            // branch instead and lose 0x4D from their alpha.
            trackColor = color + 0x4D000000;
        }
        DrawableCompat.setTintList(sc.getTrackDrawable(), new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked},    // checked
                        new int[]{}  // unchecked
                },
                new int[]{
                        trackColor,  //滑动条的颜色
                        0x4D2F2F2F,
                }
        ));
    }

    /**
     * Turns an item into a click action: jump type "2" opens android_url and "3" opens jump_url in
     * the web container, and any other type other than "0" switches on inner_page_id.
     */
    private void setListener(Context context, View itemView, NewFunctionBean.DataBean item) {
        String id = item.getInner_page_id();
        String jump_type = item.getJump_type();
        // These ids require a stored user with a member code before any action, including web
        // container jumps.
        boolean isNeedLogin = id.equals("1") || id.equals("2") || id.equals("4") || id.equals("5") || id.equals("7") || id.equals("9") || id.equals("14") || id.equals("15") || id.equals("16");
        // Items with jump type "0" get no new click subscription.
        if (jump_type.equals("0")) {
            return;
        }
        // throttleFirst passes the first tap and drops any further taps in the following second,
        // so a quick double tap starts one screen.
        RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            if (isNeedLogin && !isLogin(context)) {
                login(context);
            } else {
                if (item.getJump_type().equals("2")) {
                    goToNativeComponent(context, item);
                } else if (item.getJump_type().equals("3")) {
                    goToExternalLink(context, item);
                } else {
                    switch (id) {
                        case "1": //收藏
                            goToUserCollectionActivity(context);
                            break;
                        case "2": //历史
                            goToPcUserHistoryActivity(context);
                            break;
                        case "3": //邀请好友
                            // Checks the stored token rather than the member code, and opens the
                            // login screen through an implicit action built from the package name.
                            if (TextUtils.isEmpty(TMSharedPUtil.getTMToken(context))) {
                                Intent intent = new Intent(context.getPackageName() + ".usercenter.login");
                                context.startActivity(intent);
                                return;
                            }
                            // The first click fetches the title and opens the invite screen from
                            // the callback; later clicks open it at once with the stored title.
                            if (TextUtils.isEmpty(inviteTitle)) {
                                getInviteTitle(context);
                            } else {
                                goToInviteActivity(context);
                            }
                            break;
                        case "4": //分享应用
                            goToShareApp(context);
                            break;
                        case "5": //会员签到
                            goToMemberSignIn(context);
                            break;
                        case "6":  //设置
                            goToSystemSettings(context);
                            break;
                        case "7": //消息
                            goToSystemMessage(context, item.getText());
                            break;
                        case "8": //关于
                            // Reads the "show_android" config entry before opening the about
                            // screen.
                            getShowAndroid(context);
                            break;
                        case "9": //意见反馈
                            goToPcFeedInfoActivity(context);
                            break;
                        case "10": //清理缓存
                            clearCache(context, itemView);
                            break;
                        case "14":
                            // Ids "14" and "16" also stop here when CheckRightUtil reports no
                            // rights, after the login check has already passed.
                            if (!CheckRightUtil.getInstance().checkRights(context)) {
                                return;
                            }
                            showChangeChannelDialog(context, itemView);
                            break;
                        case "15":
                            goAddressSetting(context);
                            break;
                        case "16":
                            if (!CheckRightUtil.getInstance().checkRights(context)) {
                                return;
                            }
                            goAuth(context);
                            break;
                        case "17":
                            context.startActivity(new Intent(context, SystemSettingsV2Activity.class));
                            break;
                    }
                }
            }
        });

    }

    /**
     * 修改渠道号
     *
     * @param context
     */
    private void showChangeChannelDialog(Context context, View itemView) {
        // Building and showing the dialog is wrapped as a whole; any exception is only printed.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            View v = LayoutInflater.from(context).inflate(R.layout.activity_common_dialog_input, null, false);
            builder.setView(v);
            builder.setCancelable(false);
            // The created dialog is kept in the alert field so the three button listeners below
            // can close it.
            alert = builder.create();
            UIUtil.getInstance().handleAppPlaster(context, alert);
            alert.show();

            TextView commom_dialog_input_title = v.findViewById(R.id.commom_dialog_input_title);
            commom_dialog_input_title.setText("输入邀请码");
            EditText diglog_nick_name_et = v.findViewById(R.id.diglog_nick_name_et);

            String channelSources = MemberInfo.getInstance().getChannelSources();


            // Prefills the field with the current invite code, leaving it empty for the same
            // sources the list row treats as no code.
            if (TextUtils.isEmpty(channelSources) || channelSources.equalsIgnoreCase("Default") || channelSources.equalsIgnoreCase("OpenInstall")) {
                diglog_nick_name_et.setText("");
            } else {
                diglog_nick_name_et.setText(channelSources);
            }

            diglog_nick_name_et.setHint("邀请码");

            // The theme color tints the field's underline and the confirm text so the dialog
            // follows the app color.
            int color = Color.parseColor(TMSharedPUtil.getTMThemeColor(context));
            View uc_password_line_tv = v.findViewById(R.id.uc_password_line_tv);
            uc_password_line_tv.setBackgroundColor(color);

            TextView btn_dialog_confirm = v.findViewById(R.id.btn_dialog_confirm);
            btn_dialog_confirm.setTextColor(color);

            v.findViewById(R.id.btn_dialog_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });

            v.findViewById(R.id.btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The trimmed text is sent and the dialog closes at once, whatever the server
                    // later answers; an empty text only shows a toast.
                    modifyChannelSources(context, diglog_nick_name_et.getText().toString().trim(), itemView);

                    alert.dismiss();
                }
            });

            v.findViewById(R.id.diglog_nick_name_et_clear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    diglog_nick_name_et.setText("");
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the new invite code for the stored member and site, and only on success updates the
     * cached MemberInfo so the list row shows the new value on its next bind.
     */
    private void modifyChannelSources(Context context, String sourcesEdit, View if_setting_change_channel_et) {
        if (TextUtils.isEmpty(sourcesEdit)) {
            TMToast.show("请输入邀请码");
            return;
        }

        JsonObject jsonObject = new JsonObject();
        // Reached from entry "14", which passed the login check, so the stored user has a member
        // code.
        TMUser sharedPUtilTMUser = TMSharedPUtil.getTMUser(context);
        jsonObject.addProperty("member_code", sharedPUtilTMUser.getMember_code());
        jsonObject.addProperty("site_code", sharedPUtilTMUser.getSite_code());
        jsonObject.addProperty("channel_sources", sourcesEdit);

        TMIUserModelImpl.getInstance(context).updateMember(jsonObject.toString(), new RxResultCallback<TMResponse>() {
            @Override
            public void onNext(Object tag, int code, String msg, TMResponse tmModifyUserResponse) {
                // The response body code decides success, not the callback's own code argument.
                if (tmModifyUserResponse.getCode() == 200) {
                    MemberInfo.getInstance().setChannelSources(sourcesEdit);
                    TMToast.show(tmModifyUserResponse.getMsg());
                    ModifyMemberSuccessEvent memberSuccessEvent = new ModifyMemberSuccessEvent();
                    memberSuccessEvent.setGetMemberNewMessage(true);
                    // The flag asks listeners to load the member data again.
                    EventBus.getDefault().post(memberSuccessEvent);
                } else {
                    TMToast.show(tmModifyUserResponse.getMsg());
                    // Codes 501 to 549, or a callback code of 501, clear the stored user. The event
                    // is posted without the reload flag so listeners can react to the logout.
                    if ((tmModifyUserResponse.getCode() >= 501 && tmModifyUserResponse.getCode() < 550) || code == 501) {
                        TMSharedPUtil.clearTMUser(context);
                        ModifyMemberSuccessEvent memberSuccessEvent = new ModifyMemberSuccessEvent();
                        EventBus.getDefault().post(memberSuccessEvent);
                    }
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                // A network or parsing error shows only a generic failure toast; the cached invite
                // code is left as it was.
                TMToast.show(context.getString(R.string.common_modify_fail));
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });
    }


    private void goAuth(Context context) {
        Intent intent = new Intent(context, UserAuthActivity.class);
        context.startActivity(intent);
    }

    private void goAddressSetting(Context context) {
        Intent intent = new Intent(context, UserAddressSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Counts as logged in only when a stored user exists and has a non-empty member code; a token
     * alone is not enough.
     */
    protected boolean isLogin(Context context) {
        TMUser user = TMSharedPUtil.getTMUser(context);
        if (user == null || TextUtils.isEmpty(user.getMember_code())) {
            return false;
        }
        return true;
    }


    /**
     * The item label travels as the "title" extra for the message screen.
     */
    private void goToSystemMessage(Context context, String model_name) {
        Intent intent = new Intent(context, SystemMessageV2Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", model_name);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    protected void login(Context context) {
        Intent intent = new Intent(context, LoginByValidateCodeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Clears the app caches and the WebView cache, then shows the new size on the tapped row right
     * away.
     */
    private void clearCache(Context context, View itemView) {
        TMCacheManager.clearAllCache(context);
        HtmlUtil.clearWebViewCache(context);
        ToastUtils.showShortToast(context, "清除成功");
        try {
            ((TextView) itemView.findViewById(R.id.function_content_tv)).setText(TMCacheManager.getTotalCacheSize(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted after the local update so every registered adapter rebinds its own cache row,
        // this one included.
        EventBus.getDefault().post(new ClearCacheEvent());
    }

    /**
     * The boolean goes in the "showAndroid" extra; getShowAndroidCallback sets it false only for
     * an explicit "0".
     */
    private void goToPcAboutActivity(Context context, boolean isShowAndroid) {
        Intent intent = new Intent(context, PcAboutActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("showAndroid", isShowAndroid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void goToPcFeedInfoActivity(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    public void goToSystemSettings(Context context) {
        Intent intent = new Intent(context, SystemSettingsActivity.class);
        context.startActivity(intent);
    }

    public void goToMemberSignIn(Context context) {
        Intent intent = new Intent(context, MemberSignInActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shares a link to the public share page with a title built from the member's nickname, or the
     * member name when the nickname is empty.
     */
    private void goToShareApp(Context context) {
        TMUser sharedPUtilTMUser = TMSharedPUtil.getTMUser(context);
        TMLinkShare tmLinkShare = new TMLinkShare();
        tmLinkShare.setTitle("您的好友" + (TextUtils.isEmpty(sharedPUtilTMUser.getMember_nickname()) ? sharedPUtilTMUser.getMember_name() : sharedPUtilTMUser.getMember_nickname()) + "邀您下载客户端");
        tmLinkShare.setDescription("下载体验");
        // The thumbnail comes from the "local_logo" preference file; with no stored logo the share
        // has no thumbnail set.
        SharedPreferences localLogo = context.getSharedPreferences("local_logo", Context.MODE_PRIVATE);
        String logo = localLogo.getString("local_logo", "");
        if (!TextUtils.isEmpty(logo)) {
            tmLinkShare.setThumb(logo);
        }
        tmLinkShare.setUrl(TMServerConfig.BASE_URL + "/public/html/share/index.html");
        TMShareUtil.getInstance(context).shareLink(tmLinkShare);
    }

    private void goToInviteActivity(Context context) {
        Intent intent = new Intent(context, InviteAwardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("inviteTitle", inviteTitle);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void goToPcUserHistoryActivity(Context context) {
        Intent intent = new Intent(context, PcUserHistoryActivity.class);
        context.startActivity(intent);
    }

    private void goToUserCollectionActivity(Context context) {
        Intent intent = new Intent(context, UserCollectionActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the web container action for a web link: the item's jump_url goes in "url" and type 2
     * marks it as external.
     */
    private void goToExternalLink(Context context, NewFunctionBean.DataBean item) {
        Intent intent = new Intent(context.getPackageName() + TMUCConstant.WEB_CONTAINER);
        Bundle bundle = new Bundle();
        bundle.putString("model_name", item.getText());
        bundle.putString("url", item.getJump_url());
        List<NewFunctionBean.DataBean.ParamsBean> params = item.getParams();
        JsonObject jsonObject = new JsonObject();
        // Only parameters with both a non-empty key and value are copied; with none the "param"
        // extra is the JSON text "{}".
        if (params != null && params.size() > 0) {
            for (NewFunctionBean.DataBean.ParamsBean paramsBean : params) {
                if (!TextUtils.isEmpty(paramsBean.getKey()) && !TextUtils.isEmpty(paramsBean.getValue())) {
                    jsonObject.addProperty(paramsBean.getKey(), paramsBean.getValue());
                }
            }
        }
        // A repeated key keeps the last value, since addProperty replaces an existing property.
        bundle.putString("param", GsonUtil.gson.toJson(jsonObject));
        bundle.putInt("type", 2);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same container action as goToExternalLink but with the item's android_url and type 1.
     */
    private void goToNativeComponent(Context context, NewFunctionBean.DataBean item) {
        Intent intent = new Intent(context.getPackageName() + TMUCConstant.WEB_CONTAINER);
        Bundle bundle = new Bundle();
        bundle.putString("model_name", item.getText());
        bundle.putString("url", item.getAndroid_url());

        List<NewFunctionBean.DataBean.ParamsBean> params = item.getParams();
        JsonObject jsonObject = new JsonObject();
        if (params != null && params.size() > 0) {
            for (NewFunctionBean.DataBean.ParamsBean paramsBean : params) {
                if (!TextUtils.isEmpty(paramsBean.getKey()) && !TextUtils.isEmpty(paramsBean.getValue())) {
                    jsonObject.addProperty(paramsBean.getKey(), paramsBean.getValue());
                }
            }
        }
        bundle.putString("param", GsonUtil.gson.toJson(jsonObject));
        bundle.putInt("type", 1);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 获取邀请好友标题
     *
     * @param context
     */
    private void getInviteTitle(Context context) {
        // A stored user-center config is used as is; only when it is empty is the config fetched
        // from the server.
        String userConfig = TMSharedPUtil.getTMUserCenterConfig(context);
        if (TextUtils.isEmpty(userConfig)) {
            TMUserAjaxModelImpl.getInstance(context).getConfigs(new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    getConfigCallback(response);
                }

                @Override
                public void onError(Object tag, Throwable e) {
                    // A failed fetch still opens the invite screen, with the title still empty.
                    goToInviteActivity(context);
                }

                @Override
                public void onCancel(Object tag, Throwable e) {

                }
            });
        } else {
            getConfigCallback(userConfig);
        }
    }

    /**
     * 获取邀请好友标题回调
     *
     * @param response
     */
    private void getConfigCallback(String response) {
        TMLog.d(TAG, "getConfigs: " + response);
        // Expects a body shaped like {"code":200,"data":{"data":[{"key":...,"value":...}]}}, where
        // the inner array is searched for the invite title.
        JsonObject responseBody = new Gson().fromJson(response, JsonObject.class);
        if (null != responseBody && responseBody.has("code")) {
            if (200 != responseBody.get("code").getAsInt()) {
                goToInviteActivity(context);
            } else {
                if (responseBody.has("data")) {
                    JsonObject data = responseBody.getAsJsonObject("data");
                    if (data.has("data")) {
                        JsonArray Items = data.getAsJsonArray("data");
                        if (null != Items && Items.size() > 0) {
                            for (int j = 0; j < Items.size(); j++) {
                                // Each array entry must be an object with string "key" and "value"
                                // members; the first "inviteTitle" entry with a non-empty value
                                // sets the title and opens the screen.
                                if (Items.get(j).getAsJsonObject().get("key").getAsString().equals("inviteTitle")) {
                                    if (!TextUtils.isEmpty(Items.get(j).getAsJsonObject().get("value").getAsString())) {
                                        inviteTitle = Items.get(j).getAsJsonObject().get("value").getAsString();
                                        goToInviteActivity(context);
                                        return;
                                    }
                                }
                            }
                        }
                    }

                }
                // Reached when no usable title was found, so the invite screen opens with whatever
                // title was already stored.
                goToInviteActivity(context);
            }
        } else {
            // A body without a code also falls back to opening the screen.
            goToInviteActivity(context);
        }
    }

    private void getShowAndroid(Context context) {
        // Uses the same cached-or-fetched config source as getInviteTitle.
        String userConfig = TMSharedPUtil.getTMUserCenterConfig(context);
        if (TextUtils.isEmpty(userConfig)) {
            TMUserAjaxModelImpl.getInstance(context).getConfigs(new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    getShowAndroidCallback(response);
                }

                @Override
                public void onError(Object tag, Throwable e) {
                    // A failed fetch opens the about screen with Android information shown.
                    goToPcAboutActivity(context, true);
                }

                @Override
                public void onCancel(Object tag, Throwable e) {

                }
            });
        } else {
            getShowAndroidCallback(userConfig);
        }
    }

    /**
     * 获取关于页面是否显示安卓信息的回调
     *
     * @param response
     */
    private void getShowAndroidCallback(String response) {
        TMLog.d(TAG, "getConfigs: " + response);
        // Reads the same response shape as getConfigCallback, looking for the "show_android" entry
        // instead.
        JsonObject responseBody = new Gson().fromJson(response, JsonObject.class);
        if (null != responseBody && responseBody.has("code")) {
            if (200 != responseBody.get("code").getAsInt()) {
                goToPcAboutActivity(context, true);
            } else {
                if (responseBody.has("data")) {
                    JsonObject data = responseBody.getAsJsonObject("data");
                    if (data.has("data")) {
                        JsonArray Items = data.getAsJsonArray("data");
                        if (null != Items && Items.size() > 0) {
                            for (int j = 0; j < Items.size(); j++) {
                                // The first "show_android" entry decides and ends the search,
                                // whatever its value.
                                if (Items.get(j).getAsJsonObject().get("key").getAsString().equals("show_android")) {
                                    // Only a present, non-null, non-empty value equal to "0" hides
                                    // the Android information; a null value, "1" or "false" all
                                    // show it.
                                    if (null != Items.get(j).getAsJsonObject().get("value") && !Items.get(j).getAsJsonObject().get("value").isJsonNull()
                                            && !TextUtils.isEmpty(Items.get(j).getAsJsonObject().get("value").getAsString())
                                            && Items.get(j).getAsJsonObject().get("value").getAsString().equals("0")) {
                                        goToPcAboutActivity(context, false);
                                    } else {
                                        goToPcAboutActivity(context, true);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
                // No matching entry, a missing data object or an empty array all show the
                // information.
                goToPcAboutActivity(context, true);
            }
        } else {
            goToPcAboutActivity(context, true);
        }

    }


    /**
     * 获取字体大小
     */
    private void getFontSize() {
        // Any parsing error, such as a missing "name" or a non-array "androidFont", is only logged
        // and leaves textSize at 0.
        try {
            String userConfig = TMSharedPUtil.getTMBaseConfigString(context);
            if (!TextUtils.isEmpty(userConfig)) {
                JsonObject jsonObject = new Gson().fromJson(userConfig, JsonObject.class);
                if (null == jsonObject || !jsonObject.has("androidFont")) {
                    return;
                }
                // getAsJsonArray throws when "androidFont" holds a JSON null, so that case ends in
                // the catch below rather than at the isJsonNull check.
                JsonArray androidFont = jsonObject.getAsJsonArray("androidFont");
                if (androidFont.isJsonNull()) {
                    return;
                }
                for (JsonElement item : androidFont) {
                    // Every matching entry overwrites the size, so with two "tm_user_home_font"
                    // entries of 14 and 16 the labels use 16.
                    if (item.isJsonObject() && item.getAsJsonObject().get("name").getAsString().equals("tm_user_home_font")) {
                        textSize = item.getAsJsonObject().get("fontSize").getAsInt();
                    }
                }
            }
        } catch (Exception e) {
            TMLog.i(TAG, "获取自定义字体大小失败");
        }
    }
}
