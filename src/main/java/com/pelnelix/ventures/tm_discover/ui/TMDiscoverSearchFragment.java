/*
 * Shows, in a 4-column grid, the services from a list of plates whose names contain a keyword.
 * newInstance packs the plates and keyword into arguments, and onViewCreated builds the grid and
 * adapter before reading them and calling setKeys, which rebuilds the match list and hands it to
 * the adapter.
 */
package com.pelnelix.ventures.tm_discover.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.adapter.PagerGridAdapter;
import com.pelnelix.ventures.tm_discover.pojo.Plates;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TMDiscoverSearchFragment extends TMFragment {

    private RecyclerView recycler;
    private PagerGridAdapter pagerGridAdapter;
    private List<Plates.Plate> plates = new ArrayList<>();
    private List<Plates.Service> serviceList = new ArrayList<>();

    /**
     * The cast requires a Serializable list; the plate list built by the discover screen is an
     * ArrayList.
     */
    public static TMDiscoverSearchFragment newInstance(List<Plates.Plate> plates, String keys) {
        Bundle args = new Bundle();
        args.putSerializable("list", (Serializable) plates);
        args.putString("keys", keys);
        TMDiscoverSearchFragment fragment = new TMDiscoverSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.tm_discover_search_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recycler = view.findViewById(R.id.recycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 4);
        recycler.setLayoutManager(gridLayoutManager);
        pagerGridAdapter = new PagerGridAdapter();
        recycler.setAdapter(pagerGridAdapter);


        Bundle arguments = getArguments();
        if (arguments != null) {
            // Replaces the empty starting list with the plates from the arguments.
            plates = (List<Plates.Plate>) arguments.getSerializable("list");
            String keys = arguments.getString("keys");

            setKeys(keys);
        }

    }

    /**
     * Needs pagerGridAdapter, so it only works after onViewCreated. Each call drops earlier
     * matches and then collects, plate by plate, every service whose name contains keys as a
     * case-sensitive substring; "Bus" matches "Bus card" but not "bus", and a service listed in
     * two plates is added twice.
     */
    public void setKeys(String keys) {
        serviceList.clear();
        if (plates != null && plates.size() > 0) {
            for (int i = 0; i < plates.size(); i++) {
                for (int j = 0; j < plates.get(i).serviceLists.size(); j++) {
                    Plates.Service service = plates.get(i).serviceLists.get(j);

                    if (service.serviceName.contains(keys)) {
                        serviceList.add(service);
                    }
                }
            }
        }
        pagerGridAdapter.setDatas(serviceList);
    }

}
