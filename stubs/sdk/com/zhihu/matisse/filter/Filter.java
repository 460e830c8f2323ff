/* Stand-in for Matisse's selection filter (not served): the contract a picker applies to each item. */
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    protected abstract Set<MimeType> constraintTypes();

    public abstract IncapableCause filter(Context context, Item item);

    /**
     * Abstract here; Matisse's version checks constraintTypes itself.
     */
    protected abstract boolean needFiltering(Context context, Item item);
}
