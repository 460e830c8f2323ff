/*
 * Wraps another RecyclerView adapter and adds rows around its data. While the wrapped adapter is
 * empty it shows one state row (blank, loading, empty or error), chosen through loading, empty and
 * error. When load-more is enabled it also appends a footer after the data. The added rows use
 * their own view types and ids, holders implementing DelegateViewHolder are never passed to the
 * wrapped adapter, and every other call is forwarded. moreLoading, moreFail and moreComplete set
 * which footer child shows, either on the live footer at once or when a footer holder is next
 * created.
 */
package me.bravanex.android.rvhelper.adapter.ext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.bravanex.android.rvhelper.R;
import me.bravanex.android.rvhelper.adapter.OnErrorClickListener;

public class DelegateAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter {
    private T mAdapter;
    private BaseFootView mFootView;
    /**
     * Set only at construction; decides whether a footer row follows the data.
     */
    private boolean mEnableLoadMore;
    private OnErrorClickListener mOnErrorClickListener;
    private OnFailRetryListener mOnFailRetryListener;

    /**
     * Layouts inflated for the state rows and the footer; the setters replace them, and they are
     * read only when a holder is created.
     */
    private int mEmptyLayoutResId = R.layout.rvhelper_adapter_default_empty;
    private int mLoadingLayoutResId = R.layout.rvhelper_adapter_default_loading;
    private int mErrorLayoutResId = R.layout.rvhelper_adapter_default_error;
    private int mLoadMoreLayoutResId = R.layout.rvhelper_adapter_default_foot_view;

    /**
     * Matters only while the wrapped adapter is empty; getItemCount resets it to NONE once data
     * exists.
     */
    private Status mStatus = Status.NONE;
    private LoadMoreStatus mLoadMoreStatus = LoadMoreStatus.LOADING;

    /**
     * onCreateViewHolder checks these before forwarding, so a wrapped view type equal to one of
     * them would be built as the added row instead.
     */
    private static final int NONE_TYPE = 665;
    private static final int LOADING_TYPE = 666;
    private static final int EMPTY_TYPE = 667;
    private static final int ERROR_TYPE = 668;
    private static final int MORE_DATA_TYPE = 669;

    /**
     * Item ids returned for the added rows, paired with the view types above.
     */
    private static final int NONE_ID = 554;
    private static final int LOADING_ID = 555;
    private static final int EMPTY_ID = 556;
    private static final int ERROR_ID = 557;
    private static final int MORE_DATA_ID = 558;

    public T getAdapter() {
        return mAdapter;
    }

    Status getStatus() {
        return mStatus;
    }

    /**
     * True while the footer is in its loading state, false after a failure or once all data has
     * loaded.
     */
    public boolean canLoadMore() {
        return mLoadMoreStatus == LoadMoreStatus.LOADING;
    }

    public DelegateAdapter(T adapter) {
        this(adapter, false);
    }


    public DelegateAdapter(T adapter, boolean enableLoadMore) {
        mAdapter = adapter;
        mEnableLoadMore = enableLoadMore;
    }
     /**
      * True for state rows and the footer: with 10 wrapped items, position 10 is the footer, and
      * with 0 items every position counts.
      */
     public boolean isGridRow(int pos){
         int itemCount = mAdapter.getItemCount();
         return itemCount <= 0 || ((pos >= itemCount));
     }

    public void setOnErrorClickListener(OnErrorClickListener listener) {
        mOnErrorClickListener = listener;
    }

    public void setOnFailRetryListener(OnFailRetryListener listener) {
        mOnFailRetryListener = listener;
    }

    public void setErrorLayout(@LayoutRes int layout) {
        mErrorLayoutResId = layout;
    }

    public void setLoadingLayout(@LayoutRes int layout) {
        mLoadingLayoutResId = layout;
    }

    public void setEmptyLayout(@LayoutRes int layout) {
        mEmptyLayoutResId = layout;
    }

    public void setFootViewLayout(@LayoutRes int layout) {
        mLoadMoreLayoutResId = layout;
    }

    /**
     * Each state setter notifies only when the status actually changes, so repeating a call causes
     * no extra rebind.
     */
    public void loading() {
        if (mStatus != Status.LOADING) {
            mStatus = Status.LOADING;
            notifyDataSetChanged();
        }
    }

    public void empty() {
        if (mStatus != Status.EMPTY) {
            mStatus = Status.EMPTY;
            notifyDataSetChanged();
        }
    }

    public void error() {
        if (mStatus != Status.ERROR) {
            mStatus = Status.ERROR;
            notifyDataSetChanged();
        }
    }

    /**
     * The status is stored even without a live footer, so a footer created later starts in this
     * state.
     */
    public void moreFail() {
        mLoadMoreStatus = LoadMoreStatus.FAIL;
        if (mEnableLoadMore && mFootView != null) {
            mFootView.mLoadingView.setVisibility(View.INVISIBLE);
            mFootView.mNoMoreDataView.setVisibility(View.INVISIBLE);
            mFootView.mFailView.setVisibility(View.VISIBLE);
        }
    }

    public void moreComplete() {
        mLoadMoreStatus = LoadMoreStatus.NO_MORE_DATA;
        if (mEnableLoadMore && mFootView != null) {
            mFootView.mLoadingView.setVisibility(View.INVISIBLE);
            mFootView.mNoMoreDataView.setVisibility(View.VISIBLE);
            mFootView.mFailView.setVisibility(View.INVISIBLE);
        }
    }

    public void moreLoading() {
        mLoadMoreStatus = LoadMoreStatus.LOADING;
        if (mEnableLoadMore && mFootView != null) {
            mFootView.mLoadingView.setVisibility(View.VISIBLE);
            mFootView.mNoMoreDataView.setVisibility(View.INVISIBLE);
            mFootView.mFailView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets only the footer to loading; the state-row status is left alone.
     */
    public void refresh() {
        moreLoading();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == NONE_TYPE) {
            // NONE gets a bare View with no layout as its placeholder row.
            view = new View(parent.getContext());
            return new DefaultHolder(view);
        } else if (viewType == LOADING_TYPE) {
            view = getView(parent, mLoadingLayoutResId);
            return new LoadingHolder(view);
        } else if (viewType == EMPTY_TYPE) {
            view = getView(parent, mEmptyLayoutResId);
            return new EmptyHolder(view);
        } else if (viewType == ERROR_TYPE) {
            view = getView(parent, mErrorLayoutResId);
            return new ErrorHolder(view, mOnErrorClickListener);
        } else if (viewType == MORE_DATA_TYPE) {
            view = getView(parent, mLoadMoreLayoutResId);
            // The footer layout's root must be a BaseFootView or this cast throws
            // ClassCastException. The reference is kept so the more* calls can change it in place,
            // and each new footer holder replaces it.
            mFootView = (BaseFootView) view;
            LoadMoreHolder loadMoreHolder = new LoadMoreHolder(view);
            // Applies the recorded status, because more* calls made before the footer existed only
            // changed the field.
            loadMoreHolder.setFootViewStatus(mLoadMoreStatus);
            loadMoreHolder.setFailRetryListener(mOnFailRetryListener);
            return loadMoreHolder;
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    private View getView(ViewGroup parent, int layoutId) {
        Context context = parent.getContext();
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // State rows and the footer have no data to bind, so the wrapped adapter never sees them.
        if (holder instanceof DelegateViewHolder) {
            return;
        }
        mAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (holder instanceof DelegateViewHolder) {
            return;
        }
        mAdapter.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        int itemCount = mAdapter.getItemCount();
        if (itemCount == 0) {
            // An empty list shows a single state row unless the status is NONE and load-more is
            // off; with load-more on, even NONE yields one blank row.
            return mStatus == Status.NONE && !mEnableLoadMore ? 0 : 1;
        }
        // Calling this with data present clears any state, so state rows disappear once the
        // wrapped adapter has items.
        mStatus = Status.NONE;
        // With 10 items and load-more on this gives 11, and the last row is the footer.
        return mEnableLoadMore ? itemCount + 1 : itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        int itemCount = mAdapter.getItemCount();
        if (itemCount == 0) {
            switch (mStatus) {
                // default shares NONE's branch, so any unmatched status maps to the blank row.
                default:
                case NONE:
                    return NONE_TYPE;
                case LOADING:
                    return LOADING_TYPE;
                case EMPTY:
                    return EMPTY_TYPE;
                case ERROR:
                    return ERROR_TYPE;
            }

        } else if (position >= itemCount) {
            // Positions past the wrapped items are the footer; they exist only with load-more on,
            // because otherwise the count stops at the wrapped items.
            return MORE_DATA_TYPE;
        }
        return mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        int itemCount = mAdapter.getItemCount();
        if (itemCount == 0) {
            switch (mStatus) {
                default:
                case NONE:
                    return NONE_ID;
                case LOADING:
                    return LOADING_ID;
                case EMPTY:
                    return EMPTY_ID;
                case ERROR:
                    return ERROR_ID;
            }

        } else if (position >= itemCount) {
            return MORE_DATA_ID;
        }
        return mAdapter.getItemId(position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof DelegateViewHolder) {
            return;
        }
        mAdapter.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof DelegateViewHolder) {
            // Added rows fall back to RecyclerView's default answer.
            return super.onFailedToRecycleView(holder);
        }
        return mAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof DelegateViewHolder) {
            return;
        }
        mAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof DelegateViewHolder) {
            return;
        }
        mAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
