/*
 * Shows a TMNewsLisMoreNoLazyFragment for one plate under a title bar. Intent extras for title,
 * plate id, style, banner row and ratio are copied into the fragment's arguments under the
 * fragment's own key constants, which hold the same strings as this class's. On each creation, any
 * fragment already tagged with the fragment class name is removed and a fresh one is added in the
 * same transaction. A recreated activity therefore shows a single list that loads again from page
 * 1.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;

public class TMNewsListMoreActivity extends TMActivity {
    public static final String TITLE = "title";
    public static final String PLATE_ID = "plate_id";
    public static final String PLATE_STYLE = "plate_style";
    public static final String JX_ROW = "jx_banner_row";
    public static final String JX_WH = "jx_banner_wh";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_list_more);
        View titleContainer = findViewById(R.id.title_container);
        CommonUtils.initTitleBar(this, titleContainer);

        String title = getIntent().getStringExtra(TITLE);
        // A missing plate id becomes 0.
        int plateId = getIntent().getIntExtra(PLATE_ID, 0);
        String plateStyle = getIntent().getStringExtra(PLATE_STYLE);
        // Row and ratio stay strings here; the fragment parses them and falls back to its defaults
        // when either is missing.
        String jxRow = getIntent().getStringExtra(JX_ROW);
        String jxWH = getIntent().getStringExtra(JX_WH);
        ImageView back = findViewById(R.id.back);
        TextView t = findViewById(R.id.title);
        CommonUtils.setImageColor(back);
        CommonUtils.setTitleColor(t);
        findViewById(R.id.back).setOnClickListener(this);
	    t.setText(title);

	    FragmentManager fm = getSupportFragmentManager();
	    FragmentTransaction transaction = fm.beginTransaction();
        // The tag looked up here is the same class-name tag used when adding below, which is how a
        // restored fragment is found.
        Fragment fragment = fm.findFragmentByTag(TMNewsLisMoreNoLazyFragment.class.getName());
        if (fragment != null) {
            transaction.remove(fragment);
        }
        fragment = new TMNewsLisMoreNoLazyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TMNewsLisMoreFragment.PLATE_ID, plateId);
        bundle.putString(TMNewsLisMoreFragment.PLATE_STYLE, plateStyle);
        bundle.putString(TMNewsLisMoreFragment.JX_ROW, jxRow);
        bundle.putString(TMNewsLisMoreFragment.JX_WH, jxWH);
        fragment.setArguments(bundle);

	    transaction.add(R.id.fragment_container, fragment, fragment.getClass().getName());

        transaction.commitAllowingStateLoss();

    }

	@Override
    public void onClick(View v) {
        int id  = v.getId();
        if (id == R.id.back) {
            // Back closes this activity directly instead of going through onBackPressed.
            finish();
        }
    }
}
