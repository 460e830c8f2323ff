/*
 * Algorithm names that HmacHelper passes to Mac.getInstance and SecretKeySpec.
 */
package com.ixnevex.fc.android.elive.ws

enum class HmacType(val algorithm: String) {
    HMACS_HA1("HmacSHA1")
}
