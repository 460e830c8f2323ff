/*
 * Builds the intent that starts MatisseActivity, holding the picker options as extras. The
 * constructor stores the chosen types, the setters maxSelectable, setTurnToClass and setKeyValues
 * add their extras, and each option method returns this for chaining. forResult then starts the
 * picker from the fragment when one was given, and otherwise from the activity.
 */
package com.ixnevex.matisse;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ixnevex.matisse.engine.ImageEngine;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
import com.ixnevex.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The picker's options, handed to MatisseActivity when forResult starts it.
 */
public final class SelectionCreator {
    private final Activity activity;
    private final Fragment fragment;
    /**
     * Filled in step by step and started as it stands by forResult; a later call to the same
     * setter overwrites that extra.
     */
    private final Intent intent;

    SelectionCreator(Activity activity, Fragment fragment, Set<MimeType> mimeTypes) {
        this.activity = activity;
        this.fragment = fragment;
        intent = new Intent(activity, MatisseActivity.class);
        ArrayList<String> types = new ArrayList<>();
        for (MimeType type : mimeTypes) {
            // Enum names are stored so that MatisseActivity can turn each one back with
            // MimeType.valueOf.
            types.add(type.name());
        }
        intent.putStringArrayListExtra(MatisseActivity.EXTRA_MIME_TYPES, types);
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        return this;
    }

    public SelectionCreator spanCount(int spanCount) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        // If this is never called, the picker allows one item.
        intent.putExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, maxSelectable);
        return this;
    }

    /**
     * The screen opened with the picked file instead of returning it.
     */
    public SelectionCreator setTurnToClass(String className) {
        intent.putExtra(MatisseActivity.EXTRA_TURN_TO_CLASS, className);
        return this;
    }

    /**
     * Extras passed on to the turn-to screen (or returned) with the picked file.
     */
    public SelectionCreator setKeyValues(Map<String, String> keyValues) {
        // Copied into a HashMap so the extra is Serializable. keyValues must not be null, as the
        // copy constructor throws on null.
        intent.putExtra(MatisseActivity.EXTRA_KEY_VALUES, new HashMap<>(keyValues));
        return this;
    }

    public void forResult(int requestCode) {
        if (fragment != null) {
            // Started from the fragment so the result comes back to the fragment's
            // onActivityResult.
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
