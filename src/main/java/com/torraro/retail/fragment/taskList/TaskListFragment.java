/*
 * Shows the user's survey task list and a check-in/check-out button. The list is filled first from
 * the local database and then, when online, from the /retail/TaskList endpoint, whose reply
 * replaces the user's stored rows and the adapter's contents. While the view is created, stored
 * tasks whose survey id already appears among the recorded surveys are dropped unless their repeat
 * is "2". While offline, tasks of certain verification or delivery types are hidden too. Check-in
 * state is rebuilt on every resume from offline records, a per-user JSON entry in shared
 * preferences and the check-out table, and an event bus message resets it to checked-out. The host
 * must be a MainActivity, captured in onAttach before onCreate uses it to register two broadcast
 * receivers, which onDestroy unregisters.
 */
package com.torraro.retail.fragment.taskList;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.adapters.RVAdapterTaskList;
import com.torraro.retail.database.DataDBHelper;
import com.torraro.retail.database.bean.CheckOutModel;
import com.torraro.retail.database.bean.OfflineModel;
import com.torraro.retail.database.bean.SurveyIdRecordModel;
import com.torraro.retail.database.bean.TaskListModel;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.models.StoreModel;
import com.torraro.retail.models.TaskModel;
import com.torraro.retail.models.TaskResponseModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.Log;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskListFragment extends Fragment {
	/**
	 * Paging offset sent to the server; it is set to 0 on view creation and on each refresh and is
	 * not advanced anywhere in this class, so the request always asks for the first 20 tasks.
	 */
	private int offset = 0;
	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Store location id read from the saved check-in JSON in initView; handed to the checkout
	 * confirmation when the user is checked in.
	 */
	private String cur_store_location_id;

	private TaskResponseModel taskResponseModel;
	/**
	 * Tasks currently shown: rebuilt from the database in onCreateView, then replaced by the
	 * server's survey list on a successful fetch.
	 */
	private ArrayList<TaskModel> taskModels;

	/**
	 * Name and address of the store checked in to, taken from the newest offline record and then,
	 * when present, overridden by the saved check-in JSON.
	 */
	private String store_name;
	private String address;

	@BindView(R.id.rl_no_internet_connection)
	RelativeLayout rl_no_internet_connection;

	@BindView(R.id.ll_download_button)
	LinearLayout ll_download_button;

	@BindView(R.id.ll_checkin_button)
	LinearLayout ll_checkin_button;

	@BindView(R.id.tv_status_checkin)
	TextView tv_status_checkin;

	@BindView(R.id.icon_status_checkin)
	ImageView icon_status_checkin;

	@BindView(com.torraro.meat_deli_pro.R.id.ll_route_setting)
	LinearLayout ll_route_setting;

	/**
	 * Chooses what the check-in button does: true opens the checkout confirmation, false opens
	 * record creation; written by initView and updateStatusCheckIn.
	 */
	private boolean isCheckedIn;

	private Calendar calendar;

	/**
	 * Format for the createdate column of task rows written after a fetch: day/month/year with
	 * 24-hour time, US locale.
	 */
	private final DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);

	private DataDBHelper dbHelper;

	private BroadcastReceiver taskListChangedReceiver;
	private BroadcastReceiver downLoadReceiver;
	/**
	 * Guards registerReceiver and unregisterReceiver so each receiver is registered and removed at
	 * most once.
	 */
	private boolean isRegisterReceiver;

	private IntentFilter intentDownloadFilter;

	private IntentFilter intentTaskListChangeFilter;

	private RVAdapterTaskList adapter;

	private MainActivity activity;

	// mis-clicking prevention, using threshold of 850 ms
	private static final int MIN_CLICK_DELAY_TIME = 850;
	/**
	 * Elapsed-realtime of the last accepted check-in click; starting at 0 lets the first click
	 * through, since time since boot is normally far above 850 ms.
	 */
	private long lastClickTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		taskListChangedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			}
		};
		intentTaskListChangeFilter = new IntentFilter("tasklistChangedListener");

		intentDownloadFilter = new IntentFilter("downloadListener");
		// On a downloadListener broadcast, shows a success dialog only when the shared download
		// progress is 0 or 100, that is, not mid-download; the dialog is built inside
		// runOnUiThread.
		downLoadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				activity.runOnUiThread(() -> {

					if (DataSingletonHelper.getInstance().currentDownloadPercent == 0 || DataSingletonHelper.getInstance().currentDownloadPercent == 100) {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setMessage(getString(R.string.key_download_success))
								.setCancelable(true);
						builder.setNegativeButton(getString(R.string.key_ok), (dialog, which) -> {
						});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});
			}
		};
		registerReceiver();
		dbHelper = activity.getDBHelper();
		calendar = Calendar.getInstance();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Keeps the isCheckedIn field and the button's label, icon and background in step; the bound
	 * views must be non-null when it is called.
	 */
	private void updateStatusCheckIn(boolean isCheckedIn) {
		if (isCheckedIn) {
			this.isCheckedIn = true;
			tv_status_checkin.setText(getString(R.string.key_checked_in));
			icon_status_checkin.setImageDrawable(getResources().getDrawable(R.drawable.check_in_icon_06));
			ll_checkin_button.setBackground(getResources().getDrawable(R.drawable.bg_no_border_green_filled_rounded_corner));
		} else {
			this.isCheckedIn = false;
			tv_status_checkin.setText(R.string.key_checkin);
			icon_status_checkin.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_in_out));
			ll_checkin_button.setBackground(getResources().getDrawable(R.drawable.bg_no_border_dark_blue_filled_rounded_corner));
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_task_list, container, false);
		ButterKnife.bind(this, view);
		offset = 0;

		RecyclerView recyclerView = view.findViewById(com.torraro.meat_deli_pro.R.id.rc);

		recyclerView.setLayoutManager(new LinearLayoutManager(activity.getBaseContext()));
		adapter = new RVAdapterTaskList(activity);
		recyclerView.setAdapter(adapter);

		swipeRefreshLayout = view.findViewById(com.torraro.meat_deli_pro.R.id.swipeContainer);
		swipeRefreshLayout.setOnRefreshListener(() -> {
			// When offline the spinner is stopped at once, since no fetch is started.
			if (AppHelper.isOnline()) {
				onRefreshing();
			} else {
				swipeRefreshLayout.setRefreshing(false);
			}
		});

		if (AppHelper.isOnline()) {
			onRefreshing();
		}

		taskModels = new ArrayList<>();
		List<TaskListModel> taskListModels = dbHelper.getTaskList(AppHelper.sp.getString("userid", "")); // get offline Tasklist
		List<SurveyIdRecordModel> surveyIdRecordModels = dbHelper.getAllSurveyIdRecord(); // recorded survey ids
		// Filtering runs only when both lists exist and at least one survey id is recorded;
		// otherwise the stored list is shown as is.
		if (surveyIdRecordModels != null && taskListModels != null && surveyIdRecordModels.size() > 0) {
			List<TaskListModel> keptTasks = new ArrayList<>(); // tasks kept in the offline task list
			for (TaskListModel item : taskListModels) {
				boolean issubmit = false;
				// The survey-id check is skipped for repeat "2" and for a null repeat, so those
				// tasks are always kept. Example: a task with surveyid "17" and repeat "1" is
				// dropped when a record with surveyid "17" exists, while the same task with repeat
				// "2" stays.
				if (item.repeat != null && !item.repeat.equals("2")) {
					for (SurveyIdRecordModel rec : surveyIdRecordModels) {
						if (rec.surveyid != null && rec.surveyid.equals(item.surveyid)) {  // already recorded, drop from the offline task list
							issubmit = true;
							break;
						}
					}
				}

				if (!issubmit) {
					keptTasks.add(item); // if not task submit
				}

			}
			// Refills the same list object so the copy loop below reads the filtered rows.
			taskListModels.clear();
			taskListModels.addAll(keptTasks); // drop tasks whose survey id is already recorded
		}

		// Copies each row into the model the adapter takes; questions, panelistid and createdate
		// are not carried over.
		if (taskListModels != null) {
			for (int i = 0; i < taskListModels.size(); i++) {
				TaskListModel t = taskListModels.get(i);
				TaskModel taskModel = new TaskModel();
				taskModel.surveyid = t.surveyid;
				taskModel.description = t.taskdescription;
				taskModel.image = t.taskimage;
				taskModel.completed = t.taskcompleted;
				taskModel.title = t.taskname;
				taskModel.verificationtype = t.verificationtype;
				taskModel.brief = t.brief;
				taskModel.repeat = t.repeat;
				taskModel.delivery_type = t.delivery_type;
				taskModels.add(taskModel);
			}

			// The offline filter acts only on this database-built list; a later online fetch shows
			// the server's full list.
			if (!AppHelper.isOnline()) {
				List<TaskModel> keptTasks = new ArrayList<>(); // tasks that work without internet
				for (int i = 0; i < taskModels.size(); i++) {
					// Tasks with verificationtype "551" or "9", or delivery_type "3", are hidden
					// while offline. A task with a null verificationtype is kept.
					boolean isDelivery = "551".equals(taskModels.get(i).verificationtype) || "9".equals(taskModels.get(i).verificationtype) || (taskModels.get(i).delivery_type != null && taskModels.get(i).delivery_type.equals("3")); // check delivery
					if (!isDelivery) {
						keptTasks.add(taskModels.get(i));
					}
				}

				taskModels.clear();
				taskModels.addAll(keptTasks); // remove task delivery in Tasklist of offline
			}
			// Only reached when the database returned a list; otherwise the adapter keeps no tasks
			// until a fetch succeeds.
			adapter.setTaskList(taskModels);
		}
		// Connectivity is checked for the download button only here, at view creation.
		onSwitch();

		return view;
	}

	/**
	 * Works out check-in state in stages, each able to override the one before. First the newest
	 * offline record counts as checked in when its checkin_time is not "0". Then the per-user
	 * CheckInDataModel_ JSON counts as checked in when storelocationid is non-empty and not "0".
	 * When that JSON is absent, the first check-out row is used instead. Example: no offline rows
	 * and no JSON, plus a check-out row owned by the current user with non-empty params, gives
	 * checked in.
	 */
	private void initView() {
		List<OfflineModel> listOffline = dbHelper.getAllRecordOffline();
		if (listOffline.size() == 0) {
			isCheckedIn = false;
		} else {
			// The last record in the list is treated as the current visit.
			OfflineModel offlineModel = listOffline.get(listOffline.size() - 1);
			if (!offlineModel.checkin_time.equals("0")) {
				store_name = offlineModel.store_name;
				address = offlineModel.store_address;
				isCheckedIn = true;
			} else {
				isCheckedIn = false;
			}
		}

		String USER_ID = AppHelper.sp.getString("userid", "");
		Log.d("Devon", "USER_ID: " + USER_ID);
		String checkInJson = AppHelper.sp.getString("CheckInDataModel_" + USER_ID, "");
		if (!TextUtils.isEmpty(checkInJson)) {
			try {
				JSONObject jsonObj = new JSONObject(checkInJson);

				// getString throws when storelocationid is absent; the catch then leaves the state
				// taken from the offline records.
				cur_store_location_id = jsonObj.getString("storelocationid");
				// A stored name or address overrides the offline record's, but a missing key keeps
				// the earlier value.
				if (!TextUtils.isEmpty(cur_store_location_id) && !"0".equals(cur_store_location_id)) {
					if (jsonObj.has("location_name")) {
						store_name = jsonObj.getString("location_name");
					}
					if (jsonObj.has("address")) {
						address = jsonObj.getString("address");
					}
					isCheckedIn = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			List<CheckOutModel> checkOutRecordModels = AppHelper.dbHelper.getAllCheckOut();
			if (checkOutRecordModels != null && checkOutRecordModels.size() > 0) {
				// Checked out when a user id is stored and differs from the row's panelistid; an
				// empty stored user id counts as a match.
				if (!TextUtils.isEmpty(AppHelper.sp.getString("userid", "")) && !AppHelper.sp.getString("userid", "").equals(checkOutRecordModels.get(0).panelistid))
					isCheckedIn = false;
				else
					isCheckedIn = true;
				// A row with empty params means checked out, whoever owns it.
				if (TextUtils.isEmpty(checkOutRecordModels.get(0).params)) isCheckedIn = false;
			}
		}
		updateStatusCheckIn(isCheckedIn);
	}

	@Override
	public void onResume() {
		super.onResume();
		initView();
	}

	/**
	 * Posts offset and a fixed limit of 20. On success it deletes the user's stored tasks, parses
	 * the survey array with Gson, and writes each task back with an empty questions field, the
	 * current user id and a createdate. It then shows the list on the UI thread. onFailure does
	 * nothing, so the stored rows and the current display stay as they were.
	 */
	private void getTaskList(int offset) {
		// retrive data from server and replace retrived data into table taskListModel
		Map<String, String> params = new HashMap<>();
		params.put("offset", offset + "");
		params.put("limit", "20");
		HttpRetrofitClientBase.getInstance().executePost("/retail/TaskList", params, new BaseObserver<String>(false) {
			@Override
			public void onSuccess(JSONObject json, String response) {
				dbHelper.deleteTaskList(AppHelper.sp.getString("userid", ""));
				taskResponseModel = new TaskResponseModel();
				try {
					Gson gson = new Gson();
					taskResponseModel = gson.fromJson(response, TaskResponseModel.class);
					taskModels = taskResponseModel.survey;
					if (taskModels != null) {
						for (int i = 0; i < taskModels.size(); i++) {
							TaskModel t = taskModels.get(i);
							TaskListModel taskListModel = new TaskListModel();
							taskListModel.surveyid = t.surveyid;
							taskListModel.taskimage = t.image;
							taskListModel.taskdescription = t.description;
							taskListModel.taskcompleted = t.completed;
							taskListModel.taskname = t.title;
							taskListModel.verificationtype = t.verificationtype;
							taskListModel.questions = "";
							taskListModel.panelistid = AppHelper.sp.getString("userid", "");
							taskListModel.createdate = df.format(calendar.getTime());
							taskListModel.brief = t.brief;
							taskListModel.repeat = t.repeat;
							taskListModel.delivery_type = t.delivery_type;
							AppHelper.dbHelper.createTaskListRecord(taskListModel);
						}
					}

					// getActivity() is null once the fragment is detached, in which case the
					// adapter is not updated.
					if (getActivity() != null) {
						getActivity().runOnUiThread(() -> adapter.setTaskList(taskModels));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable e, String errorMsg) {

			}
		});
	}

	private void onRefreshing() {
		// A refresh always starts again from the first page.
		offset = 0;
		getTaskList(offset);
		onItemsLoadComplete();
	}

	private void onItemsLoadComplete() {
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast means this fragment works only inside MainActivity; any other host throws
		// ClassCastException here.
		activity = (MainActivity) context;
	}

	@OnClick({R.id.ll_download_button})
	public void downloadButtonClick() {
		if (AppHelper.isOnline()) {
			if (DataSingletonHelper.getInstance().currentDownloadPercent == 0 || DataSingletonHelper.getInstance().currentDownloadPercent == 100) {
				DialogUtils.showAlertDialog(activity, getString(R.string.key_download_promt), getString(R.string.key_yes), getString(R.string.key_no),
						(dialog, which) -> {
							dialog.dismiss();
							if (AppHelper.isOnline()) {
								activity.downloadButtonClicked();
							}
						}, true);
			} else {
				activity.downloadButtonClicked();
			}
		}
	}

	private void onSwitch() {
		// The field is null before views are bound, in which case the button is left unchanged.
		if (ll_download_button == null) {
			return;
		}
		if (AppHelper.isOnline()) {
			enableDownloadButton();
		} else {
			disableDownloadButton();
		}
	}

	private void enableDownloadButton() {
		ll_download_button.setAlpha(1.0f);
		ll_download_button.setClickable(true);
	}

	private void disableDownloadButton() {
		ll_download_button.setAlpha(0.5f);
		ll_download_button.setClickable(false);
	}

	/**
	 * The flag makes repeat calls harmless and lets unregisterReceiver skip when nothing is
	 * registered, since Android throws IllegalArgumentException when unregistering an unknown
	 * receiver.
	 */
	private void registerReceiver() {
		if (!isRegisterReceiver) {
			isRegisterReceiver = true;
			activity.registerReceiver(downLoadReceiver, intentDownloadFilter);
			activity.registerReceiver(taskListChangedReceiver, intentTaskListChangeFilter);
		}
	}

	private void unregisterReceiver() {
		if (isRegisterReceiver) {
			isRegisterReceiver = false;
			activity.unregisterReceiver(downLoadReceiver);
			activity.unregisterReceiver(taskListChangedReceiver);
		}
	}

	@OnClick(com.torraro.meat_deli_pro.R.id.ll_route_setting)
	protected void onClickedRouteSetting() {
		if (activity != null) {
			activity.openRouteSettingFragment("", "");
		}
	}

	@OnClick(R.id.ll_checkin_button)
	public void checkinButtonClick() {
		if (isMultiClicked()) return;

		if (isCheckedIn) {
			StoreModel storeModel = new StoreModel();
			storeModel.location_name = store_name;
			storeModel.address = address;
			storeModel.storelocationid = cur_store_location_id;
			activity.showConfirmCheckoutFragment(storeModel);
		} else {
			activity.createCreateRecordFragment(false, false, null, null);
		}
	}

	/**
	 * Treats a click within 850 ms of the last accepted one as a repeat. Rejected clicks do not
	 * move lastClickTime, so the window counts from the accepted click. Example: accepted at 10000
	 * ms, later clicks at 10500 and 10900 give elapsed 500 (rejected) and 900 (accepted).
	 */
	protected boolean isMultiClicked() {
		long currentClickTime = SystemClock.elapsedRealtime();
		long elapsedTime = currentClickTime - lastClickTime;
		if (elapsedTime < MIN_CLICK_DELAY_TIME) {
			return true;
		}
		lastClickTime = currentClickTime;
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Subscribed only between onStart and onStop, so check-out events posted while stopped are
		// not received here; initView rereads the state from storage on resume.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent messageEvent) {
		if (messageEvent.messageEventEnum == null) {
			return;
		}

		if (messageEvent.messageEventEnum == MessageEvent.MessageEventEnum.CHECK_OUT_IN_CONFIRM_CHECKOUT_FRAGMENT) {
			updateStatusCheckIn(false);
		}
	}
}
