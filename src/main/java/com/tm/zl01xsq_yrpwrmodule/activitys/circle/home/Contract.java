/*
 * Pairs the circle screen's presenter and view. The fragment implements ViewI and forwards its
 * events through PresenterI. The presenter drives the adapter, the refresh layout, the loading
 * overlay and the end-of-list label through ViewI.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.circle.home;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tm.zl01xsq_yrpwrmodule.bases.BasePresenter;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseView;

interface Contract {

    interface PresenterI extends BasePresenter {

        void sendNotify();

        void sendRefreshIndex(int i, int ping, int hit);

        void sendDeleteIndex(int index);

        void loginOutChange();

    }

    interface ViewI extends BaseView {

        void setAdapter(RecyAdapter recyAdapter);

        SmartRefreshLayout getRefresh();

        void toDismissProgress();

        void setNoMore(boolean isShow);

    }

}
