/*
 * Holds direct references to the views of the activity_login_by_validate_new layout and offers
 * static factories that inflate that layout or attach to an already inflated tree. Each view field
 * is final and assigned once by the protected constructor. A concrete subclass such as
 * ActivityLoginByValidateNewBindingImpl calls that constructor with the views it collected from
 * the tree. The short inflate overloads and the one-argument bind pass the default binding
 * component to their deprecated counterparts, which do the work through ViewDataBinding.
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
 * Abstract because dirty tracking and the binding pass are supplied by a subclass; callers use
 * only the view fields and the factories.
 */
public abstract class ActivityLoginByValidateNewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout basicsLl;

  @NonNull
  public final TMTextView btnDoubleValidateCode;

  @NonNull
  public final TMButton btnLogin;

  @NonNull
  public final TMTextView btnValidateCode;

  @NonNull
  public final TMEditText etDoubleMobile;

  @NonNull
  public final TMEditText etDoublePassword;

  @NonNull
  public final TMEditText etDoubleValidateCode;

  @NonNull
  public final TMEditText etMobile;

  @NonNull
  public final TMEditText etValidateCode;

  @NonNull
  public final TMEditText etVerify;

  /**
   * Nested binding for the included layout_third_login; its views are reached through it rather
   * than through fields here, and the subclass registers it so its whole-object changes mark this
   * binding dirty.
   */
  @NonNull
  public final LayoutThirdLoginBinding icThirdLogin;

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
  public final LinearLayout llDoubleMobile;

  @NonNull
  public final LinearLayout llLoginDouble;

  @NonNull
  public final LinearLayout llLoginOld;

  @NonNull
  public final LinearLayout llMobile;

  @NonNull
  public final LinearLayout llVerify;

  @NonNull
  public final CheckBox rbAgreeAgreement;

  @NonNull
  public final TMTitleBar titleBar;

  @NonNull
  public final TMTextView tvDoubleForgetPassword;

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
   * _localFieldCount tells ViewDataBinding how many observed fields to track, and the subclass
   * passes 1 for the included binding. The view parameters follow the field names in alphabetical
   * order, not the layout's order, and a subclass must pass them that way.
   */
  protected ActivityLoginByValidateNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout basicsLl, TMTextView btnDoubleValidateCode, TMButton btnLogin,
      TMTextView btnValidateCode, TMEditText etDoubleMobile, TMEditText etDoublePassword,
      TMEditText etDoubleValidateCode, TMEditText etMobile, TMEditText etValidateCode, TMEditText etVerify,
      LayoutThirdLoginBinding icThirdLogin, ImageView imageVerify, RoundedImageView ivAvatar, ImageView ivShowPwd,
      LinearLayout llAgreement, LinearLayout llAvatar, LinearLayout llDoubleMobile, LinearLayout llLoginDouble,
      LinearLayout llLoginOld, LinearLayout llMobile, LinearLayout llVerify, CheckBox rbAgreeAgreement,
      TMTitleBar titleBar, TMTextView tvDoubleForgetPassword, TMTextView tvLoginMobile, TMTextView tvLoginTips,
      TMTextView tvMore, TMTextView tvPrivacyAgreement, TMTextView tvUserAgreement, View vLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.basicsLl = basicsLl;
    this.btnDoubleValidateCode = btnDoubleValidateCode;
    this.btnLogin = btnLogin;
    this.btnValidateCode = btnValidateCode;
    this.etDoubleMobile = etDoubleMobile;
    this.etDoublePassword = etDoublePassword;
    this.etDoubleValidateCode = etDoubleValidateCode;
    this.etMobile = etMobile;
    this.etValidateCode = etValidateCode;
    this.etVerify = etVerify;
    this.icThirdLogin = icThirdLogin;
    this.imageVerify = imageVerify;
    this.ivAvatar = ivAvatar;
    this.ivShowPwd = ivShowPwd;
    this.llAgreement = llAgreement;
    this.llAvatar = llAvatar;
    this.llDoubleMobile = llDoubleMobile;
    this.llLoginDouble = llLoginDouble;
    this.llLoginOld = llLoginOld;
    this.llMobile = llMobile;
    this.llVerify = llVerify;
    this.rbAgreeAgreement = rbAgreeAgreement;
    this.titleBar = titleBar;
    this.tvDoubleForgetPassword = tvDoubleForgetPassword;
    this.tvLoginMobile = tvLoginMobile;
    this.tvLoginTips = tvLoginTips;
    this.tvMore = tvMore;
    this.tvPrivacyAgreement = tvPrivacyAgreement;
    this.tvUserAgreement = tvUserAgreement;
    this.vLine = vLine;
  }

  @NonNull
  public static ActivityLoginByValidateNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginByValidateNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_login_by_validate_new into root, attaching it only if
    // attachToRoot is true, and returns the binding created for that layout, cast to this type.
    return ViewDataBinding.<ActivityLoginByValidateNewBinding>inflateInternal(inflater, R.layout.activity_login_by_validate_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginByValidateNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginByValidateNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false inflates the tree detached, with no parent layout params
    // applied.
    return ViewDataBinding.<ActivityLoginByValidateNewBinding>inflateInternal(inflater, R.layout.activity_login_by_validate_new, null, false, component);
  }

  @NonNull
  public static ActivityLoginByValidateNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginByValidateNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of a tree inflated from activity_login_by_validate_new, since
    // the lookup is keyed by that layout id and the result is cast to this type.
    return (ActivityLoginByValidateNewBinding)bind(component, view, R.layout.activity_login_by_validate_new);
  }
}
