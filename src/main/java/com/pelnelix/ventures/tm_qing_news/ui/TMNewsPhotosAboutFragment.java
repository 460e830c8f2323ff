/*
 * Last page of a photo gallery, listing related articles in a two-column grid. newInstance stores
 * the list as parcelables in the fragment arguments, and onViewCreated reads it back for the
 * adapter. Because the data lives in the arguments, it is available again when the fragment is
 * re-created.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.photosAboutAdapter;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.widget.PhotosAboutSpace;

import java.util.ArrayList;

/**
 * The last page of a gallery: related articles.
 */
public class TMNewsPhotosAboutFragment extends Fragment {
    private static final String ABOUTS = "abouts";

    /**
     * The items are stored as Parcelable Information objects, so they are copied into the Bundle
     * rather than shared.
     */
    public static TMNewsPhotosAboutFragment newInstance(ArrayList<Information> abouts) {
        TMNewsPhotosAboutFragment fragment = new TMNewsPhotosAboutFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ABOUTS, abouts);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_fragment_photos_about, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recycler = view.findViewById(R.id.recycler);
        // Two columns per row, so six related articles form three rows.
        recycler.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
        recycler.addItemDecoration(new PhotosAboutSpace(view.getContext()));
        // Expects the arguments set by newInstance. A fragment created any other way has none
        // here.
        ArrayList<Information> abouts = getArguments().getParcelableArrayList(ABOUTS);
        recycler.setAdapter(new photosAboutAdapter(abouts));
    }
}
