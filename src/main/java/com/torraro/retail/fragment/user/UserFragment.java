/*
 * Shows one user's profile header and a two-tab pager, and loads that user's timeline pages,
 * statistics and graph data from the retail server into the shared DataSingletonHelper.
 * onCreateView reads the DataModel and the date offset from the arguments, builds two broadcast
 * receivers and, through initView, sends the three requests. onResume sends them again once
 * onPause or onStop has cleared the model. Results are not passed to the child fragments directly:
 * each response is stored in the singleton and announced with a broadcast, "userFragmentInfo" for
 * timeline pages and "userGraphFragmentInfo" for statistics and graph data. The receivers are
 * registered only between onResume and onPause, so load-more and range-change broadcasts are
 * handled only while the fragment is resumed.
 */
package com.torraro.retail.fragment.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.adapters.ViewPagerStoreFragmentAdapter;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.models.Timeline.CommentModel;
import com.torraro.retail.models.Timeline.DataModel;
import com.torraro.retail.models.Timeline.TimelineParser;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class UserFragment extends Fragment {
  private DataModel dataModel;
  MainActivity activity;
  /**
   * Day offset passed to AppUtils.getPreviousDateTimeStamp for the timeline's pubdate parameter;
   * it comes from the "dateIndicator" argument, so it is 0 when that key is absent.
   */
  public int dateIndicator;
  /**
   * Page size and page index for GetTimelineUser; offSet goes up by one for each load-more
   * broadcast and goes back by one when a later page fails.
   */
  public int limit, offSet;
  SimpleDateFormat format;
  /**
   * The isFinish flags are reset in initView and set by the success handlers; isRegisterReceiver
   * tracks whether both receivers are currently registered with the activity.
   */
  boolean isFinishGetListData, isFinishGetPerformance, isFinishGetGraphData, isRegisterReceiver;

  ViewPager vp_container;
  CircleImageView iv_avatar;
  TextView tv_user_name;
  TabLayout tabLayout;
  SwipeRefreshLayout swipeContainer;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_user, container, false);
    ButterKnife.bind(this, rootView);

    Bundle bundle = getArguments();
    if (bundle != null) {
      dataModel = (DataModel) bundle.getSerializable("dataModel");
      dateIndicator = bundle.getInt("dateIndicator");
    }

    // Both indicators start at 0, so the first getPerformance sends duration_type 1 and the first
    // getGraphData sends 5.
    DataSingletonHelper.getInstance().performanceIndicator = 0;
    DataSingletonHelper.getInstance().tempPerformanceIndicator = 0;

    format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    initView();

    // Each "onLoadMoreUser" broadcast requests the next page with the current limit.
    userFragmentIntentFilter = new IntentFilter("onLoadMoreUser");
    userFragmentReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // The counter moves forward before the request; the failure handler in getListData moves
        // it back if this page cannot be loaded.
        offSet++;
        getListData(offSet, limit);
      }
    };

    userPerFragmentIntentFilter = new IntentFilter("onUserPerformanceItemClicked");
    userPerFragmentReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // The newly chosen range goes into tempPerformanceIndicator, while performanceIndicator
        // still holds the range of the last graph that loaded, so the two can be compared below.
        DataSingletonHelper.getInstance().tempPerformanceIndicator = intent.getIntExtra("tempPerformanceIndicator", 0);

        getPerformance();

        // Graph data only changes when switching to or from the monthly range
        if ((DataSingletonHelper.getInstance().tempPerformanceIndicator != -30
            && DataSingletonHelper.getInstance().performanceIndicator == -30)
            || (DataSingletonHelper.getInstance().tempPerformanceIndicator == -30
            && DataSingletonHelper.getInstance().performanceIndicator != -30)) {
          // For example, going from -7 to -1 skips this call, while -7 to -30 or -30 to 0 fetches
          // again, because getGraphData only tells -30 apart from every other range.
          getGraphData();
        }
      }
    };

    return rootView;
  }

  private void initView() {
    // With no DataModel nothing is set up: the pager gets no adapter and no request is sent.
    if (dataModel != null) {
      // activity is assigned in onAttach, which the framework calls before onCreateView, so it is
      // set here.
      Glide.with(activity).load(dataModel.user_avatar).fitCenter()
          .error(R.drawable.person_ava_circle)
          .into(iv_avatar);

      if (dataModel != null) {
        tv_user_name.setText(dataModel.user_name);
      }

      ViewPagerStoreFragmentAdapter adapter = new ViewPagerStoreFragmentAdapter(getChildFragmentManager());

      UserMapFragment userMapFragment = new UserMapFragment();
      UserGraphFragment userGraphFragment = new UserGraphFragment();

      // Pages are added in this order, the map fragment under the key_timeline title and the graph
      // fragment under key_info.
      adapter.addFragment(userMapFragment, getString(R.string.key_timeline));
      adapter.addFragment(userGraphFragment, getString(R.string.key_info));

      vp_container.setAdapter(adapter);

      // Called after setAdapter so the tabs are built from the adapter that is already attached.
      tabLayout.setupWithViewPager(vp_container);

      limit = 10;
      offSet = 0;

      isFinishGetListData = false;
      isFinishGetPerformance = false;
      isFinishGetGraphData = false;

      // The list retry counter is reset so a fresh load gets its full two retries; the three
      // requests are then sent together and complete independently.
      getListDataCounter = 0;
      getListData(offSet, limit);
      getGraphData();
      getPerformance();

    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    activity = (MainActivity) context;
  }

  /**
   * Posts a request for one timeline page of the current user, with pubdate taken from
   * AppUtils.getPreviousDateTimeStamp for dateIndicator. Only a first-page request (offset 0)
   * shows the refresh spinner, and both callbacks hop to the UI thread before touching views.
   */
  public void getListData(final int offset, final int limit) {
    if (dataModel != null) {
      Map params = new HashMap<>();
      params.put("offset", offset + "");
      params.put("limit", limit + "");
      params.put("member_id", dataModel.user_id);
      params.put("pubdate", AppUtils.getPreviousDateTimeStamp(new SimpleDateFormat("yyyy-MM-dd", Locale.US), dateIndicator));

      if (offset == 0)
        swipeContainer.setRefreshing(true);

      HttpRetrofitClientBase.getInstance().executePostWithoutTimeOut("/retail/GetTimelineUser", params, new BaseObserver<String>(false) {
        @Override
        public void onFailure(Throwable e, String errorResponse) {
          if (activity != null) {
            activity.runOnUiThread(() -> {
              // Retry the first page up to two times
              if (getListDataCounter < 2 && offset == 0) {
                getListDataCounter++;
                getListData(offSet, limit);
              } else {
                // With retries used up, or when a later page fails, the spinner is stopped for
                // page 0, or offSet is rolled back so the next load-more asks for the same page
                // again. For example, a failed page 3 leaves offSet at 2. Either way, a bare
                // userFragmentInfo broadcast without isLoadMore reports that the load ended.
                if (offset == 0)
                  swipeContainer.setRefreshing(false);
                else
                  offSet = offset - 1;
                activity.sendBroadcast(new Intent("userFragmentInfo"));
              }
            });
          }
        }

        @Override
        public void onSuccess(JSONObject jsonObject, String response) {
          if (activity == null)
            return;
          activity.runOnUiThread(() -> {
            // dataModel may have been cleared by onPause or onStop while the request was in
            // flight, and the parser needs it as the first timeline row.
            if (dataModel != null)
              responseGetUserTimeline(offset, response);
          });
        }
      });

    }
  }

  /**
   * Maps the pending range to duration_type: 0 gives 1, -1 gives 4, -7 gives 5 and -30 gives 6,
   * and any other value sends no duration_type. current_date is today's date in yyyy-MM-dd form.
   */
  public void getPerformance() {
    if (dataModel != null) {
      Map<String, String> params = new HashMap<>();
      params.put("member_id", dataModel.user_id);
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
      params.put("current_date", dateFormat.format(Calendar.getInstance().getTime()));
      if (DataSingletonHelper.getInstance().tempPerformanceIndicator == 0) {
        params.put("duration_type", 1 + "");
      } else if (DataSingletonHelper.getInstance().tempPerformanceIndicator == -1) {
        params.put("duration_type", 4 + "");
      } else if (DataSingletonHelper.getInstance().tempPerformanceIndicator == -7) {
        params.put("duration_type", 5 + "");
      } else if (DataSingletonHelper.getInstance().tempPerformanceIndicator == -30) {
        params.put("duration_type", 6 + "");
      }
      HttpRetrofitClientBase.getInstance().executePostWithoutTimeOut("/retail/GetTimelineGraph", params, new BaseObserver<String>(false) {
        @Override
        public void onFailure(Throwable e, String errorResponse) {
          // Failures are retried straight away, up to two times in a row.
          if (getPerformanceCounter < 2) {
            getPerformanceCounter++;
            getPerformance();
          }
        }

        @Override
        public void onSuccess(JSONObject jsonObject, String response) {
          if (activity == null)
            return;
          isFinishGetPerformance = true;
          getPerformanceCounter = 0;
          // The response JSON is stored for whoever handles the userGraphFragmentInfo broadcast
          // sent below.
          DataSingletonHelper.getInstance().statisticInfo = jsonObject;

          activity.runOnUiThread(() -> {
            Intent intent = new Intent("userGraphFragmentInfo");
            activity.sendBroadcast(intent);
          });
        }
      });

    }

  }

  /**
   * Sends duration_type 7 when the pending range is -30 and 5 for every other range, which is why
   * the item-click receiver calls this only when crossing the -30 boundary.
   */
  public void getGraphData() {
    Map<String, String> params = new HashMap<>();
    if (dataModel != null) {
      params.put("member_id", dataModel.user_id);
      if (DataSingletonHelper.getInstance().tempPerformanceIndicator == -30) {
        params.put("duration_type", 7 + "");
      } else {
        params.put("duration_type", 5 + "");
      }
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
      params.put("current_date", dateFormat.format(Calendar.getInstance().getTime()));

      HttpRetrofitClientBase.getInstance().executePostWithoutTimeOut("/retail/GetTimelineGraphData", params, new BaseObserver<String>(false) {
        @Override
        public void onFailure(Throwable e, String errorResponse) {
          // Up to two immediate retries; a success resets getGraphDataCounter.
          if (getGraphDataCounter < 2) {
            getGraphDataCounter++;
            getGraphData();
          }
        }

        @Override
        public void onSuccess(JSONObject jsonObject, String response) {
          if (activity == null)
            return;
          isFinishGetPerformance = true;
          // Only a loaded graph commits the pending range into performanceIndicator, so after a
          // failed graph load the next selection is still compared against the old range.
          DataSingletonHelper.getInstance().performanceIndicator = DataSingletonHelper.getInstance().tempPerformanceIndicator;
          isFinishGetGraphData = true;
          DataSingletonHelper.getInstance().graphInfo = jsonObject;
          getGraphDataCounter = 0;

          activity.runOnUiThread(() -> {
            Intent intent = new Intent("userGraphFragmentInfo");
            activity.sendBroadcast(intent);
          });
        }
      });

    }

  }

  @Override
  public void onPause() {
    super.onPause();
    DataSingletonHelper.getInstance().timelineParser = null;
    DataSingletonHelper.getInstance().statisticInfo = null;
    DataSingletonHelper.getInstance().graphInfo = null;
    dataModel = null;

    unregisterReceiver();

    DataSingletonHelper.getInstance().isUserOrStoreFragment = false;
    Intent intent = new Intent("userOrStoreFragmentChange");
    activity.sendBroadcast(intent);
  }

  @Override
  public void onStop() {
    DataSingletonHelper.getInstance().timelineParser = null;
    DataSingletonHelper.getInstance().statisticInfo = null;
    DataSingletonHelper.getInstance().graphInfo = null;
    dataModel = null;
    super.onStop();
  }

  @Override
  public void onResume() {
    super.onResume();

    Bundle bundle = getArguments();
    if (dataModel == null && bundle != null) {
      dataModel = (DataModel) bundle.getSerializable("dataModel");
      offSet = 0;
      getListDataCounter = 0;
      getListData(offSet, limit);
      getGraphData();
      getPerformance();
    }

    registerReceiver();

    // The flag is set before the broadcast so listeners of userOrStoreFragmentChange can read the
    // new value.
    DataSingletonHelper.getInstance().isUserOrStoreFragment = true;
    Intent intent = new Intent("userOrStoreFragmentChange");
    activity.sendBroadcast(intent);
  }

  public void registerReceiver() {
    // The flag makes a second call do nothing and keeps unregisterReceiver from unregistering
    // receivers that were never registered, which Context.unregisterReceiver rejects with an
    // IllegalArgumentException.
    if (!isRegisterReceiver) {
      isRegisterReceiver = true;
      activity.registerReceiver(userFragmentReceiver, userFragmentIntentFilter);
      activity.registerReceiver(userPerFragmentReceiver, userPerFragmentIntentFilter);
    }
  }

  public void unregisterReceiver() {
    if (isRegisterReceiver) {
      isRegisterReceiver = false;
      activity.unregisterReceiver(userFragmentReceiver);
      activity.unregisterReceiver(userPerFragmentReceiver);
    }
  }

  /**
   * Retry counters for the three requests; each one is reset to 0 when its request succeeds.
   */
  int getListDataCounter;
  int getPerformanceCounter, getGraphDataCounter;

  /**
   * Parses a timeline page into DataSingletonHelper.timelineParser, then broadcasts
   * userFragmentInfo with isLoadMore false for the first page or true for later pages. The first
   * page replaces the list and puts the user's own DataModel at index 0 as a header row; later
   * pages are appended. A result other than "1", or any exception, sends userFragmentInfo without
   * the extra.
   */
  private void responseGetUserTimeline(int offset, @NonNull String response) {
    getListDataCounter = 0;
    if (offset == 0)
      swipeContainer.setRefreshing(false);
    // The pull-to-refresh gesture is turned off after any response; from then on the spinner is
    // set only by code.
    swipeContainer.setEnabled(false);
    try {
      JSONObject jsonObject = new JSONObject(response);
      if (jsonObject.optString("result") != null && jsonObject.optString("result").equals("1")) {
        Intent intent = new Intent("userFragmentInfo");

        if (offset == 0) {
          intent.putExtra("isLoadMore", false);
          DataSingletonHelper.getInstance().timelineParser = new Gson().fromJson(jsonObject.toString(), TimelineParser.class);

          DataSingletonHelper.getInstance().timelineParser.data.add(0, dataModel);

          // An is_end of "1" marks the last page and is recorded in isAllItemRequested.
          DataSingletonHelper.getInstance().isAllItemRequested = DataSingletonHelper.getInstance().timelineParser.is_end != null &&
              DataSingletonHelper.getInstance().timelineParser.is_end.equals("1");

          // Every entry with a question_soa gets a non-null commentList. Each real comment is
          // flagged isContent, isImage is true when img_url has non-blank text, and one extra
          // CommentModel with isContent false is appended. For example, two comments, one with
          // img_url " ", become content, content, non-content, with both isImage false.
          for (int i = 0; i < DataSingletonHelper.getInstance().timelineParser.data.size(); i++) {
            if (DataSingletonHelper.getInstance().timelineParser.data.get(i).question_soa != null) {
              if (DataSingletonHelper.getInstance().timelineParser.data.get(i).question_soa.commentList == null) {
                DataSingletonHelper.getInstance().timelineParser.data.get(i).question_soa.commentList = new ArrayList<>();
              }

              for (int j = 0; j < DataSingletonHelper.getInstance().timelineParser.data.get(i).question_soa.commentList.size(); j++) {
                DataSingletonHelper.getInstance().timelineParser.data.get(i).question_soa.commentList.get(j).isContent = true;

                DataSingletonHelper.getInstance().timelineParser.data.get(i).question_soa.commentList.get(j).isImage =
                    DataSingletonHelper.getInstance().timelineParser.data.get(i).question_soa.commentList.get(j).img_url != null &&
                        DataSingletonHelper.getInstance().timelineParser.data.get(i).question_soa.commentList.get(j).img_url.trim().length() > 0;
              }

              // Trailing non-content entry
              CommentModel item = new CommentModel();
              item.isContent = false;
              DataSingletonHelper.getInstance().timelineParser.data.get(i).question_soa.commentList.add(item);
            }

          }
        } else {
          intent.putExtra("isLoadMore", true);
          TimelineParser model = new Gson().fromJson(jsonObject.toString(), TimelineParser.class);

          // Later pages get the same comment preparation before being appended, so every entry in
          // the shared list has the same shape.
          for (int i = 0; i < model.data.size(); i++) {
            if (model.data.get(i).question_soa != null) {
              if (model.data.get(i).question_soa.commentList == null) {
                model.data.get(i).question_soa.commentList = new ArrayList<>();
              }

              for (int j = 0; j < model.data.get(i).question_soa.commentList.size(); j++) {
                model.data.get(i).question_soa.commentList.get(j).isContent = true;

                model.data.get(i).question_soa.commentList.get(j).isImage =
                    model.data.get(i).question_soa.commentList.get(j).img_url != null &&
                        model.data.get(i).question_soa.commentList.get(j).img_url.trim().length() > 0;
              }
              CommentModel item = new CommentModel();
              item.isContent = false;
              model.data.get(i).question_soa.commentList.add(item);
            }

          }

          // Appending needs the timelineParser that the first page created.
          DataSingletonHelper.getInstance().timelineParser.data.addAll(model.data);

          DataSingletonHelper.getInstance().isAllItemRequested = model.is_end != null && model.is_end.equals("1");
        }

        activity.sendBroadcast(intent);
      } else {
        Intent intent = new Intent("userFragmentInfo");
        activity.sendBroadcast(intent);
      }
    } catch (Exception ex) {
      Intent intent = new Intent("userFragmentInfo");
      activity.sendBroadcast(intent);
    }
  }

  View rootView;
  IntentFilter userFragmentIntentFilter, userPerFragmentIntentFilter;
  /**
   * Created once in onCreateView and registered or unregistered together through registerReceiver
   * and unregisterReceiver.
   */
  BroadcastReceiver userFragmentReceiver, userPerFragmentReceiver;

}
