/*
 * Bare holder of an id, a name and an icon string.
 */
package com.ixnevex.tvlive2.data;

public class ShowTitle {
    public String icon;
    public int id;
    public String name;
}
