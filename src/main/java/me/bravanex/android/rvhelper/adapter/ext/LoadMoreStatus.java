/*
 * Footer states: loading more, nothing left to load, or the last load failed.
 */
package me.bravanex.android.rvhelper.adapter.ext;

enum LoadMoreStatus {
    LOADING,
    NO_MORE_DATA,
    FAIL
}
