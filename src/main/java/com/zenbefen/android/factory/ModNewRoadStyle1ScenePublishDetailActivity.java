/*
 * Publishes a captured photo as a road scene report, with optional text and location. onCreate
 * binds the views, shows the image whose path arrives under "filepath", asks for the location at
 * once, and then wires the buttons. onGetLocation fills latitude, longitude and location_is_add.
 * creatScenceRoadInfo reads those fields and posts them with the photo and text to the
 * "scence_create" API. The place row toggles: when no location is attached it fetches one, and
 * when one is attached it asks to remove it.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modnewroadstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.CustomToast;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ModNewRoadStyle1ScenePublishDetailActivity extends BaseSimpleActivity {
    private TextView road_live_publish_cancle;// 取消
    private TextView road_live_publish_publish;// 发布
    private ImageView road_live_publish_img;// 发布的图片
    private ImageView road_live_publish_text;// 文字按钮
    private LinearLayout road_live_publish_content_layout;// 添加内容的layout
    private EditText road_live_publish_content;// 添加内容数据
    private RelativeLayout road_live_publish_place_layout;//获取地址
    private ProgressBar road_send_location_loading_progress;
    private TextView road_publish_camera_place;// 地址
    private String filepath;
    /**
     * Coordinates are kept as strings: empty until a location is fetched or after removal, and
     * "0.0" when the fetch succeeded but the global coordinates were empty.
     */
    protected String latitude = "";
    protected String longitude = "";
    /**
     * True only while a non-empty address is shown; it decides both whether the address is sent
     * and what a tap on the place row does.
     */
    protected boolean location_is_add = false;
    /**
     * True while the text panel is hidden, so the next tap on the text button shows it.
     */
    private boolean isCilck = true;
    /**
     * Dismissed on every response path of the upload.
     */
    private Dialog upLoadDialog;

    /**
     * Overridden with an empty body, so the base class's version of this hook does nothing here.
     */
    @Override
    protected void left2Right() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base action bar is hidden because the layout carries its own cancel and publish
        // buttons.
        actionBar.setVisibility(View.GONE);
        setContentView(R.layout.road_live_publish_layout);
        // Views must be bound first, since initView, onGetLocation and setLisenter all use these
        // fields.
        assignViews();
        initView();
        onGetLocation();
        setLisenter();
    }

    private void assignViews() {
        road_live_publish_cancle = (TextView) findViewById(R.id.road_live_publish_cancle);
        road_live_publish_publish = (TextView) findViewById(R.id.road_live_publish_publish);
        road_live_publish_img = (ImageView) findViewById(R.id.road_live_publish_img);
        road_live_publish_text = (ImageView) findViewById(R.id.road_live_publish_text);
        road_live_publish_content_layout = (LinearLayout) findViewById(R.id.road_live_publish_content_layout);
        road_live_publish_content = (EditText) findViewById(R.id.road_live_publish_content);
        road_live_publish_place_layout = (RelativeLayout) findViewById(R.id.road_live_publish_place_layout);
        road_send_location_loading_progress = (ProgressBar) findViewById(R.id.road_send_location_loading_progress);
        road_publish_camera_place = (TextView) findViewById(R.id.road_publish_camera_place);
    }

    private void initView() {
        // Set by the scene list after a successful camera capture.
        filepath = bundle.getString("filepath");
        File file = new File(filepath);
        if (!file.exists()) {
            file.mkdirs();
        }
        ImageLoaderUtil.loadingImg(mContext, file, road_live_publish_img, ImageLoaderUtil.loading_50);
    }

    @Override
    public void onMenuClick(int id, View v) {
        super.onMenuClick(id, v);
        // Any menu click also closes the soft keyboard over the text field.
        Util.hideSoftInput(road_live_publish_content);
    }

    /**
     * 设置监听
     */
    private void setLisenter() {
        road_live_publish_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Util.hideSoftInput(road_live_publish_content);
            }
        });
        road_live_publish_place_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGetLocation();
            }
        });
        road_live_publish_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the text panel between shown and hidden.
                if (isCilck) {
                    road_live_publish_content_layout.setVisibility(View.VISIBLE);
                    isCilck = false;
                } else {
                    road_live_publish_content_layout.setVisibility(View.GONE);
                    isCilck = true;
                }
            }
        });
        road_live_publish_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始创建
                creatScenceRoadInfo();
            }
        });
    }

    /**
     * 创建实景路况数据
     */
    private void creatScenceRoadInfo() {
        String content = road_live_publish_content.getText().toString();
        // Publish stays unclickable while the upload runs so that it cannot be sent twice; each
        // callback either re-enables it or closes the screen.
        road_live_publish_publish.setClickable(false);
        HashMap<String, Object> params = new HashMap<>();
        // The address is read from the global Variable.LOCATION_ADDRESS, not from this screen, and
        // is sent only while the location is attached. After removal an empty address is posted.
        params.put("address", location_is_add ? Variable.LOCATION_ADDRESS : "");
        params.put("content", content);
        // jd carries the longitude and wd the latitude. They are sent even when location_is_add is
        // false, for example when coordinates were found but no address was.
        params.put("jd", longitude);
        params.put("wd", latitude);
        params.put("Filedata", new File(filepath));
        upLoadDialog = MMProgress.showProgress(mContext, "正在上传...", false);
        String url = ConfigureUtils.getUrl(api_data, "scence_create");
        mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // On success, the server's "notice" from the first object of the response array is
                // shown. If it is missing or the JSON fails to parse, the default success text is
                // shown, and the screen then closes.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    if (upLoadDialog != null) {
                        upLoadDialog.dismiss();
                    }
                    String notice = "";
                    try {
                        notice = JsonUtil.parseJsonBykey(new JSONArray(response).getJSONObject(0), "notice");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CustomToast.showToast(mContext, TextUtils.isEmpty(notice) ? "发布成功" : notice, 102);
                    road_live_publish_publish.setClickable(true);
                    Util.hideSoftInput(road_live_publish_content);
                    finish();
                } else {
                    // An invalid response only closes the progress dialog and re-enables
                    // publishing, so the user can retry with the same input.
                    if (upLoadDialog != null) {
                        upLoadDialog.dismiss();
                    }
                    road_live_publish_publish.setClickable(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                road_live_publish_publish.setClickable(true);
                if (upLoadDialog != null) {
                    upLoadDialog.dismiss();
                }
                ValidateHelper.showFailureError(ModNewRoadStyle1ScenePublishDetailActivity.this, msg);
                // Shows a generic failure toast after the error message.
                CustomToast.showToast(mContext, "发布失败", 101);
            }
        }, params);
    }

    /**
     * 地理位置
     */
    protected void onGetLocation() {
        // 点击获取地址--业务逻辑
        if (location_is_add) {
            // Confirming removal clears the coordinates and the label, so the next post sends
            // empty jd, wd and address. Cancelling keeps everything.
            MMAlert.showAlert(mContext, null, "确定要删除地址信息吗？", "提示", null, null, new MMAlert.OnDialogClick() {

                @Override
                public void onOkListener(String edit_value) {
                    latitude = "";
                    longitude = "";
                    road_publish_camera_place.setText("暂无定位信息");
                    location_is_add = false;
                }

                @Override
                public void onClickPreListener(EditText dialogEt) {
                }

                @Override
                public void onCancelListener(EditText dialogEt) {
                }
            }, true);
        } else {
            // When offline, only a toast is shown and no location request is made.
            if (!Util.isConnected()) {
                showToast(
                        getResources().getString(R.string.no_connection),
                        100);
            } else {
                // The callback copies coordinates from the global Variable fields, not from the
                // BDLocation it receives.
                LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {

                    @Override
                    public void onReceiveLocationSuccess(BDLocation location) {
                        road_send_location_loading_progress.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(Variable.LAT) && !TextUtils.isEmpty(Variable.LNG)) {
                            latitude = Variable.LAT;
                            longitude = Variable.LNG;
                            // The location counts as attached only when an address is also
                            // present; otherwise the coordinates are kept, but the label and flag
                            // stay unchanged.
                            if (!TextUtils.isEmpty(Variable.LOCATION_ADDRESS)) {
                                road_publish_camera_place.setText(Variable.LOCATION_ADDRESS);
                                location_is_add = true;
                            }
                        } else {
                            latitude = "0.0";
                            longitude = "0.0";
                        }
                    }

                    @Override
                    public void onReceiveLocationFail() {
                        // On failure the label is reset, but any earlier latitude and longitude
                        // are kept.
                        road_publish_camera_place.setText("暂无定位信息");
                        road_send_location_loading_progress.setVisibility(View.GONE);
                    }
                });
            }
        }
    }


}
