/*
 * Handles a broadcast carrying a local picture path by uploading that picture. When a non-empty
 * URL comes back, it is added as an image comment to the timeline item at
 * RVAdapterComment.chosenPos. The new comment takes the place of the last entry in the item's
 * comment list, and a fresh non-content entry is appended after it. The adapter is then cleared
 * and refilled with the changed item swapped in. If the host activity is MainActivity, the comment
 * is also passed to its sendComment. Upload errors are ignored.
 */
package com.torraro.retail.fragment.record

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.torraro.retail.activities.MainActivity
import com.torraro.retail.adapters.RVAdapterComment
import com.torraro.retail.extension.replace
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.models.Timeline.CommentModel
import com.torraro.retail.models.Timeline.DataModel
import com.torraro.retail.utils.AppUtils
import com.torraro.retail.utils.CustomRequest

import java.text.SimpleDateFormat
import java.util.Locale

internal class CommentPictureReceiver(private val fragment: TimelineFragment) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The broadcast is dropped unless the device is online and the comment screen was opened
        // from "fragment_me".
        if (AppHelper.isOnline() && RVAdapterComment.chosenFragment != null && RVAdapterComment.chosenFragment == "fragment_me") {
            val commentPictureLocal = intent.getStringExtra("commentPictureLocal")
            CustomRequest.ExecuteUploadFileToPhpServer(object : CustomRequest.ReceiverAudioUrlFromServer {
                override fun onReceiveAudioUrl(result: String, info: Map<String, Int>) {
                    if (!TextUtils.isEmpty(result)) {
                        if (fragment.viewModel.data.value != null) {

                            val data = fragment.adapter.getCurrentData<DataModel>()

                            // Only the upper bound of chosenPos is checked, so a position past the
                            // end of the list skips the whole update.
                            if (RVAdapterComment.chosenPos <= data.lastIndex) {
                                val item = data[RVAdapterComment.chosenPos]
                                if (item.question_soa != null) {

                                    // The timestamp has no year; for example, 5 March at 14:07
                                    // gives "05/03 14:07".
                                    val sdf = SimpleDateFormat("dd/MM HH:mm", Locale.US)

                                    val commentModel = CommentModel()
                                    commentModel.business_panellist_id = item.question_soa.business_panellist_id
                                    commentModel.username = AppHelper.sp.getString("fullname", "")
                                    commentModel.avatar = AppHelper.sp.getString("avatar", "")
                                    commentModel.isContent = true
                                    commentModel.isImage = true
                                    commentModel.img_url = result
                                    commentModel.date_formated = AppUtils.getDateTimeStamp(sdf)

                                    // Swap the trailing placeholder for the new comment, then append a fresh placeholder
                                    if (item.question_soa.commentList != null && !item.question_soa.commentList.isEmpty()) {
                                        // If the list is null or empty, nothing is added here, so
                                        // the displayed item keeps no copy of the comment and only
                                        // MainActivity receives it.
                                        item.question_soa.commentList.removeAt(item.question_soa.commentList.size - 1)
                                        item.question_soa.commentList.add(commentModel)

                                        val comment = CommentModel()
                                        comment.isContent = false
                                        item.question_soa.commentList.add(comment)
                                    }

                                    val oldData = fragment.adapter.originalData

                                    oldData?.let {
                                        val newData = oldData.filterIsInstance<DataModel>()

                                        // replace puts the mutated item in place of the entry that
                                        // areItemsTheSame matches. filterIsInstance drops any
                                        // entry of originalData that is not a DataModel.
                                        val data = replace(newData, item) {
                                            item.areItemsTheSame(it)
                                        }

                                        // Submitting null first makes the differ compare the new
                                        // list against an empty one, so the edits made to item in
                                        // place are redrawn instead of being diffed away as
                                        // unchanged.
                                        fragment.adapter.mDiffer.submitList(null)
                                        fragment.adapter.submitData(data)
                                    }

                                    if (fragment.activity is MainActivity) {
                                        (fragment.activity as MainActivity).sendComment(commentModel)
                                    }
                                }
                            }
                        }
                    }
                }

                // On failure, no comment is added and nothing is shown.
                override fun onReceiveError(e: Exception) {

                }

            }, commentPictureLocal).execute()
        }
    }
}
