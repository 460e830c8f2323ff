/* Stand-in for the Android-PickerView library (not served): told the chosen option indexes when the user confirms. */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
