/*
 * Report screen contract: the view supplies the note id and closes itself, and the presenter
 * submits the chosen report type and text.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.report;

import com.tm.zl01xsq_yrpwrmodule.bases.BasePresenter;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseView;

interface Contract {

    interface ViewI extends BaseView {
        String getNoteid();
        void toFinish();
    }

    interface PresenterI extends BasePresenter {
        void setClick(int type,String desc);
    }
}
