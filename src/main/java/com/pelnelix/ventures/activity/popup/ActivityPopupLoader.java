/*
 * Decides which cached campaign popup, if any, to show at a position and opens it as an
 * ActivityPopupFragment. The server JSON and all bookkeeping live in the tm_activity_popup
 * preferences: the list, the pick mode, the id picked last, and per id the show count, last show
 * time in seconds, a content snapshot and a never-remind flag. show() parses the list, filters by
 * position and picks one entry in rotation or at random. It then checks expiry, status, content
 * changes, the never-remind window and the show_type limits, records the show and builds the
 * dialog. When the caller passes no listener, a default one handles login gating, opening the
 * target URL and the never-remind flag.
 */
package com.pelnelix.ventures.activity.popup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.ventures.activity.popup.bean.ActivityPopupBean;
import com.pelnelix.ventures.activity.popup.bean.ActivityPopupGeneric;
import com.pelnelix.ventures.activity.popup.inf.ActivityPopupClickListener;
import com.pelnelix.ventures.activity.popup.ui.ActivityPopupWebActivity;
import com.pelnelix.ventures.activity.popup.utils.CalendarUtil;
import com.pelnelix.ventures.activity.popup.utils.UrlUtil;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMSharedP;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ActivityPopupLoader {
    /**
     * Holder class: the instance is created when getInstance first touches it, and class
     * initialization makes that thread safe.
     */
    private static class ActivityPopupInstance {
        private static final ActivityPopupLoader instance = new ActivityPopupLoader();
    }

    public static ActivityPopupLoader getInstance() {
        return ActivityPopupInstance.instance;
    }

    /**
     * 保存弹框相关数据
     *
     * @param context 上下文对象
     * @param json    弹框内容
     */
    public void savePopupList(Context context, String json) {
        // Stores the raw response; it is parsed only when show() runs.
        SharedPreferences.Editor editor = TMSharedP.getEditor(context, "tm_activity_popup");
        editor.putString("tm_activity_popup_list", json);
        editor.apply();
    }

    /**
     * 获取弹框相关内容
     *
     * @param context 上下文对象
     * @return 弹框内容，为空表示没有数据
     */
    public String getPopupList(Context context) {
        String data = TMSharedP.getString(context, "tm_activity_popup", "tm_activity_popup_list");
        // Maps a null from the store to an empty string so callers only test for emptiness.
        return TextUtils.isEmpty(data) ? "" : data;
    }

    /**
     * 检查弹框缓存
     *
     * @param context 上下文对象
     * @return true 没缓存 false 有缓存
     */
    public boolean isHasPopupCache(Context context) {
        return TextUtils.isEmpty(getPopupList(context));
    }

    /**
     * 保存轮播方式
     *
     * @param context 上下文对象
     * @param random  轮播方式
     */
    public void savePopupRandom(Context context, int random) {
        SharedPreferences.Editor editor = TMSharedP.getEditor(context, "tm_activity_popup");
        // A value of 1 selects random picking in show(); any other value rotates in order.
        editor.putInt("tm_activity_popup_random", random);
        editor.apply();
    }

    /**
     * 获取轮播方式
     *
     * @param context 上下文对象
     * @return 轮播方式
     */
    public int getPopupRandom(Context context) {
        return TMSharedP.getInt(context, "tm_activity_popup", "tm_activity_popup_random");
    }

    /**
     * 展示默认位置的弹框
     *
     * @param activity 上下文
     */
    public void show(@NonNull FragmentActivity activity) {
        // Position 1 is the default slot.
        show(activity, 1);
    }

    /**
     * 展示弹框
     *
     * @param activity 上下文
     * @param position 弹框位置
     */
    public void show(@NonNull FragmentActivity activity, int position) {
        show(activity, position, null);
    }

    /**
     * 展示弹框
     *
     * @param activity                  上下文
     * @param position                  弹框位置
     * @param activityPopupClickListener 弹框点击事件
     */
    public void show(@NonNull FragmentActivity activity, int position, ActivityPopupClickListener activityPopupClickListener) {
        List<ActivityPopupBean> activityPopupList = new ArrayList<>();
        String popupList = getPopupList(activity.getBaseContext());
        if (TextUtils.isEmpty(popupList)) {
            return;
        }
        JsonObject popupListJsonObject = new Gson().fromJson(popupList, JsonObject.class);
        // Only a response with code 200 whose data object has a list yields candidates.
        if (popupListJsonObject.has("code") && popupListJsonObject.get("code").getAsInt() == 200) {
            JsonObject popupDataJsonObject = popupListJsonObject.get("data").getAsJsonObject();
            if (popupDataJsonObject != null && popupDataJsonObject.has("list")) {
                List<ActivityPopupBean> allActivityPopupList = new Gson().fromJson(popupDataJsonObject.get("list"), new TypeToken<List<ActivityPopupBean>>() {
                }.getType());
                if (allActivityPopupList != null) {
                    for (ActivityPopupBean bean : allActivityPopupList) {
                        // Keeps only entries for the requested position, in server order.
                        if (bean.getPosition() == position) {
                            activityPopupList.add(bean);
                        }
                    }
                }
            }
        }
        if (activityPopupList.size() <= 0) {
            return;
        }
        ActivityPopupBean activityPopupBean = null;
        // 非随机时按顺序轮播
        if (getPopupRandom(activity.getBaseContext()) != 1) {
            // 获取最后一次的
            int lastActivityPopupId = TMSharedP.getInt(activity.getBaseContext(), "tm_activity_popup", "tm_activity_popup_last_id");
            // index stays 0 when the last id is not in the list, so the step below picks the
            // second entry, or the only one.
            int index = 0;
            for (int i = 0; i < activityPopupList.size(); i++) {
                if (activityPopupList.get(i).getId() == lastActivityPopupId) {
                    index = i;
                    break;
                }
            }
            // 取下一条，到末尾后回到第一条
            if (index < activityPopupList.size()) {
                // E.g. ids [5, 8, 9]: last id 8 gives 9, last id 9 wraps to 5, and an unknown last
                // id gives 8.
                index++;
                if (index >= activityPopupList.size()) {
                    index = 0;
                }
            }
            if (activityPopupList.size() > index) {
                activityPopupBean = activityPopupList.get(index);
            }
        } else {
            Random random = new Random();
            // Uniform pick; the last id is still saved below but does not steer random picks.
            activityPopupBean = activityPopupList.get(random.nextInt(activityPopupList.size()));
        }
        if (activityPopupBean == null) {
            return;
        }

        // The chosen id is saved before the checks below, so an expired or hidden entry still
        // advances the rotation.
        TMSharedP.putInt(activity.getBaseContext(), "tm_activity_popup", "tm_activity_popup_last_id", activityPopupBean.getId());

        // 弹框过期了
        if (activityPopupBean.getEnd_time() * 1000L < System.currentTimeMillis()) {
            // end_time is in epoch seconds, hence the * 1000L before comparing with the clock.
            return;
        }

        // 不显示的
        if (activityPopupBean.getStatus() == 0) {
            return;
        }

        // Stays false unless a branch below allows the show, so an unknown show_type never shows.
        boolean isCanShow = false;
        int showNumber = TMSharedP.getInt(activity.getBaseContext(), "tm_activity_popup", activityPopupBean.getId() + "_tm_activity_popup_show_number");
        // 跟缓存的数据一对比就知道是不是修改了
        String activityPopupBeanStrOld = TMSharedP.getString(activity.getBaseContext(), "tm_activity_popup", activityPopupBean.getId() + "_tm_activity_popup_content");
        // A cached snapshot that compares lower than the current bean counts as changed content:
        // the counters reset, the never-remind window and show_type limits are skipped, and the
        // popup shows. With no snapshot yet, the entry goes through the normal checks.
        if (!TextUtils.isEmpty(activityPopupBeanStrOld) && activityPopupBean.compareTo(new Gson().fromJson(activityPopupBeanStrOld, ActivityPopupBean.class)) > 0) {
            isCanShow = true;
            showNumber = 0;
            TMSharedP.putInt(activity.getBaseContext(), "tm_activity_popup", activityPopupBean.getId() + "_tm_activity_popup_show_number", 0);
            TMSharedP.putInt(activity.getBaseContext(), "tm_activity_popup", activityPopupBean.getId() + "_tm_activity_popup_last_show_time", 0);
        } else {
            int lastShowTime = TMSharedP.getInt(activity.getBaseContext(), "tm_activity_popup", activityPopupBean.getId() + "_tm_activity_popup_last_show_time");
            // 172800000 ms is the 48-hour window; once it has passed, the show_type limits still
            // apply.
            if (TMSharedP.getBoolean(activity.getBaseContext(), "tm_activity_popup", activityPopupBean.getId() + "_tm_activity_popup_is_remind")) {
                // 两天内不显示（上次展示时间以秒保存）
                if (System.currentTimeMillis() - lastShowTime * 1000L <= 172800000L) {
                    return;
                }
            }
            switch (activityPopupBean.getShow_type()) {
                // 不限制展示
                case 3:
                case 4:
                    isCanShow = true;
                    break;
                // 每天展示
                case 1:
                    // Daily limit: with show_number 2 the first two calls show; another call on
                    // the same day is refused, and on a later day the count resets to 0 and is
                    // stored as 1 after showing.
                    if (showNumber < activityPopupBean.getShow_number()) {
                        isCanShow = true;

                    } else if (lastShowTime > 0 && CalendarUtil.isToday(CalendarUtil.formatMilliSecondToDateTime(lastShowTime * 1000L))) {
                        isCanShow = false;

                    } else {
                        isCanShow = true;
                        showNumber = 0;
                    }
                    break;
                // 限制展示
                case 2:
                    // Lifetime limit: the count never resets here, only when the content changes.
                    if (showNumber < activityPopupBean.getShow_number()) {
                        isCanShow = true;

                    } else {
                        isCanShow = false;
                    }
                    break;
                default:
                    break;
            }
        }

        if (isCanShow) {
            // Saves the snapshot used for change detection, the incremented count and the show
            // time in seconds before the dialog opens.
            TMSharedP.putString(activity.getBaseContext(), "tm_activity_popup", activityPopupBean.getId() + "_tm_activity_popup_content", new Gson().toJson(activityPopupBean));
            TMSharedP.putInt(activity.getBaseContext(), "tm_activity_popup", activityPopupBean.getId() + "_tm_activity_popup_show_number", showNumber + 1);
            TMSharedP.putInt(activity.getBaseContext(), "tm_activity_popup", activityPopupBean.getId() + "_tm_activity_popup_last_show_time", (int) (System.currentTimeMillis() / 1000));
            createActivityPopup(activity, activityPopupBean, activityPopupClickListener);
        }
    }

    private void createActivityPopup(FragmentActivity activity, ActivityPopupBean activityPopupBean, ActivityPopupClickListener activityPopupClickListener) {
        // The generic object only fills the second click overload, which the default listener
        // leaves empty.
        ActivityPopupFragment.Builder builder = new ActivityPopupFragment.Builder()
                .setActivityPopupBean(activityPopupBean)
                .setActivityPopupGeneric(new ActivityPopupGeneric<>(""));
        // A caller's listener replaces all default handling, including the login check and the
        // never-remind flag.
        if (activityPopupClickListener != null) {
            builder.setClickActivityPopupListener(activityPopupClickListener);
        } else {
            builder.setClickActivityPopupListener(new ActivityPopupClickListener() {
                @Override
                public void clickActivityPopup(ActivityPopupFragment activityPopupFragment, ActivityPopupBean activityPopupBean) {
                    // is_user_login 2 requires a stored token; without one the login screen opens
                    // and the popup stays open.
                    if (activityPopupBean.getIs_user_login() == 2) {
                        // 判断是否需要登录
                        if (!isLogin(activity)) {
                            goToLogin(activity);
                            return;
                        }
                    }
                    // Only type 3 with a non-empty target acts; other types do nothing on click.
                    if (activityPopupBean.getType() == 3) {
                        String url = activityPopupBean.getTarget();
                        if (!TextUtils.isEmpty(url)) {
                            String isNewJS = UrlUtil.getValueByName(url, "isNewJS");
                            String isNewJS2 = UrlUtil.getValueByName(url, "isnewjs");

                            // An isNewJS or isnewjs query value of 1 routes to the web container;
                            // otherwise the built-in web activity opens. The popup is dismissed in
                            // both cases.
                            if ("1".equals(isNewJS) || "1".equals(isNewJS2)) {
                                gotoNewJS(activity, url);
                            } else {
                                ActivityPopupWebActivity.start(activity, url, activityPopupBean.getTitle());
                            }
                            activityPopupFragment.dismiss();
                        }
                    }
                }

                @Override
                public void clickActivityPopup(ActivityPopupFragment activityPopupFragment, ActivityPopupGeneric<?> activityPopupGeneric) {

                }

                @Override
                public void clickNeverRemind(ActivityPopupFragment activityPopupFragment, ActivityPopupBean activityPopupBean, boolean isChecked) {
                    // Saves the flag that show() reads to hold this popup back for two days after
                    // its last show.
                    TMSharedP.putBoolean(activityPopupFragment.getContext(), "tm_activity_popup", activityPopupBean.getId() + "_tm_activity_popup_is_remind", isChecked);
                }

                @Override
                public void clickClose(ActivityPopupFragment activityPopupFragment) {
                    activityPopupFragment.dismissAllowingStateLoss();
                }
            });
        }
        // Tagged with the fragment's simple class name.
        builder
                .build()
                .show(activity.getSupportFragmentManager(), ActivityPopupFragment.class.getSimpleName());
    }

    private void gotoNewJS(FragmentActivity activity, String urlStr) {
        // Implicit intent whose action is built from the package name, resolved by whatever
        // activity declares it.
        String action = activity.getPackageName() + ".web.container";
        Intent intent = new Intent(action);
        Bundle bundle = new Bundle();
        bundle.putString("url", urlStr);
        bundle.putInt("type", 2);
        bundle.putBoolean("is_force_new_js", true);

        // The param extra repeats the URL as JSON, plus a navigation flag for marked URLs.
        JsonObject jo = new JsonObject();
        jo.addProperty("urlStr", urlStr);
        if (urlStr.contains("tenma02xsdwmjs_woryx")) {//特定链接隐藏头部导航栏
            jo.addProperty("tmHideNavgation", 1);
        }

        bundle.putString("param", GsonUtil.gson.toJson(jo));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void goToLogin(FragmentActivity activity) {
        // Opens the login screen through an implicit action built from the package name.
        String action = activity.getPackageName() + ".usercenter.login";
        Intent intent = new Intent(action);
        activity.startActivity(intent);
    }

    private boolean isLogin(FragmentActivity activity) {
        // Any non-empty stored token counts as logged in.
        String token = TMSharedPUtil.getTMToken(activity);
        return !TextUtils.isEmpty(token);
    }
}
