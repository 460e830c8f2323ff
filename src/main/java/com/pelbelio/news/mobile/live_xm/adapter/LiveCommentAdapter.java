/*
 * Binds live-stream comments to a RecyclerView. Each row shows the commenter's name, the comment
 * text rendered through an emoticon parser, and a circular avatar loaded by Glide. The adapter
 * keeps the list reference passed to its constructor rather than a copy, so callers change that
 * list and then notify the adapter.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.XEmoticon;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.holder.LiveCommentHolder;
import com.pelbelio.news.mobile.live_xm.pojo.LiveCommentRes;
import com.pelbelio.news.mobile.live_xm.util.CropCircleTransformation;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.plugins.imagepicker.compresshelper.StringUtil;

import java.util.List;

public class LiveCommentAdapter extends RecyclerView.Adapter<LiveCommentHolder> {

    private List<LiveCommentRes.Comment> mList;

    /**
     * Shared by every row. The default head image is used both while loading and on failure, and
     * the crop transformation makes each avatar circular.
     */
    private RequestOptions options = new RequestOptions()
            .error(R.drawable.default_head)
            .placeholder(R.drawable.default_head)
            .transform(new CropCircleTransformation());

    /**
     * Built once per adapter from two resolver factories, with the xlh set added first, and reused
     * for every bind.
     */
    private final XEmoticon xEmoticon;

    public LiveCommentAdapter(List<LiveCommentRes.Comment> mList) {
        this.mList = mList;
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create()) // xlh 表情
                .addResolverFactory(DefResolverFactory.create())
                .build();
    }

    @NonNull
    @Override
    public LiveCommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater lf = LayoutInflater.from(context);
        View itemView = lf.inflate(R.layout.live_comment_item_layout, parent, false);
        return new LiveCommentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveCommentHolder holder, int position) {
        LiveCommentRes.Comment comment = mList.get(position);

        xEmoticon.displayEmoticon(holder.mCommitTv, comment.content);
        // An empty name falls back to a fixed label. Otherwise double quotes are removed and a
        // full-width colon is appended, so a name of "abc" (quotes included) shows as abc：.
        String userName = StringUtil.isEmpty(comment.username)
                ? "用户:"
                : comment.username.replace("\"", "") + "：";
        holder.mUserNameTv.setText(userName);

        // relative avatar paths are resolved against the server base URL
        String headUrl = comment.avatar;
        if (headUrl != null) {
            if (!comment.avatar.contains("http")) {
                headUrl = TMServerConfig.BASE_URL + headUrl;
            }
        }
        // A null avatar is still handed to Glide, which then shows the error drawable from
        // options, so the row never keeps the previous row's avatar.
        Glide.with(holder.itemView)
                .load(headUrl)
                .apply(options)
                .into(holder.imvHead);


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


}
