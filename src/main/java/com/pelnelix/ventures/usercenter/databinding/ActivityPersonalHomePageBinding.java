/*
 * Declares typed references to the personal home page's views, plus the included header's binding,
 * and static methods that inflate that layout or bind an already inflated view. Every inflate
 * overload ends in inflateInternal with activity_personal_home_page. Both bind overloads end in
 * the parent's bind with the same id, and each casts its result to this type. The protected
 * constructor, called by a concrete subclass, is the only place the fields are set.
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
import androidx.viewpager.widget.ViewPager;

import com.coorchice.library.SuperTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.widget.textview.TMTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ActivityPersonalHomePageBinding extends ViewDataBinding {

    /**
     * Arguments come in field-name order. Several share a type, six LinearLayout and seven
     * TMTextView among them, so swapping two of the same type would compile but send views to the
     * wrong fields. _localFieldCount is handed straight to the parent.
     */
    protected ActivityPersonalHomePageBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutBaseHeaderBinding icHeader, RoundedImageView ivAvatar, ImageView ivSex, LinearLayout llComponentContent, LinearLayout llFansCount, LinearLayout llFansFollowCount, LinearLayout llFollowCount, LinearLayout llSignature, LinearLayout llUser, MagicIndicator magicPersonalHomePage, com.coorchice.library.SuperTextView stvFollow, com.pelnelix.ventures.widget.textview.TMTextView tvAddress, com.pelnelix.ventures.widget.textview.TMTextView tvBirthday, com.pelnelix.ventures.widget.textview.TMTextView tvFansCount, com.pelnelix.ventures.widget.textview.TMTextView tvFollowCount, com.pelnelix.ventures.widget.textview.TMTextView tvNickName, com.pelnelix.ventures.widget.textview.TMTextView tvSign, com.pelnelix.ventures.widget.textview.TMTextView tvSignature, View vBottomLine, View vTopLine, ViewPager vpPersonalHomePage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icHeader = icHeader;
        this.ivAvatar = ivAvatar;
        this.ivSex = ivSex;
        this.llComponentContent = llComponentContent;
        this.llFansCount = llFansCount;
        this.llFansFollowCount = llFansFollowCount;
        this.llFollowCount = llFollowCount;
        this.llSignature = llSignature;
        this.llUser = llUser;
        this.magicPersonalHomePage = magicPersonalHomePage;
        this.stvFollow = stvFollow;
        this.tvAddress = tvAddress;
        this.tvBirthday = tvBirthday;
        this.tvFansCount = tvFansCount;
        this.tvFollowCount = tvFollowCount;
        this.tvNickName = tvNickName;
        this.tvSign = tvSign;
        this.tvSignature = tvSignature;
        this.vBottomLine = vBottomLine;
        this.vTopLine = vTopLine;
        this.vpPersonalHomePage = vpPersonalHomePage;
    }

    /**
     * Holds the binding of an included header layout, not a view; the header's own views are
     * reached through it.
     */
    @NonNull
    public final LayoutBaseHeaderBinding icHeader;

    @NonNull
    public final RoundedImageView ivAvatar;

    @NonNull
    public final ImageView ivSex;

    @NonNull
    public final LinearLayout llComponentContent;

    @NonNull
    public final LinearLayout llFansCount;

    @NonNull
    public final LinearLayout llFansFollowCount;

    @NonNull
    public final LinearLayout llFollowCount;

    @NonNull
    public final LinearLayout llSignature;

    @NonNull
    public final LinearLayout llUser;

    @NonNull
    public final MagicIndicator magicPersonalHomePage;

    @NonNull
    public final SuperTextView stvFollow;

    @NonNull
    public final TMTextView tvAddress;

    @NonNull
    public final TMTextView tvBirthday;

    @NonNull
    public final TMTextView tvFansCount;

    @NonNull
    public final TMTextView tvFollowCount;

    @NonNull
    public final TMTextView tvNickName;

    @NonNull
    public final TMTextView tvSign;

    @NonNull
    public final TMTextView tvSignature;

    /**
     * vBottomLine and vTopLine are typed only as View, so widget-specific methods need a cast.
     */
    @NonNull
    public final View vBottomLine;

    @NonNull
    public final View vTopLine;

    @NonNull
    public final ViewPager vpPersonalHomePage;

    /**
     * Delegates with DataBindingUtil.getDefaultComponent(); root and attachToRoot have the same
     * meaning as in LayoutInflater.inflate.
     */
    @NonNull
    public static ActivityPersonalHomePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPersonalHomePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because activity_personal_home_page is the layout id that selects this
        // binding class.
        return ((ActivityPersonalHomePageBinding)inflateInternal(inflater, R.layout.activity_personal_home_page, root, attachToRoot, component));
    }
    /**
     * Inflates with no parent, leaving the tree detached until the caller adds it.
     */
    @NonNull
    public static ActivityPersonalHomePageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPersonalHomePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // null and false mean the view is neither attached to a parent nor given layout params by
        // one.
        return ((ActivityPersonalHomePageBinding)inflateInternal(inflater, R.layout.activity_personal_home_page, null, false, component));
    }
    /**
     * For a view already inflated from activity_personal_home_page, so that no second inflation is
     * needed.
     */
    public static ActivityPersonalHomePageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityPersonalHomePageBinding bind(@NonNull View view, @Nullable Object component) {
        // Uses the same layout id as inflate, so the result is cast to this type just as an
        // inflated one would be.
        return (ActivityPersonalHomePageBinding)bind(component, view, R.layout.activity_personal_home_page);
    }
}
