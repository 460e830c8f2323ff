/*
 * Offers a back press to child fragments before the host handles it. Each handleBackPress overload
 * takes the Activity's or the Fragment's own fragment manager and passes it to back. back walks
 * the managed fragments in list order and stops at the first one that consumes the event. A false
 * result tells the caller to run its default back handling.
 */
package com.ixnevex.matrixnum.ui.web;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class FragmentBackHelper {

    /**
     * 处理回退事件
     *
     * @return false-代表未处理;  true-代表已处理
     */
    public static boolean handleBackPress(Fragment fragment) {
        // The child manager means only fragments nested inside this fragment are asked.
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        return back(fragmentManager);
    }


    /**
     * 处理回退事件
     *
     * @return false-代表未处理;  true-代表已处理
     */
    public static boolean handleBackPress(AppCompatActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        return back(fragmentManager);
    }

    private static boolean back(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return false;
        }

        // The first fragment that consumes the press wins, and later fragments in the list are not
        // asked.
        for (Fragment child : fragments) {
            // 优先让fragment进行回退处理
            if (isFragmentBackHandled(child)) {
                // 如果fragment已经处理，就不执行activity中处理回退事件逻辑
                return true;
            }
        }

        return false;
    }

    /**
     * && short-circuits, so onKeyBack runs only on visible fragments whose hint is set, and the
     * cast runs only after instanceof passes.
     */
    private static boolean isFragmentBackHandled(Fragment fragment) {
        return  fragment.isVisible() // 1. 当前页面可见
                && fragment.getUserVisibleHint() // 2. 当前页面处于活动状态
                && (fragment instanceof OnFragmentBack) // 3. 且是自定义的OnFragmentBack类型
                // 4. 且已经处理了回退事件
                && ((OnFragmentBack) fragment).onKeyBack();
    }
}
