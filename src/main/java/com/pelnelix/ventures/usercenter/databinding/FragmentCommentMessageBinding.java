/*
 * Typed holder for fragment_comment_message: an empty-state LinearLayout, a SmartRefreshLayout and
 * the RecyclerView named rvMessage. A fragment obtains it through inflate when creating its view,
 * or through bind for a tree inflated elsewhere. Each public overload without a component argument
 * supplies DataBindingUtil's default component. It then delegates to a deprecated overload that
 * calls ViewDataBinding with R.layout.fragment_comment_message.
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

public abstract class FragmentCommentMessageBinding extends ViewDataBinding {
  /**
   * Held as a plain LinearLayout, so showing or hiding the empty state is left to the caller.
   */
  @NonNull
  public final LinearLayout llEmptyView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMessage;

  /**
   * Subclasses pass the three views in the order empty view, refresh layout, recycler view, which
   * is also the order they are stored.
   */
  protected FragmentCommentMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llEmptyView, SmartRefreshLayout refreshLayout,
      RecyclerView rvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llEmptyView = llEmptyView;
    this.refreshLayout = refreshLayout;
    this.rvMessage = rvMessage;
  }

  @NonNull
  public static FragmentCommentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Typical use from onCreateView: pass the container with attachToRoot false, and let the
    // fragment attach the returned root itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Resolves the layout by the fixed id R.layout.fragment_comment_message. The result is typed
    // to this class without a cast because inflateInternal is generic.
    return ViewDataBinding.<FragmentCommentMessageBinding>inflateInternal(inflater, R.layout.fragment_comment_message, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCommentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating without a parent leaves the top view's layout params unset until it is added to a
    // container.
    return ViewDataBinding.<FragmentCommentMessageBinding>inflateInternal(inflater, R.layout.fragment_comment_message, null, false, component);
  }

  public static FragmentCommentMessageBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCommentMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the ViewDataBinding that the shared helper returns.
    return (FragmentCommentMessageBinding)bind(component, view, R.layout.fragment_comment_message);
  }
}
