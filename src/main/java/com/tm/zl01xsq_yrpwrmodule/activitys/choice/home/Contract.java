/*
 * Declares both sides of the choice screen: ChoiceFragment implements ViewI so the presenter can
 * drive the adapter, refresh layout, overlay and end text, while PresenterI lists what the
 * fragment forwards from bus events and visibility changes.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.choice.home;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tm.zl01xsq_yrpwrmodule.bases.BasePresenter;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseView;

interface Contract {
    interface ViewI extends BaseView {
        void setAdapter(RecyAdapter recyAdapter);
        SmartRefreshLayout getRefresh();
        void toDismissProgress();
        void setNoMore(boolean is);
    }
   interface PresenterI extends BasePresenter {
       void sendRefreshIndex(int index, int ping, int zan);
       void sendNotify();
       void loginOutChange();
       void sendDeleteIndex(int index);
   }
}
