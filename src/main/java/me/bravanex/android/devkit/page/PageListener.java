/*
 * Argument-free callback for one paging outcome.
 */
package me.bravanex.android.devkit.page;

public interface PageListener {

    void callback();

}
