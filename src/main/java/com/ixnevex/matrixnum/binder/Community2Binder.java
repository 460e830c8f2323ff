/*
 * Binds one feed post (MicInfos) into a two-cover card for a multitype RecyclerView list; apart
 * from the second cover view, it mirrors the single-cover binder. The holder constructor looks up
 * the views, builds a horizontal liker list and a vertical comment list, and wires every click
 * handler once. onBindViewHolder fills the views per item, stores the item in the holder and
 * clears its CommunityUtils. The like, share and two cover taps build a CommunityUtils for the
 * stored post on first use. Reply and comment taps reach the host through OnCommentListener with
 * the adapter position.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;
import com.ixnevex.matrixnum.binder.adapter.CommunityCommentAdapter;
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

public class Community2Binder extends ItemViewBinder<MicInfos, Community2Binder.Community2ViewHolder> {
    /**
     * Optional host callback; each call site checks it for null first.
     */
    private OnCommentListener onCommentListener;

    public Community2Binder(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    @NonNull
    @Override
    protected Community2ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Inflated with attachToRoot false, since RecyclerView attaches item views itself.
        return new Community2ViewHolder(layoutInflater.inflate(R.layout.item_matrix_community2_layout,viewGroup,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Community2ViewHolder community2ViewHolder, @NonNull MicInfos item) {
        //数据赋值操作
        community2ViewHolder.micInfos =item;
        // Clears the helper left over from this holder's previous post, so the next tap builds one
        // for the item just stored.
        community2ViewHolder.communityUtils = null;
        GlideUtils.loadCircleImage(community2ViewHolder.itemView.getContext(), item.headPic, community2ViewHolder.imageUserHead);
        community2ViewHolder.tvUserName.setText(item.memberName);
        community2ViewHolder.tvTime.setText(item.createTime);
        // A topic name makes UITools build a spannable from the content and topic; without one the
        // plain content is set.
        if(!TextUtils.isEmpty(item.topicName)){
            community2ViewHolder.tvContent.setText(UITools.getSpannableString(community2ViewHolder.itemView.getContext(), item.content, item.topicName));
        }else {
            community2ViewHolder.tvContent.setText(item.content);
        }

        // Bound per item and closing over this bind's item: with a topic it opens the
        // ShortClassActivity topic list (id and title); otherwise it opens the detail screen by
        // mic_id.
        community2ViewHolder.tvContent.setOnClickListener(v -> {
            if(!TextUtils.isEmpty(item.topicName)){
                Intent intent =new Intent(community2ViewHolder.itemView.getContext(), ShortClassActivity.class);
                intent.putExtra("class_type", "topic");
                intent.putExtra("id", item.topicId);
                intent.putExtra("title", item.topicName);
                community2ViewHolder.itemView.getContext().startActivity(intent);
            }else {
                Intent intent =new Intent(community2ViewHolder.itemView.getContext(), MicroDetailsActivity.class);
                intent.putExtra("mic_id", item.id);
                community2ViewHolder.itemView.getContext().startActivity(intent);
            }
        });
        if (!TextUtils.isEmpty(item.address)) {
            community2ViewHolder.tvAddr.setText(item.address);
            community2ViewHolder.tvAddr.setVisibility(View.VISIBLE);
        } else {
            community2ViewHolder.tvAddr.setVisibility(View.GONE);
        }
        // The like row shows only with a positive count and a non-empty liker list, e.g. "5赞" for
        // likeNum 5.
        if (item.likeNum > 0 && item.likeUsers.size() > 0) {
            community2ViewHolder.likeNum.setText(item.likeNum + "赞");
            community2ViewHolder.linearLike.setVisibility(View.VISIBLE);
        } else {
            community2ViewHolder.linearLike.setVisibility(View.GONE);
        }
        // Covers are loaded only when img splits into at least two URLs; "a.jpg,b.jpg" fills both
        // views, while a single URL or an empty string loads nothing, and this method changes no
        // visibility.
        String[] imgs = item.img.split(",");
        if (imgs.length > 1) {
            Glide.with(community2ViewHolder.itemView.getContext())
                    .load(imgs[0])
                    .into(community2ViewHolder.imageCover1);
            Glide.with(community2ViewHolder.itemView.getContext())
                    .load(imgs[1])
                    .into(community2ViewHolder.imageCover2);
        }
        // The liker adapter is updated only when likers exist; otherwise the row is already hidden
        // above.
        if (item.likeUsers != null && item.likeUsers.size() > 0) {
            community2ViewHolder.likeAdapter.addList(item.likeUsers);
        }
        // Shows and fills the comment list only when there is at least one comment.
        if (item.commentsList != null && item.commentsList.size() > 0) {
            community2ViewHolder.commentAdapter.addList(item.commentsList);
            community2ViewHolder.recyclerComment.setVisibility(View.VISIBLE);
        } else {
            community2ViewHolder.recyclerComment.setVisibility(View.GONE);
        }
        // A filled heart for isLike == 1; the plain heart for any other value.
        if (item.isLike == 1) {
            community2ViewHolder.imageLike.setImageResource(R.mipmap.ic_matrix_iv_heart_like);
        } else {
            community2ViewHolder.imageLike.setImageResource(R.mipmap.matrix_media_iv_heart);
        }
    }

    /**
     * Shared state for the handlers: the views, both nested adapters, the bound post and the
     * on-demand CommunityUtils.
     */
    class Community2ViewHolder extends RecyclerView.ViewHolder {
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
        private ImageView imageCover1, imageCover2;
        private LinearLayout linearLike;

        /**
         * Reset to null by every bind; created by the first like, share or cover tap afterwards.
         */
        private CommunityUtils communityUtils;
        private CommunityLikeAdapter likeAdapter;
        private CommunityCommentAdapter commentAdapter;
        /**
         * The handlers read this at tap time, so they always act on the post bound at that moment.
         */
        private MicInfos micInfos;

        public Community2ViewHolder(@NonNull View itemView) {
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
            imageCover1 = itemView.findViewById(R.id.image_cover1);
            imageCover2 = itemView.findViewById(R.id.image_cover2);
            linearLike = itemView.findViewById(R.id.linear_like);

            //初始化适配器
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            // Horizontal so liker avatars line up in a single row.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerLike.setLayoutManager(linearLayoutManager);
            likeAdapter = new CommunityLikeAdapter();
            recyclerLike.setAdapter(likeAdapter);

            //评论适配器
            recyclerComment.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // Each reply tap carries the comment id, its content and this holder's current adapter
            // position to the host.
            commentAdapter = new CommunityCommentAdapter((id, content) -> {
                if (onCommentListener != null) {
                    onCommentListener.onReplys(getAdapterPosition(),id, content);
                }
            });
            recyclerComment.setAdapter(commentAdapter);

            //点赞点击事件
            imageLike.setOnClickListener(v -> {
                // Created on the first click after a bind and then kept until the next bind,
                // holding the micInfos that was bound at that moment.
                if (communityUtils == null) {
                    communityUtils = new CommunityUtils(micInfos, itemView.getContext());
                }
                // Used both as the id of the added Like and as the key for finding the user's
                // entry on unlike.
                int memberId = ServerConfig.getUserId(itemView.getContext());
                // A post can come without its liker list; the callbacks below add to it.
                if (micInfos.likeUsers == null) {
                    micInfos.likeUsers = new ArrayList<>();
                }
                // The helper updates the heart view and calls onLike or onDisLike with a head
                // picture URL.
                communityUtils.micPraise(imageLike, new CommunityUtils.MicPraiseCallBack() {
                    @Override
                    public void onLike(String headPic) {
                        MicInfos.Like like = new MicInfos.Like();
                        like.id = memberId;
                        like.headPic = headPic;
                        // The avatar list is capped at 10: at 10 entries the oldest (index 0) goes
                        // before the new one is added, leaving 10.
                        if (micInfos.likeUsers.size() < 10) {
                            micInfos.likeUsers.add(like);
                        } else {
                            micInfos.likeUsers.remove(0);
                            micInfos.likeUsers.add(like);
                        }
                        // The total keeps counting past the cap, e.g. 12 likes shown with 10
                        // avatars becomes 13.
                        micInfos.likeNum = micInfos.likeNum + 1;
                        likeNum.setText(micInfos.likeNum + "赞");
                        likeAdapter.addList(micInfos.likeUsers);
                        linearLike.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDisLike(String headPic) {
                        // A Like is built here, but removal below matches on the user id alone.
                        MicInfos.Like like = new MicInfos.Like();
                        like.id = memberId;
                        like.headPic = headPic;
                        // Only the first matching entry is removed, and the break stops the loop
                        // at once so it never steps on after the list changed.
                        for (MicInfos.Like user : micInfos.likeUsers) {
                            if (user.id == memberId) {
                                micInfos.likeUsers.remove(user);
                                break;
                            }
                        }
                        // Decremented even when no avatar matched.
                        micInfos.likeNum = micInfos.likeNum - 1;
                        likeNum.setText(micInfos.likeNum + "赞");
                        // 刷新数据
                        likeAdapter.addList(micInfos.likeUsers);
                        // With no avatars left the row is hidden, whatever the count reads.
                        if (micInfos.likeUsers.size() < 1) {
                            linearLike.setVisibility(View.GONE);
                        }
                    }
                });
            });
            //转发点击事件
            imageShare.setOnClickListener(v -> {
                if (communityUtils == null) {
                    communityUtils = new CommunityUtils(micInfos, itemView.getContext());
                }
                // Shares the post the helper was built with.
                communityUtils.shareMic();
            });

            //封面图点击事件
            imageCover1.setOnClickListener(v -> {
                if (communityUtils == null) {
                    communityUtils = new CommunityUtils(micInfos, itemView.getContext());
                }
                // Opens the full-size viewer at index 0, the first image.
                communityUtils.showImageBigView(imageCover1, null, 0);
            });
            imageCover2.setOnClickListener(v -> {
                if (communityUtils == null) {
                    communityUtils = new CommunityUtils(micInfos, itemView.getContext());
                }
                // Index 1 opens the viewer at the second image.
                communityUtils.showImageBigView(imageCover1, null, 1);
            });

            //评论点击事件
            tvComment.setOnClickListener(v -> {
                if (onCommentListener != null) {
                    // Hands the host only the position of the post to comment on.
                    onCommentListener.onComments(getAdapterPosition());
                }
            });

            //item点击事件
            itemView.setOnClickListener(v -> {
                // A tap on the card body opens the detail screen by mic_id, then logs the click
                // with the id cast to int and the content.
                Intent intent =new Intent(itemView.getContext(), MicroDetailsActivity.class);
                intent.putExtra("mic_id", micInfos.id);
                itemView.getContext().startActivity(intent);
                GSEventManager.getInstance().itemClickEvent((int) micInfos.id, micInfos.content, "");
            });
        }
    }
}
