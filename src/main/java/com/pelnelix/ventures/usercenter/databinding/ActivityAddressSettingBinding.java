/*
 * Typed holder for the views of the address settings layout, plus static factories that either
 * inflate that layout or attach to one already inflated. Each factory without a component argument
 * forwards to its twin with DataBindingUtil.getDefaultComponent(), and those end in
 * ViewDataBinding, which builds the concrete binding for R.layout.activity_address_setting. The
 * constructor only stores the views it is given.
 */
package com.pelnelix.ventures.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.pelnelix.ventures.usercenter.R;

public abstract class ActivityAddressSettingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout basicsLl;

  @NonNull
  public final FrameLayout flAddAddress;

  @NonNull
  public final FrameLayout flAddAddressEmpty;

  /**
   * Binding of the included header layout, not a View; its own views are reached through it.
   */
  @NonNull
  public final LayoutBaseHeaderRightTextBinding icHeader;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RecyclerView rvAddress;

  @NonNull
  public final SuperTextView stvAddAddress;

  @NonNull
  public final SuperTextView stvAddAddressEmpty;

  /**
   * Fields are set from parameters in this order, so a subclass must pass views in exactly this
   * order; _localFieldCount is how many observed child objects the binding tracks.
   */
  protected ActivityAddressSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout basicsLl, FrameLayout flAddAddress, FrameLayout flAddAddressEmpty,
      LayoutBaseHeaderRightTextBinding icHeader, LinearLayout llEmpty, RecyclerView rvAddress,
      SuperTextView stvAddAddress, SuperTextView stvAddAddressEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.basicsLl = basicsLl;
    this.flAddAddress = flAddAddress;
    this.flAddAddressEmpty = flAddAddressEmpty;
    this.icHeader = icHeader;
    this.llEmpty = llEmpty;
    this.rvAddress = rvAddress;
    this.stvAddAddress = stvAddAddress;
    this.stvAddAddressEmpty = stvAddAddressEmpty;
  }

  @NonNull
  public static ActivityAddressSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Root supplies layout parameters for the inflated view; attachToRoot decides whether the view
    // is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAddressSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAddressSettingBinding>inflateInternal(inflater, R.layout.activity_address_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAddressSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAddressSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, layout parameters declared on the layout's root element are not resolved
    // against any parent.
    return ViewDataBinding.<ActivityAddressSettingBinding>inflateInternal(inflater, R.layout.activity_address_setting, null, false, component);
  }

  public static ActivityAddressSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddressSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of activity_address_setting; the general result is cast to this
    // type.
    return (ActivityAddressSettingBinding)bind(component, view, R.layout.activity_address_setting);
  }
}
