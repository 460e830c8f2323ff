/*
 * Shows a list of plates fetched once from the server and lets the user pick one, returning its id
 * and name to the caller. The result goes back through setResult(RESULT_OK) with "plate_id" and
 * "plate_name" extras, and then the activity finishes. A plate with no children is picked directly
 * on tap. A plate with children instead toggles open, accordion style, so its children can be
 * picked through the adapter's child callback. platList is shared by reference with the adapter,
 * so the response is appended in place and followed by a notify.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AdvisoryPlat;
import com.ixnevex.matrixnum.binder.adapter.AdvisPlatAdapter;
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

public class AdvisoryPlatActivity extends TMActivity {

    private RecyclerView mRecycler;
    private AdvisPlatAdapter platAdapter;
    private Disposables disposables = new Disposables();
    /**
     * This is the same list instance handed to AdvisPlatAdapter, so it must be mutated in place
     * and never reassigned, or the adapter would keep drawing the old list.
     */
    private List<AdvisoryPlat> platList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory_plat);
        if (this instanceof TitleChange){
            ((TitleChange) this).hideTitle();
        }
        UITools.initTitleBar(this, findViewById(R.id.title_container));

        TextView textTitle= findViewById(R.id.text_title_plat);
        ImageView ivBack = findViewById(R.id.iv_back);
        UITools.setImageColor(ivBack);
        UITools.setTitleColor(textTitle);
        ivBack.setOnClickListener(v -> finish());
        mRecycler = findViewById(R.id.recycler_plat);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        platAdapter = new AdvisPlatAdapter(platList);
        mRecycler.setAdapter(platAdapter);
        // The response is delivered on the main looper, so it cannot arrive before the click
        // listener below is attached during this same onCreate call.
        loadData();
        platAdapter.setOnItemClickLstener(new AdvisPlatAdapter.OnItemClickLstener() {
            @Override
            public void itemListener(int position) {
                // A null or empty childs list marks a leaf plate, which is returned at once
                // instead of being expanded.
                if (platList.get(position).childs == null || platList.get(position).childs.isEmpty()){
                    Intent intent=new Intent();
                    intent.putExtra("plate_id", platList.get(position).plateId);
                    intent.putExtra("plate_name", platList.get(position).plateName);
                    // The caller sees a successful pick with the two extras.
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    // expand the tapped plate and collapse all others
                    for (int i = 0; i < platList.size(); i++) {
                        if (i==position){
                            // Tapping a plate that is already open flips it closed, so every plate
                            // ends up collapsed; tapping a closed one opens it and closes the
                            // rest.
                            platList.get(i).isOpen=!platList.get(i).isOpen;
                        }else {
                            platList.get(i).isOpen=false;
                        }
                    }
                    // A full refresh is used because up to two rows change at once: the previously
                    // open plate and the tapped one.
                    platAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void childListener(int plateId, String plateName) {
                Intent intent=new Intent();
                intent.putExtra("plate_id", plateId);
                intent.putExtra("plate_name", plateName);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

    }


    private void loadData(){
        Disposable disposable = Api.getInstance().service.getPlats()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // Items are appended without clearing first, so each call adds to what is
                    // already shown; onCreate is the only caller here. A null or empty response
                    // leaves the list unchanged.
                    if (resp.datas!=null && !resp.datas.isEmpty()){
                        platList.addAll(resp.datas);
                        platAdapter.notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
        disposables.add(disposable);
    }


    @Override
    protected void onDestroy() {
        // Clears the subscription collected in loadData before the activity is torn down.
        disposables.clear();
        super.onDestroy();
    }
}
