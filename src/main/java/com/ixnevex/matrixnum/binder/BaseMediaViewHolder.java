/*
 * Shared holder for media rows that shows a Matrixlist's logo, title, source name and time, and
 * opens its detail page on tap. Binders must assign item before calling setView, because both
 * setView and the click handler read it. setStyleImage lets subclasses load cover images with
 * rounded corners when the app config's picType is "yj", and plainly otherwise.
 */
package com.ixnevex.matrixnum.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.utils.Track;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.utils.XRatioImageView;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

public class BaseMediaViewHolder extends RecyclerView.ViewHolder {
    public Matrixlist item;
    private ImageView image_logo;
    private TextView tv_title;
    private TextView tv_source;
    private TextView tv_times;

    /**
     * Read once per holder at creation; may be null, which setStyleImage treats as plain image
     * loading.
     */
    private AppConfig.Config config;

    public BaseMediaViewHolder(View itemView) {
        super(itemView);
        config = AppConfiger.getInstance().getConfig(itemView.getContext());
        image_logo = itemView.findViewById(R.id.image_logo);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_source = itemView.findViewById(R.id.tv_source);
        tv_times = itemView.findViewById(R.id.tv_times);
        // Some layouts have no title view, so it is checked for null here and again in setView.
        if (tv_title != null)
            UITools.setTextSpance(tv_title);
        // The handler reads item when tapped, so it always opens the item of the latest bind.
        itemView.setOnClickListener(v -> {
            JumpUtils.Jump2Details(itemView.getContext(), item);
        });
    }

    public void setView() {
        // An impression is recorded for the item's plate on every bind, so a row that scrolls back
        // into view is recorded again.
        Track.showItem(item.plate_id);
        GlideUtils.loadCircleImage(itemView.getContext(), item.matrix_logo, image_logo);
        if (tv_title != null)
            tv_title.setText(item.title);
        tv_source.setText(item.matrix_name);
        tv_times.setText(item.create_time);
    }

    /**
     * Only the config's picType is checked here; the image's ratio is left as it is.
     */
    public void setStyleImage(XRatioImageView image, String url) {
        if (config != null && "yj".equals(config.picType))
            GlideUtils.loadCornerImage(itemView.getContext(), url, image);
        else
            GlideUtils.nornalImage(itemView.getContext(), url, image);
    }

}
