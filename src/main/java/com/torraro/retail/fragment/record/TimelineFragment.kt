/*
 * Shows a paged list of task records and drives it from TimelineViewModel: onCreate builds the
 * view model, subscribes handlers to its live data and prepares the broadcast receivers, and
 * onFragmentReady wires the views and requests the first page. Results come back through
 * updateData, which tells full reloads, next pages and single synced items apart by the pair's
 * first value. On the team tab, generated status buttons approve or reject the selected rows in
 * bulk. Selection is held in the view model's isSelectAll flag and in each DataModel's isSelected.
 * Push reloads arrive as shared-preference flags read when the fragment is ready, or as EventBus
 * events while started.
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

class TimelineFragment : LazyFragment(), TimelineDelegate, RVAdapter.SelectedOrderListener, CommentListener {

    /**
     * Assigned in onCreate; adapter reads viewModel.isTabTeam, so the adapter must not be touched
     * before onCreate runs.
     */
    lateinit var viewModel: TimelineViewModel

    /**
     * Not assigned or read anywhere in this class.
     */
    var bottomSheetFilterStatus: BottomSheetFilterStatus? = null

    /**
     * Lazy so the adapter is built after viewModel exists; the fragment is passed in three times
     * because it implements the timeline delegate, order-selection and comment listener callbacks.
     */
    val adapter: TimelineAdapter by lazy {
        TimelineAdapter(viewModel.isTabTeam, this, this, this)
    }

    /**
     * Tracks the search box text as it changes; a submitted search uses the submitted query rather
     * than this value.
     */
    var searchKey: String = ""
    /**
     * Guards the register and unregister pair so the receivers are not registered twice or
     * unregistered when they were never registered.
     */
    private var isRegisterReceiver: Boolean = false
    private var userFragmentIntentFilter: IntentFilter? = null
    private var userFragmentReceiver: BroadcastReceiver? = null
    private var commentImageIntentFilter: IntentFilter? = null
    private var commentImageReceiver: BroadcastReceiver? = null
    /**
     * When true, the next onFragmentReady or onResume forces a reload from page 0 and clears the
     * flag.
     */
    var isNewData = false

    /* Handle events */
    private val paginationListener: PaginationDelegateManual.PaginationListener by lazy {
        // Built on first access, which already happens while delegate below is being initialised.
        PaginationListenerFactory(this)()
    }

    private val delegate = PaginationDelegateManual(
        paginationListener,
        false
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(TimelineViewModel::class.java)
        // Tab type comes from the "data" argument set by newInstance; "0" is used when there are
        // no arguments or no such key.
        val tabType: String = arguments?.getString("data", "0") ?: "0"
        viewModel.tabType = tabType


        // Bind vm
        viewModel.apply {
            observe(this@TimelineFragment, data, this@TimelineFragment::updateData)
            observe(this@TimelineFragment, isWaiting, this@TimelineFragment::updateWaiting)
            observe(this@TimelineFragment, navigate, this@TimelineFragment::navigation)
            observe(this@TimelineFragment, deleted, this@TimelineFragment::onModelDeleted)
            observe(this@TimelineFragment, dataUpdate, this@TimelineFragment::onModelUpdate)
            observe(
                this@TimelineFragment,
                poStatusModels,
                this@TimelineFragment::onPOStatusUpdate
            )
            observe(
                this@TimelineFragment,
                buttonStatusList,
                this@TimelineFragment::onButtonStatusUpdate
            )
            observe(
                this@TimelineFragment,
                updateStatusSuccess,
                this@TimelineFragment::onUpdateTaskSuccess
            )
            // Errors go through failure rather than observe and are handled by
            // onDataReceiverError.
            failure(this@TimelineFragment, err, this@TimelineFragment::onDataReceiverError)
        }

        // register callback
        initRegisterEvent()

        // register broadcast receivers
        registerReceiver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_me, null)
    }

    override fun onFragmentReady() {
        // Views are set up on every call, so listeners and the recycler setup are reapplied each
        // time the fragment becomes ready.
        initView()

        // map call api
        if (!AppHelper.isOnline()) {
            // Offline, no request is made and the no-connection background is shown instead.
            showBgNoDataOrConnection(isShow = true, isNoInternetConnection = true)
        } else {
            // Fetches from page 0 when a reload was requested or nothing has been loaded yet;
            // otherwise the cached list is kept.
            if (isNewData || viewModel.data.value == null) {
                isNewData = false
                swipeContainer.isRefreshing = true
                beginFetchDataFromRemote(0)
            } else {
                // A push can leave "reload_timeline" set and a "task_id" stored; on the personal
                // tab that task id is sent as the searchBy argument.
                if (AppHelper.sp.getBoolean("reload_timeline", false)
                    && !TextUtils.isEmpty(AppHelper.sp.getString("task_id", ""))
                ) {
                    if (!viewModel.isTabTeam) {
                        beginFetchDataFromRemote(0, AppHelper.sp.getString("task_id", ""))
                        // Clears both stored push values so the same push does not trigger another
                        // reload on the next ready.
                        reloadTimeLineFromPush()
                    }
                }
            }
        }

        // Update when reload fragment
        viewModel.buttonStatusList.value?.let { onButtonStatusUpdate(it); onPOStatusUpdate(it) }
    }

    override fun onDestroy() {
        // Unregisters while activity is still available, before the superclass tears the fragment
        // down.
        unregisterReceiver()
        super.onDestroy()
    }

    private fun initView() {
        /* Init List */
        this.delegate.setupRecyclerView(rv_me, adapter, false, LIMIT)

        /* Refresh */
        this.delegate.setupSwipeRefreshLayout(swipeContainer)

        // Filter button
        if (this.tv_filter != null) {
            this.tv_filter?.setOnClickListener(TimelineFilterClickListener(this))
        }
        updateFilterBackground()

        // select all filter button
        tv_select_all?.let {
            // Toggles select-all and copies the new value onto every DataModel row, then redraws
            // the whole list so each row shows its new checked state.
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    viewModel.isSelectAll = !viewModel.isSelectAll
                    updateButtonUi()

                    adapter.getCurrentData<ItemChangeAble>()?.let { currentData ->
                        currentData.map { item ->
                            if (item is DataModel) {
                                item.isSelected = viewModel.isSelectAll
                            }
                        }

                        adapter.notifyDataSetChanged()
                    }
                }
            })
        }

        // Search or not
        if (isShowSearch()) {
            search_view?.visibility = View.VISIBLE

            search_view?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Clearing focus hides the keyboard after submitting.
                    search_view.clearFocus()
                    this@TimelineFragment.beginFetchDataSearch(0, searchBy = query)
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    searchKey = newText!!
                    // Returning false leaves the default text-change behaviour of SearchView in
                    // place.
                    return false
                }
            })
        } else {
            search_view?.visibility = View.GONE
        }
    }


    /**
     * Both branches yield Unit; nothing happens until the button exists and an activity is
     * attached.
     */
    fun updateButtonUi() = if (this.tv_select_all != null && activity != null) {
        this.tv_select_all?.setTextColor(
            AppUtils.getColor(
                activity!!,
                if (viewModel.isSelectAll) R.color.white else R.color.gray
            )
        )
        this.tv_select_all?.setBackgroundResource(if (viewModel.isSelectAll) R.drawable.bg_orange_border_white_filled_round_coner_4 else R.drawable.bg_gray_989898_border_white_filled_round_coner_4)
    } else {
        Unit
    }

    fun updateFilterBackground() {
        // The filter counts as active when the date filter is anything other than "0" or any PO
        // status is checked; return@forEach only skips to the next element.
        var isFilter = viewModel.date_filter != "0"
        if (viewModel.poStatusModels.value != null) {
            viewModel.poStatusModels.value!!.forEach {
                if (it.isCheck) {
                    isFilter = true
                    return@forEach
                }
            }
        }
        if (this.tv_filter != null && activity != null) {
            this.tv_filter?.setTextColor(
                AppUtils.getColor(
                    activity!!,
                    if (isFilter) R.color.white else R.color.gray
                )
            )
            // Orange filled background marks an active filter, gray an inactive one.
            this.tv_filter?.setBackgroundResource(if (isFilter) R.drawable.bg_orange_border_white_filled_round_coner_4 else R.drawable.bg_gray_989898_border_white_filled_round_coner_4)
        }
    }

    private fun updateData(data: Pair<Int, List<DataModel>>?) {
        if (data == null) return
        Log.e("MANDB", "Update data [${data.first}] ${data.second.size} ${viewModel.isEnd}")


        swipeContainer.isRefreshing = false
        delegate.setLoaded()
        // Copies the view model's end-of-list flag into the delegate so it stops asking for more
        // pages once the last page has arrived.
        delegate.isEndByManual = viewModel.isEnd

        when (data.first) {
            // new data
            0 -> {
                adapter.updateData(data.second)
                rv_me.smoothScrollToPosition(0)
            }
            // next page
            1 -> {
                adapter.updateLoadMoreData(data.second)
            }
            // single synced item
            2 -> {
                if (data.second.isNotEmpty()) {
                    val item = data.second[0]
                    // Example: rows [A, B, C] and a synced item B2 that areItemsTheSame matches
                    // with B give [B2, A, C].
                    adapter.originalData?.let { originalData ->
                        val list = originalData.filterIsInstance<DataModel>()
                        // Move the synced item to the top, dropping its old copy
                        val newList = if (list.lastIndex >= 0) {
                            list.filter { !item.areItemsTheSame(it) }.toMutableList().apply { add(0, item) }
                        } else {
                            list.replace(item) { it.areItemsTheSame(item) }
                        }
                        // The adapter's list is cleared before the reordered list is submitted.
                        adapter.mDiffer.submitList(null)
                        adapter.submitData(newList)
                    }
                }
            }
        }
    }


    private fun onDataReceiverError(msg: String?) {
        if (msg == null) return
        swipeContainer.isRefreshing = false
        delegate.setLoaded()
        // Drops the trailing loading row so a failed page does not leave a spinner at the end of
        // the list.
        adapter.removeCurrentItem(item = BaseRecyclerAdapter.LoadingItem())
    }

    fun beginFetchDataFromRemote(
        page: Int,
        searchBy: String? = null,
        limit: Int = LIMIT
    ) {
        // Pagination state is cleared only for a plain first-page load; a first page narrowed by
        // searchBy, such as a push task id, keeps it.
        if (page == 0 && (searchBy == null || searchBy.isEmpty())) {
            delegate.clearFlat()
        }
        // searchBy is the third argument here, while beginFetchDataSearch sends its query as the
        // fourth and an empty third.
        viewModel.fetchData(page, limit, searchBy, "")
    }

    fun beginFetchDataSearch(page: Int, searchBy: String? = null) {
        if (page == 0) {
            // Any first search page clears pagination state, even with an empty query.
            delegate.clearFlat()
        }
        viewModel.fetchData(page, LIMIT, "", searchBy)
    }

    companion object {
        const val LIMIT = 10

        /**
         * JvmOverloads also gives Java callers a no-argument newInstance that uses tab type "0".
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(tabType: String = "0") =
            TimelineFragment().apply {
                arguments = Bundle().apply {
                    putString("data", tabType)
                }
            }
    }

    /* delegate */
    override fun checkOut(dataModel: DataModel) {
        viewModel.checkout(dataModel)
    }

    override fun deleteTask(dataModel: DataModel) {
        // Deletion is only requested when the host is MainActivity; the row is removed later
        // through onModelDeleted.
        if (activity is MainActivity) viewModel.deleteTask(dataModel)
    }

    override fun editTask(dataModel: DataModel) {
        Log.d("Dev", "editTask storelocationid: " + dataModel.storelocationid)
        // Rows whose buttonStatus has approveEditable "1" need a confirmation dialog before
        // editing; all other rows open the editor directly.
        if (dataModel.buttonStatus != null
            && dataModel.buttonStatus?.approveEditable != null
            && dataModel.buttonStatus?.approveEditable == "1"
        ) {
            DialogUtils.showAlertDialog(
                activity,
                AppUtils.getResourceString(context, R.string.key_edit_task_question),
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                        onEditTaskClicked(dataModel)
                    }
                },
                EditTaskDismissListener,
                true
            )
        } else {
            onEditTaskClicked(dataModel)
        }
    }

    private fun onEditTaskClicked(dataModel: DataModel) {
        // verificationtype "551" opens the customer info screen for the row's store location and
        // business; other rows branch on type.
        if (dataModel.verificationtype == "551") {
            (context as MainActivity).createCustomerInfoFragment(
                null, null, null,
                dataModel.storelocationid,
                dataModel.customer_info_businessid,
                Bundle()
            )
        } else {
            if (dataModel.type == "checkin") {
                getTaskList(dataModel)
            } else {
                openEditingSurvey(dataModel)
            }
        }
    }


    private fun getTaskList(dataModel: DataModel) {
        // Task lists are only requested online with MainActivity as host; the view model answers
        // through navigate, handled in navigation.
        if (activity is MainActivity && AppHelper.isOnline()) {
            viewModel.getTaskList(dataModel)
        }
    }

    private fun openEditingSurvey(dataModel: DataModel) {
        val surveyBundle = Bundle().apply {
            putString("surveyid", dataModel.surveyid);
            putString("storelocationid", dataModel.storelocationid);
            putString("rd_id", dataModel.redo_id);
            // Tells the survey screen to discard locally stored answers before opening it for
            // edit.
            putBoolean("delete_local_data", true);
        }
        (activity as? MainActivity)?.openSurveyFromTimeLine(surveyBundle)
    }

    /* update fragment view model */
    private fun updateWaiting(isWaiting: Boolean?) {
        // Null counts as not waiting, so the waiting indicator is hidden.
        if (isWaiting == true) {
            (activity as? MainActivity)?.showWaiting()
        } else {
            (activity as? MainActivity)?.hideWaiting()
        }
    }


    private fun navigation(bundle: Bundle?) {
        if (bundle == null) return
        // The bundle from the view model becomes the extras of TaskListAfterCheckinActivity.
        val intent = Intent(context, TaskListAfterCheckinActivity::class.java)
        intent.putExtras(bundle)
        this.startActivity(intent)
    }

    private fun onModelDeleted(dataModel: DataModel?) {
        if (dataModel == null) return
        adapter.removeCurrentItem(item = dataModel)
    }

    private fun onModelUpdate(dataModel: DataModel?) {
        if (dataModel == null) return
        // Finds the row that areItemsTheSame matches with the updated model and updates it in
        // place.
        adapter.findAndUpdateItem(dataModel, { areItemsTheSame(dataModel) })
    }

    private fun onPOStatusUpdate(data: List<POStatusModel>?) {
        // Only the team tab has a filter row; it is shown when at least one PO status exists.
        if (viewModel.isTabTeam && data != null) {
            rl_filter.visibility = if (data.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun onButtonStatusUpdate(data: List<POStatusModel>?) {
        if (viewModel.isTabTeam && data != null) {
            genButtonStatusList(data)
        }
    }

    private fun onUpdateTaskSuccess(success: Boolean?) {
        if (success == true) {
            // After a successful bulk update, selection is cleared before reloading the first
            // page.
            unselectedAll()

            // Reload
            beginFetchDataFromRemote(0)
        }
        (activity as BaseActivity).hideWaiting()
    }

    //region Register receivers
    private fun registerReceiver() {
        if (!isRegisterReceiver && this.userFragmentIntentFilter != null && this.userFragmentReceiver != null) {
            isRegisterReceiver = true
            //RegisterEvent
            activity?.registerReceiver(userFragmentReceiver, userFragmentIntentFilter)

            //RegisterEvent
            activity?.let { AppUtils.registerAppReceiver(it, commentImageReceiver, commentImageIntentFilter) }
        }
    }

    private fun unregisterReceiver() {
        if (this.isRegisterReceiver && this.userFragmentReceiver != null) {
            isRegisterReceiver = false
            activity?.unregisterReceiver(userFragmentReceiver)
            activity?.unregisterReceiver(commentImageReceiver)
        }
    }

    private fun initRegisterEvent() {
        userFragmentIntentFilter = IntentFilter("teamDateIndicatorchange")
        userFragmentReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (AppHelper.isOnline()) {
                    // Refreshes through the pagination listener, the same path the swipe refresh
                    // uses, and only when online.
                    paginationListener.onPagingRefresh()
                }
            }
        }
        commentImageIntentFilter = IntentFilter("commentPicture")
        // Receives "commentPicture" broadcasts through CommentPictureReceiver, which holds this
        // fragment.
        commentImageReceiver = CommentPictureReceiver(this)

    }

    //endregion

    //Push Notification handle
    private fun reloadTimeLineFromPush() {
        // Each edit is applied on its own; both keys end up reset so onFragmentReady sees no
        // pending push.
        AppHelper.sp.edit().putBoolean("reload_timeline", false).apply()
        AppHelper.sp.edit().putString("task_id", "").apply()
    }

    /**
     * Delivered on the main thread and only between onStart and onStop, while this fragment is
     * registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        event.messageEventEnum?.let { messageEventEnum ->
            if (!viewModel.isTabTeam &&
                messageEventEnum == MessageEvent.MessageEventEnum.RELOAD_TIMELINE
            ) {
                reloadTimeLineFromPush()
                // Only the personal tab reacts; the event content is sent as searchBy, so
                // pagination state is kept.
                beginFetchDataFromRemote(0, event.content)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun showBgNoDataOrConnection(
        isShow: Boolean,
        isNoInternetConnection: Boolean
    ) {
        if (!isShow) {
            rv_background.visibility = View.GONE
        } else {
            rv_background.visibility = View.VISIBLE
            if (isNoInternetConnection) {
                iv_message.setImageResource(R.drawable.ic_no_internet)
                tv_message.setText(R.string.key_no_internet_connection)
            } else {
                iv_message.setImageResource(R.drawable.bg_today_action)
                tv_message.setText(R.string.key_msg_teamview)
            }
        }
    }

    private fun genButtonStatusList(button_status_list: List<POStatusModel>) {
        // Removing all views also detaches tv_filter and tv_select_all, so they are re-added first
        // to stay at the front of the row.
        this.rl_filter.removeAllViews()

        if (tv_filter != null) {
            this.rl_filter.addView(tv_filter)
        }
        if (tv_select_all != null) {
            this.rl_filter.addView(tv_select_all)
        }

        for (buttonStatus in button_status_list) {
            val textView = TextView(activity)
            val layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            val margin = resources.getDimensionPixelOffset(R.dimen._7sdp)
            layoutParams.setMargins(margin, margin, margin, margin)
            textView.setPadding(margin, margin, margin, margin)
            textView.layoutParams = layoutParams
            if (buttonStatus.status_name != null)
                textView.text = "" + buttonStatus.status_name!!
            // Each status id must parse as an integer; it becomes the view id and is read back on
            // click. Example: status id "3" gives view id 3, and a click passes "3" and the label
            // to onButtonClick.
            textView.id = Integer.parseInt(buttonStatus.id)
            textView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (view is TextView) {
                        onButtonClick("" + view.id, "" + view.text.toString())
                    }
                }
            })
            textView.setBackgroundResource(R.drawable.bg_gray_989898_border_white_filled_round_coner_4)
            textView.setTextColor(AppUtils.getColor(activity!!, R.color.gray))
            rl_filter.addView(textView)
        }
    }

    private fun onButtonClick(id: String, title: String) {
        // Clicks are ignored when the view model holds no button statuses.
        if (viewModel.buttonStatusList.value?.size ?: 0 > 0) {
            approveOrRejectAction(id, "" + title)
        }
    }


    // Approve Part
    private fun approveOrRejectAction(isApprove: String, title: String) {
        if (context == null) return
        // With no row selected and select-all off, only a notice is shown and no request is made.
        if (!existSelectedOrder() && !viewModel.isSelectAll) {
            val alertDialogBuilder = AlertDialog.Builder(context!!)!!
            alertDialogBuilder.setMessage("" + getString(R.string.key_not_selected))
                .setCancelable(true)
            alertDialogBuilder.setPositiveButton(
                context!!.resources.getString(R.string.key_ok),
                ApproveOrRejectDismissFirstListener
            )
            val alertDialog = alertDialogBuilder.create()
            alertDialog.show()
            return
        }

        val confirmDialogBuilder = AlertDialog.Builder(context!!)!!
        confirmDialogBuilder.setMessage("" + String.format(getString(R.string.key_confirm_action), title)).setCancelable(true)
        confirmDialogBuilder.setPositiveButton(
            context!!.resources.getString(R.string.key_alert_title_confirm),
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    // The status id picked from the button row is sent as isApprove.
                    updateTaskStatus(isApprove)
                    di.dismiss()
                }
            })

        confirmDialogBuilder.setNegativeButton(
            context!!.resources.getString(R.string.key_cancel),
            ApproveOrRejectDismissSecondListener
        )

        val confirmDialog = confirmDialogBuilder.create()
        confirmDialog.show()
    }

    private fun updateTaskStatus(
        isApprove: String
    ) {
        val arr = JSONArray()
        // Only selected rows whose delivery_type is 1 are sent. Example: three selected rows, one
        // with delivery_type 2, give an array of two objects.
        adapter.getCurrentData<ItemChangeAble>()?.map { item ->
            if (item is DataModel && item.delivery_type == 1 && item.isSelected) {
                val jsonObject = JSONObject()
                jsonObject.put("panelistid", item.redo_id)
                jsonObject.put("user_device_type", item.user_device_type)
                jsonObject.put("user_device_id", item.user_device_id)
                jsonObject.put("user_id", item.user_id)
                jsonObject.put("order_id", item.order_id)

                arr.put(jsonObject)
            }

        }


        viewModel.updateTaskStatus(isApprove, arr)
        (activity as BaseActivity).showWaiting()
    }

    private fun existSelectedOrder(): Boolean {

        // Returns true from the whole function at the first selected DataModel; map is used only
        // to walk the list.
        adapter.getCurrentData<ItemChangeAble>()?.map { item ->
            if (item is DataModel && item.isSelected) {

                return true
            }
        }
        return false
    }

    private fun unselectedAll() {
        // Select-all is switched off here, so the button colour reflects the off state before the
        // rows are cleared.
        viewModel.isSelectAll = false
        updateButtonUi()

        adapter.getCurrentData<ItemChangeAble>()?.let { currentData ->
            currentData.map { item ->
                if (item is DataModel) {
                    item.isSelected = false
                }
            }

            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Selecting a single row while select-all is on clears every selection, including select-all.
     */
    override fun onSelected() {
        if (viewModel.isSelectAll) {
            unselectedAll()
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the personal tab reloads here; onFragmentReady handles the flag for both tabs.
        if (isNewData && !viewModel.isTabTeam) {
            isNewData = false
            swipeContainer.isRefreshing = true
            beginFetchDataFromRemote(0)
        }
    }


    override fun onMessageSent(commentModel: NotiDetailDataModel?) {}
    override fun onMessageSent(position: Int, commentModel: CommentModel?) {
        // Does nothing when either the comment or the row at that position is missing.
        val dataModel = adapter.getCurrentItem<DataModel>(pos = position)
        if (commentModel == null || dataModel == null) return
        commentModel.question_id = dataModel.question_soa.questionid
        commentModel.business_panellist_id = dataModel.question_soa.business_panellist_id

        //Create intent
        val intent = Intent("commentIntentFilter")
        val bundle = Bundle()
        bundle.putSerializable("commentModel", commentModel)
        intent.putExtras(bundle)

        //Broadcast comment
        activity?.sendBroadcast(intent)

        val commentList: MutableList<CommentModel> = dataModel.question_soa.commentList
        // The last entry is replaced by the sent comment and a new entry with isContent false is
        // appended. Example: [c1, empty] becomes [c1, sent, empty].
        commentList.removeAt(commentList.lastIndex)
        commentList.add(commentModel)
        val newModel = CommentModel()
        newModel.isContent = false
        commentList.add(newModel)

        adapter.findAndUpdateItem(dataModel, { areItemsTheSame(dataModel) })
    }


    fun isRefreshing(): Boolean {
        // Returns false when the layout view is not available.
        return swipeContainer != null && swipeContainer.isRefreshing
    }

    private fun isShowSearch(): Boolean {
        // Search shows only when mobile settings exist and both use_app_for_panel_manangement and
        // show_search_box are "1".
        return DataSingletonHelper.getInstance().mobileOtherSetting != null
                && "1" == DataSingletonHelper.getInstance().mobileOtherSetting!!.use_app_for_panel_manangement
                &&  "1" == DataSingletonHelper.getInstance().mobileOtherSetting!!.show_search_box
    }
}
