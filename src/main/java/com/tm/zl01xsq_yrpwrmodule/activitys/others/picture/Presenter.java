/*
 * Checks and submits a new post made of text plus either pictures or one video, and passes the
 * outcome back to the view. posting shows a loading dialog and calls one of the model's posting
 * overloads. The model is built with this presenter, a RequestCallBack, and requestSuccess and
 * requestError are where the dialog is stopped. For video, only the first entry is sent, either as
 * is or after compression to a timestamped mp4, with the original as fallback. The view must also
 * be a Context, since it is cast to one for the model, the toasts and the dialog.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.picture;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.bases.BasePresenter;
import com.tm.zl01xsq_yrpwrmodule.bases.RequestCallBack;
import com.tm.zl01xsq_yrpwrmodule.bus.PostSuccessBus;
import com.tm.zl01xsq_yrpwrmodule.utils.FileUtil;
import com.tm.zl01xsq_yrpwrmodule.views.dialog.LoadingDialog;
import com.tm.zl01xsq_yrpwrmodule.views.videocompression.VideoCompress;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class Presenter implements BasePresenter, RequestCallBack, Contract.PresenterI {
    private Model model;
    private Contract.ViewI viewI;

    Presenter(Contract.ViewI viewI) {
        this.viewI = viewI;
        model = new Model(this, (Context) viewI);
    }

    @Override
    public void start() {

    }

    @Override
    public void requestSuccess(int method, Object result) {
        // Only method id 1 is handled. Its result string is posted on the default EventBus before
        // the view is told to finish.
        switch (method) {
            case 1:
                LoadingDialog.stopLoading();
                //新动态发布成功
                EventBus.getDefault().post(new PostSuccessBus(result.toString()));
                viewI.toFinish();
                break;

        }
    }

    @Override
    public void requestError(int method, int code, String error) {
        LoadingDialog.stopLoading();
        // The dialog is stopped for every error, but a toast appears only for codes 0, 200 and
        // 500. Other codes end silently.
        switch (code) {
            case 0:
            case 200:
            case 500:
                Toast.makeText((Context) viewI, error, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void posting(int type, String text, List<String> picList, List<String> videoList) {
        // The post is rejected only when the text and both lists are all empty. The check runs
        // before the dialog is shown, so nothing needs stopping on this path.
        if (TextUtils.isEmpty(text)&&picList.size()==0&&videoList.size()==0) {
            Toast.makeText((Context) viewI, "内容为空", Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingDialog.showLoading((Context) viewI);

        // Type 0 uploads pictures with media flag 0. Any other type uses only the video list, and
        // picList is ignored on that branch, so a post with no video falls back to the text-only
        // overload.
        if (type==0){
            if (picList.size()==0){
                model.posting(MainFragment.tmUser.getMember_id(), viewI.getCateid(),text);
            }else{
                model.posting(MainFragment.tmUser.getMember_id(), viewI.getCateid(), text, 0, picList,null);
            }
        }else{
            if (videoList.size()==0){
                model.posting(MainFragment.tmUser.getMember_id(), viewI.getCateid(),text);
            }else{
                FileUtil.init();
                // The target name is the current time in milliseconds plus ".mp4". It is built
                // before the branch, so it exists even when compression is skipped.
                String targetPath=FileUtil.getFileDir()+System.currentTimeMillis()+".mp4";
                // WeChat videos and Android 9+ are uploaded without compression
                if ((videoList.get(0).contains("tencent")&&(videoList.get(0).contains("weixin")||videoList.get(0).contains("WeiXin")))||Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
                    model.posting(MainFragment.tmUser.getMember_id(), viewI.getCateid(), text, 1, null, videoList.get(0));
                }else{
                    // Both onSuccess and onFail end in model.posting, with the compressed file or
                    // the original, so a post is attempted either way.
                    VideoCompress.compressVideoLow(videoList.get(0), targetPath, new VideoCompress.CompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess() {
                            model.posting(MainFragment.tmUser.getMember_id(), viewI.getCateid(), text, 1, null, targetPath);

                        }

                        @Override
                        public void onFail() {
                            // fall back to uploading the original file
                            model.posting(MainFragment.tmUser.getMember_id(), viewI.getCateid(), text, 1, null, videoList.get(0));
                        }

                        @Override
                        public void onProgress(float percent) {
                        }
                    });
                }

            }
        }
    }
}
