/*
 * The screen has no layout of its own. onCreate at once launches a chooser over ACTION_GET_CONTENT
 * for images, plus a camera capture that writes into a file made beforehand when EXTRA_SHOW_CAMERA
 * is true. onActivityResult turns whatever came back into a single path and finishes. A picked
 * content URI is copied into the app cache so the caller gets a plain file path, while a camera
 * photo is used where it was written.
 */
package com.pelnelix.ventures.plugins.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Opens the system image picker (with a camera choice when asked) and hands back the picked
 * image as a local file path.
 */
public class MultiImageSelectorActivity extends Activity {
    static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_RESULT = "select_result";
    private static final int REQUEST_PICK = 1;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(pick, null);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            // The camera writes into this file rather than returning data; the file existing after
            // RESULT_OK is how a photo is recognised.
            cameraFile = new File(getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            // The authority must match a FileProvider declared for the package name plus
            // ".provider", or getUriForFile throws.
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".provider", cameraFile);
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // EXTRA_INITIAL_INTENTS adds the camera as an extra choice next to the image pickers.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        if (resultCode == RESULT_OK) {
            // A result carrying a data URI is treated as a pick and copied. Otherwise an existing
            // camera file gives the photo's path, and anything else leaves path null.
            path = data != null && data.getData() != null ? copy(data.getData())
                    : cameraFile != null && cameraFile.exists() ? cameraFile.getAbsolutePath() : null;
        }
        // A cancel, a failed copy or a missing file all return RESULT_CANCELED with no data.
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
        }
        finish();
    }

    private String copy(Uri uri) {
        // Copies always get a .jpg name whatever the source type; the timestamp keeps later picks
        // from overwriting earlier ones.
        File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks and stops as soon as read returns no bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }
}
