/*
 * Sends like and unlike requests for videos, audio items and video comments, and collect or
 * uncollect requests for videos, then keeps a checkbox, a count label and the local model object
 * in step with the reply. Each public method first checks who the member is, through the app
 * config or a login check. It then builds token headers and a JSON body or call arguments, runs
 * the call on the io scheduler and handles the outcome on the Android main thread. Success
 * handlers change the like or star fields of the shared mParam or mListBean and redraw the
 * checkbox through one of the two private background helpers. Failure handlers put the checkbox
 * back to the state it had before the tap. The video methods read mParam, which only the first
 * constructor sets, and commentPrasise reads mListBean, which only the second constructor sets, so
 * each instance serves one kind of target.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelbelio.news.mobile.base.entity.APIResult;
import com.pelbelio.news.mobile.base.rep.AddPraiseResult;
import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.BaseResult;
import com.pelbelio.news.mobile.live_xm.pojo.DeletePraiseResult;
import com.pelbelio.news.mobile.live_xm.pojo.PraiseResult;
import com.pelbelio.news.mobile.live_xm.pojo.Star;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.JsonUtils;
import com.pelbelio.news.mobile.live_xm.util.StatisticsManager;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VideoPlayRequest {

    /**
     * Video or audio item whose like_id, star_id and counters are read and changed in place by the
     * video methods. It is null when the comment constructor built this instance.
     */
    private VideoItem mParam;
    /**
     * Used for the config lookup, the login check, the stored token and the event manager.
     */
    private Context mContext;
    /**
     * Comment whose like_id and like_count commentPrasise changes in place. It is null when the
     * video constructor built this instance.
     */
    private VideoCommentResult.ListBean mListBean; //评论实体bean

    /**
     * Use this constructor for videoPraiseRequest, videoShortPraise and starVideo.
     */
    public VideoPlayRequest(Context context, VideoItem videoItem) {
        mContext = context;
        mParam = videoItem;
    }

    /**
     * Use this constructor for commentPrasise.
     */
    public VideoPlayRequest(Context context, VideoCommentResult.ListBean listBean) {
        mContext = context;
        mListBean = listBean;
    }

/**
         * 视频点赞
         */
        public void videoPraiseRequest(final boolean checked, final CheckBox praiseCb, final TextView praiseCountTv,
                                       final String type) {
                // The checked argument is the state the user just set, with true meaning like.
                // When the app config cannot be read, the box and its background are flipped back
                // and no request is sent.
                AppConfig.Config config = AppConfiger.getInstance().getConfig(mContext);
                // member_id stays 0 in unrestricted mode, so the like request is then sent with
                // member 0 and without a login check.
                int member_id = 0;
                if (config == null) {
                        praiseCb.setChecked(!checked);
                        praiseCb.setEnabled(true);
                        //app配置获取失败时：点赞状态取反
                        changeLikeCheckBoxBg(!checked, praiseCb, type);
                        return;
                }
                // In unrestricted mode a like needs no login, but an unlike is refused: the box is
                // ticked again and nothing is sent.
                if (config.isNORestrictThumbs) {
                        //无限制点赞
                        if (!checked) {
                                praiseCb.setChecked(!checked);
                                //无限制点赞时不允许取消点赞，恢复点赞状态
                                changeLikeCheckBoxBg(!checked, praiseCb, type);
                                return;
                        }
                } else {
                        // In restricted mode a login is required. A null user reverts the box and
                        // stops before any tracking or request.
                        TMUser user = CommonUtils.toLogin(mContext);
                        if (user == null) {
                                praiseCb.setChecked(!checked);
                                praiseCb.setEnabled(true);
                                return;
                        }
                        member_id = user.getMember_id();
                }
                final int finalMember_id = member_id;

                //视频详情页埋点
                VideoUtils.hookPraise(checked, mParam.getVideo_id(), type);
                // The fourth argument is 1 for a like and 2 for an unlike.
                StatisticsManager.thumbsUp(CommonUtils.getUserMobile(mContext), String.valueOf(mParam.getVideo_id()), mParam.getVideo_title(), checked ? 1 : 2, 0);
                // Both branches use the same headers: the stored token plus JSON content and
                // accept types.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("token", TMSharedPUtil.getTMToken(mContext));
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                // A like posts video_id and member_id. An unlike also sends the like_id that an
                // earlier successful like stored.
                if (checked) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("video_id", mParam.getVideo_id());
                        params.put("member_id", finalMember_id);
                        String json = new Gson().toJson(params);
                        RequestBody requestBody =
                                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                        // The request runs on the io scheduler and the callbacks run on the main
                        // thread, because they touch views.
                        Api.getInstance().service.addVideoPraise(headers, requestBody).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<APIResult<PraiseResult>>() {
                                        @Override
                                        public void accept(APIResult<PraiseResult> result) throws Exception {
                                                // Only code 200 counts as success. Any other code
                                                // shows the server message and leaves the box as the
                                                // user left it, re-enabled below.
                                                if (result.getCode() == 200) {
                                                        try {
                                                                int count = 0;
                                                                //计算正确偏移量
                                                                if (mParam.getMatrix_id() > 0) {
                                                                        count = mParam.getDefault_thumbs_up_num() + mParam.getThumbs_up_num() + 1;
                                                                        mParam.setThumbs_up_num(mParam.getThumbs_up_num() + 1);
                                                                } else {
                                                                        count = mParam.thumbsUpNumFront + 1;
                                                                        mParam.thumbsUpNumFront = count;
                                                                }
                                                                praiseCountTv.setText("" + count);
                                                                praiseCountTv.setVisibility(View.VISIBLE);

                                                                // The server's like_id is kept so that a later
                                                                // unlike can send it. Any exception in this block,
                                                                // such as from missing data, is logged, the
                                                                // remaining UI steps are skipped, and the box is
                                                                // still re-enabled.
                                                                mParam.setLike_id(Integer.valueOf(result.getData().getLike_id()));
                                                                ToastUtil.showToast("点赞成功");
                                                                changeLikeCheckBoxBg(checked, praiseCb, type);
                                                                //统计点赞事件
                                                                GSEventManager.getInstance(mContext)
                                                                        .addStar(mParam.getPlate_id(),
                                                                                mParam.getVideo_title(),
                                                                                mParam.getShare_url());
                                                        } catch (Exception e) {
                                                                e.printStackTrace();
                                                        }
                                                } else {
                                                        ToastUtil.showToast(result.getMsg());
                                                }
                                                praiseCb.setEnabled(true);
                                        }
                                }, new Consumer<Throwable>() {
                                        // On a network error the box is shown as not liked and
                                        // re-enabled.
                                        @Override
                                        public void accept(Throwable e) throws Exception {
                                                e.printStackTrace();
                                                praiseCb.setChecked(false);
                                                praiseCb.setEnabled(true);
                                                changeLikeCheckBoxBg(false, praiseCb, type);
                                                ToastUtil.showToast("操作失败");
                                        }
                                });
                } else {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("like_id", mParam.getLike_id());
                        params.put("member_id", finalMember_id);
                        params.put("video_id", mParam.getVideo_id());
                        String json = new Gson().toJson(params);
                        RequestBody requestBody =
                                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                        Api.getInstance().service.deleteVideoPraise(headers, requestBody).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<APIResult<List<String>>>() {
                                        @Override
                                        public void accept(APIResult<List<String>> result) throws Exception {
                                                // This mirrors the like path. With matrix_id above
                                                // 0, a default of 10 and 5 likes, the label shows 14
                                                // and 4 is stored. Otherwise the front-end counter
                                                // drops by one.
                                                if (result.getCode() == 200) {
                                                        int count = 0;
                                                        //计算正确偏移量
                                                        if (mParam.getMatrix_id() > 0) {
                                                                count = mParam.getDefault_thumbs_up_num() + mParam.getThumbs_up_num() - 1;
                                                                mParam.setThumbs_up_num(mParam.getThumbs_up_num() - 1);
                                                        } else {
                                                                count = mParam.thumbsUpNumFront - 1;
                                                                mParam.thumbsUpNumFront = count;
                                                        }
                                                        // Only the label is clamped at zero. A front-end
                                                        // counter of 0 is stored as -1 but shown as 0.
                                                        praiseCountTv.setText("" + Math.max(0, count));
                                                        // like_id is cleared so that the item reads as not
                                                        // liked.
                                                        mParam.setLike_id(0);
                                                        praiseCb.setEnabled(true);
                                                        changeLikeCheckBoxBg(false, praiseCb, type);
                                                        ToastUtil.showToast("取消点赞成功");
                                                } else {
                                                        // A non-200 reply restores the liked state and
                                                        // re-enables the checkbox.
                                                        praiseCb.setChecked(true);
                                                        praiseCb.setEnabled(true);
                                                        changeLikeCheckBoxBg(true, praiseCb, type);
                                                        ToastUtil.showToast(result.getMsg());
                                                }
                                        }
                                }, new Consumer<Throwable>() {
                                        // On a network error the liked state is restored and the
                                        // box re-enabled, with no toast.
                                        @Override
                                        public void accept(Throwable e) throws Exception {
                                                e.printStackTrace();
                                                praiseCb.setChecked(true);
                                                praiseCb.setEnabled(true);
                                                changeLikeCheckBoxBg(true, praiseCb, type);
                                        }
                                });

                }
        }

    /**
     * 评论点赞
     *
     * @param checked 是否点赞
     * @param praiseCb 点赞checkbox
     */
    public void commentPrasise(final boolean checked, final CheckBox praiseCb, final TextView praiseCountTv) {
        // A login is required. A null user reverts the box and stops, and the background helpers
        // are not used on comment paths.
        TMUser user = CommonUtils.toLogin(mContext);
        if (user == null) {
            praiseCb.setChecked(!checked);
            praiseCb.setEnabled(true);
            return;
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", TMSharedPUtil.getTMToken(mContext));
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");

        // Both the like and the unlike send only comment_id and member_id. The unlike does not
        // send the stored like_id.
        if (checked) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("comment_id", mListBean.getComment_id());
            params.put("member_id", user.getMember_id());
            String json = new Gson().toJson(params);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            // The call runs on the io scheduler and its callbacks run on the main thread.
            Api.getInstance().service.addCommentPraise(headers, requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AddPraiseResult>() {
                        @Override
                        public void accept(AddPraiseResult result) throws Exception {
                            // Any reply that arrives is handled as a success, without reading a
                            // code. With a like_count of 3, the label and the stored value both
                            // become 4.
                            try {
                                int count = mListBean.getLike_count() + 1;
                                praiseCountTv.setText("" + count);
                                mListBean.setLike_count(count);
                                // like_id comes from the reply data. An exception here, such as
                                // from missing data, is logged, and the box is still re-enabled at
                                // the next step.
                                mListBean.setLike_id(Integer.valueOf(result.getData().getLike_id()));
                                ToastUtil.showToast("点赞成功");
                                //统计评论点赞事件
                                GSEventManager.getInstance(mContext).starComment();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            praiseCb.setEnabled(true);
                        }
                    }, new Consumer<Throwable>() {
                        // On a network error the box is unticked and re-enabled.
                        @Override
                        public void accept(Throwable e) throws Exception {
                            e.printStackTrace();
                            praiseCb.setChecked(false);
                            praiseCb.setEnabled(true);
                            ToastUtil.showToast("操作失败");
                        }
                    });
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("comment_id", mListBean.getComment_id());
            params.put("member_id", user.getMember_id());
            String json = new Gson().toJson(params);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Api.getInstance().service.deleteCommentPraise(headers, requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<APIResult<List<String>>>() {
                        @Override
                        public void accept(APIResult<List<String>> result) throws Exception {
                            // The count drops by one for any delivered reply. With a like_count of
                            // 4, the label and the stored value both become 3, and like_id is
                            // reset to 0.
                            int count = mListBean.getLike_count() - 1;
                            praiseCountTv.setText("" + count);
                            mListBean.setLike_id(0);
                            mListBean.setLike_count(count);
                            praiseCb.setEnabled(true);
                            ToastUtil.showToast("取消点赞成功");
                        }
                    }, new Consumer<Throwable>() {
                        // On a network error the box is ticked again, with no toast.
                        @Override
                        public void accept(Throwable e) throws Exception {
                            e.printStackTrace();
                            praiseCb.setChecked(true);
                            praiseCb.setEnabled(true);
                        }
                    });
        }

    }


    /**
     * 视频点赞（短视频）
     *  @param checked 是否点赞
     * @param praiseCb 点赞checkbox
     */
    public void videoShortPraise(final boolean checked, final CheckBox praiseCb, final TextView praiseCountTv,
                                 final String type) {
        // A login is required. A null user restores both the box and its background to the state
        // before the tap.
        TMUser user = CommonUtils.toLogin(mContext);
        if (user == null) {
            praiseCb.setChecked(!checked);
            praiseCb.setEnabled(true);
            //未登录时恢复点赞状态
            changeLikeCheckBoxBg(!checked, praiseCb, type);
            return;
        }
        int member_id = user.getMember_id();

        // Tracking fires before the request, so it records the attempt.
        VideoUtils.hookPraise(checked, mParam.getVideo_id(), type);
        // A single likeVideo call is used for both directions, and the server reply does not say
        // which way it went. The direction applied locally comes from mParam's like_id.
        Api.getInstance().service.likeVideo(mParam.getVideo_id(), member_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult baseResult) throws Exception {
                        // A code other than 200 changes nothing and only re-enables the box.
                        if (baseResult.code == 200) {
                            int count = 0;
                            // A like_id of 0 means not liked, and 1 is then stored as a liked
                            // marker. With a default of 2 and 8 likes, the label shows 11 and 9 is
                            // stored. The else branch does the reverse, so 11 becomes 9 on the
                            // label and 7 is stored.
                            if (mParam.getLike_id() == 0) {
                                mParam.setLike_id(1);
                                count = mParam.getDefault_thumbs_up_num() + mParam.getThumbs_up_num() + 1;
                                praiseCountTv.setText("" + count);
                                mParam.setThumbs_up_num(mParam.getThumbs_up_num() + 1);
                                ToastUtil.showToast("点赞成功");
                                changeLikeCheckBoxBg(true, praiseCb, type);
                            } else {
                                mParam.setLike_id(0);
                                count = mParam.getDefault_thumbs_up_num() + mParam.getThumbs_up_num() - 1;
                                praiseCountTv.setText("" + count);
                                mParam.setThumbs_up_num(mParam.getThumbs_up_num() - 1);
                                ToastUtil.showToast("取消点赞成功");
                                changeLikeCheckBoxBg(false, praiseCb, type);
                            }
                        }
                        praiseCb.setEnabled(true);
                    }
                }, new Consumer<Throwable>() {
                    // On a network error the box and its background go back to the opposite of
                    // checked.
                    @Override
                    public void accept(Throwable e) throws Exception {
                        e.printStackTrace();
                        praiseCb.setEnabled(true);
                        if (checked) {
                            praiseCb.setChecked(false);
                            changeLikeCheckBoxBg(false, praiseCb, type);
                        } else {
                            praiseCb.setChecked(true);
                            changeLikeCheckBoxBg(true, praiseCb, type);
                        }
                    }
                });
    }

/**
         * 视频收藏
         */
        public void starVideo(final boolean checked, final CheckBox collectCb, VideoItem item, final String type) {
                // isStar is true when the item has no star_id, which means this call adds a star.
                // The direction comes from the item's star_id, not from checked.
                boolean isStar = item.getStar_id() == 0;
                TMUser user = CommonUtils.toLogin(mContext);
                // A null user puts the box and its background back to the item's current star
                // state.
                if (user == null) {
                        collectCb.setChecked(!isStar);
                        changeCheckBoxBg(!isStar, collectCb, type);
                        collectCb.setEnabled(true);
                        return;
                }
                // Tracking fires before the request.
                VideoUtils.hookStar(isStar, item.getVideo_id(), type);

                //音频和视频中播放页面name区分
                String nameCollectPage = "com.pelbelio.news.mobile.live_xm.video.VideoPlayDetailActivity";
                // type is dereferenced here, so it must not be null, unlike in the helpers, which
                // compare from the literal.
                if (type.equals("音频")) {
                        nameCollectPage = "com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity";
                }
                // The collect statistic records the direction through isStar.
                StatisticsManager.collect(CommonUtils.getUserMobile(collectCb.getContext()), String.valueOf(item.getVideo_id()), item.getVideo_title(), 0, isStar);
                if (isStar) {
                        // A Star holding only the video id is sent as a JSON argument of addStar.
                        Star star = new Star();
                        star.videoId = item.getVideo_id();
                        // The request and the stored star_id use mParam, while the direction and
                        // the tracking read item.
                        Api.getInstance().service.addStar(mParam.getVideo_id(), user.getMember_id(), true, nameCollectPage,
                                        JsonUtils.toJson(star))
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(starResult -> {
                                        // The new starId is parsed and stored, so the next call on
                                        // this item sees a nonzero star_id and removes the star.
                                        mParam.setStar_id(Integer.valueOf(starResult.data.starId));
                                        collectCb.setEnabled(true);
                                        changeCheckBoxBg(true, collectCb, type);
                                        ToastUtil.showToast("收藏成功");
                                        GSEventManager.getInstance(mContext)
                                                .collectionEvent(mParam.getPlate_id(), mParam.getVideo_title(),
                                                        mParam.getShare_url(), true);
                                }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable e) throws Exception {
                                                e.printStackTrace();
                                                collectCb.setChecked(false);
                                                changeCheckBoxBg(false, collectCb, type);
                                                collectCb.setEnabled(true);
                                                ToastUtil.showToast("操作失败");
                                        }
                                });
                } else {
                        // The removal sends only the video id and the member id.
                        int video_id = mParam.getVideo_id();
                        Api.getInstance().service.deleteStar(video_id,
                                        user.getMember_id())
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<BaseResult>() {
                                        @Override
                                        public void accept(BaseResult result) throws Exception {
                                                // The reply code is not read. star_id is reset to 0,
                                                // so the next call adds a star again.
                                                mParam.setStar_id(0);
                                                collectCb.setEnabled(true);
                                                changeCheckBoxBg(false, collectCb, type);
                                                ToastUtil.showToast("取消收藏成功");
                                                GSEventManager.getInstance(mContext)
                                                        .collectionEvent(mParam.getPlate_id(), mParam.getVideo_title(),
                                                                mParam.getShare_url(), false);
                                        }
                                }, new Consumer<Throwable>() {
                                        // On a network error the collected state is restored.
                                        @Override
                                        public void accept(Throwable e) throws Exception {
                                                e.printStackTrace();
                                                collectCb.setChecked(true);
                                                changeCheckBoxBg(true, collectCb, type);
                                                collectCb.setEnabled(true);
                                                ToastUtil.showToast("操作失败");
                                        }
                                });
                }
        }

        /**
         * 改变点赞、取消点赞的按钮背景
         *
         * @param checked checkBox状态
         * @param collectCb 点赞checkbox
         */
        private void changeLikeCheckBoxBg(boolean checked, CheckBox collectCb, String type) {
                // A checked box gets an icon chosen by type, "音频", "短视频" or any other value,
                // tinted with the stored theme color. An unchecked box gets that type's default
                // icon without a tint. Any exception, such as Color.parseColor rejecting the
                // stored theme string, is logged and leaves the old background in place.
                if (checked) {
                        try {
                                int color = Color.parseColor(TMSharedPUtil.getTMThemeColor(collectCb.getContext().getApplicationContext()));
                                Drawable drawable;
                                if ("音频".equals(type)) {
                                        drawable = collectCb.getResources().getDrawable(R.mipmap.live_xm_audio_paraise);
                                } else if ("短视频".equals(type)) {
                                        drawable = collectCb.getResources().getDrawable(R.mipmap.live_xm_audio_like);
                                } else {
                                        drawable = collectCb.getResources().getDrawable(R.mipmap.ic_live_play_praise_selected);
                                }
                                // SRC_ATOP keeps the icon's shape and alpha but paints its pixels
                                // in the theme color.
                                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                                collectCb.setBackground(drawable);
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                } else {
                        // No color filter is set on this branch, so the default icons keep their
                        // own colors.
                        try {
                                Drawable drawable;
                                if ("音频".equals(type)) {
                                        drawable = collectCb.getResources().getDrawable(R.mipmap.live_xm_audio_paraise_default);
                                } else if ("短视频".equals(type)) {
                                        drawable = collectCb.getResources().getDrawable(R.mipmap.video_dy_like_default);
                                } else {
                                        drawable = collectCb.getResources().getDrawable(R.mipmap.ic_live_play_right_praise);
                                }
                                collectCb.setBackground(drawable);
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }
        }


    /**
     * 设置纯色，改变CheckBox背景色
     *
     * @param checked    是否为选中状态
     * @param collectCb 收藏checkbox
     */
    private void changeCheckBoxBg(boolean checked, CheckBox collectCb, String type) {
        // Collect icons come in two sets, one for type "音频" and one for all other types. The
        // checked icon is tinted with the theme color, and exceptions are logged and leave the
        // background unchanged.
        if (checked) {
            try {
                int color = Color.parseColor(TMSharedPUtil.getTMThemeColor(collectCb.getContext().getApplicationContext()));
                Drawable drawable;
                if ("音频".equals(type)) {
                    drawable = collectCb.getResources().getDrawable(R.mipmap.live_xm_audio_like);
                } else {
                    drawable = collectCb.getResources().getDrawable(R.mipmap.ic_live_play_title_collect_pressed);
                }
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                collectCb.setBackground(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The unchecked collect icons are tinted white rather than left as they are.
                int color = Color.parseColor("#ffffff");
                Drawable drawable;
                if ("音频".equals(type)) {
                    drawable = collectCb.getResources().getDrawable(R.mipmap.live_xm_audio_like_default);
                } else {
                    drawable = collectCb.getResources().getDrawable(R.mipmap.ic_live_play_title_collect);
                }
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                collectCb.setBackground(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
