/*
 * Abstract subclass of TMFragment that adds no members of its own.
 */
package com.pelnelix.ventures.usercenter.discountCoupon;

import com.pelnelix.ventures.base.TMFragment;

public abstract class DiscountBaseFragment extends TMFragment {
}
