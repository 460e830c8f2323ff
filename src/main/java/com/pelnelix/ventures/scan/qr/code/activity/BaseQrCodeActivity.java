/*
 * Common base for the QR code screens; its onCreate only delegates to TMActivity.
 */
package com.pelnelix.ventures.scan.qr.code.activity;

import android.os.Bundle;

import com.pelnelix.ventures.base.TMActivity;

/**
 * Activity基类
 */
public class BaseQrCodeActivity extends TMActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
