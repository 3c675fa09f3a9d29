/*
 * Receives Firebase Cloud Messaging pushes, turns each data payload into a PushModel through JSON
 * and Gson, and routes it by its type string. Type 11 with the app in front and type 10 go
 * straight to EventBus subscribers. Type 5 shows a chat notification and also posts a bundle
 * event. Every other type, including 11 in the background, becomes a task notification leading to
 * MainActivity or LoginActivity. showNotification either posts a system notification or asks an
 * in-app dialog through EventBus. A new token is stored in shared preferences with isGCMUpdated
 * reset to "0".
 */
package com.torraro.retail.fcm;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.torraro.retail.R;
import com.torraro.retail.activities.ChatActivity;
import com.torraro.retail.activities.LoginActivity;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.helpers.Foreground;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.helpers.PreferenceHelper;
import com.torraro.retail.models.PushModel;
import com.torraro.retail.utils.Log;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	private static final String TAG = "MyFirebaseMsgService";

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.e(TAG, "onMessageReceived getData: " + remoteMessage.getData());
		// Only messages that carry a data map are routed; any failure while parsing or routing
		// them is caught and logged, so one bad push never reaches the caller.
		if (remoteMessage.getData().size() > 0) {
			try {
				Map<String, String> map = remoteMessage.getData();
				// The string map goes through JSONObject so Gson can bind it to PushModel; every
				// value arrives as a JSON string.
				JSONObject jsonObject = new JSONObject(map);
				sendNotification(new Gson().fromJson(jsonObject.toString(), PushModel.class));
			}catch (Exception e){
				Log.e(TAG, "onMessageReceived Exception: "+e);
			}
		} else {
			remoteMessage.getNotification();
		}
	}

	private void sendNotification(PushModel pushModel){
		try {
			// Nothing is shown offline or for a null model; a null or empty title falls back to
			// the app name.
			if (AppHelper.isOnline() && pushModel != null){
				if (pushModel.getTitle() == null || pushModel.getTitle().equals(""))
					pushModel.setTitle(getString(R.string.app_name));

				// A null type throws here and is caught by the outer handler, so that push is
				// dropped. Type 11 is forwarded only while an activity is in front; otherwise it
				// reaches the final else and becomes a task notification.
				if (pushModel.getType().equals("11") && Foreground.get().isForeground()){
					MessageEvent messageEvent = new MessageEvent();
					messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.PUSH_PUP;
					messageEvent.content = pushModel.data;
					EventBus.getDefault().post(messageEvent);
					return;
				}else if(pushModel.getType().equals("10")){
					MessageEvent messageEvent = new MessageEvent();
					messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.PUSH_PROMOTION;
					messageEvent.pushModel = pushModel;
					EventBus.getDefault().post(messageEvent);
					return;
				}else if (pushModel.getType().equals("5")) {
					newChatMessage(pushModel);
					MessageEvent messageEvent = new MessageEvent();
					messageEvent.setSocketEvent("EVENT_RECEIVE_PUSH_NOTIFICATION");
					Bundle eventBundle = new Bundle();
					eventBundle.putString("EXTRA_NAME", pushModel.name);
					eventBundle.putString("EXTRA_CHAT_PHOTO", pushModel.photo);
					eventBundle.putInt("EXTRA_TO_ID", pushModel.from_id);
					eventBundle.putInt("EXTRA_CHAT_TYPE", pushModel.chat_type);
					eventBundle.putString("EXTRA_CHAT_CONTENT", pushModel.content);
					eventBundle.putInt("onGetUnreadMsgCountSuccess", pushModel.badge);
					messageEvent.bundle = eventBundle;
					EventBus.getDefault().post(messageEvent);
				} else {
					newTask(pushModel);
				}

				// Checked after routing, so a type 7 push gets its task notification and, with an
				// activity in front, also sends its total and pub data to the main screen.
				if (pushModel.getType().equals("7") && Foreground.get().isForeground()){
					sendNotiToMain(pushModel);
				}

			}
		}catch (Exception e){
			Log.e(TAG, "sendNotification Exception: "+e);
		}
	}

	/**
	 * The bundle carries the whole PushModel under push_model with a from_push marker; any
	 * exception here is swallowed without logging.
	 */
	private void newTask(PushModel pushModel){
		Bundle bundle = new Bundle();
		bundle.putSerializable("push_model", pushModel);
		bundle.putString("from", "from_push");
		
		Intent intent;
		try {
			// The isOpen flag picks MainActivity as the target; otherwise the user goes through
			// LoginActivity.
			if (DataSingletonHelper.getInstance().isOpen) {
				//goto MainActivity
				intent = new Intent(this, MainActivity.class);
			} else {
				intent = new Intent(this, LoginActivity.class);
			}
			// CLEAR_TOP brings an existing instance of the target forward and closes the
			// activities above it, instead of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
			showNotification(pushModel, intent);
		}catch (Exception e){
			
		}
	}

	private void newChatMessage(PushModel pushModel){
		try {
			Intent intent;
			// Logged-in users open the conversation with the sender; others are sent to login.
			if (PreferenceHelper.getInstance(this).getIsLogin()) {
				intent = new Intent(this, ChatActivity.class);
				intent.putExtra("EXTRA_NAME", pushModel.name);
				intent.putExtra("EXTRA_TO_ID", pushModel.from_id);
				intent.putExtra("EXTRA_CHAT_TYPE", pushModel.chat_type);
			} else {
				intent = new Intent(this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			showNotification(pushModel, intent);
		}catch (Exception e){
			Log.e(TAG, "newChatMessage Exception : "+e);
		}
	}

	private void showNotification(PushModel pushModel, Intent intent) {
		Log.e(TAG, "showNotification : "+ PreferenceHelper.getInstance(this).getIsBackGround() +", isApplicationForeground(): "+isApplicationForeground());
		if (pushModel != null) {
			// A system notification is built only when the stored background flag is set and no
			// process of this package has foreground importance; otherwise the push goes to
			// startActivity.
			if (PreferenceHelper.getInstance(this).getIsBackGround() && !isApplicationForeground()) {
				String CHANNEL_ID = getString(R.string.notification_channel_id);
				Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				// Request code 0 is shared by every push: FLAG_UPDATE_CURRENT puts this push's extras
				// into the pending intent instead of keeping an earlier push's; it fires only once.
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
						.setContentTitle(pushModel.title)
						.setVibrate(new long[]{1000,1000,1000,1000,1000})
						.setContentText(pushModel.body)
						.setSound(soundUri)
						.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
						.setContentIntent(contentIntent);

				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

				// From Android O every notification needs a channel; creating one whose id already
				// exists does not add a second channel, so this runs for each push.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
					NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.key_message), NotificationManager.IMPORTANCE_HIGH);
					notificationManager.createNotificationChannel(channel);
					notificationBuilder.setPriority(NotificationManager.IMPORTANCE_HIGH);
				} else {
					notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
				}

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					// With an activity in front the notification stays after a tap; otherwise
					// tapping dismisses it.
					if (Foreground.get().isForeground()){
						notificationBuilder.setAutoCancel(false);
					}else {
						notificationBuilder.setAutoCancel(true);
					}
					notificationBuilder.setColor(getResources().getColor(R.color.transparent))
							.setSmallIcon(R.drawable.ic_noti)
							.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_retail));
				} else {
					notificationBuilder.setSmallIcon(R.drawable.ic_noti);
				}

				// The fixed id means each new notification replaces the previous one instead of
				// stacking beside it.
				notificationManager.notify(R.string.app_name, notificationBuilder.build());

				// The reload flag and task id are kept in preferences, and the same task id is
				// posted to subscribers that are already running.
				AppHelper.sp.edit().putBoolean("reload_timeline", true).apply();
                AppHelper.sp.edit().putString("task_id", pushModel.taskId).apply();

				MessageEvent messageEvent = new MessageEvent();
                messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.RELOAD_TIMELINE;
                messageEvent.content = pushModel.taskId;
                EventBus.getDefault().post(messageEvent);

			} else {
				startActivity(pushModel);
			}
		}
	}

	/**
	 * Starts no activity itself; it posts the push so a subscriber can show it as a dialog.
	 */
	private void startActivity(PushModel pushModel){
		MessageEvent messageEvent = new MessageEvent();
		messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.PUSH_NOTIFICATION_SHOW_DIALOG;
		messageEvent.pushModel = pushModel;
		EventBus.getDefault().post(messageEvent);
	}

	private void sendNotiToMain(PushModel pushModel){
		MessageEvent messageEvent = new MessageEvent();
		messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.MY_GCM_LISTENER_SERVICE;
		messageEvent.content = pushModel.getTotal();
		messageEvent.serializableValue = pushModel.getPubDataOfPush();
		EventBus.getDefault().post(messageEvent);
	}

	@Override
	public void onNewToken(String token) {
		// A refreshed token overwrites registration_id, and isGCMUpdated is set to "0" in the same
		// editor write.
		AppHelper.sp.edit().putString("registration_id", token).putString("isGCMUpdated", "0").apply();
	}

	/**
	 * Schedule a job using FirebaseJobDispatcher.
	 */
	private void scheduleJob() {
		FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
		Job myJob = dispatcher.newJobBuilder()
				.setService(MyJobService.class)
				.setTag("my-job-tag")
				.build();
		dispatcher.schedule(myJob);
	}
	
	/**
	 * Asks for the running app processes; any failure leaves the name null, which gives false.
	 */
	public boolean isApplicationForeground() {
		ActivityManager activityManager = (ActivityManager)getApplicationContext().getSystemService(ACTIVITY_SERVICE);
		if (activityManager == null)
			return false; // We can't determine what's running

		// The app is in the foreground if our package's process has foreground importance.
		String activityName = null;
		try {
			List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
			// Every process is scanned rather than stopping at the first match;
			// getRunningAppProcesses may return null, which throws here and is caught, giving
			// false.
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& process.processName.equals(getApplicationContext().getPackageName())) {
					activityName = process.processName;
				}
			}
		} catch (Exception te) {
			te.printStackTrace();
		}

		Log.d(TAG, "activityName: "+activityName);

		// The package name is checked again, so the result is true exactly when the loop found a
		// matching foreground process.
		return !TextUtils.isEmpty(activityName) && activityName.equalsIgnoreCase(getApplicationContext().getPackageName());
	}
}
