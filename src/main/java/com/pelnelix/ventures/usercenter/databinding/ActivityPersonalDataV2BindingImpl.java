/*
 * Fills the personal-data binding from an inflated view tree and keeps its included header in step
 * with it. The static tables give each view that has an id a slot and mark slot 1 for the header's
 * include. The public constructor builds the slot array, and the private one passes the slots in
 * the parent's order and registers the header. Invalidation, pending checks, the lifecycle owner
 * and execution are all passed on to the header, and a change the header reports sets this
 * binding's own dirty bit.
 */
package com.pelnelix.ventures.usercenter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelnelix.ventures.usercenter.BR;
import com.pelnelix.ventures.usercenter.R;

public class ActivityPersonalDataV2BindingImpl extends ActivityPersonalDataV2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 36 slots: the root at 0, the included header at 1 and the 34 views with ids at 2 to 35.
        sIncludes = new ViewDataBinding.IncludedLayouts(36);
        // States that the view in slot 0, the root, contains one include named layout_base_header,
        // whose binding is stored in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"layout_base_header"},
            new int[] {1},
            new int[] {R.layout.layout_base_header});
        // Slots 2 to 35 follow the layout's order. For example, R.id.address_new_arrow_iv at 31
        // makes bindings[31] the ImageView passed as the parent's first view argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_avatar, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.nick_name_rl, 4);
        sViewsWithIds.put(R.id.name_first_tv, 5);
        sViewsWithIds.put(R.id.nick_name_tv, 6);
        sViewsWithIds.put(R.id.nick_name_arrow_iv, 7);
        sViewsWithIds.put(R.id.line2_tv, 8);
        sViewsWithIds.put(R.id.sex_rl, 9);
        sViewsWithIds.put(R.id.sex_hint_ll, 10);
        sViewsWithIds.put(R.id.sex_hint_point_tv, 11);
        sViewsWithIds.put(R.id.sex_tv, 12);
        sViewsWithIds.put(R.id.sex_arrow_iv, 13);
        sViewsWithIds.put(R.id.line3_tv, 14);
        sViewsWithIds.put(R.id.birthday_rl, 15);
        sViewsWithIds.put(R.id.birthday_hint_ll, 16);
        sViewsWithIds.put(R.id.birthday_hint_point_tv, 17);
        sViewsWithIds.put(R.id.birthday_tv, 18);
        sViewsWithIds.put(R.id.birthday_arrow_iv, 19);
        sViewsWithIds.put(R.id.line10_tv, 20);
        sViewsWithIds.put(R.id.channel_rl, 21);
        sViewsWithIds.put(R.id.channel_tv, 22);
        sViewsWithIds.put(R.id.channel_arrow_iv, 23);
        sViewsWithIds.put(R.id.line4_tv, 24);
        sViewsWithIds.put(R.id.new_invite_rl, 25);
        sViewsWithIds.put(R.id.new_invite_tv, 26);
        sViewsWithIds.put(R.id.line_new_invite_tv, 27);
        sViewsWithIds.put(R.id.item_two_ll, 28);
        sViewsWithIds.put(R.id.address_new_rl, 29);
        sViewsWithIds.put(R.id.address_new_tv, 30);
        sViewsWithIds.put(R.id.address_new_arrow_iv, 31);
        sViewsWithIds.put(R.id.ll_signature, 32);
        sViewsWithIds.put(R.id.tv_signature_title, 33);
        sViewsWithIds.put(R.id.tv_signature, 34);
        sViewsWithIds.put(R.id.signature_arrow_iv, 35);
    }

    public ActivityPersonalDataV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // This count must match the IncludedLayouts size and be larger than the highest slot in
        // both tables, so adding a view means raising both.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private ActivityPersonalDataV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is one observed field, the header binding, which onFieldChange receives as local
        // id 0. Each bindings index must match the tables above; bindings[1] is cast to
        // LayoutBaseHeaderBinding because the include fills that slot.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[31]
            , (android.widget.RelativeLayout) bindings[29]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[30]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[16]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[17]
            , (android.widget.RelativeLayout) bindings[15]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[18]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.RelativeLayout) bindings[21]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[22]
            , (com.pelnelix.ventures.usercenter.databinding.LayoutBaseHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[28]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[3]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[20]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[8]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[14]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[24]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[27]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[32]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[25]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[26]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[6]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[10]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[12]
            , (android.widget.ImageView) bindings[35]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[34]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[33]
            );
        this.basicsLl.setTag(null);
        // Registers the header as contained in this binding, so the header's rebind requests are
        // routed through this binding instead of being scheduled on their own.
        setContainedBinding(this.icHeader);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is this binding's own flag. The header's flag 0x1 is not set here because
                // the header is invalidated directly on the following line.
                mDirtyFlags = 0x2L;
        }
        icHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Unbound work in the header counts as pending here too, so one check on this binding
        // covers both.
        if (icHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No layout variables exist, so nothing is stored and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the header observes with the same owner as this binding.
        icHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the header, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeIcHeader((com.pelnelix.ventures.usercenter.databinding.LayoutBaseHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIcHeader(com.pelnelix.ventures.usercenter.databinding.LayoutBaseHeaderBinding IcHeader, int fieldId) {
        // Only BR._all, the id for a change to the whole header binding, sets flag 0x1 and returns
        // true. Any other field id returns false and leaves the flags as they were.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Flags are cleared before the header runs, so the header's views are updated in the same
        // pass; this layout binds no views of its own from variables.
        executeBindingsOn(icHeader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): icHeader
        flag 1 (0x2L): null
    flag mapping end*/
}
