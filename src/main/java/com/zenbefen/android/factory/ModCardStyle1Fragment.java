/*
 * Shows a scrolling list of content cards built from a module's configuration and a card API
 * response. getContentView builds the list, an optional footer, and floating location and
 * back-to-top buttons, and onStart then triggers onLoadMore. onLoadMore first shows a cached copy
 * from the local database, then requests fresh data and parses it into CardBean objects.
 * getCardListViewData flattens those cards into adapter rows: headers, items, footers, ad items,
 * and placeholder rows for the help and subscribe views. Parsed cards are kept in changeAllList,
 * so a "change" event can fetch one replacement card, swap it in and rebuild every row, while
 * changNum remembers each card's next offset.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CardBean;
import com.zenbefen.android.factory.bean.CardHelpListDetailBean;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.YoudaoAdBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardJosnUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.card.CardHelpView;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered with EventUtil in onResume and unregistered only in onDestroy, so bus events reach
 * onEventMainThread from the first resume until destruction, including while stopped.
 */
public class ModCardStyle1Fragment extends BaseSimpleFragment implements DataLoadListener,
        ModuleBackEvent {

    private CardListTypeTwoAdapter cardAdapter;

    private ListViewLayout listViewLayout;
    private String statiticsPreAction_column;
    private String statiticsPreAction_tab;
    private RelativeLayout moreView;
    /**
     * Set to true only in the finally block of a success callback in onLoadMore. While it is
     * false, every onStart schedules another refresh, so a first load that ended in an error is
     * retried when the fragment starts again.
     */
    private boolean dataIsInView = false;
    private int card_item_topline_color, card_item_baseline_color;
    /**
     * Holds the string "null" when attrs/moreLink is absent, which addFooterView treats as no
     * footer at all. An empty value still creates the footer, but its clicks go home instead of to
     * a link.
     */
    private String moreLink;
    private CompSubscirbeBase compSubscirbeBase;
    private String subscribeLine;
    private String cardListMoreString = "";
    private ImageView scrollToTopBtn;
    private String suspensionButtonOutLink;
    private RelativeLayout locationLayout;
    private int maincolor;
    private CardHelpView cardHelpView;
    private ArrayList<CardHelpListDetailBean> helpList;
    /**
     * Card index before which the help placeholder row is inserted, or -1 for no help row. It is
     * reset on every response parse, so a response without a seekhelp block drops the row on the
     * next rebuild.
     */
    private int helpPosition = -1;
    private String helpTitle = "";
    private boolean showBackTop = false;
    /**
     * Menu height read from configuration, or 0 for modules that ConfigureUtils.isMoreModule
     * reports. It raises the list bottom and both floating buttons above the menu.
     */
    private int menuHight = 0;
    /**
     * Maps a card id to the offset to request on that card's next change. An entry is written
     * after each successful swap, and the map is cleared whenever a refresh returns valid data.
     */
    private Map<String, Integer> changNum = new HashMap<>();
    /**
     * Cards from parsed responses, in display order. getCardListViewData(String) appends to it,
     * and addChangeCard replaces an entry by card id before rebuilding all rows from it.
     */
    private ArrayList<CardBean> changeAllList = new ArrayList<>();
    /**
     * Ad entries read from Variable.YD_AD_BEAN on each parse; only the first three are ever
     * placed.
     */
    private ArrayList<YoudaoAdBean.YouDaoeChildAdBean> cardAd;


    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout mContentView = (RelativeLayout) inflater.inflate(R.layout.cardlayout_main, null);

        // These colors and the more text must be read before addFooterView runs below, because the
        // footer uses both line colors and cardListMoreString.
        card_item_topline_color = ConfigureUtils.getMultiColor
                (module_data, "attrs/card_item_topline_color", "#eeeeee");
        card_item_baseline_color = ConfigureUtils.getMultiColor
                (module_data, "attrs/card_item_baseline_color", "#eeeeee");
        cardListMoreString = ConfigureUtils.getMultiValue
                (module_data, "attrs/cardListMoreString", "更多精彩");
        // Read from the app-wide config_map rather than module_data; used as the fill color of the
        // location button.
        maincolor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                "attrs/colorScheme", "#ff4c87");

        suspensionButtonOutLink = ConfigureUtils.getMultiValue
                (module_data, "attrs/suspensionButtonOutLink", "");
        subscribeLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeLine", "");

        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        initBaseViews(mContentView);
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);

        // Uses menuActualHeight if set, otherwise menuHeight, otherwise 0. The lookup is skipped
        // for modules isMoreModule reports, which keep 0.
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map,
                    "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map,
                            "attrs/menuHeight", 0));
        }
        // Created before addFooterView so the footer can attach to its list view. The adapter is
        // set only after the footer is added, which fits ListView's rule on older Android versions
        // that footers be added before setAdapter.
        listViewLayout = new ListViewLayout(mContext, null, 0,
                Util.toDip(menuHight));
        listViewLayout.setListLoadCall(this);
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor
                (module_data, "attrs/listBackground", "#ffffff"));
        addFooterView(inflater);
        initParams();

        // initParams must already have run so that the adapter receives the column statistics
        // action.
        cardAdapter = new CardListTypeTwoAdapter(mContext, module_data);
        cardAdapter.setParams(statiticsPreAction_column);
        listViewLayout.setAdapter(cardAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // Pull-up loading is turned off, and every onLoadMore call made in this file passes
        // isRefresh as true.
        listViewLayout.getListView().setPullLoadEnable(false);
        listViewLayout.getListView().setDividerHeight(0);
        mContentView.addView(listViewLayout);

        // The location button appears only when an out-link is configured and the app is not in
        // multi-app mode.
        if (!TextUtils.isEmpty(suspensionButtonOutLink) && !ConfigureUtils.isMultiAppModle()) {
            addLocationbtn(mContentView);
        }


        // Starts hidden, and onScroll shows it only when showBackTop is set. It sits 30 dp above
        // the menu, 10 dp higher than the location button's 20 dp.
        scrollToTopBtn = new ImageView(mContext);
        Util.setVisibility(scrollToTopBtn, View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Util.dip2px(40), Util
                .dip2px(40));
        lp.rightMargin = Util.dip2px(15);
        lp.bottomMargin = Util.dip2px(menuHight + 30);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ThemeUtil.setImageResource(mContext, scrollToTopBtn, R.drawable.card_back_top);
        mContentView.addView(scrollToTopBtn, lp);

        // The default "0" means the back-to-top button never becomes visible.
        showBackTop = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue
                (module_data, "attrs/showBackTop", "0"));
        setListener();
        return mContentView;
    }

    /**
     * Builds a 40 dp round button holding a centered 30 dp icon in the bottom-right corner. A tap
     * opens suspensionButtonOutLink through Go2Util.
     */
    private void addLocationbtn(RelativeLayout mContentView) {
        locationLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Util
                .dip2px(40), Util.dip2px(40));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = Util.dip2px(15);
        lp.bottomMargin = Util.dip2px(menuHight + 20);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams
                (Util.dip2px(30), Util.dip2px(30));
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView locationbtn = new ImageView(mContext);
        locationbtn.setLayoutParams(lp1);
        ThemeUtil.setImageResource(mContext, locationbtn, R.drawable.card_icon_location);
        locationLayout.addView(locationbtn);
        creatShapePress();
        mContentView.addView(locationLayout, lp);
        locationLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", suspensionButtonOutLink, "", null);
            }
        });
    }

    /**
     * Paints locationLayout as an oval filled and outlined (1 px stroke) in maincolor. It must run
     * after addLocationbtn has created locationLayout.
     */
    private void creatShapePress() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(maincolor);
        gd.setStroke(1, maincolor);
        locationLayout.setBackgroundDrawable(gd);
    }

    /**
     * Reads the statistics action names from the fragment arguments; without arguments both stay
     * null.
     */
    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            statiticsPreAction_tab = bundle.getString("Statitics_TAB_Action");
            statiticsPreAction_column = bundle.getString("Statitics_Column_Action");
        }
    }

    private void setListener() {

        listViewLayout.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Every scroll state calls setSlideImageAnim(false), which starts sliders near the
                // visible rows and stops all others. Only onStop passes true.
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        setSlideImageAnim(false);
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        setSlideImageAnim(false);
                        break;
                    case SCROLL_STATE_IDLE:
                        setSlideImageAnim(false);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // For example, once row 1 or later is the first visible row, the button shows;
                // scrolling back so row 0 is first hides it again.
                if (showBackTop) {
                    if (firstVisibleItem == 0) {
                        scrollToTopBtn.setVisibility(View.GONE);
                    } else {
                        scrollToTopBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        scrollToTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setListViewPos(0);
            }
        });
    }

    /**
     * Smooth scrolling exists from API 8; older versions jump straight to the position.
     */
    private void setListViewPos(int pos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {// API 8
            listViewLayout.getListView().smoothScrollToPosition(pos);
        } else {
            listViewLayout.getListView().setSelection(pos);
        }
    }

    /**
     * When isStop is true, every slider stops. Otherwise slider index i is compared with the
     * list's visible positions, widened by one row on each side. With rows 3 to 6 visible, sliders
     * 2 through 7 start and the rest stop. Null entries are skipped.
     */
    private void setSlideImageAnim(boolean isStop) {
        if (cardAdapter != null && cardAdapter.getSlideImageViews().size() > 0) {
            int j = cardAdapter.getSlideImageViews().size();
            for (int i = 0; i < j; i++) {
                SliderImageViewBase itemview = cardAdapter.getSlideImageViews().get(i);
                if (itemview != null) {
                    if (isStop) {
                        itemview.setPageStop();
                    } else {
                        if (i >= listViewLayout.getListView().getFirstVisiblePosition() - 1 &&
                                i <= listViewLayout.getListView().getLastVisiblePosition() + 1) {
                            itemview.setPageStart(mContext);
                        } else {
                            itemview.setPageStop();
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private void addFooterView(LayoutInflater inflater) {
        // The literal "null" default lets an absent key be told apart from an empty value. An
        // absent key means no footer, while an empty value means a footer that sends the user
        // home.
        moreLink = ConfigureUtils.getMultiValue(module_data, "attrs/moreLink", "null");
        if (!"null".equals(moreLink)) {
            moreView = (RelativeLayout) inflater.inflate(R.layout.home_cardnew_more, null);
            View mCardTopLine = moreView.findViewById(R.id.card_item_topline);
            View mCardBaseLine = moreView.findViewById(R.id.card_item_baseline);
            TextView mCardTabText = (TextView) moreView.findViewById(R.id.home_card_footer_lab_text);
            mCardTabText.setText(cardListMoreString);
            mCardTopLine.setBackgroundColor(card_item_topline_color);
            mCardBaseLine.setBackgroundColor(card_item_baseline_color);
            // Attached to the list view here, before getContentView sets the adapter.
            listViewLayout.getListView().addFooterView(moreView);
            moreView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An empty link calls toHome on the hosting activity, so that activity must
                    // implement HomeEvent or the cast throws ClassCastException.
                    if (!TextUtils.isEmpty(moreLink)) {
                        Go2Util.goTo(mContext, "", moreLink, "", null);
                    } else {
                        // 直接点击进入首页
                        ((HomeEvent) getActivity()).toHome();
                    }
                }
            });
        }
    }

    /**
     * 订阅模块
     */
    public CompSubscirbeBase getComSubscribeView() {
        // subscribeLine must parse as an integer. If it does not, for example with the empty
        // default, the cached view is dropped and null is returned. compSubscirbeBase then stays
        // null, so the guarded Integer.parseInt calls in getCardListViewData never run.
        try {
            Integer.parseInt(subscribeLine);
        } catch (Exception e) {
            compSubscirbeBase = null;
            return null;
        }
        // Built once and then reused. Later calls, made on each refresh from onLoadMore, only ask
        // the existing view to refreshData.
        if (compSubscirbeBase == null) {
            compSubscirbeBase = CompUtil.getCompSubscribe(mContext, module_data);
            if (compSubscirbeBase != null) {
                compSubscirbeBase.setParams(statiticsPreAction_tab + "_" + statiticsPreAction_column);
                compSubscirbeBase.setModule_data(module_data);
            }
        } else {
            compSubscirbeBase.refreshData();
        }
        return compSubscirbeBase;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Until a successful response has arrived, each start posts a refresh 100 ms later through
        // the handler.
        if (!dataIsInView) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 100);
        }
        if (mContentView != null) {
            ConfigureUtils.removeIngoreView(mContentView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the sliders near the visible rows after onStop stopped them all.
        setSlideImageAnim(false);
        EventUtil.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        setSlideImageAnim(true);
    }

    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {
        // The same URL is the database key for the cached response, so the cache read below and
        // Util.save in the success callback refer to the same entry.
        final String url = ConfigureUtils.getUrl(api_data, "card") + "&app_type=android&" + mxu_param;
        // On each refresh, the adapter receives the subscribe view, or null when subscribeLine is
        // not a number.
        if (isRefresh)
            cardAdapter.setCompSubscirbeBase(getComSubscribeView());
        // The cache is read only when a refresh finds the adapter empty, so a saved response can
        // appear before the network one. Parsing it also appends to changeAllList, which the
        // refresh branch clears once the network response arrives.
        if (isRefresh && cardAdapter.getCount() == 0) {
            DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                cardAdapter.clearData();
                ArrayList<CardItemBean> cardItems = getCardListViewData(bean.getData());
                if (cardItems != null && cardItems.size() > 0) {
                    cardAdapter.appendData(cardItems);
                    listViewLayout.getListView().setRefreshTime(bean.getSave_time());
                    xListLayout.showData(false);
                }
            }
        }

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid response leaves the shown rows untouched. On refresh,
                    // changeAllList is emptied, and onEventMainThread needs a non-empty list, so
                    // change events are ignored until valid data arrives.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        if (isRefresh) {
                            changeAllList.clear();
                        }
                        return;
                    }
                    // changeAllList must be cleared before parsing because the parse appends to
                    // it; otherwise stale cards would stay in it and getNowChangePos could find
                    // them. changNum is cleared so that change offsets start over for the new
                    // data.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, url);
                        changeAllList.clear();
                        changNum.clear();
                    }
                    ArrayList<CardItemBean> cardItems = getCardListViewData(response);
                    // An empty result keeps the current rows. The no-more-data toast appears only
                    // for a non-refresh load.
                    if (cardItems == null || cardItems.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext,
                                    Util.getString(R.string.no_more_data), 0);
                        }
                    } else {
                        if (isRefresh) {
                            cardAdapter.clearData();
                        }
                        cardAdapter.appendData(cardItems);
                        // The last flattened row decides the footer's side padding in setMoreView.
                        setMoreView(cardItems.get(cardItems.size() - 1));
                    }

                    listViewLayout.getListView().setRefreshTime(System.currentTimeMillis() + "");
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                } finally {
                    // Runs even after a parse exception, so any response that passes validation
                    // marks data as shown and stops onStart from retrying.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // dataIsInView is left false here, so the next onStart tries again.
                ValidateHelper.showFailureError(mActivity, error);
                listViewLayout.showData(true);
            }
        });

    }

    /**
     * 获取cardBean 列表，和 nextBean 包括 adBean
     */
    private ArrayList<CardItemBean> getCardListViewData(String response) {
        // If parseCard throws, or returns null so that addAll throws, the exception is printed and
        // null is returned, and callers then add no rows.
        ArrayList<CardBean> cardlist = null;
        try {
            cardlist = (ArrayList<CardBean>) CardJosnUtil.parseCard(fdb, response);
            changeAllList.addAll(cardlist);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cardlist == null) {
            return null;
        }
        // The help settings are reset before reading. A response without seekhelp therefore gives
        // helpPosition -1 and no help row.
        helpPosition = -1;
        helpTitle = "";
        try {
            // Only text starting with "{" is read as a JSON object. Any error in the help block is
            // swallowed, keeping whatever values were set before the failure.
            if (response.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("seekhelp")) {
                    JSONObject HelpObject = new JSONObject(JsonUtil.parseJsonBykey(jsonObject, "seekhelp"));
                    if (HelpObject.has("position")) {
                        helpPosition = HelpObject.getInt("position");
                    }
                    if (HelpObject.has("title")) {
                        helpTitle = JsonUtil.parseJsonBykey(HelpObject, "title");
                    }
                    helpList = CardJosnUtil.getHelpListWithAnswer(JsonUtil.parseJsonBykey(HelpObject, "list"));
                    // The help view is created once and handed to the adapter, and later responses
                    // only update it. A negative or absent position leaves an existing help view
                    // unchanged.
                    if (helpPosition >= 0) {
                        if (cardHelpView == null) {
                            cardHelpView = new CardHelpView(mContext, module_data, helpTitle, helpList);
                            cardAdapter.setCardHelpView(cardHelpView);
                        } else {
                            cardHelpView.updateData(helpTitle, helpList);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }


        // Ad i (0 to 2) is appended as an extra item to card i + 1. For example, with two ads and
        // five cards, cards 1 and 2 each gain one ad row, and ads with an empty id are skipped. A
        // card whose item list is null gets no ad row.
        cardAd = Variable.YD_AD_BEAN != null ? Variable.YD_AD_BEAN.getCard() : null;
        // The ad items go into the CardBean item lists that changeAllList shares. They therefore
        // also appear after a change-triggered rebuild, and an ad without a cssid gets "6" during
        // flattening.
        if (cardAd != null) {
            int j = cardlist.size();
            for (int i = 0; i < j; i++) {
                if (cardlist.get(i).getCardItems() == null) continue;
                if (i == 1 && cardAd.size() >= 1 && !TextUtils.isEmpty(cardAd.get(0).getAd_id())) {
                    CardItemBean youdaoadbean = new CardItemBean();
                    youdaoadbean.setAD(true);
                    youdaoadbean.setAd_id(cardAd.get(0).getAd_id());
                    youdaoadbean.setYoudao_ad_id(cardAd.get(0).getAd_id());
                    youdaoadbean.setCssid(cardAd.get(0).getCssid());
                    cardlist.get(i).getCardItems().add(youdaoadbean);
                }
                if (i == 2 && cardAd.size() >= 2 && !TextUtils.isEmpty(cardAd.get(1).getAd_id())) {
                    CardItemBean youdaoadbean = new CardItemBean();
                    youdaoadbean.setAD(true);
                    youdaoadbean.setAd_id(cardAd.get(1).getAd_id());
                    youdaoadbean.setYoudao_ad_id(cardAd.get(1).getAd_id());
                    youdaoadbean.setCssid(cardAd.get(1).getCssid());
                    cardlist.get(i).getCardItems().add(youdaoadbean);
                }
                if (i == 3 && cardAd.size() >= 3 && !TextUtils.isEmpty(cardAd.get(2).getAd_id())) {
                    CardItemBean youdaoadbean = new CardItemBean();
                    youdaoadbean.setAD(true);
                    youdaoadbean.setAd_id(cardAd.get(2).getAd_id());
                    youdaoadbean.setYoudao_ad_id(cardAd.get(2).getAd_id());
                    youdaoadbean.setCssid(cardAd.get(2).getCssid());
                    cardlist.get(i).getCardItems().add(youdaoadbean);
                }
            }
        }
        ArrayList<CardItemBean> nextlist = new ArrayList<CardItemBean>();

        // Delegates to the list overload, which uses the helpPosition and compSubscirbeBase values
        // just set.
        return getCardListViewData(cardlist);

    }

    /**
     * An outer flag of "1" removes the 15 dp side padding so the footer spans the full width. The
     * bottom padding comes from attrs/card_horizontal_space, default 15. It does nothing when no
     * footer was created.
     */
    private void setMoreView(CardItemBean cBean) {
        if (moreView != null) {
            boolean IsOuterShow = "1".equals(cBean.getDingbian_outer_show()) ? true : false;
            int lrSpace = Util.toDip(15);
            if (IsOuterShow) {
                lrSpace = 0;
            }
            moreView.setPadding(lrSpace, 0, lrSpace, Util.toDip(ConfigureUtils.getMultiNum
                    (module_data, "attrs/card_horizontal_space", 15)));
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        // The refresh action is handled whatever sign the event carries; all other handling
        // requires the event's sign to equal this module's sign.
        if (event != null && TextUtils.equals(event.action, "ACTION_REFRESH_MODULE_LIST")) {
            onLoadMore(listViewLayout, true);
        }
        if (event != null && TextUtils.equals(sign, event.sign)) {
            super.onEventMainThread(event);
            // Ad report objects are stored in the adapter's map under their ad id; a later report
            // with the same id replaces the earlier one.
            if (TextUtils.equals(event.action, "CustomAdBean")) {
                CustomAdBean bean = (CustomAdBean) event.object;
                if (bean != null) {
                    LogUtil.d(bean.getAd_id());
                    cardAdapter.getAdReportedMap().put(bean.getAd_id(), bean);
                }
            }
            // A change request needs at least one parsed card. The event object is the tapped
            // footer or header row, whose fid holds the card id and whose display_num sets the
            // page size.
            if (EventUtil.isEvent(event, sign, "change")
                    && changeAllList != null && changeAllList.size() != 0) {
                CardItemBean bean = (CardItemBean) event.object;
                String cardId = "";
                if (bean != null) {
                    cardId = bean.getFid();
                }
                int offset = 0;
                int count = 0;
                try {
                    // A stored offset of 0 counts as missing. For example, with display_num empty,
                    // the first change uses offset 4 and count 4, the success callback stores 8,
                    // and the next change uses offset 8 and count 4.
                    if (changNum != null && changNum.size() > 0 && changNum.get(cardId) != null
                            && changNum.get(cardId) != 0) {
                        offset = changNum.get(cardId);
                    } else {
                        int[] num = getChangeDataNum3(bean);
                        offset = num[0];
                    }
                    int[] main = getChangeDataNum3(bean);
                    count = main[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If computing the numbers threw, the request still goes out with the values set
                // so far, which may be 0.
                getChangeDataList(offset, count, cardId);
            }
        }
    }

    /**
     * 当前换一换的位置
     *
     * @param id
     * @return
     */
    private int getNowChangePos(String id) {
        // Linear search by card id that returns the first match or -1. TextUtils.equals lets a
        // null id match only a card whose id is also null.
        if (changeAllList != null && changeAllList.size() > 0) {
            for (int i = 0; i < changeAllList.size(); i++) {
                if (TextUtils.equals(id, changeAllList.get(i).getCardId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 换一张处理方案
     *
     * @param offset _count_  为一次请求的数量 offset为需要请求的开始位置 id是原数据的card_id
     * @param bean
     */
    private void addChangeCard(int offset, int count, String id, CardBean bean) {
        // The card is replaced only while its id is still in changeAllList, since a refresh may
        // have cleared the list while the request was pending. Every row is then rebuilt from
        // changeAllList, and the next offset becomes offset + count, for example 4 + 4 = 8.
        int position = getNowChangePos(id);
        if (position != -1 && changeAllList != null && changeAllList.size() > 0 &&
                changeAllList.size() >= position) {

            changeAllList.remove(position);
            changeAllList.add(position, bean);
            cardAdapter.clearData();
            cardAdapter.appendData(getCardListViewData(changeAllList));
            changNum.put(id, offset + count);
        }
    }

    /**
     * 获得规则中需要配置的换一换数据
     *
     * @return int[hasdata, 需要的数据]  hasdata 为已有的数据
     */
    private int[] getChangeDataNum3(CardItemBean itembean) {
        // Both slots get the same value. An empty or "0" display_num gives 4, any other value goes
        // through ConvertUtils.toInt, and a null item gives 0 for both.
        int[] changeNum = new int[2];

        int display_num = 0;
        if (itembean != null) {
            if (TextUtils.isEmpty(itembean.getDisplay_num()) || TextUtils.equals("0", itembean.getDisplay_num())) {
                display_num = 4;
            } else {
                display_num = ConvertUtils.toInt(itembean.getDisplay_num());
            }
        }
        changeNum[0] = display_num;
        changeNum[1] = display_num;
        return changeNum;
    }

    /**
     * 请求更换后的数据
     *
     * @param offset  需要请求的开始位置
     * @param count   请求数量
     * @param card_id 原数据的card_id
     */
    private void getChangeDataList(int offset, final int count, final String card_id) {
        String url = ConfigureUtils.getUrl(api_data, "specifiled_card") + "&card_id=" + card_id +
                "&offset=" + offset + "&count=" + count;
        // No error listener is passed and parse errors are ignored, so a failed change leaves the
        // card as it was.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mActivity, response)) {
                    try {
                        List<CardBean> cardlist = CardJosnUtil.parseCard(fdb, response);
                        if (cardlist != null && cardlist.size() > 0) {
                            // Only the first card in the response replaces the original.
                            addChangeCard(offset, count, card_id, cardlist.get(0));
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }, null);
    }


    /**
     * 最终加工卡片，
     *
     * @param cardlist
     * @return
     */
    private ArrayList<CardItemBean> getCardListViewData(ArrayList<CardBean> cardlist) {
        // Turns each card into rows in this order: an optional help placeholder, an optional
        // subscribe placeholder, an optional header, the item rows, and an optional footer. It
        // mutates the item beans in place, so repeated rebuilds from changeAllList see the earlier
        // changes.
        if (cardlist == null) {
            return null;
        }
        ArrayList<CardItemBean> itemlist = new ArrayList<CardItemBean>();
        // Only the first row with cssid "17" in the whole list is flagged as the first slider.
        boolean isFirstSlider = true;
        // Declared outside the loop, but it is read only for cards whose change settings also
        // assign it, so each use sees that card's own value.
        int display_num = 0;
        for (int i = 0, j = cardlist.size(); i < j; i++) {
            // A placeholder goes in before the card at that index. Positions past the last card
            // are handled after the loop.
            if (helpPosition >= 0 && i == helpPosition) {
                CardItemBean cardItemBean = new CardItemBean();
                cardItemBean.setCardId("helpdata");
                itemlist.add(cardItemBean);
            }
            // Integer.parseInt is reached only when compSubscirbeBase is non-null, which
            // getComSubscribeView allows only after subscribeLine has parsed.
            if (compSubscirbeBase != null && i == Integer.parseInt(subscribeLine)) {
                CardItemBean cardItemBean = new CardItemBean();
                cardItemBean.setCardId("subscribedata");
                itemlist.add(cardItemBean);
            }
            // Reset for each card, so the first row of every card, whether header or item, is
            // flagged first.
            boolean isFirstItem = true;
            CardBean bean = cardlist.get(i);
            if (ConvertUtils.toBoolean(bean.getShowChange()) && !TextUtils.isEmpty(bean.getChange_type())) {
                if (TextUtils.isEmpty(bean.getDisplay_num()) || TextUtils.equals("0", bean.getDisplay_num())) {
                    display_num = 4;
                } else {
                    display_num = ConvertUtils.toInt(bean.getDisplay_num());
                }
            }
            // The header carries the card id as fid and the change settings, which
            // onEventMainThread reads when a change event arrives.
            if (ConvertUtils.toBoolean(bean.getIs_title())) {
                CardItemBean headerbean = new CardItemBean();
                headerbean.setTitle(bean.getTitle());
                headerbean.setIs_front_title(bean.getIs_front_title());
                headerbean.setFront_color(bean.getFront_color());
                headerbean.setIs_title(bean.getIs_title());
                headerbean.setMore_link(bean.getMore_link());
                headerbean.setShowMore(bean.getShowMore());
                headerbean.setTitle_icon(bean.getTitle_icon());
                if (isFirstItem) {
                    headerbean.setFirstItem(isFirstItem);
                    isFirstItem = false;
                }
                headerbean.setDingbian_inner_show(bean.getDingbian_inner_show());
                headerbean.setDingbian_outer_show(bean.getDingbian_outer_show());
                headerbean.setFid(bean.getCardId());
                headerbean.setShowChange(bean.getShowChange());
                headerbean.setChange_type(bean.getChange_type());
                headerbean.setDisplay_num(bean.getDisplay_num());
                itemlist.add(headerbean);

            }
            if (bean.getCardItems() != null && bean.getCardItems().size() > 0) {
                int n;
                // Change type "1" limits the card's rows to display_num. For example, with
                // display_num empty (so 4) and 6 items, 4 rows are shown. Other types, or change
                // turned off, show every item.
                if (TextUtils.isEmpty(bean.getChange_type()) || !ConvertUtils.toBoolean(bean.getShowChange())) {
                    n = bean.getCardItems().size();
                } else {
                    if (TextUtils.equals("1", bean.getChange_type())) {
                        if (display_num > bean.getCardItems().size()) {
                            n = bean.getCardItems().size();
                        } else {
                            n = display_num;
                        }
                    } else {
                        n = bean.getCardItems().size();
                    }
                }
                for (int k = 0; k < n; k++) {
                    if (bean.getCardItems().size() > k) {
                        CardItemBean itembean = bean.getCardItems().get(k);
                        itembean.setFid(bean.getCardId());
                        itembean.setDingbian_inner_show(bean.getDingbian_inner_show());
                        itembean.setDingbian_outer_show(bean.getDingbian_outer_show());
                        if (ConvertUtils.toBoolean(bean.getShowChange())) {
                            if (itembean.getChilds_data() != null && itembean.getChilds_data().size() > 0) {
                                // Change type "0" instead trims each item's child list to
                                // display_num on the shared bean. A later rebuild therefore starts
                                // from the already trimmed list.
                                if (!TextUtils.isEmpty(bean.getChange_type()) && TextUtils.equals("0", bean.getChange_type())) {
                                    List childsList = new ArrayList<>();
                                    childsList.addAll(itembean.getChilds_data());
                                    itembean.getChilds_data().clear();
                                    int z;
                                    if (display_num > childsList.size()) {
                                        z = childsList.size();
                                    } else {
                                        z = display_num;
                                    }
                                    List temList = new ArrayList<>();
                                    for (int t = 0; t < z; t++) {
                                        temList.add(childsList.get(t));
                                    }
                                    itembean.setChilds_data(temList);
                                }
                            }
                        }
                        if (isFirstItem) {
                            itembean.setFirstItem(isFirstItem);
                            isFirstItem = false;
                        }
                        // When a footer row follows, no item row is marked last; otherwise only
                        // row n - 1 is.
                        if (ConvertUtils.toBoolean(bean.getShowMore()) || ConvertUtils.toBoolean(bean.getShowChange())) {
                            itembean.setLastItem(false);
                        } else {
                            itembean.setLastItem(k == n - 1);
                        }
                        // Default styles: "6" for ad items, "4" for items whose module_id is
                        // "tuji", and "2" for everything else.
                        if (TextUtils.isEmpty(itembean.getCssid())) {
                            if (itembean.isAD()) {
                                itembean.setCssid("6");
                            } else if (TextUtils.equals(itembean.getModule_id(), "tuji")) {
                                itembean.setCssid("4");
                            } else {
                                itembean.setCssid("2");
                            }
                        }
                        if (TextUtils.equals("17", itembean.getCssid())) {
                            itembean.setFirstSlider(isFirstSlider);
                            isFirstSlider = false;
                        }
                        itemlist.add(itembean);
                    }
                }
            }
            // The footer row stands for the more link and the change button, and it is always the
            // card's last row.
            if (ConvertUtils.toBoolean(bean.getShowMore()) || ConvertUtils.toBoolean(bean.getShowChange())) {
                CardItemBean bootoombean = new CardItemBean();
                bootoombean.setFid(bean.getCardId());
                bootoombean.setShowChange(bean.getShowChange());
                bootoombean.setShowMore(bean.getShowMore());
                bootoombean.setMoreText(bean.getMoreText());
                bootoombean.setMore_link(bean.getMore_link());
                bootoombean.setChange_type(bean.getChange_type());
                bootoombean.setDisplay_num(bean.getDisplay_num());
                bootoombean.setLastItem(true);
                itemlist.add(bootoombean);
            }
        }

        // Positions at or beyond the card count go at the end. For example, with 3 cards and
        // helpPosition 5, the help row follows the last card.
        if (helpPosition >= 0 && cardlist.size() <= helpPosition) {
            CardItemBean cardItemBean = new CardItemBean();
            cardItemBean.setCardId("helpdata");
            itemlist.add(cardItemBean);
        }
        if (compSubscirbeBase != null && cardlist.size() <= Integer.parseInt(subscribeLine)) {
            CardItemBean cardItemBean = new CardItemBean();
            cardItemBean.setCardId("subscribedata");
            itemlist.add(cardItemBean);
        }
        return itemlist;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContentView != null) {
            ConfigureUtils.removeIngoreView(mContentView);
        }
        // Undoes the registration made in onResume.
        EventUtil.getInstance().unregister(this);
    }
}
