/*
 * Crop screen built on the uCrop base activity. onCreate hides the action bar, finds the crop view
 * and buttons, wires them in initEvents, then builds a row of aspect-ratio options from intent
 * extras in initRatio. initRatio must run after mGestureCropImageView is assigned because it
 * applies the default ratio to it. Rotation gestures are off and scaling is on. Complete crops to
 * PNG and returns the output URI, ratio, offsets and size as result extras. Cancel returns
 * RESULT_CANCELED.
 */
package com.pelnelix.ventures.matisse.ui.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.coorchice.library.SuperTextView;
import com.pelnelix.ventures.matisse.utils.TMMatisseSharedP;
import com.quavovik.ventures.tm_ucrop.UCropActivity;
import com.quavovik.ventures.tm_ucrop.callback.BitmapCropCallback;
import com.quavovik.ventures.tm_ucrop.model.AspectRatio;
import com.quavovik.ventures.tm_ucrop.view.GestureCropImageView;
import com.quavovik.ventures.tm_ucrop.view.UCropView;
import com.zhihu.matisse.R;

import java.util.ArrayList;
import java.util.List;

public class TMCropActivity extends UCropActivity {
    /**
     * Taken from the UCropView in initContentView. Every button and ratio option acts on this
     * view.
     */
    private GestureCropImageView mGestureCropImageView;
    private TextView mTvRotate;
    private TextView tvCancel;
    private TextView tvReduction;
    private SuperTextView mStvComplete;
    /**
     * Holds one view per AspectRatio, in list order. The first child of each view is a TextView
     * whose tag is that AspectRatio.
     */
    private final List<ViewGroup> mCropAspectRatioViews = new ArrayList<>();
    private final ArrayList<AspectRatio> mAspectRatioList = new ArrayList<>();
    /**
     * The last ratio applied by setDefaultRatio or a ratio click. It stays null when the intent
     * supplies no ratio options.
     */
    private AspectRatio currentAspectRatio;
    /**
     * Default index after clamping in initRatio. Reset reapplies the ratio at this index.
     */
    private int mSelectedByDefault;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        initContentView();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tm_matisse_crop;
    }

    protected void initContentView() {
        UCropView uCropView = findViewById(R.id.ucrop);
        mGestureCropImageView = uCropView.getCropImageView();
        uCropView.getOverlayView();
        mTvRotate = findViewById(R.id.tv_rotate);
        tvReduction = findViewById(R.id.tv_reduction);
        tvCancel = findViewById(R.id.tv_delete);
        mStvComplete = findViewById(R.id.stv_complete);
        // Fills the complete button with the theme color stored by TMMatisseSharedP.
        mStvComplete.setSolid(TMMatisseSharedP.getTMThemeColor(this));
        initEvents();
        initRatio();
    }

    protected void initEvents() {
        // With the gesture off, the angle changes only through the rotate button and reset.
        mGestureCropImageView.setRotateEnabled(false);
        mGestureCropImageView.setScaleEnabled(true);
        tvCancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        // Reset undoes rotation by rotating back by the current angle, zooms to minimum scale,
        // refits the crop bounds, then reapplies the default ratio if any ratios were given.
        tvReduction.setOnClickListener(v -> {
            try {
                // Rotating by the negative current angle returns the image to 0. For example,
                // after two taps of rotate the angle is 180, and postRotate(-180) undoes it.
                mGestureCropImageView.postRotate(-mGestureCropImageView.getCurrentAngle());
                mGestureCropImageView.zoomInImage(mGestureCropImageView.getMinScale());
                mGestureCropImageView.setImageToWrapCropBounds();
                // setDefaultRatio indexes the ratio views, so it is called only when options
                // exist.
                if(mAspectRatioList.size() > 0){
                    setDefaultRatio();
                }
            } catch (Exception e) {
                setResultException(e);
                finish();
            }
        });
        mTvRotate.setOnClickListener(v -> {
            mGestureCropImageView.postRotate(90);
        });
        mStvComplete.setOnClickListener(v -> {
            // Output is PNG at quality 100.
            mGestureCropImageView.cropAndSaveImage(Bitmap.CompressFormat.PNG, 100, new BitmapCropCallback() {

                @Override
                public void onBitmapCropped(
                        @NonNull Uri resultUri,
                        int offsetX,
                        int offsetY,
                        int imageWidth, int imageHeight
                ) {
                    // currentAspectRatio is only set through setDefaultRatio or a ratio click, so
                    // with no ratio options in the intent it is still null here and 0 is sent.
                    float ratioX = currentAspectRatio == null ? 0 : currentAspectRatio.getAspectRatioX();
                    float ratioY = currentAspectRatio == null ? 0 : currentAspectRatio.getAspectRatioY();
                    // Sends both the view's target ratio and the raw X/Y of the chosen option.
                    setResultUri(resultUri, mGestureCropImageView.getTargetAspectRatio(), ratioX, ratioY, offsetX, offsetY, imageWidth, imageHeight);
                    finish();
                }

                @Override
                public void onCropFailure(@NonNull Throwable t) {
                    // A failed crop still ends the screen, with the error recorded through
                    // setResultError.
                    setResultError(t);
                    finish();
                }
            });
        });
    }

    private void setDefaultRatio() {
        // Takes the ratio view chosen by the default-index extra;
        // callers make sure the list is non-empty.
        ViewGroup defaultAspectRatioViews = mCropAspectRatioViews.get(mSelectedByDefault);
        TextView cropRatioTv = (TextView) (defaultAspectRatioViews).getChildAt(0);
        AspectRatio aspectRatio = (AspectRatio) cropRatioTv.getTag();
        currentAspectRatio = aspectRatio;

        // Worked example: 16 by 9 gives 1.777…. If either side is 0, 0 is passed instead of
        // dividing.
        float finalRatio = aspectRatio.getAspectRatioX() == 0 || aspectRatio.getAspectRatioY() == 0 ? 0.0F : aspectRatio.getAspectRatioX() / aspectRatio.getAspectRatioY();
        mGestureCropImageView.setTargetAspectRatio(finalRatio);
        mGestureCropImageView.setImageToWrapCropBounds();
        // initRatio has already marked this view selected, so the loop is skipped there. On reset
        // it clears every other option and selects only the default one.
        if (!(defaultAspectRatioViews).isSelected()) {
            for (ViewGroup view : mCropAspectRatioViews) {
                view.setSelected(view == defaultAspectRatioViews);
            }
        }
    }

    /**
     * 初始化裁剪比例相关
     */
    private void initRatio() {
        // Index 0 is used when the extra is absent.
        int selectedByDefault = getIntent().getIntExtra("com.quavovik.tm_ucrop.AspectRatioSelectedByDefault", 0);
        // A missing options list is treated as empty. Then no option views are built and
        // currentAspectRatio stays null.
        ArrayList<AspectRatio> extraAspectRatios = getIntent().getParcelableArrayListExtra("com.quavovik.tm_ucrop.AspectRatioOptions");
        if (extraAspectRatios == null) {
            extraAspectRatios = new ArrayList<>();
        }
        mAspectRatioList.clear();
        mAspectRatioList.addAll(extraAspectRatios);
        final LinearLayout layoutAspectRatio = findViewById(R.id.news_layout_aspect_ratio);
        final FrameLayout frameAspectRatio = findViewById(R.id.news_fl_aspect_ratio);
        // Width 0 with weight 1, so every option takes an equal share of the row. One params
        // instance is shared by all option views.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        for (AspectRatio ratio : extraAspectRatios) {
            // Inflated without a parent, so layout params are set explicitly on the next line.
            LinearLayout cropLl = (LinearLayout) getLayoutInflater().inflate(R.layout.item_matisse_ucrop_aspect_ratio, null);
            cropLl.setLayoutParams(lp);
            TextView cropRatioTv = (TextView) cropLl.getChildAt(0);
            cropRatioTv.setText(ratio.getAspectRatioTitle());
            cropRatioTv.setTag(ratio);

            layoutAspectRatio.addView(cropLl);
            mCropAspectRatioViews.add(cropLl);
        }

        for (ViewGroup cropAspectRatioView : mCropAspectRatioViews) {
            // Does the same ratio computation and selection update as setDefaultRatio, but for the
            // tapped view.
            cropAspectRatioView.setOnClickListener(v -> {
                TextView cropRatioTv = (TextView) (((ViewGroup) v).getChildAt(0));
                AspectRatio aspectRatio = (AspectRatio) cropRatioTv.getTag();
                float finalRatio = aspectRatio.getAspectRatioX() == 0 || aspectRatio.getAspectRatioY() == 0 ? 0.0F : aspectRatio.getAspectRatioX() / aspectRatio.getAspectRatioY();
                currentAspectRatio = aspectRatio;
                mGestureCropImageView.setTargetAspectRatio(finalRatio);
                mGestureCropImageView.setImageToWrapCropBounds();
                if (!v.isSelected()) {
                    for (ViewGroup view : mCropAspectRatioViews) {
                        view.setSelected(view == v);
                    }
                }
            });
        }

        // Clamps an out-of-range index. For example, index 3 with two options becomes 0.
        selectedByDefault = selectedByDefault >= extraAspectRatios.size() ? 0 : selectedByDefault;
        mSelectedByDefault = selectedByDefault;
        if (mCropAspectRatioViews.size() > 0) {
            // The view at the requested default is marked selected, and setDefaultRatio then
            // applies that same ratio.
            mCropAspectRatioViews.get(selectedByDefault).setSelected(true);
            setDefaultRatio();
        }
        // The option row is hidden when there are zero or one options, since there is nothing to
        // choose.
        if (extraAspectRatios.size() <= 1) {
            frameAspectRatio.setVisibility(View.GONE);
        } else {
            frameAspectRatio.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Packs the crop result under the tm_ucrop extra keys and sets RESULT_OK.
     */
    protected void setResultUri(Uri uri, float resultAspectRatio, float aspectRatioX, float aspectRatioY, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        setResult(RESULT_OK, new Intent()
                .putExtra("com.quavovik.tm_ucrop.OutputUri", uri)
                .putExtra("com.quavovik.tm_ucrop.CropAspectRatio", resultAspectRatio)
                .putExtra("com.quavovik.tm_ucrop.ImageWidth", imageWidth)
                .putExtra("com.quavovik.tm_ucrop.ImageHeight", imageHeight)
                .putExtra("com.quavovik.tm_ucrop.OffsetX", offsetX)
                .putExtra("com.quavovik.tm_ucrop.OffsetY", offsetY)
                .putExtra("com.quavovik.tm_ucrop.AspectRatioX", aspectRatioX)
                .putExtra("com.quavovik.tm_ucrop.AspectRatioY", aspectRatioY));
    }

    /**
     * Records a result whose only extra is a CropAspectRatio of 0.
     */
    private void setResultException(Throwable throwable) {
        final Uri inputUriTemp = getIntent().getParcelableExtra("com.quavovik.tm_ucrop.InputUri");
        setResult(RESULT_OK, new Intent()
                .putExtra("com.quavovik.tm_ucrop.CropAspectRatio", 0)
        );
    }
}
