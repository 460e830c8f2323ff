package com.pelnelix.ventures.share.login;

/**
 * Third-party sign-in screen (extra "type": QQ_LOGIN, WX_LOGIN or WB_LOGIN). The sign-in flows,
 * the SDK set-up (initMessage) and the result listener (setLoginListener) are those of
 * ShareActivity, which handles the login types too.
 */
public class LoginActivity extends ShareActivity {
}
