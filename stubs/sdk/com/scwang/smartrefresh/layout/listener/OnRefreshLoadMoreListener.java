/* Stand-in for the SmartRefreshLayout v1 library (not served): both callbacks in one. */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
