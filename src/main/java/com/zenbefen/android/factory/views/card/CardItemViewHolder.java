/*
 * Holds references to every widget a card row can contain, grouped by the card styles that use
 * them. The class has no code of its own, so every field starts as null and is assigned by the
 * code that binds a card layout; a field stays null when a row's layout lacks that widget. Groups
 * cover the row frame and lines, a header, common title, image and stat widgets, grid and pager
 * content, footer links, a marquee, subscription, weather, and three stock slots.
 */
package com.zenbefen.android.factory.views.card;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.views.MarqueeView;

/**
 * 卡片行的视图持有者，各卡片样式按需查找并填充其中的控件
 */
public class CardItemViewHolder {
    /**
     * Row frame: outer layout, inner container, spacer and three separator lines.
     */
    public View card_item_main_layout;
    public ViewGroup card_item_layout;
    public View card_item_space;
    public View mCardTopLine;
    public View mCardBaseLine;
    public View mBottomLine;

    /**
     * Header band: a mark view, its text and a more icon.
     */
    public View home_card_header_mark;
    public TextView header_text;
    public ImageView header_more;

    /**
     * Widgets shared by news-style cards: title, brief, top badge, labels, cover image with play
     * button and picture count, source, time, tag, click, comment and praise counts, and up to
     * three thumbnails.
     */
    public TextView card_title_tv;
    public TextView card_brief_tv;
    public TextView card_is_top_tv;
    public TextView module_lab_tv;
    public TextView modulelab_tv;
    public ImageView card_index_img;
    public RelativeLayout card_index_img_layout;
    public ImageView card_playBtn_img;
    public TextView card_pic_nums;
    public LinearLayout card_content_layout;
    public TextView source_tv;
    public TextView time_tv;
    public TextView tag_tv;
    public TextView click_tv;
    public TextView click_num_tv;
    public ImageView comment_icon;
    public TextView comment_num_tv;
    public ImageView praise_icon;
    public TextView praise_num_tv;
    public ImageView mark_icon;
    public ImageView pic_1;
    public ImageView pic_2;
    public ImageView pic_3;

    /**
     * Multi-item content: a non-scrolling grid, or a pager with its indicator row.
     */
    public NoScrollGridView card_gridview;
    public ViewPager card_pagerview;
    public LinearLayout indicator_layout;

    /**
     * Footer actions: a more link and a change-data link, each inside its own layout.
     */
    public TextView card_to_more_link;
    public LinearLayout card_to_more_link_layout;
    public TextView card_to_change_data;
    public LinearLayout card_to_change_data_layout;

    /**
     * Scrolling text and the default picture shown beside it.
     */
    public MarqueeView card_item_marquee;
    public ImageView card_marquee_default_pic;

    public CircleImageView card_subscribe_image;
    public TextView subscribe_name;

    public TextView card_weather_city;
    public TextView card_weather_week;
    public TextView card_weather_temperature;
    public TextView card_weather_details;
    public ImageView card_weather_icon;

    /**
     * Three stock quote slots, each with a name, a number and a range.
     */
    public TextView card_stock1_name;
    public TextView card_stock1_num;
    public TextView card_stock1_range;
    public TextView card_stock2_name;
    public TextView card_stock2_num;
    public TextView card_stock2_range;
    public TextView card_stock3_name;
    public TextView card_stock3_num;
    public TextView card_stock3_range;
}
