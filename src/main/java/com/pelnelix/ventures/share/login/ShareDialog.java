/*
 * Bottom-sheet dialog that lists share platforms and reports the chosen one as a LoginConstant
 * code. onCreate turns the platform list into two parallel lists, icon resources and labels, with
 * matching indexes, and builds adapter items from them. A tap looks up the icon at the tapped
 * position and maps it to a code, passes the code to the listener, then dismisses the dialog.
 * Subclasses can swap the layout or the layout manager through getContentViewId and
 * getLayoutManager. show() then pins the window to the bottom at full width.
 */
package com.pelnelix.ventures.share.login;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.share.R;
import com.pelnelix.ventures.share.adapter.SharePlatformAdapter;
import com.pelnelix.ventures.share.bean.TMSharePlatform;
import com.pelnelix.ventures.share.bean.TMSharePlatformIcon;
import com.pelnelix.ventures.base.TMDialog;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends TMDialog implements View.OnClickListener {

    private final Context mContext;
    protected boolean isSharePoster = false;
    private final ShareDialog.ShareTypeSelectListener listener;
    /**
     * Filled in the constructor from the caller's list and protected so subclasses can read it;
     * later changes to the caller's list do not affect it.
     */
    protected final List<TMSharePlatform> tmSharePlatforms = new ArrayList<>();

    public ShareDialog(Context context, List<TMSharePlatform> tmSharePlatforms, ShareDialog.ShareTypeSelectListener listener) {
        super(context, R.style.TMShareDialog);
        this.mContext = context;
        this.listener = listener;
        // A null or empty list leaves this empty, so no platform items are built and only the
        // cancel view is wired.
        if (tmSharePlatforms != null && !tmSharePlatforms.isEmpty()) {
            this.tmSharePlatforms.clear();
            this.tmSharePlatforms.addAll(tmSharePlatforms);
        }
    }

    /**
     * Any layout returned here must contain tv_cancel and rv_share_platform, because onCreate
     * looks both up and uses them at once.
     */
    public int getContentViewId() {
        return R.layout.dialog_tm_share;
    }

    /**
     * Gives a single horizontal row by default; subclasses can return, for example, a grid manager
     * instead.
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // icons and text are filled together, so index i in each, and adapter position i, all
        // refer to the same platform.
        List<Integer> icons = new ArrayList<>();
        List<String> text = new ArrayList<>();
        if (!tmSharePlatforms.isEmpty()) {
            // The caller's order is kept, and a duplicate platform adds a second, identical entry.
            for (TMSharePlatform mSharePlatform :
                    tmSharePlatforms) {
                if (mSharePlatform.equals(TMSharePlatform.QQ)) {
                    icons.add(R.mipmap.share_item_3);
                    text.add("QQ好友");
                } else if (mSharePlatform.equals(TMSharePlatform.QZone)) {
                    icons.add(R.mipmap.share_item_4);
                    text.add("QQ空间");
                } else if (mSharePlatform.equals(TMSharePlatform.Wechat)) {
                    icons.add(R.mipmap.share_item_1);
                    text.add("微信好友");
                } else if (mSharePlatform.equals(TMSharePlatform.WechatMoments)) {
                    icons.add(R.mipmap.share_item_2);
                    text.add("朋友圈");
                } else if (mSharePlatform.equals(TMSharePlatform.WeiBo)) {
                    icons.add(R.mipmap.share_item_7);
                    text.add("微博");
                } else if (mSharePlatform.equals(TMSharePlatform.Poster)) {
                    icons.add(R.mipmap.share_item_poster);
                    text.add("海报分享");
                } else if (mSharePlatform.equals(TMSharePlatform.Copy)) {
                    icons.add(R.mipmap.share_item_5);
                    text.add("复制链接");
                } else if (mSharePlatform.equals(TMSharePlatform.GlobalReport)) {
                    icons.add(R.mipmap.share_item_6);
                    text.add("举报");
                } else if (mSharePlatform.equals(TMSharePlatform.Report)) {
                    icons.add(R.mipmap.share_item_8);
                    text.add("举报");
                } else if (mSharePlatform.equals(TMSharePlatform.DownloadPoster)) {
                    icons.add(R.mipmap.share_item_download);
                    text.add("保存本地");
                }
            }
        }
        List<TMSharePlatformIcon> platformList = new ArrayList<>();
        for (int i = 0; i < icons.size(); ++i) {
            TMSharePlatformIcon tcnShareItemDialogModel = new TMSharePlatformIcon();
            tcnShareItemDialogModel.setIcon(icons.get(i));
            tcnShareItemDialogModel.setText(text.get(i));
            platformList.add(tcnShareItemDialogModel);
        }

        SharePlatformAdapter mAdapter = new SharePlatformAdapter(mContext, platformList);
        // Dispatch is by icon resource, not by enum, so no two platforms may share an icon. For
        // example, platforms [Wechat, Copy] give icons [share_item_1, share_item_5]; tapping
        // position 1 finds share_item_5 and sends COPY, which is 21.
        mAdapter.setOnItemClickListener(position -> {
            // Comparing the boxed Integer with an int resource id unboxes it, so values are
            // compared, not references.
            Integer icon = icons.get(position);
            if (icon == R.mipmap.share_item_1) {
                goClick(LoginConstant.WX_SESSION_SHARE);
            } else if (icon == R.mipmap.share_item_2) {
                goClick(LoginConstant.WX_TIME_SHARE);
            } else if (icon == R.mipmap.share_item_3) {
                goClick(LoginConstant.QQ_SESSION_SHARE);
            } else if (icon == R.mipmap.share_item_4) {
                goClick(LoginConstant.QQ_ZONE_SHARE);
            } else if (icon == R.mipmap.share_item_5) {
                goClick(LoginConstant.COPY);
            } else if (icon == R.mipmap.share_item_6) {
                goClick(LoginConstant.GLOBAL_COMPLAIN);
            } else if (icon == R.mipmap.share_item_7) {
                goClick(LoginConstant.WB_SHARE);
            } else if (icon == R.mipmap.share_item_8) {
                goClick(LoginConstant.COMPLAIN);
            } else if (icon == R.mipmap.share_item_poster) {
                goClick(LoginConstant.POSTER_SHARE);
            } else if (icon == R.mipmap.share_item_download) {
                goClick(LoginConstant.DOWNLOAD_POSTER);
            }
        });
        TextView tvCancel = findViewById(R.id.tv_cancel);
        // Cancel only dismisses the dialog; the listener is not called.
        tvCancel.setOnClickListener((v) -> dismiss());

        RecyclerView rvSharePlatform = (RecyclerView) findViewById(R.id.rv_share_platform);
        rvSharePlatform.setLayoutManager(getLayoutManager());
        rvSharePlatform.setAdapter(mAdapter);
    }

    /**
     * The listener is called before dismiss; with a null listener a tap just closes the dialog.
     * Subclasses can override this to add to or replace the behaviour.
     */
    protected void goClick(int type) {
        if (listener != null) {
            listener.onTypeSelect(type);
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        if (window != null) {
            // The window layout is set every time show() runs, after super.show().
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The sheet spans the full width and is as tall as its content.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    public interface ShareTypeSelectListener {
        void onTypeSelect(int type);
    }

    @Override
    public void onClick(View v) {

    }
}
