/*
 * Declares one public integer constant, _all, with the value zero.
 */
package com.pelnelix.ventures.usercenter;

public class BR {
  public static final int _all = 0;
}
