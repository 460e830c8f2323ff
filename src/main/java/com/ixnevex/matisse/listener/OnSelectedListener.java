/*
 * Callback that delivers a selection as a list of URIs and a list of paths.
 */
package com.ixnevex.matisse.listener;

import android.net.Uri;

import java.util.List;

public interface OnSelectedListener {
    void onSelected(List<Uri> uriList, List<String> pathList);
}
