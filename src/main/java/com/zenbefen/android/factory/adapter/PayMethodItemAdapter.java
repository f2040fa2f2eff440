/*
 * Feeds a list of payment methods to a list view, one name per row. Rows whose uniqueid is
 * "alipay" or "weixin" show a localized string resource. Any other row shows the bean's own title.
 * updateData swaps the whole backing list and redraws.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.OrderPayBean;
import com.zenbefen.android.factory.usercenter.R;

import java.util.ArrayList;

/**
 * 支付方式表格（chargeStyleAPI）：alipay 支付宝，weixin 微信
 */
public class PayMethodItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * May be null, in which case getCount reports zero rows; getItem and getView index into the
     * list directly, so they rely on being asked only for positions below that count.
     */
    private ArrayList<OrderPayBean> list;

    public PayMethodItemAdapter(Context mContext, ArrayList<OrderPayBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Keeps the passed reference instead of copying it, so later changes to that list show up on
     * the next redraw.
     */
    public void updateData(ArrayList<OrderPayBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public OrderPayBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.account_recharge_paymethod_item, parent, false);
        }
        OrderPayBean bean = list.get(position);
        String name;
        // The literal is the receiver, so the match is case-sensitive and a null uniqueid falls
        // through to the title.
        if ("alipay".equals(bean.getUniqueid())) {
            name = mContext.getString(R.string.account_pay_alipay);
        } else if ("weixin".equals(bean.getUniqueid())) {
            name = mContext.getString(R.string.account_pay_weixin);
        } else {
            name = bean.getTitle();
        }
        ((TextView) convertView.findViewById(R.id.account_paymethod_name_tv)).setText(name);
        return convertView;
    }
}
