/*
 * Holds the avatar, user-name and comment-text views of one comment row, looked up once from the
 * item view so an adapter can fill them on each bind.
 */
package com.pelbelio.news.mobile.live_xm.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.R;

public class LiveCommentHolder extends RecyclerView.ViewHolder {

    public ImageView imvHead;
    public TextView mUserNameTv;
    public TextView mCommitTv;

    public LiveCommentHolder(View itemView) {
        super(itemView);

        mUserNameTv = itemView.findViewById(R.id.user_name_tv);
        mCommitTv = itemView.findViewById(R.id.commit_tv);
        imvHead = itemView.findViewById(R.id.head);
    }
}
