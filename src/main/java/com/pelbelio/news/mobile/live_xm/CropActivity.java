/*
 * Crop screen that loads the image given by INPUT_URI into a gesture crop view, applies the aspect
 * ratio and maximum size passed as extras, and fades the view in once the image has loaded. The
 * confirm button crops the image, writes it as a JPEG into a new file under imgCacheDir and
 * returns OUTPUT_URI and CROP_ASPECT_RATIO to the caller. Load errors and crop errors also end the
 * screen with RESULT_OK, through setResultException, sometimes followed by setResultUri with the
 * input Uri. The callers read the result with these same public extra keys.
 */
package com.pelbelio.news.mobile.live_xm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbelio.news.mobile.live_xm.crop.util.BitmapLoadUtils;
import com.pelbelio.news.mobile.live_xm.crop.view.GestureCropImageView;
import com.pelbelio.news.mobile.live_xm.crop.view.OverlayView;
import com.pelbelio.news.mobile.live_xm.crop.view.TransformImageView;
import com.pelbelio.news.mobile.live_xm.crop.view.UCropView;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import java.io.File;
import java.io.OutputStream;

public class CropActivity extends TMActivity {
    private static final String TAG = "CropActivity";
    /**
     * A new file name for each screen, built in setImageData; cropAndSaveImage writes to it.
     */
    private Uri mOutputUri;

    private Uri inputUri;

    /**
     * Derived once when the class loads, from external storage plus "pelbelio_news". Output files
     * go into its "photos" subfolder.
     */
    public static String rootDir = Environment.getExternalStorageDirectory().toString() + File.separator + "pelbelio_news";
    public static String imgCacheDir = rootDir + "/photos";
    /**
     * Set in initContentView from the UCropView layout; the overlay draws the dimmed frame over
     * the gesture view.
     */
    GestureCropImageView mGestureCropImageView;
    OverlayView mOverlayView;
    UCropView mUCropView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoa01_activity_crop);
        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
        ImageView backImg = findViewById(R.id.back_img);
        TextView backTv = findViewById(R.id.back_tv);
        TextView ensureTv = findViewById(R.id.ensure);

        CommonUtils.setImageColor(backImg);
        CommonUtils.setTitleColor(backTv);
        CommonUtils.setTitleColor(ensureTv);

        backImg.setOnClickListener(v -> finish());
        backTv.setOnClickListener(v -> finish());
        ensureTv.setOnClickListener(v -> cropAndSaveImage());
        initContentView();
    }

    protected void initContentView() {
        mUCropView = findViewById(R.id.weixin_act_ucrop);
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();
        initCropView();
        // initCropView starts loading the image before initEvents attaches the load listener.
        initEvents();
    }

    private void initCropView() {
        mGestureCropImageView.setScaleEnabled(true);
        // Only zoom and pan are allowed, so the saved image keeps its original orientation.
        mGestureCropImageView.setRotateEnabled(false);
        mOverlayView.setDimmedColor(Color.parseColor("#AA000000"));
        mOverlayView.setOvalDimmedLayer(false);
        mOverlayView.setShowCropFrame(true);
        mOverlayView.setShowCropGrid(false);
        setImageData(getIntent());
    }

    /**
     * Extra keys shared with the caller; the X and Y ratio values are read only when
     * ASPECT_RATIO_SET is true, and likewise the size values need MAX_SIZE_SET.
     */
    public static final String ASPECT_RATIO_X = "com.pelbelio.news.mobile.live_xm.AspectRatioX";
    public static final String ASPECT_RATIO_Y = "com.pelbelio.news.mobile.live_xm.AspectRatioY";
    public static final String ASPECT_RATIO_SET = "com.pelbelio.news.mobile.live_xm.AspectRatioSet";
    public static final String MAX_SIZE_X = "com.pelbelio.news.mobile.live_xm.MaxSizeX";
    public static final String MAX_SIZE_Y = "com.pelbelio.news.mobile.live_xm.MaxSizeY";
    public static final String MAX_SIZE_SET = "com.pelbelio.news.mobile.live_xm.MaxSizeSet";
    public static final String INPUT_URI = "com.pelbelio.news.mobile.live_xm.InputUri";


    private void setImageData(@NonNull Intent intent) {
        inputUri = intent.getParcelableExtra(INPUT_URI);
        // The name is "cropImage" plus the current millis, so repeated crops don't overwrite each
        // other.
        mOutputUri = Uri.fromFile(new File(imgCacheDir + "/cropImage" + System.currentTimeMillis() + ".jpeg"));
        if (inputUri != null && mOutputUri != null) {
            try {
                // A failure here ends the screen at once with the failure result.
                mGestureCropImageView.setImageUri(inputUri);
            } catch (Exception e) {
                setResultException(e);
                finish();
            }
        } else {
            setResultException(new NullPointerException("Both input and output Uri must be specified"));
            finish();
        }

        if (intent.getBooleanExtra(ASPECT_RATIO_SET, false)) {
            float X = intent.getFloatExtra(ASPECT_RATIO_X, 0);
            float Y = intent.getFloatExtra(ASPECT_RATIO_Y, 0);
            // For example 16 and 9 give a target ratio of about 1.78; if either value is missing
            // or not positive, 0 is passed instead.
            if (X > 0 && Y > 0) {
                mGestureCropImageView.setTargetAspectRatio(X / Y);
            } else {
                mGestureCropImageView.setTargetAspectRatio(0);
            }
        }

        if (intent.getBooleanExtra(MAX_SIZE_SET, false)) {
            // Missing size extras fall back to 500 each; non-positive values are only logged and
            // no limit is set.
            int maxSizeX = intent.getIntExtra(MAX_SIZE_X, 500);
            int maxSizeY = intent.getIntExtra(MAX_SIZE_Y, 500);
            if (maxSizeX > 0 && maxSizeY > 0) {
                mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
                mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
            } else {
                LogUtils.d(TAG, "EXTRA_MAX_SIZE_X and EXTRA_MAX_SIZE_Y must be greater than 0");
            }
        }
    }

    protected void initEvents() {
        mGestureCropImageView.setTransformImageListener(mImageListener);
    }

    /**
     * Only load completion and failure matter; rotate and scale changes are ignored.
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }

        @Override
        public void onLoadComplete() {
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mUCropView.setVisibility(View.VISIBLE);
                    // Makes the view visible as the fade starts and fits the image inside the crop
                    // frame.
                    mGestureCropImageView.setImageToWrapCropBounds();

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mUCropView.startAnimation(anim);
        }

        @Override
        public void onLoadFailure(Exception e) {
            setResultException(e);
            finish();
        }
    };

    /**
     * Cuts out a rectangular part of the image.
     */
    private void cropAndSaveImage() {
        OutputStream outputStream = null;
        try {
            Bitmap croppedBitmap = mGestureCropImageView.cropImage();

            // A null bitmap leaves the screen open after setting the failure result.
            if (croppedBitmap != null) {
                File mOutputFile = new File(mOutputUri.getPath());
                if (!mOutputFile.exists()) {
                    // The photos folder is created first if it does not exist yet.
                    File parentDir = mOutputFile.getParentFile();
                    if (parentDir != null) {
                        parentDir.mkdirs();
                    }
                    // Creating the file first ensures the content resolver can open an output
                    // stream for the file Uri.
                    mOutputFile.createNewFile();
                }
                outputStream = getContentResolver().openOutputStream(mOutputUri);

                // Quality 100 keeps the JPEG at maximum quality; the bitmap is recycled right
                // after, once its pixels are written.
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                croppedBitmap.recycle();
                setResultUri(mOutputUri, mGestureCropImageView.getTargetAspectRatio());
                finish();
            } else {
                setResultException(new NullPointerException("CropImageView.cropImage() returned null."));
            }
        } catch (Exception e) {
            setResultException(e);
            // This later result replaces the one set just above, so after an error the caller gets
            // the original, uncropped input Uri.
            setResultUri(inputUri, mGestureCropImageView.getTargetAspectRatio());
            finish();
        } finally {
            // Runs on every path, so the stream is closed whether the write succeeded or failed.
            BitmapLoadUtils.close(outputStream);
        }

    }

    public static final String OUTPUT_URI = "com.pelbelio.news.mobile.live_xm.OutputUri";
    public static final String CROP_ASPECT_RATIO = "com.pelbelio.news.mobile.live_xm.CropAspectRatio";

    /**
     * RESULT_OK with the output Uri and the ratio that was used.
     */
    private void setResultUri(Uri uri, float resultAspectRatio) {
        setResult(Activity.RESULT_OK,
                new Intent()
                        .putExtra(OUTPUT_URI, uri)
                        .putExtra(CROP_ASPECT_RATIO, resultAspectRatio));
    }

    private void setResultException(Throwable throwable) {
        Uri uri = getIntent().getParcelableExtra("com.pelbelio.news.mobile.live_xm.InputUri");
        // Reports failure as RESULT_OK with only a ratio of 0 and no output Uri.
        setResult(Activity.RESULT_OK,
                new Intent().putExtra(CROP_ASPECT_RATIO, 0));
    }
}
