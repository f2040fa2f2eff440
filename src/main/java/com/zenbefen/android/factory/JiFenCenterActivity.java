/*
 * Shows the signed-in user's points balance and a paged list of point log entries. onCreate builds
 * one of two header layouts, then fills the balance from the launch bundle, then from the local
 * user record, then from a remote user-info call, each overwriting the last. onStart starts the
 * first load through onLoadMore. That call shows a cached first page from the local database if
 * the list is empty, then always asks the server for the page at currentoffset. setOffsetNum moves
 * currentoffset forward by the number of inner entries received, and resetting it to zero on
 * refresh keeps paging in step.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MyJiFenAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MyJiFenBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.WidgetJsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：我的积分
 */
public class JiFenCenterActivity extends BaseSimpleActivity implements DataLoadListener {
    public static final String JIFEN_CARD = "JIFEN_CARD";
    private TextView jifengTvLab;
    private TextView jifengTv;
    private Button jifengShopBtn;
    private RelativeLayout listviewLayout;
    private LinearLayout jifengCheckoutListBg;

    private ListViewLayout listViewLayout;
    /**
     * Bundle key for the starting balance. onCreate reads it, so a missing key replaces the "0"
     * default with null.
     */
    public final static String JIFEN = "JIFEN";
    /**
     * Menu id registered in initActionBar and matched in onMenuClick to open the About page.
     */
    public final static int JIFENQAMID = 106;
    private MyJiFenAdapter adapter;
    /**
     * Set to true once cached or server data has been shown. onStart checks it so returning to the
     * screen does not reload the list.
     */
    private boolean dataIsInView = false;
    private ArrayList<MyJiFenBean> mMyJiFenBean = new ArrayList<MyJiFenBean>();
    /**
     * Count of inner log entries already loaded. It is sent as the offset query parameter, set to
     * 0 on refresh and increased by setOffsetNum.
     */
    private int currentoffset = 0;
    private String jifen = "0";
    /**
     * 显示几条
     */
    public final static int DETAULT_COUNT = 10;
    /**
     * Read from module_data in onCreate before initView runs, because initView checks it for
     * "creditsshop".
     */
    private static List<String> solidify;
    private String jifen_center_type;
    private boolean jifenCenterTopStyle;
    private int colorScheme;
    private LinearLayout jifengMainLl;
    private LinearLayout jifen_top_ll;
    private View jifen_top_view;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.myjifen_layout);
        // assignViews must come first: it sets jifengTvLab, jifengTv and the header fields that
        // the following lines write to.
        assignViews();
        solidify = ConfigureUtils.readModuleSolidify(module_data);
        jifen = bundle.getString(JIFEN);
        jifen_center_type = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "userInfo/jifen_center_type", "积分");
        jifengTvLab.setText("可用的" + jifen_center_type);
        initActionBar();
        initView();
        // Runs after initView, so the bundle value set there is replaced by the database value and
        // then the server value.
        getUserFromDB();
    }

    private void assignViews() {
        // An absent setting defaults to "0", which selects the standard header below.
        jifenCenterTopStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/jifenCenterTopStyle", "0"), false);
        colorScheme = ConfigureUtils.parseColor(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#3bbabc"));
        listviewLayout = (RelativeLayout) findViewById(R.id.listview_layout);
        jifengCheckoutListBg = (LinearLayout) findViewById(R.id.jifeng_checkout_list_bg);
        jifen_top_ll = (LinearLayout) findViewById(R.id.jifen_top_ll);
        // Both header variants fill the same four fields, so the rest of the class works the same
        // whichever layout is used.
        if (jifenCenterTopStyle) {
            jifen_top_view = mLayoutInflater.inflate(R.layout.myjifen_detail_header2, null);
            jifengMainLl = (LinearLayout) jifen_top_view.findViewById(R.id.jifeng_main_ll2);
            jifengTvLab = (TextView) jifen_top_view.findViewById(R.id.jifeng_tv_lab2);
            jifengTv = (TextView) jifen_top_view.findViewById(R.id.jifeng_tv2);
            jifengShopBtn = (Button) jifen_top_view.findViewById(R.id.jifeng_shop_btn2);
        } else {
            jifen_top_view = mLayoutInflater.inflate(R.layout.myjifen_detail_header, null);
            jifengMainLl = (LinearLayout) jifen_top_view.findViewById(R.id.jifeng_main_ll);
            jifengTvLab = (TextView) jifen_top_view.findViewById(R.id.jifeng_tv_lab);
            jifengTv = (TextView) jifen_top_view.findViewById(R.id.jifeng_tv);
            jifengShopBtn = (Button) jifen_top_view.findViewById(R.id.jifeng_shop_btn);
        }
        // -1 is MATCH_PARENT for the width. The height is 113 dp converted to pixels.
        jifen_top_view.setLayoutParams(new LinearLayout.LayoutParams(-1, Util.dip2px(113)));
        jifen_top_ll.addView(jifen_top_view);
    }


    /**
     * Shows the balance of the stored user whose access_token matches the current token.
     * getUserInfo is called afterwards whether or not a token or a match exists.
     */
    private void getUserFromDB() {
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // escape quotes so the token cannot break out of the where clause
            String where = "access_token='" + Variable.SETTING_USER_TOKEN.replace("'", "''") + "'";
            List<UserBean> users = fdb.findAllByWhere(UserBean.class, where);
            if (users != null && users.size() > 0) {
                // Only the first matching row is used.
                UserBean currenUser = users.get(0);
                if (currenUser != null) {
                    jifen = currenUser.getCredit1();
                    jifengTv.setText(jifen);
                }
            }
        }
        getUserInfo();
    }

    private void getUserInfo() {
        // On success the server balance replaces the shown value. On error the value already
        // displayed stays.
        Util.getUserInfo(mContext, new LoadUserInfoListener() {
            @Override
            public void success(UserBean currenUser) {
                if (currenUser != null) {
                    jifen = currenUser.getCredit1();
                    jifengTv.setText(jifen);
                }
            }

            @Override
            public void error() {

            }
        });
    }

    @Override
    protected void initActionBar() {
        // With the default type "积分" the title becomes "积分中心".
        actionBar.setTitle(jifen_center_type + "中心");
        actionBar.setBackView(R.drawable.nav_back_selector);
        actionBar.getBackground().setAlpha(Variable.ACTIONBAR_ALPHA);
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff"));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        ImageView qaBut = new ImageView(mContext);
        qaBut.setImageResource(R.drawable.navbar_icon_jifen);
        actionBar.addMenu(JIFENQAMID, qaBut, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case JIFENQAMID:
                // This local bundle hides the field of the same name. ABOUT_TYPE "1" goes to the
                // About page built from sign.
                Bundle bundle = new Bundle();
                bundle.putString("ABOUT_TYPE", "1");
                Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", bundle);
                break;
        }
    }

    private void initView() {
        // Used only for the standard header. The alternate style uses colorScheme instead.
        int bg_color = ConfigureUtils.getMultiColor(ConfigureUtils.api_map, "userInfo/jifencenter_bg", "#58a9ce");
        if (jifenCenterTopStyle) {
            jifengMainLl.setBackgroundColor(colorScheme);
        } else {
            jifengMainLl.setBackgroundColor(bg_color);
        }
        jifengTv.setText(jifen);
        jifengShopBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Go2Util.goTo(mContext, "", "duihuan", "", null);
            }
        });
        // The shop button is shown only when solidify contains "creditsshop".
        jifengShopBtn.setVisibility(solidify.contains("creditsshop") ? View.VISIBLE : View.GONE);

        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(10));
        // Registers this activity as the load callback, so pull-to-refresh and pull-to-load both
        // call onLoadMore.
        listViewLayout.setListLoadCall(this);
        adapter = new MyJiFenAdapter(mContext);
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyText("暂时没有" + jifen_center_type + "记录");
        listViewLayout.setEmptyTextColor("#999999");
        // Fully transparent, so the container background shows through.
        listViewLayout.setBackgroundColor(0x00000000);
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        listViewLayout.getListView().setPullLoadEnable(true);
        listViewLayout.getListView().setDividerHeight(0);
        listviewLayout.addView(listViewLayout);
    }

    @Override
    public void onStart() {
        super.onStart();
        // True on the first start, and on later starts until some data has been shown.
        if (!dataIsInView) {
            onLoadMore(listViewLayout, true);
        }
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // Uses the adapter of the layout passed in, not the field.
        final MyJiFenAdapter adapter = (MyJiFenAdapter) xListLayout.getAdapter();

        if (isRefresh) {
            // Reset before the URL is built, so a refresh always asks for offset=0.
            currentoffset = 0;
        }
        // For example, with currentoffset 10 the URL ends in "&offset=10&count=10".
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,
                "userInfo/m_credit_log") + "&offset=" + currentoffset + "&count=" + DETAULT_COUNT;

        // The cache is shown only on a refresh while the list is empty. It is looked up by the
        // offset-0 URL, which stays the same between visits.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<MyJiFenBean> mCityList = null;
                try {
                    mCityList = WidgetJsonUtil.parseMyjiFen(dbListBean.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mCityList != null && mCityList.size() > 0) {
                    jifengCheckoutListBg.setVisibility(View.VISIBLE);
                    adapter.clearData();
                    adapter.appendData(mCityList);
                    xListLayout.setRefreshTime(dbListBean.getSave_time());
                    xListLayout.showData(true);
                    dataIsInView = true;
                    // Shows the refresh progress at 60 dp times the screen density while the
                    // server request below runs.
                    listViewLayout.getListView().showRefreshProgress((int) (60 * Variable.DESITY));
                }
            }
        }

        // Always sent, even when cached data was just shown, so fresh data replaces the cache.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                try {
                    // Invalid data on the first page clears the list and returns. The finally
                    // block still marks data as shown. Invalid data on later pages goes on to
                    // parsing.
                    if (!ValidateHelper.isValidData(mActivity, jsonStr) && currentoffset == 0) {
                        adapter.clearData();
                        return;
                    }

                    if (isRefresh) {
                        // Only refresh responses are saved, under the same offset-0 URL the cache
                        // lookup at the top uses.
                        Util.save(fdb, DBListBean.class, jsonStr, url);
                    }
                    ArrayList<MyJiFenBean> mCityList = WidgetJsonUtil.parseMyjiFen(jsonStr);
                    // An empty page on load-more shows a "no more data" toast; on refresh it hides
                    // the list background. Both cases stop further loading.
                    if (mCityList == null || mCityList.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        } else {
                            jifengCheckoutListBg.setVisibility(View.INVISIBLE);
                        }
                        listViewLayout.getListView().setPullLoadEnable(false);
                    } else {
                        // Moves the offset forward before the data is added, so the next load-more
                        // asks for the following entries.
                        int beanscount = setOffsetNum(mCityList);
                        if (isRefresh) {
                            jifengCheckoutListBg.setVisibility(View.VISIBLE);
                            // A refresh replaces the list instead of adding to it.
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        } else {
                            if (mMyJiFenBean != null && mMyJiFenBean.size() > 0) {
                                MyJiFenBean endBean = mMyJiFenBean.get(mMyJiFenBean.size() - 1);
                                MyJiFenBean startBean = mCityList.get(0);
                                if (endBean.getDateline().equals(startBean.getDateline())) {
                                    mMyJiFenBean.remove(endBean);
                                    mCityList.remove(startBean);
                                    endBean.getLists().addAll(startBean.getLists());
                                    mCityList.add(0, endBean);
                                }
                            }
                        }
                        adapter.appendData(mCityList);
                        // The check counts inner entries, not groups. For example, 7 entries turns
                        // loading off, while 10 keeps it on.
                        listViewLayout.getListView().setPullLoadEnable((beanscount < DETAULT_COUNT) ? false : true);
                    }

                } catch (Exception e1) {
                    // A parse failure is only logged. The finally block still hides the loading
                    // state.
                    e1.printStackTrace();
                } finally {
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsgStr) {
                // A failed request changes neither the offset nor the adapter, so the same page is
                // asked for on the next pull.
                ValidateHelper.showFailureError(mActivity, errorMsgStr);
                listViewLayout.showData(true);
            }
        });
    }

    /**
     * Adds up the size of each bean's getLists(), adds the total to currentoffset and returns it.
     * For example, groups of 4 and 6 entries from offset 0 return 10 and set the offset to 10.
     */
    private int setOffsetNum(ArrayList<MyJiFenBean> bean) {
        int beanscount = 0;
        for (MyJiFenBean myJiFenBean : bean) {
            beanscount = beanscount + myJiFenBean.getLists().size();
        }
        currentoffset = currentoffset + beanscount;
        return beanscount;
    }


}
