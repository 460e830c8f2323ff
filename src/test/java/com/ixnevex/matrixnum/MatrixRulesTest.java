/*
 * Three tests drive screens against the stub server: following while signed out, posting as member
 * 2001 who gets the "apply first" toast, and posting while the server's add-article route throws.
 * The last test needs no device. It registers the feed and community binders on a bare
 * MultiTypeAdapter and checks which binder each sample item resolves to.
 * postAsMemberWithoutAccount is the shared set-up of the two posting tests: it saves member 2001,
 * opens PostMediaActivity for an article, and fills in the title and body.
 */
package com.ixnevex.matrixnum;

import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.bean.MicInfos;
import com.ixnevex.matrixnum.binder.AdvertisFlipperBinder;
import com.ixnevex.matrixnum.binder.Class0ImageBinder;
import com.ixnevex.matrixnum.binder.ClassAtlasBinder;
import com.ixnevex.matrixnum.binder.ClassImgTBinder;
import com.ixnevex.matrixnum.binder.ClassRightBinder;
import com.ixnevex.matrixnum.binder.ClassVideoBinder;
import com.ixnevex.matrixnum.binder.Community2Binder;
import com.ixnevex.matrixnum.binder.CommunityMoreBinder;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.config.callBack.OnCommentListener;
import com.ixnevex.matrixnum.ui.activity.PostMediaActivity;
import com.ixnevex.matrixnum.utils.BinderUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: signing in before following, server refusals and errors, and which binder draws an item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MatrixRulesTest {

    @Test
    public void followingWhileSignedOutAsksToSignInAndSendsNothing() throws Exception {
        // No signIn call here, so no member is saved before the tab starts.
        MatrixApp app = new MatrixApp().launchTab("com.ixnevex.matrixnum.ui.MatrixMainFragment");
        app.device.tap("+ 关注");
        // The follows list is empty after the tap. Since the server was reset, this means nothing
        // was sent.
        assertEquals(0, app.server.data.array("news/follows").size());
        // The sign-in screen is recognised only by a package path containing ".usercenter.".
        assertTrue(app.device.top().getClass().getName().contains(".usercenter."));
    }

    @Test
    public void aMemberWithoutAccountIsToldToApplyAndNothingIsStored() throws Exception {
        MatrixApp app = postAsMemberWithoutAccount();
        // The count is taken before posting instead of assuming zero, because the store can come
        // seeded.
        int before = app.store("contents").size();
        app.device.tap("tv_post");
        // ShadowToast holds the last toast the app made, so this checks the message the tap
        // produced.
        assertEquals("请先申请媒体号", ShadowToast.getTextOfLatestToast());
        assertEquals(before, app.store("contents").size());
    }

    @Test
    public void aServerFailureIsShownAndKeepsTheForm() throws Exception {
        MatrixApp app = postAsMemberWithoutAccount();
        // the server keeps its routes between tests: the failure is answered for this host's path only while the test runs
        boolean[] down = {true};
        // The route is keyed by host and path. Once the flag is off, requests are handed to the
        // server's usual handler for the same path.
        app.server.on("203.0.113.1/fcmatrix/appinfo/addArticle", req -> {
            if (down[0]) {
                throw new IllegalStateException("down");
            }
            return app.server.forward("/fcmatrix/appinfo/addArticle", req);
        });
        try {
            app.device.tap("tv_post");
            // After the handler throws, the test expects "500" in the toast text and the form
            // still on top, typed fields included.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("500"));
            assertTrue(app.device.top() instanceof PostMediaActivity);
        } finally {
            // Runs even when an assertion fails, so later tests that reach this kept route get
            // forwarded answers.
            down[0] = false;
        }
    }

    private static MatrixApp postAsMemberWithoutAccount() throws Exception {
        MatrixApp app = new MatrixApp();
        com.pelnelix.ventures.bean.utils.TMSharedPUtil.saveTMUser(app.device.app, StubServer.GSON.fromJson(
                "{\"member_id\":2001,\"member_nickname\":\"李四\",\"token\":\"tk2001\"}", com.pelnelix.ventures.bean.TMUser.class));
        // Extras go in as name/value pairs. A String value takes MatrixApp.open's String.valueOf
        // branch.
        app.open(PostMediaActivity.class, "class_type", "article_type");
        app.device.type("media_title", "社区义诊活动开始报名");
        app.device.type("edit_comtent", "本周六上午举行。");
        return app;
    }

    @Test
    public void itemsAreDrawnByTheirTypeImagesAndAdvertStyle() {
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // The callbacks do nothing and getState gives 0 for every position: only the binder
        // mapping is under test.
        BinderUtils.matrixBinder(adapter, new BinderViewCallBack() {
            @Override
            public void onRefreshView(int position) {
            }

            @Override
            public int getState(int position) {
                return 0;
            }
        }, 0, 0);
        BinderUtils.registerCommunityBinder(adapter, new OnCommentListener() {
            @Override
            public void onComments(int position) {
            }

            @Override
            public void onReplys(int position, long replyCode, String replyName) {
            }
        });
        // The expected list below matches these items in order. Type 1 with no image, one image or
        // three images; type 2; type 4; an advert with flipper style; then community posts with
        // two and four images. The advert has the same type and single image as the second item,
        // yet expects AdvertisFlipperBinder, so isAdv and style decide ahead of type.
        Items items = new Items();
        items.add(item(1, ""));
        items.add(item(1, "a.png"));
        items.add(item(1, "a.png,b.png,c.png"));
        items.add(item(2, "a.png,b.png,c.png"));
        items.add(item(4, "a.png"));
        Matrixlist advert = item(1, "a.png");
        advert.isAdv = 1;
        advert.style = "flipper";
        items.add(advert);
        items.add(mic("a.png,b.png"));
        items.add(mic("a.png,b.png,c.png,d.png"));
        adapter.setItems(items);
        Class<?>[] expected = {Class0ImageBinder.class, ClassRightBinder.class, ClassImgTBinder.class, ClassAtlasBinder.class,
                ClassVideoBinder.class, AdvertisFlipperBinder.class, Community2Binder.class, CommunityMoreBinder.class};
        for (int i = 0; i < expected.length; i++) {
            // getItemViewType gives the index registered in the type pool, and the pool maps it
            // back to the binder instance, whose class is compared.
            assertEquals(expected[i], adapter.getTypePool().getItemViewBinder(adapter.getItemViewType(i)).getClass());
        }
    }

    /**
     * thumbnail holds the images as one comma-separated string, for example "a.png,b.png,c.png"
     * for three.
     */
    private static Matrixlist item(int type, String images) {
        Matrixlist m = new Matrixlist();
        m.type = type;
        m.thumbnail = images;
        return m;
    }

    /**
     * Built from JSON with only img set, the way the server's community rows arrive.
     */
    private static MicInfos mic(String images) {
        return StubServer.GSON.fromJson("{\"img\":\"" + images + "\"}", MicInfos.class);
    }
}
