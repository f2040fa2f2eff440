/*
 * Builds the style 30 card: a full-width header image with a label over it that appears only for
 * ads. The constructor stacks four inflated layouts as children of the view. setData first calls
 * super.setData and only then reads inherited fields such as cardWidth and listStyleSet. It then
 * sizes the image, picks its url by ad status, applies the shared CardItemUIUtil styling, sets up
 * the label and routes clicks to goDetail.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

public class CardItemView30 extends BaseCardItemView {


    /**
     * Style id passed to every CardItemUIUtil call in setData, so the shared helpers treat this
     * view as card type 30.
     */
    private int cssid = 30;

    private int index_pic_width;//首图宽度
    private int index_pic_height;//首图高度

    /**
     * Corner radius of the ad label background, set once in the constructor from Util.toDip(3) and
     * reused on every setData.
     */
    private int corner;

    public CardItemView30(Context context) {
        super(context);
        corner = Util.toDip(3);
        init();
    }

    public static CardItemView30 getInstance(Context context) {
        return new CardItemView30(context);
    }


    /**
     * The addView calls fix the child order: top line, this style's body, base line, then spacer.
     * Inflating with a null parent means each layout root's layout_ attributes are not applied,
     * and addView supplies default params instead.
     */
    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);

        View view = mInflater.inflate(R.layout.home_cardnew_30, null);
        addView(view);

        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);

        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);
    }


    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        // The image spans the full card width, and its height is 40% of that width. For example,
        // cardWidth 1000 gives 1000 x 400, and the cast drops any fraction.
        index_pic_width = cardWidth;
        index_pic_height = (int) (cardWidth * 0.4);
        // Starts empty, so an item that is neither an ad nor has an index picture passes an empty
        // url rather than null. Ads take their image from getMaterial instead of the index
        // picture.
        String imgUrl = "";
        if (bean.isAD()) {
            imgUrl = bean.getMaterial();
        } else if (bean.getIndexpic() != null) {
            imgUrl = bean.getIndexpic().getUrl();
        }
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_item_layout, holder.card_index_img, imgUrl, index_pic_width, index_pic_height, ImageLoaderUtil.loading_400, this);

        // Both branches set visibility, so a label shown by an earlier binding of the same holder
        // is hidden again for a non-ad item.
        if (!bean.isAD()) {
            Util.setVisibility(holder.module_lab_tv, View.GONE);
        } else {
            Util.setVisibility(holder.module_lab_tv, View.VISIBLE);
            // Uses the item's card mark, or the card_promote string when the mark is null or
            // empty.
            holder.module_lab_tv.setText(TextUtils.isEmpty(bean.getCard_mark()) ? BaseApplication.getInstance().getString(R.string.card_promote) : bean.getCard_mark());
            GradientDrawable normal_drawable = new GradientDrawable();
            // The color is an ARGB int, so its leading byte controls how transparent the label
            // background is.
            normal_drawable.setColor(0xB2333333);
            // The eight values are x/y radius pairs for the four corners, so every corner gets the
            // same radius.
            normal_drawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
            holder.module_lab_tv.setBackgroundDrawable(normal_drawable);
        }
        // A fresh listener is set on each bind, so a click opens the detail for the bean bound
        // most recently.
        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
            }
        });

    }

}
