/*
 * Lets the user pick images in a grid as one step of a camera flow, working through static state
 * shared with other screens (Bimp.tempSelectBitmap, CameraConfig.allPictures,
 * CameraSelectionActivity.choicePicsList, CameraActivity.instance). The image list comes from the
 * launch bundle, and the adapter reports the selected count back to toggle the count badge and
 * button colors. Preview passes the selected paths to an image viewer. Next appends the selected
 * paths to CameraConfig.allPictures, closes the earlier picker screens, and then either broadcasts
 * or opens next_className.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.adapter.CameraGridAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.AlbumHelper;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImageItem;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CameraGridActivity extends BaseSimpleActivity {
    // 取消按钮
    private final int CANCEL = 3;

    private GridView groupbuyGridview;
    private CameraGridAdapter adapter;
    private AlbumHelper helper;
    /**
     * Bundle key under which the launcher passes the serializable ImageItem list.
     */
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    private RelativeLayout groupbuyBottomLayout;
    private TextView groupbuyPicsPreviewBt, groupbuyPicsNext, groupbuyPicsNum;
    private Dialog mDialog;
    /**
     * Target shown after Next; when empty, a broadcast is sent instead.
     */
    private String next_className;
    /**
     * 自定义加载
     */
    private boolean loading = false;
    private List<ImageItem> dataList;
    protected String fileDir;//临时文件目录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.v_pics_groupbuy_images_grid);
        assignViews();
        dataList = (List<ImageItem>) bundle.getSerializable(EXTRA_IMAGE_LIST);
        next_className = bundle.getString(CameraConfig.camera_next_className);
        actionBar.setTitle("相机胶卷");
        groupbuyGridview.setSelector(new ColorDrawable(0));
        // -14504474 equals 0xFF22ADE6 as a signed int, the same value the buttons get when the
        // count is above zero.
        groupbuyPicsNum.setBackground(ViewBackGroundUtil.myCustomShape(40, -14504474, 0, -14504474));
        initTools();
        setListener();
    }

    private void assignViews() {
        groupbuyGridview = (GridView) findViewById(R.id.groupbuy_gridview);
        groupbuyBottomLayout = (RelativeLayout) findViewById(R.id.groupbuy_bottom_layout);
        groupbuyPicsPreviewBt = (TextView) findViewById(R.id.groupbuy_pics_preview_bt);
        groupbuyPicsNum = (TextView) findViewById(R.id.groupbuy_pics_num);
        groupbuyPicsNext = (TextView) findViewById(R.id.groupbuy_pics_next);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter and its count callback are rebuilt on every resume, for example on returning
        // from the preview screen.
        adapter = new CameraGridAdapter(mContext, dataList, sign);
        groupbuyGridview.setAdapter(adapter);
        adapter.setTextCallbackForHotShot(new CameraGridAdapter.TextCallbackForHotShot() {
            public void onListen(int count) {
                // Hiding the badge at count 0 also disables Next, because the Next handler returns
                // early while the badge is GONE.
                if (count == 0) {
                    groupbuyPicsNum.setVisibility(View.GONE);
                    groupbuyPicsPreviewBt.setTextColor(0XFF999999);
                    groupbuyPicsNext.setTextColor(0XFF999999);
                    groupbuyPicsNum.setText(count + "");
                } else {
                    groupbuyPicsNum.setVisibility(View.VISIBLE);
                    groupbuyPicsPreviewBt.setTextColor(0XFF22ADE6);
                    groupbuyPicsNext.setTextColor(0XFF22ADE6);
                    groupbuyPicsNum.setText(count + "");
                }
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        TextView mCancelTV = Util.getNewTextView(mContext);
        mCancelTV.setText("取消");
        mCancelTV.setPadding(0, 0, Util.toDip(14.0F), 0);
        mCancelTV.setGravity(Gravity.CENTER_VERTICAL);
        mCancelTV.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        actionBar.addMenu(CANCEL, mCancelTV, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // The base class sees every menu id first, and only then is CANCEL handled.
        super.onMenuClick(mid, v);
        switch (mid) {
            case CANCEL:
                // Cancel closes every picker screen in choicePicsList and empties the temporary
                // selection, so the next visit starts with nothing selected.
                if (CameraSelectionActivity.choicePicsList != null) {
                    for (int i = 0; i < CameraSelectionActivity.choicePicsList.size(); i++) {
                        CameraSelectionActivity.choicePicsList.get(i).finish();
                    }
                }
                Bimp.tempSelectBitmap.clear();
                finish();
                break;
        }
    }

    private void initTools() {
        fileDir = StorageUtils.getPath(mContext);
        File file = new File(fileDir);
        // Makes sure the storage directory exists before AlbumHelper is set up.
        if (!file.exists())
            file.mkdirs();
        helper = AlbumHelper.getHelper();
        // The shared AlbumHelper is given the application context rather than this activity.
        helper.init(getApplicationContext());
    }

    private void setListener() {
        groupbuyPicsNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Next does nothing with zero selections (badge hidden) or while a completion is
                // already running; loading is not reset here because complete() ends by finishing
                // the activity.
                if (groupbuyPicsNum.getVisibility() == View.GONE || loading) {
                    return;
                }
                loading = true;
                // mDialog must be set before complete(), which runs on the same call and dismisses
                // it.
                mDialog = MMProgress.showProgress(mContext, "正在获取图片...", false);

                complete();
            }

        });

        groupbuyGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click only redraws the grid so it matches the current selection state.
                adapter.notifyDataSetChanged();
            }
        });

        groupbuyPicsPreviewBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Preview opens only with a selection; the paths are sent as a String array under
                // "urls" with "needSave" set to "0".
                if (Bimp.tempSelectBitmap.size() != 0) {
                    ArrayList<String> preList = new ArrayList<String>();
                    for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                        preList.add(Bimp.tempSelectBitmap.get(i).imagePath);
                    }
                    String[] imgUrls = preList.toArray(new String[preList.size()]);
                    Bundle b = new Bundle();
                    b.putSerializable("urls", imgUrls);
                    b.putString("needSave", "0");
                    Go2Util.startDetailActivity(mContext, sign, "ImageViewer", null, b);
                }

            }
        });
    }

    private void complete() {
        if (CameraSelectionActivity.choicePicsList != null) {
            for (int i = 0; i < CameraSelectionActivity.choicePicsList.size(); i++) {
                CameraSelectionActivity.choicePicsList.get(i).finish();
            }
        }
        // Selected paths are appended to allPictures, not replacing it, so pictures gathered
        // earlier in the flow are kept; the temporary selection is then cleared.
        Bimp.selectBitmap.clear();
        if (Bimp.tempSelectBitmap.size() != 0) {
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                CameraConfig.allPictures.add(Bimp.tempSelectBitmap.get(i).getImagePath());
            }
        }
        Bimp.tempSelectBitmap.clear();
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The flow moves on only with a video URL or at least one picture; for example, with no
        // video and allPictures empty, the activity just finishes.
        if (!TextUtils.isEmpty(CameraConfig.video_url) || CameraConfig.allPictures.size() > 0) {
            if (CameraActivity.instance != null) {
                CameraActivity.instance.finish();
            }
            // An empty next_className sends camera_broadcast_action; otherwise Go2Util opens the
            // class joined with sign.
            if (TextUtils.isEmpty(next_className)) {
                Intent intent = new Intent(CameraConfig.camera_broadcast_action);
                sendBroadcast(intent);
            } else {
                Go2Util.goTo(mContext, Go2Util.join(sign, next_className, null), "", "", null);
            }
        }
        // The activity finishes in every case, whether or not the flow moved on.
        finish();
    }
}
