/*
 * Stand-in for the PictureSelector picker (not served): no gallery UI here; a pick is asked of the system picker
 * and the picked media list is read from the result intent (the media list extra, else the picked URIs).
 */
package com.luck.picture.lib2;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib2.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private final Activity activity;
    private final Fragment fragment;
    private final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    /** mimeType: "image/*" or "video/*". */
    public PictureSelector openGallery(String mimeType) {
        intent.setType(mimeType);
        return this;
    }

    /**
     * This only turns multiple picking on for a max above 1, and nothing caps the count, while
     * PictureSelector stops at max.
     */
    public PictureSelector maxSelectNum(int max) {
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        return this;
    }

    public void forResult(int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        ArrayList<LocalMedia> result = data == null ? null
                : (ArrayList<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT_SELECTION);
        if (result != null || data == null) {
            return result != null ? result : new ArrayList<>();
        }
        // the system's gallery answers with its pick as the data URI, or several as ClipData
        result = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            result.add(media(clip.getItemAt(i).getUri()));
        }
        if (clip == null && data.getData() != null) {
            result.add(media(data.getData()));
        }
        return result;
    }

    private static LocalMedia media(Uri uri) {
        return new LocalMedia("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
    }
}
