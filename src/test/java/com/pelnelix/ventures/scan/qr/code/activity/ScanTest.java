/*
 * Tests for the second scanner. setUp opens ScanQrCodeActivity and taps "扫一扫" to reach
 * CaptureActivity, and tests then call its analyzeCallback directly as a decode would. Plain text
 * leads to ScanResultActivity with a toast, and "返回" returns to the caller. A link instead starts
 * an activity whose action is the package name plus ".web.container".
 */
package com.pelnelix.ventures.scan.qr.code.activity;

import android.Manifest;
import android.content.Intent;

import com.pelnelix.ventures.scan.qr.code.ScanQrCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The second scanner: the scanned text goes back to the caller and is shown; a link opens in the web container. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private Device device;

    @Before
    public void setUp() throws Exception {
        StubServer.reset();
        device = new Device();
        shadowOf(device.app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        device.open(new Intent(device.app, ScanQrCodeActivity.class));
        device.tap("扫一扫");
        // Both tests rely on CaptureActivity being on top, because they cast device.top() to it.
        assertTrue(device.top() instanceof CaptureActivity);
    }

    /** The camera decodes a code. */
    private void cameraReads(String text) {
        ((CaptureActivity) device.top()).analyzeCallback.onAnalyzeSuccess(null, text);
        // settle runs after the callback, so the result screen and its toast exist before the
        // assertions.
        device.settle();
    }

    @Test
    public void scannedTextIsShownAndReturnedToTheCaller() {
        cameraReads("取号 A023");
        assertTrue(device.top() instanceof ScanResultActivity);
        assertTrue(device.texts().contains("取号 A023"));
        // The toast joins a "扫描结果：" prefix with the scanned text.
        assertEquals("扫描结果：取号 A023", ShadowToast.getTextOfLatestToast());
        device.tap("返回");
        assertTrue(device.top() instanceof ScanQrCodeActivity);
    }

    @Test
    public void aLinkOpensInTheWebContainerWithTheNewBridge() {
        ((CaptureActivity) device.top()).analyzeCallback.onAnalyzeSuccess(null, "http://203.0.113.1/discover/h5/fund.html?id=3");
        // peekNextStartedActivity reads the Intent without removing it. No settle is needed,
        // because the Intent is inspected rather than launched.
        Intent opened = shadowOf(device.app).peekNextStartedActivity();
        assertEquals(device.app.getPackageName() + ".web.container", opened.getAction());
        // The URL already has "?id=3", so the two flags are appended with "&", in both spellings,
        // isnewjs=1 and isNewJS=1.
        assertEquals("http://203.0.113.1/discover/h5/fund.html?id=3&isnewjs=1&isNewJS=1", opened.getStringExtra("url"));
    }
}
