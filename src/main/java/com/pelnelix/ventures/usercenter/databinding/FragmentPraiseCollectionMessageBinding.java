/*
 * Typed holder for fragment_praise_collection_message: an empty-state LinearLayout, a
 * SmartRefreshLayout and the RecyclerView rvMessage, the same three-view set as the other message
 * screens. Instances come from the inflate overloads, which inflate
 * R.layout.fragment_praise_collection_message, or from bind on an already inflated tree. The
 * overloads that omit a component fetch DataBindingUtil's default component and forward to the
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

public abstract class FragmentPraiseCollectionMessageBinding extends ViewDataBinding {
  /**
   * Held as a plain LinearLayout, so the caller decides when it replaces the list.
   */
  @NonNull
  public final LinearLayout llEmptyView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMessage;

  /**
   * Subclasses pass the views in the order empty view, refresh layout, recycler view;
   * _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected FragmentPraiseCollectionMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llEmptyView, SmartRefreshLayout refreshLayout,
      RecyclerView rvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llEmptyView = llEmptyView;
    this.refreshLayout = refreshLayout;
    this.rvMessage = rvMessage;
  }

  @NonNull
  public static FragmentPraiseCollectionMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes on the default component; that value may be null, as the nullable component parameter
    // allows.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPraiseCollectionMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates with the fixed layout id. The generic inflateInternal returns this type directly,
    // so no cast is needed here, unlike in bind.
    return ViewDataBinding.<FragmentPraiseCollectionMessageBinding>inflateInternal(inflater, R.layout.fragment_praise_collection_message, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPraiseCollectionMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPraiseCollectionMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to passing a null root and attachToRoot false; the caller adds the returned root
    // view to its container.
    return ViewDataBinding.<FragmentPraiseCollectionMessageBinding>inflateInternal(inflater, R.layout.fragment_praise_collection_message, null, false, component);
  }

  public static FragmentPraiseCollectionMessageBinding bind(@NonNull View view) {
    // For a tree inflated by other means, this wraps it rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPraiseCollectionMessageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the ViewDataBinding from the shared helper back to this layout's type.
    return (FragmentPraiseCollectionMessageBinding)bind(component, view, R.layout.fragment_praise_collection_message);
  }
}
