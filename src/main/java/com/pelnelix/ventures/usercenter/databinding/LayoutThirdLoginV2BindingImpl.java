/*
 * Concrete binding for layout_third_login_v2, which has no variables and no expressions. The
 * constructor collects the six views into an array through mapBindings and the id table, and hands
 * them to the superclass. It then marks the binding dirty and requests a rebind. Any later binding
 * pass only clears the single dirty bit.
 */
package com.pelnelix.ventures.usercenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnelix.ventures.usercenter.R;

public class LayoutThirdLoginV2BindingImpl extends LayoutThirdLoginV2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No layouts are included in this one, so there is no include table.
        sIncludes = null;
        // Maps each child view id to its slot in the array that mapBindings fills. Slot 0 has no
        // entry here; the constructor reads the container from it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_wx_third_login, 1);
        sViewsWithIds.put(R.id.v_wx_third_login, 2);
        sViewsWithIds.put(R.id.ll_qq_third_login, 3);
        sViewsWithIds.put(R.id.v_qq_third_login, 4);
        sViewsWithIds.put(R.id.ll_wb_third_login, 5);
    }

    public LayoutThirdLoginV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has six slots: the container plus the five ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutThirdLoginV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 0 to 5 are rearranged into the superclass's alphabetical parameter order. For
        // example, slot 0, the container, becomes the second argument, llThirdLogin.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[2]
            );
        // Clears the container's ordinary view tag once mapBindings has finished reading the
        // views; setRootTag then records this binding on the root view.
        this.llThirdLogin.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the layout has nothing separate to track.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending exactly while the flag is non-zero, that is, between invalidateAll and the
            // next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables, the value is discarded and true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole binding pass, since there are no values to apply to
        // views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
