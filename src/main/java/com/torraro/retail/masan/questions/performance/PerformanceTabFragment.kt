/*
 * Shows a performance list in a RecyclerView inside a lazily loaded fragment, with the period
 * passed in as a CurrentFragment through the arguments Bundle built by newInstance. When
 * onFragmentReady, an override from LazyFragment, runs, initAdapter picks either the manager
 * adapter or the regular adapter and starts the matching load. Both adapters are built lazily, so
 * only the one chosen is created.
 */
package com.torraro.retail.masan.questions.performance

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torraro.retail.R
import com.torraro.retail.base.fragment.LazyFragment
import com.torraro.retail.constants.AppConstant
import com.torraro.retail.constants.AppConstant.CurrentFragment
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.helpers.DataSingletonHelper
import kotlinx.android.synthetic.main.fragment_statistic_chart_v2_today.*

class PerformanceTabFragment : LazyFragment() {
    // Reads back the period stored under "data" by newInstance; the safe cast gives null if the
    // arguments are missing or hold another type.
    private val fmType by lazy {
        arguments?.getSerializable("data") as? CurrentFragment
    }

    private val adapter by lazy {
        PerformanceAdapter()
    }

    private val adapterManager by lazy {
        PerformanceManagerAdapter()
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun newInstance(type: CurrentFragment = AppConstant.CurrentFragment.TODAY) =
                PerformanceTabFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("data", type)
                    }
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_statistic_chart_v2_today, container, false)
    }

    private fun initAdapter() {
        val layoutManager = LinearLayoutManager(activity)
        // rv_performance is looked up through the synthetic layout binding, so this must run after
        // onCreateView has inflated the layout.
        rv_performance.layoutManager = layoutManager

        // Normal User To Manager User
        if (AppHelper.sp.getString("user_level", "") == "2"
                && !DataSingletonHelper.getInstance().isShowNormalUserInfo
        ) {
            // Only a stored user_level of exactly "2", with normal-user info not switched on, gets
            // the manager adapter; a missing level defaults to "" and falls to the regular
            // adapter.
            rv_performance.adapter = adapterManager
            getPerformanceManager()
        } else {
            rv_performance.adapter = adapter
            getPerformance()
        }
    }

    private fun getPerformance() {
        TODO("not implemented")
    }

    private fun getPerformanceManager() {
        TODO("not implemented")
    }

    override fun onFragmentReady() {
        initAdapter()
    }
}
