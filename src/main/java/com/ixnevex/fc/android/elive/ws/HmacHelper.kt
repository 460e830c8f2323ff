package com.ixnevex.fc.android.elive.ws

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object HmacHelper {

    /** The HMAC of data under key, as lower-case hex. */
    fun encryptHmacToString(type: HmacType, data: String, key: String): String {
        val mac = Mac.getInstance(type.algorithm)
        // Kotlin's toByteArray encodes both key and data as UTF-8.
        mac.init(SecretKeySpec(key.toByteArray(), type.algorithm))
        // Two hex digits per byte, so the 20 bytes of SHA-1 give 40 characters.
        return mac.doFinal(data.toByteArray()).joinToString("") { String.format("%02x", it) }
    }
}
