/*
 * Single-method callback that hands an updated JSInfo to its implementer.
 */
package com.pelnelix.ventures.tm_discover.web;

import com.pelnelix.ventures.tm_qing_news.web.JSInfo;

public interface H5Callback {
    void updateJsInfo(JSInfo info);
}
