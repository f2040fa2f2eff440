package com.zenbefen.android.factory.newsdetialbiz;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.callbacks.ICommentCountListener;
import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;
import com.zenbefen.android.factory.callbacks.IDataRequestListener;
import com.zenbefen.android.factory.callbacks.IMultiParamsRequestListenter;

/**
 * Contract for the news detail screen's network calls. Every result is delivered through the
 * listener argument, and the implementation tolerates a null listener in most methods.
 */
public interface INewsDetailBiz {


    /**
     * 详情页面基本数据请求
     * @param url 请求url
     * @param listener 返回监听
     */
    void getDetailData(String url,IDataRequestListener listener);

    /**
     * Same contract as getDetailData, but for photo gallery detail. A cached copy is delivered
     * first, then the network result.
     */
    void getPhotoDetailData(String url,IDataRequestListener listener);

    /**
     * Same contract as getDetailData, but for video detail. The cache-first then network order
     * also applies.
     */
    void getVideoDetailData(String url,IDataRequestListener listener);

    /**
     * 评论数据请求
     * @param url 请求url
     * @param bean 详情数据
     * @param cmid 评论ID
     * @param listener 返回监听
     */
    void getCommentCount(String url, NewsDetailBean bean, String cmid, ICommentCountListener listener);

    /**
     * 相关阅读新闻
     * @param url 请求url
     * @param listenter 返回监听
     */
    void getAboutNews(String url, ICommonRequestListenter listenter);

    /**
     * 获取热评数据
     * @param cmid 评论ID
     * @param url 请求url
     * @param mode 模板ID
     * @param listenter　返回监听
     */
    void getHotCommentList(String cmid, String url, String mode, ICommonRequestListenter listenter);

    /**
     * 打赏数据请求
     * @param url 请求url
     * @param listenter 返回监听
     */
    void rewardOfLogin(String url, ICommonRequestListenter listenter);

    /**
     * 踩请求
     * @param url　请求url
     * @param listenter　返回监听
     */
    void diggOfLogin(String url, ICommonRequestListenter listenter);

    /**
     * 踩数据请求
     * @param url 请求url
     * @param listenter　返回监听
     */
    void loadDiggInfo(String url, ICommonRequestListenter listenter);

    /**
     * 顶数据请求
     * @param url 请求url
     * @param listenter 返回监听
     */
    void loadPariseInfo(String url, ICommonRequestListenter listenter);

    /**
     * 评论赞数据请求
     * @param url 请求url
     * @param listenter 返回监听
     */
    void commentZanAction(String url, ICommonRequestListenter listenter);



    /**
     * 相关新闻数据请求
     * @param isRefresh　是否下拉刷新
     * @param url 请求url
     * @param listener 返回监听
     */
    void getNewsRelateData(boolean isRefresh, String url, IDataRequestListener listener);

    /**
     * 相关图集数据请求
     * @param url 请求url
     * @param listenter 返回监听
     */
    void getPhotoRelateData(String url, ICommonRequestListenter listenter);

    /**
     * 图集赞数据请求
     * @param url 请求url
     * @param listener 返回监听
     */
    void praiseAction(String url, ICommonRequestListenter listener);

    /**
     * 图集取消赞数据请求
     * @param url 请求url
     * @param listener 返回监听
     */
    void cancelPraiseAction(String url, ICommonRequestListenter listener);

    /**
     * Loads content for a url. A cached copy is delivered first when present, and the network
     * result always follows with its refresh flag set to true.
     */
    void getContents(String url,IDataRequestListener listener);

    /**
     * Column content loader. The cache is consulted only when isRefresh is true, and both cached
     * and network results carry the caller's isRefresh flag.
     */
    void getColumn_contents(boolean isRefresh, String url,IDataRequestListener listener);

    /**
     * Delivers the "total" and "is_up" fields of the response as two strings.
     */
    void getPariseNumData(String url, IMultiParamsRequestListenter listenter);

}
