/*
 * Each test starts the app through MatrixApp with one bottom tab holding MatrixMainFragment;
 * MatrixApp resets the stub server and builds a new device, so every test starts from the server's
 * seeded data. The first two tests tap feed items and check which screen opens and what it is
 * given. The third signs in, follows and unfollows from the feed, and checks both the server's
 * "news/follows" list and the follows fragment. The qualifiers give every test in the class a 360
 * by 640 dp screen.
 */
package com.ixnevex.matrixnum;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.ui.AttentionFragment;
import com.ixnevex.matrixnum.ui.MatrixFragment;
import com.ixnevex.matrixnum.ui.web.MatrixH5Activity;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayDetailActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 1 and 2: the subscription feed as a bottom tab, its atlas and video items; following an account and "my follows". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MatrixFeedTest {

    @Test
    public void feedShowsPlatesAndAnItemOpensItsPage() throws Exception {
        MatrixApp app = new MatrixApp().launchTab("com.ixnevex.matrixnum.ui.MatrixMainFragment");
        assertTrue(app.device.texts().containsAll(java.util.Arrays.asList("推荐关注", "热门领域", "城市日报")));
        // A RecyclerView only creates views for positions near its window, so the list is moved to
        // its last position and settled before the item is looked up by its text.
        RecyclerView list = app.device.fragment(MatrixFragment.class).getView().findViewById(R.id.recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.device.settle();
        assertTrue(app.device.tap("地铁二号线站点公示"));
        assertTrue(app.device.top() instanceof MatrixH5Activity);
        // The page address travels under LOAD_URL and the item id under info_id. getIntExtra falls
        // back to 0, so a missing id fails against 110 instead of throwing.
        assertEquals("http://203.0.113.1/application/fcmatrix/content/110.html/0", app.device.top().getIntent().getStringExtra("LOAD_URL"));
        assertEquals(110, app.device.top().getIntent().getIntExtra("info_id", 0));
    }

    @Test
    public void atlasAndVideoItemsOpenWithTheAccountsOwnContent() throws Exception {
        MatrixApp app = new MatrixApp().launchTab("com.ixnevex.matrixnum.ui.MatrixMainFragment");
        RecyclerView list = app.device.fragment(MatrixFragment.class).getView().findViewById(R.id.recycler_view);
        // The atlas and video items are searched position by position because neither is known to
        // be in the first window.
        scrollTo(app, list, "草原星空露营图集");
        assertTrue(app.device.tap("草原星空露营图集"));
        assertTrue(app.device.top() instanceof TMNewsPhotosActivity);
        assertTrue(app.device.texts().contains("(1/3) 草原星空露营图集"));
        // Going back returns to the same feed, so the list taken before is still the one scrolled
        // for the video item.
        app.device.back();
        scrollTo(app, list, "新能源产业园投产视频");
        assertTrue(app.device.tap("新能源产业园投产视频"));
        assertTrue(app.device.top() instanceof VideoPlayDetailActivity);
        assertTrue(app.device.texts().contains("新能源产业园投产视频"));
    }

    /** Scrolls the feed until the item with that title is on it. */
    private static void scrollTo(MatrixApp app, RecyclerView list, String title) {
        // Stops once the title is on screen or after each position has been tried once. With an
        // empty adapter it does nothing, and if the title never shows up the tap that follows
        // returns false.
        for (int i = 0; app.device.find(title) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            app.device.settle();
        }
    }

    @Test
    public void followingFromTheFeedIsStoredAndShownInMyFollows() throws Exception {
        MatrixApp app = new MatrixApp().signIn().launchTab("com.ixnevex.matrixnum.ui.MatrixMainFragment");
        // Follow is tapped after sign-in, so the server gets a row for member 1001 and the button
        // text changes to the followed label.
        assertTrue(app.device.tap("+ 关注"));
        assertTrue(MatrixApp.has(app.server.data.array("news/follows"), "member_id", "1001"));
        assertTrue(app.device.texts().contains("已关注"));
        // MatrixApp.texts walks the whole view tree, hidden views included, so the follows
        // fragment is read even when it is not the page on screen. Its empty-state block has to be
        // GONE once there is one follow.
        AttentionFragment follows = app.device.fragment(AttentionFragment.class);
        assertTrue(MatrixApp.texts(follows.getView()).contains("城市日报"));
        assertEquals(android.view.View.GONE, follows.getView().findViewById(R.id.linear_no_attention).getVisibility());

        // A second tap on the followed button unfollows. The row for 1001 leaves the server list
        // and the button shows "+ 关注" again.
        assertTrue(app.device.tap("已关注"));
        assertFalse(MatrixApp.has(app.server.data.array("news/follows"), "member_id", "1001"));
        assertTrue(app.device.texts().contains("+ 关注"));
    }
}
