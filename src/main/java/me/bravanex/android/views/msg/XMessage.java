/*
 * Shows a view that slides down from the top of a parent and slides back up. Timed messages go
 * through the shared MessageManager, which drives animateViewIn and animateViewOut through
 * mCallback, so timed messages appear one after another. DURATION_INDEFINITE bypasses the manager
 * and needs an explicit dismiss(). After the slide-in starts, the view reports onShowComplete, and
 * after its removal it reports onDismissComplete so a queued message can follow.
 */
package me.bravanex.android.views.msg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class XMessage {

    /**
     * 持续时间不确定，不会自动隐藏，需手动调用 {@link #dismiss()}隐藏
     */
    public static final long DURATION_INDEFINITE = -1;

    private static final long ANIMATION_DURATION = 200;

    /**
     * On API 16 to 19 the view is moved by layout offsets instead of translationY, both here and
     * in InOutAnimationListener.
     */
    private static final boolean USE_OFFSET_API = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT);

    /**
     * This default matches the manager's minimum timeout.
     */
    private long mDuration = 2000;

    /**
     * The manager holds this callback only weakly, so this field keeps it reachable while the
     * XMessage is referenced.
     */
    private Callback mCallback = new Callback() {

        @Override
        public void onShow() {
            animateViewIn();
        }

        @Override
        public void onDismiss(int dismissEvent) {
            // A consecutive dismissal removes the view at once, without animating, so the next
            // message's onShow follows immediately.
            if (dismissEvent == Callback.DISMISS_EVENT_CONSECUTIVE) {
                removeView();
            } else {
                animateViewOut();
            }
        }
    };

    private View mContentView;
    private ViewGroup mTargetParent;

    public static XMessage make(Activity activity, View view, long duration) {
        final ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        final XMessage xMessage = new XMessage(parent, view);
        xMessage.mDuration = duration;
        return xMessage;
    }

    /**
     * The first view only locates the parent; the second is what gets shown. It throws when the
     * walk finds no suitable parent.
     */
    public static XMessage make(View view, View view1, long duration) {
        final ViewGroup suitableParent = findSuitableParent(view);
        if (suitableParent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        final XMessage xMessage = new XMessage(suitableParent, view1);
        xMessage.mDuration = duration;
        return xMessage;
    }

    public static XMessage make(Activity activity, int layout, long duration) {
        return XMessage.make(activity, wrapperView(activity, layout), duration);
    }

    public static XMessage make(View view, int layout, long duration) {
        return XMessage.make(view, wrapperView(view.getContext(), layout), duration);
    }

    /**
     * The inflated layout gets its params from the wrapper. The new wrapper has no parent, so the
     * constructor's check passes.
     */
    private static View wrapperView(Context context, int layout) {
        final FrameLayout wrapperView = new FrameLayout(context);
        wrapperView.addView(LayoutInflater.from(context).inflate(layout, wrapperView, false));
        return wrapperView;
    }

    /**
     * Walks up from the view. A CoordinatorLayout or the android.R.id.content FrameLayout ends the
     * walk. Otherwise the fallback is overwritten at each FrameLayout, so the outermost one met is
     * returned, or null if there was none.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                } else {
                    fallback = (ViewGroup) view;
                }
            }

            // The walk ends when a parent is not a View, as at the root.
            if (view != null) {
                final ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        return fallback;
    }

    private XMessage(ViewGroup parent, View content) {
        if (content.getParent() != null) {
            throw new IllegalStateException("The specified child already has a parent. You must call removeView() on the child's parent first.");
        }
        mContentView = content;
        mTargetParent = parent;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void show() {
        // Indefinite messages bypass the manager, so they neither wait for nor replace managed
        // messages.
        if (needManage()) {
            MessageManager.getInstance().show(mDuration, mCallback);
        } else {
            animateViewIn();
        }
    }

    public void dismiss() {
        if (needManage()) {
            MessageManager.getInstance().dismiss(mCallback);
        } else {
            animateViewOut();

        }
    }

    private boolean needManage() {
        return mDuration != DURATION_INDEFINITE;
    }

    /**
     * Runs at the end of the slide-out or on consecutive dismissal; the manager acts on the report
     * only if this callback is current.
     */
    private void removeView() {
        final ViewParent parent = mContentView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mContentView);
        }
        MessageManager.getInstance().onDismissComplete(mCallback);
    }

    private void animateViewIn() {
        // An already attached view is left alone and does not report onShowComplete again.
        if (mContentView.getParent() != null) {
            return;
        }
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTargetParent.addView(mContentView, params);

        // Unspecified specs give the natural height, which is the slide distance. Example: at 120
        // px the view starts at -120 and animates to 0 over 200 ms.
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mContentView.measure(widthMeasureSpec, heightMeasureSpec);

        final int measuredHeight = mContentView.getMeasuredHeight();
        // The view is placed fully above its slot before the first frame, so it does not flash in
        // place.
        if (USE_OFFSET_API) {
            ViewCompat.offsetTopAndBottom(mContentView, -measuredHeight);
        } else {
            mContentView.setTranslationY(-measuredHeight);
        }

        final ValueAnimator animator = new ValueAnimator();
        animator.setDuration(ANIMATION_DURATION);
        animator.setIntValues(-measuredHeight, 0);
        animator.addUpdateListener(new InOutAnimationListener(-measuredHeight));
        animator.start();

        // Reported right after the animation starts, so the timeout counts from the start of the
        // slide.
        MessageManager.getInstance().onShowComplete(mCallback);
    }

    private void animateViewOut() {
        final ValueAnimator animator = new ValueAnimator();
        // Slides up by the current laid-out height and removes the view only when the animation
        // ends.
        animator.setIntValues(0, -mContentView.getHeight());
        animator.setDuration(ANIMATION_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView();
            }
        });
        animator.addUpdateListener(new InOutAnimationListener(0));
        animator.start();
    }

    /**
     * With translation, each value is applied as is. With the offset API the view moves by the
     * change since the last frame, so the listener needs the start value. Example: previous -120
     * and new value -80 give an offset of 40.
     */
    private class InOutAnimationListener implements ValueAnimator.AnimatorUpdateListener {

        private int mPreviousAnimatedIntValue;

        private InOutAnimationListener(int startValue) {
            mPreviousAnimatedIntValue = startValue;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            final int animatedValue = (int) animation.getAnimatedValue();
            if (USE_OFFSET_API) {
                ViewCompat.offsetTopAndBottom(mContentView, animatedValue - mPreviousAnimatedIntValue);
            } else {
                mContentView.setTranslationY(animatedValue);
            }
            mPreviousAnimatedIntValue = animatedValue;
        }
    }
}
