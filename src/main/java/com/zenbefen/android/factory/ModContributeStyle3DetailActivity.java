/*
 * Shows one contribution in detail: a header with author, tag, time, text, reply, audio or video
 * and pictures, above a paged comment list. onCreate sizes the picture area, registers for events,
 * then builds the header, the list, the video player and the click listeners in that order, and
 * finally requests the detail. When the detail request succeeds, the response is cached and stored
 * in detailBean, setDataToView fills the header, and onLoadMore fetches the first comment page.
 * The isRefreshComment flag set by the comment entry points makes onResume reload that first page.
 * Lifecycle and orientation callbacks are forwarded to the ListVideoPlayer.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributestyle3.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.player.ListVideoPlayer;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContributeAudioViewLayout;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频+图文
 */
public class ModContributeStyle3DetailActivity extends ModContributeBaseDetailActivity {
    /**
     * Hosts the header view and the comment rows; onLoadMore reaches this same list through its
     * RecyclerListener parameter.
     */
    private RecyclerViewLayout mListView;
    private NewCommentListAdapter adapter;
    private LinearLayout contribute2_detail_comment_layout;
    private TextView contribute2_comment_num_tv;
    /**
     * Content id read from the launch bundle; used in the detail URL, the comment query, the
     * report bundle and both comment-screen bundles.
     */
    private String id_3;
    private FrameLayout comment_list_layout;
    /**
     * Set true when the user opens a comment screen, so every later onResume reloads comment page
     * one. Share and video play set it false, so returning from them does not reload.
     */
    private boolean isRefreshComment;
    private ImageView shareImg;
    private LinearLayout note_footer_ll;
    private LinearLayout root_main;
    /**
     * Pixel size of the video cover and of every attached picture, computed once in onCreate.
     */
    private int picWidth;
    private int picHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute_style3_detail_layout);
        // The same id is also stored in the inherited id_2.
        id_2 = id_3 = bundle.getString("id");
        // Example: if Variable.WIDTH is 1080 and Util.dip2px(24) is 72, picWidth is 1008 and
        // picHeight is (int) 564.48 = 564.
        picWidth = Variable.WIDTH - Util.dip2px(24);
        picHeight = (int) (picWidth * 0.56);
        // Paired with the unregister call in onDestroy; matching EventBean events arrive in
        // onEventMainThread.
        EventUtil.getInstance().register(this);
        // initHeader must come before initViews, which sets the header's layout params and adds it
        // to the list. initViews must come before initVideoView, which attaches a scroll listener
        // to mListView. setLisetents needs the views found by both.
        initHeader();
        initViews();
        initVideoView();
        setLisetents();
        getDataFromNet();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Square icon of Util.toDip(20) with a Util.toDip(12) right margin.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(Util.toDip(20), Util.toDip(20));
        lp1.setMargins(0, 0, Util.toDip(12), 0);
        shareImg = new ImageView(mContext);
        shareImg.setLayoutParams(lp1);
        ThemeUtil.setImageResource(mContext, shareImg, R.drawable.contribute_detail_more);
        // Stays hidden until setDataToView finds an audit value of "2".
        Util.setVisibility(shareImg, View.GONE);
        // Registered with menu id 3, which is the case onMenuClick matches to open the menu.
        actionBar.addMenu(3, shareImg);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case 3:
                showMenu();
                break;
        }
    }

    private void showMenu() {
        String[] items;
        // The order of the items matters: index 0 is report and index 1 is share, matching the
        // switch in onClick.
        items = new String[]{getString(R.string.contribute_report), getString(R.string.contribute_share)};
        MMAlert.showAlert(mContext, null, items, null,
                new MMAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0://举报
                                // Before the detail has loaded, choosing report does nothing.
                                if (detailBean != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", id_3);
                                    bundle.putString("content_title", detailBean.getTitle());
                                    bundle.putString("content", detailBean.getBrief());
                                    bundle.putString("userid", detailBean.getUser_id());
                                    bundle.putString("username", detailBean.getUserName());
                                    // The report screen's route is built from sign and
                                    // "ModContributeBaseReport".
                                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeBaseReport", null), "", "", bundle);
                                }
                                break;
                            case 1:
                                clickOnShare("");
                                // Cleared so that coming back from sharing does not reload the
                                // comments.
                                isRefreshComment = false;
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Header widgets; assignViews looks them up in the inflated header view, not in the activity
     * layout.
     */
    private View detailHeaderView;
    private RelativeLayout contribute_views_layout;
    private LinearLayout comment_new_view_layout;

    private CircleImageView contribute_detail_head_img;
    private TextView contribute_detail_tag, contribute_detail_name, contribute_detail_time, contribute_detail_commentnum,
            contribute_reply_content;
    private TextView contribute_detail_content, contribute_detail_location;
    private RelativeLayout contribute_detail_video_layout;
    private ImageView contribute_detail_video_img;
    private LinearLayout contribute_detail_edit_reply_layout, contribute_detail_location_layout, contribute_header_pic_layout;
    private View contribute_new_hot_view;
    private ContributeAudioViewLayout audio_layout;

    /**
     * Must receive detailBean's header view. root_main is the only one of these fields that
     * setDataToView makes visible once data exists.
     */
    private void assignViews(View view) {
        root_main = (LinearLayout) view.findViewById(R.id.root_main);
        contribute_detail_head_img = (CircleImageView) view.findViewById(R.id.contribute_detail_head_img);
        contribute_detail_tag = (TextView) view.findViewById(R.id.contribute_detail_tag);
        contribute_detail_name = (TextView) view.findViewById(R.id.contribute_detail_name);
        contribute_detail_time = (TextView) view.findViewById(R.id.contribute_detail_time);
        contribute_detail_content = (TextView) view.findViewById(R.id.contribute_detail_content);
        contribute_detail_video_layout = (RelativeLayout) view.findViewById(R.id.contribute_detail_video_layout);
        contribute_detail_video_img = (ImageView) view.findViewById(R.id.contribute_detail_video_img);
        audio_layout = (ContributeAudioViewLayout) view.findViewById(R.id.audio_layout);

        contribute_header_pic_layout = (LinearLayout) view.findViewById(R.id.contribute_header_pic_layout);
        contribute_detail_location_layout = (LinearLayout) view.findViewById(R.id.contribute_detail_location_layout);
        contribute_detail_location = (TextView) view.findViewById(R.id.contribute_detail_location);
        contribute_detail_commentnum = (TextView) view.findViewById(R.id.contribute_detail_commentnum);

        contribute_detail_edit_reply_layout = (LinearLayout) view.findViewById(R.id.contribute_detail_edit_reply_layout);
        contribute_new_hot_view = view.findViewById(R.id.contribute_new_hot_view);
        contribute_reply_content = (TextView) view.findViewById(R.id.contribute_reply_content);

        contribute_views_layout = (RelativeLayout) view.findViewById(R.id.contribute_views_layout);
        comment_new_view_layout = (LinearLayout) view.findViewById(R.id.comment_new_view_layout);
    }


    private void initHeader() {
        // Inflated without a parent, so initViews gives it MATCH_PARENT/WRAP_CONTENT params before
        // adding it as the list header.
        detailHeaderView = LayoutInflater.from(mContext).inflate(R.layout.contribute_style3_header_layout, null);
        assignViews(detailHeaderView);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(picWidth,
                picHeight);
        // The cover is sized picWidth × picHeight. setDataToView later loads the cover image at
        // the same size.
        contribute_detail_video_img.setLayoutParams(lp);
        ThemeUtil.setStrokeBg(contribute_detail_tag, Color.parseColor("#999999"), Util.toDip(3));
        contribute_detail_location_layout.setBackgroundDrawable(ContributeJsonUtil.getGradientDrawable(Color.parseColor("#f2f2f2"), Util.toDip(15)));
    }

    private void setLisetents() {
        contribute_detail_video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // videoUrl is only set by setDataToView for non-audio media, so taps before the
                // data loads, or on audio posts, do nothing.
                if (!TextUtils.isEmpty(videoUrl)) {
                    // Stops audio playback before the video starts.
                    stopService(new Intent(mContext, AudioService.class));
                    // initVideoView returns at once when a player already exists; it only builds
                    // one if the field is null.
                    initVideoView();
                    if (listVideoPlayer != null) {
                        listVideoPlayer.setCurrentView(contribute_detail_video_img, 1);
                        // radio_w and radio_h are the aspect values read from the detail, with 4
                        // and 3 passed to ConvertUtils.toInt as defaults.
                        listVideoPlayer.play(videoUrl, radio_w, radio_h);
                    }
                    isRefreshComment = false;
                }
            }
        });
        contribute2_detail_comment_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //登陆拦截
                if (detailBean != null && !Util.isEmpty(id_3)) {
                    // Only runs once the detail has loaded and the id is non-empty. The bundle
                    // carries the id, the title (empty string when absent) and the statistics
                    // bean.
                    Bundle bundle = new Bundle();
                    bundle.putString("content_id", id_3);
                    bundle.putString("content_title", TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle());
                    bundle.putString("app_uniqueid", "contribute");
                    bundle.putString("mod_uniqueid", "contribute");
                    bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
                    // Login handling is delegated to LoginUtil.goLoginComment. The flag is set so
                    // the list refreshes when this screen resumes.
                    LoginUtil.goLoginComment(mContext, sign, bundle);
                    isRefreshComment = true;
                }
            }
        });
        comment_list_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the comment box, the comment list can be opened before the detail has
                // loaded, since only id_3 and sign are needed.
                Bundle bundle = new Bundle();
                bundle.putString("cid", id_3);
                bundle.putString("app_uniqueid", "contribute");
                bundle.putString("mod_uniqueid", "contribute");
                bundle.putString("content_id", id_3);
                bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
                Go2Util.goToComment(mContext, sign, false, bundle);
                isRefreshComment = true;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver registered here is unregistered in onDestroy.
        audio_layout.registerReceiver();
    }

    private LinearLayout video_parent_ll;
    private ListVideoPlayer listVideoPlayer;
    /**
     * Empty until setDataToView finds non-audio media; the click listener checks this to decide
     * whether to play.
     */
    private String videoUrl = "";
    private String audioUrl = "";
    /**
     * Aspect values handed to the player when video plays.
     */
    private int radio_w, radio_h;

    private void initViews() {
        // These views come from the activity layout, unlike the header widgets, which come from
        // detailHeaderView.
        mListView = (RecyclerViewLayout) findViewById(R.id.listView);
        note_footer_ll = (LinearLayout) findViewById(R.id.note_footer_ll);
        video_parent_ll = (LinearLayout) findViewById(R.id.video_play_full_ll);
        contribute2_detail_comment_layout = (LinearLayout) findViewById(R.id.contribute2_detail_comment_layout);
        contribute2_comment_num_tv = (TextView) findViewById(R.id.contribute2_comment_num_tv);
        // Shows "0" until setDataToView writes the detail's comment count.
        contribute2_comment_num_tv.setText("0");
        contribute2_comment_num_tv.setVisibility(View.VISIBLE);
        comment_list_layout = (FrameLayout) findViewById(R.id.comment_list_layout);

        // The activity receives the list's load callbacks, which call onLoadMore.
        mListView.setListLoadCall(this);
        // The adapter shares the request helper, sign and database handle with this activity.
        adapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb);
        mListView.setAdapter(adapter);
        // Paging stays off until a comment page returns at least Variable.DEFAULT_COUNT items.
        mListView.setPullLoadEnable(false);
        detailHeaderView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        mListView.setHeaderView(detailHeaderView);
    }

    @Override
    public void setDataToView() {
        super.setDataToView();
        if (detailBean != null) {
            // Gives the adapter the same identifiers the comment screens use: id_3, "contribute"
            // for both unique ids, and the title or an empty string.
            adapter.setBundleData(sign, "", id_3, "contribute", "contribute", "", TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle(), "");
            // The more/share icon is shown only when audit equals "2".
            Util.setVisibility(shareImg, TextUtils.equals("2", detailBean.getAudit()) ? View.VISIBLE : View.GONE);
            Util.setVisibility(root_main, View.VISIBLE);
            ImageData imageData = detailBean.getAvatarUrl();
            if (imageData != null) {
                ImageLoaderUtil.loadingImg(mContext, imageData.url, contribute_detail_head_img, R.drawable.contribute3_user_default_icon, Util.toDip(30), Util.toDip(30));
            } else {
                ThemeUtil.setImageResource(mContext, contribute_detail_head_img, R.drawable.contribute3_user_default_icon);
            }
            // The display name falls back in order: nickname, username, masked phone number, then
            // a label for the client type.
            if (!Util.isEmpty(detailBean.getNickName())) {
                contribute_detail_name.setText(detailBean.getNickName());
            } else if (!Util.isEmpty(detailBean.getUserName())) {
                contribute_detail_name.setText(detailBean.getUserName());
            } else if (!Util.isEmpty(detailBean.getTel())) {
                contribute_detail_name.setText(getTelText(detailBean.getTel()));
            } else {
                contribute_detail_name.setText(getNameText(detailBean.getClient()));
            }
            Util.setText(contribute_detail_tag, detailBean.getName());
            // The same comment count goes to both the footer counter and the header counter.
            Util.setText(contribute2_comment_num_tv, detailBean.getComm_num());
            Util.setText(contribute_detail_commentnum, detailBean.getComm_num());
            if (!Util.isEmpty(detailBean.getAddr())) {
                Util.setVisibility(contribute_detail_location_layout, View.VISIBLE);
                contribute_detail_location.setText(detailBean.getAddr());
            } else {
                Util.setVisibility(contribute_detail_location_layout, View.GONE);
            }

            // The server time is in seconds and is multiplied by 1000 for a millisecond timestamp.
            // The emptiness check and the value parsed are both update_time.
            contribute_detail_time.setText(Util.isEmpty(detailBean.getUpdate_time()) ? "" : DataConvertUtil.timestampToString(Long.parseLong(detailBean.getUpdate_time()) * 1000L, "yyyy年MM月dd日 HH:mm"));
            contribute_detail_content.setText(detailBean.getText());
            if (!TextUtils.isEmpty(detailBean.getOpinion())) {
                Util.setVisibility(contribute_detail_edit_reply_layout, View.VISIBLE);
                contribute_reply_content.setText(detailBean.getOpinion());
            } else {
                Util.setVisibility(contribute_detail_edit_reply_layout, View.GONE);
            }
            //查看视频
            if (!TextUtils.isEmpty(detailBean.getVideoSource())) {
                if (!TextUtils.isEmpty(detailBean.getIs_audio()) && "1".equals(detailBean.getIs_audio())) {
                    contribute_detail_video_layout.setVisibility(View.GONE);
                    audio_layout.setVisibility(View.VISIBLE);
                    audioUrl = detailBean.getVideoSource();
                    audio_layout.setAudioUrl(audioUrl);
                } else {
                    audio_layout.setVisibility(View.GONE);
                    contribute_detail_video_layout.setVisibility(View.VISIBLE);
                    //占位图
                    if (!TextUtils.isEmpty(detailBean.getIndexPic())) {
                        // The cover is requested at picWidth × (int)(picWidth * 0.56), the same
                        // size initHeader gave the cover view.
                        ImageLoaderUtil.loadingImg(mContext, detailBean.getIndexPic(), contribute_detail_video_img, ImageLoaderUtil.loading_400, picWidth, (int) (picWidth * 0.56));
                    } else {
                        ThemeUtil.setImageResource(mContext, contribute_detail_video_img, ImageLoaderUtil.loading_400);
                    }
                    videoUrl = detailBean.getVideoSource();
                    // Missing values fall back to the defaults 4 and 3 passed as the second
                    // argument. The log lines record the raw values.
                    radio_w = ConvertUtils.toInt(detailBean.getRatioWidth(), 4);
                    radio_h = ConvertUtils.toInt(detailBean.getRatioHeight(), 3);
                    LogUtil.e("3detailBean.getRatioWidth() = " + detailBean.getRatioWidth());
                    LogUtil.e("3detailBean.getRatioHeight() = " + detailBean.getRatioHeight());
                }
            } else {
                contribute_detail_video_layout.setVisibility(View.GONE);
                audio_layout.setVisibility(View.GONE);
            }
            //附件
            if (detailBean.getPicList() != null && detailBean.getPicList().size() > 0) {
                Util.setVisibility(contribute_header_pic_layout, View.VISIBLE);
                setImgView();
            } else {
                Util.setVisibility(contribute_header_pic_layout, View.GONE);
            }
        }
    }

    private void setImgView() {
        // Each entry becomes one ImageView appended to the picture section, and each view opens
        // the image viewer at its own index.
        final ArrayList<ImageData> picList = detailBean.getPicImageDataLists();
        for (int i = 0; i < picList.size(); i++) {
            ImageView img = new ImageView(mContext);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            if (picList.get(i) != null) {
                int pic_width = picList.get(i).getWidth();
                int pic_height = picList.get(i).getHeight();
                int itemHeight;
                // Height keeps the image's aspect ratio using integer math. Example: picWidth 1008
                // and a 800×600 image give 1008*600/800 = 756. If either size is 0 or less, the
                // height falls back to picWidth * 0.56.
                if (pic_width > 0 && pic_height > 0) {
                    itemHeight = picWidth * pic_height / pic_width;
                } else {
                    itemHeight = (int) (picWidth * 0.56);
                }
                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(picWidth, itemHeight);
                para.setMargins(0, Util.toDip(10), 0, 0);
                img.setLayoutParams(para);
                // The load map carries the display size and the image's own size.
                ImageLoaderUtil.loadingImg(mContext, img, ImageLoaderUtil.setImageLoadMap(picList.get(i).getUrl(), ImageLoaderUtil.loading_400, picWidth, itemHeight, pic_width, pic_height), null);
            }
            // A null entry still adds an unsized, empty view, so view index i always matches
            // picList index i.
            contribute_header_pic_layout.addView(img);
            // The tag stores the index that is passed to the viewer as the starting position.
            img.setTag(i);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ArrayList<String> pic = new ArrayList<>();
                    for (int i = 0; i < picList.size(); i++) {
                        // Null entries become empty strings, so positions in the URL array stay
                        // aligned with the tags.
                        pic.add(picList.get(i) != null ? picList.get(i).getUrl() : "");
                    }
                    String[] pics = new String[pic.size()];
                    pic.toArray(pics);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", pics);
                    bundle.putInt("position", (int) arg0.getTag());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                }
            });
        }
    }

    @Override
    public void getDataFromNet() {
        // The detail URL is the api_data "contribute_detail" endpoint with the id appended.
        String url = ConfigureUtils.getUrl(api_data, "contribute_detail") + "&id=" + id_3;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mActivity, response)) {
                    // The raw response is cached in fdb under its URL.
                    Util.save(fdb, DBDetailBean.class, response, url);
                    detailBean = ContributeJsonUtil.getSubmitList(response).get(0);
                    setDataToView();
                    if (detailBean != null) {
                        // The first comment page is requested only after the detail is in place.
                        onLoadMore(mListView, true);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                // A failed detail request shows the list's failure state.
                mListView.showFailure();
            }
        });
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // The adapter is read from the given layout. With no adapter, nothing is requested.
        final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        if (adapter == null) {
            return;
        }
        // A refresh starts at 0; load-more continues after the items already shown. Example: with
        // 20 comments listed, the next request uses offset 20.
        int offset = 0;
        if (isRefresh) {
            offset = 0;
        } else {
            offset = adapter.getAdapterItemCount();
        }
        Map<String, String> map = new HashMap<>();
        map.put("cid", id_3);
        map.put("offset", offset + "");
        map.put("count", Variable.DEFAULT_COUNT + "");
        map.put("mod_uniqueid", "contribute");
        map.put("app_uniqueid", "contribute");
        // The query holds cid, offset, count and both unique ids, so the cache key changes with
        // offset.
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);

        // The cached first page is only shown when refreshing an empty list, and before the
        // network reply arrives. A URL with offset 0 matches the one saved below.
        if (isRefresh && recyclerLayout.getAdapter().isEmpty()) {
            DBListBean bean = Util.find(fdb,
                    DBListBean.class, url);
            if (bean != null) {
                ArrayList<CommentBean> newItems = JsonUtil.getCommentBeanList(bean.getData());
                if (newItems != null && newItems.size() != 0) {
                    adapter.clearData();
                    adapter.appendData(newItems);
                    // Shows the cached rows; the network reply still follows.
                    recyclerLayout.showData(false);
                }
            }
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid or empty reply hides both comment header sections. The third
                    // argument passes false to the validator.
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        Util.setVisibility(contribute_views_layout, View.GONE);
                        Util.setVisibility(comment_new_view_layout, View.GONE);
                    } else {
                        Util.setVisibility(contribute_views_layout, View.VISIBLE);
                        Util.setVisibility(comment_new_view_layout, View.VISIBLE);
                        if (isRefresh) {
                            // Only the first page is cached, which is the only page the cache
                            // lookup above reads.
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        ArrayList<CommentBean> newItems = JsonUtil.getCommentBeanList(response);
                        // An empty page leaves the current rows untouched. Only load-more shows
                        // the no-more-data toast.
                        if (newItems.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                        } else {
                            if (isRefresh) {
                                // Rows are cleared only when a refresh actually brings new items,
                                // so a stale cached list is replaced, not blanked.
                                adapter.clearData();
                            }
                            adapter.appendData(newItems);
                        }
                        // Paging stays on only after a full page. Example: with DEFAULT_COUNT 20,
                        // a reply of 12 items turns it off.
                        recyclerLayout.setPullLoadEnable(newItems.size() >= Variable.DEFAULT_COUNT);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In the finally block, so the list leaves its loading state even when parsing
                    // throws.
                    recyclerLayout.showData(true);
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Network failure shows the failure state plus an error message.
                recyclerLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });

    }

    @Override
    public String getTelText(String tel) {
        // Keeps the first three and last four characters, for example "12345678901" becomes
        // "123****8901". Input shorter than 4 characters makes substring throw, which is caught,
        // so "" is returned.
        String num = "";
        if (Util.isEmpty(tel)) {
            return "";
        } else {
            try {
                num = tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4, tel.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return num;
    }

    @Override
    public String getNameText(String client) {
        String name = "";
        // Exact, case-sensitive matches on the client string; anything else gets the generic
        // label.
        if ("Android客户端".equals(client)) {
            name = getString(R.string.user_android);
        } else if ("ios客户端".equals(client)) {
            name = getString(R.string.user_ios);
        } else {
            name = getString(R.string.user_other);
        }
        return name;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads comment page one after returning from a comment screen.
        if (isRefreshComment) {
            onLoadMore(mListView, true);
        }
        if (listVideoPlayer != null) {
            listVideoPlayer.setResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listVideoPlayer != null) {
            listVideoPlayer.setPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (listVideoPlayer != null) {
            listVideoPlayer.setStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The audio receiver and event registration are released before super.onDestroy; the
        // player is destroyed after it.
        audio_layout.unregisterReceiver(false);
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
        if (null != listVideoPlayer) {
            listVideoPlayer.setDestroy();
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        // The base class handles every event first; this override only inspects comment actions
        // for this sign.
        super.onEventMainThread(event);
        if (EventUtil.isEvent(event, sign, "comment_action_comment")) {
            if (event.object instanceof String) {
                String result = (String) event.object;
                if (TextUtils.equals("success", result)) {

                }
            }

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to goBack, the same path the player's back callback
        // uses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the action bar, footer and list and turns off system bar tinting,
        // leaving the video container on screen; portrait restores them. The player is told in
        // both cases.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.enabledActionBar(false);
            Util.setVisibility(note_footer_ll, View.GONE);
            Util.setVisibility(mListView, View.GONE);
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, layout_4, false);
            listVideoPlayer.setOnConfigurationChanged(this);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.enabledActionBar(true);
            Util.setVisibility(note_footer_ll, View.VISIBLE);
            Util.setVisibility(mListView, View.VISIBLE);
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, layout_4, true);
            listVideoPlayer.setOnConfigurationChanged(this);
        }
    }

    private void initVideoView() {
        // Creating the player lazily keeps one player and one scroll listener, even though both
        // onCreate and every video tap call this method.
        if (listVideoPlayer == null) {
            listVideoPlayer = new ListVideoPlayer(mContext, mActivity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The player renders inside video_parent_ll, found in initViews.
            listVideoPlayer.setContainer(video_parent_ll, params);
            listVideoPlayer.init(module_data);
            mListView.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Every scroll-state change is forwarded to the player.
                    listVideoPlayer.setOnScrollStateChanged();
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mListView.getRecyclerview().getLayoutManager();
                    // The visible count is last minus first plus one. Example: first 2 and last 5
                    // give 4 visible items.
                    listVideoPlayer.setOnScroll(mLayoutManager.findFirstVisibleItemPosition(), mLayoutManager.findLastVisibleItemPosition() - mLayoutManager.findFirstVisibleItemPosition() + 1, mLayoutManager.getItemCount());
                }
            });
            listVideoPlayer.setOnVideoStateChangeListener(new ListVideoPlayer.OnVideoStateChangeListener() {
                @Override
                public View getCurrentView() {
                    // The video cover is the view the player anchors to.
                    return contribute_detail_video_img;
                }

                @Override
                public void onCompletion() {

                }

                @Override
                public void back() {
                    goBack();
                }

                @Override
                public void share() {
                    // The player's share passes "1", while the menu's share passes an empty
                    // string.
                    clickOnShare("1");
                }

                @Override
                public void comment() {

                }
            });
        }
    }
}
