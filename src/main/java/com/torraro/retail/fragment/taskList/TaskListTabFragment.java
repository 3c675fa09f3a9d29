/*
 * Hosts a two-tab pager with the task list first and saved tasks second. An offscreen limit of 2
 * keeps both page fragments alive. It posts a TASK_LIST_TAB_FRAGMENT event with isOpenFragment
 * true when its view is created and false when the view is destroyed. While the view exists, it
 * tells the pager adapter its data changed on an ONLINE_STATUS_SWITCH event whose bundle flag
 * isClicked is true.
 */
package com.torraro.retail.fragment.taskList;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.adapters.TabTaskListFragmentAdapter;
import com.torraro.retail.helpers.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskListTabFragment extends Fragment {
	public TabTaskListFragmentAdapter mAdapter;
	public View rootView;
	@BindView(R.id.tabs)
	TabLayout tabLayout;
	@BindView(R.id.pager)
	ViewPager viewPager;

	MainActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_task_list_tab, container, false);
		ButterKnife.bind(this, rootView);
		// Registered here and unregistered in onDestroyView, so the subscription follows the
		// view's lifetime; EventBus throws if the same object is registered twice.
		EventBus.getDefault().register(this);
		// Posted after registering; this fragment's own handler ignores this event type.
		sentEventBus(true);
		addViewPager();
		return rootView;
	}

	public void addViewPager() {
		// The child fragment manager ties the tab pages' fragments to this fragment.
		mAdapter = new TabTaskListFragmentAdapter(getChildFragmentManager());
		setupViewPager(viewPager);
		tabLayout.setupWithViewPager(viewPager);
	}


	private void setupViewPager(ViewPager viewPager) {
		SavedTaskFragment savedTaskFragment = new SavedTaskFragment();
		TaskListFragment taskListFragment = new TaskListFragment();
		mAdapter.addFragment(taskListFragment, getResources().getString(R.string.key_list_task));
		mAdapter.addFragment(savedTaskFragment, getResources().getString(R.string.key_saved_task));
		viewPager.setAdapter(mAdapter);
		// A limit of 2 keeps both pages' fragments created even when their tab is not showing.
		viewPager.setOffscreenPageLimit(2);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (MainActivity) context;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Posts the closing event before unsubscribing.
		sentEventBus(false);
		EventBus.getDefault().unregister(this);
	}

	public void sentEventBus(boolean flag) {
		MessageEvent messageEvent = new MessageEvent();
		messageEvent.isOpenFragment = flag;
		messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.TASK_LIST_TAB_FRAGMENT;
		EventBus.getDefault().post(messageEvent);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent messageEvent) {
		if (messageEvent.messageEventEnum == null) {
			return;
		}

		if (messageEvent.messageEventEnum == MessageEvent.MessageEventEnum.ONLINE_STATUS_SWITCH) {
			Bundle bundle = messageEvent.bundle;
			if (bundle == null) {
				return;
			}
			// A missing isClicked key reads as false, which leaves the pager unchanged.
			boolean isOnline = bundle.getBoolean("isClicked");
			if (isOnline) {
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
