/*
 * Base for favorites list items. The constructor inflates the subclass layout. initView wires a
 * click that either toggles the row checkbox in edit mode or opens the item. setData binds the
 * title and a resolved image URL and remembers the bean for that click. Subclasses set the image
 * size through setImageSize, which must run before setData.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 收藏列表条目的基类：显示标题与索引图，点击打开内容；编辑状态下点击切换选中
 */
public abstract class FavorBaseItemView extends LinearLayout {

    protected Context mContext;
    protected Map<String, String> module_data;
    protected FinalDb fdb;
    protected BaseSimpleRecycleAdapter adapter;
    /**
     * Both are zero until setImageSize runs, and setData passes them to the image loader as they
     * are.
     */
    protected int imgWidth;
    protected int imgHeight;
    protected FavorBean favorBean;

    public FavorBaseItemView(Context context) {
        super(context);
        this.mContext = context;
        // RecyclerView.LayoutParams lets the view serve directly as an item root at full width.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // getLayoutId runs inside this constructor, before subclass fields are initialized, so
        // overrides must return a constant.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    }

    /**
     * 条目布局，需含 account_favor_title_tv、account_favor_img 及选中框
     */
    protected abstract int getLayoutId();

    public void setModuleDate(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    public void initView(BaseSimpleRecycleAdapter adapter, final RVBaseViewHolder holder, FinalDb fdb) {
        this.adapter = adapter;
        this.fdb = fdb;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is inferred from whether the checkbox container is visible; in that
                // mode a tap toggles the box instead of opening content.
                View checkLayout = holder.retrieveView(R.id.user_center_favor_checkbox_rl);
                View checkBox = holder.retrieveView(R.id.user_center_favor_checkbox);
                if (checkLayout != null && checkLayout.getVisibility() == View.VISIBLE && checkBox instanceof CheckBox) {
                    ((CheckBox) checkBox).toggle();
                } else {
                    goDetail();
                }
            }
        });
    }

    /**
     * 索引图显示尺寸（像素）
     */
    public abstract void setImageSize();

    /**
     * The bean is kept for goDetail, so a click only opens content after setData has run.
     */
    public void setData(RVBaseViewHolder holder, FavorBean bean) {
        this.favorBean = bean;
        holder.setTextView(R.id.account_favor_title_tv, bean.getTitle());
        String url = getImageUrl(bean);
        // Without an image URL the image view is hidden, so the title takes the row.
        if (TextUtils.isEmpty(url)) {
            holder.setVisibility(R.id.account_favor_img, View.GONE);
        } else {
            holder.setVisibility(R.id.account_favor_img, View.VISIBLE);
            holder.setImageView(R.id.account_favor_img, url, imgWidth, imgHeight);
        }
    }

    private String getImageUrl(FavorBean bean) {
        // Resolution order: the indexpic URL, then host + dir + filepath + filename when a host is
        // present, else pic1. For example, a host, dir, file path and file name are joined with no
        // separators added.
        IndexPicBean pic = bean.getIndexpic();
        if (pic != null) {
            if (!TextUtils.isEmpty(pic.getUrl())) {
                return pic.getUrl();
            }
            if (!TextUtils.isEmpty(pic.getHost())) {
                return pic.getHost() + pic.getDir() + pic.getFilepath() + pic.getFilename();
            }
        }
        return bean.getPic1();
    }

    /**
     * 打开收藏的内容
     */
    protected void goDetail() {
        // A tap that comes before any setData does nothing.
        if (favorBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", favorBean.getContent_id());
        map.put("title", favorBean.getTitle());
        // The content id and title are joined with the module id into the route passed to Go2Util,
        // along with the item's outlink.
        Go2Util.goTo(mContext, Go2Util.join(favorBean.getModule_id(), "", map), favorBean.getOutlink(), "", new Bundle());
    }
}
