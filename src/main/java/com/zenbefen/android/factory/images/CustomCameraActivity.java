/*
 * Camera screen for shooting photos up to an optional limit, shown in a bottom strip together with
 * pictures already picked from the album. Its state is shared through static Bimp lists:
 * tempSelectBitmap holds album picks, cameradrr holds shots from this screen, and drr holds
 * committed paths. picList mirrors the first two for display, and every add or delete updates
 * picList, the matching Bimp list and the strip together. Finish commits cameradrr and
 * tempSelectBitmap into drr and clears them, while cancel clears them without committing.
 */
package com.zenbefen.android.factory.images;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("InflateParams")
public class CustomCameraActivity extends CustomCameraBaseActivity {

	private SquareCameraPreview cameraPreviewView;
	private ImageView cameraPreviewFlash, cameraPreviewChange, cameraGoAlbumIv, cameraPreviewShot;
	private LinearLayout cameraPreviewBootom, cameraPicsLayout, cameraPreviewFinishLayout;
	private HorizontalScrollView cameraPicsHorlayout;
	private TextView cameraPreviewCancle, cameraPreviewPicsNum, cameraPreviewFinish;
	private int max_count;
	/**
	 * Album picks come first, then camera shots, in the order added; slot positions in the strip
	 * index into this list.
	 */
	private ArrayList<String> picList = new ArrayList<String>();// 显示在预览底部的图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.custom_camera_layout);
		assignViews();
		initCameraView();

		// Defaults to -1 when the extra is absent, which the shot check treats as no limit.
		max_count = getIntent().getIntExtra("max_count", -1);
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			picList.add(Bimp.tempSelectBitmap.get(i).imagePath);
		}
		for (int i = 0; i < Bimp.cameradrr.size(); i++) {
			picList.add(Bimp.cameradrr.get(i));
		}
		// With zero pictures, addCameraPic hides the badge, so the branch below only restates
		// that.
		addCameraPic();
		if (picList.size() != 0) {
			cameraPreviewPicsNum.setVisibility(View.VISIBLE);
			cameraPreviewPicsNum.setText(picList.size() + "");
		} else {
			cameraPreviewPicsNum.setVisibility(View.GONE);
		}

		setListens();
	}

	private void assignViews() {
		cameraPreviewView = (SquareCameraPreview) findViewById(R.id.camera_preview_view);
		cameraPreviewFlash = (ImageView) findViewById(R.id.camera_preview_flash);
		cameraPreviewChange = (ImageView) findViewById(R.id.camera_preview_change);
		cameraPreviewBootom = (LinearLayout) findViewById(R.id.camera_preview_bootom);
		cameraPicsHorlayout = (HorizontalScrollView) findViewById(R.id.camera_pics_Horlayout);
		cameraPicsLayout = (LinearLayout) findViewById(R.id.camera_pics_layout);
		cameraGoAlbumIv = (ImageView) findViewById(R.id.camera_go_albumIv);
		cameraPreviewCancle = (TextView) findViewById(R.id.camera_preview_cancle);
		cameraPreviewShot = (ImageView) findViewById(R.id.camera_preview_shot);
		cameraPreviewFinishLayout = (LinearLayout) findViewById(R.id.camera_preview_finish_layout);
		cameraPreviewPicsNum = (TextView) findViewById(R.id.camera_preview_pics_num);
		cameraPreviewFinish = (TextView) findViewById(R.id.camera_preview_finish);
	}

	private void setListens() {
		cameraPreviewChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mClickCameraChange();
				hideFlashView(cameraPreviewFlash);
			}
		});
		cameraPreviewFlash.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mClickCameraFlash();
				hideFlashView(cameraPreviewFlash);
			}
		});
		cameraPreviewShot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// -1 means no limit; otherwise the committed list and the strip together must stay
				// below max_count before another shot.
				if (max_count == -1 || Bimp.drr.size() + picList.size() < max_count) {
					mClickTakePicture();
				} else {
					CustomToast.showToast(mContext, "选择的图片不能超过" + max_count + "张", 100);
				}
			}
		});
		cameraPreviewCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mCamera) {
					stopCameraPreview();
					hasStartPreview = false;
				}
				// When a selection list exists, every activity recorded in allPicsList is finished
				// as well, so the whole picking flow closes.
				if (ImagesSelectionActivity.choicePicsList != null) {
					for (int i = 0; i < ImageGroupBuyGridActivity.allPicsList.size(); i++) {
						ImageGroupBuyGridActivity.allPicsList.get(i).finish();
					}
				}
				Bimp.tempSelectBitmap.clear();
				Bimp.cameradrr.clear();
				finish();
			}
		});

		cameraPreviewFinishLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping finish with an empty strip does nothing.
				if (picList.size() != 0) {
					if (null != mCamera) {
						stopCameraPreview();
						hasStartPreview = false;
					}
					if (ImagesSelectionActivity.choicePicsList != null) {
						for (int i = 0; i < ImageGroupBuyGridActivity.allPicsList.size(); i++) {
							ImageGroupBuyGridActivity.allPicsList.get(i).finish();
						}
					}

					// Camera shots are appended to drr before album picks, so drr order can differ
					// from picList order, which puts album picks first.
					if (Bimp.cameradrr.size() != 0) {
						for (int i = 0; i < Bimp.cameradrr.size(); i++) {
							Bimp.drr.add(Bimp.cameradrr.get(i));
						}
					}
					if (Bimp.tempSelectBitmap.size() != 0) {
						for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
							Bimp.drr.add(Bimp.tempSelectBitmap.get(i).imagePath);
						}
					}
					Bimp.cameradrr.clear();
					Bimp.tempSelectBitmap.clear();
					finish();
				}
			}
		});
		// The album button only closes this screen; the Bimp lists are kept, so picks survive the
		// return to the album.
		cameraGoAlbumIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// Sums the three orientations and wraps the result into 0..359; for example, 90 + 270 + 0
		// = 360 gives 0.
		int rotation = (mDisplayOrientation + mOrientationListener.getRememberedNormalOrientation() + mLayoutOrientation)
				% 360;

		Bitmap rotaBitmap = BitmapCompressUtil.rotateBitmap(BitmapCompressUtil.decodeSampledBitmapFromByte(data),
				rotation);
		onUploadResult(rotaBitmap, new OnSaveResultListener() {

			@Override
			public void onSaveImageResult(String filepath) {
				addPic2List(filepath);
				// The shot button is enabled again only after the saved path has been added to the
				// lists.
				cameraPreviewShot.setEnabled(true);
			}
		});

	}

	/**
	 * Adds the path to cameradrr and picList together so the two stay in step, then rebuilds the
	 * strip.
	 */
	private void addPic2List(String fileName) {
		Bimp.cameradrr.add(fileName);
		picList.add(fileName);
		cameraPreviewPicsNum.setVisibility(View.VISIBLE);
		cameraPreviewPicsNum.setText(picList.size() + "");
		addCameraPic();
	}

	/**
	 * Builds four placeholder slots with no delete button and hides the count badge.
	 */
	private void addEmptyView() {
		cameraPicsLayout.removeAllViews();
		cameraPreviewPicsNum.setVisibility(View.GONE);
		for (int i = 0; i < 4; i++) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.camera_img_layout, null);
			ImageView img = (ImageView) view.findViewById(R.id.camera_shot_pic);
			ImageView imgDel = (ImageView) view.findViewById(R.id.camera_shot_pic_del);
			imgDel.setVisibility(View.GONE);
			ImageLoaderUtil.loadingImg(mContext, R.drawable.camera_select_pic_empty, img,
					R.drawable.default_logo_50);
			cameraPicsLayout.addView(view);
		}
	}

	/**
	 * Fewer than four pictures gives a fixed row of four slots with pictures first and
	 * placeholders after; for example, 2 pictures give 2 images and 2 placeholders. Four or more
	 * gives one slot per picture.
	 */
	private void addCameraPic() {
		switch (picList.size()) {
		case 0:
			addEmptyView();
			break;
		case 1:
			addEmptyViewAndPic(1);
			break;
		case 2:
			addEmptyViewAndPic(2);
			break;
		case 3:
			addEmptyViewAndPic(3);
			break;
		default:
			addCameraPicThan4();
			break;
		}
	}

	/**
	 * A count of 0, reached when the last of three or fewer pictures is deleted, falls back to the
	 * empty placeholder row.
	 */
	private void addEmptyViewAndPic(int num) {
		cameraPicsLayout.removeAllViews();
		if (num == 0) {
			addEmptyView();
			return;
		}
		for (int i = 0; i < 4; i++) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.camera_img_layout, null);
			ImageView img = (ImageView) view.findViewById(R.id.camera_shot_pic);
			ImageView imgDel = (ImageView) view.findViewById(R.id.camera_shot_pic_del);
			if (i < num) {
				ImageLoaderUtil.loadingImg(mContext, new File(picList.get(i)), img, ImageLoaderUtil.loading_50);
				imgDel.setVisibility(View.VISIBLE);
				final int position = i;
				OperatePic(false, img, imgDel, position, num);
			} else {
				ImageLoaderUtil.loadingImg(mContext, R.drawable.camera_select_pic_empty, img,
						R.drawable.default_logo_50);
				imgDel.setVisibility(View.GONE);
			}

			cameraPicsLayout.addView(view);
		}
	}

	private void addCameraPicThan4() {
		cameraPicsLayout.removeAllViews();
		// After a delete drops the count from 4 to 3, this branch hands over to the fixed
		// four-slot layout.
		if (picList.size() < 4) {
			addCameraPic();
		} else {
			if (null != picList && picList.size() > 0) {
				for (int i = 0; i < picList.size(); i++) {
					final int position = i;
					View view = LayoutInflater.from(mContext).inflate(R.layout.camera_img_layout, null);
					ImageView img = (ImageView) view.findViewById(R.id.camera_shot_pic);
					ImageView imgDel = (ImageView) view.findViewById(R.id.camera_shot_pic_del);
					ImageLoaderUtil.loadingImg(mContext, new File(picList.get(i)), img, ImageLoaderUtil.loading_50);
					cameraPicsLayout.addView(view);
					OperatePic(true, img, imgDel, position, 0);
					// Scrolls once per added slot; each posted scroll runs after the current UI
					// work, so it sees the strip as built so far.
					scrollToEnd();
				}
			} else {
				cameraPreviewPicsNum.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Posts to the main looper and scrolls the strip to its right end so the newest picture is
	 * visible.
	 */
	private void scrollToEnd() {
		new Handler().post(new Runnable() {
			public void run() {
				try {
					// Sleeps on the UI thread before measuring.
					Thread.sleep(10);
					// Content width minus viewport width, clamped at 0 so a short strip stays at
					// the left; for example, 800 - 600 scrolls by 200.
					int off = cameraPicsLayout.getMeasuredWidth() - cameraPicsHorlayout.getWidth();
					if (off < 0) {
						off = 0;
					}
					cameraPicsHorlayout.scrollTo(off, 0);// 设置scrollview滚动的距离
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void OperatePic(final boolean isThan4, final ImageView img, final ImageView imgDel, final int position,
			final int num) {
		imgDel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Scans indices up to picList's size, dropping any entry in either Bimp list whose
				// path matches the deleted one; the index checks cover lists shorter than picList.
				for (int i = 0; i < picList.size(); i++) {
					if (i < Bimp.tempSelectBitmap.size()
							&& picList.get(position).equals(Bimp.tempSelectBitmap.get(i).imagePath)) {
						Bimp.tempSelectBitmap.remove(i);
					}
					if (i < Bimp.cameradrr.size() && picList.get(position).equals(Bimp.cameradrr.get(i))) {
						Bimp.cameradrr.remove(i);
					}
				}
				// position was captured when the slot was built, and it stays valid because the
				// strip is rebuilt after every change.
				picList.remove(position);
				cameraPreviewPicsNum.setVisibility(View.VISIBLE);
				cameraPreviewPicsNum.setText(picList.size() + "");
				if (isThan4) {
					addCameraPicThan4();
				} else {
					// For the four-slot layout the picture count shrinks by one; for example,
					// deleting from 3 rebuilds with 2.
					addEmptyViewAndPic(num - 1);
				}
			}
		});

		// Snapshot of the paths when the strip is built; the viewer receives this array and opens
		// at the tapped position.
		final String[] imgUrls = picList.toArray(new String[picList.size()]);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("urls", imgUrls);
				bundle.putInt("position", position);
				Go2Util.startDetailActivity(mContext, sign, "ImageViewer", null, bundle);
			}
		});
	}

	/**
	 * Unlike cancel, the back key leaves the Bimp lists untouched and only stops the preview when
	 * a camera is open.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (null != mCamera) {
			stopCameraPreview();
		}
	}
}
