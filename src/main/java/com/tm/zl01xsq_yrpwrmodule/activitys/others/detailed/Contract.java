/*
 * Declares the two interfaces that connect the detail screen to its presenter. The view reports
 * its launch values and refresh layout, and it receives the detail bean, three list adapters and
 * comment state. The presenter takes user actions and comment updates addressed by list index.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tm.zl01xsq_yrpwrmodule.bases.BasePresenter;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseView;

import java.util.List;

interface Contract {
    interface PresenterI extends BasePresenter {
        void sendDeleteIndex(int delailedindex);

        void sendRefreshIndex(int delailedindex, int delailedindexchild, List<DetailedCommentBean.ChildrenBean> childrenbean);

        void sendBus();

        void setClick();

        void setClick(String url, String content);

        void sendClickName(String name);

        /**
         * DetailedActivity passes code 1 or 2 with the new toggle state, 3 for refresh and 4 for
         * deleting the user's own note, always with true for 3 and 4.
         */
        void setClick(int i, boolean b);

        void setClicks();
    }

    interface ViewI extends BaseView {
        int getType();

        int getIndex();

        String getNoteid();

        void sendNoteDetailBean(DetailedBean detailedBean);

        void setAdapter(RecyAdapter recyAdapter, RecyAdapter1 recyAdapter1, RecyAdapter2 recyAdapter2);

        SmartRefreshLayout getRefresh();

        void setCommentSuccess();

        void toFinish();

        /**
         * The first flag chooses between the comment list and the empty placeholder. The second
         * flag hides the end-of-list hint while more comments remain.
         */
        void setHaveComment(boolean haveComment, boolean hasMore);
    }
}
