/*
 * Turns a list of card beans into list rows, picking a view type and a card view for each bean
 * from its cssid, its title/change/more flags and the module's configured title and change styles.
 * getItemViewType derives the recycling type from these fields, and getViewByCssid builds the
 * matching card view. getView returns the shared subscribe component or help view for their
 * special card ids. For all other beans it builds or reuses a BaseCardItemView, binds the bean and
 * records the view's slider by position. appendData tears down those recorded sliders and clears
 * the ad map before the inherited append runs.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.card.BaseCardItemView;
import com.zenbefen.android.factory.views.card.CardBottomItemView;
import com.zenbefen.android.factory.views.card.CardBottomTwoItemView;
import com.zenbefen.android.factory.views.card.CardHeaderStlyeTwoView;
import com.zenbefen.android.factory.views.card.CardHeaderStyleFiveView;
import com.zenbefen.android.factory.views.card.CardHeaderStyleFourView;
import com.zenbefen.android.factory.views.card.CardHeaderStyleThreeView;
import com.zenbefen.android.factory.views.card.CardHeaderView;
import com.zenbefen.android.factory.views.card.CardHelpView;
import com.zenbefen.android.factory.views.card.CardItemView17;
import com.zenbefen.android.factory.views.card.CardItemView2;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ReflectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CardListTypeTwoAdapter extends DataListAdapter {

    private Context mContext;
    /**
     * Slider view of each bound row, keyed by list position. It is filled in getView, emptied by
     * appendData and handed out live through getSlideImageViews.
     */
    private SparseArray<SliderImageViewBase> slideImageViews = new SparseArray<>();
    /**
     * Statistics parameter set by setParams and passed to each card view when getView creates it.
     * Views created before a later setParams keep the old value.
     */
    private String statiticsPreAction_column;
    private Map<String, String> module_data;
    protected CompSubscirbeBase compSubscirbeBase;
    /**
     * Read once from the module attrs in the constructor, and 0 when absent. cardTitleStyle picks
     * one of five header views and cardChangeStyle picks one of two bottom views.
     */
    private int cardTitleStyle, cardChangeStyle;
    protected CardHelpView cardHelpView;
    private String subscribeLine;

    public CardListTypeTwoAdapter(Context context, Map<String, String> module_data) {
        this.mContext = context;
        this.module_data = module_data;
        cardTitleStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/cardTitleStyle", "0"));
        cardChangeStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/cardChangeStyle", "0"));
        subscribeLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeLine", "");//订阅组件是否显示线条
    }

    public void setParams(String statiticsParams) {
        this.statiticsPreAction_column = statiticsParams;
    }

    public SparseArray<SliderImageViewBase> getSlideImageViews() {
        return slideImageViews;
    }

    @Override
    public void appendData(ArrayList list) {
        // A null list changes nothing: the sliders, the ad map and the items all stay as they
        // were.
        if (list != null) {
            int size = slideImageViews.size();
            // The lookup is by key, so this visits the sliders stored under positions 0 up to the
            // current count minus one, and then the whole array is cleared.
            for (int i = 0; i < size; i++) {
                SliderImageViewBase imageView = slideImageViews.get(i);
                if (imageView != null) {
                    imageView.destoryView();
                }
            }
            slideImageViews.clear();
            adReportedMap.clear();
            super.appendData(list);
        }

    }

    @Override
    public int getItemViewType(int position) {
        CardItemBean cardListBean = (CardItemBean) items.get(position);
        String cssid = cardListBean.getCssid();
        // An empty cssid becomes 0 for a title row, -1 for a row showing change or more, and 2
        // otherwise. Type -1 is the value of Adapter.IGNORE_ITEM_VIEW_TYPE, so those bottom rows
        // are not recycled.
        if (TextUtils.isEmpty(cssid)) {
            if (TextUtils.equals("tuji", cssid)) {
                cssid = "4";//自定义cssid 多图样式
            } else {
                if (ConvertUtils.toBoolean(cardListBean.getIs_title())) {
                    cssid = "0";
                } else if (ConvertUtils.toBoolean(cardListBean.getShowChange()) || ConvertUtils.toBoolean(cardListBean.getShowMore())) {
                    cssid = "-1";
                } else {
                    cssid = "2";
                }
            }
        }
        // Special card ids override any cssid. Subscribe rows take type 100 and help rows take 99,
        // the two highest values below the count of 101.
        if (TextUtils.equals("subscribedata", cardListBean.getCardId())) {
            cssid = "100";
        }
        if (TextUtils.equals("helpdata", cardListBean.getCardId())) {
            cssid = "99";
        }

        // A cssid that is not a number falls back to type 2, which matches the CardItemView2
        // fallback in getViewByCssid. One beyond the type count is not recycled.
        int type = ConvertUtils.toInt(cssid, 2);
        return type < getViewTypeCount() ? type : Adapter.IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        // Types run from 0 to 100, so the special types 99 and 100 fit. A cssid of 101 or more
        // yields the ignore type.
        return 101;
    }

    /**
     * This class only clears the map, on each appendData, and the getter returns the live map.
     */
    private HashMap<String, CustomAdBean> adReportedMap = new HashMap<>();

    public HashMap<String, CustomAdBean> getAdReportedMap() {
        return adReportedMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CardItemBean cardItemBean = (CardItemBean) items.get(position);
        // Exceptions from the subscribe check are swallowed and the help check still runs.
        // Exceptions from the help check fall through to the normal card path.
        try {
            try {
                // If the subscribe component has no data, a fresh empty View is returned so the
                // row takes no space. Otherwise the component itself is returned, because a
                // recycled convertView may be an earlier empty placeholder.
                if (compSubscirbeBase != null && TextUtils.equals("subscribedata", cardItemBean.getCardId())) {
                    if (!compSubscirbeBase.hasData()) {
                        return new View(mContext);
                    }
                    return compSubscirbeBase;
                }
            } catch (Exception e) {
            }
            // The help view is handed back only when there is no convertView. A recycled view is
            // returned unchanged.
            if (cardHelpView != null && TextUtils.equals("helpdata", cardItemBean.getCardId())) {
                if (convertView == null) {
                    convertView = cardHelpView;
                }
                return convertView;
            }
        } catch (Exception e) {
        }

        BaseCardItemView cardItemView = (BaseCardItemView) convertView;
        CardItemViewHolder holder = null;
        // A new view gets a fresh holder, the statistics params, initView with this adapter and
        // the database from Util.getFinalDb, and the module data. It keeps the holder as its tag
        // so reuse can fetch it.
        if (cardItemView == null) {
            holder = new CardItemViewHolder();
            cardItemView = getViewByCssid(cardItemBean);
            cardItemView.setParams(statiticsPreAction_column);
            cardItemView.initView(position, this, holder, cardItemView, Util.getFinalDb());
            cardItemView.setModuleDate(module_data);
            cardItemView.setTag(holder);
        } else {
            holder = (CardItemViewHolder) cardItemView.getTag();
        }
        try {
            // A reused CardItemView17 destroys the slider left from its previous row before
            // setData binds the new bean.
            if(cardItemView instanceof CardItemView17 && cardItemView.getSlideImageView() != null){
                cardItemView.getSlideImageView().destoryView();
            }
            cardItemView.setData(holder, cardItemBean);
            // The slider replaces any slider stored earlier under this position. Binding errors
            // are only printed, and the view is still returned.
            slideImageViews.put(position, cardItemView.getSlideImageView());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cardItemView;
    }

    /**
     * Title rows are chosen by cardTitleStyle: 0 to 4 map to the five headers and any other value
     * gives the default header. Change or more rows use the first bottom view for cardChangeStyle
     * 0 and the second for any other value. All other rows are built by reflection.
     */
    public BaseCardItemView getViewByCssid(CardItemBean cardItemBean) {
        BaseCardItemView baseCardItemView = null;
        if (ConvertUtils.toBoolean(cardItemBean.getIs_title())) {
            switch (cardTitleStyle) {
                case 0:
                    baseCardItemView = CardHeaderView.getInstance(mContext);
                    break;
                case 1:
                    baseCardItemView = CardHeaderStlyeTwoView.getInstance(mContext);
                    break;
                case 2:
                    baseCardItemView = CardHeaderStyleThreeView.getInstance(mContext);
                    break;
                case 3:
                    baseCardItemView = CardHeaderStyleFourView.getInstance(mContext);
                    break;
                case 4:
                    baseCardItemView = CardHeaderStyleFiveView.getInstance(mContext);
                    break;
                default:
                    baseCardItemView = CardHeaderView.getInstance(mContext);
                    break;
            }
        } else if (ConvertUtils.toBoolean(cardItemBean.getShowChange()) || ConvertUtils.toBoolean(cardItemBean.getShowMore())) {
            if (cardChangeStyle == 0)
                baseCardItemView = CardBottomItemView.getInstance(mContext);
            else
                baseCardItemView = CardBottomTwoItemView.getInstance(mContext);
        } else {
            String cssid = cardItemBean.getCssid();
            if (!TextUtils.isEmpty(cssid)) {
                // The class name is built from the cssid. For example, cssid 17 loads
                // CardItemView17 in this package through its Context constructor and
                // getInstance(Context).
                baseCardItemView = (BaseCardItemView) ReflectUtil.invokeByConstructor("com.zenbefen.android.factory.views.card.CardItemView" + cssid, new Class[]{Context.class}, new Object[]{mContext}, "getInstance", new Class[]{Context.class}, new Object[]{mContext});
            }
            // An empty cssid, or a reflective call that returns null, falls back to CardItemView2.
            if (baseCardItemView == null) {
                baseCardItemView = CardItemView2.getInstance(mContext);
            }
        }
        return baseCardItemView;
    }

    public void setCompSubscirbeBase(CompSubscirbeBase compSubscirbeBase) {
        this.compSubscirbeBase = compSubscirbeBase;
        // Passing null clears the field without linking anything back to this adapter.
        if (compSubscirbeBase != null) {
            compSubscirbeBase.setAdapter(this);
        }
    }

    public void setCardHelpView(CardHelpView cardHelpView) {
        this.cardHelpView = cardHelpView;
    }

}
