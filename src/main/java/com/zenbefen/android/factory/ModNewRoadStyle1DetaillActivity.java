/*
 * Shows the detail screen for one road report, whose id comes from the launching bundle under
 * "id". onCreate binds the views and requests the configured "road_detail" URL. A valid response
 * is parsed into a list of RoadDetailBean, and setDataToView fills the screen from its first
 * entry: address, category icon and label, text, time, label color, and a column of photos that
 * each carry a compass. An invalid or failed response shows the failure layout, and tapping that
 * layout sends the request again. The share menu reads the same list to build its share bundle.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.RoadDetailBean;
import com.zenbefen.android.factory.bean.RoadIndexPicBean;
import com.zenbefen.android.factory.constants.RoadApi;
import com.zenbefen.android.factory.modnewroadstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.viewstyle.CompassView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;

/**
 * 路况详情
 */
@SuppressLint("InflateParams")
public class ModNewRoadStyle1DetaillActivity extends BaseSimpleActivity {
    /**
     * Road id from the launching bundle; it is appended to the request URL as road_id and to the
     * share link as id.
     */
    private String id_2;
    private TextView roadTypeTwoDetailMark, roadTypeTwoDetailTime, roadTypeTwoDetailBreif, roadTypeTwoDetailPlace;
    private ImageView roadTypeTwoDetailMarkImg;
    private LinearLayout roadTypeTwoDetailImgLayout;
    /**
     * Parsed response, of which only element 0 is shown or shared; it stays null until a response
     * parses, and a failed parse leaves the previous value in place.
     */
    private ArrayList<RoadDetailBean> detailList;
    private ScrollView detail_srcoll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.road_type_two_detail_layout);
        // The id is read before getRoadDetailFromNet runs, because that method builds its URL from
        // it.
        id_2 = bundle.getString("id");
        assignViews();
        initBaseViews();
        setLisents();
        // The request runs last because its callbacks write into the views bound above.
        getRoadDetailFromNet();
    }


    private void assignViews() {
        detail_srcoll = (ScrollView) findViewById(R.id.detail_srcoll);
        roadTypeTwoDetailPlace = (TextView) findViewById(R.id.roadTypeTwoDetailPlace);
        roadTypeTwoDetailMarkImg = (ImageView) findViewById(R.id.roadTypeTwoDetailMarkImg);
        roadTypeTwoDetailMark = (TextView) findViewById(R.id.roadTypeTwoDetailMark);
        roadTypeTwoDetailTime = (TextView) findViewById(R.id.roadTypeTwoDetailTime);
        roadTypeTwoDetailBreif = (TextView) findViewById(R.id.roadTypeTwoDetailBreif);
        roadTypeTwoDetailImgLayout = (LinearLayout) findViewById(R.id.roadTypeTwoDetailImgLayout);

    }

    /**
     * 监听set
     */
    private void setLisents() {
        // The failure layout also serves as a retry button: each tap sends the same detail request
        // again.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRoadDetailFromNet();

            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("路况详情");
        ImageView iv = new ImageView(mContext);
        iv.setPadding(Util.toDip(8.0F), Util.toDip(8.0F), Util.toDip(12.0F), Util.toDip(8.0F));
        ThemeUtil.setImageResource(mContext, iv, R.drawable.road_condition_share);
        // The share icon is added under menu id 3 only when attrs/isOpenShare is exactly "1"; any
        // other value, or a missing key that yields the default "", means onMenuClick never
        // receives id 3.
        if (TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", ""))) {
            actionBar.addMenu(3, iv);
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case 3:
                // Until a detail has been parsed the tap does nothing, so a share always uses
                // loaded data.
                if (detailList != null && detailList.size() > 0) {
                    RoadDetailBean detailBean = detailList.get(0);
                    String share_url;
                    // An empty content_url falls back to Variable.SHARE_URL_DEFAULT; if that is
                    // empty as well, no marker is appended and the empty link is passed on.
                    if (Util.isEmpty(detailBean.getContent_url())) {
                        share_url = Variable.SHARE_URL_DEFAULT;
                    } else {
                        share_url = detailBean.getContent_url();
                    }

                    if (!Util.isEmpty(share_url)) {
                        // The marker is joined with '&' when a query already exists. For
                        // example, "a?x=1" becomes "a?x=1&_hgOutLink=road/roadDetail&id=5".
                        if (share_url.contains("?")) {
                            share_url = share_url + "&_hgOutLink=road/roadDetail&id=" + id_2;
                        } else {
                            share_url = share_url + "?_hgOutLink=road/roadDetail&id=" + id_2;
                        }
                    }

                    Bundle bundle = new Bundle();
                    // pic_url is always present in the bundle: a missing picture or picture URL is
                    // sent as an empty string.
                    if (detailBean.getPic() != null && detailBean.getPic().getUrl() != null) {
                        bundle.putString("pic_url", detailBean.getPic().getUrl());
                    } else {
                        bundle.putString("pic_url", "");
                    }

                    bundle.putString("content", detailBean.getContent());
                    bundle.putString("content_url", share_url);
                    Go2Util.goShareActivity(mContext, sign, bundle, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据路况类型设置标记图标
     */
    public void setTagImg(String title, ImageView imageView) {
        // Labels are matched by exact string equality against six fixed category names; any other
        // text gets the same free-moving icon as the first case.
        if (title.equals("畅行")) {
            ThemeUtil.setImageResource(mContext, imageView, R.drawable.road_free_moving);
        } else if (title.equals("事故")) {
            ThemeUtil.setImageResource(mContext, imageView, R.drawable.road_accident_2x);
        } else if (title.equals("拥堵")) {
            ThemeUtil.setImageResource(mContext, imageView, R.drawable.road_jam_2x);
        } else if (title.equals("施工")) {
            ThemeUtil.setImageResource(mContext, imageView, R.drawable.road_construction_2x);
        } else if (title.equals("管制")) {
            ThemeUtil.setImageResource(mContext, imageView, R.drawable.road_control_2x);
        } else if (title.equals("故障")) {
            ThemeUtil.setImageResource(mContext, imageView, R.drawable.road_breakdown_2x);
        } else {
            ThemeUtil.setImageResource(mContext, imageView, R.drawable.road_free_moving);
        }
    }

    private void setDataToView() {
        // An empty or null list keeps the progress view showing and leaves every field untouched.
        if (detailList == null || detailList.size() == 0) {
            showProgressView(false, detail_srcoll);
            return;
        } else {
            RoadDetailBean detailBean = detailList.get(0);
            showContentView(false, detail_srcoll);
            // The address row is hidden when there is no address, so no blank line appears.
            if (Util.isEmpty(detailBean.getAddress())) {
                Util.setVisibility(roadTypeTwoDetailPlace, View.GONE);
            } else {
                roadTypeTwoDetailPlace.setText(detailBean.getAddress());
                Util.setVisibility(roadTypeTwoDetailPlace, View.VISIBLE);
            }
            setTagImg(detailBean.getSort_name(), roadTypeTwoDetailMarkImg);
            roadTypeTwoDetailMark.setText(detailBean.getSort_name());
            roadTypeTwoDetailBreif.setText(detailBean.getContent());
            try {
                // create_time is read as seconds and scaled to milliseconds, so "1500000000"
                // becomes 1500000000000; a non-numeric value is only logged, and the time text
                // keeps its previous content.
                roadTypeTwoDetailTime.setText(DataConvertUtil.getRefrshRoadTime(Long.parseLong(detailBean.getCreate_time()) * 1000));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The label color is applied only when a color string is present; a string that
            // Color.parseColor rejects, such as "red1", is logged and the label keeps its current
            // color.
            if (!Util.isEmpty(detailBean.getColor())) {
                try {
                    roadTypeTwoDetailMark.setTextColor(Color.parseColor(detailBean.getColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (detailBean.getPics() != null && detailBean.getPics().size() > 0) {
                // Clearing the old photos first stops a reload from adding a second copy of them.
                roadTypeTwoDetailImgLayout.removeAllViews();
                roadTypeTwoDetailImgLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < detailBean.getPics().size(); i++) {
                    RoadIndexPicBean picBean = detailBean.getPics().get(i);

                    View picView = LayoutInflater.from(mContext).inflate(R.layout.road_typedetail_pics_layout, null);

                    ImageView roadTypeTwoDetailImg = (ImageView) picView.findViewById(R.id.roadTypeTwoDetailImg);
                    CompassView roadTypeTwoDetailCompass = (CompassView) picView.findViewById(R.id.roadTypeTwoDetailCompass);
                    // A null entry, or one with an empty URL, is skipped after its row has been
                    // inflated, so that row is thrown away and never added.
                    if (picBean == null || Util.isEmpty(picBean.getUrl())) {
                        continue;
                    }
                    RoadApi.setImgView(picBean, Variable.WIDTH, mContext, sign, roadTypeTwoDetailImg, true);
                    // The picture's angle, converted by ConvertUtils.toFloat, turns the compass
                    // laid over that photo.
                    float currentDegree = ConvertUtils.toFloat(picBean.getAngle());
                    roadTypeTwoDetailCompass.updateDirection(currentDegree);

                    roadTypeTwoDetailImgLayout.addView(picView);

                }
            } else {
                roadTypeTwoDetailImgLayout.setVisibility(View.GONE);
            }
        }
    }

    private void getRoadDetailFromNet() {
        // The progress view covers the scroll view only while nothing has loaded; when data is
        // already shown, it stays visible until the response arrives.
        if (detailList == null || detailList.size() == 0) {
            showProgressView(false, detail_srcoll);
        }
        // road_id is joined with "&" and no "?" check, unlike the share link, so the configured
        // road_detail URL must already contain a query string.
        String subUrl = ConfigureUtils.getUrl(api_data, "road_detail") + "&road_id=" + id_2;
        mDataRequestUtil.request(subUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Responses that ValidateHelper.isHogeValidData rejects show the failure layout
                // and are never parsed.
                boolean status = ValidateHelper.isHogeValidData(mContext, response, false);
                if (!status) {
                    showLoadingFailureContainer(false, detail_srcoll);

                } else {
                    try {
                        // The body is parsed as a JSON array of details; a parse exception is
                        // logged, and setDataToView still runs with whatever detailList held
                        // before.
                        detailList = JSON.parseObject(response, new TypeReference<ArrayList<RoadDetailBean>>() {
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setDataToView();
                }

            }

        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Network errors lead to the same failure layout as invalid data, so tapping it
                // retries either case.
                showLoadingFailureContainer(false, detail_srcoll);
            }

        });
    }
}
