/*
 * Base fragment that inflates the layout named by getLayoutResId() and hands it to
 * onCreateViewProxy() before returning it. When the view is destroyed, it first hides the soft
 * keyboard if it is open for the focused view.
 */
package me.bravanex.android.devkit.fm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class AbstractAppFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View layout = inflater.inflate(getLayoutResId(), container, false);
        onCreateViewProxy(layout, savedInstanceState);
        return layout;
    }

    @Override
    public void onDestroyView() {
        // The activity can be null once the fragment is detached. In that case the keyboard step
        // is skipped.
        Activity activity = getActivity();
        Object object = activity != null ? activity.getSystemService(Context.INPUT_METHOD_SERVICE) : null;
        if (object instanceof InputMethodManager) {
            InputMethodManager inputManager = (InputMethodManager) object;
            View focusView = activity.getCurrentFocus();
            if (inputManager.isActive() && focusView != null) {
                inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        super.onDestroyView();
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract void onCreateViewProxy(@Nullable View layout, @Nullable Bundle savedInstanceState);

}
