/*
 * Builds the topic-add list: start attaches the adapter, makes a row tap follow that topic, and
 * loads the lists. A list response (code 1) flattens followed and recommended topics into
 * TopicAddsBean rows under header rows and sets the view's visibility flag. It then either fills
 * an empty adapter directly or diffs old against new on the io scheduler. A follow response (code
 * 2) reloads the lists and posts TopicAddBus. The view is cast to Context throughout, so its
 * implementation must be a Context.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicAdd;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DiffUtil;

import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.bases.RequestCallBack;
import com.tm.zl01xsq_yrpwrmodule.bus.TopicAddBus;
import com.tm.zl01xsq_yrpwrmodule.views.dialog.LoadingDialog;
import com.tm.zl01xsq_yrpwrmodule.views.dialog.LoadingFirstDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class Presenter implements Contract.PresenterI,RequestCallBack {
    private Contract.ViewI viewI;
    private Model model;
    private RecyAdapter adapter;
    private List<TopicAddsBean> list;

    Presenter(Contract.ViewI viewI) {
        this.viewI = viewI;
        this.model = new Model(this);
        // Throws ClassCastException here if the view is not a Context.
        this.adapter = new RecyAdapter((Context)viewI);
        this.list = new ArrayList<>();
    }

    @Override
    public void start() {
        viewI.setAdapter(adapter);
        adapter.setOnClickListener(new RecyAdapter.OnClickListener() {
            @Override
            public void onClick(String cate_id) {
                // The code 2 branch does not stop this dialog; it closes when the reload that
                // branch starts succeeds, or on any error.
                LoadingDialog.showLoading((Context) viewI);
                model.setFocusTopic(MainFragment.tmUser.getMember_id(),cate_id);
            }
        });
        setBusRefresh();
    }

    @Override
    public void setBusRefresh() {
        LoadingDialog.showLoading((Context)viewI);
        model.getTopicAdds(MainFragment.tmUser.getMember_id());
    }

    @Override
    public void requestSuccess(int requestCode, Object obj) {
        if (requestCode == 1){
            list.clear();
            TopicAddBean topicAddBean = (TopicAddBean) obj;

            List<TopicAddBean.AlFollowBean> al_follow = topicAddBean.getAl_follow();
            //我关注的
            if (al_follow != null && al_follow.size() > 0){
                // Runs size + 1 times: i = 0 adds the header and each later i copies entry i - 1
                // as a level-2 row, so two followed topics give three rows.
                for (int i = 0; i < al_follow.size() + 1; i++) {
                    if (i == 0){
                        // Header rows use cate_id "-1" and an empty picture and description.
                        list.add(new TopicAddsBean(1,"-1","我关注的","",""));
                    }else {
                        TopicAddsBean bean = new TopicAddsBean();
                        bean.setLevel(2);
                        bean.setCate_id(al_follow.get(i-1).getCate_id());
                        bean.setCate_name(al_follow.get(i-1).getCate_name());
                        bean.setCate_pic(al_follow.get(i-1).getCate_pic());
                        bean.setCate_description(al_follow.get(i-1).getCate_description());
                        list.add(bean);
                    }
                }
                viewI.setVisible(View.GONE);
            }else if (MainFragment.tmUser.getMember_id() != 0){
                viewI.setVisible(View.VISIBLE);
            }

            //推荐话题
            list.add(new TopicAddsBean(1,"-1","推荐话题","",""));

            // The recommended header above is always added, even when no_follow is empty; with two
            // followed and three recommended topics the list holds 1 + 2 + 1 + 3 = 7 rows.
            List<TopicAddBean.NoFollowBean> no_follow = topicAddBean.getNo_follow();
            if (no_follow != null && no_follow.size() > 0){
                for (int i = 0; i < no_follow.size(); i++) {
                    TopicAddsBean bean = new TopicAddsBean();
                    bean.setLevel(3);
                    bean.setCate_id(no_follow.get(i).getCate_id());
                    bean.setCate_name(no_follow.get(i).getCate_name());
                    bean.setCate_pic(no_follow.get(i).getCate_pic());
                    bean.setCate_description(no_follow.get(i).getCate_description());
                    list.add(bean);
                }
            }

            // An empty adapter takes the list directly; otherwise the diff, with moves detected,
            // runs on io and is dispatched on main before changeList swaps in the new list.
            if (adapter.getItemCount() == 0){
                adapter.setList(list);
            }else {
                Observable.create(new ObservableOnSubscribe<DiffUtil.DiffResult>() {
                    @Override public void subscribe(ObservableEmitter<DiffUtil.DiffResult> emitter) {
                        emitter.onNext(DiffUtil.calculateDiff(new DiffCallBack(adapter.getList(), list), true));
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DiffUtil.DiffResult>() {
                    @Override public void onSubscribe(Disposable d) { }
                    @Override
                    public void onNext(DiffUtil.DiffResult result) {
                        result.dispatchUpdatesTo(adapter);
                        adapter.changeList(list);
                    }

                    @Override public void onError(Throwable e) { }
                    @Override public void onComplete() {}
                });
            }
            // Both dialogs stop at once, before any diff result arrives.
            LoadingDialog.stopLoading();
            LoadingFirstDialog.stopLoading();
        }else if (requestCode == 2){
            model.getTopicAdds(MainFragment.tmUser.getMember_id());
            // TopicFragment answers this event by refreshing its topic grid.
            EventBus.getDefault().post(new TopicAddBus());
        }
    }

    @Override
    public void requestError(int requestCode,int commandCode,String message) {
        LoadingDialog.stopLoading();
        LoadingFirstDialog.stopLoading();
        // A toast is shown only for these codes; any other code closes the dialogs silently.
        if (commandCode == 0 || commandCode == 200 || commandCode == 500){
            Toast.makeText((Context)viewI,message,Toast.LENGTH_SHORT).show();
        }
    }
}
