/*
 * Builds shortcut rows entirely in code: a horizontal layout with an icon at child 0 and a name
 * text at child 1. Recycled rows are reused and only rebound. Tapping a row opens the module by id
 * or outer link through Go2Util, then passes the tapped view to the optional listener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.List;

/**
 * 导航栏快捷入口弹窗的列表：每行为模块图标与名称，点击打开该模块
 */
public class ShortCutAdapter extends BaseSimpleAdapter {
    private List<ModuleBean> mList;
    private OnShortCutClickListener mListener;

    public interface OnShortCutClickListener {
        void onShortCutClick(View view);
    }

    public ShortCutAdapter(Context context, List<ModuleBean> list, OnShortCutClickListener listener) {
        super(context);
        this.mList = list;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on every row having been created by this method; getChildAt(0) and
        // getChildAt(1) below depend on the icon-then-text order set up in the creation branch.
        LinearLayout itemView = (LinearLayout) convertView;
        if (itemView == null) {
            itemView = new LinearLayout(mContext);
            itemView.setOrientation(LinearLayout.HORIZONTAL);
            itemView.setGravity(Gravity.CENTER_VERTICAL);
            itemView.setBackgroundColor(Color.WHITE);
            int padding = Util.toDip(10);
            itemView.setPadding(padding, padding, padding, padding);
            itemView.addView(new ImageView(mContext), new LinearLayout.LayoutParams(Util.toDip(30), Util.toDip(30)));
            TextView nameTv = new TextView(mContext);
            nameTv.setTextSize(15);
            nameTv.setTextColor(Color.parseColor("#333333"));
            nameTv.setPadding(padding, 0, 0, 0);
            itemView.addView(nameTv);
        }
        // Final so the click handler opens the module bound at this moment, not the one bound when
        // the view was first created.
        final ModuleBean bean = mList.get(position);
        ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), (ImageView) itemView.getChildAt(0), ImageLoaderUtil.loading_50);
        ((TextView) itemView.getChildAt(1)).setText(bean.getName());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(mContext, bean.getModule_id(), bean.getOutlink(), "", null);
                // The listener is optional and runs only after navigation has been started.
                if (mListener != null) {
                    mListener.onShortCutClick(v);
                }
            }
        });
        return itemView;
    }
}
