/* Stand-in for the QQ SDK's error value (not served). */
package com.tencent.tauth;

/**
 * The QQ SDK's UiError also has errorCode and errorDetail.
 */
public class UiError {
    public String errorMessage;
}
