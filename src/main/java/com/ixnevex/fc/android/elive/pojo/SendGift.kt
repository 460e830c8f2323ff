/*
 * Gson holder for a response carrying only add_gxd, as a nullable Double.
 */
package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

class SendGift {


    @SerializedName("add_gxd")
    var addGxd: Double? = null
    

}
