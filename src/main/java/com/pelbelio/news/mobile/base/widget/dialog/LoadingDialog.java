/*
 * Shows a translucent modal loading dialog with no title, whose loading view spins while it is
 * visible. onCreate inflates the layout and finds the spinner, show starts an endless linear 0 to
 * 360 degree rotation lasting 1000 ms per turn, and dismiss drops the repeat count to 0 before
 * closing.
 */
package com.pelbelio.news.mobile.base.widget.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.pelbelio.news.mobile.live_xm.R;

public class LoadingDialog extends Dialog {

    private View loadingView;
    private View contentView;

    private Activity mContext;

    public LoadingDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(mContext,R.layout.higgess_news_base_loading_dialog_layout,null);
        loadingView = contentView.findViewById(R.id.loading_view);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
    }

    ObjectAnimator animator;

    @Override
    public void show() {
        // super.show() must run first, because Dialog calls onCreate on the first show, and
        // onCreate sets the loadingView the animator needs.
        super.show();

        // Each call builds a new animator, and only the latest one is kept in the field.
        animator = ObjectAnimator.ofFloat(loadingView,"rotation",0f,360f);

        animator.setRepeatCount(ObjectAnimator.INFINITE);

        animator.setDuration(1000);

        animator.setInterpolator(new LinearInterpolator());

        animator.start();

    }

    @Override
    public void dismiss() {
        if(animator!=null){
            animator.setRepeatCount(0);
        }
        super.dismiss();
    }
}
