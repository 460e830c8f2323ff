/*
 * Each instance serves one post (micInfos) with a context: showImageBigView opens the image
 * browser, micPraise toggles the like through the server, and shareMic shares a link to the post.
 * micPraise and shareMic read micInfos, so they need the two-argument constructor; micPraise also
 * writes micInfos.isLike, so the post object shown in the list stays in step with the server. The
 * like request runs on an IO thread and its result is handled on the main thread, where the icon
 * and the caller's callback are updated.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.photo_browse.ImageBrowseIntent;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * A micro-post's actions from the lists: like or unlike, share, and its images full screen.
 */
public class CommunityUtils {
    private final Context context;
    /**
     * The post every action reads; stays null when built with the context-only constructor.
     */
    private MicInfos micInfos;

    public interface MicPraiseCallBack {
        void onLike(String headPic);

        void onDisLike(String headPic);
    }

    /**
     * Without a post, only showImageBigView with a non-null list can be used.
     */
    public CommunityUtils(Context context) {
        this.context = context;
    }

    public CommunityUtils(MicInfos micInfos, Context context) {
        this.micInfos = micInfos;
        this.context = context;
    }

    /**
     * Shows the images full screen from the given page; without a list, the post's own images.
     */
    public void showImageBigView(ImageView imageView, List<String> images, int position) {
        List<String> urls = images;
        if (urls == null) {
            // Example: img "a.jpg,b.jpg" gives two URLs; an empty img gives null, so the method
            // returns at the next check.
            urls = TextUtils.isEmpty(micInfos.img) ? null : Arrays.asList(micInfos.img.split(","));
        }
        if (urls == null || urls.isEmpty()) {
            return;
        }
        // position is passed on unchanged as the page the browser opens at.
        ImageBrowseIntent.startActivity(imageView.getContext(), urls, position);
    }

    /**
     * Likes the post, or takes the like back when the server says it was liked already.
     */
    public void micPraise(ImageView imageLike, MicPraiseCallBack callBack) {
        // When nobody is signed in, toLogin has already opened the login screen, so no request is
        // sent.
        TMUser tmUser = UITools.toLogin(context);
        if (tmUser == null) {
            return;
        }
        // Disabled until the response or error arrives so repeated taps cannot send several
        // requests; both result paths enable it again.
        imageLike.setEnabled(false);
        Api.getInstance().service.likeMic(micInfos.id, tmUser.getMember_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    imageLike.setEnabled(true);
                    // Without dataResp the server's message is shown and neither the icon nor
                    // isLike changes.
                    if (resp.dataResp == null) {
                        UITools.toastShowLong(context, resp.message);
                        return;
                    }
                    // likeId 1 means the post is now liked; any other value is stored as not
                    // liked, so one call either adds or removes the like.
                    micInfos.isLike = resp.dataResp.likeId == 1 ? 1 : 0;
                    if (micInfos.isLike == 1) {
                        imageLike.setImageResource(R.mipmap.ic_matrix_iv_heart_like);
                        // The user's avatar goes to the caller so it can add or remove it in the
                        // list of likers.
                        callBack.onLike(tmUser.getHead_pic());
                    } else {
                        imageLike.setImageResource(R.mipmap.matrix_media_iv_heart);
                        callBack.onDisLike(tmUser.getHead_pic());
                    }
                }, throwable -> {
                    imageLike.setEnabled(true);
                    throwable.printStackTrace();
                });
    }

    public void shareMic() {
        TMLinkShare linkShare = new TMLinkShare();
        linkShare.setTitle(micInfos.memberName);
        linkShare.setDescription(micInfos.content);
        if (!TextUtils.isEmpty(micInfos.img)) {
            // Only the first of the comma-separated images becomes the thumbnail; a post without
            // images is shared with no thumbnail.
            linkShare.setThumb(micInfos.img.split(",")[0]);
        }
        // The link carries the post id as mic_id after the server base URL.
        linkShare.setUrl(ServerConfig.VERSION_URL + "/application/fcmatrix/micmobile/?mic_id=" + micInfos.id);
        // Only a completed share shows a toast; errors and cancels do nothing.
        TMShareUtil.getInstance(context).shareLink(linkShare, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                UITools.toastShowLong(context, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
    }
}
