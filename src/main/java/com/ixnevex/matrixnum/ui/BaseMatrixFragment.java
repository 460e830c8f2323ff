/*
 * Declares an empty class with no fields, methods or explicit supertype.
 */
package com.ixnevex.matrixnum.ui;

public class BaseMatrixFragment {}
