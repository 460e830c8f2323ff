/*
 * Hosts a single fragment whose class name arrives in the "url" extra and gives it the "plate_id"
 * extra as a JSON argument. A title bar shows the "title" extra and has a back button that
 * finishes the activity. If plate_id is missing, is not a number, or is not positive, or if the
 * fragment cannot be created, a toast is shown and the activity closes.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.ServiceConfigResp;

public class TMNewsServiceMoreActivity extends TMActivity {
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tm_qing_news_service_more_layout);
		CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		String plateId = getIntent().getStringExtra("plate_id");
		ImageView back = findViewById(R.id.back);
		TextView titleTV = findViewById(R.id.title);
		CommonUtils.setImageColor(back);
		CommonUtils.setTitleColor(titleTV);
		findViewById(R.id.back).setOnClickListener(this);
		titleTV.setText(title);
		try {
			// parseInt throws on a null or non-numeric id, and that exception falls into the catch
			// below.
			if (Integer.parseInt(plateId) > 0) {
				ServiceConfigResp data = new ServiceConfigResp();
				// Only this field is filled, and Gson turns the object into the string the
				// fragment receives under "json_parameter".
				data.plantId = plateId;
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				// The url extra is used as a fully qualified fragment class name. If that class
				// cannot be instantiated the call throws and the catch below handles it.
				Fragment fragment = Fragment.instantiate(this, url);
				Bundle parameters = new Bundle();
				parameters.putString("json_parameter", new Gson().toJson(data));
				fragment.setArguments(parameters);
				// On recreation the fragment manager restores the earlier fragment itself, so this
				// new instance is only added on first creation, which avoids a duplicate.
				if (savedInstanceState == null) {
					transaction.add(R.id.fragment_container, fragment, fragment.getClass().getName());
				}
				transaction.commitAllowingStateLoss();
			} else {
				ToastUtils.showToast(this, "参数异常");
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast(this, "参数异常");
			finish();
		}
	}
	
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.back) {
			finish();
		}
	}
}
