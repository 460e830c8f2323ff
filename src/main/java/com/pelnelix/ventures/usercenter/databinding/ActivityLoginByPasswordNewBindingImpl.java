/*
 * Binds the activity_login_by_password_new layout: the static tables tell mapBindings which views
 * to collect into a 23-slot array, and the constructor hands those slots to the parent's view
 * fields. The included third-login binding is the only observed field. Its change reports set a
 * bit in mDirtyFlags, and requestRebind schedules executeBindings. executeBindings clears the bits
 * and forwards the pass to the child, since no variables are bound here and the child's work is
 * all a rebind does.
 */
package com.pelnelix.ventures.usercenter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnelix.ventures.usercenter.BR;
import com.pelnelix.ventures.usercenter.R;

public class ActivityLoginByPasswordNewBindingImpl extends ActivityLoginByPasswordNewBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 23 slots are slot 0 for the root, slot 1 for the container of the include, slot 2
        // for the included binding and slots 3 to 22 for the ids below; the same count must be
        // passed to mapBindings.
        sIncludes = new IncludedLayouts(23);
        // The LinearLayout in slot 1 hosts layout_third_login, whose binding lands in slot 2, the
        // index the constructor reads as icThirdLogin.
        sIncludes.setIncludes(1, 
            new String[] {"layout_third_login"},
            new int[] {2},
            new int[] {R.layout.layout_third_login});
        // Each view id found in the tree is stored at the slot given here, and the constructor
        // reads the same indices; for example, R.id.btn_login at 15 becomes btnLogin.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.ll_avatar, 4);
        sViewsWithIds.put(R.id.iv_avatar, 5);
        sViewsWithIds.put(R.id.tv_login_mobile, 6);
        sViewsWithIds.put(R.id.tv_login_tips, 7);
        sViewsWithIds.put(R.id.ll_mobile, 8);
        sViewsWithIds.put(R.id.et_mobile, 9);
        sViewsWithIds.put(R.id.et_password, 10);
        sViewsWithIds.put(R.id.iv_show_pwd, 11);
        sViewsWithIds.put(R.id.ll_verify, 12);
        sViewsWithIds.put(R.id.et_verify, 13);
        sViewsWithIds.put(R.id.imageVerify, 14);
        sViewsWithIds.put(R.id.btn_login, 15);
        sViewsWithIds.put(R.id.tv_forget_password, 16);
        sViewsWithIds.put(R.id.v_line, 17);
        sViewsWithIds.put(R.id.tv_more, 18);
        sViewsWithIds.put(R.id.ll_agreement, 19);
        sViewsWithIds.put(R.id.rb_agree_agreement, 20);
        sViewsWithIds.put(R.id.tv_user_agreement, 21);
        sViewsWithIds.put(R.id.tv_privacy_agreement, 22);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityLoginByPasswordNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityLoginByPasswordNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed local field, id 0, for the included binding. The casts
        // follow the parent constructor's parameter order, not slot order.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (com.pelnelix.ventures.widget.button.TMButton) bindings[15]
            , (com.pelnelix.ventures.widget.edittext.TMEditText) bindings[9]
            , (com.pelnelix.ventures.widget.edittext.TMEditText) bindings[10]
            , (com.pelnelix.ventures.widget.edittext.TMEditText) bindings[13]
            , (com.pelnelix.ventures.usercenter.databinding.LayoutThirdLoginBinding) bindings[2]
            , (android.widget.ImageView) bindings[14]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[5]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.CheckBox) bindings[20]
            , (com.pelnelix.ventures.widget.TMTitleBar) bindings[3]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[16]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[6]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[7]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[18]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[22]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[21]
            , (android.view.View) bindings[17]
            );
        this.basicsLl.setTag(null);
        // Registers the child so its change notifications come back through onFieldChange with
        // local id 0.
        setContainedBinding(this.icThirdLogin);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the initial all-ones value with bit 1 alone; a later child report ORs
                // in bit 0, giving 0x3 until executeBindings resets it to 0.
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
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        icThirdLogin.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIcThirdLogin((com.pelnelix.ventures.usercenter.databinding.LayoutThirdLoginBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIcThirdLogin(com.pelnelix.ventures.usercenter.databinding.LayoutThirdLoginBinding IcThirdLogin, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0 and returns true, which asks the base
        // class to schedule a rebind; a single-property change returns false.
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
            // Flags are cleared under the lock before the child runs, so a change reported during
            // the pass sets a bit again and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(icThirdLogin);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id without storing anything; executeBindings reads no variable.
        return true;
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): icThirdLogin
        flag 1 (0x2L): null
    flag mapping end*/
}
