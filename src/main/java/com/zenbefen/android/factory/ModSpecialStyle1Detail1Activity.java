/*
 * Shows the detail screen for one special topic. It reads the topic id, the title and several
 * layout options, builds a pull-to-refresh list with a header, and asks a presenter for the topic
 * detail. When the detail arrives, the header becomes either an image slider or a single image
 * with a brief, and a full content load is requested. Content items arrive as flat lists, are
 * grouped by column name in an insertion-ordered map, and are then flattened into header rows plus
 * items for the list adapter. With the column shortcut option on, a grid of column names appears
 * both as a list header and as a floating copy that shows once the list scrolls past its first
 * rows. Selecting a column either opens its link or scrolls the list to that column.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.SpecialDetailAdapter;
import com.zenbefen.android.factory.adapter.SpecialDetailGridStyle1Type1Adapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialFloatColumnBean;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.bean.Summary;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspecial1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ISpecialView;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.SpecialPresenter;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.drag.OtherGridView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModSpecialStyle1Detail1Activity extends BaseSimpleActivity implements DataLoadListener, ISpecialView {
    private ListViewLayout xRefreshRecycleView;
    private TextView themeAbstractView, themeBriefView;
    private View themeView, floatView;
    private LinearLayout themeSlideLayout;
    private ImageView themeImageView;
    /**
     * Height-to-width ratio of the single top image, from configuration with a default of 0.25; a
     * 1080 px wide screen gives a 270 px high image.
     */
    private float speicialTopImageScale;
    private RelativeLayout mContentView, special_theme_brief_layout;
    private boolean isShowAbstract;
    /**
     * id_2 is the topic id from the launch bundle and is passed to every presenter request; title
     * may later be replaced by the title from the loaded detail.
     */
    private String id_2, title;
    private SpecialSlideBean slideBean;
    /**
     * Passed to the adapter and the presenter. A value of 1 makes paging count columns, 2 turns
     * load-more off, and any other value pages by item count.
     */
    private int limitColumnNum = 0;
    /**
     * A value of 1 turns on the column shortcut grid, its floating copy and the scroll listener
     * that swaps them.
     */
    private int ColumnShortCut = 0;
    /**
     * Maps a column name to the items held for it, in the order the columns first arrived; the
     * flattened rows and the scroll offsets depend on this order. Keys may be null or the string
     * "null".
     */
    private Map<String, List<SpecialContent>> specialMap = Collections
            .synchronizedMap(new LinkedHashMap<String, List<SpecialContent>>());
    private SpecialDetailAdapter adapter;
    private static final int SHARE_MENU = 1;
    private Map<String, String> list_data;
    private OtherGridView gridView;
    private View columView;
    /**
     * gridList holds one shortcut entry per distinct real column name, and keyList holds the same
     * names to reject duplicates; neither is ever cleared.
     */
    private List<SpecialFloatColumnBean> gridList = new ArrayList<>();
    private List<String> keyList = new ArrayList<>();
    private float cardScale = 0.506f;//image滑动的图片高宽比例，生成不同的宽高的图片
    /**
     * Set once the shortcut grid views exist, so that they are built at most once.
     */
    private boolean isSetGrid = false;
    private SpecialDetailGridStyle1Type1Adapter gridAdpater;
    /**
     * Header rows produced by getlist, in list order; they are used to turn a column name into a
     * scroll position.
     */
    private List<SpecialContent> keyCountlist = new ArrayList<>();
    private SliderImageViewBase slideImageView;
    private SpecialPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init order matters: initParams fills limitColumnNum and list_data, which the adapter
        // needs; initView creates the list that initHeaderView and initListener use.
        super.onCreate(savedInstanceState);
        mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.main_layout, null);
        setContentView(mContentView, true);
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        // Registers for events so that onEventMainThread receives them; the matching unregister is
        // in onDestroy.
        EventUtil.getInstance().register(this);
        initBaseViews(mContentView);
        initActionBar();
        initParams();
        initView();
        initHeaderView();
        initListener();

        // The presenter gets this activity as its view, and its results come back through the
        // callbacks below. Its success path for the detail goes on to request the content.
        presenter = new SpecialPresenter(this, fdb, mDataRequestUtil, mContext, api_data);
        presenter.getSpecialDetail(id_2);
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        } else {
            actionBar.setTitle("专题详情");
        }
        // The share button is added only when attrs/isOpenShare converts to true; the default "0"
        // leaves it out.
        boolean isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"));
        if (isOpenShare) {
            ImageView share = new ImageView(mContext);
            share.setPadding(Util.toDip(0), 0, Util.toDip(0), 0);
            share.setScaleType(ImageView.ScaleType.FIT_CENTER);
            share.setImageResource(R.drawable.special_share_selected);
            actionBar.addMenu(SHARE_MENU, share);
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case SHARE_MENU:
                String content = "专题";
                // Sharing does nothing until a detail with at least one SpecialBean has loaded.
                if (slideBean != null && slideBean.getList() != null && slideBean.getList().size() > 0) {
                    String sharelink = "";
                    String outlink = slideBean.getList().get(0).getContent_url();
                    // Without a default share link, the first item's content URL gets the out-link
                    // query appended, using "&" when it already has a query, so "page?a=1" becomes
                    // "page?a=1&_hgOutLink=...". If that URL is empty, the default share URL is
                    // used. With a default share link, a page path is built from id_2.
                    if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
                        if (!TextUtils.isEmpty(outlink)) {
                            if (outlink.contains("?")) {
                                sharelink = outlink + "&_hgOutLink=special/specialDetail&id=" + slideBean.getList().get(0).getId();
                            } else {
                                sharelink = outlink + "?_hgOutLink=special/specialDetail&id=" + slideBean.getList().get(0).getId();
                            }
                        } else {
                            sharelink = Variable.SHARE_URL_DEFAULT;
                        }
                    } else {
                        sharelink = Variable.SHARE_Default_Link + "pages/special/index.html?id=" + id_2;
                    }
                    Bundle bundle = new Bundle();

                    bundle.putString("title", title);
                    bundle.putString("content", content);
                    bundle.putString("module", sign);
                    bundle.putString("content_url", sharelink);
                    bundle.putString("pic_url", slideBean.getList().get(0).getImgUrl());
                    Go2Util.goShareActivity(this, sign, bundle, null);
                }

                break;
        }

    }

    private void initParams() {
        // Style settings map for the list, handed to the adapter.
        list_data = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
        id_2 = bundle.getString("id");
        title = bundle.getString("title");
        limitColumnNum = ConfigureUtils.getMultiNum(module_data, "attrs/specialColumnLimit", 0);
        ColumnShortCut = ConfigureUtils.getMultiNum(module_data, "attrs/SpecialColumnShortCut", 0);
        isShowAbstract = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowAbstract", "0"));
        speicialTopImageScale = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/speicialTopImageScale", "0.25"));
        // The slider's height is its width times this ratio, so a 1080 px width with the default
        // 0.563 gives 608 px.
        cardScale = Float.valueOf(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563"));
    }

    private void initView() {
        // The base screen's request and failure layouts are hidden; the list shows its own loading
        // and failure states.
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        xRefreshRecycleView = new ListViewLayout(mContext, null);
        xRefreshRecycleView.setListLoadCall(this);


        adapter = new SpecialDetailAdapter(mContext, limitColumnNum, sign, list_data, fdb);


        xRefreshRecycleView.setAdapter(adapter);
        // Load-more stays off until the first content batch decides it in resetContentData.
        xRefreshRecycleView.setPullLoadEnable(false);
        // Index 0 keeps the list beneath floatView, which is added later at index 1 and is drawn
        // above it.
        mContentView.addView(xRefreshRecycleView, 0);
    }


    private void initHeaderView() {
        themeView = LayoutInflater.from(mContext).inflate(R.layout.special_detail_header, null);
        themeImageView = themeView.findViewById(R.id.special_theme_img);
        themeBriefView = themeView.findViewById(R.id.special_theme_brief);
        themeAbstractView = themeView.findViewById(R.id.special_theme_abstract);
        themeSlideLayout = themeView.findViewById(R.id.special_slide_layout);
        special_theme_brief_layout = themeView.findViewById(R.id.special_theme_brief_layout);

        // The abstract label's visibility is fixed here and never changes after creation.
        themeAbstractView.setVisibility(isShowAbstract ? View.VISIBLE : View.GONE);

        xRefreshRecycleView.setHeaderView(themeView);
    }

    private void initListener() {
        if (actionBar.getTitleView() != null) {
            // Tapping the action bar title jumps the list back to its first row.
            actionBar.getTitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (xRefreshRecycleView != null)
                        xRefreshRecycleView.getListView().setSelection(0);
                }
            });
        }
        // Retry reloads both the topic detail and its content.
        mLoadingFailureLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                presenter.getSpecialDetail(id_2);
                onLoadMore(xRefreshRecycleView, true);
            }
        });
        // The scroll listener is installed only when the shortcut option is on, because it only
        // toggles the two grid views.
        if (xRefreshRecycleView != null && ColumnShortCut == 1) {
            xRefreshRecycleView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // Once the first visible row, counting list headers, is at index 3 or beyond,
                    // the floating grid is pinned at the top and the in-list grid is hidden;
                    // scrolling back above that row reverses the swap.
                    if (firstVisibleItem >= 3) {
                        Util.setVisibility(floatView, View.VISIBLE);
                        Util.setVisibility(columView, View.GONE);
                    } else {
                        Util.setVisibility(floatView, View.GONE);
                        Util.setVisibility(columView, View.VISIBLE);
                    }
                }
            });
        }
    }


    @Override
    public void onLoadMore(DataListView xListLayout, boolean isRefresh) {
        if (isRefresh) {
            presenter.getSpecialContent(id_2, 0, 1, limitColumnNum);
        } else {
            if (limitColumnNum != 1) {
                int total = 0;
                for (String column_id : specialMap.keySet()) {
                    total += specialMap.get(column_id).size();
                }
                presenter.getSpecialContent(id_2, total, 2, limitColumnNum);

            } else {
                presenter.getSpecialContent(id_2, specialMap.size(), 2, limitColumnNum);
            }
        }
    }

    @Override
    public void specialDetailSuccess(SpecialSlideBean bean) {
        // A null detail stops here, so no content load is started either.
        if (bean == null) {
            return;
        }
        // The content load is started before the header is built.
        onLoadMore(xRefreshRecycleView, true);

        slideBean = bean;
        List<Summary> slideLists = null;
        SpecialBean specialBean = null;
        // If the detail list is null or empty, get(0) throws and specialBean stays null; any
        // slides already read are still used.
        try {
            slideLists = slideBean.getSlideImgs();
            specialBean = slideBean.getList().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Slides take precedence over the single image; in slide mode the title and brief are not
        // updated from the detail.
        if (slideLists != null && slideLists.size() > 0) {
            createHeaderViews(slideLists);
        } else {
            if (specialBean != null) {
                Util.setVisibility(themeSlideLayout, View.GONE);
                Util.setVisibility(themeImageView, View.VISIBLE);

                title = specialBean.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    actionBar.setTitle(title);
                }
                if (!Util.isEmpty(specialBean.getImgUrl())) {
                    // For a GIF the width is the screen width less 20 dp and the height is that
                    // width divided by 1.9. If 20 dp is 60 px on a 1080 px screen, that gives 1020
                    // × 536. Other images use the full width times speicialTopImageScale.
                    if (specialBean.getImgUrl().contains(".gif")) {
                        int index_pic_width = (Variable.WIDTH - Util.dip2px(20));
                        int index_pic_height = (int) (index_pic_width / 1.9);
                        // The cast requires the image's parent in special_detail_header to be a
                        // LinearLayout.
                        LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) themeImageView.getLayoutParams();
                        linearParams1.width = index_pic_width;
                        linearParams1.height = index_pic_height;
                        themeImageView.setLayoutParams(linearParams1);
                        ImageLoaderUtil.loadingImg(mContext, specialBean.getImgUrl(), themeImageView, index_pic_width, index_pic_height);
                    } else {
                        LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) themeImageView.getLayoutParams();
                        linearParams1.width = Variable.WIDTH;
                        linearParams1.height = (int) (Variable.WIDTH * speicialTopImageScale);
                        themeImageView.setLayoutParams(linearParams1);
                        ImageLoaderUtil.loadingImg(mContext, specialBean.getImgUrl(), themeImageView, Variable.WIDTH, (int) (Variable.WIDTH * speicialTopImageScale));
                    }
                }
                String brief = specialBean.getBrief();
                // Newlines are stripped so the brief reads as one paragraph.
                if (!Util.isEmpty(brief) && brief.contains("\n")) {
                    brief = brief.replace("\n", "");
                }
                if (!Util.isEmpty(brief)) {

                    if (isShowAbstract) {
                        themeBriefView.setText("           " + brief);
                    } else {
                        themeBriefView.setText(brief);
                    }

                } else {
                    // An empty brief hides its whole layout, not just the text.
                    special_theme_brief_layout.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void specialDetailError() {
        // The failure view's tap handler, set in initListener, retries both requests.
        xRefreshRecycleView.showFailure();
    }

    /**
     * A full refresh clears the map before regrouping, so stale columns do not survive; the
     * regrouping empties the adapter. keyList and gridList are not cleared, so the shortcut grid
     * keeps its earlier columns.
     */
    @Override
    public void specialContentSuccess(List<SpecialContent> list) {
        // Clearing here means that items repeated by a refresh are not added on top of the old
        // ones.
        specialMap.clear();
        resetContentData(list);

    }

    @Override
    public void specialMoreContentSuceess(List<SpecialContent> list) {
        resetContentData(list);
    }

    @Override
    public void specialContentError() {
        // After a content error the list still shows whatever it already holds.
        xRefreshRecycleView.showData(true);
    }


    /**
     * Groups the batch by column name. A new key gets its own list in the map, and a real name
     * (not null and not "null") is also added once to the shortcut grid entries. The adapter is
     * then reloaded and load-more is decided.
     */
    private void resetContentData(List<SpecialContent> list) {
        int size = list.size();
        // Taken before merging so the number of new columns in this batch can be measured.
        int oldSize = specialMap.size();

        for (int i = 0; i < size; i++) {
            SpecialContent content = list.get(i);
            String key = content.getSpecialContentColumn();
            String keyUrl = content.getSpecial_column_url();
            if (specialMap.containsKey(key)) {
                specialMap.get(key).add(content);
            } else {
                List<SpecialContent> lt = new ArrayList<>();
                lt.add(content);
                specialMap.put(key, lt);
                if (key != null && !TextUtils.equals(key, "null")) {
                    if (!keyList.contains(key)) {

                        SpecialFloatColumnBean floatColumnBean = new SpecialFloatColumnBean();
                        floatColumnBean.setKey(key);
                        floatColumnBean.setSpecial_column_url(keyUrl);
                        gridList.add(floatColumnBean);
                        keyList.add(key);
                    }
                }

            }
        }
        // getlist() rebuilds every row from the whole map, so the adapter is emptied before the
        // rows are appended.
        adapter.clearData();
        adapter.appendData((ArrayList<SpecialContent>) getlist());
        if (ColumnShortCut == 1) {
            // Only the first call that has entries builds the grid; later calls return at once.
            addColumn(gridList);
        }
        if (limitColumnNum == 1) {
            // In column mode load-more stays on if this batch added at least 5 new columns: 3
            // columns before and 9 after gives 6, so it stays on. The default mode needs at least
            // 15 items in the batch.
            xRefreshRecycleView.setPullLoadEnable((specialMap.size() - oldSize) >= 5);
        } else if (limitColumnNum == 2) {
            xRefreshRecycleView.setPullLoadEnable(false);
        } else {
            xRefreshRecycleView.setPullLoadEnable(size >= 15 ? true : false);
        }

        adapter.notifyDataSetChanged();
        xRefreshRecycleView.showData(true);
    }


    @SuppressLint("NewApi")
    public void addColumn(List<SpecialFloatColumnBean> gridList) {
        if (!isSetGrid) {
            if (gridList != null && gridList.size() > 0) {
                isSetGrid = true;
                columView = LayoutInflater.from(mContext).inflate(R.layout.specail_detail_column_title, null);
                gridView = columView.findViewById(R.id.special_column_grid);
                gridAdpater = new SpecialDetailGridStyle1Type1Adapter(mContext, sign);
                gridAdpater.setData(gridList);
                gridView.setAdapter(gridAdpater);
                gridView.setBackgroundColor(Color.parseColor("#ffffff"));
                xRefreshRecycleView.setHeaderView(columView);
                floatView = LayoutInflater.from(mContext).inflate(R.layout.specail_detail_column_title, null);
                OtherGridView floatGridView = floatView.findViewById(R.id.special_column_grid);
                floatGridView.setAdapter(gridAdpater);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                floatView.setLayoutParams(params);
                Util.setVisibility(floatView, View.GONE);
                // Index 1 places the floating grid above the list at index 0.
                mContentView.addView(floatView, 1);
            }
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, sign, "special_refsh")) {
            gridAdpater.notifyDataSetChanged();
            SpecialFloatColumnBean bean = (SpecialFloatColumnBean) eventBean.object;
            if (!TextUtils.isEmpty(bean.getSpecial_column_url())) {
                Go2Util.goTo(mContext, "", bean.getSpecial_column_url(), "", null);
            } else {
                if (columView != null) {
                    xRefreshRecycleView.getListView().setSelectionFromTop(getComparisonKeyCount(bean.getKey()) + xRefreshRecycleView.getListView().getHeaderViewsCount(), columView.getHeight());
                }
            }
        }
    }

    /**
     * Switches the header to slider mode. The slider is created once and reused on later detail
     * loads; removeAllViews runs first because Android throws when a view that already has a
     * parent is added again. The slider's height is the screen width times cardScale.
     */
    private void createHeaderViews(final List<Summary> slideLists) {
        Util.setVisibility(themeSlideLayout, View.VISIBLE);
        Util.setVisibility(themeImageView, View.GONE);

        themeSlideLayout.removeAllViews();
        int tCount = slideLists.size();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tCount; i++) {
            titles.add(slideLists.get(i).getTitle());
        }
        if (slideImageView == null) {
            slideImageView = CompUtil.getSliderImage(mContext, module_data);
        }
        if (slideImageView != null) {
            slideImageView.setAttr(mContext, module_data, (int) (Variable.WIDTH - Variable.DESITY * 0), (int) ((Variable.WIDTH - Variable.DESITY * 0) * cardScale));
            slideImageView.setPageIndicator(0);
            slideImageView.setTitles(titles);
            slideImageView.setHeadItems(slideLists);
            // Each page's image is loaded through this callback when the slider asks for that
            // position.
            slideImageView.setImages(tCount, new LoadImageCallback() {
                @Override
                public void loadImage(int pos, SliderImageViewItem slideItem) {
                    initImageView(slideLists, pos, slideItem);
                }
            });
            slideImageView.show(mContext);
            themeSlideLayout.addView(slideImageView);
        }
    }


    /**
     * Loads the slide image at the screen width with a height of width times cardScale. A tap
     * opens the summary's module with its id and title as arguments, or its out link.
     */
    private void initImageView(final List<Summary> childs_data, final int pos, final SliderImageViewItem slideItem) {
        final Summary summary = childs_data.get(pos);
        ImageView imageView = slideItem.getImageView();

        String url = Util.getImageUrlByWidthHeight(summary.getContent(),
                Variable.WIDTH, (int) ((Variable.WIDTH - 0 * Variable.DESITY) * cardScale));
        ImageLoaderUtil.loadingImg(mContext, url, imageView,
                ImageLoaderUtil.loading_400);

        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (summary != null) {
                    Map<String, String> args = new HashMap<>();
                    args.put("id", summary.getId());
                    args.put("title", summary.getTitle());
                    Go2Util.goTo(mContext,
                            Go2Util.join(summary.getModuleId(), "", args), "", summary.getOutLink(), null);
                }
            }
        });
    }

    /**
     * Flattens the map into adapter rows. Each non-null key gets a synthetic "special_header" row
     * carrying the column name, id, declared column_num and the number of items held, and its last
     * item is marked as the last one. The items follow. For the key "null" the header is added
     * only when column_num is at least 4 and greater than the count held: 6 declared with 3 held
     * gets a header, while 3 declared does not. Items under a null key get no header row.
     */
    private List<SpecialContent> getlist() {
        List<SpecialContent> list = new ArrayList<>();
        keyCountlist.clear();
        for (Map.Entry<String, List<SpecialContent>> entry : specialMap
                .entrySet()) {
            String key = entry.getKey();
            if (key != null) {
                SpecialContent content = new SpecialContent();
                content.setColumn_name(key);
                content.setCssid("special_header");
                List<SpecialContent> childlist = entry.getValue();
                if (childlist != null && childlist.size() > 0) {
                    SpecialContent special = childlist.get(0);
                    if ("null".equals(key)) {
                        if (ConvertUtils.toInt(special.getColumn_num()) > childlist.size() && ConvertUtils.toInt(special.getColumn_num()) >= 4) {
                            content.setColumnId(special.getColumnId());
                            content.setColumn_num(special.getColumn_num());
                            content.setList_num(childlist.size());
                            childlist.get(childlist.size() - 1).setLastItem(true);
                            list.add(content);
                            keyCountlist.add(content);
                        }

                    } else {

                        content.setColumnId(special.getColumnId());
                        content.setColumn_num(special.getColumn_num());
                        content.setList_num(childlist.size());
                        childlist.get(childlist.size() - 1).setLastItem(true);
                        list.add(content);
                        keyCountlist.add(content);
                    }
                }
                list.addAll(entry.getValue());
            } else {
                list.addAll(entry.getValue());
            }
        }
        return list;
    }

    /**
     * Finds the index of the last header whose name matches the key, then sums list_num plus 1 for
     * each earlier header. For headers A(3), B(2) and C(4), key C is at index 2, so the result is
     * (2+1)+(3+1) = 7, the rows taken by A and B. The first column or no match gives 0.
     */
    private int getComparisonKeyCount(String key) {
        int num = 0;
        int keyPosion = 0;
        if (keyCountlist != null && keyCountlist.size() > 0) {
            for (int i = 0; i < keyCountlist.size(); i++) {
                SpecialContent bean = keyCountlist.get(i);
                if (!TextUtils.isEmpty(key)) {
                    if (TextUtils.equals(key, bean.getColumn_name())) {
                        keyPosion = i;
                    }
                }
            }
            if (keyPosion != 0) {
                for (int i = keyPosion; i > 0; i--) {
                    num += keyCountlist.get(i - 1).getList_num() + 1;
                }
            }
        }
        return num;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no more events reach this finished activity.
        EventUtil.getInstance().unregister(this);
    }

}
