/* Stand-in for the vivo push SDK's result callback (not served). */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
