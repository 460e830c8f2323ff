package com.pelnelix.ventures.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelnelix.ventures.tools.TMApp;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.tools.change_activity.BackPressListener;
import com.pelnelix.ventures.widget.TMLoadingDialogV2;
import com.pelnelix.ventures.widget.toast.TMToast;

/**
 * Base fragment of the app's pages, the fragment side of TMActivity: toast, loading dialog, login
 * check, a theme repaint (initTheme) on every resume and on each day/night switch, and back
 * handling for the host (onBackPress, false unless a page overrides it).
 */
public class TMFragment extends Fragment implements View.OnClickListener, TMThemeManager.OnThemeChangeListener, BackPressListener {

    protected static final String TAG = "TMFragment";

    private TMLoadingDialogV2 loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so initTheme can run after onDestroyView while no
        // view exists.
        TMThemeManager.registerThemeChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repaints on every resume, so a switch made while the page was hidden still applies.
        onThemeChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TMThemeManager.unregisterThemeChangeListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 处理主题，子类重写
     */
    protected void initTheme() {

    }

    @Override
    public void onThemeChanged() {
        initTheme();
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    public void showToast(CharSequence text) {
        TMToast.show(text);
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            // One dialog, made on first use; requireContext throws if the fragment is not
            // attached.
            loadingDialog = new TMLoadingDialogV2(requireContext());
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        // Does nothing when the dialog was never shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * With isShowDialog a missing login opens the login screen.
     */
    public boolean checkLogin(boolean isShowDialog) {
        // getContext() is null when the fragment is detached.
        return TMApp.isLogin(getContext(), isShowDialog);
    }
}
