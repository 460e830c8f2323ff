/*
 * Holds a numeric page action plus a page name and path, all public.
 */
package com.pelnelix.ventures.event;

public class TMNavigationBarSwitchEvent {

    public int pageAction;

    public String pageName;

    public String pagePath;
}
