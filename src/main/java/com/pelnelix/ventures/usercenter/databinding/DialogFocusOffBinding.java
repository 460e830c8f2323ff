/*
 * Typed holder for the views of the dialog_focus_off layout, exposing its cancel and confirm text
 * views as final fields. An instance comes either from one of the inflate overloads, which inflate
 * R.layout.dialog_focus_off, or from bind, which wraps a view tree that is already inflated. Both
 * paths end in ViewDataBinding helpers. The class is abstract, so the object returned is always a
 * subclass that supplied the two views.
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

public abstract class DialogFocusOffBinding extends ViewDataBinding {
  @NonNull
  public final TMTextView tvCancel;

  @NonNull
  public final TMTextView tvConfirm;

  /**
   * Only subclasses call this, passing views already found in the inflated tree; _localFieldCount
   * is forwarded to ViewDataBinding untouched.
   */
  protected DialogFocusOffBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TMTextView tvCancel, TMTextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public static DialogFocusOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component, which is null unless one was registered through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFocusOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout params for the dialog's top view.
    return ViewDataBinding.<DialogFocusOffBinding>inflateInternal(inflater, R.layout.dialog_focus_off, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFocusOffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFocusOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so layout_ attributes on the top view have no container to resolve
    // against.
    return ViewDataBinding.<DialogFocusOffBinding>inflateInternal(inflater, R.layout.dialog_focus_off, null, false, component);
  }

  public static DialogFocusOffBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFocusOffBinding bind(@NonNull View view, @Nullable Object component) {
    // The downcast is needed because the shared helper is typed as ViewDataBinding.
    return (DialogFocusOffBinding)bind(component, view, R.layout.dialog_focus_off);
  }
}
