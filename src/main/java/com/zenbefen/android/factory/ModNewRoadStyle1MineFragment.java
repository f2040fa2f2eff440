/*
 * Shows a list of road entries fetched with show_my=1, or a login panel while
 * Variable.SETTING_USER_TOKEN is empty. getContentView inflates the layout once and reuses it, and
 * onResume chooses between the two panels and triggers a refresh. onLoadMore first fills an empty
 * list from a copy cached under the request URL, then requests ten items from an offset and
 * appends them. The left edit view toggles edit mode on the adapter, flashHandler shows the delete
 * menu while any row is checked, and deleteDate sends all checked ids in one request, leaves edit
 * mode and refreshes.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.RoadMineAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.RoadTypeTwoBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modnewroadstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ModNewRoadStyle1MineFragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {
    private ListViewLayout mlistView;
    private Button submit_login_btn;
    private LinearLayout login_layout, road_user_layout;
    private RoadMineAdapter adapter;
    private TextView editView, delView;
    /**
     * Edit-mode flag, flipped only by menu id 102 and passed on to the adapter.
     */
    private boolean isEditting;
    /**
     * Holds whatever was parsed last, either the cached list or the latest page.
     */
    private ArrayList<RoadTypeTwoBean> publishList = new ArrayList<RoadTypeTwoBean>();
    /**
     * Cleared and refilled on each deleteDate call, so it never carries rows from an earlier
     * delete.
     */
    private ArrayList<RoadTypeTwoBean> deletelist = new ArrayList<>();
    /**
     * Message code that flashHandler acts on; any other what value is ignored.
     */
    public final static int FLASH_ORDER = 1;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflation, view lookup and adapter creation run once, so later calls keep the same
        // views, adapter and loaded rows.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.road_mine_layout, null);
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", ""));
            assignViews(mContentView);
            initListView();
        }
        // A reused view may still be attached from an earlier call, and Android throws
        // IllegalStateException when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }


        // Unlike the block above, these two steps run on every call, not only on first inflation.
        setListens();
        // Undone by the unregister call in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }


    private void assignViews(View view) {
        mlistView = (ListViewLayout) view.findViewById(R.id.mlistView);
        login_layout = (LinearLayout) view.findViewById(R.id.login_layout);
        submit_login_btn = (Button) view.findViewById(R.id.submit_login_btn);
        road_user_layout = (LinearLayout) view.findViewById(R.id.road_user_layout);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("我的");
        actionBar.removeMenu(1);
        delView = Util.getNewTextView(mContext);
        delView.setText("删除");
        delView.setPadding(0, 0, Util.toDip(15), 0);
        delView.setGravity(Gravity.CENTER);
        // Colour comes from the module's navBarTitleColor, then the global config value, then
        // white.
        delView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        delView.setTextSize(15);
        // Delete is menu id 101 and starts hidden; flashHandler shows it once a row is checked.
        actionBar.addMenu(101, delView, true);
        delView.setVisibility(View.GONE);
        actionBar.removeAllLeftView();
        editView = Util.getNewTextView(mContext);
        editView.setText("编辑");
        editView.setPadding(Util.toDip(15), 0, 0, 0);
        editView.setGravity(Gravity.CENTER);
        editView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        editView.setTextSize(15);
        // Edit is left view id 102 and starts hidden; onLoadMore shows it when a response carries
        // data.
        actionBar.addLeftView(102, editView);
        editView.setVisibility(View.GONE);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case 101:
                deleteDate();
                break;
            case 102:
                if (adapter == null || adapter.getCount() <= 0) {
                    return;
                }
                if (isEditting) {
                    isEditting = false;
                    editView.setText("编辑");
                    delView.setVisibility(View.GONE);
                } else {
                    isEditting = true;
                    editView.setText("取消");
                }
                if (adapter == null || adapter.getCount() <= 0) {
                    return;
                }
                // The adapter is told the new mode after the label has changed.
                adapter.isEditting(isEditting);

                break;
        }
    }

    private void initListView() {
        // Selector built from a fixed grey and the configured button colour, which defaults to
        // #2f8dd2.
        submit_login_btn.setBackgroundDrawable(ThemeUtil.getButtonSelector(
                new ColorDrawable(Color.parseColor("#dddddd")),
                new ColorDrawable(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#2f8dd2"))));
        mlistView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        mlistView.setListLoadCall(this);
        // The adapter is handed flashHandler, which is where FLASH_ORDER messages update the
        // delete view.
        adapter = new RoadMineAdapter(mContext, module_data, flashHandler);
        mlistView.setAdapter(adapter);
        mlistView.setEmptyText(Util.getString(R.string.no_data));
        // Paging starts off; onLoadMore turns it on only after a full page arrives.
        mlistView.getListView().setPullLoadEnable(false);
    }

    private void setListens() {
        submit_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses "sign" when sign is empty. On success onResume runs again, which swaps the
                // login panel for the list and reloads it.
                LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(sign) ? "sign" : sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                           onResume();
                    }
                });
            }
        });
    }

    /**
     * Collects the checked rows and joins their ids with commas, so ids 7 and 12 give "&id=7,12".
     * No request is sent when nothing is checked.
     */
    private void deleteDate() {
        SparseArray<Boolean> checkmap = adapter.getCheckedMap();
        int j = checkmap.size();
        deletelist.clear();
        // Each entry's key is a list position; rows never shown have no entry, so the keys may
        // have gaps.
        for (int i = 0; i < j; i++) {
            if (checkmap.valueAt(i)) {
                // The cast assumes every adapter item is a RoadTypeTwoBean.
                deletelist.add((RoadTypeTwoBean) adapter.getItems().get(checkmap.keyAt(i)));
            }
        }
        if (deletelist.size() > 0) {
            StringBuilder sb = new StringBuilder();
            int count = 0;
            for (RoadTypeTwoBean newsDetailData : deletelist) {
                if (count != 0) {
                    sb.append(",");
                }
                sb.append(newsDetailData.getId());
                count++;
            }
            String url = ConfigureUtils.getUrl(api_data, "road_delete") + "&id=" + sb.toString();
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // On valid data, calling the 102 handler while editing switches edit mode off
                    // and hides delete. The list then reloads from offset 0.
                    if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                       onMenuClick(102, editView);
                       onLoadMore(mlistView,true);
                    }
                }
            }, null);
        }
    }

    private Handler flashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The first true value shows delete and stops the scan; a false entry hides it only
            // until a later true entry is reached. For example, values false then true end
            // visible, and a null or empty map hides it.
            switch (msg.what) {
                case FLASH_ORDER:
                    SparseArray<Boolean> checkmap = adapter.getCheckedMap();
                    if (checkmap != null && checkmap.size() > 0) {
                        for (int i = 0; i < checkmap.size(); i++) {
                            if (checkmap.valueAt(i)) {
                                delView.setVisibility(View.VISIBLE);
                                break;
                            } else {
                                delView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        delView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. Without a token the login panel shows and edit is hidden; with one
        // the list shows and is refetched from offset 0.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
             Util.setVisibility(login_layout,View.VISIBLE);
             Util.setVisibility(road_user_layout,View.GONE);
             editView.setVisibility(View.GONE);
        }else {
            Util.setVisibility(login_layout,View.GONE);
            Util.setVisibility(road_user_layout,View.VISIBLE);
            onLoadMore(mlistView,true);
        }

    }

    @Override
    public void onLoadMore(DataListView xListLayout, boolean isRefresh) {
        DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter != null) {
            int offset = 0;
            if (!isRefresh) {
                offset = adapter.getCount();
            }
            if (isRefresh) {
                xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
            }
            String url = ConfigureUtils.getUrl(api_data,"road") + "&show_my=" + 1 + "&offset=" + offset + "&count=10";
            // The cache is read only on a refresh of an empty list and is keyed by the full URL.
            // The network request below still runs afterwards and replaces these rows.
            if (isRefresh && xListLayout.getAdapter().isEmpty()){
                DBListBean db = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (db != null){
                    try {
                        publishList =  JsonUtil.getJsonList(db.getData(), RoadTypeTwoBean.class);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    xListLayout.getAdapter().clearData();
                    xListLayout.getAdapter().appendData(publishList);
                    xListLayout.setRefreshTime(db.getSave_time());
                    xListLayout.showData(false);
                }
            }
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // An empty body on refresh clears the list and hides edit. On a later page it
                    // stops paging and shows a no-more-data toast.
                    if (Util.isEmpty(response)){
                        if (isRefresh) {
                            xListLayout.getAdapter().clearData();
                            editView.setVisibility(View.GONE);
                        } else if (!isRefresh) {
                            xListLayout.setPullLoadEnable(false);
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    }else {
                        if (isRefresh) {
                            xListLayout.getAdapter().clearData();
                        }
                        // Edit becomes visible for any non-empty body, even before the validity
                        // check below.
                        editView.setVisibility(View.VISIBLE);
                    }


                    // For invalid data nothing is appended; on a refresh the rows were already
                    // cleared above, so the list is shown empty.
                    if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                        xListLayout.showData(true);
                        return;
                    }
                    // publishList is overwritten with the latest page only. The edit toggle for
                    // 102 checks the adapter instead, because after paging this field reflects the
                    // last page rather than the whole list.
                    publishList = JsonUtil.getJsonList(response,RoadTypeTwoBean.class);

                    if (publishList != null && publishList.size() > 0) {
                        xListLayout.getAdapter().appendData(publishList);
                        // For example, a page of 10 keeps paging on and a page of 7 turns it off;
                        // a null or empty page leaves the paging state as it was.
                        xListLayout.setPullLoadEnable(publishList.size() >= 10 ? true : false);//判断加载更多是否占满一页来设置是否还可以继续加载
                    }
                    xListLayout.showData(true);
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // On a request error the list shows its failure state and the error text is
                    // reported.
                    xListLayout.showFailure();
                    ValidateHelper.showFailureError(mActivity, error);
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call made in getContentView.
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
