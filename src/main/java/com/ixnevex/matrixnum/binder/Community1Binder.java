/*
 * Binds one feed post (MicInfos) into a single-cover card for a multitype RecyclerView list. The
 * view holder's constructor looks up the views, sets up the nested liker and comment lists, and
 * attaches the click handlers once. onBindViewHolder then fills the views for each item and stores
 * the item in the holder, where those handlers read it at click time. Like, share and cover taps
 * go through a CommunityUtils instance that the holder creates on demand; each bind resets it to
 * null so it is rebuilt for the newly bound post. Comment taps are passed to the OnCommentListener
 * along with the holder's adapter position.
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

public class Community1Binder extends ItemViewBinder<MicInfos, Community1Binder.Community1ViewHolder> {
    /**
     * May be null; every use below checks it before calling, so the comment taps then do nothing.
     */
    private OnCommentListener onCommentListener;

    public Community1Binder(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    @NonNull
    @Override
    protected Community1ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // still passed so its layout params apply.
        return new Community1ViewHolder(layoutInflater.inflate(R.layout.item_matrix_community1_layout,viewGroup,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Community1ViewHolder community1ViewHolder, @NonNull MicInfos item) {
        //数据赋值操作
        community1ViewHolder.micInfos = item;
        // A recycled holder may still hold a CommunityUtils built for the post it showed before,
        // so it is dropped here and the next like, share or cover tap builds one for the item just
        // stored.
        community1ViewHolder.communityUtils = null;
        GlideUtils.loadCircleImage(community1ViewHolder.itemView.getContext(), item.headPic, community1ViewHolder.imageUserHead);
        community1ViewHolder.tvUserName.setText(item.memberName);
        community1ViewHolder.tvTime.setText(item.createTime);
        // When the post has a topic, UITools builds a spannable from the content and the topic
        // name; otherwise the raw content is shown.
        if(!TextUtils.isEmpty(item.topicName)){
            community1ViewHolder.tvContent.setText(UITools.getSpannableString(community1ViewHolder.itemView.getContext(), item.content, item.topicName));
        }else {
            community1ViewHolder.tvContent.setText(item.content);
        }


        // The listener is set again on every bind and captures this bind's item directly. With a
        // topic it opens ShortClassActivity with class_type "topic", the topic id and the title;
        // otherwise it opens the post detail screen with mic_id.
        community1ViewHolder.tvContent.setOnClickListener(v -> {
            if(!TextUtils.isEmpty(item.topicName)){
                Intent intent =new Intent(community1ViewHolder.itemView.getContext(), ShortClassActivity.class);
                intent.putExtra("class_type", "topic");
                intent.putExtra("id", item.topicId);
                intent.putExtra("title", item.topicName);
                community1ViewHolder.itemView.getContext().startActivity(intent);
            }else {
                Intent intent =new Intent(community1ViewHolder.itemView.getContext(), MicroDetailsActivity.class);
                intent.putExtra("mic_id", item.id);
                community1ViewHolder.itemView.getContext().startActivity(intent);
            }
        });
        if (!TextUtils.isEmpty(item.address)) {
            community1ViewHolder.tvAddr.setText(item.address);
            community1ViewHolder.tvAddr.setVisibility(View.VISIBLE);
        } else {
            community1ViewHolder.tvAddr.setVisibility(View.GONE);
        }
        // The like row appears only when the count is positive and the liker list is non-empty.
        // For example, likeNum 3 shows "3赞".
        if (item.likeNum > 0 && item.likeUsers.size() > 0) {
            community1ViewHolder.likeNum.setText(item.likeNum + "赞");
            community1ViewHolder.linearLike.setVisibility(View.VISIBLE);
        } else {
            community1ViewHolder.linearLike.setVisibility(View.GONE);
        }

        // img holds comma-separated URLs, and only the first is shown. An empty img splits to one
        // empty element, so the cover is hidden; "a.jpg,b.jpg" loads a.jpg; ",b.jpg" also hides
        // the cover because its first element is empty.
        String[] imgs = item.img.split(",");
        if (imgs.length > 0 && !TextUtils.isEmpty(imgs[0])) {
            Glide.with(community1ViewHolder.itemView.getContext())
                    .load(imgs[0])
                    .into(community1ViewHolder.imageCover);
            community1ViewHolder.imageCover.setVisibility(View.VISIBLE);
        } else {
            community1ViewHolder.imageCover.setVisibility(View.GONE);
        }
        // The liker adapter receives the list only when there are likers; otherwise the earlier
        // check has already hidden the like row.
        if (item.likeUsers != null && item.likeUsers.size() > 0) {
            community1ViewHolder.likeAdapter.addList(item.likeUsers);
        }

        // The comment list is filled and shown only when the post has comments.
        if (item.commentsList != null && item.commentsList.size() > 0) {
            community1ViewHolder.commentAdapter.addList(item.commentsList);
            community1ViewHolder.recyclerComment.setVisibility(View.VISIBLE);
        } else {
            community1ViewHolder.recyclerComment.setVisibility(View.GONE);
        }
        // Only isLike == 1 shows the filled heart; any other value shows the plain one.
        if (item.isLike == 1) {
            community1ViewHolder.imageLike.setImageResource(R.mipmap.ic_matrix_iv_heart_like);
        } else {
            community1ViewHolder.imageLike.setImageResource(R.mipmap.matrix_media_iv_heart);
        }
    }

    /**
     * Holds the card's views, the two nested adapters, the bound post and the lazily built
     * CommunityUtils shared by the like, share and cover handlers.
     */
    class Community1ViewHolder extends RecyclerView.ViewHolder {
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
        private ImageView imageCover;
        private LinearLayout linearLike;

        /**
         * Null after every bind; built by whichever of the like, share or cover taps comes first.
         */
        private CommunityUtils communityUtils;
        private CommunityLikeAdapter likeAdapter;
        private CommunityCommentAdapter commentAdapter;
        /**
         * Set on each bind; the handlers below read it when tapped, so they act on the post
         * currently bound.
         */
        private MicInfos micInfos;

        public Community1ViewHolder(@NonNull View itemView) {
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
            imageCover = itemView.findViewById(R.id.image_cover);
            linearLike = itemView.findViewById(R.id.linear_like);

            //初始化适配器
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            // Horizontal, so the liker avatars lie in one row.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerLike.setLayoutManager(linearLayoutManager);
            likeAdapter = new CommunityLikeAdapter();
            recyclerLike.setAdapter(likeAdapter);

            //评论适配器
            recyclerComment.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // Forwards the comment's id and content with the position at tap time, so the host can
            // find which post the reply belongs to.
            commentAdapter = new CommunityCommentAdapter((id, content) -> {
                if (onCommentListener != null) {
                    onCommentListener.onReplys(getAdapterPosition(),id, content);
                }
            });
            recyclerComment.setAdapter(commentAdapter);

            //点赞点击事件
            imageLike.setOnClickListener(v -> {
                // CommunityUtils is created lazily with whichever micInfos is bound at the first
                // click, and it is then kept until the holder is rebound to another item.
                if (communityUtils == null) {
                    communityUtils = new CommunityUtils(micInfos, itemView.getContext());
                }
                // The current user's id tags the Like added in onLike and is the key for the entry
                // that onDisLike removes.
                int memberId = ServerConfig.getUserId(itemView.getContext());
                // A post can come without its liker list; the callbacks below add to it.
                if (micInfos.likeUsers == null) {
                    micInfos.likeUsers = new ArrayList<>();
                }
                // micPraise gets the heart view and reports the outcome through onLike or
                // onDisLike, each with a head picture URL.
                communityUtils.micPraise(imageLike, new CommunityUtils.MicPraiseCallBack() {
                    @Override
                    public void onLike(String headPic) {
                        MicInfos.Like like = new MicInfos.Like();
                        like.id = memberId;
                        like.headPic = headPic;
                        // Keeps at most 10 avatars. With 10 already present, the oldest at index 0
                        // is removed before the new one is appended, so the list stays at 10.
                        if (micInfos.likeUsers.size() < 10) {
                            micInfos.likeUsers.add(like);
                        } else {
                            micInfos.likeUsers.remove(0);
                            micInfos.likeUsers.add(like);
                        }
                        // likeNum counts all likes apart from the capped avatar list; e.g. 25
                        // likes with 10 avatars becomes 26.
                        micInfos.likeNum = micInfos.likeNum + 1;
                        likeNum.setText(micInfos.likeNum + "赞");
                        linearLike.setVisibility(View.VISIBLE);
                        // Passes the same list object again so the avatar row redraws with the
                        // change.
                        likeAdapter.addList(micInfos.likeUsers);
                    }

                    @Override
                    public void onDisLike(String headPic) {
                        MicInfos.Like like = new MicInfos.Like();
                        like.id = memberId;
                        like.headPic = headPic;
                        // Removes only the first entry with the user's id; the break ends the
                        // enhanced for loop right after the removal, so iteration does not
                        // continue over the changed list.
                        for (MicInfos.Like user : micInfos.likeUsers) {
                            if (user.id == memberId) {
                                micInfos.likeUsers.remove(user);
                                break;
                            }
                        }
                        // The count drops by one whether or not a matching avatar was found.
                        micInfos.likeNum = micInfos.likeNum - 1;
                        likeNum.setText(micInfos.likeNum + "赞");
                        // 刷新数据
                        likeAdapter.addList(micInfos.likeUsers);
                        // The row is hidden once no avatars remain, even if the count is still
                        // positive.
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
                // Shares the post held by communityUtils, i.e. the one bound when it was built.
                communityUtils.shareMic();
            });

            //封面图点击事件
            imageCover.setOnClickListener(v -> {
                if (communityUtils == null) {
                    communityUtils = new CommunityUtils(micInfos, itemView.getContext());
                }
                // Index 0 selects the first image for the full-size view.
                communityUtils.showImageBigView(imageCover, null, 0);
            });
            //评论点击事件
            tvComment.setOnClickListener(v -> {
                if (onCommentListener != null) {
                    // Only the position is passed; the listener must look up the post itself.
                    onCommentListener.onComments(getAdapterPosition());
                }
            });

            //item点击事件
            itemView.setOnClickListener(v -> {
                // Tapping anywhere else on the card opens the post detail screen, then reports the
                // click with the post id as an int and its content.
                Intent intent =new Intent(itemView.getContext(), MicroDetailsActivity.class);
                intent.putExtra("mic_id", micInfos.id);
                itemView.getContext().startActivity(intent);
                GSEventManager.getInstance().itemClickEvent((int) micInfos.id, micInfos.content, "");
            });
        }
    }
}
