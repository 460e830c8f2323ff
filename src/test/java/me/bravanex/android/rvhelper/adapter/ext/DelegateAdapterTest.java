/*
 * Wraps a plain list adapter in DelegateAdapter on a bare Activity and walks it through three
 * states. With no data it shows an empty page; after rows arrive it shows them plus a footer;
 * after moreComplete the footer shows its final text. Each step lays the RecyclerView out by hand
 * and then reads the visible text of its children.
 */
package me.bravanex.android.rvhelper.adapter.ext;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The wrapper adapter: an empty page while there is no data, then the rows and a load-more footer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DelegateAdapterTest {

    /**
     * Measures and lays out at a fixed 480×800, so the RecyclerView creates its child views at
     * once without waiting for a frame.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
    }

    /**
     * Joins the text of visible TextViews depth-first. A view that is not VISIBLE adds nothing,
     * nor do its children, so hidden parts of a footer don't count.
     */
    private static String visibleText(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(visibleText(((ViewGroup) view).getChildAt(i)));
            }
            return text.toString();
        }
        return "";
    }

    @Test
    public void showsEmptyPageThenRowsThenLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> rows = new ArrayList<>();
        // The inner adapter makes one TextView per row and reads the shared list, so adding to
        // rows and notifying changes what it shows.
        RecyclerView.Adapter<RecyclerView.ViewHolder> inner = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        DelegateAdapter<RecyclerView.Adapter<RecyclerView.ViewHolder>> adapter = new DelegateAdapter<>(inner, true);
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        final AtomicInteger loads = new AtomicInteger();
        // Counts onLoadMore calls; the test expects exactly one once the footer has been laid out.
        rv.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads.incrementAndGet();
            }
        });
        activity.setContentView(rv);

        // With the inner adapter empty, the wrapper shows a single child, the empty page.
        adapter.empty();
        layout(rv);
        assertEquals(1, rv.getChildCount());
        assertEquals("暂无数据", visibleText(rv.getChildAt(0)));

        rows.add("row 1");
        rows.add("row 2");
        adapter.notifyDataSetChanged();
        layout(rv);
        // Two rows plus the footer make three children, with the footer last.
        assertEquals(3, rv.getChildCount());
        assertEquals("row 2", visibleText(rv.getChildAt(1)));
        assertTrue(rv.getChildAt(2) instanceof DefaultFootView);
        assertEquals("正在加载…", visibleText(rv.getChildAt(2)));
        assertEquals(1, loads.get());

        // After moreComplete, the footer already on screen switches to the no-more text without
        // another layout.
        adapter.moreComplete();
        assertEquals("没有更多了", visibleText(rv.getChildAt(2)));
    }
}
