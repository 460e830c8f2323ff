/*
 * Steps an index one forward, one back or not at all; moveTo does no bounds checking, so
 * Prev.moveTo(0) gives -1.
 */
package com.ixnevex.fc.android.elive.view.gallery

enum class Direction {
    Next {
        override fun moveTo(index: Int): Int {
            return index + 1
        }
    },
    Prev {
        override fun moveTo(index: Int): Int {
            return index - 1
        }
    },
    Origin {
        override fun moveTo(index: Int): Int {
            return index
        }
    };

    abstract fun moveTo(index: Int): Int
}
