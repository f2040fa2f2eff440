/*
 * Shows which of the sina, qq and weixin login platforms the user has bound and lets each row be
 * tapped to bind or unbind. onCreate registers for events, fetches the platforms and then the user
 * info, and only then builds the rows with showPlats. Binding goes through ThirdPlatUtil. Its
 * authorization ends in callBack, either directly or for WeChat through onEventMainThread and
 * getCode. The bind or unbind request in post replaces bindPlats from the server's answer,
 * rebuilds the rows and posts the new list under sign.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.constants.UserInfoConstants;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.ThirdPlatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 第三方账号绑定：登录平台（微博、QQ、微信）及绑定状态，点未绑定的授权后绑定、点已绑定的解绑；
 * 绑定变了以 updatePlat 交回同一 sign 的资料页
 */
public class BindTypeTwoActivity extends BaseSimpleActivity implements ThirdPlatUtil.IThirdPlat {

    /**
     * Container whose children are rebuilt by every showPlats call.
     */
    private LinearLayout bind_plat_layout;
    private ThirdPlatUtil platUtil;
    /**
     * Only platforms whose mark is sina, qq or weixin, in the order the server returned them.
     */
    private List<UserBean> plats = new ArrayList<UserBean>();
    /**
     * Stays an empty list when user info has no bindings, so getBind then reports every platform
     * as unbound.
     */
    private List<BindPlatBean> bindPlats = new ArrayList<BindPlatBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter0_bind_type_two);
        bind_plat_layout = (LinearLayout) findViewById(R.id.bind_plat_layout);
        platUtil = new ThirdPlatUtil(mActivity, this);
        // Registered here and unregistered in onDestroy. This is what lets the WeChat result reach
        // onEventMainThread.
        EventUtil.getInstance().register(this);
        MobileLoginUtil.getInstance(mActivity, 2).getLoginPlat(new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object response) {
                if (response != null) {
                    for (UserBean plat : (List<UserBean>) response) {
                        if ("sina".equals(plat.getMark()) || "qq".equals(plat.getMark()) || "weixin".equals(plat.getMark())) {
                            plats.add(plat);
                        }
                    }
                }
                // User info is requested only after the platform list is filled. Both outcomes
                // call showPlats, so on an error every row still appears, marked unbound.
                Util.getUserInfo(mContext, new LoadUserInfoListener() {
                    @Override
                    public void success(UserBean bean) {
                        if (bean.getBindPlats() != null) {
                            bindPlats = bean.getBindPlats();
                        }
                        showPlats();
                    }

                    @Override
                    public void error() {
                        showPlats();
                    }
                }, false);
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.user_bind_third_plat));
    }

    private BindPlatBean getBind(String type) {
        // Returns the first binding whose type equals the platform mark, or null when there is
        // none; null means unbound.
        for (BindPlatBean bind : bindPlats) {
            if (TextUtils.equals(type, bind.getType())) {
                return bind;
            }
        }
        return null;
    }

    private void showPlats() {
        // Rows are recreated from scratch because each click listener captures the bind state from
        // when its row was built.
        bind_plat_layout.removeAllViews();
        for (final UserBean plat : plats) {
            View view = LayoutInflater.from(this).inflate(R.layout.usercenter0_bind_type_two_item, null);
            ((TextView) view.findViewById(R.id.bind_plat_name)).setText(plat.getName());
            final BindPlatBean bind = getBind(plat.getMark());
            ((TextView) view.findViewById(R.id.bind_plat_state)).setText(bind == null ? R.string.bind_plat_unbound : R.string.bind_plat_bound);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A bound row sends an unbind request with only the platform mark as type.
                    if (bind != null) {
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("type", plat.getMark());
                        post(UserInfoConstants.m_third_unbind, params, getString(R.string.bind_plat_unbind_success));
                        return;
                    }
                    // The platform must be set before authorization, because callBack reads the
                    // mark from the UserBean it gets back.
                    platUtil.setUserBean(plat);
                    if ("sina".equals(plat.getMark())) {
                        platUtil.getSinaData();
                    } else if ("qq".equals(plat.getMark())) {
                        platUtil.getQQData();
                    } else {
                        platUtil.bindOfWeixin();
                    }
                }
            });
            bind_plat_layout.addView(view);
        }
    }

    @Override
    public void callBack(String name, String avatar, UserBean userBean, String uid, ThirdBean third) {
        // Called when authorization ends. It forwards the platform uid, profile and OAuth token
        // fields to the bind API, with type taken from the platform's mark.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", userBean.getMark());
        params.put("platform_id", uid);
        params.put("nick_name", name);
        params.put("avatar_url", avatar);
        params.put("openid", third.getOpenid());
        params.put("oauth2_access_token", third.getAccess_token());
        params.put("oauth2_expires_in", third.getExpires_in());
        params.put("oauth2_refresh_token", third.getRefresh_token());
        params.put("unionid", third.getUnionid());
        post(UserInfoConstants.m_third_band_modify, params, getString(R.string.account_bind_success));
    }

    @Override
    public void callBack(String name, String avatar, String domain, String uid, ThirdBean third) {
    }

    /**
     * 绑定、解绑：返回会员信息，刷新列表并把新的绑定交回资料页
     */
    private void post(String api, HashMap<String, Object> params, final String success) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, api);
        mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Only the first user record in a valid response is used. Its bindings replace the
                // local list, so the rows show the server's state rather than a guess.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    try {
                        UserBean bean = JsonUtil.getSettingList(response).get(0);
                        bindPlats = bean.getBindPlats() != null ? bean.getBindPlats() : new ArrayList<BindPlatBean>();
                        showPlats();
                        showToast(success, 102);
                        // Posts the new binding list under this page's sign as updatePlat, so the
                        // profile page can refresh without reloading.
                        EventUtil.getInstance().post(sign, "updatePlat", bindPlats);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast(getString(R.string.error_connection), 100);
            }
        }, params);
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // WeChat authorization comes back as an event whose object is passed to platUtil.getCode
        // as a String.
        if (EventUtil.isEvent(event, "weixin", "weixin_entry_action")) {//微信回调
            platUtil.getCode((String) event.object);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so ThirdPlatUtil can finish the sina or qq authorization it started.
        platUtil.onActivityResultAction(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        platUtil.destory();
    }
}
