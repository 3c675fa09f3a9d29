/*
 * Shows a full-screen promotion popup built from one PushModel. It fills in title and message
 * text, a swipeable banner of video and image pages, and a list of attachment links. The model is
 * stored in the arguments when the dialog is built and read back in onCreate. It is drawn in
 * onActivityCreated, after the layout's views exist, and the click handlers are wired after that.
 * The detail button marks the notification as read on the server, opens a detail dialog with the
 * same model and closes this one.
 */
package com.torraro.retail.fragment.notification

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.torraro.retail.R
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.base.recycle.OnItemClickListening
import com.torraro.retail.helpers.MessageEvent
import com.torraro.retail.models.PushModel
import com.torraro.retail.retrofit.BaseObserver
import com.torraro.retail.retrofit.HttpRetrofitClientBase
import kotlinx.android.synthetic.main.dialog_notification_promotion.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The push model arrives through the constructor and is kept in the arguments, which the system
 * hands back when it re-creates the dialog; initData is skipped when it is null.
 */
class NotificationPromotionDialog(private var pushModel:PushModel? = null):DialogFragment() {

    companion object {
        const val URL = "url"
    }

    init {
        arguments = Bundle().apply { putSerializable("push_model", pushModel) }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_notification_promotion,container,false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle runs in onCreate, before the dialog window is created, so the full-screen theme
        // takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog)
        // The copy in the arguments takes priority. The constructor field is used only when the
        // arguments are null or hold no model under "push_model".
        pushModel = arguments?.getSerializable("push_model") as PushModel? ?: pushModel
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog?.setCanceledOnTouchOutside(true)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        pushModel?.let { initData(it) }
        // Click listeners are attached even when there is no model, so the close buttons still
        // work on an empty popup.
        clickEvents()
    }

    private fun initData(pushModel: PushModel){
        initViewPager(pushModel)

    }



    private fun initViewPager(pushModel: PushModel) {
        // A null or blank title hides its view instead of showing empty text. The message below
        // follows the same rule.
        if (pushModel.title.isNullOrBlank()){
            tv_title.visibility = View.GONE
        }else{
            tv_title.setText(pushModel.title)
        }
        if (pushModel.bodyHtml.isNullOrBlank()){
            tv_message.visibility = View.GONE
        }else{
            tv_message.setText(pushModel.bodyHtml)
        }

        // Pages are ordered with the video first, then images in list order, and blank image
        // strings are skipped. For example, youtubeId "v1" and images ["a.png", " ", "b.png"] give
        // three pages: the video, a.png and b.png.
        val fragmentList = ArrayList<Fragment>()
        val youtubeId = pushModel.youtubeId
        if (!youtubeId.isNullOrBlank()){
            fragmentList.add(VideoPromotionFragment(youtubeId))
        }

        pushModel.imageList?.let {
            for (imageString in it){
                if (!imageString.isBlank()){
                    fragmentList.add(PhotoPromotionFragment(imageString))
                }
            }
        }


        pushModel.attachmentList?.let {attachmentList->
            val listening = object : OnItemClickListening {
                override fun onItemClicked(position: Int) {
                    // The position indexes the same list given to AttachmentAdapter, so the URL
                    // opened is attachmentList[position].
                    val urlString = attachmentList.get(position)
                    gotoBrowser(urlString)
                }

                override fun onItemClicked(item: ItemChangeAble) {

                }
            }
            val adapter = AttachmentAdapter(attachmentList,listening)
            recycler_attachment.adapter = adapter
        }



        // The banner shows only when there is at least one page. The indicator shows only with two
        // or more, so a single page has no indicator.
        if (fragmentList.isNotEmpty()){
            group_banner_swipe.visibility = View.VISIBLE
            if (fragmentList.size >= 2)
                group_indicator.visibility = View.VISIBLE
            val adapter = PromotionViewPagerAdapter(childFragmentManager,fragmentList)
            viewpager.adapter = adapter
            // Setting the limit to the page count keeps every page's fragment alive, so a video
            // page is not torn down when it is swiped off screen.
            viewpager.offscreenPageLimit = fragmentList.size;
            indicator.setViewPager(viewpager)
        }
    }

    private fun clickEvents() {
        constraint_root_view.setOnClickListener {
            dialog?.dismiss()
        }
        btn_close.setOnClickListener {
            dialog?.dismiss()
        }
        btn_detail.setOnClickListener {
            //open detail
            updateReadMessages()
            val fragmentManager = activity?.supportFragmentManager
            fragmentManager?.let {
                NotificationPromotionDetailDialog(pushModel).show(it,"")
            }
            dialog?.dismiss()
        }
    }

    private fun updateReadMessages(){
        // TextUtils.isEmpty is true for both null and "", so the !! below only runs with a
        // non-empty id.
        if (!TextUtils.isEmpty(pushModel?.notificationHistoryId)) {
            updatedNotification(pushModel?.notificationHistoryId!!)
        }
    }

    private fun updatedNotification(notificationId:String) {
        val params: MutableMap<String, String> = HashMap()
        params["notification_history_id"] = "" + notificationId
        // On success, PUSH_NOTIFICATION_NUM is posted on the default EventBus so that subscribers
        // can refresh the unread count. Failures are ignored.
        HttpRetrofitClientBase.getInstance().executePost(
            "api/ECTimeline/UpdateNotificationHistory", params,
            object : BaseObserver<String>(true) {
                override fun onSuccess(result: JSONObject, response: String) {
                    val messageEvent = MessageEvent()
                    messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.PUSH_NOTIFICATION_NUM
                    EventBus.getDefault().post(messageEvent)
                }

                override fun onFailure(
                    e: Throwable,
                    errorMsg: String
                ) {
                }
            })
    }

    /**
     * A null url makes the !! throw a NullPointerException. The catch prints the stack trace, and
     * no browser dialog is shown.
     */
    internal fun gotoBrowser(url: String?) {
        try {
            val fragmentManager = activity?.supportFragmentManager
            fragmentManager?.let {
                BrowserDialog(url!!,"").show(it,"")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
