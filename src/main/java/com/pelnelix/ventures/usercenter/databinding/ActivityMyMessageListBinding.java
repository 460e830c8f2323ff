/*
 * Holds the two bound parts of activity_my_message_list, the header child binding and the
 * ViewPager, and offers static inflate and bind factories for that layout. Overloads without a
 * component argument use DataBindingUtil's default component. All of them end in
 * ViewDataBinding.inflateInternal or bind with the same layout resource.
 */
package com.pelnelix.ventures.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.pelnelix.ventures.usercenter.R;

public abstract class ActivityMyMessageListBinding extends ViewDataBinding {
	@NonNull
	public final LayoutBaseHeaderBinding icHeader;

	@NonNull
	public final ViewPager vpMessage;

	/**
	 * No field is kept for the root view; only the header binding and the pager are stored.
	 */
	protected ActivityMyMessageListBinding(Object _bindingComponent, View _root, int _localFieldCount,
			LayoutBaseHeaderBinding icHeader, ViewPager vpMessage) {
		super(_bindingComponent, _root, _localFieldCount);
		this.icHeader = icHeader;
		this.vpMessage = vpMessage;
	}

	@NonNull
	public static ActivityMyMessageListBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		// With attachToRoot false, root only supplies layout parameters.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static ActivityMyMessageListBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot,
			@Nullable Object component) {
		return ViewDataBinding.<ActivityMyMessageListBinding>inflateInternal(inflater, R.layout.activity_my_message_list, root, attachToRoot, component);
	}

	@NonNull
	public static ActivityMyMessageListBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static ActivityMyMessageListBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		// Parent null and attachToRoot false: the caller adds the returned root view to a parent
		// itself.
		return ViewDataBinding.<ActivityMyMessageListBinding>inflateInternal(inflater, R.layout.activity_my_message_list, null, false, component);
	}

	/**
	 * view must be the root of a tree inflated from activity_my_message_list.
	 */
	public static ActivityMyMessageListBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ActivityMyMessageListBinding bind(@NonNull View view, @Nullable Object component) {
		return (ActivityMyMessageListBinding)bind(component, view, R.layout.activity_my_message_list);
	}
}
