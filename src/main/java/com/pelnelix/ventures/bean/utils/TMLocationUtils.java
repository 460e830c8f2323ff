package com.pelnelix.ventures.bean.utils;

import android.content.Context;

import com.pelnelix.ventures.bean.TMLocationInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TMLocationUtils {

    /**
     * Waits (so never on the main thread) for TMLocationUtilsV2's answer, at most 30 seconds;
     * without an answer the result has error code 1.
     */
    public static TMLocationInfo getLocation(Context context) {
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array so the lambda can write the answer back.
        TMLocationInfo[] result = new TMLocationInfo[1];
        TMLocationUtilsV2.getInstance().getLocation(context, info -> {
            result[0] = info;
            done.countDown();
        });
        try {
            // The return value is ignored. On a timeout result[0] stays null, and the check below
            // turns it into error code 1.
            done.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (result[0] == null) {
            result[0] = new TMLocationInfo();
            result[0].setErrorCode(1);
        }
        return result[0];
    }
}
