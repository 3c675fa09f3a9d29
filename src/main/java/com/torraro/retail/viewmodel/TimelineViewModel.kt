/*
 * Loads timeline entries from the retail server and publishes results, errors and navigation
 * requests through LiveData fields for an observer to watch. fetchData builds the request from the
 * tab type, date, keyword and, on the team tab, the chosen status filter. convertData then
 * normalises the parsed reply and tags it with a page kind. The status filter is state shared
 * across calls: updateTitle rebuilds listIdStatus from the checked entries of the last posted
 * status list, getStatusIds serialises it for fetchData and updateTaskStatus, and convertData
 * re-checks matching entries in each new list. Each request's disposable goes into the inherited
 * container, so clearing the view model ends it.
 */
package com.torraro.retail.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.os.Bundle
import android.text.TextUtils

import com.torraro.retail.database.DataDBHelper
import com.torraro.retail.fragment.record.RecordFragment
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.masan.questions.timelines.models.POStatusModel
import com.torraro.retail.models.Timeline.CommentModel
import com.torraro.retail.models.Timeline.DataModel
import com.torraro.retail.models.Timeline.TimelineParser
import com.torraro.retail.retrofit.BaseObserver
import com.torraro.retail.retrofit.HttpRetrofitClientBase
import com.torraro.retail.utils.AnalyticsTrackers
import com.torraro.retail.utils.AppUtils
import com.torraro.retail.utils.Log
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

class TimelineViewModel constructor() : BaseViewModel() {
    companion object {
        private val TAG = TimelineViewModel.javaClass.simpleName
    }

    private val dbHelper: DataDBHelper by lazy {
        AppHelper.dbHelper
    }
    /**
     * Set by convertData; true only after a non-task load whose reply had is_end "1".
     */
    var isEnd: Boolean = false
    /**
     * While true, every model returned by convertData is marked selected and updateTaskStatus
     * sends type "1" without the data list; a successful status update resets it.
     */
    var isSelectAll: Boolean = false
    /**
     * Sent as "type"; the value "1" makes isTabTeam true and adds the date and status filters to
     * fetchData.
     */
    var tabType: String = "0"
    /**
     * The first item of the pair is the page kind from getIndexDataType; null is posted when the
     * reply is not result "1" or fails to parse.
     */
    val data = MutableLiveData<Pair<Int, List<DataModel>>?>()
    val err = MutableLiveData<String>()
    val navigate = MutableLiveData<Bundle>()
    val isWaiting = MutableLiveData<Boolean>()
    val deleted = MutableLiveData<DataModel>()
    val dataUpdate = MutableLiveData<DataModel>()
    /**
     * Ids of the checked order statuses, filled only by updateTitle and read by getStatusIds and
     * convertData.
     */
    private var listIdStatus = mutableListOf<String>()
    var poStatusModels = MutableLiveData<List<POStatusModel>>()
    var buttonStatusList = MutableLiveData<List<POStatusModel>>()
    var updateStatusSuccess = MutableLiveData<Boolean>()
    /**
     * Sent only on the team tab; replaced by updateTitle.
     */
    var date_filter: String = "0"

    /**
     * @param page page offset
     * @param limit limit item per page
     * @param task task id; null or empty loads the timeline by offset
     */
    fun fetchData(page: Int, limit: Int, task: String? = null, keyword: String?) {
        Log.e(TAG, "fetchData->$page")
        val hashMap = HashMap<String, String>()
        // With a task id the offset is pinned to 0 and page is not sent, though it still goes to
        // convertData.
        if (task.isNullOrEmpty()) hashMap["offset"] = "$page"
        else {
            hashMap["task_id"] = task
            hashMap["offset"] = 0.toString()
        }
        hashMap["limit"] = "$limit"
        hashMap["type"] = tabType
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // The publication date comes from AppUtils, given a yyyy-MM-dd formatter and the record
        // screen's current date indicator.
        val pubdate = AppUtils.getPreviousDateTimeStamp(dateFormatter, RecordFragment.dateIndicator)
        hashMap["pubdate"] = pubdate
        if (isTabTeam) {
            hashMap["date_filter"] = date_filter
            val statusIds = getStatusIds()
            if (!TextUtils.isEmpty(statusIds)) {
                hashMap["filter_order_status"] = statusIds
            }
        }
        // Blank keywords are left out rather than sent empty.
        if (keyword != null && keyword.isNotEmpty()) hashMap["keyword"] = "$keyword"
        val observer = object : BaseObserver<String>(true) {
            override fun onFailure(e: Throwable, errorMsg: String?) {
                err.postValue(errorMsg)
            }

            override fun onSuccess(myResponse: JSONObject, result: String) {
                // The task flag is recomputed here so the result is tagged kind 2 and isEnd stays
                // false for task loads.
                data.postValue(convertData(page, myResponse, !task.isNullOrEmpty()))
            }
        }
        HttpRetrofitClientBase.getInstance()
            .executePost("/retail/GetTimeline", hashMap, observer)
        // Only fetchData guards against a null disposable; the other requests pass observer.disposable to
        // addAll unchecked.
        if (observer.disposable != null) disposible.addAll(observer.disposable)
    }

    private fun convertData(
        page: Int,
        myResponse: JSONObject,
        byTask: Boolean = false
    ): Pair<Int, List<DataModel>>? {
        // Any reply whose result is not "1" yields null, as does any exception thrown while
        // parsing or normalising below.
        if (myResponse.optString("result") == "1") {
            try {
                val timelineParser =
                    Gson().fromJson<TimelineParser>(myResponse.toString(), TimelineParser::class.java)
                if (timelineParser.order_status_list != null) {
                    poStatusModels.postValue(timelineParser.order_status_list)
                    // Re-applies the user's earlier status choices to the fresh list so the filter
                    // survives a reload.
                    if (listIdStatus.size > 0) {
                        for (poStatusModel in timelineParser.order_status_list) {
                            if (listIdStatus.contains(poStatusModel.id)) {
                                poStatusModel.isCheck = true
                            }
                        }
                    }
                }
                if (timelineParser.button_status_list != null) {
                    buttonStatusList.postValue(timelineParser.button_status_list)
                }
                // Store entries are flagged for route setting when the enable_gps preference is
                // "1", which is also the value assumed when it is unset.
                if (timelineParser.store_not_check != null && !timelineParser.store_not_check.isEmpty() && AppHelper.sp
                        .getString("enable_gps", "1")
                    == "1"
                ) {
                    for (j in timelineParser.store_not_check.indices) {
                        timelineParser.store_not_check.get(j).isRouteSetting = true
                    }
                }
                if (timelineParser.data != null) {
                    for (i in timelineParser.data.indices) {
                        if (timelineParser.data.get(i).question_soa != null) {
                            // A missing comment list becomes an empty one so the loop and the
                            // trailing add below can run.
                            if (timelineParser.data.get(i).question_soa.commentList == null) {
                                timelineParser.data.get(i).question_soa.commentList = ArrayList()
                            }
                            for (i1 in timelineParser.data.get(i).question_soa.commentList.indices) {
                                timelineParser.data.get(i).question_soa.commentList.get(i1).isContent = true
                                // isImage holds only when img_url has characters left after
                                // trimming whitespace and control characters, so " " counts as no
                                // image.
                                timelineParser.data.get(i).question_soa.commentList.get(i1).isImage =
                                    timelineParser.data.get(i).question_soa.commentList.get(i1).img_url != null && timelineParser.data.get(i).question_soa.commentList.get(
                                        i1
                                    ).img_url.trim { it <= ' ' }.isNotEmpty()
                            }
                            // Each question gets one extra entry with isContent false at the end
                            // of its comments; with no comments the list holds only that entry.
                            val commentModel = CommentModel()
                            commentModel.isContent = false
                            timelineParser.data.get(i).question_soa.commentList.add(commentModel)
                        }
                    }
                }
                val dataModels = ArrayList<DataModel>()
                // Unchecked stores come first in the combined list, followed by the timeline data.
                if (timelineParser.store_not_check != null) {
                    dataModels.addAll(timelineParser.store_not_check)
                }
                if (timelineParser.data != null && !timelineParser.data.isEmpty()) {
                    dataModels.addAll(timelineParser.data)
                }
                this.isEnd = timelineParser.is_end != null && timelineParser.is_end == "1" && !byTask
                if (isSelectAll) {
                    // map is used only for its side effect of setting isSelected; its result list
                    // is discarded.
                    dataModels.map { model ->
                        model.isSelected = true
                    }
                }
                // Example: page 0 gives (0, models), page 2 gives (1, models), and any task load
                // gives (2, models).
                return getIndexDataType(page, byTask) to dataModels
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return null
    }

    /**
     * [0] for the first page
     * [1] for following pages
     * [2] when loaded by task
     */
    private fun getIndexDataType(page: Int, byTask: Boolean) = when {
        // byTask is tested first, so a task load is kind 2 even at page 0.
        byTask -> 2
        page > 0 -> 1
        else -> 0
    }

    fun getTaskList(dataModel: DataModel) {
        // isWaiting is reset on both success and failure; failures post no error message.
        isWaiting.postValue(true)
        // The request carries no parameters.
        val hashMap = HashMap<String, String>()
        val observer = object : BaseObserver<String>(false) {
            override fun onFailure(e: Throwable, errorMsg: String?) {
                isWaiting.postValue(false)
            }

            override fun onSuccess(response: JSONObject, result: String) {
                isWaiting.postValue(false)
                response.optJSONArray("data")?.let {
                    // Navigation is posted only for a non-empty data array; an empty or absent one
                    // just ends the wait.
                    if (it.length() > 0) {
                        Bundle().apply {
                            this.putString("storelocationid", dataModel.storelocationid)
                            this.putString("record_id", dataModel.record_detail_id)
                            // The task array is passed on as its JSON text.
                            this.putString("taskListAfterCheckin", response.optJSONArray("data")?.toString())
                            this.putString("customer_info_businessid", dataModel.customer_info_businessid)
                        }
                            .let { navigate.postValue(it) }
                    }
                }
            }
        }
        HttpRetrofitClientBase.getInstance()
            .executePost("/retail/GetCustomTask", hashMap, observer)
        disposible.addAll(observer.disposable)

    }

    fun deleteTask(dataModel: DataModel) {
        isWaiting.postValue(true)
        val hashMap = HashMap<String, String>()
        // The model's redo_id is sent under the business_panellist_id key.
        hashMap["business_panellist_id"] = "${dataModel.redo_id}"
        val observer = object : BaseObserver<String>(false) {
            override fun onFailure(e: Throwable, errorMsg: String?) {
                isWaiting.postValue(false)
            }

            override fun onSuccess(response: JSONObject, result: String) {
                isWaiting.postValue(false)
                // The same model instance is posted back so the observer can find and remove it.
                deleted.postValue(dataModel)
            }
        }
        HttpRetrofitClientBase.getInstance()
            .executePost("/retail/TimelineTaskDelete", hashMap, observer)
        disposible.addAll(observer.disposable)

    }

    fun checkout(dataModel: DataModel) {
        AppUtils.checkOutWithParams(object:BaseObserver<String>(false){
            override fun onSuccess(myResponse: JSONObject, result: String) {
                // On success the model is stamped with the current time in milliseconds, the
                // online check-in state is cleared, and the stored checkout row for the store is
                // deleted.
                dataModel.checkout_time = "${Calendar.getInstance().timeInMillis}"
                AppUtils.clearOnlineCheckedIn()
                dataUpdate.postValue(dataModel)
                AppHelper.dbHelper.deleteCheckOut(dataModel.storelocationid)
            }

            override fun onFailure(e: Throwable, errorMsg: String?) {
                // A failure whose message is exactly "unsuccessful" leaves the saved online
                // check-in state alone; any other failure saves "2".
                if ("unsuccessful" != e.message) {
                    AppUtils.saveOnlineCheckIn("2")
                }
            }
        }, "2", dataModel.record_detail_id, dataModel.storelocationid)
        // The analytics event is sent as soon as the request starts, whatever its outcome.
        AnalyticsTrackers.sendGAEvent("/CheckOut", "click icon check out in time line", "Version:  " + AppHelper.getVersionName() + ", Email: " + AppHelper.sp.getString("email", "") + ", panelistId: " + AppHelper.sp.getString("userid", ""))
    }

    fun updateTaskStatus(isApprove: String, jsonArrayData: JSONArray) {
        val hashMap = HashMap<String, String>()
        // The current status filter goes with the update, as in fetchData, but without the
        // team-tab check.
        val statusIds = this.getStatusIds();
        if (!TextUtils.isEmpty(statusIds)) {
            hashMap["filter_order_status"] = statusIds;
        }
        // The selected rows are sent only for a partial selection; with select-all the server gets
        // type "1" and no list.
        if (jsonArrayData.length() > 0 && !isSelectAll) hashMap["data"] =
            jsonArrayData.toString()
        hashMap["type"] = if (isSelectAll) "1" else "0"
        hashMap["status"] = isApprove
        val observer = object : BaseObserver<String>(false) {
            override fun onFailure(throwable: Throwable, errorMsg: String?) {
                (throwable as java.lang.Throwable).printStackTrace() // kotlin.printStackTrace is not found under -Xuse-old-class-files-reading
                updateStatusSuccess.postValue(false)
            }

            override fun onSuccess(response: JSONObject, result: String) {
                // Clearing select-all here means the next convertData no longer marks every model
                // as selected.
                isSelectAll = false
                updateStatusSuccess.postValue(true)
            }
        }
        HttpRetrofitClientBase.getInstance()
            .executePost("/retail/UpdateTaskStatus", hashMap, observer)
        disposible.addAll(observer.disposable)
    }

    private fun getStatusIds(): String {
        var statusIds = ""
        // No checked statuses give an empty string, which callers treat as no filter.
        if (listIdStatus.indices.isEmpty()) {
            return statusIds
        }
        val jsonArray = JSONArray()
        for (i in listIdStatus.indices) {
            // Ids are sent as numbers, so ["2", "7"] becomes "[2,7]".
            jsonArray.put(listIdStatus[i].toInt())
        }
        statusIds = jsonArray.toString()
        return statusIds
    }

    val isTabTeam: Boolean
        get() = tabType == "1"

    fun updateTitle(filter: String) {
        // The status list is cleared before the null check, so a call before any status list has
        // arrived leaves the filter empty.
        this.date_filter = filter
        listIdStatus.clear()
        if (poStatusModels.value == null) {
            return
        }
        val statusModels = poStatusModels.value;
        // Only checked entries are kept; they take effect on the next fetchData or
        // updateTaskStatus.
        for (poStatusModel in statusModels!!) {
            if (poStatusModel.isCheck) {
                listIdStatus.add(poStatusModel.id)
            }
        }
    }

}
