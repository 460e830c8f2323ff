/*
 * Shows a full-screen dialog with a transparent background that holds one campaign image. The
 * nested Builder packs an image URL, an auto-dismiss time in seconds and two serializable objects
 * into the fragment arguments. onViewCreated reads those arguments back; when no bean was passed,
 * it makes one from the URL and the time. It sizes the image view on its first layout and again
 * once Glide delivers the picture. Click, never-remind and close events go to one static listener
 * shared by every instance, which the Builder sets at once rather than at build time. A countdown
 * timer, when started, dismisses the dialog and is cancelled in onDestroy.
 */
package com.pelnelix.ventures.activity.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.activity.popup.bean.ActivityPopupBean;
import com.pelnelix.ventures.activity.popup.bean.ActivityPopupGeneric;
import com.pelnelix.ventures.activity.popup.inf.ActivityPopupClickListener;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMDensity;
import com.pelnelix.ventures.tools.TMSharedP;

import java.util.Objects;

public class ActivityPopupFragment extends DialogFragment {

    private static final String BUNDLE_KEY_IMAGE_URL = "image_url";
    private static final String BUNDLE_KEY_AUTO_DISMISS_DURATION = "auto_dismiss_duration";
    private static final String BUNDLE_KEY_ACTIVITY_POPUP_BEAN = "activity_popup_bean";
    private static final String BUNDLE_KEY_ACTIVITY_POPUP_CLASS = "activity_popup_class";
    /**
     * Static, so the value from the most recent Builder call applies to all instances, including
     * ones recreated from saved state, since it is not kept in the arguments.
     */
    private static ActivityPopupClickListener activityPopupClickListener;
    /**
     * Set only when a non-zero show time starts the timer; onDestroy cancels and clears it.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the dialog theme in onCreate, before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialogStyle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the dialog exists: the transparent background lets the layout's own visuals
        // show, and MATCH_PARENT on both axes fills the screen; requireNonNull throws if there is
        // no dialog or window.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Objects.requireNonNull(getDialog().getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activity_popup, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle bundle = getArguments();
        // With no arguments nothing is bound, so neither close button responds.
        if (bundle != null) {
            String image_url = bundle.getString(BUNDLE_KEY_IMAGE_URL, "");
            int auto_dismiss_duration = bundle.getInt(BUNDLE_KEY_AUTO_DISMISS_DURATION, 0);
            // Either serializable may be absent and come back null; a null generic is passed to
            // the click listener as is.
            ActivityPopupBean activityPopupBean = (ActivityPopupBean) bundle.getSerializable(BUNDLE_KEY_ACTIVITY_POPUP_BEAN);
            final ActivityPopupGeneric activityPopupGeneric = (ActivityPopupGeneric) bundle.getSerializable(BUNDLE_KEY_ACTIVITY_POPUP_CLASS);
            // 没有传入bean时用图片地址和倒计时构造
            if (activityPopupBean == null) {
                activityPopupBean = new ActivityPopupBean();
                activityPopupBean.setImage_url(image_url);
                activityPopupBean.setShow_time(auto_dismiss_duration);
            }
            ImageView ivTmActivityPopup = view.findViewById(R.id.ivTmActivityPopup);
            ImageView ivTmActivityPopupClose = view.findViewById(R.id.ivTmActivityPopupClose);
            LinearLayout llCountDown = view.findViewById(R.id.llCountDown);
            TextView tvCountDown = view.findViewById(R.id.tvCountDown);
            ImageView ivBgClose = view.findViewById(R.id.ivBgClose);
            CheckBox cbRemind = view.findViewById(R.id.cbRemind);

            // 先隐藏关闭按钮
            ivTmActivityPopupClose.setVisibility(View.GONE);
            // 先隐藏不再提醒
            cbRemind.setVisibility(View.GONE);

            // The grayscale filter, when applied, stays on the view after the drawable is set
            // later.
            handleAppPlaster(ivTmActivityPopup);

            // One-element arrays let the anonymous layout listener and the Glide callback share
            // and update these values; ivHeight becomes the height limit checked for landscape
            // images.
            int[] ivWidth = {0};
            int[] ivHeight = {0};

            // 使用监听器监听组件创建完成
            ivTmActivityPopup.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    ivWidth[0] = view.getWidth();
                    ivHeight[0] = view.getHeight();
                    Log.i("ActivityPopupFragment", "ivWidth = " + ivWidth[0] + ", ivHeight = " + ivHeight[0]);
                    // 当我们获取了宽高我们就移除它
                    view.removeOnLayoutChangeListener(this);
                    // Fixes the height at 1.6 times the laid-out width, e.g. 600 px wide gives 960
                    // px, and records it in ivHeight for the sizing below; this runs once, on the
                    // first layout.
                    ivHeight[0] = (int) (ivWidth[0] * 1.6);
                    ViewGroup.LayoutParams layoutParams = ivTmActivityPopup.getLayoutParams();
                    layoutParams.height = (int) (ivWidth[0] * 1.6);
                    view.setLayoutParams(layoutParams);
                }
            });

            // submit() loads into a background target instead of the view, so the drawable is
            // applied by hand in onResourceReady; returning false from both callbacks leaves
            // Glide's own handling in place. On failure the close button stays hidden and only the
            // background close dismisses.
            Glide.with(this)
                    .load(activityPopupBean.getImage_url())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Log.i("ActivityPopupFragment", "getIntrinsicWidth = " + resource.getIntrinsicWidth() + ", getIntrinsicHeight = " + resource.getIntrinsicHeight());
                            Log.i("ActivityPopupFragment", "getMinimumWidth = " + resource.getMinimumWidth() + ", getMinimumHeight = " + resource.getMinimumHeight());
                            // 横图按图片高度平铺，竖图高宽比小于1.6时按比例平铺，否则居中裁剪
                            int wi = resource.getIntrinsicWidth();
                            int hi = resource.getMinimumHeight();
                            // Posted to the view so that sizing and setImageDrawable run on the UI
                            // thread.
                            ivTmActivityPopup.post(() -> {
                            // Landscape: e.g. an 800x400 image with ivHeight 960 shrinks the view
                            // to 400 px and stretches to fill it; an image taller than ivHeight
                            // keeps the 1.6-width height.
                            if (wi > hi) {
                                if (hi < ivHeight[0]) {
                                    ViewGroup.LayoutParams layoutParams = ivTmActivityPopup.getLayoutParams();
                                    layoutParams.height = hi;
                                    ivTmActivityPopup.setLayoutParams(layoutParams);
                                }
                                ivTmActivityPopup.setScaleType(ImageView.ScaleType.FIT_XY);
                            } else if (wi != 0 && ((float) hi / wi) < 1.6) {
                                ViewGroup.LayoutParams layoutParams = ivTmActivityPopup.getLayoutParams();
                                layoutParams.height = (int) (((float) hi / wi) * (getScreenWidth() - TMDensity.dipToPx(getActivity(), 60f)));
                                ivTmActivityPopup.setLayoutParams(layoutParams);
                                ivTmActivityPopup.setScaleType(ImageView.ScaleType.FIT_XY);
                            } else {
                                // Tall images, ratio 1.6 or more such as 600x1200, keep the
                                // 1.6-width height and are cropped around the center.
                                ivTmActivityPopup.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                            ivTmActivityPopup.setImageDrawable(resource);
                            // The close button appears only once an image is ready.
                            ivTmActivityPopupClose.setVisibility(View.VISIBLE);
                            });
                            return false;
                        }
                    })
                    .submit();

            // is_remind of 2 offers the never-remind checkbox; other values leave it hidden.
            if (activityPopupBean.getIs_remind() == 2) {
                cbRemind.setVisibility(View.VISIBLE);
            }

            // 设置倒计时
            if (activityPopupBean.getShow_time() != 0) {
                llCountDown.setVisibility(View.VISIBLE);
                startCountDownTimer(tvCountDown, activityPopupBean.getShow_time());
            } else {
                llCountDown.setVisibility(View.GONE);
            }

            // 倒计时控件始终隐藏
            llCountDown.setVisibility(View.GONE);

            // Image clicks and the checkbox are wired only if a listener is set when the view is
            // created; the handlers read the static field again at click time.
            if (activityPopupClickListener != null) {
                // A final copy is needed because activityPopupBean is reassigned above and so
                // cannot be captured by the lambdas.
                final ActivityPopupBean finalActivityPopupBean = activityPopupBean;
                ivTmActivityPopup.setOnClickListener(v -> {
                    // Each click calls both overloads, first with the bean, then with the generic
                    // object, so a listener can act on whichever one it uses.
                    activityPopupClickListener.clickActivityPopup(this, finalActivityPopupBean);
                    activityPopupClickListener.clickActivityPopup(this, activityPopupGeneric);
                });
                cbRemind.setOnCheckedChangeListener((buttonView, isChecked) -> activityPopupClickListener.clickNeverRemind(this, finalActivityPopupBean, isChecked));
            }
            // The background close always dismisses directly; dismissAllowingStateLoss avoids the
            // exception that dismiss throws once state is saved.
            ivBgClose.setOnClickListener(v -> dismissAllowingStateLoss());
            ivTmActivityPopupClose.setOnClickListener(v -> {
                // The corner close defers to the listener when one exists, leaving dismissal to
                // it.
                if (activityPopupClickListener != null) {
                    activityPopupClickListener.clickClose(this);
                } else {
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    /**
     * 公众号专用贴片
     *
     * @param ivTmActivityPopup
     */
    private void handleAppPlaster(ImageView ivTmActivityPopup) {
        // Reads an appPlaster preference whose value is itself a JSON string; when its inner value
        // is 1 and the current epoch second lies strictly between start_time and end_time, the
        // image turns grayscale. A parse failure or a missing inner value is caught and logged,
        // leaving the image in color.
        try {
            String appPlasterStr = TMSharedP.getString(getActivity(), "appPlaster", "appPlaster");
            if (!TextUtils.isEmpty(appPlasterStr)) {
                JsonObject appPlasterJsonObj = GsonUtil.gson.fromJson(appPlasterStr, JsonObject.class);
                if (appPlasterJsonObj.has("value")) {
                    String tmActivityStr = appPlasterJsonObj.get("value").getAsString();
                    JsonObject tmActivityStrJsonObj = GsonUtil.gson.fromJson(tmActivityStr, JsonObject.class);
                    if (tmActivityStrJsonObj.get("value").getAsInt() == 1 && tmActivityStrJsonObj.has("start_time")
                            && tmActivityStrJsonObj.has("end_time")
                            && tmActivityStrJsonObj.get("start_time").getAsLong() < (System.currentTimeMillis() / 1000)
                            && (System.currentTimeMillis() / 1000) < tmActivityStrJsonObj.get("end_time").getAsLong()) {
                        ColorMatrix colorMatrix = new ColorMatrix();
                        // Saturation 0 removes all color.
                        colorMatrix.setSaturation(0);
                        ivTmActivityPopup.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private int getScreenWidth() {
        return getScreenWidth(getActivity());
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public int getScreenWidth(Context context) {
        // Returns the display width in pixels, or 1024 when no context is available, as when
        // getActivity returns null after detach.
        return context != null ? context.getResources().getDisplayMetrics().widthPixels : 1024;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from dismissing a fragment that is already
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void startCountDownTimer(final TextView tvCountDown, int showTime) {
        // showTime is in seconds: 5 gives a 5000 ms timer ticking every second, and the long
        // literal keeps the multiply from overflowing int.
        countDownTimer = new CountDownTimer(showTime * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows remaining whole seconds, e.g. 3999 ms left shows 3.
                tvCountDown.setText(millisUntilFinished / 1000 + "s\t关闭");
            }

            @Override
            public void onFinish() {
                cancel();
                dismissAllowingStateLoss();
            }
        }.start();
    }

    /**
     * Collects the popup settings; build() copies them into a new fragment's arguments so they
     * survive recreation.
     */
    public static class Builder {
        /**
         * These defaults match what onViewCreated falls back to: empty URL and no countdown.
         */
        private String imageUrl = "";
        private int autoDismissDuration = 0;
        private ActivityPopupBean activityPopupBean;
        private ActivityPopupGeneric<?> activityPopupGeneric;

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setAutoDismissDuration(int autoDismissDuration) {
            this.autoDismissDuration = autoDismissDuration;
            return this;
        }

        public Builder setActivityPopupBean(ActivityPopupBean activityPopupBean) {
            this.activityPopupBean = activityPopupBean;
            return this;
        }

        public Builder setActivityPopupGeneric(ActivityPopupGeneric<?> activityPopupGeneric) {
            this.activityPopupGeneric = activityPopupGeneric;
            return this;
        }

        public Builder setClickActivityPopupListener(ActivityPopupClickListener clickActivityPopupListener) {
            // Sets the shared static listener right away, not at build(); because wired handlers
            // read the field at click time, this also changes what an already shown dialog calls.
            ActivityPopupFragment.setClickActivityPopupListener(clickActivityPopupListener);
            return this;
        }

        public ActivityPopupFragment build() {
            ActivityPopupFragment activityPopupFragment = new ActivityPopupFragment();
            Bundle bundle = new Bundle();
            bundle.putString(BUNDLE_KEY_IMAGE_URL, imageUrl);
            bundle.putInt(BUNDLE_KEY_AUTO_DISMISS_DURATION, autoDismissDuration);
            // A null bean is stored as well and makes onViewCreated build one from the URL and
            // duration.
            bundle.putSerializable(BUNDLE_KEY_ACTIVITY_POPUP_BEAN, activityPopupBean);
            bundle.putSerializable(BUNDLE_KEY_ACTIVITY_POPUP_CLASS, activityPopupGeneric);
            activityPopupFragment.setArguments(bundle);
            return activityPopupFragment;
        }
    }

    /**
     * Private so the listener changes only through the Builder.
     */
    private static void setClickActivityPopupListener(ActivityPopupClickListener clickActivityPopupListener) {
        ActivityPopupFragment.activityPopupClickListener = clickActivityPopupListener;
    }
}
