/*
 * Shows a three-wheel province, city and district picker in a window stretched to the full screen
 * width, and returns the chosen address to the caller. The lists and the current names come from
 * the base class fields mProvinceDatas, mCitisDatasMap, mDistrictDatasMap and mCurrent*Name.
 * Moving an upper wheel rebuilds the adapters of the wheels below it and resets them to their
 * first item. Submitting returns the three names joined by commas in the "address" extra with
 * RESULT_OK; cancelling finishes without setting a result.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zenbefen.android.factory.address.SelectAddressBaseActivity;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.wheel.OnWheelChangedListener;
import com.zenbefen.android.factory.wheel.WheelView;
import com.zenbefen.android.factory.wheel.WheelView2;
import com.zenbefen.android.factory.wheel.secondary.ArrayWheelAdapter;
import com.zenbefen.android.factory.wheel.secondary.WheelView3;

public class UpdateInfoSelectAddressActivity extends SelectAddressBaseActivity implements OnWheelChangedListener {

	private WheelView3 address_province, address_city, address_district;
	private Button btnCancel, btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);// 取消退出动画
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.windowAnimations = R.style.AnimBottom;
		getWindow().setAttributes(lp);
		setContentView(R.layout.usercenter0_update_select_address_layout);
		assignViews();
		// Views must be assigned before listeners and data are set up, since both read the wheel
		// and button fields.
		setFullScreen();
		setUpListener();
		setUpData();
	}

	private void assignViews() {
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		
		address_province = (WheelView3) findViewById(R.id.address_province);
		address_city = (WheelView3) findViewById(R.id.address_city);
		address_district = (WheelView3) findViewById(R.id.address_district);
		
	}

	/**
	 * Sets the window width to the display width in pixels and leaves the other layout params as
	 * they were.
	 */
	private void setFullScreen() {
		WindowManager manager = getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(metrics);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = metrics.widthPixels;

		getWindow().setAttributes(lp);
	}

	/**
	 * 设置监听器
	 */

	private void setUpListener() {
		address_province.addChangingListener(this);
		address_city.addChangingListener(this);
		address_district.addChangingListener(this);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The names are the ones updateCities, updateAreas and onChanged keep in step with
				// the wheels; for example, province "A" and city "B" with no districts gives
				// "A,B,".
				String address = mCurrentProviceName + "," + mCurrentCityName + "," + mCurrentDistrictName;
				Intent intent = new Intent();
		        intent.putExtra("address", address);
		        setResult(RESULT_OK, intent);
				UpdateInfoSelectAddressActivity.this.finish();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateInfoSelectAddressActivity.this.finish();
			}
		});

	}

	/**
	 * 数据初始化
	 */

	private void setUpData() {
		// Runs before the province adapter is built because the adapter and updateCities read
		// mProvinceDatas.
		initProvinceDatas();
		ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(mContext, mProvinceDatas);
		address_province.setViewAdapter(adapter);
		adapter.setTextColor(0xff333333);
		address_province.setVisibleItems(6);
		address_city.setVisibleItems(6);
		address_district.setVisibleItems(6);
		// updateCities already ends by calling updateAreas, so the next line rebuilds the district
		// wheel a second time with the same result.
		updateCities();
		updateAreas();
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */

	private void updateCities() {
		int pCurrent = address_province.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		// A province missing from the map or with no cities gets one empty entry, so the city
		// wheel always has an item at index 0.
		if (cities == null || cities.length==0) {
			cities = new String[] { "" };
		}
		ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(mContext, cities);
		adapter.setTextColor(0xff333333);
		address_city.setViewAdapter(adapter);
		// Resetting to 0 before updateAreas makes the district lookup use the first city, not an
		// old index that may lie past the end of a shorter list.
		address_city.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */

	private void updateAreas() {
		// Relies on mCurrentProviceName having been set by updateCities, and on the city wheel
		// holding that province's list.
		int pCurrent = address_city.getCurrentItem();
		String[] areas = { "" };
		// With no cities, the city name becomes empty and the district name becomes the single ""
		// placeholder.
		if (mCitisDatasMap.get(mCurrentProviceName) == null || mCitisDatasMap.get(mCurrentProviceName).length==0) {
			mCurrentCityName = "";
			if(areas!=null&&areas.length>0){
				mCurrentDistrictName = areas[0];
			}
		}else{
			mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
			areas = mDistrictDatasMap.get(mCurrentCityName);
			if (areas == null || areas.length==0) {
				areas = new String[] { "" };
			}
			if(areas!=null&&areas.length>0){
				mCurrentDistrictName = areas[0];
			}
		}
		ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(mContext, areas);
		adapter.setTextColor(0xff333333);
		address_district.setViewAdapter(adapter);
		address_district.setCurrentItem(0);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

	}

	@Override
	public void onChanged(WheelView2 wheel, int oldValue, int newValue) {

	}

	@Override
	public void onChanged(WheelView3 wheel, int oldValue, int newValue) {
		// Wheels are matched by identity: a province change cascades through cities to districts,
		// while a city change only rebuilds districts.
		if (wheel == address_province) {
			updateCities();
		} else if (wheel == address_city) {
			updateAreas();
		} else if (wheel == address_district) {
			// Only the district name changes here; newValue indexes the current city's district
			// array.
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);// 取消退出动画
	}

}
