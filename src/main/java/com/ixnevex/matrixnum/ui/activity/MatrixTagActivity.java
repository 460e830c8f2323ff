/*
 * Shows the current user's tags in a list, pre-checks the ones the caller passed in, and returns
 * the checked tags when the user confirms. onCreate reads the "type" and "datas" extras, builds
 * the list, and calls loadData. loadData fetches the matrix id, then fetches the tags for that id
 * and type off the main thread, then copies the caller's checked flags onto them before filling
 * the adapter. The confirm button sends back only the checked items, and onDestroy clears the
 * subscription.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.binder.adapter.MatrixTagAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MatrixTagActivity extends TMActivity {
    /**
     * Caller-supplied tags from the "datas" extra, used only as a source of isChecked values
     * matched by id.
     */
    private ArrayList<GroupResp> groupResps;

    private RecyclerView recyclerView;
    private MatrixTagAdapter tagAdapter;

    /**
     * Tag category from the "type" extra, 0 when absent, sent with the tag request.
     */
    private int type;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matriax_activity_matrix_tag);
        if (this instanceof TitleChange){
            ((TitleChange) this).hideTitle();
        }

        View statusView = findViewById(R.id.title_container);

        UITools.initTitleBar(this,statusView);

        ImageView back = (ImageView) findViewById(R.id.iv_back);
        TextView title =  (TextView) findViewById(R.id.title);
        TextView cancel =  (TextView) findViewById(R.id.tv_sure);
        recyclerView =  (RecyclerView) findViewById(R.id.recyclerView);

        UITools.setImageColor(back);
        UITools.setTitleColor(title);
        UITools.setTitleColor(cancel);

        type = getIntent().getIntExtra("type",0);

        back.setOnClickListener(v -> finish());
        // The tv_sure view acts as the confirm button: it keeps only the adapter rows whose
        // isChecked is true.
        cancel.setOnClickListener(v -> {
            if (tagAdapter == null) return;
            List<GroupResp> selectedList = tagAdapter.getGroupRespList();
            ArrayList<GroupResp> mList = new ArrayList<>();
            for (int i=0;i<selectedList.size();i++){
                if (selectedList.get(i).isChecked){
                    mList.add(selectedList.get(i));
                }
            }

            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("datas",mList);
            // Result code 11002 with "datas" holding the checked tags, an empty list if none are
            // checked.
            setResult(11002,intent);
            finish();
        });

        // Must be set before loadData, because the subscriber compares server tags against it.
        groupResps = getIntent().getParcelableArrayListExtra("datas");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tagAdapter = new MatrixTagAdapter();
        recyclerView.setAdapter(tagAdapter);
        loadData();

    }

    private Disposables disposables = new Disposables();

    private void loadData(){

        Disposable disposable = Api.getInstance().service.getMatrixId(ServerConfig.getUserId(this))
                .subscribeOn(Schedulers.io())
                .flatMap(tResult -> {
                    if (tResult.data!=null){
                        return Api.getInstance().service.getTagResp(tResult.data.matrixId,type);
                    }
                    // RxJava 2 rejects a null source, so a missing matrix id ends in the error
                    // callback and the list stays empty.
                    return null;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result!=null && result.data!=null && !result.data.isEmpty()){
                        // carry over the checked state of the tags passed in by the caller
                        for (int i=0;i<result.data.size();i++){
                            for (int j=0;j<groupResps.size();j++){
                                // Matching is by id, so if the server returns id 5 and the caller
                                // passed id 5 checked, row 5 shows checked; with duplicate ids in
                                // groupResps, the last one wins.
                                if (result.data.get(i).id == groupResps.get(j).id){
                                    result.data.get(i).isChecked = groupResps.get(j).isChecked;
                                }
                            }
                        }
                        tagAdapter.addList(result.data);
                    }
                },e->{
                    // Failures are only logged, so the screen keeps an empty list.
                    e.printStackTrace();
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so no late result reaches the adapter of a destroyed activity.
        disposables.clear();
        super.onDestroy();
    }
}
