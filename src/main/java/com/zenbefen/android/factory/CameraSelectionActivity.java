/*
 * Album list opened from the camera page. It loads the image buckets through AlbumHelper and shows
 * them in a grid. Tapping a bucket opens CameraGrid with that bucket's images and the forwarded
 * next_className. The page then records itself in the static choicePicsList so a later page can
 * close it. onDestroy removes the page from that list again.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.AlbumHelper;
import com.zenbefen.android.factory.images.ImageBucket;
import com.zenbefen.android.factory.images.ImageBucketAdapter;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机页的相册列表：选一个相册进入相机胶卷（CameraGridActivity），选完后由它关闭这里打开的页面
 */
public class CameraSelectionActivity extends BaseSimpleActivity {

    /** 已打开的相册选择界面 */
    public static List<Activity> choicePicsList = new ArrayList<Activity>();

    /**
     * Bucket list from AlbumHelper; the grid shows it in reverse order.
     */
    private List<ImageBucket> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.images_image_bucket);
        actionBar.setTitle("相册");
        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        dataList = helper.getImagesBucketList(true);
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(new ImageBucketAdapter(this, dataList));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 与 ImagesSelectionActivity 相同，相册倒序显示
                ImageBucket bucket = dataList.get(dataList.size() - 1 - position);
                // Example: with 5 buckets, grid position 0 opens dataList index 4.
                Bundle b = new Bundle();
                // The images are copied into an ArrayList so the bundle holds a Serializable list.
                b.putSerializable(CameraGridActivity.EXTRA_IMAGE_LIST, new ArrayList<>(bucket.imageList));
                b.putString(CameraConfig.camera_next_className, bundle.getString(CameraConfig.camera_next_className));
                Go2Util.goTo(mContext, Go2Util.join(sign, "CameraGrid", null), "", "", b);
                // The page is added only after the grid page is started, so it can be closed along
                // with the grid page once selection is done.
                choicePicsList.add(CameraSelectionActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        choicePicsList.remove(this);
    }
}
