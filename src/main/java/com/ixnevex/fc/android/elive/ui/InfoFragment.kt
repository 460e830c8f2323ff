/*
 * Shows a profile card for a liver, a user or a guest, chosen by the factory that built the
 * fragment. Factories store ids and a type marker in the arguments. onActivityCreated reads them
 * into InfoViewModel and asks it to load liver or user info, and LiveData observers render the
 * result. Follow, unfollow and report go through the view model; their outcomes close the fragment
 * with onBackPressed and show tips when the activity implements LiveRoomInterface. Guests load
 * nothing and have most controls hidden.
 */
package com.ixnevex.fc.android.elive.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.pojo.UserInfo
import com.ixnevex.fc.android.elive.utils.LiveConfiger
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation
import com.ixnevex.fc.android.elive.view.OutTouchView

class InfoFragment : BaseLiveFragment() {

    companion object {
        /**
         * Circle-crop options shared by every head image this fragment loads.
         */
        private val sOptions = RequestOptions().transform(CropCircleTransformation())

        /**
         * Argument key whose value picks the liver or user branch in onActivityCreated; guest
         * arguments never set it.
         */
        private const val INFO_TYPE = "info_type"
        private const val INFO_TYPE_LIVER = "info_liver"
        private const val INFO_TYPE_USER = "info_user"


        /**
         * Liver profile: the matrix id drives loading and following, while the caller's name and
         * head are shown instead of the loaded ones.
         */
        @JvmStatic
        fun instanceLiver(matrixId: Long, liverName: String?, liverHead: String?): InfoFragment {
            return InfoFragment().apply {
                val bundle = Bundle()
                bundle.putLong("matrix_id", matrixId)
                bundle.putString("liver_name", liverName)
                bundle.putString("liver_head", liverHead)
                bundle.putString(INFO_TYPE, INFO_TYPE_LIVER)
                arguments = bundle
            }
        }

        /**
         * User profile: only the user id is passed; name and head come from the loaded info.
         */
        @JvmStatic
        fun instanceUser(userId: Long): InfoFragment {
            return InfoFragment().apply {
                val bundle = Bundle()
                bundle.putLong("user_id", userId)
                bundle.putString(INFO_TYPE, INFO_TYPE_USER)
                arguments = bundle
            }
        }

        /**
         * Guest profile: only the is_guest flag is set, so no ids or type marker reach
         * onActivityCreated.
         */
        @JvmStatic
        fun instanceGuest(): InfoFragment {
            return InfoFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean("is_guest", true)
                arguments = bundle
            }
        }
    }

    /**
     * Resolved on first access from a provider scoped to this fragment.
     */
    private val mViewModel by lazy {
        ViewModelProviders.of(this)[InfoViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.elive_fragment_anchor_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the placeholder view closes the fragment through the activity's back handling.
        requireView().findViewById<OutTouchView>(R.id.top_placeholder).setOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.tv_report).setOnClickListener {
            mViewModel.report()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Liver info renders with isMy true, so the name and head from the arguments win over the
        // loaded ones.
        mViewModel.mLiverInfo.observe(this, Observer {
            showLiveInfo(it, true)
        })
        mViewModel.mUserInfo.observe(this, Observer {
            showUserInfo(it)
        })

        // Only a true result shows the tip and notifies the activity; any result, including false
        // or null, closes the fragment.
        mViewModel.mFollowSucceed.observe(this, Observer {
            if(it == true){
                (activity as? LiveRoomInterface)?.showTips("操作成功")
                (activity as? LiveRoomInterface)?.followTrigger()
            }
            activity?.onBackPressed()
        })

        // Any message closes the fragment first and is then shown as a tip by the activity.
        mViewModel.mMsg.observe(this, Observer {
            activity?.onBackPressed()
            (activity as? LiveRoomInterface)?.showTips(it)
        })

        val arguments = arguments
        if (arguments != null && arguments.getBoolean("is_guest")) {
            Glide.with(this)
                .load(R.mipmap.elive_default_head)
                .apply(sOptions)
                .into(requireView().findViewById<ImageView>(R.id.iv_head))
            requireView().findViewById<TextView>(R.id.tv_name).setText("游客")
            requireView().findViewById<TextView>(R.id.tv_report).setVisibility(View.GONE)
            requireView().findViewById<FrameLayout>(R.id.fl_anchor).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.fans_num).setVisibility(View.GONE)
            requireView().findViewById<FrameLayout>(R.id.fl_wealth).setVisibility(View.GONE)
            requireView().findViewById<Button>(R.id.btn_attention).setVisibility(View.GONE)
        } else {
            mViewModel.mLiverName = arguments?.getString("liver_name")
            mViewModel.mLiverHead = arguments?.getString("liver_head")
            // The nullable equals returns false when the type is missing, so null arguments or
            // anything not marked liver take the user branch.
            val areEqual =
                arguments?.getString(INFO_TYPE).equals(INFO_TYPE_LIVER)
            if (areEqual) {
                // getLiverInfo receives the same id that the follow and unfollow buttons later
                // read from mMatrixId.
                mViewModel.mMatrixId = arguments?.getLong("matrix_id", 0) ?: 0
                mViewModel.getLiverInfo(mViewModel.mMatrixId)
            } else {
                mViewModel.mUserId = arguments?.getLong("user_id", 0) ?: 0
                // Liver-only widgets are hidden up front; showLiveInfo shows them again if the
                // user turns out to have a matrix id.
                requireView().findViewById<FrameLayout>(R.id.fl_anchor).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.fans_num).setVisibility(View.GONE)
                requireView().findViewById<Button>(R.id.btn_attention).setVisibility(View.GONE)
                mViewModel.getUserInfo(mViewModel.mUserId)
            }
        }
    }

    /**
     * Fills the liver view by showing the liver widgets, the fan count and both level labels, with
     * missing info or fields shown as 0, and wires the follow button. isMy picks whether name and
     * head come from the fragment's arguments or from info.
     */
    private fun showLiveInfo(info: UserInfo?, isMy: Boolean) {
        requireView().findViewById<FrameLayout>(R.id.fl_anchor).setVisibility(View.VISIBLE)
        requireView().findViewById<TextView>(R.id.fans_num).setVisibility(View.VISIBLE)
        requireView().findViewById<Button>(R.id.btn_attention).setVisibility(View.VISIBLE)
        requireView().findViewById<TextView>(R.id.fans_num).text =
            String.format("粉丝数：%d", info?.fansNum ?: 0)
        requireView().findViewById<TextView>(R.id.iv_wealth_txt).text =
            String.format(
                "%s %d",
                LiveConfiger.userSpendName,
                info?.userLevel ?: 0
            )
        requireView().findViewById<TextView>(R.id.iv_anchor_txt).text =
            String.format(
                "%s %d",
                LiveConfiger.liverIncomeName,
                info?.liverLevel ?: 0
            )
        // Only isFollow equal to 1 counts as followed; any other value, or null info, shows the
        // follow action.
        if (info?.isFollow == 1) {
            requireView().findViewById<Button>(R.id.btn_attention).setText(R.string.elive_attentioned)
            requireView().findViewById<Button>(R.id.btn_attention).setOnClickListener {
                // Follow actions use mMatrixId, which the liver branch sets from the arguments and
                // the user branch sets from the loaded user info.
                mViewModel.disFollow(mViewModel.mMatrixId)
            }
        } else {
            requireView().findViewById<Button>(R.id.btn_attention).setText(R.string.elive_attention)

            requireView().findViewById<Button>(R.id.btn_attention).setOnClickListener {
                mViewModel.follow(mViewModel.mMatrixId)
            }
        }
        val liverName: String?
        val liverHead: String?
        if (isMy) {
            liverName = mViewModel.mLiverName
            liverHead = mViewModel.mLiverHead
        } else {
            liverName = info?.name
            liverHead = info?.portrait
        }

        requireView().findViewById<TextView>(R.id.tv_name).text = liverName

        Glide.with(this)
            .load(liverHead)
            .apply(sOptions)
            .into(requireView().findViewById<ImageView>(R.id.iv_head))
    }

    /**
     * Renders loaded user info; null info or a matrix id of 0 counts as a plain user.
     */
    private fun showUserInfo(info: UserInfo?) {
        // A user with a matrix id is also a liver and gets the full liver view
        val matrixId = info?.matrixId
        if (matrixId != null && matrixId != 0L) {
            // Example: matrixId 42 stores 42 and shows the liver view with name and head from
            // info; null or 0 takes the plain branch.
            mViewModel.mMatrixId = matrixId
            showLiveInfo(info, false)
        } else {
            // The plain branch sets only the name, the wealth level and the head; the liver
            // widgets stay hidden as set in onActivityCreated.
            requireView().findViewById<TextView>(R.id.tv_name).text = info?.name
            requireView().findViewById<TextView>(R.id.iv_wealth_txt).text =
                String.format(
                    "%s %d",
                    LiveConfiger.userSpendName,
                    info?.userLevel ?: 0
                )

            Glide.with(this).load(info?.portrait).apply(sOptions)
                .into(requireView().findViewById<ImageView>(R.id.iv_head))
        }
    }
}
