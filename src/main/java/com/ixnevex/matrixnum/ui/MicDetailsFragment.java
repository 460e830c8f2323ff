/*
 * Shows one post's details and its paged comments, and lets the user like the post, write or reply
 * to comments, and report them. Once the view exists, the post id is read from the arguments and
 * the details request runs, followed by a view-count request. An automatic refresh pulls comment
 * page 1, and later pages come from pulling up. Comment writing is handed to EditInputActivity,
 * and a matching result triggers a fresh reload. Every request is kept in one Disposables set,
 * which is cleared when the view is destroyed.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicCommentResp;
import com.ixnevex.matrixnum.bean.MicDetailsResp;
import com.ixnevex.matrixnum.binder.adapter.CommentAdapter;
import com.ixnevex.matrixnum.binder.adapter.CommunityImage9Adapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.EditInputActivity;
import com.ixnevex.matrixnum.ui.activity.ShortClassActivity;
import com.ixnevex.matrixnum.utils.CommunityUtils;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.Track;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MicDetailsFragment extends TMFragment {
    /**
     * Collects each subscription so onDestroyView can cancel them all at once, and no late
     * response touches released views.
     */
    private Disposables disposables = new Disposables();
    /**
     * Zero when the arguments are absent or lack "mic_id".
     */
    private long micId;
    private TextView tvUserName, tvTime, tvContent, tvAddr, scanNum, like, commentNum, tvComment;
    private LinearLayout linearCover2;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecycler, recyclerView;
    private CommentAdapter commentAdapter;
    private ImageView imageUserHead, imageCover1, imageCover2, imageCover3;
    private CommunityImage9Adapter image9Adapter;
    private MicDetailsResp.Details detailsResp;
    /**
     * Next comment page to request; it is reset to 1 on refresh and advanced after each successful
     * page.
     */
    private int mPage = 1;
    /**
     * Accumulated comments of all pages loaded since the last refresh.
     */
    private List<MicCommentResp> micCommentResps = new ArrayList<>();
    /**
     * Member id sent with the details, view-count and comment requests; it is set once in
     * onViewCreated.
     */
    private long memberId = 0;
    /**
     * Mirror of the displayed comment total, so a report can lower it by one without a new
     * request.
     */
    private int mCurrentCommentCount;
    private CommunityUtils communityUtils;


    /**
     * The id travels in the argument bundle under "mic_id", so it survives fragment recreation and
     * is read back in onViewCreated.
     */
    public static MicDetailsFragment newInstance(long id) {
        MicDetailsFragment fragment = new MicDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("mic_id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matirx_mic_details_layout, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageUserHead = (ImageView) view.findViewById(R.id.image_user_head);
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvAddr = (TextView) view.findViewById(R.id.tv_addr);
        scanNum = (TextView) view.findViewById(R.id.scan_num);
        like = (TextView) view.findViewById(R.id.like);
        commentNum = (TextView) view.findViewById(R.id.comment_num);
        mRecycler = (RecyclerView) view.findViewById(R.id.comm_recycler);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
        commentAdapter = new CommentAdapter();
        mRecycler.setAdapter(commentAdapter);

        imageCover1 = (ImageView) view.findViewById(R.id.image_cover1);
        linearCover2 = (LinearLayout) view.findViewById(R.id.linear_cover2);
        imageCover2 = (ImageView) view.findViewById(R.id.image_cover2);
        imageCover3 = (ImageView) view.findViewById(R.id.image_cover3);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_cover3);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        tvComment = (TextView) view.findViewById(R.id.tv_comment);

        // Listeners must be attached before autoRefresh below, since the refresh listener is what
        // loads the first comment page.
        initRefreshAndLoad(view.getContext());
        // micId and memberId must be set before loadData and the refresh, because both requests
        // send them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            micId = bundle.getLong("mic_id", 0);
        }
        memberId = ServerConfig.getUserId(view.getContext());
        loadData();
        // Used only by image click handlers set in setMicView, which runs from the details
        // response after this method returns.
        communityUtils = new CommunityUtils(view.getContext());
        // Triggers the refresh listener, which resets mPage to 1 and loads the first page of
        // comments.
        refreshLayout.autoRefresh();
        // A reply passes the parent comment id as pid. Login is required first, and a null user
        // means the login flow was shown instead.
        commentAdapter.setReplyCallBack(pid -> {
            TMUser tmUser = UITools.toLogin(view.getContext());
            if (tmUser == null) return;
            Intent intent = new Intent(getActivity(), EditInputActivity.class);
            intent.putExtra("mic_id", micId);
            intent.putExtra("pid", pid);
            startActivityForResult(intent, 10203);
        });
        commentAdapter.setOnReportListener((s, commentResp) -> {
            report(commentResp, s);
        });
        tvComment.setOnClickListener(v -> {
            TMUser tmUser = UITools.toLogin(view.getContext());
            if (tmUser == null) return;
            Intent intent = new Intent(getActivity(), EditInputActivity.class);
            intent.putExtra("mic_id", micId);
            // pid 0 marks a top-level comment on the post rather than a reply.
            intent.putExtra("pid", 0);
            startActivityForResult(intent, 10203);
        });
    }

    /**
     * Removes the comment locally once the server accepts the report. With no logged-in member, or
     * a member id of 0, it skips the server call and removes the comment at once. A failed request
     * only prints the stack trace and leaves the comment shown.
     */
    private void report(MicCommentResp resp, String s) {
        TMUser tmUser = TMSharedPUtil.getTMUser(getContext());
        if (tmUser == null || tmUser.getMember_id() == 0) {
            reportSucceed(resp, s);
            return;
        }
        Disposable disposable = Api.getInstance().service.report(tmUser.getMember_id(), tmUser.getMember_name(), resp.getComment_id(), resp.getContent(), resp.getMember_id(), resp.getMember_name(), "fcmatrix", s)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> reportSucceed(resp, s), Throwable::printStackTrace);
        disposables.add(disposable);
    }

    /**
     * One fixed reason text gets a different toast from all others. In both cases the comment
     * leaves the adapter and the total drops by one.
     */
    private void reportSucceed(MicCommentResp resp, String s) {
        if ("不想看到此评论".equals(s))
            Toast.makeText(getActivity(), "已屏蔽", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getActivity(), "举报成功", Toast.LENGTH_SHORT).show();
        commentAdapter.removeComment(resp);
        mCurrentCommentCount--;
        // Clamped so the header never shows a negative total; e.g. a stored 0 becomes -1 here, is
        // shown as 0, and setCommentCount stores 0 back.
        setCommentCount(Math.max(0, mCurrentCommentCount));
    }


    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        // Load-more only happens on an explicit pull-up, never automatically at the end of the
        // list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // Refresh restarts at page 1 so loadComments clears the old list. Load-more keeps the
        // current mPage, which already points past the last loaded page.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            loadComments();
        });
        refreshLayout.setOnLoadMoreListener(layout -> loadComments());
    }

    /**
     * mPage decides which page is fetched, whether the accumulated list is cleared, and whether
     * the refresh or load-more indicator is finished. On success the full accumulated list, not
     * just the new page, is handed to the adapter, and mPage advances even when the page had no
     * data. On failure mPage stays, so the same page is fetched next time.
     */
    private void loadComments() {
        Disposable disposable = Api.getInstance().service.getMicComments(memberId, micId, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(micCommResp -> {
                    if (mPage == 1) {
                        micCommentResps.clear();
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    if (micCommResp.circleResp != null && micCommResp.circleResp.getData != null) {
                        // The server total replaces the local count, undoing any local decrements
                        // from reports.
                        setCommentCount(micCommResp.circleResp.commentNum);
                        micCommentResps.addAll(micCommResp.circleResp.getData);
                    }
                    commentAdapter.addList(micCommentResps);
                    mPage++;
                }, throwable -> {
                    throwable.printStackTrace();
                    if (mPage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                });
        disposables.add(disposable);
    }

    private void setCommentCount(int commentNum) {
        this.commentNum.setText("评论列表(" + commentNum + ")");
        mCurrentCommentCount = commentNum;
    }

    /**
     * Because observeOn(main) comes before flatMap, setMicView runs on the main thread. The
     * view-count request is sent after the details response whether or not details were present,
     * but not if the details request itself fails; its result is ignored.
     */
    private void loadData() {
        Disposable disposable = Api.getInstance().service.micDetails(memberId, micId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(micDetailsResp -> {
                    if (micDetailsResp.details != null) {
                        detailsResp = micDetailsResp.details;
                        setMicView();
                    }
                    return Api.getInstance().service.micinfoScan(micId, memberId);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                }, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    /**
     * Fills the header from detailsResp and picks one of three image layouts by the number of
     * comma-separated URLs.
     */
    private void setMicView() {
        GlideUtils.loadCircleImage(getActivity(), detailsResp.getHead_pic(), imageUserHead);
        tvUserName.setText(detailsResp.getMember_name());
        tvTime.setText(detailsResp.getCreate_time());
        if (!TextUtils.isEmpty(detailsResp.getPosition())) {
            tvAddr.setText(detailsResp.getPosition());
        } else {
            tvAddr.setVisibility(View.GONE);
        }
        scanNum.setText(String.valueOf(detailsResp.getScan_num()));
        like.setText(String.valueOf(detailsResp.getLike_num()));
        changeLikeState(detailsResp.getIs_like());
        if (!TextUtils.isEmpty(detailsResp.getTopic_name())) {
            // With a topic, the content is built with the topic name, and tapping it opens
            // ShortClassActivity for that topic; without one the text is plain and gets no click
            // handler.
            tvContent.setText(UITools.getSpannableString(getActivity(), detailsResp.getContent(), detailsResp.getTopic_name()));
            tvContent.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), ShortClassActivity.class);
                intent.putExtra("class_type", "topic");
                intent.putExtra("id", detailsResp.getTopic_id());
                intent.putExtra("title", detailsResp.getTopic_name());
                startActivity(intent);
            });
        } else {
            tvContent.setText(detailsResp.getContent());
        }
        // An empty img string splits into one empty element, so the isEmpty check keeps the
        // single-image view hidden. For example, "a.jpg,b.jpg" gives length 2 and the two-image
        // row. The whole list goes to the big-image viewer along with the tapped index.
        String[] pics = detailsResp.getImg().split(",");
        List<String> coverImages = Arrays.asList(pics);
        if (pics.length == 1 && !TextUtils.isEmpty(pics[0])) {
            Glide.with(this).load(pics[0]).into(imageCover1);
            imageCover1.setVisibility(View.VISIBLE);
            imageCover1.setOnClickListener(v -> communityUtils.showImageBigView(imageCover1, coverImages, 0));
        } else if (pics.length == 2) {
            Glide.with(this).load(pics[0]).into(imageCover2);
            Glide.with(this).load(pics[1]).into(imageCover3);
            linearCover2.setVisibility(View.VISIBLE);
            imageCover2.setOnClickListener(v -> communityUtils.showImageBigView(imageCover2, coverImages, 0));
            imageCover3.setOnClickListener(v -> communityUtils.showImageBigView(imageCover3, coverImages, 1));
        } else if (pics.length >= 3) {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            // Grid width is the window width minus 178 dp, split into three columns.
            params.width = UITools.getWindowWidth(getActivity()) - UITools.dip2px(getActivity(), 178);
            recyclerView.setLayoutParams(params);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(manager);
            image9Adapter = new CommunityImage9Adapter(coverImages);
            recyclerView.setAdapter(image9Adapter);
            recyclerView.setVisibility(View.VISIBLE);
        }
        like.setOnClickListener(v -> {
            TMUser tmUser = UITools.toLogin(getActivity());
            if (tmUser == null)
                return;
            // Stays disabled until the response or error arrives, so repeated taps cannot send
            // overlapping like toggles.
            like.setEnabled(false);
            Disposable disposablesLike = Api.getInstance().service.likeMic(detailsResp.getId(), tmUser.getMember_id())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(micLikeResp -> {
                        if (micLikeResp.dataResp != null) {
                            // likeId 1 means the post is now liked. The count is adjusted locally
                            // instead of reloading the details; e.g. 5 becomes 6 on like and 5
                            // again on unlike.
                            changeLikeState(micLikeResp.dataResp.likeId);
                            if (micLikeResp.dataResp.likeId == 1) {
                                detailsResp.setLike_num(detailsResp.getLike_num() + 1);
                                Track.like((int) detailsResp.getId());
                            } else {
                                detailsResp.setLike_num(detailsResp.getLike_num() - 1);
                                Track.disLike((int) detailsResp.getId());
                            }
                            like.setText(String.valueOf(detailsResp.getLike_num()));
                        }
                        like.setEnabled(true);
                    }, throwable -> {
                        throwable.printStackTrace();
                        like.setEnabled(true);
                    });
            disposables.add(disposablesLike);
        });
    }


    /**
     * setCompoundDrawables draws with the drawable's own bounds, so setBounds is needed for the
     * icon to appear; the liked icon uses 32 px and the other uses 30 px.
     */
    private void changeLikeState(int type) {
        if (type == 1) {
            Drawable liked = getResources().getDrawable(R.mipmap.ic_matrix_iv_heart_like);
            liked.setBounds(0, 0, 32, 32);
            like.setCompoundDrawables(liked, null, null, null);
        } else {
            Drawable like_yes = getResources().getDrawable(R.mipmap.matrix_media_iv_heart);
            like_yes.setBounds(0, 0, 30, 30);
            like.setCompoundDrawables(like_yes, null, null, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10203 with result 10104 reloads the comments from page 1; any other result,
        // such as a cancelled edit, leaves the list unchanged.
        if (requestCode == 10203 && resultCode == 10104) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }
}
