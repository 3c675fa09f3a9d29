/*
 * Pairs each added fragment with its tab title in two lists that are appended together, and gives
 * them to a ViewPager by index.
 */
package com.torraro.retail.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the task list tabs (task list, saved tasks), each with its tab title. A data change
 * rebuilds the pages' views, so the online switch refreshes them.
 */
public class TabTaskListFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public TabTaskListFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the ViewPager that no page kept its place, so after
        // notifyDataSetChanged every page is taken down and set up again. FragmentPagerAdapter
        // then detaches and reattaches the same fragment, which rebuilds its view without creating
        // a new instance.
        return POSITION_NONE;
    }
}
