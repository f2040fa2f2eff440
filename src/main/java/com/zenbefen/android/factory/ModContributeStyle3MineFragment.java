/*
 * Shows the signed-in user's own contributions in a list, or a login prompt when no user token is
 * set. getContentView inflates or reuses the layout, wires the views and registers with LoginUtil,
 * and onDestroy unregisters. onResume chooses between the login layout and the list, and on the
 * list path it refreshes through onLoadMore. onLoadMore first shows any cached copy of the first
 * page from fdb, then requests the contribute_show_self API and updates the adapter, the cache and
 * pull-to-load paging. A successful login from the button calls onResume again, so the list loads
 * once a token exists.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.Contribute3Adapter;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributestyle3.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModContributeStyle3MineFragment extends BaseSimpleFragment implements DataLoadListener {
    private ListViewLayout mlistView;
    private Contribute3Adapter adapter;
    private Button submit_login_btn;
    private LinearLayout login_layout;
    /**
     * Corner radius of 5dp, converted to pixels for the current screen density.
     */
    private int corner = Util.dip2px(5);
    /**
     * GradientDrawable.setCornerRadii takes an x and a y radius for each of the four corners,
     * hence eight copies of the same value.
     */
    private float[] ALLCorner = {corner, corner, corner, corner, corner, corner, corner, corner};

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The inflated view is kept and reused when the fragment's view is recreated, so the
        // layout is inflated only once.
        if (mContentView == null) {
            mContentView = (RelativeLayout) inflater.inflate(R.layout.contribute3_mine_layout, null);
        }
        // A reused view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        assignViews();
        initViews();
        // Paired with the unregister call in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    private void assignViews() {
        mlistView = mContentView.findViewById(R.id.mlistView);
        submit_login_btn = mContentView.findViewById(R.id.submit_login_btn);
        login_layout = mContentView.findViewById(R.id.login_layout);
    }

    private void initViews() {
        submit_login_btn.setBackgroundDrawable(getModuleIconSelector());
        mlistView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", ""));
        mlistView.setListLoadCall(this);
        adapter = new Contribute3Adapter(mContext, module_data.get("uniqueid"));
        mlistView.setAdapter(adapter);
        mlistView.setEmptyText("无发布数据");
        mlistView.setEmptyTextColor("#999999");
        mlistView.setEmptyHeadImage(R.drawable.default_null_icon);
        // Pull-up loading starts disabled; onLoadMore turns it on only after a page returns at
        // least 10 items.
        mlistView.getListView().setPullLoadEnable(false);
        mlistView.getListView().setDividerHeight(0);
        setListener();
    }

    public StateListDrawable getModuleIconSelector() {
        GradientDrawable back = new GradientDrawable();
        back.setCornerRadii(ALLCorner);
        back.setShape(GradientDrawable.RECTANGLE);
        back.setColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#2f8dd2"));

        GradientDrawable clickBt = new GradientDrawable();
        clickBt.setCornerRadii(ALLCorner);
        clickBt.setShape(GradientDrawable.RECTANGLE);
        clickBt.setColor(Color.parseColor("#dddddd"));

        StateListDrawable iconSelector = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match. Focused is listed before
        // pressed, so a button that is focused and pressed keeps the configured colour. Only a
        // press without focus shows the grey #dddddd.
        iconSelector.addState(new int[]{android.R.attr.state_focused}, back);
        iconSelector.addState(new int[]{android.R.attr.state_pressed}, clickBt);
        iconSelector.addState(new int[]{android.R.attr.state_selected},
                back);
        // The empty state set matches every state, so it must stay last as the fallback.
        iconSelector.addState(new int[]{}, back);

        return iconSelector;
    }

    private void setListener() {
        submit_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        // Re-runs the token check, which now finds a token, hides the login layout
                        // and loads the list.
                        onResume();
                    }

                    @Override
                    public void onLoginCancel(Context mContext) {
                        ((BaseActivity) mContext).goBack();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty token means no user is signed in, so the list is hidden and no request is made.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Util.setVisibility(login_layout, View.VISIBLE);
            Util.setVisibility(mlistView, View.GONE);
        } else {
            Util.setVisibility(login_layout, View.GONE);
            Util.setVisibility(mlistView, View.VISIBLE);
            // Always a refresh from offset 0, so each return to the fragment reloads the first
            // page.
            onLoadMore(mlistView, true);
        }
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter != null) {
            // For a refresh the offset is 0. Otherwise it is the number of items already shown, so
            // with 10 items loaded the next request asks for offset "10".
            int offset = 0;
            if (!isRefresh) {
                offset = xListLayout.getAdapter().getCount();
            }

            final Map<String, String> map = new HashMap<>();
            map.put("access_token", Variable.SETTING_USER_TOKEN);
            map.put("user_id", Variable.SETTING_USER_ID);
            map.put("offset", "" + offset);

            // The URL includes the offset, and it also serves as the cache key. A cached first
            // page is therefore found only by a refresh request built with offset 0.
            final String publishUrl = ConfigureUtils.getUrl(api_data, "contribute_show_self", map);
            // The cache is read only for a refresh into an empty list, so stored data appears
            // before the network responds. It is shown only if it parses to at least one item.
            if (isRefresh && xListLayout.getAdapter().isEmpty()) {
                DBListBean bean = Util.find(fdb, DBListBean.class, publishUrl);
                if (bean != null) {
                    ArrayList<ContributeBean> items = ContributeJsonUtil.getSubmitList(bean.getData());
                    if (items != null && items.size() != 0) {
                        adapter.clearData();
                        xListLayout.setRefreshTime(bean.getSave_time());
                        adapter.appendData(items);
                        xListLayout.showData(false);
                    }
                }
            }
            mDataRequestUtil.request(publishUrl, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String json) {
                    // For an empty response, a refresh clears the list, while a load-more stops
                    // further paging and tells the user there is no more data.
                    if (Util.isEmpty(json)) {
                        if (isRefresh) {
                            xListLayout.getAdapter().clearData();
                        }
                        if (!isRefresh) {
                            xListLayout.setPullLoadEnable(false);
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    } else if (isRefresh) {
                        xListLayout.getAdapter().clearData();
                        Util.save(fdb, DBListBean.class, json, publishUrl);
                    }

                    // If the data is not valid, nothing is appended and the method stops after
                    // updating the list's display.
                    if (!ValidateHelper.isHogeValidData(mContext, json, false)) {
                        xListLayout.showData(true);
                        return;
                    }

                    ArrayList<ContributeBean> items = ContributeJsonUtil.getSubmitList(json);
                    if (items != null && items.size() > 0) {
                        xListLayout.getAdapter().appendData(items);
                        // Page-size check: 10 or more items keeps pull-up loading on, so 12 items
                        // enables it and 7 items turns it off.
                        xListLayout.setPullLoadEnable(items.size() >= 10);
                    }
                    xListLayout.showData(true);
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String msg) {
                    // The list display is updated before any toast, so the list leaves its loading
                    // state on every error.
                    xListLayout.showData(true);
                    // Offline errors always show the connection toast; online, the given message
                    // is shown, or the connection toast when no message was given.
                    if (!Util.isConnected()) {
                        CustomToast.showToast(mActivity, R.string.error_connection, 100);
                        return;
                    }

                    if (TextUtils.isEmpty(msg)) {
                        CustomToast.showToast(mActivity, R.string.error_connection, 100);
                    } else {
                        CustomToast.showToast(mActivity, msg, 100);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in getContentView when the fragment is destroyed.
        LoginUtil.getInstance(mContext).unregister(this);
    }

}
