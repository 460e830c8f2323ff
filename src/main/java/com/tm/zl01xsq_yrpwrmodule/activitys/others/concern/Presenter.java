/*
 * Connects the follow-picker screen to the Model. It owns both adapters and their backing lists,
 * starts the follow-list request, sends searches and routes each result by type to the matching
 * adapter. start() must run first, since it registers the row-click listeners that turn a tap into
 * selectComplete on the view. The view passed in is cast to Context for the adapters and toasts,
 * so it has to be a Context such as an Activity.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.concern;

import android.content.Context;
import android.widget.Toast;

import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.personalFocus.PersonalFocusBean;
import com.tm.zl01xsq_yrpwrmodule.bases.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

class Presenter implements Contract.PresenterI, RequestCallBack {
    private Contract.ViewI viewI;
    private ConcernAdapter concernAdapter;
    private List<PersonalFocusBean> personalFocusBeanList;
    private List<ConcernSearchBean> concernSearchBeanList;
    private Model model;
    private int position;
    private ConcernSearchAdapter concernSearchAdapter;

    Presenter(Contract.ViewI viewI) {
        this.viewI = viewI;
        model = new Model(this);
        // Adapters are built once here and reused; moving between list and search only changes
        // which one the RecyclerView shows.
        concernAdapter = new ConcernAdapter((Context) viewI);
        concernSearchAdapter = new ConcernSearchAdapter((Context) viewI);
        personalFocusBeanList = new ArrayList<>();
        concernSearchBeanList = new ArrayList<>();
    }


    @Override
    public void search(String key) {
        model.concernSearch(key);
    }

    @Override
    public void showAdaper() {
        viewI.setAdapter(concernAdapter);
        concernAdapter.notifyDataSetChanged();
    }


    @Override
    public void start() {
        viewI.setAdapter(concernAdapter);
        // Requires MainFragment.tmUser to be set before this screen opens.
        model.concern(MainFragment.tmUser.getMember_id());
        // Both listeners do the same thing: record the tapped position and hand the nickname to
        // the view, which closes the screen.
        concernSearchAdapter.setOnClickListener(new ConcernSearchAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int follow_id, String member_nickname) {
                Presenter.this.position = position;
                viewI.selectComplete(member_nickname);
            }
        });
        concernAdapter.setOnClickListener(new ConcernAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int follow_id, String member_nickname) {
                Presenter.this.position = position;
                viewI.selectComplete(member_nickname);
            }
        });
    }

    @Override
    public void setItemClick(int position) {

    }

    @Override
    public void requestSuccess(int type, Object o) {
        // Type 1 is search and type 2 the follow list, matching the tags Model uses; any other
        // type is ignored. Each case attaches its adapter before filling it.
        switch (type) {
            case 1:
                viewI.setSearchAdapter(concernSearchAdapter);
                concernSearchBeanList.clear();
                concernSearchBeanList.addAll((List<ConcernSearchBean>) o);
                concernSearchAdapter.setList(concernSearchBeanList);
                concernSearchAdapter.notifyDataSetChanged();
                break;
            case 2:
                viewI.setAdapter(concernAdapter);
                personalFocusBeanList.clear();
                personalFocusBeanList.addAll((List<PersonalFocusBean>) o);
                concernAdapter.setList(personalFocusBeanList);
                concernAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void requestError(int type, int code, String data) {
        // Only codes 0 and 500 show a toast, so an empty reply carrying any other server code
        // shows nothing and the current list stays on screen.
        if (code == 0 || code == 500) {
            Toast.makeText((Context) viewI, data, Toast.LENGTH_SHORT).show();
        }
    }
}
