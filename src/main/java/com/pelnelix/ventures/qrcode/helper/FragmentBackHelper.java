/*
 * Routes a hardware back press to the fragments of an activity's support fragment manager or of a
 * fragment's child fragment manager. Both public entry points feed one loop. The loop asks each
 * candidate fragment in list order and stops at the first one that consumes the event.
 */
package com.pelnelix.ventures.qrcode.helper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import com.ixnevex.matrixnum.ui.web.OnFragmentBack;

public class FragmentBackHelper {
    /**
     * 处理 Fragment 的物理按键回退事件.
     *
     * @param fragment
     * @return 返回true表示事件已经被使用
     */
    public static boolean handleBackPress(Fragment fragment) {
        return back(fragment.getChildFragmentManager());
    }

    /**
     * 处理 Activity 的物理按键回退事件.
     *
     * @param activity
     * @return 返回true表示事件已经被使用
     */
    public static boolean handleBackPress(AppCompatActivity activity) {
        return back(activity.getSupportFragmentManager());
    }

    /**
     * 调用所有 Fragment 的 onKeyBack 方法.
     *
     * @param fragmentManager
     * @return 如果有 Fragment 消耗返回键事件，则返回 true
     */
    private static boolean back(FragmentManager fragmentManager) {
        // Only the manager's direct fragments are checked; nested child managers are not walked
        // here.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (isFragmentBackHandled(fragment)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isFragmentBackHandled(Fragment fragment) {
        // The && chain short-circuits, so onKeyBack runs only on visible fragments whose
        // user-visible hint is set and that implement OnFragmentBack.
        return fragment.isVisible() && fragment.getUserVisibleHint()
                && (fragment instanceof OnFragmentBack) && ((OnFragmentBack) fragment).onKeyBack();
    }
}
