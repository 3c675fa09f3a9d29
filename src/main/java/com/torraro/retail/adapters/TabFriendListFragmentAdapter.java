/*
 * Backs a ViewPager with two parallel lists filled by addFragment, so the fragment and the title
 * at index i always belong to the same page. FragmentPagerAdapter calls getItem only the first
 * time a position is shown; after that it reuses the fragment from the FragmentManager.
 */
package com.torraro.retail.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pager for the chat tabs (recent conversations and contacts); each page keeps the title it was added with.
 */
public class TabFriendListFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public TabFriendListFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(Fragment fragment, String title) {
        // addFragment does not notify the pager, so pages are added before the adapter is
        // attached.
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
}
