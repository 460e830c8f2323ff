/*
 * Binds one community post (MicInfos) into a feed row showing the author, text, address, likes,
 * liker avatars, comments, an image grid and the like icon. The view holder builds its nested
 * lists once, at creation, and installs click handlers that read the holder's micInfos field when
 * tapped, so onBindViewHolder must store the item before any tap can act on it. Like and share
 * taps go through a CommunityUtils helper created on first use. The like callbacks change the
 * bound MicInfos (liker list and count) and update the row's views in place. Comment taps and
 * reply taps from the nested comment list go to the OnCommentListener passed to the constructor,
 * together with this row's adapter position.
 */
package com.ixnevex.matrixnum.binder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;
import com.ixnevex.matrixnum.binder.adapter.CommunityCommentAdapter;
import com.ixnevex.matrixnum.binder.adapter.CommunityImage9Adapter;
import com.ixnevex.matrixnum.binder.adapter.CommunityLikeAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.OnCommentListener;
import com.ixnevex.matrixnum.ui.activity.MicroDetailsActivity;
import com.ixnevex.matrixnum.ui.activity.ShortClassActivity;
import com.ixnevex.matrixnum.utils.CommunityUtils;
import com.ixnevex.matrixnum.utils.GSEventManager;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

public class CommunityMoreBinder extends ItemViewBinder<MicInfos, CommunityMoreBinder.CommunityMoreViewHolder> {
    /**
     * Receives comment and reply taps. It may be null, and then those taps do nothing.
     */
    private OnCommentListener onCommentListener;

    public CommunityMoreBinder(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    @NonNull
    @Override
    protected CommunityMoreViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CommunityMoreViewHolder(inflater.inflate(R.layout.item_matrix_community_more_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull CommunityMoreViewHolder holder, @NonNull MicInfos item) {
        // CommunityUtils keeps the MicInfos it was built with, so binding a different post
        // instance discards it. Otherwise like and share would act on the previous post. Binding
        // the same instance again keeps the helper.
        if (holder.micInfos != item) holder.communityUtils = null;
        holder.micInfos = item;
        GlideUtils.loadCircleImage(holder.itemView.getContext(), item.headPic, holder.imageUserHead);
        holder.tvUserName.setText(item.memberName);
        holder.tvTime.setText(item.createTime);
        if (!TextUtils.isEmpty(item.topicName)) {
            // With a topic, the content is run through UITools.getSpannableString together with
            // the topic name. Without one, the plain content is shown.
            holder.tvContent.setText(UITools.getSpannableString(holder.itemView.getContext(), item.content, item.topicName));
        } else holder.tvContent.setText(item.content);
        // Tapping the text opens ShortClassActivity for the topic when the post has one, and the
        // post's detail page otherwise. A tap elsewhere on the row always opens the detail page.
        holder.tvContent.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(item.topicName)) {
                Intent intent = new Intent(holder.itemView.getContext(), ShortClassActivity.class);
                intent.putExtra("class_type", "topic");
                intent.putExtra("id", item.topicId);
                intent.putExtra("title", item.topicName);
                holder.itemView.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(holder.itemView.getContext(), MicroDetailsActivity.class);
                intent.putExtra("mic_id", item.id);
                holder.itemView.getContext().startActivity(intent);
            }
        });
        if (!TextUtils.isEmpty(item.address)) {
            holder.tvAddr.setText(item.address);
            holder.tvAddr.setVisibility(View.VISIBLE);
        } else holder.tvAddr.setVisibility(View.GONE);
        //点赞
        if (item.likeNum > 0 && item.likeUsers != null && item.likeUsers.size() > 0) {
            // The like bar needs both a positive count and a non-empty liker list. For example,
            // likeNum 3 with a null likeUsers keeps the bar hidden.
            holder.likeNum.setText(item.likeNum + "赞");
            holder.linearLike.setVisibility(View.VISIBLE);
        } else holder.linearLike.setVisibility(View.GONE);
        //图片
        String[] imgs = item.img.split(",");
        // img holds image URLs separated by commas. The grid adapter is given them only when there
        // are more than three: "a,b,c,d" splits into 4 and fills the grid, while "a,b" skips this
        // call.
        if (imgs.length > 3) holder.image9Adapter.addItems(imgs);
        //点赞人列表
        if (item.likeUsers != null && item.likeUsers.size() > 0) {
            // The liker strip is handed the list only when the list has entries.
            holder.likeAdapter.addList(item.likeUsers);
        }
        //评论列表
        if (item.commentsList != null && item.commentsList.size() > 0) {
            // The comment list is shown and filled when there are comments, and hidden otherwise.
            holder.commentAdapter.addList(item.commentsList);
            holder.recyclerComment.setVisibility(View.VISIBLE);
        } else holder.recyclerComment.setVisibility(View.GONE);
        //是否点赞
        if (item.isLike == 1) {
            // Only isLike == 1 shows the filled heart. Any other value shows the empty one.
            holder.imageLike.setImageResource(R.mipmap.ic_matrix_iv_heart_like);
        } else {
            holder.imageLike.setImageResource(R.mipmap.matrix_media_iv_heart);
        }

    }

    /**
     * This is an inner class so its handlers can reach the binder's onCommentListener. Views,
     * layout managers and nested adapters are created once per holder and reused for every post
     * bound to it.
     */
    class CommunityMoreViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageUserHead;
        private TextView tvUserName;
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvAddr;
        private TextView likeNum;
        private RecyclerView recyclerLike;
        private RecyclerView recyclerComment;
        private TextView tvComment;
        private ImageView imageShare;
        private ImageView imageLike;
        private RecyclerView recyclerImage9;
        private CommunityLikeAdapter likeAdapter;
        private CommunityCommentAdapter commentAdapter;
        private CommunityImage9Adapter image9Adapter;
        /**
         * The post bound most recently. Every click handler reads it at tap time, not when the
         * handler was created.
         */
        private MicInfos micInfos;
        private LinearLayout linearLike;
        private CommunityUtils communityUtils;

        public CommunityMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            imageUserHead = itemView.findViewById(R.id.image_user_head);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvAddr = itemView.findViewById(R.id.tv_addr);
            likeNum = itemView.findViewById(R.id.like_num);
            recyclerLike = itemView.findViewById(R.id.recycler_like);
            recyclerComment = itemView.findViewById(R.id.recycler_comment);
            tvComment = itemView.findViewById(R.id.tv_comment);
            imageShare = itemView.findViewById(R.id.image_share);
            imageLike = itemView.findViewById(R.id.image_like);
            recyclerImage9 = itemView.findViewById(R.id.recycler_image9);
            linearLike = itemView.findViewById(R.id.linear_like);
            // The liker avatars scroll in a single horizontal strip.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerLike.setLayoutManager(layoutManager);
            //点赞列表
            likeAdapter = new CommunityLikeAdapter();
            recyclerLike.setAdapter(likeAdapter);
            //评论列表
            LinearLayoutManager commentManager = new LinearLayoutManager(itemView.getContext());
            recyclerComment.setLayoutManager(commentManager);
            // A reply tap inside the comment list reports the comment's position and id. It adds
            // this row's adapter position in front, so the listener can find both the post and the
            // comment.
            commentAdapter = new CommunityCommentAdapter((position, id) ->
            {
                if (onCommentListener != null){
                    onCommentListener.onReplys(getAdapterPosition(), position,id);
                }
            });
            recyclerComment.setAdapter(commentAdapter);
            //多图列表
            ViewGroup.LayoutParams layoutParams = recyclerImage9.getLayoutParams();
            // The grid width is the window width minus 178dp, set once per holder. On a
            // 1080px-wide screen at density 3, that is 1080 − 534 = 546px, shared by three
            // columns.
            layoutParams.width = UITools.getWindowWidth(itemView.getContext()) -
                    UITools.dip2px(itemView.getContext(), 178.0F);
            recyclerImage9.setLayoutParams(layoutParams);
            recyclerImage9.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            image9Adapter = new CommunityImage9Adapter();
            recyclerImage9.setAdapter(image9Adapter);
            //点赞
            imageLike.setOnClickListener(v -> {
                // CommunityUtils is created lazily on the first like or share tap. It captures
                // micInfos at that moment and is reused on later taps until another post is bound.
                if (communityUtils == null) {
                    communityUtils = new CommunityUtils(micInfos, itemView.getContext());
                }
                // The current user's id tags the new Like entry and is used to find it again on
                // unlike.
                int memberId = ServerConfig.getUserId(itemView.getContext());
                // A post can come without its liker list; the callbacks below add to it.
                if (micInfos.likeUsers == null) micInfos.likeUsers = new ArrayList<>();
                communityUtils.micPraise(imageLike, new CommunityUtils.MicPraiseCallBack() {
                    @Override
                    public void onLike(String headPic) {
                        //点赞
                        MicInfos.Like like = new MicInfos.Like();
                        like.id = memberId;
                        like.headPic = headPic;
                        // The list is capped at 10 entries. When it is full, index 0 is dropped
                        // before appending, so an 11th like leaves 10 entries while likeNum still
                        // rises to 11.
                        if (micInfos.likeUsers.size() < 10) micInfos.likeUsers.add(like);
                        else {//仅显示10个
                            micInfos.likeUsers.remove(0);
                            micInfos.likeUsers.add(like);
                        }
                        // The count is changed locally and the label is rebuilt from it, in the
                        // same format as the bind path.
                        micInfos.likeNum++;
                        likeNum.setText(micInfos.likeNum + "赞");
                        // The whole changed list is passed back to the adapter, and the bar is
                        // forced visible because it may have been hidden.
                        likeAdapter.addList(micInfos.likeUsers);
                        linearLike.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDisLike(String headPic) {
                        //取消点赞
                        MicInfos.Like like = new MicInfos.Like();
                        like.id = memberId;
                        like.headPic = headPic;
                        //遍历找到自己
                        for (MicInfos.Like like1 : micInfos.likeUsers) {
                            // Only the first entry with this id is removed. The break is required
                            // because continuing a for-each loop after removing from the list
                            // throws ConcurrentModificationException.
                            if (like1.id == memberId) {
                                micInfos.likeUsers.remove(like1);
                                break;
                            }
                        }
                        // The count goes down whether or not a matching entry was found. For
                        // example, the user's avatar may already have been dropped by the 10-entry
                        // cap.
                        micInfos.likeNum--;
                        likeNum.setText(micInfos.likeNum + "赞");
                        likeAdapter.addList(micInfos.likeUsers);
                        // The bar hides only when no avatars remain. The count label is still
                        // updated.
                        if (micInfos.likeUsers.size() < 1)
                            linearLike.setVisibility(View.GONE);
                    }

                });
            });
            //分享
            imageShare.setOnClickListener(v -> {
                if (communityUtils == null) {
                    communityUtils = new CommunityUtils(micInfos, itemView.getContext());
                }
                // Share reuses the same lazily built helper as the like button.
                communityUtils.shareMic();
            });
            //评论
            tvComment.setOnClickListener(v -> {
                if (onCommentListener != null){
                    // Only the row's adapter position is sent. The listener looks up the post from
                    // it.
                    onCommentListener.onComments(getAdapterPosition());
                }
            });
            //跳转微详情
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(itemView.getContext(), MicroDetailsActivity.class);
                intent.putExtra("mic_id", micInfos.id);
                itemView.getContext().startActivity(intent);
                // Besides opening the detail page, the tap reports an item-click event with the
                // post id as an int and the post content.
                GSEventManager.getInstance().itemClickEvent((int) micInfos.id,
                        micInfos.content, "");
            });
        }
    }
}
