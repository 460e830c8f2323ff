/*
 * Scans a QR code with the camera and posts the decoded text as a QREvent on the default EventBus,
 * along with the timestamp from the launching intent, then closes. onCreate attaches the ZXingView
 * delegate and starts the camera, and onResume starts recognition. onScanQRCodeSuccess stops
 * scanning and passes the text to resolveQrCode. Pressing back posts an event with an empty result
 * and the same timestamp. onDestroy releases the camera.
 */
package com.quavovik.tm_new_time.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.pelnelix.ventures.base.TMActivity;
import com.quavovik.tm_new_time.R;
import com.quavovik.tm_new_time.event.QREvent;

import org.greenrobot.eventbus.EventBus;

public class QRScanActivity extends TMActivity implements QRCodeView.Delegate, View.OnClickListener {

    private boolean isFlightOn;
    private ZXingView mZXingView;
    /**
     * Created on the main thread at construction, so delayed restarts run there; handleMessage
     * adds nothing.
     */
    private Handler handler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private ImageView ivBack;
    private TextView tvGallery, tvFlashLight, tvqrCode;
    /**
     * -1 means no timestamp was supplied. It is forwarded unchanged in both kinds of QREvent.
     */
    private long timeStamp = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrscan_activity);
        ivBack = findViewById(R.id.nt_iv_back);
        mZXingView = findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
        mZXingView.startCamera();
        ivBack.setOnClickListener(this);
        timeStamp = getIntent().getLongExtra("timeStamp",-1);
    }

    @Override
    public void onResume() {
        super.onResume();
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mZXingView.stopCamera();
        mZXingView.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i("mZXingView", "onScanQRCodeSuccess: " + result);
        vibrate();
        // Camera and view calls are made on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null result restarts recognition after 3000 ms. Otherwise the camera and
                // recognition stop before the text is forwarded.
                if (result !=null){
                    mZXingView.stopCamera();
                    mZXingView.stopSpot();
                    resolveQrCode(result);
                }else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mZXingView.startSpotAndShowRect();
                        }
                    }, 3000);
                }
            }
        });
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("mZXingView", "onScanQRCodeOpenCameraError: ");
    }

    private void resolveQrCode(String result){
        QREvent event = new QREvent();
        event.setResult(result);
        event.setTimeStamp(timeStamp);
        EventBus.getDefault().post(event);
        finish();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms. This needs the VIBRATE permission.
        vibrator.vibrate(200);
    }

    @Override
    public void onClick(View view) {
        // The base class sees every click first. Only the back icon is handled here.
        super.onClick(view);
        if (view.getId() == R.id.nt_iv_back) {
            QREvent event = new QREvent();
            // An empty result marks a scan that was left without decoding.
            event.setResult("");
            event.setTimeStamp(timeStamp);
            EventBus.getDefault().post(event);
            finish();
        }
    }
}
