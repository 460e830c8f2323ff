/* Stand-in for the QQ SDK's session token (not served): the stand-in Tencent hands it to UserInfo. */
package com.tencent.connect.auth;

public class QQToken {
}
