/*
 * Defines plain string keys for list styling: text size, colour, line spacing and line counts for
 * titles and briefs, item spacing and margins, and on/off switches for parts of each list row.
 * Unlike the keys in ModuleData, none of these carries an "attrs/" path prefix. Every value is a
 * compile-time constant, so Java copies it into each caller at compile time, and a changed value
 * only takes effect in callers that are recompiled. The class has no state or methods.
 */
package com.zenbefen.android.factory.constants;

public class ListConstant {

    public static final String LIST = "";

    public static final String briefFontSize = "briefFontSize";//简介字体大小

    public static final String briefFontColor = "briefFontColor";//简介字体颜色

    public static final String titleFontSize = "titleFontSize";//标题字体大小

    public static final String titleFontColor = "titleFontColor";//标题字体颜色

    public static final String briefLineDistance = "briefLineDistance";//简介行间距

    public static final String briefLineNum = "briefLineNum";//简介行数

    public static final String titleLineDistance = "titleLineDistance";//标题行间距

    public static final String titleLineNum = "titleLineNum";//标题行数

    public static final String spacingColor = "spacingColor";//间隔颜色

    public static final String horizontalSpacing = "horizontalSpacing";//水平间隔

    public static final String verticalSpacing = "verticalSpacing";//垂直间隔

    public static final String contentTopDistance = "contentTopDistance";//内容距顶部高度

    public static final String contentSideDistance = "contentSideDistance";//内容距侧面宽度

    public static final String showPraiseNum = "showPraiseNum";//显示点赞数

    public static final String showMarqueePic = "showMarqueePic";// 显示头条图片

    /**
     * Its key text is all lower case with underscores, unlike the camelCase keys around it, and
     * lookups by exact string must use that spelling.
     */
    public static final String Marquee_pic_square = "marquee_pic_square";//头条图片是否显示为方形图

    public static final String indexPicRadian = "indexPicRadian";//头条图片切角角度

    public static final String changeTimeFormat = "changeTimeFormat";//改变时间格式（如：改为三天前 ，一小时前等）

    public static final String commentNumDisplayMode = "commentNumDisplayMode";//评论数显示方式（如：显示评论数量，显示评论图片）

    public static final String showTag = "showTag";//显示标签

    public static final String showTitle = "showTitle";//显示标题

    public static final String showAuthor = "showAuthor";//显示作者

    public static final String showBrief = "showBrief";//显示简介

    public static final String showDate = "showDate";//显示发布时间

    public static final String showCommentsNum = "showCommentsNum";//是否显示评论数量

    public static final String titleAlign = "titleAlign";//标题对齐方式（居中或居左）

    public static final String spaceBriefToTitle = "spaceBriefToTitle";//标题与简介之间的空隙高度

    public static final String titleTopHeight = "titleTopHeight";//标题顶部的空隙高度

    public static final String titleFootHeight = "titleFootHeight";//标题底部的空隙高度

    /**
     * Same text as the last segment of ModuleData.imageWidthAsScreenRatio but without the attrs/
     * prefix, so the two constants are different strings; the same holds for
     * imageHeightAsWidthRatio below.
     */
    public static final String imageWidthAsScreenRatio = "imageWidthAsScreenRatio";//图片宽度占屏幕的比例

    public static final String imageHeightAsWidthRatio = "imageHeightAsWidthRatio";//图片高宽比

    /**
     * The key text is showClickImage, not the constant's name, so any configuration read through
     * this constant uses the showClickImage field.
     */
    public static final String clickNumDisplayMode = "showClickImage";//点击数的显示模式

    public static final String showClickNum = "showClickNum";//是否显示点击数

    public static final String clickText = "clickText"; //点击文字内容

    public static final String showSource = "showSource";//显示来源

    public static final String logoImageAlign = "logoImageAlign";//微课堂列表logo的位置（左右上下居中）

    public static final String showLogoImage = "showLogoImage";//微课堂列表是否显示logo大图（如果显示大图，那么也显示名字）

    public static final String gridColumn = "gridColumn";//微课堂列表：网格的列数

    /**
     * Key text is is_show_more, in snake_case, not the constant's name.
     */
    public static final String SHOW_ACTION_MORE = "is_show_more";//搜索结果是否显示查看更多

    public static final String SHOW_DELETE_LIKE = "showDeleteLikeBtn";//是否显示删除、点赞

    /**
     * Distinct from showPraiseNum: the two keys are different strings and address separate
     * entries.
     */
    public static final String SHOW_LIKE_NUM = "showLikeNum";//是否显示点赞数

    public static final String TAG_TYPE = "tagType";//搜索页标签样式，目前有圆角、圆形

    /**
     * Holds the same string as showTag above, so both constants address one and the same entry;
     * changing one value would split them.
     */
    public static final String SHOW_TAG = "showTag";//是否显示tag

    public static final String contentBgColor = "contentBgColor";//内容背景色

    public static final String showTujiNum = "showTujiNum";//图集个数显示

    public static final String playIconWidth = "playIconWidth";//播放按钮宽度

    public static final String globalbackground = "globalbackground";//全局背景色

    public static final String contentTopLineColor = "contentTopLineColor";//顶部分割线

    public static final String contentOutTopDistance = "contentOutTopDistance";//外部顶线间隔

    public static final String contentOutSideDistance = "contentOutSideDistance";//外部侧线间隔

    public static final String contentLineColor = "contentLineColor";//全局分割线

}
