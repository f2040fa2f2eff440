/*
 * Shows one gallery item's photos in a swipeable pager. The pager has a draggable caption panel
 * and a bottom bar for share, comment, favorite and download; once related galleries load, it
 * gains one extra final page that lists them. onCreate reads the launch bundle and module config,
 * builds the views and requests the detail, and the presenter answers through showSuccessPage or
 * showFailurePage. After that, page changes update the caption and the visible controls, and
 * reaching the middle page requests the related content, whose arrival grows the adapter by one
 * page. The pager adapter calls back through relateTujiCallback to build the related grid pages
 * and to show or hide the top and bottom controls, while isShowBottom carries that visibility
 * across swipes. Subclasses supply the layout and may react to favorite changes.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.adapter.PhotoPagerAdapter;
import com.zenbefen.android.factory.adapter.RelateGridLayoutManager;
import com.zenbefen.android.factory.adapter.RelateTujiAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.callbacks.INewsDetailCallBack;
import com.zenbefen.android.factory.callbacks.IRelateTujiCallback;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.presenter.NewsDetailPresenter;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.NestViewPager;
import com.zenbefen.android.factory.util.NewsRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.IPhotoDetailView;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.NewsDetailBottomStyle2;
import com.zenbefen.android.factory.views.RelateTujiItemDecoration;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 内容结构为一个view_pager和底部操作区域
 */
public abstract class PhotosDetailSimpleBaseActivity extends BaseSimpleActivity implements IPhotoDetailView {
    /**
     * Menu id under which the more button is added to the action bar and matched again in
     * onMenuClick.
     */
    protected static final int MENU_RIGHT = 11;
    /**
     * 顶部和底部区域显示隐藏动画
     */
    private Animation anim_top_in, anim_top_out, anim_bottom_in, anim_bottom_out;
    private NestViewPager mPager;
    /**
     * Whether the caption panel and bottom bar should show; page changes read it so the user's
     * last show or hide choice survives swiping between photos.
     */
    private boolean isShowBottom = true;
    private LinearLayout mSaveLayout;
    private LinearLayout mContentLayout;
    /**
     * Layout params of the caption scroll view, set only when its parent is a LinearLayout;
     * updateLayout switches its height between a fixed value and wrap_content.
     */
    private LinearLayout.LayoutParams sclp;
    /**
     * Layout params of the caption panel; its height is changed in place and reapplied by
     * resetLayout and updateLayout.
     */
    private RelativeLayout.LayoutParams lp;
    private List<View> mRelateViews;
    private TextView mTitle, mIndex, mIndexTotal, mBrief;
    private ScrollView mScrollView;
    private View mContentView;
    private NewsDetailPresenter mNewsDetailPresenter;
    private NewsDetailSimpleUtil mNewsDetailSimpleUtil;
    private PhotosBean bean;
    private PhotoPagerAdapter pagerAdapter;
    private ArrayList<PhotosBean> relateListData;
    private Map<String, String> detail_api_data;
    /**
     * Page count given to the pager adapter: the number of images, plus one once related galleries
     * arrive.
     */
    private int size;
    /**
     * Index of the photo whose caption is showing; it is not changed when the related page is
     * selected.
     */
    private int currentPosition;
    /**
     * Raw screen Y of the last touch on the caption, used to turn each move into a height delta.
     */
    private float lastY;
    /**
     * Largest height the caption panel may be dragged to while the text still fits; recomputed per
     * photo in setCurrentData.
     */
    private int briefTotalHeight;
    /**
     * True while the panel is pinned at two thirds of the screen and the text scrolls inside it
     * instead of the panel growing.
     */
    private boolean scrollEnable = false;
    /**
     * Height reserved for the bottom bar, added to each caption panel height bound.
     */
    private int bottomLayout = Util.toDip(49);
    /**
     * Ends up holding the adapter of the last related grid page built.
     */
    private RelateTujiAdapter relateTujiAdapter;
    /**
     * Caption of the current image without source or author, passed on to sharing.
     */
    private String currentBrief;
    /**
     * Indicator dots for the related pager, one per page, in page order.
     */
    private ArrayList<ImageView> mPointViews = new ArrayList<>();
    /**
     * Index 0 is the unselected dot and index 1 the selected one; initModulePoint and
     * scrollModulePoint rely on this order.
     */
    private Drawable[] page_indicatorId = {SliderIndicatorDrawable.getCircleDrawable(Color.parseColor("#d9d9d9")),
            SliderIndicatorDrawable.getDotDrawable(Color.parseColor("#d5d5d5"))};
    protected NewsDetailBottomBaseView detailBottomView;
    /**
     * Receives favorite state from the helper's check and store calls.
     */
    private INewsDetailCallBack newsDetailCallBack = new INewsDetailCallBack() {

        @Override
        public void setFontSize(int size) {

        }

        @Override
        public void setFavor(boolean isFavor) {
            // Only the style-2 bottom bar shows favorite state itself; the hook below runs in
            // every case.
            if (detailBottomView instanceof NewsDetailBottomStyle2) {
                ((NewsDetailBottomStyle2) detailBottomView).favorCallBack(isFavor);
            }
            onFavorAction(isFavor);
        }

        @Override
        public void changeStyle(boolean isNight, boolean change) {
        }

    };
    /**
     * Content id from the launch bundle, used in the detail URL, in favorite lookups and when
     * matching events.
     */
    protected String id_2;
    private String moduleSignForApi;
    /**
     * True when attrs/buttom_comment_style2 is 1; it picks the back icon, drops the title and
     * right menu, and is passed on to sharing.
     */
    private boolean buttomCommentIsStyle2;
    private ImageView mRightMenuImg;
    /**
     * Image URL of the current photo, used by save and share.
     */
    private String currentPicUrl;
    protected String statiticsPreAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = mLayoutInflater.inflate(getResId(), null);
        setContentViewOfBelowActionBar(mContentView);
        mContentView.setBackgroundColor(Color.BLACK);
        // Registers this activity so share-screen events reach onEventMainThread.
        EventUtil.getInstance().register(this);
        mNewsDetailPresenter = new NewsDetailPresenter(mActivity, this);
        // Must run before the helper is configured and before getDetailData, since it fills
        // statiticsPreAction, id_2 and detail_api_data.
        initModuleData();
        mNewsDetailSimpleUtil = new NewsDetailSimpleUtil(mActivity, sign);
        mNewsDetailSimpleUtil.setParams("tuji/PhotosDetail", "tuji", statiticsPreAction);
        // Looks up the views and wires the listeners before any result can come back from the
        // presenter.
        initView();
        initAnim();
        getDetailData();
    }

    /**
     * 读取传入参数和模块配置
     */
    protected void initModuleData() {
        // Reads the content id, the module sign that selects API URLs, and the statistics action
        // name.
        if (bundle != null) {
            id_2 = bundle.getString("id");
            moduleSignForApi = bundle.getString("moduleSignForApi");
            statiticsPreAction = bundle.getString("Statitics_Action_Name");
        }
        // With a module sign, that module's api map supplies the URLs; otherwise detail_api_data
        // stays null and the global api map is used by getDetailData and getRelateData.
        if (!TextUtils.isEmpty(moduleSignForApi)) {
            Map<String, String> module_data = ConfigureUtils.getModuleData(moduleSignForApi);
            detail_api_data = null != module_data ? ConfigureUtils.toMap(module_data.get("api")) : null;
        }
        // Passes 0 as the fallback value, so the flag is false unless the config gives 1.
        buttomCommentIsStyle2 = 1 == ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/buttom_comment_style2", 0);
    }

    /**
     * Loads the slide animations used by showBottom, hideBottom and the pager callbacks.
     */
    private void initAnim() {
        anim_top_in = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        anim_top_out = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
        anim_bottom_in = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        anim_bottom_out = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
    }

    @Override
    protected void initActionBarColor() {
        // The bar is transparent so it lies over the black photo background.
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setDividerColor(Color.TRANSPARENT);
        if (buttomCommentIsStyle2) {
            actionBar.setBackView(R.drawable.mix_photo_icon_backimg);
        } else {
            actionBar.setBackView(R.drawable.nav_white_back_selector);
            actionBar.setTitle(ResourceUtils.getString(R.string.tuji_title));
        }
    }

    protected void initView() {
        mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);
        mLoadingFailureLayout = (LinearLayout) findViewById(R.id.loading_failure_layout);
        // Starts the loading animation inside the request layout, which stays up until a detail
        // result arrives.
        ConfigureUtils.getLoadingGifView(mContext, mRequestLayout, R.raw.request_layout_photo_gif);
        detailBottomView = (NewsDetailBottomBaseView) findViewById(R.id.detail_bottom_layout);
        detailBottomView.initPhotoView();
        mPager = (NestViewPager) findViewById(R.id.photo_pager);
        mContentLayout = (LinearLayout) findViewById(R.id.text_layout);
        mSaveLayout = (LinearLayout) findViewById(R.id.save_layout);
        // Casts without a check, so the caption panel must sit in a RelativeLayout.
        lp = (RelativeLayout.LayoutParams) mContentLayout.getLayoutParams();
        mTitle = (TextView) findViewById(R.id.photo_pager_title);
        mIndex = (TextView) findViewById(R.id.photo_pager_index_postion);
        mIndexTotal = (TextView) findViewById(R.id.photo_pager_index_total);
        mBrief = (TextView) findViewById(R.id.photo_pager_description);
        mScrollView = (ScrollView) findViewById(R.id.text_scroll);
        if (mScrollView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            sclp = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
        }
        // Stops parent views from intercepting the scroll view's touches so caption drags are not
        // taken over; updateLayout toggles this when the panel is pinned.
        mScrollView.requestDisallowInterceptTouchEvent(true);
        setView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks favorite state when returning to the screen, but only after the detail has
        // loaded.
        if (bean != null) {
            mNewsDetailSimpleUtil.checkFavorite(id_2, fdb, newsDetailCallBack);
        }
    }

    protected void setView() {
        addRightMenu();
        setListener();
    }

    /**
     * In style 2 no right menu is added, so mRightMenuImg stays null and showBottom and hideBottom
     * skip it.
     */
    protected void addRightMenu() {
        if (!buttomCommentIsStyle2) {
            mRightMenuImg = new ImageView(mContext);
            mRightMenuImg.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
            ThemeUtil.setImageResource(mContext, mRightMenuImg, R.drawable.content_6_more_2x);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(37),
                    Util.toDip(25));
            mRightMenuImg.setLayoutParams(lp);
            actionBar.addMenu(MENU_RIGHT, mRightMenuImg, false);
        }
    }

    protected void onRightMenuAction() {
        // Does nothing until the detail has loaded.
        if (bean != null) {
            mNewsDetailSimpleUtil.goShareActivity(bean, id_2, currentPicUrl, currentBrief, buttomCommentIsStyle2);
        }
    }

    /**
     * Builds the detail URL from the module api map when present, else from the global publish
     * entry, and appends the id after an ampersand; also used by the retry click.
     */
    private void getDetailData() {
        String url;
        if (null != detail_api_data) {
            url = ConfigureUtils.getUrl(detail_api_data, "detail_url") + "&id=" + id_2;
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id_2;
        }
        mNewsDetailPresenter.getPhotoDetailData(url);
    }

    /**
     * 请求相关组图数据
     */
    private void getRelateData() {
        // Needs bean, so it is only reached from the page listener after showSuccessPage; the
        // query carries column, the current content id to exclude, keywords, title and bundle id.
        StringBuilder url = new StringBuilder();
        if (null != detail_api_data) {
            url.append(ConfigureUtils.getUrl(detail_api_data, "related_content_url"));
        } else {
            url.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/related_content_url"));
        }
        url.append("&column_id=").append(bean.getColumn_id()).append("&exclude_id=").append(bean.getContent_id())
                .append("&keywords=")
                .append(bean.getKeywords()).append("&title=").append(bean.getTitle()).append("&bundle_id=")
                .append(bean.getBundle_id());
        // The answer arrives through setPhotoRelateData.
        mNewsDetailPresenter.getPhotoRelateData(url.toString());
    }

    @Override
    public void showSuccessPage(PhotosBean bean, boolean isNet) {
        // A null bean leaves the loading layout showing.
        if (bean != null) {
            this.bean = bean;
            mNewsDetailSimpleUtil.checkFavorite(id_2, fdb, newsDetailCallBack);
            // With a null image list, size is left as it was.
            if (bean.getImgs() != null) {
                size = bean.getImgs().size();
            }
            mNewsDetailSimpleUtil.onStatiticsAction(bean, String.valueOf(CloudEvent.click));
            Util.setVisibility(mRequestLayout, View.GONE);
            // An isComment of "0" hides the bottom bar, and showBottom and hideBottom check the
            // same value so they never bring it back.
            Util.setVisibility(detailBottomView,
                    TextUtils.equals("0", bean.getIsComment()) ? View.GONE : View.VISIBLE);
            // The page count is given separately so one related page can be added later without a
            // new bean.
            pagerAdapter = new PhotoPagerAdapter(bean, mContext, size);
            pagerAdapter.setRelateTujiCallback(relateTujiCallback);
            mPager.setAdapter(pagerAdapter);
            mPager.setCurrentItem(0);
            // setCurrentData reads index 0, so it is skipped for an empty list and the caption
            // stays blank.
            if (bean.getImgs() != null && !bean.getImgs().isEmpty()) {
                setCurrentData(0);
            }
            // Reports the view with source id, title, bundle, module and column.
            NewsRequestUtil.onClickAction(bean.getContent_fromid(), bean.getTitle(), bean.getBundle_id(),
                    bean.getModule_id(), bean.getColumn_id());
        }
    }

    /**
     * 根据当前位置的切换刷新对应的标题和描述文字
     */
    private void setCurrentData(int position) {
        // Shrinks the caption panel to its minimum before the new text is measured, so each photo
        // starts collapsed.
        resetLayout();
        currentPosition = position;
        ImageData i = bean.getImgs().get(position);
        currentPicUrl = i.url;
        mTitle.setText(ConvertUtils.outFirstNotEmpty(bean.getTitle()));
        currentBrief = ConvertUtils.outFirstNotEmpty(i.content);
        // The shown text adds source and author, while currentBrief keeps only the caption.
        mBrief.setText(getSourceAndAuthor(ConvertUtils.outFirstNotEmpty(i.content)));

        // Shown one-based: position 0 reads 1 over the total.
        mIndex.setText(String.valueOf(position + 1));
        mIndexTotal.setText("/" + bean.getImgs().size());
        // One extra line height is added to the line count. Example: 3 lines at 40px with 20dp as
        // 60px gives (3+1)*40+60 = 220px, and a 147px bottom layout makes briefTotalHeight 367px.
        int text_hight = (mBrief.getLineCount() + 1) * mBrief.getLineHeight() + Util.toDip(20);
        // The 5dp fallback applies only when bottomLayout is 0.
        briefTotalHeight = text_hight + (bottomLayout == 0 ? Util.toDip(5) : bottomLayout);
    }

    /**
     * Falls back to the gallery's brief when the image has no caption; source and author go on a
     * new line, with three spaces between them when both exist, and with neither the brief is
     * returned alone.
     */
    private String getSourceAndAuthor(String brief) {
        if (TextUtils.isEmpty(brief))
            brief = bean.getBrief();
        String sourceAndAuthor = "";
        if (!TextUtils.isEmpty(bean.getSource())) {
            sourceAndAuthor += ResourceUtils.getString(R.string.news_detail_source) + bean.getSource() + "   ";
        }
        if (!TextUtils.isEmpty(bean.getAuthor())) {
            sourceAndAuthor += ResourceUtils.getString(R.string.news_detail_author) + bean.getAuthor();
        }
        if (!TextUtils.isEmpty(sourceAndAuthor)) {
            sourceAndAuthor = "\n" + sourceAndAuthor;
        }
        return brief + sourceAndAuthor;
    }

    /**
     * height is the finger's upward travel since the last move, so dragging up grows the panel and
     * dragging down shrinks it.
     */
    private void updateLayout(int height) {
        if (!scrollEnable
                && lp.height + height > Variable.HEIGHT * 2 / 3) {
            // First branch: when growth would pass two thirds of the screen, the panel is pinned
            // there and the scroll view gets a fixed height less 25dp and the bottom layout, so
            // the text scrolls inside. Example: with HEIGHT 1920 the cap is 1280px.
            lp.height = Variable.HEIGHT * 2 / 3;
            mContentLayout.setLayoutParams(lp);
            // Allows parent interception again, undoing the block set in initView.
            mScrollView.requestDisallowInterceptTouchEvent(false);
            sclp.height = Variable.HEIGHT * 2 / 3 - Util.toDip(25) - bottomLayout;
            mScrollView.setLayoutParams(sclp);
            scrollEnable = true;
        } else if (mScrollView.getScrollY() <= 0 && lp.height + height <= briefTotalHeight
                && lp.height + height > Util.toDip(108) + bottomLayout) {
            // Second branch: the panel resizes only while the text is scrolled to its top and the
            // new height stays above the resetLayout minimum and at most briefTotalHeight; moves
            // outside that range are dropped.
            lp.height = lp.height + height;

            mContentLayout.setLayoutParams(lp);
            mScrollView.requestDisallowInterceptTouchEvent(true);

            // Leaving the pinned state returns the scroll view to wrap_content.
            if (scrollEnable) {
                scrollEnable = false;
                sclp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                mScrollView.setLayoutParams(sclp);
            }
        }
    }

    private void resetLayout() {
        // Minimum panel height, 108dp plus the bottom layout, the same lower bound that
        // updateLayout keeps.
        lp.height = Util.toDip(108) + bottomLayout;
        mContentLayout.setLayoutParams(lp);
    }

    @Override
    public void showFailurePage() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
    }

    @Override
    public void setPhotoRelateData(ArrayList<PhotosBean> relateListData) {
        this.relateListData = relateListData;
        // Grows the pager by one page for the related galleries; the adapter builds that page
        // through relateTujiCallback.
        size += 1;
        pagerAdapter.setSize(size);
        pagerAdapter.notifyDataSetChanged();
        // From now on onPageSelected treats the final page as the related page, and the delayed
        // check makes no more related requests.
        relateTujiLoaded = true;
    }

    private boolean relateTujiLoaded;

    private void setListener() {
        mSaveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mNewsDetailSimpleUtil.downloadTujiPic(currentPicUrl);
            }
        });
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry: requests the detail again and swaps the failure layout back to the
                // loading layout.
                getDetailData();
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        });
        // 拖动描述文字时调整文字区域高度
        mBrief.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        lastY = event.getRawY();
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        // Positive when the finger moved up; lastY is advanced so each move
                        // applies only its own delta.
                        int offY = (int) (lastY - event.getRawY());
                        lastY = event.getRawY();
                        updateLayout(offY);
                    }
                    break;
                    default:
                        break;
                }
                // Consumes every touch on the caption so drags resize the panel.
                return true;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The final page counts as the related page only after setPhotoRelateData. There
                // all controls and the save button are hidden, the action bar stays visible and
                // titled, and isShowBottom is left unchanged.
                if (position == pagerAdapter.getCount() - 1 && relateTujiLoaded) {
                    hideBottom(false);
                    enabledActionBar(true);
                    actionBar.setTitle(getResources().getString(R.string.news_detail_recommend));
                    actionBar.setTitleColor(Color.parseColor("#999999"));
                } else {
                    // Photo page: refreshes caption and indices and restores whichever control
                    // state isShowBottom records.
                    setCurrentData(position);
                    actionBar.setTitle("");
                    if (isShowBottom) {
                        showBottom();
                    } else {
                        hideBottom(true);
                        enabledActionBar(false);
                    }
                    // Reaching the middle page, e.g. page 5 of 10 or page 3 of 7, requests related
                    // data after 200ms, unless that data has already arrived when the delay ends.
                    if (position == pagerAdapter.getCount() / 2) {
                        Util.getHandler(mContext).postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (!relateTujiLoaded) {
                                    getRelateData();
                                }
                            }
                        }, 200);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        detailBottomView.setCallBackListener(new MixBottomLayoutListener() {

            @Override
            public void onShareAction() {
                mNewsDetailSimpleUtil.goShareActivity(bean, id_2, currentPicUrl, currentBrief, buttomCommentIsStyle2);
            }

            @Override
            public void onCommentAction() {
                // true opens comment writing; goCommentList passes false to open the list instead.
                mNewsDetailSimpleUtil.goCommentActivity(sign, bean, id_2, moduleSignForApi, true);

            }

            @Override
            public void onDownloadPicAction() {
                mNewsDetailSimpleUtil.downloadTujiPic(currentPicUrl);
            }

            @Override
            public void goCommentList() {
                mNewsDetailSimpleUtil.goCommentActivity(sign, bean, id_2, moduleSignForApi, false);
            }

            @Override
            public void onFaverAction() {
                // Toggles favorite; the new state comes back through newsDetailCallBack.setFavor.
                mNewsDetailSimpleUtil.onStoreAction(fdb, bean, id_2, newsDetailCallBack);

            }

            @Override
            public void onBackAction() {
                goBack();
            }

        });
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case MENU_RIGHT:
                onRightMenuAction();
                break;
            default:
                super.onMenuClick(mid, v);
        }
    }

    /**
     * Hook for subclasses, called on each favorite state update; empty here.
     */
    protected void onFavorAction(boolean isFavor) {
    }

    /**
     * Handed to the pager adapter in showSuccessPage; the adapter calls it to build the related
     * page and to show or hide the controls.
     */
    IRelateTujiCallback relateTujiCallback = new IRelateTujiCallback() {
        @Override
        public void initModuleGridViews(NestViewPager mRelateViewPager, RelativeLayout mRelateItemLayout, LinearLayout mRelateIndicator) {
            setModuleGridViews(mRelateViewPager, mRelateItemLayout, mRelateIndicator);
        }

        @Override
        public void show() {
            enabledActionBar(true);
            actionBar.startAnimation(anim_top_in);
            showBottom();
        }

        @Override
        public void hide() {
            enabledActionBar(false);
            actionBar.startAnimation(anim_top_out);
            hideBottom(true);
        }
    };

    /**
     * 显示底部区域
     */
    private void showBottom() {
        // Recording the state first keeps later swipes showing the controls; each block below
        // checks current visibility so an animation plays only on a real change.
        isShowBottom = true;
        // 显示时改为显示
        if (mContentLayout.getVisibility() == View.GONE) {
            mContentLayout.setVisibility(View.VISIBLE);
            mContentLayout.startAnimation(anim_bottom_in);
        }
        // 显示时改为显示
        if (mRightMenuImg != null && mRightMenuImg.getVisibility() == View.GONE) {
            mRightMenuImg.setVisibility(View.VISIBLE);
        }
        // 点赞等layout显示
        if (!TextUtils.equals("0", bean.getIsComment()) && detailBottomView.getVisibility() == View.GONE) {
            Util.setVisibility(detailBottomView, View.VISIBLE);
            detailBottomView.startAnimation(anim_bottom_in);
        }
        // The save button is hidden while the controls are up.
        if (mSaveLayout.getVisibility() == View.VISIBLE) {
            mSaveLayout.setVisibility(View.GONE);
            mSaveLayout.startAnimation(anim_bottom_out);
        }
    }

    /**
     * 隐藏底部区域,isShowSave为true时显示保存按钮
     */
    private void hideBottom(boolean isShowSave) {
        // 隐藏时改为隐藏
        if (mContentLayout.getVisibility() == View.VISIBLE) {
            mContentLayout.setVisibility(View.GONE);
            mContentLayout.startAnimation(anim_bottom_out);
        }
        // 隐藏时改为隐藏
        if (mRightMenuImg != null && mRightMenuImg.getVisibility() == View.VISIBLE) {
            mRightMenuImg.setVisibility(View.GONE);
        }
        // 点赞隐藏
        if (!TextUtils.equals("0", bean.getIsComment()) && detailBottomView.getVisibility() == View.VISIBLE) {
            detailBottomView.setVisibility(View.GONE);
            detailBottomView.startAnimation(anim_bottom_out);
        }
        // Only the photo-page hide (true) records the hidden state and shows save; the
        // related-page hide (false) also hides save and keeps isShowBottom, so leaving that page
        // restores the prior state.
        if (isShowSave) {
            isShowBottom = false;
            if (mSaveLayout.getVisibility() == View.GONE) {
                Util.setVisibility(mSaveLayout, View.VISIBLE);
                mSaveLayout.startAnimation(anim_bottom_in);
            }
        } else {
            if (mSaveLayout.getVisibility() == View.VISIBLE) {
                Util.setVisibility(mSaveLayout, View.GONE);
                mSaveLayout.startAnimation(anim_bottom_out);
            }
        }
    }

    /****************************
     * 相关推荐 start
     *****************************/

    private void setModuleGridViews(NestViewPager mRelateViewPager, RelativeLayout mRelateItemLayout, LinearLayout mRelateIndicator) {
        // Builds nothing while related data is missing or empty.
        if (null == relateListData || relateListData.size() == 0)
            return;
        if (mRelateViews == null) {
            mRelateViews = new ArrayList<>();
        }
        // Cleared so a rebuild does not keep pages from an earlier call.
        mRelateViews.clear();

        // 每页4个,向上取整
        int tCount = (relateListData.size() - 1) / 4 + 1;

        // Pages of four, rounded up: 9 galleries give (9-1)/4+1 = 3 pages, and 4 give 1.
        for (int i = 0; i < tCount; i++) {
            RecyclerView view = new RecyclerView(mContext);
            // Two columns with scrolling off, so each page is a fixed 2 by 2 grid and the outer
            // pager does the paging.
            RelateGridLayoutManager gridLayoutManager = new RelateGridLayoutManager(mContext, 2);
            gridLayoutManager.setScrollEnabled(false);
            view.addItemDecoration(new RelateTujiItemDecoration(10));
            view.setLayoutManager(gridLayoutManager);
            // Each page takes a subList of up to four items; the last page takes the rest, e.g.
            // only index 8 when there are 9 items.
            relateTujiAdapter = new RelateTujiAdapter(mContext, relateListData.subList(i * 4, Math.min(i * 4 + 4, relateListData.size())));
            view.setAdapter(relateTujiAdapter);
            mRelateViews.add(view);
        }

        mRelateViewPager.setAdapter(new MyPagerAdapter(mRelateViews));
        RelativeLayout.LayoutParams layoutpar = (RelativeLayout.LayoutParams) mRelateItemLayout
                .getLayoutParams();
        // 设置高度
        int width = (int) ((Variable.WIDTH - 30 * Variable.DESITY) / 2);
        // Cell width is half of the screen width less 30 density units, and the height covers two
        // rows plus 60dp. Example: width 1080 at density 3 gives (1080-90)/2 = 495, so 990px plus
        // 60dp.
        layoutpar.height = width * 2 + Util.toDip(60);
        mRelateItemLayout.setLayoutParams(layoutpar);

        // Adds a listener on each call; the dots follow the selected page.
        mRelateViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scrollModulePoint(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        initModulePoint(mRelateIndicator, tCount);
    }

    /**
     * Rebuilds one 6dp dot with 3dp side margins per page; the first gets the selected drawable to
     * match page 0.
     */
    private void initModulePoint(LinearLayout mRelateIndicator, int tCount) {
        mRelateIndicator.removeAllViews();
        mPointViews.clear();
        if (tCount != 0) {
            for (int count = 0; count < tCount; count++) {
                ImageView pointView = new ImageView(mContext);
                LinearLayout.LayoutParams pointpar = new LinearLayout.LayoutParams(Util.toDip(6),
                        Util.toDip(6));
                pointpar.leftMargin = Util.toDip(3);
                pointpar.rightMargin = Util.toDip(3);

                Drawable page_indicator;
                if (mPointViews.isEmpty()) {
                    page_indicator = page_indicatorId[1];
                } else {
                    page_indicator = page_indicatorId[0];
                }
                pointView.setBackgroundDrawable(page_indicator);
                mPointViews.add(pointView);
                mRelateIndicator.addView(pointView, pointpar);
            }
        }
    }

    /*******************************************
     * 相关推荐 end
     *******************************************/

    private void scrollModulePoint(int position) {
        // Marks only the dot at position as selected.
        for (int i = 0; i < mPointViews.size(); i++) {
            if (position != i) {
                mPointViews.get(i).setBackgroundDrawable(page_indicatorId[0]);
            } else {
                mPointViews.get(position).setBackgroundDrawable(page_indicatorId[1]);
            }
        }
    }

    @Override
    protected void left2Right() {
        // The inherited swipe-right handling runs only while the first photo is showing.
        if (currentPosition == 0)
            super.left2Right();
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // A collect action from the share screen for this module sign and content id toggles the
        // favorite here too.
        if (TextUtils.equals(event.action, "share_action_collect")
                && TextUtils.equals(event.sign, sign) && TextUtils.equals(id_2, (CharSequence) event.object)) {
            mNewsDetailSimpleUtil.onStoreAction(fdb, bean, id_2, newsDetailCallBack);
        }
    }

    /**
     * Layout inflated in onCreate; it must hold each view id that initView looks up, since the
     * casts and calls there assume they exist.
     */
    protected abstract int getResId();
}
