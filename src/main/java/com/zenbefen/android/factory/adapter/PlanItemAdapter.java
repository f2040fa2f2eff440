/*
 * Lists recharge plans; each row shows the credited value followed by a coin name, and the price
 * formatted through a string resource. One coin name is shared by all rows and is replaced
 * together with the list by updateDatas, which then redraws.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.PlanBean;
import com.zenbefen.android.factory.usercenter.R;

import java.util.ArrayList;

/**
 * 充值方案表格：到账金币数与支付金额
 */
public class PlanItemAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PlanBean> list;
    /**
     * Suffix appended to every plan value; null is rendered as nothing, so the row shows the bare
     * value.
     */
    private String coinName;

    public PlanItemAdapter(Context mContext, ArrayList<PlanBean> list, String coinName) {
        this.mContext = mContext;
        this.list = list;
        this.coinName = coinName;
    }

    public void updateDatas(ArrayList<PlanBean> list, String coinName) {
        this.list = list;
        this.coinName = coinName;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PlanBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.account_recharge_plan_item, parent, false);
        }
        // The value text is the raw value plus the coin name with no space, e.g. value 100 and
        // coin name "coins" gives "100coins"; the cost is the single format argument of
        // account_plan_cost.
        PlanBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.account_plan_value_tv)).setText(bean.getValue() + (coinName == null ? "" : coinName));
        ((TextView) convertView.findViewById(R.id.account_plan_cost_tv)).setText(mContext.getString(R.string.account_plan_cost, bean.getCost()));
        return convertView;
    }
}
