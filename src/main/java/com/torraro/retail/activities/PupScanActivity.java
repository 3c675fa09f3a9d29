/*
 * Runs a pick-up flow as a stack of fragments in R.id.content, starting from a barcode screen
 * built from an order fetched over the network. onCreate binds the views, then reads the task from
 * the intent or DataSingletonHelper and posts the barcode request. Later screens are opened by
 * MessageEvent names sent to onChildMessageEvent, and every change is pushed onto the back stack.
 * The back and close handlers read that stack count and the top fragment to decide between
 * popping, finishing, or asking for confirmation. Shared state lives in DataSingletonHelper, whose
 * blue user and task fields are cleared on finish and destroy.
 */
package com.torraro.retail.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.event.NetworkStateChangeEvent;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.models.TaskModel;
import com.torraro.retail.pup.dialog.BluePaymentSuccessFragmentDialog;
import com.torraro.retail.pup.fragment.PupBarCodeButtonFragment;
import com.torraro.retail.pup.fragment.PupBlueMemberConfirmFragment;
import com.torraro.retail.pup.fragment.PupCheckOutFragment;
import com.torraro.retail.pup.fragment.PupGenerateQRCodeFragment;
import com.torraro.retail.pup.fragment.PupInputPinCodeFragment;
import com.torraro.retail.pup.fragment.VerifyOtpFragment;
import com.torraro.retail.pup.model.BlueMemberQRCodeResult;
import com.torraro.retail.pup.model.OrderDetailResult;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.GeneralHelper;
import com.torraro.retail.utils.Log;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PupScanActivity extends BaseActivity {

	ImageView iv_close;

	TextView tv_title;

	/**
	 * Kept so a second disconnect event does not open another alert on top of one already showing.
	 */
	private Dialog mLostNetworkDialog;

	private static final String ORDER_BAR_CODE = "/Retail/OrderBarcode";

	private TaskModel taskModel;

	/**
	 * Cached from the barcode request so the "PupBarCodeButtonFragment" event can rebuild that
	 * screen without another request.
	 */
	private OrderDetailResult orderFinderResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pup_scan);
		// Binding must come before handleData, which writes into tv_title.
		ButterKnife.bind(this);
		handleData();
	}

	/**
	 * Loads the task from the intent extras or the shared singleton
	 */
	private void handleData() {
		if (getIntent() == null) {
			return;
		}

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Intent extras take priority; the singleton's task is only a fallback when the extras
			// have no "task_model".
			taskModel = (TaskModel) bundle.getSerializable("task_model");
		}
		if (taskModel == null) {
			taskModel = DataSingletonHelper.getInstance().taskModel;
		}

		// With no task from either source, no request is made and the content area stays empty.
		if (taskModel != null) {
			tv_title.setText(taskModel.title);
			DataSingletonHelper.getInstance().taskImage = taskModel.image;
			getOrderBarCodeInfo();
		}
	}

	/**
	 * Get Order BarCode Info
	 */
	private void getOrderBarCodeInfo() {
		showWaiting();
		Map<String, String> params = new HashMap<>();
		// survey_id is sent only when non-empty, so the request may go out with no parameters at
		// all.
		if (!TextUtils.isEmpty(taskModel.surveyid)) {
			params.put("survey_id", taskModel.surveyid);
		}

		BaseObserver baseObserver = new BaseObserver<String>(true) {
			@Override
			public void onSuccess(JSONObject res, String msg) {
				hideWaiting();
				Gson gson = new Gson();
				orderFinderResult = gson.fromJson(res.toString(), OrderDetailResult.class);

				if(orderFinderResult != null && orderFinderResult.getQuestion() != null) {
				  // Stores the order's question in the singleton only when the response carries
				  // one; an earlier question is otherwise left in place.
				  DataSingletonHelper.getInstance().currentQuestionModel = orderFinderResult.getQuestion();
				}

				// Posts the fragment change to the UI thread, whichever thread delivers the
				// callback.
				runOnUiThread(() -> handleQRCode(orderFinderResult));

			}

			@Override
			public void onFailure(Throwable t, String errorMsg) {
				// On failure only the spinner is hidden; no fragment is shown and
				// orderFinderResult keeps its previous value.
				hideWaiting();
			}
		};

		HttpRetrofitClientBase.getInstance().executePost(ORDER_BAR_CODE, params, baseObserver);
	}

	private void handleQRCode(OrderDetailResult orderFinderResult) {
		PupBarCodeButtonFragment orderFinderFragment = PupBarCodeButtonFragment.Companion.newInstance(orderFinderResult);
		changeFragment(orderFinderFragment);
	}

	public void ivCloseClick() {
		// While the OTP screen is on top, the close button submits the code instead of navigating
		// back.
		if( getSupportFragmentManager().findFragmentById(R.id.content) instanceof VerifyOtpFragment) {
			VerifyOtpFragment fragment = (VerifyOtpFragment) getSupportFragmentManager().findFragmentById(R.id.content);
			if(fragment != null) {
				fragment.verifyOTPCode();
			}
			return;
		}
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Each changeFragment adds a back stack entry, so the first barcode screen alone gives a
		// count of 1. For example, barcode then PIN input gives 2, and back pops to the barcode
		// screen.
		int backStackFragments = getSupportFragmentManager().getBackStackEntryCount();
		Log.d("PupScanLog", "onBackStackFragments: " + backStackFragments);
		if (backStackFragments > 1) {
		  Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
			// These two screens end the flow even when they sit above other entries, for example a
			// barcode screen re-added by event.
			if (fragment instanceof PupBlueMemberConfirmFragment || fragment instanceof PupBarCodeButtonFragment) {
			  setBackUI(false);
				DataSingletonHelper.getInstance().blueUserInfo = null;
				finish();
			} else {
				getSupportFragmentManager().popBackStack();
			}

		} else {
			// At one entry or none, leaving the first screen needs the user's confirmation; cancel
			// just dismisses the dialog.
			String msg = getString(R.string.key_alert_title_close_survey);
			GeneralHelper.showConfirmAlertDialog(this,
					getString(R.string.key_alert_title_confirm),
					msg,
					(dialog, which) -> dialog.dismiss(),
					(dialog, which) -> {
						DataSingletonHelper.getInstance().blueUserInfo = null;
						finish();
					});
		}
	}

	private void changeFragment(Fragment fragment) {
		// commitAllowingStateLoss lets a replace requested from a network callback go through even
		// after the activity state is saved, at the cost of that change not being restored.
		getSupportFragmentManager().beginTransaction()
				.addToBackStack(null)
				.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
				.replace(R.id.content, fragment)
				.commitAllowingStateLoss();
	}

	@Override
	public void onChildMessageEvent(MessageEvent messageEvent) {
		if (messageEvent.messageEventEnum != null) {
			// Events are acted on only while this activity's window is shown, so a backgrounded
			// instance ignores them.
			boolean isShowingOnUI = getWindow().getDecorView().getRootView().isShown();
			Log.d("PupScanLog", "onChildMessageEvent onBackStackFragments: "
					+ getSupportFragmentManager().getBackStackEntryCount());

			if (messageEvent.messageEventEnum == MessageEvent.MessageEventEnum.PUP_FRAGMENT
					&& isShowingOnUI) {
				// Names not listed here fall through the switch and change nothing.
				switch (messageEvent.content) {
					case "PupGenerateQRCodeFragment":
						setTitleChange(getString(R.string.key_generate_qr_code));
						setBackUI(true);
						changeFragment(PupGenerateQRCodeFragment.Companion.newInstance(messageEvent.bundle));
						break;
					case "PupInputPinCodeFragment":
						setTitleChange(getString(R.string.key_input_pin_code));
						setBackUI(true);
						changeFragment(PupInputPinCodeFragment.Companion.newInstance(messageEvent.bundle));
						break;
					case "PupCheckOutFragment":
					  setBackUI(true);
						DataSingletonHelper.getInstance().isInputBlue = false;
						changeFragment(PupCheckOutFragment.Companion.newInstance(messageEvent.bundle));
						break;
					case "VerifyOtpFragment":
						setTitleChange("");
						setBackUI(true);
						Bundle bundle = new Bundle();
						// The OTP screen receives the event's serializable value under the key
						// "NO_MORE_DATA".
						bundle.putSerializable("NO_MORE_DATA", messageEvent.serializableValue);
						changeFragment(VerifyOtpFragment.Companion.newInstance(bundle));
						break;
					case "PupBlueMemberConfirmFragment":
						// Any other payload type is ignored and no screen is opened.
						if (messageEvent.serializableValue instanceof BlueMemberQRCodeResult.BlueMemberQRCodeInfo) {
							changeFragment(PupBlueMemberConfirmFragment.Companion.newInstance(
									(BlueMemberQRCodeResult.BlueMemberQRCodeInfo) messageEvent.serializableValue));
						}
						break;

					case "PupBarCodeButtonFragment":
						// Uses whatever the last barcode request stored, which is null if that
						// request never succeeded.
						changeFragment(PupBarCodeButtonFragment.Companion.newInstance(orderFinderResult));
						break;
				}
			} else if (messageEvent.messageEventEnum == MessageEvent.MessageEventEnum.PUSH_PUP
					&& !TextUtils.isEmpty(messageEvent.content)) {
				// A PUSH_PUP event with content ends the payment: the current question is cleared
				// and a success dialog is built from the raw content.
				DataSingletonHelper.getInstance().currentQuestionModel = null;
				FragmentManager fragmentManager = getSupportFragmentManager();
				BluePaymentSuccessFragmentDialog mBluePaymentSuccessFragmentDialog = BluePaymentSuccessFragmentDialog.Companion.newInstance(messageEvent.content);
				if (!mBluePaymentSuccessFragmentDialog.isAdded()) {
					try {
						JSONObject jsonObject = new JSONObject(messageEvent.content);
						if (jsonObject.has("task_id")) {
							// task_id is optional; content that is not valid JSON only prints the
							// error, and the dialog still shows without it.
							mBluePaymentSuccessFragmentDialog.setTaskId(jsonObject.getString("task_id"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					mBluePaymentSuccessFragmentDialog.show(fragmentManager, "BluePaymentSuccessFragmentDialog");
					// The dialog's callback finishes this activity, ending the whole flow.
					mBluePaymentSuccessFragmentDialog.setInputPinCodeDialogListener(
							text -> finish());
				}
				// Cleared whether or not the dialog was shown.
				DataSingletonHelper.getInstance().blueUserInfo = null;
			}
		}
	}

	/**
	 * Delivered on the main thread, so the dialog can be created directly; a reconnect event does
	 * nothing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNetworkStateChange(NetworkStateChangeEvent event) {
		boolean isShowingOnUI = getWindow().getDecorView().getRootView().isShown();
		if (event != null && isShowingOnUI) {
			if (!event.isConnected()) {
				if (mLostNetworkDialog == null || !mLostNetworkDialog.isShowing()) {
					mLostNetworkDialog = DialogUtils.showAlertDialog(this,
							getString(R.string.key_no_internet_connection),
							((dialog, which) -> dialog.dismiss()));
					mLostNetworkDialog.show();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here stops the alert outliving its window once the activity is gone.
		if (mLostNetworkDialog != null && mLostNetworkDialog.isShowing()) {
			mLostNetworkDialog.dismiss();
		}
		// Clearing these stops the next launch from picking up this task or member through the
		// singleton fallback in handleData.
		DataSingletonHelper.getInstance().blueUserInfo = null;
		DataSingletonHelper.getInstance().taskModel = null;
	}

	/**
	 * true shows a back arrow for screens that can be popped, false shows the close icon for the
	 * first screen.
	 */
	private void setBackUI(Boolean isBack) {
	  if(isBack) {
		  iv_close.setBackgroundResource(R.drawable.ic_keyboard_arrow_left);
    } else {
		  iv_close.setBackgroundResource(R.drawable.ic_button_close_orange_new);
    }

	}

	private void setTitleChange(String title) {
	  tv_title.setText(title);
  }
}
