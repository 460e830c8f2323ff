/*
 * Declares an empty class with no members or behavior.
 */
package com.ixnevex.fc.android.elive.view

class CornerDecoration
