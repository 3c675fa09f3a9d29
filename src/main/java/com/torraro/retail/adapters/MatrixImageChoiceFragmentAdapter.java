/*
 * Serves fragments by position from a list that the caller replaces as a whole, and the pager's
 * count follows that list.
 */
package com.torraro.retail.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pager for the pages (one minor fragment per row) of a matrix image choice question.
 */
public class MatrixImageChoiceFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList = new ArrayList<>();

    public MatrixImageChoiceFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setFragmentList(List<Fragment> fragmentList) {
        // FragmentPagerAdapter calls getItem only for positions it holds no fragment for yet, so
        // pages already created are kept.
        this.mFragmentList = fragmentList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
