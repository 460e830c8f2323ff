/*
 * Declares the typed view fields of the activity_pc_user_history layout and the static factories
 * that create or attach them. The fields are set once by the protected constructor from an
 * implementing subclass and never change. The inflate overloads end in
 * ViewDataBinding.inflateInternal with that layout resource, and bind wraps a tree already
 * inflated from it. Overloads without a component argument use DataBindingUtil's default
 * component.
 */
package com.pelnelix.ventures.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.widget.TMTitleBar;
import com.pelnelix.ventures.widget.textview.TMTextView;

public abstract class ActivityPcUserHistoryBinding extends ViewDataBinding {
	@NonNull
	public final LinearLayout basicsLl;

	@NonNull
	public final LinearLayout llContent;

	@NonNull
	public final LinearLayout llDelete;

	@NonNull
	public final LinearLayout llEmptyView;

	@NonNull
	public final RecyclerView rvHistory;

	/**
	 * SmartRefreshLayout comes from the SmartRefreshLayout library.
	 */
	@NonNull
	public final SmartRefreshLayout srlRefresh;

	@NonNull
	public final SuperTextView stvDelete;

	@NonNull
	public final TMTitleBar titleBar;

	@NonNull
	public final TMTextView tvAllSelect;

	@NonNull
	public final TMTextView tvSelectSize;

	/**
	 * _localFieldCount tells the base class how many observable fields the subclass tracks. The
	 * ten views are stored in the order the parameters list them.
	 */
	protected ActivityPcUserHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
			LinearLayout basicsLl, LinearLayout llContent, LinearLayout llDelete, LinearLayout llEmptyView,
			RecyclerView rvHistory, SmartRefreshLayout srlRefresh, SuperTextView stvDelete, TMTitleBar titleBar,
			TMTextView tvAllSelect, TMTextView tvSelectSize) {
		super(_bindingComponent, _root, _localFieldCount);
		this.basicsLl = basicsLl;
		this.llContent = llContent;
		this.llDelete = llDelete;
		this.llEmptyView = llEmptyView;
		this.rvHistory = rvHistory;
		this.srlRefresh = srlRefresh;
		this.stvDelete = stvDelete;
		this.titleBar = titleBar;
		this.tvAllSelect = tvAllSelect;
		this.tvSelectSize = tvSelectSize;
	}

	@NonNull
	public static ActivityPcUserHistoryBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		// With attachToRoot false, root only supplies layout parameters and the returned root
		// stays unattached.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static ActivityPcUserHistoryBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot,
			@Nullable Object component) {
		return ViewDataBinding.<ActivityPcUserHistoryBinding>inflateInternal(inflater, R.layout.activity_pc_user_history, root, attachToRoot, component);
	}

	@NonNull
	public static ActivityPcUserHistoryBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates with a null parent and no attachment.
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static ActivityPcUserHistoryBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		return ViewDataBinding.<ActivityPcUserHistoryBinding>inflateInternal(inflater, R.layout.activity_pc_user_history, null, false, component);
	}

	/**
	 * view must be the root of a tree inflated from activity_pc_user_history.
	 */
	public static ActivityPcUserHistoryBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ActivityPcUserHistoryBinding bind(@NonNull View view, @Nullable Object component) {
		return (ActivityPcUserHistoryBinding)bind(component, view, R.layout.activity_pc_user_history);
	}
}
