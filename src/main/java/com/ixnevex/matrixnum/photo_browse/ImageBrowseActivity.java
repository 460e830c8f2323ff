/*
 * A full-screen image viewer. onCreate hides the action bar, sets the layout and calls initData.
 * initData reads an int flag from the intent, pulls the matching images from the DataServer
 * singleton and builds one PhotoView page per image for a ViewPager. Flags 0, 2 and 4 show a list
 * of URL strings, resource ids or Uris, with a dot indicator and a start position from DataServer.
 * Flags 1, 3 and 5 show a single image with no indicator. Tapping an image closes the screen.
 */
package com.ixnevex.matrixnum.photo_browse;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMActivity;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class ImageBrowseActivity extends TMActivity {
    /**
     * These are the flag values that the switch in initData handles. Any other flag matches no
     * case and leaves the pager with zero pages.
     */
    public static int[] FLAG_ENUM = new int[]{0, 1, 2, 3, 4, 5};

    private FrameLayout container;
    private List<View> views = null;
    private ViewPager viewPager;
    private int position = 0;
    private CircleIndicator indicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (getActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_image_browse);
        container = findViewById(R.id.container);
        UITools.initTitleBar(ImageBrowseActivity.this, container, Color.BLACK);
        container.setOnClickListener(v -> finish());
        initData();
    }

    private void initData() {
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.viewPager);
        // Keeps up to three pages on each side of the current one attached, so short
        // back-and-forth swipes don't detach and re-add views.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(10);

        views = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        // A missing key gives 0, so an intent without the flag is handled as the URL list case.
        int flag = bundle.getInt(ImageBrowseIntent.PARAM_FLAG_ENUM);
        switch (flag) {
            case 0: {
                List<String> urlList = DataServer.getInstance().getImageUrlList();
                // Inflates one page per URL in list order, so page i shows urlList.get(i) and the
                // indicator gets one dot for each URL.
                for (int i = 0; i < urlList.size(); i++) {
                    View view = LayoutInflater.from(ImageBrowseActivity.this).inflate(R.layout.matrix_photo_adapter_image, null);
                    PhotoView photoView = view.findViewById(R.id.photo_view);
                    Glide.with(ImageBrowseActivity.this).load(urlList.get(i)).into(photoView);
                    photoView.setOnClickListener(v -> finish());
                    views.add(view);
                }
                // The start page comes from DataServer. With 4 URLs and position 2, the viewer
                // opens on the third image.
                position = DataServer.getInstance().getPosition();
                indicator.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                View view = LayoutInflater.from(ImageBrowseActivity.this).inflate(R.layout.matrix_photo_adapter_image, null);
                PhotoView photoView = view.findViewById(R.id.photo_view);
                Glide.with(ImageBrowseActivity.this).load(DataServer.getInstance().getImageUrl()).into(photoView);
                photoView.setOnClickListener(v -> finish());
                views.add(view);

                // The single-image cases leave position at 0, which is the only page, and hide the
                // indicator because one dot tells the user nothing.
                indicator.setVisibility(View.GONE);
                break;
            }
            case 2: {
                List<Integer> resList = DataServer.getInstance().getImageResIdList();
                for (int i = 0; i < resList.size(); i++) {
                    View view = LayoutInflater.from(ImageBrowseActivity.this).inflate(R.layout.matrix_photo_adapter_image, null);
                    PhotoView photoView = view.findViewById(R.id.photo_view);
                    Glide.with(ImageBrowseActivity.this).load(resList.get(i)).into(photoView);
                    photoView.setOnClickListener(v -> finish());
                    views.add(view);
                }
                position = DataServer.getInstance().getPosition();
                indicator.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                View view = LayoutInflater.from(ImageBrowseActivity.this).inflate(R.layout.matrix_photo_adapter_image, null);
                PhotoView photoView = view.findViewById(R.id.photo_view);
                Glide.with(ImageBrowseActivity.this).load(DataServer.getInstance().getImageResId()).into(photoView);
                photoView.setOnClickListener(v -> finish());
                views.add(view);

                indicator.setVisibility(View.GONE);
                break;
            }
            case 4: {
                List<Uri> uriList = DataServer.getInstance().getImageUriList();
                for (int i = 0; i < uriList.size(); i++) {
                    View view = LayoutInflater.from(ImageBrowseActivity.this).inflate(R.layout.matrix_photo_adapter_image, null);
                    PhotoView photoView = view.findViewById(R.id.photo_view);
                    Glide.with(ImageBrowseActivity.this).load(uriList.get(i)).into(photoView);
                    photoView.setOnClickListener(v -> finish());
                    views.add(view);
                }
                indicator.setVisibility(View.VISIBLE);
                position = DataServer.getInstance().getPosition();
                break;
            }
            case 5: {
                PhotoView photoView = LayoutInflater.from(ImageBrowseActivity.this).inflate(R.layout.matrix_photo_adapter_image, null)
                        .findViewById(R.id.photo_view);
                Glide.with(ImageBrowseActivity.this).load(DataServer.getInstance().getImageUri()).into(photoView);
                photoView.setOnClickListener(v -> finish());
                views.add(photoView);
                indicator.setVisibility(View.GONE);
                break;
            }
        }

        // The adapter has to be set before setViewPager and setCurrentItem. The indicator draws
        // its dots from the adapter's count, and the jump needs the pages to exist.
        viewPager.setAdapter(new MyPagerAdapter(views));
        indicator.setViewPager(viewPager);
        container = findViewById(R.id.container);
        viewPager.setCurrentItem(position);
        // Touches on the surrounding container are handed to the pager, so a swipe that starts
        // outside the pager area still turns pages. The pager's result is returned as whether the
        // touch was handled.
        container.setOnTouchListener((v, event) -> viewPager.dispatchTouchEvent(event));
    }
}
