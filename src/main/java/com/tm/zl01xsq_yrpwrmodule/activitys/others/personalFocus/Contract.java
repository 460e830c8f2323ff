/*
 * Defines the MVP pair for the followed-users screen. The view gives the presenter its refresh
 * layout and the viewed user's id and shows the list states, and the presenter takes row indexes
 * to toggle.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.personalFocus;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tm.zl01xsq_yrpwrmodule.bases.BasePresenter;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseView;

interface Contract {
    interface  ViewI extends BaseView{
        void setAdapter(RecyAdapter recyAdapter);
        SmartRefreshLayout getRefresh();
        /**
         * true shows the "no more" footer and false hides it.
         */
        void setNoMore(boolean isNoMore);
        void showNoData();
        /**
         * The id of the user whose follow list is loaded.
         */
        int getNoteuserid();
    }
    interface PresenterI extends BasePresenter{
        /**
         * Flips the follow state of the row at index.
         */
        void sendRefreshIndex(int index);
    }
}
