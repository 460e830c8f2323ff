/*
 * Gates actions on a signed-in user and hands a link to the share utility; both return early when
 * the context is null.
 */
package com.ixnevex.fc.android.elive.utils

import android.content.Context
import android.content.Intent
import com.pelnelix.ventures.bean.TMUser
import com.pelnelix.ventures.bean.utils.TMSharedPUtil
import com.pelnelix.ventures.share.bean.TMLinkShare
import com.pelnelix.ventures.share.util.TMShareUtil

object Utils {

    /** The signed-in user; with nobody signed in, opens the login page and gives null. */
    @JvmStatic
    fun toLogin(context: Context?): TMUser? {
        context ?: return null
        val user = TMSharedPUtil.getTMUser(context)
        // A stored user whose member_id is 0 counts as signed out, the same as no user.
        if (user == null || user.member_id == 0) {
            // The login action is built from the package name, e.g. a package a.b gives
            // a.b.usercenter.login.
            context.startActivity(Intent(context.packageName + ".usercenter.login"))
            return null
        }
        return user
    }

    @JvmStatic
    fun share(context: Context?, title: String?, description: String?, thumb: String?, url: String?) {
        context ?: return
        val share = TMLinkShare()
        share.title = title
        share.description = description
        share.thumb = thumb
        share.url = url
        TMShareUtil.getInstance(context).shareLink(share)
    }
}
