/*
 * Empty marker type with no fields or methods. The type itself is the whole message.
 */
package com.quavovik.tm_own_find.event;

public class RefreshDiscoverAdvancedLayoutEvent {
}
