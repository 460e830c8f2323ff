/*
 * Camera scan screen driven by ZXing's CaptureManager, which returns camera results to the caller
 * itself, plus a gallery option that decodes a QR code from a saved image. The picked image path
 * comes back through onActivityResult and is decoded in an AsyncTask after shrinking. A decoded
 * text is returned with QR_IMAGE_RESULT_CODE in the "qr_image_result" extra. Both the toolbar back
 * button and the Back key return RESULT_CANCELED, and lifecycle calls are forwarded to
 * CaptureManager.
 */
package com.pelnelix.ventures.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.pelnelix.ventures.qrcode.utils.CommonUtils;
import com.pelnelix.ventures.qrcode.utils.QRBitmapUtils;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

import java.util.List;

/**
 * 扫码
 */
public class QRScannerActivity extends AppCompatActivity {

    /**
     * Custom result code that QRActivity checks before treating a result as a camera scan. It must
     * differ from RESULT_OK and RESULT_CANCELED.
     */
    public static final int QR_IMAGE_RESULT_CODE = 111111;
    /**
     * Request code for the single-image picker; onActivityResult switches on it.
     */
    private static final int REQUEST_SELECT_IMAGE = 100;
    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_activity_qr_scanner);
        initToolBar();
        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
        findViewById(R.id.image_check).setOnClickListener(v -> {
            // The picker offers images only and allows one selection.
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .theme(R.style.Matisse_Dracula_ixnevex)
                    .showSingleMediaType(true)
                    .countable(false)
                    .maxSelectable(1)
                    .imageEngine(new GlideEngine())
                    .forResult(REQUEST_SELECT_IMAGE);
        });

        capture = new CaptureManager(this, barcodeScannerView);
        // Reads the scan settings from the launching intent and any saved state, then decode waits
        // for one barcode from the camera.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    private void initToolBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        TMStatusBarUtil.translucentStatusBar(this, true);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(v -> {
            // RESULT_CANCELED makes QRActivity close as well.
            setResult(RESULT_CANCELED);
            finish();
        });
        // Adds the status bar height to the back button's top margin so it sits below the
        // translucent status bar. Layout params of other types are left unchanged.
        ViewGroup.LayoutParams titleLayoutParams = back.getLayoutParams();
        if (titleLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            final int statusBarHeight = CommonUtils.getStatusBarHeight(this);
            ((ViewGroup.MarginLayoutParams) titleLayoutParams).setMargins(
                    ((ViewGroup.MarginLayoutParams) titleLayoutParams).leftMargin,
                    ((ViewGroup.MarginLayoutParams) titleLayoutParams).topMargin + statusBarHeight,
                    ((ViewGroup.MarginLayoutParams) titleLayoutParams).rightMargin,
                    ((ViewGroup.MarginLayoutParams) titleLayoutParams).bottomMargin);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    public void onPause() {
        capture.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        capture.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first; only keys it does not consume reach the default
        // handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * 用户点击返回按钮，告诉Zxing这里cancel
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns here, and the camera scan keeps running.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SELECT_IMAGE:
                List<String> result = Matisse.obtainPathResult(data);
                // Only the first selected path is decoded.
                if (result != null && result.size() > 0) {
                    ImageTask imageTask = new ImageTask();
                    imageTask.execute(result.get(0));
                }
                break;
        }
    }

    private class ImageTask extends AsyncTask<String, Void, Result> {

        @Override
        protected Result doInBackground(String... params) {
            Result result = null;
            // A null bitmap skips decoding, and the task yields null.
            Bitmap qABitmap = QRBitmapUtils.getQABitmap(params[0]);
            qABitmap = getSmallerBitmap(qABitmap);
            if (qABitmap != null) {
                int width = qABitmap.getWidth();
                int height = qABitmap.getHeight();
                int[] pixels = new int[width * height];

                // Fills the array row by row with ARGB values, using a stride equal to the width,
                // which is the layout RGBLuminanceSource reads.
                qABitmap.getPixels(pixels, 0, width, 0, 0, width, height);

                RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

                BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

                Reader reader = new QRCodeReader();
                try {
                    // A not-found, checksum or format error leaves result null.
                    result = reader.decode(binaryBitmap);
                } catch (NotFoundException | ChecksumException | FormatException e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Result result) {
            super.onPostExecute(result);
            // With no decoded text the screen stays on the camera and shows no message.
            if (result != null) {
                Intent intent = new Intent();
                intent.putExtra("qr_image_result", result.getText());
                setResult(QR_IMAGE_RESULT_CODE, intent);
                finish();
            }

        }
    }

    /**
     * s is the pixel count divided by 400 × 400 using integer division. Images under 320,000
     * pixels give s of 1 or less and are returned unchanged. Larger ones are scaled on both sides
     * by 1/√s. Example: 2000 × 1500 = 3,000,000 pixels gives s = 18 and a scale of about 0.236, so
     * the result is about 471 × 354.
     */
    private static Bitmap getSmallerBitmap(Bitmap image) {
        if (image == null) {
            return null;
        }
        final int maxSize = 400;
        final int newSize = image.getWidth() * image.getHeight();
        final int s = newSize / (maxSize * maxSize);
        if (s <= 1) {
            return image;
        } else {
            Matrix matrix = new Matrix();
            final float v = (float) (1.0 / (Math.sqrt(s)));
            matrix.postScale(v, v); // 长和宽放大缩小的比例
            return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        }
    }

}
