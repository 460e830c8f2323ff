/* Stand-in for the LoopBanner library (not served): names a page layout and makes its holder. */
package com.crystal.loopbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
