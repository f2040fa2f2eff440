/*
 * Builds icon-and-title grid cells from either ChannelItem shortcuts or CardPicBean pictures, with
 * cell sizes computed in the constructor from the column count, the card width and an icon scale
 * factor. For a channel, the module comes from Variable.mCusAppMap. For the "life" id, a
 * placeholder bean carries the configured customization link instead. The icon then comes from the
 * fixed icon list, a bundled "more" drawable or the module's own icon URL. appendData records
 * whether the latest batch filled a page, and together with isFirstPage this decides whether
 * first-page positions use the fixed icons.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.Map;

public class CardGrid_8Adapter extends DataListAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Read from the global config as "attrs/modularCustomizationLink". It becomes the module id of
     * the "life" placeholder and is compared against a module id to choose the "more" drawable.
     */
    private final String MORE_LINK_SIGN;
    private SharedPreferenceService mSharedPreferenceService;
    /**
     * This is the preference key read in getView. When it is true, the mark on the "life" cell is
     * hidden.
     */
    public static final String isMoreClick = "isMoreClick";
    private int pageSize;
    private int itemWidth;
    private boolean isFirstPage = false;
    private boolean hasFullPage = false;
    private int itemLayoutHeight;
    private int itemLayoutWidth;
    private final int titleFontSize;
    private final int titleFontColor;
    /**
     * This is overwritten on every ChannelItem bind. A value of -1 means the fixed icon list is
     * not used.
     */
    private int curIndex = -1;
    private RelativeLayout.LayoutParams iconpar;
    private int titleTopHeight;
    private int titleFootHeight;
    private Map<String, String> listStyleSet;

    public CardGrid_8Adapter(Context mContext, Map<String, String> module_data, int row, int column,
                             int cardWidth, float moduleIconPercent, int cssid, boolean isFirstPage) {
        MORE_LINK_SIGN = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/modularCustomizationLink", "");
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);

        // cardWidth / column is integer division, done before the scaling. For example, 1000 / 4 =
        // 250, and 250 * 1.0 * 0.7 = 175 pixels for the icon side.
        itemWidth = (int) (cardWidth / column * moduleIconPercent * 0.7);


        listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
        titleFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map,
                cssid + "/titleFontColor", "titleFontColor", "#222222");
        // The configured size, default 18, is scaled by moduleIconPercent and truncated. For
        // example, 18 * 0.8 = 14.4 gives 14.
        titleFontSize = (int) (ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map,
                cssid + "/titleFontSize", "titleFontSize", 18) * moduleIconPercent);
        titleTopHeight = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map,
                cssid + "/titleTopHeight", "titleTopHeight", 5));
        titleFootHeight = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map,
                cssid + "/titleFootHeight", "titleFootHeight", 3));

        itemLayoutWidth = Variable.WIDTH / column;
        // The cell height is the icon side, plus the title line (titleFontSize + 5 passed through
        // Util.toDip), plus the top and bottom title padding.
        itemLayoutHeight = itemWidth + Util.toDip(titleFontSize + 5) + titleTopHeight + titleFootHeight;

        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        this.isFirstPage = isFirstPage;
        // One page holds row * column cells, and this value is compared with both the batch size
        // and the positions.
        this.pageSize = row * column;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void appendData(ArrayList data) {
        super.appendData(data);
        hasFullPage = data.size() >= pageSize;
    }

    public int getItemLayoutHeight() {
        return itemLayoutHeight;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so styling and sizing
        // are reapplied each time.
        GridViewHolder gv = new GridViewHolder();
        View view = mInflater.inflate(R.layout.home_griditem, null);
        gv.grid_icon = (ImageView) view.findViewById(R.id.grid_icon);
        gv.grid_name = (TextView) view.findViewById(R.id.grid_name);
        gv.grid_mark = (ImageView) view.findViewById(R.id.grid_mark);
        gv.grid_name.setTextColor(titleFontColor);
        gv.grid_name.setTextSize(titleFontSize);
        gv.grid_name.setPadding(0, titleTopHeight, 0, titleFootHeight);
        iconpar = (RelativeLayout.LayoutParams) gv.grid_icon.getLayoutParams();
        iconpar.height = itemWidth;
        iconpar.width = itemWidth;
        gv.grid_icon.setLayoutParams(iconpar);

        Object object = getItem(position);
        // A null item leaves the icon and title unset, but the row still gets its fixed size
        // below.
        if (object != null) {
            if (object instanceof ChannelItem) {
                ChannelItem channel = (ChannelItem) object;
                gv.grid_name.setText(channel.getName());

                // Fixed icons apply only on the first page, only after a full batch, and only for
                // positions within the first pageSize.
                if (isFirstPage && hasFullPage && position < pageSize) {
                    curIndex = position;
                } else {
                    curIndex = -1;
                }

                ModuleBean module_data = null;
                if (TextUtils.equals("life", channel.getModule_id())) {
                    module_data = new ModuleBean();
                    module_data.setModule_id(MORE_LINK_SIGN);
                } else {
                    module_data = Variable.mCusAppMap.get(channel.getModule_id());
                }

                if (module_data != null) {
                    // The fixed icon is used only when the list has an entry at curIndex. A null
                    // module leaves the icon unset.
                    if (curIndex != -1 && Variable.mFixedAppIconList.size() > curIndex) {
                        ImageLoaderUtil.loadingImg(mContext, Variable.mFixedAppIconList.get(curIndex), gv.grid_icon,
                                Util.toDip(51), Util.toDip(51));
                    } else if (TextUtils.equals(module_data.getModule_id(), MORE_LINK_SIGN)) {
                        ThemeUtil.setImageResource(mContext, gv.grid_icon, R.drawable.customize_icon_more);
                    } else {
                        ImageLoaderUtil.loadingImg(mContext, module_data.getIcon(), gv.grid_icon,
                                Util.toDip(51), Util.toDip(51));
                    }
                }

                // Only "life" cells touch the mark. Other cells keep the layout's default
                // visibility.
                if (TextUtils.equals("life", channel.getModule_id())) {
                    //判断更多中 是否含有更多的下标
                    if (mSharedPreferenceService.get(isMoreClick, false)) {
                        //true 存在,设置不为显示
                        Util.setVisibility(gv.grid_mark, View.GONE);
                    } else {
                        //false 不存在,设置为显示
                        Util.setVisibility(gv.grid_mark, View.VISIBLE);
                    }
                }
            } else {
                // Any item that is not a ChannelItem is cast to CardPicBean and loaded as a square
                // of itemWidth.
                ImageLoaderUtil.loadingImg(mContext, ((CardPicBean) object).getUrl(),
                        gv.grid_icon, itemWidth,
                        itemWidth);
                gv.grid_name.setText(((CardPicBean) object).getTitle());
            }
        }

        // Every cell gets the same width (screen width / column) and the height computed in the
        // constructor.
        view.setLayoutParams(new AbsListView.LayoutParams(itemLayoutWidth, itemLayoutHeight));
        return view;
    }

    static class GridViewHolder {
        ImageView grid_icon;
        TextView grid_name;
        ImageView grid_mark;
    }
}
