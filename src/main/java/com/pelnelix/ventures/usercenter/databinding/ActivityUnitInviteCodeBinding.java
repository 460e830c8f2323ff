/*
 * Gives typed access to the unit invite code screen, exposing 16 views as final fields set once in
 * the constructor. Among them are the name and invite code inputs, the unit list, the submit
 * button and several labels. Every inflate overload passes R.layout.activity_unit_invite_code to
 * inflateInternal, and both bind overloads pass it to bind. The default component is filled in
 * from DataBindingUtil.getDefaultComponent() when none is given. A subclass locates the views and
 * supplies them in parameter order.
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
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.widget.TMTitleBar;
import com.pelnelix.ventures.widget.button.TMButton;
import com.pelnelix.ventures.widget.edittext.TMEditText;
import com.pelnelix.ventures.widget.textview.TMTextView;

/**
 * A caller reads views through these fields after inflating or binding. The fields are final, so
 * each one keeps the view it was given at construction.
 */
public abstract class ActivityUnitInviteCodeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout basicsLl;

  @NonNull
  public final TMButton btnSubmit;

  @NonNull
  public final TMEditText etName;

  @NonNull
  public final TMEditText etUnitInviteCode;

  @NonNull
  public final ImageView ivInviteBg;

  @NonNull
  public final LinearLayout llInviteCode;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final LinearLayout llUnit;

  @NonNull
  public final RecyclerView rvUnit;

  @NonNull
  public final TMTitleBar titleBar;

  @NonNull
  public final TMTextView tvName;

  @NonNull
  public final TMTextView tvSearch;

  @NonNull
  public final TMTextView tvSelectTips;

  @NonNull
  public final TMTextView tvSelected;

  @NonNull
  public final TMTextView tvSuccessTips;

  @NonNull
  public final TMTextView tvUnitInviteCode;

  /**
   * Parameters are in alphabetical field order, not layout order. A caller must pass each view in
   * its matching position, because views sharing a type, such as the six TMTextView labels, would
   * compile in swapped positions without error.
   */
  protected ActivityUnitInviteCodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout basicsLl, TMButton btnSubmit, TMEditText etName,
      TMEditText etUnitInviteCode, ImageView ivInviteBg, LinearLayout llInviteCode,
      LinearLayout llName, LinearLayout llUnit, RecyclerView rvUnit, TMTitleBar titleBar,
      TMTextView tvName, TMTextView tvSearch, TMTextView tvSelectTips, TMTextView tvSelected,
      TMTextView tvSuccessTips, TMTextView tvUnitInviteCode) {
    // _localFieldCount is passed straight to ViewDataBinding as the number of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.basicsLl = basicsLl;
    this.btnSubmit = btnSubmit;
    this.etName = etName;
    this.etUnitInviteCode = etUnitInviteCode;
    this.ivInviteBg = ivInviteBg;
    this.llInviteCode = llInviteCode;
    this.llName = llName;
    this.llUnit = llUnit;
    this.rvUnit = rvUnit;
    this.titleBar = titleBar;
    this.tvName = tvName;
    this.tvSearch = tvSearch;
    this.tvSelectTips = tvSelectTips;
    this.tvSelected = tvSelected;
    this.tvSuccessTips = tvSuccessTips;
    this.tvUnitInviteCode = tvUnitInviteCode;
  }

  @NonNull
  public static ActivityUnitInviteCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUnitInviteCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id determines both which tree is inflated and which binding class is returned.
    return ViewDataBinding.<ActivityUnitInviteCodeBinding>inflateInternal(inflater, R.layout.activity_unit_invite_code, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUnitInviteCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUnitInviteCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The tree is inflated without a parent, so the caller must attach the root view.
    return ViewDataBinding.<ActivityUnitInviteCodeBinding>inflateInternal(inflater, R.layout.activity_unit_invite_code, null, false, component);
  }

  public static ActivityUnitInviteCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUnitInviteCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup uses the layout id to pick the binding class, and the cast narrows its result to
    // this type.
    return (ActivityUnitInviteCodeBinding)bind(component, view, R.layout.activity_unit_invite_code);
  }
}
