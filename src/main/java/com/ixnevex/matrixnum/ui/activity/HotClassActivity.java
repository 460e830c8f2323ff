/*
 * Loads the categories once and shows them in a four-column grid with pull-to-refresh and
 * load-more turned off. The loaded items are kept in the classes field, and the click listener
 * looks up the tapped position there. The grid and that list therefore have to stay in step. The
 * request is tracked so it can be cancelled when the screen is destroyed.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.binder.adapter.HotClassAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tools.change_activity.TitleChange;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The account categories. Opened with a "type" extra it is a picker that returns the tapped
 * category (cls_id, title); otherwise a tap opens the category's accounts.
 */
public class HotClassActivity extends TMActivity {
    /**
     * Holds the category request so onDestroy can cancel it and its callback does not touch a
     * finished activity.
     */
    private final Disposables disposables = new Disposables();
    private final List<Matrixlist> classes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_search_media);
        if (this instanceof TitleChange) {
            ((TitleChange) this).hideTitle();
        }
        UITools.initTitleBar(this, findViewById(R.id.title_container));
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView title = findViewById(R.id.title);
        UITools.setImageColor(ivBack);
        UITools.setTitleColor(title);
        title.setText("分类");
        ivBack.setOnClickListener(v -> finish());
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        // Only the presence of the extra matters, not its value. The flag is read once and
        // captured by the click listener.
        boolean pick = getIntent().hasExtra("type");
        HotClassAdapter adapter = new HotClassAdapter();
        adapter.setClickListener(position -> {
            // Relies on adapter positions matching this list. Both are filled together from the
            // same answer below.
            Matrixlist item = classes.get(position);
            if (pick) {
                Intent data = new Intent();
                data.putExtra("cls_id", item.matrix_id);
                data.putExtra("title", item.matrix_name);
                setResult(RESULT_OK, data);
                finish();
            } else {
                Intent intent = new Intent(this, SubscriptionActivity.class);
                intent.putExtra("field_id", item.matrix_id);
                intent.putExtra("title", item.matrix_name);
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);

        // gethot(1) runs on the io scheduler, and its result is delivered on the main thread,
        // where the grid may be changed.
        disposables.add(Api.getInstance().service.gethot(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // An answer with no content or no list leaves the grid empty and shows no
                    // message.
                    if (result.contentBean != null && result.contentBean.contentLists != null) {
                        // Clearing before adding keeps classes equal to exactly this answer.
                        classes.clear();
                        classes.addAll(result.contentBean.contentLists);
                        adapter.addList(classes);
                    }
                }, throwable -> UITools.toastShowLong(this, throwable.getMessage())));
    }

    @Override
    protected void onDestroy() {
        // Cancels a request still in flight before the activity is torn down.
        disposables.clear();
        super.onDestroy();
    }
}
