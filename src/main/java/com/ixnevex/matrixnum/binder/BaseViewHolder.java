/*
 * Base holder for content rows built from a Matrixlist: avatar, verification badge, title, time,
 * source, counters and a "more" menu. Binders set the public matrixlist field and then call
 * setView, and every click handler reads that field at tap time. The constructor wires three taps:
 * the avatar opens the account page, the row opens details and reports a click event, and the more
 * icon opens a dialog whose refresh flips the state held by BinderViewCallBack. setStyleImage
 * picks an aspect ratio from server config and a corner style from app config for cover images.
 */
package com.ixnevex.matrixnum.binder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.config.callBack.ViewMsgCallBack;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.ixnevex.matrixnum.utils.DialogUtils;
import com.ixnevex.matrixnum.utils.GSEventManager;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.utils.Track;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.utils.XRatioImageView;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Must be assigned before setView or any tap, since all of them read it.
     */
    public Matrixlist matrixlist;

    private ImageView image_more;
    private ImageView iv_icon;
    private ImageView image_identify;

    public TextView tv_title;
    private TextView start_time;
    private TextView text_from;
    private TextView text_msg;
    private TextView text_share;
    private TextView text_collection;
    private LinearLayout linearStatistics;

    private Context context;
    private AppConfig.Config config;

    /**
     * userSelf and viewCallBack are not stored as fields; the more-menu lambda captures them and
     * passes them to showPop on each tap.
     */
    public BaseViewHolder(View itemView, int userSelf, BinderViewCallBack
            viewCallBack) {
        super(itemView);
        context = itemView.getContext();
        config = AppConfiger.getInstance().getConfig(context);
        image_more = itemView.findViewById(R.id.image_more);
        iv_icon = itemView.findViewById(R.id.iv_icon);
        image_identify = itemView.findViewById(R.id.image_identify);
        start_time = itemView.findViewById(R.id.start_time);
        text_from = itemView.findViewById(R.id.text_from);
        // The theme color string is parsed once at creation; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        text_from.setTextColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(itemView.getContext())));
        text_msg = itemView.findViewById(R.id.text_msg);
        text_share = itemView.findViewById(R.id.text_share);
        text_collection = itemView.findViewById(R.id.text_collection);
        linearStatistics = itemView.findViewById(R.id.linear_statistics);
        //定义点击事件
        tv_title = itemView.findViewById(R.id.tv_title);
        if (tv_title != null)
            UITools.setTextSpance(tv_title);
        image_more.setOnClickListener(v -> {
            showPop(itemView, userSelf, viewCallBack);
        });
        iv_icon.setOnClickListener(v -> {
            Intent intent = new Intent(context, PersonalMatrixActivity.class);
            intent.putExtra("matrix_id", matrixlist.matrix_id);
            itemView.getContext().startActivity(intent);
        });
        // Navigation happens first, then the click event is reported with the chosen URL.
        itemView.setOnClickListener(v -> {
            JumpUtils.Jump2Details(context, matrixlist);
            // The event URL prefers url, then extUrl: url "" with extUrl "x" gives "x", and both
            // empty leave "".
            String url = "";
            if (!TextUtils.isEmpty(matrixlist.url)) {
                url = matrixlist.url;
            } else if (!TextUtils.isEmpty(matrixlist.extUrl)) {
                url = matrixlist.extUrl;
            }
            GSEventManager.getInstance().itemClickEvent(matrixlist.plate_id, matrixlist.title, url);
        });
    }

    public void setView() {
        Track.showItem(matrixlist.plate_id);
        GlideUtils.loadCircleImage(context, matrixlist.matrix_logo, iv_icon);
        // The badge is shown only when identify is 1 and typeIcon is non-empty. Otherwise it is
        // hidden, so a recycled row does not keep a previous badge.
        if (matrixlist.identify == 1 && !TextUtils.isEmpty(matrixlist.typeIcon)) {
            GlideUtils.loadCircleImage(context, matrixlist.typeIcon, image_identify);
            image_identify.setVisibility(View.VISIBLE);
        } else {
            image_identify.setVisibility(View.GONE);
        }
        // An empty title hides the view instead of leaving a blank line.
        if (tv_title != null) {
            if (!TextUtils.isEmpty(matrixlist.title)) {
                tv_title.setText(matrixlist.title);
                tv_title.setVisibility(View.VISIBLE);
            } else {
                tv_title.setVisibility(View.GONE);
            }
        }
        start_time.setText(matrixlist.create_time);
        text_from.setText(matrixlist.matrix_name);
        text_msg.setText(String.valueOf(matrixlist.comment_num));
        // The share counter shows shares plus forwards, e.g. 3 shares and 2 forwards display "5".
        text_share.setText(String.valueOf(matrixlist.share_num + matrixlist.forward_num));
        text_collection.setText(String.valueOf(matrixlist.like_num));
        // Follows the global ServerConfig.showStatistics flag; only the value 1 shows the counter
        // row.
        if (ServerConfig.showStatistics == 1) {
            linearStatistics.setVisibility(View.VISIBLE);
        } else {
            linearStatistics.setVisibility(View.GONE);
        }
    }


    public void setStyleImage(XRatioImageView image, String url) {
        if (TextUtils.equals("round_left_43", ServerConfig.imageStyle)) {
            // The "round_left_43" style gives a ratio of 1.33, close to 4/3; every other style,
            // including null, gives 1.77, close to 16/9.
            image.setRatio(1.33f);
        } else {
            image.setRatio(1.77f);
        }
        // A null config falls back to plain loading without rounded corners.
        if (config != null && "yj".equals(config.picType))
            GlideUtils.loadCornerImage(itemView.getContext(), url, image);
        else
            GlideUtils.nornalImage(itemView.getContext(), url, image);
    }


    /**
     * The dialog receives the current state for this matrix id from viewCallBack along with the
     * item's type, plate and status.
     */
    private void showPop(View itemView, int userSelf, BinderViewCallBack viewCallBack) {
        DialogUtils.getInstance().showDialog(itemView.getContext(), matrixlist.matrix_id, ServerConfig.getUserId(itemView.getContext()), matrixlist.type, matrixlist.plate_id,
                userSelf, matrixlist.status, viewCallBack.getState(matrixlist.matrix_id), new ViewMsgCallBack() {
                    @Override
                    public void onRefresh() {
                        // Toggles the state: 0 becomes 1 and any other value becomes 0, and the
                        // result goes to onRefreshView.
                        viewCallBack.onRefreshView(viewCallBack.getState(matrixlist.matrix_id) ==
                                0 ? 1 : 0);
                    }
                });


    }
}
