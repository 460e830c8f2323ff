/*
 * Shows the fixed header row of the contribution list. It inflates elive_binder_contribution_head
 * for a ContributionHead item and binds nothing, since onBindViewHolder is empty, so the row shows
 * only what the layout itself holds.
 */
package com.ixnevex.fc.android.elive.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.pojo.ContributionHead

import me.drakeet.multitype.ItemViewBinder

class ContributionHeadBinder : ItemViewBinder<ContributionHead, ContributionHeadBinder.ViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val v = inflater.inflate(R.layout.elive_binder_contribution_head, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ContributionHead) {
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
