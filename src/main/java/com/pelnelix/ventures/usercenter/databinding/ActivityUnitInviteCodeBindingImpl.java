/*
 * Fills the unit invite code binding from an inflated view tree. A static table maps 15 view ids
 * to slots 1 to 15 with the root at slot 0, and the constructor passes the 16 slots to the
 * superclass in its parameter order. No variables or observed fields exist, so one dirty bit
 * records a requested rebind and executeBindings clears it.
 */
package com.pelnelix.ventures.usercenter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelnelix.ventures.usercenter.R;

public class ActivityUnitInviteCodeBindingImpl extends ActivityUnitInviteCodeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no include tags.
        sIncludes = null;
        // Slot numbers are what the constructor reads below. For example, btn_submit lands in slot
        // 15, which becomes the second argument, btnSubmit.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.ivInviteBg, 2);
        sViewsWithIds.put(R.id.tv_success_tips, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.ll_name, 5);
        sViewsWithIds.put(R.id.et_name, 6);
        sViewsWithIds.put(R.id.tv_unit_invite_code, 7);
        sViewsWithIds.put(R.id.tv_select_tips, 8);
        sViewsWithIds.put(R.id.tv_selected, 9);
        sViewsWithIds.put(R.id.ll_invite_code, 10);
        sViewsWithIds.put(R.id.et_unit_invite_code, 11);
        sViewsWithIds.put(R.id.tv_search, 12);
        sViewsWithIds.put(R.id.ll_unit, 13);
        sViewsWithIds.put(R.id.rv_unit, 14);
        sViewsWithIds.put(R.id.btn_submit, 15);
    }

    /**
     * All bits start set, so the binding counts as pending until its first rebind.
     */
    private long mDirtyFlags = -1L;

    public ActivityUnitInviteCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 16 covers the root plus the 15 id-mapped views. It must exceed every slot
        // number in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityUnitInviteCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 observed fields means onFieldChange never marks this binding dirty.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (com.pelnelix.ventures.widget.button.TMButton) bindings[15]
            , (com.pelnelix.ventures.widget.edittext.TMEditText) bindings[6]
            , (com.pelnelix.ventures.widget.edittext.TMEditText) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (com.pelnelix.ventures.widget.TMTitleBar) bindings[1]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[4]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[12]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[8]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[9]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[3]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[7]
            );
        // The mapping marker on the root is cleared once the root has been captured.
        this.basicsLl.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used; assignment leaves no other bits set.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag completes the rebind, because no expression updates these views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
