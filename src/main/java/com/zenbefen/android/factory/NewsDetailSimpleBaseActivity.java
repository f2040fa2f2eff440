/*
 * Shows one news or video item in a JavaScript-bridged web view: it reads the id and module sign
 * from the launch bundle, asks NewsDetailPresenter for the detail JSON, then either fills the
 * bundled HTML template or pushes the data into an already loaded page. Taps inside the page come
 * back through the "news" JavaScript interface to open images, links, a video player or an audio
 * bar. The video and audio views are laid as absolute children of the web view, at page
 * coordinates scaled by screen density. The audio bar moves into audioContainer while it is
 * scrolled out of view. Bus events and the bottom bar drive sharing, favouriting, font size and
 * night mode. Subclasses supply the layout, the template and initView, which must create mWebView
 * and detailBottomView and then call setView.
 */
package com.zenbefen.android.factory;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.callbacks.INewsDetailCallBack;
import com.zenbefen.android.factory.callbacks.INewsDetailJSCallback;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.presenter.NewsDetailH5MarkUtil;
import com.zenbefen.android.factory.presenter.NewsDetailPresenter;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailBDReadUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailBridgeUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.X5FontPopWindow;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.INewsDetailView;
import com.zenbefen.android.factory.views.NewAudioViewLayout;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.ObservableX5WebView;
import com.zenbefen.android.factory.views.jswebview.HogeBridgeWebViewClient;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public abstract class NewsDetailSimpleBaseActivity extends BaseSimpleActivity implements INewsDetailView, ObservableX5WebView.OnScrollChangedListener {
    protected String statiticsPreAction;

    //模版
    protected String LOCAL_PATH = "file:///android_asset/newstemplate";
    /**
     * Matches template placeholders such as {##content##}; group 1 is the inner name, so
     * "{##newdetail##}" yields "newdetail".
     */
    protected Pattern pattern = Pattern.compile("\\{##([\\w/.]+?)##\\}");
    protected NewsDetailSimpleUtil mNewsDetailSimpleUtil;
    /**
     * Template HTML, not a link: loadWebData fills its placeholders in place and then loads it as
     * page data.
     */
    protected String htmlUrl;
    protected NewsDetailBean bean;
    /**
     * Detail JSON saved by showSuccessPage, with keywords possibly blanked, for loadWebData to
     * inject later.
     */
    protected String responseData;
    protected SimpleBridgeWebView mWebView;
    protected NewsDetailPresenter mNewsDetailPresenter;
    protected VideoPlayerBase mVideoViewLayout;
    public ImageView img;

    /**
     * Picks the video endpoints over the news ones in getBundleData, so it has to be set before
     * onCreate reaches that call.
     */
    protected boolean ofVod;
    protected String id_2;

    private View mContentView;

    private Map<String, String> detail_api_data;
    /**
     * Image URLs reported as loaded by loadimgSuccess; a tap on any other image starts a reload
     * instead of opening the viewer.
     */
    private Map<String, Boolean> isSuccessLoadImageMap;

    private String hgOutlink;
    private String daftKeywordsSearch;
    private String sign_draft;
    private ArrayList items;
    protected NewsDetailBottomBaseView detailBottomView;
    private String daftDigg;
    private String showZan;
    protected NewsDetailBridgeUtil mBridgeUtil;

    /**
     * Current night flag; setChangeNightMode compares against it so that repeated requests for the
     * same mode do nothing.
     */
    private boolean isNightStyle;//是否是夜间模式

    private NewsDetailJsInterface jsInterface;

    /**
     * Last applied font size, compared in setFontSize so that the page is only resized on a real
     * change.
     */
    private int fontSize;


    /**
     * Module sign from the bundle; when present, its "api" map supplies the detail and
     * comment-count URLs.
     */
    private String moduleSignForApi;//获取详情api的sign
    private String moduleId;//大module 如news

    protected static final int MENU_RIGHT = 11;
    private static final int MENU_READ = 51;

    /**
     * Zero turns off every read-aloud branch: the service setup, the extra menu icon and the event
     * forwarding.
     */
    protected int readNewsStyle;

    private NewsDetailBDReadUtil mNewsDetailDBReadUtil;


    /******************* 音视频 *******************/
    protected AbsoluteLayout audioContainer;
    private NewAudioViewLayout mAudioViewLayout;
    /**
     * Scroll offset saved when the video goes full screen, so that portrait mode can scroll back
     * to the same place.
     */
    private int mCurrentPoint;


    private static final int REFRESH_AUDIO = 1;

    protected Handler handler = new Handler();
    /**
     * Runs REFRESH_AUDIO messages posted by the checkAudioClick timer on the main thread, where
     * refreshAudio can touch the audio view.
     */
    private Handler newDetailHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_AUDIO:
                    refreshAudio();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private String audio_title, audio_url, audio_duration;
    /**
     * Restored playback progress and the delay in ms before the audio seek bar shows: 300 when
     * state is restored on page load, 3000 when the page opens audio.
     */
    private int audio_progess;
    private long seekbar_show = 0;
    /**
     * Gate for the periodic audio poll; refreshAudio clears it once the service has stopped
     * playing, and addAudioView sets it again five seconds after placing the bar.
     */
    private boolean isRefresh = true;
    private ScheduledExecutorService audioCheckService;

    private String audio_state;
    /**
     * Saved audio position string; the page-finished runnable returns at once while it is empty.
     */
    private String postion = null;//闭包音频postion
    protected AudioSharedPreference audioSharedPreference = null;

    /**
     * True when the detail came from the network; loadWebData then injects it into the loaded page
     * rather than rebuilding the template.
     */
    protected boolean isNet;

    /**
     * Single callback handed to the font popup, the favourite check and the night-style reader, so
     * that each of them changes state through one place.
     */
    private INewsDetailCallBack newsDetailCallBack = new INewsDetailCallBack() {
        @Override
        public void setFontSize(int value) {
            // Skips the web view call when the size is unchanged, for example when the popup is
            // confirmed without a new choice.
            if (fontSize != value) {
                fontSize = value;
                mNewsDetailSimpleUtil.setAdjustFontSize(mWebView, value);
            }
        }

        @Override
        public void setFavor(boolean isFavor) {
            // Forwards to the overridable hook, which is empty here.
            onFavorAction(isFavor);
        }

        @Override
        public void changeStyle(boolean isNight, boolean changeWeb) {
            setChangeNightMode(isNight, changeWeb);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps run in a fixed order: bundle data gives moduleSignForApi, which initModuleData
        // needs, and initView must create mWebView before the bridge is built on it.
        // mNewsDetailSimpleUtil and mNewsDetailPresenter are used just below, and within this
        // class they are created only in setView.
        mContentView = mLayoutInflater.inflate(getResId(), null);
        setContentView(mContentView, true);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#ffffff"));
        getBundleData();
        initModuleData();
        initReadNewsService();
        initView();
        // The bridge registers its handlers on the web view before any page loads, so calls from
        // the page are already routed.
        mBridgeUtil = new NewsDetailBridgeUtil(this, mWebView, sign, fdb);
        mBridgeUtil.registerHandler();
        EventUtil.getInstance().register(this);
        // The template text is fetched once here; loadWebData replaces its placeholders later.
        htmlUrl = mNewsDetailSimpleUtil.getHtmlUrl(getTemplate());
        mNewsDetailSimpleUtil.setParams(hgOutlink, moduleId, statiticsPreAction);
        // Starts the network or cache fetch; the result comes back through showSuccessPage and
        // loadWebData.
        getDetailData();
    }

    /**
     * With readNewsStyle at 0 no read util exists, so every later use of mNewsDetailDBReadUtil
     * sits behind the same check.
     */
    protected void initReadNewsService() {
        if (readNewsStyle != 0) {
            mNewsDetailDBReadUtil = new NewsDetailBDReadUtil(mContext);
            mNewsDetailDBReadUtil.initReadNewsService(sign, readNewsStyle);
        }
    }

    protected void getBundleData() {
        // A non-null bundle is the normal launch; the draft sign it carries is stored so that a
        // later launch without a bundle can read it back.
        if (bundle != null) {
            id_2 = bundle.getString("id");
            items = bundle.getParcelableArrayList("list");
            sign_draft = bundle.getString("sign_of_draft");
            mSharedPreferenceService.put("sign_draft", sign_draft);
            moduleSignForApi = bundle.getString("moduleSignForApi");
            statiticsPreAction = bundle.getString("Statitics_Action_Name");
        } else {
            // Without a bundle only the id and the saved draft sign are known; moduleSignForApi
            // stays null and the global detail URL is used.
            id_2 = getIntent().getStringExtra("id");
            sign_draft = mSharedPreferenceService.get("sign_draft", "");
        }
        if (ofVod) {
            hgOutlink = "vod/VideoDetail";
            moduleId = "video";
        } else {
            hgOutlink = "news/NewsDetail";
            moduleId = "news";
        }
    }

    protected void initModuleData() {
        if (!TextUtils.isEmpty(moduleSignForApi)) {
            // This local module_data hides the inherited field of the same name; only the map for
            // moduleSignForApi is consulted here.
            Map<String, String> module_data = ConfigureUtils.getModuleData(moduleSignForApi);
            // Left null when the module or its api entry is missing; getDetailData then falls back
            // to the global "publish/detail_url".
            detail_api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        }
        this.daftKeywordsSearch = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/daftKeywordsSearch", "");
        // Both flags are "0" or "1" strings; showSuccessPage forces them to "0" when comments are
        // off.
        showZan = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/draftPraise", "0");//详情点赞
        daftDigg = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/daftDigg", "0");//赞踩

        // The second assignment sets readNewsStyle to 0 whatever the configured value was.
        readNewsStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/readNewsStyle", "2"));
        readNewsStyle = 0;
    }

    /**
     * In night mode the action bar uses fixed dark resources and a grey title; otherwise the base
     * colours apply and the day back icon is restored.
     */
    @Override
    protected void initActionBarColor() {
        if (isNightStyle) {
            actionBar.setBackgroundResource(R.drawable.night_bg_color);
            actionBar.setBackView(R.drawable.nav_back_selector_night);
            actionBar.setTitleColor(0xff999999);
        } else {
            super.initActionBarColor();
            actionBar.setBackView(R.drawable.nav_back_selector);
        }
    }

    /**
     * Adds the optional read icon, which is kept in the field img for later updates, and then the
     * share or more icon.
     */
    protected void addRightMenu() {
        if (readNewsStyle != 0) {
            img = new ImageView(mContext);
            img.setPadding(0, Util.toDip(10), Util.toDip(0), Util.toDip(10));
            mNewsDetailDBReadUtil.setReadFlag(img, id_2);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.toDip(44));
            img.setLayoutParams(lp);
            actionBar.addMenu(MENU_READ, img, false);
        }

        // This local img hides the field; only the read icon is stored in the field, and MENU_READ
        // uses that one.
        ImageView img = new ImageView(mContext);
        img.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
        ThemeUtil.setImageResource(mContext, img, R.drawable.content_6_more_2x);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(37), Util.toDip(25));
        img.setLayoutParams(lp);
        actionBar.addMenu(MENU_RIGHT, img, false);
    }

    /**
     * MENU_RIGHT opens sharing through onRightMenuAction; MENU_READ hands the read icon and the
     * current bean to the read util; other ids go to the base class.
     */
    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case MENU_RIGHT:
                onRightMenuAction();
                break;
            case MENU_READ:
                mNewsDetailDBReadUtil.setReadContent(img, bean, id_2, getFragmentManager());
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }

    }


    /**
     * Does nothing until the detail has loaded, because sharing needs bean.
     */
    protected void onRightMenuAction() {
        if (bean != null) {
            mNewsDetailSimpleUtil.goShareActivity(sign, bean, id_2, false);
        }
    }


    /**
     * Needs mWebView and detailBottomView to exist already. It also creates the presenter and the
     * util that onCreate uses right after initView.
     */
    protected void setView() {
        addRightMenu();
        jsInterface = new NewsDetailJsInterface();
        // JavaScript must be on for the template scripts and for the "news" interface added just
        // below.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Pages reach the Java methods of NewsDetailJsInterface through the global object named
        // "news".
        mWebView.addJavascriptInterface(jsInterface, "news");
        try {
            // The cast and the listener setup are wrapped so that a web view class that cannot be
            // cast or loaded does not stop the screen from opening.
            if (mWebView instanceof ObservableX5WebView) {
                ((ObservableX5WebView) mWebView).setOnScrollChangedListener(this);
            }
        } catch (Exception | Error e) {
        }
        // The map is created here and not at the field, so it exists before any load callback can
        // write to it.
        mNewsDetailPresenter = new NewsDetailPresenter(this, this);
        mNewsDetailSimpleUtil = new NewsDetailSimpleUtil(mActivity, sign);
        isSuccessLoadImageMap = new HashMap<>();
        mWebView.setBridgeWebViewClient(new HogeBridgeWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Page finished: the content is shown, then the saved font size and night style
                // are applied through the callback, image loading starts and a click statistic is
                // recorded.
                showContentView(true, mWebView);
                fontSize = mNewsDetailSimpleUtil.getTextSize(mSharedPreferenceService, newsDetailCallBack);
                mNewsDetailSimpleUtil.getNightStyle(fdb, true, newsDetailCallBack);
                mNewsDetailPresenter.startLoadImg();
                mNewsDetailSimpleUtil.onStatiticsAction(bean, String.valueOf(CloudEvent.click));
                // Audio state restore runs only if an audio view already exists, and only after
                // 500 ms, so that the page can lay out first.
                if (null != mAudioViewLayout) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(postion))
                                return;
                            seekbar_show = 300;
                            audio_state = audioSharedPreference
                                    .getString(NewAudioViewLayout.AUDIO_STATE, "");
                            //跨webview播放暂停逻辑
                            if (TextUtils.equals(audio_state, "playing") || TextUtils.equals(audio_state, "play")) {
                                // "playing" or "play" resumes from the saved progress; "pause"
                                // places the bar paused; any other state leaves it off.
                                audio_progess = audioSharedPreference.getInt(
                                        NewAudioViewLayout.AUDIO_PROGRESS, 0);
                                addAudioView(postion);
                                mAudioViewLayout.setState("playing");
                            } else if (TextUtils.equals(audio_state, "pause")) {
                                addAudioView(postion);
                                mAudioViewLayout.setState("pause");
                            }
                        }
                    }, 500);
                }
            }
        });

        // Bottom bar actions all go to the shared util with the current bean and id; download and
        // danmu do nothing on this screen.
        detailBottomView.setCallBackListener(new MixBottomLayoutListener() {
            @Override
            public void onShareAction() {
                mNewsDetailSimpleUtil.goShareActivity(sign, bean, id_2, false);
            }

            @Override
            public void onCommentAction() {
                mNewsDetailSimpleUtil.goCommentActivity(sign, bean, id_2, moduleSignForApi, true);
            }

            @Override
            public void onDownloadPicAction() {

            }

            @Override
            public void goCommentList() {
                mNewsDetailSimpleUtil.goCommentActivity(sign, bean, id_2, moduleSignForApi, false);
            }

            @Override
            public void onFaverAction() {
                mNewsDetailSimpleUtil.onStoreAction(fdb, bean, id_2, newsDetailCallBack);
            }

            @Override
            public void onDanmuAction(boolean isChecked) {

            }

            @Override
            public void onBackAction() {
                goBack();
            }
        });

    }

    /**
     * Hook for subclasses, called with the result of a favourite check or toggle.
     */
    protected void onFavorAction(boolean isFavor) {

    }


    /**
     * Only a real change of mode restyles the screen. changeWeb is false when the page already has
     * the style, so the web view is left alone.
     */
    private void setChangeNightMode(boolean isNight, boolean changeWeb) {
        if (isNightStyle != isNight) {
            isNightStyle = isNight;
            if (changeWeb) {
                mNewsDetailSimpleUtil.setNightStyle(mWebView, isNight);
            }
            mNewsDetailSimpleUtil.setNightMode(isNight);
            detailBottomView.changeStyle(isNight);
            initActionBarColor();
            // The loading and failure layouts follow the mode: a night drawable, or a light grey
            // (0xfff9f9f9) by day.
            if (isNight) {
                mRequestLayout.setBackgroundResource(R.drawable.night_bg_color);
                mLoadingFailureLayout.setBackgroundResource(R.drawable.night_bg_color);
            } else {
                mRequestLayout.setBackgroundColor(0xfff9f9f9);
                mLoadingFailureLayout.setBackgroundColor(0xfff9f9f9);
            }
        }
    }

    /**
     * Builds the detail URL by appending "&id=" plus the item id to the module's detail_url, or to
     * the global one when there is no module api map.
     */
    private void getDetailData() {
        String url;
        if (null != detail_api_data) {
            url = ConfigureUtils.getUrl(detail_api_data, "detail_url") + "&id=" + id_2;
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id_2;
        }

        mNewsDetailPresenter.getDetailData(url);

    }

    /**
     * Must create mWebView and detailBottomView and call setView; onCreate relies on the objects
     * these create right after this call.
     */
    abstract protected void initView();

    /**
     * Returns the key handed to getHtmlUrl to fetch the HTML template.
     */
    abstract protected String getTemplate();

    /**
     * Layout inflated as the content view in onCreate.
     */
    abstract protected int getResId();

    /**
     * Refreshes the comment count only once bean exists; the presenter answers through
     * setCommentCount.
     */
    protected void checkComment() {
        if (null != bean) {
            String url = NewsDetailApiUtil.getCommentCountUrl(detail_api_data);
            mNewsDetailPresenter.getCommentCount(url, bean, id_2);
        }
    }

    /**
     * Counts and favourite state are checked again on every resume, so that changes made on the
     * comment or share screens show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkComment();
        mNewsDetailSimpleUtil.checkFavorite(id_2, fdb, newsDetailCallBack);
        if (null != mVideoViewLayout) {
            mVideoViewLayout.onResume();
        }
    }

    /**
     * Saves the response text for loadWebData and, when bean is present, sets the bridge
     * parameters, the title and the visibility of the bottom bar.
     */
    @Override
    public void showSuccessPage(JSONObject jsonObject, NewsDetailBean bean, boolean isNet) {
        try {
            this.isNet = isNet;
            // Keywords stay only when daftKeywordsSearch is "1"; any other value blanks them
            // before the JSON is saved.
            if (!"1".equals(daftKeywordsSearch)) {
                jsonObject.put("keywords", "");
            }
            responseData = jsonObject.toString();
        } catch (Exception e) {
        }
        // With a null bean only responseData is updated; title, counts and bridge parameters keep
        // their earlier values.
        if (null != bean) {
            this.bean = bean;
            checkComment();
            mBridgeUtil.setCommomParams(bean, id_2, showZan, daftDigg, detail_api_data);
            setActionTitle(bean);
            // isComment "0" keeps the bottom bar hidden and turns off the praise and digg flags;
            // any other value, null included, shows the bar.
            if (!TextUtils.equals("0", bean.getIsComment())) {
                Util.setVisibility(detailBottomView, View.VISIBLE);
            } else {
                showZan = "0";
                daftDigg = "0";
            }
        }
    }

    /**
     * An empty column name keeps whatever title the action bar already has.
     */
    protected void setActionTitle(NewsDetailBean bean) {
        if (!TextUtils.isEmpty(bean.getColumn_name())) {
            actionBar.setTitle(bean.getColumn_name());
        }
    }

    /**
     * Shows the failure container in place of the web view.
     */
    @Override
    public void showFailurePage() {
        showLoadingFailureContainer(false, mWebView);
    }

    /**
     * Count arrives from the presenter after checkComment.
     */
    @Override
    public void setCommentCount(int count) {
        detailBottomView.setCommentNum("" + count);
    }

    /**
     * Network data goes into the page already loaded, through its JavaScript update functions.
     * Cached data instead rebuilds the template and loads it as a new document.
     */
    @Override
    public void loadWebData(final String content) {
        try {
            // The network branch assumes the template page is already loaded, since it calls
            // updateNewsdetail and updateContent, which the page has to define.
            if (isNet) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Detail JSON is wrapped as {"detail": ...}, the same shape the
                        // {##newdetail##} placeholder gets in the template path.
                        String data = "{\"detail\":" + responseData + "}";
                        mWebView.loadUrl("javascript:updateNewsdetail(" + data + ")");
                        // quote turns the HTML body into a JSON string literal, so quotes and
                        // newlines in it cannot break the script.
                        mWebView.loadUrl("javascript:updateContent(" + JSONObject.quote(content) + ")");
                        mNewsDetailPresenter.startLoadImg();
                    }
                });
            } else {
                System.currentTimeMillis();
                // {appDIYSystem} becomes the asset folder, so that the template's relative
                // resources resolve inside the app's assets.
                htmlUrl = htmlUrl.replace("{appDIYSystem}", LOCAL_PATH);
                // Root font size for the template, computed from screen width in density units
                // against a 750-unit design width.
                htmlUrl = htmlUrl.replace("{appFontSize}", String.valueOf(Variable.WIDTH / Variable.DESITY / 750 * 100));
                // The matcher scans the template as it was before the loop, while each replace
                // rewrites htmlUrl. Each known placeholder is replaced once, with every copy of
                // it; unknown names are left as they are.
                Matcher m = pattern.matcher(htmlUrl);
                while (m.find()) {
                    if (TextUtils.equals("newdetail", m.group(1))) {
                        htmlUrl = htmlUrl.replace("{##newdetail##}", "{\"detail\":" + responseData + "}");
                    } else if (TextUtils.equals("content", m.group(1))) {
                        htmlUrl = htmlUrl.replace("{##content##}", content);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The asset base URL lets relative paths in the filled template load from
                        // android_asset/newstemplate.
                        mWebView.loadDataWithBaseURL(LOCAL_PATH, htmlUrl, "text/html", "UTF-8", "");
                        mWebView.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Tells the page that a downloaded image is ready under this file name and records the URL, so
     * that a later tap opens the viewer.
     */
    @Override
    public void loadimgSuccess(String url, String filename) {
        mWebView.loadUrl("javascript:showPic('" + filename + "')");
        isSuccessLoadImageMap.put(url, true);
    }

    /**
     * The page shows its reload marker; the URL stays unrecorded, so a tap retries the download.
     */
    @Override
    public void loadimgFailed(String url, String filename) {
        mWebView.loadUrl("javascript:showReloadPic('" + filename + "')");
    }

    /**
     * Bus events are matched by sign. The collect event is also matched by the item id, so other
     * open detail screens ignore it.
     */
    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (EventUtil.isEvent(event, sign, "share_action_collect") && TextUtils.equals(id_2, (CharSequence) event.object)) {//分享需要根据自己的id匹配
            mNewsDetailSimpleUtil.onStoreAction(fdb, bean, id_2, newsDetailCallBack);
        } else if (EventUtil.isEvent(event, sign, "share_action_change_font")) {
            X5FontPopWindow fontPop = new X5FontPopWindow(mContext, newsDetailCallBack);
            fontPop.show(fontSize);
        } else if (EventUtil.isEvent(event, sign, "news_font_size")) {
            int size = (Integer) event.object;
            mSharedPreferenceService.put("myFontUrl", size);
            mNewsDetailSimpleUtil.setAdjustFontSize(mWebView, size);
        } else if (EventUtil.isEvent(event, sign, "news_change_nightmode")) {
            boolean isNight = (Boolean) event.object;
            Util.save(Util.getFinalDb(), DBDetailBean.class, isNight ? "1" : "0", "myStyleUrl");
            mSharedPreferenceService.put("myStyleUrl", isNight ? 1 : 0);
            setChangeNightMode(isNight, true);
        } else if (readNewsStyle != 0) {
            mNewsDetailDBReadUtil.onEventMainThreadAction(event, img, id_2);
        }
    }

    /**
     * Creates the player once; if the factory returns null, the method leaves it null and adds no
     * listeners.
     */
    protected void initVideoView() {
        if (mVideoViewLayout == null) {
            mVideoViewLayout = VideoPlayer.getVideoPlayerStandard(mContext);
            if (mVideoViewLayout != null) {
                mVideoViewLayout.setOnVideoPlayListener(videoPlayListener);
                mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onComplement() {//自动下一个
                        // Auto-next works only when vodPlayAutoNext is "1". A full-screen player
                        // is first turned back to portrait, an inline one is hidden, and
                        // right2Left is called after either.
                        if (module_data != null && ConfigureUtils.getMultiValue(module_data, "attrs/vodPlayAutoNext", "").equals("1")) {
                            if (mVideoViewLayout.isFull()) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            } else {
                                Util.setVisibility(mVideoViewLayout, View.GONE);
                            }
                            right2Left();
                        }
                    }
                });
            }
        }
    }

    /**
     * Pixel box of the last placed video or audio view; addVideoView and addAudioView both
     * overwrite it, and rotation and scroll handling read it back.
     */
    private int x, y, ratioWidth, ratioHeight;

    /**
     * positionStr is "left,top,width,height" in page units. Each value is multiplied by
     * Variable.DESITY; top also gets the current scroll. Example: "10,200,300,170" at density 2
     * with scrollY 0 gives x=20, y=400 and a 600x340 box.
     */
    public void addVideoView(String videoUrl, String positionStr) {
        initVideoView();
        String[] str = positionStr.split(",");
        x = (int) (ConvertUtils.toFloat(str[0]) * Variable.DESITY);
        // The current scroll is added because the web view places its children in content
        // coordinates.
        y = (int) (ConvertUtils.toFloat(str[1].trim()) * Variable.DESITY + mWebView.getScrollY());
        ratioWidth = (int) (ConvertUtils.toFloat(str[2]) * Variable.DESITY);
        ratioHeight = (int) (ConvertUtils.toFloat(str[3]) * Variable.DESITY);
        mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, ratioWidth)
                .setProgramName(bean.getTitle()).setAutoRoate(true)
                .setOnVideoPlayListener(videoPlayListener)
                .onOrientationPortrait();

        // One extra pixel on each side, so 600x340 becomes 601x341.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
        mVideoViewLayout.showVideoCloseBtn();

        // Removing first lets the same player be placed again without an "already has a parent"
        // error.
        mWebView.removeView(mVideoViewLayout);
        mWebView.addView(mVideoViewLayout, params);
        // Playback information is built from bean, so the detail must have loaded before a video
        // is placed.
        mVideoViewLayout.setUploadData(false, videoUrl, "", "", "")
                .setPlayBean(getPlayBean(videoUrl));

    }

    /**
     * 视频视图监听
     */
    protected VideoPlayListener videoPlayListener = new VideoPlayListener() {
        // The player calls these methods; loadVideoUrl resets the source and its play information
        // for a new URL.
        @Override
        public void loadVideoUrl(String url) {
            mVideoViewLayout.setUploadData(false, url, "", "", "").setPlayBean(getPlayBean(url));
        }

        @Override
        public void finish() {

        }

        // Saves the scroll and moves to the top before rotating; onConfigurationChangedAction then
        // sizes the player to the full screen.
        @Override
        public void fullScreen() {
            mCurrentPoint = mWebView.getScrollY();
            mWebView.setScrollY(0);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        }

        @Override
        public void share() {
            mNewsDetailSimpleUtil.goShareActivity(sign, bean, id_2, true);
        }

        @Override
        public void comment() {
            mNewsDetailSimpleUtil.goCommentActivity(sign, bean, id_2, moduleSignForApi, true);
        }

        // In landscape, back only rotates to portrait and keeps the play position. In portrait it
        // destroys the player and clears all web view children, the audio view included.
        @Override
        public void back() {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());
            } else {
                mVideoViewLayout.onDestroy();
                mWebView.removeAllViews();
                mVideoViewLayout = null;
            }
        }
    };


    /**
     * 初始化音频框相关信息
     */
    protected void initAudioView() {
        // Built once and filled from the audio fields that openAudioUrl set; a failure to register
        // the receiver is logged, and setup carries on.
        if (mAudioViewLayout == null) {
            audioSharedPreference = AudioSharedPreference.getInstance(mContext);
            mAudioViewLayout = new NewAudioViewLayout(mContext,
                    mSharedPreferenceService, id_2);
            try {
                mAudioViewLayout.registerReceiver();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAudioViewLayout.initProgress();
            mAudioViewLayout.setUrl(audio_url);
            mAudioViewLayout.setName(audio_title);
            mAudioViewLayout.setTime(audio_duration);
        }
    }


    /**
     * Positions use the same "left,top,width,height" format as addVideoView, but the web view's
     * scroll is not added to top here.
     */
    protected void addAudioView(String positionStr) {
        if (mAudioViewLayout == null) {
            initAudioView();
        }
        String[] str = positionStr.split(",");
        x = (int) (ConvertUtils.toFloat(str[0]) * Variable.DESITY);
        y = (int) (ConvertUtils.toFloat(str[1].trim()) * Variable.DESITY);
        ratioWidth = (int) (ConvertUtils.toFloat(str[2]) * Variable.DESITY);
        ratioHeight = (int) (ConvertUtils.toFloat(str[3]) * Variable.DESITY);
        // Removes every child, a video player included, so the audio bar is the only embedded
        // view.
        if (mWebView.getChildCount() > 0) {
            mWebView.removeAllViews();
        }
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
        mWebView.addView(mAudioViewLayout, params);
        // Playback starts on the next main-loop turn; the seek bar appears after seekbar_show ms,
        // and polling of the click state starts 5000 ms later.
        handler.post(new Runnable() {

            @Override
            public void run() {
                mAudioViewLayout.play();
            }
        });
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mAudioViewLayout.showSeekbar();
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
     * 判断音频框的点击状态
     */
    public void checkAudioClick() {
        // Releases any earlier timer first, so one poll runs at a time. Each tick reads the saved
        // audio state and posts REFRESH_AUDIO while isRefresh is set.
        ThreadPoolUtil.releaseThreadPool(audioCheckService);
        audioCheckService = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {

            @Override
            public void run() {
                if (isRefresh) {
                    audio_state = audioSharedPreference.getString(
                            NewAudioViewLayout.AUDIO_STATE, "");
                    Message message = Message.obtain();
                    message.what = REFRESH_AUDIO;
                    newDetailHandler.sendMessage(message);
                }
            }
        }, 1000, 1000);
    }

    /**
     * 跨webview刷新audio状态
     */
    public void refreshAudio() {
        // Clears isRefresh once the audio service stops, so the timer stops posting messages; the
        // timer itself keeps running until it is released.
        if (!AudioService.playing) {
            if (mAudioViewLayout != null) {
                isRefresh = false;
            }
        }
    }


    /**
     * Rotation is handled in code rather than by recreating the activity, so the subclass hook
     * keeps the player and the scroll position.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onConfigurationChangedAction(newConfig);
    }

    /**
     * Expects a video player to exist and, when returning to portrait, a loaded bean.
     */
    protected void onConfigurationChangedAction(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 切换为横屏
            enabledActionBar(false);
            // Width and height are swapped so that the player covers the rotated screen from 0,0;
            // the bottom bar and the system bar tint are hidden with it.
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(Variable.HEIGHT, Variable.WIDTH, 0, 0);
            mVideoViewLayout.setLayoutParams(params);
            mCurrentPoint = mWebView.getScrollY();
            mWebView.setScrollY(0);
            mVideoViewLayout.showVideoBackBtn();
            Util.setVisibility(detailBottomView, View.GONE);
            mVideoViewLayout.onOrientationLandscape();
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, layout_4, false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 切换为竖屏
            enabledActionBar(true);
            // Back in portrait the player returns to the box saved by addVideoView, and the page
            // scrolls back to mCurrentPoint.
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
            mVideoViewLayout.setLayoutParams(params);
            mWebView.setScrollY(mCurrentPoint);
            mVideoViewLayout.showVideoCloseBtn();
            // The bottom bar comes back only when comments are allowed, the same rule
            // showSuccessPage applies.
            if (!TextUtils.equals("0", bean.getIsComment()))
                Util.setVisibility(detailBottomView, View.VISIBLE);
            mVideoViewLayout.onOrientationPortrait();
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, layout_4, true);

        }
    }

    /**
     * t is the new scroll top. The audio bar moves into audioContainer while it is out of view and
     * returns to the page when it scrolls back.
     */
    @Override
    public void onScrollChanged(int t, int oldt) {
        if (mAudioViewLayout == null || audioContainer == null) {
            return;
        }
        // No docking happens when x or y is 0. It is out of view when scrolled past its bottom, or
        // when its top is below the visible height less 50dp and 70dp. Example: y=400, height=100,
        // t=600 gives 600>500, so it docks.
        if (x > 0 && y > 0) {
            // 判断是否在屏幕内
            if (t > y + ratioHeight || y > Variable.HEIGHT + t - Util.dip2px(50) - Util.dip2px(70)) {
                // Docks only once; the bar goes to the container's top-left at full screen width,
                // after it is taken from any current parent.
                if (audioContainer.getChildCount() == 0) {
                    AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) mAudioViewLayout
                            .getLayoutParams();
                    params.y = 0;
                    params.width = Variable.WIDTH;
                    params.x = 0;
                    audioContainer.setVisibility(View.VISIBLE);
                    audioContainer.removeAllViews();
                    mWebView.removeView(mAudioViewLayout);
                    if (mAudioViewLayout.getParent() != null) {
                        ((ViewGroup) mAudioViewLayout.getParent()).removeAllViews();
                    }
                    mAudioViewLayout.setBg();
                    audioContainer.addView(mAudioViewLayout, params);
                }
            } else {
                // 添加回webview中
                if (audioContainer.getChildCount() != 0) {
                    // Restores the saved page box and background and hides the container again.
                    AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) mAudioViewLayout
                            .getLayoutParams();
                    audioContainer.removeAllViews();
                    audioContainer.setVisibility(View.INVISIBLE);
                    params.x = x;
                    params.y = y;
                    params.width = ratioWidth;
                    params.height = ratioHeight;
                    mAudioViewLayout.resetBg();
                    mWebView.addView(mAudioViewLayout, params);
                }
            }
        }
    }

    /**
     * Needs a loaded bean for its id, column and title; the given URL is used as the m3u8 stream.
     */
    private PlayBean getPlayBean(String url) {
        // 拼装播放信息Bean
        PlayBean playBean = new PlayBean();
        playBean.setM3u8(url);
        playBean.setId(bean.getId());
        playBean.setColumnName(bean.getColumn_name());
        playBean.setTitle(bean.getTitle());
        return playBean;
    }

    /**
     * On finish the player is destroyed already at pause, not left for onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != mVideoViewLayout) {
            mVideoViewLayout.onPause();
        }
        if (mActivity.isFinishing() && mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
            mVideoViewLayout = null;
        }
    }

    /**
     * Stops the player with the activity.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (null != mVideoViewLayout) {
            mVideoViewLayout.onStop();
        }
    }

    /**
     * Clears delayed audio runnables and the poll timer first, so none of them touches the views
     * released below.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        ThreadPoolUtil.releaseThreadPool(audioCheckService);
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
            mVideoViewLayout = null;
        }
        if (mAudioViewLayout != null) {
            mAudioViewLayout = null;
        }
        // Children are removed before destroy, and the bus listener is dropped last.
        if (mWebView.getChildCount() > 0) {
            mWebView.removeAllViews();
        }
        mWebView.destroy();
        layout_4.removeAllViews();
        EventUtil.getInstance().unregister(this);
    }


    /**
     * Methods called by page scripts through window.news. They run off the main thread, so each
     * one that touches views posts its work with runOnUiThread.
     */
    public class NewsDetailJsInterface implements INewsDetailJSCallback {
        /**
         * Ignores link and injects the video-position script for this image and video; getPosition
         * is the entry that takes a position string with the video URL.
         */
        @Override
        @JavascriptInterface
        public void openVideoUrl(String link, final String imgUrl, final String videoUrl) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(NewsDetailH5MarkUtil.getJSOfVideoPosition(imgUrl, videoUrl));
                }
            });
        }

        /**
         * Places the player at the reported position on the main thread.
         */
        @Override
        @JavascriptInterface
        public void getPosition(final String positionStr, final String videoUrl) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    addVideoView(videoUrl, positionStr);
                }
            });
        }

        /**
         * An image shown as loaded opens the viewer at position; otherwise the page shows the
         * reload state and that single image is fetched again.
         */
        @Override
        @JavascriptInterface
        public void openImageUrl(final String imgUrl, final int position) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The null check comes before unboxing, because URLs never loaded have no
                    // entry.
                    if (isSuccessLoadImageMap.get(imgUrl) != null && isSuccessLoadImageMap.get(imgUrl)) {
                        mNewsDetailSimpleUtil.openImageUrl(imgUrl, bean.getMaterial(), position);
                    } else {
                        mWebView.loadUrl(NewsDetailH5MarkUtil.getJSOfReloadImg(imgUrl));
                        mNewsDetailPresenter.startLoadImg(imgUrl);
                    }
                }
            });
        }


        /**
         * Same loaded check as openImageUrl, but it opens the whole content image list for column.
         */
        @Override
        @JavascriptInterface
        public void openImageUrls(final String imgUrl, final String column) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isSuccessLoadImageMap.get(imgUrl) != null && isSuccessLoadImageMap.get(imgUrl)) {
                        mNewsDetailSimpleUtil.openImageUrls(bean.getContent_material_list(), column);
                    } else {
                        mWebView.loadUrl(NewsDetailH5MarkUtil.getJSOfReloadImg(imgUrl));
                        mNewsDetailPresenter.startLoadImg(imgUrl);
                    }
                }
            });
        }

        /**
         * Stores title, duration and URL for initAudioView, sets a 3000 ms seek bar delay, then
         * injects the audio-position script.
         */
        @Override
        @JavascriptInterface
        public void openAudioUrl(final String audioUrl, final String imgUrl, String title, String duration) {
            seekbar_show = 3000;
            audio_url = audioUrl;
            audio_title = title;
            audio_duration = duration;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(NewsDetailH5MarkUtil.getJSOfAudioPosition(imgUrl, audioUrl));
                }
            });
        }

        /**
         * An empty audio URL is ignored. Otherwise the bar is placed and its position string is
         * saved under the item id for later restore.
         */
        @Override
        @JavascriptInterface
        public void getAudioPosition(final String positionStr, final String audioUrl) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(audioUrl)) {
                        addAudioView(positionStr);
                        if (id_2 != null) {
                            audioSharedPreference.putString(id_2, positionStr);
                        }
                    }
                }
            });

        }

        /**
         * Empty links are ignored; any other link goes to Go2Util with an empty title.
         */
        @Override
        @JavascriptInterface
        public void goToLink(String link) {
            if (!TextUtils.isEmpty(link)) {
                Go2Util.goTo(mContext, "", link, "", null);
            }
        }
    }
}
