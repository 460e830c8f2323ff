/*
 * A scroll listener that calls onLoadMore when the last completely visible row nears the end of a
 * LinearLayoutManager list. It fires once per item count, so a list too short to scroll does not
 * trigger it again and again, and refresh clears that stored count. Over a DelegateAdapter it
 * stays quiet unless no state row is showing and the footer is loading.
 */
package me.bravanex.android.rvhelper.adapter.ext;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 解决一屏幕恰好不能滑动，loadmore会无限次触发问题。
 */
public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {
    private int mLastItemCount;
    private int mPreVisibleSize;

    public OnLoadMoreListener() {
        this(1);
    }

    /**
     * @param preVisibleSize 预加载，默认从倒数第一
     */
    public OnLoadMoreListener(int preVisibleSize) {
        // One is added so the footer row is counted: the default 1 becomes 2, so with 21 rows (20
        // items plus the footer) it fires once row 19 is fully visible.
        mPreVisibleSize = preVisibleSize + 1;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof DelegateAdapter) {
            DelegateAdapter delegateAdapter = ((DelegateAdapter) adapter);
            if (delegateAdapter.getStatus() != Status.NONE || !delegateAdapter.canLoadMore()) {
                return;
            }
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int totalItemCount = linearLayoutManager.getItemCount();
            int lastVisibleItemPos = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            // Storing the count makes the next load wait until the adapter's item count changes.
            if (mLastItemCount != totalItemCount && (lastVisibleItemPos >= totalItemCount - mPreVisibleSize)) {
                mLastItemCount = totalItemCount;
                onLoadMore();
            }
        }

    }

    public void refresh() {
        mLastItemCount = 0;
    }

    public abstract void onLoadMore();
}
