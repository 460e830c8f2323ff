/*
 * Declares the presenter-view contract for the discover package: the presenter attaches to and
 * detaches from a View and loads data, while the View takes two adapters, refreshes, exposes its
 * XBanner and updates its background.
 */
package com.quavovik.tm_own_find.view.discover_new;

import com.stx.xhb.androidx.XBanner;
import com.quavovik.tm_own_find.Adapter.ContentAdapter;
import com.quavovik.tm_own_find.Adapter.TopAdapter;
import com.quavovik.tm_own_find.view.discover_new.bean.DiscoverModelItem;

public interface DiscoverContract {

    public interface Presenter {

        void attachView(DiscoverContract.View view);

        boolean isViewAttached();

        void detachView();

        void start();

        void getData();

        void addHistoryApp(String name);
    }

    public interface View  {
        void setAdapter(TopAdapter topAdapter, ContentAdapter contentAdapter);
        void refresh(boolean isShowLoading);
        XBanner getBanner();
        void refreshBackground(String background);
        /**
         * The background can be given either as a string or as an int resource.
         */
        void refreshBackground(int resource);
    }

    public interface DiscoverItemClickListener {
        void onItemClick(DiscoverModelItem item);
    }
}
