/*
 * Exercises the TV and radio album pages and the H5 page's JS bridge under Robolectric on a tall
 * 400x1400 dp screen. Each test builds a fresh TvLiveApp, drives it with device taps, and reads
 * results from view texts and from shadow WebView state. For the recorder, it also reads private
 * RecordUtils fields through reflection. The static helpers webView and call are also used by
 * TvWatchTest to find a page's WebView and to invoke bridge methods by name.
 */
package com.ixnevex.tvlive2;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixnevex.tvlive2.ui.ShowH5Fragment;
import com.ixnevex.tvlive2.ui.ShowListActivity;
import com.ixnevex.tvlive2.ui.TvShowDetailsFragment;
import com.ixnevex.tvlive2.ui.TvShowZjFragment;
import com.ixnevex.tvlive2.utils.RecordUtils;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TV and radio album pages: station tabs, the H5 show page and recording over its JS bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class AlbumPagesTest {

    /**
     * Searches depth first and returns the first WebView at or below view, in child order. It
     * returns null when there is none, or when view is null, since null fails both instanceof
     * checks.
     */
    public static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Saves member 1001 straight into preferences and grants the audio and storage permissions
     * before launch. This gives the bridge a user to hand out and lets the recorder start.
     */
    @Test
    @Config(shadows = Device.SilentRecorder.class)
    public void chatStationPageGivesTheUserAndRecordsOverTheBridge() throws Exception {
        TvLiveApp app = new TvLiveApp();
        TMSharedPUtil.saveTMUser(app.device.app, StubServer.GSON.fromJson("{\"member_id\":1001,\"member_name\":\"zhangsan\",\"token\":\"tk1001\"}", TMUser.class));
        shadowOf(app.device.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.launch();
        app.device.tap("湛江电视");
        assertTrue(TvLiveApp.texts(app.device.fragment(TvShowZjFragment.class).getView()).containsAll(java.util.Arrays.asList("新闻综合", "公共频道", "生活频道")));
        WebView web = webView(app.device.fragment(ShowH5Fragment.class).getView());
        // The loaded address must carry member_id 1001, and getTMUser on the bridge named tmObj
        // must return JSON holding the same id.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://203.0.113.1/tvradio/h5/chat.html?type=tv&id=2&member_id=1001"));
        Object bridge = shadowOf(web).getJavascriptInterface("tmObj");
        assertTrue(String.valueOf(call(bridge, "getTMUser")).contains("\"member_id\":1001"));

        // Starting a recording must make the app evaluate recStartCallback() in the page.
        app.device.tap("开始录音");
        assertEquals("recStartCallback()", shadowOf(web).getLastEvaluatedJavascript());
        // the microphone's recording, written where the recorder was told to
        Field path = RecordUtils.class.getDeclaredField("mFilePath");
        path.setAccessible(true);
        // Polls up to 400 times at 50 ms, about 20 s in all, until RecordUtils has set mFilePath,
        // because the path is not yet set when the tap returns.
        for (int i = 0; i < 400 && path.get(RecordUtils.getInstance()) == null; i++) {
            Thread.sleep(50);
        }
        File recording = new File((String) path.get(RecordUtils.getInstance()));
        // Waits 3 s so the recorder has written frames before the stop.
        app.device.waitFor(3000);
        app.device.tap("结束录音");
        // the page gets what the microphone recorded so far: silent AAC frames
        String page = app.device.texts().toString();
        assertTrue(page, page.contains("page <- {\"data\":\"//FQQAF/"));
        // fcJsDeleteRecord takes the recording's path and must remove that file.
        call(bridge, "fcJsDeleteRecord", recording.getPath());
        assertFalse(recording.exists());
    }

    /**
     * The station page's 专题 entry lists albums showing at most four episodes each, so 第5期 and
     * other stations' albums are absent. 更多 then loads the fifth episode.
     */
    @Test
    public void albumsOfTheStationOpenFromItsPageWithFourShowsEach() throws Exception {
        TvLiveApp app = new TvLiveApp().launch();
        app.tap(app.device.fragment(TvShowDetailsFragment.class).getView(), "专题");
        assertTrue(app.device.top() instanceof ShowListActivity);
        java.util.List<String> texts = app.device.texts();
        assertTrue(texts.containsAll(java.util.Arrays.asList("新闻回顾", "新闻回顾 第4期", "专题报道")));
        assertFalse(texts.contains("新闻回顾 第5期"));
        assertFalse(texts.contains("民生热线精选"));
        // An episode opens its own page, and back returns to the album list for the 更多 tap.
        app.device.tap("专题报道 第3期");
        assertTrue(app.device.texts().contains("专题报道 第3期"));
        app.device.back();
        app.device.tap("更多");
        assertTrue(app.device.texts().contains("新闻回顾 第5期"));
    }

    /**
     * Radio albums come from the 听广播 page, and the TV album 新闻回顾 must not appear among them.
     */
    @Test
    public void radioAlbumsOpenFromTheRadioPage() throws Exception {
        TvLiveApp app = new TvLiveApp().launch();
        app.device.tap("听广播");
        app.device.tap("专题");
        assertTrue(app.device.top() instanceof ShowListActivity);
        java.util.List<String> texts = app.device.texts();
        assertTrue(texts.containsAll(java.util.Arrays.asList("新闻纵横精选", "新闻纵横精选 第4期")));
        assertFalse(texts.contains("新闻回顾"));
        app.device.tap("更多");
        assertTrue(app.device.texts().contains("新闻纵横精选 第5期"));
    }

    /**
     * Invokes the first public method, inherited ones included, whose name matches. Overloads are
     * not told apart, so args must fit whichever one is found first. When no method has that name,
     * it fails with an AssertionError.
     */
    static Object call(Object bridge, String name, Object... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new AssertionError("no " + name);
    }
}
