/*
 * Base for dialog fragments: a subclass names a layout and fills the inflated view in onBindView,
 * and the base styles the dialog window in onStart with the chosen outside-touch cancelling, a
 * transparent background and the dim amount. Both setters only store values, which are read at the
 * next onStart.
 */
package com.pelnelix.ventures.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment that shows the layout getContentViewId() names and hands it to onBindView.
 */
public abstract class TMDialogFragment extends DialogFragment {

    /**
     * Filled in onAttach and null until then.
     */
    protected Activity currentActivity;
    /**
     * Dimming behind the dialog, from 0 for none to 1 for fully dark.
     */
    private float dimAmount = 0.5f;
    private boolean outCancelable = true;

    protected abstract int getContentViewId();

    public abstract void onBindView(View rootView, Bundle savedInstanceState);

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    /**
     * Whether a touch outside the dialog closes it.
     */
    public void setOutCancelable(boolean outCancelable) {
        this.outCancelable = outCancelable;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        currentActivity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container, because the fragment framework places the returned view
        // itself.
        View rootView = inflater.inflate(getContentViewId(), container, false);
        onBindView(rootView, savedInstanceState);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(outCancelable);
        Window window = getDialog().getWindow();
        // A transparent background removes the default dialog frame so the layout's own shape
        // shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        window.setAttributes(params);
    }
}
