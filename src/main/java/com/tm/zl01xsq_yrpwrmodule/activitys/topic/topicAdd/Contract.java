/*
 * Declares the topic-add view and presenter pair: the view takes the adapter and a visibility
 * value, and the presenter can reload through setBusRefresh.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicAdd;

import com.tm.zl01xsq_yrpwrmodule.bases.BasePresenter;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseView;

interface Contract {
    interface ViewI extends BaseView {

        void setAdapter(RecyAdapter adapter);

        void setVisible(int visible);
    }

    interface PresenterI extends BasePresenter {
        void setBusRefresh();
    }
}
