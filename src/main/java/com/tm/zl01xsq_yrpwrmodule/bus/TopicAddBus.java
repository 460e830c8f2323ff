/*
 * Empty class with no fields; an instance carries only its type.
 */
package com.tm.zl01xsq_yrpwrmodule.bus;

public class TopicAddBus {
}
