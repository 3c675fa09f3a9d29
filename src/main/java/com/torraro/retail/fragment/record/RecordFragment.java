/*
 * Builds a tabbed pager of record pages (a personal timeline, a team timeline and a store location
 * list), and includes each page only if the mobile settings allow it. It also shows a check-in
 * button when a stored flag enables it. onAttach saves the host MainActivity, onCreate registers
 * for data-update events, onCreateView binds the views and builds the pager, and onDestroy
 * unregisters. When a DataUpdateEvent arrives, the first two pages are fetched from the adapter
 * and any timeline page among them is flagged to reload.
 */
package com.torraro.retail.fragment.record;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.adapters.TabRecordFragmentAdapter;
import com.torraro.retail.event.DataUpdateEvent;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tabbed fragment hosting the Me, Team and Store record pages.
 */
public class RecordFragment extends Fragment {

    /**
     * These three view fields are filled by RecordFragment_ViewBinding when ButterKnife.bind runs
     * in onCreateView, and they are null before then.
     */
    ViewPager viewPager;
    TabLayout tabLayout;
    RelativeLayout rlCheckInOut;
    /**
     * Set in onAttach, which runs before onCreate, so onCreate can already use it.
     */
    MainActivity activity;
    private TabRecordFragmentAdapter mAdapter;
    /**
     * Shared by every instance and reset to 0 each time this fragment creates its view.
     */
    public static int dateIndicator = 0;

    public RecordFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events reach onNewDataRequest only between
        // onCreate and onDestroy.
        EventBus.getDefault().register(this);
        if(activity.getWindow() != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_record, container, false);
        // Must run before addViewPager, which reads viewPager, tabLayout and rlCheckInOut.
        ButterKnife.bind(this, rootView);
        dateIndicator = 0;
        addViewPager();
        return rootView;
    }

    public void addViewPager() {
        // A fresh adapter is made for each view, built on the child fragment manager so the pages
        // belong to this fragment.
        mAdapter = new TabRecordFragmentAdapter(getChildFragmentManager());
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        rlCheckInOut.setOnClickListener(v -> {
            // Page 0 is the Me timeline only when isShowMe is true. With Me hidden it is the Team
            // or Store page, so the instanceof test fails and check-in opens without the refresh
            // check.
            Fragment meFragment = getFragmentExist(0);
            // Check-in opens unless the Me page is shown and refreshing.
            if (!(meFragment instanceof TimelineFragment) || !((TimelineFragment) meFragment).isRefreshing()) {
                activity.onOpenCheckin();
            }
        });
        // Defaults to 0, so the button stays hidden until the setting is stored as 1.
        int enableCheckIn = AppHelper.sp.getInt("enableCheckIn", 0);
        if (enableCheckIn == 1) {
            rlCheckInOut.setVisibility(View.VISIBLE);
        } else
            rlCheckInOut.setVisibility(View.GONE);
    }

    private void setupViewPager(ViewPager viewPager) {
        if (isShowMe()) {
            mAdapter.addFragment(TimelineFragment.newInstance(), getResources().getString(R.string.key_me));
        }
        if (isShowTeam()) {
            mAdapter.addFragment(TeamTimelineFragment.newInstance("1"), getResources().getString(R.string.key_team));
        }
        if (isShowStore()) {
            mAdapter.addFragment(new RecordLocationFragment(), getResources().getString(R.string.key_store));
        }
        viewPager.setAdapter(mAdapter);
        // Keeps every page alive offscreen: 3 pages give a limit of 2, while 1 or 2 pages give a
        // limit of 1.
        viewPager.setOffscreenPageLimit(mAdapter.getCount() > 1 ? mAdapter.getCount() - 1 : 1);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T getFragmentExist(int pos) {
        if (mAdapter.getFragmentList() != null) {
            return (T) mAdapter.instantiateItem(viewPager, pos);
        }
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewDataRequest(DataUpdateEvent event) {
        // Tell the Me and Team fragments to load new data
        for (int i = 0; i < 2; i++) {
            // Positions 0 and 1 hold Me and Team when both tabs are shown. The instanceof tests
            // mean that a Store page in either slot is left alone.
            Fragment existFragment = getFragmentExist(i);
            if (existFragment != null) {
                if (existFragment instanceof TimelineFragment) {
                    ((TimelineFragment) existFragment).setNewData(true);
                }
                if (existFragment instanceof TeamTimelineFragment) {
                    ((TeamTimelineFragment) existFragment).setNewData(true);
                }
            }
        }
    }

    /**
     * With no settings loaded, every tab shows. If use_app_for_panel_manangement is "1", the tab
     * shows only when its own flag is also "1"; otherwise it shows. For example, "1" with
     * show_tab_me "0" hides Me.
     */
    private boolean isShowMe() {
        if (DataSingletonHelper.getInstance().getMobileOtherSetting() == null) {
            return true;
        }
        if ("1".equals(DataSingletonHelper.getInstance().getMobileOtherSetting().use_app_for_panel_manangement)) {
            return "1".equals(DataSingletonHelper.getInstance().getMobileOtherSetting().show_tab_me);
        } else {
            return true;
        }
    }

    /**
     * Same rule as isShowMe, applied to show_tab_team.
     */
    private boolean isShowTeam() {
        if (DataSingletonHelper.getInstance().getMobileOtherSetting() == null) {
            return true;
        }
        if ("1".equals(DataSingletonHelper.getInstance().getMobileOtherSetting().use_app_for_panel_manangement)) {
            return "1".equals(DataSingletonHelper.getInstance().getMobileOtherSetting().show_tab_team);
        } else {
            return true;
        }
    }

    /**
     * Same rule as isShowMe, applied to show_tab_store.
     */
    private boolean isShowStore() {
        if (DataSingletonHelper.getInstance().getMobileOtherSetting() == null) {
            return true;
        }
        if ("1".equals(DataSingletonHelper.getInstance().getMobileOtherSetting().use_app_for_panel_manangement)) {
            return "1".equals(DataSingletonHelper.getInstance().getMobileOtherSetting().show_tab_store);
        } else {
            return true;
        }
    }
}
