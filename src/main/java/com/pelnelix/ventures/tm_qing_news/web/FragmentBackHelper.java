/*
 * Passes a back press to the fragments held by an activity's or a fragment's manager and stops at
 * the first fragment that handles it. It returns false when the manager has no fragments or none
 * handles the press.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import com.ixnevex.matrixnum.ui.web.OnFragmentBack;

public class FragmentBackHelper {

    /**
     * Uses the child manager, so only the fragment's nested fragments are asked, not the fragment
     * itself.
     */
    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    public static boolean handleBackPress(AppCompatActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    /**
     * 处理回退事件
     */
    private static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();

        if (null == fragments || fragments.isEmpty()) {
            return false;
        }

        // Fragments are tried in the manager's list order, so an earlier fragment that handles the
        // press hides it from later ones.
        for (Fragment child : fragments) {
            if (isFragmentBackHandled(child)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断Fragment 是否处理了返回事件
     */
    private static boolean isFragmentBackHandled(Fragment fragment) {
        // The && order means onKeyBack is called only on a visible fragment with the user-visible
        // hint set that implements OnFragmentBack.
        return fragment.isVisible()
                && fragment.getUserVisibleHint() //getUserVisibleHint 已经被遗弃
                && fragment instanceof OnFragmentBack
                && ((OnFragmentBack) fragment).onKeyBack();
    }

}
