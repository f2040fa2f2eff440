/*
 * Shows a compact recharge dialog where the user picks a charge plan and a pay method, then pays
 * for that plan. On create it builds the score, charge-plan, currency-type and pay-method URLs and
 * first renders any JSON already cached under those URLs in fdb. It then refetches each URL and
 * re-renders only when the fresh response differs from the cached one. The pay button stays
 * disabled until both a plan and a pay method are chosen. Paying posts the plan id to get an
 * order, hands the order by reflection to BeeCloudUtil or AliPayUtil, and on success adds the
 * plan's value to the shared balance in Variable.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.adapter.PayMethodItemAdapter;
import com.zenbefen.android.factory.adapter.PlanItemAdapter;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.OrderPayBean;
import com.zenbefen.android.factory.bean.PlanBean;
import com.zenbefen.android.factory.bean.RechargeBean;
import com.zenbefen.android.factory.constants.CompLoginConstant;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the current selections (planBean, payMethodBean, pay_way, is_bc) and the parsed server
 * data as fields, so the grid listeners, the pay button and the payment callbacks all read the
 * same state.
 */
public class ModUserCenterRechargeDialogActivity extends BaseActivity {

    private TextView mTv_recharge_account;
    private TextView mTv_account_name;
    private ImageView mTv_coin_icon;
    private TextView mTv_account_balance;
    private GridView mGv_recharge;
    private GridView mGv_paymethod;
    private RelativeLayout mRl_recharge;
    private TextView mTv_recharge;
    private ImageView mIv_recharge_close;

    /**
     * Static, so the value that initData writes from config stays in place for later instances and
     * is reused by onRecharge to build the order URL.
     */
    protected static String API_CUSTOM = "http://live.cloud.example/clientapi/";

    private String mScoreUrl;
    /**
     * The cached JSON strings start empty rather than null, so the equals checks in the fetch
     * callbacks work even when the cache held nothing.
     */
    private String mScoreJson = "";

    private String mChargePlanUrl;
    private String mChargePlanJson = "";

    private String mCurrentTypeUrl;
    private String mCurrentTypeJson = "";

    private String mPayMethodUrl;
    private String mPayMethodJson = "";

    protected Map<String, String> module_data;

    private PlanItemAdapter planAdapter;
    private PayMethodItemAdapter payMethodAdapter;

    private PlanBean planBean;
    private OrderPayBean payMethodBean;

    private RechargeBean mRechargeBean;
    /**
     * pay_way and is_bc are copied from the chosen pay method in the pay-method grid listener, and
     * onRecharge branches on them.
     */
    private String pay_way;
    private String is_bc;
    private String coinIcon;
    /**
     * coinName and currencyType start empty so that setUserInfo's equals call and string
     * concatenation work before any server data has arrived.
     */
    private String coinName = "";
    private String currencyType = "";

    /**
     * The parse methods replace these lists outright rather than filling them, so after each parse
     * the adapters must be given the new list. The item click handlers index into these fields by
     * position.
     */
    private ArrayList<PlanBean> mPlanBeanList = new ArrayList<>();
    private ArrayList<OrderPayBean> mPayMothodList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the open animation; finish does the same for closing.
        overridePendingTransition(0,0);
        setContentView(R.layout.usercenter0_dialog_recharge_layout);
        // The views must be assigned before initData, because initData attaches adapters to the
        // grids and may call setUserInfo.
        assignViews();
        setWindowSize();

        initListener();
        initData();
    }

    private void assignViews() {
        mTv_recharge_account = (TextView) findViewById(R.id.tv_recharge_account);
        mTv_account_name = (TextView) findViewById(R.id.tv_account_name);
        mTv_coin_icon = (ImageView) findViewById(R.id.tv_coin_icon);
        mTv_account_balance = (TextView) findViewById(R.id.tv_account_balance);
        mGv_recharge = (GridView) findViewById(R.id.gv_recharge);
        mGv_paymethod = (GridView) findViewById(R.id.gv_paytypes);
        mRl_recharge = (RelativeLayout) findViewById(R.id.rl_recharge);
        mTv_recharge = (TextView) findViewById(R.id.tv_recharge);
        mIv_recharge_close = (ImageView) findViewById(R.id.iv_recharge_close);
        // The pay button starts disabled; only a grid click that leaves both selections set turns
        // it on.
        mRl_recharge.setEnabled(false);
    }

    private void setWindowSize() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Fixes the dialog width at 314 dp converted to pixels and leaves the height as the layout
        // gives it.
        lp.width = Util.dip2px(314);
        getWindow().setAttributes(lp);
    }

    private void initData() {
        // The recharge service is the config's api/userInfo/rechargeAPI, by default the given one.
        API_CUSTOM = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "userInfo/rechargeAPI", API_CUSTOM);
        // The score, plan and currency URLs are all built from the same base plus
        // Variable.API_KEY, so changing the config key moves all three together.
        mScoreUrl = API_CUSTOM + Variable.API_KEY + "/score/";
        mChargePlanUrl = API_CUSTOM + Variable.API_KEY + "/charge_plans/";
        mCurrentTypeUrl = API_CUSTOM + Variable.API_KEY + "/currency_type/";
        // The pay-method URL comes straight from config and is not built from API_CUSTOM.
        mPayMethodUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/chargeStyleAPI");

        // coinName is usually still empty at this point; updateDatas passes the real name once the
        // score JSON has been parsed.
        planAdapter = new PlanItemAdapter(mContext, mPlanBeanList, coinName);
        mGv_recharge.setAdapter(planAdapter);
        payMethodAdapter = new PayMethodItemAdapter(mContext, mPayMothodList);
        mGv_paymethod.setAdapter(payMethodAdapter);

            /*微信相关注册*/
        module_data = ConfigureUtils.getModuleData("xxlive");
        // The pay helper is reached by reflection; if the class or method is absent, the exception
        // is swallowed and the dialog opens without WeChat pay having been initialised.
        Util.registerBeeCloud(module_data);
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.pay.BeeCloudUtil");
            Object object = clazz.getConstructor(Activity.class).newInstance(mContext);
            Method method = clazz.getMethod("initWechatPay");
            method.invoke(object);
        } catch (Exception e) {}
        initChargeParams();
    }

    private void initChargeParams() {
        // Cache-first: each URL doubles as the fdb key, so the last saved response shows at once
        // before the network answers.
        DBDetailBean mScoreBean = Util.find(fdb, DBDetailBean.class, mScoreUrl);
        // These cached strings are set only here. The fetch callbacks always compare against this
        // snapshot, never against the last network response.
        mScoreJson = mScoreBean != null ? mScoreBean.getData() : "";

        DBDetailBean mChargePlanBean = Util.find(fdb, DBDetailBean.class, mChargePlanUrl);
        mChargePlanJson = mChargePlanBean != null ? mChargePlanBean.getData() : "";

        DBDetailBean mPayMethodBean = Util.find(fdb, DBDetailBean.class, mPayMethodUrl);
        mPayMethodJson = mPayMethodBean != null ? mPayMethodBean.getData() : "";

        DBDetailBean mCurrentTypeBean = Util.find(fdb, DBDetailBean.class, mCurrentTypeUrl);
        mCurrentTypeJson = mCurrentTypeBean != null ? mCurrentTypeBean.getData() : "";

        // The score is parsed before the plans so that coinName is already filled in when the plan
        // adapter is updated at 164.
        if (!Util.isEmpty(mScoreJson)) {
            parseGlobalScoreJson(mScoreJson);
        }

        if (!Util.isEmpty(mChargePlanJson)) {
            parseChargePlansJson(mChargePlanJson);
            planAdapter.updateDatas(mPlanBeanList, coinName);
        }

        if (!Util.isEmpty(mPayMethodJson)) {
            parsePayMethodJson(mPayMethodJson);
            payMethodAdapter.updateData(mPayMothodList);
        }

        // setUserInfo runs here only when a currency type was cached; otherwise the balance waits
        // for initCurrenyType's callback.
        if (!Util.isEmpty(mCurrentTypeJson)) {
            parseCurrenyTypeJson(mCurrentTypeJson);
            setUserInfo();
        }

        // All four fetches are started after the cached render, and their callbacks may arrive in
        // any order.
        initGlobalScore();
        initChargePlans();
        initPayMethod();
        initCurrenyType();
    }

    private void initGlobalScore() {
        DataRequestUtil.getInstance(mContext).xxrequest(mScoreUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                Util.save(fdb, DBDetailBean.class, response, mScoreUrl);
                // Re-renders only when the response differs from the cached text. Plans and the
                // balance label both show coinName, so both are refreshed.
                if (!mScoreJson.equals(response)) {
                    parseGlobalScoreJson(response);
                    planAdapter.updateDatas(mPlanBeanList, coinName);
                    setUserInfo();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On error coinName falls back to the string resource, but nothing is redrawn
                // here; the new name shows on the next plan or balance update.
                coinName = mContext.getResources().getString(R.string.glod);
            }
        });
    }

    private void parseGlobalScoreJson(String response) {
        try {
            JSONObject resultObj = new JSONObject(response);
            if (resultObj != null) {
                // An empty or missing icon leaves the previous coinIcon in place, so setUserInfo
                // skips loading it.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(resultObj, "icon"))) {
                    coinIcon = JsonUtil.parseJsonBykey(resultObj, "icon");
                }
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(resultObj, "name"))) {
                    String coinname = JsonUtil.parseJsonBykey(resultObj, "name");
                    // Keeps only the part after the first dash; for example "abc-def" yields
                    // "def", and "a-b-c" yields "b".
                    if (coinname.contains("-")) {
                        coinName = coinname.split("-")[1];
                    }else {
                        coinName = coinname;
                    }

                } else {
                    // An empty name and a parse failure both fall back to the same string
                    // resource.
                    coinName = mContext.getResources().getString(R.string.glod);
                }
            }
        } catch (JSONException e) {
            coinName = mContext.getResources().getString(R.string.glod);
        }
    }

    private void initChargePlans() {
        DataRequestUtil.getInstance(mContext).xxrequest(mChargePlanUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An empty response is neither saved nor parsed, so the cached plans stay on
                // screen.
                if (!Util.isEmpty(response)) {
                    Util.save(fdb, DBDetailBean.class, response, mChargePlanUrl);
                    if (!mChargePlanJson.equals(response)) {
                        parseChargePlansJson(response);
                        // The list is handed to the adapter again because parseChargePlansJson has
                        // replaced the field with a new list object.
                        if (mPlanBeanList != null) {
                            planAdapter.updateDatas(mPlanBeanList, coinName);
                        }
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

            }
        });
    }
    private void parseChargePlansJson(String response) {
        mPlanBeanList = JsonUtil.getJsonList(response, PlanBean.class);
    }

    private void initPayMethod() {
        // This fetch uses request, while the other three use xxrequest; the success handling is
        // otherwise the same as for plans.
        DataRequestUtil.getInstance(mContext).request(mPayMethodUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!Util.isEmpty(response)) {
                    Util.save(fdb, DBDetailBean.class, response, mPayMethodUrl);
                    // Only a changed response re-parses the list, so a selection made from the
                    // cached list keeps its position.
                    if (!mPayMethodJson.equals(response)) {
                        parsePayMethodJson(response);
                        if (mPayMothodList != null) {
                            payMethodAdapter.updateData(mPayMothodList);
                        }
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

            }
        });
    }
    private void parsePayMethodJson(String response) {
        mPayMothodList = JsonUtil.getJsonList(response, OrderPayBean.class);
    }

    private void initCurrenyType() {
        DataRequestUtil.getInstance(mContext).xxrequest(mCurrentTypeUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!Util.isEmpty(response)) {
                    Util.save(fdb, DBDetailBean.class, response, mCurrentTypeUrl);
                    // A changed currency type is parsed and the name and balance are redrawn at
                    // once.
                    if (!mCurrentTypeJson.equals(response)) {
                        parseCurrenyTypeJson(response);
                        setUserInfo();
                    }
                } else {
                    // An empty response, or an error, still draws the user info once when nothing
                    // was cached, so the name and balance show with currencyType left empty.
                    if (Util.isEmpty(mCurrentTypeJson)) {
                        setUserInfo();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (Util.isEmpty(mCurrentTypeJson)) {
                    setUserInfo();
                }
            }
        });
    }
    private void parseCurrenyTypeJson(String response) {
        // Parsed with fastjson. If the key is absent, currencyType keeps its previous value.
        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(response);
        if (obj.containsKey("currency_type"))
            currencyType = obj.getString("currency_type");
    }

    private void setUserInfo() {
        // The user name and balance come from the shared Variable fields, not from any response
        // parsed here.
        mTv_account_name.setText(Variable.SETTING_USER_NAME);

        if (!Util.isEmpty(coinIcon)) {
            // Loads the coin icon at 20 by 18 dp, with the bundled gold icon as the placeholder
            // drawable.
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, coinIcon, mTv_coin_icon, R.drawable.spot_live_icon_mine_gold, Util.dip2px(20), Util.dip2px(18));
        }

        // A currencyType equal to the gold enum name shows MEMBER_GOLD; any other value, including
        // empty, shows GOLD_OR_JIFEN. For example, "120" with coinName "coin" reads "120coin".
        if (currencyType.equals(CompLoginConstant.CURRENCY_TYPE.gold.name())) {
            mTv_account_balance.setText(Variable.MEMBER_GOLD + coinName);
        } else {
            mTv_account_balance.setText(Variable.GOLD_OR_JIFEN + coinName);
        }
    }

    private void initListener() {
        // One listener instance serves both the close icon and the pay button and tells them apart
        // by view identity.
        XXObjectLazyClickListener mXXObjectLazyClickListener = new XXObjectLazyClickListener();
        mIv_recharge_close.setOnClickListener(mXXObjectLazyClickListener);
        mRl_recharge.setOnClickListener(mXXObjectLazyClickListener);

        mGv_recharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mPlanBeanList, which must be the same list the adapter
                // currently shows.
                planBean = mPlanBeanList.get(position);
                // The button label shows the plan's cost in yuan.
                mTv_recharge.setText("立即支付" + planBean.getCost() + "元");

                // Only the visible children are restyled: child i shows adapter position
                // firstVisible + i. For example, with first visible 3 and a click on position 5,
                // child 2 is highlighted.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View item = mGv_recharge.getChildAt(i).findViewById(R.id.rl_coin);
                    ImageView goods = (ImageView)mGv_recharge.getChildAt(i).findViewById(R.id.iv_choose_icon);
                    if (position == parent.getFirstVisiblePosition() + i) {
                        item.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.user_recharge_selected_bg));
                        goods.setVisibility(View.VISIBLE);
                    } else {
                        item.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.user_recharge_unselect_bg));
                        goods.setVisibility(View.GONE);
                    }
                }

                // The button is enabled only when both a plan and a pay method are chosen;
                // selecting a plan alone leaves it disabled.
                if (payMethodBean != null && planBean != null) {
                    mRl_recharge.setEnabled(true);
                } else {
                    mRl_recharge.setEnabled(false);
                }
            }
        });
        mGv_paymethod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same highlighting scheme as the plan grid, but over mPayMothodList and the
                // rl_type view.
                payMethodBean = mPayMothodList.get(position);

                for (int i = 0; i < parent.getChildCount(); i++) {
                    View item = mGv_paymethod.getChildAt(i).findViewById(R.id.rl_type);
                    ImageView goods = (ImageView)mGv_paymethod.getChildAt(i).findViewById(R.id.iv_choose_icon);
                    if (position == parent.getFirstVisiblePosition() + i) {
                        item.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.user_recharge_selected_bg));
                        goods.setVisibility(View.VISIBLE);
                    } else {
                        item.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.user_recharge_unselect_bg));
                        goods.setVisibility(View.GONE);
                    }
                }


                if (payMethodBean != null && planBean != null) {
                    mRl_recharge.setEnabled(true);
                } else {
                    mRl_recharge.setEnabled(false);
                }

                // pay_way and is_bc decide in onRecharge which payment route runs.
                pay_way = payMethodBean.getUniqueid();
                is_bc = payMethodBean.getIS_BC();
            }
        });
    }

    /**
     * Routes clicks from the close icon and the pay button; other views are ignored.
     */
    private class XXObjectLazyClickListener extends OnClickEffectiveListener {

        @Override
        public void onClickEffective(View v) {
            if (v == mIv_recharge_close) {
                finish();
            } else if (v == mRl_recharge) {
                if (planBean != null && payMethodBean != null) {
                    // The button is disabled before the order is posted so that repeat taps cannot
                    // send a second order. The error, JSON-failure and payment callbacks re-enable
                    // it.
                    mRl_recharge.setEnabled(false);
                    onRecharge();
                } else {
                    mRl_recharge.setEnabled(false);
                }
            }
        }
    }

    private void onRecharge() {
        // Built from the static API_CUSTOM as set by initData, so it follows the configured
        // recharge API.
        String planUrl = API_CUSTOM + Variable.API_KEY + "/plan_score/";
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        // The order request carries only the user token and the chosen plan id; the price comes
        // back from the server.
        params.put("plan_id", planBean.getId());
        DataRequestUtil.getInstance(mContext).xxpost(planUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mContext, response, false)) {
                    try {
                        // A fresh RechargeBean per order; any key missing from the response leaves
                        // that field at the bean's default.
                        mRechargeBean = new RechargeBean();
                        final JSONObject resultObj = new JSONObject(response);

                        if (null != resultObj) {
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(resultObj, "name"))) {
                                mRechargeBean.setName(JsonUtil.parseJsonBykey(resultObj, "name"));
                            }
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(resultObj, "price"))) {
                                mRechargeBean.setPrice(Double.parseDouble(JsonUtil.parseJsonBykey(resultObj, "price")));
                            }
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(resultObj, "orderNumber"))) {
                                mRechargeBean.setOrderNumber(JsonUtil.parseJsonBykey(resultObj, "orderNumber"));
                            }
                            // Routing applies only when the price is above zero. "alipay" goes
                            // either to BeeCloudUtil with type 1 or to AliPayUtil, depending on
                            // is_bc. "weixin" goes to BeeCloudUtil with type 2. Any other pay_way
                            // starts no payment.
                            if (mRechargeBean.getPrice() > 0) {
                                if ("alipay".equals(pay_way)) {
                                    if (!Util.isEmpty(is_bc) && "1".endsWith(is_bc)) {//BeeCloud
                                        bcAliPayorWinXinInvoke(1);
                                    } else {
                                        aliPayInvoke(); //支付宝
                                    }
                                } else if ("weixin".equals(pay_way)) { //微信
                                    bcAliPayorWinXinInvoke(2);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        // A malformed order response re-enables the button and shows an
                        // order-failure toast; the error callback below does the same.
                        mRl_recharge.setEnabled(true);
                        CustomToast.showToast(mContext, "提交订单失败", 0 ,0);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                mRl_recharge.setEnabled(true);
                CustomToast.showToast(mContext, "提交订单失败", 0, 0);
            }
        }, params);
    }

    /**
     * 通过 BeeCloud 发起支付，type 为 1 时走支付宝，否则走微信
     */
    protected void bcAliPayorWinXinInvoke(int type) {
        // The defaults are empty strings. If reading mRechargeBean throws, the button is
        // re-enabled but the payment call below still runs with whatever values were read.
        String alititle = "", aliprice = "", alitrade_no = "";
        try {
            alititle = mRechargeBean.getName();
            aliprice = String.valueOf(mRechargeBean.getPrice());
            alitrade_no = mRechargeBean.getOrderNumber();
        } catch (Exception e) {
            mRl_recharge.setEnabled(true);
        }

        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.pay.BeeCloudUtil");
            Object object = clazz.getConstructor(Activity.class).newInstance(mContext);
            Method method = null;
            // Type 1 calls goAlipay; any other type calls goWeiXinPay. Both take title, price,
            // trade number, a map (passed as null) and the callback.
            if (type == 1) {
                method = clazz.getMethod("goAlipay", String.class, String.class, String.class, Map.class, OrderPayCallBack.class);
            } else {
                method = clazz.getMethod("goWeiXinPay", String.class, String.class, String.class, Map.class, OrderPayCallBack.class);
            }
            method.invoke(object, alititle, aliprice, alitrade_no, null, new OrderPayCallBack() {
                @Override
                public void paySuccessListener() {
                    // planBean is read when the callback runs, so the current selection's value is
                    // added. For example, MEMBER_GOLD "100" and a plan value of 50 give "150". The
                    // balance string must hold an integer for parseInt.
                    if (currencyType.equals(CompLoginConstant.CURRENCY_TYPE.gold.name())) { //金币充值
                        Variable.MEMBER_GOLD = String.valueOf(Integer.parseInt(Variable.MEMBER_GOLD) + planBean.getValue());
                        mTv_account_balance.setText(Variable.MEMBER_GOLD + coinName);
                    } else {
                        Variable.GOLD_OR_JIFEN = String.valueOf(Integer.parseInt(Variable.GOLD_OR_JIFEN) + planBean.getValue());
                        mTv_account_balance.setText(Variable.GOLD_OR_JIFEN + coinName);
                    }
                    CustomToast.showToast(mContext, "充值成功" , 0, 0);
                    mRl_recharge.setEnabled(true);
                    // After a successful payment the button is re-enabled and the grid selectors
                    // are cleared.
                    resetStatue();
                }

                @Override
                public void payFailListener() {
                    // Failure and cancel only re-enable the button; the balance and the selections
                    // stay as they are.
                    mRl_recharge.setEnabled(true);

                }

                @Override
                public void payCancleListener() {
                    mRl_recharge.setEnabled(true);
                }
            });
        } catch (Exception e) {
            // A reflection failure, such as a missing class or method, is printed and the button
            // is re-enabled.
            e.printStackTrace();
            mRl_recharge.setEnabled(true);
        }
    }

    private void resetStatue() {
        // ColorDrawable(0) is fully transparent, so the grids show no selector highlight.
        mGv_recharge.setSelector(new ColorDrawable(0));
        mGv_paymethod.setSelector(new ColorDrawable(0));
    }
    protected void aliPayInvoke() {
        String callback = "", alititle = "", alibrief = "", aliprice = "", alitrade_no = "";
        // The notify URL comes from the first pay method whose uniqueid is "alipay"; if there is
        // none, it stays empty.
        for (OrderPayBean b : mPayMothodList) {
            if (TextUtils.equals("alipay", b.getUniqueid())) {
                callback = b.getNotify_url();
                break;
            }
        }
        try {
            // The title and brief come from the first entry of mPayMothodList. Any exception is
            // swallowed and leaves the remaining strings empty.
            alititle = mPayMothodList.get(0).getTitle();
            alibrief = mPayMothodList.get(0).getBrief();
            aliprice = String.valueOf(mRechargeBean.getPrice());
            alitrade_no = mRechargeBean.getOrderNumber();

        } catch (Exception e) {

        }

        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.pay.AliPayUtil");
            Object object = clazz.getConstructor(Activity.class).newInstance(mContext);
            // The argument order is title, brief, price, trade number, notify URL, then the
            // callback; the invoke call below must match it.
            Method method = clazz.getMethod("goAlipay", String.class, String.class, String.class, String.class, String.class, OrderPayCallBack.class);
            method.invoke(object, alititle, alibrief, aliprice, alitrade_no, callback, new OrderPayCallBack() {
                @Override
                public void paySuccessListener() {
                    // Same balance update as in bcAliPayorWinXinInvoke's success callback.
                    if (currencyType.equals(CompLoginConstant.CURRENCY_TYPE.gold.name())) { //金币充值
                        Variable.MEMBER_GOLD = String.valueOf(Integer.parseInt(Variable.MEMBER_GOLD) + planBean.getValue());
                        mTv_account_balance.setText(Variable.MEMBER_GOLD + coinName);
                    } else {
                        Variable.GOLD_OR_JIFEN = String.valueOf(Integer.parseInt(Variable.GOLD_OR_JIFEN) + planBean.getValue());
                        mTv_account_balance.setText(Variable.GOLD_OR_JIFEN + coinName);
                    }
                    CustomToast.showToast(mContext, "充值成功" , 0, 0);
                    mRl_recharge.setEnabled(true);
                    resetStatue();
                }

                @Override
                public void payFailListener() {
                    mRl_recharge.setEnabled(true);
                }

                @Override
                public void payCancleListener() {
                    mRl_recharge.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mRl_recharge.setEnabled(true);
        }

    }

    @Override
    protected void onDestroy() {
        // A new BeeCloudUtil instance is created just to call destroy; any failure is ignored so
        // that teardown always reaches super.onDestroy.
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.pay.BeeCloudUtil");
            Object object = clazz.getConstructor(Activity.class).newInstance(mContext);
            Method method = clazz.getMethod("destroy");
            method.invoke(object);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that closing, like opening, has no animation.
        overridePendingTransition(0,0);
    }
}
