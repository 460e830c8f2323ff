/*
 * Passes a back press from an activity or a parent fragment down to that host's fragments. back()
 * walks the FragmentManager's list in order and stops at the first fragment that is visible, has
 * its user-visible hint set, implements OnFragmentBack and returns true from onKeyBack. Fragments
 * after that one are not asked. The result is true when a fragment consumed the press, and false
 * when none did or the list is null or empty.
 */
package com.pelnelix.ventures.tm_discover.web;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import com.ixnevex.matrixnum.ui.web.OnFragmentBack;

public class FragmentBackHelper {

    /**
     * 处理返回事件
     */
    public static boolean handleBackPress(Fragment fragment) {
        return back(fragment.getChildFragmentManager());
    }

    /**
     * 处理返回
     */
    public static boolean handleBackPress(AppCompatActivity activity){
        return back(activity.getSupportFragmentManager());
    }


    /**
     * 依次交给子fragment处理返回，有一个处理了即返回true
     */
    private static boolean back(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments == null) {
            return false;
        }
        if (fragments.isEmpty()) {
            return false;
        }
        for(Fragment child:fragments){
            if(isFragmentBackHandled(child)){
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前是否是可见界面，然后将界面的返回事件交由它处理
     */
    private static boolean isFragmentBackHandled(Fragment fragment){
        // The && chain short-circuits, so onKeyBack runs only for visible OnFragmentBack
        // fragments.
        return  fragment.isVisible()
                && fragment.getUserVisibleHint()
                && fragment instanceof OnFragmentBack
                &&((OnFragmentBack) fragment).onKeyBack();
    }
}
