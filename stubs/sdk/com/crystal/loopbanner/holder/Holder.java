/* Stand-in for the LoopBanner library (not served): holds one page's views; finds them at creation, fills them per item. */
package com.crystal.loopbanner.holder;

import android.view.View;

public abstract class Holder<T> {
    public Holder(View itemView) {
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
