/*
 * Buys a single video. onCreate registers BeeCloud with the module data, then fetches the item's
 * detail by the bundle id, and show fills in the title and fee and arms the pay button. Paying
 * starts an Alipay order through BeeCloudUtil. On success, event "1" is posted under this module's
 * sign and the screen closes; failure or cancel leave it open so the user can try again.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.pay.BeeCloudUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;

/**
 * 购买本片（视频详情试看结束后的“购买本片”）：显示该视频的标题和价格，支付交给 BeeCloud；
 * 支付成功后通知详情页（事件 "1"），详情页重新查询付费状态
 */
public class TollVodStyle1VipActivity extends BaseSimpleActivity {
    private TextView title;
    private TextView pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tollvod1_vip_layout);
        actionBar.setTitle("购买本片");
        title = (TextView) findViewById(R.id.tollvod_title);
        pay = (TextView) findViewById(R.id.tollvod_pay);
        // Registration comes first so BeeCloud is set up before any pay tap.
        Util.registerBeeCloud(module_data);
        // The detail URL comes from the global api_map, not from this module's api_data.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + bundle.getString("id");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Invalid data never reaches show, so the pay button has no listener and tapping
                // it does nothing.
                if (ValidateHelper.isValidData(mContext, response)) {
                    show(DetailJsonUtil.getNewsDetailContent(response));
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                CustomToast.showToast(mContext, R.string.error_connection, 100);
            }
        });
    }

    private void show(final NewsDetailBean bean) {
        title.setText(bean.getTitle());
        // The price is the fee string from the detail placed between a fixed prefix and suffix;
        // for example, fee "2" gives "立即支付2元".
        pay.setText("立即支付" + bean.getFee() + "元");
        pay.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                new BeeCloudUtil(TollVodStyle1VipActivity.this).goAlipay(bean.getTitle(), bean.getFee(),
                        bean.getContent_fromid() + System.currentTimeMillis(), null, new OrderPayCallBack() {
                            @Override
                            public void paySuccessListener() {
                                EventUtil.getInstance().post(sign, "1", null);
                                finish();
                            }

                            @Override
                            public void payFailListener() {
                            }

                            @Override
                            public void payCancleListener() {
                            }
                        });
            }
        });
    }
}
