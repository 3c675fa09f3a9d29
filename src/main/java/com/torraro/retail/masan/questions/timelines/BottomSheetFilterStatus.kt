/*
 * Builds a bottom sheet with two lists: status choices, where several can be picked, and a
 * three-way date range, where only one can be picked. setData and setDataDate supply the rows.
 * Checkbox state lives in the models' isCheck flags. listId keeps the status ids that were last
 * applied. Apply copies the checked statuses into listId and passes the chosen date id to
 * OnApplyListener. Closing or dismissing resets each isCheck from listId.
 */
package com.torraro.retail.masan.questions.timelines

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.torraro.retail.R
import com.torraro.retail.masan.questions.timelines.adapters.POFilterDateAdapter
import com.torraro.retail.masan.questions.timelines.adapters.POStatusAdapter
import com.torraro.retail.masan.questions.timelines.models.POStatusModel

class BottomSheetFilterStatus(context: Context) :BottomSheetDialog(context),POFilterDateAdapter.SelectedDateListener {

    private var statusAdapter: POStatusAdapter? = null
    private var listStatus: List<POStatusModel?>? = null
    /**
     * Ids of the statuses checked when Apply was last pressed. Closing and dismissing use it to
     * undo any toggles made since then.
     */
    private var listId: MutableList<String> = mutableListOf()
    private var onApplyListener: OnApplyListener? = null
    private var filterDateAdapter: POFilterDateAdapter? = null
    /**
     * Starts as "0", the id that setDataDate gives the "all" option.
     */
    private var date_filter: String =  "0"
    private var listDateFilter: MutableList<POStatusModel?>? = null

    init {
        val view:View = LayoutInflater.from(context).inflate(R.layout.bottomsheet_filter_status,null)
        setContentView(view)
        initView()
        initAdapter(context)
    }

    private fun initView(){
        // Closing hides the sheet without saving. Each status is rechecked only if its id is in
        // listId, which drops any toggles made since the last apply.
        findViewById<TextView>(R.id.tv_lose)!!.setOnClickListener {
            hide()
            listStatus!!.forEach{
                it!!.isCheck = listId.contains(it.id)
            }
        }
        findViewById<TextView>(R.id.tv_apply)!!.setOnClickListener {
            // listId is rebuilt from the current isCheck flags. The listener receives only the
            // date id, so callers read the chosen statuses from the POStatusModel objects they
            // passed in.
            listId.clear()
            listStatus?.forEach {
                if (it!!.isCheck) listId.add(it.id)
            }
            onApplyListener?.onApply(date_filter)
            hide()

        }
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after any dismissal, such as a back press, and restores the last applied status
        // selection just as the close button does.
        listStatus!!.forEach{
            it!!.isCheck = listId.contains(it.id)
        }
    }

    private fun initAdapter(context: Context){
        statusAdapter = POStatusAdapter()
        findViewById<RecyclerView>(R.id.rv_status)!!.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_status)!!.isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_status)!!.adapter = statusAdapter

        filterDateAdapter = POFilterDateAdapter()
        filterDateAdapter!!.setSelectedDateListener(this)
        findViewById<RecyclerView>(R.id.rv_date)!!.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_date)!!.isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_date)!!.adapter = filterDateAdapter

    }

    /**
     * The caller's list is kept by reference, so isCheck changes here show up in the caller's
     * models. Ids of rows already checked are added to listId.
     */
    fun setData(listStatus: List<POStatusModel?>?) {
        this.listStatus = listStatus
        listStatus?.let {
            it.forEach {item ->
                if(item!!.isCheck)listId.add(item.id)
            }
            statusAdapter!!.updateData(it.filterNotNull())
            statusAdapter!!.notifyDataSetChanged()
        }

    }

    /**
     * Builds three fixed options with ids "1", "2" and "0", labelled from string resources. The
     * option whose id equals date_filter is checked. For example, passing "2" checks only the
     * second option.
     */
    fun setDataDate(date_filter: String) {
        listDateFilter = mutableListOf()
        var item  = POStatusModel()
        item.id = "1"
        item.status_name = context?.resources?.getString(R.string.key_today)
        listDateFilter?.add(item)
        item  = POStatusModel()
        item.id = "2"
        item.status_name = context?.resources?.getString(R.string.key_2_days)
        listDateFilter?.add(item)

        item  = POStatusModel()
        item.id = "0"
        item.status_name = context?.resources?.getString(R.string.key_all)
        listDateFilter?.add(item)

        this.date_filter = date_filter
        listDateFilter?.let {
            it.forEach {item ->
                if(item!!.id==date_filter)
                    item.isCheck = true
            }
            filterDateAdapter!!.updateData(it.filterNotNull())
            filterDateAdapter!!.notifyDataSetChanged()
        }

    }

    /**
     * The date list allows one choice. For example, if the "1" row is selected, the "1" row is
     * checked and the "2" and "0" rows are unchecked. The choice is stored in date_filter but is
     * only reported on Apply.
     */
    override fun selectedDate(date_filter: String) {
        this.date_filter = date_filter
        listDateFilter!!.forEach{
            it!!.isCheck = it.id==date_filter
        }
        filterDateAdapter!!.notifyDataSetChanged()
    }

    interface OnApplyListener{
        fun onApply(date_filter: String)
    }

    fun setOnApplyListener(onApplyListener: OnApplyListener){
        this.onApplyListener = onApplyListener
    }
}
