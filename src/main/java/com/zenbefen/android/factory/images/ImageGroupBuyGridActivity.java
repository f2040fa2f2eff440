/*
 * Extends the album grid with a camera entry in the action bar that opens CustomCameraActivity
 * with the same max_count. Each instance records the pages from
 * ImagesSelectionActivity.choicePicsList and itself in the static allPicsList, so another screen
 * can finish them all; onDestroy removes only this page.
 */
package com.zenbefen.android.factory.images;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购等发布页的相册图片选择：在图片选择之外可拍照（CustomCameraActivity），
 * 拍照页完成或取消时关闭 allPicsList 中的选择页面。
 */
public class ImageGroupBuyGridActivity extends ImageGridActivity {

    /**
     * Menu id added in initActionBar and matched in onMenuClick.
     */
    private final int CAMERA = 4;

    /**
     * 已打开的相册选择页面
     */
    public static List<Activity> allPicsList = new ArrayList<Activity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the earlier pages here, since complete() clears choicePicsList; pages already
        // listed are skipped.
        for (Activity activity : ImagesSelectionActivity.choicePicsList) {
            if (!allPicsList.contains(activity)) {
                allPicsList.add(activity);
            }
        }
        allPicsList.add(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        TextView cameraTV = Util.getNewTextView(mContext);
        cameraTV.setText(R.string.image_grid_camera);
        cameraTV.setPadding(0, 0, Util.toDip(14.0F), 0);
        cameraTV.setGravity(Gravity.CENTER_VERTICAL);
        // Text colour from the app configuration, with white as fallback.
        cameraTV.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        actionBar.addMenu(CAMERA, cameraTV, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        if (mid == CAMERA) {
            Intent intent = new Intent(mContext, CustomCameraActivity.class);
            // Forwards the limit so the camera screen can apply the same cap.
            intent.putExtra("max_count", max_count);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        allPicsList.remove(this);
    }
}
