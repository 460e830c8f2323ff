/*
 * Tests of TMShareUtil.shareLink. Each opens the share dialog, lays out its RecyclerView, reads
 * the item labels and taps one. Copy puts the URL on the clipboard. QQ starts ShareActivity, which
 * hands the link to Tencent and reports a cancel. A share config in preferences adds a poster
 * dialog whose "保存本地" writes one picture. All platform callbacks go to one listener that appends
 * to results.
 */
package com.pelnelix.ventures.share.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.login.LoginConstant;
import com.pelnelix.ventures.share.login.ShareActivity;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.widget.toast.TMToast;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.QQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the share dialog, the platforms it hands the link to, copy, and the poster. */
@RunWith(RobolectricTestRunner.class)
public class TMShareUtilTest {
    private Activity activity;
    /**
     * Each callback is recorded as "<kind> <platform name> <action>", so a test can compare the
     * whole sequence as one string.
     */
    private final List<String> results = new ArrayList<>();
    private final PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            results.add("complete " + platform.getName() + " " + action);
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            results.add("error " + platform.getName() + " " + action);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            results.add("cancel " + platform.getName() + " " + action);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        TMToast.init(activity);
        // Tencent.requests is static and is cleared before each test so that index 0 is this
        // test's request.
        Tencent.requests.clear();
    }

    /**
     * The same title, description and URL in every test, so assertions can compare against these
     * literals.
     */
    private TMLinkShare link() {
        TMLinkShare link = new TMLinkShare();
        link.setTitle("标题");
        link.setDescription("描述");
        link.setUrl("http://203.0.113.1/news/1.html");
        return link;
    }

    /** The labels of the latest share dialog, and taps the one given. */
    private List<String> labels(String tap) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(com.pelnelix.ventures.share.R.id.rv_share_platform);
        // The RecyclerView creates its item views only after measure and layout: width exactly
        // 2000, height at most 400.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 2000, 400);
        List<String> labels = new ArrayList<>();
        // Labels are gathered in the order of the laid-out children, and every child whose label
        // equals tap is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) list.getChildAt(i);
            String label = ((TextView) item.findViewById(com.pelnelix.ventures.share.R.id.text)).getText().toString();
            labels.add(label);
            if (label.equals(tap)) {
                item.performClick();
            }
        }
        // Idling runs what the click posted, such as a clipboard write, a new dialog or a started
        // activity, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return labels;
    }

    @Test
    public void copyLinkPutsTheUrlOnTheClipboardAndReportsCopy() {
        TMShareUtil.getInstance(activity).shareLink(link(), listener);
        // Without enableReport or a share config there are exactly these six items, with copy
        // last.
        assertEquals("[微信好友, 朋友圈, QQ好友, QQ空间, 微博, 复制链接]", labels("复制链接").toString());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://203.0.113.1/news/1.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copy reports onComplete on a platform named "ErrorPlatform" with action 21.
        assertEquals("[complete ErrorPlatform 21]", results.toString());
    }

    @Test
    public void qqShareHandsTheLinkToTheSdkWhichRecordsItAndAnswersCancelled() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        // Enabling reporting with a report URL adds a "举报" item to the dialog.
        TMShareUtil.getInstance(activity).setEnableReport(true).setReportUrl("/report").shareLink(link(), listener);
        assertTrue(labels("QQ好友").contains("举报"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Tapping QQ好友 starts ShareActivity with type QQ_SESSION_SHARE, which the next line builds
        // from the captured Intent.
        assertEquals(LoginConstant.QQ_SESSION_SHARE, started.getIntExtra("type", 0));
        Robolectric.buildActivity(ShareActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle request = Tencent.requests.get(0);
        assertEquals("shareToQQ", request.getString("action"));
        assertEquals("http://203.0.113.1/news/1.html", request.getString("targetUrl"));
        // The SDK answer becomes onCancel for QQ.NAME with action 13, followed by the "分享取消"
        // toast.
        assertEquals("[cancel " + QQ.NAME + " 13]", results.toString());
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void posterIsOfferedWhenConfiguredAndSavedToTheAlbum() {
        // A config with enable 1 saved under "tm_share_config" in the "tm_sp" preferences makes
        // the dialog offer "海报分享".
        TMSharedP.putString(activity, "tm_sp", "tm_share_config", "{\"enable\":1,\"download_url\":\"http://203.0.113.1/app\"}");
        // Storage permissions are granted so that saving the poster to the public Pictures
        // directory can go ahead.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TMShareUtil.getInstance(activity).shareLink(link(), listener);
        labels("海报分享");
        Dialog poster = ShadowDialog.getLatestDialog();
        View root = poster.getWindow().getDecorView();
        // The poster's decor view is laid out at 1080×1920 and the looper idled, so its views are
        // filled in before they are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("标题", ((TextView) poster.findViewById(com.pelnelix.ventures.share.R.id.tv_no_cover_title)).getText().toString());
        // labels reads rv_share_platform from the latest dialog, which is now the poster dialog,
        // so that dialog carries a list with the same id.
        labels("保存本地");
        assertEquals("海报已保存到相册", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file must be in Pictures after saving.
        assertEquals(1, saved.length);
    }
}
