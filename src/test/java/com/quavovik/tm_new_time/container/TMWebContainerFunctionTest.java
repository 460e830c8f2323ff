/*
 * Exercises the bridge between a new-JS page and the app. Each test sends a JSON message with an
 * fcName and optional data to the hosted page's onPostMessage, and reads the answer from the last
 * URL loaded into the web view, a javascript: call to the named callback. setUp resets the stub
 * server, stores a theme color and builds a container on a server-relative vote page, keeping the
 * controller so tests can pause and resume it. Answers that need network or other asynchronous
 * work are polled: the looper is idled every 10 ms for up to 500 rounds before asserting.
 */
package com.quavovik.tm_new_time.container;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.matisse.view.TMMatisseActivity;
import com.pelnelix.ventures.share.login.ShareActivity;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.usercenter.view.PcAboutActivity;
import com.pelnelix.ventures.widget.TMTitleBar;
import com.quavovik.tm_new_time.R;
import com.quavovik.tm_new_time.base.BaseWebContainerFragment;
import com.quavovik.tm_new_time.ui.QRScanActivity;
import com.quavovik.tm_new_time.widget.ExtendedWebView;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: what a new-JS page asks of the app through android.postMessage, and the answers it gets. */
@RunWith(RobolectricTestRunner.class)
public class TMWebContainerFunctionTest {
    /**
     * Kept so a test can drive the activity's lifecycle after setup.
     */
    private ActivityController<TMWebContainerActivity> controller;
    private TMWebContainerActivity activity;
    /**
     * The hosted container fragment; every call goes in through its onPostMessage.
     */
    private BaseWebContainerFragment page;

    @Before
    public void setUp() throws Exception {
        StubServer.reset();
        TMSharedPUtil.saveTMThemeColor(RuntimeEnvironment.getApplication(), "#D8322B");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMWebContainerActivity.class)
                .putExtra("type", 2).putExtra("url", "/application/vote/index.html?isNewJS=1");
        controller = Robolectric.buildActivity(TMWebContainerActivity.class, intent).setup();
        activity = controller.get();
        page = (BaseWebContainerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.tm_web_container_fl);
    }

    /** The page calls the app; gives the last script the app ran in the page. */
    private String call(String message) {
        page.onPostMessage(message);
        return idleAndLastScript();
    }

    private String idleAndLastScript() {
        // Idling first lets work the call posted to the main thread finish; the answer is read
        // from getLastLoadedUrl, so a script given through evaluateJavascript would not be seen
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        ExtendedWebView webView = page.requireView().findViewById(R.id.wvWebContainer);
        return shadowOf((WebView) webView.getView()).getLastLoadedUrl();
    }

    @Test
    public void pageReadsTheSessionAndSetsItsTitle() {
        // With no user saved, the login check answers false.
        assertEquals("javascript:checkTMLoginCallback(false)", call("{\"fcName\":\"checkTMLogin\"}"));
        // The user and the token are saved separately; the info callback must carry the token.
        TMSharedPUtil.saveTMUser(activity, GsonUtil.gson.fromJson("{\"member_id\":7,\"token\":\"tk7\"}", TMUser.class));
        TMSharedPUtil.saveTMToken(activity, "tk7");
        String user = call("{\"fcName\":\"getTMUserInfo\"}");
        // The user JSON reaches the page as one single-quoted string argument.
        assertTrue(user, user.startsWith("javascript:getTMUserInfoCallback('") && user.contains("\"token\":\"tk7\""));
        call("{\"fcName\":\"setPageTitle\",\"data\":{\"pageTitle\":\"活动详情\"}}");
        TMTitleBar titleBar = page.requireView().findViewById(R.id.title_bar);
        // setPageTitle gives no callback to check, so its effect is read from the title bar's
        // centre text.
        assertEquals("活动详情", titleBar.getCenterTextView().getText().toString());
    }

    @Test
    public void pageOfAnotherSiteGetsNeitherTheUserNorAnInternalScreen() {
        TMSharedPUtil.saveTMUser(activity, GsonUtil.gson.fromJson("{\"member_id\":7,\"token\":\"tk7\"}", TMUser.class));
        String about = "{\"fcName\":\"goToNativeComponents\",\"data\":{\"androidInfo\":{\"src\":\""
                + PcAboutActivity.class.getName() + "\",\"native\":true}}}";
        // While the page is on its own server, a request for a native screen by class name starts
        // that activity.
        call(about);
        assertEquals(PcAboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        WebView view = (WebView) ((ExtendedWebView) page.requireView().findViewById(R.id.wvWebContainer)).getView();
        // Reporting a page start on another host makes the later calls come from a foreign page.
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://news.example/story.html", null);
        call(about);
        // getNextStartedActivity removed the earlier start from the queue, so null here means this
        // call started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        String user = call("{\"fcName\":\"getTMUserInfo\"}");
        assertFalse(user, user.contains("tk7"));
    }

    @Test
    public void pageGetsTheDeviceLocationGeocodedByTheServer() throws Exception {
        // With enableGaoDe set to 0, the location is expected from the platform LocationManager,
        // which the shadow below feeds.
        TMSharedPUtil.saveTMBaseConfig(activity, "{\"enableGaoDe\":0}");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and given a fix before the call, so the answer can be built
        // from it.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.45);
        shadowOf(manager).simulateLocation(fix);
        String answer = call("{\"fcName\":\"getTMLocationInfo\"}");
        // The geocoded answer arrives asynchronously, so the loop sleeps and idles up to 500
        // times, about five seconds, until the callback appears.
        for (int i = 0; i < 500 && !answer.contains("getTMLocationInfoCallback"); i++) {
            Thread.sleep(10);
            answer = idleAndLastScript();
        }
        // The district is not part of the fix, so its presence shows the server's geocoding
        // reached the answer.
        assertTrue(answer, answer.contains("\"result\":true") && answer.contains("\"latitude\":39.9") && answer.contains("\"district\":\"朝阳区\""));
    }

    @Test
    public void scannedTextGoesBackToThePage() {
        // Camera and storage are granted up front so the call goes straight on to the scanner.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        call("{\"fcName\":\"goToQRcode\"}");
        Intent scan = shadowOf(activity).getNextStartedActivity();
        // The scanner is built from the intent the call started, and a scan success is reported
        // directly instead of from a camera frame.
        QRScanActivity scanner = Robolectric.buildActivity(QRScanActivity.class, scan).setup().get();
        scanner.onScanQRCodeSuccess("TM-2024");
        // The scanned text reaches the page as a single-quoted string argument.
        assertEquals("javascript:goToQRcodeCallback('TM-2024')", idleAndLastScript());
    }

    @Test
    public void pageNamedWithoutARefererIsShownWhenTheAppComesBack() {
        call("{\"fcName\":\"tmBecomeActiveShowPage\",\"data\":{\"pageUrl\":\"http://203.0.113.1/application/vote/result.html\"}}");
        // Only the pause and resume show the stored page; it is loaded as a plain URL, not as a
        // script.
        controller.pause().resume();
        assertEquals("http://203.0.113.1/application/vote/result.html", idleAndLastScript());
    }

    @Test
    public void shareFromThePageReportsThePlatformAndTheCancelledAnswer() {
        // A package of that name is installed so the share dialog lists its platform.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        call("{\"fcName\":\"goToShare\",\"data\":{\"title\":\"投票\",\"url\":\"http://203.0.113.1/vote\",\"type\":0}}");
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(com.pelnelix.ventures.share.R.id.rv_share_platform);
        // The dialog's list is measured and laid out by hand, 2000 by up to 400 pixels, so its
        // items exist as children before one is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 2000, 400);
        ((ViewGroup) list.getChildAt(2)).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share activity is built but no share completes, and the page is expected to get the
        // cancelled code -999.
        Robolectric.buildActivity(ShareActivity.class, share).setup();
        String answer = idleAndLastScript();
        assertTrue(answer, answer.startsWith("javascript:goToShareCallback(") && answer.contains("\"code\":-999") && answer.contains("\"platformType\":4"));
    }

    @Test
    public void pickedPictureIsUploadedAndItsUrlGivenToThePage() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        call("{\"fcName\":\"tmChooseResource\",\"data\":{\"mimeType\":1}}");
        // The picker is started for a result, and its request is kept so the result can be
        // delivered to that same request.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TMMatisseActivity.class.getName(), pick.intent.getComponent().getClassName());
        File picture = new File(activity.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 8 by 8 PNG is written to the cache so the upload has a file it can decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent result = new Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION,
                new ArrayList<>(Collections.singletonList(Uri.fromFile(picture))));
        // The selection comes back under the picker's result key as a list with one file URI.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, result);
        String answer = null;
        // answer starts null and the loop tests for null before contains, because the first read
        // happens inside the loop.
        for (int i = 0; i < 500 && (answer == null || !answer.contains("tmChooseResourceCallback")); i++) {
            Thread.sleep(10);
            answer = idleAndLastScript();
        }
        // tmCode 200 and a URL under the server's uploads path show the upload reached the server
        // and its answer was passed on to the page.
        assertTrue(answer, answer.contains("\"tmCode\":200") && answer.contains("http://203.0.113.1/uploads/"));
    }
}
