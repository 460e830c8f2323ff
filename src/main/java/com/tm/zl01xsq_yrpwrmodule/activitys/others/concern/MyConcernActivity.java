/*
 * Screen for picking one of the members the current user follows, either from the follow list or
 * from a keyword search, and handing the nickname back to the caller. On creation it builds the
 * Presenter, which loads the follow list into the shared RecyclerView. Pressing the keyboard
 * search action runs a search that swaps in the search adapter, and clearing the text field swaps
 * the follow list back. A tapped row ends the screen through selectComplete.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.concern;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseActivity;
import com.tm.zl01xsq_yrpwrmodule.utils.StringUtils;

public class MyConcernActivity extends BaseActivity implements View.OnClickListener, Contract.ViewI, AdapterView.OnItemClickListener {
    private EditText mEditText;
    private RecyclerView rvConcern;
    private Presenter presenter;
    private TextView mTextView;
    private boolean isSearch;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zl01xsq_yrpwr_my_concern_activity);
        // Must come before initView, which calls presenter.start().
        presenter = new Presenter(this);
        dismissTitle();
        initView();
    }

    private void initView() {
        mEditText = findViewById(R.id.zl01xsq_yrpwr_my_concern_activity_et);
        rvConcern=findViewById(R.id.rv_concern);
        mTextView = findViewById(R.id.tv_content_activity);

        // Only the search action is consumed; other editor actions return false so their default
        // handling continues.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isSearch=true;
                    setSearch(mEditText);
                    return true;
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only when the field becomes empty; the follow-list adapter still holds its
                // loaded data, so nothing is fetched again.
                if(s.length()==0){
                    presenter.showAdaper();
                }
            }
        });
        rvConcern.setOnClickListener(this);
        presenter.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.setItemClick(position);
    }

    @Override
    public void setAdapter(ConcernAdapter concernAdapter) {
        rvConcern.setAdapter(concernAdapter);
        rvConcern.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void setSearchAdapter(ConcernSearchAdapter concernSearchAdapter) {
        rvConcern.setAdapter(concernSearchAdapter);
        rvConcern.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void selectComplete(String Member_nickname) {
        Intent intent=new Intent();
        intent.putExtra("nickname",Member_nickname);
        setResult(RESULT_OK,intent);
        finish();
    }


    public void setSearch(View view) {
        // Input that StringUtils.isEmpty rejects shows a toast and sends no request; otherwise the
        // header changes to the results label before the search is sent.
        if (StringUtils.isEmpty(mEditText.getText().toString())) {
            Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            mTextView.setText("搜索结果");
            presenter.search(mEditText.getText().toString());
        }
    }

    public void BackOnClick(View v) {
        finish();
    }
}
