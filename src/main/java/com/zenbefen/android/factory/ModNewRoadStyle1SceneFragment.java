/*
 * Shows a waterfall list of road scene items fetched page by page from the "scence" API, and lets
 * the user photograph a new scene from an action-bar button. getContentView builds the layout and
 * adapter once, then triggers the first refresh through onLoadMore, which reads the adapter's
 * count. On a refresh of an empty list, the cached first-page response is shown before the network
 * reply arrives. The photo flow runs from onMenuClick (after a login check when no token is set)
 * to startTakenPic, which stores the target path in imgPath. onActivityResult then hands that path
 * to the publish-detail screen.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.adapter.RoadLiveWaterFallAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.RoadScenceBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modnewroadstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.RoadDBUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.WaterFallViewLayout;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ModNewRoadStyle1SceneFragment extends BaseSimpleFragment implements DataLoadListener {

    /**
     * Menu id for the camera button added in initActionBar and matched in onMenuClick.
     */
    public
    final int MENU_PHOTO = 25;
    private RoadLiveWaterFallAdapter adapter;
    private ArrayList<RoadScenceBean> scenceList = new ArrayList<>();
    private WaterFallViewLayout mWaterFallViewLayout;
    /**
     * Request code that links onActivityResult back to the capture started in startTakenPic.
     */
    private final static int IMAGE_CAPTURE_CODE = 11;

    /**
     * Set just before the camera opens and read when the capture returns; the camera app writes
     * the photo to this path.
     */
    private String imgPath;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The content view is built only once and reused when the fragment's view is created
        // again.
        if (mContentView == null) {
            mWaterFallViewLayout = new WaterFallViewLayout(mContext, null, 0, 0);
            mContentView = mWaterFallViewLayout;
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#eeeeee"));

            adapter = new RoadLiveWaterFallAdapter(mContext, module_data, sign);
            mWaterFallViewLayout.setAdapter(adapter);

            // Load-more stays off until a loaded page proves to be full (see the check in
            // successResponse).
            mWaterFallViewLayout.setPullLoadEnable(false);
            mWaterFallViewLayout.setListLoadCall(this);
            mWaterFallViewLayout.setPadding(Util.toDip(6), 0, Util.toDip(6), 0);

            onLoadMore(mWaterFallViewLayout, true);
        }
        // A reused view may still be attached to its previous parent, and adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup p = (ViewGroup) mContentView.getParent();
        if (p != null) {
            p.removeView(mContentView);
        }
        // Paired with the unregister call in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("实景");
        // Drops the base class's default menu entry before adding the photo button.
        actionBar.removeMenu(Menu.FIRST);
        ImageView img = new ImageView(mContext);
        img.setPadding(Util.toDip(10), Util.toDip(10), Util.toDip(10), Util.toDip(10));
        ThemeUtil.setImageResource(mContext, img, R.drawable.road_live_detail_photo);
        actionBar.addMenu(MENU_PHOTO, img);
    }

    /**
     * MENU的监听
     */
    @Override
    public void onMenuClick(int mid, View view) {
        super.onMenuClick(mid, view);
        switch (mid) {
            case MENU_PHOTO:
                // 拍照
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    RoadDBUtil.onSubmitAction(mContext, sign, new RoadDBUtil.OnSuccessResultListener() {
                        @Override
                        public void success() {
                            startTakenPic();
                        }
                    });
                } else {
                    startTakenPic();
                }
                break;
        }

    }

    private void startTakenPic() {
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // File name is the capture time as yyyyMMdd_HHmmss plus ".jpg", under the StorageUtils
        // directory.
        imgPath = StorageUtils.getPath(mContext) + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        File takenPhotoFile = new File(imgPath);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", takenPhotoFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takenPhotoFile));
        }
        startActivityForResult(cameraIntent, IMAGE_CAPTURE_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a cancelled capture opens nothing.
        if (-1 == resultCode) {
            switch (requestCode) {
                case IMAGE_CAPTURE_CODE:
                    if (!Util.isEmpty(imgPath)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("filepath", imgPath);
                        // The path travels under the key "filepath", which the publish screen
                        // reads in initView.
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModNewRoadStyle1ScenePublishDetail", null), "", "", bundle);
                    }
                    break;

            }
        }
    }

    @Override
    public void onLoadMore(DataListView xListView, final boolean isRefresh) {
        // A refresh always starts at offset 0; a load-more starts after the rows already shown,
        // e.g. 20 rows loaded gives offset=20&count=20 for the next page.
        int offset = 0;
        if (!isRefresh && adapter != null) {
            offset = adapter.getCount();
        }

        final String url = ConfigureUtils.getUrl(api_data, "scence") + "&offset=" + offset + "&count=20";
        // The cache is keyed by the full URL, which for a refresh always has offset 0. If parsing
        // the cached data fails, the earlier scenceList is appended instead.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                try {
                    scenceList = JSON.parseObject(dbListBean.getData(), new TypeReference<ArrayList<RoadScenceBean>>() {
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.clearData();
                adapter.appendData(scenceList);
            }
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Only a refresh switches to the failure view; a failed load-more just returns.
                if (!ValidateHelper.isValidData(mActivity, response)) {
                    if (isRefresh) {
                        mWaterFallViewLayout.showFailure();
                    }
                    return;
                }
                if (isRefresh) {
                    // Only first-page responses are cached, so the cache always matches the URL
                    // looked up above.
                    Util.save(fdb, DBListBean.class, response, url);
                }
                scenceList = JsonUtil.getJsonList(response, RoadScenceBean.class);

                // An empty refresh result leaves the current rows, including any cached ones, in
                // place; an empty load-more shows a "no more data" toast.
                if (scenceList == null || scenceList.size() == 0) {
                    if (!isRefresh) {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                    }
                } else {
                    if (isRefresh) {
                        adapter.clearData();
                        mWaterFallViewLayout.setRefreshTime("" + System.currentTimeMillis());
                    }

                    adapter.appendData(scenceList);
                    if (scenceList != null && scenceList.size() > 0) {
                        // A page shorter than Variable.DEFAULT_COUNT is taken as the last one, so
                        // load-more is switched off.
                        mWaterFallViewLayout.setPullLoadEnable(scenceList.size() >= Variable.DEFAULT_COUNT);
                    }
                }
                mWaterFallViewLayout.showData(true);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                // After the error message, a failed refresh shows the failure view, while a failed
                // load-more goes back to the list.
                ValidateHelper.showFailureError(mActivity, msg);
                if (isRefresh) {
                    mWaterFallViewLayout.showFailure();
                } else {
                    mWaterFallViewLayout.showData(true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
