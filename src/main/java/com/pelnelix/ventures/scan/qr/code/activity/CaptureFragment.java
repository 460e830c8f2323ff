/*
 * Builds a DecoratedBarcodeView in onCreateView, links its camera state events to the init
 * callback, and asks it to decode one barcode, whose text and image go to the analyze callback.
 * Both callbacks are plain fields read when an event arrives, so they may be set before or after
 * the view exists. An unset callback silently drops its event. The fragment's onResume and onPause
 * drive the camera's start and stop.
 */
package com.pelnelix.ventures.scan.qr.code.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

/**
 * The camera preview that scans for one code and hands its text to the analyze callback; camera
 * start or failure goes to the init callback.
 */
public class CaptureFragment extends Fragment implements BarcodeCallback {

    public interface CameraInitCallBack {
        void callBack(Exception e);
    }

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private CameraInitCallBack cameraInitCallBack;
    private DecoratedBarcodeView barcodeView;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    public void setCameraInitCallBack(CameraInitCallBack cameraInitCallBack) {
        this.cameraInitCallBack = cameraInitCallBack;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        barcodeView = new DecoratedBarcodeView(inflater.getContext());
        // Only previewStarted and cameraError are used: the first reports success as a null
        // exception, the second reports the failure, so a caller tells them apart by checking for
        // null.
        barcodeView.getBarcodeView().addStateListener(new CameraPreview.StateListener() {
            @Override
            public void previewSized() {
            }

            @Override
            public void previewStarted() {
                initDone(null);
            }

            @Override
            public void previewStopped() {
            }

            @Override
            public void cameraError(Exception error) {
                initDone(error);
            }

            @Override
            public void cameraClosed() {
            }
        });
        // decodeSingle stops decoding after the first barcode it reads, so barcodeResult fires
        // once for this request.
        barcodeView.decodeSingle(this);
        return barcodeView;
    }

    private void initDone(Exception e) {
        if (cameraInitCallBack != null) {
            cameraInitCallBack.callBack(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts or restarts the camera each time the fragment resumes, which can fire
        // previewStarted again after a pause.
        barcodeView.resume();
    }

    @Override
    public void onPause() {
        // The camera is paused before super.onPause, the reverse of onResume's order.
        barcodeView.pause();
        super.onPause();
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        if (analyzeCallback != null) {
            analyzeCallback.onAnalyzeSuccess(result.getBitmap(), result.getText());
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }
}
