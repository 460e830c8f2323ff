/*
 * Opens a screen whose content comes from the app config held by AppConfiger. When
 * infoShortcutsWay is "inner", config.androidAds names the target. This class's own name opens a
 * news page for the plate id in androidParams. A name containing "Activity" starts that activity
 * with androidParams as "json_parameter" and closes this screen. Any other name is instantiated as
 * a fragment. In every other case an H5Fragment loads config.externalLink. Fragments are added
 * only when savedInstanceState is null, so after recreation the restored fragments are kept and
 * not duplicated.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.web.BaseH5Fragment;
import com.pelnelix.ventures.tm_qing_news.web.H5Fragment;

import java.lang.reflect.Method;

/**
 * 用来兼容app底部浮动菜单类型跳转
 */
public class TMNewsFloatNavigateActivity extends TMActivity {
	/**
	 * Kept as a field so the title bar can be hidden when the target fragment is a
	 * DiscloseHomeFragment.
	 */
	private FrameLayout titleContainer;
	private ImageView share;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tm_qing_news_activity_navigate);
		titleContainer = this.findViewById(R.id.title_container);
		CommonUtils.initTitleBar(this, titleContainer);
		ImageView back = this.findViewById(R.id.back);
		share = this.findViewById(R.id.share);
		CommonUtils.setImageColor(back);
		CommonUtils.setImageColor(share);
		back.setOnClickListener(this);
		share.setOnClickListener(this);

		AppConfig.Config config = AppConfiger.getInstance().getConfig(this);
		// The literal is the receiver of equals, so a null infoShortcutsWay does not throw and
		// takes the external-link branch.
		if ("inner".equals(config.infoShortcutsWay)) {
			// One catch covers parseInt, class lookup, instantiation and the reflective call. Any
			// failure is printed and leaves the content area empty.
			try {
				if (TMNewsFloatNavigateActivity.class.getName().equals(config.androidAds)) {
					if (savedInstanceState == null) {
						// androidParams must hold a decimal plate id here, for example "12" opens
						// plate 12.
						skipFragment(Integer.parseInt(config.androidParams));
					}
				} else if (config.androidAds != null && config.androidAds.contains("Activity")) {
					Intent intent = new Intent();
					intent.setClassName(this, config.androidAds);
					intent.putExtra("json_parameter", config.androidParams);//兼容activity部分
					this.startActivity(intent);
					// Finishing right after the launch means this screen never shows content of
					// its own for activity targets.
					this.finish();
				} else {
					//内链
					FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
					// Fragment.instantiate needs androidAds to name a fragment class with a public
					// no-argument constructor.
					Fragment fragment = Fragment.instantiate(this, config.androidAds);
					if (config.androidAds.contains("TMOCRFragment")) {
						// This target receives its values through a public setAKSK(String, String)
						// method instead of arguments. androidParams is passed as the first value
						// and null as the second.
						Method method = fragment.getClass().getMethod("setAKSK", new Class[]{String.class, String.class});
						method.invoke(fragment, config.androidParams, null);
					} else {
						Bundle b = new Bundle();
						b.putString("json_parameter", config.androidParams);
						fragment.setArguments(b);
					}

					// The title bar is hidden for this target even when the fragment is not added
					// because of saved state.
					if (config.androidAds.contains("DiscloseHomeFragment")) {
						titleContainer.setVisibility(View.GONE);
					}

					if (savedInstanceState == null) {
						ft.add(R.id.content_ll, fragment);
						ft.commitAllowingStateLoss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Tells H5Fragment.newInstance to load config.externalLink as an external page. The
			// fragment is built on every creation but added only on the first.
			Bundle b = new Bundle();
			b.putBoolean("EXTERNAL", true);
			b.putString("load_url", config.externalLink);
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
			BaseH5Fragment fg = H5Fragment.newInstance(b);
			if (savedInstanceState == null) {
				ft.add(R.id.content_ll, fg);
				ft.commitAllowingStateLoss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.back) {
			// The back icon behaves like the system back press, so the base class's back handling
			// still applies.
			onBackPressed();
		} else if (id == R.id.share) {
		}
	}

	//资讯页跳转
	private void skipFragment(int plantId) {

		// No check for an existing page is made here; the caller's savedInstanceState == null test
		// is what prevents a duplicate after recreation.
		Fragment fragment = new TMNewsNoLazyPageFragment();
		Bundle args = new Bundle();
		args.putInt("plate_id", plantId);
		fragment.setArguments(args);
		//铺层
		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		ft.add(R.id.content_ll, fragment);
		ft.commitAllowingStateLoss();
	}
}
