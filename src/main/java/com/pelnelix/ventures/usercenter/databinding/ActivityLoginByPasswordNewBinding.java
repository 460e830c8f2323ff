/*
 * Typed holder for the password login layout's views: title bar, avatar, mobile, password and
 * captcha inputs, password toggle, agreement checkbox and links, login button and the included
 * third-party login block. Static factories inflate the layout or attach to an existing root; the
 * overloads without a component use DataBindingUtil.getDefaultComponent(). The constructor only
 * stores what it is given.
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

public abstract class ActivityLoginByPasswordNewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout basicsLl;

  @NonNull
  public final TMButton btnLogin;

  @NonNull
  public final TMEditText etMobile;

  @NonNull
  public final TMEditText etPassword;

  @NonNull
  public final TMEditText etVerify;

  /**
   * Binding of an included layout rather than a View; reach its views through it.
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
  public final LinearLayout llMobile;

  @NonNull
  public final LinearLayout llVerify;

  /**
   * A CheckBox, so its state is read with isChecked().
   */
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
   * Parameters follow the fields in alphabetical order, and each is stored in the field of the
   * same name; a subclass must pass them in exactly this order.
   */
  protected ActivityLoginByPasswordNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout basicsLl, TMButton btnLogin, TMEditText etMobile,
      TMEditText etPassword, TMEditText etVerify, LayoutThirdLoginBinding icThirdLogin,
      ImageView imageVerify, RoundedImageView ivAvatar, ImageView ivShowPwd,
      LinearLayout llAgreement, LinearLayout llAvatar, LinearLayout llMobile,
      LinearLayout llVerify, CheckBox rbAgreeAgreement, TMTitleBar titleBar,
      TMTextView tvForgetPassword, TMTextView tvLoginMobile, TMTextView tvLoginTips,
      TMTextView tvMore, TMTextView tvPrivacyAgreement, TMTextView tvUserAgreement, View vLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.basicsLl = basicsLl;
    this.btnLogin = btnLogin;
    this.etMobile = etMobile;
    this.etPassword = etPassword;
    this.etVerify = etVerify;
    this.icThirdLogin = icThirdLogin;
    this.imageVerify = imageVerify;
    this.ivAvatar = ivAvatar;
    this.ivShowPwd = ivShowPwd;
    this.llAgreement = llAgreement;
    this.llAvatar = llAvatar;
    this.llMobile = llMobile;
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
  public static ActivityLoginByPasswordNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates using root for layout parameters; with attachToRoot true the view is also added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginByPasswordNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated; prefer the overload without a component, which supplies the default one.
    return ViewDataBinding.<ActivityLoginByPasswordNewBinding>inflateInternal(inflater, R.layout.activity_login_by_password_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginByPasswordNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null root and attachToRoot false, so the layout root's own layout
    // parameters are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginByPasswordNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Both inflate paths end in inflateInternal keyed by R.layout.activity_login_by_password_new,
    // so renaming the layout means updating each such call.
    return ViewDataBinding.<ActivityLoginByPasswordNewBinding>inflateInternal(inflater, R.layout.activity_login_by_password_new, null, false, component);
  }

  public static ActivityLoginByPasswordNewBinding bind(@NonNull View view) {
    // For a view that is already inflated; the view must be the root of this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginByPasswordNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The parent bind returns a general binding that is cast here, so a view from another layout
    // will not yield this type.
    return (ActivityLoginByPasswordNewBinding)bind(component, view, R.layout.activity_login_by_password_new);
  }
}
