/*
 * Pages through a photo set in a ViewPager and shows each image in a zoomable PhotoView. When the
 * page count is larger than the image count, the last page is a related-galleries layout that the
 * callback fills in. The page count comes only from size, set in the constructor or through
 * setSize, and never from the image list. Zoom show and hide events from each photo are passed on
 * to the same callback.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.callbacks.IRelateTujiCallback;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.NestViewPager;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.widget.fimg.interfaces.OnImageViewHideListener;
import com.zenbefen.android.widget.fimg.interfaces.OnImageViewShowListener;
import com.zenbefen.android.widget.fimg.zoom.PhotoView;

public class PhotoPagerAdapter extends PagerAdapter {
	private Context mContext;
	/**
	 * Page count. If it is one more than the number of images, that extra last page holds the
	 * related galleries.
	 */
	private int size;
	private PhotosBean photosBean;
	private IRelateTujiCallback relateTujiCallback;

	public PhotoPagerAdapter(PhotosBean photosBean, Context mContext, int size) {
		this.photosBean = photosBean;
		this.mContext = mContext;
		this.size = size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setRelateTujiCallback(IRelateTujiCallback relateTujiCallback) {
		this.relateTujiCallback = relateTujiCallback;
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page object is the inflated root view itself, so matching by identity lines up with
		// what instantiateItem returns.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		View view;
		// For example, with 5 images and size 6, position 5 gets the related layout and positions
		// 0 to 4 get photos. With size 5 there is no related page.
		if (position == getCount()-1 && photosBean.getImgs()!= null && getCount()> photosBean.getImgs().size()) { // 最后一个给相关组图
			view = LayoutInflater.from(mContext).inflate(R.layout.photo_detail_related_pic_base, null);
			NestViewPager mRelateViewPager = (NestViewPager) view.findViewById(R.id.photodetail_pagerview); //可以横滑
			RelativeLayout mRelateItemLayout = (RelativeLayout) view.findViewById(R.id.photodetail_item_layout);
			LinearLayout mRelateIndicator = (LinearLayout) view.findViewById(R.id.photodetail_indicator_layout);
			// With no callback set, the related page stays inflated but empty.
			if (relateTujiCallback != null) {
				relateTujiCallback.initModuleGridViews(mRelateViewPager,
						mRelateItemLayout, mRelateIndicator);
			}
			((ViewPager) collection).addView(view, 0);
		} else {
			view = LayoutInflater.from(mContext).inflate(R.layout.photo_pager, null);
			PhotoView img = (PhotoView) view.findViewById(R.id.photo_pager_img);
			// This branch needs getImgs() to be non-null and to hold an entry at this position.
			ImageData bean = photosBean.getImgs().get(position);

			ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.url, img, R.drawable.transparence);

			// Both listeners read relateTujiCallback when they fire, so a callback set after the
			// page was created still gets the events.
			img.setOnImageViewShowListener(new OnImageViewShowListener() {
				@Override
				public void show() {
					if (relateTujiCallback != null) {
						relateTujiCallback.show();
					}
				}
			});
			img.setOnImageViewHideListener(new OnImageViewHideListener() {
				@Override
				public void hide() {
					if (relateTujiCallback != null) {
						relateTujiCallback.hide();
					}
				}
			});
			((ViewPager) collection).addView(view, 0);
		}
		return view;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the ViewPager drop and rebuild every page on
		// notifyDataSetChanged, so new data or a new size shows up on pages that already exist.
		return POSITION_NONE;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

}
