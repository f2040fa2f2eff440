/*
 * Base for a subscription block inserted into a list. It holds module data, the host adapter and a
 * tracking parameter, and setDataList puts a placeholder at the configured line. Subclasses report
 * whether their data has arrived and refetch it on demand.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 列表中插入的订阅组件基类：在 attrs/CompSubscribe/subscribeLine 指定的位置占一行，
 * 样式类由 CompUtil.getCompSubscribe 按配置创建
 */
public abstract class CompSubscirbeBase extends LinearLayout {
    protected Map<String, String> module_data;
    protected BaseAdapter adapter;
    protected String params;

    public CompSubscirbeBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    /**
     * 统计用的来源标识
     */
    public void setParams(String params) {
        this.params = params;
    }

    /**
     * 订阅数据变化时刷新所在列表
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 在列表的订阅行位置插入占位条目（位置超出时放在末尾），返回插入后的列表
     */
    public ArrayList setDataList(ArrayList list, Object placeholder) {
        if (list == null) {
            list = new ArrayList();
        }
        // Read from module_data; an empty value means nothing is inserted.
        String line = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeLine", "");
        if (TextUtils.isEmpty(line)) {
            return list;
        }
        int position;
        try {
            // Non-numeric values and, below, negative ones return the list unchanged.
            position = Integer.parseInt(line);
        } catch (NumberFormatException e) {
            return list;
        }
        if (position < 0) {
            return list;
        }
        list.add(Math.min(position, list.size()), placeholder);
        return list;
    }

    /**
     * 是否已取到订阅数据
     */
    public abstract boolean hasData();

    /**
     * 重新请求订阅数据
     */
    public abstract void refreshData();
}
