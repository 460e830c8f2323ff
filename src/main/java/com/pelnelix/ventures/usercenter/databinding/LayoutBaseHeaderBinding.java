/*
 * Typed holder for layout_base_header, whose only exposed view is a TMTitleBar. Callers inflate
 * R.layout.layout_base_header through an inflate overload, or call bind on a tree that already
 * contains it. The overloads without a component argument fill in DataBindingUtil's default and
 * delegate to the deprecated forms, which call ViewDataBinding.
 */
package com.pelnelix.ventures.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.widget.TMTitleBar;

public abstract class LayoutBaseHeaderBinding extends ViewDataBinding {
  /**
   * The single view exposed from this layout; any other views in it are reached only through
   * getRoot.
   */
  @NonNull
  public final TMTitleBar titleBar;

  /**
   * A subclass passes the title bar it found in the tree; the remaining arguments go to
   * ViewDataBinding unchanged.
   */
  protected LayoutBaseHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TMTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
  }

  @NonNull
  public static LayoutBaseHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes on the default component, which stays null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBaseHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the header to root; false keeps it detached and only borrows root's
    // layout params.
    return ViewDataBinding.<LayoutBaseHeaderBinding>inflateInternal(inflater, R.layout.layout_base_header, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBaseHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBaseHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the caller must attach the returned root view itself.
    return ViewDataBinding.<LayoutBaseHeaderBinding>inflateInternal(inflater, R.layout.layout_base_header, null, false, component);
  }

  public static LayoutBaseHeaderBinding bind(@NonNull View view) {
    // Wraps views already inflated from layout_base_header.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBaseHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The shared helper returns ViewDataBinding, so the result is narrowed here.
    return (LayoutBaseHeaderBinding)bind(component, view, R.layout.layout_base_header);
  }
}
