/*
 * Hosts one ShowListFragment under a tinted title bar whose back arrow closes the screen. It
 * passes the fragment the "show_type" and "show_id" extras from the launching intent. Without a
 * non-zero id it shows an error toast and closes instead.
 */
package com.ixnevex.tvlive2.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.tvlive2.utils.UITools;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tools.change_activity.TitleChange;
import com.xw.tvlive2.R;

/***
 * 专题列表
 */
public class ShowListActivity extends TMActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_list_tv_live2);
        // The cast only runs when the class hierarchy through TMActivity implements TitleChange;
        // otherwise the title is left as the base class sets it.
        if (this instanceof TitleChange){
            ((TitleChange)this).hideTitle();
        }
        UITools.initTitleBar(this,findViewById(R.id.title_container));
        ImageView backView = (ImageView)findViewById(R.id.iv_back);
        TextView titleView = (TextView)findViewById(R.id.text_title_subsc);
        UITools.setImageColor(backView);
        UITools.setTitleColor(titleView);
        backView.setOnClickListener(view -> {
            finish();
        });
        String type = getIntent().getStringExtra("show_type");
        // A missing "show_id" extra reads as 0, so 0 counts as no id; the check has to come before
        // the fragment is built from it.
        int id = getIntent().getIntExtra("show_id", 0);
        if (id == 0) {
            UITools.toastShowLong(this, "参数错误");
            finish();
            return;
        }
        ShowListFragment fragment = ShowListFragment.newInstance(id, type);
        getSupportFragmentManager().beginTransaction().
                replace(R.id.container_frameLayout, fragment).commitAllowingStateLoss();
    }
}
