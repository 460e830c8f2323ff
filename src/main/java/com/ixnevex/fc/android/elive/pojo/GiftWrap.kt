/*
 * Pairs a Gift with a SendGift; either may be null.
 */
package com.ixnevex.fc.android.elive.pojo

data class GiftWrap (

	val gift : Gift?,
	val sendGift : SendGift?
)
