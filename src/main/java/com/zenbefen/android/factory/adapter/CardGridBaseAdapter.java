/*
 * Computes a grid cell's size once in the constructor from the card width, column count and
 * spacing. It also reads the text styling for one list style, cssid, which subclasses use when
 * building cells. Each style value is looked up through ConfigureUtils using the cssid-prefixed
 * key in the module's parsed "attrs/_listStyleSet" map, the plain key in the global config, and a
 * fixed default. Subclasses supply getView and can reuse itemPar as the cell layout.
 */
package com.zenbefen.android.factory.adapter;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;
import java.util.Map;

/**
 * 卡片宫格适配器基类：按列数、卡片宽度和间距算出格子宽高，并读取该样式（cssid）的标题/简介/点击数配置。
 */
public abstract class CardGridBaseAdapter extends BaseAdapter {
    protected Map<String, String> module_data;
    protected Map<String, String> listStyleSet;
    protected List gridList;
    protected int cssid;
    protected int column;
    protected int itemWidth;
    protected int itemHeight;
    protected int imageHeight;
    protected float imageHeightAsWidthRatio;
    protected AbsListView.LayoutParams itemPar;

    protected boolean showTitle;
    protected boolean titleAlign;
    protected int titleFontSize;
    protected int titleFontColor;
    protected int titleLineDistance;
    protected int titleLineNum;

    protected boolean showBrief;
    protected int briefFontSize;
    protected int briefFontColor;
    protected int briefLineDistance;
    protected int briefLineNum;

    protected int showClick;
    protected int showClickImage;

    public CardGridBaseAdapter(Map<String, String> module_data, List gridList, int column, int cardWidth, int horizontalSpacing, int cssid) {
        this.module_data = module_data;
        this.gridList = gridList;
        this.column = column;
        this.cssid = cssid;
        // Parsed once here, so later changes to module_data do not reach the styles.
        listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));

        imageHeightAsWidthRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map,
                cssid + "/imageHeightAsWidthRatio", "imageHeightAsWidthRatio", "0.75"));
        // 间距只在列与列之间，如 cardWidth 720、3 列、间距 15 得 (720 - 30) / 3 = 230
        itemWidth = (cardWidth - (column - 1) * horizontalSpacing) / column;
        // With the default ratio 0.75, a 230 px cell gets a 172 px image, because 172.5 is
        // truncated. column must be at least 1, since itemWidth divides by it.
        imageHeight = (int) (itemWidth * imageHeightAsWidthRatio);
        // Cells are exactly as tall as their image. itemPar below captures this height, so
        // changing itemHeight after construction does not resize it.
        itemHeight = imageHeight;

        // Only showTitle passes true as the fallback to ConvertUtils.toBoolean; the other flags
        // use the single-argument form.
        showTitle = ConvertUtils.toBoolean(getStyle("showTitle", "1"), true);
        titleAlign = ConvertUtils.toBoolean(getStyle("titleAlign", "0"));
        titleFontSize = getStyleNum("titleFontSize", 14);
        titleFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleFontColor",
                "titleFontColor", "#222222");
        titleLineDistance = getStyleNum("titleLineDistance", 4);
        titleLineNum = getStyleNum("titleLineNum", 1);

        showBrief = ConvertUtils.toBoolean(getStyle("showBrief", "0"));
        briefFontSize = getStyleNum("briefFontSize", 12);
        briefFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/briefFontColor",
                "briefFontColor", "#858585");
        briefLineDistance = getStyleNum("briefLineDistance", 0);
        briefLineNum = getStyleNum("briefLineNum", 1);

        // showClickNum and showClickImage stay numbers rather than booleans, leaving their meaning
        // to subclasses.
        showClick = getStyleNum("showClickNum", 0);
        showClickImage = getStyleNum("showClickImage", 0);

        itemPar = new AbsListView.LayoutParams(itemWidth, itemHeight);
    }

    private String getStyle(String key, String defaultValue) {
        // Builds the two keys for one setting, e.g. "3/titleFontSize" for the style map and
        // "titleFontSize" for the global config.
        return ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/" + key, key, defaultValue);
    }

    private int getStyleNum(String key, int defaultValue) {
        // Same key pair as getStyle, but the value is read as a number with an int default.
        return ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/" + key, key, defaultValue);
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        return gridList == null ? 0 : gridList.size();
    }

    @Override
    public Object getItem(int position) {
        return gridList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
