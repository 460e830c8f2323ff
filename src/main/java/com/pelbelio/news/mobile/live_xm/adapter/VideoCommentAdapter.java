/*
 * Renders a video's comments in a RecyclerView and passes user actions to outside listeners. The
 * list given to the constructor belongs to the caller and is used directly by binding, counting,
 * the praise and delete handlers, and removeComment. Binding fills in the name, time, like count,
 * emoticon-aware content and head picture. It also chooses which controls to show from isFirst,
 * isDYinComeIn and the two matrix ids. These flags are read at bind time, so changing them affects
 * only rows bound afterwards. Reply, delete and report taps go to the listeners set through the
 * setters, and praise taps go to VideoPlayRequest.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.XEmoticon;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayRequest;
import com.pelnelix.ventures.tm_qing_news.widget.pop.ReportPop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoCommentAdapter extends RecyclerView.Adapter<VideoCommentAdapter.VideoCommentHolder> {
    /**
     * The caller's list, not a copy, so edits on either side are shared. It may be null, in which
     * case getItemCount reports zero.
     */
    private List<VideoCommentResult.ListBean> mList;
    private Context mContext;
    /**
     * When true, every row's praise checkbox and count are made INVISIBLE, so they keep their
     * space.
     */
    private boolean isDYinComeIn = false;
    /**
     * Compared with videoMatrixId when the video comes from a column; if the two are equal, the
     * delete control shows on every comment.
     */
    public int matrixId;
    private int videoMatrixId;
    /**
     * True shows the reply-count button on each row; false hides it.
     */
    private boolean isFirst;
    /**
     * Shared by all head pictures: the default head image shows while loading and after a failed
     * load.
     */
    private RequestOptions options = new RequestOptions().placeholder(R.mipmap.live_xm_default_head)
            .error(R.mipmap.live_xm_default_head);
    //表情
    private final XEmoticon xEmoticon;
    private ReportPop.OnReportListener<VideoCommentResult.ListBean> onReportListener;

    public VideoCommentAdapter(List<VideoCommentResult.ListBean> mList, Context mContext, boolean isFirst) {
        this.mList = mList;
        this.mContext = mContext;
        this.isFirst = isFirst;
        // Both resolver factories are registered in this order, so displayEmoticon can resolve
        // emoticons from either set.
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();

    }

    public VideoCommentAdapter(List<VideoCommentResult.ListBean> mList, Context mContext, boolean isFirst, boolean isDYinComeIn) {
        this.mList = mList;
        this.mContext = mContext;
        this.isFirst = isFirst;
        this.isDYinComeIn = isDYinComeIn;
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();
    }

    public void setMatrixId(int id) {
        matrixId = id;
    }

    public void setMatrixComein(int matrixId) {
        this.videoMatrixId = matrixId;
    }

    /**
     * Finds the item through indexOf, which uses equals, so only the first equal entry is removed.
     * A null item, a null list or an unknown item does nothing. Notifying only the removed index
     * lets the other rows animate into place.
     */
    public void removeComment(VideoCommentResult.ListBean item) {
        if (mList != null && item != null) {
            int index = mList.indexOf(item);
            if (index != -1) {
                mList.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    @Override
    public VideoCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_comment, parent, false);
        VideoCommentHolder holder = new VideoCommentHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoCommentHolder holder, int position) {
        VideoCommentResult.ListBean listBean = mList.get(position);
        holder.mItem = listBean;
        if (!isFirst) {
            holder.tvCommentButton.setVisibility(View.GONE);
        } else {
            holder.tvCommentButton.setVisibility(View.VISIBLE);
            // Shows the child count followed by the reply label, e.g. a count of 3 gives "3回复".
            holder.tvCommentButton.setText(listBean.getChild_count() + "回复");
            holder.tvCommentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is read at click time, so it stays correct after earlier
                        // rows are removed. It is NO_POSITION (-1) if the row is no longer in the
                        // adapter.
                        listener.onReplyClick(holder.getAdapterPosition());
                    }
                }
            });
        }
        // Concatenating an empty string turns each value into text, whatever its type.
        holder.tvUserName.setText(listBean.getMember_nickname() + "");
        holder.tvTime.setText(listBean.getComment_time() + "");
        holder.praiseCountTv.setText(listBean.getLike_count() + "");
        //使用自定义库，直接引用表情符号。

        xEmoticon.displayEmoticon(holder.tvContent, listBean.getComment_content());

        Glide.with(mContext)
                .load(listBean.getHead_pic())
                .apply(options)
                .into(holder.ivHeadPhoto);
        // Checked whenever the like id is non-zero, and unchecked when it is zero.
        holder.cbPraise.setChecked(listBean.getLike_id() != 0);

        if (isDYinComeIn) {
            holder.cbPraise.setVisibility(View.INVISIBLE);
            holder.praiseCountTv.setVisibility(View.INVISIBLE);
        } else {
            holder.cbPraise.setVisibility(View.VISIBLE);
            holder.praiseCountTv.setVisibility(View.VISIBLE);
        }

        //如果视频来自栏目则如此判断
        if (videoMatrixId > 0) {
            if (videoMatrixId == matrixId || ServerConfig.getUserId(mContext) == listBean.getMember_id()) {
                holder.tvDelet.setVisibility(View.VISIBLE);
            } else {
                holder.tvDelet.setVisibility(View.GONE);
            }
        } else {
            if (ServerConfig.getUserId(mContext) == listBean.getMember_id()) {
                holder.tvDelet.setVisibility(View.VISIBLE);
            } else {
                holder.tvDelet.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    class VideoCommentHolder extends RecyclerView.ViewHolder {

        private VideoCommentResult.ListBean mItem;
        private CircleImageView ivHeadPhoto;
        private TextView tvUserName;
        private TextView tvContent;
        private TextView tvTime;
        private TextView tvCommentButton;
        private CheckBox cbPraise;
        private TextView praiseCountTv;
        private TextView tvDelet;

        /**
         * Listeners are attached once per holder. Praise and delete look up the item by
         * getLayoutPosition at click time, while report uses mItem from the most recent bind.
         */
        public VideoCommentHolder(View itemView) {
            super(itemView);
            ivHeadPhoto = (CircleImageView) itemView.findViewById(R.id.iv_head_photo);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvCommentButton = (TextView) itemView.findViewById(R.id.tv_comment_button);
            cbPraise = (CheckBox) itemView.findViewById(R.id.praise_count_ib);
            praiseCountTv = (TextView) itemView.findViewById(R.id.praise_count_tv);
            tvDelet = (TextView) itemView.findViewById(R.id.tv_delet);
            View reportB = itemView.findViewById(R.id.iv_close);

            cbPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabled before the request starts. The checkbox and count view are handed
                    // to commentPrasise, and nothing in this adapter enables the checkbox again.
                    cbPraise.setEnabled(false);
                    VideoPlayRequest videoPlayRequest = new VideoPlayRequest(mContext, mList.get(getLayoutPosition()));
                    videoPlayRequest.commentPrasise(cbPraise.isChecked(), cbPraise, praiseCountTv);
                }
            });

            tvDelet.setOnClickListener(v -> {
                if (deleteComment != null) {
                    deleteComment.onDeleteListener(mList.get(getLayoutPosition()));
                }
            });

            reportB.setOnClickListener(v -> ReportPop.show(v, onReportListener, mItem));
        }
    }

    public static String unicodeToString(String str) {
        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{2,4}))");
        Matcher matcher = pattern.matcher(str);
        char ch;
        while (matcher.find()) {
            ch = (char) Integer.parseInt(matcher.group(2), 16);
            str = str.replace(matcher.group(1), ch + "");
        }
        return str;
    }

    /**
     * Receives the adapter position of the row whose reply button was tapped.
     */
    public interface VideoCommentItemClickListener {
        void onReplyClick(int position);
    }

    private VideoCommentItemClickListener listener;

    public void setOnItemClickListener(VideoCommentItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Set through setDeleteComment. When it is null, delete taps do nothing.
     */
    private OnDeleteComment deleteComment;

    public void setDeleteComment(OnDeleteComment deleteComment) {
        this.deleteComment = deleteComment;
    }

    public interface OnDeleteComment {
        void onDeleteListener(VideoCommentResult.ListBean listBean);
    }

    /**
     * Passed to ReportPop together with the row's item when the iv_close view is tapped.
     */
    public void setOnReportListener(ReportPop.OnReportListener<VideoCommentResult.ListBean> onReportListener) {
        this.onReportListener = onReportListener;
    }

}
