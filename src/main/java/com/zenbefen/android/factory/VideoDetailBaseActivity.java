/*
 * Abstract base for a video detail screen that shows a player above a WebView and fills the
 * WebView from one detail JSON record. It reads the item id and the neighbouring list from the
 * launch bundle, then builds the player and NewsDetailUtil. It loads the JSON from a time-limited
 * database cache or the network, substitutes it into an HTML asset template, and passes it to the
 * page through JavaScript once the page finishes. Click handlers, the JavaScript bridge and
 * lifecycle callbacks all read shared fields such as bean, obj, htmlUrl and isFavor, so most of
 * them assume showDataToView has already run.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AdBaseBean;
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
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.impl.VideoPayListener;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailJSCallback;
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
import com.zenbefen.android.factory.util.VideoDownloadIcon;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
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
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.videocache.Watcher;
import com.zenbefen.android.factory.videocache.util.VideoCacheUtil;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.NewsDetailCommentDanmuView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.security.EncodeUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情基类(将视频详情页中公用部分抽出)
 */

public abstract class VideoDetailBaseActivity extends BaseSimpleActivity implements VideoPlayListener {

    /**
     * Created in setView and used by nearly every handler, the web client and getHtmlUrl, so it
     * must exist before the template is read in onCreate.
     */
    protected NewsDetailUtil mNewsDetailUtil;
    protected VideoPlayerBase mVideoViewLayout;
    protected ImageView video_back;                                                      //返回键
    protected ImageView video_img;                                                       //封面
    protected ImageView video_play_img;                                                  //播放键
    protected ImageView video_more;                                                      //分享键
    protected ImageView news_wabao_img;
    private RelativeLayout video_container;
    protected RelativeLayout video_layout;
    protected VideoDownloadIcon video_download;                                        //下载
    protected WebView mWebView;                                                          //内容
    protected NewsDetailBottomBaseView detailBottomView;                               //底布局

    private View convertView;
    private int y;
    private int x;
    /**
     * Player height as a fraction of screen width, from attrs/heightWidthRatio. It falls back to
     * 0.75 when the value is empty or unparsable; with Variable.WIDTH 1080 and 0.75 the video area
     * is 1080×810.
     */
    private float heightWidthRatio;
    private NewsDetailCommentDanmuView danmakuView;
    private ArrayList<CommentBean> comment_list;
    /**
     * Neighbouring items passed in under "list", cast to NewsBean when sliding. currentIndex is
     * this item's position in it and size its length, left at 0 when no list was passed.
     */
    private ArrayList items;
    private int currentIndex = 0;
    private int size;
    /**
     * Passed unchanged to every share-bundle call in NewsDetailUtil.
     */
    private String hgOutlink = "vod/VideoDetail";
    /**
     * Detail JSON object from the last showDataToView call. Template placeholders are resolved
     * against it, and onPageFinished sends its text to the page's getContentData.
     */
    private JSONObject obj;
    /**
     * Holds the HTML template text read from assets, not a URL. getHtmlUrl, replaceInTemplate,
     * martch, getMatchData and adReplace rewrite it in place before loadDataWithBaseURL shows it.
     */
    private String htmlUrl = "";
    private VideoServer server;
    /**
     * Base URL for loadDataWithBaseURL, so relative paths in the template resolve against the
     * app's assets folder.
     */
    private String LOCAL_PATH = "file:///android_asset/";
    private int ratioWidth;
    private int ratioHeight;
    private boolean needVideoDownload;                                      //是否支持边下边播
    /**
     * Cache lifetime in seconds for detail JSON stored in the database; 0 means loadData always
     * goes to the network.
     */
    private int textDetailsDatabaseCacheTime;
    private String isAutoPlay;
    private String isCloudCollection;
    protected String currentVideoUrl;
    protected NewsDetailBean bean;
    protected boolean showRightButton;
    private FontPopWindow fontPop;
    private DownloadManager downloadmanager;
    private String daftKeywordsSearch;
    private String daftDigg;
    /**
     * WebView scroll offset kept per item id through NewDetailsPreference; -1 is treated as "no
     * saved position" by showDataToView.
     */
    private int mCurrentPoint;
    /**
     * Built with the activity, so posted runnables run on the main thread; onDestroy removes every
     * pending post and message.
     */
    private Handler handler = new Handler();
    protected String buttom_comment_style2;
    private int commentCountStyle;
    private String moduleSignForApi;
    private Map<String, String> detail_api_data;
    private String sign_draft;
    private AdBaseBean adBaseBean;
    protected View mEmptySpace;
    protected String id_2;
    private PlayBean playBean;
    /**
     * Matches template placeholders of the form {##key##}, where the key holds word characters,
     * '/' or '.'. For "{##ad.news_detail.1.link##}", group 1 is "ad.news_detail.1.link"; martch
     * compiles the same pattern from its own literal.
     */
    private static final String AD_replace = "\\{##([\\w/.]+?)##\\}";
    private AdHubResponseBean adHubResponseBean;
    /**
     * Last share target picked from the page; onNewIntent forwards Weibo results to it only when
     * it is a SinaWeibo instance.
     */
    private IShare iShare = null;
    protected boolean isFavor = false;
    /**
     * Current web font level: 0 small, 1 middle, 2 big. The page reads it through the bridge's
     * getTextSize, and FontPopWindow opens with it selected.
     */
    private int fontSize = 2;
    /**
     * Set when the detail has a treasure image; inflateData shows the icon 200 ms after the page
     * is loaded, and tapping the icon clears the flag again.
     */
    private boolean isShowWabao = false;
    private boolean isNight;
    /**
     * Lets only the first login-success callback after a newsPraise tap perform the praise.
     */
    private boolean isFirst;

    //是否跳转了相关新闻
    private boolean isGoAboutNews;

    // 字号、收藏和日夜间样式回调
    NewsDetailUtil.INewsDetailCallBack listener = new NewsDetailUtil.INewsDetailCallBack() {
        // Callback handed to NewsDetailUtil and FontPopWindow so stored style settings reach this
        // screen.
        @Override
        public void setFontSize(int value) {
            setAdjustFontSize(value);
        }

        @Override
        public void setFavor(boolean is_favor) {
            // Only records the flag; unlike the favourite handlers below, it does not call
            // handlerFavoriteAction.
            isFavor = is_favor;
        }

        @Override
        public void changeStyle(boolean isNightStyle, boolean isChangeWeb) {
            // Routed through setChangeNightMode, which ignores a call when the mode is unchanged.
            setChangeNightMode(isNightStyle, isChangeWeb);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBundleData();
        actionBar.setVisibility(View.GONE);
        // Layout comes from the subclass through getResId and is inflated before any view lookup.
        convertView = getLayoutInflater().inflate(getResId(), null);
        setContentView(convertView, false);
        // Must run before initView because setView reads heightWidthRatio, needVideoDownload and
        // showRightButton from the values set here.
        initModuleData();
        initView();
        // Reads the template only after initView, because it calls mNewsDetailUtil, which setView
        // creates.
        getHtmlUrl();
        // When AdHub is on and ad ids are configured, the detail load is started from the ad
        // callback instead of the delayed post below.
        getAdhubData();
        initVideoView();
        setTopRightLayout();
        // Loads the detail 200 ms later only when AdHub is off or has no ids, so the data is never
        // requested from both paths.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!Variable.IS_OPEN_ADHUB || TextUtils.isEmpty(Variable.ADHUB_AD_ID_SETS)){
                    loadData(id_2);
                }

            }
        }, 200);

        // Watches download progress changes; onDestroy removes the observer and unregisters the
        // event bus.
        DataChanger.getInstance().addObserver(watcher);
        EventUtil.getInstance().register(this);
    }

    /**
     * 获取页面跳转所传的数据
     */
    private void getBundleData() {
        id_2 = bundle.getString("id");
        items = bundle.getParcelableArrayList("list");
        sign_draft = bundle.getString("sign_of_draft");
        moduleSignForApi = bundle.getString("moduleSignForApi");

        // The loop does not break, so if the id appears twice the later index wins; if it is
        // missing, currentIndex stays 0.
        if (items != null && items.size() > 0) {
            size = items.size();
            for (int i = 0; i < size; i++) {
                NewsBean bean = (NewsBean) items.get(i);
                if (bean.getId().equals(id_2)) {
                    currentIndex = i;
                }
            }
        }
    }

    /**
     * 初始化模块配置数据
     */
    protected void initModuleData() {
        if (!TextUtils.isEmpty(moduleSignForApi)) {
            Map<String, String> module_data = ConfigureUtils.getModuleData(moduleSignForApi);
            // Per-module API map used by loadData to pick "detail_url". It stays null when no
            // module sign was passed or the module has no data, and loadData then uses the global
            // publish/detail_url.
            detail_api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        }

        commentCountStyle = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "comment_count_style", 0);
        textDetailsDatabaseCacheTime = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "textDetailsDatabaseCacheTime", 0);
        isAutoPlay = ConfigureUtils.getMultiValue(module_data, "attrs/newsVodAutoPlay", "0");
        isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0");
        String heightWidthRatioStr = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/heightWidthRatio", "0.75");
        // Any value Float.parseFloat rejects, or an empty one, falls back to 0.75.
        if (!TextUtils.isEmpty(heightWidthRatioStr)) {
            try {
                heightWidthRatio = Float.parseFloat(heightWidthRatioStr);
            } catch (NumberFormatException e) {
                heightWidthRatio = 0.75f;
                e.printStackTrace();
            }
        } else {
            heightWidthRatio = 0.75f;
        }

        // Download-while-play is on only when the config number is exactly 1.
        needVideoDownload = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/newsDetailVideoCache", 0) == 1;
        daftKeywordsSearch = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/daftKeywordsSearch", "0");                //是否开启关键字搜索
        daftDigg = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/daftDigg", "0");                                       //是否开启顶或踩，1开启
        buttom_comment_style2 = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/buttom_comment_style2", "0");
        // Defaults to 1, so by default showRightButton is true and setView hides video_more.
        showRightButton = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/vodDetailTopRightIsCollect", 1) == 1;
    }

    @Override
    protected void initActionBarColor() {
        // Night colours come from NewsDetailUtil, so this override needs mNewsDetailUtil whenever
        // isNight is true.
        if (isNight) {
            actionBar.setBackgroundColor(mNewsDetailUtil.night_bg_color);
            actionBar.setDividerColor(mNewsDetailUtil.night_line_color);
        } else {
            super.initActionBarColor();
        }
    }

    private void initView() {
        // Order matters: base views first, then the subclass's own views, then setView, which uses
        // views from both.
        initBaseViews();
        initSingleView();
        setView();
    }

    /**
     * 设置各种布局
     */
    protected void setView() {
        initDanmaku();

        detailBottomView.setCallBackListener(footerListener);

        // Built here because it needs mWebView and the handler; everything that calls
        // mNewsDetailUtil must run after setView.
        mNewsDetailUtil = new NewsDetailUtil(mContext, mWebView, handler, needVideoDownload);
        mNewsDetailUtil.setApiData(moduleSignForApi, detail_api_data);

        // Reads the stored day/night style and returns whether night mode is active; the listener
        // receives the stored settings.
        isNight = mNewsDetailUtil.getStyle(fdb, false, listener);

        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // JavaScript must be enabled for the javascript: calls in onPageFinished and
        // setAdjustFontSize and for the "news" bridge.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Page scripts reach MyJavaScriptInterface under the global name "news".
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "news");

        // Video area is full width and width×heightWidthRatio tall, e.g. 1080×810 at 0.75;
        // updatePortraitVideo restores the same size.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
        video_layout.setLayoutParams(lp);

        actionBar.setVisibility(View.GONE);

        video_container = findViewById(R.id.video_container);
        // The player is created here, so initVideoView's null check only matters if this step
        // failed to assign it.
        mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext, false);
        mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio), Variable.WIDTH)
                .setHasFixedActionBar(true)
                .setAutoRoate(true);
        mVideoViewLayout.onOrientationPortrait();
        video_container.addView(mVideoViewLayout);

        if (needVideoDownload) {
            Util.setVisibility(video_download, View.VISIBLE);
        }

        // When showRightButton is true the share button on the video is hidden, presumably because
        // the subclass shows its own top-right button.
        Util.setVisibility(video_more, (showRightButton ? View.GONE : View.VISIBLE));

        setListeners();
    }

    /**
     * 初始化播放器
     */
    private void initVideoView() {
        if (mVideoViewLayout == null) {
            // Fallback player only used when setView did not create one.
            mVideoViewLayout = VideoPlayer.getVideoPlayerStandard(mContext);
        }
        mVideoViewLayout.setOnVideoPlayListener(this);
        mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                // Auto-advance runs only when attrs/vodPlayAutoNext is "1". A full-screen player
                // is first rotated back to portrait, otherwise it is hidden.
                if (module_data != null && ConfigureUtils.getMultiValue(module_data, "attrs/vodPlayAutoNext", "").equals("1")) {
                    if (mVideoViewLayout.isFull()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        Util.setVisibility(mVideoViewLayout, View.GONE);
                    }

                    // Stops on the last list item; with size 0 and currentIndex 0 this is false,
                    // and right2Left's own size == 0 check stops it instead.
                    if (currentIndex == size - 1) {
                        return;
                    }
                    right2Left();
                }
            }
        });
    }

    /**
     * 设置标题栏右侧样式
     */
    protected void setTopRightLayout() {

    }

    private void setListeners() {
        video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        video_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNewsDetailUtil.goShareActivity(sign, bean, id_2, hgOutlink, isFavor);
            }
        });

        // Retry from the failure layout reloads the same id and shows the progress view over the
        // WebView.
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
                public void onClick(View view) {
                    // Builds the treasure request from bean, so this tap assumes the detail has
                    // loaded; the icon is hidden and the flag cleared after one tap.
                    String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/get_treasure") + "&id=" + bean.getTreasure_id();
                    mNewsDetailUtil.getWabaoData(url);
                    isShowWabao = false;
                    Util.setVisibility(news_wabao_img, View.GONE);
                }
            });
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // In night mode the page is restyled first and the loading cover is removed 300 ms
                // later; in day mode it is removed at once.
                if(isNight){
                    mNewsDetailUtil.changeNight();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Util.setVisibility(mRequestLayout, View.GONE);
                        }
                    }, 300);

                }else{
                    Util.setVisibility(mRequestLayout, View.GONE);
                }
                mNewsDetailUtil.onNewsStatiticsAction(bean, CloudEvent.click + "");
                // Font level is re-read after every page load so getTextSize and the font popup
                // match the stored setting.
                fontSize = mNewsDetailUtil.getTextSize(fdb, listener);
                NewsRequestUtil.onClickAction(bean.getContent_fromid(), bean.getTitle(), bean.getBundle_id(), bean.getModule_id(), bean.getColumn_id());
                mNewsDetailUtil.startLoadImage();
                // Related news arrives as JSON, is parsed into NewsDetailBean items and handed to
                // the subclass hook handlerAboutNews.
                mNewsDetailUtil.getAboutNews(bean, new NewsDetailUtil.AboutNewsCallBack() {
                    @Override
                    public void aboutNews(String response) {
                        ArrayList<NewsDetailBean> aboutNews = new ArrayList<>();
                        aboutNews.addAll(JsonUtil.getJsonList(response, NewsDetailBean.class));
                        handlerAboutNews(aboutNews);
                    }
                });
                // Hot comments and praise info are only fetched when the detail's isComment is
                // exactly "1".
                if ("1".equals(bean.getIsComment())) {
                    mNewsDetailUtil.getHotCommentList(id_2, bean);
                    mNewsDetailUtil.loadPariseInfo(bean);
                }

                // Pushes the whole detail JSON into the page's getContentData function as one
                // quoted JavaScript string, so obj must already be set by showDataToView.
                mWebView.loadUrl("javascript:getContentData(" + toJsStringLiteral(obj.toString()) + ")");

                // Autoplay starts only after the page has finished, when attrs/newsVodAutoPlay is
                // "1".
                if (TextUtils.equals("1", isAutoPlay)) {
                    playVideo();
                }

                if ("1".equals(daftDigg)) {
                    mNewsDetailUtil.loadDiggInfo(id_2, bean, null);
                }
                mNewsDetailUtil.setKeyWords(bean.getKeywords(), daftKeywordsSearch);
            }
        });

        video_play_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideo();
            }
        });

        video_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download folder is the app cache path plus the MD5 of the video URL, so one URL
                // always maps to the same folder.
                String target = VideoCacheUtil.getPath(mContext, Variable.PACKAGE_NAME) + EncodeUtils.md5(bean.getVideo_url()) + "/";
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setDownloadUrl(bean.getVideo_url());
                downloadInfo.setAutoRename(true);
                downloadInfo.setAutoResume(true);
                downloadInfo.setFileName(bean.getTitle());
                downloadInfo.setFileSavePath(target);
                // id_2 must be a decimal integer string for Integer.parseInt here.
                downloadInfo.setVideo_id(Integer.parseInt(id_2));
                downloadInfo.setIndexpic(bean.getIndexpic());
                downloadInfo.setIs_audio(bean.getIs_audio());
                downloadInfo.setCreate_time(System.currentTimeMillis() + "");
                try {
                    // A missing or non-numeric duration only prints the error, and the duration is
                    // left unset.
                    downloadInfo.setDuration(Long.parseLong(bean.getDuration()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mNewsDetailUtil.downloadVideo(downloadInfo);
            }
        });
    }

    /**
     * 将文本转为 javascript: 链接中可用的 JS 字符串字面量
     */
    private static String toJsStringLiteral(String value) {
        return JSONObject.quote(value)
                .replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * 为子类扩展
     *
     * @param aboutNews 相关新闻
     */
    protected void handlerAboutNews(ArrayList<NewsDetailBean> aboutNews) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the position stored for this id by onPause and applies it to the WebView when one
        // exists.
        mCurrentPoint = NewDetailsPreference.getNewDetailPos(id_2);
        if (mCurrentPoint != -1) {
            mWebView.setScrollY(mCurrentPoint);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the saved scroll offset so a later showDataToView restores it.
        mCurrentPoint = NewDetailsPreference.getNewDetailPos(id_2);
        // Cloud favourites ("1" in attrs/cloudCollection) are queried over the network; otherwise
        // the local database is checked on FavoriteUtil's callback.
        if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
            checkFavor();
        } else {
            FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
                @Override
                public void isFavorite() {
                    if (FavoriteUtil.isFavor(fdb, id_2, "video")) {
                        isFavor = true;
                    } else {
                        isFavor = false;
                    }
                    handlerFavoriteAction(isFavor);
                }
            });
        }

        // On resume only a non-zero count replaces the number, so a failed or empty count does not
        // reset a shown value to 0.
        mNewsDetailUtil.getCommentCount(bean, id_2, new NewsDetailUtil.ICommentCountListener() {
            @Override
            public void onNext(int count) {
                if(count != 0){
                    detailBottomView.setCommentNum(count + "");
                }
            }
        });

        if (mVideoViewLayout != null) {
            mVideoViewLayout.onResume();
        }

        // Coming back from a related-news page re-reads the stored style, since it may have been
        // changed there.
        if (isGoAboutNews) {
            mNewsDetailUtil.getStyle(fdb, true, listener);
            isGoAboutNews = false;
        }

        //获取弹幕数据
        getCommentList();
    }

    /**
     * Any response text containing "1" counts as favourited; on error isFavor keeps its previous
     * value.
     */
    private void checkFavor() {
        FavorBean favorBean = new FavorBean();
        favorBean.setContent_id(id_2);
        favorBean.setMod_uniqueid("video");

        FavoriteUtil.queryNetFavor(mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
            @Override
            public void success(String response) {
                if (!TextUtils.isEmpty(response) && response.contains("1")) {
                    isFavor = true;
                } else {
                    isFavor = false;
                }
                handlerFavoriteAction(isFavor);
            }

            @Override
            public void error() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onPause();
        }
        // Saves the scroll offset per id so returning to this item restores the reading position.
        mCurrentPoint = mWebView.getScrollY();
        NewDetailsPreference.addNewsDetailPos(id_2, mCurrentPoint);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
        }
        // Stops the local playback server that loadVideoUrl may have started for downloaded
        // videos.
        if (server != null) {
            server.stop();
        }
        LogUtil.log("video_cache", "onDestroy");
        mNewsDetailUtil.clearVariable();
        EventUtil.getInstance().unregister(this);
        if (handler != null) {
            // Drops pending delayed loads, the loading-cover hide and the treasure-icon reveal so
            // none of them run after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        if (watcher != null) {
            DataChanger.getInstance().deleteObserver(watcher);
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Collect events are only handled when the event's object equals this item's id, so events
        // meant for other detail pages are ignored.
        if (EventUtil.isEvent(event, sign, "share_action_collect") && TextUtils.equals(id_2, (CharSequence) event.object)) {
            faver();
        } else if (EventUtil.isEvent(event, sign, "share_action_change_font")) {// 调整字体事件
            fontPop = new FontPopWindow(mContext, fdb, listener);
            fontPop.show(fontSize);
        } else if (EventUtil.isEvent(event, sign, "news_font_size")) {
            // The event object must be an Integer here and a Boolean in the night-mode branch; the
            // casts fail otherwise.
            int size = (int) event.object;
            setAdjustFontSize(size);
        } else if (EventUtil.isEvent(event, sign, "news_change_nightmode")) {
            boolean isNight = (boolean) event.object;
            FinalDb finalDb = Util.getFinalDb();
            String s = isNight ? "1" : "0";
            // Persists the night setting as "1" or "0" under the "myStyleUrl" key before restyling
            // the page.
            Util.save(finalDb, DBDetailBean.class, s, "myStyleUrl");
            setChangeNightMode(isNight, true);
        }
        // For paid items, a login-success event or the "1" action reloads the detail so the fee
        // state is checked again.
        if (bean != null && !Util.isEmpty(bean.getIs_fee())) {
            switch (event.action) {
                case "AUTHORITY_LOGIN_SUCCESS":
                case "1":
                    loadData(id_2);
                    break;
            }
        }

    }

    // 收藏，分享和评论图标事件处理
    MixBottomLayoutListener footerListener = new MixBottomLayoutListener() {

        @Override
        public void onShareAction() {
            // Same share flow as the video's share button; isFavor is passed so the share screen
            // can show the favourite state.
            mNewsDetailUtil.goShareActivity(sign, bean, id_2, hgOutlink, isFavor);
        }

        @Override
        public void onCommentAction() {
            // The comment button passes true and the comment-list button passes false to the same
            // goCommentActivity call.
            mNewsDetailUtil.goCommentActivity(sign, bean, id_2, true);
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
            faver();
        }

        @Override
        public void onDanmuAction(boolean isChecked) {
            danmuAction(isChecked);
        }
    };

    @Override
    public void onMenuClick(int mid, View v) {// 顶部菜单按钮处理事件
        switch (mid) {
            // Menu id -2 closes the screen; other ids are ignored.
            case -2:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void left2Right() {
        // Sliding to the previous item works only when attrs/moduleDetailSlide is "1"; the first
        // item ignores the gesture.
        if (ConfigureUtils.getMultiValue(module_data, "attrs/moduleDetailSlide", "0").equals("1")) {
            if (currentIndex == 0) {
                //第一条点右滑无反应
                return;
            }
            // Pre-decrement moves currentIndex before the item is read, e.g. from 3 to 2, and the
            // full list is passed on so the next page can find its own index.
            NewsBean bean = (NewsBean) items.get(--currentIndex);
            Map<String, String> args = new HashMap<>();
            args.put("id", bean.getId());
            args.put("title", bean.getTitle());
            args.put("outLink", bean.getOutlink());

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", items);

            // Opens the neighbour through the module router, then finishes this screen, so only
            // one detail page stays on the stack.
            Go2Util.goTo(this, Go2Util.join(bean.getModule_id(), "", args), bean.getOutlink(), null, bundle);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }

    }

    @Override
    protected void right2Left() {
        if (ConfigureUtils.getMultiValue(module_data, "attrs/moduleDetailSlide", "0").equals("1")) {
            // With 5 items and currentIndex 4 the gesture is ignored; size 0 means no list was
            // passed, so there is nothing to slide to.
            if (size == 0 || currentIndex == size - 1) {
                //最后一条点左滑无反应
                return;
            }
            NewsBean bean = (NewsBean) items.get(++currentIndex);
            Map<String, String> args = new HashMap<>();
            args.put("id", bean.getId());
            args.put("title", bean.getTitle());
            args.put("outLink", bean.getOutlink());

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", items);

            Go2Util.goTo(this, Go2Util.join(bean.getModule_id(), "", args), bean.getOutlink(), null, bundle);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        }
    }

    /**
     * 初始化弹幕
     */
    private void initDanmaku() {
        danmakuView = findViewById(R.id.news_xcdanmu_layout);
    }

    /**
     * 获取弹幕数据
     */
    private void getCommentList() {
        // Danmaku comments are fetched only when the bottom view has the bullet option on and the
        // detail bean exists; the list is kept so danmuAction can show it again without another
        // request.
        if (detailBottomView.getDaftBullet() && bean != null) {
            mNewsDetailUtil.loadCommentList(bean, id_2, new NewsDetailUtil.ICommentListListener() {
                @Override
                public void onNext(ArrayList<CommentBean> list) {
                    comment_list = list;
                    createDanmaku(list);
                }
            });
        }
    }

    /**
     * 展示弹幕
     *
     * @param list comment数据集合
     */
    private void createDanmaku(ArrayList<CommentBean> list) {
        danmakuView.setData(list);
    }

    /**
     * 展示/关闭弹幕
     *
     * @param isVisibility 是/否   显示
     */
    private void danmuAction(boolean isVisibility) {
        // Turning danmaku on redraws from the stored comment_list, which is still null if no list
        // has been fetched.
        if (isVisibility) {
            Util.setVisibility(danmakuView, View.VISIBLE);
            createDanmaku(comment_list);
        } else {
            danmakuView.hideDanmaku();
            Util.setVisibility(danmakuView, View.GONE);
        }
    }

    /**
     * 获取详情Bean数据,若已缓存，进行缓存时间比较，在设定的时间内走缓存，反之，网络请求
     */
    private void loadData(final String id) {
        String url;
        // The module's own detail_url wins when initModuleData found one; the id is appended as an
        // extra "&id=" parameter.
        if (detail_api_data != null) {
            url = ConfigureUtils.getUrl(detail_api_data, "detail_url") + "&id=" + id;
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id;
        }
        final String finalUrl = url;
        long updateTime = NewDetailsPreference.getUpdateTime(id);
        DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, finalUrl);

        // The cached copy is used only when it exists, the cache time is non-zero and the age is
        // within it. With textDetailsDatabaseCacheTime 300, a copy saved 200 000 ms ago is reused,
        // while one saved 400 000 ms ago is fetched again.
        if (bean != null && System.currentTimeMillis() - updateTime <= textDetailsDatabaseCacheTime * 1000 && textDetailsDatabaseCacheTime != 0) {
            //在设定缓存时间内调用缓存data
            if (bean != null) {
                showDataToView(bean.getData());
            }
        } else {
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String t) {
                    // An invalid response closes the screen. A valid one is stored with a fresh
                    // timestamp only when NewsDetailUtil's image-load map exists.
                    if (!ValidateHelper.isValidData(mActivity, t)) {
                        finish();
                    } else if (mNewsDetailUtil.getIsSuccessLoadImageMap() != null) {
                        NewDetailsPreference.setUpdateTime(id, System.currentTimeMillis());
                        showDataToView(t);
                        Util.save(fdb, DBDetailBean.class, t, finalUrl);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // Network failures show either the no-connection or the generic error toast
                    // and swap the WebView for the failure layout, which retries on tap.
                    if (!isFinishing()) {
                        if (!Util.isConnected()) {
                            CustomToast.showToast(mActivity, R.string.no_connection, 100);
                        } else {
                            CustomToast.showToast(mActivity, R.string.error_connection, 100);
                        }
                        showLoadingFailureContainer(true, mWebView);
                    }
                }
            });
        }
    }

    protected void showDataToView(String data) {

        try {
            // The detail may arrive as an array, whose first element is used, or as a single
            // object.
            if (data.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(data);
                obj = jsonArray.getJSONObject(0);
            } else {
                obj = new JSONObject(data);
            }
            //解析详情数据
            bean = DetailJsonUtil.getNewsDetailContent(data);

            try {
                // A missing or malformed "ad" entry only prints an error and keeps the previous
                // adBaseBean.
                adBaseBean = ADJsonUtil.getAdBean(obj.getJSONObject("ad"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (bean != null) {
                // Paid items (is_fee "1") without a login token go straight to trial limits;
                // logged-in users are checked on the server by checkVodFee.
                if (!Util.isEmpty(bean.getIs_fee()) && "1".equals(bean.getIs_fee())) {
                    if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        setFreePlayData(bean.getPay_member_free());
                    } else {
                        checkVodFee();
                    }
                }

                //获取弹幕数据
                getCommentList();

                if (!TextUtils.isEmpty(bean.getTreasure_img())) {
                    isShowWabao = true;
                    ImageLoaderUtil.loadingImg(mContext, bean.getTreasure_img(), news_wabao_img, Util.toDip(32), Util.toDip(32));
                }

                if (needVideoDownload) {
                    // Restores the download icon for this URL: finished downloads show success,
                    // while failed or cancelled ones show their partial progress.
                    mNewsDetailUtil.getDownloadState(bean.getVideo_url(), new NewsDetailUtil.IVideoDownloadCallBack() {
                        @Override
                        public void doNext(DownloadInfo downloadInfo) {
                            if (downloadInfo != null) {
                                int state = downloadInfo.getState_int();
                                int progress = downloadInfo.getProgress();
                                switch (HttpHandler.State.valueOf(state)) {
                                    case SUCCESS:
                                        video_download.downloadSuccess();
                                        break;
                                    case FAILURE:
                                    case CANCELLED:
                                        video_download.setProgress(progress);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
                }

                // playVideo only acts when playBean exists, so playback cannot start before this
                // point.
                currentVideoUrl = bean.getVideo_url();
                playBean = new PlayBean();
                playBean.setM3u8(bean.getVideo_url());
                playBean.setId(bean.getId());

                if (!TextUtils.isEmpty(bean.getColumn_name())) {
                    actionBar.setTitle(bean.getColumn_name());
                }
                // Only the exact value "0" hides commenting; in that case digg is forced off too,
                // so loadDiggInfo is skipped after the page loads.
                if (!TextUtils.equals("0", bean.getIsComment())) {
                    Util.setVisibility(detailBottomView, View.VISIBLE);
                    Util.setVisibility(mEmptySpace, View.VISIBLE);
                } else {
                    daftDigg = "0";
                }
                mNewsDetailUtil.setDraftDigg(daftDigg);

                // Runs on the template before handelHtmlThread, so placeholders it handles are
                // already replaced when martch runs.
                htmlUrl = mNewsDetailUtil.replaceInTemplate(htmlUrl);

                mNewsDetailUtil.getCommentCount(bean, id_2, new NewsDetailUtil.ICommentCountListener() {
                    @Override
                    public void onNext(int count) {
                        // Unlike onResume, this callback writes the count even when it is 0.
                        detailBottomView.setCommentNum(count + "");
                    }
                });
                video_layout.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(bean.getTitle())) {
                    mVideoViewLayout.setProgramName(bean.getTitle());
                }

                // Without autoplay, the cover image and play button are shown at the same size as
                // the video area.
                if (TextUtils.equals("0", isAutoPlay)) {
                    ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), video_img, ImageLoaderUtil.loading_400, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
                    Util.setVisibility(video_img, View.VISIBLE);
                    Util.setVisibility(video_play_img, View.VISIBLE);
                }

                // For audio items the cover image is also drawn over the player, since there is no
                // picture to show.
                if (TextUtils.equals("1", bean.getIs_audio())) {
                    //若判断为音频
                    Util.setVisibility(mVideoViewLayout.getImageOnVideoView(), View.VISIBLE);
                    ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), mVideoViewLayout.getImageOnVideoView(), ImageLoaderUtil.loading_400, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
                }

                // The HTML is inflated only from NewsDetailUtil's doNext callback; the Audio
                // callback is ignored.
                mNewsDetailUtil.handelHtmlThread(bean, new NewsDetailUtil.HandelHtmlListener() {
                    @Override
                    public void doNext() {
                        inflateData();
                    }

                    @Override
                    public void Audio(String is_audio) {

                    }
                });

                // Applies the saved reading position once the new content is set.
                if (mCurrentPoint != -1) {
                    mWebView.setScrollY(mCurrentPoint);
                }
            }
        } catch (Exception e) {
            // Any parsing error is only printed; no failure view is shown from here.
            e.printStackTrace();
        }
    }

    private void inflateData() {
        try {
            // Placeholders must be substituted before loading, because the WebView receives
            // htmlUrl as finished HTML.
            martch();
            mWebView.loadDataWithBaseURL(LOCAL_PATH, htmlUrl, "text/html", "UTF-8", "");
            Util.setVisibility(mWebView, View.VISIBLE);
            // The treasure icon appears 200 ms after the page is handed to the WebView, and only
            // if the detail had a treasure image.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowWabao) {
                        Util.setVisibility(news_wabao_img, View.VISIBLE);
                    }
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 读取详情页模板
     */
    private void getHtmlUrl() {
        // Reads the whole template asset named by the subclass in one read sized by available();
        // on any I/O error htmlUrl keeps its previous value.
        InputStream in = null;
        try {
            in = getResources().getAssets().open(getTemplate());
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            htmlUrl = new String(buffer, "UTF-8");
            // Asset bytes are decoded as UTF-8 before NewsDetailUtil replaces text in the
            // template.
            htmlUrl = mNewsDetailUtil.replaceChineseInTemplate(htmlUrl);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void martch() {
        Matcher m;
        // The matcher scans the template as it was when martch started, so replacements made
        // inside the loop do not change which placeholders it visits.
        String match = "\\{##([\\w/.]+?)##\\}";
        Pattern p = Pattern.compile(match);
        m = p.matcher(htmlUrl);
        while (m.find()) {

            // "{##content##}" takes the body built by NewsDetailUtil, and "{##adinfo##}" the
            // special data; String.replace changes every occurrence at once.
            if (TextUtils.equals("content", m.group(1))) {
                htmlUrl = htmlUrl.replace("{##content##}", mNewsDetailUtil.getBody(bean, 1));
                continue;
            }

            if (TextUtils.equals("adinfo", m.group(1))) {
                htmlUrl = htmlUrl.replace("{##adinfo##}", mNewsDetailUtil.getSpecialData(bean));
                continue;
            }
            // With AdHub on, the four AdHub placeholders are left untouched here so getMatchAdData
            // can fill them from the AdHub response.
            if (TextUtils.equals(m.group(1), "ad.news_detail.1.material") && Variable.IS_OPEN_ADHUB) {
                continue;
            }
            if (TextUtils.equals(m.group(1), "ad.news_detail.1.link") && Variable.IS_OPEN_ADHUB) {
                continue;
            }
            if (TextUtils.equals(m.group(1), "ad.news_detail.1.param.card_mark") && Variable.IS_OPEN_ADHUB) {
                continue;
            }
            if (TextUtils.equals(m.group(1), "ad.news_detail.1.param.card_mark_color") && Variable.IS_OPEN_ADHUB) {
                continue;
            }

            // Every other placeholder is looked up in the detail JSON by its dotted key.
            getMatchData(m.group(0), m.group(1));

        }
        // Runs after the loop, on the already rewritten template, so only the deferred AdHub
        // placeholders are left to match.
        getMatchAdData();
    }

    private void getMatchData(String str, String key) {

        try {
            // The key is split on dots, e.g. "ad.news_detail.1.link" becomes ["ad", "news_detail",
            // "1", "link"]. The parts are handed to DetailJsonUtil from index 0, and the string it
            // collects is read back.
            String[] keys = key.split("\\.");
            DetailJsonUtil.initJsonString();
            DetailJsonUtil.parseJson(obj, keys, 0);
            String data = DetailJsonUtil.getJsonString();
            htmlUrl = htmlUrl.replace(str, data);

            // When the value is empty, the first element whose class begins with the key gets "
            // hide" appended. For example, class="brief" becomes class="brief hide".
            if (TextUtils.isEmpty(data)) {
                Pattern p2 = Pattern.compile("class=\"" + key + "(.*)\"");
                Matcher sss2 = p2.matcher(htmlUrl);
                if (sss2.find()) {
                    String info_string = sss2.group();
                    String info_string2 = info_string.substring(0, info_string.length() - 1) + " hide\"";
                    htmlUrl = htmlUrl.replace(info_string, info_string2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rescans the template for the AdHub keys that martch skipped; with AdHub off, no branch
     * matches.
     */
    private void getMatchAdData() {
        String str;
        String key;
        Matcher m;
        String match = AD_replace;
        Pattern p = Pattern.compile(match);
        m = p.matcher(htmlUrl);
        while (m.find()) {
            str = m.group(0);
            key = m.group(1);
            if (TextUtils.equals(key, "ad.news_detail.1.material") && Variable.IS_OPEN_ADHUB) {
                String imageUrl = "";
                // A missing AdHub response or image URL gives an empty value, which makes
                // adReplace hide the element.
                if (adHubResponseBean!=null&&adHubResponseBean.getImageUrl()!=null){
                    imageUrl = adHubResponseBean.getImageUrl();
                }
                Log.e("AdHub", imageUrl);
                adReplace(str, imageUrl, key);
            }
            if (TextUtils.equals(key, "ad.news_detail.1.link") && Variable.IS_OPEN_ADHUB) {
                String clickUrl = "";
                if (adHubResponseBean!=null&&adHubResponseBean.getClickUrl()!=null){
                    clickUrl = adHubResponseBean.getClickUrl();
                }
                Log.e("AdHub", clickUrl);
                adReplace(str, clickUrl, key);
            }

            if (TextUtils.equals(key, "ad.news_detail.1.param.card_mark") && Variable.IS_OPEN_ADHUB) {
                // The card mark always shows the fixed label text in this branch.
                String data = "广告";
                adReplace(str, data, key);
            }
            if (TextUtils.equals(key, "ad.news_detail.1.param.card_mark_color") && Variable.IS_OPEN_ADHUB) {
                String buttonColor = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", "#DC3C38");
                // Keeps the last six characters with a leading '#', e.g. the default "#DC3C38" (7
                // characters) stays "#DC3C38" and "#FFDC3C38" becomes "#DC3C38".
                if (buttonColor.length() > 6) {
                    buttonColor = "#" + buttonColor.substring(buttonColor.length() - 6);
                }
                adReplace(str, buttonColor, key);
            }
        }
    }

    /**
     * Same replace-then-hide step as getMatchData, used for AdHub values.
     */
    private void adReplace(String str, String data, String key) {
        htmlUrl = htmlUrl.replace(str, data);
        if (TextUtils.isEmpty(data)) {
            Pattern p2 = Pattern.compile("class=\"" + key + "(.*)\"");
            Matcher sss2 = p2.matcher(htmlUrl);
            if (sss2.find()) {
                String info_string = sss2.group();
                String info_string2 = info_string.substring(0, info_string.length() - 1) + " hide\"";
                htmlUrl = htmlUrl.replace(info_string, info_string2);
            }
        }
    }

    protected void playVideo() {
        // Hides the cover, play button and free-play tip before handing the play data to the
        // player.
        Util.setVisibility(mVideoViewLayout, View.VISIBLE);
        Util.setVisibility(video_img, View.GONE);
        Util.setVisibility(video_play_img, View.GONE);
        Util.setVisibility(mVideoViewLayout.getVideo_player_free_play_tip_layout(), View.GONE);

        if (playBean != null) {
            String videoUrl;
            // Any non-empty is_fee adds an access_token query parameter: the user's token when
            // logged in, otherwise a fixed token from the code.
            if (!Util.isEmpty(bean.getIs_fee())) {
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    videoUrl = bean.getVideo_url() + "?access_token=d4703f297aedf447c7dd85db46a3d075";
                } else {
                    videoUrl = bean.getVideo_url() + "?access_token=" + Variable.SETTING_USER_TOKEN;
                }
            } else {
                videoUrl = bean.getVideo_url();
            }
            playBean.setM3u8(videoUrl);
            // The player receives the optional ad data and the play data together.
            mVideoViewLayout.initAdData(adBaseBean, playBean);
        }
    }

    public void go2Vip(boolean isVip) {
        Bundle bundle = new Bundle();
        // A VIP purchase (isVip true) sends no id, while a single-video purchase passes this
        // item's id.
        if (!isVip) {
            bundle.putString("id", id_2);
        }
        // Without a token only the login screen opens; its success callback does nothing, so the
        // user has to tap again after logging in.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                }
            });
        } else {
            Go2Util.startDetailActivity(mContext, sign, "TollVodStyle1Vip", null, bundle);
        }
    }

    public void checkVodFee() {
        // Queries whether the logged-in user may watch this video, using content_fromid rather
        // than id_2.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/checkVodFee") + "&id=" + bean.getContent_fromid();
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response, a network error or status "0" all apply the trial limits;
                // any other status calls resetFreePlayData.
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    setFreePlayData(bean.getPay_member_free());
                } else {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray != null && jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.optJSONObject(0);
                            String status = jsonObject.optString("status");
                            if ("0".equals(status)) {
                                setFreePlayData(bean.getPay_member_free());
                            } else {
                                mVideoViewLayout.resetFreePlayData();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                setFreePlayData(bean.getPay_member_free());
            }
        });
    }

    private void setFreePlayData(String pay_member_free) {
        // Nothing happens when pay_member_free is empty. "0" shows only the buy option, and any
        // other value shows both the VIP and buy options.
        if (mVideoViewLayout != null && !Util.isEmpty(pay_member_free)) {
            if ("0".equals(pay_member_free)) {
                mVideoViewLayout.setVip_visible(false);
                mVideoViewLayout.setBuy_visible(true);
            } else {
                mVideoViewLayout.setVip_visible(true);
                mVideoViewLayout.setBuy_visible(true);
            }
            mVideoViewLayout.setFee(bean.getFee());
            // free_time is in minutes and converted to milliseconds, e.g. "1.5" becomes 90000.
            mVideoViewLayout.setFreePlayData((int) (ConvertUtils.toFloat(bean.getFree_time()) * 60 * 1000), new VideoPayListener() {
                @Override
                public void vipOnClick() {
                    go2Vip(true);
                }

                @Override
                public void movieOnClick() {
                    go2Vip(false);
                }

                @Override
                public void goLoginOnClick() {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {

                        }
                    });
                }

                @Override
                public void replayClick() {
                    playVideo();
                }
            });
        }
    }

    /**
     * 设置日夜间切换
     *
     * @param isNight   是否夜间
     * @param changeWeb 是否改变webview
     */
    private void setChangeNightMode(boolean isNight, boolean changeWeb) {
        // Does nothing when the mode is unchanged; changeWeb controls whether the page content is
        // restyled or only the native views.
        if (isNight != this.isNight) {
            this.isNight = isNight;
            if (changeWeb) {
                if (isNight) {
                    mNewsDetailUtil.changeNight();
                } else {
                    mNewsDetailUtil.changeDay();
                }
            }
            mNewsDetailUtil.setNightMode(isNight);
            initActionBarColor();
            if (isNight) {
                mRequestLayout.setBackgroundResource(R.color.night_bg_color);
                mLoadingFailureLayout.setBackgroundResource(R.color.night_bg_color);
            } else {
                // Day mode uses a fixed light grey background for the loading and failure layouts.
                mRequestLayout.setBackgroundColor(0xfff9f9f9);
                mLoadingFailureLayout.setBackgroundColor(0xfff9f9f9);
            }
        }
    }

    /**
     * 调整字号
     */
    private void setAdjustFontSize(int fontSizeValue) {
        // Only 0 and 2 are kept as given; every other value, such as 1, 5 or -1, becomes the
        // middle size.
        switch (fontSizeValue) {
            case 0:
                fontSize = 0;
                mWebView.loadUrl("javascript:showSmallSize()");
                break;
            default:
                fontSize = 1;
                mWebView.loadUrl("javascript:showMidSize()");
                break;
            case 2:
                fontSize = 2;
                mWebView.loadUrl("javascript:showBigSize()");
                break;
        }
    }

    protected void faver() {
        // The cloud path reads bean without a null check, so it expects the detail to be loaded;
        // the local path refuses to favourite when the title is missing.
        if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
            FavorBean favorBean = new FavorBean();
            favorBean.setApp_uniqueid("video");
            favorBean.setMod_uniqueid("video");
            favorBean.setContent_id(id_2);
            favorBean.setTitle(bean.getTitle());
            favorBean.setIndexpic(bean.getIndexpicBean());
            favorBean.setModule_id(bean.getModule_id());
            favorBean.setBrief(bean.getBrief());
            favorBean.setContent_url(bean.getContent_url());
            favorBean.setComment_num(TextUtils.isEmpty(bean.getComm_num()) ? "0" : bean.getComm_num());
            // The first listener handles a successful add and the second a successful removal;
            // which request runs depends on the current isFavor.
            FavoriteUtil.handlerNetFavor(isFavor, mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
                @Override
                public void success(String response) {
                    ThirdStatisticsReflectUtil.onEventMAgent(mContext, "shoucang", sign);
                    mNewsDetailUtil.onNewsStatiticsAction(bean, CloudEvent.collect + "");
                    isFavor = true;
                    CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                    handlerFavoriteAction(isFavor);
                }

                @Override
                public void error() {
                    CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
                }
            }, new FavoriteUtil.FavorListener() {
                @Override
                public void success(String response) {
                    isFavor = false;
                    handlerFavoriteAction(isFavor);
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
            if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
                map.put("title", bean.getTitle());
                map.put("pic1", bean.getIndexpic());
                map.put("comment_count", TextUtils.isEmpty(bean.getComm_num()) ? "0" : bean.getComm_num());
                FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {
                    @Override
                    public void removeFavorite() {
                        isFavor = false;
                        CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                        handlerFavoriteAction(isFavor);
                    }

                    @Override
                    public void addFavorite() {
                        ThirdStatisticsReflectUtil.onEventMAgent(mContext, "shoucang", sign);
                        mNewsDetailUtil.onNewsStatiticsAction(bean, CloudEvent.collect + "");
                        isFavor = true;
                        CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                        handlerFavoriteAction(isFavor);
                    }
                });
            } else {
                CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
            }
        }
    }

    /**
     * 收藏后对view做处理
     *
     * @param isCollect 是否成功收藏
     */
    protected void handlerFavoriteAction(boolean isCollect) {
    }

    @Override
    public void fullScreen() {
        // Saves the scroll offset before rotating so the reading position survives the switch to
        // landscape.
        mCurrentPoint = mWebView.getScrollY();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void share() {
        mNewsDetailUtil.goShareActivity(sign, bean, id_2, hgOutlink, "1", isFavor);
    }

    @Override
    public void comment() {
        mNewsDetailUtil.goCommentActivity(sign, bean, id_2, true);
    }

    @Override
    public void back() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Returning from full screen records the current play position so playback continues from
        // the same point.
        mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());
    }

    private void updateLandScapeVideo() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) video_layout.getLayoutParams();
        // Landscape gives the video area Variable.HEIGHT as width and Variable.WIDTH as height.
        lp.width = Variable.HEIGHT;
        lp.height = Variable.WIDTH;
        video_layout.setLayoutParams(lp);
    }

    private void updatePortraitVideo() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) video_layout.getLayoutParams();
        lp.width = Variable.WIDTH;
        lp.height = (int) (Variable.WIDTH * heightWidthRatio);
        video_layout.setLayoutParams(lp);
    }


    /**
     * 视频播放器获取M3U8地址时调用
     *
     * @param url 接口返回的地址
     */
    @Override
    public void loadVideoUrl(String url) {
        DownloadInfo downloadInfo = mNewsDetailUtil.getDownloadInfo();
        // A fully downloaded video is played from the local server; any other state streams the
        // given URL.
        if (downloadInfo != null && HttpHandler.State.valueOf(downloadInfo.getState_int()) == HttpHandler.State.SUCCESS) {
            try {
                // The local server is started once and stopped in onDestroy.
                if (server == null) {
                    server = new VideoServer();
                    server.start();
                }

                if (downloadInfo.getDuration() != 0) {
                    mVideoViewLayout.setmDuration(downloadInfo.getDuration());
                }
                String timestamp = downloadInfo.getWatched_time() + "";
                // A watched time such as "1234.0" is cut at the dot to "1234" so Long.parseLong
                // accepts it.
                if (!TextUtils.isEmpty(timestamp) && timestamp.contains(".")) {
                    timestamp = timestamp.substring(0, timestamp.indexOf("."));
                }
                mVideoViewLayout.setPlay_position(Long.parseLong(timestamp));
                mVideoViewLayout.setUploadData(false, mNewsDetailUtil.getmCurrentVideoId(), "", "", "").setVideoUrl(DownloadDBHelper.LOCAL_HOST + downloadInfo.getFileSavePath() + DownloadDBHelper.LOCAL_PLAYLIST);
            } catch (Exception e) {
                e.printStackTrace();
                mVideoViewLayout.setUploadData(false, mNewsDetailUtil.getmCurrentVideoId(), "", "", "").setVideoUrl(url);
            }

        } else {
            mVideoViewLayout.setUploadData(false, mNewsDetailUtil.getmCurrentVideoId(), "", "", "").setVideoUrl(url);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides everything but the player and turns off the system-bar tint; portrait
        // restores the footer, buttons and WebView.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideFooter();
            updateLandScapeVideo();
            Util.setVisibility(video_back, View.GONE);
            Util.setVisibility(video_more, View.GONE);
            Util.setVisibility(mWebView, View.GONE);
            Util.setVisibility(mVideoViewLayout.getImageOnVideoView(), View.GONE);
            mVideoViewLayout.onOrientationLandscape();
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, layout_4, false);
            mNewsDetailUtil.updateDownloadIcon(video_download, View.GONE);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            updatePortraitVideo();
            showFooter();
            Util.setVisibility(video_back, View.VISIBLE);
            Util.setVisibility(video_more, View.VISIBLE);
            Util.setVisibility(mWebView, View.VISIBLE);
            mVideoViewLayout.onOrientationPortrait();
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, layout_4, true);
            mNewsDetailUtil.updateDownloadIcon(video_download, View.VISIBLE);
        }
    }

    private void showFooter() {
        // The footer comes back only when a detail is loaded and commenting is not "0", matching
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

    private Watcher watcher = new Watcher() {
        @Override
        public void ontifyDownloadDataChange() {
            // Download events can arrive before the detail loads, so the icon is refreshed only
            // when downloads are enabled and bean exists.
            if (needVideoDownload && mNewsDetailUtil != null && bean != null)
                mNewsDetailUtil.notifyDownloadDataChange(video_download, bean.getVideo_url());
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // In landscape, Back only rotates to portrait and keeps the play position; in portrait it
        // closes the screen. In either case the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WbShareHandler shareHandler = SinaWeibo.getShareHandler();
        // Weibo share results come back through a new intent and are delivered only when the last
        // share target was SinaWeibo.
        if (shareHandler != null && iShare != null && iShare instanceof SinaWeibo) {
            shareHandler.doResultIntent(intent, (SinaWeibo) iShare);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // The first granted screen-capture result is stored globally and the grant is
            // remembered in preferences; later results are ignored.
            if (Variable.CAPTUREINTENT == null) {
                Variable.CAPTUREINTENT = data;
                Variable.CAPTURERESULT = resultCode;
                mSharedPreferenceService.put("screenpermission", true);
            }
        }
    }


    public class MyJavaScriptInterface implements NewsDetailJSCallback {
        boolean isInstalled;

        /**
         * 获取webView 字体大小
         */
        @JavascriptInterface
        public int getTextSize() {
            // Returns the current font level 0, 1 or 2 so the page can style itself to match.
            return fontSize;
        }

        /**
         * 跳转到投票详情
         */
        @JavascriptInterface
        public void submitVote(String id) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            Go2Util.goTo(mContext, Go2Util.join("vote", "VoteDetail", null), "", "", bundle);
        }

        /**
         * 跳转到投票详情
         */
        @JavascriptInterface
        public void multivotesubmit(String id) {
            Bundle bundle = new Bundle();
            // Same vote page as submitVote, with "isShow" set to false.
            bundle.putBoolean("isShow", false);
            bundle.putString("id", id);
            Go2Util.goTo(mContext, Go2Util.join("vote", "VoteDetail", null), "", "", bundle);
        }

        /**
         * 相关新闻跳转链接
         */
        @Override
        @JavascriptInterface
        public void goToLink(String url) {
            // Tapping a link also reports an AdHub click when AdHub is on and an ad response
            // exists.
            if(Variable.IS_OPEN_ADHUB && adHubResponseBean != null ){
                Util.AdHubClickEvent(adHubResponseBean);
            }
            Go2Util.goTo(mContext, "", url, "", null);
        }

        @Override
        @JavascriptInterface
        public void goToShare(final String plat_name) {
            // The share work runs on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "more" opens the full share screen. The named platforms share directly, and
                    // any other name leaves iShare null, so nothing happens.
                    if (TextUtils.equals(plat_name, "more")) {
                        mNewsDetailUtil.goShareActivity(sign, bean, id_2, hgOutlink, isFavor);
                    } else {
                        iShare = null;
                        if (TextUtils.equals("weiXinFriend", plat_name)) {
                            iShare = new WeiXin(mActivity);
                        } else if (TextUtils.equals("weiXinTimeline", plat_name)) {
                            iShare = new WeiXinMoments(mActivity);
                        } else if (TextUtils.equals("sina", plat_name)) {
                            iShare = new SinaWeibo(mActivity);
                        } else if (TextUtils.equals("qq", plat_name)) {
                            iShare = new QQ(mActivity);
                        } else if (TextUtils.equals("qzone", plat_name)) {
                            iShare = new QQZone(mActivity);
                        }
                        if (iShare != null && bean != null) {
                            mNewsDetailUtil.onNewsStatiticsAction(bean, CloudEvent.share + "");
                            String img_url = Util.getImageUrlByWidthHeight(bean.getIndexpic(), Util.toDip(640), Util.toDip(480));
                            if (!TextUtils.isEmpty(img_url)) {
                                // When a cover image URL exists, it is loaded first and, if
                                // loaded, PNG-compressed into the bundle under "bitmap" before
                                // sharing.
                                ShareUtils.displayImg(mActivity, img_url, new ShareUtils.IDisplayImgListener() {
                                    @Override
                                    public void displayListener(Bitmap loadedImage) {
                                        Bundle b = mNewsDetailUtil.getShareBundle(bean, id_2, hgOutlink);
                                        if (loadedImage != null) {
                                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                            loadedImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                            byte[] bitmapByte = baos.toByteArray();
                                            b.putByteArray("bitmap", bitmapByte);
                                        }
                                        ShareUtils.startShare(mActivity, sign, iShare, b, null, false);
                                    }
                                });
                            } else {
                                ShareUtils.startShare(mActivity, sign, iShare, mNewsDetailUtil.getShareBundle(bean, id_2, hgOutlink), null, false);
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
        public void getLink(String outlink, String module_id, String id, String content_fromid) {
            // Marks the jump so onResume re-reads the display style on return.
            isGoAboutNews = true;
            // 优先使用outlink
            if (!TextUtils.isEmpty(outlink) && !TextUtils.equals("undefined", outlink)) {
                Go2Util.goTo(mContext, "", outlink, "", null);
            } else {
                // news, vod and tuji modules open by id; any other module opens by content_fromid.
                if (TextUtils.equals("news", module_id) || TextUtils.equals("vod", module_id) || TextUtils.equals("tuji", module_id)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", id);
                    Go2Util.goTo(mContext, Go2Util.join(module_id, "", map), "", "", null);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", content_fromid);
                    Go2Util.goTo(mContext, Go2Util.join(module_id, "", map), "", "", null);
                }
            }
        }

        @Override
        @JavascriptInterface
        public void openVideoUrl(String column) {
            mNewsDetailUtil.openVideoUrl(column, null);
        }

        @Override
        public void openAudioUrl(String column) {

        }

        @Override
        @JavascriptInterface
        public void openImageUrl(String url) {
            mNewsDetailUtil.openImageUrl(url, sign, bean);
        }

        @Override
        @JavascriptInterface
        public void openImageUrls(String column) {
            mNewsDetailUtil.openImageUrls(column, sign);
        }

        @JavascriptInterface
        public void getPosition(String position) {
        }

        /**
         * 网页点更多回退
         */
        @Override
        @JavascriptInterface
        public void goToMoreNews() {
            // attrs/draftMore defaults to the sign passed in the bundle and then to this screen's
            // sign. "1" just closes the screen, while any other value is opened as a link first.
            String draftMore = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/draftMore", sign_draft);
            if (TextUtils.isEmpty(draftMore)) {
                draftMore = sign;
            }
            if (TextUtils.equals("1", draftMore)) {
                finish();
            } else {
                goToLink(draftMore);
                finish();
                return;
            }
        }

        /**
         * js打开app
         */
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
                            Util.openApp(mContext, packageName, mainActivity, params);
                        }
                    }
                }
            });
            return isInstalled;
        }

        /**
         * 网页点赞事件
         */
        @JavascriptInterface
        public void newsPraise() {
            // Without a token the praise runs after login. isFirst makes sure only the first
            // success callback sends it, and praise info is reloaded afterwards.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                isFirst = true;
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        if (isFirst) {
                            isFirst = false;
                            mNewsDetailUtil.praiseAction(bean, new NewsDetailBaseActivity.NotifyDataListener() {
                                @Override
                                public void notifyData() {
                                    mNewsDetailUtil.loadPariseInfo(bean);
                                }
                            });
                        }
                    }
                });
            } else {
                mNewsDetailUtil.praiseAction(bean, new NewsDetailBaseActivity.NotifyDataListener() {
                    @Override
                    public void notifyData() {
                        mNewsDetailUtil.loadPariseInfo(bean);
                    }
                });
            }
        }

        /**
         * 网页顶或踩事件
         */
        @Override
        @JavascriptInterface
        public void digg(String action) {
            mNewsDetailUtil.diggOfLogin(action, bean, id_2);
        }

        @JavascriptInterface
        public void praise(String params) {
            // The page passes the comment as JSON text; unparsable text shows a failure toast and
            // stops.
            JSONObject jsonData = null;
            try {
                jsonData = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonData == null) {
                showToast("点赞失败");
            } else {
                final CommentBean commentBean = new CommentBean();
                commentBean.setApp_uniqueid(JsonUtil.parseJsonBykey(jsonData, "bundle_id"));
                commentBean.setMod_uniqueid(JsonUtil.parseJsonBykey(jsonData, "module_id"));
                commentBean.setContentID(JsonUtil.parseJsonBykey(jsonData, "content_id"));
                commentBean.setId(JsonUtil.parseJsonBykey(jsonData, "id"));
                commentBean.setCmid(JsonUtil.parseJsonBykey(jsonData, "cmid"));
                commentBean.setUseful(JsonUtil.parseJsonBykey(jsonData, "useful"));
                if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            // After a comment praise, the hot comment list is reloaded so the page
                            // shows the new count.
                            mNewsDetailUtil.praiseAction(sign, fdb, commentBean, new NewsDetailBaseActivity.NotifyDataListener() {
                                @Override
                                public void notifyData() {
                                    mNewsDetailUtil.getHotCommentList(id_2,bean);
                                }
                            });
                        }
                    });
                }else {
                    mNewsDetailUtil.praiseAction(sign, fdb, commentBean, new NewsDetailBaseActivity.NotifyDataListener() {
                        @Override
                        public void notifyData() {
                            mNewsDetailUtil.getHotCommentList(id_2,bean);
                        }
                    });
                }
            }
        }

        @JavascriptInterface
        public void reply(String params) {
            JSONObject jsonData = null;
            try {
                jsonData = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonData == null) {
                showToast("评论失败");
            } else {
                // Builds the reply screen arguments from the page's comment JSON and adds the
                // current night mode; the user id is added only once a login exists.
                final Bundle bundle = new Bundle();
                bundle.putString("app_uniqueid", JsonUtil.parseJsonBykey(jsonData, "bundle_id"));
                bundle.putString("mod_uniqueid", JsonUtil.parseJsonBykey(jsonData, "module_id"));
                bundle.putString("cmid", JsonUtil.parseJsonBykey(jsonData, "cmid"));
                bundle.putString("content_id", JsonUtil.parseJsonBykey(jsonData, "content_id"));
                bundle.putString("fid", JsonUtil.parseJsonBykey(jsonData, "id"));
                bundle.putInt("is_reply", 1);
                bundle.putString("content_title", JsonUtil.parseJsonBykey(jsonData, "content_title"));
                bundle.putBoolean("is_night_mode", isNight);
                ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/isExistReport", 0);
                bundle.putString("column_id", JsonUtil.parseJsonBykey(jsonData, "column_id"));
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            bundle.putString("uid_reply", Variable.SETTING_USER_ID);
                            Go2Util.goToComment(mContext, sign, true, bundle);
                        }
                    });
                } else {
                    bundle.putString("uid_reply", Variable.SETTING_USER_ID);
                    Go2Util.goToComment(mContext, sign, true, bundle);
                }
            }
        }

        /**
         * adhub广告点击统计
         */
        @JavascriptInterface
        public void adHubClick() {
            // Reports a click on the AdHub ad shown in the page, if an ad response was received.
            if(Variable.IS_OPEN_ADHUB && adHubResponseBean != null) {
                Util.AdHubClickEvent(adHubResponseBean.getResponse());
            }
        }
    }

    /**
     * Layout resource inflated in onCreate as the whole content view.
     */
    protected abstract int getResId();

    /**
     * Runs between initBaseViews and setView, so the subclass must assign any views setView and
     * setListeners use.
     */
    protected abstract void initSingleView();

    /**
     * Asset path of the HTML template read by getHtmlUrl.
     */
    protected abstract String getTemplate();

    private void getAdhubData(){
        if(Variable.IS_OPEN_ADHUB && !TextUtils.isEmpty(Variable.ADHUB_AD_ID_SETS)){
            // Only the last id of the comma-separated list is requested, e.g. "a,b,c" uses "c".
            String[] idArrs = Variable.ADHUB_AD_ID_SETS.split(",");

            try {
                // AdHub classes are reached by reflection, so the ad module may be absent; any
                // failure here posts loadData, so the detail still loads.
                Class<?> clazz = Class.forName("com.zenbefen.android.factory.AdHubUtils");
                Class<?> proxyClass = Class.forName("com.zenbefen.android.factory.AdHubResponseListener");

                Method method = clazz.getMethod("loadAdHubData", Context.class, String.class,proxyClass);

                // The proxy implements the AdHub listener. onAdLoaded stores the response and
                // reports it, and every listener callback, including failure callbacks, then
                // starts the detail load.
                Object proxyInstance = Proxy.newProxyInstance(VideoDetailBaseActivity.class.getClassLoader(), new Class[]{proxyClass}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        Log.e("AdHub", method.getName());
                        if(TextUtils.equals(method.getName(),"onAdLoaded")){
                            adHubResponseBean = (AdHubResponseBean)args[0];
                            Util.AdHubTrankEvent(adHubResponseBean.getResponse());
                        }
                        loadData(id_2);
                        return null;
                    }
                });
                // Called as a static method with null as the target, passing the context, ad id
                // and proxy listener.
                method.invoke(null,mContext, idArrs[idArrs.length -1],proxyInstance);
            } catch (Exception e) {
                Log.e("AdHub", "loadAdHubData:" + e.getMessage());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadData(id_2);
                    }
                });
            }
        }
    }
}
