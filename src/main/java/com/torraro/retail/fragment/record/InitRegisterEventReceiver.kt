/*
 * Receives a broadcast carrying a local comment picture path, uploads the picture, and posts it as
 * an image comment on the chosen timeline item. The upload callback looks up the item at
 * RVAdapterComment.chosenPos in the adapter's current data. It builds a CommentModel from the
 * stored fullname and avatar preferences and the returned URL, and inserts it into that item's
 * comment list. It then resubmits the adapter list with the updated item and hands the comment to
 * MainActivity.sendComment. The static chosenFragment and chosenPos fields of RVAdapterComment
 * carry the target, so they must be set before the broadcast arrives.
 */
package com.torraro.retail.fragment.record

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.torraro.retail.activities.MainActivity
import com.torraro.retail.adapters.RVAdapterComment
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.extension.replace
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.models.Timeline.CommentModel
import com.torraro.retail.models.Timeline.DataModel
import com.torraro.retail.utils.AppUtils
import com.torraro.retail.utils.CustomRequest
import java.text.SimpleDateFormat
import java.util.Locale

class InitRegisterEventReceiver(private val fragment: TeamTimelineFragment) :
    BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Acts only when online and the comment adapter's chosen fragment is exactly
        // "fragment_team"; otherwise the broadcast is ignored.
        if (AppHelper.isOnline() && RVAdapterComment.chosenFragment != null && RVAdapterComment.chosenFragment == "fragment_team") {
            // Local path of the picture to upload; getStringExtra gives null if the extra is
            // absent.
            val commentPictureLocal = intent.getStringExtra("commentPictureLocal")
            // The comment is built only inside onReceiveAudioUrl, once the upload reports the
            // server URL.
            CustomRequest.ExecuteUploadFileToPhpServer(object :
                CustomRequest.ReceiverAudioUrlFromServer {
                override fun onReceiveAudioUrl(serverUrl: String, map: MutableMap<String, Int>) {
                    // An empty URL, or a view model with no data value, means nothing is added.
                    if (!TextUtils.isEmpty(serverUrl) && this@InitRegisterEventReceiver.fragment.viewModel.data.value != null) {
                        val dataTemp = this@InitRegisterEventReceiver.fragment.adapter.getCurrentData<DataModel>()
                        // Guards against an index past the end: with 5 items, chosenPos 5 is
                        // skipped while 4 is used.
                        if (RVAdapterComment.chosenPos <= dataTemp.lastIndex) {
                            val model = dataTemp[RVAdapterComment.chosenPos]
                            // Only items with a question_soa hold comments; other items are
                            // skipped without any action.
                            if (model.question_soa != null) {
                                val sdf =
                                    SimpleDateFormat("dd/MM HH:mm", Locale.US)
                                val childModel = CommentModel()
                                childModel.business_panellist_id = model.question_soa.business_panellist_id
                                // Missing preferences fall back to an empty name and avatar.
                                childModel.username = AppHelper.sp.getString(
                                    "fullname",
                                    ""
                                )
                                childModel.avatar = AppHelper.sp.getString("avatar", "")
                                // isContent true marks a real comment, as opposed to the trailing
                                // placeholder built below with isContent false.
                                childModel.isContent = true
                                childModel.isImage = (true)
                                childModel.img_url = serverUrl
                                childModel.date_formated = AppUtils.getDateTimeStamp(sdf)
                                // A null or empty list is left unchanged, so the new comment is
                                // then only sent to MainActivity and is not added to the item.
                                if (model.question_soa.commentList != null
                                ) {
                                    // The last entry is an empty placeholder; swap it for the new comment and re-append a placeholder
                                    if (model.question_soa.commentList
                                            .isNotEmpty()
                                    ) {
                                        // Example: [c1, c2, placeholder] becomes [c1, c2, new,
                                        // placeholder].
                                        model.question_soa.commentList.removeAt(
                                            model.question_soa.commentList.size - 1
                                        )
                                        model.question_soa.commentList.add(childModel)
                                        val extendOne = CommentModel()
                                        extendOne.isContent = false
                                        model.question_soa.commentList.add(extendOne)
                                    }
                                }
                                val adapter = this@InitRegisterEventReceiver.fragment.adapter
                                val originalData = adapter.originalData
                                if (originalData != null) {
                                    // Swap the updated timeline item into the adapter's list and resubmit it
                                    val list = originalData.filterIsInstance<DataModel>()
                                    // filterIsInstance drops any non-DataModel entries, and the
                                    // edited model is put in place of the entry that
                                    // areItemsTheSame matches.
                                    val newList = list.replace(model) { item: ItemChangeAble ->
                                        model.areItemsTheSame(item as DataModel)
                                    }
                                    // Submitting null first clears the differ's current list, so
                                    // the model edited in place is not compared against its own
                                    // earlier state.
                                    adapter.mDiffer.submitList(null)
                                    adapter.submitData(newList)
                                }
                                (this@InitRegisterEventReceiver.fragment.activity as? MainActivity)?.sendComment(
                                    childModel
                                )
                            }
                        }
                    }
                }

                // An upload error leaves the timeline and comment list unchanged.
                override fun onReceiveError(error: Exception) {

                }
            }, commentPictureLocal)
                .execute()

        }
    }

}
