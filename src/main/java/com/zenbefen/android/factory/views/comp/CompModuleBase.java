/*
 * Base for module-grid header views. Subclasses take module data, load items from a given list or
 * request their own, and report through INavigatorListener whether there is anything to show.
 * Children are laid out vertically.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.NewsBean;

import java.util.List;
import java.util.Map;

/**
 * 模块宫格组件基类（列表头部），样式类由 CompUtil.getCompModule 按配置创建
 */
public abstract class CompModuleBase extends LinearLayout {

    /**
     * 宫格有无内容，没有时调用方把它从列表头部移除
     */
    public interface INavigatorListener {
        void handleCompModuleView(boolean visibility);
    }

    public CompModuleBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * CompUtil calls this right after creating the component through reflection.
     */
    public abstract CompModuleBase setModule_data(Map<String, String> module_data);

    /**
     * list 为空时由组件自己请求导航数据
     */
    public abstract void initData(List<NewsBean> list, INavigatorListener listener);
}
