/*
 * Declares the typed view fields of the activity_my_message layout and the static factories that
 * build them. The protected constructor sets every field once from the slots a subclass found. The
 * inflate overloads end in ViewDataBinding.inflateInternal with that layout resource, and bind
 * wraps a view tree already inflated from it. Overloads without a component argument pass
 * DataBindingUtil's default component.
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

import com.coorchice.library.SuperTextView;
import com.pelnelix.ventures.usercenter.R;

public abstract class ActivityMyMessageBinding extends ViewDataBinding {
	@NonNull
	public final LinearLayout basicsLl;

	/**
	 * This is a child binding for the included header layout, not a view, with its own fields.
	 */
	@NonNull
	public final LayoutBaseHeaderBinding icHeader;

	@NonNull
	public final LinearLayout llComment;

	@NonNull
	public final LinearLayout llFollow;

	@NonNull
	public final LinearLayout llPraise;

	@NonNull
	public final LinearLayout llSystem;

	@NonNull
	public final SuperTextView stvCommentCount;

	@NonNull
	public final SuperTextView stvFollowCount;

	@NonNull
	public final SuperTextView stvPraiseCount;

	@NonNull
	public final SuperTextView stvSystemCount;

	/**
	 * _localFieldCount tells the base class how many observable fields the subclass tracks, such
	 * as an included child binding.
	 */
	protected ActivityMyMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
			LinearLayout basicsLl, LayoutBaseHeaderBinding icHeader, LinearLayout llComment, LinearLayout llFollow,
			LinearLayout llPraise, LinearLayout llSystem, SuperTextView stvCommentCount, SuperTextView stvFollowCount,
			SuperTextView stvPraiseCount, SuperTextView stvSystemCount) {
		super(_bindingComponent, _root, _localFieldCount);
		this.basicsLl = basicsLl;
		this.icHeader = icHeader;
		this.llComment = llComment;
		this.llFollow = llFollow;
		this.llPraise = llPraise;
		this.llSystem = llSystem;
		this.stvCommentCount = stvCommentCount;
		this.stvFollowCount = stvFollowCount;
		this.stvPraiseCount = stvPraiseCount;
		this.stvSystemCount = stvSystemCount;
	}

	/**
	 * With attachToRoot false, root is only used for layout parameters and the returned root is
	 * not added to it.
	 */
	@NonNull
	public static ActivityMyMessageBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static ActivityMyMessageBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot,
			@Nullable Object component) {
		return ViewDataBinding.<ActivityMyMessageBinding>inflateInternal(inflater, R.layout.activity_my_message, root, attachToRoot, component);
	}

	/**
	 * Inflates with no parent and without attaching, so the caller must place the returned root
	 * view itself.
	 */
	@NonNull
	public static ActivityMyMessageBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static ActivityMyMessageBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		return ViewDataBinding.<ActivityMyMessageBinding>inflateInternal(inflater, R.layout.activity_my_message, null, false, component);
	}

	/**
	 * view must be the root of a tree inflated from activity_my_message.
	 */
	public static ActivityMyMessageBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ActivityMyMessageBinding bind(@NonNull View view, @Nullable Object component) {
		return (ActivityMyMessageBinding)bind(component, view, R.layout.activity_my_message);
	}
}
