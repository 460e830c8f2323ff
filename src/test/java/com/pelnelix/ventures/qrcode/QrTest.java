/*
 * Robolectric tests that open QRActivity, expect it to show QRScannerActivity, and then answer
 * that scanner with a decoded code to check what the app does with it. Plain text is displayed. A
 * link is loaded into a WebView only for an allowed host. A "Promotion~" string adds a device
 * record on the StubServer. A PNG placed in the public Pictures directory can be picked on the
 * album screen and decoded. Each test starts from a reset StubServer and a new Device with camera
 * and storage permissions granted.
 */
package com.pelnelix.ventures.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scan: a code from the camera or from a picture; text is shown, links open, promotion codes are reported. */
@RunWith(RobolectricTestRunner.class)
public class QrTest {
    /**
     * Kept so the promotion test can read back the records the app posted.
     */
    private StubServer server;
    private Device device;

    @Before
    public void setUp() throws Exception {
        server = StubServer.reset();
        device = new Device();
        // Permissions are granted before QRActivity opens, because setUp then requires the scanner
        // to already be on top.
        shadowOf(device.app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        device.open(new Intent(device.app, QRActivity.class));
        // Every test depends on this: cameraReads answers whatever activity is on top, so that
        // activity must be the scanner.
        assertTrue(device.top() instanceof QRScannerActivity);
    }

    /** The camera decodes a code: the scanner returns it as zxing does. */
    private void cameraReads(String text) {
        Activity scanner = device.top();
        // Builds the same result Intent that CaptureManager produces for a real decode, with null
        // raw bytes and result points. It is delivered as RESULT_OK when the scanner finishes, so
        // QRActivity gets the text through its activity result.
        scanner.setResult(Activity.RESULT_OK, CaptureManager.resultIntent(
                new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null), null));
        scanner.finish();
        device.settle();
    }

    /**
     * Depth-first search that returns the first WebView in the tree, or null. Views that are not a
     * ViewGroup stop the loop at once, because the instanceof test fails.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    @Test
    public void scannedTextIsShown() {
        cameraReads("取号 A023");
        assertTrue(device.texts().containsAll(Arrays.asList("扫描结果", "取号 A023")));
    }

    @Test
    public void aLinkOpensOnlyWhenItsHostIsWhitelisted() {
        cameraReads("http://203.0.113.1/discover/h5/fund.html");
        // The allowed host's URL must be exactly what the WebView inside the "container" view last
        // loaded.
        assertEquals("http://203.0.113.1/discover/h5/fund.html", shadowOf(webView(device.find("container"))).getLastLoadedUrl());
        // A second scan needs QRActivity opened again, so that a fresh scanner is on top for
        // cameraReads.
        device.open(new Intent(device.app, QRActivity.class));
        cameraReads("http://evil.example/pay.html");
        // For a host that is not allowed, nothing is loaded and the "暂不支持" message is shown
        // instead.
        assertTrue(device.texts().contains("暂不支持"));
    }

    @Test
    public void aPromotionCodeReportsTheDevice() {
        cameraReads("Promotion~a~新春活动~A8");
        // The last "~"-separated field, A8, must become promotion_code of the first record in
        // discover/devices, with device_type "Android".
        assertEquals("A8", server.data.array("discover/devices").get(0).getAsJsonObject().get("promotion_code").getAsString());
        assertEquals("Android", server.data.array("discover/devices").get(0).getAsJsonObject().get("device_type").getAsString());
        // After reporting, QRActivity is no longer on top; an empty stack also passes.
        assertTrue(device.top() == null || !(device.top() instanceof QRActivity));
    }

    /**
     * NATIVE graphics mode makes Android bitmaps hold real pixels, which the picture decode needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCodeInAPictureFromTheGalleryIsDecoded() throws Exception {
        // The UTF-8 hint keeps the Chinese text intact when it is encoded into a 240×240 matrix.
        BitMatrix code = new QRCodeWriter().encode("图书馆借书证 1024", BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                // Each set module becomes a black pixel and each unset module a white one,
                // matching the matrix one to one.
                image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // mkdirs creates the Pictures directory in case it does not exist yet in the test file
        // system.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ImageIO.write(image, "png", new File(pictures, "card.png"));

        device.tap("相册");
        View item = device.find("card.png");
        ListView list = (ListView) item.getParent();
        // The album list is a ListView, so the item is chosen through performItemClick at that
        // item's own position.
        list.performItemClick(item, list.getPositionForView(item), 0);
        device.tap("完成");
        // Uses the argument form settle(3000), where the other tests call settle() with no
        // argument, before checking for the decoded text.
        device.settle(3000);
        assertTrue(device.texts().contains("图书馆借书证 1024"));
    }
}
