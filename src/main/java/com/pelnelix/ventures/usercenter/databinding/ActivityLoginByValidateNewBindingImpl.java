/*
 * Binds the activity_login_by_validate_new layout to the view fields of
 * ActivityLoginByValidateNewBinding. The static tables tell mapBindings which views to collect
 * into a 31-slot array, and the constructor passes each slot to the matching parent field. The
 * included third-login binding is the only observed field: its whole-object changes set bit 0 of
 * mDirtyFlags and schedule a rebind, while invalidateAll sets bit 1. executeBindings clears the
 * bits and runs the child's pending work, since there are no variables of its own to bind.
 */
package com.pelnelix.ventures.usercenter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnelix.ventures.usercenter.BR;
import com.pelnelix.ventures.usercenter.R;

public class ActivityLoginByValidateNewBindingImpl extends ActivityLoginByValidateNewBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 31 slots are the root at 0, the include's container at 1, the included binding at 2
        // and the ids at 3 through 30. The same count is passed to mapBindings, so adding a slot
        // means raising both.
        sIncludes = new IncludedLayouts(31);
        // The container in slot 1 hosts layout_third_login, and its binding lands in slot 2, which
        // the constructor hands to icThirdLogin.
        sIncludes.setIncludes(1, 
            new String[] {"layout_third_login"},
            new int[] {2},
            new int[] {R.layout.layout_third_login});
        // Slot numbers follow the order of the ids here, for example R.id.ll_login_old at 8 and
        // R.id.ll_login_double at 16; the constructor must read the same indices.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.ll_avatar, 4);
        sViewsWithIds.put(R.id.iv_avatar, 5);
        sViewsWithIds.put(R.id.tv_login_mobile, 6);
        sViewsWithIds.put(R.id.tv_login_tips, 7);
        sViewsWithIds.put(R.id.ll_login_old, 8);
        sViewsWithIds.put(R.id.ll_mobile, 9);
        sViewsWithIds.put(R.id.et_mobile, 10);
        sViewsWithIds.put(R.id.ll_verify, 11);
        sViewsWithIds.put(R.id.et_verify, 12);
        sViewsWithIds.put(R.id.imageVerify, 13);
        sViewsWithIds.put(R.id.et_validate_code, 14);
        sViewsWithIds.put(R.id.btn_validate_code, 15);
        sViewsWithIds.put(R.id.ll_login_double, 16);
        sViewsWithIds.put(R.id.ll_double_mobile, 17);
        sViewsWithIds.put(R.id.et_double_mobile, 18);
        sViewsWithIds.put(R.id.et_double_validate_code, 19);
        sViewsWithIds.put(R.id.btn_double_validate_code, 20);
        sViewsWithIds.put(R.id.et_double_password, 21);
        sViewsWithIds.put(R.id.iv_show_pwd, 22);
        sViewsWithIds.put(R.id.btn_login, 23);
        sViewsWithIds.put(R.id.tv_double_forget_password, 24);
        sViewsWithIds.put(R.id.v_line, 25);
        sViewsWithIds.put(R.id.tv_more, 26);
        sViewsWithIds.put(R.id.ll_agreement, 27);
        sViewsWithIds.put(R.id.rb_agree_agreement, 28);
        sViewsWithIds.put(R.id.tv_user_agreement, 29);
        sViewsWithIds.put(R.id.tv_privacy_agreement, 30);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityLoginByValidateNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivityLoginByValidateNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's alphabetical parameter order, so slots are read out of
        // sequence. btnDoubleValidateCode comes second but reads slot 20, because
        // R.id.btn_double_validate_code was mapped to 20. The 1 reserves one observed local field,
        // id 0, for the included binding.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[20]
            , (com.pelnelix.ventures.widget.button.TMButton) bindings[23]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[15]
            , (com.pelnelix.ventures.widget.edittext.TMEditText) bindings[18]
            , (com.pelnelix.ventures.widget.edittext.TMEditText) bindings[21]
            , (com.pelnelix.ventures.widget.edittext.TMEditText) bindings[19]
            , (com.pelnelix.ventures.widget.edittext.TMEditText) bindings[10]
            , (com.pelnelix.ventures.widget.edittext.TMEditText) bindings[14]
            , (com.pelnelix.ventures.widget.edittext.TMEditText) bindings[12]
            , (com.pelnelix.ventures.usercenter.databinding.LayoutThirdLoginBinding) bindings[2]
            , (android.widget.ImageView) bindings[13]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[5]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.CheckBox) bindings[28]
            , (com.pelnelix.ventures.widget.TMTitleBar) bindings[3]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[24]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[6]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[7]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[26]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[30]
            , (com.pelnelix.ventures.widget.textview.TMTextView) bindings[29]
            , (android.view.View) bindings[25]
            );
        // Clears the tags that marked the root and slot 1 for mapping; mboundView1 is used nowhere
        // else in this class.
        this.basicsLl.setTag(null);
        // Registering the child routes its notifications to onFieldChange with local id 0.
        setContainedBinding(this.icThirdLogin);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Tags the root with this binding so later lookups on the view find it, then invalidateAll
        // schedules the first pass.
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
        // The child gets the same owner, so any LiveData it observes follows the same lifecycle.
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
        // Only BR._all counts; a single-property change returns false and schedules nothing.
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
            // Clearing under the lock before the child runs means a change reported mid-pass sets
            // a bit again and gets another pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(icThirdLogin);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id without storing it; nothing in executeBindings reads a variable.
        return true;
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): icThirdLogin
        flag 1 (0x2L): null
    flag mapping end*/
}
