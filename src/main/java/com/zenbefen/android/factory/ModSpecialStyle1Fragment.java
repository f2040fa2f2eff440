/*
 * Shows a list of special topics under a header of auto-advancing slide images, both filled from
 * one paged request. onStart schedules a refresh until a response has been handled. onLoadMore
 * fills an empty list from the fdb cache keyed by the request URL, then asks the network, and each
 * parsed result feeds MyAdapter and rebuilds the header through createHeaderViews. Slides are
 * prebuilt views in mPicViews served by IndexPagerAdapter, and a Timer advances them through
 * timerHandler. index, header_items and the timer are shared by the slide builder, the page
 * listener and scrollPoint.
 */
package com.zenbefen.android.factory;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.bean.Summary;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.modspecial1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.mixlist.ItemView31;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ModSpecialStyle1Fragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {
    private MyAdapter adapter;
    /**
     * Page size sent as count; a page with at least this many items keeps pull-to-load-more
     * enabled.
     */
    public static final int DETAULT_COUNT = 10;
    /**
     * Set only after a network response has been handled; while false, every onStart schedules
     * another refresh, so a failed request is retried on the next start.
     */
    private boolean dataIsInView = false;
    private ViewPager mPicViewPager;
    private TextView mCursorTextView, mHeaderTitle;
    private List<View> mPicViews = new ArrayList<View>();
    /**
     * Position of the selected slide, kept across header rebuilds and reset to 0 when it falls
     * outside a new slide list.
     */
    private int index = 0;
    private RelativeLayout header_layout;
    /**
     * Sends the slide-advance messages; replaced on each change call and cancelled in onDestroy.
     */
    private Timer timer;
    private RelativeLayout mContentView;
    /**
     * Slide data matching mPicViews by position, read by scrollPoint for the title under the
     * pager.
     */
    private List<Summary> header_items;
    private View mHeaderView;
    private ListViewLayout listViewLayout;
    /**
     * Detail screen identifier passed to Go2Util.join for both slides and rows; it is static, so
     * the value set by the latest getContentView is shared by every instance.
     */
    private static String SPECIALDETAIL = "ModSpecialStyle1Fragment";
    /**
     * Row style settings parsed from attrs/_listStyleSet and handed to each ItemView31.
     */
    private Map<String, String> list_data;

    @Override
    protected View getContentView(LayoutInflater mInflater) {
        RelativeLayout mContentView = (RelativeLayout) mInflater.inflate(R.layout
                .main_layout, null);

        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));

        mContentView.findViewById(R.id.space).setVisibility(View.GONE);

        initBaseViews(mContentView);
        // With the request and failure layouts hidden, the list shows its own loading, empty and
        // loaded states.
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);

        // The caller's BottomHeight argument comes first; only when it is absent or 0 and the
        // module is not a more module is attrs/menuActualHeight read, then attrs/menuHeight, then
        // 0.
        int menuHight = 0;
        if (getArguments()!=null) {
            menuHight = getArguments().getInt("BottomHeight");
        }
        // fall back to the configured bottom menu height
        if(menuHight==0&&!ConfigureUtils.isMoreModule(sign)){
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        list_data = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));

        listViewLayout = new ListViewLayout(mContext, null, 0, Util.toDip(menuHight));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));

        listViewLayout.setListLoadCall(this);
        // initHeader needs listViewLayout to exist because it adds the slide header to its list
        // view, and it runs before the adapter is attached.
        initHeader();
        adapter = new MyAdapter();
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // Loading more stays off until a response returns a full page.
        listViewLayout.getListView().setPullLoadEnable(false);
        // Index 0 places the list beneath any children already in the inflated layout.
        mContentView.addView(listViewLayout, 0);

        // Slides and rows read this only when tapped, so it is set before any jump can happen.
        SPECIALDETAIL = ConfigureUtils.getMultiValue(module_data, "attrs/jumpIdentification", "ModSpecialStyle1Detail1");
        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!dataIsInView) {
            // The refresh runs 500 ms later through Util.getHandler; because dataIsInView is set
            // only after a handled response, a start that follows a failed request triggers it
            // again.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 500);
        }

        if (mContentView != null) {
            ConfigureUtils.addIngoreView(mContentView);
        }
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final MyAdapter adapter = (MyAdapter) xListLayout.getAdapter();

        // Refresh always asks from offset 0; paging asks from the current row count, e.g. 20 rows
        // shown gives &count=10&offset=20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        final String url = ConfigureUtils.getUrl(api_data, "special") + "&count=" + DETAULT_COUNT + "&offset=" + offset;
        if (isRefresh && adapter.getCount() == 0) {// show cached data first while the list is empty
            // The cache key is the full URL, which on refresh always carries offset=0, so it
            // matches what the success path below saves.
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<SpecialBean> newItems = null;
                try {
                    SpecialSlideBean specialSlideBean = SpecialListJsonUtil.getSpecialList(dbListBean.getData());
                    if (specialSlideBean != null) {
                        newItems = (ArrayList<SpecialBean>) specialSlideBean.getList();
                        createHeaderViews(specialSlideBean.getSlideImgs());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The cached list replaces whatever is shown; newItems stays null if parsing
                // failed, and then the list is left as it is.
                if (newItems != null) {
                    adapter.clearData();
                    adapter.appendData(newItems);
                }
                // The cached record's save time is shown as the refresh time until the network
                // answers.
                xListLayout.setRefreshTime(dbListBean.getSave_time());
            }
        }

        // The network request runs even when cached data was shown, and on refresh its result
        // replaces the cached rows.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonData) {
                try {
                    if (ValidateHelper.isValidData(mActivity, jsonData)) {
                        if (isRefresh) {
                            // Only refresh responses are cached, under the same offset-0 URL that
                            // the cache lookup uses.
                            Util.save(fdb, DBListBean.class, jsonData, url);
                        }
                        SpecialSlideBean specialSlideBean = SpecialListJsonUtil.getSpecialList(jsonData);
                        if (specialSlideBean == null) {
                            // A null parse result returns early, but the finally block still marks
                            // the data as shown.
                            return;
                        }

                        ArrayList<SpecialBean> newItems = (ArrayList<SpecialBean>) specialSlideBean.getList();
                        // Every response, including paged ones, rebuilds the header from its slide
                        // list; an empty slide list hides the header.
                        createHeaderViews(specialSlideBean.getSlideImgs());
                        if (newItems.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                            // An empty page disables loading more; on refresh the existing rows
                            // stay because nothing is cleared.
                            listViewLayout.getListView().setPullLoadEnable(false);
                        } else {
                            if (isRefresh) {
                                // clearData does not notify the list; appendData right after it
                                // does, so clearing and refilling appear as one change.
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            adapter.appendData(newItems);
                            xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                            // Pull-to-load stays on only for a full page: 10 items enable it, 7
                            // disable it.
                            listViewLayout.getListView().setPullLoadEnable(newItems.size() >= DETAULT_COUNT ? true : false);
                        }
                    }
                } catch (Exception e) {

                } finally {
                    // Reached whether the data was valid, invalid or failed to parse, so the list
                    // leaves its loading state; the error listener below never sets this flag.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a request error only the failure message is shown and dataIsInView stays
                // false.
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /**
     * The Timer thread only sends a message; the ViewPager is changed on the looper this Handler
     * was created with. msg.what carries the slide count and the next item wraps around: with 3
     * slides, item 2 advances to 0.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int listSize = msg.what;
            int current = mPicViewPager.getCurrentItem();
            try {
                mPicViewPager.setCurrentItem((current + 1) % listSize, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Serves the prebuilt slide views in mPicViews; each page object is the view itself, which is
     * why isViewFromObject compares identity.
     */
    private class IndexPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPicViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After mPicViews is rebuilt shorter than the pager's old pages the position can be
            // out of range, so the view handed in by the pager is removed instead.
            if (position < mPicViews.size()) {
                ((ViewPager) container).removeView(mPicViews.get(position));
            } else
                ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // A view is added to the pager only when it has no parent; one already attached is
            // logged and returned as it is.
            View v = mPicViews.get(position);
            if (v.getParent() != null) {
                Log.e("debug", "v.getParent():" + v.getParent().getClass().getSimpleName());
            } else {
                ((ViewPager) container).addView(v, 0);
            }
            return v;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the Timer thread, so no more advance messages reach timerHandler after
        // the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (mContentView != null) {
            ConfigureUtils.removeIngoreView(mContentView);
        }
    }

    private void initHeader() {

        // The pager spans Variable.WIDTH with a height of 0.487 of it, e.g. 1080 wide gives 525
        // after the int cast; the DESITY term is multiplied by 0 and adds nothing.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (Variable.WIDTH - Variable.DESITY * 0), (int) ((Variable.WIDTH - Variable.DESITY * 0) * 0.487f));

        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.vote_header_layout, null);

        mPicViewPager = (ViewPager) mHeaderView.findViewById(R.id.imgViewPager);
        mPicViewPager.setLayoutParams(params);

        mCursorTextView = (TextView) mHeaderView.findViewById(R.id.cursor_point);
        mHeaderTitle = (TextView) mHeaderView.findViewById(R.id.title);
        header_layout = (RelativeLayout) mHeaderView.findViewById(R.id.pager_layout);

        // As a list header, header_layout inside it is shown or hidden at the top of the list by
        // createHeaderViews.
        listViewLayout.getListView().addHeaderView(mHeaderView);
    }

    /**
     * Builds the slide pages of the header, or hides the header when there are none.
     */
    private void createHeaderViews(final List<Summary> imgUrls) {
        // An empty or null slide list hides the header and returns before touching mPicViews,
        // header_items or the timer, so the previous slides and timer are left as they were.
        if (imgUrls == null || imgUrls.size() == 0) {
            if (header_layout.getVisibility() == View.VISIBLE)
                header_layout.setVisibility(View.GONE);
            return;
        } else {
            if (header_layout.getVisibility() == View.GONE)
                header_layout.setVisibility(View.VISIBLE);
        }

        header_items = imgUrls;
        // Slide views are rebuilt from scratch on each call; each image is loaded at WIDTH by
        // 0.486 of WIDTH and tagged with its Summary for the click handler.
        mPicViews.clear();
        int count = imgUrls.size();
        for (int i = 0; i < count; i++) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.news_header_item_layout, null);
            ImageView mImageView = (ImageView) v.findViewById(R.id.header_img);
            ImageLoaderUtil.loadingImg(mContext, imgUrls.get(i).getContent(), mImageView, Variable.WIDTH, (int) (Variable.WIDTH * 0.486));
            mPicViews.add(v);

            mImageView.setTag(imgUrls.get(i));

            mImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The Summary is read back from the clicked view's tag, and the detail screen
                    // receives its id and title.
                    Summary summary = (Summary) v.getTag();
                    if (summary != null) {

                        Map<String, String> bundle = new HashMap<String, String>();
                        bundle.put("id", summary.getId());
                        bundle.put("title", summary.getTitle());
                        Go2Util.goTo(mContext, Go2Util.join(sign, SPECIALDETAIL, bundle), "", "", null);
                    }
                }
            });
        }

        // A new adapter is set for the new view list so the pager drops the pages of the previous
        // list.
        mPicViewPager.setAdapter(new IndexPagerAdapter());
        // The last selected index is kept across rebuilds; if the new list is shorter, it starts
        // again from the first slide.
        if (index >= count) {
            index = 0;
        }
        mPicViewPager.setCurrentItem(index);
        scrollPoint(index);
        // Starts or restarts the auto-advance timer for the new slide count.
        change(imgUrls.size());
        mPicViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A manual or timed page change stores the index, redraws the dots and title, and
                // restarts the timer, so the next automatic advance is always a full 3 seconds
                // away.
                index = position;
                scrollPoint(position);
                change(imgUrls.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


    }

    /**
     * Restarts the timer that advances the header slides.
     */
    private void change(final int listSize) {
        // Only one Timer runs at a time: the old one is cancelled before a new one is made. The
        // first message comes after 3 s, then one every 5 s, each carrying listSize as msg.what
        // for timerHandler.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timerHandler.sendEmptyMessage(listSize);

            }
        }, 3 * 1000, 5 * 1000);
    }

    /**
     * Rows live in DataListAdapter's items list and each one is drawn as an ItemView31.
     */
    private class MyAdapter extends DataListAdapter {
        public MyAdapter() {

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void appendData(ArrayList newItems) {
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            items.clear();
        }

        @SuppressWarnings("unused")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListViewHolder mViewHolder = null;
            BaseItemView mBaseItemView = (BaseItemView) convertView;
            // A new ItemView31 is built only when there is no recycled view; its ListViewHolder is
            // kept as the view's tag, and recycled rows only run setData.
            if (convertView == null) {
                mViewHolder = new ListViewHolder();
                mBaseItemView = ItemView31.getInstance(mContext);
                mBaseItemView.setCssid("31");
                mBaseItemView.initView(mViewHolder, mBaseItemView, fdb);
                mBaseItemView.setModuleData(module_data, list_data);
                mBaseItemView.setImageSize();
                mBaseItemView.resetView(mViewHolder, mBaseItemView);
                mBaseItemView.setTag(mViewHolder);
            } else {
                mViewHolder = (ListViewHolder) mBaseItemView.getTag();
            }
            mBaseItemView.setData(mViewHolder, (ItemBaseBean) items.get(position));

            // The listener is set on every bind so the captured position matches the row now
            // shown; the row is read through the fragment's adapter field, the same instance
            // attached in getContentView.
            mBaseItemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SpecialBean specialBean = (SpecialBean) adapter.getItem(position);
                    Map<String, String> bundle = new HashMap<String, String>();
                    bundle.put("id", specialBean.getId());
                    bundle.put("title", specialBean.getTitle());
                    Go2Util.goTo(mContext, Go2Util.join(sign, SPECIALDETAIL, bundle), "", "", null);
                }
            });
            return mBaseItemView;
        }
    }

    private void scrollPoint(int new_position) {
        // One dot per slide is written as HTML font tags: the selected dot uses
        // attrs/button_backgroundcolor (default #2f8dd4), the rest are white, e.g. 3 slides at
        // position 1 give white, coloured, white.
        String but_color = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", "#2f8dd4");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mPicViews.size(); i++) {
            sb.append("<font color='" + (new_position == i ? but_color : "#ffffff") + "'>\u25cf </font>");
        }
        mCursorTextView.setText(Html.fromHtml(sb.toString()));
        // The title comes from header_items at the same position, so header_items and mPicViews
        // have to stay the same length, as createHeaderViews keeps them.
        if (header_items != null && header_items.size() > 0) {
            mHeaderTitle.setText(header_items.get(new_position).getTitle());
        }
    }
}
