/*
 * Shows road-condition reports as markers on a Baidu map, together with a live-traffic toggle, a
 * compass and a button that opens the list screen. getContentView builds the view once, reuses it
 * on later calls and detaches it from any previous parent. Each onResume fetches reports from the
 * "road" URL with "&expire=1" and reads the cached DBListBean for that URL on error. setData2View
 * turns each report into a marker whose Bundle carries the bean; tapping a marker opens an info
 * window that leads to the detail screen. Turning traffic on briefly shows the legend layout
 * through a Timer that posts to a Handler, and orientation events rotate the compass while the
 * fragment is resumed.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.RoadTypeTwoBean;
import com.zenbefen.android.factory.modnewroadstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.BaiduMapUtils;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("InflateParams")
public class ModNewRoadStyle1MapFragment extends BaseSimpleFragment implements SensorEventListener {
    private MapView road_condition_map;
    private RelativeLayout road_condition_traffic_layout;
    private ImageView road_condition_traffic;
    private ImageView road_condition_turn;
    private ImageView road_condition_compass;

    private BaiduMapUtils mBaiduMapUtils;
    private BaiduMap mBaiduMap;
    private SensorManager mSensorManager;
    /**
     * The angle the next compass rotation starts from. It stores the negated heading last applied.
     */
    private float currentDegree = 0f;

    private ArrayList<RoadTypeTwoBean> roadList = new ArrayList<RoadTypeTwoBean>();

    /**
     * Decides what the next openShowRoad call does: true turns traffic on, false turns it off. It
     * starts true, and the first getContentView call turns traffic on and flips it to false.
     */
    boolean isShow = true;
    /**
     * Replaced on each startTimeTask call. It is cancelled when the countdown ends or when traffic
     * is switched off.
     */
    private Timer timer = new Timer();
    private TimerTask task;
    /**
     * The number of remaining countdown ticks. It is decremented on the timer's background thread.
     */
    int TIME = 0;

    /**
     * Carries countdown ticks from the Timer thread to the thread that created the fragment. what
     * 0 hides the legend and what 1 shows it.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    road_condition_traffic_layout.setVisibility(View.GONE);// 倒计时结束后隐藏
                    break;

                case 1:
                    road_condition_traffic_layout.setVisibility(View.VISIBLE);
                    break;

            }
        }
    };

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view, map setup, location request and first openShowRoad run only once. Later calls
        // return the same view.
        if (mContentView == null) {
            mContentView = (RelativeLayout) inflater.inflate(
                    R.layout.road_condition_map_layout, null);
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(
                    ConfigureUtils.config_map, "attrs/globalBackground",
                    "#ffffff"));

            assignViews(mContentView);

            mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);

            mBaiduMapUtils = BaiduMapUtils.getInstance(road_condition_map);
            mBaiduMap = mBaiduMapUtils.getBaiduMap();
            mBaiduMapUtils.setCustomLocationMarker(MyLocationConfiguration.LocationMode.FOLLOWING, null);
            mBaiduMapUtils.setOpenToastShow(true);
            mBaiduMapUtils.getLocation();
            openShowRoad();
        }
        // An Android view can have only one parent, and adding a view that already has one throws,
        // so the view is detached before it is returned.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // This runs on every call. Setting a listener again replaces the previous one, so clicks
        // are not handled twice.
        setListens();
        return mContentView;
    }

    private void assignViews(View view) {
        road_condition_map = (MapView) view.findViewById(R.id.road_condition_map);
        road_condition_traffic_layout = (RelativeLayout) view.findViewById(R.id.road_condition_traffic_layout);
        road_condition_traffic = (ImageView) view.findViewById(R.id.road_condition_traffic);
        road_condition_turn = (ImageView) view.findViewById(R.id.road_condition_turn);
        road_condition_compass = (ImageView) view.findViewById(R.id.road_condition_compass);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("路况");
    }

    private void setListens() {

        road_condition_turn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list screen, addressed by joining this module's sign with
                // "ModNewRoadStyle1List".
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModNewRoadStyle1List", null), "", "", null);
            }
        });

        road_condition_traffic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShowRoad();
            }
        });
    }

    private void openShowRoad() {
        // When switching on, the legend is shown, the lit icon is set, the countdown starts and
        // the traffic layer is enabled. When switching off, all of that is reversed and the timer
        // is cancelled, so no pending tick shows the legend again.
        if (isShow) {
            road_condition_traffic_layout.setVisibility(View.VISIBLE);
            ThemeUtil.setImageResource(mContext, road_condition_traffic, R.drawable.road_condition_traffic_light_on);
            startTimeTask();
            mBaiduMapUtils.openNowMap(true);
        } else {
            ThemeUtil.setImageResource(mContext, road_condition_traffic, R.drawable.road_condition_traffic_light);
            mBaiduMapUtils.openNowMap(false);
            road_condition_traffic_layout.setVisibility(View.GONE);
            Toast.makeText(mContext, "实时路况已关闭", Toast.LENGTH_SHORT).show();
            if (timer != null) {
                timer.cancel();
            }
        }
        // The flag flips after either branch, so successive clicks alternate between on and off.
        isShow = !isShow;
    }

    private void startTimeTask() {
        // How the countdown plays out: the first tick at 0 ms takes TIME to 1 and shows the
        // legend, and the second at 1000 ms takes it to 0, hides the legend and cancels the timer.
        // The legend is therefore visible for about one second.
        TIME = 2;
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                Message msg = new Message();
                TIME--;
                if (TIME == 0) {
                    msg.what = 0;
                    timer.cancel();
                } else {
                    msg.what = 1;

                }
                handler.sendMessage(msg);
            }
        };
        timer.schedule(task, 0, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        mBaiduMapUtils.onPause();
        // The map view is hidden while paused and made visible again in onResume before the map
        // itself resumes.
        road_condition_map.setVisibility(View.GONE);
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        road_condition_map.setVisibility(View.VISIBLE);
        mBaiduMapUtils.onResume();
        // Reports are fetched again on every resume, so the markers reflect the latest data.
        getDataFromNet();
        if (mSensorManager != null) {
            // For TYPE_ORIENTATION sensors, values[0] is the azimuth in degrees. SENSOR_DELAY_GAME
            // gives frequent updates for a smooth rotation.
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float degree = event.values[0];

            // The compass rotates about its centre from the last angle to the negated heading. For
            // example, a heading of 90 turns the image to -90 so its north mark keeps pointing
            // north. setFillAfter keeps the final angle after the animation.
            RotateAnimation ra = new RotateAnimation(currentDegree, -degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            ra.setDuration(200);
            ra.setFillAfter(true);

            road_condition_compass.startAnimation(ra);

            currentDegree = -degree;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void setData2View() {
        // An empty or null list adds no markers.
        if (roadList == null || roadList.size() <= 0) {
            return;
        }

        ArrayList<LatLng> geolist = new ArrayList<LatLng>();
        ArrayList<Bundle> bundles = new ArrayList<Bundle>();
        ArrayList<BitmapDescriptor> markIcons = new ArrayList<BitmapDescriptor>();
        Bundle bundle;
        int size = roadList.size();
        for (int i = 0; i < size; i++) {
            RoadTypeTwoBean bean = roadList.get(i);
            bundle = new Bundle();
            bundle.putSerializable("data", bean);
            bundles.add(bundle);

            // Coordinates are parsed from strings. A non-numeric value throws before any marker is
            // added, and on the success path the outer catch in getDataFromNet absorbs that
            // exception.
            LatLng geo = new LatLng(Double.parseDouble(bean.getBaidu_latitude()), Double.parseDouble(bean.getBaidu_longitude()));
            geolist.add(geo);

            markIcons.add(getIcon(bean.getSort_name()));
        }

        // The three lists are parallel by index. Returning true marks the click as handled by this
        // listener.
        mBaiduMapUtils.addMultiMapMarker(geolist, bundles, markIcons, new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                setMarkerOnClick(marker);
                return true;
            }
        });
    }

    private void setMarkerOnClick(Marker marker) {
        View tapview = LayoutInflater.from(mContext).inflate(R.layout.road_map_mark_pop, null);
        RelativeLayout markLayout = (RelativeLayout) tapview.findViewById(R.id.markLayout);
        TextView markTitle = (TextView) tapview.findViewById(R.id.markTitle);
        ImageView markImg = (ImageView) tapview.findViewById(R.id.markImg);
        TextView markContent = (TextView) tapview.findViewById(R.id.markContent);

        // The popup is three quarters of Variable.WIDTH wide.
        markLayout.getLayoutParams().width = (int) (Variable.WIDTH * 0.75);

        LatLng ll = marker.getPosition();
        // The marker's screen point is moved 66 dp right and 24 dp up, then converted back to map
        // coordinates, so the info window sits beside the marker instead of over it.
        Point p = mBaiduMap.getProjection().toScreenLocation(ll);
        p.x += Util.dip2px(66);
        p.y -= Util.dip2px(24);
        LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);

        // The bean comes from the "data" entry that setData2View put into this marker's Bundle.
        final RoadTypeTwoBean bean = (RoadTypeTwoBean) marker.getExtraInfo().getSerializable("data");

        String tagname;
        // The separator is added only when there is content. For example, a sort name S with
        // content C reads "S——C", and with no content it reads just "S".
        if (!Util.isEmpty(bean.getContent())) {
            tagname = bean.getSort_name() + "——";
        } else {
            tagname = bean.getSort_name();
        }

        String content = ConvertUtils.toString(bean.getContent());
        SpannableString ss = new SpannableString(tagname + content);
        try {
            // A missing or unparsable colour is caught, and the tag text then keeps its default
            // colour.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(bean.getColor())), 0, tagname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The content part is always dark grey. Its range ends at the full string length, and a
        // null content is treated as empty.
        ss.setSpan(new ForegroundColorSpan(0xff333333), tagname.length(), tagname.length() + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A highlight colour of 0 is fully transparent, so the text shows no selection highlight.
        markContent.setHighlightColor(0);

        markTitle.setText(bean.getAddress());
        markContent.setText(ss);

        // The picture is shown only when the report has a non-empty image URL, loaded at 80 by 60
        // dp. Otherwise the image view is removed from the layout.
        if (bean.getPic() != null && !Util.isEmpty(bean.getPic().getUrl())) {
            markImg.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getPic().getUrl(),
                    markImg, Util.toDip(80), Util.toDip(60));
        } else {
            markImg.setVisibility(View.GONE);
        }

        mBaiduMapUtils.showInfoWindow(tapview, llInfo, new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                Bundle bundle = new Bundle();
                // The detail screen receives the report id under "id".
                bundle.putString("id", bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModNewRoadStyle1Detaill", null), "", "", bundle);
            }
        });
    }

    /**
     * The sort name is compared with six fixed labels, and each picks its own drawable. Any other
     * value, including null, falls back to the free-moving icon.
     */
    private BitmapDescriptor getIcon(String mark) {
        BitmapDescriptor bitmp;
        if ("畅行".equals(mark)) {
            bitmp = BitmapDescriptorFactory.fromResource(R.drawable.road_map_free_moving_2x);
        } else if ("事故".equals(mark)) {
            bitmp = BitmapDescriptorFactory.fromResource(R.drawable.road_map_accident_2x);
        } else if ("拥堵".equals(mark)) {
            bitmp = BitmapDescriptorFactory.fromResource(R.drawable.road_map_jam_2x);
        } else if ("施工".equals(mark)) {
            bitmp = BitmapDescriptorFactory.fromResource(R.drawable.road_map_construction_2x);
        } else if ("管制".equals(mark)) {
            bitmp = BitmapDescriptorFactory.fromResource(R.drawable.road_map_control_2x);
        } else if ("故障".equals(mark)) {
            bitmp = BitmapDescriptorFactory.fromResource(R.drawable.road_map_breakdown_2x);
        } else {
            bitmp = BitmapDescriptorFactory.fromResource(R.drawable.road_map_free_moving_2x);
        }
        return bitmp;
    }

    private void getDataFromNet() {
        // The error path looks up the cache with this same URL, including "&expire=1".
        final String url = ConfigureUtils.getUrl(api_data, "road") + "&expire=1";
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                                     @Override
                                     public void successResponse(String response) {
                                         try {
                                             // Invalid data returns without touching roadList or
                                             // the map.
                                             if (!ValidateHelper.isValidData(mActivity, response)) {
                                                 return;
                                             }
                                             try {
                                                 // If parsing fails, roadList keeps its previous
                                                 // contents, and setData2View then draws those.
                                                 roadList = JSON.parseObject(response, new TypeReference<ArrayList<RoadTypeTwoBean>>() {
                                                 });
                                             } catch (Exception e) {
                                                 e.printStackTrace();
                                             }
                                             setData2View();
                                         } catch (Exception e) {
                                             e.printStackTrace();
                                         }
                                     }
                                 },
                new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        ValidateHelper.showFailureError(mActivity, error);
                        // After the error message is shown, cached data for this URL is used only
                        // if it exists and is non-empty.
                        DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                        if (bean != null && !TextUtils.isEmpty(bean.getData())) {
                            roadList = JSON.parseObject(bean.getData(), new TypeReference<ArrayList<RoadTypeTwoBean>>() {
                            });
                            setData2View();
                        }
                    }
                });
    }

}
