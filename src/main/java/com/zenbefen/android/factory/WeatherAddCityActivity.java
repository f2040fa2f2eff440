/*
 * Shows the saved weather cities in a drag-sortable grid over an optional background image, and
 * lets the user pick, reorder or add cities. The city rows are read from fdb into cityBeanList and
 * handed to WeatherAddAdapter. Drags swap rows in that list, and resetCity rewrites the table from
 * it. A picked city is posted through EventUtil as a WeatherCityBean carrying its position and
 * name, and the activity then finishes. A long press enters an edit mode (isLong) that blocks
 * picking until the finish button or cancel() leaves it, while isChange and isMove tell the back
 * button whether to persist and announce the result.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.WeatherAddAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.WeatherDragGridView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class WeatherAddCityActivity extends BaseSimpleActivity {
    private static final String TAG = "WeatherAddCityActivity";
    /**
     * onActivityResult only handles a result whose request code is REQUEST_CITY and whose result
     * code is RESULT_CITY.
     */
    public static final int REQUEST_CITY = 4098;
    public static final int RESULT_CITY = 4099;
    private ImageView weatherAddBg;
    private WeatherDragGridView weatherAddGridview;
    private ImageView weather_add_back;
    private TextView weather_add_finish;
    /**
     * True while the grid is in edit mode; item clicks are ignored until the finish button or
     * cancel() clears it.
     */
    private boolean isLong = false;
    /**
     * Set by isChange() once a city was added or moved; the back button posts the first city only
     * when this is true.
     */
    private boolean isChange = false;
    /**
     * Set after a drag swap; the back button and item clicks then call resetCity again before
     * leaving.
     */
    private boolean isMove = false;
    private WeatherAddAdapter adapter;
    /**
     * Starts empty, is replaced by the rows from fdb in assignViews, and is later rebound to the
     * adapter's list on each drag.
     */
    private List<WeatherCityBean> cityBeanList = new ArrayList<>();
    private String bg_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_add_city);
        // Registration here is paired with unregister in onDestroy.
        EventUtil.getInstance().register(this);
        assignViews();
        isChange = false;
    }

    public void onEventMainThread() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Hides the inherited action bar; this screen has its own back and finish views.
        Util.setVisibility(actionBar, View.GONE);
    }

    private void assignViews() {
        weatherAddBg = (ImageView) findViewById(R.id.weather_add_bg);
        weatherAddGridview = (WeatherDragGridView) findViewById(R.id.weather_add_gridview);
        weather_add_back = (ImageView) findViewById(R.id.weather_add_back);
        weather_add_finish = (TextView) findViewById(R.id.weather_add_finish);

        bg_url = getIntent().getStringExtra("bg");
        // The background is loaded only when the "bg" extra is a non-empty string, sized from
        // Variable.WIDTH and Variable.HEIGHT through Util.dip2px, with weather_bg_img passed
        // along; otherwise weatherAddBg keeps what the layout gives it.
        if (bg_url != null && !TextUtils.isEmpty(bg_url)) {
            ImageLoaderUtil.loadingImg(mContext, weatherAddBg, ImageLoaderUtil.setImageLoadMap(bg_url, R.drawable.weather_bg_img, false, true,
                            Util.dip2px(Variable.WIDTH), Util.dip2px(Variable.HEIGHT), -1, -1), null);
        }
        weather_add_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // Only a changed list is announced: the name now at position 0 is posted with
                    // position "0", after the drag order is persisted if a drag happened. An
                    // unchanged list leaves without posting anything.
                    if (isChange) {
                        if (isMove) {
                            resetCity();
                        }
                        WeatherCityBean bean = new WeatherCityBean();
                        bean.setPosition(String.valueOf(0));
                        bean.setCity_name(adapter.getCity(0));
                        EventUtil.getInstance().post(bean);
                    }
                }
                WeatherAddCityActivity.this.finish();
            }
        });

        // The grid shows every saved WeatherCityBean row, and the adapter is given the same fdb
        // instance.
        cityBeanList = fdb.findAll(WeatherCityBean.class);
        adapter = new WeatherAddAdapter(this, cityBeanList, fdb);

        weatherAddGridview.setAdapter(adapter);

        weatherAddGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last adapter position is never picked as a city, and nothing is picked while
                // in edit mode. For example, with getCount() 4, only positions 0 to 2 post an
                // event.
                if (!isLong && position < adapter.getCount() - 1) {
                    if (isMove) {
                        resetCity();
                    }

                    WeatherCityBean bean = new WeatherCityBean();
                    bean.setPosition(String.valueOf(position));
                    bean.setCity_name(adapter.getCity(position));
                    // The posted bean is a new object holding only the position and name, not the
                    // stored row.
                    EventUtil.getInstance().post(bean);
                    finish();
                }
            }
        });
        weatherAddGridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Edit mode is entered only when getCount() is at least 3.
                if (adapter.getCount() > 2) {
                    isLong = true;
                    adapter.setStatus(true);
                    Util.setVisibility(weather_add_finish, View.VISIBLE);
                }

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        weatherAddGridview.setOnChangeListener(new WeatherDragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                // Rebinding cityBeanList to the adapter's list makes the swap and the following
                // resetCity work on the data the grid shows.
                cityBeanList = adapter.getData();
                WeatherCityBean fbean = cityBeanList.get(from);
                WeatherCityBean tbean = cityBeanList.get(to);

                // Ids are swapped so each row keeps its slot's id; fbean's original id is held
                // aside before it is overwritten.
                int fromId = fbean.getId();
                // For example, from 0 (id 5) to 2 (id 7): after these lines and the two set calls,
                // slot 0 holds the bean that was at 2, now with id 5, and slot 2 holds the bean
                // that was at 0, now with id 7.
                fbean.setId(tbean.getId());
                tbean.setId(fromId);

                cityBeanList.set(from, tbean);
                cityBeanList.set(to, fbean);
                Log.d(TAG, "onChange() called with: from = [" + from + "], to = [" + to + "]");
                adapter.notifyDataSetChanged();

                // Each drag rewrites the table immediately, then marks the list as moved and
                // changed; isChange() also posts the string "true" through EventUtil.
                resetCity();
                isMove = true;
                isChange();
            }
        });

        weather_add_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves edit mode: the adapter status is turned off, the finish button is hidden
                // and item clicks are allowed again.
                adapter.setStatus(false);
                Util.setVisibility(weather_add_finish, View.GONE);
                isLong = false;
            }
        });

    }

    /**
     * Posts the string "true" as an event and sets isChange, so the back button will later post
     * the first city.
     */
    public void isChange() {
        EventUtil.getInstance().post("true");
        isChange = true;
    }

    /**
     * Hides the finish button and clears isLong so item clicks are accepted again.
     */
    public void cancel() {
        Util.setVisibility(weather_add_finish, View.GONE);
        isLong = false;
    }

    @Override
    protected void left2Right() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; results from any other request are passed only to super.
        if (requestCode == REQUEST_CITY && resultCode == RESULT_CITY) {
            String city = data.getStringExtra("city");
            // escape quotes so the name stays a literal in the where clause
            String escapedCity = String.valueOf(city).replace("'", "''");
            // Looks up existing rows with the same name; the single quotes doubled above keep a
            // name containing an apostrophe from ending the SQL string literal.
            List<WeatherCityBean> list = fdb.findAllByWhere(WeatherCityBean.class, "city_name='" + escapedCity + "'");
            // A new name is shown in the adapter, stored as a new row and announced via
            // isChange(); a null result counts as no match.
            if (list == null || list.size() == 0) {
                adapter.updateCity(city, true, 0);

                WeatherCityBean bean = new WeatherCityBean();
                bean.setCity_name(city);
                fdb.save(bean);
                isChange();
            } else {
                // The name already exists, so nothing is added, and a toast is shown for each
                // returned row whose name equals city exactly.
                for (WeatherCityBean bean : list) {
                    if (bean.getCity_name().equals(city)) {
                        CustomToast.showToast(mContext, Util.getString(R.string.weather_city_exist), 0);
                    }
                }
            }

        }
    }

    /**
     * Rewrites the stored city rows to match cityBeanList: first every row whose name appears in
     * the list is deleted, then each bean is saved in list order. All deletes run before any save,
     * so a later delete cannot remove a row just saved under the same name. Double quotes in names
     * are doubled so they stay inside the quoted where value.
     */
    public void resetCity() {
        for (int i = 0; i < cityBeanList.size(); i++) {
            Log.d(TAG, "resetCity() called city_name==>" + cityBeanList.get(i).getCity_name());
            String escapedName = String.valueOf(cityBeanList.get(i).getCity_name()).replace("\"", "\"\"");
            fdb.deleteByWhere(WeatherCityBean.class, "city_name=\"" + escapedName + "\"");
        }

        for (int i = 0; i < cityBeanList.size(); i++) {
            Log.d(TAG, "resetCity() called city_name==>" + cityBeanList.get(i).getCity_name());
            fdb.save(cityBeanList.get(i));
        }


    }
}
