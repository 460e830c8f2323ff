/*
 * Binds a block of up to four images. For each of the first four entries of the bound list, the
 * URL goes through CommonUtil.transferUrl and Glide loads it into the matching ImageView with a
 * center-crop and 5dp rounded corners. Each filled slot also gets a click handler. A tap sends the
 * tapped entry and getParentPosition() to the base holder's item click listener, which is looked
 * up at tap time, so a null listener just drops the tap. Entries past the fourth are ignored.
 */
package com.quavovik.tm_own_find.Adapter.advanced.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tools.TMDensity;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.server.bean.AdvancedStyleData;
import com.quavovik.tm_own_find.utils.CommonUtil;

import java.util.List;

/**
 * 四图
 */
public class FourImgHolder extends BaseViewHolder<AdvancedStyleData> {
    /**
     * Used for the dp-to-px conversion and as the Glide request context, and held for the holder's
     * lifetime.
     */
    private final Context context;

    public FourImgHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void convert(View view, int p, AdvancedStyleData bean) {
        ImageView ivImage1 = view.findViewById(R.id.ivImage1);
        ImageView ivImage2 = view.findViewById(R.id.ivImage2);
        ImageView ivImage3 = view.findViewById(R.id.ivImage3);
        ImageView ivImage4 = view.findViewById(R.id.ivImage4);
        List<AdvancedStyleData.DataBean> discoverModelLists = bean.getData();
        // One options object serves all four loads. CenterCrop runs before RoundedCorners, so the
        // corners are cut on the cropped bitmap rather than on the source image.
        RequestOptions myOptions1 = new RequestOptions()
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(TMDensity.dipToPx(context, 5))));
        // Slot N is filled only when the list has more than N entries. For example, a list of 2
        // fills ivImage1 and ivImage2 and leaves the other two untouched. Unlike the later slots,
        // this one is not made visible here.
        if (discoverModelLists.size() > 0) {
            String img1 = CommonUtil.transferUrl(discoverModelLists.get(0).getImg_src());
            // thumbnail(0.3f) first shows the same image at 30% of its size, then replaces it with
            // the full load.
            Glide.with(context).load(img1).thumbnail(0.3f).apply(myOptions1).into(ivImage1);
            ivImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOnDiscoverAdvancedItemClickListener() != null) {
                        // The index is fixed per slot, and the list captured at bind time is read
                        // when the tap happens.
                        getOnDiscoverAdvancedItemClickListener().onItemClick(discoverModelLists.get(0), getParentPosition());
                    }
                }
            });
        }
        if (discoverModelLists.size() > 1) {
            ivImage2.setVisibility(View.VISIBLE);
            String img2 = CommonUtil.transferUrl(discoverModelLists.get(1).getImg_src());
            Glide.with(context).load(img2).thumbnail(0.3f).apply(myOptions1).into(ivImage2);
            ivImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOnDiscoverAdvancedItemClickListener() != null) {
                        getOnDiscoverAdvancedItemClickListener().onItemClick(discoverModelLists.get(1), getParentPosition());
                    }
                }
            });
        }
        if (discoverModelLists.size() > 2) {
            ivImage3.setVisibility(View.VISIBLE);
            String img3 = CommonUtil.transferUrl(discoverModelLists.get(2).getImg_src());
            Glide.with(context).load(img3).thumbnail(0.3f).apply(myOptions1).into(ivImage3);
            ivImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOnDiscoverAdvancedItemClickListener() != null) {
                        getOnDiscoverAdvancedItemClickListener().onItemClick(discoverModelLists.get(2), getParentPosition());
                    }
                }
            });
        }
        if (discoverModelLists.size() > 3) {
            ivImage4.setVisibility(View.VISIBLE);
            String img4 = CommonUtil.transferUrl(discoverModelLists.get(3).getImg_src());
            // This slot loads without the 30% thumbnail step used by the other three.
            Glide.with(context).load(img4).apply(myOptions1).into(ivImage4);
            ivImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOnDiscoverAdvancedItemClickListener() != null) {
                        getOnDiscoverAdvancedItemClickListener().onItemClick(discoverModelLists.get(3), getParentPosition());
                    }
                }
            });
        }
        // The root is not clickable, so only taps on the image views reach the listener.
        view.setClickable(false);
    }

}
