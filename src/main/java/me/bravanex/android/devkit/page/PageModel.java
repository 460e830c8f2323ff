/*
 * One page of results plus the total item count.
 */
package me.bravanex.android.devkit.page;

import java.util.List;

public class PageModel<T> {

    public List<T> data;

    public int total;

}
