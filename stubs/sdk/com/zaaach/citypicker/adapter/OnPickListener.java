/* Stand-in for the CityPicker library (not served): told the picked city. */
package com.zaaach.citypicker.adapter;

public interface OnPickListener {
    void onPick(int position, String name);
}
