/*
 * Shows a full-screen dialog that lists the stores passed in through newInstance, with a search
 * box that filters the adapter by name. Tapping a store hands it to clickedItem and dismisses the
 * dialog. Tapping the adapter's null entry asks the host for more stores through loadMore, guarded
 * by isLoading and isLastPage. The host then calls updateData with the new stores, which clears
 * isLoading and may mark the list as finished.
 */
package com.torraro.retail.fragment.record

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.torraro.retail.R
import com.torraro.retail.adapters.AdapterListStore
import com.torraro.retail.models.StoreModel
import com.torraro.retail.utils.Log
import com.torraro.retail.view.setOnSingleClickListener
import com.torraro.retail.view.setOnTextChangeListener
import java.io.Serializable

class StoreListDialogFragment : DialogFragment() {
    private var adapterStore: AdapterListStore? = null
    /**
     * The host receives a reporter function and calls it with true when nothing is left; that only
     * sets isLastPage, and isLoading stays true until updateData runs.
     */
    var loadMore: ((LoadDataResponse: (isNoData: Boolean) -> Unit) -> Unit)? = null
    var isLoading = false
    private var isLastPage = false
    var clickedItem: ((storeModel: StoreModel) -> Unit)? = null

    companion object {
        var POSITION_SELECTED = "POSITION_SELECTED"
        var ARRAY_lIST_STORE = "ARRAY_lIST_STORE"
        var NO_MORE_DATA = "NO_MORE_DATA"
        /**
         * The list is cast to Serializable, so the caller's List must actually be serializable or
         * the cast throws. The current store is stored only when non-null, which is why
         * onViewCreated reads it with a safe cast.
         */
        fun newInstance(
            currentStoreModel: StoreModel?,
            listStore: List<StoreModel>,
            isNoMoreData: Boolean
        ): StoreListDialogFragment {
            val fragment = StoreListDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable(NO_MORE_DATA, isNoMoreData)
            if (currentStoreModel != null) {
                bundle.putSerializable(POSITION_SELECTED, currentStoreModel)
            }
            bundle.putSerializable(ARRAY_lIST_STORE, listStore as Serializable)

            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.dialog_fragment_liststore, container, false)
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These unchecked casts assume the arguments were built by newInstance; a missing list or
        // flag makes them throw.
        val listStore = arguments?.getSerializable(ARRAY_lIST_STORE) as List<StoreModel>
        val currentStore = arguments?.getSerializable(POSITION_SELECTED) as? StoreModel
        isLastPage = arguments?.getSerializable(NO_MORE_DATA) as Boolean
        adapterStore = AdapterListStore(listStore.toMutableList(), currentStore, isLastPage,
            context!!, { storeModel -> handleClickItem(storeModel) })
        val linearLayoutManager = LinearLayoutManager(context!!)
        if (currentStore != null) {
            // Finding the selected store depends on StoreModel equality, not identity.
            val index = listStore.indexOf(currentStore)
            Log.d("DevLog", "index: $index")
            linearLayoutManager.scrollToPositionWithOffset(index, 0)
        }
        this.view!!.findViewById<RecyclerView>(R.id.rv_store).layoutManager = linearLayoutManager
        this.view!!.findViewById<RecyclerView>(R.id.rv_store).adapter = adapterStore
        eventListener()
    }

    private fun handleClickItem(storeModel: StoreModel?) {
        // The adapter reports a null model for its load-more entry.
        if(storeModel == null){
            clickLoadMore()
        }else{
            clickItem(storeModel)
        }
    }
    private fun clickItem(item: StoreModel) {
        clickedItem?.invoke(item)
        dismiss()
    }

    private fun clickLoadMore() {
        // Repeated taps while a request is pending, or after the last page, do nothing.
        if (!isLoading && !isLastPage) {
            isLoading = true
            loadMore()
        }
    }

    private fun eventListener() {
        view!!.findViewById<SearchView>(R.id.sv).setOnSingleClickListener {
            view!!.findViewById<SearchView>(R.id.sv).isIconified = false
        }
        view!!.findViewById<SearchView>(R.id.sv).setOnTextChangeListener {
            adapterStore?.fillStoreName(name = it)
        }
    }

    private fun loadMore() {
        loadMore?.invoke { isNoData -> isLastPage = isNoData }
    }

    override fun onResume() {
        super.onResume()
        // Sizing happens here, once the dialog window exists, so the dialog fills the screen
        // instead of wrapping its content.
        val params = dialog.window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window!!.attributes = params
    }

    /**
     * With isLastPageServer true, the adapter is told no more data remains, and later load-more
     * taps are ignored by clickLoadMore.
     */
    fun updateData(storesToShow: List<StoreModel>, isLastPageServer: Boolean, numberVirtualItems:Int) {
        adapterStore?.updateData(storesToShow, numberVirtualItems)
        isLoading = false
        isLastPage = isLastPageServer
        if(isLastPage) adapterStore?.setNoMoreData()
    }
}
