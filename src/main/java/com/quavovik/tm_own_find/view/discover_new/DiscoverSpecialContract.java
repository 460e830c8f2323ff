/*
 * Presenter and View contract for the grouped-services page: the view receives an adapter and is
 * told when a refresh has ended.
 */
package com.quavovik.tm_own_find.view.discover_new;

import com.quavovik.tm_own_find.Adapter.DiscoverSpecialAdapter;

/**
 * 发现页（分组服务列表）的 Presenter 与 View
 */
public interface DiscoverSpecialContract {

    interface Presenter {
        /**
         * Log tag for the presenter.
         */
        String TAG = "DiscoverSpecialPresenter";

        void attachView(View view);

        void detachView();

        boolean isViewAttached();

        void start();

        void getData();
    }

    interface View {
        void setAdapter(DiscoverSpecialAdapter adapter);

        void refresh();
    }
}
