/*
 * Wraps the footer view, which must be a BaseFootView, or the constructor throws
 * IllegalArgumentException. The adapter calls setFootViewStatus to show the child that matches the
 * current load-more state. It then calls setFailRetryListener so that tapping the fail view
 * retries.
 */
package me.bravanex.android.rvhelper.adapter.ext;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class LoadMoreHolder extends RecyclerView.ViewHolder implements DelegateViewHolder {
    private BaseFootView mFootView;

    LoadMoreHolder(View itemView) {
        super(itemView);
        if (itemView instanceof BaseFootView) {
            mFootView = (BaseFootView) itemView;
        } else {
            throw new IllegalArgumentException("foot view 必须继承自BaseFootView");
        }
    }

    /**
     * Nothing is attached when the listener is null, so tapping the fail view then does nothing.
     */
    void setFailRetryListener(final OnFailRetryListener listener) {
        if (this.itemView instanceof BaseFootView) {
            BaseFootView loadMore = (BaseFootView) this.itemView;
            if (listener != null) {
                loadMore.mFailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click first switches the footer back to its loading child, then
                        // hands control to the listener to start the new request.
                        if (mFootView != null) {
                            mFootView.mFailView.setVisibility(View.INVISIBLE);
                            mFootView.mLoadingView.setVisibility(View.VISIBLE);
                            mFootView.mFailView.setVisibility(View.INVISIBLE);
                        }
                        listener.onFailRetry();
                    }
                });
            }
        }
    }

    /**
     * Each state leaves exactly one of the three children VISIBLE and the other two INVISIBLE.
     */
    void setFootViewStatus(LoadMoreStatus status) {

        switch (status) {
            case LOADING:
                mFootView.mLoadingView.setVisibility(View.VISIBLE);
                mFootView.mNoMoreDataView.setVisibility(View.INVISIBLE);
                mFootView.mFailView.setVisibility(View.INVISIBLE);
                break;
            case NO_MORE_DATA:
                mFootView.mLoadingView.setVisibility(View.INVISIBLE);
                mFootView.mNoMoreDataView.setVisibility(View.VISIBLE);
                mFootView.mFailView.setVisibility(View.INVISIBLE);
                break;
            case FAIL:
                mFootView.mLoadingView.setVisibility(View.INVISIBLE);
                mFootView.mNoMoreDataView.setVisibility(View.INVISIBLE);
                mFootView.mFailView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
