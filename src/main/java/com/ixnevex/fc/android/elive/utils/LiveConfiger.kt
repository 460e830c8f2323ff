package com.ixnevex.fc.android.elive.utils

/**
 * The type Live configer.
 */
object LiveConfiger {
    /**
     * The M is init.
     */
    var mIsInit: Boolean = false
    /**
     * The Integral name.
     */
    var integralName: String = ""
    /**
     * The Contribe name.
     */
    var contribeName: String = ""
    /**
     * The User spend name.
     */
    var userSpendName: String = ""
    /**
     * The Liver income name.
     */
    var liverIncomeName: String = ""
}
