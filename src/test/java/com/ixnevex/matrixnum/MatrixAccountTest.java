/*
 * Robolectric tests that drive the app through MatrixApp, which holds a simulated device and a
 * server whose data the tests read and change. Each test builds its own MatrixApp, signs in and
 * opens an account's page by its matrix_id. It then checks both the screen and the server data for
 * following, sharing to QQ, the lives page being rebuilt, fans removal and gold records.
 */
package com.ixnevex.matrixnum;

import android.content.pm.PackageInfo;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixnevex.matrixnum.ui.MatrixLiveFragment;
import com.ixnevex.matrixnum.ui.activity.FansAttentActivity;
import com.ixnevex.matrixnum.ui.activity.GoldRecordActivity;
import com.ixnevex.matrixnum.ui.activity.MyGoldActivity;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 and 8: an account's home page (profile, follow, share, fans) and its gold-coin records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MatrixAccountTest {

    @Test
    public void accountHomeShowsTheProfileFollowsAndShares() throws Exception {
        // Account 2 is opened for the signed-in member, who becomes its follower below.
        MatrixApp app = new MatrixApp().signIn().open(PersonalMatrixActivity.class, "matrix_id", 2);
        assertTrue(app.device.texts().containsAll(Arrays.asList("文旅之窗", "景区活动与出行指南", "文旅局官方账号", "文章", "视频")));
        assertTrue(app.device.tap("+ 关注"));
        // The follow record is looked up with the string "2", although the page was opened with
        // the number 2.
        assertTrue(MatrixApp.has(app.server.data.array("news/follows"), "matrix_id", "2"));
        // The button must switch to 已关注 once the follow is stored.
        assertTrue(app.device.texts().contains("已关注"));

        assertTrue(app.device.tap("iv_share"));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.device.app.getPackageManager()).installPackage(qq);
        // The package is installed and the recorded Tencent requests are cleared before the tap,
        // so request 0 is the one this tap makes.
        Tencent.requests.clear();
        assertTrue(app.device.tap("QQ好友"));
        // The shared link carries matrix_id=2, the id the page was opened with.
        assertEquals("http://203.0.113.1/application/fcmatrix/matrixmobile/?matrix_id=2", Tencent.requests.get(0).getString("targetUrl"));
    }

    @Test
    public void theLivesPageReloadsOnARefreshAfterItWasTakenDownAndPutBack() throws Exception {
        MatrixApp app = new MatrixApp().signIn().open(PersonalMatrixActivity.class, "matrix_id", 1);
        assertTrue(app.device.tap("直播"));
        assertTrue(app.device.texts().contains("城市日报直播间：防汛一线"));
        // what the pager does with a page past its limit: its view goes and comes back
        FragmentManager pages = ((FragmentActivity) app.device.top()).getSupportFragmentManager();
        MatrixLiveFragment lives = app.device.fragment(MatrixLiveFragment.class);
        // commitNow runs each transaction at once, so the fragment's view is gone and rebuilt
        // before the next lines; the count below is read from that new view.
        pages.beginTransaction().detach(lives).commitNow();
        pages.beginTransaction().attach(lives).commitNow();
        // The live is deep-copied so the new one is a separate element of the store, not the first
        // one changed. It is added after the page has loaded, so only a reload can show it.
        JsonObject live = app.store("lives").get(0).getAsJsonObject().deepCopy();
        live.addProperty("live_id", 502);
        live.addProperty("title", "城市日报直播间：夜市开张");
        app.store("lives").add(live);

        // answering a question tells the account's pages to reload
        assertTrue(app.device.tap("问答"));
        assertTrue(app.device.tap("回答"));
        app.device.type("edit_answer", "预计下月恢复运营。");
        assertTrue(app.device.tap("tv_push"));
        assertTrue(app.device.top() instanceof PersonalMatrixActivity);
        RecyclerView list = lives.getView().findViewById(R.id.recycler_view);
        // Two rows are the live shown at first plus the added copy, so the reload reached the
        // rebuilt view.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void theOwnerSeesAndRemovesFans() throws Exception {
        MatrixApp app = new MatrixApp().signIn();
        JsonObject fan = new JsonObject();
        fan.addProperty("matrix_id", "1");
        fan.addProperty("member_id", "2001");
        // The fan record for account 1 is stored before the page opens, so the fans list loads it.
        app.server.data.array("news/follows").add(fan);
        app.open(PersonalMatrixActivity.class, "matrix_id", 1);
        assertTrue(app.device.tap("text_fans"));
        assertTrue(app.device.top() instanceof FansAttentActivity);
        // The fan is shown as 用户 followed by the member id.
        assertTrue(app.device.texts().contains("用户2001"));
        assertTrue(app.device.tap("移除粉丝"));
        // JsonArray.contains compares by equality, so no record with the same matrix_id and
        // member_id may remain.
        assertFalse(app.server.data.array("news/follows").contains(fan));
        assertFalse(app.device.texts().contains("用户2001"));
    }

    @Test
    public void goldRecordsListIncomeAndWithdrawals() throws Exception {
        // The coin count 320 comes in as an extra and must be shown as it is.
        MatrixApp app = new MatrixApp().signIn().open(MyGoldActivity.class, "matrix_id", 1, "coin_num", 320);
        assertTrue(app.device.texts().contains("320"));
        assertTrue(app.device.tap("tv_record"));
        assertTrue(app.device.top() instanceof GoldRecordActivity);
        // Income rows carry a plus sign and withdrawals a minus sign, each with one decimal place.
        assertTrue(app.device.texts().containsAll(Arrays.asList("文章采纳", "+20.0", "视频采纳", "提现", "-100.0")));
    }
}
