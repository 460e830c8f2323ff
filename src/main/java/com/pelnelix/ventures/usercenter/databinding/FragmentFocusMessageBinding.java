/*
 * Typed holder for fragment_focus_message: an empty-state LinearLayout, a SmartRefreshLayout and
 * the RecyclerView rvMessage. Callers either inflate R.layout.fragment_focus_message through one
 * of the inflate overloads or bind an existing tree. The overloads that take no component forward
 * DataBindingUtil's default component to the deprecated overloads, which call the ViewDataBinding
 * helpers.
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

public abstract class FragmentFocusMessageBinding extends ViewDataBinding {
  /**
   * Held as a plain LinearLayout; toggling it against the list's contents is up to the caller.
   */
  @NonNull
  public final LinearLayout llEmptyView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMessage;

  /**
   * Stores exactly the three views a subclass finds in the tree, in parameter order, and forwards
   * the rest to ViewDataBinding.
   */
  protected FragmentFocusMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llEmptyView, SmartRefreshLayout refreshLayout, RecyclerView rvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llEmptyView = llEmptyView;
    this.refreshLayout = refreshLayout;
    this.rvMessage = rvMessage;
  }

  @NonNull
  public static FragmentFocusMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFocusMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_focus_message under root; with attachToRoot false the tree stays
    // detached and root only shapes its layout params.
    return ViewDataBinding.<FragmentFocusMessageBinding>inflateInternal(inflater, R.layout.fragment_focus_message, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFocusMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFocusMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no container, the top view's layout_ attributes cannot be resolved at inflation time.
    return ViewDataBinding.<FragmentFocusMessageBinding>inflateInternal(inflater, R.layout.fragment_focus_message, null, false, component);
  }

  public static FragmentFocusMessageBinding bind(@NonNull View view) {
    // Adopts views already inflated from this layout rather than inflating a second copy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFocusMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the ViewDataBinding result of the shared helper to this type.
    return (FragmentFocusMessageBinding)bind(component, view, R.layout.fragment_focus_message);
  }
}
