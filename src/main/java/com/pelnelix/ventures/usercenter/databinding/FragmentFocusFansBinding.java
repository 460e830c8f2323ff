/*
 * Typed holder for fragment_focus_fans, with the same empty view, refresh layout and rvMessage
 * list as the other message screens, plus tvNoDataTips, a text view inside the layout. The inflate
 * overloads build the tree from R.layout.fragment_focus_fans, and bind adopts an existing one. The
 * overloads without a component argument fill in DataBindingUtil's default component and forward
 * to the deprecated forms, which reach ViewDataBinding.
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
import com.pelnelix.ventures.widget.textview.TMTextView;

public abstract class FragmentFocusFansBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llEmptyView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMessage;

  /**
   * The only field beyond the shared three-view set of the message screens, letting the caller set
   * the empty-state text per screen.
   */
  @NonNull
  public final TMTextView tvNoDataTips;

  /**
   * Views arrive in the order empty view, refresh layout, recycler view, tips text; a subclass
   * must keep that order or fields get views of the wrong type.
   */
  protected FragmentFocusFansBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llEmptyView, SmartRefreshLayout refreshLayout, RecyclerView rvMessage,
      TMTextView tvNoDataTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llEmptyView = llEmptyView;
    this.refreshLayout = refreshLayout;
    this.rvMessage = rvMessage;
    this.tvNoDataTips = tvNoDataTips;
  }

  @NonNull
  public static FragmentFocusFansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the registered default component, or null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFocusFansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Depending on attachToRoot, root either receives the inflated tree or only provides layout
    // params for its top view.
    return ViewDataBinding.<FragmentFocusFansBinding>inflateInternal(inflater, R.layout.fragment_focus_fans, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFocusFansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFocusFansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false mean the caller attaches the returned root view itself.
    return ViewDataBinding.<FragmentFocusFansBinding>inflateInternal(inflater, R.layout.fragment_focus_fans, null, false, component);
  }

  public static FragmentFocusFansBinding bind(@NonNull View view) {
    // Binds to views already inflated from fragment_focus_fans instead of creating new ones.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFocusFansBinding bind(@NonNull View view, @Nullable Object component) {
    // The shared helper returns ViewDataBinding, hence the narrowing cast.
    return (FragmentFocusFansBinding)bind(component, view, R.layout.fragment_focus_fans);
  }
}
