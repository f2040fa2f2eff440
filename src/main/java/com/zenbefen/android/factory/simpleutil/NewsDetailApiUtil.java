/*
 * Builds the detail page's request URLs. Each public method resolves a base address with getUrl,
 * from the module api first and the global api_map second, then either appends fixed query text or
 * passes a parameter map to ConfigureUtils.getUrl. Null beans and ids become empty parameters
 * rather than exceptions, so a URL is always returned, though its values may be blank.
 */
package com.zenbefen.android.factory.simpleutil;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.VideoDetailBean;
import com.zenbefen.android.factory.constants.NewDetailApi;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 详情页用到的接口地址：先取详情模块的 api，模块没有配置时取全局 api（publish/、comment/ 下的同名接口）
 */
public class NewsDetailApiUtil {

    /**
     * Page size for related content; getVideoRelateUrl pages by an offset the caller chooses.
     */
    private static final int RELATE_COUNT = 10;

    /**
     * The global key is usually the module key with a section prefix, so key X falls back to
     * "comment/X" in the global map.
     */
    private static String getUrl(Map<String, String> api, String key, String globalKey) {
        String url = ConfigureUtils.getUrl(api, key);
        if (TextUtils.isEmpty(url)) {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, globalKey);
        }
        return url;
    }

    private static String value(String value) {
        // Keeps the text "null" out of query strings.
        return value == null ? "" : value;
    }

    /**
     * 评论数接口的基础地址，参数由调用方追加
     */
    public static String getCommentCountUrl(Map<String, String> api) {
        return getUrl(api, NewDetailApi.COMMENT_URL, "comment/" + NewDetailApi.COMMENT_URL);
    }

    /**
     * 顶/踩数：{"ding":[{total_score}],"cai":[{total_score}]}
     */
    public static String getDingInfoUrl(Map<String, String> api, String id) {
        // Parameters are appended with "&", so the configured base address must already contain a
        // query part.
        return getUrl(api, NewDetailApi.PUBLISH_PRAISE_INFO, "publish/" + NewDetailApi.PUBLISH_PRAISE_INFO) + "&type=ding&id=" + value(id);
    }

    /**
     * 顶一下
     */
    public static String getDingActionUrl(Map<String, String> api, String id) {
        return getUrl(api, NewDetailApi.PUBLISH_PRAISE, "publish/" + NewDetailApi.PUBLISH_PRAISE) + "&type=ding&id=" + value(id);
    }

    /**
     * 文章点赞信息
     */
    public static String getPariseInfoUrl(Map<String, String> api, NewsDetailBean bean) {
        Map<String, String> map = new HashMap<String, String>();
        // Praise info sends content_fromid as id, while getRewardUrl takes its id from the caller.
        map.put("id", bean == null ? "" : value(bean.getContent_fromid()));
        map.put("bundle_id", bean == null ? "" : value(bean.getBundle_id()));
        map.put("module_id", bean == null ? "" : value(bean.getModule_id()));
        return ConfigureUtils.getUrl(getUrl(api, NewDetailApi.PUBLISH_PRAISE_INFO, "publish/" + NewDetailApi.PUBLISH_PRAISE_INFO), map);
    }

    /**
     * 给文章点赞
     */
    public static String getRewardUrl(Map<String, String> api, NewsDetailBean bean, String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", value(id));
        map.put("bundle_id", bean == null ? "" : value(bean.getBundle_id()));
        map.put("module_id", bean == null ? "" : value(bean.getModule_id()));
        return ConfigureUtils.getUrl(getUrl(api, NewDetailApi.PUBLISH_PRAISE, "publish/" + NewDetailApi.PUBLISH_PRAISE), map);
    }

    /**
     * 相关新闻
     */
    public static String getAboutNewsUrl(Map<String, String> api, NewsDetailBean bean) {
        // offset is 0, so only the first page of RELATE_COUNT items is requested.
        return ConfigureUtils.getUrl(getUrl(api, NewDetailApi.PUBLISH_RELATED_CONTENT_URL, NewDetailApi.related_content_url),
                getRelateParams(bean, 0));
    }

    /**
     * 热门评论
     */
    public static String getHotCommentListUrl(Map<String, String> api, NewsDetailBean bean, String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("contentid", value(id));
        map.put("content_id", bean == null ? "" : value(bean.getContent_fromid()));
        map.put("mod_uniqueid", bean == null ? "" : value(bean.getModule_id()));
        map.put("app_uniqueid", bean == null ? "" : value(bean.getBundle_id()));
        map.put("column_id", bean == null ? "" : value(bean.getColumn_id()));
        // hot_comment is always sent as the fixed value "2".
        map.put("hot_comment", "2");
        return ConfigureUtils.getUrl(getUrl(api, NewDetailApi.COMMENT_URL, "comment/" + NewDetailApi.COMMENT_URL), map);
    }

    /**
     * 评论点赞，评论参数由调用方追加
     */
    public static String getCommentPariseAction(Map<String, String> api, Map<String, String> params) {
        // Here the module key is the literal "comment_vote_url" and the global key is
        // NewDetailApi.COMMENT_VOTE_URL itself, with no prefix.
        return ConfigureUtils.getUrl(getUrl(api, "comment_vote_url", NewDetailApi.COMMENT_VOTE_URL), params);
    }

    /**
     * 视频详情的相关视频，从 offset 起取一页
     */
    public static String getVideoRelateUrl(VideoDetailBean bean, int offset) {
        // Video uses only the global api, never a module api, and VideoDetailBean is passed here
        // as a NewsDetailBean.
        return ConfigureUtils.getUrl(ConfigureUtils.getUrl(ConfigureUtils.api_map, NewDetailApi.related_content_url),
                getRelateParams(bean, offset));
    }

    /**
     * Without a bean only offset and count are sent; exclude_id keeps the current article out of
     * its own related list.
     */
    private static Map<String, String> getRelateParams(NewsDetailBean bean, int offset) {
        Map<String, String> map = new HashMap<String, String>();
        if (bean != null) {
            map.put("site_id", value(bean.getSite_id()));
            map.put("column_id", value(bean.getColumn_id()));
            map.put("title", value(bean.getTitle()));
            map.put("exclude_id", value(bean.getContent_id()));
            map.put("bundle_id", value(bean.getBundle_id()));
            map.put("keywords", value(bean.getKeywords()));
        }
        map.put("offset", String.valueOf(offset));
        map.put("count", String.valueOf(RELATE_COUNT));
        return map;
    }
}
