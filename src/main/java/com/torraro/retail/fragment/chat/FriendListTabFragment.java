/*
 * Hosts a two-tab pager, recent conversations then contacts, under a search box and an
 * online/offline label. Typing posts each new search text on EventBus, and Enter or the search
 * icon posts a search event aimed at whichever tab is current, so the child fragments react
 * without direct calls. When the fragment pauses, the search box is cleared and empty searches are
 * posted to both tabs. On resume the pager returns to the first tab, and a chat survey model
 * passed in is forwarded to the recent-conversations tab.
 */
package com.torraro.retail.fragment.chat;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.adapters.TabFriendListFragmentAdapter;
import com.torraro.retail.event.SearchContactEvent;
import com.torraro.retail.event.SearchConversationEvent;
import com.torraro.retail.event.SearchTextEvent;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.interfaces.ISetChatSurveyModel;
import com.torraro.retail.models.ChatSurveyModel;
import com.torraro.retail.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendListTabFragment extends Fragment implements ISetChatSurveyModel {
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.tvLable)
    TextView tvLable;
    @BindView(R.id.et_search_key_work)
    EditText et_search;
    @BindView(R.id.iv_search)
    ImageView iv_search;

    private TabFriendListFragmentAdapter mAdapter;
    /**
     * Kept so setChatSurveyModel can forward to it; null until the view is created.
     */
    private RecentFriendListFragment recentFriendListFragment;
    ISetChatSurveyModel setChatSurveyModel;

    public FriendListTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_friend_list_tab, container, false);
        ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        addViewPager();

        /*check onl/offline*/
        if (AppHelper.isOnline()) {
            tvLable.setText(getResources().getString(R.string.key_message));
        } else {
            tvLable.setText(getResources().getString(R.string.key_message_offline));
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted with a 100 ms delay, so the first tab is selected shortly after each resume.
        viewPager.postDelayed(() -> viewPager.setCurrentItem(0), 100L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the search each time the fragment leaves the foreground.
        resetSearchText();
    }

    private void addViewPager() {
        // The child fragment manager makes the tab fragments belong to this fragment.
        mAdapter = new TabFriendListFragmentAdapter(getChildFragmentManager());
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        recentFriendListFragment = new RecentFriendListFragment();
        FriendListFragment friendListFragment = new FriendListFragment();
        // Insertion order sets the tab indexes that searchEvent checks: 0 for recent
        // conversations, 1 for contacts.
        mAdapter.addFragment(recentFriendListFragment, getResources().getString(R.string.key_messages));
        mAdapter.addFragment(friendListFragment, getResources().getString(R.string.key_contacts));
        viewPager.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setChatSurveyModel(ChatSurveyModel chatSurveyModel) {
        // Read from the field on each call. Before onCreateView the field is null and the model is
        // dropped.
        setChatSurveyModel = recentFriendListFragment;
        if (setChatSurveyModel != null) {
            setChatSurveyModel.setChatSurveyModel(chatSurveyModel);
        }
    }

    private void initEvents() {
        et_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Posted on every edit, so FriendListFragment holds the current text before a
                // search is triggered.
                EventBus.getDefault().post(new SearchTextEvent(et_search.getText().toString()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        et_search.setOnKeyListener((view, keyCode, event) -> {
            // Only the key-down of Enter is consumed; the key-up and all other keys pass through.
            if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                searchEvent();
                return true;
            }
            return false;
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEvent();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // MessageEvents without an enum value are ignored here.
        if (messageEvent.messageEventEnum == null) {
            return;
        }

        switch (messageEvent.messageEventEnum) {
            case ONLINE_STATUS_SWITCH: {
                Bundle bundle = messageEvent.bundle;
                // The bundle must be present for ONLINE_STATUS_SWITCH. Its isChecked flag picks
                // the online or offline label.
                if (bundle.getBoolean("isChecked")) {
                    tvLable.setText(getResources().getString(R.string.key_message));
                } else {
                    tvLable.setText(getResources().getString(R.string.key_message_offline));
                }
                break;
            }
            default:
                break;
        }
    }

    private void searchEvent() {
        et_search.clearFocus();

        // When offline, no search event is posted and an alert is shown instead.
        if (AppHelper.isOnline()) {
            if (viewPager.getCurrentItem() == 0) {
                EventBus.getDefault().post(new SearchConversationEvent(et_search.getText().toString()));
            } else {
                EventBus.getDefault().post(new SearchContactEvent(et_search.getText().toString()));
            }

        } else {
            DialogUtils.showAlertDialog(getActivity(), getString(R.string.key_no_internet_connection),
                    (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    });
        }
    }

    private void resetSearchText() {
        // setText fires afterTextChanged, which posts an empty SearchTextEvent. These posts come
        // from the main thread to MAIN-mode subscribers, so that event reaches FriendListFragment
        // before the SearchContactEvent below, and its refresh uses an empty search.
        et_search.setText("");
        EventBus.getDefault().post(new SearchConversationEvent(""));
        EventBus.getDefault().post(new SearchContactEvent(""));
    }
}
