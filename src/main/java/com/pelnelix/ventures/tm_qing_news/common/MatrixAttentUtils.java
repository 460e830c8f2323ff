/*
 * Sends follow and unfollow requests for a matrix account and reports the outcome through
 * FollowCallBack. followOrCancel chooses one of the two request methods from the current follow
 * flag. Each request runs on the io scheduler, and its callback runs on the Android main thread.
 * The returned subscription is not kept, so a caller cannot cancel a request once it has been
 * sent.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.annotation.SuppressLint;

import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.MatrixListInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 *  关注取消关注
 */
public class MatrixAttentUtils {

    @SuppressLint("CheckResult")
    public static void followMatrix(int matrixId, int userId, FollowCallBack callBack) {
        Api.getInstance().service.followMatrix(matrixId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // Any response that arrives counts as success; its code is not checked
                            // here, unlike in cancelFollowMatrix.
                            callBack.onSucc(null, response.message);
                        },
                        throwable -> {
                            // Every error gets the same fixed failure message, whatever its cause.
                            callBack.onFail("操作失败");
                            throwable.printStackTrace();
                        }
                );
    }

    public static void followOrCancel(int matrixId, int userId, int isfollow, FollowCallBack callBack) {
        // Only 1 means "currently following"; 0 and any other value send a follow request.
        if (isfollow == 1) {
            cancelFollowMatrix(matrixId, userId, callBack);
        } else {
            followMatrix(matrixId, userId, callBack);
        }
    }

    @SuppressLint("CheckResult")
    public static void cancelFollowMatrix(int matrixId, int userId, FollowCallBack callBack) {
        Api.getInstance().service.cancelFollowMatrix(matrixId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // Only code 200 counts as success; any other code passes the server's
                            // message to onFail.
                            if (response.code == 200) {
                                callBack.onSucc(null, response.message);
                            } else {
                                callBack.onFail(response.message);
                            }

                        },
                        throwable -> {
                            callBack.onFail("操作失败");
                            throwable.printStackTrace();
                        }
                );
    }

    /**
     * Both callbacks run on the main thread. In the methods here, onSucc always receives null for
     * the MatrixListInfo argument.
     */
    public interface FollowCallBack {
        void onSucc(MatrixListInfo matrixListInfo, String message);

        void onFail(String message);
    }
}
