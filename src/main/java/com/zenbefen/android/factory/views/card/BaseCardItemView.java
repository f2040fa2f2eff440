/*
 * Base row view for a card list: a vertical LinearLayout that reads spacing, color and font
 * settings from a module configuration map, caches child views into a shared CardItemViewHolder,
 * and lays out each row by its place in the list. Calls must come in order. setModuleDate, which
 * runs initLayoutParams, must come first. initView then stores the adapter, database, holder and
 * position. setData comes last and uses all of these. The click helpers open links through Go2Util
 * with a Bundle, and ad beans also report clicks through upLoadAdData. Subclasses add their own
 * layouts in their constructors and extend setData.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.interfaces.IHomeBaseList;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.MarqueeView;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class BaseCardItemView extends LinearLayout implements IHomeBaseList {

    /**
     * Module uniqueid from setModuleDate, used as the tag for events posted through EventUtil.
     */
    protected String sign;
    /**
     * Theme color from the global config map, used to fill the "is top" badge.
     */
    protected int colorScheme;
    protected String statiticsPreAction_column;
    /**
     * Context passed to the constructor; every Go2Util navigation launched from this view uses it.
     */
    protected Context mContext;
    protected Map<String, String> module_data;
    protected Map<String, String> listStyleSet;
    protected LayoutInflater mInflater;
    /**
     * Holder bound in initView. setData takes its own holder argument and works on that one
     * instead.
     */
    protected CardItemViewHolder holder;
    protected CardListTypeTwoAdapter adapter;
    /**
     * Database handed over in initView, where goDetail records read state and browse history.
     */
    protected FinalDb fdb;
    protected boolean isInnerTip;
    protected boolean isOuterTip;
    /**
     * Top margin of the first row only. setData sets it to card_vertical_space, or to 0 when the
     * outer border is shown.
     */
    protected int firstSpace;
    /**
     * Left and right margin of the content area. setData sets it to card_horizontal_space, or to 0
     * when the outer border is shown.
     */
    protected int lrSpace;
    protected boolean isFirst;
    protected boolean isLast;
    protected View convertView;
    /**
     * Content width in pixels, recomputed in setData from Variable.WIDTH minus margins and,
     * without an inner border, the side padding.
     */
    protected int cardWidth;
    /**
     * Adapter position from initView; setData gives the top margin only when it is 0.
     */
    protected int position;
    protected CardItemBean itemBean;
    protected int card_content_top_distance;
    protected int card_content_side_distance;
    protected float moduleIconPercent;
    protected int card_item_topline_color;
    protected int card_item_baseline_color;
    protected int card_item_line_color;
    protected int card_horizontal_space;
    protected int card_vertical_space;
    protected int card_content_color;
    protected SliderImageViewBase slideImageView;
    /**
     * Ratio read from the CompSlider attributes. The constructor sets 0.5, and initLayoutParams
     * replaces it with the configured value or 0.563.
     */
    protected float cardScale;
    protected String compUIStyleUniqueid;
    protected int title_font_size;
    protected int cardHeaderTitleFont;
    protected int cardTitleColor;

    /**
     * Sets defaults that initLayoutParams later replaces. Vertical orientation makes the layouts
     * that subclasses add stack top to bottom in the order they are added.
     */
    public BaseCardItemView(Context context) {
        super(context);
        cardWidth = 0;
        position = 0;
        itemBean = null;
        cardScale = 0.5f;
        card_content_top_distance = 0;
        card_content_side_distance = 0;
        moduleIconPercent = 1;
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setModuleDate(Map<String, String> module_data) {
        this.module_data = module_data;
        // Missing uniqueid yields the empty default, so events would then be posted under an empty
        // sign.
        this.sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        this.listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
        // Must run after module_data is assigned, because every attribute below is read from it.
        initLayoutParams();
    }

    protected void initLayoutParams() {
        // Parsed again here, so a subclass that calls initLayoutParams directly still gets a
        // current listStyleSet.
        listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));

        // Configured distances are numbers turned into pixel sizes through Util.toDip; a missing
        // attribute falls back to 5, and the two spaces below fall back to 15.
        card_content_top_distance = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_content_top_distance", 5));
        card_content_side_distance = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_content_side_distance", 5));
        card_item_topline_color = ConfigureUtils.getMultiColor(module_data, "attrs/card_item_topline_color", "#eeeeee");
        card_item_baseline_color = ConfigureUtils.getMultiColor(module_data, "attrs/card_item_baseline_color", "#eeeeee");
        card_item_line_color = ConfigureUtils.getMultiColor(module_data, "attrs/card_line_color", "#999999");
        card_horizontal_space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", 15));
        card_vertical_space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 15));
        // The content background comes from the global ConfigureUtils.list_style_map, not from
        // this module's attributes, so it is the same for every module that reads it.
        card_content_color = ConfigureUtils.getMultiColor(ConfigureUtils.list_style_map, "contentBgColor", "#ffffff");
        cardHeaderTitleFont = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/cardTitleFont", "14"));
        cardTitleColor= ConfigureUtils.getMultiColor(module_data, "attrs/cardTitleColor", "#999999");
        // The whole row gets the content color as its background. Areas drawn as margin or spacing
        // show through in that color.
        this.setBackgroundColor(card_content_color);

        // A parse failure is swallowed and leaves earlier values in place. If moduleIconPercent is
        // "abc", the first line throws before cardScale is read, so cardScale stays at its
        // previous value (0.5 on a first call). If only the ratio is bad, the parsed
        // moduleIconPercent is kept.
        try {
            moduleIconPercent = Float.valueOf(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIconPercent", "1"));
            cardScale = Float.valueOf(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563"));
        } catch (Exception e) {
        }
        compUIStyleUniqueid = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/compUIStyleUniqueid", "CompSliderStyle1");
        title_font_size = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/title_font_size", 15);
        // Read from ConfigureUtils.config_map, so all cards share one scheme color.
        colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map,"attrs/colorScheme","#40A1F8");
    }

    @Override
    public void initView(int position, CardListTypeTwoAdapter adapter, CardItemViewHolder holder, View convertView, FinalDb fdb) {
        this.adapter = adapter;
        this.fdb = fdb;
        this.holder = holder;
        this.convertView = convertView;
        this.position = position;
        holder.card_item_space = convertView.findViewById(R.id.card_item_space);
        holder.mCardTopLine = convertView.findViewById(R.id.card_item_topline);
        holder.mCardBaseLine = convertView.findViewById(R.id.card_item_baseline);
        holder.mBottomLine = convertView.findViewById(R.id.cardnew_line_e0);
        // The holder points back at this view as the row's main layout.
        holder.card_item_main_layout = this;
        holder.card_item_layout = (ViewGroup) convertView.findViewById(R.id.card_item_layout);

        holder.home_card_header_mark = convertView.findViewById(R.id.home_card_header_mark);
        holder.header_text = (TextView) convertView.findViewById(R.id.home_card_header_text);
        holder.header_more = (ImageView) convertView.findViewById(R.id.home_card_header_more);
        holder.card_title_tv = (TextView) convertView.findViewById(R.id.card_title_tv);
        holder.card_brief_tv = (TextView) convertView.findViewById(R.id.card_brief_tv);
        holder.module_lab_tv = (TextView) convertView.findViewById(R.id.module_labext);
        holder.card_index_img = (ImageView) convertView.findViewById(R.id.card_index_img);
        holder.card_index_img_layout = (RelativeLayout) convertView.findViewById(R.id.card_index_img_layout);
        holder.card_playBtn_img = (ImageView) convertView.findViewById(R.id.card_playBtn_img);
        holder.source_tv = (TextView) convertView.findViewById(R.id.source_tv);
        holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
        holder.comment_num_tv = (TextView) convertView.findViewById(R.id.comment_num_tv);
        holder.click_num_tv = (TextView) convertView.findViewById(R.id.click_num_tv);
        holder.mark_icon = (ImageView) convertView.findViewById(R.id.mark_icon);
        holder.module_lab_tv = (TextView) convertView.findViewById(R.id.module_labext);
        holder.pic_1 = (ImageView) convertView.findViewById(R.id.pic_1);
        holder.pic_2 = (ImageView) convertView.findViewById(R.id.pic_2);
        holder.pic_3 = (ImageView) convertView.findViewById(R.id.pic_3);
        holder.card_gridview = (NoScrollGridView) convertView.findViewById(R.id.card_gridview);
        holder.card_pagerview = (ViewPager) convertView.findViewById(R.id.card_pagerview);
        holder.indicator_layout = (LinearLayout) convertView.findViewById(R.id.indicator_layout);
        holder.card_to_more_link = (TextView) convertView.findViewById(R.id.card_to_more_link);
        holder.card_to_change_data = (TextView) convertView.findViewById(R.id.card_to_change_data);
        holder.card_to_more_link_layout = (LinearLayout) convertView.findViewById(R.id.card_to_more_link_layout);
        holder.card_to_change_data_layout = (LinearLayout) convertView.findViewById(R.id.card_to_change_data_layout);
        holder.comment_icon = (ImageView) convertView.findViewById(R.id.comment_icon);
        holder.praise_icon = (ImageView) convertView.findViewById(R.id.praise_icon);
        holder.praise_num_tv = (TextView) convertView.findViewById(R.id.praise_num_tv);
        holder.card_pic_nums = (TextView) convertView.findViewById(R.id.card_pic_nums);
        holder.tag_tv = (TextView) convertView.findViewById(R.id.tag_tv);

        holder.card_item_marquee = (MarqueeView) convertView.findViewById(R.id.card_item_marquee);
        holder.card_marquee_default_pic = (ImageView) convertView.findViewById(R.id.card_marquee_default_pic);

        // Weather fields use the card_12 ids.
        holder.card_weather_city = (TextView) convertView.findViewById(R.id.card_12_city);
        holder.card_weather_week = (TextView) convertView.findViewById(R.id.card_12_week);
        holder.card_weather_temperature = (TextView) convertView.findViewById(R.id.card_12_temperature);
        holder.card_weather_details = (TextView) convertView.findViewById(R.id.card_12_weatherdetails);
        holder.card_weather_icon = (ImageView) convertView.findViewById(R.id.card_12_weathericon);
        holder.card_stock1_name = (TextView) convertView.findViewById(R.id.card_stock1_name);
        holder.card_stock1_num = (TextView) convertView.findViewById(R.id.card_stock1_num);
        holder.card_stock1_range = (TextView) convertView.findViewById(R.id.card_stock1_range);
        holder.card_stock2_name = (TextView) convertView.findViewById(R.id.card_stock2_name);
        holder.card_stock2_num = (TextView) convertView.findViewById(R.id.card_stock2_num);
        holder.card_stock2_range = (TextView) convertView.findViewById(R.id.card_stock2_range);
        holder.card_stock3_name = (TextView) convertView.findViewById(R.id.card_stock3_name);
        holder.card_stock3_num = (TextView) convertView.findViewById(R.id.card_stock3_num);
        holder.card_stock3_range = (TextView) convertView.findViewById(R.id.card_stock3_range);
        holder.card_is_top_tv = (TextView) convertView.findViewById(R.id.card_is_top_tv);

        holder.card_subscribe_image = (CircleImageView) convertView.findViewById(R.id.card_subscribe_image);
        holder.subscribe_name = (TextView) convertView.findViewById(R.id.subscribe_name);
    }

    @Override
    public void setData(CardItemViewHolder holder, final CardItemBean itemBean) {
        this.itemBean = itemBean;
        isFirst = itemBean.isFirstItem();
        isLast = itemBean.isLastItem();
        Util.setVisibility(holder.mCardTopLine, isFirst ? View.VISIBLE : View.GONE);
        if (holder.mBottomLine != null) {
            holder.mBottomLine.setBackgroundColor(card_item_line_color);
        }
        if (isFirst) {
            holder.mCardTopLine.setBackgroundColor(card_item_topline_color);
            holder.mCardTopLine.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        }
        Util.setVisibility(holder.mCardBaseLine, isLast ? View.VISIBLE : View.GONE);
        if (isLast) {
            holder.mCardBaseLine.setBackgroundColor(card_item_baseline_color);
            holder.mCardBaseLine.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        }
        isOuterTip = ConvertUtils.toBoolean(itemBean.getDingbian_outer_show());//是否显示外层边框
        isInnerTip = ConvertUtils.toBoolean(itemBean.getDingbian_inner_show());//是否显示内层边框
        lrSpace = card_horizontal_space;
        firstSpace = card_vertical_space;
        // An outer border removes both the first-row top margin and the side margins.
        if (isOuterTip) {//有外边框就没有内、默认的边距
            firstSpace = 0;
        }
        if (isOuterTip) {//有外边框就没有内、默认的边距
            lrSpace = 0;
        }
        // Worked example, with Variable.WIDTH 1080, lrSpace 40 and card_content_side_distance 14.
        // Without borders the width is 1080-80-28=972. With an inner border only it is 1000. With
        // an outer border lrSpace is 0, giving 1080 with an inner border or 1052 without.
        if (isInnerTip) {//有内层边框时，内容宽度不再减去内容区域的左右边距
            cardWidth = Variable.WIDTH - lrSpace * 2;
        } else {
            cardWidth = Variable.WIDTH - lrSpace * 2 - card_content_side_distance * 2;
        }
        LinearLayout.LayoutParams item_layout_params = (LinearLayout.LayoutParams) holder.card_item_layout.getLayoutParams();
        // Only the row at position 0 gets a top margin; every row gets a bottom margin of 0.
        item_layout_params.setMargins(lrSpace, position == 0 ? firstSpace : 0, lrSpace, 0);
        holder.card_item_layout.setLayoutParams(item_layout_params);//内容区域卡片的宽度

        // The spacer separates this card from the next one and is visible only under the last
        // item. Its color comes from listBackground and its height is card_vertical_space pixels.
        Util.setVisibility(holder.card_item_space, isLast ? View.VISIBLE : View.GONE);
        if (holder.card_item_space != null) {
            holder.card_item_space.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f5f5f5"));
            holder.card_item_space.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, card_vertical_space));
        }
        if (holder.card_is_top_tv!=null){
            if (ConvertUtils.toBoolean(itemBean.getIs_top())){
                holder.card_is_top_tv.setVisibility(VISIBLE);
                // The badge gets a rounded shape of radius 10dp in the scheme color.
                holder.card_is_top_tv.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(10.0f),colorScheme));
            }else {
                holder.card_is_top_tv.setVisibility(GONE);
            }
        }
    }

    /**
     * 跳转至大图的链接，因为大图的链接可能是广告，也可能是正常的文章链接
     */
    protected void goDetailByPicItem(CardPicBean bean) {
        // Opens a picture item. The statistics action name is always the column prefix plus a
        // fixed suffix. Ads also carry the bean in the bundle and report a click (type "2") before
        // opening ad_outlink; other items open outlink.
        Bundle bundle = new Bundle();
        bundle.putString("Statitics_Action_Name", statiticsPreAction_column + "_大图推荐");

        if (bean.isAD()) {//广告点击上报
            bundle.putSerializable("serializable_bean", bean);
            upLoadAdData("2", bean);
            Go2Util.goTo(mContext, "", bean.getAd_outlink(), "", bundle);
        } else {
            Go2Util.goTo(mContext, "", bean.getOutlink(), "", bundle);
        }
    }

    /**
     * Opens a list item. Ads report a click and open ad_outlink with only the bean in the bundle.
     * Other items pass a statistics name and column name, and Go2Util.goTo also gets a default
     * link built from the module id with the content id and title.
     */
    protected void goDetail(final CardItemBean bean) {
        // The bundle carries the clicked bean.
        if (bean.isAD()) {
            // The click is reported before navigation starts.
            upLoadAdData("2", bean);
            Bundle bundle = new Bundle();
            bundle.putSerializable("serializable_bean", bean);
            Go2Util.goTo(mContext, "", bean.getAd_outlink(), "", bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("Statitics_Action_Name", statiticsPreAction_column + bean.getItemTag());
            bundle.putString("column_name", bean.getSubscribe_name());

            Map<String, String> map = new HashMap<>();
            map.put("id", bean.getContent_id());
            map.put("title", bean.getTitle());
            String defaulOutLink = Go2Util.join(bean.getModule_id(), "", map);
            Go2Util.goTo(mContext, defaulOutLink, bean.getOutlink(), "", bundle);

            // Items without a content id skip the history step. Otherwise the work is posted to a
            // handler, so it runs after goDetail returns. It saves read state, stores a
            // browse-history record using the content id twice plus the index picture URL when
            // present, and then refreshes the adapter so the rows rebind.
            if (!TextUtils.isEmpty(bean.getContent_id())) {
                Util.getHandler(mContext).post(new Runnable() {
                    @Override
                    public void run() {
                        ReadedUtil.saveReaded(fdb, "news", bean.getContent_id());
                        BrowseHistoryDBUtil.save(fdb, bean.getContent_id(), bean.getContent_id(), null, bean.getIndexpic() == null ? null : bean.getIndexpic().getUrl(),
                                bean.getOutlink(), bean.getModule_id(), bean.getTitle(), "", "");
                        adapter.notifyDataSetChanged();

                    }
                });
            }
        }
    }

    /**
     * 广告的点击、曝光上报
     */
    public void upLoadAdData(String type) {
        // Reports for the bean bound by setData. Before setData itemBean is null, so nothing is
        // reported.
        upLoadAdData(type, itemBean);
    }

    /**
     * Type "2" is a click sent with the click tracker. Type "1" is an exposure sent with the
     * impression tracker, and it is skipped when the adapter's reported map already holds this ad
     * id. Exposures also post the bean as an event under sign. Any other type still calls
     * customADStatistics, with a null second URL. Null or non-ad beans report nothing.
     */
    public void upLoadAdData(String type, CustomAdBean adBean) {
        if (adBean != null && adBean.isAD()) {
            String secondUrl = null;
            if (TextUtils.equals(type, "2")) {//广告点击
                secondUrl = adBean.getClktracker();
            } else if (TextUtils.equals(type, "1")) {//广告曝光
                if (adapter.getAdReportedMap().containsKey(adBean.getAd_id())) {//如果这条广告已经上报过了曝光上报接口，就不在上报
                    LogUtil.d("已经上报过了");
                    return;
                }
                secondUrl = adBean.getImptracker();
                EventUtil.getInstance().post(new EventBean(sign, "CustomAdBean", adBean));
            }
            Util.customADStatistics(mContext, type, adBean.getAd_outlink(), adBean.getAd_id(), adBean.getAd_title(), secondUrl);
        }
    }

    /**
     * 跳转更多
     */
    protected void goDetailByMore(String morelink) {
        // The link is passed with an empty default link and no bundle.
        Go2Util.goTo(mContext, "", morelink, "", null);
    }

    /**
     * 跳转到天气详情页
     */
    protected void goWeather(CardItemViewHolder hv) {
        // Opens a link built from the weather module with no parameters. The holder argument is
        // not read.
        Go2Util.goTo(mContext, Go2Util.join("weather", "Weather", null), "", "", null);
    }

    /**
     * Prefix joined to the item tag or fixed suffix to form the statistics action names in the
     * click helpers.
     */
    public void setParams(String statiticsPreAction_column) {
        this.statiticsPreAction_column = statiticsPreAction_column;
    }

    @Override
    public SliderImageViewBase getSlideImageView() {
        // This class never assigns slideImageView, so the result is null unless a subclass sets
        // it.
        return slideImageView;
    }
}
