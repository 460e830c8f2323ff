/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.pelnelix.ventures.wcylsjtfludsu;

public class DataBindingTriggerClass {
}
