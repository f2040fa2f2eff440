/*
 * Gives each slider style attribute a string key under the path attrs/CompSlider: indicator
 * placement, size and colours, title placement, text and background, page-count text, ad badge
 * styling, aspect ratio and margins. The class has no state or methods. Each field is a
 * compile-time constant, so Java copies its value into every class that reads it, and a changed
 * value only takes effect once those callers are recompiled. Field names do not always match their
 * path tails: slider_title_background maps to titleBackgroundShowStatus.
 */
package com.zenbefen.android.factory.comp.util;

public class SliderConstans {

    /**
     * Keys mix snake_case and camelCase, and they are compared as exact, case-sensitive strings,
     * so each value must be copied as written.
     */
    public static final String indicator_left = "attrs/CompSlider/indicator_left";

    public static final String indicator_right = "attrs/CompSlider/indicator_right";

    public static final String indicator_bottom = "attrs/CompSlider/indicator_bottom";

    /**
     * indicator_select_height and indicator_height are two separate keys, and setting one does not
     * stand in for the other.
     */
    public static final String indicator_select_height = "attrs/CompSlider/indicator_select_height";

    public static final String indicator_height = "attrs/CompSlider/indicator_height";

    public static final String title_left = "attrs/CompSlider/title_left";

    public static final String title_right = "attrs/CompSlider/title_right";

    public static final String title_top = "attrs/CompSlider/title_top";

    public static final String title_bottom = "attrs/CompSlider/title_bottom";

    public static final String diagonal_line_width = "attrs/CompSlider/diagonal_line_width";

    public static final String diagonal_line_color = "attrs/CompSlider/diagonal_line_color";

    /**
     * The capital D belongs to the key, so this is a different key from indicatorDiameter below.
     */
    public static final String indicator_select_Diameter = "attrs/CompSlider/indicator_select_Diameter";

    public static final String title_number_lines = "attrs/CompSlider/title_number_lines";

    public static final String title_font_size = "attrs/CompSlider/title_font_size";

    public static final String total_number_font_size = "attrs/CompSlider/total_number_font_size";

    public static final String current_page_text_color = "attrs/CompSlider/current_page_text_color";

    public static final String is_show_title_icon = "attrs/CompSlider/is_show_title_icon";

    // page开关
    public static final String pageControl_hidden = "attrs/CompSlider/pageControl_hidden";
    // 标题显示状态
    public static final String title_show_status = "attrs/CompSlider/title_show_status";
    // 标题背景显示状态
    public static final String slider_title_background = "attrs/CompSlider/titleBackgroundShowStatus";
    // 标题背景色
    public static final String title_bg_color = "attrs/CompSlider/title_bg_color";
    // 当前页面文字大小
    public static final String current_page_font_size = "attrs/CompSlider/current_page_font_size";
    // 标题文字颜色
    public static final String title_textColor = "attrs/CompSlider/title_textColor";
    // 共多少页的数字文字的颜色
    public static final String total_number_textColor = "attrs/CompSlider/total_number_textColor";
    // 幻灯片宽高比
    public static final String slider_aspect_ratio = "attrs/CompSlider/slider_aspect_ratio";
    // 幻灯片水平边距
    public static final String slider_horizontal_margin = "attrs/CompSlider/slider_horizontal_margin";


    public static final String indicator_alignment = "attrs/CompSlider/indicator_alignment";

    public static final String offColor = "attrs/CompSlider/offColor";

    public static final String onColor = "attrs/CompSlider/onColor";

    /**
     * The camelCase key differs from indicator_select_Diameter above, and the two are looked up
     * independently.
     */
    public static final String indicatorDiameter = "attrs/CompSlider/indicatorDiameter";

    public static final String indicatorSpace = "attrs/CompSlider/indicatorSpace";

    public static final String scrollingTime = "attrs/CompSlider/scrollingTime";

    public static final String indicatorStyle = "attrs/CompSlider/indicatorStyle";

    public static final String titleHeight = "attrs/CompSlider/titleHeight";

    /**
     * The four ad keys are aligned as a group, and their paths use camelCase tails like the field
     * names.
     */
    public static final String adBackgroundColor                       = "attrs/CompSlider/adBackgroundColor";
    public static final String adBackgroundCorner                      = "attrs/CompSlider/adBackgroundCorner";
    public static final String adTextColor                             = "attrs/CompSlider/adTextColor";
    public static final String adTextFontSize                          = "attrs/CompSlider/adTextFontSize";
}
