/*
 * Shows one news article by filling an HTML template from the app's assets with the article's JSON
 * and loading the result into a WebView. Native video and audio players are then laid over the
 * page at rectangles the page reports through the JavaScript bridge. onCreate reads the launch
 * bundle, inflates the subclass layout, reads module configuration, reads the template and
 * optionally loads an ad through reflection; loadData runs after that, either from a 200 ms
 * delayed post or from the ad callback. showDataToView parses the response, inflateData
 * substitutes the template placeholders, and onPageFinished pushes the raw JSON into the page and
 * starts images, comments and keywords. Much state is shared across steps: htmlUrl, obj, bean,
 * isNight, fontSize, and the x/y/ratioWidth/ratioHeight rectangle that the video and audio players
 * both reuse.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AdHubResponseBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.cacheserver.VideoServer;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.simpleutil.NewsDetailJSCallback;
import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.FontPopWindow;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.NewDetailsPreference;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.NewsRequestUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsReflectUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.FaceBook;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.QQ;
import com.zenbefen.android.factory.utils.share.QQZone;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.utils.share.WeiXin;
import com.zenbefen.android.factory.utils.share.WeiXinMoments;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DataChanger;
import com.zenbefen.android.factory.videocache.DownloadDBHelper;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.Watcher;
import com.zenbefen.android.factory.videocache.util.VideoCacheUtil;
import com.zenbefen.android.factory.views.NewAudioViewLayout;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.NewsDetailCommentDanmuView;
import com.zenbefen.android.factory.views.ObservableWebView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.security.EncodeUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for article detail screens. initView, which the subclass supplies, must assign
 * mWebView, detailBottomView and the other views and must cause setView to run. onCreate calls
 * getHtmlUrl right after initView, and getHtmlUrl uses mNewsDetailUtil, which only setView
 * creates. initVideoView and initAudioView also add children to mWebView, so the WebView has to
 * exist before they run. The class listens to WebView scroll changes to move the audio player
 * between its place in the page and a pinned container at the top.
 */
@SuppressLint("NewApi")
public abstract class NewsDetailBaseActivity extends BaseSimpleActivity implements ObservableWebView.OnScrollChangedListener {
    /**
     * Passed as the base URL to loadDataWithBaseURL, so relative image, script and style
     * references in the template resolve against the app's asset folder.
     */
    protected String LOCAL_PATH = "file:///android_asset/";// 本地化的URL
    /**
     * Despite the name, this holds HTML text, not a URL. getHtmlUrl fills it from the asset
     * template, then replaceInTemplate, martch and the ad pass rewrite it in place before it is
     * loaded into the WebView.
     */
    protected String htmlUrl = "";// html模板内容
    /**
     * Parsed article. It stays null until showDataToView succeeds, and many callbacks (share,
     * comments, favorites) read it without waiting for that.
     */
    protected NewsDetailBean bean;// 详情解析的主要内容
    /**
     * Passed unchanged to the share page and to the share bundle builder as the outlink for this
     * screen type.
     */
    protected String hgOutlink = "news/NewsDetail";
    /**
     * Main-thread handler used for every delayed UI step. onDestroy clears all of its pending
     * callbacks so that none of them runs against the released WebView.
     */
    protected Handler handler = new Handler();
    protected WebView mWebView;
    protected NewsDetailBottomBaseView detailBottomView;
    protected View mEmptySpace;
    protected AbsoluteLayout audio_container;
    /**
     * Passed to setContentView to choose whether the content is laid out below the action bar.
     */
    protected boolean isBelowActionBar = true;
    // 关联新闻的position
    private int currentIndex = 0;
    /**
     * Raw JSON object of the article. When the response is an array, this is its first element.
     * getMatchData resolves template keys against it, and onPageFinished hands it to the page's
     * getContentData function.
     */
    private JSONObject obj;
    protected boolean isFavor = false;
    protected int fontSize = 1;// 0小1中2大3超大
    /**
     * Number of entries in the swipe list items. It stays 0 when no list was passed, which
     * disables swiping to the next article and stops auto-play-next.
     */
    private int size;
    private IShare iShare;
    private String sign_draft;
    protected NewsDetailUtil mNewsDetailUtil;
    /**
     * Configuration switches read in initModuleData, compared against "1" where they are used.
     * daftDigg is forced to "0" when the article has comments turned off.
     */
    private String isCloudCollection, daftKeywordsSearch, moduleSignForApi, daftDigg;
    private View convertView;
    private FontPopWindow fontPop;
    protected VideoPlayerBase mVideoViewLayout;
    private VideoServer server;
    private String isAudio;
    /**
     * Saved WebView scroll offset for this article. onSaveInstanceState treats -1 as nothing
     * saved. Full screen stores it before scrolling to 0, and portrait restores it.
     */
    private int mCurrentPoint;
    /**
     * Audio block rectangle string "x,y,w,h" saved for this article id. It is set only when the
     * article reports audio, and onPageFinished uses it to rebuild the audio player after the page
     * loads.
     */
    private String postion = null;
    /**
     * True when the audio player is rebuilt from saved state instead of opened by a fresh tap.
     * addAudio then takes the URL, name and time from preferences, and addAudioView does not start
     * playback.
     */
    private boolean isCache = false;
    private String imageUrlOfVideo;
    private String audio_url = null;
    private String audio_title = null;
    private String audio_time = null;
    protected AudioSharedPreference audioSharedPreference = null;
    /**
     * x, y, ratioWidth and ratioHeight hold the pixel rectangle of the most recently placed
     * player, already multiplied by screen density. The video and audio code share them, so
     * placing one player overwrites the other's rectangle.
     */
    private int x;
    private int y;
    private int ratioWidth;
    private int ratioHeight;
    private int showDraftNigthModeBtn;
    private Timer timer;
    /**
     * Delay in milliseconds before the audio seekbar appears: 3000 after the page opens new audio,
     * 300 when restoring saved audio.
     */
    private long seekbar_show = 0;
    /**
     * While true, the audio timer keeps posting REFRESH_AUDIO messages. refreshAudio clears it
     * once the audio service stops, and addAudioView sets it again.
     */
    private boolean isRefresh = true;
    /**
     * Invisible 1x1 marker added to the WebView at the audio player's top-left corner.
     * onScrollChanged reads its position in the window to decide whether the player is still on
     * screen.
     */
    private View view;
    /**
     * Height in pixels of the head image, from the fourth value the page reports to the
     * one-argument getPosition.
     */
    protected int headImageHeight;
    private NewAudioViewLayout newAudioViewLayout;
    protected boolean isNight;
    private boolean isGoAboutNews;//查看全文到关联新闻后返回进行刷新
    private boolean isFirst;
    private ArrayList<CommentBean> comment_list;
    /**
     * Random scroll threshold, in page units, past which the treasure icon appears. inflateData
     * picks it from the first half of the content height.
     */
    private int radomY;
    protected ImageView news_wabao_img;
    /**
     * Set from attrs/newsDetailVideoCache == 1. It is passed to NewsDetailUtil and the audio view
     * and gates the download icon refresh in watcher.
     */
    protected boolean needVideoDownload;
    /**
     * Id of the article shown, taken from the bundle or the intent. It keys the request URL, saved
     * scroll position, saved audio position and favorite lookups.
     */
    protected String id_2;
    /**
     * Lifetime in seconds of the database copy of the detail response. 0 disables the database
     * copy entirely in loadData.
     */
    private int textDetailsDatabaseCacheTime;
    /**
     * API map of the module named by moduleSignForApi. When it is null, loadData builds its URL
     * from the global API map.
     */
    private Map<String, String> detail_api_data;
    /**
     * NewsBean list passed in by the caller so edge swipes can open neighbouring articles. It is
     * forwarded whole to the next screen and cleared in onDestroy.
     */
    private ArrayList items;
    protected String buttom_comment_style2;
    /**
     * Ad result delivered by the reflective loader. It stays null until onAdLoaded fires, and
     * getMatchAdData then fills the ad placeholders with empty text.
     */
    private AdHubResponseBean adHubResponseBean;
    // 用来记录点击事件
    private long lastClickTime;
    private NewsDetailCommentDanmuView danmakuView;
    /**
     * Last audio state string read from preferences; onPageFinished compares it against "playing",
     * "play" and "pause".
     */
    private String audio_state;
    private int audio_progess;
    /**
     * True once the article has a treasure image. The icon is then shown when the page is short
     * enough or has been scrolled past radomY, and tapping it clears the flag for good.
     */
    private boolean isShowWabao = false;
    /**
     * What-code the audio timer posts to newDetailHandler.
     */
    private static final int REFRESH_AUDIO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below depend on their order. The bundle must be read before the layout, since
        // ids and the module sign come from it. initModuleData must come before initView, because
        // setView builds NewsDetailUtil from needVideoDownload and detail_api_data. getHtmlUrl,
        // initVideoView and initAudioView need the views and util that initView set up.
        super.onCreate(savedInstanceState);
        // Hook for subclasses; it runs before anything else is set up.
        initReadNewsService();
        audioSharedPreference = AudioSharedPreference.getInstance(mContext);
        getBundleData();
        convertView = mLayoutInflater.inflate(getResId(), null);
        setContentView(convertView, isBelowActionBar);
        initModuleData();
        initView();
        getHtmlUrl();
        getAdhubData();
        initVideoView();
        initAudioView();
        setFooterLayout();
        // When ads are off or no ad ids are configured, nothing else calls loadData, so this
        // delayed post starts the request. With ads on, getAdhubData's callback or its failure
        // path calls loadData instead.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!Variable.IS_OPEN_ADHUB || TextUtils.isEmpty(Variable.ADHUB_AD_ID_SETS)) {
                    loadData(id_2);//当广告初始化成功后不再由此处加载数据
                }
            }
        }, 200);
        // Download progress changes reach watcher from here. The observer and the event bus
        // registration are both undone in onDestroy.
        DataChanger.getInstance().addObserver(watcher);
        EventUtil.getInstance().register(this);
    }

    protected void initReadNewsService() {
    }

    /**
     * Configures the WebView and creates NewsDetailUtil. The subclass must call this from initView
     * after assigning mWebView and detailBottomView. Night mode is read from the database through
     * getStyle, which may report back through listener. The bottom bar then takes that style and
     * the module data.
     */
    protected void setView() {
        initDanmaku();//初始化弹幕
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Page scripts reach MyJavaScriptInterface through the global object named "news", for
        // example news.openAudioUrl(...).
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "news");
        // Only ObservableWebView reports scrolls. For any other WebView, onScrollChanged is never
        // called and the audio player never pins to the top.
        try {
            if (mWebView instanceof ObservableWebView) {
                ((ObservableWebView) mWebView)
                        .setOnScrollChangedListener(this);
            }
        } catch (Exception | Error e) {
        }
        detailBottomView.setCallBackListener(footerListener);
        mNewsDetailUtil = new NewsDetailUtil(mContext, mWebView, handler, needVideoDownload);
        // getStyle returns the stored day/night choice, which the bottom bar and
        // initActionBarColor then follow.
        isNight = mNewsDetailUtil.getStyle(fdb, false, listener);
        detailBottomView.setStyle(isNight);
        detailBottomView.setModuleData(module_data);
        mNewsDetailUtil.setApiData(moduleSignForApi, detail_api_data);
        setListeners();
    }

    protected void setListeners() {
        // Tapping the failure screen retries the same article id and shows the progress cover over
        // the WebView again.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData(id_2);
                showProgressView(true, mWebView);
            }
        });
        if (news_wabao_img != null) {
            news_wabao_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Builds the treasure request from the global API map plus the article's
                    // treasure id. The icon is hidden and isShowWabao is cleared, so
                    // dispatchTouchEvent never shows it again.
                    String url = ConfigureUtils.getUrl(
                            ConfigureUtils.api_map, "publish/get_treasure")
                            + "&id=" + bean.getTreasure_id();
                    mNewsDetailUtil.getWabaoData(url);
                    isShowWabao = false;
                    Util.setVisibility(news_wabao_img,
                            android.view.View.GONE);
                }
            });
        }
        mWebView.setWebViewClient(new WebViewClient() {
            // Runs after each page load. Most article extras start here because they drive page
            // functions that exist only once the template's scripts are loaded.
            @Override
            public void onPageFinished(WebView view, String url) {
                // In night mode the loading cover stays up 300 ms longer while changeNight
                // restyles the page; in day mode it is hidden at once.
                if (isNight) {
                    mNewsDetailUtil.changeNight();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Util.setVisibility(mRequestLayout,
                                    View.GONE);
                        }
                    }, 300);
                } else {
                    Util.setVisibility(mRequestLayout, View.GONE);
                }
                mNewsDetailUtil.onNewsStatiticsAction(bean, CloudEvent.click + "");
                // After 500 ms, rebuilds a previously opened audio player if this article has a
                // saved audio rectangle. "playing" or "play" restores it as playing with the saved
                // progress, "pause" restores it paused, and any other state leaves it out. isCache
                // is set first so addAudio reads its data from preferences and does not
                // auto-start.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(postion)) {
                            seekbar_show = 300;
                            audio_state = audioSharedPreference.getString(
                                    NewAudioViewLayout.AUDIO_STATE, "");
                            if ((TextUtils.equals(audio_state, "playing")
                                    || TextUtils.equals(audio_state, "play"))) {
                                audio_progess = audioSharedPreference.getInt(
                                        NewAudioViewLayout.AUDIO_PROGRESS, 0);
                                isCache = true;
                                addAudioView(postion);
                                newAudioViewLayout.setState("playing");
                            } else if (TextUtils.equals(audio_state, "pause")) {
                                isCache = true;
                                addAudioView(postion);
                                newAudioViewLayout.setState("pause");
                            }
                        }
                    }
                }, 500);
                //获取字体大小
                mNewsDetailUtil.getTextSize(fdb, listener);
                NewsRequestUtil.onClickAction(bean.getContent_fromid(),
                        bean.getTitle(), bean.getBundle_id(),
                        bean.getModule_id(), bean.getColumn_id());
                // 加载图片
                mNewsDetailUtil.startLoadImage();
                // 相关新闻
                mNewsDetailUtil.getAboutNews(bean, new NewsDetailUtil.AboutNewsCallBack() {

                    @Override
                    public void aboutNews(String t) {
                    }
                });
                // Hot comments and praise counts are requested only when the article's isComment
                // flag is "1".
                if ("1".equals(bean.getIsComment())) {
                    mNewsDetailUtil.getHotCommentList(id_2, bean);
                    mNewsDetailUtil.loadPariseInfo(bean);
                }

                // JSONObject.quote turns the whole article JSON into one JavaScript string literal
                // with quotes and backslashes escaped, so the page's getContentData receives it as
                // text to parse.
                mWebView.loadUrl("javascript:getContentData("
                        + JSONObject.quote(obj.toString()) + ")");
                // showDataToView has already forced daftDigg to "0" for articles without comments,
                // so digg info loads only when both the config and the article allow it.
                if("1".equals(daftDigg)) {
                    mNewsDetailUtil.loadDiggInfo(id_2, bean, null);
                }
                // Marks the article's keywords in the page, using the attrs/daftKeywordsSearch
                // setting.
                mNewsDetailUtil.setKeyWords(bean.getKeywords(),daftKeywordsSearch);
            }
        });
    }

    @Override
    protected void initActionBarColor() {
        if (isNight) {
            actionBar.setBackgroundColor(mNewsDetailUtil.night_bg_color);
            actionBar.setBackView(R.drawable.nav_back_selector_night);
        } else {
            super.initActionBarColor();
            actionBar.setBackView(R.drawable.nav_back_selector);
        }
    }

    /**
     * Hook for subclasses to add their own footer; it runs last in onCreate, before the data
     * request.
     */
    protected void setFooterLayout() {
    }

    /**
     * Bottom bar actions. Share and both comment actions go through NewsDetailUtil with the
     * current favorite state and article. The boolean passed to goCommentActivity is true only for
     * the write-comment action.
     */
    MixBottomLayoutListener footerListener = new MixBottomLayoutListener() {

        @Override
        public void onShareAction() {
            mNewsDetailUtil.goShareActivity(sign, bean, id_2, hgOutlink, isFavor);
        }

        @Override
        public void onDownloadPicAction() {

        }

        @Override
        public void goCommentList() {
            mNewsDetailUtil.goCommentActivity(sign, bean, id_2, false);
        }

        @Override
        public void onFaverAction() {
            storeOfFooter();
        }

        @Override
        public void onDanmuAction(boolean isCheck) {
            danmuAction(isCheck);
        }

        @Override
        public void onCommentAction() {
            mNewsDetailUtil.goCommentActivity(sign, bean, id_2, true);
        }
    };

    /**
     * Callbacks from NewsDetailUtil and FontPopWindow: a stored font size, the current favorite
     * state, or a day/night switch. changeWeb tells setChangeNightMode whether the page itself
     * still needs restyling.
     */
    NewsDetailUtil.INewsDetailCallBack listener = new NewsDetailUtil.INewsDetailCallBack() {

        @Override
        public void setFontSize(int value1) {
            setAdjustFontSize(value1);
        }

        @Override
        public void setFavor(boolean is_favor) {
            isFavor = is_favor;
        }

        @Override
        public void changeStyle(boolean isNightStyle, boolean changeWeb) {
            setChangeNightMode(isNightStyle, changeWeb);
        }
    };

    // 缓存下载数据变化时刷新下载图标
    private Watcher watcher = new Watcher() {

        @Override
        public void ontifyDownloadDataChange() {
            // The first call refreshes the video download icons. The second refreshes the audio
            // player's icon, but only when an audio URL has been set.
            if (needVideoDownload && mNewsDetailUtil != null) {
                mNewsDetailUtil.notifyDownloadDataChange(null, null);
            }
            if (needVideoDownload && mNewsDetailUtil != null
                    && !TextUtils.isEmpty(audio_url)) {
                mNewsDetailUtil.notifyDownloadDataChange(newAudioViewLayout.getDownloadIcon(), audio_url);
            }
        }
    };

    /**
     * Reads this screen's switches from the global configuration. It runs after getBundleData,
     * which supplies moduleSignForApi. detail_api_data stays null when there is no module sign or
     * the module has no data. Numeric settings default to 0 and string switches to "0", except the
     * keyword setting, which defaults to empty.
     */
    protected void initModuleData() {
        if (!TextUtils.isEmpty(moduleSignForApi)) {
            Map<String, String> module_data = ConfigureUtils
                    .getModuleData(moduleSignForApi);
            detail_api_data = module_data != null ? ConfigureUtils.toMap(module_data
                    .get("api")) : null;
        }
        textDetailsDatabaseCacheTime = ConfigureUtils.getMultiNum(
                ConfigureUtils.config_map,
                "textDetailsDatabaseCacheTime", 0);
        showDraftNigthModeBtn = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "showDraftNigthModeBtn", 0);
        needVideoDownload = ConfigureUtils.getMultiNum(
                ConfigureUtils.config_map,
                "attrs/newsDetailVideoCache", 0) == 1;
        isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/cloudCollection", "0");
        daftKeywordsSearch = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/daftKeywordsSearch", "");
        daftDigg = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/daftDigg", "0");
        buttom_comment_style2 = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/buttom_comment_style2", "0");

    }

    protected abstract void initView();

    /**
     * Layout resource inflated in onCreate and handed to setContentView.
     */
    protected abstract int getResId();

    /**
     * Asset file name of the HTML template that getHtmlUrl reads.
     */
    protected abstract String getTemplate();

    /**
     * 边缘滑动换新闻方法
     */
    // 从左向右滑动
    @Override
    protected void left2Right() {
        // Edge swipes are ignored while the video player is full screen, so a horizontal gesture
        // on the video cannot leave the article.
        if (!mVideoViewLayout.isFull()) {
            viewLastNews();
        }
    }

    // 从右向左滑动
    @Override
    protected void right2Left() {
        if (!mVideoViewLayout.isFull()) {
            viewNextNews();
        }
    }

    /**
     * 加载上一条新闻
     */
    private void viewLastNews() {
        // Does nothing while the audio view reports a touch in progress, so dragging its seekbar
        // does not count as a swipe.
        if (newAudioViewLayout != null && newAudioViewLayout.getTouchEvent()) {
            return;
        }
        // When attrs/moduleDetailSlide is not "1", the base class handles the swipe. Otherwise the
        // previous entry in items opens with a slide-in-from-left animation and this screen
        // finishes. At index 0 nothing happens. For example, currentIndex 2 opens items[1], and
        // the new screen finds its own index again in getBundleData.
        if (!ConfigureUtils.getMultiValue(module_data,
                "attrs/moduleDetailSlide", "0").equals("1")) {
            super.left2Right();
        } else {
            if (currentIndex != 0) {
                NewsBean bean = (NewsBean) items.get(--currentIndex);
                Map<String, String> args = new HashMap<String, String>();
                args.put("id", bean.getId());
                args.put("title", bean.getTitle());
                args.put("outLink", bean.getOutlink());
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", items);
                Go2Util.goTo(NewsDetailBaseActivity.this,
                        Go2Util.join(bean.getModule_id(), "", args),
                        bean.getOutlink(), null, bundle);
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
                finish();
            }
        }
    }

    /**
     * 加载下一条新闻或进入评论列表
     */
    private void viewNextNews() {
        // With sliding turned off, a right-to-left swipe opens the comment list instead of another
        // article.
        if (!ConfigureUtils.getMultiValue(module_data,
                "attrs/moduleDetailSlide", "0").equals("1")) {
            if (mNewsDetailUtil != null) {
                mNewsDetailUtil.goCommentActivity(sign, bean, id_2, false);
            }
        } else {
            // Only moves when a list was passed. At the last entry nothing happens: with size 5
            // and currentIndex 4 the swipe is ignored, and with currentIndex 3 items[4] opens with
            // a right-to-left animation.
            if (size != 0) {
                if (currentIndex != size - 1) {
                    NewsBean bean = (NewsBean) items.get(++currentIndex);
                    Map<String, String> args = new HashMap<String, String>();
                    args.put("id", bean.getId());
                    args.put("title", bean.getTitle());
                    args.put("outLink", bean.getOutlink());
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("list", items);
                    Go2Util.goTo(NewsDetailBaseActivity.this,
                            Go2Util.join(bean.getModule_id(), "", args),
                            bean.getOutlink(), null, bundle);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    finish();
                }
            }
        }
    }

    /**
     * Builds the detail URL from the module API when one exists, otherwise from the global API
     * map, and appends the id. The database row is keyed by that full URL and its age by the id,
     * so both must stay in step. The response is then shown from the database or fetched.
     */
    protected void loadData(final String id) {
        final String url;
        if (detail_api_data != null) {
            url = ConfigureUtils.getUrl(detail_api_data, "detail_url")
                    + "&id=" + id;
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map,
                    "publish/detail_url") + "&id=" + id;
        }
        long updateTime = NewDetailsPreference.getUpdateTime(id);
        final String dataUrl = url;
        final DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        // The stored copy is used without a request only when it exists, is no older than the
        // cache time, and the cache time is not 0. Example: with a 600-second setting, a row saved
        // 300000 ms ago passes (300000 <= 600000), but one saved 700000 ms ago causes a fresh
        // request.
        if (bean != null
                && (System.currentTimeMillis() - updateTime) <= textDetailsDatabaseCacheTime * 1000
                && 0 != textDetailsDatabaseCacheTime) {
            if (bean != null) {
                showDataToView(bean.getData());
            }
        } else {
            mDataRequestUtil.request(url,
                    new DataRequestUtil.SuccessResponseListener() {

                        @Override
                        public void successResponse(String t) {
                            // A response that fails validation closes the screen. A valid one is
                            // shown and stored only while the util's image map is non-null;
                            // otherwise it is dropped.
                            if (!ValidateHelper.isHogeValidData(
                                    mActivity, t)) {
                                finish();
                            } else if (mNewsDetailUtil
                                    .getIsSuccessLoadImageMap() != null) {
                                // The age is stamped before display, and the response is saved
                                // under dataUrl afterwards, so the next open within the cache time
                                // can skip the network.
                                NewDetailsPreference.setUpdateTime(
                                        id,
                                        System.currentTimeMillis());
                                showDataToView(t);
                                //同步到数据库
                                Util.save(fdb, DBDetailBean.class,
                                        t, dataUrl);
                            }
                        }
                    }, new DataRequestUtil.ErrorResponseListener() {

                        @Override
                        public void errorResponse(final String error) {
                            // Errors are ignored once the screen is finishing. Otherwise the toast
                            // tells a missing connection apart from other failures. An older
                            // stored copy, even an expired one, is shown in place of the failure
                            // screen when one exists.
                            if (!isFinishing()) {
                                if (!Util.isConnected()) {
                                    CustomToast
                                            .showToast(
                                                    mActivity,
                                                    R.string.no_connection,
                                                    100);
                                } else {
                                    CustomToast
                                            .showToast(
                                                    mActivity,
                                                    R.string.error_connection,
                                                    100);
                                }
                                if (bean == null) {
                                    showLoadingFailureContainer(true,
                                            mWebView);
                                } else {
                                    showDataToView(bean.getData());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * With a launch bundle, the id, swipe list, draft sign and module sign come from it, and the
     * draft sign is saved to preferences. Without one, only the intent's id is read, and the draft
     * sign comes back from preferences. This keeps goToMoreNews working on launches that carry no
     * bundle.
     */
    protected void getBundleData() {
        if (bundle != null) {
            id_2 = bundle.getString("id");
            items = bundle.getParcelableArrayList("list");
            sign_draft = bundle.getString("sign_of_draft");
            audioSharedPreference.putString("sign_draft", sign_draft);
            moduleSignForApi = bundle.getString("moduleSignForApi");
        } else {
            id_2 = getIntent().getStringExtra("id");
            sign_draft = audioSharedPreference
                    .getString("sign_draft", "");
        }
        // Finds the open article in the swipe list. If the id appears twice the last match wins,
        // and if it is missing currentIndex stays 0.
        if (null != items && items.size() > 0) {
            size = items.size();
            for (int i = 0; i < size; i++) {
                NewsBean bean = (NewsBean) items.get(i);
                if (bean.getId().equals(id_2)) {
                    currentIndex = i;
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Re-reads this article's saved scroll offset and applies it unless the stored value is
        // -1.
        mCurrentPoint = NewDetailsPreference.getNewDetailPos(id_2);
        if (-1 != mCurrentPoint) {
            mWebView.setScrollY(mCurrentPoint);
        }
    }

    /**
     * Parses the response into obj and bean, prepares the template, and hands the article to
     * NewsDetailUtil; inflateData runs from its doNext callback. Any exception, including
     * malformed JSON, is printed and swallowed, so the loading cover stays up.
     */
    protected void showDataToView(final String data) {
        try {
            // Some responses wrap the article in an array; only its first element is used.
            if (data.startsWith("[")) {
                obj = new JSONArray(data).getJSONObject(0);
            } else {
                obj = new JSONObject(data);
            }
            bean = DetailJsonUtil.getNewsDetailContent(data);
            // A null parse result skips every later step, so the page is never loaded.
            if (null != bean) {
                setActionTitle();
                getCommentList();
                // 当后台配置了挖宝的时候 解析img_url
                if (!TextUtils.isEmpty(bean.getTreasure_img())) {
                    if (news_wabao_img != null) {
                        isShowWabao = true;
                        ImageLoaderUtil.loadingImg(mContext,
                                bean.getTreasure_img(), news_wabao_img,
                                Util.toDip(32), Util.toDip(32));
                    }
                }
                // Any isComment value other than "0" shows the bottom bar and its spacer. "0"
                // leaves them as they are and turns off digg for this article.
                if (!TextUtils.equals("0", bean.getIsComment())) {
                    Util.setVisibility(detailBottomView, View.VISIBLE);
                    Util.setVisibility(mEmptySpace, View.VISIBLE);
                } else {
                    daftDigg = "0";
                }
                mNewsDetailUtil.setDraftDigg(daftDigg);
                // Template-wide replacements run before martch fills the per-article placeholders.
                htmlUrl = mNewsDetailUtil.replaceInTemplate(htmlUrl);
                checkComment();
                mNewsDetailUtil.handelHtmlThread(bean,
                        new NewsDetailUtil.HandelHtmlListener() {

                            @Override
                            public void doNext() {
                                inflateData();
                            }

                            // Reports whether the article has audio. On "1" the rectangle saved
                            // under this id is loaded, and onPageFinished uses it to restore the
                            // player.
                            @Override
                            public void Audio(String is_audio) {
                                isCache = false;
                                isAudio = is_audio;
                                if (TextUtils.equals(isAudio, "1")) {
                                    postion = audioSharedPreference.getString(
                                            id_2, "");
                                }
                            }
                        });
                if (mCurrentPoint != -1) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the article's column name as the title when present. With attrs/buttom_comment_style2
     * set to "1", the title is blanked in every case.
     */
    protected void setActionTitle() {
        if (!TextUtils.isEmpty(bean.getColumn_name())) {
            actionBar.setTitle(bean.getColumn_name());
        }

        if (TextUtils.equals(buttom_comment_style2, "1")) {
            actionBar.setTitle("");
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Every event is filtered by this screen's sign. The collect event also has to carry this
        // article's id, so another open detail screen ignores it.
        if (EventUtil.isEvent(event, sign, "share_action_collect")
                && TextUtils.equals(id_2, (CharSequence) event.object)) {
            onStoreAction();
        } else if (EventUtil.isEvent(event, sign, "share_action_change_font")) {
            // Opens the font popup with the current size preselected.
            fontPop = new FontPopWindow(mContext, fdb, listener, sign);
            fontPop.show(fontSize);
        } else if (EventUtil.isEvent(event, sign, "news_font_size")) {
            // Stores the chosen size in the detail table under the fixed key "myFontUrl", where
            // getTextSize later reads it back, and applies it to the page.
            int size = (Integer) event.object;
            Util.save(fdb, DBDetailBean.class, "" + size, "myFontUrl");
            setAdjustFontSize(size);
        } else if (EventUtil.isEvent(event, sign, "news_change_nightmode")) {
            // Stores "1" or "0" under the key "myStyleUrl" and restyles both page and chrome. The
            // local fdb shadows the field with a fresh handle from Util.
            boolean isNight = (Boolean) event.object;
            FinalDb fdb = Util.getFinalDb();
            String styleValue = isNight ? "1" : "0";
            Util.save(fdb, DBDetailBean.class, styleValue, "myStyleUrl");
            setChangeNightMode(isNight, true);
        } else if (EventUtil.isEvent(event, sign, "news_cancel_font_mode")) {
            if (null != fontPop) {
                fontPop.dismiss();
            }
        }
    }

    /**
     * Fills the placeholders, loads the finished HTML and shows the WebView. After 200 ms the page
     * has a content height. radomY is then drawn from 0 up to half that height. For example, with
     * contentHeight 3000 it falls between 0 and 1499.
     */
    protected void inflateData() {
        try {
            martch();
            mWebView.loadDataWithBaseURL(LOCAL_PATH, htmlUrl, "text/html",
                    "UTF-8", "");
            Util.setVisibility(mWebView, View.VISIBLE);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    radomY = (int) (Math.random()*(mWebView.getContentHeight()/2));
                    // If the whole page already fits on screen (content height times scale no
                    // taller than the view), no scroll can cross radomY, so the treasure icon is
                    // shown at once.
                    if (isShowWabao && mWebView.getContentHeight()*mWebView.getScale()<=mWebView.getHeight()) {
                        Util.setVisibility(news_wabao_img,
                                android.view.View.VISIBLE);
                    }
                }
            }, 200);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void martch() {
        // Placeholders look like {##key##}, where the key holds word characters, slashes and dots;
        // for example {##brief##} yields the key "brief". The matcher scans the text as it was
        // when the scan started. String.replace swaps every copy of a placeholder on its first
        // hit, so later hits for the same key find nothing left to change.
        Pattern p = Pattern.compile("\\{##([\\w/.]+?)##\\}");
        Matcher m = p.matcher(htmlUrl);
        while (m.find()) {
            // "content" and "adinfo" come from NewsDetailUtil. Everything else is looked up in obj
            // by dotted path.
            if (TextUtils.equals("content", m.group(1))) {
                htmlUrl = htmlUrl.replace("{##content##}",
                        mNewsDetailUtil.getBody(bean, 1));
            } else if (TextUtils.equals("adinfo", m.group(1))) {
                htmlUrl = htmlUrl.replace("{##adinfo##}",
                        mNewsDetailUtil.getSpecialData(bean));
            } else {
                // With ads on, the four ad keys are left untouched here and filled by
                // getMatchAdData, which runs after this loop. With ads off, they go through the
                // normal JSON lookup.
                if ((TextUtils.equals(m.group(1),
                        "ad.news_detail.1.material") && Variable.IS_OPEN_ADHUB)
                        || (TextUtils.equals(m.group(1),
                        "ad.news_detail.1.link") && Variable.IS_OPEN_ADHUB)
                        || (TextUtils.equals(m.group(1),
                        "ad.news_detail.1.param.card_mark")
                        && Variable.IS_OPEN_ADHUB)
                        || (TextUtils.equals(m.group(1),
                        "ad.news_detail.1.param.card_mark_color")
                        && Variable.IS_OPEN_ADHUB)) {
                    continue;
                }
                getMatchData(m.group(0), m.group(1));
            }
        }
        getMatchAdData();
    }

    /**
     * Second pass over the already rewritten template, filling the ad keys when ads are on. A
     * missing ad result gives empty image and link values, which adReplace turns into hidden
     * elements. The badge text is fixed.
     */
    private void getMatchAdData() {
        Pattern p = Pattern.compile("\\{##([\\w/.]+?)##\\}");
        Matcher m = p.matcher(htmlUrl);
        while (m.find()) {
            String placeholder = m.group(0);
            String key = m.group(1);
            if (TextUtils.equals(key, "ad.news_detail.1.material")
                    && Variable.IS_OPEN_ADHUB) {
                String imageUrl;
                if (adHubResponseBean!=null&&adHubResponseBean.getImageUrl()!=null) {
                    imageUrl = adHubResponseBean.getImageUrl();
                }else {
                    imageUrl = "";
                }
                Log.e("AdHub",imageUrl);
                adReplace(placeholder, imageUrl, key);
            }
            if (TextUtils.equals(key, "ad.news_detail.1.link")
                    && Variable.IS_OPEN_ADHUB) {
                String clickUrl;
                if (adHubResponseBean!=null&&adHubResponseBean.getClickUrl()!=null) {
                    clickUrl = adHubResponseBean.getClickUrl();
                }else {
                    clickUrl = "";
                }
                Log.e("AdHub", clickUrl);
                adReplace(placeholder, clickUrl, key);
            }
            if (TextUtils.equals(key, "ad.news_detail.1.param.card_mark")
                    && Variable.IS_OPEN_ADHUB) {
                String data = "广告";
                adReplace(placeholder, data, key);
            }
            if (TextUtils.equals(key, "ad.news_detail.1.param.card_mark_color")
                    && Variable.IS_OPEN_ADHUB) {
                // The badge color keeps only the last six characters after a "#". Example:
                // "#FFDC3C38" (nine characters) becomes "#DC3C38", and the default "#DC3C38"
                // (seven characters) comes out unchanged.
                String buttonColor = ConfigureUtils.getMultiValue(module_data,
                        "attrs/button_backgroundcolor", "#DC3C38");
                if (buttonColor.length()>6) {
                    buttonColor = "#"+buttonColor.substring(buttonColor.length()-6);
                }
                adReplace(placeholder, buttonColor, key);
            }
        }
    }

    /**
     * Swaps the placeholder for the value. When the value is empty, the first class="key..."
     * attribute has " hide" added before its closing quote. Example: class="ad.news_detail.1.link
     * box" becomes class="ad.news_detail.1.link box hide", so the template's styles can hide that
     * element.
     */
    private void adReplace(String placeholder, String data, String key) {
        htmlUrl = htmlUrl.replace(placeholder, data);
        if (TextUtils.isEmpty(data)) {
            Matcher sub = Pattern.compile("class=\"" + key + "(.*)\"").matcher(htmlUrl);
            if (sub.find()) {
                htmlUrl = htmlUrl.replace(sub.group(), sub.group().substring(0, sub.group().length() - 1) + " hide\"");
            }
        }
    }

    /**
     * Splits the key on dots into a path, so "indexpic.host" becomes ["indexpic", "host"], and
     * walks obj with it. DetailJsonUtil gathers the result in shared static state that
     * initJsonString resets, so lookups must not interleave. An empty result hides the element
     * with that class, as adReplace does.
     */
    private void getMatchData(String placeholder, String key) {
        try {
            String[] keys = key.split("\\.");
            DetailJsonUtil.initJsonString();
            DetailJsonUtil.parseJson(obj, keys, 0);
            String data = DetailJsonUtil.getJsonString();
            htmlUrl = htmlUrl.replace(placeholder, data);
            if (TextUtils.isEmpty(data)) {
                Matcher sub = Pattern.compile("class=\"" + key + "(.*)\"")
                        .matcher(htmlUrl);
                if (sub.find()) {
                    htmlUrl = htmlUrl.replace(sub.group(), sub.group()
                            .substring(0, sub.group().length() - 1)
                            + " hide\"");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the template named by getTemplate. The buffer is sized from available() and filled by
     * a single read(). The text is decoded as UTF-8 and passed through replaceChineseInTemplate.
     * If the asset cannot be read, htmlUrl stays as it was, normally empty, and the error is only
     * printed.
     */
    protected void getHtmlUrl() {
        InputStream in = null;
        try {
            in = getResources().getAssets().open(getTemplate());
            int length = in.available();
            byte[] buffer = new byte[length];// 把文件对象存储在内存里的缓存数组
            in.read(buffer);
            htmlUrl = new String(buffer, "UTF-8");// 读入的数组
            htmlUrl = mNewsDetailUtil.replaceChineseInTemplate(htmlUrl);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bridge that page scripts call as news.*. Calls from JavaScript arrive on a WebView
     * background thread, which is why the methods that touch views post their work with
     * runOnUiThread.
     */
    public class MyJavaScriptInterface implements NewsDetailJSCallback {
        /**
         * Set by the check that openApp posts to the handler.
         */
        boolean isInstalled;

        @JavascriptInterface
        public int getTextSize() {
            return fontSize;
        }

        @JavascriptInterface
        public void submitVote(String id) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            Go2Util.goTo(mContext,
                    Go2Util.join("vote", "ModVoteStyle1Detail", null), "", "",
                    bundle);
        }

        @JavascriptInterface
        public void multivotesubmit(String id) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isShow", false);
            bundle.putString("isActive", "0");
            bundle.putString("id", id);
            Go2Util.goTo(mContext,
                    Go2Util.join("vote", "ModVoteStyle1Detail", null), "", "",
                    bundle);
        }

        @Override
        @JavascriptInterface
        public void goToLink(String url) {
            // Empty URLs are ignored. When an ad result exists, every link click is also reported
            // as an ad click before the link opens.
            if (!TextUtils.isEmpty(url)) {
                if (Variable.IS_OPEN_ADHUB && adHubResponseBean != null) {
                    Util.AdHubClickEvent(adHubResponseBean.getResponse());
                }
                Go2Util.goTo(mContext, "", url, "", null);
            }
        }

        @Override
        @JavascriptInterface
        public void goToShare(final String plat_name) {
            // Moves to the UI thread and drops a second tap within one second. "more" opens the
            // full share page. The known platform keys each build their own IShare, and an unknown
            // key leaves iShare null, so nothing is shared.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    //双击处理
                    if (!isFastDoubleClick()) {
                        if (TextUtils.equals(plat_name, "more")) {
                            mNewsDetailUtil.goShareActivity(sign, bean, id_2, hgOutlink, isFavor);
                        } else {
                            iShare = null;
                            if (TextUtils.equals("weiXinFriend", plat_name)) {
                                iShare = new WeiXin(mActivity, false);
                            } else if (TextUtils.equals(
                                    "weiXinTimeline", plat_name)) {
                                iShare = new WeiXinMoments(mActivity, false);
                            } else if (TextUtils.equals("sina", plat_name)) {
                                iShare = new SinaWeibo(mActivity);
                            } else if (TextUtils.equals("qq", plat_name)) {
                                iShare = new QQ(mActivity);
                            } else if (TextUtils.equals("qzone", plat_name)) {
                                iShare = new QQZone(mActivity);
                            } else if (TextUtils.equals("facebook", plat_name)) {
                                iShare = new FaceBook(mActivity);
                            }
                            // Shares only once both a handler and the article exist. The cover
                            // image is requested at 640x480 dp; when it loads, it is added to the
                            // share bundle as PNG bytes under "bitmap". Without a cover, the share
                            // starts at once with a text-only bundle.
                            if (null != iShare && null != bean) {
                                mNewsDetailUtil.onNewsStatiticsAction(bean, CloudEvent.share + "");
                                String img_url = Util.getImageUrlByWidthHeight(bean.getIndexpic(), Util.toDip(640),
                                        Util.toDip(480));
                                if (!TextUtils.isEmpty(img_url)) {
                                    ShareUtils.displayImg(mActivity, img_url, new ShareUtils.IDisplayImgListener() {

                                        @Override
                                        public void displayListener(
                                                Bitmap loadedImage) {
                                            Bundle b = mNewsDetailUtil.getShareBundle(
                                                    bean, id_2, hgOutlink);
                                            if (null != loadedImage) {
                                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                loadedImage
                                                        .compress(
                                                                Bitmap.CompressFormat.PNG, 100, baos);
                                                byte[] bitmapByte = baos.toByteArray();
                                                b.putByteArray("bitmap", bitmapByte);
                                            }
                                            // iShare stays in the field so onNewIntent can hand
                                            // the share result back when it is the SinaWeibo
                                            // handler.
                                            ShareUtils.startShare(mActivity, sign, iShare, b, null, false);
                                        }
                                    });
                                } else {
                                    ShareUtils.startShare(mActivity, sign, iShare,
                                            mNewsDetailUtil.getShareBundle(bean,
                                                    id_2, hgOutlink), null, false);
                                }
                            }
                        }
                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public void goToCommentList() {
            mNewsDetailUtil.goCommentActivity(sign, bean, id_2, false);
        }

        @JavascriptInterface
        public void getLink(String outlink, String module_id, String id,
                            String content_fromid) {
            isGoAboutNews = true;
            if (!TextUtils.isEmpty(outlink)
                    && !TextUtils.equals("undefined", outlink)) {
                Go2Util.goTo(mContext, "", outlink, "", null);
            } else if (TextUtils.equals("news", module_id)
                    || TextUtils.equals("vod", module_id)
                    || TextUtils.equals("tuji", module_id)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", id);
                Go2Util.goTo(mContext, Go2Util.join(module_id, "", map),
                        "", "", null);
            } else {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", content_fromid);
                Go2Util.goTo(mContext, Go2Util.join(module_id, "", map),
                        "", "", null);
            }
        }

        @Override
        @JavascriptInterface
        public void openVideoUrl(String column) {
            mNewsDetailUtil.openVideoUrl(column, new NewsDetailUtil.OpenVideoListener() {

                @Override
                public void setImageOnVideo(String imgUrl) {
                    imageUrlOfVideo = imgUrl;
                }
            });
        }

        @Override
        @JavascriptInterface
        public void openAudioUrl(String column) {
            seekbar_show = 3000;
            mNewsDetailUtil.openAudioUrl(column, new NewsDetailUtil.OpenAudioListener() {

                @Override
                public void setAudio(String url, String title, String duration) {
                    isCache = false;
                    audioSharedPreference.clear();
                    audio_url = url;
                    audio_title = title;
                    audio_time = duration;
                }
            });
        }

        @Override
        @JavascriptInterface
        public void openImageUrl(String url) {
            // Image taps open the viewer through NewsDetailUtil with this screen's sign and
            // article.
            mNewsDetailUtil.openImageUrl(url, sign, bean);
        }

        @Override
        @JavascriptInterface
        public void openImageUrls(String column) {
            mNewsDetailUtil.openImageUrls(column, sign);
        }

        @JavascriptInterface
        public void downloadVideo(String videoUrl) {
            mNewsDetailUtil.downloadVideo(videoUrl);
        }

        /**
         * The page reports the video block as "x,y,w,h" in page units. The player and its download
         * button are placed on the UI thread.
         */
        @JavascriptInterface
        public void getPosition(final String positionStr, final String column) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    addVideoView(positionStr);
                    // 视频下载
                    mNewsDetailUtil.addDownloadView(positionStr, column, true);
                }
            });
        }

        @SuppressWarnings("null")
        @JavascriptInterface
        public void getPosition(final String positionStr) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String position[] = positionStr.split(",");
                    headImageHeight = (int) (ConvertUtils
                            .toFloat(position[3]) * Variable.DESITY);
                }
            });

        }

        /**
         * Ignored until openAudioUrl has supplied a URL. The rectangle is also saved under the
         * article id, which is what onPageFinished later restores from.
         */
        @JavascriptInterface
        public void getAudioPosition(final String positionStr,
                                     final String column) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!TextUtils.isEmpty(audio_url)) {
                        addAudioView(positionStr);
                        if (id_2 != null)
                            audioSharedPreference.putString(id_2,
                                    positionStr);
                    }
                }
            });
        }

        /**
         * Places the download button for the reported block; the false flag marks this as the
         * download-only case.
         */
        @JavascriptInterface
        public void getDownloadPosition(final String positionStr,
                                        final String column) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mNewsDetailUtil.addDownloadView(positionStr, column, false);
                }
            });
        }

        @Override
        @JavascriptInterface
        public void goToMoreNews() {
            String draftMore = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/draftMore", sign_draft);
            if (TextUtils.isEmpty(draftMore))
                draftMore = sign;
            if (TextUtils.equals("1", draftMore)) {
                finish();
            } else {
                goToLink(draftMore);
                finish();
            }
        }

        @Override
        public boolean openApp(final String packageName, final String mainActivity, final String params) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    isInstalled = Util.getAppState(packageName, mContext);
                    if (isInstalled) {
                        if (TextUtils.isEmpty(packageName)) {
                            showToast(R.string.news_detail_open_fail, 100);
                        } else {
                            Util.openApp(mContext, packageName, mainActivity,
                                    params);
                        }
                    }
                }
            });
            return isInstalled;
        }

        @Override
        @JavascriptInterface
        public void digg(String action) {
            mNewsDetailUtil.diggOfLogin(action, bean, id_2);
        }

        @JavascriptInterface
        public void praise(final String params) {
            JSONObject jsonData = null;
            try {
                jsonData = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonData == null) {
                showToast("点赞失败");
                return;
            }
            final CommentBean commentBean = new CommentBean();
            commentBean.setApp_uniqueid(JsonUtil.parseJsonBykey(
                    jsonData, "bundle_id"));
            commentBean.setMod_uniqueid(JsonUtil.parseJsonBykey(
                    jsonData, "module_id"));
            commentBean.setContentID(JsonUtil
                    .parseJsonBykey(jsonData, "content_id"));
            commentBean.setId(JsonUtil.parseJsonBykey(jsonData,
                    "id"));
            commentBean.setCmid(JsonUtil.parseJsonBykey(jsonData,
                    "cmid"));
            commentBean.setUseful(JsonUtil.parseJsonBykey(
                    jsonData, "useful"));
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(mContext).goLogin(sign,
                        new ILoginListener() {

                            @Override
                            public void onLoginSuccess(Context mContext) {
                                mNewsDetailUtil.praiseAction(sign, fdb, commentBean, new NotifyDataListener() {

                                            @Override
                                            public void notifyData() {
                                                mNewsDetailUtil.getHotCommentList(id_2, bean);
                                            }
                                        });
                            }
                        });

            } else {
                mNewsDetailUtil.praiseAction(sign, fdb, commentBean, new NotifyDataListener() {

                    @Override
                    public void notifyData() {
                        mNewsDetailUtil.getHotCommentList(id_2, bean);
                    }
                });
            }
        }

        @JavascriptInterface
        public void newsPraise() {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                isFirst = true;
                LoginUtil.getInstance(mContext).goLogin(sign,
                        new ILoginListener() {

                            @Override
                            public void onLoginSuccess(Context mContext) {
                                if (isFirst) {
                                    isFirst = false;
                                    mNewsDetailUtil.praiseAction(bean, new NotifyDataListener() {
                                                @Override
                                                public void notifyData() {
                                                    mNewsDetailUtil.loadPariseInfo(bean);
                                                }
                                            });
                                }
                            }
                        });
            } else {
                mNewsDetailUtil.praiseAction(bean, new NotifyDataListener() {

                    @Override
                    public void notifyData() {
                        mNewsDetailUtil.loadPariseInfo(bean);
                    }
                });

            }
        }

        @JavascriptInterface
        public void reply(final String params) {
            JSONObject jsonData = null;
            try {
                jsonData = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonData == null) {
                showToast("评论失败");
                return;
            }
            final Bundle bundle = new Bundle();
            bundle.putString("app_uniqueid",
                    JsonUtil.parseJsonBykey(jsonData, "bundle_id"));
            bundle.putString("mod_uniqueid",
                    JsonUtil.parseJsonBykey(jsonData, "module_id"));
            bundle.putString("cmid",
                    JsonUtil.parseJsonBykey(jsonData, "cmid"));
            bundle.putString("content_id",
                    JsonUtil.parseJsonBykey(jsonData, "content_id"));
            bundle.putString("fid", JsonUtil.parseJsonBykey(jsonData, "id"));
            bundle.putInt("is_reply", 1);
            bundle.putString("content_title",
                    JsonUtil.parseJsonBykey(jsonData, "content_title"));
            bundle.putBoolean("is_night_mode", isNight);
            ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/isExistReport", 0);
            bundle.putString("column_id", JsonUtil.parseJsonBykey(jsonData, "column_id"));
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(mContext).goLogin(sign,
                        new ILoginListener() {

                            @Override
                            public void onLoginSuccess(Context mContext) {
                                bundle.putString("uid_reply",
                                        Variable.SETTING_USER_ID);
                                Go2Util.goToComment(mContext, sign, true, bundle);
                            }
                        });

            } else {
                bundle.putString("uid_reply", Variable.SETTING_USER_ID);
                Go2Util.goToComment(mContext, sign, true, bundle);
            }
        }

        @JavascriptInterface
        public void adHubClick() {
            if (Variable.IS_OPEN_ADHUB && adHubResponseBean != null) {
                Util.AdHubClickEvent(adHubResponseBean);
            }
        }

    }

    // 当滚动网页时webview滚动的监听

    @Override
    public void onScrollChanged(int scrollUp, int oldscrollUp) {
        // Moves the audio player between its place in the page and the pinned container above the
        // WebView. This runs only once a player rectangle exists (x and y above 0). scrollUp is
        // the current scroll offset. The childCount checks make each move happen once per crossing
        // instead of on every scroll event.
        if (audio_container != null) {
            if (x>0&&y>0) {
                int[] pos = new int[2];
                view.getLocationInWindow(pos);
                // The player stays inline while the scroll offset has not passed the block's
                // bottom and the marker view sits no lower than 50 dp above the screen bottom.
                // Example: y 800 and height 150 keep it inline up to a scroll of 950; at 951 it is
                // pinned.
                if (scrollUp <= y + ratioHeight
                        && pos[1] <= Variable.HEIGHT - Util.dip2px(50)) {
                    if (audio_container.getChildCount() != 0) {
                        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) newAudioViewLayout
                                .getLayoutParams();
                        audio_container.removeAllViews();
                        audio_container.setVisibility(View.INVISIBLE);
                        params.x = x;
                        params.y = y;
                        params.width = ratioWidth;
                        params.height = ratioHeight;
                        newAudioViewLayout.resetBg();
                        mWebView.addView(newAudioViewLayout, params);
                    }
                } else {
                    if (audio_container.getChildCount() == 0) {
                        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) newAudioViewLayout
                                .getLayoutParams();
                        params.y = 0;
                        params.width = Variable.WIDTH;
                        params.x = 0;
                        audio_container.setVisibility(View.VISIBLE);
                        audio_container.removeAllViews();
                        mWebView.removeView(newAudioViewLayout);
                        // A view can have only one parent, so it is detached from any remaining
                        // parent before being added to the container.
                        if (newAudioViewLayout.getParent() != null) {
                            ((ViewGroup) newAudioViewLayout.getParent())
                                    .removeAllViews();
                        }
                        newAudioViewLayout.setBg();

                        audio_container.addView(newAudioViewLayout, params);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Coming back refreshes the saved scroll, favorite state and comment count and resumes the
        // video. When returning from a related article, the stored style is re-applied to the
        // page. Hot comments and the danmaku list reload as well.
        super.onResume();
        mCurrentPoint = NewDetailsPreference.getNewDetailPos(id_2);
        checkFavorite();
        checkComment();
        if(mVideoViewLayout!=null){
            mVideoViewLayout.onResume();
        }
        //判断查看全文
        if (isGoAboutNews) {
            mNewsDetailUtil.getStyle(fdb, true, listener);
            isGoAboutNews = false;
        }
        mNewsDetailUtil.getHotCommentList(id_2, bean);
        getCommentList();
    }


    /**
     * Footer favorite tap; subclasses may override it to change the behaviour.
     */
    protected void storeOfFooter() {
        onStoreAction();
    }

    /**
     * 收藏状态变化时的回调，由子类实现
     */
    protected void handlerFavoriteAction(boolean isCollect,
                                         boolean needAnim) {
    }

    /**
     * Does nothing until the article is parsed. With attrs/cloudCollection set to "1", the
     * favorite is toggled on the server: isFavor picks add or remove, and the matching listener
     * updates the flag and shows the toast. Otherwise it is toggled in the local database, which
     * needs a title; comm_num defaults to "0". handlerFavoriteAction is called with animation on
     * both paths.
     */
    protected void onStoreAction() {
        if (bean != null) {
            if (!Util.isEmpty(isCloudCollection)
                    && isCloudCollection.equals("1")) {
                FavorBean favorBean = new FavorBean();
                favorBean.setApp_uniqueid("news");
                favorBean.setMod_uniqueid("news");
                favorBean.setContent_id(id_2);
                favorBean.setTitle(bean.getTitle());
                favorBean.setIndexpic(bean.getIndexpicBean());
                favorBean.setModule_id(bean.getModule_id());
                favorBean.setBrief(bean.getBrief());
                favorBean.setContent_url(bean.getContent_url());
                FavoriteUtil.handlerNetFavor(isFavor, mContext, sign,
                        favorBean, new FavoriteUtil.FavorListener() {

                            @Override
                            public void success(String response) {
                                ThirdStatisticsReflectUtil.onEventMAgent(mContext, "shoucang", sign);
                                mNewsDetailUtil.onNewsStatiticsAction(bean, CloudEvent.collect + "");
                                isFavor = true;
                                handlerFavoriteAction(isFavor, true);
                                CustomToast.showToast(mActivity,
                                        R.string.add_favor_success, 0);
                            }

                            @Override
                            public void error() {
                                CustomToast.showToast(mActivity,
                                        R.string.add_favor_fail, 0);
                            }
                        }, new FavoriteUtil.FavorListener() {

                            @Override
                            public void success(String response) {
                                isFavor = false;
                                handlerFavoriteAction(isFavor, true);
                                CustomToast.showToast(mActivity,
                                        R.string.remove_favor_success, 0);
                            }

                            @Override
                            public void error() {
                                CustomToast.showToast(mActivity,
                                        R.string.remove_favor_fail, 0);
                            }
                        });
            } else {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", id_2);
                map.put("module_id", "news");
                if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
                    map.put("title", bean.getTitle());
                    map.put("pic1", bean.getIndexpic());
                    map.put("comment_count",
                            TextUtils.isEmpty(bean.getComm_num()) ? "0" : bean.getComm_num());
                    FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {

                        @Override
                        public void removeFavorite() {
                            isFavor = false;
                            handlerFavoriteAction(isFavor, true);
                            CustomToast.showToast(mActivity,
                                    R.string.remove_favor_success, 0);
                        }

                        @Override
                        public void addFavorite() {
                            ThirdStatisticsReflectUtil.onEventMAgent(mContext,
                                    "shoucang", sign);
                            mNewsDetailUtil.onNewsStatiticsAction(bean,
                                    CloudEvent.collect + "");
                            isFavor = true;
                            handlerFavoriteAction(isFavor, true);
                            CustomToast.showToast(mActivity,
                                    R.string.add_favor_success, 0);
                        }
                    });
                } else {
                    CustomToast.showToast(mActivity,
                            R.string.add_favor_fail, 0);
                }
            }
        }
    }


    private void setAdjustFontSize(int value1) {
        // Codes 0, 2 and 3 pick small, large and extra large. Any other value, including an
        // unexpected one, falls back to medium with code 1. The page's size functions then change
        // the text.
        switch (value1) {
            case 0:
                fontSize = 0;
                mWebView.loadUrl("javascript:showSmallSize()");

                break;
            case 2:
                fontSize = 2;
                mWebView.loadUrl("javascript:showBigSize()");
                break;
            case 3:
                fontSize = 3;
                mWebView.loadUrl("javascript:showSuperBigSize()");
                break;
            default:
                fontSize = 1;
                mWebView.loadUrl("javascript:showMidSize()");
                break;
        }
        // Larger text moves blocks on the page, so the download and audio rectangles are requested
        // again. isCache is set first so that re-placing the audio player does not restart
        // playback.
        mNewsDetailUtil.loadDownloadPosition(mWebView);
        if (TextUtils.equals(isAudio, "1")
                && !TextUtils.isEmpty(isAudio)) {
            isCache = true;
            mNewsDetailUtil.loadAudioPosition(mWebView);
        }

    }

    private void setChangeNightMode(boolean isNightStyle, boolean changeWeb) {
        // Ignored when the style is unchanged. changeWeb is false when the page already carries
        // the new style, so only the native chrome is recolored.
        if (isNightStyle == isNight) {
            return;
        }
        isNight = isNightStyle;
        if (changeWeb) {
            if (isNightStyle) {
                mNewsDetailUtil.changeNight();
            } else {
                mNewsDetailUtil.changeDay();
            }
        }
        mNewsDetailUtil.setNightMode(isNightStyle);
        detailBottomView.changeStyle(isNightStyle);
        initActionBarColor();
        if (isNightStyle) {
            mRequestLayout.setBackgroundResource(R.color.night_bg_color);
            mLoadingFailureLayout
                    .setBackgroundResource(R.color.night_bg_color);
        } else {
            mRequestLayout.setBackgroundColor(-394759);
            mLoadingFailureLayout
                    .setBackgroundColor(-394759);
        }
    }

    protected void checkFavorite() {
        // Uses the server lookup when cloud collection is "1", otherwise the local table keyed by
        // id and "news". Either way, the subclass is told without animation.
        if (!Util.isEmpty(isCloudCollection)
                && isCloudCollection.equals("1")) {
            checkFavor();
        } else {
            FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {

                @Override
                public void isFavorite() {
                    if (FavoriteUtil.isFavor(fdb,
                            id_2, "news")) {
                        isFavor = true;
                    } else {
                        isFavor = false;
                    }
                    handlerFavoriteAction(isFavor, false);
                }
            });
        }
    }

    /**
     * Any successful response containing "1" anywhere counts as a favorite. Errors leave isFavor
     * unchanged.
     */
    private void checkFavor() {
        FavorBean favorBean = new FavorBean();
        favorBean.setContent_id(id_2);
        favorBean.setMod_uniqueid("news");
        FavoriteUtil.queryNetFavor(mContext, sign, favorBean,
                new FavoriteUtil.FavorListener() {

                    @Override
                    public void success(String response) {
                        if (!TextUtils.isEmpty(response)
                                && response.contains("1")) {
                            isFavor = true;
                        } else {
                            isFavor = false;
                        }
                        handlerFavoriteAction(isFavor, false);
                    }

                    @Override
                    public void error() {
                    }
                });
    }

    protected void checkComment() {
        // A total of 0 leaves whatever count the bottom bar showed before.
        mNewsDetailUtil.getCommentCount(bean, id_2,
                new NewsDetailUtil.ICommentCountListener() {

                    @Override
                    public void onNext(int total) {
                        if (total != 0)
                            detailBottomView.setCommentNum(total + "");
                    }
                });
    }

    @Override
    protected void onPause() {
        // Saves the scroll offset under the article id so onResume and onSaveInstanceState can
        // return to it.
        super.onPause();
        mVideoViewLayout.onPause();
        mCurrentPoint = mWebView.getScrollY();
        NewDetailsPreference.addNewsDetailPos(id_2, mCurrentPoint);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the treasure is pending, each finger lift checks whether the page has scrolled
        // past radomY times the zoom scale. Example: radomY 400 at scale 2 shows the icon once
        // scrollY is over 800. The event is always passed on.
        if (isShowWabao) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (mWebView.getScrollY() > (radomY * mWebView.getScale())) {
                        Util.setVisibility(news_wabao_img,
                                android.view.View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Callback that NewsDetailUtil runs after a praise so the screen can reload the affected list.
     */
    public interface NotifyDataListener {
        void notifyData();
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keeps the first granted screen capture result in global variables and records the
        // permission in preferences. Later results are ignored while one is already stored.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION
                && resultCode == Activity.RESULT_OK
                && Variable.CAPTUREINTENT == null) {
            Variable.CAPTUREINTENT = data;
            Variable.CAPTURERESULT = resultCode;
            mSharedPreferenceService.put("screenpermission", true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean conSumed = true;
        // Back in landscape returns to portrait and keeps the video position; back in portrait
        // closes the screen. In any other orientation the key is consumed and nothing happens.
        // Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            }

        } else {
            conSumed = super.onKeyDown(keyCode, event);
        }
        return conSumed;
    }

    @Override
    protected void onDestroy() {
        // Releases resources in an order that matters. Players, the local server, the timer and
        // the danmaku stop first. The WebView is detached from its parent before it is destroyed.
        // Both handlers are cleared so no delayed runnable reaches the nulled WebView, and the
        // download observer is removed.
        super.onDestroy();
        if (items != null) {
            items.clear();
            items = null;
        }
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
        }
        if (null != newAudioViewLayout) {
            newAudioViewLayout.unregisterReceiver(true);
        }
        if (server != null) {
            server.stop();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (danmakuView != null) {
            danmakuView.destory();
        }
        mNewsDetailUtil.clearVariable();
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ex) {
            }
            mWebView = null;
        }
        EventUtil.getInstance().unregister(this);
        if (newDetailHandler != null) {
            newDetailHandler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (watcher != null) {
            DataChanger.getInstance().deleteObserver(watcher);
        }
        System.gc();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WbShareHandler shareHandler = SinaWeibo.getShareHandler();
        if (null != shareHandler && null != iShare
                && iShare instanceof SinaWeibo) {
            shareHandler.doResultIntent(intent, (SinaWeibo) iShare);
        }
    }

    /**
     * 初始化video
     */
    protected void initVideoView() {
        // The player is created once and added hidden to the WebView; addVideo places it later.
        // When a video completes and attrs/vodPlayAutoNext is "1", the player first leaves full
        // screen or hides, then moves to the next list entry unless this is the last one.
        if (mVideoViewLayout == null) {
            mVideoViewLayout = VideoPlayer.getVideoPlayerStandard(mContext);
            mVideoViewLayout.setOnVideoPlayListener(videoPlayListener);
            mWebView.addView(mVideoViewLayout);
            Util.setVisibility(mVideoViewLayout, View.GONE);
            mVideoViewLayout
                    .setOnCompletionListener(new OnCompletionListener() {

                        @Override
                        public void onComplement() {
                            if (module_data != null
                                    && ConfigureUtils.getMultiValue(
                                    module_data, "attrs/vodPlayAutoNext",
                                    "").equals("1")) {
                                if (mVideoViewLayout.isFull()) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                } else {
                                    Util.setVisibility(mVideoViewLayout, View.GONE);
                                }
                                if (currentIndex != size - 1) {
                                    right2Left();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Player callbacks. fullScreen saves the scroll offset, scrolls to the top and asks for
     * landscape; onConfigurationChanged then resizes the player. back asks for portrait and keeps
     * the playback position.
     */
    private VideoPlayListener videoPlayListener = new VideoPlayListener() {

        @Override
        public void share() {
            mNewsDetailUtil.goShareActivity(sign, bean, id_2, hgOutlink, isFavor);
        }

        @Override
        public void loadVideoUrl(String url) {
            // 获取视频url
            loadVideoUrlOut(url);
        }

        @Override
        public void finish() {
        }

        @Override
        public void fullScreen() {
            // 全屏
            mCurrentPoint = mWebView.getScrollY();
            mWebView.setScrollY(0);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void comment() {
            // 评论
            mNewsDetailUtil.goCommentActivity(sign, bean, id_2, true);
        }

        @Override
        public void back() {
            // 退出全屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());
        }

    };

    /**
     * 添加视频到详情
     */
    private void addVideoView(String positionStr) {
        // Turns the page's "x,y,w,h" into pixels. y has the current scroll added, because the page
        // reports it relative to the viewport. Example: "10, 120.5,340,191" at density 3 with
        // scrollY 600 gives x 30, y 961, width 1020 and height 573.
        String position[] = positionStr.split(",");
        x = (int) (ConvertUtils.toFloat(position[0]) * Variable.DESITY);
        y = (int) (ConvertUtils.toFloat(position[1].trim()) * Variable.DESITY + mWebView
                .getScrollY());
        ratioWidth = (int) (ConvertUtils.toFloat(position[2]) * Variable.DESITY);
        ratioHeight = (int) (ConvertUtils.toFloat(position[3]) * Variable.DESITY);
        addVideo();
        ImageView img = mVideoViewLayout.getImageOnVideoView();
        // Shows the cover kept by openVideoUrl, sized one pixel larger than the block, or hides
        // the cover view when no cover exists. The URL is set in a later post, after the player is
        // placed.
        if (!TextUtils.isEmpty(imageUrlOfVideo) && img != null) {
            Util.setVisibility(img, View.VISIBLE);
            ImageLoaderUtil.loadingImg(
                    mContext,
                    Util.getImageUrlByWidthHeight(imageUrlOfVideo, ratioWidth + 1,
                            ratioHeight + 1), img);
        } else {
            Util.setVisibility(img, View.GONE);
        }
        handler.post(new Runnable() {
            public void run() {
                loadVideoUrlOut(mNewsDetailUtil.getmCurrentVideoUrl());
            };
        });
    }

    /**
     * 更新视频信息横屏
     */
    private void updateLandScapeVideo() {
        // Fills the rotated screen by using Variable.HEIGHT as the width and Variable.WIDTH as the
        // height at 0,0. The page is scrolled to the top so the player stays in view.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                Variable.HEIGHT, Variable.WIDTH, 0, 0);
        mVideoViewLayout.setLayoutParams(params);
        mCurrentPoint = mWebView.getScrollY();
        mWebView.setScrollY(0);
    }

    /**
     * 更新视频信息竖屏
     */
    private void updatePortraitVideo() {
        // Puts the player back on its saved rectangle in the page and restores the scroll offset
        // saved before full screen.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                ratioWidth + 1, ratioHeight + 1, x, y);
        mVideoViewLayout.setLayoutParams(params);
        mWebView.setScrollY(mCurrentPoint);
    }

    /**
     * 获取视频url
     */
    private void loadVideoUrlOut(final String url) {
        // If the current video finished downloading, the local VideoServer is started once and the
        // player points at the local playlist, resuming from the watched time. That time may
        // arrive as "12345.0" and is cut to "12345" before parsing. Any failure falls back to the
        // given URL. Without a finished download, the player gets the util's play bean.
        DownloadInfo downloadInfo = mNewsDetailUtil.getDownloadInfo();
        if (downloadInfo != null
                && HttpHandler.State.valueOf(downloadInfo.getState_int()) == HttpHandler.State.SUCCESS) {
            try {
                if (null == server) {
                    server = new VideoServer();
                    server.start();
                }
                if (downloadInfo.getDuration() != 0) {
                    mVideoViewLayout.setmDuration(downloadInfo.getDuration());
                }
                String timestamp = downloadInfo.getWatched_time() + "";
                if (!TextUtils.isEmpty(timestamp)
                        && timestamp.contains(".")) {
                    timestamp = timestamp.substring(0, timestamp.indexOf("."));
                }
                mVideoViewLayout.setPlay_position(Long.parseLong(timestamp));
                mVideoViewLayout
                        .setUploadData(false, mNewsDetailUtil.getmCurrentVideoId(), "", "", "")
                        .setVideoUrl(
                                DownloadDBHelper.LOCAL_HOST
                                        + downloadInfo.getFileSavePath()
                                        + DownloadDBHelper.LOCAL_PLAYLIST);
            } catch (Exception e) {
                e.printStackTrace();
                mVideoViewLayout.setUploadData(false, mNewsDetailUtil.getmCurrentVideoId(), "", "", "")
                        .setVideoUrl(url);
            }
        } else {
            mVideoViewLayout
                    .setUploadData(false, mNewsDetailUtil.getmCurrentVideoId(), "", "", "")
                    .setPlayBean(mNewsDetailUtil.getCurrentPlayBean());
        }
    }

    protected void initAudioView() {
        // Created once and added hidden to the WebView. A failed receiver registration is printed
        // and ignored. The marker view used by onScrollChanged is created here too.
        if (null == newAudioViewLayout) {
            newAudioViewLayout = new NewAudioViewLayout(mContext,
                    mSharedPreferenceService, id_2);
            try {
                newAudioViewLayout.registerReceiver();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWebView.addView(newAudioViewLayout);
            Util.setVisibility(newAudioViewLayout, View.GONE);
            view = new View(this);
        }
    }

    /**
     * Unlike addVideoView, y does not include the scroll offset. Every WebView child is removed
     * first, including the video player and the marker view, before addAudio re-adds the audio
     * view. Playback starts only for a fresh open. The seekbar appears after seekbar_show
     * milliseconds, and the state poll starts 5 seconds later.
     */
    protected void addAudioView(String positionStr) {
        String position[] = positionStr.split(",");
        x = (int) (ConvertUtils.toFloat(position[0]) * Variable.DESITY);
        y = (int) (ConvertUtils.toFloat(position[1].trim()) * Variable.DESITY);
        ratioWidth = (int) (ConvertUtils.toFloat(position[2]) * Variable.DESITY);
        ratioHeight = (int) (ConvertUtils.toFloat(position[3]) * Variable.DESITY);
        if (mWebView.getChildCount() > 0) {
            mWebView.removeAllViews();
        }
        addAudio();
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (!isCache) {
                    newAudioViewLayout.play();
                }
            }
        });
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                newAudioViewLayout.showSeekbar();
            }
        }, seekbar_show);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isRefresh = true;
                checkAudioClick();
            }
        }, 5000);

    }

    /**
     * 添加音频到详情
     */
    protected void addAudio() {
        // A fresh open takes the URL, name and time from the fields. A restore takes them from
        // preferences instead, switching to the local playlist URL when a finished download
        // matches. The view is sized to the block and placed one pixel larger at x,y, with the 1x1
        // marker at the same corner.
        newAudioViewLayout
                .setCacheAudio(needVideoDownload);
        newAudioViewLayout.initProgress();
        if (!isCache) {
            newAudioViewLayout.setUrl(audio_url);
            newAudioViewLayout.setName(audio_title);
            newAudioViewLayout.setTime(audio_time);
        } else {
            audio_url = audioSharedPreference.getString(NewAudioViewLayout.AUDIO_URL, "");
            DownloadInfo downloadInfo = getDownloadedInfoByVideoUrl(audio_url);
            if (downloadInfo != null) {
                if (HttpHandler.State.valueOf(downloadInfo.getState_int()) == HttpHandler.State.SUCCESS) {
                    try {
                        if (null == server) {
                            server = new VideoServer();
                            server.start();
                        }
                        newAudioViewLayout.getDownloadIcon().downloadSuccess();
                        if (downloadInfo.getDuration() != 0) {
                            mVideoViewLayout.setmDuration(downloadInfo
                                    .getDuration());
                        }
                        audio_url = DownloadDBHelper.LOCAL_HOST
                                + downloadInfo.getFileSavePath() + DownloadDBHelper.LOCAL_PLAYLIST;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            newAudioViewLayout.setUrl(audio_url);
            newAudioViewLayout.setName(audioSharedPreference.getString(NewAudioViewLayout.AUDIO_NAME, ""));
            newAudioViewLayout.setTime(audioSharedPreference.getString(NewAudioViewLayout.AUDIO_TIME, ""));
        }
        Util.setVisibility(newAudioViewLayout,
                View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ratioWidth, ratioHeight);
        newAudioViewLayout.setLayoutParams(layoutParams);

        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                ratioWidth + 1, ratioHeight + 1, x, y);
        mWebView.addView(newAudioViewLayout, params);
        AbsoluteLayout.LayoutParams params2 = new AbsoluteLayout.LayoutParams(
                1, 1, x, y);
        mWebView.addView(view, params2);
        newAudioViewLayout.invalidate();
        newAudioViewLayout.setDownload(new NewAudioViewLayout.DownLoadCallBack() {

            @Override
            public void download(String url) {
                DownloadInfo info = new DownloadInfo();
                info.setDownloadUrl(url);
                info.setAutoRename(true);
                String target = VideoCacheUtil.getPath(mContext,
                        Variable.PACKAGE_NAME)
                        + EncodeUtils.md5(bean.getVideo_url()) + "/";
                info.setAutoResume(true);
                info.setFileName(bean.getTitle());
                info.setFileSavePath(target);
                info.setIndexpic(bean.getIndexpic());
                info.setIs_audio("1");
                info.setCreate_time(System.currentTimeMillis() + "");
                try {
                    info.setDuration(Long.parseLong(bean.getDuration()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (!fileExists(url) && !url.contains("localhost")) {
                    mNewsDetailUtil.downloadAudio(info);
                } else {
                    Go2Util.goTo(
                            mContext,
                            Go2Util.join(sign,
                                    "VideoCache", null),
                            null, null, null);
                }
            }
        });
        // A local URL is already downloaded. For remote ones the icon follows the stored state:
        // SUCCESS marks it done, CANCELLED and FAILURE show the partial progress, and other states
        // leave it as it is.
        if (!TextUtils.isEmpty(audio_url)) {
            if (audio_url.contains("localhost")) {
                newAudioViewLayout.getDownloadIcon().downloadSuccess();
            } else {
                mNewsDetailUtil.getDownloadState(audio_url,
                        new NewsDetailUtil.IVideoDownloadCallBack() {

                            @Override
                            public void doNext(DownloadInfo downloadInfo) {
                                if (downloadInfo != null) {
                                    int state = downloadInfo.getState_int();
                                    int progress = downloadInfo.getProgress();
                                    switch (HttpHandler.State.valueOf(state)) {
                                        case SUCCESS:
                                            newAudioViewLayout.getDownloadIcon()
                                                    .downloadSuccess();
                                            break;
                                        case CANCELLED:
                                        case FAILURE:
                                            newAudioViewLayout.getDownloadIcon()
                                                    .setProgress(progress);
                                            break;
                                    }
                                }
                            }
                        });
            }
        }
    }

    protected void addVideo() {
        // Configures the player for the current rectangle and title in portrait mode without a top
        // back button. It is removed before being re-added because a view cannot be added to a
        // parent twice.
        mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth,
                ratioHeight, ratioWidth).setProgramName(bean.getTitle())
                .setAutoRoate(true)
                .setOnVideoPlayListener(videoPlayListener)
                .onOrientationPortrait();
        mVideoViewLayout.setShowTopBack(false);
        Util.setVisibility(mVideoViewLayout, View.VISIBLE);
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                ratioWidth + 1, ratioHeight + 1, x, y);
        mWebView.removeView(mVideoViewLayout);
        mWebView.addView(mVideoViewLayout, params);
    }

    // 创建handler
    private Handler newDetailHandler = new Handler(
            new Handler.Callback() {

                // Created during construction on the main thread, so refreshAudio runs there. The
                // timer thread only posts messages and never touches views.
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case REFRESH_AUDIO:
                            refreshAudio();
                            break;
                    }
                    return false;
                }
            });

    /**
     * Replaces any previous timer. The new one first fires after 10 s and then every second,
     * reading the stored audio state and posting REFRESH_AUDIO while isRefresh holds.
     */
    public void checkAudioClick() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {

            public void run() {
                if (isRefresh) {
                    audio_state = audioSharedPreference.getString(
                            NewAudioViewLayout.AUDIO_STATE, "");
                    Message message = Message.obtain();
                    message.what = REFRESH_AUDIO;
                    newDetailHandler.sendMessage(message);
                }
            }
        }, 10000, 1000);

    }

    /**
     * Once the audio service is no longer playing, isCache is cleared and polling goes quiet. The
     * timer keeps firing, but posts nothing until addAudioView sets isRefresh again.
     */
    public void refreshAudio() {
        if (!AudioService.playing) {
            isCache = false;
            if (newAudioViewLayout != null) {
                isRefresh = false;
            }
        }
    }

    /**
     * True when a folder named by the MD5 of the URL exists under the cache path, whether or not
     * the download inside it finished.
     */
    private boolean fileExists(String url) {
        String target = VideoCacheUtil.getPath(mContext,
                Variable.PACKAGE_NAME)
                + EncodeUtils.md5(url) + "/";
        File fileDir = new File(target);
        if (fileDir.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first finished download whose URL matches exactly, or null when there is none or
     * the list is null.
     */
    public DownloadInfo getDownloadedInfoByVideoUrl(String url) {
        List<DownloadInfo> downloadInfoList = DownloadDBHelper.getInstance(fdb,
                mContext).getListOfDownloadFinish();
        if (downloadInfoList != null) {
            Iterator<DownloadInfo> iterator = downloadInfoList.iterator();
            while (iterator.hasNext()) {
                DownloadInfo info = iterator.next();
                if (TextUtils.equals(url, info.getDownloadUrl())) {
                    return info;
                }
            }
        }
        return null;
    }

    // 缓存相关的
    public DownloadInfo getDownloadingInfoByVideoUrl(String url) {
        // Same lookup as getDownloadedInfoByVideoUrl, over the downloads still in progress.
        List<DownloadInfo> downloadInfoList = DownloadDBHelper.getInstance(fdb,
                mContext).getListOfDownloading();
        if (downloadInfoList != null) {
            Iterator<DownloadInfo> iterator = downloadInfoList.iterator();
            while (iterator.hasNext()) {
                DownloadInfo info = iterator.next();
                if (TextUtils.equals(url, info.getDownloadUrl())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * The danmaku view must exist in the subclass layout. Its width is set to 85% of the screen,
     * for example 918 px on a 1080 px screen.
     */
    private void initDanmaku() {
        danmakuView = (NewsDetailCommentDanmuView) this
                .findViewById(R.id.news_xcdanmu_layout);
        if (danmakuView.getLayoutParams() != null) {
            danmakuView.getLayoutParams().width = (int) (Variable.WIDTH * 0.85);
        }
    }

    private void getCommentList() {
        // Comments for the danmaku are fetched only when the bottom bar's bullet option is on and
        // the article has been parsed. The list is kept so danmuAction can show it again later.
        if (detailBottomView.getDaftBullet() && null != bean) {
            mNewsDetailUtil.loadCommentList(bean, id_2,
                    new NewsDetailUtil.ICommentListListener() {

                        @Override
                        public void onNext(ArrayList<CommentBean> list) {
                            comment_list = list;
                            createDanmaku(list);
                        }
                    });
        }
    }

    private void createDanmaku(ArrayList<CommentBean> list) {
        // A null or empty list leaves the danmaku view as it was.
        if (null == list || list.size() == 0) {
            return;
        }
        //初始化弹幕
        danmakuView.setData(list);
    }

    private void danmuAction(boolean visibility) {
        // Turning it on shows the view and reloads the last fetched comments. Turning it off stops
        // the display and hides the view.
        if(visibility) {
            Util.setVisibility(danmakuView,android.view.View.VISIBLE);
            createDanmaku(comment_list);
        } else {
            danmakuView.hideDanmaku();
            Util.setVisibility(danmakuView,android.view.View.GONE);
        }
    }

    private void showFooter() {
        // Shows the bottom bar again only for articles whose isComment is not "0", matching
        // showDataToView.
        if (bean != null && !TextUtils.equals("0", bean.getIsComment())) {
            Util.setVisibility(detailBottomView, View.VISIBLE);
            Util.setVisibility(mEmptySpace, View.VISIBLE);
        }
    }

    private void hideFooter() {
        Util.setVisibility(detailBottomView, View.GONE);
        Util.setVisibility(mEmptySpace, View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the action bar, footer, system bar tint and download icon and stretches
        // the player over the screen. The scroll is checked again after 500 ms and reset to 0 if
        // it has moved. Portrait reverses each step and puts the player back in the page.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enabledActionBar(false);
            hideFooter();
            updateLandScapeVideo();
            mVideoViewLayout.onOrientationLandscape();
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this,layout_4, false);
            mNewsDetailUtil.updateDownloadIcon(null, android.view.View.GONE);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mWebView.getScrollY() != 0) {
                        mWebView.setScrollY(0);
                    }
                }
            }, 500);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            enabledActionBar(true);
            showFooter();
            updatePortraitVideo();
            mVideoViewLayout.onOrientationPortrait();
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this,layout_4, true);
            mNewsDetailUtil.updateDownloadIcon(null, View.VISIBLE);
        }
    }

    private void getAdhubData() {
        // Does nothing with ads off. The last id in the comma list is used, so "a,b,c" requests
        // "c". The loader and its listener interface are looked up by name, and a dynamic proxy
        // stands in for the listener. Every callback the proxy receives starts loadData;
        // onAdLoaded first stores the result so getMatchAdData can fill the ad slots. If
        // reflection fails, loadData is posted anyway.
        if (!Variable.IS_OPEN_ADHUB){
            return;
        }
        if (!TextUtils.isEmpty(Variable.ADHUB_AD_ID_SETS)) {
            String[] idArrs = Variable.ADHUB_AD_ID_SETS.split(",");
            try {
                Class<?> clazz = Class.forName("com.zenbefen.android.factory.AdHubUtils");
                Class<?> proxyClass = Class.forName("com.zenbefen.android.factory.AdHubResponseListener");
                Method method = clazz.getMethod("loadAdHubData", Context.class, String.class, proxyClass);
				Object proxyInstance = Proxy.newProxyInstance(
						NewsDetailBaseActivity.class.getClassLoader(),
						new Class[]{proxyClass}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                Log.e("AdHub",method.getName());
                                if (TextUtils.equals(method.getName(), "onAdLoaded")) {

                                    adHubResponseBean = (AdHubResponseBean) args[0];
                                    Util.AdHubTrankEvent(adHubResponseBean
                                            .getResponse());
                                }
                                loadData(id_2);
                                return null;
                            }
                        });
                method.invoke(null, mContext, idArrs[idArrs.length-1], proxyInstance);
            } catch (Exception e) {
                Log.e("AdHub","loadAdHubData:"+e.getMessage());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        loadData(id_2);
                    }
                });
            }

        }
    }
    /**
     * A tap within 1000 ms of the last accepted one counts as a double tap and does not move the
     * reference time. Example: accepted at 0, rejected at 900, accepted at 1500.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean flag = false;
        if (time - lastClickTime < 1000) {
            flag = true;
        } else {
            lastClickTime = time;
            flag = false;
        }
        return flag;
    }
}
