/*
 * Hosts one fragment, a list or a grid chosen by the "plateStyle" extra, under a title bar whose
 * text comes from the "title" extra. onCreate copies "type" and, for some types, one extra id into
 * a Bundle that becomes the fragment's arguments, so the fragment reads its query settings from
 * there.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.ui.ConcerFragment;
import com.ixnevex.matrixnum.ui.GridConcerFragment;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

public class SubscriptionActivity extends TMActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_subscription);
        if (this instanceof TitleChange) {
            ((TitleChange) this).hideTitle();
        }

        UITools.initTitleBar(this, findViewById(R.id.title_container));

        final ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        final TextView title = (TextView) findViewById(R.id.text_title_subsc);

        UITools.setImageColor(ivBack);
        UITools.setTitleColor(title);

        // Defaults to 0 when absent; type 3 also forwards "field_id" and type 5 forwards "mayor".
        int type = getIntent().getIntExtra("type", 0);
        String title1 = getIntent().getStringExtra("title");
        // Defaults to 1, so a launch without this extra gets the list layout.
        int plateStyle = getIntent().getIntExtra("plateStyle", 1);

        title.setText(title1);
        ivBack.setOnClickListener(v -> {
            finish();
        });

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle data = new Bundle();
        data.putInt("type",type);
        if (type == 3){
            int field_id = getIntent().getIntExtra("field_id", 0);
            data.putInt("field_id",field_id);
        }
        if (type == 5){
            int mayor = getIntent().getIntExtra("mayor", 0);
            data.putInt("mayor",mayor);
        }

        // On recreation onCreate ends here, after the title bar and back button are set up but
        // before any new fragment is made.
        if (savedInstanceState != null) {
            return;
        }

        // plateStyle 1: list layout, otherwise grid layout
        if (plateStyle == 1) {
            ConcerFragment instance = new ConcerFragment();
            instance.setArguments(data);
            // Added only on a fresh start; after a recreation the restored fragment in the
            // container is kept.
            fragmentTransaction.add(R.id.frameLayout, instance).commit();
        } else {
            GridConcerFragment instance = new GridConcerFragment();
            instance.setArguments(data);
            fragmentTransaction.add(R.id.frameLayout, instance).commit();
        }

    }
}
