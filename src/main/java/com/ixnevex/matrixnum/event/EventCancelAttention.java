/*
 * Empty marker event; receivers react to its type, not its content.
 */
package com.ixnevex.matrixnum.event;

public class EventCancelAttention {
}
