package com.ixnevex.matrixnum;

import android.view.KeyEvent;
import android.widget.EditText;

import com.ixnevex.matrixnum.ui.activity.MediaSearchActivity;
import com.ixnevex.matrixnum.ui.activity.PostMediaActivity;
import com.ixnevex.matrixnum.ui.activity.SearchMediaActivity;
import com.ixnevex.matrixnum.utils.SearchRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 3 and 4: searching accounts and content; the media-account home with its tabs and publish menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MatrixMediaHomeTest {

    @Test
    public void searchFindsContentByTitleAndAccountsByName() throws Exception {
        MatrixApp app = new MatrixApp().open(MediaSearchActivity.class);
        EditText box = (EditText) app.device.find("search_et");
        app.device.type("search_et", "夏季防");
        // The query is submitted by an Enter key-up sent to the search box itself, as a hardware
        // keyboard would send it after typing.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Results arrive asynchronously, so wait for one expected title before reading the whole
        // list.
        assertTrue(app.waitFor(() -> app.device.texts().contains("夏季防暑小常识")));
        List<String> texts = app.device.texts();
        assertTrue(texts.containsAll(Arrays.asList("夏季防暑小常识", "夏季防溺水安全提示")));
        // A title without the typed prefix must be left out, not merely ranked lower.
        assertFalse(texts.contains("草原星空露营图集"));
        // Submitting a query also adds the keyword to the search history cache.
        assertTrue(SearchRecorder.getInstance().getCache().contains("夏季防"));

        // Accounts are searched on a separate screen that takes the keyword as the "key_word"
        // extra.
        app.open(SearchMediaActivity.class, "key_word", "公安");
        assertTrue(app.device.texts().contains("市公安局"));
        assertFalse(app.device.texts().contains("城市日报"));
    }

    @Test
    public void mediaHomeShowsTabsAndThePublishMenuOpensTheArticleForm() throws Exception {
        MatrixApp app = new MatrixApp().signIn().launchTab("com.ixnevex.matrixnum.ui.SuperMediaFragment");
        assertTrue(app.device.texts().containsAll(Arrays.asList("关注", "推荐", "政务", "入驻指南")));
        assertTrue(app.device.tap("image_post"));
        assertTrue(app.device.texts().containsAll(Arrays.asList("发文章", "直播", "稿件管理", "个人中心")));
        assertTrue(app.device.tap("发文章"));
        assertTrue(app.device.top() instanceof PostMediaActivity);
        // The menu entry must open the form in article mode, chosen by the "class_type" extra.
        assertEquals("article_type", app.device.top().getIntent().getStringExtra("class_type"));
    }
}
