/*
 * Sends follow, unfollow, complaint, view-count and delete requests as RxJava streams that run on
 * the io scheduler and deliver results on the Android main thread. Results reach callers in
 * different ways: callback interfaces for follow changes, a toast for complaints, a log line for
 * view counts, and an EventBus EventRefresh after a delete. Unfollow replies count as success only
 * with code 200, while follow replies count as success whenever the call completes. Network errors
 * in the follow calls map to a fixed failure message.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.widget.Toast;

import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.network.Api2;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class FollowUtils {


    /**
     * followCode 0 sends a follow request and any other value sends an unfollow; userId is the
     * second argument in both.
     */
    public static void matrixFollowState(int type, int userId, int followCode, FollowMatrixCallBack back) {
        if (followCode == 0) {
            Api.getInstance().service.followMatrix(type, userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(attenReturnBean -> {
                        // Follow replies are not checked for a status code; any parsed reply
                        // reports success with the server's message.
                        back.onSucc(attenReturnBean.message);
                    }, throwable -> {
                        back.onFail("操作失败");
                        throwable.printStackTrace();
                    });
        } else {
            Api.getInstance().service.cancelFollowMatrix(type, userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResult -> {
                        // Only code 200 counts as success; any other code passes the server's
                        // message to onFail.
                        if (baseResult.code == 200) {
                            back.onSucc(baseResult.message);
                        } else {
                            back.onFail(baseResult.message);
                        }
                    }, throwable -> {
                        back.onFail("操作失败");
                        throwable.printStackTrace();
                    });
        }
    }

    /**
     * to equal to 1 unfollows, and any other value, including 0, follows; for example to = 1 calls
     * cancelFollowMatrix with type and from.
     */
    public static void followOrCancel(int type, int from, int to, FollowCallBack back) {
        if (to == 1)
            cancelFollowMatrix(type, from, back);
        else
            followMatrix(type, from, back);
    }

    /**
     * Sends the same follow request as matrixFollowState but reports through FollowCallBack,
     * passing null as the Matrixlist.
     */
    public static void followMatrix(int type, int from, FollowCallBack back) {
        Api.getInstance().service.followMatrix(type, from)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attenReturnBean -> {
                    back.onSucc(null, attenReturnBean.message);
                }, throwable -> {
                    back.onFail("操作失败");
                    throwable.printStackTrace();
                });
    }

    public static void cancelFollowMatrix(int type, int from, FollowCallBack back) {
        Api.getInstance().service.cancelFollowMatrix(type, from)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    if (baseResult.code == 200) {
                        back.onSucc(null, baseResult.message);
                    } else {
                        back.onFail(baseResult.message);
                    }
                }, throwable -> {
                    back.onFail("操作失败");
                    throwable.printStackTrace();
                });
    }

    /**
     * The server's message is shown as a toast; errors are only printed, so the user sees nothing
     * when the call fails.
     */
    public static void addComplaint(Context mContext, int type, int from, int to, int categoryId, String msg) {
        Api.getInstance().service.addComplaint(type, from, to, categoryId, msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    Toast.makeText(mContext, baseResult.message, Toast.LENGTH_SHORT).show();
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Nothing is reported to the caller; success only writes a log line.
     */
    public static void addContentScan(int from, int userId) {
        Api.getInstance().service.addContentScan(from, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    LogUtils.i("info", "===更新内容浏览量=");
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    public static void deletContent(Context mContext, int cardRichContent, int type, int userId) {
        // type 6 goes to Api2's deleteLive with the version URL, and every other type goes to
        // Api's deletContent; both post EventRefresh on success so listeners reload, and only the
        // second path toasts errors.
        if(type==6){
            Api2.getService().deleteLive(ServerConfig.VERSION_URL,userId,cardRichContent)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResult ->
                            EventBus.getDefault().post(new EventRefresh()),
                            Throwable::printStackTrace);
        }else{
            Api.getInstance().service.deletContent(cardRichContent, type, userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResult -> {
                        EventBus.getDefault().post(new EventRefresh());
                    }, throwable -> {
                        UITools.toastShowLong(mContext, throwable.getMessage());
                        throwable.printStackTrace();
                    });
        }

    }


    /**
     * Both senders in this class pass null as the Matrixlist to onSucc.
     */
    public interface FollowCallBack {
        void onSucc(Matrixlist matrixlist, String msg);

        void onFail(String msg);
    }

    public interface FollowMatrixCallBack {
        void onSucc(String msg);

        void onFail(String msg);
    }
}
