/*
 * Shows a vertical list filled once from getBandList, under a translucent status bar, with a back
 * arrow that closes the screen. The request runs on the io scheduler and its result is handled on
 * the main thread. Data is added to the adapter only when non-null and non-empty, errors are
 * printed, and the subscription is cleared in onDestroy.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.binder.adapter.PoliticaListAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.StatusBarHelper;
import com.pelnelix.ventures.base.TMActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PoliticalistActivity extends TMActivity {

    private Disposables disposables = new Disposables();
    private PoliticaListAdapter listAdapter;
    private ImageView imageBack;
    private RecyclerView recycler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matrix_politic_list);
        StatusBarHelper.translucent(this);
        imageBack = (ImageView) findViewById(R.id.image_back);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new PoliticaListAdapter();
        recycler.setAdapter(listAdapter);

        imageBack.setOnClickListener(view -> {
            finish();
        });
        loadData();
    }

    /**
     * Runs once from onCreate; nothing here reloads or refreshes the list later.
     */
    private void loadData() {
         Disposable  dis = Api.getInstance().service.getBandList().subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(currencyRank -> {
                     // A null or empty list leaves the adapter unchanged rather than clearing it.
                     if (currencyRank.data != null && !currencyRank.data.isEmpty()) {
                         listAdapter.addList(currencyRank.data);
                     }
                 },throwable -> {
                     throwable.printStackTrace();
                 });
        disposables.add(dis);
    }


    @Override
    protected void onDestroy() {
        // Disposing before super keeps a late response from touching the adapter after destroy.
        disposables.clear();
        super.onDestroy();
    }
}
