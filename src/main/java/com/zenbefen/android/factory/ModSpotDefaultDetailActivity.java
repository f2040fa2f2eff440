/*
 * Shows one topic's detail screen. A header holds the title, counts, author, brief and index
 * picture, and below it a list switches between two tabs: threads (position 0, which can be
 * sorted) and comments (position 1). onCreate reads the module flags, wires two copies of the tab
 * menu (one pinned in the activity layout, one inside the list header) and fetches the detail,
 * falling back to a cached copy. Tab clicks, horizontal swipes, the sort toggle and onResume all
 * reload the list through onLoadMore. Footer and action-bar actions send requests or open other
 * screens, and row audio is played by record_handler, which owns the single MediaPlayer.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModSpotDefaultDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotPraiseBean;
import com.zenbefen.android.factory.constants.SpotManageCallBack;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotManageUtil;
import com.zenbefen.android.factory.util.SpotPraiseDataUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.AudioViewLayout;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing DataLoadListener lets ListViewLayout call onLoadMore for pull-to-refresh and
 * load-more. The listener is registered in initViews through setListLoadCall.
 */
public class ModSpotDefaultDetailActivity extends BaseSimpleActivity implements DataLoadListener {

    private ListViewLayout listView;
    private ModSpotDefaultDetailAdapter adapter;
    /**
     * topic_id comes from the launching bundle's "id" and goes into every request URL. A footType
     * of "1" selects the new footer in initViews; any other value shows the old one.
     */
    private String topic_id, footType;
    /**
     * Set from spotBean's tuwenol_manage equal to "1". It decides whether showMenu offers the
     * manage item and is handed to the adapter on every list load.
     */
    private boolean isManage = false;
    /**
     * sort_positive starts true and becomes false when contentSortType is "0". When it is false,
     * onLoadMore adds order_by=asc. isOpenReport picks the report screen over the comment screen
     * in bottomCreate, and open_report adds the report item to the action-bar menu.
     */
    private boolean isOpenShare, sort_positive = true, isOpenReport, open_report;

    private LinearLayout header, oldFooter;
    private RelativeLayout newFooter;
    /**
     * Pinned copy of the tab menu, found in the activity layout; the scroll listener shows it once
     * the header's own copy reaches the top area.
     */
    private LinearLayout detailListHeader;
    /**
     * The menu* fields belong to the pinned copy and the mMenu* fields below belong to the copy
     * inside the list header; every tab change restyles both so they stay in step.
     */
    private LinearLayout menuRoot;
    private TextView menuTv1, menuTv2;
    private ImageView menuRedTip;
    private View menuRightLine;
    private LinearLayout menuRightLl;
    private TextView menuSortTv;
    private ImageView menuSortIv;
    private View menuBottomLine;
    private LinearLayout mMenuRoot;
    private TextView mMenuTv1, mMenuTv2;
    private ImageView mMenuRedTip;
    private View mMenuRightLine;
    private LinearLayout mMenuRightLl;
    private TextView mMenuSortTv;
    private ImageView mMenuSortIv;
    private View mMenuBottomLine;

    private TextView spotFooterComment;
    private LinearLayout spotFooterZanLayout;
    private ImageView spotFooterZan;
    private ImageView spotFooterShare;
    private TextView spotFooterReportTv; // 我要评论
    private LinearLayout spotFooterFollowingLl; // 跟踪按钮
    private ImageView spotFooterFollowingIv;
    /**
     * Read from the global config_map rather than module_data. It is the text color of the
     * selected tab in both menu copies.
     */
    private int sort_text_color;
    /**
     * A value of "0" makes the thread tab start with sort_positive set to false.
     */
    private String contenSortType;

    /**
     * Empty string when the detail has no status. "1" lets showMenu offer sharing, and manageMenu
     * builds its items from "0", "1" or "2".
     */
    private String status;
    /**
     * Copies of the detail's title, brief and author, kept so the report screen can be filled
     * without reading spotBean again.
     */
    private String content_title, content, userid, username;
    /**
     * Set true once a poll finds newer comments and reset to false on each comment-tab load that
     * returns rows; while it is true a pending poll skips its request.
     */
    private boolean isHasLastestMessage = false;
    private LinearLayout detailHeaderLl;
    private TextView spotDetailTheme;
    private TextView spotDetailViewCountTv;
    private TextView spotDetailReportCountTv;
    private LinearLayout spotHeadContentLayout;
    private CircleImageView soptDetailHeadImg;
    private ImageView isReporter;
    private TextView spotDetailName;
    private ImageView spotDetailRangeIv;
    private TextView spotDetailRange;
    private TextView spotDetailTime;
    private TextView spotDetailContentTv;
    private AudioViewLayout audioLayout;
    private LinearLayout spotDetailImgLayout;
    /**
     * Guards against overlapping like requests; clickZanAction sets it and both of its response
     * callbacks clear it.
     */
    private boolean isInZanClickAction = false;
    /**
     * Follow state, filled by checkForWard and flipped by a successful forWard; it picks the
     * "ignore" or "focus" operation and the footer icon.
     */
    private boolean isFroWard = false;
    private String liveChat;
    /**
     * Touch-down coordinates kept so dispatchTouchEvent can measure the gesture on ACTION_UP.
     */
    private float downX, downY;
    /**
     * Set to the create_time of the first row in setData2View and on every list refresh.
     */
    private String updateTime = "";
    /**
     * Built from spotBean in setData2View and passed to the share and comment screens.
     */
    private CloudStatisticsShareBean statisticsShareBean;
    /**
     * Parsed from the detail's total with ConvertUtils, falling back to 0 when the value is empty
     * or not numeric.
     */
    private int currentReportCount = 0;
    private RelativeLayout mContentView;

    /**
     * Keyed by tab position 0 or 1. Each put replaces that tab's entry with the list from the
     * latest response, and clickZanAction reads rows from it by adapter position.
     */
    private SparseArray<ArrayList<SpotBean>> listMap = new SparseArray<ArrayList<SpotBean>>();
    /**
     * Marks, per tab position, that a response has been loaded into the adapter.
     */
    private SparseArray<Boolean> dataIsInView = new SparseArray<Boolean>();
    /**
     * 0 selects the thread tab and 1 the comment tab; it drives the request URL, which sort
     * controls show and whether the comment poll runs.
     */
    private int currentPostion = 0;

    /**
     * Turns a mostly horizontal release into a tab change. Down at (100,300) and up at (250,310)
     * give dx 150 and dy 10. The first test fails because |dx| is not below 120, and the second
     * passes, so changeConfig(0) runs. Up at (180,310) gives dx 80 and dy 10, which passes the
     * first test, so the event goes through as a normal scroll or tap.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                ret = super.dispatchTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                float upX = ev.getX();
                float upY = ev.getY();

                float disX = upX - downX;
                float disY = upY - downY;

                // A short horizontal distance with more than 5 px of vertical travel counts as a
                // vertical gesture and is dispatched normally.
                if (Math.abs(disX) < (float) 120 && Math.abs(disY) > (float) 5) {
                    ret = super.dispatchTouchEvent(ev);
                } else if (Math.abs(disY) < (float) 120 && disX > (float) 20) {
                    //右拉
                    changeConfig(0);
                    // The up event is not handed to super, so no child view receives the release
                    // of a swipe; the rightward swipe selects the thread tab.
                    ret = false;
                } else if (Math.abs(disY) < (float) 100 && disX < (float) -20) {
                    //左拉
                    changeConfig(1);
                    // The leftward swipe uses a tighter vertical limit of 100 px and selects the
                    // comment tab.
                    ret = false;
                } else {
                    ret = super.dispatchTouchEvent(ev);
                }
                break;
            default:
                ret = super.dispatchTouchEvent(ev);
                break;
        }
        return ret;
    }

    /**
     * Returns early when the tab is already selected, so a repeated swipe does not reload.
     * Otherwise it restyles both menu copies and reloads.
     */
    private void changeConfig(int postion) {
        if (postion == currentPostion) {
            return;
        }

        currentPostion = postion;
        switch (currentPostion) {
            case 0:
                menuTv1.setTextColor(sort_text_color);
                mMenuTv1.setTextColor(sort_text_color);
                menuTv2.setTextColor(0xff666666);
                mMenuTv2.setTextColor(0xff666666);
                Util.setVisibility(menuRightLine, View.VISIBLE);
                Util.setVisibility(mMenuRightLine, View.VISIBLE);
                Util.setVisibility(menuRightLl, View.VISIBLE);
                Util.setVisibility(mMenuRightLl, View.VISIBLE);
                break;
            case 1:
                menuTv1.setTextColor(0xff666666);
                mMenuTv1.setTextColor(0xff666666);
                menuTv2.setTextColor(sort_text_color);
                mMenuTv2.setTextColor(sort_text_color);
                // INVISIBLE rather than GONE hides the sort controls on the comment tab but keeps
                // their space, so the tab labels do not shift.
                Util.setVisibility(menuRightLine, View.INVISIBLE);
                Util.setVisibility(mMenuRightLine, View.INVISIBLE);
                Util.setVisibility(menuRightLl, View.INVISIBLE);
                Util.setVisibility(mMenuRightLl, View.INVISIBLE);
                break;
            default:
                break;
        }
        // A refresh load, so the adapter is cleared and filled from offset zero for the new tab.
        onLoadMore(listView, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.spot1_detail_list, null);
        // The content view is inflated by hand so its background can be set from
        // attrs/listBackground before it is installed.
        int bgColor = ConfigureUtils.getMultiColor(this.module_data, "attrs/listBackground", "#ffffff");
        mContentView.setBackgroundColor(bgColor);
        setContentView(mContentView);
        // The flags read here must be set before initViews, which picks the footer from footType
        // and labels it from isOpenReport.
        isOpenShare = TextUtils.equals("1", ConfigureUtils.getMultiValue(this.module_data, "attrs/isOpenShare", "0"));
        footType = ConfigureUtils.getMultiValue(this.module_data, "attrs/spot_detail_foot_type", "0");
        // Defaults to "1", so the report screen is used unless the module turns it off;
        // hasReportFunction below defaults to "0".
        isOpenReport = TextUtils.equals("1", ConfigureUtils.getMultiValue(this.module_data, "attrs/tuwenol_should_report", "1"));
        open_report = TextUtils.equals("1", ConfigureUtils.getMultiValue(this.module_data, "attrs/hasReportFunction", "0"));
        sort_text_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#4c8fcc");
        contenSortType = ConfigureUtils.getMultiValue(this.module_data, "attrs/contentSortType", "0");
        // Adds a prefix to the author name in setData2View.
        showSpotCompere = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showSpotCompere", "0"));
        if (TextUtils.equals("0", contenSortType)) {
            sort_positive = false;
        }
        // Registered for login events here and unregistered in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        // topic_id must be set before initViews, whose delayed praise lookup and list requests
        // read it.
        this.topic_id = bundle.getString("id");
        initMyActionBar();
        initViews();
        // initHeader must run before the sort and color setup below, because the mMenu* views
        // exist only once the header has been inflated.
        initHeader();
        resetSortViewAndText(menuSortIv, menuSortTv);
        resetSortViewAndText(mMenuSortIv, mMenuSortTv);
        initMenuColors();
        // Only the detail header is fetched here; the list's first load comes from onResume.
        getDetailData();
        // Listeners are attached last, after every view field they use has been assigned.
        setListener();
    }

    /**
     * Written by onLoadMore for the list request; getDetailData uses its own local URL instead.
     */
    private String url;

    /**
     * The cached detail stored under the same URL is read before the request, so the error path
     * can still render the last successful response.
     */
    private void getDetailData() {
        final String url = ConfigureUtils.getUrl(api_data, "tuwenol_detail") + "&id=" + this.topic_id;
        final DBDetailBean detailBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String t) {
                // Only a response that passes validation replaces the cache and is rendered; an
                // invalid one leaves the screen as it was.
                if (ValidateHelper.isHogeValidData(mContext, t, false)) {
                    Util.save(fdb, DBDetailBean.class, t, url);
                    setData2View(t);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String message) {
                // On failure the cached body is rendered if there is one; with no cache the list
                // shows its failure layout.
                if (detailBean != null) {
                    setData2View(detailBean.getData());
                } else {
                    listView.showFailure();
                    // Tapping the failure layout swaps it for the request layout and retries the
                    // whole detail fetch.
                    listView.getmFailureLayout().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listView.getmFailureLayout().setVisibility(View.GONE);
                            listView.getmRequestLayout().setVisibility(View.VISIBLE);
                            getDetailData();
                        }
                    });
                }
            }
        });
    }

    private int videoState = 0;

    @Override
    protected void onStart() {
        super.onStart();
        // statisticsShareBean exists only after setData2View has parsed a detail, so nothing is
        // reported before then.
        if (videoState == -1 && null != statisticsShareBean) {
            SpotUtil.onSpotDetailPageFinish(mContext, statisticsShareBean);
        }
    }

    /**
     * Read from attrs/showSpotCompere in onCreate.
     */
    private boolean showSpotCompere;

    /**
     * Renders the header from a detail response. Only the first parsed bean is used, and an empty
     * or null list leaves the header and spotBean unchanged.
     */
    private void setData2View(String t) {
        ArrayList<SpotBean> list = SpotJsonUtil.getSpotDetailList(t);
        listView.setRefreshTime("" + System.currentTimeMillis());
        if (null != list && list.size() != 0) {
            // Once spotBean is set, the share button, action-bar menu and bottomCreate start to
            // work, since each returns early on null.
            this.spotBean = list.get(0);
            if (null != spotBean) {
                statisticsShareBean = SpotUtil.getCloudBean(spotBean);
                // The page-finish statistics event is reported on every successful render,
                // including re-renders after a manage action.
                SpotUtil.onSpotDetailPageFinish(mContext, statisticsShareBean);
                this.isManage = TextUtils.equals("1", spotBean.getTuwenol_manage());
                status = TextUtils.isEmpty(spotBean.getStatus()) ? "" : spotBean.getStatus();
                updateTime = list.get(0).getCreate_time();
                if (null != spotBean.getIndexPic()) {
                    // The picture spans the screen width minus 26 dp, and its height keeps the
                    // source aspect ratio.
                    int picWidth = Variable.WIDTH - Util.toDip(26);
                    int defaultHeight = (int) (picWidth * 0.6);
                    int imgHeight, pic_width, pic_height;
                    pic_width = spotBean.getIndexPic().getWidth();
                    pic_height = spotBean.getIndexPic().getHeight();
                    if (pic_width > 0 && pic_height > 0) {
                        // Multiplying before dividing keeps integer precision. With picWidth 700
                        // and a 1200x800 source, the height is 700*800/1200 = 466. A zero or
                        // negative source dimension falls back to 0.6 of the width, here 420.
                        imgHeight = picWidth * pic_height / pic_width;
                    } else {
                        imgHeight = ((int) (picWidth * 0.6));
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(picWidth, imgHeight);
                    params.setMargins(0, Util.toDip(0), 0, 0);
                    ImageView imageView = new ImageView(mContext);
                    imageView.setBackgroundColor(Color.parseColor("#eeeeee"));
                    params.gravity = Gravity.CENTER;
                    imageView.setLayoutParams(params);
                    ImageLoaderUtil.loadingImg(mContext, imageView, ImageLoaderUtil.setImageLoadMap(spotBean.getIndexPic().getUrl(), ImageLoaderUtil.loading_400, picWidth, imgHeight, pic_width, pic_height), null);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("url", spotBean.getIndexPic().url);
                            Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                        }
                    });
                    // Clears any earlier picture so that a re-render, such as after an audit, does
                    // not add a second image.
                    if (spotDetailImgLayout.getChildCount() > 0) {
                        spotDetailImgLayout.removeAllViews();
                    }
                    spotDetailImgLayout.addView(imageView);
                    spotDetailImgLayout.setVisibility(View.VISIBLE);
                } else {
                    spotDetailImgLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(spotBean.getBrief())) {
                    // A manager sees the status text in brackets, colored by status_colour (white
                    // when missing), before the brief, rendered through Html.fromHtml.
                    if (isManage) {
                        String status_text = "[ " + spotBean.getStatus_text() + " ]";
                        String status_colour = TextUtils.isEmpty(spotBean.getStatus_colour()) ? "#ffffff" : spotBean.getStatus_colour();
                        String text_html = "<strong><font color='" + status_colour + "'>"
                                + status_text + "</font><font color='#000000'>"
                                + (TextUtils.isEmpty(spotBean.getBrief()) ? "" : spotBean.getBrief())
                                + "</font></strong>";
                        spotDetailContentTv.setText(Html.fromHtml(text_html));
                    } else {
                        spotDetailContentTv.setText(spotBean.getBrief());
                    }
                }
                // The range icon and text are hidden on every render.
                spotDetailRangeIv.setVisibility(View.GONE);
                spotDetailRange.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(spotBean.getCreate_time())) {
                    spotDetailTime.setText(SpotUtil.getStrTime(spotBean.getCreate_time()));
                }
                // The avatar is sized to 35 dp in code, whatever the layout says. A null avatar
                // falls back to the default user drawable.
                RelativeLayout.LayoutParams user_img_params = (RelativeLayout.LayoutParams) soptDetailHeadImg.getLayoutParams();
                user_img_params.height = Util.toDip(35);
                user_img_params.width = Util.toDip(35);
                soptDetailHeadImg.setLayoutParams(user_img_params);
                if (null != spotBean.getAvatar()) {
                    SpotUtil.loadImage(mContext, spotBean.getAvatar(), soptDetailHeadImg, Util.toDip(35), Util.toDip(35), 0);
                } else {
                    ThemeUtil.setImageResource(mContext, soptDetailHeadImg, R.drawable.spot_default_user_2x);
                }
                // The reporter badge is 10 dp, offset 26 dp from the left. It is visible only when
                // is_reporter is "1".
                RelativeLayout.LayoutParams is_reporter_params = (RelativeLayout.LayoutParams) isReporter.getLayoutParams();
                is_reporter_params.height = Util.toDip(10);
                is_reporter_params.width = Util.toDip(10);
                int margins = Util.toDip(26);
                is_reporter_params.setMargins(margins, 0, 0, 0);
                isReporter.setLayoutParams(is_reporter_params);
                if (TextUtils.equals(spotBean.getIs_reporter(), "1")) {
                    Util.setVisibility(isReporter, View.VISIBLE);
                } else {
                    Util.setVisibility(isReporter, View.GONE);
                }
                if (!TextUtils.isEmpty(spotBean.getUsername())) {
                    spotDetailName.setText((showSpotCompere ? "主持人：" : "") + spotBean.getUsername());
                }
                if (!TextUtils.isEmpty(spotBean.getTitle())) {
                    spotDetailTheme.setText(spotBean.getTitle());
                }
                // Missing counts are shown as "0", so the labels never end in an empty value.
                spotDetailReportCountTv.setText("报道：" + (TextUtils.isEmpty(spotBean.getTotal()) ? "0" : spotBean.getTotal()));
                spotDetailViewCountTv.setText("参与：" + (TextUtils.isEmpty(spotBean.getClickCount()) ? "0" : spotBean.getClickCount()));
                currentReportCount = ConvertUtils.toInt(spotBean.getTotal(), 0);
                // Copied out for the report screen opened from showMenu.
                content_title = spotBean.getTitle();
                content = spotBean.getBrief();
                userid = spotBean.getUser_id();
                username = spotBean.getUsername();
            }
        }
    }

    /**
     * Threshold for the scroll listener: 45 dp plus the status-bar height, compared with the
     * header menu's window y.
     */
    private int getMenuHeight() {
        return Util.dip2px(45) + ScreenUtil.getStatusBarHeight(this);
    }

    private void setListener() {
        listView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Compares the header menu copy's window y with getMenuHeight. Zero or less means
                // it has reached the top area, so the pinned copy is shown over it. With a 24 px
                // status bar and 90 px for 45 dp the threshold is 114, so a header menu at y 100
                // gives -14 and the pinned menu appears.
                int[] startLocation = new int[2];
                mMenuRoot.getLocationInWindow(startLocation);
                int y = startLocation[1] - getMenuHeight();
                if (y < 0 || y == 0) {
                    Util.setVisibility(detailListHeader, View.VISIBLE);
                } else {
                    Util.setVisibility(detailListHeader, View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The same check runs on every scroll frame, so the pinned menu follows a fling
                // rather than waiting for the scroll state to change.
                int[] startLocation = new int[2];
                mMenuRoot.getLocationInWindow(startLocation);
                int y = startLocation[1] - getMenuHeight();
                if (y < 0 || y == 0) {
                    Util.setVisibility(detailListHeader, View.VISIBLE);
                } else {
                    Util.setVisibility(detailListHeader, View.GONE);
                }
            }
        });

        // Without a user token this shows a prompt and opens login after 500 ms; the login success
        // callback is empty, so the follow is not retried. With a token it sends "ignore" when
        // already following and "focus" otherwise.
        spotFooterFollowingIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", 100);
                    ThreadPoolUtil.executeScheduledThread(new Runnable() {
                        @Override
                        public void run() {
                            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context mContext) {
                                }
                            });
                        }
                    }, 500);
                } else {
                    if (isFroWard) {
                        forWard("ignore");
                    } else {
                        forWard("focus");
                    }
                }
            }
        });
        // The new footer's button and the old footer's comment text both open bottomCreate.
        spotFooterReportTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomCreate();
            }
        });
        spotFooterComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomCreate();
            }
        });
        // Unlike the follow button, this opens login at once rather than after a delay. With a
        // token it checks the local praise records on a pool thread and sends the topic like only
        // when this user has none stored.
        spotFooterZanLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "需登录后才可点赞", 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {

                        }

                    });
                } else {
                    ThreadPoolUtil.executeScheduledThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<SpotPraiseBean> praiseNum = SpotPraiseDataUtil.getSupportDate(fdb, sign, ModSpotDefaultDetailActivity.this.topic_id, Variable.SETTING_USER_ID);
                            if (praiseNum == null || praiseNum.size() <= 0) {
                                // The "-1" id and -1 position make clickZanAction like the topic
                                // itself and update the footer icon.
                                clickZanAction("-1", -1, spotFooterZan);
                            }
                        }
                    }, 200);
                }
            }
        });
        // This handler does nothing until the detail has loaded, like the menu share, which also
        // checks for null.
        spotFooterShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == spotBean) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("content", spotBean.getBrief());
                bundle.putString("module", sign);
                bundle.putString("title", spotBean.getTitle());
                if (null != spotBean.getIndexPic()) {
                    bundle.putString("pic_url", spotBean.getIndexPic().getUrl());
                }
                if (TextUtils.isEmpty(spotBean.getContent_url())) {
                    bundle.putString("content_url", spotBean.getShare_url());
                } else {
                    bundle.putString("content_url", spotBean.getContent_url());
                }
                //云统计
                bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
                Go2Util.goShareActivity(mContext, sign, bundle, null);
            }
        });
        mMenuTv1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Unlike changeConfig, clicking the tab that is already selected still restyles
                // both copies and reloads.
                if (currentPostion == 1) {
                    currentPostion = 0;
                }
                if (currentPostion == 0) {
                    menuTv1.setTextColor(sort_text_color);
                    mMenuTv1.setTextColor(sort_text_color);
                    menuTv2.setTextColor(0xff666666);
                    mMenuTv2.setTextColor(0xff666666);
                    Util.setVisibility(menuRightLl, View.VISIBLE);
                    Util.setVisibility(mMenuRightLl, View.VISIBLE);
                    Util.setVisibility(menuRightLine, View.VISIBLE);
                    Util.setVisibility(mMenuRightLine, View.VISIBLE);
                    onLoadMore(listView, true);
                }
            }
        });
        menuTv1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (currentPostion == 1) {
                    currentPostion = 0;
                }
                if (currentPostion == 0) {
                    menuTv1.setTextColor(sort_text_color);
                    mMenuTv1.setTextColor(sort_text_color);
                    menuTv2.setTextColor(0xff666666);
                    mMenuTv2.setTextColor(0xff666666);
                    Util.setVisibility(menuRightLl, View.VISIBLE);
                    Util.setVisibility(mMenuRightLl, View.VISIBLE);
                    Util.setVisibility(menuRightLine, View.VISIBLE);
                    Util.setVisibility(mMenuRightLine, View.VISIBLE);
                    onLoadMore(listView, true);
                }
            }
        });
        mMenuTv2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (currentPostion == 0) {
                    currentPostion = 1;
                }
                if (currentPostion == 1) {
                    menuTv1.setTextColor(0xff666666);
                    mMenuTv1.setTextColor(0xff666666);
                    menuTv2.setTextColor(sort_text_color);
                    mMenuTv2.setTextColor(sort_text_color);
                    Util.setVisibility(menuRightLl, View.INVISIBLE);
                    Util.setVisibility(mMenuRightLl, View.INVISIBLE);
                    Util.setVisibility(menuRightLine, View.INVISIBLE);
                    Util.setVisibility(mMenuRightLine, View.INVISIBLE);
                    onLoadMore(listView, true);
                }
            }
        });
        menuTv2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (currentPostion == 0) {
                    currentPostion = 1;
                }
                if (currentPostion == 1) {
                    menuTv1.setTextColor(0xff666666);
                    mMenuTv1.setTextColor(0xff666666);
                    menuTv2.setTextColor(sort_text_color);
                    mMenuTv2.setTextColor(sort_text_color);
                    Util.setVisibility(menuRightLl, View.INVISIBLE);
                    Util.setVisibility(mMenuRightLl, View.INVISIBLE);
                    Util.setVisibility(menuRightLine, View.INVISIBLE);
                    Util.setVisibility(mMenuRightLine, View.INVISIBLE);
                    onLoadMore(listView, true);
                }
            }
        });
        // The sort listeners are attached only if the thread tab is selected when setListener
        // runs, which holds in onCreate. Later tab changes only toggle visibility.
        if (currentPostion == 0) {
            Util.setVisibility(mMenuRightLl, View.VISIBLE);
            mMenuRightLl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggling the sort flips the shared flag, relabels both menu copies, and then
                    // refreshes through the handler's SORT_REFRESH case.
                    sort_positive = !sort_positive;
                    resetSortViewAndText(menuSortIv, menuSortTv);
                    resetSortViewAndText(mMenuSortIv, mMenuSortTv);
                    Message msg = new Message();
                    msg.what = SORT_REFRESH;
                    record_handler.sendMessage(msg);
                }
            });
        } else {
            Util.setVisibility(mMenuRightLl, View.INVISIBLE);
        }
        if (currentPostion == 0) {
            Util.setVisibility(menuRightLl, View.VISIBLE);
            // Same toggle as the header copy; both copies change one shared flag and relabel each
            // other.
            menuRightLl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sort_positive = !sort_positive;
                    resetSortViewAndText(menuSortIv, menuSortTv);
                    resetSortViewAndText(mMenuSortIv, mMenuSortTv);
                    Message msg = new Message();
                    msg.what = SORT_REFRESH;
                    record_handler.sendMessage(msg);
                }
            });
        } else {
            Util.setVisibility(menuRightLl, View.INVISIBLE);
        }


    }

    /**
     * Shows the up arrow and its label when sort_positive is true, and the down arrow and its
     * label when it is false. Every call site relabels both menu copies together.
     */
    private void resetSortViewAndText(ImageView spot_out_sort_iv, TextView spot_out_sort_tv) {
        if (sort_positive) {
            ThemeUtil.setImageResource(mContext, spot_out_sort_iv, R.drawable.spot_sort_up);
            spot_out_sort_tv.setText("正序");
        } else {
            ThemeUtil.setImageResource(mContext, spot_out_sort_iv, R.drawable.spot_sort_down);
            spot_out_sort_tv.setText("倒序");
        }
    }

    /**
     * Does nothing until spotBean has loaded. The thread tab with reporting on opens SpotReport,
     * and any other case opens SpotCreateComment. Both screens are started for result with
     * SPOTDETAILSCALLBACK, and both need a user token; without one the bundle is dropped and login
     * opens after 500 ms.
     */
    private void bottomCreate() {
        if (null != spotBean) {
            if (currentPostion == 0 && isOpenReport) {
                Bundle bundle = new Bundle();
                bundle.putString("tid", spotBean.getId());
                bundle.putString("title", spotBean.getTitle());
                bundle.putString("t_title", spotBean.getTitle());
                bundle.putString("prefx", spotBean.getTopic_prefix());
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", 100);
                    ThreadPoolUtil.executeScheduledThread(new Runnable() {
                        @Override
                        public void run() {
                            LoginUtil.getInstance(mContext).goLogin(sign, null);
                        }
                    }, 500);
                } else {
                    Go2Util.startDetailActivityForResult(mContext, sign, "SpotReport", null, bundle, SPOTDETAILSCALLBACK);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("topic_id", topic_id);
                bundle.putString("thread_id", spotBean.getId());
                bundle.putBoolean("sendComment", true);
                bundle.putSerializable("statiscsBean", statisticsShareBean);
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", 100);
                    ThreadPoolUtil.executeScheduledThread(new Runnable() {
                        @Override
                        public void run() {
                            LoginUtil.getInstance(mContext).goLogin(sign, null);
                        }
                    }, 500);
                } else {
                    Go2Util.startDetailActivityForResult(mContext, sign, "SpotCreateComment", null, bundle, SPOTDETAILSCALLBACK);
                }
            }
        }
    }

    /**
     * id "-1" likes the topic and any other id likes that thread. The guard flag stays set until
     * either callback clears it, so clicks during a pending request are ignored. The flag is
     * cleared even when the response fails validation.
     */
    private void clickZanAction(final String id, final int position, final ImageView mSpotItemzanImg) {
        if (!isInZanClickAction) {
            isInZanClickAction = true;
            String url;
            if (id.equals("-1")) {
                url = ConfigureUtils.getUrl(api_data, "tuwenol_interact") + "&type=ding&topic_id=" + topic_id;
            } else {
                url = ConfigureUtils.getUrl(api_data, "tuwenol_interact") + "&type=ding&topic_id=" + topic_id + "&thread_id=" + id;
            }
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                @Override
                public void successResponse(String t) {
                    if (ValidateHelper.isHogeValidData(mContext, t)) {
                        if (position != -1) {
                            // position must index the current tab's list in listMap, the list from
                            // the latest response.
                            ArrayList<SpotBean> list = listMap.get(currentPostion);
                            SpotBean b = list.get(position);
                            try {
                                // When the count holds the placeholder label instead of a number,
                                // the first like sets it to "1".
                                if (TextUtils.equals("赞", b.getDingCount())) {
                                    b.setDingCount("1");
                                    ThemeUtil.setImageResource(mContext, mSpotItemzanImg, R.drawable.spot_detail_zan_on);
                                    ThreadPoolUtil.executeScheduledThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SpotPraiseDataUtil.saveSupportDate(fdb, sign, id, Variable.SETTING_USER_ID);
                                        }
                                    }, 200);
                                } else {
                                    // "12" becomes "13". A non-numeric value other than the
                                    // placeholder throws before the icon changes and is reset to
                                    // "1" by the catch, with no praise record saved.
                                    b.setDingCount("" + (Integer.parseInt(b.getDingCount()) + 1));
                                    ThemeUtil.setImageResource(mContext, mSpotItemzanImg, R.drawable.spot_detail_zan_on);
                                    ThreadPoolUtil.executeScheduledThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SpotPraiseDataUtil.saveSupportDate(fdb, sign, id, Variable.SETTING_USER_ID);
                                        }
                                    }, 200);
                                }
                            } catch (NumberFormatException e) {
                                b.setDingCount("1");
                            }
                            // The bean is written back and the adapter notified, so the row
                            // redraws its new count.
                            list.set(position, b);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Topic like: only the footer icon changes, and the local record is
                            // saved under topic_id so later checks find it.
                            ThemeUtil.setImageResource(mContext, mSpotItemzanImg, R.drawable.spot_z2_active);
                            ThreadPoolUtil.executeScheduledThread(new Runnable() {
                                @Override
                                public void run() {
                                    SpotPraiseDataUtil.saveSupportDate(fdb, sign, topic_id, Variable.SETTING_USER_ID);
                                }
                            }, 200);
                        }
                    }
                    isInZanClickAction = false;
                }
            }, new DataRequestUtil.ErrorResponseListener() {

                @Override
                public void errorResponse(String message) {
                    isInZanClickAction = false;
                }
            });

        }
    }

    // 检查是否跟帖
    private void checkForWard() {
        // Runs only when connected. The response is a JSON array whose first object's "fav" value
        // "1" means followed.
        if (Util.isConnected()) {
            String url = ConfigureUtils.getUrl(api_data, "tuwenol_check_fav") + "&topic_id=" + topic_id;
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                @Override
                public void successResponse(String t) {
                    if (ValidateHelper.isHogeValidData(mContext, t)) {
                        try {
                            JSONObject object = new JSONArray(t).getJSONObject(0);
                            String is_fovor = JsonUtil.parseJsonBykey(object, "fav");
                            if (TextUtils.equals("1", is_fovor)) {
                                isFroWard = true;
                            } else {
                                isFroWard = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The icon is set from isFroWard even when the response fails validation, so
                    // it shows the last known state.
                    if (isFroWard) {
                        ThemeUtil.setImageResource(mContext, spotFooterFollowingIv, R.drawable.spot_following_on);
                    } else {
                        ThemeUtil.setImageResource(mContext, spotFooterFollowingIv, R.drawable.spot_following);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {

                @Override
                public void errorResponse(String message) {

                }
            });
        }
    }

    //加关注
    private void forWard(String op) {
        // op is "focus" or "ignore", chosen by the follow click from isFroWard.
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_forward") + "&op=" + op + "&topic_id=" + topic_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String t) {
                // An empty body, "[]", an empty JSON string or "null" counts as failure; the
                // message follows the state before the request.
                if (TextUtils.isEmpty(t) || t.equals("[]") || t.equals("\"\"") || t.equalsIgnoreCase("null")) {
                    String string = "";
                    if (isFroWard) {
                        string = "取消跟踪失败";
                    } else {
                        string = "跟踪失败";
                    }
                    showToast(string, 101);
                } else {
                    // A body carrying ErrorText shows that server text and leaves the follow state
                    // unchanged.
                    if (!TextUtils.isEmpty(t) && t.contains("ErrorText")) {
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            String error = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                            if (!TextUtils.isEmpty(error)) {
                                showToast(error, 102);
                            }
                        } catch (JSONException e) {
                        }
                    } else {
                        // Any other body counts as success, so the state and icon flip and the
                        // toast reports the new state.
                        String string = "";
                        if (isFroWard) {
                            string = "已取消跟踪";
                            isFroWard = false;
                            ThemeUtil.setImageResource(mContext, spotFooterFollowingIv, R.drawable.spot_following);
                        } else {
                            string = "已跟踪";
                            isFroWard = true;
                            ThemeUtil.setImageResource(mContext, spotFooterFollowingIv, R.drawable.spot_following_on);
                        }
                        showToast(string, 102);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String message) {
                String string = "";
                if (isFroWard) {
                    string = "取消跟踪失败";
                } else {
                    string = "跟踪失败";
                }
                showToast(string, 101);
            }
        });
    }

    /**
     * The first tab starts highlighted in both copies, matching currentPostion 0.
     */
    private void initMenuColors() {
        // 初始化主题颜色
        mMenuTv1.setTextColor(sort_text_color);
        menuTv1.setTextColor(sort_text_color);
    }

    private void initMyActionBar() {
        ImageView img = new ImageView(mContext);
        img.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
        ThemeUtil.setImageResource(mContext, img, R.drawable.spot_detail_more);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(37), Util.toDip(25));
        img.setLayoutParams(lp);
        // Menu id 3 is the id onMenuClick routes to showMenu.
        actionBar.addMenu(3, img, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // Id 3 opens the action-bar menu and every other id falls through to the base activity.
        switch (mid) {
            case 3:
                showMenu(isManage);
                break;
            default:
                super.onMenuClick(mid, v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        LoginUtil.getInstance(mContext).unregister(this);
        if (audioLayout != null) {
            audioLayout.unregisterReceiver(false);
        }
        // The player is stopped here but not released.
        if (player != null) {
            player.stop();
            player = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The audio layout's receiver is registered on each resume.
        if (audioLayout != null)
            audioLayout.registerReceiver();
        // The player is stopped and released here, so a later STATE_PLAYING creates a new one
        // instead of calling start() on a stopped player.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        // The follow state is checked only when a user id is known.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
            checkForWard();
        }
        // The list is reloaded from the start after 100 ms on every resume, which includes the
        // first load after onCreate and a return from the report or comment screen.
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                onLoadMore(listView, true);
            }
        }, 100);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused through the handler rather than directly, so it goes through the same
        // code as a pause from a row, and the adapter's row state is reset to match.
        if (record_handler != null) {
            record_handler.sendEmptyMessage(STATE_PAUSE);
            if (adapter != null) {
                adapter.resetState();
            }
        }
    }

    /**
     * Null until setData2View parses a detail. The share, menu and bottomCreate paths return early
     * while it is null.
     */
    private SpotBean spotBean;

    /**
     * Items depend on the manage flag, on sharing (isOpenShare with status "1") and on
     * open_report. With no manage, no share and no report there is nothing to show, so no dialog
     * opens.
     */
    private void showMenu(final boolean showManage) {
        if (null == spotBean) {
            return;
        }
        String[] items = null;
        if (showManage) {
            if (isOpenShare && TextUtils.equals(status, "1")) {
                if (open_report) {
                    items = new String[]{"管理", "分享", "举报"};
                } else {
                    items = new String[]{"管理", "分享"};
                }
            } else {
                if (open_report) {
                    items = new String[]{"管理", "举报"};
                } else {
                    items = new String[]{"管理"};
                }
            }
        } else {
            if (isOpenShare && TextUtils.equals(status, "1")) {
                if (open_report) {
                    items = new String[]{"分享", "举报"};
                } else {
                    items = new String[]{"分享"};
                }
            } else {
                if (open_report) {
                    items = new String[]{"举报"};
                } else {
                    return;
                }
            }
        }
        MMAlert.showAlert(mContext, null, items, null,
                new MMAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        // The chosen index is mapped back by testing the same conditions that
                        // built the list. With manage on, sharing off and report on, the items are
                        // manage and report, so index 1 fails the share test and opens report.
                        if (showManage) {
                            switch (whichButton) {
                                case 0:
                                    manageMenu(status, topic_id);
                                    break;
                                case 1:
                                    if (isOpenShare && TextUtils.equals(status, "1")) {
                                        share();
                                        break;
                                    }
                                    if (open_report) {
                                        report(topic_id);
                                    }
                                    break;
                                case 2:
                                    if (isOpenShare && TextUtils.equals(status, "1")) {
                                        if (open_report) {
                                            report(topic_id);
                                        }
                                        break;
                                    }
                                    break;
                            }
                        } else {
                            // Without manage the list starts at share or report, so index 0 is
                            // share when sharing is allowed and report otherwise.
                            switch (whichButton) {
                                case 0:
                                    if (isOpenShare && TextUtils.equals(status, "1")) {
                                        share();
                                        break;
                                    } else if (open_report) {
                                        report(topic_id);
                                    }
                                    break;
                                case 1:
                                    if (isOpenShare && TextUtils.equals(status, "1")) {
                                        if (open_report) {
                                            report(topic_id);
                                        }
                                        break;
                                    }

                                    break;
                            }
                        }
                    }

                    private void share() {
                        // share_url is taken from content_url first and then share_url. With an
                        // empty content_url and no share_url nothing is shared; if both are
                        // present but empty, a link is still built from an empty base.
                        if (null != spotBean && (null != spotBean.getShare_url() || !TextUtils.isEmpty(spotBean.getContent_url()))) {
                            String share_url;
                            if (!TextUtils.isEmpty(spotBean.getContent_url())) {
                                share_url = spotBean.getContent_url();
                            } else {
                                share_url = spotBean.getShare_url();
                            }
                            String outlink = "";
                            // A base URL that already has a query gets the outlink parameters
                            // after "&", and one without gets them after "?".
                            if (share_url.contains("?")) {
                                outlink = "&_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
                            } else {
                                outlink = "?_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
                            }
                            String pic_url = "";
                            try {
                                // The picture URL stays empty when there is no index picture, and
                                // any exception while reading it is printed and ignored.
                                if (null != spotBean.getIndexPic() && !TextUtils.isEmpty(spotBean.getIndexPic().getUrl())) {
                                    pic_url = spotBean.getIndexPic().url;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));
                            bundle.putString("title", spotBean.getTitle());
                            bundle.putString("content_url", share_url + outlink);
                            // The image URL asks for 640x480 dp-scaled dimensions.
                            bundle.putString("pic_url", Util.getImageUrlByWidthHeight(pic_url, Util.toDip(640), Util.toDip(480)));
                            //云统计
                            bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
                            Go2Util.goShareActivity(mContext, sign, bundle, null);
                        }
                    }

                    // Opens SpotCreateReport with the topic id and the title, brief and author
                    // copied in setData2View.
                    private void report(String id) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        bundle.putString("content_title", content_title);
                        bundle.putString("content", content);
                        bundle.putString("userid", userid);
                        bundle.putString("username", username);
                        Go2Util.goTo(mContext,
                                Go2Util.join(sign, "SpotCreateReport", null),
                                "", "", bundle);
                    }
                });
    }

    private void initViews() {
        listView = (ListViewLayout) findViewById(R.id.listView);
        listView.setEmptyText(Util.getString(R.string.no_data));
        listView.setEmptyTextColor("#999999");

        listView.setListLoadCall(this);
        // The adapter receives record_handler so its rows can post play, pause and stop messages
        // to the activity.
        adapter = new ModSpotDefaultDetailAdapter(record_handler, mContext, module_data, api_data, sign);
        listView.setAdapter(adapter);

        //老底部
        oldFooter = (LinearLayout) findViewById(R.id.old_footer);
        spotFooterComment = (TextView) findViewById(R.id.spot_footer_comment);
        spotFooterZanLayout = (LinearLayout) findViewById(R.id.spot_footer_zan_layout);
        spotFooterZan = (ImageView) findViewById(R.id.spot_footer_zan);
        spotFooterShare = (ImageView) findViewById(R.id.spot_footer_share);

        //新底部
        newFooter = (RelativeLayout) findViewById(R.id.new_footer);
        spotFooterReportTv = (TextView) findViewById(R.id.spot_footer_report_tv);
        spotFooterReportTv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, 0xffffffff, 1, 0xff999999));
        spotFooterFollowingLl = (LinearLayout) findViewById(R.id.spot_footer_following_ll);
        spotFooterFollowingIv = (ImageView) findViewById(R.id.spot_footer_following_iv);


        detailListHeader = (LinearLayout) findViewById(R.id.detail_list_header);
        menuRoot = (LinearLayout) findViewById(R.id.menu_root);
        menuTv1 = (TextView) findViewById(R.id.menu_tv1);
        menuTv2 = (TextView) findViewById(R.id.menu_tv2);
        menuRedTip = (ImageView) findViewById(R.id.menu_red_tip);
        menuRightLine = findViewById(R.id.menu_right_line);
        menuRightLl = (LinearLayout) findViewById(R.id.menu_right_ll);
        menuSortTv = (TextView) findViewById(R.id.menu_sort_tv);
        menuSortIv = (ImageView) findViewById(R.id.menu_sort_iv);
        menuBottomLine = findViewById(R.id.menu_bottom_line);
        menuBottomLine.setVisibility(View.VISIBLE);

        // After 200 ms a pool thread reads this user's local praise records for the topic and sets
        // the footer like icon to active or idle.
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<SpotPraiseBean> praiseNum = SpotPraiseDataUtil.getSupportDate(fdb, sign, ModSpotDefaultDetailActivity.this.topic_id, Variable.SETTING_USER_ID);
                if (praiseNum != null && praiseNum.size() > 0) {
                    ThemeUtil.setImageResource(mContext, spotFooterZan, R.drawable.spot_z2_active);
                } else {
                    ThemeUtil.setImageResource(mContext, spotFooterZan, R.drawable.spot_z2_a);
                }
            }
        }, 200);

        // A footType of "1" shows the new footer, and any other value shows the old one. The
        // button text changes only when reporting is off, except that the old footer's text is set
        // in both cases.
        if (TextUtils.equals(footType, "1")) {
            oldFooter.setVisibility(View.GONE);
            if (!isOpenReport) {
                spotFooterReportTv.setText("我要评论");
            }
            newFooter.setVisibility(View.VISIBLE);
        } else {
            oldFooter.setVisibility(View.VISIBLE);
            newFooter.setVisibility(View.GONE);
            if (!isOpenReport) {
                spotFooterComment.setText("我要评论");
            } else
                spotFooterComment.setText("我要发言");
        }
    }

    /**
     * 加入头部
     */
    private void initHeader() {
        // The header layout has its own menu_root and the same ids as the pinned menu. Looking
        // them up on the inflated view, before it joins the list, returns the header copy and not
        // the pinned one.
        View view = LayoutInflater.from(this).inflate(R.layout.spot1_detail_header, null);
        int bgColor = ConfigureUtils.getMultiColor(this.module_data, "attrs/listBackground", "#ffffff");
        view.setBackgroundColor(bgColor);
        detailHeaderLl = (LinearLayout) view.findViewById(R.id.detail_header_ll);
        spotDetailTheme = (TextView) view.findViewById(R.id.spot_detail_theme);
        spotDetailReportCountTv = (TextView) view.findViewById(R.id.spot_detail_report_count_tv);
        spotDetailViewCountTv = (TextView) view.findViewById(R.id.spot_detail_view_count_tv);
        spotHeadContentLayout = (LinearLayout) view.findViewById(R.id.spot_head_content_layout);
        soptDetailHeadImg = (CircleImageView) view.findViewById(R.id.sopt_detail_head_img);
        isReporter = (ImageView) view.findViewById(R.id.is_reporter);
        spotDetailName = (TextView) view.findViewById(R.id.spot_detail_name);
        spotDetailRangeIv = (ImageView) view.findViewById(R.id.spot_detail_range_iv);
        spotDetailRange = (TextView) view.findViewById(R.id.spot_detail_range);
        spotDetailTime = (TextView) view.findViewById(R.id.spot_detail_time);
        spotDetailContentTv = (TextView) view.findViewById(R.id.spot_detail_content_tv);
        audioLayout = (AudioViewLayout) view.findViewById(R.id.audio_layout);
        audioLayout.setBackgroundColor(0xffededed);
        spotDetailImgLayout = (LinearLayout) view.findViewById(R.id.spot_detail_img_layout);
        header = (LinearLayout) view.findViewById(R.id.header);

        mMenuRoot = (LinearLayout) view.findViewById(R.id.menu_root);
        mMenuTv1 = (TextView) view.findViewById(R.id.menu_tv1);
        mMenuTv2 = (TextView) view.findViewById(R.id.menu_tv2);
        // Only the header copy's second tab gets this label, using the string resource when
        // liveChat is empty; the pinned copy keeps its layout text.
        liveChat = ConfigureUtils.getMultiValue(module_data, "attrs/liveChat", "");
        if (Util.isEmpty(liveChat)) {
            mMenuTv2.setText(R.string.spot_live_chat);
        } else {
            mMenuTv2.setText(liveChat);
        }
        mMenuRedTip = (ImageView) view.findViewById(R.id.menu_red_tip);
        mMenuRightLine = view.findViewById(R.id.menu_right_line);
        mMenuRightLl = (LinearLayout) view.findViewById(R.id.menu_right_ll);
        mMenuSortTv = (TextView) view.findViewById(R.id.menu_sort_tv);
        mMenuSortIv = (ImageView) view.findViewById(R.id.menu_sort_iv);
        mMenuBottomLine = view.findViewById(R.id.menu_bottom_line);
        // The header is attached last, after every field in it has been read.
        listView.setHeaderView(view);
    }

    /**
     * Tab 0 requests threads and adds order_by=asc when sort_positive is false; tab 1 requests
     * comments. A load-more call adds the adapter's current count as the offset, so 20 rows shown
     * gives offset=20.
     */
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        if (currentPostion == 0) {
            url = ConfigureUtils.getUrl(api_data, "tuwenol_thread") + "&topic_id=" + this.topic_id;
            if (!sort_positive) {
                url = url + "&order_by=asc";
            }
        } else {
            url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&topic_id=" + this.topic_id;
        }
        if (!isRefresh) {
            url += "&offset=" + adapter.getCount();
        }
        mDataRequestUtil.request(url,
                new DataRequestUtil.SuccessResponseListener() {

                    @Override
                    public void successResponse(String t) {
                        try {
                            ArrayList<SpotBean> list = new ArrayList<SpotBean>();

                            listView.setVisibility(View.VISIBLE);
                            // A valid body is parsed into rows. A refresh clears the adapter
                            // before the new rows are appended, and the rows are stored in listMap
                            // for the current tab.
                            if (ValidateHelper.isHogeValidData(mContext, t, false)) {
                                list = SpotJsonUtil.getSpotDetailList(t);
                                if (null != list && list.size() > 0) {
                                    if (isRefresh) {
                                        updateTime = list.get(0).getCreate_time();
                                        xListLayout.setRefreshTime("" + System.currentTimeMillis());
                                        adapter.clearData();
                                    }
                                    // Only the comment tab (position 1) starts the ten-second poll
                                    // for newer comments. It uses the newest row's create_time as
                                    // the cutoff and spotBean's id as the topic, so the poll is
                                    // skipped until spotBean has loaded.
                                    if (currentPostion == 1) {
                                        isHasLastestMessage = false;
                                        menuRedTip.setVisibility(View.GONE);
                                        mMenuRedTip.setVisibility(View.GONE);
                                        SpotBean bean = list.get(0);
                                        if (null != bean && null != spotBean) {
                                            getLastMessage(bean.getCreate_time(), spotBean.getId());
                                        }
                                    }
                                }
                                // A refresh clears the adapter here too, so a valid but empty
                                // response leaves the list empty.
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                adapter.appendData(list);
                                listMap.put(currentPostion, list);
                                dataIsInView.put(currentPostion, true);
                                adapter.setData(isManage, topic_id, currentPostion);
                            } else {
                                // An invalid body on load-more shows a no-more-data toast, while
                                // on refresh it empties the list.
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                } else {
                                    adapter.clearData();
                                }
                            }
                            // Load-more stays enabled only when this response had at least 5 rows:
                            // a page of 3 turns it off, and an invalid body counts as 0.
                            xListLayout.setPullLoadEnable(list.size() >= 5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // showData runs in finally, so the loading state ends even when
                            // parsing throws.
                            xListLayout.showData(true);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String message) {
                        // A failed request shows the failure layout, for a refresh or a load-more
                        // alike.
                        listView.showFailure();
                    }
                });
    }

    /**
     * A one-shot check: a new thread sleeps 10 seconds, then asks for comments newer than
     * create_time unless newer ones are already flagged. A valid response sets the flag and shows
     * the red dot on both menu copies. Each comment-tab load with rows starts another check, and
     * no error listener is passed.
     */
    private void getLastMessage(final String create_time, final String topic_id) {
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(10 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!isHasLastestMessage) {
                    String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&create_time=" + create_time + "&topic_id=" + topic_id;
                    mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                        @Override
                        public void successResponse(String response) {
                            if (ValidateHelper.isHogeValidData(mContext, response)) {
                                isHasLastestMessage = true;
                                mMenuRedTip.setVisibility(View.VISIBLE);
                                menuRedTip.setVisibility(View.VISIBLE);
                            } else {
                                mMenuRedTip.setVisibility(View.GONE);
                                menuRedTip.setVisibility(View.GONE);
                            }
                        }
                    }, null);
                }
            }
        }.start();
    }


    /**
     * At most one player exists at a time: playRecord releases the old one before creating
     * another, and onResume and onDestroy stop it.
     */
    private MediaPlayer player = null;

    /**
     * The handler is bound to the thread that creates the activity, so playback and reloads run on
     * the main thread.
     */
    private Handler record_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    // STATE_PLAY carries the audio URL in obj and the row position in arg1, and
                    // always starts a new player.
                    String url = msg.obj + "";
                    int position = msg.arg1;
                    try {
                        playRecord(url, position);
                        play = "play";
                    } catch (Exception e) {
                    }

                    break;
                case STATE_PLAYING:
                    // STATE_PLAYING resumes the existing player, or builds one from the message's
                    // URL when none exists.
                    if (player != null) {
                        player.start();
                        play = "playing";
                    } else {
                        url = msg.obj + "";
                        position = msg.arg1;
                        try {
                            playRecord(url, position);
                            play = "play";
                        } catch (Exception e) {
                        }

                    }
                    break;
                case STATE_PAUSE:
                    if (player != null) {
                        player.pause();
                        play = "pause";
                    }
                    break;
                // Stop is a pause plus a seek to zero, so the player stays allocated for a later
                // resume.
                case STATE_STOP:
                    if (player != null) {
                        player.pause();
                        player.seekTo(0);
                        play = "pause";
                    }
                    break;
                // Posted by both sort toggles, and reloads the current tab from the start with the
                // new order.
                case SORT_REFRESH:
                    onLoadMore(listView, true);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Holds "play", "playing" or "pause", whichever message was handled last.
     */
    private String play;
    /**
     * Message codes handled by record_handler.
     */
    public static final int STATE_PLAY = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;
    public static final int SORT_REFRESH = 4;

    /**
     * An empty URL does nothing. Otherwise the previous player is released before a new one is
     * created, so only one source plays at a time. Setup errors are printed, and the listeners are
     * still attached.
     */
    private void playRecord(final String url, final int position) throws Exception {
        if (!TextUtils.isEmpty(url)) {
            if (player != null) {
                player.release();
                player = null;
            }
            player = new MediaPlayer();
            player.reset();
            try {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(url);
                // Prepared in the background: the listener set below starts playback.
                player.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A preparation that finishes after a newer playRecord call is ignored,
                    // because only the current player may start.
                    if (mp == player) {
                        player.start();
                    }
                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (adapter != null) {
                        // When a clip finishes, the adapter is told its row position so that row's
                        // play state can be updated.
                        adapter.setPlayState(position);
                    }
                }
            });
        }
    }


    /**
     * Request code used when starting the report and comment screens for result.
     */
    public static final int SPOTDETAILSCALLBACK = 112;

    /**
     * Status "0" or "2" offers pass and delete, "1" offers send back and delete, and any other
     * status shows no dialog. The callback is set on SpotManageUtil before the request starts.
     */
    public void manageMenu(String status, final String id) {
        String[] items = null;
        if (TextUtils.equals("0", status) || TextUtils.equals("2", status)) {
            items = new String[]{"通过", "删除"};
        } else if (TextUtils.equals("1", status)) {
            items = new String[]{"打回", "删除"};
        } else {
            return;
        }
        MMAlert.showAlert(mContext, null, items, null,
                new MMAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        // A delete closes the screen and any other success reloads the detail.
                        // Both outcomes clear the shared static callback so it does not outlive
                        // this screen.
                        SpotManageUtil.MANAGE_CALLBACK = new SpotManageCallBack() {
                            @Override
                            public void manageSuccess(String state) {
                                super.manageSuccess(state);
                                if (TextUtils.equals("delete", state)) {
                                    goBackFI_SR();
                                } else {
                                    getDetailData();
                                }
                                clearManageCallBack();
                            }

                            @Override
                            public void manageFailed() {
                                super.manageFailed();
                                clearManageCallBack();
                            }
                        };
                        switch (whichButton) {
                            case 0:
                                String url = ConfigureUtils.getUrl(api_data, "tuwenol_thread_audit") + "&id=" + id;
                                // Pass sets status 1 and send back sets status 2; choosing the
                                // first item for a status "2" topic sends status=1.
                                if (TextUtils.equals("0", status) || TextUtils.equals("2", status)) {
                                    url += "&status=" + 1;
                                } else {
                                    url += "&status=" + 2;
                                }
                                SpotManageUtil.doPassOrBack(mContext, url);
                                break;
                            case 1:
                                // Delete requests are sent with type=1 and the topic id.
                                String deleteurl = ConfigureUtils.getUrl(api_data, "tuwenol_delete") + "&id=" + id + "&type=1";
                                SpotManageUtil.doDelete(mContext, deleteurl);
                                break;

                            default:
                                break;
                        }
                    }
                });
    }

}
