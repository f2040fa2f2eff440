/*
 * Plays one on-demand audio item and shows two tabs under the player: related items, and a detail
 * header with comments. Playback runs in AudioService. The fragment drives it by starting the
 * service with a "state" extra from its Handler. It learns the service's state from three
 * broadcast receivers (progress, play state and phone calls), and these update the shared play
 * string, the button icon and the spinning cover. The tab pages are kept in parallel lists indexed
 * by tab position, and onLoadMore builds the request for the current tab, showing cached data
 * first and then the network result.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.adapter.VodNewSingleListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle9.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.ExpandableTextView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VodUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"HandlerLeak", "ResourceAsColor"})
public class ModVodStyle9DetailAudioFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    private RelativeLayout audio_layout;
    private ImageView vod_detail2_play_back;
    private TextView vod_detail2_title;
    private ImageView vod_detail2_play_share;
    private CircleImageView vod_played_image;
    private TextView cur_time, end_time;
    private SeekBar audio_seekbar;
    private ImageView vod_play_pause_but;
    private LinearLayout tabpager_layout;
    private SimplePagerView dataView;
    // Index of the selected tab; it picks the entry in tags, listViews and dataIsInViewList that
    // onLoadMore uses, so those lists must stay in the same order.
    private int currentindex = 0;
    // Pages handed to the pager, in tab order; for the comment tab this is the wrapping layout,
    // not the list itself.
    private List<View> views;
    // Per tab, whether a response has arrived; a page change loads only tabs still marked false.
    private List<Boolean> dataIsInViewList;
    // Recycler lists in tab order, parallel to views and tags.
    private List<RecyclerViewLayout> listViews;
    // Request URL of the latest onLoadMore call, also used as the cache key when list data is
    // saved and looked up.
    private String requesturl;
    // Adapter of the related tab; its items also become the playlist stored by saveSharePre.
    private VodNewSingleListAdapter adapter;
    private MediaStateBroadcastReceiver stateReceiver;
    private MyProgressBroadCastReceiver progressreceiver;
    private String title, pic_url, content_url, column_id, bundle_id, module_id, content_id, content_fromid;
    // Tab definitions; the tag string "related" or "comment" decides which request onLoadMore
    // builds.
    private List<TabData> tags;
    private Map<String, String> share_map;
    private int listbackgroundcolor;
    private TelephoneBroadcastReceiver telReceiver;
    private int columnHeight; //tab 高
    private int columnBottomLineHeight; //tab 底部滑动条高
    private int tabHight; //columnHeight+columnBottomLineHeight
    // Holds "play", "playing", "pause", "stop" or is empty; the play/pause button chooses its
    // command from this value.
    private String play;//播放状态
    private String logo;
    private VodBean bean;

    // Keeps the item and derives the statistics bean that onStart and onStop report; vod_id is a
    // field declared further down.
    public ModVodStyle9DetailAudioFragment(String vod_id, VodBean bean) {
        this.vod_id = vod_id;
        this.bean = bean;
        statisticsShareBean = VodUtil.getCloudBean(bean);
    }

    // These match the handler's message codes 0, 1 and 2, which the handler switches on as
    // literals.
    private static final int STATE_PLAY = 0;// 播放
    private static final int STATE_PLAYING = 1;// 继续播放
    private static final int STATE_PAUSE = 2;// 暂停

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Builds the view only on the first call. assignViews runs first because every later step
        // uses the found views. initView sets showVodPayNum before setTabPagerView builds the
        // detail header that reads it. setTabPagerView fills listViews before initData posts the
        // first load. setListener runs last because it needs dataView.
        if (mContentView == null) {
            mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.vod_detail_typetwo_audio_player, null);
            assignViews(mContentView);
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
            initVariable();
            initView();
            setTabPagerView();
            initData();
            setListener();
        }
        // A reused view may still be attached to its previous container, and adding a view that
        // already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void assignViews(View mContentView) {
        audio_layout = (RelativeLayout) mContentView.findViewById(R.id.audio_layout);
        vod_detail2_play_back = (ImageView) mContentView.findViewById(R.id.vod_detail2_play_back);
        vod_detail2_title = (TextView) mContentView.findViewById(R.id.vod_detail2_title);
        vod_detail2_play_share = (ImageView) mContentView.findViewById(R.id.vod_detail2_play_share);
        vod_played_image = (CircleImageView) mContentView.findViewById(R.id.vod_played_image);
        vod_play_pause_but = (ImageView) mContentView.findViewById(R.id.vod_play_pause_but);
        cur_time = (TextView) mContentView.findViewById(R.id.cur_time);
        audio_seekbar = (SeekBar) mContentView.findViewById(R.id.audio_seekbar);
        end_time = (TextView) mContentView.findViewById(R.id.end_time);
        tabpager_layout = (LinearLayout) mContentView.findViewById(R.id.tabpager_layout);
    }

    private void initVariable() {
        // Created before setTabPagerView, which appends the tab pages to them.
        views = new ArrayList<View>();
        dataIsInViewList = new ArrayList<Boolean>();
        listViews = new ArrayList<RecyclerViewLayout>();
        tags = new ArrayList<TabData>();
    }

    @Override
    public void left2Right() {

    }

    private void initView() {
        // Read here so that setTopView, called later from setTabPagerView, already has it; the
        // config value defaults to "1".
        showVodPayNum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showVodPayNum", "1"));

        String buttonBgColor = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", "#929292");
        // The progress is a flat colour clipped horizontally from the left, so the filled share
        // grows with the level; the same configured colour draws both borders of the cover image.
        ClipDrawable pbdrawable = new ClipDrawable(new ColorDrawable(Color.parseColor(buttonBgColor)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        audio_seekbar.setProgressDrawable(pbdrawable);
        // 播放图片外圆边框属性设置
        vod_played_image.setBorderWidth(Util.dip2px(5));
        vod_played_image.setBorderColor(Color.parseColor(buttonBgColor));
        vod_played_image.setBorderWidth2(Util.dip2px(5));
        vod_played_image.setBorderColor2(Color.parseColor(buttonBgColor));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A floating playback window may be showing; its service is stopped 100 ms after this
        // screen resumes.
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.stopService(new Intent(mContext, FloatWindowService.class));
                }
            }, 100);

        }
        // Restores the button and cover spin from the state last saved in preferences: "play" and
        // "playing" show the pause icon and spin, and anything else shows the play icon and stops.
        play = mSharedPreferenceService.get("audio_play_state", "");
        if ("play".equals(play) || "playing".equals(play)) {
            ThemeUtil.setImageResource(mContext, vod_play_pause_but, R.drawable.vod_detail_audio_pause);
            playAnim(true);
        } else if ("pause".equals(play)) {
            ThemeUtil.setImageResource(mContext, vod_play_pause_but, R.drawable.vod_detail_audio_play);
            playAnim(false);
        } else {
            ThemeUtil.setImageResource(mContext, vod_play_pause_but, R.drawable.vod_detail_audio_play);
            playAnim(false);
        }

        initTintManager();
    }

    @Override
    public void onStart() {
        super.onStart();
        // telReceiver guards all three receivers, so they are registered once even though onStart
        // runs on every return to the fragment.
        if (telReceiver == null) {
            //注册广播接收器
            telReceiver = new TelephoneBroadcastReceiver();
            // Each action name is prefixed with the package name and registered through the local
            // receiver helper.
            IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".telephone");
            Util.registerLocalReceiver(mContext, telReceiver, filter);
            //进度值改变广播
            progressreceiver = new MyProgressBroadCastReceiver();
            IntentFilter filter1 = new IntentFilter(mContext.getPackageName() + ".progress");
            Util.registerLocalReceiver(mContext, progressreceiver, filter1);
            //播放状态改变广播
            stateReceiver = new MediaStateBroadcastReceiver();
            IntentFilter stateFilter = new IntentFilter(mContext.getPackageName() + ".media.state");
            Util.registerLocalReceiver(mContext, stateReceiver, stateFilter);
        }

        // videoState becomes -1 only in onStop, so the page-finished report repeats only when the
        // fragment returns after a stop; the first start skips it because initData already
        // reported.
        if (videoState == -1 && statisticsShareBean != null) {
            VodUtil.vodPageFinished(mContext, statisticsShareBean);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the listened time in whole seconds: an audioTime of 95500 ms gives "95".
        videoState = -1;
        VodUtil.onVodStatisticAction(mContext, statisticsShareBean, String.valueOf(audioTime / 1000));
    }

    @Override
    public void onDestroy() {
        if (progressreceiver != null) {
            mContext.unregisterReceiver(progressreceiver);
        }
        if (telReceiver != null) {
            mContext.unregisterReceiver(telReceiver);
        }
        if (stateReceiver != null) {
            mContext.unregisterReceiver(stateReceiver);
        }

        // When playback goes on without Wi-Fi after leaving, a tip is shown.
        if (!Util.isWifiActive(mContext) && AudioService.playing) {
            showToast(mContext.getString(R.string.audio_playing_tip), 100);
        }
        super.onDestroy();
    }

    private void initData() {
        // The logo is preferred, falling back to the index picture when the logo is empty.
        logo = (TextUtils.isEmpty(bean.getLogo()) ? bean.getIndexpic() : bean.getLogo());
        vod_detail2_title.setText(bean.getTitle() + " " + bean.getPublish_time());
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, logo, vod_played_image, R.drawable.vod_detail_audio_top_pic);

        title = bean.getTitle();
        pic_url = bean.getIndexpic();
        content_url = bean.getContent_url();
        share_map = bean.getShareMap();
        column_id = bean.getColumn_id();
        bundle_id = bean.getBundle_id();
        module_id = bean.getModule_id();
        content_id = bean.getContent_id();
        content_fromid = bean.getContent_fromid();
        VodUtil.vodPageFinished(mContext, statisticsShareBean);

        // Starts playback, or keeps the already playing item, as soon as the page opens.
        playAudio();

        // The first list load is posted 100 ms later rather than run inline; currentindex is still
        // 0 here, so it loads the related tab.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadMore(listViews.get(currentindex), true);//加载当前列表
            }
        }, 100);
    }

    private void setTabPagerView() {
        dataView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        dataView.enableTabBar(true);
        // Tabs share the bar width equally.
        dataView.getCompColumnBarBase().setColumnAverage(true);
        columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        columnBottomLineHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnBottomLineHeight", 0);
        // With the defaults 35 and 0 this is 35; each list gets tabHight + 10 as top padding so
        // its first row sits below the tab bar.
        tabHight = columnHeight + columnBottomLineHeight;
        // getTags also creates the pages, filling views, listViews and dataIsInViewList.
        List<TabData> tags = getTags();
        dataView.getCompColumnBarBase().setTagsList((ArrayList<TabData>) tags).showColunmBar();
        dataView.setViews(views);
        tabpager_layout.addView(dataView);

    }

    private List<TabData> getTags() {
        // This order fixes the tabs as index 0 related and index 1 comment, and initRelatedView
        // and initDetailView run in the same order so the parallel lists line up.
        tags.add(new TabData(getString(R.string.vod_relate), "related"));//相关内容
        tags.add(new TabData(getString(R.string.vod_detail) + "·" + getString(R.string.vod_comment), "comment"));

        initRelatedView();
        initDetailView();

        return tags;

    }

    private void initRelatedView() {
        // Pull-to-load starts off and is turned on only after a response returns at least
        // DEFAULT_COUNT items.
        RecyclerViewLayout relatedList = new RecyclerViewLayout(mContext);
        relatedList.setPadding(0, Util.toDip(tabHight + 10), 0, 0);
        relatedList.setListLoadCall(this);
        adapter = new VodNewSingleListAdapter(mContext, module_data);
        adapter.setClassName("ModVodStyle9");
        relatedList.setAdapter(adapter);
        relatedList.setEmpty_tip(getString(R.string.vod_no_relative_info));
        relatedList.setEmptyTipColor(0xff999999);
        relatedList.setBackgroundColor(listbackgroundcolor);
        relatedList.setPullLoadEnable(false);
        // Marked unloaded so the first visit to this tab triggers a load.
        dataIsInViewList.add(false);
        views.add(relatedList);
        listViews.add(relatedList);
    }

    private void initDetailView() {
        // The comment tab page is a layout holding a comment button and the list: the list goes
        // into listViews, while the whole layout goes into views.
        View comment_layout = LayoutInflater.from(mContext).inflate(R.layout.vod_detail_typetwo_player_comment, null);
        LinearLayout list_layout = (LinearLayout) comment_layout.findViewById(R.id.list_layout);
        TextView comment_img = (TextView) comment_layout.findViewById(R.id.comment_img);
        comment_img.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                comment();
            }
        });
        RecyclerViewLayout detailList = new RecyclerViewLayout(mContext);
        detailList.setPadding(0, Util.toDip(tabHight + 10), 0, 0);
        detailList.setListLoadCall(this);
        // The detail block is the list header, so it scrolls with the comments; it matches the
        // parent width and wraps its height.
        View headerView = initDetailTopView();
        headerView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        detailList.setHeaderView(headerView);
        NewCommentListAdapter comment_adapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb);
        comment_adapter.setBundleData(sign, vod_id, content_id, module_id, null, column_id, null, vod_id);
        detailList.setAdapter(comment_adapter);
        detailList.setEmpty_tip(getString(R.string.vod_no_relative_comment));
        detailList.setEmptyTipColor(0xff999999);
        detailList.setBackgroundColor(listbackgroundcolor);
        detailList.setPullLoadEnable(false);
        dataIsInViewList.add(false);
        listViews.add(detailList);
        list_layout.addView(detailList);// 评论列表
        views.add(comment_layout);
    }

    private TextView vod_detail_area, vod_detail_year, vod_detail_type, vod_detail_playernum;
    private ExpandableTextView vod_detail_brief;
    private ImageView vod_detail_expandimage;
    private RelativeLayout vod_detail_mark_layout;
    private View vod_detail_brief_line, vod_detail_mark;
    private boolean showVodPayNum;

    private View initDetailTopView() {
        View topView = mLayoutInflater.inflate(R.layout.vod_detail_typetwo_player_top, null);
        vod_detail_area = (TextView) topView.findViewById(R.id.vod_detail_area);
        vod_detail_year = (TextView) topView.findViewById(R.id.vod_detail_year);
        vod_detail_type = (TextView) topView.findViewById(R.id.vod_detail_type);
        vod_detail_playernum = (TextView) topView.findViewById(R.id.vod_detail_playernum);
        vod_detail_mark = topView.findViewById(R.id.vod_detail_mark);
        vod_detail_brief_line = topView.findViewById(R.id.vod_detail_brief_line);
        vod_detail_brief = (ExpandableTextView) topView.findViewById(R.id.vod_detail_brief);
        vod_detail_expandimage = (ImageView) topView.findViewById(R.id.vod_detail_expandimage);
        vod_detail_mark_layout = (RelativeLayout) topView.findViewById(R.id.vod_detail_mark_layout);
        // The marker in the header uses the button colour setting, with its own default.
        vod_detail_mark.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850"));
        setTopView();
        return topView;
    }

    private void setTopView() {
        // Returns when the header has not been built yet or there is no item.
        if (vod_detail_area == null || bean == null) {
            return;
        }
        vod_detail_area.setText(getString(R.string.vod_location) + Variable.CITY_NAME);
        // publish_time_stamp is read as seconds and multiplied by 1000 for milliseconds, so
        // 1700000000 becomes 1700000000000 before being formatted as yyyy-MM-dd.
        vod_detail_year.setText(getString(R.string.vod_year) + DataConvertUtil.timestampToString(Long.valueOf(bean.getPublish_time_stamp()) * 1000, "yyyy-MM-dd"));
        vod_detail_type.setText(getString(R.string.vod_type) + ConvertUtils.toString(bean.getColumn_name()));
        // The play count shows only when the switch is on and the count is neither empty nor "0";
        // INVISIBLE keeps its space so the row does not shift.
        Util.setVisibility(vod_detail_playernum, (showVodPayNum && !TextUtils.isEmpty(bean.getClick_num()) && !TextUtils.equals(bean.getClick_num(), "0")) ? View.VISIBLE : View.INVISIBLE);
        // With no brief, both the text and its divider are removed from the layout.
        if (TextUtils.isEmpty(bean.getBrief())) {
            vod_detail_brief.setVisibility(View.GONE);
            vod_detail_brief_line.setVisibility(View.GONE);
        } else {
            vod_detail_brief.setVisibility(View.VISIBLE);
            vod_detail_brief_line.setVisibility(View.VISIBLE);
            vod_detail_brief.setText(getString(R.string.vod_introduce) + ConvertUtils.toString(bean.getBrief()));
        }
    }

    private void setListener() {
        vod_detail2_play_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goBack();
            }
        });

        vod_detail2_play_share.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                share();
            }
        });

        vod_play_pause_but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // "play" or "playing" sends pause, "pause" sends resume, and any other state
                // (empty or "stop") starts playback from the item's URL again.
                if ("play".equals(play) || "playing".equals(play)) {
                    handler.sendEmptyMessage(STATE_PAUSE);
                } else if ("pause".equals(play)) {
                    handler.sendEmptyMessage(STATE_PLAYING);
                } else {
                    playAudio();
                }
            }
        });

        audio_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the chosen progress goes to the player as a package-scoped broadcast;
                // seeking happens on the receiving side.
                audio_seekbar.setProgress(seekBar.getProgress());
                //设置当前播放的位置
                Intent intent = new Intent(mContext.getPackageName() + ".seekBar");
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("seekBarPosition", seekBar.getProgress());
                mContext.sendBroadcast(intent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A drag by the user switches the button and spin to playing at once, before the
                // player reports its state.
                if (fromUser) {
                    if (!TextUtils.equals(play, "play")) {
                        ThemeUtil.setImageResource(mContext, vod_play_pause_but, R.drawable.vod_detail_audio_pause);
                        playAnim(true);
                        play = "play";
                    }
                }
            }
        });

        dataView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step with the pager and loads a page on its first visit,
                // delayed 100 ms like the initial load.
                currentindex = position;
                dataView.getCompColumnBarBase().updatePosition(position, false);
                if (!dataIsInViewList.get(currentindex)) {
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // currentindex is read when the runnable runs, so after a fast second
                            // swipe the newer tab is loaded.
                            RecyclerViewLayout lsitview = listViews.get(currentindex);
                            onLoadMore(lsitview, true);
                        }
                    }, 100);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the tab indicator along with the swipe offset.
                dataView.getCompColumnBarBase().move(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        if (adapter == null) {
            return;
        }
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }
        // The request type comes from currentindex, not from recyclerLayout, so callers pass the
        // list of the current tab.
        final String mark = (String) tags.get(currentindex).getTag();
        Map<String, String> map = new HashMap<String, String>();
        if ("comment".equals(mark)) {//评论
            // The comment API receives content_fromid under three key names.
            map.put("cid", content_fromid);
            map.put("contentid", content_fromid);
            map.put("content_id", content_fromid);
            map.put("column_id", column_id);
            map.put("mod_uniqueid", module_id);
            map.put("app_uniqueid", bundle_id);
            map.put("offset", String.valueOf(offset));
            requesturl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);

        } else {
            // Related items need the bean; without it nothing is requested.
            if (bean == null) {
                return;
            }
            map.put("site_id", bean.getSite_id());
            map.put("column_id", bean.getColumn_id());
            map.put("title", bean.getTitle());
            map.put("exclude_id", bean.getContent_id());
            map.put("bundle_id", bean.getBundle_id());
            map.put("keywords", bean.getKeywords());
            map.put("offset", String.valueOf(offset));
            map.put("count", String.valueOf(Variable.DEFAULT_COUNT));
            requesturl = ConfigureUtils.getUrl(api_data, "related_content", map);//相关内容
        }

        // The cache is keyed by the exact URL, so it hits only when a refresh with the same
        // parameters, offset 0 included, was saved earlier.
        if (isRefresh && recyclerLayout.getAdapter().isEmpty()) {//优先显示缓存数据
            DBListBean bean = Util.find(fdb, DBListBean.class, requesturl);
            if (bean != null) {
                adapter.clearData();
                ArrayList<?> listItems;
                if ("comment".equals(mark)) {
                    listItems = JsonUtil.getCommentBeanList(bean.getData());
                } else {
                    listItems = VodJsonParse.getVodDetailList(bean.getData());
                }
                adapter.appendData(listItems);
                recyclerLayout.showData(false);
            }
        }
        mDataRequestUtil.request(requesturl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                try {
                    // Invalid data on a refresh empties the list and hides the marker in the
                    // detail header; on a next page it is ignored.
                    if (!ValidateHelper.isValidData(mActivity, t, false)) {
                        if (isRefresh) {
                            adapter.clearData();
                            vod_detail_mark_layout.setVisibility(View.GONE);
                        }
                        return;
                    }

                    if (isRefresh) {
                        // Only first pages are cached, under the request URL.
                        Util.save(fdb, DBListBean.class, t, requesturl);
                    }
                    ArrayList<?> listItems;
                    if ("comment".equals(mark)) {

                        listItems = JsonUtil.getCommentBeanList(t);
                    } else {
                        listItems = VodJsonParse.getVodDetailList(t);
                    }

                    int lsitsize = listItems.size();
                    // An empty next page shows a no-more-data toast; an empty refresh leaves any
                    // cached items in place.
                    if (lsitsize == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    } else {
                        // A non-empty refresh replaces the list, including cached items shown
                        // earlier, and shows the detail marker.
                        if (isRefresh) {
                            adapter.clearData();
                            vod_detail_mark_layout.setVisibility(View.VISIBLE);

                        }
                        adapter.appendData(listItems);
                    }
                    // A full page of at least DEFAULT_COUNT items means more may exist, so
                    // pull-to-load is enabled; a shorter page turns it off.
                    recyclerLayout.setPullLoadEnable(lsitsize >= Variable.DEFAULT_COUNT);
                } finally {
                    // Runs on every success path, invalid data included, so the tab is not loaded
                    // again on the next visit.
                    dataIsInViewList.set(currentindex, true);
                    recyclerLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a request error the list shows its failure state and the error is shown to
                // the user.
                recyclerLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    // 评论
    private void comment() {
        // Without a module id the comment screen is not opened.
        if (TextUtils.isEmpty(module_id)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("cmid", vod_id);
        bundle.putString("app_uniqueid", bundle_id);
        bundle.putString("mod_uniqueid", module_id);
        bundle.putString("content_id", content_id);
        bundle.putString("column_id", column_id);
        bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
        Go2Util.goToComment(mContext, sign, true, bundle);
    }

    // 分享
    public void share() {
        String content = getString(R.string.vod_i_use) + "@" + Variable.APP_NAME + getString(R.string.vod_client_watch) + "《" + title + "》 ";
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("module", sign);
        String shareUrl = "";
        // A configured default link wins. Otherwise the out-link parameters are added to the
        // content URL with "&" if it already has a query and "?" if not, so page.html?x=1 becomes
        // page.html?x=1&_hgOutLink=vod/NewsDetail&id= plus vod_id. With neither, the share URL
        // stays empty.
        if (!TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            shareUrl = Variable.SHARE_Default_Link + "pages/dianbo/index.html?id=" + vod_id;
        } else if (!Util.isEmpty(bean.getContent_url())) {
            if (bean.getContent_url().contains("?")) {
                shareUrl = bean.getContent_url() + "&_hgOutLink=vod/NewsDetail&id=" + vod_id;
            } else {
                shareUrl = bean.getContent_url() + "?_hgOutLink=vod/NewsDetail&id=" + vod_id;
            }
        }

        bundle.putString("content_url", shareUrl);
        bundle.putString("pic_url", pic_url);
        bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    /**
     * 播放音频
     */
    protected void playAudio() {
        // Plays the item's video URL as audio.
        loadVideoHandler(bean.getVideo());
    }

    // Turns the three state codes into AudioService start commands and keeps the button, the spin
    // and play in step: 0 starts the URL carried in msg.obj, 1 resumes and 2 pauses.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Saves the playing item's id and name under shared keys.
                    mSharedPreferenceService.put("vod_play_id", vod_id);
                    mSharedPreferenceService.put("vod_play_name", title);
                    AudioService.MODE = "vod";
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "play");
                    intent.putExtra("url", msg.obj + "");
                    Map<String, String> mapLive = new HashMap<String, String>();
                    mapLive.put("id", vod_id);
                    // outLink is built from sign and this item's id with
                    // ModVodStyle9Detail1Player.
                    intent.putExtra("outLink", Go2Util.join(sign, "ModVodStyle9Detail1Player", mapLive));
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext, vod_play_pause_but, R.drawable.vod_detail_audio_pause);
                    playAnim(true);
                    play = "play";
                    break;
                case 1:
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "playing");
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext, vod_play_pause_but, R.drawable.vod_detail_audio_pause);
                    playAnim(true);
                    play = "playing";
                    break;
                case 2:
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "pause");
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext, vod_play_pause_but, R.drawable.vod_detail_audio_play);
                    playAnim(false);
                    play = "pause";
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };
    private String vod_id;

    /**
     * 加载音频
     *
     * @param url 播放地址
     */
    private void loadVideoHandler(String url) {
        // Without a network connection nothing plays and a toast is shown.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // If this URL is already the saved one and the saved state is "play" (a missing state
            // also counts as "play"), only the UI is updated. Otherwise playback starts, and the
            // title, position 0 and URL are stored.
            if (TextUtils.equals(url, mSharedPreferenceService.get("vod_play_url", "")) && TextUtils.equals("play", mSharedPreferenceService.get("audio_play_state", "play"))) {
                ThemeUtil.setImageResource(mContext, vod_play_pause_but, R.drawable.vod_detail_audio_pause);
                playAnim(true);

                play = "play";
            } else {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = url;
                handler.sendMessage(msg);
                mSharedPreferenceService.put("vod_play_program", title);
                mSharedPreferenceService.put("vod_play_position", 0);
                mSharedPreferenceService.put("vod_play_url", bean.getVideo());
                // Adds the item to the stored playlist.
                saveSharePre();
            }
        }
    }

    /*
     * 播放、暂停动画
     */
    private void playAnim(boolean isplay) {
        if (isplay) {
            // The spin keeps its end state and runs at constant speed; passing false clears it.
            Animation anim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.vod_detail2_audio_anim);
            anim1.setFillAfter(true);
            LinearInterpolator lir = new LinearInterpolator();
            anim1.setInterpolator(lir);
            vod_played_image.startAnimation(anim1);
        } else {
            vod_played_image.clearAnimation();
        }

    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores whatever state the service sends: "pause" and "stop" show the play icon and
            // stop the spin, "playing" shows pause and spins, and any other value changes only
            // play.
            play = intent.getStringExtra("state");
            if (play.equals("pause")) {
                ThemeUtil.setImageResource(mContext, vod_play_pause_but, R.drawable.vod_detail_audio_play);
                playAnim(false);

            }
            if (play.equals("playing")) {
                ThemeUtil.setImageResource(mContext, vod_play_pause_but, R.drawable.vod_detail_audio_pause);
                playAnim(true);
            }
            if (play.equals("stop")) {
                ThemeUtil.setImageResource(mContext, vod_play_pause_but, R.drawable.vod_detail_audio_play);
                playAnim(false);
            }
        }

    }

    /**
     * 接电话
     */
    private class TelephoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the icon and the state change; no command goes to the service, and the spin is
            // left running.
            ThemeUtil.setImageResource(mContext, vod_play_pause_but, R.drawable.vod_detail_audio_play);
            play = "pause";
        }
    }

    // Last position in milliseconds reported by the service, used for the statistics in onStop.
    private long audioTime;
    private CloudStatisticsShareBean statisticsShareBean;
    // -1 after onStop and 0 before; onStart checks it.
    private int videoState = 0;

    /**
     * 接收进度值改变
     */
    private class MyProgressBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Position 30000 of a total of 120000 gives progress 25, a percentage of the total; a
            // total of 0 or less leaves the views untouched, which also avoids a division by zero.
            audioTime = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);
            if (total > 0) {
                int progress = (int) (audioTime * 100 / total);
                audio_seekbar.setProgress(progress);
                audio_seekbar.invalidate();
                String time = Util.generateTime(audioTime);
                cur_time.setText(time);
                // The tag marks that the end time is already shown, so the total is written only
                // once.
                if (end_time.getTag() == null) {
                    end_time.setText(Util.generateTime(total));
                    end_time.setTag(total);
                }
            }

        }

    }

    public void initTintManager() {
        // Applies the system bar tint to layout_4 of the hosting activity.
        SystemBarTintUtil.enabledSystemBarTintManager(tintManager, (Activity) mContext, layout_4, true);
    }

    /*
     * 加入播放列表
     */
    private void saveSharePre() {
        // Saves the bean with the related adapter's items as its playlist, using the index picture
        // as the cover.
        if (bean != null) {
            FloatViewUtil.saveMusic2DBTask(mContext, bean, adapter.getItems(), bean.getIndexpic(), true);
        }
    }

}
