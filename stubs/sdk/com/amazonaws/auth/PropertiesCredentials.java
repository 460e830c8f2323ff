/* Stand-in for the CTYun OOS SDK's key pair (not served): keeps the keys; the stand-in client does not sign. */
package com.amazonaws.auth;

public class PropertiesCredentials {
    private final String accessKey;
    private final String secretKey;

    public PropertiesCredentials(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }
}
