/*
 * Renders a list row with a title and a text excerpt, where the row itself is not the click
 * target. Tapping the title calls the inherited setListener, tapping the excerpt toggles it
 * between four lines and no line limit, and the more button opens sharing with the stored sign.
 * init inflates the layout and a divider once per view, and initView binds the excerpt TextView
 * into the shared holder. setData rebinds all three click targets for each item. The expanded flag
 * lives on the view, so setData resets it whenever the view is reused for another item.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

/**
 * 新闻列表样式37：标题加正文摘录（段子式）。整行点击不跳转：点标题进详情，点正文展开/收起，更多按钮分享
 */
public class ItemView37 extends BaseItemView {

    /**
     * Line cap while collapsed. Expanding swaps it for Integer.MAX_VALUE, so expanded text has no
     * fixed line limit.
     */
    private static final int COLLAPSED_LINES = 4;
    /**
     * Passed unchanged to the share screen. It stays null until setSign is called.
     */
    private String sign;
    private DataListView dataListView;
    /**
     * Toggle state of the excerpt. The same view holds different items over time, so this flag
     * only describes the item bound most recently.
     */
    private boolean expanded;

    public ItemView37(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_37, null);
        addView(view);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(line);
        default_line_color = Variable.DividerColor;
    }

    public static ItemView37 getInstance(Context context) {
        return new ItemView37(context);
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setDataListView(DataListView dataListView) {
        this.dataListView = dataListView;
    }

    @Override
    public boolean showActionMoreIcon() {
        return true;
    }

    @Override
    public void initView(final ListViewHolder holder, View item, net.tsz.afinal.db.FinalDb fdb) {
        super.initView(holder, item, fdb);
        holder.content_duanzi = (TextView) item.findViewById(R.id.content_duanzi);
    }

    @Override
    public void setData(final ListViewHolder holder, final ItemBaseBean data) {
        super.setData(holder, data);
        if (holder.title_tv != null) {
            holder.title_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setListener(holder);
                }
            });
        }
        if (holder.content_duanzi != null) {
            // The brief is used only when the content is null or empty. The brief may itself be
            // null, and the next line turns that into empty text.
            String content = TextUtils.isEmpty(data.getContent()) ? data.getBrief() : data.getContent();
            holder.content_duanzi.setText(content == null ? "" : content);
            // Reset here so a reused view does not open expanded just because the previous item
            // was.
            expanded = false;
            holder.content_duanzi.setMaxLines(COLLAPSED_LINES);
            holder.content_duanzi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    expanded = !expanded;
                    holder.content_duanzi.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
                    // 收起长文时把本行滚回可见位置
                    if (!expanded && dataListView != null) {
                        // Uses the inherited position field. When setDataListView was never
                        // called, the scroll-back is skipped and the excerpt just shrinks in
                        // place.
                        dataListView.setSelection(position);
                    }
                }
            });
        }
        if (holder.action_more != null) {
            setViewVisibility(holder.action_more, View.VISIBLE);
            holder.action_more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bundle is built from the data captured at bind time, so a tap shares the
                    // item this row showed when it was last bound.
                    Go2Util.goShareActivity(context, sign, getShareBundle(data, "", false), null);
                }
            });
        }
    }
}
