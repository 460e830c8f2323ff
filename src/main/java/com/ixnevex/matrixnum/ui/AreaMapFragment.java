/*
 * Shows an area map with a horizontal list of matrices for the selected area. On view creation it
 * wires the map, labels and list, then loads a fixed starting area, and each map tap loads the
 * tapped city code. Every loadData call fetches the area data off the main thread and, back on the
 * main thread, fills the name, description and list from the response.
 */
package com.ixnevex.matrixnum.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.CityMatrixResp;
import com.ixnevex.matrixnum.binder.adapter.MatrixMapAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.MatrixnumUtis;
import com.ixnevex.matrixnum.view.AreaMapView;
import com.pelnelix.ventures.base.TMFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AreaMapFragment extends TMFragment {

    private RecyclerView mRecycler;
    private AreaMapView mapView;
    private TextView tvArea, tvContent;
    private Disposables disposables = new Disposables();
    private MatrixMapAdapter mapAdapter;
    /**
     * Last response that carried data; each such load replaces it.
     */
    private CityMatrixResp cityMatrixResp;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matrix_layout_area_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // MatrixnumUtis.initModule is called with the context before any request from this view.
        MatrixnumUtis.initModule(getContext());
        mapView = view.findViewById(R.id.areaMap);
        tvArea = view.findViewById(R.id.tv_area);
        tvContent = view.findViewById(R.id.tv_content);
        mRecycler = view.findViewById(R.id.recycler_map);
        LinearLayoutManager manager = new LinearLayoutManager(view.getContext());
        // Horizontal orientation lays the matrix cards out in one scrolling row under the map.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mRecycler.setLayoutManager(manager);
        mapAdapter = new MatrixMapAdapter();
        mRecycler.setAdapter(mapAdapter);

        // Each tapped city code starts a new request; earlier requests are not cancelled, so
        // replies are applied in the order they arrive.
        mapView.setOnViewClickListener((cityCode) -> loadData(cityCode));

        // Loads a fixed starting area before any map tap.
        loadData(150100);

    }

    private void loadData(int area_id) {
        Disposable disposable = Api.getInstance().service.getAreaMatrix(area_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CityMatrixResp>() {
                    @Override
                    public void accept(CityMatrixResp cityMatrixResp) throws Exception {
                        // A null response or one without data leaves the labels and list
                        // unchanged.
                        if (cityMatrixResp != null && cityMatrixResp.data != null) {
                            AreaMapFragment.this.cityMatrixResp = cityMatrixResp;
                            tvArea.setText(cityMatrixResp.data.areaBean.name);
                            tvContent.setText(AreaMapFragment.this.cityMatrixResp.data.areaBean.desc);
                            mapAdapter.addList(AreaMapFragment.this.cityMatrixResp.data.matrixList);
                        }
                    }
                }, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops pending replies from writing to views after they are destroyed.
        disposables.clear();
        super.onDestroyView();
    }
}
