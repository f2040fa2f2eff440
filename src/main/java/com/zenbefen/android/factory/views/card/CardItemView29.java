/*
 * Renders a scrolling ticker card over the bean's child items. setData hides the top, bottom and
 * base lines and hands the child list to holder.card_item_marquee. It supplies a callback that
 * builds one row view per item, wires item clicks to the child detail and starts the marquee. Each
 * row shows the child title. Depending on the showMarqueePic setting, it also shows either a
 * shared default icon or a per-row live-status icon. With a null or empty child list nothing is
 * bound or started.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.MarqueeView;
import com.zenbefen.android.util.ConvertUtils;

/**
 * cssid = 29 滚动条
 */
public class CardItemView29 extends BaseCardItemView {

    /**
     * Style id used as the prefix of configuration keys such as "29/showMarqueePic".
     */
    int cssid = 29;

    public CardItemView29(Context context) {
        super(context);
        init();
    }

    public static CardItemView29 getInstance(Context context) {
        return new CardItemView29(context);
    }

    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_29, null);
        addView(view);
        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);
        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean itemBean) {
        super.setData(holder, itemBean);

        // All three separator lines inflated in init are hidden for this card.
        Util.setVisibility(holder.mCardTopLine,View.GONE);
        Util.setVisibility(holder.mBottomLine,View.GONE);
        Util.setVisibility(holder.mCardBaseLine,View.GONE);

        if (itemBean.getChilds_data() != null && itemBean.getChilds_data().size() > 0) {
            holder.card_item_marquee.setNewsList(itemBean.getChilds_data());

            // The callback inflates a fresh row on each call, so no row view is reused here.
            holder.card_item_marquee.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
                @Override
                public View getItemView(int position, Object data) {
                    View view = mInflater.inflate(R.layout.marquee_item_layout, null);
                    ImageView marquee_pic = (ImageView) view.findViewById(R.id.card_marquee_pic);
                    TextView marquee_title = (TextView) view.findViewById(R.id.card_marquee_title);
                    // data is cast to CardPicBean, matching the child list passed to setNewsList;
                    // a null item returns the row exactly as inflated.
                    CardPicBean bean = (CardPicBean) data;
                    if (bean != null) {
                        marquee_title.setText(bean.getTitle());

                        // The setting is read again for every row. Only the exact string "1" turns
                        // on the default icon, and the default "0" leaves it off.
                        String showMarqueePic = ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/showMarqueePic", "showMarqueePic", "0");
                        if (TextUtils.equals("1",showMarqueePic)) {
                            boolean isSquare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/marquee_pic_square", "marquee_pic_square", "1"));
                            // Square gives 40 by 40 and non-square 45 by 30, both through
                            // Util.toDip. This resizes and shows the holder-level icon, not a view
                            // inside the row, while the row's own icon is hidden.
                            holder.card_marquee_default_pic.getLayoutParams().width = isSquare ? Util.toDip(40) : Util.toDip(45);
                            holder.card_marquee_default_pic.getLayoutParams().height = isSquare ? Util.toDip(40) : Util.toDip(30);

                            ThemeUtil.setImageResource(mContext, holder.card_marquee_default_pic, R.drawable.card_marquee_default_icon);
                            Util.setVisibility(holder.card_marquee_default_pic, View.VISIBLE);
                            Util.setVisibility(marquee_pic, View.GONE);

                        } else {

                            Util.setVisibility(holder.card_marquee_default_pic, View.GONE);
                            // The row icon is visible only when is_live is "1". live_status then
                            // picks the image: "1" preview, "2" live, "3" review. Any other value
                            // falls back to the live icon.
                            Util.setVisibility(marquee_pic, TextUtils.equals("1", bean.getIs_live()) ? View.VISIBLE : View.GONE);
                            if (TextUtils.equals("1", bean.getLive_status())) {
                                //预告
                                ThemeUtil.setImageResource(mContext, marquee_pic, R.drawable.card_marquee_fore_icon);
                            } else if (TextUtils.equals("2", bean.getLive_status())) {

                                //直播
                                ThemeUtil.setImageResource(mContext, marquee_pic, R.drawable.card_marquee_live_icon);
                            } else if (TextUtils.equals("3", bean.getLive_status())) {
                                //回顾
                                ThemeUtil.setImageResource(mContext, marquee_pic, R.drawable.card_marquee_review_icon);
                            } else {
                                //默认直播
                                ThemeUtil.setImageResource(mContext, marquee_pic, R.drawable.card_marquee_live_icon);
                            }
                        }
                    }
                    return view;
                }
            });

            holder.card_item_marquee.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View item) {
                    // position indexes the child list as read at click time.
                    goDetailByPicItem(itemBean.getChilds_data().get(position));
                }
            });

            holder.card_item_marquee.start();
        }

    }
}
