/* Stand-in for Cling's control point (not served): a search reaches no network, so it finds nothing; an action runs at once against the stand-in device. */
package org.fourthline.cling.controlpoint;

public class ControlPoint {
    public void search() {
    }

    public void execute(ActionCallback callback) {
        callback.run();
    }
}
