/*
 * Sets up a crop screen from its launch intent. onCreate inflates the subclass layout and takes
 * the input and output uris. It then hands the frame, grid, dash, maximum-size and aspect-ratio
 * extras to the OverlayView and GestureCropImageView inside the UCropView, and loads the picture
 * last. If loading throws, the activity ends with RESULT_ERROR through setResultError.
 */
package com.quavovik.ventures.tm_ucrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovik.ventures.tm_ucrop.view.GestureCropImageView;
import com.quavovik.ventures.tm_ucrop.view.OverlayView;
import com.quavovik.ventures.tm_ucrop.view.UCropView;

import java.io.File;

/**
 * Base of a crop screen: shows the input picture in the layout's UCropView (id "ucrop") with the
 * options of the intent. Subclasses give the layout and the buttons that crop or cancel.
 */
public abstract class UCropActivity extends AppCompatActivity {

    protected abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById and must hold a UCropView with id ucrop;
        // otherwise cropView is null and the next calls throw.
        setContentView(getContentViewId());
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Without an output uri the crop is written to a PNG named by the current time in the
        // app's cache directory.
        if (output == null) {
            output = Uri.fromFile(new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png"));
        }
        UCropView cropView = findViewById(R.id.ucrop);
        OverlayView overlay = cropView.getOverlayView();
        // When the intent lacks these keys, the frame and grid are shown and the dash is off.
        overlay.setShowCropFrame(intent.getBooleanExtra(UCrop.Options.EXTRA_SHOW_CROP_FRAME, true));
        overlay.setShowCropGrid(intent.getBooleanExtra(UCrop.Options.EXTRA_SHOW_CROP_GRID, true));
        overlay.setCropFrameStrokeDash(intent.getBooleanExtra(UCrop.Options.EXTRA_CROP_FRAME_STROKE_DASH, false));
        GestureCropImageView image = cropView.getCropImageView();
        image.setMaxResultImageSize(intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
        float x = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float y = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        // Both parts must be positive: 16 and 9 give a frame ratio of about 1.78. Otherwise the
        // view keeps its ratio of 0, which means the picture's own ratio. The ratio is only stored
        // here and is used once setImageUri lays out the picture.
        if (x > 0 && y > 0) {
            image.setTargetAspectRatio(x / y);
        }
        // Loading comes last so the overlay and ratio settings are in place. A missing input uri,
        // an unreadable stream or a picture that cannot be decoded all land in the catch.
        try {
            image.setImageUri(input, output);
        } catch (Exception e) {
            setResultError(e);
            finish();
        }
    }

    protected void setResultError(Throwable throwable) {
        // The Throwable travels as a Serializable extra, so the caller reads it back from
        // EXTRA_ERROR.
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, throwable));
    }
}
