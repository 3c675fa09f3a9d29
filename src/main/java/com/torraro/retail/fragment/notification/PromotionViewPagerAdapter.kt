/*
 * Serves a fixed list of fragments as ViewPager pages. The pager asks getItem only for positions
 * below getCount.
 */
package com.torraro.retail.fragment.notification

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pages of a promotion: its video and photo fragments, in the order given.
 */
class PromotionViewPagerAdapter(fragmentManager: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fragmentManager) {

    /**
     * Indexes straight into the list, so the list's order is the page order.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
