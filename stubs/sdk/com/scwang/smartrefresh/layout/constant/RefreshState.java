/* Stand-in for the SmartRefreshLayout v1 library (not served): the layout's states. */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, Refreshing, Loading
}
