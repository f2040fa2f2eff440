/*
 * Shows one live report thread above its comments, each in its own ListView with its own
 * ModSpotDefaultDetailAdapter. loadData sends two independent requests, one per adapter, and each
 * response clears and refills only its own adapter, so they may finish in either order. Loading
 * runs on every onResume, including the first, and again whenever an adapter sends SORT_REFRESH
 * through the handler.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.zenbefen.android.factory.adapter.ModSpotDefaultDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.SpotApi;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.ValidateHelper;

/**
 * 现场报道详情：一条报道（thread_detail）和它的评论（tuwenol_comment&thread_id），
 * 行用详情页的 ModSpotDefaultDetailAdapter；每次回到本页（评论后）或管理成功后重新加载
 */
public class SpotCommentDetailActivity extends BaseSimpleActivity {

    private String topic_id;
    private String thread_id;
    private ModSpotDefaultDetailAdapter threadAdapter;
    private ModSpotDefaultDetailAdapter commentAdapter;

    /**
     * The adapters are given this handler; a SORT_REFRESH message reloads both lists, and any
     * other message is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ModSpotDefaultDetailActivity.SORT_REFRESH) {
                loadData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot_comment_detail);
        actionBar.setTitle("评论详情");
        topic_id = bundle.getString("topic_id");
        thread_id = bundle.getString("thread_id");
        boolean isManage = bundle.getBoolean("isManage");
        // 报道行带点赞、评论、管理；评论行只有内容
        threadAdapter = new ModSpotDefaultDetailAdapter(handler, mContext, module_data, api_data, sign);
        // Both adapters get the same isManage and topic_id; the last argument, 0 here and 1 for
        // the comments, picks the row mode.
        threadAdapter.setData(isManage, topic_id, 0);
        ((ListView) findViewById(R.id.spot_comment_detail_thread)).setAdapter(threadAdapter);
        commentAdapter = new ModSpotDefaultDetailAdapter(handler, mContext, module_data, api_data, sign);
        commentAdapter.setData(isManage, topic_id, 1);
        ((ListView) findViewById(R.id.spot_comment_detail_list)).setAdapter(commentAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load also happens here, since onResume follows onCreate, and returning to this
        // screen from another one reloads both lists.
        loadData();
    }

    private void loadData() {
        load(ConfigureUtils.getUrl(api_data, SpotApi.thread_detail) + "&id=" + thread_id, threadAdapter);
        load(ConfigureUtils.getUrl(api_data, SpotApi.tuwenol_comment) + "&topic_id=" + topic_id + "&thread_id=" + thread_id, commentAdapter);
    }

    private void load(String url, final ModSpotDefaultDetailAdapter adapter) {
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                // The adapter is cleared before the validity check, so an invalid response leaves
                // that list empty. No error listener is passed, so a failed request leaves the
                // list as it was.
                adapter.clearData();
                if (ValidateHelper.isHogeValidData(mContext, t, false)) {
                    adapter.appendData(SpotJsonUtil.getSpotDetailList(t));
                }
            }
        }, null);
    }
}
