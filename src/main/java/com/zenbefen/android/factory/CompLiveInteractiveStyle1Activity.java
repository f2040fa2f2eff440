/*
 * Detail page for an interactive live channel. loadChannelData fetches the channel detail for the
 * bundle's id and shows a progress view while it loads. A parsed, non-empty channel list picks the
 * audio or video fragment from the is_audio flag. Every error or empty result shows the failure
 * view, and tapping it restarts the load.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.FragmentDetailActivity;
import com.zenbefen.android.factory.bean.ComLiveInteractiveChannelBean;
import com.zenbefen.android.factory.compLiveInteractivestyle1.R;
import com.zenbefen.android.factory.fragment.ComLiveInteractiveStyle1AudioFragment;
import com.zenbefen.android.factory.fragment.CompLiveInteractiveStyle1VideoFragment;
import com.zenbefen.android.factory.parse.LiveInteractiveJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.List;

/**
 * 直播互动：按 id 取频道详情（channel_detail），音频频道（is_audio）放音频页，其余放视频页
 */
public class CompLiveInteractiveStyle1Activity extends FragmentDetailActivity {

    private String id_2;
    @InjectByName
    private RelativeLayout root_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vod_detail2_mainlayout);
        // Injection fills the @InjectByName fields, so root_view is only usable after this call.
        Injection.init(this);
        initBaseViews();
        loadChannelData();
    }

    private void loadChannelData() {
        // The id is read again on every load, so the retry from the failure view uses the same
        // bundle.
        id_2 = bundle.getString("id");
        showProgressView(false, root_view);
        // channel_id and ad_group=mobile are appended to the configured channel_detail URL.
        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id_2 + "&ad_group=mobile";
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<ComLiveInteractiveChannelBean> channellist = null;
                boolean isAudio = false;
                if (ValidateHelper.isValidData(CompLiveInteractiveStyle1Activity.this, response)) {
                    try {
                        channellist = LiveInteractiveJsonParse.getChannelData(response);
                        // The response may be a JSON array or a single object; with an array only
                        // the first element is checked for is_audio.
                        Object json = new JSONTokener(response).nextValue();
                        JSONObject obj = json instanceof JSONArray ? ((JSONArray) json).getJSONObject(0) : (JSONObject) json;
                        isAudio = ConvertUtils.toBoolean(JsonUtil.parseJsonBykey(obj, "is_audio"));
                    } catch (Exception e) {
                        // Any parse error leaves no channel list, which leads to the failure view
                        // below.
                        channellist = null;
                    }
                }
                if (channellist == null || channellist.size() == 0) {
                    showFailure();
                    return;
                }
                showContentView(false, root_view);
                if (isAudio) {
                    // Both fragments get the id, the parsed channels and the raw response, plus
                    // this activity's bundle as arguments.
                    mFragment = new ComLiveInteractiveStyle1AudioFragment(id_2, channellist, response);
                } else {
                    mFragment = new CompLiveInteractiveStyle1VideoFragment(id_2, channellist, response);
                }
                mFragment.setArguments(bundle);
                gotoChild(null);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The connection toast appears only while the network is reported connected; the
                // failure view appears either way.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                showFailure();
            }
        });
    }

    private void showFailure() {
        showLoadingFailureContainer(false, root_view);
        // The listener is set each time the failure view is shown; a tap runs the whole load
        // again.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChannelData();
            }
        });
    }
}
