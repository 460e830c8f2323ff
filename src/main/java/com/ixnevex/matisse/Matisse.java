/*
 * Starts the media picker from an activity or a fragment and reads its results. from keeps the
 * caller, choose builds a SelectionCreator with the chosen types, and that creator's forResult
 * launches MatisseActivity. obtainResult and obtainPathResult then read the returned intent.
 */
package com.ixnevex.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.ixnevex.matisse.ui.MatisseActivity;

import java.util.List;
import java.util.Set;

/**
 * Entry of the media picker: choose the types, set the options, then forResult.
 */
public final class Matisse {
    private final Activity activity;
    private final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        // requireActivity throws if the fragment is not attached to an activity.
        return new Matisse(fragment.requireActivity(), fragment);
    }

    public static List<Uri> obtainResult(Intent data) {
        // Both lists come from the extras MatisseActivity puts on its result intent.
        return data.getParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, fragment, mimeTypes);
    }
}
