/*
 * Hands a back press to the fragments of an activity's or fragment's manager. It stops at the
 * first fragment that is visible, has the user-visible hint, implements FragmentBackHandler and
 * returns true from onKeyBack(). A false result means no fragment took the press, so the caller
 * should do its default back handling.
 */
package me.bravanex.android.devkit.fm;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class FragmentBackHelper {

    public static boolean handleBackPress(AppCompatActivity activityCompat) {
        return back(activityCompat.getSupportFragmentManager());
    }

    public static boolean handleBackPress(Fragment fragment) {
        return back(fragment.getChildFragmentManager());
    }

    private static boolean back(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager != null ? fragmentManager.getFragments() : null;
        if (fragments == null || fragments.isEmpty()) {
            return false;
        }
        // Fragments are tried in the manager's list order, and the first one that takes the press
        // ends the search.
        for (Fragment fragment : fragments) {
            if (isFragmentBackHandled(fragment)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The && chain short-circuits, so onKeyBack() is only called on visible fragments that
     * implement the handler.
     */
    private static boolean isFragmentBackHandled(Fragment fragment) {
        return fragment.isVisible()
                && fragment.getUserVisibleHint()
                && fragment instanceof FragmentBackHandler
                && ((FragmentBackHandler) fragment).onKeyBack();
    }

}
