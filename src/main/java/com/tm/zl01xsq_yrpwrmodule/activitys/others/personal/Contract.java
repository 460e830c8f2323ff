/*
 * Declares the contract between the personal page's presenter and view. The presenter takes
 * clicks, privacy switch changes and a bus send. The view exposes intent-derived ids, the refresh
 * layout and callbacks that render profile data, follow state, switch state and the list.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.personal;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tm.zl01xsq_yrpwrmodule.bases.BasePresenter;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseView;

interface Contract {
    interface PresenterI extends BasePresenter {
        void setClick();
        void setClick( boolean isChecked );
        void sendBus();
    }

    interface ViewI extends BaseView {
        void setAdapter( RecyAdapter recyAdapter );
        void toDismissProgress();
        int getNoteuserid();
        int getIsself();
        void sendInfoBean( PersonalInfoBean bean );
        void showGuan( String follow_spirit, int localFollorCount );
        void sendVisible( boolean sendVis );
        void setNoMore(boolean noMore);
        /**
         * False means the privacy request failed and the switch should be reverted; true only
         * re-enables it.
         */
        void setState( boolean isChecked );

        int getIndex();
        SmartRefreshLayout getRefresh();
    }
}
