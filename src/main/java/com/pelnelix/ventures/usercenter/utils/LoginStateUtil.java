/*
 * Holds the current login state in one lazily created shared instance, starting at NO. Both the
 * public field and the setter change it, and getCurrentState reads it.
 */
package com.pelnelix.ventures.usercenter.utils;

public class LoginStateUtil {
    public enum LoginState {
        YES,
        NO
    }

    private static LoginStateUtil INSTANCE;

    public LoginState currentState = LoginState.NO;

    private LoginStateUtil(){

    }

    public static LoginStateUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LoginStateUtil();
        }
        return INSTANCE;
    }

    public LoginState getCurrentState() {
        return currentState;
    }

    public void setCurrentState(LoginState currentState) {
        this.currentState = currentState;
    }
}
