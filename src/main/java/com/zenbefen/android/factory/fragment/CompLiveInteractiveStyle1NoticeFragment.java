/*
 * Fetches the notice HTML for a topic and shows it in a WebView. The constructor stores the sign
 * and channel id in the fragment arguments, and onCreateView reads the id back from there. It then
 * requests live_interactive_new_notice and loads the about text of the first parsed entry.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.compLiveInteractivestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.Map;

public class CompLiveInteractiveStyle1NoticeFragment extends BaseFragment {

    private String channel_id = "";
    private WebView mWebView;

    public CompLiveInteractiveStyle1NoticeFragment() {

    }

    /**
     * The id is also placed in the arguments Bundle because onCreateView reads channel_id from
     * getArguments rather than from the field.
     */
    public CompLiveInteractiveStyle1NoticeFragment(Map<String, String> module_data, String channel_id) {
        this.module_data = module_data;
        this.channel_id = channel_id;
        Bundle bundle = new Bundle();
        bundle.putString("sign", ConfigureUtils.getMultiValue(module_data, "uniqueid", ""));
        bundle.putString("channel_id", channel_id);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            channel_id = getArguments().getString("channel_id");
            mContentView = mLayoutInflater.inflate(R.layout.live_interactive_notice_web, null);
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
            mWebView = (WebView) mContentView.findViewById(R.id.web_view);
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // Called on every onCreateView, not only when the view is first built, so the notice is
        // fetched again each time the view is returned.
        setAbout();
        return mContentView;
    }

    private void setAbout() {
        // Without a connection only a toast appears; because no error listener is passed, a failed
        // request leaves the WebView as it was.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 101);
        } else {
            String url = ConfigureUtils.getUrl(api_data, "live_interactive_new_notice") + "&topic_id=" + channel_id;
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {
                    UserBean bean = null;
                    try {
                        // Only the first parsed entry is used; a parse failure or empty list
                        // leaves bean null, so nothing is loaded.
                        bean = JsonUtil.getSettingList(result).get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bean != null && !TextUtils.isEmpty(bean.getAbout())) {
                        Util.setWebViewData(mWebView, bean.getAbout());
                    }
                }
            }, null);
        }
    }
}
