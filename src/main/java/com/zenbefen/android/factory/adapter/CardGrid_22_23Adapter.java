/*
 * Builds the grid cells for card styles 22 and 23, which share one adapter and differ only in item
 * layout and cell height. The constructor uses sizes and style flags inherited from
 * CardGridBaseAdapter (itemWidth, imageHeight, showTitle, showBrief, font sizes, line counts) and
 * fixes one AbsListView.LayoutParams for every cell. getView inflates and sizes a cell once and
 * caches its child views in a CardItemViewHolder tag. On each call it binds the CardPicBean's
 * image, title, brief, click count and play icon according to those adapter-wide flags.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 22 or 23 same
 */
public class CardGrid_22_23Adapter extends CardGridBaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Radius used for every corner of the picture-count badge background.
     */
    private int corner = Util.toDip(3);

    public CardGrid_22_23Adapter(Context mContext, Map<String, String> module_data, List<CardPicBean> gridList, int column, int cardWidth, int horizontalSpacing, int cssid) {

        super(module_data, gridList, column, cardWidth, horizontalSpacing, cssid);

        this.mContext = mContext;

        mInflater = LayoutInflater.from(mContext);

        this.gridList = gridList;

        // Style 22 cells hold only the image. Any other cssid gets the style 23 height, which adds
        // a text area below the image.
        if (22 == cssid) {
            itemHeight = imageHeight;
        } else {
            // 23
            itemHeight = showTitle ? imageHeight + Util.toDip(16) + (Util.toDip(titleFontSize) * titleLineNum + Util.toDip(titleLineDistance) * titleLineNum) : imageHeight;

            // With showTitle, the title adds a fixed toDip(16) plus toDip(titleFontSize) +
            // toDip(titleLineDistance) for each of titleLineNum lines. The brief adds the same
            // per-line sum only when showBrief is set. For example, two title lines and one brief
            // line give imageHeight + toDip(16) + 2 × (title size + title gap) + 1 × (brief size +
            // brief gap).
            itemHeight += showBrief ? (Util.toDip(briefFontSize) * briefLineNum + Util.toDip(briefLineDistance) * briefLineNum) : 0;
        }

        // Shared by every cell, so all grid items get the same width and height.
        itemPar = new AbsListView.LayoutParams(itemWidth, itemHeight);

    }

    @Override
    @SuppressLint({"InflateParams", "ViewHolder"})
    public View getView(int position, View convertView, ViewGroup parent) {

        CardItemViewHolder cardItemViewHolder;

        // The layout choice follows the same rule as the height: cssid 22 uses its own item
        // layout, and every other value uses the style 23 layout.
        if (convertView == null) {
            if (22 == cssid) {
                convertView = mInflater.inflate(R.layout.home_gridpic_22_item, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.home_gridpic_23_item, parent, false);
            }
            cardItemViewHolder = new CardItemViewHolder();

            cardItemViewHolder.card_index_img_layout = (RelativeLayout) convertView.findViewById(R.id.card_index_img_layout);
            cardItemViewHolder.card_index_img = (ImageView) convertView.findViewById(R.id.card_index_img);
            cardItemViewHolder.card_playBtn_img = (ImageView) convertView.findViewById(R.id.card_playBtn_img);
            cardItemViewHolder.card_pic_nums = (TextView) convertView.findViewById(R.id.card_pic_nums);
            cardItemViewHolder.card_content_layout = (LinearLayout) convertView.findViewById(R.id.card_content_layout);
            cardItemViewHolder.card_title_tv = (TextView) convertView.findViewById(R.id.card_title_tv);
            cardItemViewHolder.card_brief_tv = (TextView) convertView.findViewById(R.id.card_brief_tv);
            cardItemViewHolder.click_tv = (TextView) convertView.findViewById(R.id.click_tv);
            cardItemViewHolder.click_num_tv = (TextView) convertView.findViewById(R.id.click_num_tv);

            // The image and its container are sized to itemWidth by imageHeight. Each is
            // null-checked because findViewById returns null when the inflated layout lacks that
            // id.
            if (cardItemViewHolder.card_index_img != null) {
                RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) cardItemViewHolder.card_index_img.getLayoutParams();
                iconParams.width = itemWidth;
                iconParams.height = imageHeight;
            }
            if (cardItemViewHolder.card_index_img_layout != null) {
                cardItemViewHolder.card_index_img_layout.getLayoutParams().width = itemWidth;
                cardItemViewHolder.card_index_img_layout.getLayoutParams().height = imageHeight;
            }

            convertView.setLayoutParams(itemPar);
            convertView.setTag(cardItemViewHolder);
        } else {
            cardItemViewHolder = (CardItemViewHolder) convertView.getTag();
        }

        // Recycled cells keep their tag holder, so from here on only per-item content is rebound.
        CardPicBean bean = (CardPicBean) gridList.get(position);

        // The badge background is rebuilt on every bind. It uses a fixed translucent color with
        // the same radius on all four corners (eight values, an x and a y radius per corner).
        if (cardItemViewHolder.card_pic_nums != null) {
            GradientDrawable normal_drawable = new GradientDrawable();
            normal_drawable.setColor(0xb2333333);
            normal_drawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
            cardItemViewHolder.card_pic_nums.setBackgroundDrawable(normal_drawable);
        }

        if (cardItemViewHolder.card_title_tv != null && bean != null) {
            Util.setVisibility(cardItemViewHolder.card_title_tv, showTitle ? View.VISIBLE : View.GONE);
            if (showTitle) {
                CardItemUIUtil.initText(cardItemViewHolder.card_title_tv, titleFontSize, titleFontColor, titleLineDistance, titleLineNum);
                cardItemViewHolder.card_title_tv.setText(bean.getTitle());
            }
            // Gravity is applied whether or not the title is visible: titleAlign true centers the
            // text horizontally, and false centers it vertically.
            if (titleAlign) {
                cardItemViewHolder.card_title_tv.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                cardItemViewHolder.card_title_tv.setGravity(Gravity.CENTER_VERTICAL);
            }
        }

        if (cardItemViewHolder.card_brief_tv != null && bean != null) {
            Util.setVisibility(cardItemViewHolder.card_brief_tv, showBrief ? View.VISIBLE : View.GONE);
            if (showBrief) {
                CardItemUIUtil.initText(cardItemViewHolder.card_brief_tv, briefFontSize, briefFontColor, briefLineDistance, briefLineNum);
                cardItemViewHolder.card_brief_tv.setText(bean.getBrief());
            }
        }

        // showClick and showClickImage are adapter-wide fields, so all cells of one adapter take
        // the same branch. When showClickImage is 1, the label text is cleared and replaced by the
        // mix_click_num drawable in a toDip(13) square with a toDip(2) right margin. Otherwise the
        // label shows text.
        if (cardItemViewHolder.click_tv != null && cardItemViewHolder.click_num_tv != null && bean != null) {
            if (showClick == 1) {
                cardItemViewHolder.click_num_tv.setVisibility(View.VISIBLE);
                cardItemViewHolder.click_tv.setVisibility(View.VISIBLE);
                cardItemViewHolder.click_num_tv.setText(bean.getClick_num());
                if (showClickImage == 1) {
                    cardItemViewHolder.click_tv.setText("");
                    cardItemViewHolder.click_tv.setBackgroundResource(R.drawable.mix_click_num);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cardItemViewHolder.click_tv.getLayoutParams();
                    if (lp != null) {
                        lp.width = Util.toDip(13);
                        lp.height = Util.toDip(13);
                        lp.rightMargin = Util.toDip(2);
                        cardItemViewHolder.click_tv.setLayoutParams(lp);
                    }
                } else {
                    cardItemViewHolder.click_tv.setText("点击");
                }
            } else {
                cardItemViewHolder.click_num_tv.setVisibility(View.GONE);
                cardItemViewHolder.click_tv.setVisibility(View.GONE);
            }
        }

        // The image is requested at the cell's image size. The play icon is chosen from the cssid,
        // the style settings and the bean's module id.
        if (bean != null) {
            ImageLoaderUtil.loadingImg(mContext, bean.getUrl(), cardItemViewHolder.card_index_img, itemWidth, imageHeight);
            CardItemUIUtil.setPlayIcon(cssid, listStyleSet, cardItemViewHolder, bean.getModule_id());
        }

        return convertView;
    }

}
