/*
 * Binds one timeline record into a RecyclerView row: a status chip, question-and-answer rows built
 * as views during the bind, an image pager, a clickable sentence naming the user, place and task,
 * a comment list and a set of action icons. bindData does all of this on each bind, and
 * displayCheckOutButton sets the check-out and edit icons for one branch of the icon logic. Some
 * steps write back into the DataModel (name, address, answer text, response totals, isViewedMore),
 * so the model carries that state into later binds. Check-out, edit-task and delete taps go to the
 * TimelineDelegate; customer info and record edit taps go to MainActivity, which must be the
 * view's own context for those casts to succeed.
 */
package com.torraro.retail.fragment.record.holder

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.torraro.retail.R
import com.torraro.retail.activities.MainActivity
import com.torraro.retail.adapters.ChatAdapter
import com.torraro.retail.adapters.ImageViewPagerAdapter
import com.torraro.retail.adapters.RVAdapterComment
import com.torraro.retail.fragment.record.adapter.TimelineDelegate
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.helpers.PreferenceHelper
import com.torraro.retail.interfaces.CommentListener
import com.torraro.retail.models.Timeline.DataModel
import com.torraro.retail.utils.AppUtils
import com.bumptech.glide.Glide
import com.viewpagerindicator.CirclePageIndicator

import de.hdodenhof.circleimageview.CircleImageView

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

import org.jetbrains.anko.append

/**
 * Holds one row. isTeamTab is fixed per holder and decides whether the user name and avatar appear
 * and whether the action icons are set up at all. cmListening is handed to the comment adapter.
 * delegate receives check-out, edit-task and delete taps through safe calls, so with a null
 * delegate those taps do nothing.
 */
class TimelineCheckinHolder(
        val view: View,
        private val isTeamTab: Boolean = false,
        private val cmListening: CommentListener? = null,
        private val delegate: TimelineDelegate? = null

) : BaseTimeLineViewHolder(view) {

    /**
     * Context of the row view, captured once at construction. The direct casts to MainActivity in
     * bindData and displayCheckOutButton rely on this being the activity itself and not a wrapper
     * around it.
     */
    private var context: Context = view.context
    private val numberFormat = NumberFormat.getInstance(Locale.ENGLISH)
    /**
     * Screen metrics read once at construction; only widthPixels is read, to size the image pager.
     */
    private val metrics = context.resources.displayMetrics
    /**
     * Shared by both check-out date tests. DateFormat.parse(String) need not consume the whole
     * text, so a created_date with a trailing time part still parses, and formatting the result
     * back keeps only the year, month and day.
     */
    private val createdDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /**
     * Walks the wrapper chain through baseContext until it meets a MainActivity and returns it, or
     * returns null once it reaches a context that is not a ContextWrapper. Unlike the direct
     * casts, this also finds an activity sitting behind wrapping contexts.
     */
    val mCtx: MainActivity?
        get() {
            var context = context
            while (context is ContextWrapper) {
                if (context is MainActivity) {
                    return context
                }
                context = context.baseContext
            }
            return null
        }


    /**
     * Fills every part of the row from dataModel. Because the holder is reused, a view this method
     * shows or hides on one path keeps that state on any path that does not set it again. Order
     * matters: the answer containers are filled before the view-more state reads their child
     * counts, and imageIDs gathers record and response images before the pager is set up.
     */
    fun bindData(dataModel: DataModel) {

        // A literal "null" string counts as missing. Writing a blank back into the model keeps the
        // sentence built further down from showing the word null, and the change persists in the
        // model for later binds.
        if (dataModel.name == null || dataModel.name == "null") {
            dataModel.name = ""
        }
        if (dataModel.address == null || dataModel.address == "null") {
            dataModel.address = ""
        }
        // The chip text is profile_status_name, while the background depends only on the
        // profile_status code: "-1", "11" and "12" blue, "14", "0" and "2" green, "1" red, and any
        // other value gray. A null status hides the chip.
        if (dataModel.profile_status != null) {
            itemView.findViewById<View>(R.id.tvState).setVisibility(View.VISIBLE)
            itemView.findViewById<TextView>(R.id.tvState).text = dataModel.profile_status_name
            when {
                "-1" == dataModel.profile_status -> itemView.findViewById<TextView>(R.id.tvState).setBackgroundResource(
                        R.drawable.bg_no_border_blue_filled_rounded_corner
                )
                "11" == dataModel.profile_status -> itemView.findViewById<TextView>(R.id.tvState).setBackgroundResource(
                        R.drawable.bg_no_border_blue_filled_rounded_corner
                )
                "12" == dataModel.profile_status -> itemView.findViewById<TextView>(R.id.tvState).setBackgroundResource(
                        R.drawable.bg_no_border_blue_filled_rounded_corner
                )
                "14" == dataModel.profile_status -> itemView.findViewById<TextView>(R.id.tvState).setBackgroundResource(
                        R.drawable.bg_no_border_green_filled_rounded_corner
                )
                "0" == dataModel.profile_status -> itemView.findViewById<TextView>(R.id.tvState).setBackgroundResource(
                        R.drawable.bg_no_border_green_filled_rounded_corner
                )
                "1" == dataModel.profile_status -> itemView.findViewById<TextView>(R.id.tvState).setBackgroundResource(
                        R.drawable.bg_no_border_red_filled_rounded_corner
                )
                "2" == dataModel.profile_status -> itemView.findViewById<TextView>(R.id.tvState).setBackgroundResource(
                        R.drawable.bg_no_border_green_filled_rounded_corner
                )
                else -> itemView.findViewById<TextView>(R.id.tvState).setBackgroundResource(
                        R.drawable.bg_no_border_gray_filled_rounded_corner
                )
            }
        } else {
            itemView.findViewById<View>(R.id.tvState).setVisibility(View.GONE)
        }
        // Pager ids, in this order: avatar images, record images, then each response's images.
        // Null entries and entries that are blank after trimming are dropped.
        val imageIDs = ArrayList<String>()
        // In Kotlin && binds tighter than ||, so this reads: type is non-null and either a task
        // with location_notfound_type "0", a non-null store location id other than "0", a non-null
        // record detail id other than "0" and hasMultiRecordId false, or any checkin. Only then
        // are avatar and record images collected; response images are added later either way.
        if (dataModel.type != null && (dataModel.type == "task" && dataModel.location_notfound_type != null && dataModel.location_notfound_type == "0" && dataModel.storelocationid != null && dataModel.storelocationid != "0" && dataModel.record_detail_id != null && dataModel.record_detail_id != "0" && !hasMultiRecordId || dataModel.type == "checkin")) {
            if (dataModel.avatar_images != null && dataModel.avatar_images.isNotEmpty()) {
                for (i in dataModel.avatar_images.indices) {
                    if (dataModel.avatar_images[i] != null) {
                        // trim { it <= ' ' } strips every character up to and including the space,
                        // control characters too, so an id made only of whitespace is skipped.
                        if (!dataModel.avatar_images[i].trim { it <= ' ' }.isEmpty()) {
                            imageIDs.add(dataModel.avatar_images[i])
                        }
                    }
                }
            }

            if (dataModel.images != null && dataModel.images.isNotEmpty()) {
                for (i in dataModel.images.indices) {
                    if (dataModel.images[i] != null) {
                        if (!dataModel.images[i].trim { it <= ' ' }.isEmpty()) {
                            imageIDs.add(dataModel.images[i])
                        }
                    }
                }
            }
        }


        // Both containers are cleared before rebuilding because the reused row may still hold
        // views from a previous record; without this, rows would pile up on each rebind.
        if (dataModel.responses != null && dataModel.responses.isNotEmpty()) {
            itemView.findViewById<LinearLayout>(R.id.ll_question_answer_first_3).removeAllViews()
            itemView.findViewById<LinearLayout>(R.id.ll_question_answer_the_rest).removeAllViews()
            for (i in dataModel.responses.indices) {
                val response = dataModel.responses[i]
                if (response.type == "7") {
                    // rate question
                    if (response.data2 != null && response.data2.size > 0) {
                        // Rate row layout: horizontal, with the bold prefix on the left and a
                        // vertical column holding the question text and its strip of stars.
                        val linearLayoutRate = LinearLayout(context)
                        linearLayoutRate.layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        val textViewQuestionRate = TextView(context)
                        textViewQuestionRate.layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        textViewQuestionRate.setPadding(5, 5, 5, 5)
                        // Every question row opens with the localized txt_q label plus ". ", drawn
                        // bold, ahead of the question column.
                        textViewQuestionRate.text = context.resources.getString(R.string.txt_q) + ". "
                        textViewQuestionRate.setTypeface(null, Typeface.BOLD)
                        linearLayoutRate.addView(textViewQuestionRate)


                        val linearLayoutQuestionContainer = LinearLayout(context)

                        val linearLayoutQuestionContainerParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        )


                        // Vertical so the question, and for other types the answers, order id and
                        // total, stack under each other.
                        linearLayoutQuestionContainer.orientation = LinearLayout.VERTICAL
                        linearLayoutQuestionContainer.layoutParams =
                                linearLayoutQuestionContainerParams

                        val inlineQuestion = TextView(context)

                        // Highlighted responses get red text on both the prefix and the question;
                        // the stars themselves are not tinted.
                        if (response.highlight) {
                            textViewQuestionRate.setTextColor(
                                    ContextCompat.getColor(
                                            context,
                                            R.color.red
                                    )
                            )
                            inlineQuestion.setTextColor(ContextCompat.getColor(context, R.color.red))
                        }
                        inlineQuestion.layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        inlineQuestion.setPadding(5, 5, 5, 5)
                        inlineQuestion.text = response.question_name
                        inlineQuestion.setTypeface(null, Typeface.BOLD)
                        // The question is held to a single line and cut with an ellipsis at the
                        // end, however long question_name is.
                        inlineQuestion.maxLines = 1
                        inlineQuestion.setLines(1)
                        inlineQuestion.ellipsize = TextUtils.TruncateAt.END

                        linearLayoutQuestionContainer.addView(inlineQuestion)

                        // generate rate items
                        val linearLayoutItemStarsContainer = LinearLayout(context)
                        linearLayoutRate.layoutParams =
                                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        // The star count comes from parsing data2[0].content. A non-numeric value
                        // is swallowed and leaves 0, so no stars are drawn; a negative value also
                        // draws none, since 0 until n is then empty. For a content of "4", four
                        // stars are added.
                        var numberOfStars = 0
                        if (response.data2.size != 0) {
                            try {
                                numberOfStars = Integer.parseInt(response.data2[0].content)
                            } catch (e: Exception) {
                            }

                        }

                        for (j in 0 until numberOfStars) {
                            val imagesStar = ImageView(context)
                            // Each star is a fixed 20 dp square turned into pixels by
                            // DataSingletonHelper.dpToPixel, with 5 px padding on its left and
                            // right.
                            imagesStar.layoutParams = ViewGroup.LayoutParams(
                                    DataSingletonHelper.dpToPixel(context, 20f),
                                    DataSingletonHelper.dpToPixel(context, 20f)
                            )
                            imagesStar.setPadding(5, 0, 5, 0)
                            imagesStar.setBackgroundResource(R.drawable.star)

                            linearLayoutItemStarsContainer.addView(imagesStar)
                        }

                        linearLayoutQuestionContainer.addView(linearLayoutItemStarsContainer)

                        linearLayoutRate.addView(linearLayoutQuestionContainer)

                        // The first three rows go to the always-visible container and the rest to
                        // the collapsible one. Agent comment lines are also added to the first
                        // container, so they count toward those three: if the first response has a
                        // comment, the first container holds two views after it, and only one more
                        // question row fits there.
                        if (itemView.findViewById<LinearLayout>(R.id.ll_question_answer_first_3).childCount < 3) {
                            itemView.findViewById<LinearLayout>(R.id.ll_question_answer_first_3)
                                    .addView(linearLayoutRate)
                        } else {
                            itemView.findViewById<LinearLayout>(R.id.ll_question_answer_the_rest)
                                    .addView(linearLayoutRate)
                        }
                    }


                } else {
                    // A non-rate response is built inside this try. Any exception, such as a null
                    // data2 or a substring out of range, prints the stack trace and drops this
                    // response's row, but the loop still goes on to this response's images and
                    // agent comment.
                    try {
                        if (response.data2.size > 0) {
                            // Same layout as the rate row: a bold prefix beside a vertical column
                            // that takes the question, then the answers, the order id and the
                            // total.
                            val linearLayoutQuestion = LinearLayout(context)
                            linearLayoutQuestion.layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            )

                            val textViewQuestion = TextView(context)
                            textViewQuestion.layoutParams = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            textViewQuestion.setPadding(5, 5, 5, 5)
                            textViewQuestion.text = context.resources.getString(R.string.txt_q) + ". "
                            textViewQuestion.setTypeface(null, Typeface.BOLD)
                            linearLayoutQuestion.addView(textViewQuestion)


                            //question + answer
                            val linearLayoutQuestionContainer = LinearLayout(context)

                            val linearLayoutQuestionContainerParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            )


                            linearLayoutQuestionContainer.orientation = LinearLayout.VERTICAL
                            linearLayoutQuestionContainer.layoutParams =
                                    linearLayoutQuestionContainerParams

                            val inlineQuestion = TextView(context)

                            if (response.highlight) {
                                textViewQuestion.setTextColor(
                                        ContextCompat.getColor(
                                                context,
                                                R.color.red
                                        )
                                )
                                inlineQuestion.setTextColor(ContextCompat.getColor(context, R.color.red))
                            }
                            inlineQuestion.layoutParams = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            inlineQuestion.setPadding(5, 5, 5, 5)
                            inlineQuestion.text = response.question_name
                            inlineQuestion.setTypeface(null, Typeface.BOLD)
                            inlineQuestion.maxLines = 1
                            inlineQuestion.setLines(1)
                            inlineQuestion.ellipsize = TextUtils.TruncateAt.END

                            linearLayoutQuestionContainer.addView(inlineQuestion)
                            // Totals are reset before summing so that a rebind recomputes them
                            // from data2 instead of adding to the values left in the model by an
                            // earlier bind.
                            response.qty = 0.0
                            response.amount = 0.0
                            response.price = 0.0

                            //answer
                            var hasAnswer = false
                            // Entries that AppUtils.isValidString rejects get no answer view, yet
                            // j still counts them, so the numbered answers below can skip numbers.
                            for (j in response.data2.indices) {
                                if (AppUtils.isValidString(response.data2[j].content)) {
                                    // Each kept entry gets its own answer view, red when the
                                    // response is highlighted, with the same 5 px padding as the
                                    // question.
                                    val inlineAnswer = TextView(context)
                                    if (response.highlight) {
                                        inlineAnswer.setTextColor(
                                                ContextCompat.getColor(
                                                        context, R.color.red
                                                )
                                        )
                                    }
                                    inlineAnswer.layoutParams = ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                    inlineAnswer.setPadding(5, 5, 5, 5)
                                    // A leading ":" marks an entry whose first two characters are
                                    // dropped, so ": Yes" becomes "Yes". The stripped text is
                                    // written back into the model, so a rebind strips again only
                                    // if the result still starts with ":". A lone ":" makes
                                    // substring(2) throw, which the outer catch turns into a
                                    // dropped row.
                                    if (response.data2[j].content != null && !response.data2[j].content.isEmpty()) {
                                        if (Regex(":")
                                                        .matches(response.data2[j].content.substring(0, 1))
                                        ) {
                                            response.data2[j].content =
                                                    response.data2[j].content.substring(2)
                                        }
                                    }
                                    // The row is kept only if at least one entry has non-blank
                                    // text after stripping. Entries that pass isValidString but
                                    // are blank still add an empty answer view to the column.
                                    if (!response.data2[j].content.trim { it <= ' ' }.isEmpty()) {
                                        hasAnswer = true
                                    }
                                    // For types "5", "4", "29" and "28" each answer is numbered
                                    // from its data2 index and, when hanswer is non-null, followed
                                    // by its hanswer contents joined with "; ". With j = 0,
                                    // content "Red" and hanswer contents "a" and "b", the text is
                                    // "1.  Red : a; b". Null hanswer contents are left out, but
                                    // the "; " before each later one depends only on k being
                                    // non-zero.
                                    if (response.type == "5" || response.type == "4" || response.type == "29" || response.type == "28") {
                                        val stringBuilderForOnlyAnswerChecked = StringBuilder()
                                        if (response.data2[j].hanswer != null) {
                                            for (k in response.data2[j].hanswer.indices) {
                                                if (response.data2[j].hanswer[k].content != null) {
                                                    if (k != 0) {
                                                        stringBuilderForOnlyAnswerChecked.append(
                                                                "; "
                                                        )
                                                    }
                                                    stringBuilderForOnlyAnswerChecked.append(
                                                            response.data2[j].hanswer[k].content
                                                    )
                                                }
                                            }

                                            inlineAnswer.text =
                                                    "" + (j + 1) + ".  " + response.data2[j].content + " : " + stringBuilderForOnlyAnswerChecked
                                        } else {
                                            inlineAnswer.text =
                                                    "" + (j + 1) + ".  " + response.data2[j].content
                                        }
                                    } else {
                                        //other type of question
                                        inlineAnswer.text = response.data2[j].content
                                    }
                                    // For types "16", "19", "20" and "21" the qty, amount and
                                    // price of each kept entry are added into the response. A
                                    // value for which AppUtils.convertStringToDouble throws adds
                                    // nothing to that sum. Two entries with qty "2" and "1.5" give
                                    // a qty of 3.5.
                                    if (response.type == "16" || response.type == "19" || response.type == "20" || response.type == "21") {
                                        try {
                                            response.qty += AppUtils.convertStringToDouble(
                                                    response.data2[j].qty
                                            )
                                        } catch (e: Exception) {
                                        }

                                        try {
                                            response.amount += AppUtils.convertStringToDouble(
                                                    response.data2[j].amount
                                            )
                                        } catch (e: Exception) {
                                        }

                                        try {
                                            response.price += AppUtils.convertStringToDouble(
                                                    response.data2[j].price
                                            )
                                        } catch (e: Exception) {
                                        }

                                    }

                                    linearLayoutQuestionContainer.addView(inlineAnswer)
                                }
                            }

                            // An order id, when non-empty, follows the answers as a bold gray line
                            // sized in raw pixels from the tv_size_tablet_18 dimension.
                            if (response.order_id != null && !response.order_id.isEmpty()) {
                                val orderID = TextView(context)
                                orderID.layoutParams = ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                                orderID.setPadding(5, 5, 5, 5)
                                orderID.text = "Order ID: " + response.order_id
                                orderID.setTypeface(orderID.typeface, Typeface.BOLD)
                                orderID.setTextColor(Color.parseColor("#555555"))
                                orderID.setTextSize(
                                        TypedValue.COMPLEX_UNIT_PX,
                                        context.resources.getDimension(R.dimen.tv_size_tablet_18)
                                )
                                linearLayoutQuestionContainer.addView(orderID)
                            }

                            // The total line is shown only when is_multiple_input is not 1, the
                            // type is one of the summed types and isShowTotal is on. price is
                            // summed above but not shown on this line.
                            if (response.is_multiple_input != 1) {
                                if (response.type == "16" || response.type == "19" || response.type == "20" || response.type == "21") {
                                    if (isShowTotal) {
                                        val inlineTotal = TextView(context)
                                        inlineTotal.layoutParams = ViewGroup.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT
                                        )
                                        inlineTotal.setPadding(5, 5, 5, 5)
                                        // Centered, orange and full width, placed after any order
                                        // id in the column.
                                        inlineTotal.gravity = Gravity.CENTER
                                        inlineTotal.setTextColor(
                                                ContextCompat.getColor(
                                                        context,
                                                        R.color.orange_graph
                                                )
                                        )

                                        // An example of the total line: with qty 3.5 and amount
                                        // 1200, it reads "<total>: <quality> = 3.5, <amount> =
                                        // 1,200". numberFormat uses English grouping.
                                        inlineTotal.text = context.getString(R.string.key_total) + ": " + context.getString(
                                                R.string.key_quality
                                        ) + " = " + numberFormat.format(response.qty) + ", " + context.getString(
                                                R.string.key_amount
                                        ) + " = " + numberFormat.format(response.amount)
                                        linearLayoutQuestionContainer.addView(inlineTotal)
                                    }
                                }
                            }//end check if is multiple input or not

                            // A response whose kept entries are all blank adds no row at all,
                            // though its images and agent comment below are still used.
                            if (hasAnswer) {
                                linearLayoutQuestion.addView(linearLayoutQuestionContainer)

                                if (itemView.findViewById<LinearLayout>(R.id.ll_question_answer_first_3).childCount < 3) {
                                    itemView.findViewById<LinearLayout>(R.id.ll_question_answer_first_3)
                                            .addView(linearLayoutQuestion)
                                } else {
                                    itemView.findViewById<LinearLayout>(R.id.ll_question_answer_the_rest)
                                            .addView(linearLayoutQuestion)
                                }
                            }//end check if has any answer
                        }//end of if check ==>>> dataModel.responses.get(i).getData2().size() > 0

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }//end of else-block


                //-- For timeline's images in each response
                if (response.images != null && response.images.isNotEmpty()) {
                    for (j in response.images.indices) {
                        if (response.images[j] != null) {
                            // Response images join imageIDs even when the record failed the image
                            // test above, so such a record can still show a pager holding only
                            // response images.
                            if (!response.images[j].trim { it <= ' ' }.isEmpty()) {
                                imageIDs.add(response.images[j])
                            }
                        }
                    }
                }

                // An agent comment goes straight into the first container, after this response's
                // question row and whatever that container's child count is, and never takes the
                // highlight colour.
                if (response.commentContent != null && !response.commentContent.isEmpty()) {
                    val linearLayoutContent = itemView.findViewById<LinearLayout>(R.id.ll_question_answer_first_3)
                    val inlineCommentContent = TextView(context)
                    inlineCommentContent.setPadding(0, 5, 5, 5)
                    inlineCommentContent.text =
                            itemView.context.resources.getString(R.string.key_agent_comment) + ": " + response.commentContent
                    linearLayoutContent.addView(inlineCommentContent)
                }

            }//for loop ==>>> for (int i = 0; i < dataModel.responses.size(); i++) {

        } else {
            // With no responses both containers are emptied, so the view-more logic below finds no
            // hidden rows and hides its label.
            itemView.findViewById<LinearLayout>(R.id.ll_question_answer_first_3).removeAllViews()
            itemView.findViewById<LinearLayout>(R.id.ll_question_answer_the_rest).removeAllViews()
        }

        // ---Images view pager setting---
        if (imageIDs.size > 0) {
            // A new adapter is made on each bind from the ids gathered above, with images
            // center-cropped.
            val adapter = ImageViewPagerAdapter(context, imageIDs)
            adapter.isCenterCrop = true

            // The pager frame is shown whenever at least one id was gathered and hidden otherwise,
            // so a reused row never keeps a previous record's frame.
            itemView.findViewById<RelativeLayout>(R.id.rl_view_pager).visibility = View.VISIBLE
            if (itemView.findViewById<ViewPager>(R.id.vp_image_container) != null) {
                itemView.findViewById<ViewPager>(R.id.vp_image_container).adapter =
                        adapter
                // The pager's height is half the screen width, for example 540 px on a screen 1080
                // px wide.
                itemView.findViewById<ViewPager>(R.id.vp_image_container).layoutParams.height =
                        metrics.widthPixels / 2
            }

            // A single image needs no page dots, so the indicator is hidden; with two or more it
            // is bound to the pager and shown.
            if (imageIDs.size == 1) {
                itemView.findViewById<CirclePageIndicator>(R.id.cp_indicator).visibility =
                        View.GONE
            } else {
                itemView.findViewById<CirclePageIndicator>(R.id.cp_indicator)
                        .setViewPager(itemView.findViewById(R.id.vp_image_container))
                itemView.findViewById<CirclePageIndicator>(R.id.cp_indicator).visibility =
                        View.VISIBLE
            }

        } else {
            itemView.findViewById<RelativeLayout>(R.id.rl_view_pager).visibility = View.GONE
        }


        // The avatar is loaded only in the team tab, with person_ava_circle shown when loading
        // fails; in the other tab this image view is not touched.
        if (isTeamTab) {
            Glide.with(context).load(dataModel.user_avatar).fitCenter()
                    .error(R.drawable.person_ava_circle)
                    .into(itemView.findViewById<CircleImageView>(R.id.iv_avatar))
        }

        // isViewedMore lives in the model, so a row keeps its expanded state after it scrolls away
        // and is bound again. A collapsed row shows the view-more label only when hidden rows
        // exist.
        if (dataModel.isViewedMore) {
            itemView.findViewById<LinearLayout>(R.id.ll_question_answer_the_rest).visibility =
                    View.VISIBLE
            itemView.findViewById<TextView>(R.id.iv_view_more).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_question_answer_the_rest).visibility =
                    View.GONE
            if (itemView.findViewById<LinearLayout>(R.id.ll_question_answer_the_rest).childCount > 0) {
                itemView.findViewById<TextView>(R.id.iv_view_more).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.iv_view_more).visibility = View.GONE
            }
        }

        // A tap anywhere on the row flips isViewedMore, but only when hidden rows exist; otherwise
        // both the hidden container and the label stay hidden. The child count is read at tap time
        // from the container this bind filled.
        itemView.setOnClickListener {
            if (itemView.findViewById<LinearLayout>(R.id.ll_question_answer_the_rest).childCount > 0) {
                dataModel.isViewedMore = !dataModel.isViewedMore
                if (dataModel.isViewedMore) {
                    itemView.findViewById<LinearLayout>(R.id.ll_question_answer_the_rest).visibility =
                            View.VISIBLE
                    itemView.findViewById<TextView>(R.id.iv_view_more).visibility = View.GONE
                } else {
                    itemView.findViewById<LinearLayout>(R.id.ll_question_answer_the_rest).visibility =
                            View.GONE

                    itemView.findViewById<TextView>(R.id.iv_view_more).visibility = View.VISIBLE
                }
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_question_answer_the_rest).visibility =
                        View.GONE

                itemView.findViewById<TextView>(R.id.iv_view_more).visibility = View.GONE
            }
        }//== end set click to item view


        //إسم الموظف
        val mEdStoreName = itemView.findViewById<View>(R.id.tv_user_store_address) as TextView

        // The sentence has four parts, each styled on its own below: the user name,
        // showingSentence, showingStore and showingTask. Each branch that follows sets all three
        // of these strings.
        var showingStore = ""
        var showingSentence = ""
        var showingTask = ""

        // The user name appears only in the team tab; elsewhere this part is blank.
        val userName = if (isTeamTab) dataModel.user_name else ""
        // A location_closed other than "0" wins over every other case. The place name is folded
        // into showingSentence instead of showingStore, so it carries no store span. The survey
        // name follows key_fortask only when it is non-blank.
        if (dataModel.location_closed != null && dataModel.location_closed != "0") {
            if (dataModel.surveyname != null && !dataModel.surveyname.trim { it <= ' ' }.isEmpty()) {
                showingSentence =
                        context.resources.getString(R.string.key_contacted_not_visited) + "  @" + dataModel.name + " " + context.resources.getString(
                                R.string.key_fortask
                        ) + " " + dataModel.surveyname
                showingStore = ""
                showingTask = ""
            } else {
                showingStore = ""
                showingSentence = context.resources.getString(R.string.key_contacted_not_visited) + "  @" + dataModel.name + " "
                showingTask = ""
            }
        } else if (dataModel.location_notfound_type != null && dataModel.location_notfound_type != "0") {
            if (dataModel.type != null && dataModel.type == "task") {
                showingStore = ""
                showingSentence =
                        context.resources.getString(R.string.key_Visited) + " @ " + context.resources.getString(
                                R.string.key_fortask
                        ) + " " + dataModel.surveyname
            } else {
                showingStore = ""
                showingSentence =
                        context.resources.getString(R.string.key_unable_to_find) + " @" + dataModel.name
            }
            showingTask = ""
        } else if ((dataModel.name != null && !dataModel.name.trim { it <= ' ' }.isEmpty() && dataModel.storelocationid != null && !dataModel.storelocationid.trim { it <= ' ' }.isEmpty())) {
            if (dataModel.surveyname != null && !dataModel.surveyname.trim { it <= ' ' }.isEmpty()) {
                showingStore = "  @" + dataModel.name
                showingTask =
                        " " + context.resources.getString(R.string.key_fortask) + " " + dataModel.surveyname
                showingSentence = context.resources.getString(R.string.key_Visited)
            } else {
                showingStore = "  @" + dataModel.name + " "
                showingTask = ""
                showingSentence = context.resources.getString(R.string.key_Visited)
            }
        } else {
            // Without a usable name or store location id, the address fills the store part, and
            // the survey name follows without the key_fortask word.
            if (dataModel.surveyname != null && !dataModel.surveyname.trim { it <= ' ' }.isEmpty()) {
                showingStore = "  @" + dataModel.address
                showingTask = " " + dataModel.surveyname
                showingSentence = context.resources.getString(R.string.key_Visited)
            } else {
                showingStore = "  @" + dataModel.address + " "
                showingTask = ""
                showingSentence = context.resources.getString(R.string.key_Visited)
            }
        }

        // LinkMovementMethod lets the clickable spans in this sentence receive taps; without it
        // the TextView would ignore them.
        mEdStoreName.movementMethod = LinkMovementMethod.getInstance()
        val userNameColor = ContextCompat.getColor(
                mEdStoreName.context, R.color.blue_user_name
        )

        // userName is empty outside the team tab, so the text then starts with a single space. The
        // user name opens the colleague and the store part opens the store.
        val sb = SpannableStringBuilder()
        // Anko's append attaches every span passed in to only the text appended by that call, so
        // the four parts keep separate styles.
        sb.append(userName + " ", StyleSpan(Typeface.BOLD), CheckinUserSpan(this, dataModel), ForegroundColorSpan(userNameColor))
        // The action sentence is brown and plain; only the user and store parts are bold and
        // clickable.
        sb.append(
                showingSentence, ForegroundColorSpan(
                ContextCompat.getColor(
                        mEdStoreName.context, R.color.brown_store_name
                )
        )
        )

        // An empty showingStore, as in the closed and not-found cases, appends no text, so its
        // store span covers nothing.
        sb.append(
                showingStore, StyleSpan(Typeface.BOLD), CheckinStoreSpan(this, dataModel), ForegroundColorSpan(
                ContextCompat.getColor(
                        mEdStoreName.context, R.color.black
                )
        )
        )
        sb.append(
                showingTask, ForegroundColorSpan(
                ContextCompat.getColor(
                        mEdStoreName.context, R.color.brown_store_name
                )
        )
        )

        mEdStoreName.text = sb
        // checkin_time is shown exactly as the model holds it, with no date formatting.
        itemView.findViewById<TextView>(R.id.tv_date_time).text = dataModel.checkin_time

        // A fresh comment adapter on each bind. It takes the adapterPosition current at bind time,
        // the comment listener, and a fragment tag chosen by tab. The cast needs the view's
        // context to be a MainActivity itself; any other context throws ClassCastException here.
        val mRvCommentAdapter = RVAdapterComment(context as MainActivity)
        mRvCommentAdapter.setPosition(adapterPosition)
        mRvCommentAdapter.setListener(cmListening)
        mRvCommentAdapter.setFragment(if (isTeamTab) "fragment_team" else "fragment_me")
        // ChatAdapter's WrapContentLinearLayoutManager lays the comments out vertically, in normal
        // order.
        val mLayoutManager = ChatAdapter.WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)

        itemView.findViewById<RecyclerView>(R.id.rv_comment).layoutManager = mLayoutManager
        itemView.findViewById<RecyclerView>(R.id.rv_comment).adapter = mRvCommentAdapter

        // Comments and their separator show only when question_soa is present; otherwise the
        // adapter gets no data and the list stays hidden.
        if (dataModel.question_soa != null) {
            itemView.findViewById<RecyclerView>(R.id.rv_comment).visibility = View.VISIBLE

            itemView.findViewById<TextView>(R.id.tv_separator).visibility = View.VISIBLE
            mRvCommentAdapter.setData(dataModel.question_soa.commentList)
        } else {
            itemView.findViewById<RecyclerView>(R.id.rv_comment).visibility = View.GONE

            itemView.findViewById<TextView>(R.id.tv_separator).visibility = View.GONE
        }

        // Action icons are set up only outside the team tab. In the team tab none of them is
        // touched here, so they keep the state the layout gives them.
        if (!isTeamTab) {
            // The customer info tap passes record_detail_id in a bundle, with the store location
            // and business ids, to MainActivity. The listener is bound whether or not the icon
            // ends up visible.
            itemView.findViewById<ImageView>(R.id.iv_customer_info).setOnClickListener {
                val bundle = Bundle()
                bundle.putString("record_id", dataModel.record_detail_id)
                (context as MainActivity).createCustomerInfoFragment(
                        null, null, null, dataModel.storelocationid, dataModel.customer_info_businessid, bundle
                )
            }
            // Same precedence as the image test: non-null type and either a task with
            // use_after_checkin "1", a non-null store location id other than "0" and a non-null
            // record detail id other than "0", or any checkin. Matching records go through the
            // closed, not-found and visited branches below; all others take the final else branch.
            if (dataModel.type != null && (dataModel.type == "task" && dataModel.use_after_checkin != null && dataModel.use_after_checkin == "1" && dataModel.storelocationid != null && (dataModel.storelocationid != "0" && dataModel.record_detail_id != null && dataModel.record_detail_id != "0") || dataModel.type == "checkin")) {
                // Closed location: red status icon and no check-out. The location edit icon also
                // needs enable_gps "1", with "1" passed in as the default when the setting is
                // missing.
                if (dataModel.location_closed != null && dataModel.location_closed != "0") {
                    itemView.findViewById<View>(R.id.iv_check_out_icon).visibility = View.GONE
                    if (isEditLocationInfo(dataModel) && (AppHelper.sp.getString("enable_gps", "1") == "1")) {
                        itemView.findViewById<View>(R.id.iv_edit_icon).visibility = View.VISIBLE

                    } else {
                        itemView.findViewById<View>(R.id.iv_edit_icon).visibility = View.GONE
                    }

                    // Each branch loads its own status drawable through Glide, so a reused row
                    // never keeps the previous record's icon.
                    Glide.with(itemView.context).load(R.drawable.checkin_time_icon_red)
                            .fitCenter().into(itemView.findViewById(R.id.iv_checkin_icon))
                    // Records with verificationtype "551" never get the edit-task icon here;
                    // customer info needs a business id that is not null, "0" or empty, and
                    // isShowButtonCustomerInfo true. Other records never get customer info and
                    // take the edit-task icon from isEditLocationInfo.
                    if (dataModel.verificationtype == "551") {
                        if (dataModel.customer_info_businessid != null && dataModel.customer_info_businessid != "0" && "" != dataModel.customer_info_businessid) {
                            // show customer info button
                            if (isShowButtonCustomerInfo(dataModel)) {
                                itemView.findViewById<View>(R.id.iv_customer_info).visibility =
                                        View.VISIBLE
                            } else {
                                itemView.findViewById<View>(R.id.iv_customer_info).visibility =
                                        View.GONE
                            }
                        } else {
                            itemView.findViewById<View>(R.id.iv_customer_info).visibility =
                                    View.GONE
                        }
                        itemView.findViewById<View>(R.id.iv_edit_task_icon).visibility = View.GONE

                        if (isShowButtonDelete(dataModel)) {
                            itemView.findViewById<View>(R.id.iv_delete_task).visibility =
                                    View.VISIBLE
                        } else {
                            itemView.findViewById<View>(R.id.iv_delete_task).visibility = View.GONE
                        }
                    } else {
                        itemView.findViewById<View>(R.id.iv_customer_info).visibility = View.GONE
                        if (isEditLocationInfo(dataModel)) {
                            itemView.findViewById<View>(R.id.iv_edit_task_icon).visibility =
                                    View.VISIBLE
                        } else {
                            itemView.findViewById<View>(R.id.iv_edit_task_icon).visibility =
                                    View.GONE
                        }
                        if (isShowButtonDelete(dataModel)) {
                            itemView.findViewById<View>(R.id.iv_delete_task).visibility =
                                    View.VISIBLE
                        } else {
                            itemView.findViewById<View>(R.id.iv_delete_task).visibility = View.GONE
                        }
                    }
                } else if (dataModel.location_notfound_type != null && dataModel.location_notfound_type != "0") {
                    // Location not found: green status icon, no check-out, and the location edit
                    // and customer info icons hidden. Only tasks may get the edit-task or delete
                    // icons; other records lose both.
                    itemView.findViewById<View>(R.id.iv_check_out_icon).visibility = View.GONE

                    Glide.with(itemView.context).load(R.drawable.checkin_time_icon_green)
                            .fitCenter().into(itemView.findViewById(R.id.iv_checkin_icon))
                    if (dataModel.type == "task") {
                        if (dataModel.verificationtype == "551") {
                            itemView.findViewById<View>(R.id.iv_edit_task_icon).visibility =
                                    View.GONE
                            if (isShowButtonDelete(dataModel)) {
                                itemView.findViewById<View>(R.id.iv_delete_task).visibility =
                                        View.VISIBLE
                            } else {
                                itemView.findViewById<View>(R.id.iv_delete_task).visibility =
                                        View.GONE
                            }
                        } else {
                            if (isEditLocationInfo(dataModel)) {
                                itemView.findViewById<View>(R.id.iv_edit_task_icon).visibility =
                                        View.VISIBLE
                            } else {
                                itemView.findViewById<View>(R.id.iv_edit_task_icon).visibility =
                                        View.GONE
                            }
                            if (isShowButtonDelete(dataModel)) {
                                itemView.findViewById<View>(R.id.iv_delete_task).visibility =
                                        View.VISIBLE
                            } else {
                                itemView.findViewById<View>(R.id.iv_delete_task).visibility =
                                        View.GONE
                            }
                        }
                    } else {
                        itemView.findViewById<View>(R.id.iv_edit_task_icon).visibility = View.GONE
                        itemView.findViewById<View>(R.id.iv_delete_task).visibility = View.GONE
                    }
                    itemView.findViewById<View>(R.id.iv_edit_icon).visibility = View.GONE
                    itemView.findViewById<View>(R.id.iv_customer_info).visibility = View.GONE
                } else {
                    // A checkout_time that is not null, "0" or empty marks a finished visit; both
                    // finished branches hide the check-out icon.
                    if (dataModel.checkout_time != null && dataModel.checkout_time != "0" && dataModel.checkout_time != "") {
                        // for completed task
                        if (hasMultiRecordId) {
                            // Multi Record ID  checkout button
                            itemView.findViewById<View>(R.id.iv_check_out_icon).visibility = View.GONE
                            itemView.findViewById<View>(R.id.iv_edit_icon).visibility = View.GONE

                            if (isShowButtonDelete(dataModel)) {
                                itemView.findViewById<View>(R.id.iv_delete_task).visibility =
                                        View.VISIBLE
                            } else {
                                itemView.findViewById<View>(R.id.iv_delete_task).visibility =
                                        View.GONE
                            }

                            // Finished with multiple record ids: "551" records get customer info
                            // by business id and no edit-task icon; others lose customer info and
                            // show edit-task without any isEditLocationInfo check.
                            if (dataModel.verificationtype == "551") {
                                if (dataModel.customer_info_businessid != null && dataModel.customer_info_businessid != "0" && "" != dataModel.customer_info_businessid) {
                                    // show customer info button
                                    if (isShowButtonCustomerInfo(dataModel)) {
                                        itemView.findViewById<View>(R.id.iv_customer_info).visibility =
                                                View.VISIBLE
                                    } else {
                                        itemView.findViewById<View>(R.id.iv_customer_info).visibility =
                                                View.GONE
                                    }
                                } else {
                                    itemView.findViewById<View>(R.id.iv_customer_info).visibility =
                                            View.GONE
                                }
                                itemView.findViewById<View>(R.id.iv_edit_task_icon).visibility =
                                        View.GONE
                            } else {
                                itemView.findViewById<View>(R.id.iv_customer_info).visibility = View.GONE
                                itemView.findViewById<View>(R.id.iv_edit_task_icon).visibility =
                                        View.VISIBLE
                            }
                            // Multi Record ID  Checkoutbutton

                            Glide.with(itemView.context).load(R.drawable.ic_task_noncheckin)
                                    .fitCenter().into(itemView.findViewById(R.id.iv_checkin_icon))

                        } else {
                            // Finished with a single record id: check-out hidden, and customer
                            // info shown only for a business id that is not null, "0" or empty
                            // with isShowButtonCustomerInfo true.
                            itemView.findViewById<View>(R.id.iv_check_out_icon).visibility =
                                    View.GONE


                            if (dataModel.customer_info_businessid != null && dataModel.customer_info_businessid != "0" && "" != dataModel.customer_info_businessid) {
                                // show customer info button
                                if (isShowButtonCustomerInfo(dataModel)) {
                                    itemView.findViewById<View>(R.id.iv_customer_info).visibility =
                                            View.VISIBLE
                                } else {
                                    itemView.findViewById<View>(R.id.iv_customer_info).visibility =
                                            View.GONE
                                }
                            } else {
                                itemView.findViewById<View>(R.id.iv_customer_info).visibility =
                                        View.GONE
                            }


                            // A task with use_after_checkin "1" gets the done icon; every other
                            // record gets the plain check-in icon.
                            if (dataModel.type == "task" && dataModel.use_after_checkin != null && dataModel.use_after_checkin == "1") {
                                Glide.with(itemView.context).load(R.drawable.icon_task_done)
                                        .fitCenter().into(itemView.findViewById(R.id.iv_checkin_icon))
                            } else {
                                Glide.with(itemView.context).load(R.drawable.icon_check_in)
                                        .fitCenter().into(itemView.findViewById(R.id.iv_checkin_icon))
                            }

                            // The location edit icon needs both isEditLocationInfo and enable_gps
                            // "1".
                            if (isEditLocationInfo(dataModel) && (AppHelper.sp.getString(
                                            "enable_gps",
                                            "1"
                                    ) == "1")
                            ) {
                                itemView.findViewById<View>(R.id.iv_edit_icon).visibility =
                                        View.VISIBLE
                            } else {
                                itemView.findViewById<View>(R.id.iv_edit_icon).visibility =
                                        View.GONE
                            }

                            // "551" records get no edit-task icon and show delete whenever
                            // isShowButtonDelete allows.
                            if (dataModel.verificationtype == "551") {
                                itemView.findViewById<View>(R.id.iv_edit_task_icon).visibility =
                                        View.GONE
                                if (isShowButtonDelete(dataModel)) {
                                    itemView.findViewById<View>(R.id.iv_delete_task).visibility =
                                            View.VISIBLE
                                } else {
                                    itemView.findViewById<View>(R.id.iv_delete_task).visibility =
                                            View.GONE
                                }
                            } else {
                                if (isEditLocationInfo(dataModel)) {
                                    itemView.findViewById<View>(R.id.iv_edit_task_icon).visibility =
                                            View.VISIBLE
                                } else {
                                    itemView.findViewById<View>(R.id.iv_edit_task_icon).visibility =
                                            View.GONE
                                }
                                // Outside "551", delete also needs use_after_checkin "1", so a
                                // record without it never shows delete on this path.
                                if (isShowButtonDelete(dataModel)) {
                                    if (dataModel.use_after_checkin != null && dataModel.use_after_checkin == "1") {
                                        itemView.findViewById<View>(R.id.iv_delete_task).visibility =
                                                View.VISIBLE
                                    } else {
                                        itemView.findViewById<View>(R.id.iv_delete_task).visibility =
                                                View.GONE
                                    }
                                } else {
                                    itemView.findViewById<View>(R.id.iv_delete_task).visibility =
                                            View.GONE
                                }
                            }
                            // End of Single Record ID task
                        }
                    } else {
                        // Not checked out, multiple record ids: check-out and location edit
                        // hidden, and the non-check-in status icon is used.
                        if (hasMultiRecordId) {
                            // Multi Record ID  not checkout button
                            itemView.findViewById<View>(R.id.iv_check_out_icon).visibility = View.GONE
                            itemView.findViewById<View>(R.id.iv_edit_icon).visibility = View.GONE
                            if (isShowButtonDelete(dataModel)) {
                                itemView.findViewById<View>(R.id.iv_delete_task).visibility =
                                        View.VISIBLE
                            } else {
                                itemView.findViewById<View>(R.id.iv_delete_task).visibility =
                                        View.GONE
                            }
                            // Same customer info and edit-task rule as the finished multi-record
                            // case.
                            if (dataModel.verificationtype == "551") {
                                if (dataModel.customer_info_businessid != null && dataModel.customer_info_businessid != "0" && "" != dataModel.customer_info_businessid) {
                                    // show customer info button
                                    if (isShowButtonCustomerInfo(dataModel)) {
                                        itemView.findViewById<View>(R.id.iv_customer_info).visibility =
                                                View.VISIBLE
                                    } else {
                                        itemView.findViewById<View>(R.id.iv_customer_info).visibility =
                                                View.GONE
                                    }
                                } else {
                                    itemView.findViewById<View>(R.id.iv_customer_info).visibility =
                                            View.GONE
                                }
                                itemView.findViewById<View>(R.id.iv_edit_task_icon).visibility =
                                        View.GONE
                            } else {
                                itemView.findViewById<View>(R.id.iv_customer_info).visibility = View.GONE
                                itemView.findViewById<View>(R.id.iv_edit_task_icon).visibility =
                                        View.VISIBLE
                            }
                            // Multi Record ID  Checkoutbutton

                            Glide.with(itemView.context).load(R.drawable.ic_task_noncheckin)
                                    .fitCenter().into(itemView.findViewById(R.id.iv_checkin_icon))
                        } else {

                            // for uncompleted task with single record id
                            try {
                                // Check-out is offered only for records created today, compared as
                                // yyyy-MM-dd strings, and only when enable_gps is "1". If
                                // created_date cannot be parsed, the check-out icon is hidden.
                                val parsedDate = createdDateFormat.parse(dataModel.created_date)
                                if (createdDateFormat.format(parsedDate) == AppUtils.getDateTimeStamp(
                                                createdDateFormat
                                        )
                                ) {
                                    // Even for a matching date, check-out is shown only with
                                    // enable_gps "1".
                                    if (AppHelper.sp.getString("enable_gps", "1") == "1") {
                                        itemView.findViewById<View>(R.id.iv_check_out_icon).visibility =
                                                View.VISIBLE
                                    } else {
                                        itemView.findViewById<View>(R.id.iv_check_out_icon).visibility =
                                                View.GONE
                                    }

                                } else {
                                    itemView.findViewById<View>(R.id.iv_check_out_icon).visibility =
                                            View.GONE
                                }
                                // The check-out listener is bound even when the icon is hidden;
                                // with a null delegate the tap does nothing.
                                itemView.findViewById<View>(R.id.iv_check_out_icon)
                                        .setOnClickListener { delegate?.checkOut(dataModel) }
                            } catch (e: Exception) {
                                itemView.findViewById<View>(R.id.iv_check_out_icon).visibility =
                                        View.GONE
                            }

                            // Same rule as the other location edit icons: isEditLocationInfo and
                            // enable_gps "1".
                            if (isEditLocationInfo(dataModel) && (AppHelper.sp.getString(
                                            "enable_gps",
                                            "1"
                                    ) == "1")
                            ) {
                                itemView.findViewById<View>(R.id.iv_edit_icon).visibility =
                                        View.VISIBLE
                            } else {
                                itemView.findViewById<View>(R.id.iv_edit_icon).visibility =
                                        View.GONE
                            }

                            // Yellow status icon for a single-record visit that has not been
                            // checked out.
                            Glide.with(itemView.context).load(R.drawable.checkin_time_icon_yellow)
                                    .fitCenter().into(itemView.findViewById(R.id.iv_checkin_icon))

                            //Show customer info icon
                            if (dataModel.customer_info_businessid != null && dataModel.customer_info_businessid != "0" && "" != dataModel.customer_info_businessid) {
                                // show customer info button
                                if (isShowButtonCustomerInfo(dataModel)) {
                                    itemView.findViewById<View>(R.id.iv_customer_info).visibility =
                                            View.VISIBLE
                                } else {
                                    itemView.findViewById<View>(R.id.iv_customer_info).visibility =
                                            View.GONE
                                }
                            } else {
                                itemView.findViewById<View>(R.id.iv_customer_info).visibility =
                                        View.GONE
                            }


                            // "551" records: no edit-task icon, delete from isShowButtonDelete
                            // alone.
                            if (dataModel.verificationtype == "551") {
                                itemView.findViewById<View>(R.id.iv_edit_task_icon).visibility =
                                        View.GONE
                                if (isShowButtonDelete(dataModel)) {
                                    itemView.findViewById<View>(R.id.iv_delete_task).visibility =
                                            View.VISIBLE
                                } else {
                                    itemView.findViewById<View>(R.id.iv_delete_task).visibility =
                                            View.GONE
                                }
                            } else {
                                if (isEditLocationInfo(dataModel)) {
                                    if ((AppHelper.sp.getString(
                                                    "enable_gps",
                                                    "1"
                                            ) == "1") || dataModel.type != "checkin"
                                    ) {
                                        // show the edit record button only if GPS is enabled or the record is not a checkin
                                        itemView.findViewById<View>(R.id.iv_edit_task_icon).visibility =
                                                View.VISIBLE
                                    } else {
                                        itemView.findViewById<View>(R.id.iv_edit_task_icon).visibility =
                                                View.GONE
                                    }

                                } else {
                                    itemView.findViewById<View>(R.id.iv_edit_task_icon).visibility =
                                            View.GONE
                                }

                                // On this path delete is offered only for tasks; a checkin never
                                // shows it here.
                                if (isShowButtonDelete(dataModel)) {
                                    if (dataModel.type == "task") {
                                        itemView.findViewById<View>(R.id.iv_delete_task).visibility =
                                                View.VISIBLE
                                    } else {
                                        itemView.findViewById<View>(R.id.iv_delete_task).visibility =
                                                View.GONE
                                    }
                                } else {
                                    itemView.findViewById<View>(R.id.iv_delete_task).visibility =
                                            View.GONE
                                }
                            }

                        }
                    }// end of not completed task

                }
                // The edit icon stores seFromCheckInMe(true) through PreferenceHelper before
                // calling MainActivity.createCreateRecordFragment with true and record_detail_id.
                // The listener is set for all three visited branches, whatever the icon's
                // visibility.
                itemView.findViewById<View>(R.id.iv_edit_icon).setOnClickListener {

                    val preference = PreferenceHelper.getInstance(context)

                    preference.seFromCheckInMe(true)
                    (context as MainActivity).createCreateRecordFragment(
                            true,
                            dataModel.record_detail_id
                    )
                }

                itemView.findViewById<View>(R.id.iv_edit_task_icon).setOnClickListener { delegate?.editTask(dataModel) }


            } else {

                // for non-checkin task
                // only display when type = task
                try {
                    // Records that failed the test above: non-check-in status icon. The whole
                    // block runs in a try with an empty catch, so a failure part way leaves the
                    // remaining icons as an earlier bind set them.
                    Glide.with(itemView.context).load(R.drawable.ic_task_noncheckin)
                            .fitCenter().into(itemView.findViewById(R.id.iv_checkin_icon))


                    // Delete visibility here depends only on isShowButtonDelete.
                    if (isShowButtonDelete(dataModel)) {
                        itemView.findViewById<View>(R.id.iv_delete_task).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<View>(R.id.iv_delete_task).visibility = View.GONE
                    }
                    // Unlike the branches above, customer info for "551" records does not check
                    // the business id first; isShowButtonCustomerInfo alone decides, and the
                    // edit-task icon stays hidden.
                    if (dataModel.verificationtype != null && dataModel.verificationtype == "551") {
                        if (isShowButtonCustomerInfo(dataModel)) {
                            itemView.findViewById<View>(R.id.iv_customer_info).visibility =
                                    View.VISIBLE
                        } else {
                            itemView.findViewById<View>(R.id.iv_customer_info).visibility =
                                    View.GONE
                        }
                        itemView.findViewById<View>(R.id.iv_edit_task_icon).visibility = View.GONE
                    } else {
                        itemView.findViewById<View>(R.id.iv_customer_info).visibility = View.GONE
                        // Other records lose customer info and take the edit-task icon from
                        // isEditLocationInfo.
                        if (isEditLocationInfo(dataModel)) {
                            itemView.findViewById<View>(R.id.iv_edit_task_icon).visibility =
                                    View.VISIBLE
                        } else {
                            itemView.findViewById<View>(R.id.iv_edit_task_icon).visibility =
                                    View.GONE
                        }
                    }

                    // Check-out handling needs a store location id that is not null, "0" or blank,
                    // and a record detail id that is not null, "0" or "null".
                    if (dataModel.storelocationid != null && dataModel.storelocationid != "0" && !dataModel.storelocationid.trim { it <= ' ' }.isEmpty() && dataModel.record_detail_id != null && dataModel.record_detail_id != "0" && dataModel.record_detail_id != "null") {
                        // Multiple record ids hide check-out, customer info and location edit; a
                        // single record id hands the edit, check-out and status icons to
                        // displayCheckOutButton.
                        if (hasMultiRecordId) {
                            // Multi Record ID  checkout button
                            itemView.findViewById<View>(R.id.iv_check_out_icon).visibility = View.GONE
                            itemView.findViewById<View>(R.id.iv_customer_info).visibility = View.GONE
                            itemView.findViewById<View>(R.id.iv_edit_icon).visibility = View.GONE
                            // Multi Record ID  Checkoutbutton
                        } else {
                            // For task with single record id

                            displayCheckOutButton(dataModel)


                        }
                    } else {
                        // Without both ids there is nothing to check out or edit, so both icons
                        // are hidden.
                        itemView.findViewById<View>(R.id.iv_edit_icon).visibility = View.GONE
                        itemView.findViewById<View>(R.id.iv_check_out_icon).visibility = View.GONE
                    }


                    // Bound whenever the block reaches this line, even with the icon hidden.
                    itemView.findViewById<View>(R.id.iv_check_out_icon)
                            .setOnClickListener { delegate?.checkOut(dataModel) }
                } catch (e: Exception) {

                }


            }
            // Edit-task and delete taps go to the delegate for every record outside the team tab,
            // whichever branch set their visibility.
            itemView.findViewById<View>(R.id.iv_edit_task_icon).setOnClickListener { delegate?.editTask(dataModel) }
            itemView.findViewById<View>(R.id.iv_delete_task).setOnClickListener { delegate?.deleteTask(dataModel) }
        }


    }

    /**
     * Sets the location edit icon, the check-out icon and the status icon for a single-record task
     * that has store and record ids. It reads only dataModel, the enable_gps setting and
     * createdDateFormat, and writes nothing back to the model.
     */
    private fun displayCheckOutButton(dataModel: DataModel) {

        // The edit icon needs isEditLocationInfo and enable_gps "1", and gets its own listener
        // here that stores seFromCheckInMe(true) and opens the record fragment.
        if (isEditLocationInfo(dataModel) && (AppHelper.sp.getString("enable_gps", "1") == "1")) {
            itemView.findViewById<View>(R.id.iv_edit_icon).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.iv_edit_icon).setOnClickListener {
                val preference = PreferenceHelper.getInstance(context)

                preference.seFromCheckInMe(true)
                (context as MainActivity).createCreateRecordFragment(true, dataModel.record_detail_id)
            }
        } else {
            itemView.findViewById<View>(R.id.iv_edit_icon).visibility = View.GONE
        }

        // Any checkout_time other than null or "0" counts as done here, an empty string included:
        // check-out hidden and the done icon shown.
        if (dataModel.checkout_time != null && dataModel.checkout_time != "0") {
            itemView.findViewById<View>(R.id.iv_check_out_icon).visibility = View.GONE

            Glide.with(context).load(R.drawable.icon_task_done).fitCenter()
                    .into(itemView.findViewById(R.id.iv_checkin_icon))
        } else {

            // for uncompleted task with single record id and allow for check out
            if (AppHelper.sp.getString("enable_gps", "1") == "1") {
                // Check-out shows only when created_date, formatted by createdDateFormat, equals
                // AppUtils.getDateTimeStamp under the same format. A created_date that fails to
                // parse hides the icon instead of failing the bind.
                try {
                    val parsedDate = createdDateFormat.parse(dataModel.created_date)
                    if (createdDateFormat.format(parsedDate) == AppUtils.getDateTimeStamp(createdDateFormat)) {
                        itemView.findViewById<View>(R.id.iv_check_out_icon).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<View>(R.id.iv_check_out_icon).visibility = View.GONE
                    }
                } catch (e: Exception) {
                    itemView.findViewById<View>(R.id.iv_check_out_icon).visibility = View.GONE
                }

            } else {
                itemView.findViewById<View>(R.id.iv_check_out_icon).visibility = View.GONE
            }

            // The yellow status icon is shown for every unfinished task here, whether or not
            // check-out is offered.
            Glide.with(context).load(R.drawable.checkin_time_icon_yellow).fitCenter()
                    .into(itemView.findViewById(R.id.iv_checkin_icon))
        }
    }

    /**
     * Chooses between the multi-record and single-record branches in bindData; its getter returns
     * false on every call.
     */
    private val hasMultiRecordId: Boolean
        get() = false

    /**
     * True only when the mobile other setting exists and its show_timeline_total is exactly "1".
     * It is read again on each access, so a changed setting applies at the next bind.
     */
    private val isShowTotal: Boolean
        get() = if (DataSingletonHelper.getInstance().getMobileOtherSetting() != null) {
            "1" == DataSingletonHelper.getInstance().getMobileOtherSetting().show_timeline_total
        } else false
}
