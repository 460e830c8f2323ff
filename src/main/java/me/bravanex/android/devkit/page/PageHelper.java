/*
 * Tracks the page number of a paged list and routes each load result to callbacks. The caller
 * passes a PageModel to load() or calls error(). The outcome goes to the first-page or load-more
 * path depending on whether the current page is still the start page, and the page advances only
 * on success. refresh() rewinds to the start page. All six listeners must be set before load,
 * error or refresh, or check() throws a NullPointerException.
 */
package me.bravanex.android.devkit.page;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

public class PageHelper<T> {

    private int mSize;
    private int mStartPage;

    public static final int START_ZERO = 0;
    public static final int START_ONE = 1;

    /**
     * Holds the next page to request. The constructor overwrites it with startPage.
     */
    private int mPage = 1;

    @Retention(RetentionPolicy.SOURCE)

    @IntDef({START_ZERO, START_ONE})
    public @interface StartPage {
    }

    /**
     * size is the page size used to turn total into a page count. It must be non-zero.
     */
    public PageHelper(int size, @StartPage int startPage) {
        mSize = size;
        mStartPage = startPage;
        mPage = startPage;
    }

    private PageListener mOnFirstFailListener;
    private PageListener mOnLoadMoreFailListener;
    private PageListener mOnEmptyListener;
    private PageListener mOnNoMoreDataListener;
    private PageListener mOnClearDataListener;
    private OnAddDataListener<T> mOnAddDataListener;

    public PageHelper<T> setOnFirstFailListener(PageListener onFirstFailListener) {
        mOnFirstFailListener = onFirstFailListener;
        return this;
    }

    public PageHelper<T> setOnLoadMoreFailListener(PageListener onLoadMoreFailListener) {
        mOnLoadMoreFailListener = onLoadMoreFailListener;
        return this;
    }

    public PageHelper<T> setOnEmptyListener(PageListener onEmptyListener) {
        mOnEmptyListener = onEmptyListener;
        return this;
    }

    public PageHelper<T> setOnNoMoreDataListener(PageListener onNoMoreDataListener) {
        mOnNoMoreDataListener = onNoMoreDataListener;
        return this;
    }

    public PageHelper<T> setClearDataListener(PageListener onClearDataListener) {
        mOnClearDataListener = onClearDataListener;
        return this;
    }

    public PageHelper<T> setOnAddDataListener(OnAddDataListener<T> onAddDataListener) {
        mOnAddDataListener = onAddDataListener;
        return this;
    }

    /**
     * Null data counts as a failure, but an empty list counts as a success that may trigger the
     * empty callback.
     */
    public void load(PageModel<T> model) {
        check();
        if (model.data == null) {
            fail();
        } else {
            succeed(model);
        }
    }

    public void error() {
        check();
        fail();
    }

    public int getCurrentPage() {
        return mPage;
    }

    /**
     * Only rewinds the page number. The caller then makes the request, and the first successful
     * load clears the old data.
     */
    public void refresh() {
        check();
        mPage = mStartPage;
    }

    private void check() {
        Objects.requireNonNull(mOnFirstFailListener, "未设置首屏失败监听");
        Objects.requireNonNull(mOnLoadMoreFailListener, "未设置加载更多失败监听");
        Objects.requireNonNull(mOnEmptyListener, "未设置首屏为空监听");
        Objects.requireNonNull(mOnNoMoreDataListener, "未设置无更多数据时监听");
        Objects.requireNonNull(mOnClearDataListener, "未设置清空数据监听");
        Objects.requireNonNull(mOnAddDataListener, "未设置新增数据监听");
    }

    /**
     * The page is not advanced, so retrying requests the same page again.
     */
    private void fail() {
        if (mPage == mStartPage) {
            mOnFirstFailListener.callback();
        } else {
            mOnLoadMoreFailListener.callback();
        }
    }

    /**
     * The clear callback runs before the first-page data or empty callback, so replaced results
     * never mix with old ones.
     */
    private void succeed(PageModel<T> model) {
        if (mPage == mStartPage) {
            mOnClearDataListener.callback();
            if (model.data.isEmpty()) {
                mOnEmptyListener.callback();
            } else {
                mOnAddDataListener.onAddData(model.data, true);
            }
        } else {
            mOnAddDataListener.onAddData(model.data, false);
        }
        mPage++;
        // Ceiling division: total 45 with size 10 gives 5 pages. With START_ONE, loading page 5
        // leaves mPage at 6, and 6 > 5 fires no-more-data. With total 0, an empty first page fires
        // both empty and no-more-data.
        int total = (model.total + mSize - 1) / mSize;
        // zero-based pages need one more step to compare with the page count
        int offset = mStartPage == START_ZERO ? 1 : 0;
        if (mPage + offset > total) {
            mOnNoMoreDataListener.callback();
        }
    }

}
