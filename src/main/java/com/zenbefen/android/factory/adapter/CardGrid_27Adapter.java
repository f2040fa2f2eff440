/*
 * Fills a grid for card style 27, a top-and-bottom cell with an image above a title and brief,
 * shown in 2 or 3 columns. The constructor reads the image ratio, font sizes and colors from the
 * module's list style settings, each with a default, and computes one cell width and image size.
 * getCount limits the grid to two rows. getView sizes and styles a cell once and caches its views
 * in a tag, then binds the image, text and corner labels from the CardPicBean at each position.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.Map;

/**
 * 上下结构
 */
public class CardGrid_27Adapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    private int itemWidth;
    private int itemHeight;
    private int imageWidth;
    private int column;
    private float imageHeightAsWidthRatio;
    private int cssid;
    private Map<String, String> listStyleSet;
    private List<CardPicBean> gridList = null;
    private AbsListView.LayoutParams itemPar;

    private int titleFontSize;
    private int titleFontColor;
    private int briefFontSize;
    private int briefFontColor;

    public CardGrid_27Adapter(Context mContext, Map<String, String> module_data, List<CardPicBean> gridList, int column, int cardWidth, int verticalSpacing, int horizontalSpacing, int cssid) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.gridList = gridList;
        this.cssid = cssid;
        this.column = column;
        // 获取样式属性
        listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));

        // 宽高比
        imageHeightAsWidthRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/imageHeightAsWidthRatio",
                "imageHeightAsWidthRatio", column == 2 ? "0.56" : (column == 3 ? "1.41" : "1")));

        // Sizes default to 14 and 12, and colors to "#030303" and "#999999". Each is looked up
        // under a cssid-prefixed key and a plain key in the list style settings.
        titleFontSize = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleFontSize", "titleFontSize",
                14);
        briefFontSize = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/briefFontSize", "briefFontSize",
                12);
        titleFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleFontColor", "titleFontColor",
                "#030303");
        briefFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/briefFontColor", "briefFontColor",
                "#999999");


        // Each cell's width leaves room for column − 1 gaps: cardWidth 720, two columns and
        // spacing 20 give (720 − 20) / 2 = 350. With the two-column default ratio "0.56", the
        // image is (int) (350 × 0.56) = 196 tall; three columns default to "1.41" and other counts
        // to "1". Despite its name, itemHeight holds this image height. The image width is the
        // cell width narrowed by toDip(5).
        itemWidth = (cardWidth - (column - 1) * horizontalSpacing) / column;

        itemHeight = (int) (itemWidth * imageHeightAsWidthRatio);
        imageWidth = itemWidth - Util.toDip(5);
        // Cell height wraps its content, so the text below the image decides the total height.
        itemPar = new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getCount() {
        // Two columns show at most four items and three columns at most six, which is two rows in
        // both cases. Any other column count yields zero items.
        int count = 0;
        if (column == 2) {
            count = gridList != null && gridList.size() >= 4 ? 4 : gridList.size();
        } else if (column == 3) {
            count = gridList != null && gridList.size() >= 6 ? 6 : gridList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return gridList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder = new GridViewHolder();
        if (convertView == null) {
            // The cell is inflated without a parent, so its grid layout params are set explicitly
            // below.
            convertView = mInflater.inflate(R.layout.home_gridpic_27_item, null);
            holder.grid_layout = (RelativeLayout) convertView.findViewById(R.id.grid_layout);
            holder.grid_item_layout = (RelativeLayout) convertView.findViewById(R.id.grid_item_layout);
            holder.grid_icon = (RoundedImageView) convertView.findViewById(R.id.grid_icon);
            holder.grid_num = (TextView) convertView.findViewById(R.id.grid_num);
            holder.grid_title = (TextView) convertView.findViewById(R.id.grid_title);
            holder.gird_biref = (TextView) convertView.findViewById(R.id.gird_biref);
            holder.grid_item_lable = (TextView) convertView.findViewById(R.id.grid_right_lable);
            holder.grid_lable_bg = (ImageView) convertView.findViewById(R.id.grid_lable_bg);

            // The icon and its container take the narrowed image width. Title and brief fonts are
            // adapter-wide, so they are applied only when a cell is first inflated.
            FrameLayout.LayoutParams iconpar = (FrameLayout.LayoutParams) holder.grid_icon.getLayoutParams();
            iconpar.width = imageWidth;
            iconpar.height = itemHeight;
            RelativeLayout.LayoutParams iconlayoutPar = (RelativeLayout.LayoutParams) holder.grid_item_layout.getLayoutParams();
            iconlayoutPar.width = imageWidth;
            iconlayoutPar.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            holder.grid_icon.setLayoutParams(iconpar);
            convertView.setLayoutParams(itemPar);
            holder.grid_title.setTextSize(titleFontSize);
            holder.gird_biref.setTextSize(briefFontSize);
            holder.grid_title.setTextColor(titleFontColor);
            holder.gird_biref.setTextColor(briefFontColor);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        CardPicBean bean = gridList.get(position);
        if (bean != null) {
            ImageLoaderUtil.loadingImg(mContext, bean.getUrl(), holder.grid_icon, imageWidth, itemHeight);
            // A bean with an empty or null brief gives the title two lines; otherwise the title
            // gets one.
            holder.grid_title.setLines(TextUtils.isEmpty(bean.getBrief()) ? 2 : 1);
            holder.grid_title.setText(bean.getTitle());
            holder.gird_biref.setText(bean.getBrief());
            // The bottom-left label and its background image are shown or hidden together.
            if (!TextUtils.isEmpty(bean.getLable_left_down())) {
                holder.grid_num.setText(bean.getLable_left_down());
                holder.grid_num.setVisibility(View.VISIBLE);
                holder.grid_lable_bg.setVisibility(View.VISIBLE);
            } else {
                holder.grid_num.setVisibility(View.GONE);
                holder.grid_lable_bg.setVisibility(View.GONE);
            }
            // The top-right label's background depends on the column count. Only in two columns is
            // the label also padded and fixed at toDip(20) high.
            if (!TextUtils.isEmpty(bean.getLable_right_up())) {
                holder.grid_item_lable.setText(bean.getLable_right_up());
                holder.grid_item_lable.setVisibility(View.VISIBLE);
                if (column == 2) {
                    holder.grid_item_lable.setBackgroundResource(R.drawable.card_grid_colum2_bg);
                    holder.grid_item_lable.setPadding(Util.toDip(4), 0, Util.toDip(4), Util.toDip(2));
                    holder.grid_item_lable.getLayoutParams().height = Util.toDip(20);
                } else if (column == 3) {
                    holder.grid_item_lable.setBackgroundResource(R.drawable.card_grid_colum3_bg);
                }
            } else {
                holder.grid_item_lable.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    static class GridViewHolder {
        RelativeLayout grid_layout;
        RelativeLayout grid_item_layout;
        RoundedImageView grid_icon;
        TextView grid_num;
        TextView grid_title;
        TextView gird_biref;
        TextView grid_item_lable;
        ImageView grid_lable_bg;
    }

}
