/*
 * Shows a room's contribution list: newInstance stores the room id in the arguments,
 * onActivityCreated copies it into LiveContributionViewModel and starts the load, and each list
 * posted to mContribution is redrawn as one ContributionHead row followed by the UserInfo rows. A
 * DelegateAdapter wrapping a MultiTypeAdapter feeds the RecyclerView, each row class drawn by the
 * binder registered for it. onViewCreated sets up the adapter before onActivityCreated requests
 * data, and a tap on the top placeholder acts as Back.
 */
package com.ixnevex.fc.android.elive.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.pojo.ContributionHead
import com.ixnevex.fc.android.elive.pojo.UserInfo
import com.ixnevex.fc.android.elive.view.NoNestedRecyclerView
import com.ixnevex.fc.android.elive.view.OutTouchView
import com.ixnevex.fc.android.elive.viewbinder.ContributionBinder
import com.ixnevex.fc.android.elive.viewbinder.ContributionHeadBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import me.bravanex.android.rvhelper.adapter.ext.DelegateAdapter

/**
 * A simple [Fragment] subclass.
 * Use the [LiveContributionFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class LiveContributionFragment : BaseLiveFragment() {

    private val mAdapter by lazy { DelegateAdapter(MultiTypeAdapter(Items())) }
    /**
     * Obtained for this fragment, so the ViewModel and its last posted list outlive a
     * configuration change.
     */
    private val mViewModel by lazy { ViewModelProviders.of(this).get(LiveContributionViewModel::class.java) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.elive_fragment_live_contribution, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView()

        requireView().findViewById<OutTouchView>(R.id.top_placeholder).setOnClickListener {
            activity?.onBackPressed()
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before getContributionList because the request reads mRoomId. Bundle.getLong
        // returns 0 for a missing key and the elvis covers null arguments, so a fragment not made
        // by newInstance loads room 0.
        mViewModel.mRoomId = (arguments?.getLong("room_id")) ?: 0

        mViewModel.mContribution.observe(this, Observer {
            // A null or empty list shows the adapter's empty state; a failed request posts
            // nothing, so whatever is shown stays.
            if (it == null || it.isEmpty()) {
                mAdapter.empty()
                return@Observer
            }
            (mAdapter.adapter.items as Items).apply {

                // Each delivery replaces the rows; the head row goes first, so the list reads as
                // one ContributionHead followed by the UserInfo rows.
                clear()
                add(ContributionHead())
                addAll(it)

                // Notified through the wrapper, since that is the adapter attached to the
                // RecyclerView.
                mAdapter.notifyDataSetChanged()
            }

        })

        mViewModel.getContributionList()
    }

    private fun initRecyclerView() {
        mAdapter.loading()
        // Tapping the error view restarts the loading state and repeats the request with the same
        // mRoomId.
        mAdapter.setOnErrorClickListener {
            mAdapter.loading()
            mViewModel.getContributionList()
        }

        // Both classes must be registered, because the items list mixes one ContributionHead with
        // UserInfo rows.
        mAdapter.adapter.register(
            ContributionHead::class.java,
            ContributionHeadBinder()
        )
        mAdapter.adapter.register(
            UserInfo::class.java,
            ContributionBinder()
        )

        requireView().findViewById<NoNestedRecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<NoNestedRecyclerView>(R.id.recycler_view).adapter = mAdapter

    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * [LiveContributionFragment]
         * @param roomId The id of live room
         * @return A new instance of fragment LiveContributionFragment.
         */
        @JvmStatic
        fun newInstance(roomId: Long) = LiveContributionFragment()
            .apply {
                // This key must match the one read in onActivityCreated.
                arguments = Bundle().apply { putLong("room_id", roomId) }
            }
    }
}
