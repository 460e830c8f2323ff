/*
 * Gives typed access to the search-unit screen: the root LinearLayout, title bar, refresh layout
 * and company list, each held as a final field set once by the constructor. Every static inflate
 * and bind overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_search_unit. The non-deprecated overloads supply
 * DataBindingUtil.getDefaultComponent() as the component. A subclass locates the views and passes
 * them in.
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
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.widget.TMTitleBar;

public abstract class ActivitySearchUnitBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout basicsLl;

  @NonNull
  public final RecyclerView companyList;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TMTitleBar titleBar;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks. The four views are
   * supplied already cast by the subclass.
   */
  protected ActivitySearchUnitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout basicsLl, RecyclerView companyList, SmartRefreshLayout refreshLayout,
      TMTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.basicsLl = basicsLl;
    this.companyList = companyList;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivitySearchUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated tree is added to root. When it is false, root is used
    // only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchUnitBinding>inflateInternal(inflater, R.layout.activity_search_unit, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the tree is returned detached, and the caller must add the binding's root
    // view itself.
    return ViewDataBinding.<ActivitySearchUnitBinding>inflateInternal(inflater, R.layout.activity_search_unit, null, false, component);
  }

  public static ActivitySearchUnitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchUnitBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the lookup which binding class to produce for a view inflated from
    // activity_search_unit. The cast narrows the general result.
    return (ActivitySearchUnitBinding)bind(component, view, R.layout.activity_search_unit);
  }
}
