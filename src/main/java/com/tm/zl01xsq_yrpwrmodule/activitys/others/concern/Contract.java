/*
 * Declares the two sides of the follow-picker screen: the presenter takes search, reset and
 * item-click requests, and the view receives the adapter to show and the chosen nickname.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.concern;

import com.tm.zl01xsq_yrpwrmodule.bases.BasePresenter;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseView;

interface Contract {
    interface  PresenterI extends BasePresenter{
        void search(String keyword);

        void setItemClick(int position);

        void showAdaper();
    }
    interface  ViewI extends BaseView{

        void setAdapter(ConcernAdapter concernAdapter);

        void setSearchAdapter(ConcernSearchAdapter concernSearchAdapter);

        void selectComplete(String Member_nickname);
    }
}
