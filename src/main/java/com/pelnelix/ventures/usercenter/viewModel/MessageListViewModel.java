/*
 * Fetches three kinds of message lists: likes and collections, comments, and follows. Each kind
 * uses its own request and its own LiveData. Every method has the same shape: it passes the
 * caller's params to the logged-in user request model, then posts either the returned list or an
 * empty list. The methods share no state, so they can be called in any order, and each observer
 * sees only its own kind.
 */
package com.pelnelix.ventures.usercenter.viewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.pelnelix.ventures.usercenter.server.bean.BaseModel;
import com.pelnelix.ventures.usercenter.server.bean.CommentMessageBean;
import com.pelnelix.ventures.usercenter.server.bean.CommentMessageModel;
import com.pelnelix.ventures.usercenter.server.bean.FocusMessageBean;
import com.pelnelix.ventures.usercenter.server.bean.FocusMessageModel;
import com.pelnelix.ventures.usercenter.server.bean.PraiseCollectionMessageBean;
import com.pelnelix.ventures.usercenter.server.bean.PraiseCollectionMessageModel;
import com.pelnelix.ventures.usercenter.server.callback.RxUCCommonCallback;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageListViewModel extends UCBaseViewModel {

    /**
     * Each of these LiveData fields is written only by its matching method below. It holds no
     * value until that request finishes.
     */
    public MutableLiveData<List<PraiseCollectionMessageBean>> praiseCollectionMessageListLiveData = new MutableLiveData<>();

    public MutableLiveData<List<CommentMessageBean>> commentMessageListLiveData = new MutableLiveData<>();

    public MutableLiveData<List<FocusMessageBean>> focusMessageListLiveData = new MutableLiveData<>();


    /**
     * 获取点赞收藏消息列表
     *
     * @param context
     * @param params
     */
    public void getPraiseCollectionMsgList(Context context, Map<String, Object> params) {
        // The params map is passed on unchanged, so any paging or filter keys are up to the
        // caller.
        TMLoginedUserAjaxModelImpl.getInstance(context).getPraiseCollectionMsgList(params, new RxUCCommonCallback<BaseModel<PraiseCollectionMessageModel>>() {
            @Override
            public void onNext(Object tag, int code, String msg, BaseModel<PraiseCollectionMessageModel> json) {
                // A null response, null data or null list becomes an empty list, so this method
                // never posts null.
                if (json != null && json.getData() != null && json.getData().getList() != null) {
                    praiseCollectionMessageListLiveData.postValue(json.getData().getList());
                } else {
                    praiseCollectionMessageListLiveData.postValue(new ArrayList<>());
                }

            }

            @Override
            public void onError(Object tag, Throwable msg) {
                // An error yields the same empty list as an empty result. An observer that needs
                // to show a failure cannot tell the two apart.
                praiseCollectionMessageListLiveData.postValue(new ArrayList<>());
            }

            @Override
            public void onCancel(Object tag, Throwable msg) {
                // Cancellation also posts an empty list, so a screen waiting on this LiveData
                // still receives a value.
                praiseCollectionMessageListLiveData.postValue(new ArrayList<>());
            }
        });
    }

    /**
     * 获取评论消息列表
     *
     * @param context
     * @param params
     */
    public void getCommentMsgList(Context context, Map<String, Object> params) {
        // Follows the same flow as the method above, but writes to the comment LiveData with
        // identical empty-list fallbacks.
        TMLoginedUserAjaxModelImpl.getInstance(context).getCommentMsgList(params, new RxUCCommonCallback<BaseModel<CommentMessageModel>>() {
            @Override
            public void onNext(Object tag, int code, String msg, BaseModel<CommentMessageModel> json) {
                if (json != null && json.getData() != null && json.getData().getList() != null) {
                    commentMessageListLiveData.postValue(json.getData().getList());
                } else {
                    commentMessageListLiveData.postValue(new ArrayList<>());
                }

            }

            @Override
            public void onError(Object tag, Throwable msg) {
                commentMessageListLiveData.postValue(new ArrayList<>());
            }

            @Override
            public void onCancel(Object tag, Throwable msg) {
                commentMessageListLiveData.postValue(new ArrayList<>());
            }
        });
    }

    /**
     * 获取关注消息列表
     *
     * @param context
     * @param params
     */
    public void getFocusMsgList(Context context, Map<String, Object> params) {
        // Follows the same flow again for follow messages. Its fallbacks match those of the two
        // methods above.
        TMLoginedUserAjaxModelImpl.getInstance(context).getFocusMsgList(params, new RxUCCommonCallback<BaseModel<FocusMessageModel>>() {
            @Override
            public void onNext(Object tag, int code, String msg, BaseModel<FocusMessageModel> json) {
                if (json != null && json.getData() != null && json.getData().getList() != null) {
                    focusMessageListLiveData.postValue(json.getData().getList());
                } else {
                    focusMessageListLiveData.postValue(new ArrayList<>());
                }

            }

            @Override
            public void onError(Object tag, Throwable msg) {
                focusMessageListLiveData.postValue(new ArrayList<>());
            }

            @Override
            public void onCancel(Object tag, Throwable msg) {
                focusMessageListLiveData.postValue(new ArrayList<>());
            }
        });
    }
}
