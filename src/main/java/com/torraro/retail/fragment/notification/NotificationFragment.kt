/*
 * Shows a paged notification-history list from the server, with swipe-to-delete, and sends a
 * tapped notification to the screen or dialog that matches its type code. onFragmentReady resets
 * paging state and calls initView, which wires the adapter, swipe handler and
 * PaginationDelegateManual, then reads the notification property to request the first page. The
 * paging listener reads the same property for later pages and for pull-to-refresh. offSet,
 * isAllItemRequested and rvAdapterNoti are shared between those callbacks and the network
 * observers. Opening, closing, read marks and deletions are announced to the rest of the app
 * through EventBus MessageEvents.
 */
package com.torraro.retail.fragment.notification

import android.app.AlertDialog
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.torraro.retail.R
import com.torraro.retail.activities.MainActivity
import com.torraro.retail.base.fragment.LazyFragment
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.base.recycle.PaginationDelegateManual
import com.torraro.retail.fragment.notification.adapter.OnItemClickListening
import com.torraro.retail.fragment.notification.adapter.SwipeToDeleteCallback
import com.torraro.retail.fragment.statisticChart.AttendantControlFragment
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.helpers.MessageEvent
import com.torraro.retail.models.PushModel
import com.torraro.retail.models.TaskModel
import com.torraro.retail.retrofit.BaseObserver
import com.torraro.retail.retrofit.HttpRetrofitClientBase
import com.torraro.retail.utils.Log
import com.torraro.retail.models.parser.GetActivitiesNotification
import com.torraro.shopping.feature.notification.model.NotificationData
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import java.util.Arrays

/**
 * List setup runs in onFragmentReady; onCreateView only inflates the layout and announces the
 * screen.
 */
class NotificationFragment : LazyFragment() {
    /**
     * Set in onAttach. Observers check it for null before touching the UI and use it to hide the
     * waiting indicator.
     */
    var activity: MainActivity? = null
    /**
     * Mirrors the server's is_end flag from the last non-empty page. Once it is true, scrolling
     * requests no more pages until a refresh clears it.
     */
    private var isAllItemRequested = false
    /**
     * Offset of the page last requested. The notification getter moves it in steps of LIMIT, and a
     * failed request rolls it back.
     */
    private var offSet = 0
    private var rvAdapterNoti: NotificationAdapter? = null
    /**
     * Request key that carries the notification id for both the update call and the delete call.
     */
    private val NOTIFICATION_ID = "notification_history_id"
    private val LIMIT = 20
    val data = MutableLiveData<Pair<Int, List<NotificationData>>>()

    /**
     * Created lazily on first access, which happens when delegate is constructed just below.
     */
    private val paginationListener: PaginationDelegateManual.PaginationListener by lazy {
        object : PaginationDelegateManual.PaginationListener {
            override fun loadNextPage(page: Int, totalItemCount: Int, actualItemCount: Int) {
                // Stops scrolling past the final page from firing more requests.
                if (!isAllItemRequested) {
                    // Reading the property is what sends the request, because the getter has side
                    // effects and yields Unit.
                    notification
                }
            }

            override fun onPagingRefresh() {
                if (AppHelper.isOnline()) {
                    // Picks a start value so the getter's own step lands on zero. With rows shown,
                    // -20 plus 20 gives 0. With an empty adapter the getter adds nothing, so 0
                    // stays 0.
                    offSet = if (rvAdapterNoti == null || rvAdapterNoti!!.getItemCount() != 0) -LIMIT else 0
                    isAllItemRequested = false
                    notification
                } else {
                    // An offline refresh ends the spinner at once, since no request is sent.
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false
                }
            }
        }
    }
    private val delegate = PaginationDelegateManual(paginationListener, false)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setEventToMainActivity(true)
        return inflater.inflate(R.layout.fragment_notification, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.findViewById<AppCompatImageView>(R.id.iv_back_icon)?.setOnClickListener { this@NotificationFragment.activity?.onBackPressed() }
    }


    /**
     * Builds the list and then requests the first page. It is called from onFragmentReady, and
     * every lookup here force-unwraps the view, so the view must already exist.
     */
    private fun initView() {
        val layoutNoti = LinearLayoutManager(activity)
        // The first listener handles row taps. The second is a no-op for the adapter's other click
        // slot.
        rvAdapterNoti = NotificationAdapter(object : OnItemClickListening {
            override fun onItemClicked(item: ItemChangeAble) {
                // Rows with a null type are ignored entirely: they are neither marked read nor
                // opened.
                if (item is NotificationData) {
                    val data = item
                    if (data.type != null) {
                        if (data.isRead != null) {
                            val isRead = data.isRead
                            // Only unread rows (isRead 0) are marked. Every position with a
                            // matching id is flipped to 1 locally, redrawn and reported to the
                            // server before the detail handling below runs.
                            if (isRead != null && isRead == 0 && rvAdapterNoti != null) {
                                for (position in 0 until rvAdapterNoti!!.getItemCount()) {
                                    val notificationModel = if (rvAdapterNoti != null) rvAdapterNoti!!.getCurrentItem<NotificationData>(position) else null
                                    if (notificationModel is NotificationData) {
                                        if (data.id == notificationModel.id) {
                                            notificationModel.isRead = 1
                                            if (rvAdapterNoti != null)
                                                rvAdapterNoti!!.notifyItemChanged(position)
                                            updatedNotification(notificationModel.id)
                                        }
                                    }
                                }
                            }
                        }

                        // Runs for read and unread rows alike, as long as the type is set.
                        clickedDetail(data)
                    }
                }
            }

            override fun onItemClicked(position: Int) {
            }

            override fun onHeaderClicked() {
            }

            override fun onFooterClicked() {
            }
        }, object : OnItemClickListening {
            override fun onItemClicked(item: ItemChangeAble) {
            }

            override fun onItemClicked(position: Int) {}
            override fun onHeaderClicked() {}
            override fun onFooterClicked() {}
        })
        val swipeHandlerNotification = object : SwipeToDeleteCallback(activity) {
            // Removes the row from the adapter at once, without waiting for the delete call. If
            // the delete fails, the row stays gone locally until the next refresh.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val adapterPosition = viewHolder.adapterPosition
                val model = if (rvAdapterNoti != null) rvAdapterNoti!!.getCurrentItem<NotificationData>(adapterPosition) else null
                if (model != null) {
                    deletedNotification(model.id)
                    if (rvAdapterNoti != null) rvAdapterNoti!!.removeCurrentItem(model)
                }

            }
        }
        // With no item animator, in-place updates such as the read mark redraw without animation.
        view!!.findViewById<RecyclerView>(R.id.rv_noti_list).itemAnimator = null
        view!!.findViewById<RecyclerView>(R.id.rv_noti_list)?.isNestedScrollingEnabled = false
        val itemTouchHelperNotification = ItemTouchHelper(swipeHandlerNotification)
        itemTouchHelperNotification.attachToRecyclerView(view!!.findViewById(R.id.rv_noti_list))
        view!!.findViewById<RecyclerView>(R.id.rv_noti_list)?.layoutManager = layoutNoti
        delegate.setupRecyclerView(
            getView()!!.findViewById(R.id.rv_noti_list),
            rvAdapterNoti!!,
            false,
            10
        )
        delegate.setupSwipeRefreshLayout(view!!.findViewById(R.id.swipeContainer))
        // First page request. The new adapter has no rows yet, so the offset stays at 0.
        notification
    }

    /**
     * Dispatches on the type string. "10" opens the promotion dialog. "11", "8" and "9" go back
     * and post a task event. "5" and "6" signal other screens, and "7" does nothing. "0" shows a
     * simple message dialog, and any other value goes back and posts a survey task.
     */
    private fun clickedDetail(notificationModel: NotificationData) {
        if ("10" == notificationModel.type) {
            gotoPromotionDialog(notificationModel)
        } else if ("11" == notificationModel.type || "8" == notificationModel.type || "9" == notificationModel.type) {
            this@NotificationFragment.activity?.onBackPressed()
            // Stores the reload flag and the task id in shared preferences before posting, so
            // receivers can read them there as well as from the event content.
            AppHelper.sp.edit().putBoolean("reload_timeline", true).apply()
            AppHelper.sp.edit().putString("task_id", notificationModel.taskId).apply()
            val messageEvent = MessageEvent()
            messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.RELOAD_TIMELINE
            // This later assignment wins, so the posted event carries PUSH_NEW_TASK with the task
            // id as its content.
            messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.PUSH_NEW_TASK
            messageEvent.content = notificationModel.taskId
            EventBus.getDefault().post(messageEvent)
        } else if ("5" == notificationModel.type) {
            val event = MessageEvent()
            // Posts a socket-style event with an empty bundle and no enum value.
            event.socketEvent = "EVENT_RECEIVE_PUSH_NOTIFICATION"
            event.bundle = Bundle()
            EventBus.getDefault().post(event)
        } else if ("6" == notificationModel.type) {
            // Sets the static flag before broadcasting "userOrStoreFragmentChange" with the
            // isFromAttendantControl extra.
            AttendantControlFragment.isOpeningAttendControl = true
            val intent = Intent("userOrStoreFragmentChange")
            intent.putExtra("isFromAttendantControl",true)
            activity!!.sendBroadcast(intent)
        } else if ("7" == notificationModel.type) {

        } else if ("0" == notificationModel.type) {
            val dialogBuilder = AlertDialog.Builder(activity)
            val inflater = this@NotificationFragment.activity?.getLayoutInflater()
            val dialogView = inflater?.inflate(R.layout.dialog_noti, null)
            dialogBuilder.setView(dialogView)
            // The cast to TextView fails if the inflater was null, because dialogView would then
            // be null.
            val tvFullName = dialogView?.findViewById<View>(R.id.tvFullName) as TextView
            tvFullName.text = notificationModel.title
            val tvMessage = dialogView.findViewById<View>(R.id.tvMessage) as TextView
            tvMessage.text = notificationModel.message
            val dialog = dialogBuilder.create()
            dialog.show()
            // The Cancel button only dismisses the dialog. The dialog is already showing when this
            // listener is attached.
            dialogView.findViewById<View>(R.id.btnCancel).setOnClickListener { dialog.dismiss() }
        } else {
            this@NotificationFragment.activity?.onBackPressed()
            // Store location and record id come from shared preferences and default to empty
            // strings when absent.
            val surveyBundle = Bundle()
            surveyBundle.putString("surveyid", notificationModel.surveyId)
            surveyBundle.putString("delivery_type", notificationModel.delivery_type)
            surveyBundle.putString(
                "storelocationid",
                AppHelper.sp.getString("storelocationid", "")
            )
            surveyBundle.putString("record_id", AppHelper.sp.getString("record_id", ""))
            val taskModel = TaskModel()
            taskModel.title = notificationModel.title
            taskModel.image = notificationModel.url
            // The task model is handed over through the singleton rather than in the event bundle.
            DataSingletonHelper.getInstance().taskModel = taskModel
            val messageEvent = MessageEvent()
            messageEvent.bundle = surveyBundle
            messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.PUSH_NEW_TASK
            EventBus.getDefault().post(messageEvent)
        }
    }

    /**
     * Copies the notification into a PushModel and shows it in NotificationPromotionDetailDialog
     * as a child fragment. Items that are not NotificationData are ignored.
     */
    private fun gotoPromotionDialog(item: ItemChangeAble) {
        if (item is NotificationData) {
            val notificationData = item
            val itemLive = PushModel()
            itemLive.title = notificationData.title
            itemLive.body = notificationData.message
            itemLive.bodyHtml = notificationData.messageHtml
            itemLive.youtubeId = notificationData.youtubeId
            val lstImage = ArrayList<String>()
            val imageUrl = notificationData.imageUrl
            if (!TextUtils.isEmpty(imageUrl)) {
                // Image URLs arrive as one space-separated string, so "a.jpg b.jpg" becomes
                // ["a.jpg", "b.jpg"]. An empty or null value leaves the list empty.
                lstImage.addAll(Arrays.asList(*imageUrl?.split(" ")!!.toTypedArray()))
            }
            itemLive.imageList = lstImage
            val lstDocument = ArrayList<String>()
            val attachment = notificationData.attachment
            // Keeps the raw attachment string alongside the list split from it in the same way.
            itemLive.attachment = attachment
            if (!TextUtils.isEmpty(attachment)) {
                lstDocument.addAll(
                    Arrays.asList(*attachment?.split(" ")!!.toTypedArray()))
            }
            itemLive.attachmentList = lstDocument
            val promotionDetailDialog = NotificationPromotionDetailDialog(itemLive)
            promotionDetailDialog.show(
                childFragmentManager,
                "NotificationPromotionDetailDialog"
            )
        }
    }


    /**
     * Posted with true from onCreateView and with false from onDestroyView, so MainActivity
     * receives both the open and the close of this screen.
     */
    private fun setEventToMainActivity(isOpen: Boolean) {
        val messageEvent = MessageEvent()
        messageEvent.isOpenFragment = isOpen
        messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.NOTIFICATION_FRAGMENT
        EventBus.getDefault().post(messageEvent)
    }


    /**
     * Property getter that sends one page request each time it is read. It yields no value.
     */
    val notification: Unit
        get() {
            val map = HashMap<String, String>()
            // Advances only when the adapter has rows or is null. On first load there are 0 rows
            // and the offset stays 0; on the next page, with 20 rows, 0 becomes 20. The flag is
            // kept so the failure path undoes exactly the step taken here.
            val isOffsetAdvanced = rvAdapterNoti == null || rvAdapterNoti!!.getItemCount() !== 0
            if (isOffsetAdvanced)
                offSet += LIMIT
            map["offset"] = (offSet).toString() + ""
            map["limit"] = (LIMIT).toString() + ""
            // A zero offset means a fresh first page, so the delegate's state is cleared and the
            // refresh spinner is shown.
            if (offSet == 0) {
                delegate.clearFlat()
                val swipeContainer = view!!.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
                if (swipeContainer != null)
                    swipeContainer.isRefreshing = true
            }
            HttpRetrofitClientBase.getInstance().executePost(
                "api/ECTimeline/GetNotificationHistory",
                map,
                object : BaseObserver<String>(true) {
                    public override fun onFailure(e: Throwable, errorMsg: String) {
                        if (isOffsetAdvanced)
                            // Rolling back lets a retry use the same offset. A failed request for
                            // 40 returns offSet to 20, so the next read asks for 40 again.
                            offSet -= LIMIT
                        if (activity != null) {
                            activity?.hideWaiting()
                            activity?.runOnUiThread { requestFinish() }
                        }
                    }

                    public override fun onSuccess(result: JSONObject, response: String) {
                        // Nothing is parsed once the fragment is detached.
                        if (activity == null) {
                            return
                        }
                        activity?.hideWaiting()
                        val gson = Gson()
                        activity?.runOnUiThread {
                            // Loading flags are reset before parsing, so they are cleared even
                            // when the page turns out empty.
                            requestFinish()
                            val notificationPage = gson.fromJson(
                                response,
                                GetActivitiesNotification::class.java
                            )
                            if (notificationPage != null) {
                                // An empty or missing list changes nothing, including
                                // isAllItemRequested.
                                if (notificationPage.notificationList != null && notificationPage.notificationList.size > 0) {
                                    val isEnd =
                                        "1" == notificationPage.is_end
                                    isAllItemRequested = isEnd
                                    delegate.isEndByManual = isEnd
                                    // A positive offset appends the page. Offset 0 replaces the
                                    // list, as after a refresh.
                                    if (offSet > 0) {
                                        Log.e(
                                            "Avery",
                                            "rvAdapterNoti.getItemCount: " + rvAdapterNoti?.getItemCount() + " offSet: " + offSet
                                        )
                                        if (rvAdapterNoti != null)
                                            rvAdapterNoti!!.updateLoadMoreData(notificationPage.notificationList)
                                    } else {
                                        delegate.clearFlat()
                                        // Set again because clearFlat runs after the first
                                        // assignment.
                                        delegate.isEndByManual = isEnd
                                        if (rvAdapterNoti != null)
                                            rvAdapterNoti!!.updateData(notificationPage.notificationList)
                                    }
                                }
                            }
                        }
                    }
                })
        }

    /**
     * Reports a notification as read. On success it posts PUSH_NOTIFICATION_NUM to EventBus
     * listeners.
     */
    private fun updatedNotification(notificationId: String) {
        val map = HashMap<String, String>()
        map[NOTIFICATION_ID] = notificationId
        HttpRetrofitClientBase.getInstance().executePost(
            "api/ECTimeline/UpdateNotificationHistory",
            map,
            object : BaseObserver<String>(true) {
                public override fun onFailure(e: Throwable, errorMsg: String) {
                    if (activity != null) {
                        activity?.hideWaiting()
                    }
                }

                public override fun onSuccess(result: JSONObject, response: String) {
                    if (activity == null) {
                        return
                    }
                    activity?.hideWaiting()
                    val event = MessageEvent()
                    event.messageEventEnum = MessageEvent.MessageEventEnum.PUSH_NOTIFICATION_NUM
                    EventBus.getDefault().post(event)

                }
            })
    }

    /**
     * Sends the delete for a swiped row. An empty id sends no request, though the caller still
     * removes the row locally.
     */
    private fun deletedNotification(notificationId: String) {
        if (TextUtils.isEmpty(notificationId)) {
            return
        }
        val map = HashMap<String, String>()
        map[NOTIFICATION_ID] = notificationId
        HttpRetrofitClientBase.getInstance().executePost(
            "api/ECTimeline/DeleteNotificationHistory",
            map,
            object : BaseObserver<String>(true) {
                public override fun onFailure(e: Throwable, errorMsg: String) {
                    if (activity != null) {
                        activity?.hideWaiting()
                    }
                }

                public override fun onSuccess(result: JSONObject, response: String) {
                    if (activity == null) {
                        return
                    }
                    activity?.hideWaiting()
                    val event = MessageEvent()
                    event.messageEventEnum = MessageEvent.MessageEventEnum.PUSH_NOTIFICATION_NUM
                    EventBus.getDefault().post(event)
                }
            })
    }

    /**
     * Ends the loading state on both the delegate and the adapter and stops the spinner. The view
     * lookup tolerates a destroyed view.
     */
    fun requestFinish() {
        delegate.setLoaded()
        if (rvAdapterNoti != null) rvAdapterNoti!!.setLoaded()
        val swipeContainer =
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        swipeContainer?.isRefreshing = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Requires a MainActivity host, because any other context fails this cast with a
        // ClassCastException.
        activity = context as MainActivity
    }

    /**
     * Resets paging state before building the list, so each call starts from the first page.
     */
    override fun onFragmentReady() {
        offSet = 0
        isAllItemRequested = false
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells MainActivity the screen is closing, pairing the true sent from onCreateView.
        setEventToMainActivity(false)
    }

}
