/*
 * Runs the daily sign-in screen for member points: it draws a seven-column schedule, a rolling
 * point total and a streak count from the shared MemberPointSign singleton, then asks the server
 * for fresh sign-in data. A tap on the centre view sends the sign-in, but only after that data has
 * arrived. On success a chain of reward dialogs runs (base points, then cycle points, then extra
 * points, skipping any that are zero). A "+N" label then flies along a curve into the total, and
 * its end refreshes the screen and posts ModifyMemberSuccessEvent. The fields isReturn and hasSend
 * gate the tap so that no sign-in is sent before the data arrives or while one is already sent.
 */
package com.pelnelix.ventures.usercenter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.TMLoginedUserAjaxModel;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.server.bean.MemberPointSign;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.view.adapter.SignInAdapter;
import com.quavovik.mobile.rollingtextviewtm.RollingTextView;
import com.quavovik.mobile.rollingtextviewtm.strategy.Direction;
import com.quavovik.mobile.rollingtextviewtm.strategy.Strategy;

import org.greenrobot.eventbus.EventBus;

public class MemberSignInActivity extends UCBaseActivity {
    private SignInAdapter signInAdapter;
    private TextView daySignIn;
    private View signInView;
    private RollingTextView sumPoint;
    /**
     * Set to true only when the sign-point request returns code 200 with a data object; until then
     * taps on the sign-in view are ignored.
     */
    private boolean isReturn = false;
    /**
     * Set as soon as a sign-in request is issued and cleared only by signInError, so after a
     * success it stays true and blocks a second sign-in on this screen.
     */
    private boolean hasSend = false;
    /**
     * Local copy of the member's point total, seeded from MemberInfo in init and raised by the
     * reward total on success; refreshData shows this value, not a server value.
     */
    private int point;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_sign_up);
        init();
        // The first refresh draws whatever MemberPointSign already holds, so the screen is filled
        // before the network reply arrives.
        refreshData();
        requestMemberNewInfo();
    }

    private void init() {
        setPageTitle("签到");
        RecyclerView signInScheduleRv = findViewById(R.id.sign_in_schedule_rv);
        // Seven columns lay the schedule out one week per row.
        signInScheduleRv.setLayoutManager(new GridLayoutManager(this, 7));
        signInAdapter = new SignInAdapter(this);
        signInScheduleRv.setAdapter(signInAdapter);

        sumPoint = findViewById(R.id.sum_sign_in_point);
        sumPoint.setAnimationDuration(1000);
        sumPoint.setCharStrategy(Strategy.CarryBitAnimation(Direction.SCROLL_DOWN));
        // The rolling view scrolls digits through this character order, so a change from 120 to
        // 135 rolls each digit downward with carries instead of replacing the text.
        sumPoint.addCharOrder("0123456789");
        sumPoint.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("Typeface", Context.MODE_PRIVATE);
        // A stored value of 2 under the "Typeface" key switches the total to the bundled
        // Songti.ttc font; if the asset cannot be loaded the default font stays and the exception
        // is only printed.
        if (preferences != null && preferences.getInt("Typeface", 0) == 2) {
            try {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "Songti.ttc");
                sumPoint.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        daySignIn = findViewById(R.id.day_of_sign_up);
        signInView = findViewById(R.id.center_rl);

        findViewById(R.id.point_rule_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRuleDialog();
            }
        });

        signInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three conditions must hold: the singleton reports isTodayIsSign() true,
                // server data has returned, and no sign-in has already been sent.
                if (MemberPointSign.getMemberPointSign().isTodayIsSign() && isReturn && !hasSend)
                    SignIn();
            }
        });

        point = MemberInfo.getInstance().getPoint();
    }

    private void requestMemberNewInfo() {
        showLoadingDialog();
        TMLoginedUserAjaxModel model = TMLoginedUserAjaxModelImpl.getInstance(this, new TMEncryptBean().getEncryptHeader());
        model.getMemberPointSign(TMSharedPUtil.getTMUser(this).getMember_code(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                hideLoadingDialog();
                TMLog.d(TAG, "onNext: " + response);
                JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                // Only a non-200 code counts as a failure here; a reply without "code", or a 200
                // without "data", leaves the screen as it is and isReturn stays false.
                if (jsonObject != null && jsonObject.has("code")) {
                    if (200 == jsonObject.get("code").getAsInt()) {
                        if (jsonObject.has("data")) {
                            JsonObject data = jsonObject.getAsJsonObject("data");
                            MemberPointSign sign = MemberPointSign.getMemberPointSign();
                            sign.setMessage(data);
                            isReturn = true;
                            refreshData();
                        }
                    } else {
                        // Any failed load closes the screen through requestDataError, so the user
                        // never acts on stale sign-in data.
                        requestDataError();
                    }
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                hideLoadingDialog();
                requestDataError();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                hideLoadingDialog();
                requestDataError();
            }
        });
    }

    private void requestDataError() {
        showToast("网络异常，请稍后再试");
        finish();
    }

    private void refreshData() {
        MemberPointSign sign = MemberPointSign.getMemberPointSign();
        // The adapter index is the server's day number minus 2, so a todayNum of 3 marks the item
        // at index 1.
        int todayIndex = sign.getTodayNum() - 2;
        signInAdapter.refreshData(sign.getList(), todayIndex);
        // Setting the text on the rolling view animates from the old number to the new one, which
        // is how the total visibly counts up after a reward.
        sumPoint.setText(String.valueOf(point));

        daySignIn.setText(String.format("已连续签到%d天", sign.getSignNum()));
        // The enabled and disabled views are toggled together so that exactly one of them is
        // visible for the current isTodayIsSign() value.
        if (sign.isTodayIsSign()) {
            findViewById(R.id.sign_in_enable).setVisibility(View.VISIBLE);
            findViewById(R.id.sign_in_disable).setVisibility(View.GONE);
        } else {
            findViewById(R.id.sign_in_enable).setVisibility(View.GONE);
            findViewById(R.id.sign_in_disable).setVisibility(View.VISIBLE);
        }
    }

    private void SignIn() {
        showLoadingDialog();
        TMLoginedUserAjaxModel model = TMLoginedUserAjaxModelImpl.getInstance(this, new TMEncryptBean().getEncryptHeader());
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_code", TMSharedPUtil.getTMUser(this).getMember_code());
        model.memberPointSign(jsonObject.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                hideLoadingDialog();
                TMLog.d(TAG, "onNext: " + response);
                JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsInt() == 200) {
                    SignInSuccess();
                } else {
                    signInError();
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                hideLoadingDialog();
                signInError();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                hideLoadingDialog();
                signInError();
            }
        });

        // The flag is set after the request is issued rather than inside the callback, so a second
        // tap made while the request is pending is already blocked by the click check.
        hasSend = true;
    }

    private void signInError() {
        showToast("签到失败，请稍后再试");
        hasSend = false;
    }

    private void showRuleDialog() {
        Dialog dialog = new Dialog(this, R.style.RewardDialog);

        View contentView = View.inflate(this, R.layout.view_point_rule_dialog, null);
        dialog.setContentView(contentView);

        TextView contentView1 = contentView.findViewById(R.id.rule_content);
        // The rule text is rendered as HTML, so any tags in the stored rule content show as
        // formatting.
        contentView1.setText(Html.fromHtml(MemberPointSign.getMemberPointSign().getRuleContent()));
        contentView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void SignInSuccess() {
        MemberPointSign sign = MemberPointSign.getMemberPointSign();
        // The singleton is updated locally instead of being fetched again, and the point total
        // grows by getTotalPoint; the rolling number only changes when refreshData runs at the end
        // of showAnimation.
        sign.signIn();
        point += MemberPointSign.getMemberPointSign().getTotalPoint();

        //显示获取积分Dialog，积分Dialog销毁后，再显示连续签到天数的Dialog，然后显示额外积分
        showRewardDialog(DIALOG_CHECK_PICTURE, sign.getBasePoint(), "签到成功", new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showRewardCycleDialog();
            }
        });
    }

    private void showRewardCycleDialog() {
        // A positive cycle point means this sign-in reached a streak milestone; zero or less skips
        // straight to the extra-point step, so the chain always reaches showAnimation.
        int cyclePoint = MemberPointSign.getMemberPointSign().getCyclePoint();
        if (cyclePoint > 0) { //说明连续签到到临界点了
            // getDayString turns the streak length into the Chinese numeral for 2 to 7, with any
            // other count falling back to the default "一".
            showRewardDialog(DIALOG_GIFT_PICTURE, cyclePoint, String.format("已经坚持%s天咯！明天也要来哦~~", getDayString(MemberPointSign.getMemberPointSign().getSignNum())), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showRewardExtraDialog();
                }
            });
        } else {
            showRewardExtraDialog();
        }
    }

    private void showRewardExtraDialog() {
        int extraPoint = MemberPointSign.getMemberPointSign().getExtraPoint();
        if (extraPoint > 0) {
            showRewardDialog(DIALOG_GIFT_PICTURE, extraPoint, String.format("连续签到%d天！", MemberPointSign.getMemberPointSign().getSignNum()), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showAnimation();
                }
            });
        } else {
            showAnimation();
        }
    }

    private void showAnimation() {
        int[] location = new int[2];
        final TextView rewardTv = findViewById(R.id.reward_tv_play);
        rewardTv.setVisibility(View.VISIBLE);
        rewardTv.setText("+" + MemberPointSign.getMemberPointSign().getTotalPoint());
        rewardTv.getLocationOnScreen(location);
        int[] to = new int[2];
        sumPoint.getLocationOnScreen(to);
        final float[] mCurrentPosition = new float[2];
        // The control point takes the target's x and the start's y, so the quadratic curve leaves
        // the label horizontally and then bends toward the total.
        int[] control = new int[]{to[0], location[1]};
        Path path = new Path();
        path.moveTo(location[0], location[1]);
        path.quadTo(control[0], control[1], to[0], to[1]);
        final PathMeasure pathMeasure = new PathMeasure();
        pathMeasure.setPath(path, false);
        // The animator runs over the path length in pixels, and each frame getPosTan converts that
        // distance into the x,y point on the curve, moving the label at constant speed for 500 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                pathMeasure.getPosTan(value, mCurrentPosition, null);
                rewardTv.setX(mCurrentPosition[0]);
                rewardTv.setY(mCurrentPosition[1]);
            }
        });
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding the label and refreshing only at the end keeps the total unchanged until
                // the "+N" label arrives; the posted event tells other subscribers that member
                // data changed.
                rewardTv.setVisibility(View.GONE);
                refreshData();
                EventBus.getDefault().post(new ModifyMemberSuccessEvent());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private String getDayString(int day) {
        // Values outside 2 to 7, including 0, 1 and streaks longer than a week, all return the
        // default.
        String dayString = "一";
        switch (day) {
            case 2:
                dayString = "二";
                break;
            case 3:
                dayString = "三";
                break;
            case 4:
                dayString = "四";
                break;
            case 5:
                dayString = "五";
                break;
            case 6:
                dayString = "六";
                break;
            case 7:
                dayString = "七";
                break;
        }

        return dayString;
    }
}
