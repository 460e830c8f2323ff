/*
 * Banner image loader that hands each item to Glide with a rounded-corner transform and a fallback
 * drawable shown on error. A path is either a drawable resource id or a URL string. Relative URL
 * strings get the server base URL in front before loading.
 */
package com.quavovik.tm_own_find.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.config.TMServerConfig;
import com.quavovik.tm_own_find.R;
import com.pelnelix.ventures.usercenter.utils.GlideRoundTransform;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    Context mContext;

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        mContext = context;
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.icon_banner_tianqi)
                .transform(new GlideRoundTransform(context, 10));
        // Any path that is not an Integer is cast to String, so a path of another type throws
        // ClassCastException.
        if(path instanceof Integer) {
            Glide.with(context).load((Integer)path).apply(requestOptions).into(imageView);
        } else {
            Glide.with(context).load(getRealUrl((String)path)).apply(requestOptions).into(imageView);
        }
    }

    private String getRealUrl(String url) {
        if (url.startsWith("http")) {
            return url;
        }
        return TMServerConfig.BASE_URL + url;
    }
}
