/*
 * Shows a paged list of hot comments for one chosen day and lets the user like, unlike, reply to
 * or share each one. onCreate binds the views and wires up the title bar, list adapter,
 * pull-to-refresh and date picker, then starts an automatic refresh. Every refresh or date change
 * resets paging and calls loadData. Adapter callbacks send like taps to addHotLike or
 * deleteHotLike depending on likeId, reply taps to the input bar, and share taps to share. A
 * global layout listener keeps the reply bar above the soft keyboard, and every network
 * subscription is collected in mDisposables so onDestroy can cancel it.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.HotCommentListAdapter;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.InputUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.HotComment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import me.bravanex.android.devkit.QuickDrawable;
import me.bravanex.android.rvhelper.adapter.ext.DelegateAdapter;
import me.bravanex.android.rvhelper.decoration.SimpleDivider;
import me.bravanex.android.views.pickerview.DatePicker;

public class HotCommentListActivity extends TMActivity {

    /**
     * Page size sent with every queryHotComment call.
     */
    private static final int PAGE_SIZE = 10;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private DelegateAdapter<HotCommentListAdapter> mAdapter;
    private final Disposables mDisposables = new Disposables();
    /**
     * Holds only the most recent like or unlike request, so a new tap can cancel it; the same
     * request is also kept in mDisposables for onDestroy.
     */
    private Disposable mLikeDisposable;

    private TextView mTvTime;
    private ImageView mImvArrow;
    private DatePicker mDatePicker;

    /**
     * Next page to request, counted from 1; a refresh resets it to 1 and each successful load
     * increments it.
     */
    private int mPage = 1;
    /**
     * Day sent to the server as year-month-day with zero-padded month and day; set by initTime and
     * by the date picker.
     */
    private String mDate;

    private ViewGroup rootView;
    private View mInputLayout;
    private EditText etInput;
    private TextView tvSend;
    /**
     * Comment picked by the last reply tap; it stays null until one is tapped, and while it is
     * null sendHotComment returns without sending.
     */
    private HotComment mHotComment;

    /**
     * The title travels in the "title" extra, which setToolbar reads back into the title bar.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, HotCommentListActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_hot_comment_list);
        mRecyclerView = findViewById(R.id.recycler_view);
        mTvTime = findViewById(R.id.tv_time);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mImvArrow = findViewById(R.id.imv_arrow);
        mInputLayout = findViewById(R.id.input_layout);
        etInput = findViewById(R.id.et_input);
        tvSend = findViewById(R.id.tv_send);
        // The keyboard is closed after every tap, even when sendHotComment returns early because
        // the text is empty or no user is logged in.
        tvSend.setOnClickListener(view -> {
            final String text = etInput.getText().toString();
            sendHotComment(mHotComment, text);
            InputUtils.closeInput(this);
        });
        rootView = findViewById(R.id.root_view);
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        // Registered on the root view's observer so the listener sees every relayout caused by the
        // keyboard; onDestroy removes it from the same view.
        observer.addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        setToolbar();
        initRecyclerView();
        initRefreshAndLoad(this);
        initTime();
        // Fires the refresh listener set in initRefreshAndLoad, so the first page loads without a
        // user gesture; it must run after initRefreshAndLoad and initTime so that the listener and
        // mDate already exist.
        mRefreshLayout.autoRefresh();
    }

    private void setToolbar() {
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        ImageView back = findViewById(R.id.back);
        TextView titleTxt = findViewById(R.id.title);
        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
        CommonUtils.setImageColor(back);
        CommonUtils.setImageColor(mImvArrow);
        CommonUtils.setTitleColor(titleTxt);
        CommonUtils.setTitleColor(mTvTime);
        CommonUtils.setTitleColor(tvSend);
        int themeColor = ServerConfig.getThemeColor(this);
        // Rounded background with corner radius 10, filled with the server's theme color.
        Drawable drawable = new QuickDrawable().corner(10).color(themeColor).build();
        tvSend.setBackground(drawable);
        back.setOnClickListener(v -> onBackPressed());
    }

    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
        // A refresh restarts at page 1, so loadData clears the list on success; load-more keeps
        // mPage as the last successful load left it.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            loadData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData();
        });
    }

    private void initTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives the calendar month; with %02d, month 3
        // becomes "03".
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        // mDate feeds the query, while mTvTime shows the same day as Chinese-style year, month and
        // day text.
        mDate = String.format(Locale.CHINESE, "%d-%02d-%02d", year, month, day);
        mTvTime.setText(String.format(Locale.CHINESE, "%d年%02d月%02d日", year, month, day));

        // The picker opens on today and allows days from January 1 of the previous year up to
        // today.
        mDatePicker = new DatePicker.Builder(this)
                .setCurrentTime(year, month, day)
                .setEndTime(year, month, day)
                .setStartTime(year - 1, 1, 1)
                .setOnDateSelectedListener((year1, month1, day1) -> {
                    mDate = String.format(Locale.CHINESE, "%d-%02d-%02d", year1, month1, day1);
                    mTvTime.setText(String.format(Locale.CHINESE, "%d年%02d月%02d日", year1, month1, day1));
                    // autoRefresh fires the refresh listener, which resets mPage to 1 before the
                    // newly chosen day is loaded.
                    mRefreshLayout.autoRefresh();
                })
                .setTitle("选择时间")
                .create();

        mImvArrow.setOnClickListener(view -> mDatePicker.show());
        mTvTime.setOnClickListener(view -> mDatePicker.show());
    }

    private void initRecyclerView() {
        mAdapter = new DelegateAdapter<>(new HotCommentListAdapter());
        HotCommentListAdapter listAdapter = mAdapter.getAdapter();
        listAdapter.setOnHotCommentListener(new HotCommentListAdapter.OnHotCommentListener() {
            @Override
            public void onClickLike(HotComment comment) {
                // A positive likeId marks the comment as already liked, so the tap unlikes it;
                // deleteHotLike sets likeId back to 0, so the next tap likes it again.
                if (comment.likeId > 0) {
                    deleteHotLike(comment);
                } else {
                    addHotLike(comment);
                }
            }

            @Override
            public void onClickComment(HotComment comment) {
                // Shows the reply bar and keyboard, and remembers the target comment for the send
                // button.
                mInputLayout.setVisibility(View.VISIBLE);
                InputUtils.showInput(etInput);
                mHotComment = comment;
            }

            @Override
            public void onClickShare(HotComment comment) {
                share(comment);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Light gray dividers, 2 pixels high, between rows.
        SimpleDivider divider = new SimpleDivider(Color.parseColor("#E8E8E8"));
        divider.setDividerHeight(2);
        mRecyclerView.addItemDecoration(divider);
    }

    private void loadData() {
        Disposable disposable = Api.getInstance()
                .service
                .queryHotComment(mDate, mPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // The first page replaces the list: old rows are cleared and the refresh
                    // header is closed before the new data is set.
                    if (mPage == 1) {
                        mAdapter.getAdapter().clear();
                        mRefreshLayout.finishRefresh();
                    }
                    mAdapter.getAdapter().setData(res.data.data);
                    if (((mPage == 1) && res.data.data == null) || res.data.data.isEmpty()) {
                        mAdapter.empty();
                    }
                    // Advanced only on success, so after a failure the next load asks for the same
                    // page again.
                    mPage++;
                    // Paging stops once the adapter holds at least the server's total; with a
                    // total of 25, load-more is closed with no more data as soon as 25 items are
                    // present.
                    if (mAdapter.getAdapter().getItemCount() >= res.data.total) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mRefreshLayout.finishLoadMore(300);
                    }
                    mAdapter.notifyDataSetChanged();
                }, throwable -> {
                    // On failure mPage is unchanged, so a failed first page closes the refresh
                    // header as failed and any later page closes the load-more footer as failed.
                    if (mPage == 1) {
                        mRefreshLayout.finishRefresh(false);
                    } else {
                        mRefreshLayout.finishLoadMore(false);
                    }
                    throwable.printStackTrace();
                });
        mDisposables.add(disposable);
    }

    /**
     * 发布评论
     */
    private void sendHotComment(HotComment comment, String content) {
        // Requires a logged-in user; a null user or no selected comment ends the send before any
        // request is made.
        TMUser user = CommonUtils.toLogin(this);
        if (user == null || comment == null) {
            return;
        }
        //根据comment id 发布评论
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "评论为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Posts the reply against the comment's article id and the parent comment id.
        Disposable disposable = Api.getInstance()
                .service
                .addHotComment(comment.informationId, user.getMember_id(), comment.commentId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // On success the reply is inserted at the top of the parent's children and
                    // shown without reloading the page; its author name falls back to member_name
                    // when the nickname is empty.
                    if (comment.children == null) {
                        comment.children = new ArrayList<>();
                    }
                    HotComment hot = new HotComment();
                    hot.commentContent = content;
                    if (!TextUtils.isEmpty(user.getMember_nickname())) {
                        hot.memberNickname = user.getMember_nickname();
                    } else {
                        hot.memberNickname = user.getMember_name();
                    }
                    hot.commentId = result.data.commentId;
                    comment.children.add(0, hot);
                    mAdapter.notifyDataSetChanged();
                }, throwable -> {
                    throwable.printStackTrace();
                    // A failure leaves the list unchanged and only shows a toast.
                    Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
                });

        mDisposables.add(disposable);
    }

    private void addHotLike(HotComment comment) {
        // Cancels only a pending like or unlike request before the like request starts. This
        // drops overlapping like taps.
        if (mLikeDisposable != null) mLikeDisposable.dispose();
        TMUser user = CommonUtils.toLogin(this);
        if (user == null || comment == null) {
            return;
        }
        Disposable disposable =
                Api.getInstance()
                        .service
                        .addHotLike(user.getMember_id(), comment.commentId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(like -> {
                            // The count and likeId are updated from the server reply, so the next
                            // tap on this comment takes the unlike path.
                            comment.likeCount++;
                            comment.likeId = like.data.likeId;
                            mAdapter.notifyDataSetChanged();
                        }, Throwable::printStackTrace);

        // Kept separately so the next like or unlike tap can cancel it; it is also added to
        // mDisposables so onDestroy cancels it.
        mLikeDisposable = disposable;
        mDisposables.add(disposable);
    }

    private void deleteHotLike(HotComment comment) {
        // Same cancelling as in addHotLike: a pending like or unlike request is cancelled before
        // the unlike request starts.
        if (mLikeDisposable != null) mLikeDisposable.dispose();
        TMUser user = CommonUtils.toLogin(this);
        if (user == null || comment == null) {
            return;
        }

        Disposable disposable =
                Api.getInstance()
                        .service
                        .deleteHotLike(user.getMember_id(), comment.commentId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(like -> {
                            // Math.max keeps the shown count from going below 0; a count of 0
                            // stays 0.
                            comment.likeCount = Math.max(comment.likeCount - 1, 0);
                            comment.likeId = 0;
                            mAdapter.notifyDataSetChanged();
                        }, Throwable::printStackTrace);
        mLikeDisposable = disposable;
        mDisposables.add(disposable);
    }

    private void share(HotComment comment) {
        String description = comment.intro;
        String title = comment.informationTitle;
        String h5Url = comment.h5Url;
        String thumb = comment.thumbnail;

        // Thumbnail priority: the configured share logo first, otherwise the first of the
        // comma-separated thumbnails, otherwise the site logo; when none of these applies, thumb
        // keeps comment.thumbnail.
        AppConfig.Config config = AppConfiger.getInstance().getConfig(this);
        if (config != null && !TextUtils.isEmpty(config.shareLogo)) {
            thumb = config.shareLogo;
        } else if (!TextUtils.isEmpty(comment.thumbnail)) {
            String[] imageUrls = comment.thumbnail.split(",");
            if (imageUrls.length >= 1) {
                thumb = imageUrls[0];
            }
        } else if (config != null) {
            thumb = config.siteLogo;
        }

        TMLinkShare shareLink = new TMLinkShare();
        shareLink.setDescription(description);
        shareLink.setTitle(title);
        shareLink.setUrl(h5Url);
        shareLink.setThumb(thumb);
        // Only success is logged; errors and cancellations are ignored.
        TMShareUtil.getInstance(this).shareLink(shareLink, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("info", "===分享成功==");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }

    // 根据可见区域底部的变化判断软键盘弹出或收起，并调整输入框位置
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Bottom of the visible frame measured at the previous layout; 0 means nothing has been
        // measured yet, so the first call only records a baseline.
        private int mGlobalBottom = 0;

        @Override
        public void onGlobalLayout() {
            Window window = getWindow();
            if (window == null) {
                return;
            }
            Rect rect = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            // Compares with the previous layout: a larger bottom means the keyboard closed, so the
            // bar is hidden and its text cleared; a smaller bottom means the keyboard opened.
            if (mGlobalBottom != 0) {
                if (rect.bottom != mGlobalBottom) {
                    if (rect.bottom > mGlobalBottom) {
                        mInputLayout.setVisibility(View.INVISIBLE);
                        etInput.setText(null);
                    } else {
                        mInputLayout.setVisibility(View.VISIBLE);
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mInputLayout.getLayoutParams();
                        // Lifts the bar by the amount the visible bottom shrank; a drop from 1920
                        // to 1200 gives a bottom margin of 720.
                        layoutParams.bottomMargin = mGlobalBottom - rect.bottom;
                        mInputLayout.setLayoutParams(layoutParams);
                    }
                }
            }
            // Stored on every call, so each change is measured against the previous layout rather
            // than the first one.
            mGlobalBottom = rect.bottom;
        }
    };

    @Override
    protected void onDestroy() {
        // Removes the layout listener added in onCreate and clears the collected requests before
        // the activity is torn down.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        mDisposables.clear();
        super.onDestroy();
    }
}
