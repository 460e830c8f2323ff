/*
 * Binds the login screen's view tree to typed fields. On construction it scans the inflated
 * hierarchy once into a 29-slot array and hands the slots to the parent constructor. It also
 * registers the included layout_third_login_v2 binding as a child. No variables are bound, so a
 * rebind only forwards to the child. A dirty bit set by invalidateAll or by a child change makes
 * hasPendingBindings true, and executeBindings clears the bits and runs the child's pending
 * bindings, with the bits only touched under the instance lock.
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

public class ActivityLoginV2BindingImpl extends ActivityLoginV2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 29 is the total slot count: slot 0 is the root, 1 the inner tagged LinearLayout, 2 the
        // included binding, and 3 through 28 the views with ids. mapBindings in the constructor
        // must be given the same number.
        sIncludes = new ViewDataBinding.IncludedLayouts(29);
        // The view in slot 1 holds one include, whose binding goes to slot 2. The three arrays are
        // parallel, pairing include name, slot and layout resource by position.
        sIncludes.setIncludes(1, 
            new String[] {"layout_third_login_v2"},
            new int[] {2},
            new int[] {R.layout.layout_third_login_v2});
        // Each view found by id during the scan is stored at the slot given here. The constructor
        // reads those slots by index, so a slot changed here must be changed in the cast list as
        // well.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.ll_avatar, 4);
        sViewsWithIds.put(R.id.iv_avatar, 5);
        sViewsWithIds.put(R.id.tv_login_mobile, 6);
        sViewsWithIds.put(R.id.tv_login_tips, 7);
        sViewsWithIds.put(R.id.ll_mobile, 8);
        sViewsWithIds.put(R.id.et_mobile, 9);
        sViewsWithIds.put(R.id.ll_verify, 10);
        sViewsWithIds.put(R.id.et_verify, 11);
        sViewsWithIds.put(R.id.imageVerify, 12);
        sViewsWithIds.put(R.id.ll_validate_code, 13);
        sViewsWithIds.put(R.id.et_validate_code, 14);
        sViewsWithIds.put(R.id.btn_validate_code, 15);
        sViewsWithIds.put(R.id.ll_password, 16);
        sViewsWithIds.put(R.id.et_password, 17);
        sViewsWithIds.put(R.id.iv_show_pwd, 18);
        sViewsWithIds.put(R.id.btn_reset_password, 19);
        sViewsWithIds.put(R.id.btn_login, 20);
        sViewsWithIds.put(R.id.ll_agreement, 21);
        sViewsWithIds.put(R.id.rb_agree_agreement, 22);
        sViewsWithIds.put(R.id.tv_user_agreement, 23);
        sViewsWithIds.put(R.id.tv_privacy_agreement, 24);
        sViewsWithIds.put(R.id.ll_un_check_agreement, 25);
        sViewsWithIds.put(R.id.tv_forget_password, 26);
        sViewsWithIds.put(R.id.v_line, 27);
        sViewsWithIds.put(R.id.tv_more, 28);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * mapBindings walks root once and fills the 29-slot array, which the private constructor then
     * unpacks into fields.
     */
    public ActivityLoginV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityLoginV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only the included binding, watched as
        // local field 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (com.pelnelix.ventures.widget.button.TMButton) bindings[20]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[19]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[15]
            , (com.pelnelix.ventures.widget.edittext.TMEditText) bindings[9]
            , (com.pelnelix.ventures.widget.edittext.TMEditText) bindings[17]
            , (com.pelnelix.ventures.widget.edittext.TMEditText) bindings[14]
            , (com.pelnelix.ventures.widget.edittext.TMEditText) bindings[11]
            , (com.pelnelix.ventures.usercenter.databinding.LayoutThirdLoginV2Binding) bindings[2]
            , (android.widget.ImageView) bindings[12]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[5]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.CheckBox) bindings[22]
            , (com.pelnelix.ventures.widget.TMTitleBar) bindings[3]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[26]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[6]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[7]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[28]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[24]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[23]
            , (android.view.View) bindings[27]
            );
        // Clears the tag that marked the root for the scan; the inner layout in slot 1 is cleared
        // the same way below.
        this.basicsLl.setTag(null);
        // Registering the child makes its changes come back through onFieldChange as local field
        // 0.
        setContainedBinding(this.icThirdLogin);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Ties this binding to the root view, then invalidateAll marks everything dirty and
        // schedules the first binding pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) has no variable behind it and only marks the binding dirty.
                // Assigning rather than OR-ing drops flag 0, whose work the child's own
                // invalidateAll below covers.
                mDirtyFlags = 0x2L;
        }
        icThirdLogin.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (icThirdLogin.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        icThirdLogin.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included binding; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeIcThirdLogin((com.pelnelix.ventures.usercenter.databinding.LayoutThirdLoginV2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIcThirdLogin(LayoutThirdLoginV2Binding IcThirdLogin, int fieldId) {
        // Only a whole-object change (BR._all) sets flag 0 and asks for a rebind. A change to a
        // single property of the child returns false.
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
        // Bits are cleared under the lock before the pass. A change arriving during the pass sets
        // them again and leads to another pass. The only work left is running the child's
        // bindings.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(icThirdLogin);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): icThirdLogin
        flag 1 (0x2L): null
    flag mapping end*/
}
