/*
 * Builds an activity with an EditText above an empty FrameLayout and builds a Kb into that
 * container with two seven-column page sets. The click listener sends emoticon taps through
 * XEmoticon into the field and sends the delete operation to XEmoticon.deleteEvent. The single
 * test drives the panel by clicking real views found in the view tree. After each step it checks
 * the field's text and ImageSpans, the Kb state and the container's visibility.
 */
package cn.bravanex.chatkeyboard.lib;

import android.app.Activity;
import android.app.Application;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.bravanex.chatkeyboard.lib.callback.OnEmoticonClickListener;
import cn.bravanex.chatkeyboard.lib.data.PageSet;
import cn.bravanex.emoticions.xlh.XlhEmoticonUtils;
import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefEmoticonUtils;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.Emoticon;
import cn.bravanex.emoticons.emoticons.XEmoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The emoticon panel as the comment inputs wire it: a tapped emoticon lands in the field as a
 * picture, the delete key removes it whole, and the panel gives way to the soft keyboard and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KbTest {

    /**
     * Depth-first search that returns the first view of the given type, the root included, or
     * null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tapFirstEmoticon(RecyclerView grid) {
        // A RecyclerView creates its item views only in layout, so it is measured and laid out at
        // a fixed 700 by 600 before its first child is clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 700, 600);
        grid.getChildAt(0).performClick();
    }

    @Test
    public void emoticonsGoIntoTheFieldAndComeOutWhole() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        final EditText input = new EditText(activity);
        FrameLayout container = new FrameLayout(activity);
        root.addView(input);
        root.addView(container);
        activity.setContentView(root);

        final XEmoticon xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();
        PageSet def = new PageSet.Builder().setColumn(7).setEmoticons(DefEmoticonUtils.getEmoticonList())
                .setIcon(cn.bravanex.emoticon.def.R.mipmap.d_weixiao).build();
        PageSet xlh = new PageSet.Builder().setColumn(7).setEmoticons(XlhEmoticonUtils.getEmoticonList())
                .setIcon(cn.bravanex.emoticions.xlh.R.mipmap.lxh_xiaohaha).build();
        Kb kb = new Kb.Builder(activity).addPageSet(def).addPageSet(xlh)
                .setOnEmoticonClickListener(new OnEmoticonClickListener() {
                    @Override
                    public void onEmoticonClick(Emoticon emoticon, int pageSetIndex, int position) {
                        // Each tap inserts the emoticon's tag into the field, shown as an image.
                        xEmoticon.insert2View(input, emoticon);
                    }

                    @Override
                    public void onOperation(String operation) {
                        // Operations other than delete are ignored.
                        if ("DELETE_OPERATION".equals(operation)) {
                            XEmoticon.deleteEvent(input);
                        }
                    }
                })
                .with(container)
                .build();

        // The panel starts hidden and showKb opens the emoticon panel in the container.
        assertEquals(Kb.STATE_HIDDEN, kb.getKbState());
        kb.showKb();
        assertEquals(Kb.STATE_EMOTICON, kb.getKbState());
        assertEquals(View.VISIBLE, container.getVisibility());

        RecyclerView grid = (RecyclerView) find(container, RecyclerView.class);
        tapFirstEmoticon(grid);
        // The container's first child holds the page-set bar as its second child; clicking the
        // bar's second child switches the same grid to the second page set, so the second tap adds
        // that set's first emoticon.
        LinearLayout bar = (LinearLayout) ((ViewGroup) container.getChildAt(0)).getChildAt(1);
        bar.getChildAt(1).performClick();
        tapFirstEmoticon(grid);
        assertEquals("[d_aini][lxh_beicui]", input.getText().toString());
        // Each tag in the text carries its own ImageSpan.
        assertEquals(2, input.getText().getSpans(0, input.length(), ImageSpan.class).length);

        TextView delete = (TextView) bar.getChildAt(bar.getChildCount() - 1);
        // One delete removes the whole last tag, not one bracket.
        delete.performClick();
        assertEquals("[d_aini]", input.getText().toString());
        // A known tag becomes an image, and an unknown bracketed word stays plain text, so only
        // one span is found.
        Spanned shown = (Spanned) xEmoticon.parserContent(activity, "好[d_weixiao][nope]", 40);
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);

        kb.openSoftKeyboard(input);
        // The soft keyboard hides the panel, and closing the keyboard brings the emoticon panel
        // back.
        assertEquals(Kb.STATE_SOFT_KEYBOARD, kb.getKbState());
        assertEquals(View.GONE, container.getVisibility());
        kb.closeSoftKeyboard();
        assertEquals(Kb.STATE_EMOTICON, kb.getKbState());
        // The first back press is consumed by closing the panel; the second finds nothing open and
        // is not consumed.
        assertTrue(kb.onBackPressed());
        assertFalse(kb.onBackPressed());
        assertEquals(View.GONE, container.getVisibility());
    }
}
