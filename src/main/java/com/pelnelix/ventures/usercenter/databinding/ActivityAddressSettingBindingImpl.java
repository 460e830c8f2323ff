/*
 * Concrete binding for the address settings layout. A static table maps each view id and the
 * included header to a slot in an 8-entry array; the constructor fills that array from the root
 * and passes the slots to the parent in field order. Dirty flags decide when executeBindings runs.
 * The layout has no variables, so a rebind only clears the flags and forwards to the header
 * binding.
 */
package com.pelnelix.ventures.usercenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnelix.ventures.usercenter.BR;
import com.pelnelix.ventures.usercenter.R;

public class ActivityAddressSettingBindingImpl extends ActivityAddressSettingBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        // Slot 0, the root, includes the header layout, whose binding goes into slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"layout_base_header_right_text"},
            new int[] {1},
            new int[] {R.layout.layout_base_header_right_text});
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids take slots 2 to 7 and the root is slot 0, so the array size of 8 is the highest slot
        // plus one.
        sViewsWithIds.put(R.id.rv_address, 2);
        sViewsWithIds.put(R.id.ll_empty, 3);
        sViewsWithIds.put(R.id.fl_add_address_empty, 4);
        sViewsWithIds.put(R.id.stv_add_address_empty, 5);
        sViewsWithIds.put(R.id.fl_add_address, 6);
        sViewsWithIds.put(R.id.stv_add_address, 7);
    }

    public ActivityAddressSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityAddressSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not in field order: flAddAddress is slot 6 and flAddAddressEmpty is slot 4, so
        // changing the id table means checking these casts. The 1 is the single observed child,
        // icHeader.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[4]
            , (com.pelnelix.ventures.usercenter.databinding.LayoutBaseHeaderRightTextBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.coorchice.library.SuperTextView) bindings[7]
            , (com.coorchice.library.SuperTextView) bindings[5]
            );
        this.basicsLl.setTag(null);
        setContainedBinding(this.icHeader);
        setRootTag(root);
        // Replaces the all-bits-set initial flags with 0x2 and queues the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1; the header is invalidated separately so that both get rebound.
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
        if (icHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and reports true for every id.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        icHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIcHeader((com.pelnelix.ventures.usercenter.databinding.LayoutBaseHeaderRightTextBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIcHeader(com.pelnelix.ventures.usercenter.databinding.LayoutBaseHeaderRightTextBinding IcHeader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Only a whole-object change of the header marks flag 0; other field ids
                    // return false and leave the flags alone.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the header binds, so a flag set during that bind remains
            // after this method returns.
            mDirtyFlags = 0;
        }
        executeBindingsOn(icHeader);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): icHeader
        flag 1 (0x2L): null
    flag mapping end*/
}
