/*
 * Builds a footer that stacks three state views (loading, load failed, no more data) in one
 * FrameLayout. Subclasses supply the views through the three abstract factories, which every
 * constructor calls through init. The views are centred, and only the loading view starts visible.
 * The fields are package-visible so the adapter and LoadMoreHolder can switch which child shows.
 */
package me.bravanex.android.rvhelper.adapter.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseFootView extends FrameLayout {
    View mLoadingView;
    View mFailView;
    View mNoMoreDataView;

    public BaseFootView(@NonNull Context context) {
        super(context);
        init();
    }

    public BaseFootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseFootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The factories run from the superclass constructor, so subclass instance fields are not yet
     * assigned when they are called.
     */
    private void init() {
        mLoadingView = onCreateLoadingView(LayoutInflater.from(getContext()), this);
        mFailView = onCreateLoadFailView(LayoutInflater.from(getContext()), this);
        mNoMoreDataView = onCreateNoMoreDataView(LayoutInflater.from(getContext()), this);

        addView(mLoadingView);
        addView(mFailView);
        addView(mNoMoreDataView);

        // setCenter runs after addView because adding a child gives it FrameLayout.LayoutParams,
        // which the cast in setCenter needs.
        setCenter(mLoadingView);
        setCenter(mFailView);
        setCenter(mNoMoreDataView);

        mLoadingView.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the hidden children measured, so the footer's size
        // stays the same when the state switches.
        mFailView.setVisibility(INVISIBLE);
        mNoMoreDataView.setVisibility(INVISIBLE);
    }

    private void setCenter(View v) {
        LayoutParams params = (LayoutParams) v.getLayoutParams();
        params.gravity = Gravity.CENTER;
        v.setLayoutParams(params);
    }


    protected abstract View onCreateLoadingView(LayoutInflater inflater, ViewGroup parent);

    protected abstract View onCreateLoadFailView(LayoutInflater inflater, ViewGroup parent);

    protected abstract View onCreateNoMoreDataView(LayoutInflater inflater, ViewGroup parent);
}
