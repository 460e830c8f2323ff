/*
 * A single process-wide instance passes images to the image browser through shared fields instead
 * of intent extras. A caller sets the URL list and the start position, then starts the activity,
 * which reads them back from here. Only the URL list and position have setters. The resource-id
 * and URI lists and the single-image fields do not.
 */
package com.ixnevex.matrixnum.photo_browse;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the images ImageBrowseActivity shows, set just before it is started.
 */
public class DataServer {
    private static final DataServer INSTANCE = new DataServer();

    private List<String> imageUrlList = new ArrayList<>();
    private String imageUrl;
    private List<Integer> imageResIdList = new ArrayList<>();
    private int imageResId;
    private List<Uri> imageUriList = new ArrayList<>();
    private Uri imageUri;
    private int position;

    public static DataServer getInstance() {
        return INSTANCE;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        // Stores the caller's list itself, not a copy, so later changes to that list show up in
        // the browser.
        this.imageUrlList = imageUrlList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<Integer> getImageResIdList() {
        return imageResIdList;
    }

    public int getImageResId() {
        return imageResId;
    }

    public List<Uri> getImageUriList() {
        return imageUriList;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
