/*
 * Connects the personal home page layout to typed view fields. A static table maps view ids to
 * slots in a 22-entry array, mapBindings fills that array from the inflated tree, and the private
 * constructor hands each slot to the superclass. The included header binding is the one observed
 * local field, and mDirtyFlags uses bit 0x1 for a change to that header and bit 0x2 for a full
 * invalidation. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each pass
 * through to the header binding as well, so the two refresh together. No layout variables exist,
 * so a rebind only clears flags and runs the header's pending work.
 */
package com.pelnelix.ventures.usercenter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelnelix.ventures.usercenter.BR;

public class ActivityPersonalHomePageBindingImpl extends ActivityPersonalHomePageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The array is sized for 22 slots, index 0 to 21. Slot 0 is the root LinearLayout, which
        // holds one include of layout_base_header whose binding lands in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(0, 
            new String[] {"layout_base_header"},
            new int[] {1},
            new int[] {com.pelnelix.ventures.usercenter.R.layout.layout_base_header});
        // Slots 2 to 21 are views located only by id. The argument order the superclass wants
        // differs from slot order, so the avatar in slot 3 is the second typed argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.pelnelix.ventures.usercenter.R.id.ll_user, 2);
        sViewsWithIds.put(com.pelnelix.ventures.usercenter.R.id.iv_avatar, 3);
        sViewsWithIds.put(com.pelnelix.ventures.usercenter.R.id.tv_nickName, 4);
        sViewsWithIds.put(com.pelnelix.ventures.usercenter.R.id.iv_sex, 5);
        sViewsWithIds.put(com.pelnelix.ventures.usercenter.R.id.tv_sign, 6);
        sViewsWithIds.put(com.pelnelix.ventures.usercenter.R.id.ll_fans_follow_count, 7);
        sViewsWithIds.put(com.pelnelix.ventures.usercenter.R.id.ll_fans_count, 8);
        sViewsWithIds.put(com.pelnelix.ventures.usercenter.R.id.tv_fans_count, 9);
        sViewsWithIds.put(com.pelnelix.ventures.usercenter.R.id.ll_follow_count, 10);
        sViewsWithIds.put(com.pelnelix.ventures.usercenter.R.id.tv_follow_count, 11);
        sViewsWithIds.put(com.pelnelix.ventures.usercenter.R.id.stv_follow, 12);
        sViewsWithIds.put(com.pelnelix.ventures.usercenter.R.id.ll_signature, 13);
        sViewsWithIds.put(com.pelnelix.ventures.usercenter.R.id.tv_signature, 14);
        sViewsWithIds.put(com.pelnelix.ventures.usercenter.R.id.tv_birthday, 15);
        sViewsWithIds.put(com.pelnelix.ventures.usercenter.R.id.tv_address, 16);
        sViewsWithIds.put(com.pelnelix.ventures.usercenter.R.id.ll_component_content, 17);
        sViewsWithIds.put(com.pelnelix.ventures.usercenter.R.id.v_top_line, 18);
        sViewsWithIds.put(com.pelnelix.ventures.usercenter.R.id.magic_personal_home_page, 19);
        sViewsWithIds.put(com.pelnelix.ventures.usercenter.R.id.v_bottom_line, 20);
        sViewsWithIds.put(com.pelnelix.ventures.usercenter.R.id.vp_personal_home_page, 21);
    }
    /**
     * The root LinearLayout from slot 0 has no field in the superclass, so it is kept here.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * With every bit set, any check made before the constructor's invalidateAll already reports
     * pending work. invalidateAll then overwrites the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityPersonalHomePageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills 22 slots using the include and id tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityPersonalHomePageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, and it must match the single case handled
        // in onFieldChange.
        super(bindingComponent, root, 1
            , (com.pelnelix.ventures.usercenter.databinding.LayoutBaseHeaderBinding) bindings[1]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[2]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[19]
            , (com.coorchice.library.SuperTextView) bindings[12]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[16]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[15]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[9]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[11]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[4]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[6]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[14]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[18]
            , (androidx.viewpager.widget.ViewPager) bindings[21]
            );
        // This must follow super() because icHeader is only assigned there. It registers the
        // header as a child binding of this one.
        setContainedBinding(this.icHeader);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag removes the marker that mapBindings used to find this view.
        this.mboundView0.setTag(null);
        // The binding is stored on root so that later bind lookups on the same view return this
        // instance.
        setRootTag(root);
        // This call comes last because invalidateAll dereferences icHeader, which is null until
        // super() returns.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR drops a header-only 0x1 mark, since a full
                // rebind already covers it.
                mDirtyFlags = 0x2L;
        }
        // The header is invalidated outside the lock, so this binding's monitor is not held while
        // calling into it.
        icHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The method reports pending work if this binding has any dirty bit; otherwise it asks
            // the header.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (icHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so nothing is stored and true comes back for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is forwarded so the header observes with the same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        icHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is icHeader, the only field registered, given the count of 1 passed to
        // super().
        switch (localFieldId) {
            case 0 :
                return onChangeIcHeader((com.pelnelix.ventures.usercenter.databinding.LayoutBaseHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIcHeader(com.pelnelix.ventures.usercenter.databinding.LayoutBaseHeaderBinding IcHeader, int fieldId) {
        // Only a change to the whole header marks this binding dirty. Any other field id returns
        // false and schedules nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // OR keeps a 0x2 full-invalidate bit that may already be set.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the work runs, so a change arriving during
            // executeBindingsOn sets them again and is not lost.
            mDirtyFlags = 0;
        }
        // This runs the header's own pending bindings.
        executeBindingsOn(icHeader);
    }
}
