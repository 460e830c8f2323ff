/*
 * Builds each banner page in code: a full-size, center-cropped ImageView that Glide fills from the
 * service's img and that opens that service on tap.
 */
package com.pelnelix.ventures.tm_discover.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravanex.android.banner.Adapter;
import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_discover.common.NavigateUtils;
import com.pelnelix.ventures.tm_discover.pojo.Plates;

/**
 * Banner pages: one image per service; a tap opens the service.
 */
public class BannerAdapter extends Adapter<Plates.Service> {

    @Override
    public View getItemView(ViewGroup parent, Plates.Service item, int position) {
        ImageView image = new ImageView(parent.getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // serviceName is what accessibility services read aloud for the image.
        image.setContentDescription(item.serviceName);
        GlideApp.with(image).load(item.img).into(image);
        // The lambda captures this page's item, so each page opens its own service.
        image.setOnClickListener(v -> NavigateUtils.navigate(v.getContext(), item));
        return image;
    }
}
