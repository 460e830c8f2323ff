package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

/** Cloud config: where the live platform is and the key it wants. */
class AppConfig {
    /**
     * Null when the server leaves it out; each inner field may be null too.
     */
    @SerializedName("config_json")
    var config: Config? = null

    class Config {
        @SerializedName("saas_domain")
        var saasDomain: String? = null

        @SerializedName("access_key")
        var accessKey: String? = null
    }
}
