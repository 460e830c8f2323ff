package com.ixnevex.matrixnum;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.matrixnum.ui.AreaMapFragment;
import com.ixnevex.matrixnum.ui.activity.MediaChannelManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 5 and 6: accounts by area in the channel manager; accounts of an area picked on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MatrixAreaTest {

    @Test
    public void channelManagerListsTheAccountsOfThePickedArea() throws Exception {
        MatrixApp app = new MatrixApp().open(MediaChannelManagerActivity.class, "show_all", true);
        List<String> texts = app.device.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("呼和浩特市", "包头市", "新城区", "城市日报", "市公安局")));
        assertTrue(app.device.tap("包头市"));
        texts = app.device.texts();
        assertTrue(texts.containsAll(Arrays.asList("昆都仑区", "文旅之窗", "科技前沿")));
        assertFalse(texts.contains("城市日报"));
    }

    @Test
    public void tappingAnAreaOnTheMapShowsItsAccounts() throws Exception {
        MatrixApp app = new MatrixApp().launchTab("com.ixnevex.matrixnum.ui.MatrixMainFragment");
        View map = app.device.fragment(AreaMapFragment.class).getView();
        assertEquals("呼和浩特市", ((TextView) map.findViewById(R.id.tv_area)).getText().toString());
        assertTrue(app.device.tap("包头"));
        assertEquals("包头市", ((TextView) map.findViewById(R.id.tv_area)).getText().toString());
        List<String> list = MatrixApp.texts(map.findViewById(R.id.recycler_map));
        assertTrue(list.containsAll(Arrays.asList("文旅之窗", "科技前沿")));
        assertFalse(list.contains("城市日报"));
    }
}
