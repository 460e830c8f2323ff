/*
 * Typed holder for fragment_system_message: an empty-state LinearLayout, a SmartRefreshLayout and
 * a RecyclerView here named rvSystemMessage, not rvMessage as in the other message layouts. The
 * inflate overloads create the tree from R.layout.fragment_system_message, and bind wraps an
 * existing one. Overloads without a component use DataBindingUtil's default and forward to the
 * deprecated overloads, which call ViewDataBinding.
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

public abstract class FragmentSystemMessageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llEmptyView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Named rvSystemMessage, so code shared with the other message screens cannot reach this list
   * through a common field name.
   */
  @NonNull
  public final RecyclerView rvSystemMessage;

  /**
   * Stores the three views a subclass found, in the order empty view, refresh layout, recycler
   * view.
   */
  protected FragmentSystemMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llEmptyView, SmartRefreshLayout refreshLayout,
      RecyclerView rvSystemMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llEmptyView = llEmptyView;
    this.refreshLayout = refreshLayout;
    this.rvSystemMessage = rvSystemMessage;
  }

  @NonNull
  public static FragmentSystemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the registered default component, or null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSystemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Root and attachToRoot follow the usual inflater rules: the tree is added to root only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentSystemMessageBinding>inflateInternal(inflater, R.layout.fragment_system_message, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSystemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSystemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent given, the caller attaches the returned root view and layout params come from
    // that container.
    return ViewDataBinding.<FragmentSystemMessageBinding>inflateInternal(inflater, R.layout.fragment_system_message, null, false, component);
  }

  public static FragmentSystemMessageBinding bind(@NonNull View view) {
    // Binds views already inflated from fragment_system_message.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSystemMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrowing cast from the ViewDataBinding that the shared helper returns.
    return (FragmentSystemMessageBinding)bind(component, view, R.layout.fragment_system_message);
  }
}
