/* Stand-in for the OOS (S3) SDK's progress callback (not served in the CTYun form the code uses). */
package com.amazonaws.event;

public interface ProgressListener {
    void progressChanged(ProgressEvent progressEvent);
}
