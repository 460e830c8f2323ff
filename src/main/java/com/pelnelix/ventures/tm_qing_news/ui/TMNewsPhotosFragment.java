/*
 * One page of a photo gallery. It loads the image at the path given to newInstance into a zoomable
 * view fitted to the screen. A single tap asks a hosting TMNewsPhotosActivity to toggle its title.
 * The host can call resetView to undo any zoom.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * One zoomable picture of a gallery; a tap shows or hides the gallery's title.
 */
public class TMNewsPhotosFragment extends Fragment {
    private static final String IMG_PATH = "img_path";
    /**
     * Null until onViewCreated runs, which is why resetView checks it.
     */
    private ImageViewTouch imageView;

    public static TMNewsPhotosFragment newInstance(String imgPath) {
        TMNewsPhotosFragment fragment = new TMNewsPhotosFragment();
        Bundle args = new Bundle();
        args.putString(IMG_PATH, imgPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_fragment_photos, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imageView = view.findViewById(R.id.image);
        // FIT_TO_SCREEN scales the picture to fit the view at the base zoom level.
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageView.setSingleTapListener(() -> {
            // Any other host ignores the tap, so the page also works outside the gallery activity.
            if (getActivity() instanceof TMNewsPhotosActivity) {
                ((TMNewsPhotosActivity) getActivity()).changeTitleState();
            }
        });
        // Glide.with(this) ties the load to this fragment's lifecycle.
        Glide.with(this).load(getArguments().getString(IMG_PATH)).into(imageView);
    }

    /** Back to the unzoomed picture. */
    public void resetView() {
        // Called by the host possibly before the view exists or after it was torn down, hence the
        // null check.
        if (imageView != null) {
            imageView.resetMatrix();
        }
    }
}
