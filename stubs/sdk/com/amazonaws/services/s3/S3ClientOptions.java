/* Stand-in for the OOS (S3) SDK client options (not served in the CTYun form the code uses). */
package com.amazonaws.services.s3;

public class S3ClientOptions {
    private boolean payloadSigningEnabled;

    public void setPayloadSigningEnabled(boolean payloadSigningEnabled) {
        this.payloadSigningEnabled = payloadSigningEnabled;
    }
}
