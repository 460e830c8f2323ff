/* Stand-in for the Weibo SDK's sign-in token (the served SDK needs a native library the host lacks). */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String uid;
    private final String accessToken;

    public Oauth2AccessToken(String uid, String accessToken) {
        this.uid = uid;
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Any non-null token counts as valid here, even an empty one; the Weibo SDK also checks the
     * token's expiry time.
     */
    public boolean isSessionValid() {
        return accessToken != null;
    }
}
