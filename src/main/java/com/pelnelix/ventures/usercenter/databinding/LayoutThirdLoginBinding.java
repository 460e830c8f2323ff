/*
 * Gives typed access to the views of the layout_third_login layout: three image views and the
 * linear layout that holds them. Inflate overloads build a new view tree through
 * ViewDataBinding.inflateInternal with that layout resource. Bind overloads attach to a view tree
 * that already exists, through the base bind with the same resource. The overloads without a
 * component argument pass DataBindingUtil's default component to the deprecated variants that take
 * an Object.
 */
package com.pelnelix.ventures.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnelix.ventures.usercenter.R;

public abstract class LayoutThirdLoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivQqThirdLogin;

  @NonNull
  public final ImageView ivWbThirdLogin;

  @NonNull
  public final ImageView ivWxThirdLogin;

  @NonNull
  public final LinearLayout llThirdLogin;

  /**
   * The views are stored in parameter order, not layout order; three parameters share the
   * ImageView type, so passing two of them in swapped positions would still compile.
   */
  protected LayoutThirdLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivQqThirdLogin, ImageView ivWbThirdLogin, ImageView ivWxThirdLogin,
      LinearLayout llThirdLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivQqThirdLogin = ivQqThirdLogin;
    this.ivWbThirdLogin = ivWbThirdLogin;
    this.ivWxThirdLogin = ivWxThirdLogin;
    this.llThirdLogin = llThirdLogin;
  }

  @NonNull
  public static LayoutThirdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form but with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutThirdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the view is added to root, and the binding still refers to the
    // inflated layout's own root.
    return ViewDataBinding.<LayoutThirdLoginBinding>inflateInternal(inflater, R.layout.layout_third_login, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutThirdLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutThirdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view gets no layout params until a caller adds it somewhere.
    return ViewDataBinding.<LayoutThirdLoginBinding>inflateInternal(inflater, R.layout.layout_third_login, null, false, component);
  }

  public static LayoutThirdLoginBinding bind(@NonNull View view) {
    // Used on a view already inflated from layout_third_login; no new inflation happens here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LayoutThirdLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast matches because the base bind receives this layout's resource id.
    return (LayoutThirdLoginBinding)bind(component, view, R.layout.layout_third_login);
  }
}
