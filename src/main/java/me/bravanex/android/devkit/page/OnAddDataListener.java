/*
 * Receives each loaded page and whether it is the first page.
 */
package me.bravanex.android.devkit.page;

import java.util.List;

public interface OnAddDataListener<T> {
    void onAddData(List<T> list, boolean isFirst);
}
