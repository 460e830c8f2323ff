/*
 * Typed holder for the dialog_login_more layout: three text views for cancel, change user and
 * login, plus vLineLogin, which is held as a plain View. The inflate overloads create the tree
 * from R.layout.dialog_login_more, and bind wraps an existing one. The overloads without a
 * component argument fill in DataBindingUtil's default component and delegate to the deprecated
 * forms, which call ViewDataBinding directly.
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
import com.pelnelix.ventures.widget.textview.TMTextView;

public abstract class DialogLoginMoreBinding extends ViewDataBinding {
  @NonNull
  public final TMTextView tvCancel;

  @NonNull
  public final TMTextView tvChangeUser;

  @NonNull
  public final TMTextView tvLogin;

  /**
   * Typed only as View, so callers can change visibility or layout but get no text-view methods
   * from it.
   */
  @NonNull
  public final View vLineLogin;

  /**
   * Subclasses pass the four views in this order; DialogLoginMoreBindingImpl passes them from
   * array slots 4, 3, 1 and 2.
   */
  protected DialogLoginMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TMTextView tvCancel, TMTextView tvChangeUser, TMTextView tvLogin, View vLineLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvChangeUser = tvChangeUser;
    this.tvLogin = tvLogin;
    this.vLineLogin = vLineLogin;
  }

  @NonNull
  public static DialogLoginMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none was registered, which the nullable component
    // parameter allows.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLoginMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogLoginMoreBinding>inflateInternal(inflater, R.layout.dialog_login_more, root, attachToRoot, component);
  }

  @NonNull
  public static DialogLoginMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLoginMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent means root is null and attachToRoot false, so the caller must add the returned
    // root view to a window or container itself.
    return ViewDataBinding.<DialogLoginMoreBinding>inflateInternal(inflater, R.layout.dialog_login_more, null, false, component);
  }

  public static DialogLoginMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogLoginMoreBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the ViewDataBinding returned by the shared helper back to this layout's binding type.
    return (DialogLoginMoreBinding)bind(component, view, R.layout.dialog_login_more);
  }
}
