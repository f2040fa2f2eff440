/*
 * Handles push SDK callbacks, mainly pass-through messages. For each one it first reports
 * feedback, then reads title, id, module_id, outlink and alert from the payload's "aps" JSON
 * object. With no alert it navigates at once through a helper loaded by reflection. Otherwise it
 * either broadcasts "push_in_app" (app in foreground and a reflected init flag true) or posts a
 * system notification whose tap broadcasts to a reflectively loaded receiver. Client IDs go to
 * GetuiInitUtil, and command results are routed by action code to logging helpers.
 */
package com.zenbefen.android.factory;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.comppushgetui.R;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GeituiIntentService extends GTIntentService {

	/**
	 * Builder and manager are created again for every alert message, so these fields only ever
	 * hold the objects from the latest notification.
	 */
	private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    /**
     * Starts at 101 but is overwritten before each notification, and the same value serves as
     * notification ID, PendingIntent request code and the "notifyId" extra.
     */
    private int notifyId = 101;

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		Log.d(TAG, "onReceiveServicePid -> " + pid);
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

		String appid = msg.getAppid();
		String taskid = msg.getTaskId();
		String messageid = msg.getMessageId();
		byte[] payload = msg.getPayload();
		String pkg = msg.getPkgName();
		String cid = msg.getClientId();
		// Feedback for this task and message is sent before the payload is looked at, so it goes
		// out even when the payload is null or not valid JSON.
		boolean result = PushManager.getInstance().sendFeedbackMessage(context,
				taskid, messageid, 90001);

		Log.d(TAG, "call sendFeedbackMessage = "
				+ (result ? "success" : "failed"));

		Log.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = "
				+ taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
				+ "\ncid = " + cid);

		System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

		if (payload != null) {
			// Bytes are decoded with the platform default charset.
			String data = new String(payload);
			String title = "";
			String id = "";
			String module_id = "";
			String outlink = "";
			String content = "";
			// Each field stays "" unless its key holds a non-empty value. A JSONException stops
			// parsing and keeps whatever was set so far. For example, a payload that is not JSON
			// leaves content empty, so the direct-navigation branch runs with all-empty arguments.
			try {
				JSONObject json = new JSONObject(data);
				// When "aps" is missing, parseJsonBykey returns "", and new JSONObject("") throws
				// a JSONException that the catch below handles.
				JSONObject apsjson = new JSONObject(parseJsonBykey(json, "aps"));
				if (apsjson.has("title") && !TextUtils.isEmpty(parseJsonBykey(apsjson, "title"))) {
					title = parseJsonBykey(apsjson, "title");
				}
				if (!("").equals(parseJsonBykey(apsjson, "module_id"))) {
					module_id = parseJsonBykey(apsjson, "module_id");
				}
				if (!("").equals(parseJsonBykey(apsjson, "id"))) {
					id = parseJsonBykey(apsjson, "id");
				}
				if (!("").equals(parseJsonBykey(apsjson, "outlink"))) {
					outlink = parseJsonBykey(apsjson, "outlink");
				}
				if (!("").equals(parseJsonBykey(apsjson, "alert"))) {
					content = parseJsonBykey(apsjson, "alert");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			//alert 为空时直接跳转，不走通知栏
			if (TextUtils.isEmpty(content)) {
				//各种跳转
				try {
					// The navigation helper is resolved by name at run time. goToForPush is looked
					// up with (Context, String, String, String) and receives module_id, id and
					// outlink in that order.
					Class<?> go2Util_class = Class.forName("com.zenbefen.android.factory.util.Go2Util");
					Method goToForPush_method = null;
					try {
						goToForPush_method = go2Util_class.getDeclaredMethod("goToForPush", Context.class, String.class, String.class, String.class);
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					}
					try {
						goToForPush_method.invoke(go2Util_class, context, module_id, id, outlink);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				//通过反射获取点击通知的广播接收者
				Class<?> class_receiver = null;
				try {
					// If the receiver class cannot be found, the null check below skips this
					// message without showing or broadcasting anything.
					class_receiver = Class.forName("com.zenbefen.android.factory.service.ClickReceiver");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				if (null != class_receiver) {
					Log.e("push", " title = " + title + "  module_id = " + module_id);
					// The millisecond clock is cast to int, which keeps its low 32 bits. Messages
					// arriving in different milliseconds therefore get different notification IDs
					// and request codes, so FLAG_UPDATE_CURRENT does not replace the extras of an
					// earlier notification's PendingIntent.
					notifyId = (int) System.currentTimeMillis();
					Intent resultIntent = new Intent(context, class_receiver);
					resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					resultIntent.putExtra("outlink", outlink);
					resultIntent.putExtra("module_id", module_id);
					resultIntent.putExtra("id", id);
					resultIntent.putExtra("notifyId", notifyId);
					PendingIntent pIntent = PendingIntent.getBroadcast(context, notifyId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder = new NotificationCompat.Builder(context);
					mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

					// Returns false when the class or field cannot be read, which sends this
					// message to the system-notification path.
					boolean b = getBoolean("com.zenbefen.android.factory.variable.Variable", "initSuccess");
					// In the foreground branch nothing is posted: the prepared pIntent and builder
					// go unused and the data is broadcast with action "push_in_app" instead.
					if (!isBackground(context) && b) {//在前台
						Intent intent = new Intent();
						intent.setAction("push_in_app");
						intent.putExtra("outlink", outlink);
						intent.putExtra("module_id", module_id);
						intent.putExtra("title", title);
						intent.putExtra("content", TextUtils.isEmpty(content) ? title : content);
						intent.putExtra("id", id);
						intent.putExtra("notifyId", notifyId);
						context.sendBroadcast(intent);
					} else {
						mBuilder.setSmallIcon(R.drawable.app_logo)
								.setContentTitle(title)
								.setContentText(TextUtils.isEmpty(content) ? title : content).setTicker(title);
						mBuilder.setContentIntent(pIntent);
						mBuilder.setAutoCancel(true);
						// Auto-cancel removes the notification on tap. The tap fires pIntent,
						// which delivers outlink, module_id, id and notifyId to the receiver.
						mNotificationManager.notify(notifyId, mBuilder.build());
					}

				}
			}
		}
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Log.e("GetuiSdkDemo", "onReceiveClientId -> " + "clientid = " + clientid);
		// Hands the client ID to GetuiInitUtil.
		GetuiInitUtil.setPushClientId(clientid);
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

		Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

		int action = cmdMessage.getAction();

		// 10009：设置标签结果，10006：第三方回执结果
		if (action == 10009) {
			// These casts rely on the SDK sending the matching message subclass for each action
			// code. Any other action is only logged.
			setTagResult((SetTagCmdMessage) cmdMessage);
		} else if (action == 10006) {
			feedbackResult((FeedbackCmdMessage) cmdMessage);
		}
	}

	@Override
	public void onNotificationMessageArrived(Context context,
                                             GTNotificationMessage gtNotificationMessage) {
	}

	@Override
	public void onNotificationMessageClicked(Context context,
                                             GTNotificationMessage gtNotificationMessage) {

	}

	/**
	 * Integer.valueOf throws NumberFormatException if the code is null or not numeric. Codes not
	 * listed keep the initial text, and the text is only logged, never shown.
	 */
	private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
		String sn = setTagCmdMsg.getSn();
		String code = setTagCmdMsg.getCode();

		String text = "\u8bbe\u7f6e\u6807\u7b7e\u5931\u8d25, \u672a\u77e5\u5f02\u5e38";
		switch (Integer.valueOf(code)) {
			case 0:
				text = "\u8bbe\u7f6e\u6807\u7b7e\u6210\u529f";
				break;

			case 20001:
				text = "\u8bbe\u7f6e\u6807\u7b7e\u5931\u8d25, tag\u6570\u91cf\u8fc7\u5927, \u6700\u5927\u4e0d\u80fd\u8d85\u8fc7200\u4e2a";
				break;

			case 20002:
				text = "\u8bbe\u7f6e\u6807\u7b7e\u5931\u8d25, \u9891\u7387\u8fc7\u5feb, \u4e24\u6b21\u95f4\u9694\u5e94\u5927\u4e8e1s\u4e14\u4e00\u5929\u53ea\u80fd\u6210\u529f\u8c03\u7528\u4e00\u6b21";
				break;

			case 20003:
				text = "\u8bbe\u7f6e\u6807\u7b7e\u5931\u8d25, \u6807\u7b7e\u91cd\u590d";
				break;

			case 20004:
				text = "\u8bbe\u7f6e\u6807\u7b7e\u5931\u8d25, \u670d\u52a1\u672a\u521d\u59cb\u5316\u6210\u529f";
				break;

			case 20005:
				text = "\u8bbe\u7f6e\u6807\u7b7e\u5931\u8d25, \u672a\u77e5\u5f02\u5e38";
				break;

			case 20006:
				text = "\u8bbe\u7f6e\u6807\u7b7e\u5931\u8d25, tag \u4e3a\u7a7a";
				break;

			case 20008:
				text = "\u8fd8\u672a\u767b\u9646\u6210\u529f";
				break;

			case 20009:
				text = "\u8be5\u5e94\u7528\u5df2\u7ecf\u5728\u9ed1\u540d\u5355\u4e2d,\u8bf7\u8054\u7cfb\u552e\u540e\u652f\u6301!";
				break;
			case 20010:
				text = "\u5df2\u5b58 tag \u8d85\u8fc7\u9650\u5236";
				break;
			default:
				break;
		}

		Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
	}

	/**
	 * Only logs the feedback result fields; nothing else reacts to them.
	 */
	private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
		String appid = feedbackCmdMsg.getAppid();
		String taskid = feedbackCmdMsg.getTaskId();
		String actionid = feedbackCmdMsg.getActionId();
		String result = feedbackCmdMsg.getResult();
		long timestamp = feedbackCmdMsg.getTimeStamp();
		String cid = feedbackCmdMsg.getClientId();

		Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid
				+ "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
	}

	private static final String TAG = "GetuiSdkDemo";

	private static int cnt;

	/**
	 * 判断应用是否在后台
	 *
	 * @param context    context
	 * @return boolean
	 */
	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					System.out.print("Background App:" + appProcess.processName);
					return true;
				} else {
					System.out.print(String.format("Foreground App:", appProcess.processName));
					return false;
				}
			}
		}
		return false;
	}


	/**
	 * Reads a static field by reflection; getDeclaredField finds only fields declared on that
	 * class itself. Any exception logs and returns false: a missing class or field, a private
	 * field (no setAccessible), a non-Boolean value, or a null Boolean failing to unbox.
	 */
	public static boolean getBoolean(String clsName, String field) {

		boolean value;

		try {

			@SuppressWarnings("rawtypes")

			Class getdata = null;

			getdata = Class.forName(clsName);

			Field getpackname = getdata.getDeclaredField(field);

			value = (Boolean) getpackname.get(null);

			return value;

		} catch (Exception e) {

			Log.e("tag", e.getMessage());

			return false;

		}

	}

	/**
	 * Returns "" when json is null or the key is absent, otherwise optString's text, so non-string
	 * values come back as strings (a number 5 becomes "5").
	 */
	public static String parseJsonBykey(JSONObject json, String key) {
		return (null != json && json.has(key)) ? (("").equals(json.optString(key)) ? "" : json.optString(key)) : "";
	}

}
