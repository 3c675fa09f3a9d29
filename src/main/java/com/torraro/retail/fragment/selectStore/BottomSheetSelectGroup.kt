/*
 * Shows store groups in a bottom sheet where at most one is checked, and reports the choice on
 * Apply. The caller's list objects go to the adapter and their isCheck flags are changed in place,
 * while listId holds the ids checked when setData ran or Apply was last pressed. Apply refreshes
 * listId before dismissing, so only applied choices survive closing the sheet.
 */
package com.torraro.retail.fragment.selectStore

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.TextView

import com.torraro.retail.R
import com.torraro.retail.fragment.selectStore.adapter.SelectGroupAdapter
import com.torraro.retail.models.SelectGroupModel

import java.util.ArrayList

class BottomSheetSelectGroup(context: Context) : BottomSheetDialog(context),
    SelectGroupAdapter.OnItemListener {
    private val listId: MutableList<String> = ArrayList()

    /**
     * The content view must be set first, since initView and initAdapter look up views inside it.
     */
    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.bottomsheet_select_group, null))
        initView()
        initAdapter(context)

    }

    interface OnApplyListener {
        fun onApply(selectGroupModel: SelectGroupModel?)
    }

    private var selectedGroup: SelectGroupModel? = null

    private lateinit var groupAdapter: SelectGroupAdapter
    private var listGroup: List<SelectGroupModel>? = null

    private var onApplyListener: OnApplyListener? = null

    private fun initView() {
        findViewById<TextView>(R.id.tv_lose)!!.setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_apply)!!.setOnClickListener {
            // Passes the last tapped group, whether that tap checked or unchecked it.
            selectedGroup?.let {
                onApplyListener?.onApply(it)
            }
            // listId is rebuilt before dismiss because dismiss resets the flags from it; the
            // reverse order would discard what was just applied.
            listId.clear()
            listGroup?.filter { it.isCheck }?.mapTo(listId) { it.storeGroupId }
            dismiss()
        }
    }

    /**
     * Discarding the sheet restores each item's check state to the ids recorded in setData or on Apply,
     * undoing unapplied taps; setData must run before dismiss or this throws.
     */
    override fun dismiss() {
        super.dismiss()
        val iterator = listGroup!!.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // Example: listId holds "a" and the user tapped "b"; afterwards "a" is checked again
            // and "b" is not.
            item.isCheck = listId.contains(item.storeGroupId)
        }
    }

    private fun initAdapter(context: Context) {

        groupAdapter = SelectGroupAdapter()
        groupAdapter.setOnItemListener(this)
        findViewById<RecyclerView>(R.id.rv_status)!!.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_status)!!.isNestedScrollingEnabled = false

        findViewById<RecyclerView>(R.id.rv_status)!!.adapter = groupAdapter

    }


    /**
     * Ids are added without clearing listId, so calling setData again keeps earlier ids too; a
     * null list leaves the adapter unchanged.
     */
    fun setData(listGroup: List<SelectGroupModel>?) {
        this.listGroup = listGroup
        listGroup?.let {
            val iterator = listGroup.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.isCheck) {
                    listId.add(item.storeGroupId)
                }
            }
            groupAdapter.updateData(listGroup)
            groupAdapter.notifyDataSetChanged()

        }
    }

    fun setOnApplyListener(onApplyListener: OnApplyListener) {
        this.onApplyListener = onApplyListener
    }

    /**
     * Matching is by storeGroupId: the matching item takes the opposite of the tapped model's flag
     * and every other item is unchecked. Tapping an unchecked B while A is checked leaves only B
     * checked; tapping B again leaves none checked.
     */
    override fun onItemClick(selectGroupModel: SelectGroupModel?) {
        for (i in 0 until listGroup!!.size) {
            if (selectGroupModel?.storeGroupId == listGroup?.get(i)?.storeGroupId) {
                listGroup?.get(i)?.let {
                    it.isCheck = !selectGroupModel?.isCheck!!
                }
                selectedGroup = selectGroupModel
            } else {
                listGroup?.get(i)?.let {
                    it.isCheck = false
                }
            }
        }
        groupAdapter.notifyDataSetChanged()
    }
}
