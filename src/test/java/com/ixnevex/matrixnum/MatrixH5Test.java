/*
 * Robolectric tests of the article web page. They open it from the feed with the member's token in
 * its URL, star and unstar it, and check that a page of another site gets no token after a
 * sign-in. The WebView is found in the top activity's decor view, and its URLs are checked
 * directly.
 */
package com.ixnevex.matrixnum;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.ui.MatrixFragment;
import com.ixnevex.matrixnum.ui.web.MatrixH5Activity;
import com.pelnelix.ventures.tools.TMLoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 19: an article page whose script reports the article through tmObj; starring it and taking the star back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MatrixH5Test {

    @Test
    public void anArticleOfTheFeedCanBeStarredAndUnstarred() throws Exception {
        MatrixApp app = new MatrixApp().signIn().launchTab("com.ixnevex.matrixnum.ui.MatrixMainFragment");
        RecyclerView list = app.device.fragment(MatrixFragment.class).getView().findViewById(R.id.recycler_view);
        // The article is the feed's last row, so the list is scrolled there and settled before its
        // title can be tapped.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.device.settle();
        assertTrue(app.device.tap("地铁二号线站点公示"));
        WebView web = (WebView) MatrixApp.findWebView(app.device.top().getWindow().getDecorView());
        // The URL carries content id 110 together with the signed-in member's token and user id.
        assertEquals("http://203.0.113.1/application/fcmatrix/content/110.html/1001?fc_token=tk1001&user_id=1001", web.getUrl());
        // the page is read (and its load script run) as the screen's texts are
        assertTrue(app.device.texts().contains("地铁二号线站点公示"));
        app.device.settle();
        assertTrue(app.device.tap("star"));
        // A star is stored by information_id, and a second tap on the star removes it.
        assertTrue(MatrixApp.has(app.server.data.array("news/stars"), "information_id", "110"));
        assertTrue(app.device.tap("star"));
        assertFalse(MatrixApp.has(app.server.data.array("news/stars"), "information_id", "110"));
    }

    @Test
    public void aPageOfAnotherSiteIsNotReloadedWithTheTokenAfterASignIn() throws Exception {
        // The page is opened with no member signed in, so its URL ends in undefined.
        MatrixApp app = new MatrixApp().open(MatrixH5Activity.class, "LOAD_URL", "http://203.0.113.1/application/fcmatrix/content/110.html/undefined");
        WebView web = (WebView) MatrixApp.findWebView(app.device.top().getWindow().getDecorView());
        app.device.texts();
        // the reader follows a link to another site, then signs in there
        web.loadUrl("http://news.example/story.html");
        app.device.texts();
        app.signIn();
        // After the sign-in, TMLoginManager.login() is called and the page is given time to react.
        // The last URL it loaded must not carry the token.
        TMLoginManager.login();
        app.device.settle();
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertFalse(loaded, loaded.contains("tk1001"));
    }
}
