/*
 * Contract for the topic home screen. The view exposes its banner and refresh layout and accepts
 * two adapters and loading-state flags. The presenter handles logout changes, refreshing, loading
 * more, new notes and deletion.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.home;

import com.crystal.loopbanner.LoopBanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tm.zl01xsq_yrpwrmodule.bases.BasePresenter;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseView;

interface Contract {

    interface ViewI extends BaseView{
        LoopBanner getLoopBanner();
        SmartRefreshLayout getRefresh();
        /**
         * Both list adapters are handed over together in one call.
         */
        void setAdapter(RecyAdapter recyAdapter,RecyAdapter1 recyAdapter1);
        void toDismissProgress();
        void setNoMore(boolean isNomore);
        void setNoHua(boolean isNohua);
    }

    interface PresenterI extends BasePresenter{
        void loginOutChange();
        void sendNotify();//刷新界面
        void sendRefreshIndex(int listRows,int loadType,int size);//刷新请求
        void sendTopicGridRefresh();
        void sendNewNote(String topicId);
        void sendDeleteIndex(int pagerPos);

    }
}
