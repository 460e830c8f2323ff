/*
 * Wraps the layout_base_header_right_text layout in a typed binding whose only view field is the
 * title bar. Every inflate overload ends in ViewDataBinding.inflateInternal with that layout
 * resource. Every bind overload ends in the base bind with the same resource. The shorter
 * overloads only fill in the component that DataBindingUtil currently holds as its default, so
 * both paths give this type for the one layout.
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

public abstract class LayoutBaseHeaderRightTextBinding extends ViewDataBinding {
  /**
   * Comes from the layout when the binding is built and is never reassigned afterwards.
   */
  @NonNull
  public final TMTitleBar titleBar;

  /**
   * Subclasses pass in the title bar they have already found; the local field count goes straight
   * to ViewDataBinding, which uses it for tracking observed fields.
   */
  protected LayoutBaseHeaderRightTextBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TMTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
  }

  @NonNull
  public static LayoutBaseHeaderRightTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's current default component, which may be null if none was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutBaseHeaderRightTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the inflated view takes its layout params from
    // root but is not added to it.
    return ViewDataBinding.<LayoutBaseHeaderRightTextBinding>inflateInternal(inflater, R.layout.layout_base_header_right_text, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBaseHeaderRightTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutBaseHeaderRightTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root means the inflated view has no parent and no layout params from one until a
    // caller adds it somewhere.
    return ViewDataBinding.<LayoutBaseHeaderRightTextBinding>inflateInternal(inflater, R.layout.layout_base_header_right_text, null, false, component);
  }

  public static LayoutBaseHeaderRightTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LayoutBaseHeaderRightTextBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast matches because the base bind is asked for this layout's resource id.
    return (LayoutBaseHeaderRightTextBinding)bind(component, view, R.layout.layout_base_header_right_text);
  }
}
