package com.ixnevex.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes a banner page's view and shows one image path in it.
 */
public interface ImageLoaderInterface<T extends View> {
    /**
     * path is one element, of any type, of the list given to Banner.setImages.
     */
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
