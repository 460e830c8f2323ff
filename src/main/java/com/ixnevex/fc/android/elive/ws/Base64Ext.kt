package com.ixnevex.fc.android.elive.ws

import android.util.Base64

/** Base64 (no line breaks) of the UTF-8 text; null gives "". */
fun String?.encode2String(): String =
    Base64.encodeToString((this ?: "").toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
