/*
 * Defines the comment screen's view and presenter roles. ViewI supplies ids, the list index and
 * the refresh layout, and takes the adapter and the close request. PresenterI takes reply and
 * delete requests and the bus send.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.comment;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed.DetailedCommentBean;
import com.tm.zl01xsq_yrpwrmodule.bases.BasePresenter;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseView;

interface Contract{
    interface ViewI extends BaseView {

        String getNoteid();

        String getComid();

        SmartRefreshLayout getRefresh();

        void setAdapter(RecyAdapter adapterComment);

        int getIndex();

        void toFinish();
    }

    interface PresenterI extends BasePresenter {

        void sendBus();

        /**
         * CommentActivity uses the bean-and-text overload to post a reply and the comment-id
         * overload to delete.
         */
        void setClick(DetailedCommentBean comment, String text);

        void setClick(String comId);
    }
}
