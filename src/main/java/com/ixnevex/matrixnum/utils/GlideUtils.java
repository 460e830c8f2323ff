/*
 * Loads URLs into ImageViews with Glide in one of several fixed styles: circle, rounded corners,
 * plain, custom rounded, circular avatar, or center-crop with only the top corners rounded. Each
 * style's RequestOptions is built on first use, kept in a static field and reused by later calls.
 * Placeholder, fallback and error images come from app resources or from HostDrawable, which picks
 * host-specific artwork.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixnevex.matrixnum.R;

public class GlideUtils {

    /**
     * These are cached per style for the life of the process. Because each is built once, the
     * HostDrawable images and any Context-dependent sizes are fixed at the first call, and a later
     * setHostName does not change them.
     */
    private static RequestOptions circleOptions, headOptions, conrnerOptions,nornalOptions,circleCenCrop,circleCenCropTop;

    //加载圆形照片
    public static void loadCircleImage(Context context, String url, ImageView mImageView) {
        if (circleOptions == null) {
            // One drawable serves as the placeholder while loading, the fallback for a null URL,
            // and the image shown on error.
            circleOptions = new RequestOptions()
                    .placeholder(R.mipmap.matrix_iv_icon)
                    .fallback(R.mipmap.matrix_iv_icon)
                    .error(R.mipmap.matrix_iv_icon)
                    .circleCrop();
        }
        Glide.with(context).load(url).apply(circleOptions).into(mImageView);
    }


    //加载圆角照片
    public static void loadCornerImage(Context context, String url, ImageView mImageView) {
        if (conrnerOptions == null) {
            conrnerOptions = new RequestOptions()
                    .placeholder(HostDrawable.getItemDefaultRoundImg())
                    .fallback(HostDrawable.getItemDefaultRoundImg())
                    .error(HostDrawable.getItemDefaultRoundImg())
                    .transform(new RoundedCorners(20));
        }
        Glide.with(context).load(url).apply(conrnerOptions).into(mImageView);
    }


    //加载普通照片
    public static void nornalImage(Context context, String url, ImageView mImageView) {
        if (nornalOptions == null) {
            nornalOptions = new RequestOptions()
                    .placeholder(HostDrawable.getItemDefaultImg())
                    .fallback(HostDrawable.getItemDefaultImg())
                    .error(HostDrawable.getItemDefaultImg());
        }
        Glide.with(context).load(url).apply(nornalOptions).into(mImageView);
    }

    //自定义裁剪加载圆角照片
    public static void loadCenCrop(Context context, String url, ImageView mImageView) {
        if (circleCenCrop == null) {
            circleCenCrop = new RequestOptions()
                    .placeholder(HostDrawable.getItemDefaultRoundImg())
                    .fallback(HostDrawable.getItemDefaultRoundImg())
                    .error(HostDrawable.getItemDefaultRoundImg())
                    .transform(new GlideRoundTransform(context, 10));
        }
        Glide.with(context).load(url).apply(circleCenCrop).into(mImageView);
    }

    //自定义图片配置加载圆形头像
    public static void loadHeadImage(Context context, String url, ImageView mImageView) {
        if (headOptions == null) {
            headOptions = new RequestOptions()
                    .placeholder(R.drawable.ic_matrix_circle_bg)
                    .fallback(R.drawable.ic_matrix_circle_bg)
                    .error(R.drawable.ic_matrix_circle_bg)
                    .circleCrop();
        }
        Glide.with(context).load(url).apply(headOptions).into(mImageView);
    }


    /**
     * 居中裁剪并加载顶部8dp圆角
     */
    public static void loadCenCropTop(Context context, String url, ImageView mImageView) {
        try {
            if (circleCenCropTop == null) {
                // Center crop runs first, then only the top corners are rounded. The radius is 8
                // converted through UITools.dip2px using the first caller's context.
                circleCenCropTop = new RequestOptions()
                        .transform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransform(context, UITools.dip2px(context, 8), RoundedCornersTransform.CornerType.TOP)));
            }

            Glide.with(context).load(url).apply(circleCenCropTop).into(mImageView);
        } catch (Exception e) {
            e.printStackTrace();
            Glide.with(context).load(url).into(mImageView);
        }
    }


}
