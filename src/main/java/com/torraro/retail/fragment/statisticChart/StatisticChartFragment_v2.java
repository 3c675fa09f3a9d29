/*
 * Builds a tab strip in code above a pager of three fixed child fragments. The tab titles come
 * from the adapter's page titles.
 */
package com.torraro.retail.fragment.statisticChart;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torraro.retail.R;

/**
 * The statistics screen of the footer's chart button: tabs for today's, this month's and a
 * custom range's performance, each loading when it is first shown.
 */
public class StatisticChartFragment_v2 extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabLayout = new TabLayout(getActivity());
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewPager viewPager = new ViewPager(getActivity());
        // FragmentPagerAdapter names each page's fragment from the pager's id, so the pager needs
        // an id before an adapter is set.
        viewPager.setId(R.id.pager);
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // The array index is the tab position: 0 is today, 1 is month, 2 is custom. The titles
        // array must keep the same order.
        final Fragment[] fragments = {new TodayFragment(), new MonthFragment(), new CustomFragment()};
        final String[] titles = {getString(R.string.key_today), getString(R.string.key_month), getString(R.string.key_custom)};
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // A limit of 2 with 3 pages keeps every page alive once it has been created, so switching
        // tabs does not recreate a page.
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        // Creates one tab per page from getPageTitle and keeps the tab selection and the current
        // page in sync both ways.
        tabLayout.setupWithViewPager(viewPager);
        return root;
    }
}
