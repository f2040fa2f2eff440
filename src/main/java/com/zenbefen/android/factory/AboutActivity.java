/*
 * Shows an info or rule page in a WebView, choosing the title, back icon and request address from
 * the ABOUT_TYPE extra. onCreate resolves the address for the chosen type and then calls setAbout.
 * setAbout fetches that address and, if the first parsed settings entry has non-empty about text,
 * loads that text into the WebView. The back menu action uses the same type to pick the exit
 * transition.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

public class AboutActivity extends BaseSimpleActivity {
    private WebView mWebView;
    /**
     * Extra key whose value is read as a string and converted to an int to select the page type.
     */
    public static final String ABOUT_TYPE = "ABOUT_TYPE";
    // 模块 的 类型
    private int aboutType = 0;
    /**
     * Stays empty for any type outside 0 to 7, since no case assigns it.
     */
    private String url = "";
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        aboutType = ConvertUtils.toInt(bundle.getString(ABOUT_TYPE));
        // Optional title override. Only types 1 and 7 use it, falling back to their resource
        // string when it is empty.
        title = bundle.getString("about_title");
        // Example: ABOUT_TYPE "2" sets the level title and requests the
        // userInfo/about_members_rules path from the api map. Types 3, 4, 5 and 7 take their
        // address from the url extra instead.
        switch (aboutType) {
            case 0:
            /*关于我们*/
                actionBar.setTitle(getResources().getString(R.string.about_about_us));
                url = ConfigureUtils.getAboutUsUrl(api_data);
                // Type 0 uses the back arrow and exits with goBack. Types 1 and 2 use the cancel
                // icon, and every type except 0 exits with goBackT2B.
                actionBar.setBackView(R.drawable.nav_back_selector);
                break;
            case 1:/*积分 规则*/
                actionBar.setTitle(TextUtils.isEmpty(title) ? getResources().getString(R.string.about_rule) : title);
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/about_credits_rules");
                actionBar.setBackView(R.drawable.navbar_icon_cancel_selector);
                break;
            case 2:/*等级*/
                actionBar.setTitle(getResources().getString(R.string.about_level));
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/about_members_rules");
                actionBar.setBackView(R.drawable.navbar_icon_cancel_selector);
                break;
            case 3:/*活动同竞猜规则*/
                actionBar.setTitle(getResources().getString(R.string.about_game_rule));
                actionBar.setBackView(R.drawable.nav_back_selector);
                url = bundle.getString("url");
                break;
            case 4:/*新手指南*/
                actionBar.setTitle(getResources().getString(R.string.about_new_program));
                actionBar.setBackView(R.drawable.nav_back_selector);
                url = bundle.getString("url");
                break;
            case 5:/*服务条款*/
                actionBar.setTitle(getResources().getString(R.string.about_service_protocol));
                actionBar.setBackView(R.drawable.nav_back_selector);
                url = bundle.getString("url");
                break;
            // Type 6 sets no title here, only the back icon and its fixed path.
            case 6:
                //关于植物详情
                actionBar.setBackView(R.drawable.nav_back_selector);
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/aboutplant");
                break;
            case 7:
                //如何获得金币
                actionBar.setTitle(TextUtils.isEmpty(title) ? getResources().getString(R.string.about_get_golden) : title);
                actionBar.setBackView(R.drawable.nav_back_selector);
                // This is the last case, so reaching the end of the switch without a break is
                // harmless.
                url = bundle.getString("url");

        }
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.about_root);
        mWebView = (WebView) findViewById(R.id.web_view);
        // The background is made transparent, both as a colour and by setting alpha 0 on the
        // drawable, so the activity's own background shows behind the page.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.getBackground().setAlpha(0);
        setAbout();
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // Only -2 is handled, as the back action. Other menu ids do nothing here.
            case -2:
                finisActivity();
                break;
        }
    }

    private void setAbout() {
        // With no connection a toast is shown and nothing is requested, so the WebView stays
        // empty.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 101);
        } else {
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    UserBean userBean = null;
                    try {
                        // Only the first entry of the parsed settings list is used. A parse
                        // failure or an empty list throws, the exception is caught, and userBean
                        // stays null.
                        userBean = JsonUtil.getSettingList(response).get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Missing or empty about text leaves the WebView unchanged.
                    if (userBean != null && !TextUtils.isEmpty(userBean.getAbout())) {
                        Util.setWebViewData(mWebView, userBean.getAbout());
                    }
                }
            }, null);
        }
    }

    private void finisActivity() {
        // Type 0 uses the standard goBack transition. Every other type exits through goBackT2B.
        switch (aboutType) {
            case 0:
                goBack();
                break;
            default:
                goBackT2B();
        }
    }


}
