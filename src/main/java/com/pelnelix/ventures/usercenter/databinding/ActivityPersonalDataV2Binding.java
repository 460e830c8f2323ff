/*
 * Declares typed references to the personal-data screen's views and the static methods that
 * produce them. Each inflate variant inflates activity_personal_data_v2 through the parent's
 * inflateInternal and casts the result. The bind variants wrap a view already inflated from that
 * layout. The public fields are set once, in the protected constructor, by a concrete subclass
 * that locates each view.
 */
package com.pelnelix.ventures.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.widget.textview.TMTextView;

public abstract class ActivityPersonalDataV2Binding extends ViewDataBinding {

    /**
     * Parameters are sorted by field name, not by position in the layout, so a subclass must pass
     * views in exactly this order. Swapping two arguments of the same type, such as two TMTextView
     * rows, would still compile but point the fields at the wrong views. _localFieldCount tells
     * the parent how many observed fields the subclass tracks.
     */
    protected ActivityPersonalDataV2Binding(Object _bindingComponent, View _root, int _localFieldCount, ImageView addressNewArrowIv, RelativeLayout addressNewRl, com.pelnelix.ventures.widget.textview.TMTextView addressNewTv, LinearLayout basicsLl, ImageView birthdayArrowIv, LinearLayout birthdayHintLl, com.pelnelix.ventures.widget.textview.TMTextView birthdayHintPointTv, RelativeLayout birthdayRl, com.pelnelix.ventures.widget.textview.TMTextView birthdayTv, ImageView channelArrowIv, RelativeLayout channelRl, com.pelnelix.ventures.widget.textview.TMTextView channelTv, LayoutBaseHeaderBinding icHeader, LinearLayout itemTwoLl, RoundedImageView ivAvatar, com.pelnelix.ventures.widget.textview.TMTextView line10Tv, com.pelnelix.ventures.widget.textview.TMTextView line2Tv, com.pelnelix.ventures.widget.textview.TMTextView line3Tv, com.pelnelix.ventures.widget.textview.TMTextView line4Tv, com.pelnelix.ventures.widget.textview.TMTextView lineNewInviteTv, LinearLayout llAvatar, RelativeLayout llSignature, com.pelnelix.ventures.widget.textview.TMTextView nameFirstTv, RelativeLayout newInviteRl, com.pelnelix.ventures.widget.textview.TMTextView newInviteTv, ImageView nickNameArrowIv, RelativeLayout nickNameRl, com.pelnelix.ventures.widget.textview.TMTextView nickNameTv, ImageView sexArrowIv, LinearLayout sexHintLl, com.pelnelix.ventures.widget.textview.TMTextView sexHintPointTv, RelativeLayout sexRl, com.pelnelix.ventures.widget.textview.TMTextView sexTv, ImageView signatureArrowIv, com.pelnelix.ventures.widget.textview.TMTextView tvSignature, com.pelnelix.ventures.widget.textview.TMTextView tvSignatureTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressNewArrowIv = addressNewArrowIv;
        this.addressNewRl = addressNewRl;
        this.addressNewTv = addressNewTv;
        this.basicsLl = basicsLl;
        this.birthdayArrowIv = birthdayArrowIv;
        this.birthdayHintLl = birthdayHintLl;
        this.birthdayHintPointTv = birthdayHintPointTv;
        this.birthdayRl = birthdayRl;
        this.birthdayTv = birthdayTv;
        this.channelArrowIv = channelArrowIv;
        this.channelRl = channelRl;
        this.channelTv = channelTv;
        this.icHeader = icHeader;
        this.itemTwoLl = itemTwoLl;
        this.ivAvatar = ivAvatar;
        this.line10Tv = line10Tv;
        this.line2Tv = line2Tv;
        this.line3Tv = line3Tv;
        this.line4Tv = line4Tv;
        this.lineNewInviteTv = lineNewInviteTv;
        this.llAvatar = llAvatar;
        this.llSignature = llSignature;
        this.nameFirstTv = nameFirstTv;
        this.newInviteRl = newInviteRl;
        this.newInviteTv = newInviteTv;
        this.nickNameArrowIv = nickNameArrowIv;
        this.nickNameRl = nickNameRl;
        this.nickNameTv = nickNameTv;
        this.sexArrowIv = sexArrowIv;
        this.sexHintLl = sexHintLl;
        this.sexHintPointTv = sexHintPointTv;
        this.sexRl = sexRl;
        this.sexTv = sexTv;
        this.signatureArrowIv = signatureArrowIv;
        this.tvSignature = tvSignature;
        this.tvSignatureTitle = tvSignatureTitle;
    }

    @NonNull
    public final ImageView addressNewArrowIv;

    @NonNull
    public final RelativeLayout addressNewRl;

    @NonNull
    public final TMTextView addressNewTv;

    /**
     * In the concrete subclass this is slot 0, the root view of the layout.
     */
    @NonNull
    public final LinearLayout basicsLl;

    @NonNull
    public final ImageView birthdayArrowIv;

    @NonNull
    public final LinearLayout birthdayHintLl;

    @NonNull
    public final TMTextView birthdayHintPointTv;

    @NonNull
    public final RelativeLayout birthdayRl;

    @NonNull
    public final TMTextView birthdayTv;

    @NonNull
    public final ImageView channelArrowIv;

    @NonNull
    public final RelativeLayout channelRl;

    @NonNull
    public final TMTextView channelTv;

    /**
     * Holds the binding of an included header layout rather than a view, so the header's own views
     * are reached through this object.
     */
    @NonNull
    public final LayoutBaseHeaderBinding icHeader;

    @NonNull
    public final LinearLayout itemTwoLl;

    @NonNull
    public final RoundedImageView ivAvatar;

    @NonNull
    public final TMTextView line10Tv;

    @NonNull
    public final TMTextView line2Tv;

    @NonNull
    public final TMTextView line3Tv;

    @NonNull
    public final TMTextView line4Tv;

    @NonNull
    public final TMTextView lineNewInviteTv;

    @NonNull
    public final LinearLayout llAvatar;

    @NonNull
    public final RelativeLayout llSignature;

    @NonNull
    public final TMTextView nameFirstTv;

    @NonNull
    public final RelativeLayout newInviteRl;

    @NonNull
    public final TMTextView newInviteTv;

    @NonNull
    public final ImageView nickNameArrowIv;

    @NonNull
    public final RelativeLayout nickNameRl;

    @NonNull
    public final TMTextView nickNameTv;

    @NonNull
    public final ImageView sexArrowIv;

    @NonNull
    public final LinearLayout sexHintLl;

    @NonNull
    public final TMTextView sexHintPointTv;

    @NonNull
    public final RelativeLayout sexRl;

    @NonNull
    public final TMTextView sexTv;

    @NonNull
    public final ImageView signatureArrowIv;

    @NonNull
    public final TMTextView tvSignature;

    @NonNull
    public final TMTextView tvSignatureTitle;

    /**
     * Delegates with DataBindingUtil.getDefaultComponent(), so callers need no component of their
     * own. root and attachToRoot have the same meaning as in LayoutInflater.inflate.
     */
    @NonNull
    public static ActivityPersonalDataV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes the caller's component to inflateInternal together with this screen's layout id. The
     * result is cast to this type because that layout id is what selects this binding class.
     */
    @NonNull
    @Deprecated
    public static ActivityPersonalDataV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ((ActivityPersonalDataV2Binding)inflateInternal(inflater, R.layout.activity_personal_data_v2, root, attachToRoot, component));
    }
    /**
     * Inflates with no parent, so the result is detached until the caller adds its root somewhere.
     */
    @NonNull
    public static ActivityPersonalDataV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPersonalDataV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // null and false mean the view is neither attached to a parent nor given layout params by
        // one.
        return ((ActivityPersonalDataV2Binding)inflateInternal(inflater, R.layout.activity_personal_data_v2, null, false, component));
    }
    /**
     * For a view already inflated from activity_personal_data_v2, such as an activity's content
     * view, so that no second inflation is needed.
     */
    public static ActivityPersonalDataV2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityPersonalDataV2Binding bind(@NonNull View view, @Nullable Object component) {
        // Uses the same layout id as inflate, so the returned binding is cast to this type just as
        // an inflated one would be.
        return (ActivityPersonalDataV2Binding)bind(component, view, R.layout.activity_personal_data_v2);
    }
}
