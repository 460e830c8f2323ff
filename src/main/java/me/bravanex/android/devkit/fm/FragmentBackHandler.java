/*
 * Implemented by fragments that want to consume the back key.
 */
package me.bravanex.android.devkit.fm;

public interface FragmentBackHandler {

    boolean onKeyBack();

}
