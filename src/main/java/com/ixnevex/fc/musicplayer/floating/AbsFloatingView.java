/*
 * Base class for overlays. attach wraps the subclass's view in a full-screen FrameLayout added to
 * the activity's content. It calls onCreate, onCreateView, initFloatingViewLayoutParams,
 * onViewCreated and, when a status is given, onApplyStatus, in that order. detach removes the root
 * and then calls onDestroy. The view is placed by gravity, with x and y as its left and top
 * margins. mParams is shared with subclasses, which edit it through getNormalLayoutParams and
 * apply the change with invalidate.
 */
package com.ixnevex.fc.musicplayer.floating;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view that floats over each activity's content (placed by FloatingViewManager). Taps outside it
 * go through to the activity and are reported by onTouchOutFloatingView.
 */
public abstract class AbsFloatingView {
    private FrameLayout mRoot;
    private View mView;
    private FrameLayout.LayoutParams mParams;

    public void onCreate(Context context) {
    }

    public abstract View onCreateView(Context context, FrameLayout frameLayout);

    public void onViewCreated(FrameLayout frameLayout) {
    }

    public void initFloatingViewLayoutParams(FloatingLayoutParams layoutParams) {
    }

    public void onApplyStatus(FloatingStatus status) {
    }

    public void onTouchOutFloatingView() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Keeps the state for the floating view of the next activity. */
    protected void saveStatus(FloatingStatus status) {
        FloatingViewManager.getInstance().saveStatus(status);
    }

    protected FrameLayout.LayoutParams getNormalLayoutParams() {
        return mParams;
    }

    /** Applies changed layout params. */
    protected void invalidate() {
        if (mView != null) {
            // Before attach, mView is null and this does nothing.
            mView.setLayoutParams(mParams);
        }
    }

    protected View getRootView() {
        return mRoot;
    }

    void attach(Activity activity, FloatingStatus status) {
        onCreate(activity);
        mRoot = new FrameLayout(activity) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                Rect hit = new Rect();
                mView.getHitRect(hit);
                // The root fills the content, so its touch coordinates compare directly with the
                // hit rect.
                if (!hit.contains((int) ev.getX(), (int) ev.getY())) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        // Reported once per gesture, on the down event.
                        onTouchOutFloatingView();
                    }
                    // Returning false hands the touch on to the activity views beneath the root.
                    return false;
                }
                return super.dispatchTouchEvent(ev);
            }
        };
        mView = onCreateView(activity, mRoot);
        FloatingLayoutParams lp = new FloatingLayoutParams();
        initFloatingViewLayoutParams(lp);
        mParams = new FrameLayout.LayoutParams(lp.width, lp.height, lp.gravity);
        mParams.leftMargin = lp.x;
        mParams.topMargin = lp.y;
        mRoot.addView(mView, mParams);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Added last, so it draws above the activity's own views.
        content.addView(mRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onViewCreated(mRoot);
        if (status != null) {
            onApplyStatus(status);
        }
    }

    void detach() {
        // Removes the root only while it still has a parent.
        if (mRoot.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
        onDestroy();
    }
}
