/*
 * Gives typed access to the views of the layout_third_login_v2 layout: four linear layouts and two
 * plain views. Inflate overloads create the view tree through ViewDataBinding.inflateInternal with
 * that layout resource. Bind overloads attach to a view tree that already exists. Overloads
 * without a component argument fill in DataBindingUtil's default component and defer to the
 * deprecated variants that take an Object.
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

import com.pelnelix.ventures.usercenter.R;

public abstract class LayoutThirdLoginV2Binding extends ViewDataBinding {
  /**
   * Each field is set once in the constructor and is marked non-null, so callers can use it
   * without a null check.
   */
  @NonNull
  public final LinearLayout llQqThirdLogin;

  @NonNull
  public final LinearLayout llThirdLogin;

  @NonNull
  public final LinearLayout llWbThirdLogin;

  @NonNull
  public final LinearLayout llWxThirdLogin;

  @NonNull
  public final View vQqThirdLogin;

  @NonNull
  public final View vWxThirdLogin;

  /**
   * Parameters are in alphabetical order of field name, not layout order, so a subclass must map
   * its looked-up views into this order. Five of the six parameters share the LinearLayout type,
   * so passing two of them in swapped positions would still compile.
   */
  protected LayoutThirdLoginV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llQqThirdLogin, LinearLayout llThirdLogin, LinearLayout llWbThirdLogin,
      LinearLayout llWxThirdLogin, View vQqThirdLogin, View vWxThirdLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llQqThirdLogin = llQqThirdLogin;
    this.llThirdLogin = llThirdLogin;
    this.llWbThirdLogin = llWbThirdLogin;
    this.llWxThirdLogin = llWxThirdLogin;
    this.vQqThirdLogin = vQqThirdLogin;
    this.vWxThirdLogin = vWxThirdLogin;
  }

  @NonNull
  public static LayoutThirdLoginV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutThirdLoginV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false supplies layout params only.
    return ViewDataBinding.<LayoutThirdLoginV2Binding>inflateInternal(inflater, R.layout.layout_third_login_v2, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutThirdLoginV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutThirdLoginV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with no attach leaves the view parentless.
    return ViewDataBinding.<LayoutThirdLoginV2Binding>inflateInternal(inflater, R.layout.layout_third_login_v2, null, false, component);
  }

  public static LayoutThirdLoginV2Binding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LayoutThirdLoginV2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast matches because the base bind is given this layout's id.
    return (LayoutThirdLoginV2Binding)bind(component, view, R.layout.layout_third_login_v2);
  }
}
