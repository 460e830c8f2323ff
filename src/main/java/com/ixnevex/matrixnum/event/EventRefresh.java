/*
 * Empty event whose explicit constructor just calls super, as the default would.
 */
package com.ixnevex.matrixnum.event;

public class EventRefresh {
    public EventRefresh() {
        super();
    }
}
