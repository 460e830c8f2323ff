/*
 * Opens the services tabs set up by OwnFindApp with a GPS fix and reaches the grouped list through
 * 全部服务. It checks what each group shows, a group's more page, and a refresh that returns no data.
 * The stub server keeps routes added with on() across tests, so the second test switches its route
 * off in a finally block.
 */
package com.quavovik.tm_own_find.view.discover_new;

import android.app.Activity;

import com.quavovik.tm_new_time.container.TMWebContainerActivity;
import com.quavovik.tm_own_find.OwnFindApp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older grouped services list, opened from the services page, and a group's "more". */
@RunWith(RobolectricTestRunner.class)
public class DiscoverSpecialTest {

    @Test
    public void groupsShowTheirFirstServicesAndMoreOpensTheWholeGroup() throws Exception {
        OwnFindApp app = new OwnFindApp().locate(39.91, 116.40).launch();
        app.device.tap("全部服务");
        List<String> texts = app.device.texts();
        // four at most: three and "more"; a group within its number shows all
        assertTrue(texts.containsAll(Arrays.asList("民生服务", "社保查询", "公积金", "医院挂号", "更多", "出行", "公交", "打车小程序")));
        // 违章查询 falls in the cut-off part of 民生服务, so it appears only on the more page.
        assertFalse(texts.contains("违章查询"));

        app.device.tap("更多");
        assertTrue(app.device.top() instanceof FindDefaultMoreActivity);
        texts = app.device.texts();
        assertTrue(texts.containsAll(Arrays.asList("民生服务", "水电缴费", "违章查询")));
        // The more page lists the whole group with no more tile of its own. A service there opens
        // the web container with its link in the url extra.
        assertFalse(texts.contains("更多"));
        app.device.tap("违章查询");
        Activity web = app.device.top();
        assertTrue(web instanceof TMWebContainerActivity);
        assertEquals("http://203.0.113.1/ownfind/h5/weizhang.html", web.getIntent().getStringExtra("url"));
    }

    @Test
    public void aRefreshThatBringsNoDataEndsAndKeepsTheList() throws Exception {
        OwnFindApp app = new OwnFindApp().locate(39.91, 116.40).launch();
        app.device.tap("全部服务");
        // the server keeps its routes between tests: the answer without data holds only while the test runs
        boolean[] empty = {true};
        // While empty[0] holds, discoverInfo answers code 200 with null data. Otherwise the
        // request is forwarded to the normal handler, so once the flag clears the route behaves as
        // before.
        app.server.on("203.0.113.1/clzjcscscs_i2caN/Modelclient/discoverInfo", req -> empty[0]
                ? "{\"code\":200,\"msg\":\"success\",\"data\":null}" : app.server.forward("/clzjcscscs_i2caN/Modelclient/discoverInfo", req));
        try {
            SmartRefreshLayout refresh = (SmartRefreshLayout) app.device.find("srlSpecial");
            refresh.autoRefresh();
            app.device.settle();
            // A refresh that brings null data still ends (state None) and leaves the earlier
            // groups on screen.
            assertEquals(RefreshState.None, refresh.getState());
            assertTrue(app.device.texts().contains("民生服务"));
        } finally {
            empty[0] = false;
        }
    }
}
