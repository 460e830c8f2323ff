/*
 * Fills the activity_my_message binding from an inflated view tree. The constructor scans the tree
 * into a 10-slot array, casts each slot into the parent's fields and registers the included header
 * as a child binding. There are no expressions of its own to evaluate. A dirty mask guarded by the
 * instance lock records whether this binding or the header needs work, and executeBindings clears
 * it and runs the header's pending bindings.
 */
package com.pelnelix.ventures.usercenter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnelix.ventures.usercenter.BR;
import com.pelnelix.ventures.usercenter.R;

public class ActivityMyMessageBindingImpl extends ActivityMyMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are 10 slots: 0 is the root LinearLayout, 1 the header include, and 2 to 9 the
        // four rows with their counters.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // Index 0 places the include directly inside the root view, and its binding goes to slot
        // 1.
        sIncludes.setIncludes(0, 
            new String[] {"layout_base_header"},
            new int[] {1},
            new int[] {R.layout.layout_base_header});
        // Even slots 2, 4, 6 and 8 hold the LinearLayouts; odd slots 3, 5, 7 and 9 hold the
        // SuperTextViews.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_comment, 2);
        sViewsWithIds.put(R.id.stv_comment_count, 3);
        sViewsWithIds.put(R.id.ll_follow, 4);
        sViewsWithIds.put(R.id.stv_follow_count, 5);
        sViewsWithIds.put(R.id.ll_praise, 6);
        sViewsWithIds.put(R.id.stv_praise_count, 7);
        sViewsWithIds.put(R.id.ll_system, 8);
        sViewsWithIds.put(R.id.stv_system_count, 9);
    }

    public ActivityMyMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityMyMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: the four rows come from
        // slots 2, 4, 6 and 8, then the counts from 3, 5, 7 and 9.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (com.pelnelix.ventures.usercenter.databinding.LayoutBaseHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (com.coorchice.library.SuperTextView) bindings[3]
            , (com.coorchice.library.SuperTextView) bindings[5]
            , (com.coorchice.library.SuperTextView) bindings[7]
            , (com.coorchice.library.SuperTextView) bindings[9]
            );
        // The root is cleared of the tag that marked it for the scan.
        this.basicsLl.setTag(null);
        // Changes in the header then come back through onFieldChange as local field 0.
        setContainedBinding(this.icHeader);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 alone marks this binding dirty for a full pass; the header is invalidated
                // separately just after.
                mDirtyFlags = 0x2L;
        }
        icHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending while any own bit is set or the header still has bindings to run.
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
        // The flag mapping holds no variables, so nothing is stored and every id gets true.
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
                return onChangeIcHeader((com.pelnelix.ventures.usercenter.databinding.LayoutBaseHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIcHeader(LayoutBaseHeaderBinding IcHeader, int fieldId) {
        // Only a whole-object change of the header (BR._all) sets flag 0 and requests a rebind.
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
            // Clearing before the work means a change during the pass sets a bit again and leads
            // to another pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(icHeader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): icHeader
        flag 1 (0x2L): null
    flag mapping end*/
}
