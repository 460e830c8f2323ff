/*
 * Holds the views of one advertisement row and fills them either as a single large ad or as a
 * rotating flipper, depending on which layout was inflated. The constructor wires one click path:
 * if the layout has no flipper view, a tap on the row opens the ad stored by setBig; otherwise the
 * flipper reports which ad was tapped. setBig shows the first ad of the list, and setFlipper hands
 * the whole list to the flipper.
 */
package com.ixnevex.matrixnum.binder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AdvertisResp;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.view.AdViewFlipper;

import java.util.List;

/**
 * general AD view holder
 */
public class AdvBaseViewHolder extends RecyclerView.ViewHolder {
    private AdViewFlipper flipper;
    private TextView tvTitle;
    private TextView tvBrand;
    private ImageView newsThumbnail;
    private TextView tvType;
    private AdvertisResp advertisResp;

    public AdvBaseViewHolder(View itemView) {
        super(itemView);
        flipper = itemView.findViewById(R.id.flipper);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvBrand = itemView.findViewById(R.id.tv_brand);
        newsThumbnail = itemView.findViewById(R.id.news_thumbnail);
        tvType = itemView.findViewById(R.id.tv_type);
        // The choice between the two click handlers is made once here, from the inflated layout,
        // so a holder's click behavior does not change after creation.
        if (flipper == null)
            itemView.setOnClickListener(v -> JumpUtils.Jump2TMNewsAdH5(itemView.getContext(), advertisResp.getTitle(), advertisResp.getExternal_url(), advertisResp.getResource_url()));
        if (flipper != null)
            flipper.setOnAdItemClickListener(item -> JumpUtils.Jump2TMNewsAdH5(itemView.getContext(), item.getTitle(), item.getExternal_url(), item.getResource_url()));
    }

    public void setBig(List<AdvertisResp> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the first ad is shown and kept for the click handler; later entries in the list are
        // ignored by this layout.
        AdvertisResp resp = list.get(0);
        advertisResp = resp;
        tvTitle.setText(resp.getName());
        tvBrand.setText(resp.getBrand_name());
        Glide.with(itemView.getContext()).load(resp.getResource_url()).into(newsThumbnail);
        // TextUtils.isEmpty treats null like an empty string, so the tag label is hidden in both
        // cases and a recycled row does not keep an old tag.
        if (!TextUtils.isEmpty(resp.getTag())) {
            tvType.setText(resp.getTag());
            tvType.setVisibility(View.VISIBLE);
        } else {
            tvType.setVisibility(View.GONE);
        }
    }

    public void setFlipper(List<AdvertisResp> list) {
        // Returns early when the flipper reports that no update is needed for this list, so
        // rebinding the same data does not restart the rotation.
        if (list == null || list.isEmpty() || !flipper.FlipperNeedUpdata(list))
            return;
        flipper.setDatas(list);
        // A list of three ads starts rotation; a list of one stops any rotation left over from an
        // earlier bind.
        if (list.size() > 1) {
            flipper.startFlipping();
        } else {
            flipper.stopFlipping();
        }
    }
}
