/*
 * Drives a WebView-based news or video detail page. It rewrites the article HTML, feeds data into
 * the page through javascript: URLs, and handles the page's window.news callbacks. setApiData must
 * come first, because every request URL is built from detailApi. handelHtmlThread or getBody then
 * sets currentBean and collects image URLs, which startLoadImage caches. openVideoUrl and
 * openAudioUrl look up materials in currentBean, then ask the page for an element's rectangle. The
 * page's answer feeds addDownloadView or the audio bar. Instance state (current bean, image list,
 * current video and audio) is shared across these calls and reset by clearVariable.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.lidroid.xutils.http.HttpHandler;
import com.zenbefen.android.factory.NewsDetailBaseActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.newsdetialbiz.NewsDetailBiz;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.presenter.NewsDetailH5MarkUtil;
import com.zenbefen.android.factory.presenter.NewsDetailMediaUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DownloadDBHelper;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.videocache.DownloadRequestCallBack;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.zenbefen.android.factory.videocache.util.VideoCacheUtil;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.security.EncodeUtils;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新闻/视频详情页（网页模板）的辅助：正文中素材标记展开成网页元素，图片缓存，视频/音频/图集的打开与定位，
 * 缓存下载，评论、点赞、顶踩，分享、评论页跳转，字号与日夜间样式，统计。
 * 网页回调原生用 window.news 上的方法；原生给网页的数据通过 javascript:getXxxData(json) 送入
 */
public class NewsDetailUtil {

    /**
     * Group 1 is the decimal index N of a hidden pic_N placeholder, and getBody uses it as an
     * index into the material array. The regex must match the exact attribute order and style
     * text; any other form of the div is left in the HTML untouched.
     */
    private static final Pattern PIC_MARK = Pattern.compile("<div m2o_mark=\"pic_(\\d+)\" style=\"display:none\"></div>");
    /**
     * Group 1 captures the whole column key, such as tuji_12, which is used as a key into
     * content_material_list. The prefix alone picks which kind of element the mark becomes.
     */
    private static final Pattern OTHER_MARK = Pattern.compile("<div m2o_mark=\"((tuji|livmedia|vote)_[\\w]+)\" style=\"display:none\"></div>");

    public int night_bg_color;
    public int night_line_color;

    private Context mContext;
    private WebView mWebView;
    /**
     * Carries work back from background threads, both in handelHtmlThread and in loadJs. It falls
     * back to the main looper when the constructor receives null.
     */
    private Handler handler;
    /**
     * Gates both addDownloadView and loadDownloadPosition; when false, no download button is ever
     * placed.
     */
    private boolean needVideoDownload;
    /**
     * Created only when the context is an Activity. Otherwise it stays null, and every method that
     * uses it returns early without calling its listener.
     */
    private NewsDetailBiz newsDetailBiz;
    private NewsDetailMediaUtil mediaUtil = new NewsDetailMediaUtil();

    private String moduleSignForApi;
    private Map<String, String> detailApi;
    /**
     * Only the exact value "1" changes anything, in replaceInTemplate. The default "0" leaves the
     * template as is.
     */
    private String daftDigg = "0";
    private boolean isNightMode;
    /**
     * Stays at 1 until getTextSize reads the stored value, and is passed into the share bundle.
     */
    private int fontSize = 1;

    /**
     * The bean last given to handelHtmlThread or getBody. getMaterial resolves columns against it,
     * so openVideoUrl, openAudioUrl and openImageUrls do nothing before one of those has run.
     */
    private NewsDetailBean currentBean;
    /**
     * Replaced as a whole at the end of every getBody call. startLoadImage hands the current list
     * to mediaUtil.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();
    /**
     * Filled only on successful loads and keyed by image URL; failures are never recorded here.
     */
    private HashMap<String, Boolean> isSuccessLoadImageMap = new HashMap<String, Boolean>();

    /**
     * This and the fields up to currentPlayBean are set by openVideoUrl and openAudioUrl. The
     * download button and downloadVideo read them when they run, not when the button was created.
     */
    private String mCurrentVideoUrl;
    private String mCurrentVideoId;
    private String mCurrentVideoColumn;
    private String mCurrentAudioColumn;
    private PlayBean currentPlayBean;
    /**
     * Created lazily by addDownloadView and reused. It is removed and re-added whenever its
     * position changes.
     */
    private VideoDownloadIcon downloadIcon;

    public NewsDetailUtil(Context context, WebView webView, Handler handler, boolean needVideoDownload) {
        this.mContext = context;
        this.mWebView = webView;
        // Lets callers pass null and still get main-thread delivery.
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        this.needVideoDownload = needVideoDownload;
        night_bg_color = context.getResources().getColor(R.color.night_bg_color);
        night_line_color = context.getResources().getColor(R.color.night_line_color);
        // newsDetailBiz needs an Activity, so any other Context leaves it null.
        if (context instanceof Activity) {
            newsDetailBiz = new NewsDetailBiz((Activity) context, Util.getFinalDb(), DataRequestUtil.getInstance(context));
        }
    }

    /**
     * Must be called before any request method. Until then detailApi is null and is passed that
     * way to NewsDetailApiUtil.
     */
    public void setApiData(String moduleSignForApi, Map<String, String> detail_api_data) {
        this.moduleSignForApi = moduleSignForApi;
        this.detailApi = detail_api_data;
    }

    public void setDraftDigg(String daftDigg) {
        this.daftDigg = daftDigg;
    }

    // ---------------- 模板与正文 ----------------

    public String replaceChineseInTemplate(String html) {
        // Each {##key##} placeholder becomes its localized string. Placeholders not listed here
        // stay in the HTML as they are.
        return html.replace("{##newspage_pengyouquan##}", ResourceUtils.getString(R.string.newspage_pengyouquan))
                .replace("{##newspage_weixinfriend##}", ResourceUtils.getString(R.string.newspage_weixinfriend))
                .replace("{##newspage_sina##}", ResourceUtils.getString(R.string.newspage_sina))
                .replace("{##newspage_qq##}", ResourceUtils.getString(R.string.newspage_qq))
                .replace("{##newspage_qzone##}", ResourceUtils.getString(R.string.newspage_qzone))
                .replace("{##newspage_shareto##}", ResourceUtils.getString(R.string.newspage_shareto))
                .replace("{##newspage_aboutnews##}", ResourceUtils.getString(R.string.newspage_aboutnews))
                .replace("{##newspage_source##}", ResourceUtils.getString(R.string.newspage_source))
                .replace("{##newspage_qqfriend##}", ResourceUtils.getString(R.string.newspage_qqfriend))
                .replace("{##newspage_more##}", ResourceUtils.getString(R.string.newspage_more))
                .replace("{##newspage_hot_recommend##}", ResourceUtils.getString(R.string.newspage_hot_recommend));
    }

    /**
     * 顶踩模板保留文章底部栏
     */
    public String replaceInTemplate(String html) {
        // Deleting this exact JS statement from the template stops the page script from removing
        // the article footer, so the digg bar stays visible.
        if (TextUtils.equals("1", daftDigg)) {
            html = html.replace("MC.find('.article_footer').remove();", "");
        }
        return html;
    }

    /**
     * 后台整理正文：记下要缓存的图片，回主线程告知是否音频并继续
     */
    public void handelHtmlThread(final NewsDetailBean bean, final HandelHtmlListener listener) {
        // Set on the calling thread before the worker starts, so getMaterial already sees this
        // bean while the body is still being processed.
        currentBean = bean;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The returned HTML is discarded. The call runs for its side effect of refilling
                // imageUrls, and type 1 makes sure picture URLs are collected.
                getBody(bean, 1);
                // The listener runs on the handler's thread: Audio gets the raw is_audio string
                // first, then doNext follows.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.Audio(bean.getIs_audio());
                            listener.doNext();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 正文 HTML：pic_N 换成图片（点开看大图），tuji_/livmedia_/vote_ 按 content_material_list 换成图集、视频/音频、投票
     *
     * @param type 1 显示图片
     */
    public String getBody(NewsDetailBean bean, int type) {
        currentBean = bean;
        String content = bean.getContent() == null ? "" : bean.getContent();
        ArrayList<String> urls = new ArrayList<String>();
        // With no material, every pic mark falls outside the empty array and is replaced by an
        // empty string.
        String[] material = bean.getMaterial() == null ? new String[0] : bean.getMaterial();
        Matcher matcher = PIC_MARK.matcher(content);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            int pos = Integer.parseInt(matcher.group(1));
            String replacement = "";
            // Marks are removed when type is not 1 or the index is past the end of the material.
            // Example: with 3 material URLs, pic_1 becomes an img for material[1], and pic_5
            // disappears.
            if (type == 1 && pos < material.length) {
                String url = material[pos];
                // The img first shows the bundled default picture. Its id and name are the MD5 of
                // the URL, and src_link points to the cache file from NewsDetailH5MarkUtil. A
                // click passes the original URL to window.news.openImageUrl.
                replacement = "<div class=\"medias\"><img onclick=\"window.news.openImageUrl('" + url + "')\" class=\"medias-img\" id=\""
                        + EncodeUtils.md5(url) + "\" name=\"" + EncodeUtils.md5(url) + "\" src=\"file:///android_asset/default_pic.png\" src_link=\"file://"
                        + NewsDetailH5MarkUtil.getCacheFileName(url) + "\" /></div>";
                // Deduplicates, so a picture marked twice is cached only once.
                if (!urls.contains(url)) {
                    urls.add(url);
                }
            }
            // quoteReplacement is needed because a URL containing $ or \ would otherwise be read
            // as a group reference by appendReplacement.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        content = sb.toString();

        // The second pass runs over the text already produced by the picture pass.
        JSONObject materialList = getMaterialList(bean);
        matcher = OTHER_MARK.matcher(content);
        sb = new StringBuffer();
        while (matcher.find()) {
            String column = matcher.group(1);
            // With no material list, or no entry for this column, the mark is removed.
            JSONObject item = materialList == null ? null : materialList.optJSONObject(column);
            String replacement = "";
            if (item != null) {
                if (column.startsWith("tuji_")) {
                    // A gallery shows only its first image. That image is also queued for caching,
                    // so it follows the same placeholder-then-showPic path as body pictures.
                    String img = firstTujiImage(item);
                    replacement = "<div class=\"medias\"><a onclick=\"window.news.openImageUrls('" + column + "')\"><img class=\"medias-img\" id=\""
                            + EncodeUtils.md5(img) + "\" name=\"" + EncodeUtils.md5(img) + "\" src=\"file:///android_asset/default_pic.png\" src_link=\"file://"
                            + NewsDetailH5MarkUtil.getCacheFileName(img) + "\"/></a></div><div class=\"livemedia-title\">" + item.optString("brief") + "</div>";
                    if (!TextUtils.isEmpty(img) && !urls.contains(img)) {
                        urls.add(img);
                    }
                } else if (column.startsWith("livmedia_")) {
                    // The video or audio cover uses the remote indexpic URL directly and is not
                    // cached. The div's id is md5(column), which is what getPositionJs later looks
                    // up.
                    String img = imageUrl(item.optJSONObject("indexpic"));
                    // Only is_audio "1" makes an audio element; any other value, including
                    // missing, makes a video element.
                    boolean audio = TextUtils.equals("1", item.optString("is_audio"));
                    replacement = "<div class=\"medias " + (audio ? "audio" : "video") + "\" id=\"" + EncodeUtils.md5(column) + "\" onclick=\"window.news."
                            + (audio ? "openAudioUrl" : "openVideoUrl") + "('" + column + "')\"><img class=\"medias-img\" src=\"" + img + "\"/>"
                            + "<div class=\"livemedia-title\">" + item.optString("title") + "</div></div>";
                } else {
                    // Vote options may be JSON objects, whose title is used, or plain strings,
                    // which are used as they are.
                    ArrayList<String> options = new ArrayList<String>();
                    JSONArray optionArray = item.optJSONArray("options");
                    for (int i = 0; optionArray != null && i < optionArray.length(); i++) {
                        JSONObject option = optionArray.optJSONObject(i);
                        options.add(option == null ? optionArray.optString(i) : option.optString("title"));
                    }
                    replacement = NewsDetailH5MarkUtil.getVoteMark(item.optString("type"), item.optString("title"), item.optString("brief"),
                            item.optString("id"), options);
                }
            }
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        // imageUrls is replaced only after both passes finish.
        imageUrls = urls;
        return sb.toString();
    }

    /**
     * 专题推荐：special_datas 的图片链接
     */
    public String getSpecialData(NewsDetailBean bean) {
        StringBuilder sb = new StringBuilder();
        ArrayList<NewsBean> specials = bean.getSpecialData();
        if (specials != null) {
            for (NewsBean item : specials) {
                // Outlink and image URL are inserted into the markup as they are.
                sb.append("<div class=\"special\"><a onclick=\"window.news.goToLink('").append(item.getOutlink()).append("')\">")
                        .append("<img src=\"").append(item.getImgUrl()).append("\"/></a></div>");
            }
        }
        return sb.toString();
    }

    public HashMap<String, Boolean> getIsSuccessLoadImageMap() {
        return isSuccessLoadImageMap;
    }

    /**
     * 缓存正文图片，完成后由网页换上本地图片
     */
    public void startLoadImage() {
        // Caches the URLs collected by the most recent getBody, so it must be called after that,
        // for example from HandelHtmlListener.doNext.
        mediaUtil.setImageUrls(imageUrls);
        mediaUtil.startLoadImage(new NewsDetailMediaUtil.INewsDetailDisplayImgListener() {
            @Override
            public void loadimgSuccess(String url, String filename) {
                // On success the page swaps in the cached file; on failure it shows a reload
                // placeholder, and nothing is recorded in the map.
                isSuccessLoadImageMap.put(url, true);
                loadJs("javascript:showPic('" + filename + "')");
            }

            @Override
            public void loadimgFailed(String url, String filename) {
                loadJs("javascript:showReloadPic('" + filename + "')");
            }
        });
    }

    public void setKeyWords(String keywords, String daftKeywordsSearch) {
        // Keywords are sent only when they are non-empty and the flag is exactly "1".
        if (TextUtils.isEmpty(keywords) || !TextUtils.equals("1", daftKeywordsSearch)) {
            return;
        }
        // JSONObject.quote wraps the text in double quotes and escapes it, so it arrives as one
        // valid JS string literal. The other getXxxData calls pass their data the same way.
        loadJs("javascript:setKeyWords(" + JSONObject.quote(keywords) + ")");
    }

    // ---------------- 日夜间与字号 ----------------

    /**
     * 读取存库的日夜间样式并通知页面
     */
    public boolean getStyle(FinalDb fdb, boolean isInit, INewsDetailCallBack listener) {
        // Reads the stored "myStyleUrl" row. Its data "1" means night; any other value, or no row
        // at all, means day.
        DBDetailBean nightStyle = (DBDetailBean) Util.find(fdb, DBDetailBean.class, "myStyleUrl");
        isNightMode = nightStyle != null && "1".equals(nightStyle.getData());
        if (listener != null) {
            listener.changeStyle(isNightMode, isInit);
        }
        return isNightMode;
    }

    public void setNightMode(boolean isNight) {
        this.isNightMode = isNight;
    }

    public void changeNight() {
        loadJs("javascript:changeStyle('nightStyle')");
    }

    public void changeDay() {
        loadJs("javascript:changeStyle('dayStyle')");
    }

    /**
     * 读取存库的字号（默认中号 1）并通知页面
     */
    public int getTextSize(FinalDb fdb, INewsDetailCallBack listener) {
        DBDetailBean font = (DBDetailBean) Util.find(fdb, DBDetailBean.class, "myFontUrl");
        // A missing row gives 1. Otherwise the stored text is parsed by ConvertUtils.toInt with 1
        // as the default.
        fontSize = font == null ? 1 : ConvertUtils.toInt(font.getData(), 1);
        if (listener != null) {
            listener.setFontSize(fontSize);
        }
        return fontSize;
    }

    // ---------------- 视频、音频、图片 ----------------

    /**
     * 点开正文中的视频：记下当前视频，再向网页要它的位置（回调 window.news.getPosition）
     */
    public void openVideoUrl(String column, OpenVideoListener listener) {
        // An unknown column, or no currentBean yet, returns without touching any current-video
        // state.
        JSONObject item = getMaterial(column);
        if (item == null) {
            return;
        }
        mCurrentVideoColumn = column;
        mCurrentVideoUrl = item.optString("video_url");
        mCurrentVideoId = item.optString("id");
        String img = imageUrl(item.optJSONObject("indexpic"));
        // Builds the play bean from the material, so getCurrentPlayBean can hand it to a player
        // and downloadVideo can name the cache entry after it.
        currentPlayBean = new PlayBean();
        currentPlayBean.setId(mCurrentVideoId);
        currentPlayBean.setTitle(item.optString("title"));
        currentPlayBean.setM3u8(mCurrentVideoUrl);
        currentPlayBean.setImg(img);
        currentPlayBean.setDuration(item.optString("duration"));
        currentPlayBean.setCanplay(true);
        if (listener != null) {
            listener.setImageOnVideo(img);
        }
        // The page script finds the div with id md5(column) created in getBody. It calls
        // window.news.getPosition with "left,top,width,height" and the column, and does nothing if
        // that element is missing.
        loadJs(getPositionJs(column, "getPosition"));
    }

    /**
     * 点开正文中的音频：交给页面播放信息，再向网页要位置（window.news.getAudioPosition）
     */
    public void openAudioUrl(String column, OpenAudioListener listener) {
        JSONObject item = getMaterial(column);
        if (item == null) {
            return;
        }
        mCurrentAudioColumn = column;
        if (listener != null) {
            listener.setAudio(item.optString("video_url"), item.optString("title"), item.optString("duration"));
        }
        // Remembering the column lets loadAudioPosition re-query the same element after the layout
        // changes.
        loadJs(getPositionJs(column, "getAudioPosition"));
    }

    /**
     * 字号变化后重新定位下载按钮
     */
    public void loadDownloadPosition(WebView webView) {
        // Needs both download support and an earlier openVideoUrl.
        if (needVideoDownload && !TextUtils.isEmpty(mCurrentVideoColumn) && webView != null) {
            webView.loadUrl(getPositionJs(mCurrentVideoColumn, "getDownloadPosition"));
        }
    }

    /**
     * 字号变化后重新定位音频条
     */
    public void loadAudioPosition(WebView webView) {
        if (!TextUtils.isEmpty(mCurrentAudioColumn) && webView != null) {
            webView.loadUrl(getPositionJs(mCurrentAudioColumn, "getAudioPosition"));
        }
    }

    private String getPositionJs(String column, String method) {
        // getBoundingClientRect gives CSS pixels relative to the viewport, for example
        // "12,340,300,170". addDownloadView converts such a string to screen coordinates.
        return "javascript:(function f(){ var el = document.getElementById('" + EncodeUtils.md5(column)
                + "'); if(!el){return;} var r = el.getBoundingClientRect(); window.news." + method
                + "(''+r.left+','+r.top+','+r.width+','+r.height, '" + column + "'); })()";
    }

    /**
     * 正文图片看大图：全部正文图片，从点击的一张开始
     */
    public void openImageUrl(String url, String sign, NewsDetailBean bean) {
        // Uses the bean's whole material array, or just the clicked URL when there is none. The
        // position is the first exact match and stays 0 when there is no match. Example: clicking
        // material[2] opens the viewer at index 2.
        String[] urls = bean != null && bean.getMaterial() != null && bean.getMaterial().length > 0 ? bean.getMaterial() : new String[]{url};
        int position = 0;
        for (int i = 0; i < urls.length; i++) {
            if (TextUtils.equals(urls[i], url)) {
                position = i;
                break;
            }
        }
        Bundle b = new Bundle();
        b.putStringArray("urls", urls);
        b.putInt("position", position);
        b.putBoolean("noWifiShowPic", true);
        Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), null, null, b);
    }

    /**
     * 正文中的图集看大图
     */
    public void openImageUrls(String column, String sign) {
        JSONObject item = getMaterial(column);
        if (item == null) {
            return;
        }
        JSONArray array = getImgSrc(item);
        // A missing img_src gives an empty array. Entries that are not objects become "" through
        // imageUrl.
        String[] urls = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = imageUrl(array.optJSONObject(i));
        }
        Bundle b = new Bundle();
        b.putStringArray("urls", urls);
        b.putBoolean("noWifiShowPic", true);
        Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), null, null, b);
    }

    public String getmCurrentVideoUrl() {
        return mCurrentVideoUrl;
    }

    public String getmCurrentVideoId() {
        return mCurrentVideoId;
    }

    public PlayBean getCurrentPlayBean() {
        return currentPlayBean;
    }

    // ---------------- 缓存 ----------------

    /**
     * 在视频下方（或字号变化后的新位置）放下载按钮
     */
    public void addDownloadView(String positionStr, String column, boolean isVideo) {
        // positionStr is the "left,top,width,height" string sent back by the page. Fewer than four
        // parts abandons placement.
        if (!needVideoDownload || mWebView == null || TextUtils.isEmpty(positionStr)) {
            return;
        }
        String[] position = positionStr.split(",");
        if (position.length < 4) {
            return;
        }
        // Scales CSS pixels by Variable.DESITY. y is the bottom edge of the video plus the WebView
        // scroll offset, because the rectangle is relative to the viewport. Example: top 100,
        // height 200, DESITY 2, scrollY 500 gives y = 600 + 500 = 1100.
        int x = (int) (ConvertUtils.toFloat(position[0]) * Variable.DESITY);
        int y = (int) ((ConvertUtils.toFloat(position[1].trim()) + ConvertUtils.toFloat(position[3])) * Variable.DESITY) + mWebView.getScrollY();
        // Only one icon ever exists: later calls remove it and add it again with new coordinates.
        // The click reads mCurrentVideoUrl at click time, so the icon follows whichever video was
        // opened last.
        if (downloadIcon == null) {
            downloadIcon = new VideoDownloadIcon(mContext);
            downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadVideo(mCurrentVideoUrl);
                }
            });
        } else {
            mWebView.removeView(downloadIcon);
        }
        mWebView.addView(downloadIcon, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, x, y));
        // Shows the current cache state right away, such as finished or partial progress.
        notifyDownloadDataChange(downloadIcon, mCurrentVideoUrl);
    }

    /**
     * icon 为空时指正文视频的下载按钮
     */
    public void updateDownloadIcon(VideoDownloadIcon icon, int visibility) {
        // When no icon exists, nothing happens.
        VideoDownloadIcon target = icon != null ? icon : downloadIcon;
        if (target != null) {
            target.setVisibility(visibility);
        }
    }

    /**
     * 按缓存状态刷新下载按钮；icon、url 为空时指正文视频
     */
    public void notifyDownloadDataChange(VideoDownloadIcon icon, String url) {
        final VideoDownloadIcon target = icon != null ? icon : downloadIcon;
        // A null url falls back to the current video, but an empty string does not, and then
        // returns early.
        String videoUrl = url != null ? url : mCurrentVideoUrl;
        if (target == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        getDownloadState(videoUrl, new IVideoDownloadCallBack() {
            @Override
            public void doNext(DownloadInfo downloadInfo) {
                // When there is no cache record, the icon keeps whatever it shows.
                if (downloadInfo == null) {
                    return;
                }
                if (downloadInfo.getState() == HttpHandler.State.SUCCESS) {
                    target.downloadSuccess();
                } else {
                    target.setProgress(downloadInfo.getProgress());
                }
            }
        });
    }

    public void getDownloadState(String url, IVideoDownloadCallBack callBack) {
        DownloadInfo found = null;
        // Scans every download record; if several share a URL, the last one wins. The callback
        // runs synchronously on the calling thread, with null when nothing matches.
        for (DownloadInfo info : DownloadDBHelper.getInstance(Util.getFinalDb(), mContext).getAll()) {
            if (TextUtils.equals(url, info.getDownloadUrl())) {
                found = info;
            }
        }
        if (callBack != null) {
            callBack.doNext(found);
        }
    }

    /**
     * 当前正文视频（没有时为详情本身的视频）的缓存记录（没有缓存为 null）
     */
    public DownloadInfo getDownloadInfo() {
        // Prefers the opened video's URL. When that is empty, it uses the detail bean's own
        // video_url. Without a bean, the empty current URL leads to null.
        String videoUrl = !TextUtils.isEmpty(mCurrentVideoUrl) || currentBean == null ? mCurrentVideoUrl : currentBean.getVideo_url();
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }
        DownloadInfo found = null;
        for (DownloadInfo info : DownloadDBHelper.getInstance(Util.getFinalDb(), mContext).getAll()) {
            if (TextUtils.equals(videoUrl, info.getDownloadUrl())) {
                found = info;
            }
        }
        return found;
    }

    public void downloadVideo(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.video_cache_error), 0);
            return;
        }
        DownloadInfo info = new DownloadInfo();
        info.setDownloadUrl(videoUrl);
        info.setAutoRename(true);
        info.setAutoResume(true);
        // Each URL gets its own folder named by the URL's MD5, so different videos never share a
        // save directory.
        info.setFileSavePath(VideoCacheUtil.getPath(mContext, Variable.PACKAGE_NAME) + EncodeUtils.md5(videoUrl) + "/");
        // Metadata comes from currentPlayBean only when this URL is that bean's m3u8. Otherwise
        // the detail bean supplies title and cover. With neither, the record carries only URL and
        // path.
        if (currentPlayBean != null && TextUtils.equals(videoUrl, currentPlayBean.getM3u8())) {
            info.setFileName(currentPlayBean.getTitle());
            info.setIndexpic(currentPlayBean.getImg());
            info.setVideo_id(ConvertUtils.toInt(currentPlayBean.getId()));
            info.setDuration(ConvertUtils.toLong(currentPlayBean.getDuration()));
        } else if (currentBean != null) {
            info.setFileName(currentBean.getTitle());
            info.setIndexpic(currentBean.getIndexpic());
        }
        // Creation time is stored as milliseconds in text form.
        info.setCreate_time(System.currentTimeMillis() + "");
        downloadVideo(info);
    }

    public void downloadVideo(DownloadInfo info) {
        addDownload(info);
    }

    public void downloadAudio(DownloadInfo info) {
        // Marks the caller's own DownloadInfo as audio before queuing it.
        info.setIs_audio("1");
        addDownload(info);
    }

    private void addDownload(DownloadInfo info) {
        DownloadManager manager = DownloadService.getDownloadManager(BaseApplication.getInstance(), Util.getFinalDb(), R.drawable.app_logo);
        // A record with the same URL stops the call before anything is added; the user sees the
        // same tip toast as on success.
        for (DownloadInfo item : DownloadDBHelper.getInstance(Util.getFinalDb(), mContext).getAll()) {
            if (TextUtils.equals(item.getDownloadUrl(), info.getDownloadUrl())) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.video_cache_tip), 0);
                return;
            }
        }
        if (!TextUtils.isEmpty(info.getFileSavePath())) {
            // Creates the save folder before the download manager writes into it.
            new File(info.getFileSavePath()).mkdirs();
        }
        manager.addNewDownload(mContext, info, new DownloadRequestCallBack());
        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.video_cache_tip), 0);
    }

    // ---------------- 评论、点赞、顶踩 ----------------

    public void getCommentCount(NewsDetailBean bean, String cmid, final ICommentCountListener listener) {
        // A null bean returns without calling the listener.
        if (bean == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("cmid", cmid);
        map.put("app_uniqueid", bean.getBundle_id());
        map.put("mod_uniqueid", bean.getModule_id());
        map.put("content_id", bean.getContent_fromid());
        map.put("column_id", bean.getColumn_id());
        // a=count turns the comment endpoint into a count query.
        map.put("a", "count");
        String url = ConfigureUtils.getUrl(NewsDetailApiUtil.getCommentCountUrl(detailApi), map);
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                try {
                    // A missing total reads as 0. A JSON failure is only printed, and since no
                    // error listener is passed, a failed request never reaches the listener.
                    int total = new JSONObject(data).optInt("total");
                    if (listener != null) {
                        listener.onNext(total);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * 评论列表（弹幕用）
     */
    public void loadCommentList(NewsDetailBean bean, String cmid, final ICommentListListener listener) {
        // bean must be non-null, because its getters are called directly. The same endpoint is
        // used without a=count, so it returns the list rather than the count.
        Map<String, String> map = new HashMap<String, String>();
        map.put("cmid", cmid);
        map.put("contentid", bean.getId());
        map.put("app_uniqueid", bean.getBundle_id());
        map.put("mod_uniqueid", bean.getModule_id());
        map.put("content_id", bean.getContent_fromid());
        map.put("column_id", bean.getColumn_id());
        String url = ConfigureUtils.getUrl(NewsDetailApiUtil.getCommentCountUrl(detailApi), map);
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                // The listener is called only when ValidateHelper accepts the response.
                if (listener != null && ValidateHelper.isHogeValidData(mContext, data, false)) {
                    listener.onNext(JsonUtil.getCommentBeanList(data));
                }
            }
        }, null);
    }

    /**
     * 热门评论送入网页 getCommentData
     */
    public void getHotCommentList(String id, NewsDetailBean bean) {
        if (newsDetailBiz == null || bean == null) {
            return;
        }
        // The result reaches the page through getCommentData rather than through a Java callback.
        newsDetailBiz.getHotCommentList(id, NewsDetailApiUtil.getHotCommentListUrl(detailApi, bean, id), moduleSignForApi, new ICommonRequestListenter() {
            @Override
            public void next(String data) {
                loadJs("javascript:getCommentData(" + JSONObject.quote(data) + ")");
            }
        });
    }

    /**
     * 相关新闻送入网页 getRelateData 并回调
     */
    public void getAboutNews(NewsDetailBean bean, final AboutNewsCallBack callBack) {
        if (newsDetailBiz == null || bean == null) {
            return;
        }
        newsDetailBiz.getAboutNews(NewsDetailApiUtil.getAboutNewsUrl(detailApi, bean), new ICommonRequestListenter() {
            @Override
            public void next(String data) {
                // The page receives the data first, then the callback receives the same raw
                // string.
                loadJs("javascript:getRelateData(" + JSONObject.quote(data) + ")");
                if (callBack != null) {
                    callBack.aboutNews(data);
                }
            }
        });
    }

    /**
     * 文章点赞信息送入网页 getPraiseData
     */
    public void loadPariseInfo(NewsDetailBean bean) {
        if (newsDetailBiz == null || bean == null) {
            return;
        }
        newsDetailBiz.loadPariseInfo(NewsDetailApiUtil.getPariseInfoUrl(detailApi, bean), new ICommonRequestListenter() {
            @Override
            public void next(String data) {
                loadJs("javascript:getPraiseData(" + JSONObject.quote(data) + ")");
            }
        });
    }

    /**
     * 顶踩数送入网页 getDiggData
     */
    public void loadDiggInfo(String id, NewsDetailBean bean, final ICommonRequestListenter listener) {
        if (newsDetailBiz == null) {
            return;
        }
        newsDetailBiz.loadDiggInfo(NewsDetailApiUtil.getDingInfoUrl(detailApi, id), new ICommonRequestListenter() {
            @Override
            public void next(String data) {
                loadJs("javascript:getDiggData(" + JSONObject.quote(data) + ")");
                if (listener != null) {
                    listener.next(data);
                }
            }
        });
    }

    /**
     * 顶或踩（未登录先登录），完成后刷新顶踩数
     */
    public void diggOfLogin(final String action, final NewsDetailBean bean, final String id) {
        // Without a token, the user is sent to login, and a successful login re-enters this method
        // with the same arguments. If the login never succeeds, the action is dropped.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin(moduleSignForApi, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    diggOfLogin(action, bean, id);
                }
            });
            return;
        }
        // The action value is appended to the URL as it is.
        String url = NewsDetailApiUtil.getDingActionUrl(detailApi, id) + "&action=" + action;
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                if (ValidateHelper.isHogeValidData(mContext, data)) {
                    // A valid response triggers a fresh count fetch, which pushes the updated
                    // numbers to the page through getDiggData.
                    loadDiggInfo(id, bean, null);
                }
            }
        }, null);
    }

    /**
     * 给文章点赞
     */
    public void praiseAction(NewsDetailBean bean, final NewsDetailBaseActivity.NotifyDataListener listener) {
        if (newsDetailBiz == null || bean == null) {
            return;
        }
        newsDetailBiz.rewardOfLogin(NewsDetailApiUtil.getRewardUrl(detailApi, bean, bean.getId()), new ICommonRequestListenter() {
            @Override
            public void next(String data) {
                if (listener != null) {
                    listener.notifyData();
                }
            }
        });
    }

    /**
     * 给评论点赞：本地记下已赞，再提交
     */
    public void praiseAction(String sign, FinalDb fdb, CommentBean commentBean, final NewsDetailBaseActivity.NotifyDataListener listener) {
        // The liked state is saved locally before the request. It is filed under the user id when
        // logged in and under the not-logged-in record otherwise, and it stays even if the request
        // fails.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            SupportUtil.saveUnLoginSupportDate(fdb, sign, commentBean.getId());
        } else {
            SupportUtil.saveSupportDate(fdb, sign, commentBean.getId(), Variable.SETTING_USER_ID);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("app_uniqueid", commentBean.getApp_uniqueid());
        map.put("mod_uniqueid", commentBean.getMod_uniqueid());
        map.put("content_id", commentBean.getContentID());
        map.put("id", commentBean.getId());
        map.put("cmid", commentBean.getCmid());
        String url = NewsDetailApiUtil.getCommentPariseAction(detailApi, map);
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                if (listener != null) {
                    listener.notifyData();
                }
            }
        }, null);
    }

    /**
     * 挖宝：领取结果以提示显示
     */
    public void getWabaoData(String url) {
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                if (ValidateHelper.isHogeValidData(mContext, data)) {
                    try {
                        // nextValue accepts either an object or an array, and an array contributes
                        // its first element. "message" is preferred over "msg". Any other value
                        // type fails the cast and ends in the catch.
                        Object value = new org.json.JSONTokener(data).nextValue();
                        JSONObject obj = value instanceof JSONArray ? ((JSONArray) value).optJSONObject(0) : (JSONObject) value;
                        String message = obj == null ? "" : obj.optString("message", obj.optString("msg"));
                        if (!TextUtils.isEmpty(message)) {
                            CustomToast.showToast(mContext, message, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    // ---------------- 分享、评论页、统计 ----------------

    public void goShareActivity(String sign, NewsDetailBean bean, String id, String hgOutlink, boolean isFavor) {
        // from_full_video is "" for the plain overload, and "1" when full_screen is true in the
        // other one.
        goShareActivity(sign, bean, id, hgOutlink, "", isFavor);
    }

    public void goShareActivity(String sign, NewsDetailBean bean, String id, String hgOutlink, boolean isFavor, boolean full_screen) {
        goShareActivity(sign, bean, id, hgOutlink, full_screen ? "1" : "", isFavor);
    }

    /**
     * @param from_full_video "1" 表示来自全屏播放
     */
    public void goShareActivity(String sign, NewsDetailBean bean, String id, String hgOutlink, String from_full_video, boolean isFavor) {
        Bundle bundle = getShareBundle(bean, id, hgOutlink);
        if (bundle == null) {
            return;
        }
        // collect and font ("0") on a page whose text the font sizes; a list's share only collect ("1")
        bundle.putString("show_other_menu", mWebView != null ? "0" : "1");
        // "1" or "0" tells the share screen whether the article is already collected.
        bundle.putString("share_collect_state", isFavor ? "1" : "0");
        bundle.putString("from_full_video", from_full_video);
        bundle.putSerializable("CloudStatisticsbean", getCloudBean(bean));
        // bean is non-null here, because getShareBundle returns null for a null bean.
        Go2Util.goShareActivity(mContext, sign, bundle, bean.getShareMap());
    }

    /**
     * 分享数据；没有标题时为 null
     */
    public Bundle getShareBundle(NewsDetailBean bean, String id, String hgOutlink) {
        if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
            return null;
        }
        // The share bean's content_url wins when it is non-empty. Otherwise the detail bean's URL
        // is used, with null turned into "".
        String content_url = bean.getShareBean() != null && !TextUtils.isEmpty(bean.getShareBean().getContent_url())
                ? bean.getShareBean().getContent_url() : bean.getContent_url();
        if (content_url == null) {
            content_url = "";
        }
        if (Util.isEmpty(hgOutlink)) {
            // The default outlink depends on the module: "vod" gives the video detail route, and
            // anything else gives the news detail route.
            hgOutlink = TextUtils.equals("vod", bean.getModule_id()) ? "vod/VideoDetail" : "news/NewsDetail";
        }
        if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            // Without a default share link, query parameters are appended: "a?b=1" with id 7
            // becomes "a?b=1&_hgOutLink=news/NewsDetail&id=7". With one set, the article URL is
            // replaced by the default link's news page for this id.
            content_url = content_url + (content_url.contains("?") ? "&" : "?") + "_hgOutLink=" + hgOutlink + "&id=" + id;
        } else {
            content_url = Variable.SHARE_Default_Link + "pages/news/index.html?id=" + id;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("content", ShareUtils.getShareContent(bean.getBrief()));
        bundle.putString("content_url", content_url);
        bundle.putString("title", bean.getTitle());
        // The cover is requested at the size Util.toDip gives for 640 by 480.
        bundle.putString("pic_url", Util.getImageUrlByWidthHeight(bean.getIndexpic(), Util.toDip(640), Util.toDip(480)));
        bundle.putBoolean("is_night_mode", isNightMode);
        bundle.putInt("share_font_size", fontSize);
        if (bean.getShareBean() != null) {
            bundle.putSerializable("mxushare_bean", bean.getShareBean());
        }
        return bundle;
    }

    public void goCommentActivity(String sign, NewsDetailBean bean, String cmId, boolean tocreate) {
        if (bean == null) {
            return;
        }
        // Only an explicit "0" blocks comments, with a toast; any other value, including null,
        // opens the comment page.
        if (TextUtils.equals("0", bean.getIsComment())) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.news_detail_uncomment), 0);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("cmid", cmId);
        bundle.putString("app_uniqueid", bean.getBundle_id());
        bundle.putString("mod_uniqueid", bean.getModule_id());
        bundle.putString("content_id", bean.getContent_fromid());
        bundle.putString("column_id", bean.getColumn_id());
        bundle.putString("column_name", bean.getColumn_name());
        bundle.putString("content_title", bean.getTitle());
        bundle.putBoolean("is_night_mode", isNightMode);
        bundle.putString("moduleSignForApi", moduleSignForApi);
        bundle.putSerializable("CloudStatisticsbean", getCloudBean(bean));
        Go2Util.goToComment(mContext, sign, tocreate, bundle);
    }

    public void onNewsStatiticsAction(NewsDetailBean bean, String op_type) {
        if (bean != null) {
            // op_type is passed through as the event for a bean built by getCloudBean.
            CloudStatisticsUtil.sendContent(mContext, getCloudBean(bean), op_type);
        }
    }

    public CloudStatisticsShareBean getCloudPhotoBean(PhotosBean photosBean) {
        // PhotosBean is accepted where a NewsDetailBean is expected, so photos go through the same
        // field mapping.
        return getCloudBean(photosBean);
    }

    private CloudStatisticsShareBean getCloudBean(NewsDetailBean detailBean) {
        if (detailBean == null) {
            return null;
        }
        CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
        bean.setId(detailBean.getId());
        bean.setSite_id(detailBean.getSite_id());
        bean.setBundle_id(detailBean.getBundle_id());
        bean.setModule_id(detailBean.getModule_id());
        bean.setColumn_id(detailBean.getColumn_id());
        bean.setColumn_name(detailBean.getColumn_name());
        bean.setContent_fromid(detailBean.getContent_fromid());
        bean.setContent_id(detailBean.getContent_id());
        bean.setPublish_time(detailBean.getPublish_time());
        bean.setTitle(detailBean.getTitle());
        // Every bean built here is tagged as content type "content", regardless of module.
        bean.setContent_type(String.valueOf(CloudContentType.content));
        return bean;
    }

    /**
     * 页面关闭时清掉当前视频、音频状态
     */
    public void clearVariable() {
        mCurrentVideoUrl = null;
        mCurrentVideoId = null;
        mCurrentVideoColumn = null;
        mCurrentAudioColumn = null;
        currentPlayBean = null;
        // Only the reference is dropped, so the next addDownloadView builds a new icon.
        // currentBean is kept, so material lookups keep working.
        downloadIcon = null;
        isSuccessLoadImageMap.clear();
        imageUrls = new ArrayList<String>();
    }

    // ---------------- 工具 ----------------

    private void loadJs(final String js) {
        // Without a WebView, the script is silently dropped.
        if (mWebView == null) {
            return;
        }
        // WebView calls must happen on the main thread. Background callers, such as image loads or
        // the HTML thread, are therefore posted through handler, and main-thread callers run
        // immediately.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mWebView.loadUrl(js);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(js);
                }
            });
        }
    }

    private JSONObject getMaterialList(NewsDetailBean bean) {
        // Empty or unparsable material JSON yields null, which every caller treats as "no
        // materials".
        if (bean == null || TextUtils.isEmpty(bean.getContent_material_list())) {
            return null;
        }
        try {
            return new JSONObject(bean.getContent_material_list());
        } catch (Exception e) {
            return null;
        }
    }

    private JSONObject getMaterial(String column) {
        JSONObject list = getMaterialList(currentBean);
        return list == null ? null : list.optJSONObject(column);
    }

    private JSONArray getImgSrc(JSONObject item) {
        // img_src may be a real JSON array or a string that holds one. The string form is parsed
        // here, and a parse failure gives null.
        JSONArray array = item.optJSONArray("img_src");
        if (array == null) {
            try {
                array = new JSONArray(item.optString("img_src"));
            } catch (Exception e) {
                array = null;
            }
        }
        return array;
    }

    private String firstTujiImage(JSONObject item) {
        JSONArray array = getImgSrc(item);
        return array == null || array.length() == 0 ? "" : imageUrl(array.optJSONObject(0));
    }

    private static String imageUrl(JSONObject obj) {
        if (obj == null) {
            return "";
        }
        // Joins the four parts, and any missing key adds "". Example: host "h/", dir "d/",
        // filepath "p/", filename "f.jpg" gives "h/d/p/f.jpg".
        return obj.optString("host") + obj.optString("dir") + obj.optString("filepath") + obj.optString("filename");
    }

    // ---------------- 回调 ----------------

    public interface INewsDetailCallBack {
        /**
         * Called from getTextSize with the stored size, 1 when none is stored.
         */
        void setFontSize(int value);

        void setFavor(boolean is_favor);

        /**
         * changeWeb receives the isInit flag passed to getStyle.
         */
        void changeStyle(boolean isNightStyle, boolean changeWeb);
    }

    public interface HandelHtmlListener {
        void doNext();

        /**
         * Receives the bean's raw is_audio string, and is always called before doNext.
         */
        void Audio(String is_audio);
    }

    public interface AboutNewsCallBack {
        void aboutNews(String t);
    }

    public interface ICommentCountListener {
        void onNext(int total);
    }

    public interface ICommentListListener {
        void onNext(ArrayList<CommentBean> list);
    }

    public interface IVideoDownloadCallBack {
        void doNext(DownloadInfo downloadInfo);
    }

    public interface OpenVideoListener {
        /**
         * Receives the video's cover URL before the page is asked for its position.
         */
        void setImageOnVideo(String imgUrl);
    }

    public interface OpenAudioListener {
        void setAudio(String url, String title, String duration);
    }
}
