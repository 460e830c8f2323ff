/*
 * Shows the replies to one comment in a full-screen dialog anchored to the bottom, with paging,
 * posting, liking, deleting and reporting of replies, plus an emoticon panel for the input box.
 * newInstance packs the ids into the arguments, and onActivityCreated reads them back before it
 * builds the list and loads the first page. Every request runs on the io scheduler, comes back on
 * the main thread and is added to one Disposables holder that onDetach clears. mType picks the
 * endpoint family: 1 selects the plain endpoints and any other value the theme ones. A login
 * listener refetches the matrix id, which delete compares with the article's matrix id and the
 * comment's author.
 */
package com.pelnelix.ventures.tm_qing_news.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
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
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.CommentsAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.AddCommentRes;
import com.pelnelix.ventures.tm_qing_news.pojo.BaseResult;
import com.pelnelix.ventures.tm_qing_news.pojo.Comment;
import com.pelnelix.ventures.tm_qing_news.pojo.CommentRes;
import com.pelnelix.ventures.tm_qing_news.ui.TMPhotosCommentsActivity;
import com.pelnelix.ventures.tools.TMLoginManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * @description: 里层评论弹窗dialog
 */
public class SubCommentsDialog extends DialogFragment {
    /**
     * Container that Kb attaches the emoticon panel to through with() in initEmoji.
     */
    private LinearLayout emojiContent;
    private ImageView like;
    private EditText etInput;
    private ImageView imvEoji;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Built with both resolver factories, so emoticons from either set can be inserted into
     * etInput.
     */
    private XEmoticon xEmoticon;
    private Kb mKb;
    /**
     * Every request started in this class adds its subscription here, so onDetach can clear them
     * all in one call.
     */
    private Disposables disposables = new Disposables();
    private CommentsAdapter adapter;
    /**
     * Argument keys: each is written in newInstance and read in onActivityCreated, so both sides
     * must use the same constant.
     */
    private static final String COMMENT_ID = "comment_id";
    private static final String INFORMATION_ID = "informationId";
    private static final String INFORMATION_TYPE = "INFORMATIONID_TYPE";
    private static final String COMMENT_LIKEID = "likeId";
    private static final String MATRIX_ID = "matrix_id";
    private static final String INFO_MATRIX_ID = "info_matrix_id";
    /**
     * commentId is the parent comment whose replies are listed and answered. matrixId comes from
     * the arguments and is replaced by the server value after a login. infoMatrixId is compared
     * with matrixId in delete.
     */
    private int commentId,matrixId,infoMatrixId;
    /**
     * Next page to request, counting from 1. loadData increments it after each success, and
     * resetting it to 1 makes the next load replace the list instead of appending to it.
     */
    private int mPage = 1;
    /**
     * likeId is the parent comment's like state, where a positive value means liked; mType selects
     * plain or theme endpoints.
     */
    private int likeId,informationId,mType;
    private static final int PAGE_SIZE = 10;
    private TMPhotosCommentsActivity commentsActivity;

    public void setCommentLikeListener(CommentLikeListener commentLikeListener) {
        this.commentLikeListener = commentLikeListener;
    }

    //点赞回调
    public CommentLikeListener commentLikeListener;

    public interface CommentLikeListener {
        /**
         * Receives the new like state (0 or 1) and the count after a like on the parent comment
         * succeeds; likes on replies in the list never call it.
         */
        void onLike(int likeId, int likeCount);
    }

    public static SubCommentsDialog newInstance(int commentId, int informationId, int type, int likeId, int matrixId,int infoMatrixId) {
        SubCommentsDialog fragment = new SubCommentsDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(COMMENT_ID, commentId);
        bundle.putInt(INFORMATION_ID, informationId);
        bundle.putInt(INFORMATION_TYPE, type);
        bundle.putInt(COMMENT_LIKEID, likeId);
        bundle.putInt(MATRIX_ID, matrixId);
        bundle.putInt(INFO_MATRIX_ID, infoMatrixId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The title divider is looked up by its framework id name, and the null check skips it
            // when no such view is found.
            int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = getDialog().findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
            Window window = getDialog().getWindow();
            if (window == null) return;
            WindowManager.LayoutParams params = window.getAttributes();
            // A transparent background with MATCH_PARENT size and bottom gravity leaves the layout
            // itself to draw the visible sheet; this is done in onStart because by then the dialog
            // and its window exist.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        } catch (Exception e) {
            // Any failure here, such as getDialog returning null, only leaves the default window
            // look.
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_dialog_sub_comments, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        etInput = view.findViewById(R.id.et_input);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        imvEoji = view.findViewById(R.id.emoji);
        emojiContent = view.findViewById(R.id.fl_emoji);
        like = view.findViewById(R.id.like);
        imvEoji.setOnClickListener(v -> setEmoji());
        view.findViewById(R.id.close).setOnClickListener(v ->{
            // The host activity reloads its own data before the dialog closes, so replies added
            // here are reflected there.
            if(commentsActivity != null){
                commentsActivity.refreshData();
            }
            dismiss();
        });
        view.findViewById(R.id.send).setOnClickListener(v -> sendComment());
        // The host must be a TMPhotosCommentsActivity for this cast to succeed; the click
        // listeners above read the field only when tapped, after this line has run.
        commentsActivity = (TMPhotosCommentsActivity)getActivity();

        //注册登录监听
        TMLoginManager.registerLoginChangeListener(onLoginListener);
        //点赞
        like.setOnClickListener(v->{
            // The header like button builds a throwaway Comment from the parent's id and like
            // state, so handleLike can choose add or remove from likeId; fromAdapter false makes
            // it write the result back to this dialog's likeId field.
            Comment comment = new Comment();
            comment.commentId = commentId;
            comment.likeId = likeId;
            handleLike(comment, false);
        });
        initEmoji();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the views used by setLikeUI and initRefreshAndRecycler
        // already exist. The ids must be read before the adapter is built, because it receives
        // matrixId and infoMatrixId.
        Bundle bundle = getArguments();
        if (bundle != null) {
            commentId = bundle.getInt(COMMENT_ID);
            informationId = bundle.getInt(INFORMATION_ID);
            mType = bundle.getInt(INFORMATION_TYPE);
            likeId = bundle.getInt(COMMENT_LIKEID);
            matrixId = bundle.getInt(MATRIX_ID);
            infoMatrixId = bundle.getInt(INFO_MATRIX_ID);
            setLikeUI(likeId);
        }
        initRefreshAndRecycler(getContext());
        // First load, with mPage still at 1, so the adapter's data is replaced.
        loadData();
    }

    /**
     * @description: 点赞状态改变
     */
    private void setLikeUI(int likeId){
        // Any positive id shows the red icon; zero or a negative value shows the plain one.
        if (likeId > 0) {
            like.setImageResource(R.mipmap.tm_qing_news_comment_like_red);
        } else {
            like.setImageResource(R.mipmap.tm_qing_news_comment_like);
        }
    }
    private void initEmoji() {
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();
        ArrayList<Emoticon> defEmojiList = DefEmoticonUtils.getEmoticonList();
        ArrayList<Emoticon> xlhEmojiList = XlhEmoticonUtils.getEmoticonList();
        // Each emoticon set becomes its own page set with seven columns and its own tab icon.
        PageSet defEmoJiPageSet = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(defEmojiList)
                .setIcon(R.mipmap.d_weixiao)
                .build();

        PageSet xlhEmoJiPageSet = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(xlhEmojiList)
                .setIcon(R.mipmap.lxh_xiaohaha)
                .build();
        // Kb owns the panel inside emojiContent. A tapped emoticon is inserted into etInput
        // through xEmoticon, and the delete operation removes content from etInput.
        mKb = new Kb.Builder(this)
                .addPageSet(defEmoJiPageSet)
                .addPageSet(xlhEmoJiPageSet)
                .setOnEmoticonClickListener(new OnEmoticonClickListener() {
                    @Override
                    public void onEmoticonClick(Emoticon emoticon, int actionType, int index) {
                        xEmoticon.insert2View(etInput, emoticon);
                    }

                    @Override
                    public void onOperation(String operationFlag) {
                        if (!TextUtils.isEmpty(operationFlag)) {
                            if (operationFlag.equals("DELETE_OPERATION")) {
                                XEmoticon.deleteEvent(etInput);
                            }
                        }
                    }
                }).with(emojiContent)
                .build();
    }


    /**
     * @description: 软键盘调起
     */
    private void setEmoji() {
        // Cycles the input mode and sets the toggle icon for the next tap. Hidden opens the panel;
        // panel switches to the soft keyboard; soft keyboard hides the input method and tells Kb
        // to close. Any other state does nothing.
        int state = mKb.getKbState();
        // 100: 初始状态, 101: 表情面板显示, 102: 软键盘显示
        if (state == Kb.STATE_HIDDEN) {
            imvEoji.setImageResource(R.mipmap.tm_qing_news_input);
            mKb.showKb();
        } else if (state == Kb.STATE_EMOTICON) {
            imvEoji.setImageResource(R.mipmap.tm_qing_news_biaoqing);
            mKb.openSoftKeyboard(etInput);
        } else if (state == Kb.STATE_SOFT_KEYBOARD) {
            imvEoji.setImageResource(R.mipmap.tm_qing_news_input);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
            mKb.closeSoftKeyboard();
        }
    }


    /**
     * @description: 初始化刷新和列表属性
     */
    private void initRefreshAndRecycler(Context context) {
        // Pull-to-refresh is turned off, so new pages arrive only through load-more. The list
        // stays scrollable and touchable while a load runs.
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setEnableRefresh(false);
        // Each load-more requests whatever page mPage currently holds.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData();
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommentsAdapter(2);
        // Likes from list rows pass fromAdapter true, so only that row's Comment object is updated
        // and the header button is left alone.
        adapter.setLikeClickListener((view, comment, position) ->  handleLike(comment, true));
        adapter.setMatrixComeIn(infoMatrixId);
        adapter.setMatrixId(matrixId);
        adapter.setDeleteCommentListener((view, comment, position) ->  delete(comment));
        adapter.setOnReportListener((reason, comment) ->   report(comment, reason));
        recyclerView.setAdapter(adapter);
    }


    /**
     * @description: 删除评论
     */
    private void delete(Comment comment){
        // toLogin yields null when nobody is logged in, and deletion then stops here.
        TMUser user = CommonUtils.toLogin(getContext());
        if(user == null) return;
        // Deletion is allowed when the viewer's matrix id equals the article's matrix id, or when
        // the viewer wrote the comment. An unset matrix id (0) never grants deletion.
        if((matrixId == 0 || infoMatrixId != matrixId) && user.getMember_id() != comment.memberId){
            ToastUtils.showToast(getContext(), "没有删除该评论的权限");
            return;
        }
        // On success the list reloads from page 1 so it matches the server; errors are only
        // printed.
        Disposable disposable = Api.getInstance().service
                .deleteComment(comment.commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    ToastUtils.showToast(getContext(), "删除成功");
                    mPage = 1;
                    loadData();
                }, Throwable::printStackTrace);
        disposables.add(disposable);
    }



    /**
     * @description: 举报评论
     */
    private void report(Comment comment,String reason){
        // Users with a nonzero member id send the report with the comment's id, text, author and
        // the chosen reason. Anyone else gets the same toast, and the comment is only removed from
        // the local list.
        TMUser tmUser = TMSharedPUtil.getTMUser(getContext());
        if (tmUser != null && tmUser.getMember_id() != 0) {
            int tmUserId = tmUser.getMember_id();
            String tmNickname = tmUser.getMember_name();
            int pkDetailId = comment.commentId;
            String detailContent = comment.content;//举报评论需要这个评论内容
            int partnerId = comment.memberId;
            String partnerNickname = comment.nickname;
            String proCode = "fcinformation";
            String proRemark = reason;
            Disposable disposable = Api.getInstance().service.report(
                    tmUserId,tmNickname,pkDetailId,detailContent,partnerId,
                    partnerNickname,proCode,proRemark
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                // The hide reason ("don't want to see this comment") shows a different toast from
                // a normal report.
                if("不想看到此评论".equals(reason)){
                    ToastUtils.showToast(getContext(), "已屏蔽");
                }else{
                    ToastUtils.showToast(getContext(), "举报成功");
                }
                // The row is removed only after the server call succeeds; on failure it stays in
                // the list.
                adapter.removeComment(comment);
            }, Throwable::printStackTrace);
            disposables.add(disposable);
        } else {
            if("不想看到此评论".equals(reason)){
                ToastUtils.showToast(getContext(), "已屏蔽");
            }else{
                ToastUtils.showToast(getContext(), "举报成功");
            }
            adapter.removeComment(comment);
        }
    }


    /**
     * @description: 获取评论列表数据
     */
    private void loadData() {
        // The user id comes from ServerConfig without forcing a login, so the list loads for
        // guests too.
        int userId = ServerConfig.getUserId(getContext());
        Observable<CommentRes> api;
        if(mType == 1){
            api = Api.getInstance().service.getSubCommentList(commentId, userId, mPage, PAGE_SIZE, 1);
        }else{
            api = Api.getInstance().service.getThemeSubCommentList(commentId, userId, mPage, PAGE_SIZE, 1);
        }
        Disposable disposable = api.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((res) -> {
                    // Page 1 replaces the adapter data and later pages append. With totalPage 3,
                    // page 1 sets mPage to 2 and page 2 sets it to 3. Page 3 sets it to 4, which
                    // exceeds 3, so the footer reports no more data.
                    adapter.setData(res.page.list, mPage != 1);
                    mPage++;
                    if(mPage > res.page.totalPage){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else{
                        // Ends the load-more animation after a 300 ms delay.
                        refreshLayout.finishLoadMore(300);
                    }

                }, (e) -> {
                    // mPage is left unchanged on failure, so the next load-more asks for the same
                    // page again.
                    refreshLayout.finishLoadMore(false);
                    e.printStackTrace();
                });
        disposables.add(disposable);
    }


    /**
     * @description: 评论消息
     */
    private void sendComment() {
        TMUser user = CommonUtils.toLogin(getContext());
        if(user == null) return;
        int userId = user.getMember_id();
        // TextUtils.isEmpty rejects only zero-length text, so input made only of spaces is still
        // sent.
        String content = etInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The input is cleared as soon as the request is built, before any reply arrives.
        etInput.setText(null);
        Observable<AddCommentRes> api;
        if(mType == 1){
            // commentId is sent as the parent, which makes the new comment a reply in this thread.
            api = Api.getInstance().service.sendComment(
                    informationId, userId, content, commentId
            );
        }else{
            api = Api.getInstance().service.sendThemeComment(
                    informationId, userId, content, commentId
            );
        }
        Disposable disposable = api.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((res) -> {
                    // Only code 200 counts as success and reloads from page 1; any other code
                    // shows the server's message and leaves the list as it is.
                    if(res.code == 200){
                        Toast.makeText(getContext(), "评论成功", Toast.LENGTH_SHORT).show();
                        mPage = 1;
                        loadData();
                    }else{
                        ToastUtils.showToast(getContext(), res.message);
                    }
                }, (e) -> {
                    Toast.makeText(getContext(), "评论失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                });

        disposables.add(disposable);
    }

    /**
     * @description: 处理点赞
     */
    private void handleLike(Comment comment, boolean fromAdapter) {
        TMUser user = CommonUtils.toLogin(getContext());
        if(user == null) return;
        int userId = user.getMember_id();
        // This local variable shadows the field, so the request uses the passed comment's id.
        int commentId = comment.commentId;
        Observable<BaseResult> api;
        // likeId 0 means not yet liked and sends an add; any other value sends a delete.
        if (comment.likeId == 0) {
            if(mType == 1){
                api = Api.getInstance().service.addLike(commentId, userId);
            }else{
                api = Api.getInstance().service.addThemeLike(commentId, userId);
            }
        } else {
            if(mType == 1){
                api = Api.getInstance().service.deleteLike(commentId, userId);
            }else{
                api = Api.getInstance().service.deleteThemeLike(commentId, userId);
            }
        }
        Disposable disposable = api.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    // State flips only after the request succeeds, with 1 meaning liked. For
                    // example, likeId 0 and likeCount 5 become likeId 1 and likeCount 6, and the
                    // next successful call restores 0 and 5.
                    if (comment.likeId > 0) {
                        comment.likeId = 0;
                        comment.likeCount = comment.likeCount - 1;
                    } else {
                        comment.likeId = 1;
                        comment.likeCount = comment.likeCount + 1;
                    }
                    // Only the header button updates the dialog's likeId, the icon and the
                    // listener.
                    if (!fromAdapter) {
                        likeId = comment.likeId;
                        setLikeUI(likeId);
                        if (commentLikeListener != null) {
                            commentLikeListener.onLike(comment.likeId, comment.likeCount);
                        }
                    }
                }, (e) -> {
                    e.printStackTrace();
                    LogUtils.e("info","点赞或取消操作失败");
                });
        disposables.add(disposable);
    }

    @Override
    public void onDetach() {
        // Undoes the registration from onViewCreated, then clears every subscription gathered in
        // disposables.
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        disposables.clear();
        super.onDetach();
    }


    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            // After a login the matrix id may differ, so it is fetched again for the delete check
            // and the adapter.
            loadMatrixId();
        }
        @Override
        public void onLogout() {

        }
    };



    /**
     * @description: 获取矩阵id
     */
    private void loadMatrixId() {
        // Uses the user id stored by ServerConfig, read at the time the login callback runs.
        int userId = ServerConfig.getUserId(getContext());
        Disposable disposable = Api.getInstance().service.getMatrixId(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // Replaces the value from the arguments; notifyDataSetChanged rebinds every
                    // row with the new matrix id.
                    matrixId = resp.dataResp.matrix_id;
                    if(adapter != null){
                        adapter.setMatrixId(matrixId);
                        adapter.notifyDataSetChanged();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }
}
