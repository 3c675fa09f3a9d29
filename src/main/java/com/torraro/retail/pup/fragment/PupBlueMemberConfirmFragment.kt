/*
 * Shows a scanned blue member's avatar, full name, card id and email. These come from a
 * serializable BlueMemberQRCodeInfo that newInstance places in the arguments. The confirm button
 * only pops the back stack, so leaving this screen sends nothing.
 */
package com.torraro.retail.pup.fragment

import com.torraro.retail.extension.requireView
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.torraro.retail.R
import com.torraro.retail.extension.setOnclickSingle
import com.torraro.retail.pup.model.BlueMemberQRCodeResult.BlueMemberQRCodeInfo
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView

class PupBlueMemberConfirmFragment : PupBaseFragment() {

    private var userInfo: BlueMemberQRCodeInfo? = null
    override fun getLayoutId(): Int = R.layout.fragment_pup_blue_member_confirm

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // newInstance stores the info under this key, so the fragment has to be created through it
        // for this read to find data.
        userInfo = arguments?.getSerializable(PUB_BLUE_MEMBER_INFO) as BlueMemberQRCodeInfo
        requireView().findViewById<TextView?>(R.id.tv_confirm)?.apply {
            // Confirm just returns to the previous back-stack entry.
            setOnclickSingle {
                fragmentManager?.popBackStack()
            }
        }
        handleData()
    }

    private fun handleData() {
        // The avatar is loaded only when present; the text fields below are set even when a value
        // is null, which leaves them empty.
        userInfo?.avatar?.let {
            Glide.with(activity!!)
                .load(it)
                .centerCrop()
                .into(requireView().findViewById<CircleImageView>(R.id.img_blue_member_avatar))
        }
        requireView().findViewById<TextView?>(R.id.tv_blue_member_value)?.apply {
            text = userInfo?.fullname
        }
        requireView().findViewById<TextView?>(R.id.tv_blue_member_card_id_value)?.apply {
            text = userInfo?.card_id
        }
        requireView().findViewById<TextView?>(R.id.tv_blue_member_blue_value)?.apply {
            text = userInfo?.email
        }
    }

    companion object {
        const val PUB_BLUE_MEMBER_INFO = "PUB_BLUE_MEMBER_INFO"
        const val PUB_BLUE_MEMBER_CONFIRM_FRAGMENT = "PupBlueMemberConfirmFragment"

        fun newInstance(data: BlueMemberQRCodeInfo): PupBlueMemberConfirmFragment {
            val fragment = PupBlueMemberConfirmFragment()

            val bundle = Bundle()
            // Read back under the same key in onViewCreated.
            bundle.putSerializable(PUB_BLUE_MEMBER_INFO, data)
            fragment.arguments = bundle

            return fragment
        }
    }
}
