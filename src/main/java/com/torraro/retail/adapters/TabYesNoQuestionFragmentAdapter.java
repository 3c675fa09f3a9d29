/*
 * Feeds a tabbed pager from a replaceable list of fragments, titling each tab with its zero-based
 * index. It also forwards item-change callbacks to one optional listener. setItem asks the
 * fragment at a position to scroll to an inner item, and it expects that fragment to be a
 * YesNoQuestionMinorFragment.
 */
package com.torraro.retail.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torraro.retail.fragment.question.yesNoQuestion.YesNoQuestionMinorFragment;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.interfaces.OnItemChangeClickListener;

import java.util.ArrayList;
import java.util.List;

public class TabYesNoQuestionFragmentAdapter extends FragmentPagerAdapter implements OnItemChangeClickListener {
    public List<Fragment> mFragmentList;
    private ItemActionChangeListener itemActionChangeListener;


    public TabYesNoQuestionFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        mFragmentList = new ArrayList<>();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are the positions as text: "0", "1", "2" and so on.
        return String.valueOf(position);
    }

    public void setFragmentList(List<Fragment> fragmentList) {
        // Stores the caller's list reference, which must not be null because getCount calls size
        // on it. The notify call makes the pager read the count again.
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

    public void setItem(int position, int idx) {
        // Positions at or past the end are ignored, but a negative position still reaches get and
        // throws. The fragment at a valid position must be a YesNoQuestionMinorFragment, or the
        // cast throws.
        if (position < mFragmentList.size()) {
            ((YesNoQuestionMinorFragment) mFragmentList.get(position)).scrollToItem(idx);
        }
    }

    @Override
    public void onItemChanged() {
        // If no listener has been set, the change notification is dropped.
        if (itemActionChangeListener != null)
            itemActionChangeListener.onItemChanged();
    }

    public void setItemActionChangeListener(ItemActionChangeListener itemActionChangeListener) {
        this.itemActionChangeListener = itemActionChangeListener;
    }
}
