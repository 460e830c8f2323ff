/*
 * Row callbacks: comment on a position, or reply with a code and name.
 */
package com.ixnevex.matrixnum.config.callBack;

public interface OnCommentListener {
    void onComments(int position);

    void onReplys(int position, long replyCode, String replyName);
}
