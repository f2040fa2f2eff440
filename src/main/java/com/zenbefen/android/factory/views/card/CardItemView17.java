/*
 * Builds a slider (carousel) card from the item's child pictures. init inflates the fixed stack of
 * layouts once. Each setData copies the children into a list padded with a wrap-around copy at
 * each end, builds one title/brief bean per real child, and replaces slideImageView with a new
 * slider from CompUtil. It then sizes the slider and adds it to the holder's layout. Images load
 * lazily: the slider calls back with a page position, and initImageView reads that position from
 * the padded list using the shared height field. Page selection reports ad exposure for ad
 * children.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardItemView17 extends BaseCardItemView {

	private int cssid = 17;
	private HashMap<String, View> viewMap;
	/**
	 * Recomputed on every setData before the slider is built. The image-load callback reads this
	 * field, not a local, so it always uses the height from the latest bind.
	 */
	private int height = 0;

	public CardItemView17(Context context) {
		super(context);
		init();
		viewMap = new HashMap<String, View>();
	}

	public static CardItemView17 getInstance(Context context) {
		return new CardItemView17(context);
	}

	/**
	 * Appends four views in a fixed order: top line, card body, base line, spacer. The
	 * cssid-driven style helpers in setData then work on these views.
	 */
	private void init() {
		// 不用每次都在onbindviewholder中进行初始化 只初始化一次
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
		addView(toplineview);

		View view = mInflater.inflate(R.layout.home_cardnew_17, null);
		addView(view);

		View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
		addView(baselineview);

		View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
		addView(spce);

	}// end init

	@Override
	public void setData(final CardItemViewHolder holder, final CardItemBean itemBean) {
		super.setData(holder, itemBean);

		// UI设置显示
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
		// 设置padding
		CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);

		// A null child list counts as zero, and then nothing beyond base styling and padding is
		// done.
		int tCount = 0;
		if (itemBean.getChilds_data() == null) {
			tCount = 0;
		} else {
			tCount = itemBean.getChilds_data().size();
		}
		if (tCount != 0) {
			final int count = tCount;
			List<SliderDataBean> sliderDataBeanList = new ArrayList<SliderDataBean>();

			final List<CardPicBean> allData = new ArrayList<CardPicBean>();
			// 添加数据
			for (int i = 0; i < itemBean.getChilds_data().size(); i++) {
				allData.add(itemBean.getChilds_data().get(i));
			}
			// 增加第一张和最后一张
			allData.add(0, allData.get(allData.size() - 1));
			allData.add(allData.get(1));

			// One bean per real child, in child order. A blank title or brief becomes a single
			// space. A null child still adds an empty bean, so indexes stay aligned with the
			// children.
			for (int i = 0; i < tCount; i++) {
				SliderDataBean bean = new SliderDataBean();
				if (itemBean.getChilds_data().get(i) != null) {
					if (!TextUtils.isEmpty(itemBean.getChilds_data().get(i).getTitle())) {
						bean.setTitle(itemBean.getChilds_data().get(i).getTitle());
					} else {
						bean.setTitle(" ");
					}
					if (!TextUtils.isEmpty(itemBean.getChilds_data().get(i).getBrief())) {
						bean.setBrief(itemBean.getChilds_data().get(i).getBrief());
					} else {
						bean.setBrief(" ");
					}
					bean.setIs_live(itemBean.getChilds_data().get(i).getIs_live());
				}
				sliderDataBeanList.add(bean);
			}

			// Clears the previous slider's children before a new slider instance replaces the
			// reference.
			if (slideImageView != null) {
				slideImageView.removeAllViews();
			}

			slideImageView = CompUtil.getSliderImage(mContext, module_data);
			if (slideImageView != null) {
				// For style CompSliderStyle9, the height is width times cardScale minus
				// Util.toDip(title_font_size * 2 + 17). For example, title_font_size 16 subtracts
				// toDip(49). Any other style uses width times cardScale, because the density term
				// is multiplied by zero.
				if (TextUtils.equals(compUIStyleUniqueid, "CompSliderStyle9")) {
					height = (int) (Variable.WIDTH * cardScale - Util.toDip(title_font_size * 2 - 1 + 18));
				} else {
					height = (int) ((Variable.WIDTH - Variable.DESITY * 0) * cardScale);
				}

				slideImageView.setAttr(mContext, module_data, (int) (Variable.WIDTH - 0 * Variable.DESITY), height);
				slideImageView.setPageIndicator(0);
				slideImageView.setSliderData(sliderDataBeanList, null);

				// count is the number of real children. The callback's pos is used as an index
				// into the padded allData list.
				slideImageView.setImages(count, new LoadImageCallback() {

					@Override
					public void loadImage(int pos, SliderImageViewItem slideItem) {
						initImageView(allData, pos, slideItem, Variable.WIDTH, height);
					}
				});
				// Keeps one page on each side of the current page attached to the pager.
				slideImageView.getPager().setOffscreenPageLimit(1);

				slideImageView.show(mContext);
				slideImageView.setVisibility(View.VISIBLE);
				// position is checked against the unpadded child list. An ad child without a
				// youdao ad id is reported through upLoadAdData with "1".
				slideImageView.setPageSelectListener(new OnPageSelectListener() {

							@Override
							public void onPageSelect(int position) {
								if (itemBean != null && itemBean.getChilds_data() != null && position < itemBean.getChilds_data().size()) {
									CardPicBean picbean = itemBean.getChilds_data().get(position);

									if (picbean != null && picbean.isAD() && TextUtils.isEmpty(picbean.getYoudao_ad_id())) {

										upLoadAdData("1", picbean);
									}

								}
							}
						});
				// A new slider is added to card_item_layout on every bind that has children.
				holder.card_item_layout.addView(slideImageView);
			}
		}

	}

	/**
	 * Loads the URL of the picture at pos into the slide's ImageView at the given size, with the
	 * loading_400 placeholder. A click opens the detail page for the same list entry. A null list
	 * leaves the slide untouched.
	 */
	private void initImageView(final List<CardPicBean> childs_data, final int pos, final SliderImageViewItem slideItem, final int width, final int height) {
		if (childs_data != null) {
			CardPicBean picbean = childs_data.get(pos);
			ImageView imageView = slideItem.getImageView();
			String imgurl = picbean.getUrl();
			ImageLoaderUtil.loadingImg(mContext, imgurl, imageView, ImageLoaderUtil.loading_400, width, height);

			imageView.setOnClickListener(new OnClickEffectiveListener() {

				@Override
				public void onClickEffective(View v) {
					CardPicBean bean = childs_data.get(pos);
					goDetailByPicItem(bean);
				}
			});
		}

	}

}
