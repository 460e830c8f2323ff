/*
 * Declares the view and presenter contract for a topic-category list screen. The view supplies its
 * refresh layout, the category id and the focus and no-more indicators. The presenter takes tab
 * clicks and per-row updates by list position.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.topics;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tm.zl01xsq_yrpwrmodule.bases.BasePresenter;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseView;

interface Contract {
    interface ViewI extends BaseView {
        SmartRefreshLayout getRefresh();

        void setAdapter(RecyAdapter adapter);

        String getCateid();

        void setFocus(boolean isFocus);

        void toDismissProgress();

        void setNoMore(boolean isNo);
    }

    interface PresenterI extends BasePresenter {

        void setClick(int type);

        void sendRefreshIndex(int pos, int num, int hit);

        void sendDeleteIndex(int pos);
    }
}
