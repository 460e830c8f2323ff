/*
 * Shows one image-news item from the InformationDetails parcel: a header with source, title, view
 * and like counts and editor details, a paged comment list, an input bar with an emoticon panel,
 * and a like toggle for the article itself. mType picks the endpoint family for every list, send
 * and like request: 1 uses the plain endpoints and any other value uses the theme endpoints.
 * onCreate must call initViews first, because it looks up the views that the later init methods
 * and loadData use. mPage, data and matrixId are shared by the load, send, delete and dialog
 * callbacks. Every request runs on the io scheduler, reports back on the main thread and is kept
 * in disposables, which are cleared in onDestroy.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravanex.chatkeyboard.lib.Kb;
import cn.bravanex.chatkeyboard.lib.callback.OnEmoticonClickListener;
import cn.bravanex.chatkeyboard.lib.data.PageSet;
import cn.bravanex.emoticions.xlh.XlhEmoticonUtils;
import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefEmoticonUtils;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.Emoticon;
import cn.bravanex.emoticons.emoticons.XEmoticon;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.CommentsAdapter;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.StatisticsManager;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.network.NetDataUtil;
import com.pelnelix.ventures.tm_qing_news.pojo.AddCommentRes;
import com.pelnelix.ventures.tm_qing_news.pojo.BaseResult;
import com.pelnelix.ventures.tm_qing_news.pojo.Comment;
import com.pelnelix.ventures.tm_qing_news.pojo.CommentRes;
import com.pelnelix.ventures.tm_qing_news.pojo.InformationDetails;
import com.pelnelix.ventures.tm_qing_news.pojo.MatrixResp;
import com.pelnelix.ventures.tm_qing_news.ui.dialog.SubCommentsDialog;
import com.pelnelix.ventures.tools.TMLoginManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TMPhotosCommentsActivity extends TMActivity {
    /**
     * Collects each request's Disposable so onDestroy can cancel them all at once.
     */
    private Disposables disposables = new Disposables();
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private CommentsAdapter adapter;

    public static final String INFO = "comment_info";//图片新闻标识
    public static final String INFO_TYPE = "comment_type";//图片新闻类型

    /**
     * Number of comments asked for per page request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Next 1-based page to request. It is bumped after each successful load and reset to 1 before
     * a full reload. After the first page loads it holds 2.
     */
    private int mPage = 1;
    private EditText etInput;

    private AppConfig.Config config;
    private TextView editor;
    private TextView reporter;
    private TextView className;
    private TextView countNum;
    private LinearLayout linearEdtorMsg;
    private CheckBox cbLike;

    /**
     * Read from the intent extra and assumed non-null by initViews and the list setup. picsLike
     * changes its likeId and thumbsUpNum in place.
     */
    private InformationDetails mDetails;
    /**
     * 1 selects the plain comment/like endpoints; any other value selects the theme ones.
     */
    private int mType;
    private ImageView imvEoji;

    private Kb mKb;
    private LinearLayout emojiContent;
    private XEmoticon xEmoticon;
    /**
     * Comments loaded so far, in adapter order, so the sub-comment dialog's callback can look up
     * an entry by its adapter position.
     */
    private List<Comment> data = new ArrayList<>();
    /**
     * Count shown in the header. setCommentCount keeps it in sync and reportSucceed decrements it.
     */
    private int mCurrentCommentCount;//当前全部评论数
    /**
     * Stays 0 until loadMatrixId answers. It is requested only when the article has a matrix
     * owner, or after a login. It decides whether this user may delete other people's comments.
     */
    private int matrixId;//当前用户矩阵ID
    private LinearLayout linear_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_photos_comments);
        //获取大图新闻信息
        mDetails = getIntent().getParcelableExtra(INFO);
        // A missing extra falls back to 1, the plain endpoints.
        mType = getIntent().getIntExtra(INFO_TYPE, 1);
        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
        // Must run first: it binds every view field, and the later init methods and loadData use
        // them.
        initViews(mDetails);
        // Lets a later login refresh matrixId. It is unregistered in onDestroy.
        TMLoginManager.registerLoginChangeListener(loginListener);
        initRefreshAndRecycler(this);
        initEmoji();
        // Loads page 1, because mPage starts at 1.
        loadData();
    }

    @Override
    public void onBackPressed() {
        // The keyboard helper gets the first chance: when it reports it handled back (for example
        // by closing a panel), the activity stays open.
        if (!mKb.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling pending requests keeps their callbacks from touching views after the activity
        // is gone.
        disposables.clear();
        TMLoginManager.unregisterLoginChangeListener(loginListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send) {
            sendComment();
        } else if (id == R.id.emoji) {
            setEmoji();
        } else if (id == R.id.like_num) {
            picsLike();
        }
    }

    /**
     * 设置表情状态
     */
    private void setEmoji() {
        // The three states cycle hidden → emoticon panel → soft keyboard → hidden, each driven by
        // a tap on the emoji icon.
        int kbState = mKb.getKbState();
        // The icon shown is the one for the mode the tap switches to.
        if (kbState == Kb.STATE_HIDDEN) {//常规输入法模式
            imvEoji.setImageResource(R.mipmap.tm_qing_news_input);
            mKb.showKb();
        } else if (kbState == Kb.STATE_EMOTICON) {//表情模式
            imvEoji.setImageResource(R.mipmap.tm_qing_news_biaoqing);
            mKb.openSoftKeyboard(etInput);
        } else if (kbState == Kb.STATE_SOFT_KEYBOARD) {//关闭输入面板
            imvEoji.setImageResource(R.mipmap.tm_qing_news_input);
            mKb.closeSoftKeyboard();
        }
    }

    /**
     * 初始化表情键盘
     */
    private void initEmoji() {
        //表情
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())//第三方
                .addResolverFactory(DefResolverFactory.create())//默认
                .build();
        //默认表情
        ArrayList<Emoticon> defEmoticonList = DefEmoticonUtils.getEmoticonList();
        //第三方表情
        ArrayList<Emoticon> emoticonList = XlhEmoticonUtils.getEmoticonList();
        // Seven emoticons per row. The default set is added first, so it comes before the
        // third-party set.
        PageSet pageSet1 = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(defEmoticonList)
                .setIcon(R.mipmap.d_weixiao)
                .build();
        PageSet pageSet2 = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(emoticonList)
                .setIcon(R.mipmap.lxh_xiaohaha)
                .build();
        // The panel is built into emojiContent, so initViews must already have bound that view.
        mKb = new Kb.Builder(this)
                .addPageSet(pageSet1)
                .addPageSet(pageSet2)
                .setOnEmoticonClickListener(new OnEmoticonClickListener() {
                    /**
                     * 表情点击
                     */
                    @Override
                    public void onEmoticonClick(Emoticon emoticon, int actionType, int isDelBtn) {
                        // The XEmoticon built above has both resolver factories, so either set can
                        // be inserted into the input box.
                        xEmoticon.insert2View(etInput, emoticon);
                    }

                    @Override
                    public void onOperation(String operation) {
                        // Only the panel's delete key is handled; it removes from etInput, and any
                        // other operation string is ignored.
                        if ("DELETE_OPERATION".equals(operation)) {
                            XEmoticon.deleteEvent(etInput);
                        }
                    }
                })
                .with(emojiContent)
                .build();
    }

    /**
     * 初始化下拉刷新以及评论列表
     */
    private void initRefreshAndRecycler(Context context) {
        // Pull-to-refresh is turned off below, so this layout only drives paging: reaching the
        // footer calls loadData for the page held in mPage.
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter's data comes only through setData in loadData. Its listeners below send each
        // row action back to this activity.
        adapter = new CommentsAdapter(1);
        adapter.setReplyClickListener((view, comment, position) -> {//打开子评论弹窗
            // The dialog gets the value of matrixId at the moment of the tap, so it may still be 0
            // if loadMatrixId has not answered yet.
            SubCommentsDialog dialog = SubCommentsDialog.newInstance(comment.commentId, mDetails.informationId, mType, comment.likeId, matrixId, mDetails.matrixId);
            dialog.setCommentLikeListener((likeId, likeNum) -> {
                // Checks that position still has an entry in data. A change from the dialog adds
                // likeNum to the stored count (count 5 with likeNum -1 becomes 4), then redraws
                // just that row.
                if (data.size() > 0 && data.size() > position) {
                    data.get(position).likeId = likeId;
                    data.get(position).likeCount = data.get(position).likeCount + likeNum;
                    adapter.notifyItemChanged(position);
                }
            });
            dialog.show(getSupportFragmentManager(), SubCommentsDialog.class.getName());
        });
        adapter.setLikeClickListener((view, comment, position) -> {
            handleCommentsLike(comment);
        });
        // The article owner's matrix id is set once here. The user's matrixId is often still 0 at
        // this point, and loadMatrixId pushes the real value later.
        adapter.setMatrixComeIn(mDetails.matrixId);
        adapter.setMatrixId(matrixId);
        adapter.setDeleteCommentListener((view, comment, position) -> {
            delete(comment);
        });
        adapter.setOnReportListener((description, comment) -> {
            report(comment, description);
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 删除评论
     */
    private void delete(Comment comment) {
        // A null user ends the delete without a request.
        TMUser tmUser = CommonUtils.toLogin(this);
        if (tmUser == null) {
            return;
        }
        //当前用户矩阵ID等于新闻发布者矩阵Id，则删除别人发布的评论
        if ((mDetails.matrixId == matrixId && matrixId > 0) || tmUser.getMember_id() == comment.memberId) {
            Disposable disposable = Api.getInstance().service.deleteComment(comment.commentId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResponse -> {
                                ToastUtils.showToast(this, "删除成功");
                                // A successful delete reloads from page 1, so the list and the
                                // total come fresh from the server.
                                mPage = 1;
                                loadData();
                            }, Throwable::printStackTrace
                    );
            disposables.add(disposable);
        } else {
            ToastUtils.showToast(this, "没有删除该评论的权限");
        }
    }

    private void report(Comment comment, String description) {
        // With no stored user, or member id 0, the comment is still hidden locally through
        // reportSucceed, without a server call.
        TMUser tmUser = TMSharedPUtil.getTMUser(this);
        if (tmUser == null || tmUser.getMember_id() == 0) {
            reportSucceed(comment, description);
            return;
        }
        Disposable disposable = Api.getInstance().service.report(
                tmUser.getMember_id(),
                tmUser.getMember_name(),
                comment.commentId,
                comment.content,
                comment.memberId,
                comment.nickname,
                "fcinformation",
                description)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> reportSucceed(comment, description),
                        Throwable::printStackTrace);
        disposables.add(disposable);
    }

    private void reportSucceed(Comment comment, String description) {
        // The "don't want to see this" option gets a "blocked" toast; any other description gets
        // "reported".
        if ("不想看到此评论".equals(description)) {
            ToastUtils.showToast(this, "已屏蔽");
        } else {
            ToastUtils.showToast(this, "举报成功");
        }
        // The comment is removed from the adapter only. The header count goes down by one with a
        // floor of 0: 3 shows 2, and 0 stays 0.
        adapter.removeComment(comment);
        setCommentCount(Math.max(0, --mCurrentCommentCount));
    }


    /**
     * 加载评论
     */
    private void loadData() {
        // The user id comes from ServerConfig, not from a login check, so a logged-out visitor can
        // still load comments.
        int userId = ServerConfig.getUserId(this);
        Observable<CommentRes> observable;
        if (mType == 1) {
            observable = Api.getInstance().service.getCommentList(mDetails.informationId, userId, mPage, PAGE_SIZE, 1);
        } else {
            observable = Api.getInstance().service.getThemeCommentList(mDetails.informationId, userId, mPage, PAGE_SIZE, 1);
        }
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commentRes -> {
                    // The list field holds every loaded page, so positions from the adapter index
                    // into it; the sub-comment like callback keeps its size check as a guard.
                    if (mPage == 1) {
                        // Page 1 means a full reload, so earlier pages are dropped before the new
                        // page is added.
                        data.clear();
                    }
                    if (commentRes.page.list != null) {
                        data.addAll(commentRes.page.list);
                    }
                    // The second argument is true for page 2 and later, which asks the adapter to
                    // append rather than replace.
                    adapter.setData(commentRes.page.list, mPage != 1);
                    // Incremented only on success, so a failed load retries the same page next
                    // time.
                    mPage++;
                    // Paging stops once the adapter holds the server total: with a total of 45,
                    // the third page of 20 brings the count to 45 and the footer shows no more
                    // data.
                    if (adapter.getItemCount() >= commentRes.page.total) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // Finishes the footer animation after a 300 ms delay so more pages can be
                        // requested.
                        refreshLayout.finishLoadMore(300);
                    }
                    // The header switches from the parcel's commentCount to the server's total
                    // after each page.
                    setCommentCount(commentRes.page.total);
                }, throwable -> {
                    // Marks the footer load as failed; mPage is unchanged.
                    refreshLayout.finishLoadMore(false);
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        String content = etInput.getText().toString();
        // An empty input sends nothing; whitespace-only text still counts as content.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Sending requires a logged-in user; a null result ends it quietly.
        TMUser tmUser = CommonUtils.toLogin(this);
        if (tmUser == null) {
            return;
        }
        int userId = tmUser.getMember_id();
        // The box is cleared as soon as the request is built, before the server replies.
        etInput.setText(null);
        Observable<AddCommentRes> observable;
        if (mType == 1) {
            observable = Api.getInstance().service.sendComment(mDetails.informationId, userId, content, null);
            // Statistics are recorded when the request is made, whatever the server later answers.
            StatisticsManager.commentAry(ServerConfig.getUserMobile(this), String.valueOf(mDetails.informationId), mDetails.informationTitle, content, 4);
        } else {
            observable = Api.getInstance().service.sendThemeComment(mDetails.informationId, userId, content, null);
            StatisticsManager.commentAry(ServerConfig.getUserMobile(this), String.valueOf(mDetails.informationId), mDetails.informationTitle, content, 1);
        }
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sendCommentRes -> {
                    // Any code other than 200 counts as rejected: the server's message is shown
                    // and the list is left unchanged.
                    if (sendCommentRes.code != 200) {
                        ToastUtils.showToast(this, sendCommentRes.message);
                        return;
                    }
                    Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
                    // On success the list reloads from page 1, so the new comment and the updated
                    // total appear.
                    mPage = 1;
                    loadData();
                    Track.senComment(mDetails.informationId);
                }, throwable -> {
                    ToastUtils.showToast(this, NetDataUtil.getMessage(throwable));
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    /**
     * 处理评论列表点赞
     */
    private void handleCommentsLike(Comment comment) {
        TMUser tmUser = CommonUtils.toLogin(this);
        if (tmUser == null) {
            return;
        }
        int userId = tmUser.getMember_id();
        int commentId = comment.commentId;
        Observable<BaseResult> observable;
        // A likeId of 0 means this user has not liked the comment, so the tap adds a like; any
        // other value removes it.
        if (comment.likeId == 0) {
            //点赞
            if (mType == 1) {
                observable = Api.getInstance().service.addLike(commentId, userId);
            } else {
                observable = Api.getInstance().service.addThemeLike(commentId, userId);
            }
        } else {
            //取消点赞
            if (mType == 1) {
                observable = Api.getInstance().service.deleteLike(commentId, userId);
            } else {
                observable = Api.getInstance().service.deleteThemeLike(commentId, userId);
            }
        }
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                    if (baseResponse.code != 200) {
                        ToastUtils.showToast(this, baseResponse.message);
                        return;
                    }
                    // Local state flips based on likeId when the reply arrives. The same Comment
                    // object the adapter holds is changed in place: 1 marks it liked and the count
                    // moves by one.
                    if (comment.likeId > 0) {
                        comment.likeId = 0;
                        comment.likeCount--;
                        ToastUtils.showToast(TMPhotosCommentsActivity.this, "取消点赞成功");
                    } else {
                        comment.likeId = 1;
                        comment.likeCount++;
                        ToastUtils.showToast(TMPhotosCommentsActivity.this, "点赞成功");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    LogUtils.e("info", "点赞或取消操作失败");
                });
        disposables.add(disposable);
    }

    /**
     * 评论页面点赞
     */
    private void picsLike() {
        // Without article details there is nothing to like, so the tap is ignored.
        if (mDetails == null) {
            return;
        }
        TMUser tmUser = CommonUtils.toLogin(this);
        if (tmUser == null) {
            // A CheckBox toggles its checked state before the click listener runs. When login
            // fails, the box is unchecked again to match the unliked state.
            cbLike.setChecked(false);
            return;
        }
        // The article's informationId is passed as the id for the article-level like endpoints.
        int commentId = mDetails.informationId;

        Disposable disposable;
        // A non-zero likeId means the article is already liked, so this branch removes the like.
        if (mDetails.likeId != 0) {
            //取消点赞
            Observable<BaseResult> observable;
            if (mType == 1) {
                observable = Api.getInstance().service.deleteInformationLike(commentId, tmUser.getMember_id());
                StatisticsManager.thumbsUp(ServerConfig.getUserMobile(this), String.valueOf(mDetails.informationId), mDetails.informationTitle, 2, 4);
            } else {
                observable = Api.getInstance().service.deleteThemeInformationLike(commentId, tmUser.getMember_id());
                StatisticsManager.thumbsUp(ServerConfig.getUserMobile(this), String.valueOf(mDetails.informationId), mDetails.informationTitle, 2, 1);
            }
            disposable = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResponse -> {
                                ToastUtils.showToast(this, "取消点赞成功");
                                mDetails.likeId = 0;
                                mDetails.thumbsUpNum--;
                                // The label shows the real count plus defaultThumbsupNum: 10 real
                                // plus 100 default shows 110, and 109 after unliking.
                                cbLike.setText(String.valueOf(mDetails.thumbsUpNum + (mDetails.defaultThumbsupNum)));
                                Track.disLike(commentId);
                            },
                            throwable -> {
                                throwable.printStackTrace();
                                // On failure the box is re-checked, because the click had already
                                // unchecked it.
                                cbLike.setChecked(true);
                            });
        } else {
            //点赞
            Observable<BaseResult> observable;
            if (mType == 1) {
                observable = Api.getInstance().service.addInformationLike(commentId, tmUser.getMember_id());
                StatisticsManager.thumbsUp(ServerConfig.getUserMobile(this), String.valueOf(mDetails.informationId), mDetails.informationTitle, 1, 4);
            } else {
                observable = Api.getInstance().service.addThemeInformationLike(commentId, tmUser.getMember_id());
                StatisticsManager.thumbsUp(ServerConfig.getUserMobile(this), String.valueOf(mDetails.informationId), mDetails.informationTitle, 1, 1);
            }
            disposable = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResponse -> {
                                // Adding a like checks for code 200; on any other code the
                                // server's message is shown and the local counts stay as they
                                // were.
                                if (baseResponse.code != 200) {
                                    ToastUtils.showToast(this, baseResponse.message);
                                    return;
                                }
                                ToastUtils.showToast(this, "点赞成功");
                                mDetails.likeId = 1;
                                mDetails.thumbsUpNum++;
                                cbLike.setText(String.valueOf(mDetails.thumbsUpNum + (mDetails.defaultThumbsupNum)));
                                Track.like(commentId);
                            },
                            throwable -> {
                                throwable.printStackTrace();
                                // On a failed add the box is unchecked again, undoing the toggle
                                // from the click.
                                cbLike.setChecked(false);
                            });
        }
        disposables.add(disposable);
    }

    private void initViews(InformationDetails mDetails) {
        TextView tvSrc = findViewById(R.id.tv_src);
        ImageView imvHead = findViewById(R.id.imv_head);
        TextView title = findViewById(R.id.title);
        config = AppConfiger.getInstance().getConfig(this);
        // An article with no matrix owner (matrixId below 1) shows the site's name and logo from
        // config and keeps the title visible. Otherwise it shows the owner's name and logo and
        // fetches the user's matrix id.
        if (mDetails.matrixId < 1) {
            if (config != null) {
                tvSrc.setText(config.appSiteName);//数据源
                GlideApp.with(this).load(config.siteLogo).transform(new CropCircleTransformation()).into(imvHead);//设置头像
            }
            title.setVisibility(View.VISIBLE);//显示运营名称
        } else {
            tvSrc.setText(mDetails.matrixName);//数据源
            GlideApp.with(this).load(mDetails.matrixLogo).transform(new CropCircleTransformation()).into(imvHead);//设置头像
            title.setVisibility(View.GONE);//隐藏运营名称
            //获取当前用户矩阵号
            loadMatrixId();
        }
        ImageView back = findViewById(R.id.back);
        TextView commTitle = findViewById(R.id.comm_title);
        TextView location = findViewById(R.id.tv_location);
        TextView scanNum = findViewById(R.id.scan_num);
        TextView time = findViewById(R.id.tv_time);
        cbLike = findViewById(R.id.like_num);
        LinearLayout linearScan = findViewById(R.id.linear_scan);
        linearEdtorMsg = findViewById(R.id.linear_edtor_msg);
        editor = findViewById(R.id.editor);
        reporter = findViewById(R.id.reporter);
        className = findViewById(R.id.class_name);
        countNum = findViewById(R.id.num);
        etInput = findViewById(R.id.et_input);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        imvEoji = findViewById(R.id.emoji);
        emojiContent = findViewById(R.id.fl_emoji);
        linear_content = findViewById(R.id.linear_content);
        CommonUtils.setImageColor(back);
        CommonUtils.setTitleColor(commTitle);

        back.setOnClickListener(v -> finish());
        findViewById(R.id.send).setOnClickListener(this);
        imvEoji.setOnClickListener(this);
        cbLike.setOnClickListener(this);

        //打开矩阵号个人空间
        imvHead.setOnClickListener(v -> {
            if (mDetails.matrixId > 0) {
                try {
                    // The matrix profile screen is reached by looking up a class and method by
                    // name at run time. Any lookup or call failure is caught and shown as a
                    // failure toast.
                    Class<?> c = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
                    Method method = c.getMethod("startPersonMatrix", Context.class, int.class);
                    method.invoke(method, TMPhotosCommentsActivity.this, mDetails.matrixId);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(TMPhotosCommentsActivity.this, getResources().getString(R.string.tm_qing_news_turn_fail));
                }
            }
        });

        title.setText(mDetails.informationTitle);
        // Views and likes are shown as the real count plus the default count held in the details.
        scanNum.setText(String.valueOf(mDetails.scanNum + mDetails.defaultScanNum));
        time.setText(mDetails.getTime());
        cbLike.setText(String.valueOf(mDetails.thumbsUpNum + (mDetails.defaultThumbsupNum)));
        // The box starts checked when the article's likeId is non-zero.
        cbLike.setChecked(mDetails.likeId == 0 ? false : true);

        // Each label is hidden when its value is empty. The shared editor/reporter/class container
        // is hidden once all three are gone.
        setText(editor, "编辑：" + mDetails.editor, mDetails.editor);
        setText(reporter, "记者：" + mDetails.reporter, mDetails.reporter);
        setText(className, "分类：" + mDetails.className, mDetails.className);
        setText(location, mDetails.location, mDetails.location);
        // The details' commentCount fills the header until the first page load replaces it with
        // the server total.
        setCommentCount(mDetails.commentCount);

        // The view-count row and the like box are shown or hidden by config flags; with no config
        // they keep their layout visibility.
        if (config != null) {
            if (config.isEnableScanNum) {
                linearScan.setVisibility(View.VISIBLE);
            } else {
                linearScan.setVisibility(View.GONE);
            }

            if (config.isEnableLikeNum) {
                cbLike.setVisibility(View.VISIBLE);
            } else {
                cbLike.setVisibility(View.GONE);
            }
        }
    }

    private void setCommentCount(int num) {
        // Writes the header text and the field together, so later decrements start from the number
        // shown.
        countNum.setText("全部评论(" + num + ")");
        mCurrentCommentCount = num;
    }

    //设置文本相关内容
    private void setText(TextView tv, String text, String value) {
        // An empty or null value hides the view, so a label like "编辑：" never appears on its own.
        if (TextUtils.isEmpty(value)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(text);
        }
        // Each of the three switches hides whichever view is passed in, so turning off any one
        // switch hides all three labels and location; with no config the switches are skipped.
        if (config != null) {
            if (!config.editorSwitch) {
                tv.setVisibility(View.GONE);
            }

            if (!config.reporterSwitch) {
                tv.setVisibility(View.GONE);
            }
            if (!config.classSwitch) {
                tv.setVisibility(View.GONE);
            }
        }
        // This runs after every call. The container is hidden only once editor, reporter and class
        // are all gone, and the location view plays no part in it.
        if (editor.getVisibility() == View.GONE && reporter.getVisibility() == View.GONE && className.getVisibility() == View.GONE) {
            linearEdtorMsg.setVisibility(View.GONE);
        }
    }

    //获取当前用户矩阵ID
    private void loadMatrixId() {
        // Asks for the matrix account of the user id held in ServerConfig.
        Observable<MatrixResp> observable = Api.getInstance().service.getMatrixId(ServerConfig.getUserId(this));
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> {
                            matrixId = resp.dataResp.matrix_id;
                            // initViews starts this request before initRefreshAndRecycler creates
                            // the adapter, so the adapter may not exist yet. When it does, the
                            // whole list is redrawn so each row's delete permission follows the
                            // new id.
                            if (null != adapter) {
                                adapter.setMatrixId(matrixId);
                                adapter.notifyDataSetChanged();
                            }
                        },
                        Throwable::printStackTrace
                );
        disposables.add(disposable);
    }

    /**
     * Assigned when the instance is created, before onCreate registers it. Only login matters
     * here: a logout leaves matrixId as it was.
     */
    private TMLoginManager.OnLoginListener loginListener = new TMLoginManager.OnLoginListener() {

        @Override
        public void onLogin() {
            loadMatrixId();
        }

        @Override
        public void onLogout() {

        }
    };

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Resets to page 1 and reloads the list, as the send and delete callbacks do.
        mPage = 1;
        loadData();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down the focused view is found and both keyboards are closed if the touch
        // is outside linear_content. Normal dispatch then continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldFinish(v, ev)) {
                mKb.closeSoftKeyboard();//系统键盘
                mKb.hideKb();//表情键盘
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent, as Activity's
        // default dispatch does, without calling onUserInteraction.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldFinish(View v, MotionEvent ev) {
        // Gets linear_content's position in the window and builds its bounds from width and
        // height. A touch counts as outside unless it is strictly inside those bounds, so a touch
        // on the edge counts as outside: with the bar's top at 1500 and height 120, only a y
        // between 1500 and 1620 counts as inside.
        int[] location = {0, 0};
        linear_content.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + linear_content.getHeight();
        int right = left + linear_content.getWidth();

        return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
    }
}
