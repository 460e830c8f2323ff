/*
 * Holds direct references to the views of the activity_login_v2 layout and offers static factories
 * that inflate that layout or attach to an inflated tree. Every view field is final and set once
 * by the protected constructor, which a concrete subclass calls with the views it collected. The
 * short inflate and bind overloads pass DataBindingUtil's default component to the deprecated
 * overloads, which call ViewDataBinding to inflate and build the binding.
 */
package com.pelnelix.ventures.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.widget.TMTitleBar;
import com.pelnelix.ventures.widget.button.TMButton;
import com.pelnelix.ventures.widget.edittext.TMEditText;
import com.pelnelix.ventures.widget.textview.TMTextView;

/**
 * Abstract because dirty tracking and the binding pass belong to a subclass; callers reach only
 * the view fields and the factories.
 */
public abstract class ActivityLoginV2Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout basicsLl;

  @NonNull
  public final TMButton btnLogin;

  @NonNull
  public final TMTextView btnResetPassword;

  @NonNull
  public final TMTextView btnValidateCode;

  @NonNull
  public final TMEditText etMobile;

  @NonNull
  public final TMEditText etPassword;

  @NonNull
  public final TMEditText etValidateCode;

  @NonNull
  public final TMEditText etVerify;

  /**
   * Unlike the other login bindings in this package, the included layout is typed as
   * LayoutThirdLoginV2Binding, so code written against LayoutThirdLoginBinding does not apply to
   * it.
   */
  @NonNull
  public final LayoutThirdLoginV2Binding icThirdLogin;

  @NonNull
  public final ImageView imageVerify;

  @NonNull
  public final RoundedImageView ivAvatar;

  @NonNull
  public final ImageView ivShowPwd;

  @NonNull
  public final LinearLayout llAgreement;

  @NonNull
  public final LinearLayout llAvatar;

  @NonNull
  public final LinearLayout llMobile;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final LinearLayout llUnCheckAgreement;

  @NonNull
  public final LinearLayout llValidateCode;

  @NonNull
  public final LinearLayout llVerify;

  @NonNull
  public final CheckBox rbAgreeAgreement;

  @NonNull
  public final TMTitleBar titleBar;

  @NonNull
  public final TMTextView tvForgetPassword;

  @NonNull
  public final TMTextView tvLoginMobile;

  @NonNull
  public final TMTextView tvLoginTips;

  @NonNull
  public final TMTextView tvMore;

  @NonNull
  public final TMTextView tvPrivacyAgreement;

  @NonNull
  public final TMTextView tvUserAgreement;

  @NonNull
  public final View vLine;

  /**
   * After the base's three arguments, the parameters are in alphabetical order of field name,
   * which is the order a subclass must pass the views in. _localFieldCount is the number of
   * observed fields the base tracks.
   */
  protected ActivityLoginV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout basicsLl, TMButton btnLogin, TMTextView btnResetPassword, TMTextView btnValidateCode,
      TMEditText etMobile, TMEditText etPassword, TMEditText etValidateCode, TMEditText etVerify,
      LayoutThirdLoginV2Binding icThirdLogin, ImageView imageVerify, RoundedImageView ivAvatar, ImageView ivShowPwd,
      LinearLayout llAgreement, LinearLayout llAvatar, LinearLayout llMobile, LinearLayout llPassword,
      LinearLayout llUnCheckAgreement, LinearLayout llValidateCode, LinearLayout llVerify, CheckBox rbAgreeAgreement,
      TMTitleBar titleBar, TMTextView tvForgetPassword, TMTextView tvLoginMobile, TMTextView tvLoginTips,
      TMTextView tvMore, TMTextView tvPrivacyAgreement, TMTextView tvUserAgreement, View vLine) {
    // Base construction comes first, so the view fields are unset until the assignments below run.
    super(_bindingComponent, _root, _localFieldCount);
    this.basicsLl = basicsLl;
    this.btnLogin = btnLogin;
    this.btnResetPassword = btnResetPassword;
    this.btnValidateCode = btnValidateCode;
    this.etMobile = etMobile;
    this.etPassword = etPassword;
    this.etValidateCode = etValidateCode;
    this.etVerify = etVerify;
    this.icThirdLogin = icThirdLogin;
    this.imageVerify = imageVerify;
    this.ivAvatar = ivAvatar;
    this.ivShowPwd = ivShowPwd;
    this.llAgreement = llAgreement;
    this.llAvatar = llAvatar;
    this.llMobile = llMobile;
    this.llPassword = llPassword;
    this.llUnCheckAgreement = llUnCheckAgreement;
    this.llValidateCode = llValidateCode;
    this.llVerify = llVerify;
    this.rbAgreeAgreement = rbAgreeAgreement;
    this.titleBar = titleBar;
    this.tvForgetPassword = tvForgetPassword;
    this.tvLoginMobile = tvLoginMobile;
    this.tvLoginTips = tvLoginTips;
    this.tvMore = tvMore;
    this.tvPrivacyAgreement = tvPrivacyAgreement;
    this.tvUserAgreement = tvUserAgreement;
    this.vLine = vLine;
  }

  @NonNull
  public static ActivityLoginV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null when none was set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_login_v2, attaching it to root only when attachToRoot is true, and returns
    // the binding built for that layout as this type.
    return ViewDataBinding.<ActivityLoginV2Binding>inflateInternal(inflater, R.layout.activity_login_v2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false inflates the tree detached, with no parent layout params
    // applied.
    return ViewDataBinding.<ActivityLoginV2Binding>inflateInternal(inflater, R.layout.activity_login_v2, null, false, component);
  }

  @NonNull
  public static ActivityLoginV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginV2Binding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of a tree inflated from activity_login_v2, since the lookup is
    // keyed by that layout id and the result is cast to this type.
    return (ActivityLoginV2Binding)bind(component, view, R.layout.activity_login_v2);
  }
}
