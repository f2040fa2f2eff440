/*
 * Shows the device's photo albums in a grid and opens an image grid screen for the album that is
 * tapped, passing along the options read from the incoming bundle. onCreate reads the parameters
 * first, then initialises AlbumHelper, loads the album list, builds the grid and finally asks for
 * camera permission. A refusal shows a toast and closes the screen. Both the menu action and the
 * back key empty Bimp's shared selection lists before leaving.
 */
package com.zenbefen.android.factory.images;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/** 
 * 选择相册
 * */

public class ImagesSelectionActivity extends BaseSimpleActivity {

	// 展示相册列表
	private GridView gridView;
	private ImageBucketAdapter adapter;
	private AlbumHelper helper;

	private List<ImageBucket> dataList;
	/**
	 * Static holder for a placeholder bitmap, decoded again each time initData runs.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	public static Bitmap bimap;
	/**
	 * Each album tap appends this instance, so the same activity can appear in the list more than
	 * once.
	 */
	public static List<Activity> choicePicsList = new ArrayList<Activity>(); // 用来存放已打开的相册选择界面
	private int buttonColor;
	private int max_count;
	private boolean isFromGroupBuy;
	private boolean isCallImageItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.images_image_bucket);
		getParams_2();// 获取前一界面传递的参数
		helper = AlbumHelper.getHelper();
		// The helper has to be initialised here, because initData reads the album list from it.
		helper.init(getApplicationContext());

		actionBar.setTitle("相册");

		// initData must run before initView, because the adapter is built from dataList.
		initData();
		initView();
		reqForPermissions();
	}

	private void reqForPermissions(){
		requestPermission(
				0,
				PermissionUtil.getCameraPermission(),
				new PermissionUtil.IPermissionCallBack() {
					@Override
					public void permissionsGranted() {
					}

					@Override
					public void permissionsDenied() {
						showToast(R.string.permission_camera_audio, 0);
						finish();
					}
				}
		);
	}

	/**
	 * 获取所传参数
	 *
	 * */
	private void getParams_2() {
		// If reading fails, for example on a null bundle, the exception is only printed and any
		// fields not yet read keep their Java defaults, such as max_count staying 0 instead of -1.
		try {
			buttonColor = bundle.getInt(CameraConfig.camera_button_color, -14379022);
			max_count = bundle.getInt(CameraConfig.camera_image_max_num, -1);
			isFromGroupBuy = bundle.getBoolean(CameraConfig.camera_is_from_groupbuy, false);
			isCallImageItem = bundle.getBoolean(CameraConfig.camera_is_callback_item, false);
			sign = bundle.getString("sign", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		dataList = helper.getImagesBucketList(false);
		bimap = BitmapFactory.decodeResource(getResources(), R.drawable.pics_icon_addpic_unfocused);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		// Clears the shared selections so that the next visit starts with nothing picked.
		if (Bimp.tempSelectBitmap != null) {
			Bimp.tempSelectBitmap.clear();
		}
		if (Bimp.cameradrr != null){
			Bimp.cameradrr.clear();
		}
		goBackFI_SR();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Bimp.tempSelectBitmap != null) {
				Bimp.tempSelectBitmap.clear();
			}
			if (Bimp.cameradrr != null){
				Bimp.cameradrr.clear();
			}
			goBackFI_SR();
		}
		// Returns true for every key, so all key events are consumed here, not only back.
		return true;
	}

	/**
	 * 加载列表
	 */
	private void initView(){
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageBucketAdapter(ImagesSelectionActivity.this, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no albums loaded, a tap does nothing.
				if (dataList == null || dataList.size() <= 0) {
					return;
				}
				Intent intent;
				if (isFromGroupBuy) {
					intent = new Intent(ImagesSelectionActivity.this, ImageGroupBuyGridActivity.class);
				} else {
					intent = new Intent(ImagesSelectionActivity.this, ImageGridActivity.class);
				}
				// Counts from the end of dataList: with 5 albums, position 0 gives index 4 and
				// position 4 gives index 0.
				int index = dataList.size() - 1 - position;
				intent.putExtra("buttonColor", buttonColor);
				intent.putExtra("max_count", max_count);
				intent.putExtra("piclistindex", index);
				intent.putExtra("isCallImageItem", isCallImageItem);
				intent.putExtra("sign",sign);
				startActivity(intent);
				choicePicsList.add(ImagesSelectionActivity.this);
			}
		});

	}
}
