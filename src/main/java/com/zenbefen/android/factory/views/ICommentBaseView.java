/*
 * Contract for a comment row. init hands in the context, a sign string and a FinalDb, the style
 * setters follow, and setData binds one CommentBean together with two counts and the row's
 * position.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

import com.zenbefen.android.factory.bean.CommentBean;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * 评论行视图：初始化、样式和数据绑定
 */
public interface ICommentBaseView {
    void init(Context mContext, String sign, FinalDb fdb);

    void initView();

    void setModuleData(Map<String, String> module_data);

    void setSize();

    void setItemIcons();

    void setZanNumColor();

    void setData(CommentBean bean, int newSize, int totalSize, int position, boolean CommentExist);

    void setListener(CommentBean bean);
}
