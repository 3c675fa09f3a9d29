/*
 * Shows a paged list of DataModel timeline records backed by TimelineViewModel, and on the team
 * tab lets the user select records and send a status action for them. onCreate wires every
 * LiveData of the view model to a handler and registers two broadcast receivers, and
 * onFragmentReady builds the list, search and filter views and decides whether to fetch. Requests
 * go out through beginFetchDataFromRemote or beginFetchDataSearch, and results come back in
 * updateData, tagged as a replace, append or single-item reload. Row callbacks (edit, delete,
 * checkout, comment, selection) reach this class through the interfaces it implements. Push
 * reloads arrive either as EventBus messages while the fragment is started or as the
 * shared-preference flags that onFragmentReady reads.
 */
package com.torraro.retail.fragment.record

import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.torraro.retail.R
import com.torraro.retail.activities.BaseActivity
import com.torraro.retail.activities.MainActivity
import com.torraro.retail.activities.TaskListAfterCheckinActivity
import com.torraro.retail.adapters.RVAdapter
import com.torraro.retail.base.fragment.LazyFragment
import com.torraro.retail.base.recycle.BaseRecyclerAdapter
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.base.recycle.PaginationDelegateManual
import com.torraro.retail.extension.failure
import com.torraro.retail.extension.observe
import com.torraro.retail.extension.replace
import com.torraro.retail.fragment.record.adapter.TimelineAdapter
import com.torraro.retail.fragment.record.adapter.TimelineDelegate
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.helpers.MessageEvent
import com.torraro.retail.interfaces.CommentListener
import com.torraro.retail.masan.questions.timelines.BottomSheetFilterStatus
import com.torraro.retail.masan.questions.timelines.models.POStatusModel
import com.torraro.retail.models.Timeline.CommentModel
import com.torraro.retail.models.Timeline.DataModel
import com.torraro.retail.models.noti.NotiDetailDataModel
import com.torraro.retail.utils.AppUtils
import com.torraro.retail.utils.DialogUtils
import com.torraro.retail.utils.Log
import com.torraro.retail.viewmodel.TimelineViewModel

import kotlinx.android.synthetic.main.fragment_me.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * viewModel is lateinit and only set in onCreate, so adapter, which reads viewModel.isTabTeam when
 * first touched, must not be used before onCreate has run.
 */
class TeamTimelineFragment : LazyFragment(), TimelineDelegate, RVAdapter.SelectedOrderListener, CommentListener {
    lateinit var viewModel: TimelineViewModel
    val adapter by lazy { TimelineAdapter(viewModel.isTabTeam, this, this, this) }
    private var isRegisterReceiver: Boolean = false
    private var userFragmentIntentFilter: IntentFilter? = null
    private var userFragmentReceiver: BroadcastReceiver? = null
    /**
     * When set, forces a fresh page-0 load on the next onFragmentReady or, outside the team tab,
     * on the next onResume; each of those paths resets it.
     */
    var isNewData = false
    private var commentImageIntentFilter: IntentFilter? = null
    private var commentImageReceiver: BroadcastReceiver? = null
    var searchKey = ""
    var bottomSheetFilterStatus: BottomSheetFilterStatus? = null

    companion object {
        /**
         * Page size passed to the pagination delegate and used as the default fetch limit.
         */
        const val LIMIT = 10

        @JvmStatic
        fun newInstance() = newInstance("0")

        @JvmStatic
        fun newInstance(tabType: String) =
                TeamTimelineFragment().apply {
                    arguments = Bundle().apply { putString("data", tabType) }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(TimelineViewModel::class.java)
        // The tab type comes from the "data" argument written by newInstance and defaults to "0"
        // when none was supplied.
        viewModel.tabType = arguments?.getString("data", "0") ?: "0"
        observe(viewModel.data, ::updateData)
        observe(viewModel.isWaiting, ::updateWaiting)
        observe(viewModel.navigate, ::navigation)
        observe(viewModel.deleted, ::onModelDeleted)
        observe(viewModel.dataUpdate, ::onModelUpdate)
        observe(viewModel.poStatusModels, ::onPOStatusUpdate)
        observe(viewModel.buttonStatusList, ::onButtonStatusUpdate)
        observe(viewModel.updateStatusSuccess, ::onUpdateTaskSuccess)
        failure(viewModel.err, ::onDataReceiverError)
        // initRegisterEvent has to run first, because registerReceiver returns early while the
        // filter or receiver fields are still null.
        initRegisterEvent()
        registerReceiver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_me, null)

    /**
     * Three cases: offline shows the no-connection background; data already loaded with no
     * new-data flag only reloads when a push left reload_timeline set with a non-empty task_id;
     * otherwise a fresh page 0 is fetched with the refresh spinner showing.
     */
    override fun onFragmentReady() {
        initView()
        if (!AppHelper.isOnline()) {
            showBgNoDataOrConnection(true, true)
        } else if (!isNewData && viewModel.data.value != null) {
            if (AppHelper.sp.getBoolean("reload_timeline", false) && !TextUtils.isEmpty(AppHelper.sp.getString("task_id", ""))) {
                if (!viewModel.isTabTeam) {
                    // The stored task id is read and passed to the fetch before
                    // reloadTimeLineFromPush clears it, so the push is acted on once and not
                    // repeated on the next visit.
                    beginFetchDataFromRemote(0, AppHelper.sp.getString("task_id", ""))
                    reloadTimeLineFromPush()
                }
            }
        } else {
            isNewData = false
            swipeContainer.isRefreshing = true
            beginFetchDataFromRemote(0)
        }
        // The views are rebuilt each time, so cached button statuses are replayed to regenerate
        // the action buttons and set the filter row's visibility.
        viewModel.buttonStatusList.value?.run {
            onButtonStatusUpdate(this)
            onPOStatusUpdate(this)
        }
    }

    /**
     * Receivers are removed before the base class tears down.
     */
    override fun onDestroy() {
        unregisterReceiver()
        super.onDestroy()
    }

    private fun initView() {
        delegate.setupRecyclerView(rv_me, adapter, false, LIMIT)
        delegate.setupSwipeRefreshLayout(swipeContainer)
        tv_filter?.setOnClickListener(FilterClickListener(this))
        updateFilterBackground()
        // Toggling select-all sets isSelected on every DataModel row currently shown and redraws
        // the whole list.
        tv_select_all?.setOnClickListener {
            viewModel.isSelectAll = !viewModel.isSelectAll
            updateButtonUi()
            adapter.getCurrentData<ItemChangeAble>()?.apply {
                forEach { if (it is DataModel) it.isSelected = viewModel.isSelectAll }
                adapter.notifyDataSetChanged()
            }
        }
        if (isShowSearch()) {
            search_view?.visibility = View.VISIBLE
            search_view?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submitting runs a page-0 search with the query; editing the text only stores it
                // in searchKey without fetching.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    search_view.clearFocus()
                    beginFetchDataSearch(0, query)
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    searchKey = newText!!
                    return false
                }
            })
        } else
            search_view?.visibility = View.GONE
    }

    /**
     * The highlighted style (white text, orange background) shows while select-all is on; views
     * may be absent, so nothing happens then.
     */
    fun updateButtonUi() {
        if (tv_select_all != null && activity != null) {
            tv_select_all.setTextColor(AppUtils.getColor(activity, if (viewModel.isSelectAll) R.color.white else R.color.gray))
            tv_select_all.setBackgroundResource(if (viewModel.isSelectAll) R.drawable.bg_orange_border_white_filled_round_coner_4 else R.drawable.bg_gray_989898_border_white_filled_round_coner_4)
        }
    }

    /**
     * The filter counts as active when date_filter differs from "0" or when any PO status is
     * checked; either case turns the button orange.
     */
    fun updateFilterBackground() {
        var isHaveFilter = viewModel.date_filter != "0"
        viewModel.poStatusModels.value?.apply { if (any { it.isCheck }) isHaveFilter = true }
        if (tv_filter != null && activity != null) {
            tv_filter.setTextColor(AppUtils.getColor(activity, if (isHaveFilter) R.color.white else R.color.gray))
            tv_filter.setBackgroundResource(if (isHaveFilter) R.drawable.bg_orange_border_white_filled_round_coner_4 else R.drawable.bg_gray_989898_border_white_filled_round_coner_4)
        }
    }

    /**
     * first selects the mode: 0 replaces the list and scrolls to the top, 1 appends a loaded page,
     * 2 moves a single reloaded record to the top; other values only stop the spinner and loading
     * state.
     */
    private fun updateData(data: Pair<Int, List<DataModel>>?) {
        data?.apply {
            Log.e("MANDB", "Update data [$first] ${second.size} ${viewModel.isEnd}")
            swipeContainer.isRefreshing = false
            delegate.setLoaded()
            // The view model's end-of-data flag is copied so the delegate stops asking for more
            // pages once the last one has arrived.
            delegate.isEndByManual = viewModel.isEnd
            when (first) {
                0 -> {
                    adapter.updateData(second)
                    rv_me.smoothScrollToPosition(0)
                }
                1 -> {
                    adapter.updateLoadMoreData(second)
                }
                2 -> {
                    if (second.isNotEmpty()) {
                        // For example, with shown items [A, B, C] and a reloaded B', the old B is
                        // filtered out and B' inserted first, giving [B', A, C].
                        val model = second[0] as ItemChangeAble
                        adapter.originalData?.let { originalData ->
                            val list: List<ItemChangeAble> = originalData.filterIsInstance<DataModel>()
                            // Existing copies of the item are dropped and the new one goes to the top
                            val newList = if (list.lastIndex >= 0) {
                                list.filterNot { second[0].areItemsTheSame(it) }.toMutableList().apply {
                                    add(0, model)
                                }
                            } else {
                                // The list is empty in this branch, so the reloaded item becomes
                                // the only entry.
                                listOf(model)
                            }
                            // Clearing mDiffer's list first means the new list is submitted
                            // against an empty one rather than compared with the current items.
                            adapter.mDiffer.submitList(null)
                            adapter.submitData(newList)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only for a non-null message: it stops the spinner, marks loading done and removes the
     * loading footer row.
     */
    private fun onDataReceiverError(msg: String?) {
        msg?.apply {
            swipeContainer.isRefreshing = false
            delegate.setLoaded()
            adapter.removeCurrentItem(BaseRecyclerAdapter.LoadingItem())
        }
    }

    /**
     * A page-0 request without a task id resets the delegate via clearFlat; a request with a task
     * id keeps the current pagination state. The search key is always empty here.
     */
    fun beginFetchDataFromRemote(page: Int, task_id: String? = null, limit: Int = LIMIT) {
        if (page == 0) {
            if (task_id.isNullOrEmpty())
                delegate.clearFlat()
        }
        viewModel.fetchData(page, limit, task_id, "")
    }

    /**
     * Page 0 always resets the delegate; the task-id argument is empty, so a search never targets
     * a single record.
     */
    fun beginFetchDataSearch(page: Int, keySearch: String? = null) {
        if (page == 0) {
            delegate.clearFlat()
        }
        viewModel.fetchData(page, LIMIT, "", keySearch)
    }

    override fun checkOut(dataModel: DataModel) {
        viewModel.checkout(dataModel)
    }

    override fun deleteTask(dataModel: DataModel) {
        // Deletion proceeds only when the host activity is a MainActivity.
        activity as? MainActivity ?: return
        viewModel.deleteTask(dataModel)
    }

    override fun editTask(dataModel: DataModel) {
        Log.d("Alex", "editTask storelocationid: " + dataModel.storelocationid)
        // A confirmation dialog is shown first when the record's buttonStatus has approveEditable
        // equal to "1"; otherwise editing starts directly.
        if (dataModel.buttonStatus != null && dataModel.buttonStatus?.approveEditable != null && dataModel.buttonStatus?.approveEditable == "1") {
            DialogUtils.showAlertDialog(activity, AppUtils.getResourceString(context, R.string.key_edit_task_question),
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        onEditTaskClicked(dataModel)
                    }, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }, true)
        } else onEditTaskClicked(dataModel)
    }

    private fun onEditTaskClicked(dataModel: DataModel) {
        // Records with verificationtype "551" open the customer-info screen and stop there;
        // "checkin" records fetch their task list; all others reopen their survey.
        if (dataModel.verificationtype == "551") {
            (context as MainActivity).createCustomerInfoFragment(null, null, null, dataModel.storelocationid, dataModel.customer_info_businessid, Bundle())
            return
        }
        if (dataModel.type == "checkin")
            getTaskList(dataModel)
        else
            openEditingSurvey(dataModel)
    }

    private fun getTaskList(dataModel: DataModel) {
        // Returns silently outside MainActivity, and does nothing while offline.
        activity as? MainActivity ?: return
        if (AppHelper.isOnline())
            viewModel.getTaskList(dataModel)
    }

    private fun openEditingSurvey(dataModel: DataModel) {
        // The survey is reopened with delete_local_data set, together with the record's survey,
        // store location and redo ids.
        val bundle = Bundle().apply {
            putString("surveyid", dataModel.surveyid)
            putString("storelocationid", dataModel.storelocationid)
            putString("rd_id", dataModel.redo_id)
            putBoolean("delete_local_data", true)
        }
        (activity as? MainActivity)?.openSurveyFromTimeLine(bundle)

    }

    private fun updateWaiting(isWaiting: Boolean?) {
        if (isWaiting == true) {
            (activity as? MainActivity)?.showWaiting()
        } else
            (activity as? MainActivity)?.hideWaiting()
    }

    /**
     * Opens TaskListAfterCheckinActivity with the bundle the view model posted to navigate; a null
     * bundle is ignored.
     */
    private fun navigation(bundle: Bundle?) {
        bundle?.apply {
            startActivity(Intent(context, TaskListAfterCheckinActivity::class.java).apply { putExtras(bundle) })
        }
    }

    private fun onModelDeleted(model: DataModel?) {
        model?.apply {
            adapter.removeCurrentItem(model)
        }
    }

    /**
     * Rebuilds the list from the current DataModel items, handing replace a predicate that matches
     * the updated record by areItemsTheSame.
     */
    private fun onModelUpdate(model: DataModel?) {
        model?.apply {
            adapter.originalData?.apply {
                val dataModels = filterIsInstance<DataModel>()
                adapter.mDiffer.submitList(null)
                adapter.submitData(dataModels.replace(model) { it.areItemsTheSame(model) })
            }
        }
    }

    /**
     * Only on the team tab: an empty list hides the filter row, any other list shows it.
     */
    private fun onPOStatusUpdate(statuses: List<POStatusModel>?) {
        if (viewModel.isTabTeam && statuses != null)
            rl_filter.visibility = if (statuses.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun onButtonStatusUpdate(statuses: List<POStatusModel>?) {
        if (viewModel.isTabTeam && statuses != null)
            genButtonStatusList(statuses)
    }

    /**
     * A success clears every selection and reloads page 0; the waiting indicator started by
     * updateTaskStatus is hidden on every result, including false.
     */
    private fun onUpdateTaskSuccess(isSuccess: Boolean?) {
        if (isSuccess == true) {
            unselectedAll()
            beginFetchDataFromRemote(0)
        }

        (activity as BaseActivity).hideWaiting()
    }

    private fun registerReceiver() {
        userFragmentIntentFilter ?: return
        userFragmentReceiver ?: return
        // isRegisterReceiver keeps both receivers from being registered twice and lets
        // unregisterReceiver know whether there is anything to remove.
        if (!isRegisterReceiver) {
            isRegisterReceiver = true
            activity?.registerReceiver(userFragmentReceiver, userFragmentIntentFilter)
            activity?.let { AppUtils.registerAppReceiver(it, commentImageReceiver, commentImageIntentFilter) }
        }
    }

    private fun unregisterReceiver() {
        userFragmentReceiver ?: return
        if (isRegisterReceiver) {
            isRegisterReceiver = false
            activity?.unregisterReceiver(userFragmentReceiver)
            activity?.unregisterReceiver(commentImageReceiver)
        }
    }

    /**
     * Any "teamDateIndicatorchange" broadcast refreshes the list through the pagination listener,
     * but only while online.
     */
    private fun initRegisterEvent() {
        userFragmentIntentFilter = IntentFilter("teamDateIndicatorchange")
        userFragmentReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (AppHelper.isOnline())
                    paginationListener.onPagingRefresh()
            }
        }

        commentImageIntentFilter = IntentFilter("commentPicture")
        commentImageReceiver = InitRegisterEventReceiver(this)
    }

    /**
     * Consumes the push flags so onFragmentReady does not fetch the same task again.
     */
    private fun reloadTimeLineFromPush() {
        AppHelper.sp.edit().putBoolean("reload_timeline", false).apply()
        AppHelper.sp.edit().putString("task_id", "").apply()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Only the non-team tab reacts, and only to RELOAD_TIMELINE, whose content is used as the
        // task id for a single-record page-0 fetch.
        if (event.messageEventEnum != null) {
            if (!viewModel.isTabTeam) {
                when (event.messageEventEnum) {
                    MessageEvent.MessageEventEnum.RELOAD_TIMELINE -> {
                        reloadTimeLineFromPush()
                        beginFetchDataFromRemote(0, event.content)
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration in onStart and removal in onStop limit EventBus delivery to while the
        // fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * This declaration has to stay above delegate, since delegate's initializer reads it during
     * construction and the lazy holder must already exist then.
     */
    private val paginationListener by lazy { PaginationListenerProvider(this)() }

    private val delegate: PaginationDelegateManual = PaginationDelegateManual(paginationListener, false)

    /**
     * With isShowMessage false the background is hidden; otherwise isNotConnected chooses the
     * no-internet message over the team-view message.
     */
    private fun showBgNoDataOrConnection(isShowMessage: Boolean, isNotConnected: Boolean) {
        if (isShowMessage) {
            rv_background.visibility = View.VISIBLE
            if (isNotConnected) {
                iv_message.setImageResource(R.drawable.ic_no_internet)
                tv_message.setText(R.string.key_no_internet_connection)
            } else {
                iv_message.setImageResource(R.drawable.bg_today_action)
                tv_message.setText(R.string.key_msg_teamview)
            }
        } else
            rv_background.visibility = View.GONE
    }

    /**
     * All views are removed and tv_filter and tv_select_all added back first, so they stay at the
     * start of the row ahead of one button per status.
     */
    private fun genButtonStatusList(buttonStatusList: List<POStatusModel>) {
        rl_filter.removeAllViews()
        if (tv_filter != null)
            rl_filter.addView(tv_filter)

        if (tv_select_all != null)
            rl_filter.addView(tv_select_all)

        for (status in buttonStatusList) {
            val textView = TextView(activity)
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            val margin = resources.getDimensionPixelOffset(R.dimen._7sdp)
            params.setMargins(margin, margin, margin, margin)
            textView.setPadding(margin, margin, margin, margin)
            textView.layoutParams = params
            if (status.status_name != null)
                textView.text = status.status_name

            // The view id is parsed from status.id, so each id must be a numeric string; a status
            // with id "3" and name "Approve" clicks through as onButtonClick("3", "Approve").
            textView.id = Integer.parseInt(status.id)
            textView.setOnClickListener {
                if (it is TextView) {
                    onButtonClick(it.id.toString(), it.text.toString())
                }
            }
            textView.setBackgroundResource(R.drawable.bg_gray_989898_border_white_filled_round_coner_4)
            textView.setTextColor(AppUtils.getColor(activity, R.color.gray))
            rl_filter.addView(textView)
        }
    }

    private fun onButtonClick(action: String, message: String) {
        // Clicks are ignored when the view model's button status list is null or empty.
        if ((viewModel.buttonStatusList.value?.size ?: 0) > 0)
            approveOrRejectAction(action, message)
    }

    /**
     * isApprove holds the clicked status id. With no row selected and select-all off, an alert is
     * shown and nothing is sent; otherwise the user confirms a message built from the button
     * label.
     */
    private fun approveOrRejectAction(isApprove: String, title: String) {
        context?.apply {
            if (!existSelectedOrder()) {
                if (!viewModel.isSelectAll) {
                    val builder = AlertDialog.Builder(this)
                    builder.setMessage(getString(R.string.key_not_selected))
                            .setCancelable(true)
                            .setPositiveButton(resources.getString(R.string.key_ok)) { dialog, _ -> dialog.dismiss() }
                    builder.show()
                    return
                }
            }
            val builder = AlertDialog.Builder(this)
            builder.setMessage(String.format(getString(R.string.key_confirm_action), title))
                    .setCancelable(true)
                    .setPositiveButton(resources.getString(R.string.key_alert_title_confirm)) { dialog, _ ->
                        updateTaskStatus(isApprove)
                        dialog.dismiss()
                    }
            builder.setNegativeButton(resources.getString(R.string.key_cancel)) { dialog, _ -> dialog.dismiss() }
            builder.show()
        }
    }

    /**
     * Only selected rows with delivery_type 1 are sent, each as an object of panelist, device,
     * user and order ids, with panelistid taken from redo_id. If none qualify, an empty array is
     * still sent.
     */
    private fun updateTaskStatus(isApprove: String) {
        val array = JSONArray()
        val data = adapter.getCurrentData<ItemChangeAble>()
        data?.forEach {
            if (it is DataModel) {
                if (it.delivery_type == 1 && it.isSelected) {
                    val obj = JSONObject().apply {
                        put("panelistid", it.redo_id)
                        put("user_device_type", it.user_device_type)
                        put("user_device_id", it.user_device_id)
                        put("user_id", it.user_id)
                        put("order_id", it.order_id)
                    }
                    array.put(obj)
                }
            }
        }
        viewModel.updateTaskStatus(isApprove, array)
        (activity as BaseActivity).showWaiting()
    }

    /**
     * Returns true at the first selected DataModel; false for an empty or null list.
     */
    private fun existSelectedOrder(): Boolean {
        val data = adapter.getCurrentData<ItemChangeAble>()
        data?.forEach {
            if (it is DataModel) {
                if (it.isSelected) return true
            }
        }
        return false
    }

    /**
     * Resets the select-all flag and its button, then clears isSelected on every shown row.
     */
    private fun unselectedAll() {
        viewModel.isSelectAll = false
        updateButtonUi()
        adapter.getCurrentData<ItemChangeAble>()?.apply {
            forEach { if (it is DataModel) it.isSelected = false }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onSelected() {
        // When this callback fires while select-all is on, the whole selection is dropped rather
        // than just one row.
        if (viewModel.isSelectAll)
            unselectedAll()
    }

    override fun onResume() {
        super.onResume()
        // Only the non-team tab refreshes here on resume; the flag is left set on the team tab.
        if (isNewData) {
            if (!viewModel.isTabTeam) {
                isNewData = false
                swipeContainer.isRefreshing = true
                beginFetchDataFromRemote(0)
            }
        }
    }

    /**
     * The sent comment is stamped with the record's question and panellist ids and broadcast as
     * "commentIntentFilter" before the record's comment list is updated.
     */
    override fun onMessageSent(position: Int, commentModel: CommentModel?) {
        val dataModel = adapter.getCurrentItem<DataModel>(position) ?: return
        commentModel?.apply {
            question_id = dataModel.question_soa.questionid
            business_panellist_id = dataModel.question_soa.business_panellist_id
            val intent = Intent("commentIntentFilter")
            val bundle = Bundle()
            bundle.putSerializable("commentModel", this)
            intent.putExtras(bundle)
            activity?.sendBroadcast(intent)

            val commentList = dataModel.question_soa.commentList
            // The last entry is taken to be the input row and the list must be non-empty: [c1, c2,
            // input] becomes [c1, c2, new, input], so the input row stays last.
            commentList.removeAt(commentList.lastIndex)

            commentList.add(this)

            val inputRow = CommentModel()
            inputRow.isContent = false
            commentList.add(inputRow)

            adapter.originalData?.apply {
                val dataModels = filterIsInstance<DataModel>()
                adapter.mDiffer.submitList(null)
                adapter.submitData(dataModels.replace(dataModel) { it.areItemsTheSame(dataModel) })
            }
        }
    }

    override fun onMessageSent(commentModel: NotiDetailDataModel?) {}

    /**
     * False when the swipe layout is not present, for example before the view exists.
     */
    val isRefreshing: Boolean
        get() {
            if (swipeContainer != null) {
                if (swipeContainer.isRefreshing)
                    return true
            }
            return false
        }

    private fun isShowSearch(): Boolean {
        val mobileSetting = DataSingletonHelper.getInstance().mobileOtherSetting
        if (mobileSetting != null)
            // Search shows only when the mobile settings exist and both
            // use_app_for_panel_manangement and show_search_box equal "1".
            return "1" == DataSingletonHelper.getInstance().mobileOtherSetting.use_app_for_panel_manangement && "1" == DataSingletonHelper.getInstance().mobileOtherSetting.show_search_box
        else
            return false
    }
}
