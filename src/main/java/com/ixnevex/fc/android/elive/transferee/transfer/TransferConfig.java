package com.ixnevex.fc.android.elive.transferee.transfer;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.elive.transferee.loader.GlideImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the image viewer shows: the images, the one to start at and how to load them.
 */
public class TransferConfig {
    /**
     * Package-private so Transferee reads these fields directly.
     */
    final GlideImageLoader imageLoader;
    final List<String> sourceUrlList;
    final int nowThumbnailIndex;

    private TransferConfig(Builder builder, List<String> urls) {
        imageLoader = builder.imageLoader;
        sourceUrlList = urls;
        nowThumbnailIndex = builder.nowThumbnailIndex;
    }

    public static Builder build() {
        return new Builder();
    }

    public static class Builder {
        private GlideImageLoader imageLoader;
        private List<String> sourceUrlList = new ArrayList<>();
        private int nowThumbnailIndex;

        public Builder setImageLoader(GlideImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder setSourceUrlList(List<String> sourceUrlList) {
            // Copied, so later changes to the caller's list never reach the viewer.
            this.sourceUrlList = new ArrayList<>(sourceUrlList);
            return this;
        }

        public Builder setNowThumbnailIndex(int nowThumbnailIndex) {
            this.nowThumbnailIndex = nowThumbnailIndex;
            return this;
        }

        /** One image, shown from the given thumbnail. */
        public TransferConfig bindImageView(ImageView imageView, String url) {
            // A single image always opens at index 0, whatever index was set before.
            nowThumbnailIndex = 0;
            // An unmodifiable one-item list built from the given URL.
            return new TransferConfig(this, Collections.singletonList(url));
        }

        /** The images of a grid whose cells hold the thumbnails (image view id imageId). */
        public TransferConfig bindRecyclerView(RecyclerView recyclerView, int imageId) {
            // The list built here is the builder's own copy from setSourceUrlList, or empty if
            // that was never called.
            return new TransferConfig(this, sourceUrlList);
        }
    }
}
