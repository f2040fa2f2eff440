/*
 * Fills a grid for card style 25, where each cell is only a rounded image. The constructor reads
 * the image height-to-width ratio from the module's list style settings and derives one cell size
 * from the card width, column count and horizontal spacing. getView applies that size to each
 * newly inflated cell and then loads the bean's image into it.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.Map;

public class CardGrid_25Adapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    private int itemWidth;
    private int itemHeight;
    private int imageHeight;
    private float imageHeightAsWidthRatio;
    private int cssid;

    private List<CardPicBean> gridList = null;
    private AbsListView.LayoutParams itemPar;
    private Map<String, String> listStyleSet;

    public CardGrid_25Adapter(Context mContext, Map<String, String> module_data, List<CardPicBean> gridList, int column, int cardWidth, int verticalSpacing, int horizontalSpacing, int cssid) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);

        this.gridList = gridList;
        this.cssid = cssid;

        // List style overrides come from the module's "attrs/_listStyleSet" entry. The ratio
        // lookup passes both a cssid-prefixed key and a plain key, with "1.63333333333333" as the
        // default string.
        listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));

        imageHeightAsWidthRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/imageHeightAsWidthRatio",
                "imageHeightAsWidthRatio", "1.63333333333333"));

        // Spacing sits only between columns, so it is counted column − 1 times. For example,
        // cardWidth 720, three columns and spacing 15 give (720 − 30) / 3 = 230. With the default
        // ratio the image height is then (int) (230 × 1.6333…) = 375, the cast dropping the
        // fraction.
        itemWidth = (cardWidth - (column - 1) * horizontalSpacing) / column;

        imageHeight = (int) (itemWidth * imageHeightAsWidthRatio);

        itemHeight = imageHeight;
        itemPar = new AbsListView.LayoutParams(itemWidth, itemHeight);
    }

    /**
     * Cell height equals image height here, since the cell has no text.
     */
    public int getItemLayoutHeight() {
        return itemHeight;
    }

    @Override
    public int getCount() {
        return gridList.size();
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
    @SuppressLint({"InflateParams", "ViewHolder"})
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder gv = new GridViewHolder();
        if (convertView == null) {
            // The cell is inflated without a parent, so its grid layout params are set explicitly
            // below. The icon gets the same width and height that are used when loading the image.
            convertView = mInflater.inflate(R.layout.home_gridpic_25_item, null);
            gv.gridIcon = (RoundedImageView) convertView.findViewById(R.id.grid_icon);

            RelativeLayout.LayoutParams iconpar = (RelativeLayout.LayoutParams) gv.gridIcon.getLayoutParams();
            iconpar.width = itemWidth;
            iconpar.height = imageHeight;
            gv.gridIcon.setLayoutParams(iconpar);
            convertView.setLayoutParams(itemPar);
            convertView.setTag(gv);
        } else {
            gv = (GridViewHolder) convertView.getTag();
        }
        CardPicBean bean = gridList.get(position);
        if (bean != null) {
            ImageLoaderUtil.loadingImg(mContext, bean.getUrl(), gv.gridIcon, itemWidth, imageHeight);
        }
        return convertView;
    }

    static class GridViewHolder {
        RoundedImageView gridIcon;
    }

}
