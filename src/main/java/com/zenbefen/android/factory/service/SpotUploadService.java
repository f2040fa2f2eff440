/*
 * Posts a create or publish request with text, location, pictures, video or audio to a URL given
 * in the start intent, and reports its course through a progress notification and broadcasts with
 * action Spot_Scene_Updata. onStartCommand copies the intent extras into fields and starts a
 * thread that builds a multipart map in sendData and posts it with DataRequestUtil. The response,
 * error and progress callbacks only post messages to the handler, which updates the notification,
 * shows toasts, broadcasts the result and stops the service. The type extra picks create mode
 * ("0") or publish mode, changing both the field names sent and the tip prefix used in messages.
 */
package com.zenbefen.android.factory.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpotUploadService extends Service implements Runnable{

	/*-------上传需要的数据------*/
	private List<String> picUrlList=new ArrayList<String>();//图片本地地址集合
	private String videoUrl;//视频本地地址
	private String uploadUrl;//地址
	private String title;//标题
	private String content;//文字内容
	private String address;//定位地址
	private String longitude;//经度
	private String latitude;//纬度
	private String audioUrl;//音频文件地址
	private String duration;//音频文件时间
	private String type;//0为创建,否则为发布
	private String id_2;//ID
	/**
	 * Prefix for result messages; set on the worker thread in sendData before the request starts,
	 * read by the handler, and empty until then.
	 */
	private String tip = "";
	
	private RemoteViews view=null;
	private Notification notification=new Notification();
	private NotificationManager manager=null;
	private Intent intent=null;
	private PendingIntent pIntent=null;
	
	/**
	 * Last progress percentage shown; the notification only advances in steps of exactly 5 from
	 * this value.
	 */
	private int currentCount=0;
	
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://finish
				String msg2="";
				String copywriting = "";
				String status = "";
				Bundle bundle = (Bundle)msg.obj;
				if(bundle != null) {
					copywriting = bundle.getString("copywriting");
					status = bundle.getString("status");
				}
				// Server copywriting wins; otherwise status "0" and "1" select two different
				// escaped suffixes after tip, and any other status leaves the message empty.
				if(!TextUtils.isEmpty(copywriting)){
					msg2 = copywriting;
				}else{
					if(TextUtils.equals("0", status)){
						msg2 = tip + "\u6210\u529f\uff0c\u7b49\u5f85\u5ba1\u6838";
					}else if(TextUtils.equals("1", status)){
						msg2 = tip + "\u6210\u529f";
					}
				}
				if(manager!=null){
					manager.cancel(0);
				}
				// Success is broadcast with type 102, failure below with 101.
				sendBroad("success",msg2,102);
				stopSelf();
				break;
			case 1:
				CustomToast.showToast(getApplicationContext(), tip + "\u5931\u8d25", 101);
				if(manager!=null)
					manager.cancel(0);
				sendBroad("fail",tip + "\u5931\u8d25",101);
				stopSelf();
				break;
			case 2:
				// Only a value exactly 5 above the last shown one counts, e.g. with currentCount
				// 10 a report of 15 is shown while 12 or 20 are ignored. manager.notify here is
				// the first time the notification is posted, since onCreate only builds it.
				if(msg.arg1==(currentCount+5)){
					currentCount=msg.arg1;
					notification.contentView.setProgressBar(R.id.pb, 100, msg.arg1, false);
					notification.contentView.setTextViewText(R.id.tv, "\u4e0a\u4f20"+msg.arg1+"%");
					manager.notify(0, notification);
					sendBroad("update", msg.arg1);
				}
				break;
			case 3:
				if(msg != null && !TextUtils.isEmpty((String)msg.obj)){
					CustomToast.showToast(getApplicationContext(), (String)msg.obj, 0);
				}else {
					CustomToast.showToast(getApplicationContext(), tip + "\u5931\u8d25", 0);
				}
				if(manager!=null)
					manager.cancel(0);
				// Uses the two-argument overload, so receivers get progress 0 and no backstr or
				// type.
				sendBroad("error",0);
				stopSelf();
				break;
			}
		};
	};
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		manager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		view=new RemoteViews(getPackageName(), R.layout.spot_progressbar);
		view.setImageViewResource(R.id.image, R.drawable.uplpoading);
		intent=new Intent(this,Notification.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		pIntent=PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.icon=R.drawable.uplpoading;
		notification.contentIntent=pIntent;
		notification.contentView=view;
		// The start broadcast goes out on creation, before any intent is read, with type -1.
		sendBroad("start","",-1);
	}
	
	/**
	 * Broadcast for start, success and failure, carrying a message and a type code (-1 start, 101
	 * fail, 102 success).
	 */
	private void sendBroad(String state,String backstr,int type){
		Intent uploadIntent = new Intent();
		uploadIntent.setAction("Spot_Scene_Updata");
		uploadIntent.putExtra("upload_state",state);
		uploadIntent.putExtra("backstr", backstr);
		uploadIntent.putExtra("type", type);
		sendBroadcast(uploadIntent);
	}
	
	/**
	 * Overload without backstr or type, used for progress updates and the error case.
	 */
	private void sendBroad(String state,int progress){
		Intent uploadIntent = new Intent();
		uploadIntent.setAction("Spot_Scene_Updata");
		uploadIntent.putExtra("upload_state",state);
		uploadIntent.putExtra("progress", progress);
		sendBroadcast(uploadIntent);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// A null intent stops only this start id and uploads nothing.
		if(intent==null){
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		type=intent.getStringExtra("type");
		picUrlList=intent.getStringArrayListExtra("picUrlList");
		id_2=intent.getStringExtra("id");
		title=intent.getStringExtra("title");
		address=intent.getStringExtra("address");
		content=intent.getStringExtra("brief");
		videoUrl=intent.getStringExtra("videoUrl");
		audioUrl=intent.getStringExtra("audioUrl");
		duration = intent.getStringExtra("duration");
		uploadUrl=intent.getStringExtra("uploadUrl");
		latitude=intent.getStringExtra("lat");
		longitude=intent.getStringExtra("lon");
		
		// Each start command spawns its own upload thread, and all of them read and write the same
		// fields.
		new Thread(this).start();
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void run() {
		
		sendData();
		
	}
	
	
	private void sendData(){
		HashMap<String,Object> map=new HashMap<String,Object>();
		// Create mode sends title and brief; publish mode sends the text as thread and omits the
		// title.
		if(TextUtils.equals("0", type)){
			map.put("title", title);
			map.put("brief", content);
			tip="\u521b\u5efa";
		}else{
			map.put("thread",content);
			tip="\u53d1\u5e03";
		}
		map.put("address",address);

        if(!TextUtils.isEmpty(videoUrl)){
            map.put("media[]",new File(videoUrl));
        }
		if(TextUtils.equals("0", type)){//创建
			if(picUrlList!=null){
				for(int i=0;i<picUrlList.size();i++){
					String photoPath = picUrlList.get(i);
					if(!TextUtils.isEmpty(photoPath)){
						map.put("indexpic", new File(photoPath));
					}
				}
			}
		}else{//发布
			if(picUrlList!=null){
				for(int i=0;i<picUrlList.size();i++){
					String photoPath = picUrlList.get(i);
					if(!TextUtils.isEmpty(photoPath)){
						// Publish keys use the list index, so an empty entry leaves a gap, e.g.
						// paths [a, "", c] give image[0] and image[2].
						map.put("image["+i+"]", new File(photoPath));
					}
				}
			}
		}

        if (!TextUtils.isEmpty(audioUrl)) {
            map.put("media[]", new File(audioUrl));

            // duration arrives as a millisecond string and is sent in whole seconds, e.g. "65400"
            // becomes 65.
            long dur = Long.parseLong(duration) / 1000;
            map.put("duration", dur + "");
        }
				
		
		// Missing coordinates fall back to the shared Variable.LAT and Variable.LNG values.
		if(TextUtils.isEmpty(latitude)){
			map.put("baidu_latitude",Variable.LAT);
		}else{
			map.put("baidu_latitude",latitude);
		}
		
		if(TextUtils.isEmpty(longitude)){
			map.put("baidu_longitude",Variable.LNG);
		}else{
			map.put("baidu_longitude",longitude);
		}
		
		// Without an upload URL no request is made; code 3 carries an escaped message and ends the
		// service.
		if(TextUtils.isEmpty(uploadUrl)){
            Message msg1 = new Message();
            msg1.what = 3;
            msg1.obj = "\u65e0\u6548\u5730\u5740";
			handler.sendMessage(msg1);
		}else{
			DataRequestUtil.getInstance(this).postWithProgress(uploadUrl, new DataRequestUtil.SuccessResponseListener() {
				
				@Override
				public void successResponse(String result) {
					String msg2="";
					String status = "";
					// A body containing "[{" is read as an array whose first object holds
					// copywriting and status; a JSON error there is logged and still reported as
					// success with whatever was read.
					if (!TextUtils.isEmpty(result)&&result.contains("[{")) {
						try {
							JSONArray array=new JSONArray(result);
							JSONObject jsonData = array.getJSONObject(0);
							msg2=JsonUtil.parseJsonBykey(jsonData, "copywriting");
							status = JsonUtil.parseJsonBykey(jsonData, "status");
						} catch (JSONException e) {
							e.printStackTrace();
						}
                        Bundle bundle = new Bundle();
                        bundle.putString("copywriting",msg2);
                        bundle.putString("status",status);
                        Message msg = new Message();
                        msg.obj = bundle;
                        msg.what = 0;
                        handler.sendMessage(msg);

					}else if (result.contains("ErrorText") && result.contains("ErrorCode")) {
						try {
							JSONObject json=new JSONObject(result);
							String errorText = JsonUtil.parseJsonBykey(json, "ErrorText");
							Message msg = new Message();
							msg.obj = errorText;
							msg.what = 3;
							handler.sendMessage(msg);
						} catch (JSONException e) {
							handler.sendEmptyMessage(1);
						}
					}else{
						try {
							JSONObject json=new JSONObject(result);
							msg2=JsonUtil.parseJsonBykey(json, "copywriting");
							status = JsonUtil.parseJsonBykey(json, "status");
						} catch (JSONException e) {
							e.printStackTrace();
						}
                        Bundle bundle = new Bundle();
                        bundle.putString("copywriting",msg2);
                        bundle.putString("status",status);
                        Message msg = new Message();
                        msg.obj = bundle;
                        msg.what = 0;
                        handler.sendMessage(msg);
					}

				}
			}, new DataRequestUtil.ErrorResponseListener() {
				
				@Override
				public void errorResponse(String error) {
					handler.sendEmptyMessage(1);
				}
			}, new DataRequestUtil.ProgressResponseListener() {

				@Override
				public void progressResponse(int length) {
					//进度交给handler处理，每5%刷新一次通知栏
					Message msg = new Message();
					// length is passed on unchanged as the percentage that case 2 compares against
					// currentCount.
					msg.what=2;
					msg.arg1=length;
					handler.sendMessage(msg);
				}
			},map);
		}
	}
	
}
