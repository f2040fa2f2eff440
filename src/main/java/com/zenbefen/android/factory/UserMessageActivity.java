/*
 * Lists the member's system messages a page at a time. onCreate builds a ListViewLayout around
 * MessageAdapter and loads the first page through onLoadMore. On a refresh the response clears the
 * adapter and posts an event; a later page only appends, and paging stays on only after a full
 * page. Each row reads title, content and create_time from one JSONObject.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.UserInfoConstants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 系统消息（用户中心的消息按钮、链接 message）：会员的系统消息 userInfo/system_message，按服务器的顺序（新的在前），
 * 每页 20 条；第一页取到后发 Constants.UPDATE_TAB_MESSAGE_SUCCESS，底部栏重新取消息数
 */
public class UserMessageActivity extends BaseSimpleActivity implements DataLoadListener {
    /**
     * The page size is used both in the request and to decide whether another page may exist.
     */
    private static final int COUNT = 20;
    private ListViewLayout listViewLayout;
    private View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = mLayoutInflater.inflate(R.layout.main_layout, null);
        // The background color comes from the module's attrs/listBackground setting, white by
        // default.
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        setContentView(mContentView);
        initBaseViews();
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);

        listViewLayout = new ListViewLayout(mContext, null, 0, 0);
        listViewLayout.setListLoadCall(this);
        listViewLayout.setAdapter(new MessageAdapter());
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyHeadImage(R.drawable.default_null_icon);
        // Paging is off until the first response shows whether a full page came back.
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
        // The first load is a refresh from offset 0.
        onLoadMore(listViewLayout, true);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(Util.getString(R.string.user_message_title));
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        // The offset is the number of rows already shown; for example, one full page gives
        // offset=20&count=20 on the next request.
        int offset = isRefresh ? 0 : adapter.getCount();
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, UserInfoConstants.system_message)
                + "&offset=" + offset + "&count=" + COUNT;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid reply returns early, but the finally block still calls showData.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        return;
                    }
                    // The reply is parsed as a top-level JSON array of message objects, and a
                    // parse failure is caught below without touching the adapter.
                    JSONArray array = new JSONArray(response);
                    ArrayList<JSONObject> list = new ArrayList<JSONObject>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getJSONObject(i));
                    }
                    // Clearing happens only after parsing succeeds, so a bad refresh reply keeps
                    // the old list.
                    if (isRefresh) {
                        adapter.clearData();
                        EventUtil.getInstance().post(sign, Constants.UPDATE_TAB_MESSAGE_SUCCESS, null);
                    } else if (list.size() == 0) {
                        showToast(Util.getString(R.string.no_more_data), 0);
                    }
                    adapter.appendData(list);
                    // Fewer than COUNT items, for example 7, marks the last page and turns pulling
                    // up off.
                    xListLayout.setPullLoadEnable(list.size() >= COUNT);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The loading state always ends, whatever happened above.
                    xListLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network failure shows the failure view along with the error message.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /** 一条消息：标题、内容、时间 */
    private class MessageAdapter extends DataListAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so a view is inflated only when none is passed in. All three
            // fields are set every time, so no old text is left behind.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.user_message_list_item, null);
            }
            // Items are the JSONObjects appended in onLoadMore, so the cast holds for them.
            JSONObject message = (JSONObject) items.get(position);
            ((TextView) convertView.findViewById(R.id.user_message_title)).setText(JsonUtil.parseJsonBykey(message, "title"));
            ((TextView) convertView.findViewById(R.id.user_message_content)).setText(JsonUtil.parseJsonBykey(message, "content"));
            ((TextView) convertView.findViewById(R.id.user_message_time)).setText(JsonUtil.parseJsonBykey(message, "create_time"));
            return convertView;
        }
    }
}
