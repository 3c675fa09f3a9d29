/*
 * Shows a push promotion full screen with a title, an HTML-rendered message, a swipeable banner of
 * video and photo pages, and a list of attachment links. The model arrives through the constructor
 * and is read back from the arguments in onCreate, so a re-created dialog keeps it.
 * onActivityCreated then fills the views through initData, wires the toolbar's navigation button
 * to dismiss, and renders the title as HTML in the toolbar, choosing the Html.fromHtml overload by
 * API level. Tapping an attachment opens its link in a BrowserDialog.
 */
package com.torraro.retail.fragment.notification

import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.torraro.retail.R
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.base.recycle.OnItemClickListening
import com.torraro.retail.models.PushModel
import kotlinx.android.synthetic.main.fragment_notification_promotion.*

class NotificationPromotionDetailDialog(var pushModel: PushModel? = null) : DialogFragment() {

    init {
        // Kept in the arguments too, which the system hands back when it re-creates the dialog
        // (after a rotation or process death) through the no-argument constructor.
        arguments = Bundle().apply { putSerializable("push_model", pushModel) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notification_promotion, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here in onCreate because DialogFragment applies setStyle only if it is
        // called before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog)
        // The copy in the arguments wins; the constructor value is kept only when the arguments
        // hold none.
        pushModel = arguments?.getSerializable("push_model") as PushModel? ?: pushModel
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no model nothing is filled in, and the views keep what the layout defines.
        pushModel?.let {
            initData(it)
        }
        view?.findViewById<Toolbar>(R.id.toolbarDetail)?.apply {
            setNavigationOnClickListener {
                dialog?.dismiss()
            }
        }
        // Empty when pushModel or its title is null; the toolbar title is still set from it.
        val title = pushModel?.title ?: ""


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view?.findViewById<Toolbar>(R.id.toolbarDetail)?.apply {
                setTitle(Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT))
            }
        } else {
            view?.findViewById<Toolbar>(R.id.toolbarDetail)?.apply {
                setTitle(Html.fromHtml(title))
            }
        }
    }

    private fun initData(pushModel: PushModel) {
        initViewPager(pushModel)
    }

    private fun initViewPager(pushModel: PushModel) {
        // The title is shown as plain text only when it is non-blank; otherwise its view is
        // removed from the layout.
        if ((pushModel.title?.length ?: 0) > 0 && pushModel.title != null && !pushModel.title.isBlank()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_title.text = pushModel.title
            } else {
                tv_title.text = pushModel.title
            }

        } else {
            tv_title.visibility = View.GONE
        }
        // bodyHtml takes precedence over body, both are parsed as HTML, and the message view is
        // hidden only when both are null or blank.
        if ((pushModel.bodyHtml?.length ?: 0) > 0 && pushModel.bodyHtml != null && !pushModel.bodyHtml.isBlank()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_message.text = Html.fromHtml(pushModel.bodyHtml, Html.FROM_HTML_MODE_COMPACT)
            } else {
                tv_message.text = Html.fromHtml(pushModel.bodyHtml)
            }
        } else if ((pushModel.body?.length ?: 0) > 0 && pushModel.body != null && !pushModel.body.isBlank()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_message.text = Html.fromHtml(pushModel.body, Html.FROM_HTML_MODE_COMPACT)
            } else {
                tv_message.text = Html.fromHtml(pushModel.body)
            }
        } else {
            tv_message.visibility = View.GONE
        }

        val fragments = mutableListOf<Fragment>()
        // A video page, when present, always comes first, followed by one photo page per non-blank
        // image entry in list order.
        if (!pushModel.youtubeId.isNullOrBlank()) {
            val youtubeFragment = VideoPromotionFragment(pushModel.youtubeId)
            fragments.add(youtubeFragment)
        }

        pushModel.imageList?.forEach {
            if (!it.isBlank()) {
                fragments.add(PhotoPromotionFragment(it))
            }
        }
        // The attachment list is bound even when it is empty; a tap on position p opens the p-th
        // entry.
        pushModel.attachmentList?.let { linkAttachment ->
            val attachmentAdapter = AttachmentAdapter(linkAttachment, object : OnItemClickListening {
                override fun onItemClicked(item: ItemChangeAble) {
                }

                override fun onItemClicked(position: Int) {
                    gotoBrowser(linkAttachment[position] as String)
                }
            })
            recycler_attachment.adapter = attachmentAdapter
        }
        if (fragments.isNotEmpty()) {
            group_banner_swipe.visibility = View.VISIBLE
            // The page indicator appears only with two or more pages, and with no pages the banner
            // group keeps the visibility from the layout.
            if (fragments.size >= 2) {
                group_indicator.visibility = View.VISIBLE
            }
            val promotionViewPagerAdapter = PromotionViewPagerAdapter(childFragmentManager, fragments)
            viewpager.adapter = promotionViewPagerAdapter
            // Keeps every page alive off screen; for example one video and two photos give a limit
            // of 3, so the video page is not destroyed when it is swiped away.
            viewpager.offscreenPageLimit = fragments.size
            indicator.setViewPager(viewpager)

        }


    }

    fun gotoBrowser(url: String) {
        try {
            // The browser dialog goes on the activity's fragment manager rather than the child
            // one, and nothing is shown once this dialog is detached; any exception while showing
            // it is printed and swallowed.
            val manager = activity?.supportFragmentManager
            manager?.let {
                val browserDialog = BrowserDialog(url, "")
                browserDialog.show(it, "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
