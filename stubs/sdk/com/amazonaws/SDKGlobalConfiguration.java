/* Stand-in for the OOS (S3) SDK's global settings (not served in the CTYun form the code uses). */
package com.amazonaws;

public class SDKGlobalConfiguration {
    public static final String ENABLE_S3_SIGV4_SYSTEM_PROPERTY = "com.amazonaws.services.s3.enableV4";
}
