/*
 * Callback interface carrying a single click notification with no arguments.
 */
package com.ixnevex.matisse.listener;

public interface OnFragmentInteractionListener {

    void onClick();
}
