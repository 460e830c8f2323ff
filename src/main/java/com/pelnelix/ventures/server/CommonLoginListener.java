/*
 * Callback pair that ServerManager calls when the server token is set or cleared.
 */
package com.pelnelix.ventures.server;

public interface CommonLoginListener {

    void onLogin();

    void onLogout();
}
