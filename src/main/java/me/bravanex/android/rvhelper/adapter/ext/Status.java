/*
 * Which placeholder row the adapter shows while its wrapped adapter is empty.
 */
package me.bravanex.android.rvhelper.adapter.ext;

enum Status {
    NONE,
    LOADING,
    EMPTY,
    ERROR,
}
