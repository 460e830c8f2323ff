/*
 * Typed holder for fragment_user_collection: an empty-state LinearLayout, the RecyclerView
 * rvCollection and the SmartRefreshLayout srlRefresh. Constructor parameters run in the order
 * empty view, list, refresh layout, which differs from the message layouts. The inflate overloads
 * create the tree from R.layout.fragment_user_collection, and bind wraps one already inflated.
 * Each overload without a component argument uses DataBindingUtil's default and forwards to a
 * deprecated overload that calls ViewDataBinding.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelnelix.ventures.usercenter.R;

public abstract class FragmentUserCollectionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llEmptyView;

  /**
   * Here the list precedes the refresh layout in the constructor, so a subclass passing views in
   * message-screen order would put views of the wrong type into these fields.
   */
  @NonNull
  public final RecyclerView rvCollection;

  /**
   * Named srlRefresh, not refreshLayout as in the message layouts.
   */
  @NonNull
  public final SmartRefreshLayout srlRefresh;

  /**
   * Subclasses pass the views found in the inflated tree; this only stores them after
   * ViewDataBinding is set up.
   */
  protected FragmentUserCollectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llEmptyView, RecyclerView rvCollection,
      SmartRefreshLayout srlRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llEmptyView = llEmptyView;
    this.rvCollection = rvCollection;
    this.srlRefresh = srlRefresh;
  }

  @NonNull
  public static FragmentUserCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, null when none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Whether the tree joins root depends on attachToRoot; otherwise root only supplies layout
    // params.
    return ViewDataBinding.<FragmentUserCollectionBinding>inflateInternal(inflater, R.layout.fragment_user_collection, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, leaving the caller to add the root view to a container.
    return ViewDataBinding.<FragmentUserCollectionBinding>inflateInternal(inflater, R.layout.fragment_user_collection, null, false, component);
  }

  public static FragmentUserCollectionBinding bind(@NonNull View view) {
    // Adopts an already inflated fragment_user_collection tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserCollectionBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the ViewDataBinding result of the shared helper to this type.
    return (FragmentUserCollectionBinding)bind(component, view, R.layout.fragment_user_collection);
  }
}
