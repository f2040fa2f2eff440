/*
 * Shows one video-on-demand item: a player on top and, below it, a scrolling list whose header
 * holds the title, brief, share and favorite buttons and related videos, followed by comments.
 * Loading starts in onCreate with getItemData, which fetches the item into bean and builds
 * mPlayBean. setDataToView then copies the item's fields and configures the player. initView fills
 * the header and starts the comment and related-video requests. Choosing a related video through
 * the "drama_change" event re-enters setDataToView without reconfiguring the player. The lifecycle
 * methods forward to the player and send viewing statistics, and a shared Handler runs delayed
 * comment-count, reload and service-stop tasks that onDestroy cancels.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModMixMediaStyle1VodPlayerGridAdapter;
import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modmixmediastyle1.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModMixMediaUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModMixMediaStyle1Detail3Activity extends BaseSimpleActivity implements RecyclerDataLoadListener, VideoPlayListener {

    /**
     * Per-item string state copied from the current VodBean in setDataToView and read later by
     * share, comment, favorites and the comment requests; id_2 is the item id taken from the
     * launch bundle or from a chosen related item.
     */
    private String id_2, content_id, logo_url, title, content_url, pic_url, video_url, is_audio, bundle_id, module_id, column_id, column_name,
            content_fromid, isCloudCollection;
    private RecyclerViewLayout listViewLayout;
    private VodBean bean;
    private NewCommentListAdapter comment_adapter;

    private FrameLayout program_layout;
    private TextView mixmedia_vod_player_footer_edit, title_tv, play_num, mixmedia_vod_player_footer_comment_num, brief_tv, mixmedia_vod_player_marker,
            mixmedia_vod_player_marker2;
    private View mixmedia_vod_player_markerline2;
    private LinearLayout mixmedia_vod_player_markerlayout2, mixmedia_vod_player_marker_mainlayout, mixmedia_vod_player_markerlayout;
    private NoScrollGridView mixmedia_vod_player_gridview;
    private ImageView share_buttom, favor_buttom, mixmedia_vod_player_footer_comment_iv;
    /**
     * Player aspect ratio, 4:3 until setDataToView replaces it with the values from the loaded
     * item.
     */
    private int ratioWidth = 4, ratioHeight = 3;
    private ModMixMediaStyle1VodPlayerGridAdapter relate_adapter;
    private View headerview;
    private RelativeLayout mixmedia_vod_player_footer, root_layout;

    private CloudStatisticsShareBean statisticsShareBean;
    private Map<String, String> share_map;
    private VideoPlayerBase mixmedia_video_detail_video_layout;
    private RelativeLayout video_container;
    private RelativeLayout mixmedia_player_layout;
    /**
     * Tracks whether the current item is in favorites; checkFavor or the local favorite check sets
     * it, and favor() passes it to the favorite utilities and flips it on each success.
     */
    private boolean isFavor = false;
    /**
     * Player entries built from the related-video list, in the same order as relate_adapter's
     * items, so an index from the player's drama list also indexes relate_adapter.
     */
    private List<PlayBean> playBeans = new ArrayList<>();
    private PlayBean mPlayBean;
    /**
     * Runs the delayed tasks (comment count, comment reload, stopping the float window service);
     * onDestroy removes all of its pending callbacks.
     */
    private Handler myHandler = new Handler();
    /**
     * Becomes -1 in onStop so that onStart can tell a return from the background apart from the
     * first start, which still has 0.
     */
    private int videoState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player is created and added to video_container before initBaseViews, and
        // listViewLayout must exist before init() because init attaches the header view to it.
        setContentView(R.layout.mixmedia_video_layout, false);
        isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0");
        root_layout = (RelativeLayout) findViewById(R.id.root_layout);
        mixmedia_player_layout = (RelativeLayout) findViewById(R.id.mixmedia_player_layout);
        video_container = (RelativeLayout) findViewById(R.id.video_container);
        mixmedia_video_detail_video_layout = VideoPlayer.createVideoPlayer(mContext);
        video_container.addView(mixmedia_video_detail_video_layout);
        program_layout = (FrameLayout) findViewById(R.id.program_layout);
        mixmedia_vod_player_footer = (RelativeLayout) findViewById(R.id.mixmedia_vod_player_footer);
        mixmedia_vod_player_footer_edit = (TextView) findViewById(R.id.mixmedia_vod_player_footer_edit);
        mixmedia_vod_player_footer_comment_iv = (ImageView) findViewById(R.id.mixmedia_vod_player_footer_comment_iv);
        mixmedia_vod_player_footer_comment_num = (TextView) findViewById(R.id.mixmedia_vod_player_footer_comment_num);
        mixmedia_vod_player_footer_comment_num.setVisibility(View.GONE);
        initBaseViews();
        actionBar.setVisibility(View.GONE);
        program_layout.setBackgroundColor(0xFFF2F2F2);
        listViewLayout = new RecyclerViewLayout(mContext);
        listViewLayout.setPadding(0, 0, 0, Util.toDip(50));
        program_layout.addView(listViewLayout);
        mixmedia_vod_player_footer.setVisibility(View.VISIBLE);
        // Registration must happen before any event can arrive; onDestroy unregisters, which keeps
        // the two calls paired.
        EventUtil.getInstance().register(this);
        init();
        // The progress view covers the player layout until getItemData's callbacks replace it with
        // the content or the failure view.
        showProgressView(false, mixmedia_player_layout);
        getItemData();

        // Tapping the failure view repeats the item request, which is the only retry path when the
        // first load fails.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getItemData();
            }
        });
    }

    private void init() {
        // Builds the list header once. The header's views, adapters and click handlers stay the
        // same, and later items only change their contents in initView.
        Util.setCompoundDrawables(mixmedia_vod_player_footer_edit, Util.toDip(14), Util.toDip(14), 0);
        headerview = mLayoutInflater.inflate(R.layout.mixmedia_vod_play_header, null);
        title_tv = (TextView) headerview.findViewById(R.id.title_tv);
        brief_tv = (TextView) headerview.findViewById(R.id.brief_tv);
        play_num = (TextView) headerview.findViewById(R.id.play_num);
        share_buttom = (ImageView) headerview.findViewById(R.id.share_buttom);
        favor_buttom = (ImageView) headerview.findViewById(R.id.favor_buttom);
        mixmedia_vod_player_marker_mainlayout = (LinearLayout) headerview.findViewById(R.id.mixmedia_vod_player_marker_mainlayout);
        mixmedia_vod_player_markerlayout = (LinearLayout) headerview.findViewById(R.id.mixmedia_vod_player_markerlayout);
        mixmedia_vod_player_marker = (TextView) headerview.findViewById(R.id.mixmedia_vod_player_marker);
        mixmedia_vod_player_gridview = (NoScrollGridView) headerview.findViewById(R.id.mixmedia_vod_player_gridview);
        mixmedia_vod_player_markerline2 = headerview.findViewById(R.id.mixmedia_vod_player_markerline2);
        mixmedia_vod_player_markerlayout2 = (LinearLayout) headerview.findViewById(R.id.mixmedia_vod_player_markerlayout2);
        mixmedia_vod_player_marker2 = (TextView) headerview.findViewById(R.id.mixmedia_vod_player_marker2);
        relate_adapter = new ModMixMediaStyle1VodPlayerGridAdapter(mContext, module_data);
        mixmedia_vod_player_gridview.setAdapter(relate_adapter);
        share_buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        favor_buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favor();
            }
        });
        // One rounded-rectangle drawable in the configured button color, falling back to
        // "#ef4850", is used as the background of both section markers.
        int button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
        GradientDrawable mark_bg = new GradientDrawable();
        mark_bg.setColor(button_color);
        int r = Util.toDip(2);
        // Eight values are four corners with an x and y radius each, so all corners get the same
        // 2dp rounding.
        mark_bg.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
        mixmedia_vod_player_marker.setBackgroundDrawable(mark_bg);
        mixmedia_vod_player_marker2.setBackgroundDrawable(mark_bg);
        headerview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        listViewLayout.setHeaderView(headerview);
        mixmedia_vod_player_footer_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment();
            }
        });
        // The comment icon opens the full comment page only after module_id is known, that is,
        // once setDataToView has run for a loaded item.
        mixmedia_vod_player_footer_comment_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(module_id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", content_fromid);
                    bundle.putString("app_uniqueid", bundle_id);
                    bundle.putString("mod_uniqueid", module_id);
                    bundle.putString("content_id", content_fromid);
                    bundle.putString("column_id", column_id);
                    bundle.putString("contentid", content_fromid);
                    Go2Util.goToComment(mContext, sign, false, bundle);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent before reloading, so later reads of the activity's intent see
        // the new launch data rather than the first one.
        setIntent(intent);
        getModuleData();
        getItemData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackView(R.drawable.nav_back_reversed_selector);
        actionBar.setTitle("");
    }

    /**
     * Reads the item id from the inherited bundle and requests the item. The response is either a
     * JSON array, of which only the first element is used, or a single JSON object. If parsing
     * throws, bean keeps whatever it held before. Because of that, the null check shows the
     * failure view only when no item has been loaded yet.
     */
    private void getItemData() {
        id_2 = bundle.getString("id");
        String url = ConfigureUtils.getUrl(api_data, "item") + "&id=" + id_2;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                try {
                    if (t.startsWith("[{")) {
                        bean = MixMediaJsonParse.getVodList(t).get(0);
                    } else {
                        bean = MixMediaJsonParse.getVodDetailBean(new JSONObject(t));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (bean == null) {
                    showLoadingFailureContainer(false, mixmedia_player_layout);
                } else {
                    // Builds the statistics bean for this item once. share, comment, favor and the
                    // lifecycle statistics calls all reuse it.
                    statisticsShareBean = ModMixMediaUtil.getVodCloudBean(bean);
                    ModMixMediaUtil.vodPageFinished(mContext, statisticsShareBean);
                    // mPlayBean must be built before setDataToView and initAdData, because the
                    // player and loadVideoUrl both play from it.
                    mPlayBean = new PlayBean();
                    mPlayBean.setCanplay(true);
                    mPlayBean.setId(bean.getId());
                    mPlayBean.setTitle(bean.getTitle());
                    mPlayBean.setM3u8(bean.getVideo());
                    mPlayBean.setImg(bean.getIndexpic());

                    showContentView(false, mixmedia_player_layout);
                    // refresh is true here, so the player gets its full setup (ratio, logo, title,
                    // listener) for this item.
                    setDataToView(bean, true);
                    // Reads the stream list under "video"/"stream" into VideoRateBean objects; any
                    // parse error is ignored and leaves the rest of the page unaffected.
                    try {
                        JSONObject object = new JSONObject(t);
                        ArrayList<VideoRateBean> rateList = new ArrayList<VideoRateBean>();
                        JSONObject videoObj = new JSONObject(JsonUtil.parseJsonBykey(object, "video"));
                        JSONArray ratearray = new JSONArray(JsonUtil.parseJsonBykey(videoObj, "stream"));
                        int len = ratearray.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject rateobj = ratearray.getJSONObject(i);
                            VideoRateBean rbean = new VideoRateBean();
                            rbean.setM3u8(JsonUtil.parseJsonBykey(rateobj, "m3u8"));
                            rbean.setName(JsonUtil.parseJsonBykey(rateobj, "name"));
                            rbean.setStream_name(JsonUtil.parseJsonBykey(rateobj, "unique_id"));
                            rateList.add(rbean);
                        }
                    } catch (Exception e) {

                    }
                    try {
                        // Ad data is parsed from the same raw response and handed to the player
                        // with the play bean; a failure here is only logged.
                        mixmedia_video_detail_video_layout.initAdData(ADJsonUtil.parseAdData(t), mPlayBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On request failure before any item has loaded, the failure view is shown so the
                // page can be retried; otherwise this tries to play the last known video_url.
                if (bean == null) {
                    showLoadingFailureContainer(false, mixmedia_player_layout);
                } else {
                    loadVideoUrl(video_url);
                }
            }
        });
    }

    /**
     * Copies the item's fields into the activity's state and checks its favorite status. With
     * refresh true it also configures the player through one chained call, with this activity as
     * the play listener and auto-rotation on. initView runs at the end in both cases. The logo
     * falls back to the index picture when the item has no logo.
     */
    private void setDataToView(VodBean bean, boolean refresh) {
        ratioWidth = bean.getRatioWidth();
        ratioHeight = bean.getRatioHeight();
        video_url = bean.getVideo();
        title = bean.getTitle();
        is_audio = bean.getIs_audio();
        ratioWidth = bean.getRatioWidth();
        ratioHeight = bean.getRatioHeight();
        logo_url = TextUtils.isEmpty(bean.getLogo()) ? bean.getIndexpic() : bean.getLogo();
        column_id = bean.getColumn_id();
        column_name = bean.getColumn_name();
        bundle_id = bean.getBundle_id();
        module_id = bean.getModule_id();
        content_id = bean.getContent_id();
        content_fromid = bean.getContent_fromid();

        // When the "attrs/cloudCollection" setting is "1", favorite state comes from the network
        // via checkFavor; otherwise it is looked up in the local fdb store under type "video".
        if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
            checkFavor();
        } else {
            FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {

                @Override
                public void isFavorite() {
                    if (FavoriteUtil.isFavor(fdb, id_2, "video")) {
                        ThemeUtil.setImageResource(mContext, favor_buttom, R.drawable.mixmedia_isfavor);
                        isFavor = true;
                    } else {
                        ThemeUtil.setImageResource(mContext, favor_buttom, R.drawable.mixmedia_favor);
                        isFavor = false;
                    }
                }
            });
        }

        if (refresh) {
            mixmedia_video_detail_video_layout.showWithActionBar(actionBar).setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH).displayLogo(logo_url)
                    .setProgramName(title).setUploadData(false, id_2, title, column_id, column_name).setOnVideoPlayListener(this).setTopShareBtnVisible(false)
                    .setIs_audio(is_audio).setAutoRoate(true).onOrientationPortrait();
            // Labels the player's list of related items with the "relation" string.
            mixmedia_video_detail_video_layout.setDramaText(getString(R.string.relation));
        }
        initView();
    }

    /**
     * Asks the server whether id_2 is a "video" favorite and sets the button image and isFavor
     * from the boolean response; on error both are left as they were.
     */
    private void checkFavor() {
        FavorBean favorBean = new FavorBean();
        favorBean.setContent_id(id_2);
        favorBean.setMod_uniqueid("video");
        FavoriteUtil.queryNetFavor(mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
            @Override
            public void success(String response) {
                if (ConvertUtils.toBoolean(response)) {
                    ThemeUtil.setImageResource(mContext, favor_buttom, R.drawable.mixmedia_isfavor);
                    isFavor = true;
                } else {
                    ThemeUtil.setImageResource(mContext, favor_buttom, R.drawable.mixmedia_favor);
                    isFavor = false;
                }
            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * Fills the header from bean, then resets and reloads the comment list and the related videos.
     * It is called for every item, including related items chosen in the player.
     */
    private void initView() {
        title_tv.setText(bean.getTitle());
        actionBar.setTitle(bean.getTitle());
        // A click count that is missing or not an integer parses to 0 and hides the play count;
        // "1200" is greater than 0, so it shows as "1200" followed by the play_num string.
        int clicknum = 0;
        try {
            clicknum = Integer.parseInt(bean.getClick_num());
        } catch (Exception e) {

        }
        if (clicknum > 0) {
            play_num.setText(ConvertUtils.toString(bean.getClick_num() + getResources().getString(R.string.play_num)));
            Util.setVisibility(play_num, View.VISIBLE);
        } else {
            Util.setVisibility(play_num, View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(bean.getBrief())) {
            ThemeUtil.setDrawableRight(mContext, title_tv, R.drawable.mixmedia_arraw);
            brief_tv.setText(bean.getBrief());

            // The title toggles the brief between GONE and VISIBLE and swaps the arrow drawable to
            // match; without a brief, a transparent drawable replaces the arrow.
            title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (brief_tv.getVisibility() == View.GONE) {
                        Util.setVisibility(brief_tv, View.VISIBLE);
                        ThemeUtil.setDrawableRight(mContext, title_tv, R.drawable.mixmedia_arraw2);
                    } else {
                        Util.setVisibility(brief_tv, View.GONE);
                        ThemeUtil.setDrawableRight(mContext, title_tv, R.drawable.mixmedia_arraw);
                    }
                }
            });

        } else {
            ThemeUtil.setDrawableRight(mContext, title_tv, R.drawable.transparent_pic);
        }
        // The adapter is created once and reused; only its bundle data is replaced for each new
        // item.
        if (comment_adapter == null) {
            comment_adapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb);
        }
        comment_adapter.setBundleData(sign, id_2, content_id, module_id, null, column_id, null, id_2);
        listViewLayout.setAdapter(comment_adapter);
        listViewLayout.setEmpty_tip(getResources().getString(R.string.no_comment));
        listViewLayout.setEmptyTipColor(0xFF999999);
        listViewLayout.setListLoadCall(this);
        // Clearing before the refresh load keeps the previous item's comments from staying
        // visible; it also makes onLoadMore's cache lookup apply, because that lookup only runs
        // for an empty adapter.
        comment_adapter.clearData();
        onLoadMore(listViewLayout, true);
        getRelatedList();
    }

    /**
     * Requests up to 4 related items, starting at offset 0, for the same site and column,
     * excluding the current content_id. Any invalid, empty or failed response hides the whole
     * related section.
     */
    private void getRelatedList() {
        Map<String, String> map = new HashMap<>();
        map.put("site_id", bean.getSite_id());
        map.put("column_id", bean.getColumn_id());
        map.put("title", bean.getTitle());
        map.put("exclude_id", bean.getContent_id());
        map.put("bundle_id", bean.getBundle_id());
        map.put("keywords", bean.getKeywords());
        map.put("offset", "0");
        map.put("count", "4");

        String url = ConfigureUtils.getUrl(api_data, "related_content", map);
        // Cleared before the request so the grid and playBeans, which parseData rebuilds from the
        // same response, stay index-aligned.
        relate_adapter.clearData();
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mActivity, response, false)) {
                    Util.setVisibility(mixmedia_vod_player_marker_mainlayout, View.GONE);
                } else {
                    ArrayList<?> listItems = MixMediaJsonParse.getVodList(response);
                    if (listItems != null && listItems.size() > 0) {
                        Util.setVisibility(mixmedia_vod_player_marker_mainlayout, View.VISIBLE);
                        relate_adapter.appendData(listItems);
                        parseData((ArrayList<VodBean>) listItems);
                    } else {
                        Util.setVisibility(mixmedia_vod_player_marker_mainlayout, View.GONE);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                Util.setVisibility(mixmedia_vod_player_marker_mainlayout, View.GONE);
            }
        });
    }

    /**
     * Landscape hands the screen to the player, hiding the list and footer, turning off the system
     * bar tint and setting mCanL2R to false. Portrait restores all of these.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            mixmedia_video_detail_video_layout.onOrientationLandscape();
            program_layout.setVisibility(View.GONE);
            mixmedia_vod_player_footer.setVisibility(View.GONE);
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, mActivity, layout_4, false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = true;
            mixmedia_video_detail_video_layout.onOrientationPortrait();
            program_layout.setVisibility(View.VISIBLE);
            mixmedia_vod_player_footer.setVisibility(View.VISIBLE);
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, mActivity, layout_4, true);
        }
    }

    /**
     * Called on request failure in getItemData and through the play-listener interface. A null or
     * empty url only shows the invalid-address toast; otherwise the player is given mPlayBean.
     */
    @Override
    public void loadVideoUrl(String url) {
        if (!"".equals(url) && url != null) {
            mixmedia_video_detail_video_layout.setPlayBean(mPlayBean);
        } else {
            showToast(getResources().getString(R.string.invalid_addres), 100);
        }
    }

    /**
     * Only requests landscape; the layout changes happen in onConfigurationChanged when the
     * rotation arrives.
     */
    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Left empty, so this screen does nothing in this base-class hook.
     */
    @Override
    protected void left2Right() {

    }

    /**
     * Builds the share text from the app name and title. The share URL comes from
     * Variable.SHARE_Default_Link when that is set. Otherwise it is content_url with the out-link
     * parameters added after "?", or after "&" if content_url already has a query string.
     */
    @Override
    public void share() {
        String content = "我正通过@" + Variable.APP_NAME + " 客户端观看《" + title + "》 ";
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("module", sign);
        content_url = bean.getContent_url();
        String shareUrl;
        if (!TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            shareUrl = Variable.SHARE_Default_Link + "pages/dianbo/index.html?id=" + id_2;
        } else {
            if (content_url.contains("?")) {
                shareUrl = content_url + "&_hgOutLink=vod/NewsDetail&id=" + id_2;
            } else {
                shareUrl = content_url + "?_hgOutLink=vod/NewsDetail&id=" + id_2;
            }
        }
        bundle.putString("content_url", shareUrl);
        bundle.putString("pic_url", pic_url);
        bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
        Go2Util.goShareActivity(mContext, sign, bundle, share_map);
    }

    @Override
    public void comment() {
        // Comments need module_id, so before an item has loaded this does nothing; otherwise it
        // goes through LoginUtil with the comment keys and statistics bean.
        if (!TextUtils.isEmpty(module_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("app_uniqueid", bundle_id);
            bundle.putString("mod_uniqueid", module_id);
            bundle.putString("content_id", content_fromid);
            bundle.putString("column_id", column_id);
            bundle.putString("cid", content_fromid);
            bundle.putString("contentid", content_fromid);
            bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
            LoginUtil.goLoginComment(mContext, sign, bundle);
        }
    }

    @Override
    public void back() {
        // In landscape, back only returns the screen to portrait; the page closes only from
        // portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mixmedia_video_detail_video_layout.onResume();
        // If the floating-window service is running, it is stopped 100 ms after resuming, through
        // the shared handler.
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.stopService(new Intent(mContext, FloatWindowService.class));
                }
            }, 100);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On a restart after onStop, the page-view statistic is sent again for the loaded item; a
        // first start has videoState 0 and skips this.
        if (videoState == -1) {
            if (null != statisticsShareBean) {
                ModMixMediaUtil.vodPageFinished(mContext, statisticsShareBean);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        mixmedia_video_detail_video_layout.onStop();
        videoState = -1;
        // Sends the player's current position divided by 1000 with integer division, so 65400 is
        // reported as "65".
        ModMixMediaUtil.onVodStatisticAction(mContext, statisticsShareBean, String.valueOf(mixmedia_video_detail_video_layout.getCurrentDuration() / 1000));
    }

    @Override
    protected void onPause() {
        super.onPause();
        mixmedia_video_detail_video_layout.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mixmedia_video_detail_video_layout.onDestroy();
        // Drops pending delayed tasks so none of them touches views or requests data after the
        // activity is gone.
        myHandler.removeCallbacksAndMessages(null);
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Loads one page of comments for the current item. A refresh starts at offset 0; a load-more
     * starts at the adapter's item count, so after 40 comments the next request asks from offset
     * 40. A refresh also schedules getCommentNum after 300 ms.
     */
    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        if (adapter == null)
            return;
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }
        if (isRefresh) {
            myHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    getCommentNum();
                }
            }, 300);
        }

        // The same content id goes under three keys, matching the keys that comment() and
        // getCommentNum use.
        Map<String, String> map = new HashMap<>();
        map.put("cid", content_fromid);
        map.put("contentid", content_fromid);
        map.put("content_id", content_fromid);
        map.put("column_id", column_id);
        map.put("mod_uniqueid", module_id);
        map.put("app_uniqueid", bundle_id);
        map.put("offset", String.valueOf(offset));
        map.put("count", Variable.DEFAULT_COUNT + "");
        final String requesturl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);

        // On a refresh into an empty list, the page cached in fdb under this exact URL is shown
        // first, and the network response then replaces it.
        if (isRefresh && recyclerLayout.getAdapter().isEmpty()) {
            DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, requesturl);
            if (bean != null) {
                adapter.clearData();
                ArrayList<?> listItems = JsonUtil.getCommentBeanList(bean.getData());
                adapter.appendData(listItems);
                recyclerLayout.showData(false);
            }
        }
        mDataRequestUtil.request(requesturl, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String t) {
                try {
                    // For invalid data on a refresh, the list is emptied and the comment marker is
                    // hidden; the finally block still calls showData(true) after the early return.
                    if (!ValidateHelper.isValidData(mActivity, t, false)) {
                        if (isRefresh) {
                            adapter.clearData();
                            Util.setVisibility(mixmedia_vod_player_markerline2, View.GONE);
                            Util.setVisibility(mixmedia_vod_player_markerlayout2, View.GONE);
                        }
                        return;
                    }
                    // Only first pages are cached, keyed by the request URL, which is what the
                    // cache lookup above reads.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, t, requesturl);
                    }
                    ArrayList<?> listItems = JsonUtil.getCommentBeanList(t);
                    if (listItems == null || listItems.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                        } else {
                            Util.setVisibility(mixmedia_vod_player_markerline2, View.GONE);
                            Util.setVisibility(mixmedia_vod_player_markerlayout2, View.GONE);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            Util.setVisibility(mixmedia_vod_player_markerline2, View.VISIBLE);
                            Util.setVisibility(mixmedia_vod_player_markerlayout2, View.VISIBLE);
                        }
                        adapter.appendData(listItems);
                    }
                    // Pull-to-load stays enabled only when a full page came back: fewer than
                    // Variable.DEFAULT_COUNT items means there are no more to fetch.
                    recyclerLayout.setPullLoadEnable(listItems.size() >= Variable.DEFAULT_COUNT);
                } finally {
                    recyclerLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                recyclerLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean goBack = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;
            default:
                goBack = super.onKeyDown(keyCode, event);
                break;
        }

        return goBack;
    }

    /**
     * Requests the comment total with the comment URL plus "&a=count". The count badge shows only
     * when validation yields "success" and "total" is non-empty; any error or exception hides it.
     */
    private void getCommentNum() {
        Map<String, String> map = new HashMap<>();
        map.put("cid", content_fromid);
        map.put("contentid", content_fromid);
        map.put("content_id", content_fromid);
        map.put("column_id", column_id);
        map.put("mod_uniqueid", module_id);
        map.put("app_uniqueid", bundle_id);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);
        url += "&a=count";
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                try {
                    String text = ValidateHelper.getHogeValidData(mActivity, t);
                    if (TextUtils.equals("success", text)) {
                        String total = JsonUtil.parseJsonBykey(new JSONObject(t), "total");
                        if (!Util.isEmpty(total)) {
                            mixmedia_vod_player_footer_comment_num.setVisibility(View.VISIBLE);
                            mixmedia_vod_player_footer_comment_num.setText(total);
                        } else {
                            mixmedia_vod_player_footer_comment_num.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    mixmedia_vod_player_footer_comment_num.setVisibility(View.GONE);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                mixmedia_vod_player_footer_comment_num.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Adds or removes the current item from favorites, depending on isFavor. With cloud collection
     * on, the network utility gets two listeners: the first marks the item favored and reports a
     * collect event, and the second unmarks it. Otherwise the local store is used, which needs a
     * loaded bean with a non-empty title and shows a failure toast without one.
     */
    private void favor() {
        if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
            FavorBean favorBean = new FavorBean();
            favorBean.setApp_uniqueid("video");
            favorBean.setMod_uniqueid("video");
            favorBean.setContent_id(id_2);
            favorBean.setTitle(bean.getTitle());
            favorBean.setIndexpic(bean.getIndexpicBean());
            favorBean.setModule_id(bean.getModule_id());
            // The out-link rebuilds this screen's route with the item id, so a saved favorite can
            // reopen this item.
            favorBean.setOutlink(sign + "/ModMixMediaStyle1Detail3?id=" + id_2);
            FavoriteUtil.handlerNetFavor(isFavor, mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
                @Override
                public void success(String response) {
                    ModMixMediaUtil.vodCollectEvent(mContext, statisticsShareBean);
                    isFavor = true;
                    ThemeUtil.setImageResource(mContext, favor_buttom, R.drawable.mixmedia_isfavor);
                    CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                }

                @Override
                public void error() {
                    CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
                }

            }, new FavoriteUtil.FavorListener() {
                @Override
                public void success(String response) {
                    isFavor = false;
                    ThemeUtil.setImageResource(mContext, favor_buttom, R.drawable.mixmedia_favor);
                    CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                }

                @Override
                public void error() {
                    CustomToast.showToast(mActivity, R.string.remove_favor_fail, 0);
                }
            });
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("id", id_2);
            map.put("module_id", "video");
            map.put("outlink", sign + "/ModMixMediaStyle1Detail3?id=" + id_2);
            if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
                map.put("title", bean.getTitle());
                map.put("pic1", bean.getIndexpic());

                FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {
                    @Override
                    public void removeFavorite() {
                        isFavor = false;
                        ThemeUtil.setImageResource(mContext, favor_buttom, R.drawable.mixmedia_favor);
                        CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                    }

                    @Override
                    public void addFavorite() {
                        ModMixMediaUtil.vodCollectEvent(mContext, statisticsShareBean);
                        isFavor = true;
                        ThemeUtil.setImageResource(mContext, favor_buttom, R.drawable.mixmedia_isfavor);
                        CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                    }

                });
            } else {
                CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求媒体录制返回的数据
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == Activity.RESULT_OK && Variable.CAPTUREINTENT == null) {
            Variable.CAPTUREINTENT = data;
            Variable.CAPTURERESULT = resultCode;
            mSharedPreferenceService.put("screenpermission", true);
        }
    }

    /**
     * Rebuilds playBeans from the related items in order, marking each one as on-demand and
     * playable, and passes them to the player with -1 as the position.
     */
    public List<PlayBean> parseData(ArrayList<VodBean> vodBeens) {
        playBeans.clear();
        for (int i = 0; i < vodBeens.size(); i++) {
            VodBean vodBean = vodBeens.get(i);
            PlayBean playBean = new PlayBean();
            playBean.setId(vodBean.getBundle_id());
            playBean.setTitle(vodBean.getTitle());
            playBean.setLive(false);
            playBean.setCanplay(true);
            playBean.setM3u8(vodBean.getVideo());
            playBean.setImg(vodBean.getIndexpic());
            playBeans.add(playBean);
        }
        mixmedia_video_detail_video_layout.setDramaDataList(playBeans, -1);
        return playBeans;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // A "drama_change" event carries an Integer index into the player's related list, which
        // has the same order as relate_adapter.
        if (EventUtil.isEvent(event, "vod", "drama_change")) {
            refreshData((Integer) event.object);
        }
        // After a successful comment post, the comment list is refreshed from the first page 200
        // ms later.
        if (EventUtil.isEvent(event, sign, "comment_action_comment") && event.object instanceof String && TextUtils.equals((String) event.object, "success")) {
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 200);
        }
    }

    /**
     * Makes the related item at position the current item and re-runs setDataToView with refresh
     * false. The header, favorite state, comments and related list are reloaded, but the player is
     * not set up again.
     */
    public void refreshData(int position) {
        bean = (VodBean) relate_adapter.getItems().get(position);
        id_2 = bean.getId();
        setDataToView(bean, false);
    }

}
