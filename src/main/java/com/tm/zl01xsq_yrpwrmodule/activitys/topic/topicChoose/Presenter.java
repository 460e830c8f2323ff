/*
 * Drives the topic choice screen. It gives the view its adapter, asks the model for the stored
 * user's topics, and turns the reply into one flat list of header and topic rows for the adapter.
 * Followed topics come first under their own header, then recommended topics under a second
 * header. The loading dialog opened by the activity is closed here on either success or error.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicChoose;

import android.content.Context;
import android.widget.Toast;

import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicAdd.TopicAddBean;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicAdd.TopicAddsBean;
import com.tm.zl01xsq_yrpwrmodule.bases.RequestCallBack;
import com.tm.zl01xsq_yrpwrmodule.views.dialog.LoadingFirstDialog;

import java.util.ArrayList;
import java.util.List;

class Presenter implements Contract.PresenterI, RequestCallBack{
    private Contract.ViewI viewI;
    private Model model;
    private RecyAdapter adapter;

    TMUser tmUser;
    private List<TopicAddsBean> list;

    Presenter(Contract.ViewI view){
        this.viewI = view;
        model = new Model(this);
        // The view is cast to Context, so it must be an Activity or another Context, or
        // construction fails.
        adapter = new RecyAdapter((Context) view);
        list = new ArrayList<>();
        tmUser = TMSharedPUtil.getTMUser((Context) view);
    }

    @Override
    public void start(){
        viewI.setAdapter(adapter);
        // When no user is stored, no request is made, so neither callback runs.
        if (tmUser != null){
            model.getTopicAdds(tmUser.getMember_id());
        }
    }

    @Override
    public void requestSuccess(int mode, Object data) {
        if (mode==1){
            // The list is cleared first so that a repeated success does not append the rows twice.
            list.clear();
            TopicAddBean bean = (TopicAddBean) data;
            List<TopicAddBean.AlFollowBean> follows = bean.getAl_follow();
            if (follows != null && follows.size() > 0){
                // The loop runs follows.size()+1 times: index 0 adds the header and each later
                // index i adds follow i-1. With 2 follows and 3 recommendations the list gets
                // 1+2+1+3 = 7 rows.
                for (int i = 0; i < follows.size()+1; i++) {
                    if (i == 0){
                        TopicAddsBean bean1 = new TopicAddsBean(1,"-1","我关注的","","");
                        list.add(bean1);
                    } else {
                        TopicAddsBean bean1 = new TopicAddsBean();
                        bean1.setLevel(2);
                        bean1.setCate_id(follows.get(i-1).getCate_id());
                        bean1.setCate_name(follows.get(i-1).getCate_name());
                        bean1.setCate_pic(follows.get(i-1).getCate_pic());
                        bean1.setCate_description(follows.get(i-1).getCate_description());
                        list.add(bean1);
                    }
                }
            }
            // This header is added even when there are no followed or recommended topics.
            TopicAddsBean bean2 = new TopicAddsBean(1,"-1","推荐话题","","");
            list.add(bean2);
            List<TopicAddBean.NoFollowBean> noFollows = bean.getNo_follow();
            if (noFollows != null && noFollows.size() > 0) {
                for (int i = 0; i < noFollows.size(); i++) {
                    TopicAddsBean bean1 = new TopicAddsBean();
                    bean1.setLevel(3);
                    bean1.setCate_id(noFollows.get(i).getCate_id());
                    bean1.setCate_name(noFollows.get(i).getCate_name());
                    bean1.setCate_pic(noFollows.get(i).getCate_pic());
                    bean1.setCate_description(noFollows.get(i).getCate_description());
                    list.add(bean1);
                }
            }
            // The adapter copies these rows into its own list and redraws before the dialog
            // closes.
            adapter.setList(list);
            LoadingFirstDialog.stopLoading();
        }
    }

    @Override
    public void requestError(int mode, int code, String errorMsg) {
        LoadingFirstDialog.stopLoading();
        // Only codes 0, 200 and 500 show a toast; any other code closes the dialog without a
        // message.
        if (code == 0 || code == 200 || code == 500){
            Toast.makeText((Context) viewI,errorMsg,Toast.LENGTH_SHORT).show();
        }
    }
}
