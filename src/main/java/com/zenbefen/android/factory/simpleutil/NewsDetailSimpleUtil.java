/*
 * Gives a news or photo-gallery detail screen its side actions. It loads an HTML template from
 * assets and fills its placeholders, builds share bundles and starts share flows, adds or removes
 * favorites locally or over the network, and opens comment and image-viewer screens. It also
 * downloads pictures, drives font size and day/night style in a WebView through JavaScript calls,
 * and sends cloud statistics. The fields isNightMode, fontSize, isFavor, hgOutlink, moduleId and
 * statiticsPreAction are shared state: setters and callbacks write them, and the bundle builders
 * read them later. So call setParams before sharing or storing, and call checkFavorite before
 * onStoreAction, because isFavor decides whether a store action adds or removes.
 */
package com.zenbefen.android.factory.simpleutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.callbacks.INewsDetailCallBack;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ThirdStatisticsReflectUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.FaceBook;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.QQ;
import com.zenbefen.android.factory.utils.share.QQZone;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.utils.share.WeiXin;
import com.zenbefen.android.factory.utils.share.WeiXinMoments;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CoreUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.file.FileHelper;
import com.zenbefen.android.util.security.EncodeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds state for one detail page; isFavor, fontSize and isNightMode belong to the content
 * currently shown, so one instance serves one item at a time.
 */
public class NewsDetailSimpleUtil {
	private Activity mContext;
	/**
	 * Passed along with every navigation, share, favorite and statistics call made by this
	 * instance.
	 */
	private String sign;
	/*-----data-------*/
	private boolean isNightMode;
	/**
	 * Font level from 0 to 3, where 1 is the default middle size; copied into share bundles as
	 * share_font_size.
	 */
	private int fontSize;
	/**
	 * Chooses between adding and removing in onStoreAction. It is false until checkFavorite or a
	 * successful store callback sets it, and a failed request leaves it as it was.
	 */
	private boolean isFavor;
	/**
	 * Route appended to share URLs. If it is still empty when getShareBundle runs, that method
	 * fills it with a default and keeps it for later calls.
	 */
	private String hgOutlink;
	private String moduleId;//模块ID
	/**
	 * Forwarded unchanged to third-party action statistics and into every cloud statistics bean
	 * built here.
	 */
	private String statiticsPreAction;
	/**
	 * "1" makes favorite checks and toggles go through the network; any other value uses the local
	 * FinalDb table.
	 */
	private String isCloudCollection;

	/**
	 * String flags put into bundles for the share and comment screens, which compare text rather
	 * than booleans.
	 */
	public final static String HOGE_TRUE = "1";
	public final static String HOGE_FALSE = "0";

	public NewsDetailSimpleUtil(final Activity mContext, final String sign) {
		super();
		this.mContext=mContext;
		this.sign=sign;
		// The config is read once here with a default of "0", so a config change after
		// construction is not seen by this instance.
		isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0");
	}

	/**
	 * 设置参数
	 * @param hgOutlink  唤起模板的模块
	 * @param moduleId	 模块Id
	 * @param statiticsPreAction
	 */
	public void setParams(String hgOutlink,String moduleId,String statiticsPreAction) {
		// Only stores the values; share URLs, favorite records and statistics read them later, so
		// call this before those actions.
		this.hgOutlink = hgOutlink;
		this.moduleId = moduleId;
		this.statiticsPreAction=statiticsPreAction;
	}

	/**
	 * 针对不同的模板需要做不同的拼接 filePath 本地文件的路径

	 */
	public String getHtmlUrl(String path) {
		String filePath = path;
		String html = "";
		InputStream htmlIn = null;
		try {
			htmlIn = CoreUtils.getContext().getResources().getAssets().open(filePath);
			// The buffer is sized from available() and filled by a single read before decoding as
			// UTF-8.
			int size = htmlIn.available();
			byte[] buffer = new byte[size];
			htmlIn.read(buffer);
			html = new String(buffer, "UTF-8");
			// Text placeholders are localized first, then the configuration-dependent script tweak
			// is applied to the result.
			html=replaceChineseInTemplate(html);
			html=replaceInTemplate(html);
			return html;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (htmlIn != null) {
					htmlIn.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only after an I/O failure, so callers get an empty page string instead of null.
		return "";

	}
	public String replaceChineseInTemplate(String html) {
		// Each {##key##} token becomes the string resource with the same name; for example,
		// {##newspage_qq##} becomes the R.string.newspage_qq text. Tokens not listed here stay in
		// the page as they are.
		html=html.replace("{##newspage_pengyouquan##}", ResourceUtils.getString(R.string.newspage_pengyouquan))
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
		return html;
	}
	public String replaceInTemplate(String html) {
		// Enabled only when the config value attrs/daftDigg is exactly "1"; it defaults to "0".
		boolean isDaftDigg=TextUtils.equals(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/daftDigg", "0"), "1");
		if(isDaftDigg){//如果是点赞模板，就用点赞模板的底部栏
			// Deleting this exact script statement keeps the article footer in the page. The text
			// must match the template character for character, or replace changes nothing.
			html=html.replace("MC.find('.article_footer').remove();", "");
		}
		return html;
	}

	/**
	 * 跳转到分享
	 * @param sign
	 * @param detailBean
	 * @param id
	 * @param full_screen 是否来自全屏
	 */
	public void goShareActivity(String sign,NewsDetailBean detailBean,String id,boolean full_screen){
		// A null bundle, caused by a null bean or an empty title, means no share screen opens.
		Bundle bundle=getShareBundle(detailBean,id);
		if(bundle!=null){
			bundle.putString("show_other_menu",HOGE_FALSE);
			bundle.putString("share_collect_state",isFavor?HOGE_TRUE:HOGE_FALSE);
			// Uses an empty string rather than HOGE_FALSE when the request is not from full
			// screen.
			bundle.putString("from_full_video",full_screen?HOGE_TRUE:"");
			String newReportLink=ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/newReportLink","");
			// The report fields are added only when a report link is configured.
			if(!TextUtils.isEmpty(newReportLink)){
				bundle.putString("app_uniqueid",detailBean.getBundle_id());
				bundle.putString("mod_uniqueid",detailBean.getModule_id());
				bundle.putString("content_id",detailBean.getContent_fromid());
				bundle.putString("newReportLink", newReportLink);
			}
			bundle.putSerializable("CloudStatisticsbean",getCloudStatiticsBean(detailBean));
			Go2Util.goShareActivity(mContext, sign, bundle,detailBean.getShareMap());
		}
	}

	/**
	 * Returns null unless the bean has a non-empty title. The share URL prefers the share bean's
	 * content_url over the bean's own, then gets route and id parameters unless a default share
	 * link is configured.
	 */
	public Bundle getShareBundle(NewsDetailBean detailBean,String id){
		Bundle bundle=null;
		if(detailBean!=null&&!TextUtils.isEmpty(detailBean.getTitle())){
			String content_url=null;
			if(detailBean.getShareBean()!=null&&!TextUtils.isEmpty(detailBean.getShareBean().getContent_url())){
				content_url=detailBean.getShareBean().getContent_url();
			}else{
				content_url=detailBean.getContent_url();
			}
			// This writes the field, not a local, so the default chosen for the first bean stays
			// for later calls even if a later bean belongs to another module.
			if(Util.isEmpty(hgOutlink)){
				if(TextUtils.equals("vod",detailBean.getModule_id())){
					hgOutlink="vod/VideoDetail";
				}else{
					hgOutlink="news/NewsDetail";
				}
			}
			if(TextUtils.isEmpty(Variable.SHARE_Default_Link)){
				// content_url can be null here if neither bean supplies one, and the default share
				// link is shared then.
				if(content_url==null){
					content_url=Variable.SHARE_URL_DEFAULT;
				}else if(content_url.contains("?")){
					// Adds to an existing query string. For example, "page?b=1" with id "42"
					// becomes "page?b=1&_hgOutLink=news/NewsDetail&id=42".
					content_url=content_url+"&_hgOutLink="+hgOutlink+"&id="+id;
				}else{
					content_url=content_url+"?_hgOutLink="+hgOutlink+"&id="+id;
				}
			}else{
				// With a default link configured, the bean's URL is ignored and the id goes into a
				// fixed news page path.
				content_url=Variable.SHARE_Default_Link+"pages/news/index.html?id="+id;
			}
			String pic_url=detailBean.getIndexpic();
			bundle=new Bundle();
			bundle.putString("id",id);
			bundle.putString("content",ShareUtils.getShareContent(detailBean.getBrief()));
			bundle.putString("content_url",content_url);
			bundle.putString("title", detailBean.getTitle());
			// Asks for a 640 by 480 image, both sizes converted through Util.toDip.
			bundle.putString("pic_url", Util.getImageUrlByWidthHeight(pic_url, Util.toDip(640), Util.toDip(480)));
			// Night mode and font size are passed so the share screen can match the detail page's
			// look.
			bundle.putBoolean("is_night_mode", isNightMode);
			bundle.putInt("share_font_size", fontSize);
			if (detailBean.getShareBean() != null)
				bundle.putSerializable("mxushare_bean", detailBean.getShareBean());
		}
		return bundle;
	}


	/**
	 * 跳转到图集分享
	 * @param detailBean
	 * @param id
	 */
	public void goShareActivity(PhotosBean detailBean,String id,String currentPicUrl,String currentBrief,boolean buttomCommentIsStyle2){
		// Unlike the news version, no title is required, the route is fixed to the gallery detail,
		// and the picture and brief come from the image currently shown.
		if(detailBean!=null){
			String content_url=null;
			if(detailBean.getShareBean()!=null&&!TextUtils.isEmpty(detailBean.getShareBean().getContent_url())){
				content_url=detailBean.getShareBean().getContent_url();
			}else{
				content_url=detailBean.getContent_url();
			}
			if(TextUtils.isEmpty(Variable.SHARE_Default_Link)){
				if(content_url==null){
					content_url=Variable.SHARE_URL_DEFAULT;
				}else if(content_url.contains("?")){
					content_url=content_url+"&_hgOutLink=tuji/PhotosDetail&id="+id;
				}else{
					content_url=content_url+"?_hgOutLink=tuji/PhotosDetail&id="+id;
				}
			}else{
				content_url=Variable.SHARE_Default_Link+"pages/tuji/index.html?id="+id;
			}
			Bundle bundle=new Bundle();
			bundle.putString("content",ShareUtils.getShareContent(currentBrief));
			bundle.putString("content_url",content_url);
			bundle.putString("title", detailBean.getTitle());
			bundle.putString("pic_url",Util.getImageUrlByWidthHeight(currentPicUrl,Util.toDip(640), Util.toDip(480)));
			// In bottom-comment style 2, the extra menu flag and favorite state are left out of
			// the bundle.
			if (!buttomCommentIsStyle2) {
				bundle.putString("show_other_menu",HOGE_TRUE);
				bundle.putString("share_collect_state",isFavor?HOGE_TRUE:HOGE_FALSE);
			}
			bundle.putString("id",id);
			bundle.putString("from_full_photo",HOGE_TRUE);
			bundle.putSerializable("CloudStatisticsbean",getCloudStatiticsBean(detailBean));
			if (detailBean.getShareBean() != null)
				bundle.putSerializable("mxushare_bean", detailBean.getShareBean());
			Go2Util.goShareActivity(mContext, sign, bundle,detailBean.getShareMap());

		}
	}

	/**
	 * 第三方分享  plat_name  分享的第三方平台
	 * @param plat_name
	 */
	public void startShare(String plat_name, NewsDetailBean detailBean, String id){
		// Dispatch: "more" opens the share screen; the six known platform names pick an IShare;
		// any other name does nothing and sends no statistics.
		IShare iShare;
		if(detailBean!=null){
			if (TextUtils.equals(plat_name, "more")) {
				goShareActivity(sign,detailBean, id, false);
				return;
			}
			iShare=null;
			if (TextUtils.equals(plat_name, "weiXinFriend")) {
				iShare=new WeiXin(mContext,false);
			}else if(TextUtils.equals(plat_name, "weiXinTimeline")){
				iShare=new WeiXinMoments(mContext,false);
			}else if(TextUtils.equals(plat_name, "sina")){
				iShare=new SinaWeibo(mContext);
			}else if(TextUtils.equals(plat_name, "qq")){
				iShare=new QQ(mContext);
			}else if(TextUtils.equals(plat_name, "qzone")){
				iShare=new QQZone(mContext);
			}else if(TextUtils.equals(plat_name, "facebook")){
				iShare=new FaceBook(mContext);
			}

			if (iShare != null) {

				// A share event is counted once a platform is recognized, before the image loads
				// and whatever the share's outcome.
				onStatiticsAction(detailBean, String.valueOf(CloudEvent.share));

				String img_url = Util.getImageUrlByWidthHeight(detailBean.getIndexpic(), Util.toDip(640), Util.toDip(480));
				// With no image URL, the share starts at once with no bitmap attached.
				if (TextUtils.isEmpty(img_url)) {
					ShareUtils.startShare(mContext, sign, iShare, getShareBundle(detailBean, id), null, false);
				} else {
					// The callback needs a variable that is never reassigned, and iShare is
					// assigned more than once.
					IShare finalIShare = iShare;
					ShareUtils.displayImg(mContext, img_url, new ShareUtils.IDisplayImgListener() {

						@Override
						public void displayListener(Bitmap loadedImage) {
							// The bundle is built when the image arrives, so it reflects
							// hgOutlink, isNightMode and fontSize at that moment.
							Bundle b = getShareBundle(detailBean, id);
							if (loadedImage != null && b != null) {
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								// The loaded image is encoded as PNG at quality 100 and attached
								// as "bitmap". If loading gave no image, the share still starts
								// without it.
								loadedImage.compress(Bitmap.CompressFormat.PNG, 100,
										baos);
								byte[] bitmapByte = baos.toByteArray();
								b.putByteArray("bitmap", bitmapByte);
							}
							ShareUtils.startShare(mContext, sign, finalIShare, b, null, false);
						}
					});
				}
			}
		}
	}

	/**
	 * 取出默认的字体大小
	 * @param sp
	 * @param listener 获取字体大小完成,通知界面处理
	 * @return
	 */
	public int getTextSize(SharedPreferenceService sp,final INewsDetailCallBack listener){
		// Reads the stored level under "myFontUrl", using 1 when none is saved. It notifies the
		// listener, then records and returns the level.
		int myFontUrl=sp.get("myFontUrl", 1);
		if (listener!=null) {
			listener.setFontSize(myFontUrl);
		}
		fontSize=myFontUrl;
		return myFontUrl;
	}
	/**
	 * 调整字体大小
	 * @param mWebView
	 * @param value
	 */
	public void setAdjustFontSize(WebView mWebView,int value) {
		// Each level calls a matching function that the page template must define; any value
		// outside 0 to 3 falls back to the middle size, so 7 becomes 1.
		switch (value) {
			case 0://小字体
				fontSize=0;
				mWebView.loadUrl("javascript:showSmallSize()");
				break;
			case 1://中字体
				fontSize=1;
				mWebView.loadUrl("javascript:showMidSize()");
				break;
			case 2://大字体
				fontSize=2;
				mWebView.loadUrl("javascript:showBigSize()");
				break;
			case 3://巨字体
				fontSize=3;
				mWebView.loadUrl("javascript:showMostBigSize()");
				break;
			default:
				fontSize=1;
				mWebView.loadUrl("javascript:showMidSize()");
				break;
		}
	}
	/**
	 * 获取夜间模式
	 *
	 * @param fButtomFdb
	 * @param isInit     是否第一次加载
	 * @param listener   获取夜间模式完成,通知界面处理
	 * @return
	 */
	public boolean getNightStyle(FinalDb fButtomFdb, boolean isInit, final INewsDetailCallBack listener) {
		// The night style is on only when a "myStyleUrl" record exists and its data is exactly
		// "1"; a missing record means day. The listener is called without a null check, so callers
		// must pass one.
		DBDetailBean nightStyle=(DBDetailBean) Util.find(fButtomFdb, DBDetailBean.class, "myStyleUrl");
		if (nightStyle!=null&&nightStyle.getData().equals("1")) {
			isNightMode=true;
			listener.changeStyle(true, isInit);
			return true;
		} else {
			isNightMode=false;
			listener.changeStyle(false, isInit);
		}
		return false;
	}
	/**
	 * 白天/夜间模式 切换
	 * @param mWebView
	 * @param isNight
	 */
	public void setNightStyle(WebView mWebView,boolean isNight) {
		if (isNight) {
			// The template must define changeStyle and accept 'nightStyle' and 'dayStyle'.
			mWebView.loadUrl("javascript:changeStyle('nightStyle')");
		} else {
			mWebView.loadUrl("javascript:changeStyle('dayStyle')");
		}
	}
	/**
	 * Only updates the field used in share and comment bundles; setNightStyle changes the page but
	 * not this field, so a full switch needs both calls.
	 */
	public void setNightMode(boolean isNight){
		isNightMode=isNight;
	}
	/**
	 * 判断是否已收藏
	 * @param id  正文ID
	 * @param fdb 数据库实例
	 * @param listener
	 */
	public void checkFavorite(final String id, final FinalDb fdb, final INewsDetailCallBack listener) {
		// The network path converts the reply with ConvertUtils.toBoolean. On error, isFavor and
		// the listener are left untouched.
		if(TextUtils.equals(isCloudCollection, "1")){
			FavorBean favorBean=new FavorBean();
			favorBean.setContent_id(id);
			favorBean.setMod_uniqueid(moduleId);
			FavoriteUtil.queryNetFavor(mContext,sign,favorBean,new FavoriteUtil.FavorListener() {
				@Override
				public void success(String json) {
					if(ConvertUtils.toBoolean(json)){
						isFavor=true;
					}else{
						isFavor=false;
					}
					if(listener!=null){
						listener.setFavor(isFavor);
					}
				}

				@Override
				public void error() {

				}
			});

		}else{
			// The local path checks the record matching both the content id and moduleId in fdb,
			// so setParams must have supplied moduleId.
			FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
				@Override
				public void isFavorite() {
					if (FavoriteUtil.isFavor(fdb, id, moduleId)) {
						isFavor=true;
					} else {
						isFavor=false;
					}
					if(listener!=null){
						listener.setFavor(isFavor);
					}
				}
			});
		}
	}
	/**
	 * 收藏
	 * @param fdb
	 * @param detailBean
	 * @param id
	 */
	public void onStoreAction(FinalDb fdb,final NewsDetailBean detailBean, final String id,final INewsDetailCallBack listener){
		// isFavor is handed to the helper, which picks a direction: the first listener handles an
		// add and the second a removal. Each updates isFavor only on success.
		if(detailBean!=null){
			if (TextUtils.equals(isCloudCollection,"1")) {
				FavorBean favorBean=new FavorBean();
				favorBean.setApp_uniqueid(moduleId);
				favorBean.setMod_uniqueid(moduleId);
				favorBean.setContent_id(id);
				favorBean.setTitle(detailBean.getTitle());
				favorBean.setIndexpic(detailBean.getIndexpicBean());
				favorBean.setModule_id(detailBean.getModule_id());
				FavoriteUtil.handlerNetFavor(isFavor,mContext,sign,favorBean, new FavoriteUtil.FavorListener() {
					@Override
					public void success(String json) {
						// The action label depends on whether the bean's module is "vod"; the same
						// choice appears in every news favorite callback.
						ThirdStatisticsUtil.onNormalAction(mContext, detailBean.getTitle(), statiticsPreAction, detailBean.getId(), TextUtils.equals(detailBean.getModule_id(), "vod") ? "视频" : "文字新闻", "收藏");
						// A cloud collect event is sent only when adding; a removal reports only
						// the third-party action.
						onStatiticsAction(detailBean, String.valueOf(CloudEvent.collect));
						isFavor=true;
						CustomToast.showToast(mContext, R.string.add_favor_success, 0);
						if(listener!=null){
							listener.setFavor(true);
						}
					}

					@Override
					public void error() {
						CustomToast.showToast(mContext, R.string.add_favor_fail,0);
					}
				}, new FavoriteUtil.FavorListener() {
					@Override
					public void success(String json) {
						ThirdStatisticsUtil.onNormalAction(mContext, detailBean.getTitle(), statiticsPreAction, detailBean.getId(), TextUtils.equals(detailBean.getModule_id(), "vod") ? "视频" : "文字新闻", "取消收藏");
						isFavor=false;
						CustomToast.showToast(mContext, R.string.remove_favor_success, 0);
						if(listener!=null){
							listener.setFavor(false);
						}
					}

					@Override
					public void error() {
						CustomToast.showToast(mContext, R.string.remove_favor_fail,0);
					}
				});
			}else{
				// Local favorites are stored as a flat map of id, module, title, first picture and
				// comment count.
				Map<String, String> map = new HashMap<>();
				map.put("id", id);
				map.put("module_id", moduleId);
				// Without a title nothing is stored and the add-failure toast is shown.
				if(detailBean!=null&&!TextUtils.isEmpty(detailBean.getTitle())){
					map.put("title", detailBean.getTitle());
					map.put("pic1", detailBean.getIndexpic());
					// A missing comment count is stored as "0".
					map.put("comment_count", TextUtils.isEmpty(detailBean.getComm_num())?"0":detailBean.getComm_num());
					FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {

						@Override
						public void removeFavorite() {
							isFavor=false;
							ThirdStatisticsUtil.onNormalAction(mContext, detailBean.getTitle(), statiticsPreAction, detailBean.getId(), TextUtils.equals(detailBean.getModule_id(), "vod") ? "视频" : "文字新闻", "取消收藏");
							CustomToast.showToast(mContext, R.string.remove_favor_success, 0);
							if(listener!=null){
								listener.setFavor(false);
							}
						}

						@Override
						public void addFavorite() {
							ThirdStatisticsUtil.onNormalAction(mContext, detailBean.getTitle(), statiticsPreAction, detailBean.getId(), TextUtils.equals(detailBean.getModule_id(), "vod") ? "视频" : "文字新闻", "收藏");
							isFavor=true;
							onStatiticsAction(detailBean, String.valueOf(CloudEvent.collect));
							CustomToast.showToast(mContext, R.string.add_favor_success, 0);
							if(listener!=null){
								listener.setFavor(true);
							}

						}
					});
				}else{
					CustomToast.showToast(mContext, R.string.add_favor_fail,0);
				}
			}
		}
	}

	/**
	 * 图集收藏
	 * @param fdb
	 * @param detailBean
	 * @param id
	 * @param listener
	 */
	public void onStoreAction(FinalDb fdb,final PhotosBean detailBean,final String id,final INewsDetailCallBack listener){
		// Gallery favorites use the fixed "tuji" module and also store child count, brief and
		// content URL on the network path.
		if(detailBean!=null){
			if(TextUtils.equals(isCloudCollection,"1")){
				FavorBean favorBean=new FavorBean();
				favorBean.setApp_uniqueid("tuji");
				favorBean.setMod_uniqueid("tuji");
				favorBean.setContent_id(id);
				favorBean.setTitle(detailBean.getTitle());
				favorBean.setIndexpic(detailBean.getIndexpicBean());
				favorBean.setChild_num(detailBean.getChild_num());
				favorBean.setModule_id(detailBean.getModule_id());
				favorBean.setBrief(detailBean.getBrief());
				favorBean.setContent_url(detailBean.getContent_url());
				FavoriteUtil.handlerNetFavor(isFavor, mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
					@Override
					public void success(String json) {
						ThirdStatisticsUtil.onNormalAction(mContext, detailBean.getTitle(), statiticsPreAction, detailBean.getId(), "图集", "收藏");
						ThirdStatisticsReflectUtil.onEventMAgent(mContext, "shoucang" ,sign);
						onStatiticsAction(detailBean, String.valueOf(CloudEvent.collect));
						isFavor=true;
						CustomToast.showToast(mContext, R.string.add_favor_success, 0);
						if(listener!=null){
							listener.setFavor(true);
						}
					}

					@Override
					public void error() {
						CustomToast.showToast(mContext, R.string.add_favor_fail,0);
					}
				}, new FavoriteUtil.FavorListener() {
					@Override
					public void success(String json) {
						isFavor=false;
						ThirdStatisticsUtil.onNormalAction(mContext, detailBean.getTitle(), statiticsPreAction, detailBean.getId(), "图集", "取消收藏");
						CustomToast.showToast(mContext, R.string.remove_favor_success, 0);
						if(listener!=null){
							listener.setFavor(false);
						}
					}

					@Override
					public void error() {
						CustomToast.showToast(mContext, R.string.remove_favor_fail,0);
					}
				});
			}else{
				Map<String, String> favMap = new HashMap<>();
				favMap.put("id", id);
				favMap.put("module_id", "tuji");
				// A missing comment count is stored as "0".
				favMap.put("comment_count", TextUtils.isEmpty(detailBean.getComment_num())?"0":detailBean.getComment_num());
				// Requires both an image list and a title; otherwise nothing is stored and the
				// add-failure toast is shown.
				if(detailBean.getImgs()!=null&&!TextUtils.isEmpty(detailBean.getTitle())){
					favMap.put("title", detailBean.getTitle());
					if (detailBean.getImgs() != null&&detailBean.getImgs().size()>0&&!TextUtils.isEmpty(detailBean.getTitle())) {
						// count is the full list size, including entries that have no URL.
						favMap.put("count", detailBean.getImgs().size()+"");
						ImageData item=null;
						int size=detailBean.getImgs().size();
						// Thumbnails are keyed by list position, not by how many were found, and
						// null or empty-URL entries are skipped. For example, images [a, null, c]
						// give pic1=a and pic3=c with no pic2. The loop stops after index 2.
						for (int i = 0; i < size; i++) {
							item=detailBean.getImgs().get(i);
							if (item==null||TextUtils.isEmpty(item.url)) {
								continue;
							}else if (i==0) {
								favMap.put("pic1", item.url);
							}else if(i==1){
								favMap.put("pic2", item.url);
							}else if (i==2) {
								favMap.put("pic3", item.url);
								break;
							}
						}
					}
					FavoriteUtil.handlerFavor(isFavor, fdb, favMap, new FavoriteUtil.HandleFavor() {

						@Override
						public void removeFavorite() {
							isFavor=false;
							ThirdStatisticsUtil.onNormalAction(mContext, detailBean.getTitle(), statiticsPreAction, detailBean.getId(), "图集", "取消收藏");
							CustomToast.showToast(mContext, R.string.remove_favor_success, 0);
							if(listener!=null){
								listener.setFavor(false);
							}
						}

						@Override
						public void addFavorite() {
							ThirdStatisticsUtil.onNormalAction(mContext, detailBean.getTitle(), statiticsPreAction, detailBean.getId(), "图集", "收藏");
							ThirdStatisticsReflectUtil.onEventMAgent(mContext, "shoucang" ,sign);
							onStatiticsAction(detailBean, String.valueOf(CloudEvent.collect));
							isFavor=true;
							CustomToast.showToast(mContext, R.string.add_favor_success, 0);
							if(listener!=null){
								listener.setFavor(true);
							}
						}
					});

				}else{
					CustomToast.showToast(mContext, R.string.add_favor_fail,0);
				}
			}
		}
	}

	/**
	 * 跳转到评论页面
	 * @param sign
	 */
	public void goCommentActivity(String sign,NewsDetailBean bean,String cmId,String moduleSignForApi,boolean tocreate){
		if(bean!=null){
			// Only an isComment of "0" blocks commenting; any other value, null included, opens
			// the comment screen.
			if(TextUtils.equals(HOGE_FALSE,bean.getIsComment())){//根据contentBean的isComment 判断是否开启评论功能
				CustomToast.showToast(mContext,ResourceUtils.getString(R.string.news_detail_uncomment), 0);
			}else{
				Bundle bundle=new Bundle();
				bundle.putString("cmid",cmId);
				bundle.putString("app_uniqueid",bean.getBundle_id());
				bundle.putString("mod_uniqueid",bean.getModule_id());
				bundle.putString("content_id",bean.getContent_fromid());
				bundle.putString("column_id",bean.getColumn_id());
				bundle.putString("column_name", bean.getColumn_name());
				bundle.putString("content_title",bean.getTitle());
				bundle.putBoolean("is_night_mode", isNightMode);
				bundle.putString("moduleSignForApi", moduleSignForApi);
				bundle.putSerializable("CloudStatisticsbean",getCloudStatiticsBean(bean));
				Go2Util.goToComment(mContext, sign,tocreate, bundle);
			}
		}
	}
	public void goCommentActivity(String sign,PhotosBean photosBean,String cmId,String moduleSignForApi,boolean tocreate){
		// The gallery version requires a non-empty cmId, skips the isComment check, and sends no
		// title, column name or night mode.
		if(photosBean!=null&&!TextUtils.isEmpty(cmId)){
			Bundle bundle=new Bundle();
			bundle.putString("cmid",cmId);
			bundle.putString("app_uniqueid",photosBean.getBundle_id());
			bundle.putString("content_id",photosBean.getContent_fromid());
			bundle.putString("column_id",photosBean.getColumn_id());
			bundle.putString("mod_uniqueid",photosBean.getModule_id());
			bundle.putString("moduleSignForApi", moduleSignForApi);
			bundle.putSerializable("CloudStatisticsbean",getCloudStatiticsBean(photosBean));
			Go2Util.goToComment(mContext, sign,tocreate, bundle);
		}
	}
	/**
	 * 下载图片
	 * @param picUrl
	 */
	public void downloadTujiPic(String picUrl) {
		// An empty URL does nothing.
		if(!TextUtils.isEmpty(picUrl)){
			final String path= Util.getPicSavePath();
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The file name is the MD5 of the URL plus ".png", so the same picture always maps to
			// the same file and an existing file is reported instead of downloaded again.
			File filePic=new File(path+EncodeUtils.md5(picUrl)+".png");
			if (filePic.exists()) {
				CustomToast.showToast(mContext,ResourceUtils.getString(R.string.news_detail_saved_as) +filePic.getAbsolutePath(), 0);
			}else {
				CustomToast.showToast(mContext, R.string.news_detail_downloading, 0);
				DataRequestUtil.getInstance(mContext).downLoad(picUrl, path, EncodeUtils.md5(picUrl)+".png", new DataRequestUtil.FileResponseListener() {

					@Override
					public void successResponse(File json) {
						CustomToast.showToast(mContext,ResourceUtils.getString(R.string.news_detail_saved_as) +json.getAbsolutePath(), 0);
						// The gallery update rebuilds the same MD5-based path so it points at the
						// file just written.
						Util.updateGallery(mContext, path+EncodeUtils.md5(picUrl)+".png");
					}
				}, new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						CustomToast.showToast(mContext, R.string.download_fail,0);
					}
				},null);
			}
		}
	}

	/**
	 * 打开图片
	 * @param currentPicUrl 当前图片地址
	 * @param picUrls    所以图片地址
	 * @param position   当前图片位置
	 */
	public void openImageUrl(String currentPicUrl,String[] picUrls,int position) {
		// Opens the viewer with the given list and the index to start at.
		Bundle b = new Bundle();
		b.putStringArray("urls",picUrls);
		b.putInt("position",position);
		b.putBoolean("noWifiShowPic",true);
		Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), null, null, b);
	}
	/**
	 * 点击正文中图片 查看大图
	 * @param content_material_list
	 * @param pic_id
	 */
	public void openImageUrls(String content_material_list,String pic_id) {
		try {
			// Expects a JSON object keyed by picture id, each entry holding an img_src array. An
			// unknown id opens nothing, and malformed JSON or a missing img_src array is caught
			// and likewise opens nothing.
			JSONObject object=new JSONObject(content_material_list);
			JSONObject imgObject=object.optJSONObject(pic_id);
			if(imgObject!=null){
				JSONArray array=imgObject.getJSONArray("img_src");
				String showpics[]=new String[array.length()];
				JSONObject object1=null;
				int size=array.length();
				for (int i = 0; i < size; i++) {
					object1=array.getJSONObject(i);
					// Each URL joins host, dir, filepath and filename; a missing part adds an
					// empty string.
					showpics[i]=object1.optString("host")+object1.optString("dir")+object1.optString("filepath")+object1.optString("filename");
				}
				Bundle b = new Bundle();
				b.putStringArray("urls",showpics);
				b.putBoolean("noWifiShowPic",true);
				// No position is passed, so the viewer starts at its own default index.
				Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), null, null, b);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writes the content to a log file whose name depends on the net flag, replacing any earlier
	 * contents, but only when external storage reports "mounted". Errors are swallowed, and the
	 * bare file name, not a full path, is returned whether or not anything was written.
	 */
	public static String save(String filecontent,boolean net) {
		String file=null;
		try {
			if(net){
				file = "接口数据 ";
			}else{
				file = "本地数据库数据 ";
			}
			file+="正文.log";
			if (Environment.getExternalStorageState().equals("mounted")) {
				if(!FileHelper.fileExist(Variable.LOG_PATH, file)){
					FileHelper.createFile(Variable.LOG_PATH, file);
				}
				FileOutputStream fos = new FileOutputStream(Variable.LOG_PATH+file);
				fos.write(filecontent.getBytes());
				fos.close();
			}
		} catch (Exception e) {

		}
		return file;
	}

	/**
	 * 云平台统计
	 *
	 */
	public void onStatiticsAction(NewsDetailBean detailBean,String op_type){
		// A null bean sends nothing; otherwise the bean's fields and op_type go to the cloud
		// statistics service.
		if(detailBean!=null){
			CloudStatisticsShareBean statisticsbean=getCloudStatiticsBean(detailBean);
			CloudStatisticsUtil.sendContent(mContext, statisticsbean, op_type);
		}
	}
	public void onStatiticsAction(PhotosBean photosBean,String op_type){
		if(photosBean!=null){
			CloudStatisticsUtil.sendContent(mContext, getCloudStatiticsBean(photosBean), op_type);
		}
	}

	/**
	 * Copies the identifying fields of a news bean and always tags the content type as
	 * CloudContentType.content. A null bean gives null.
	 */
	private CloudStatisticsShareBean getCloudStatiticsBean(NewsDetailBean detailBean){
		CloudStatisticsShareBean bean=null;
		if(detailBean!=null){
			bean=new CloudStatisticsShareBean();
			bean.setSite_id(detailBean.getSite_id());
			bean.setBundle_id(detailBean.getBundle_id());
			bean.setColumn_id(detailBean.getColumn_id());
			bean.setColumn_name(detailBean.getColumn_name());
			bean.setContent_fromid(detailBean.getContent_fromid());
			bean.setContent_id(detailBean.getContent_id());
			bean.setPublish_time(detailBean.getPublish_time());
			bean.setTitle(detailBean.getTitle());
			bean.setModule_id(detailBean.getModule_id());
			bean.setContent_type(String.valueOf(CloudContentType.content));
			bean.setId(detailBean.getId());
			bean.setStatiticsPreAction(statiticsPreAction);
		}
		return bean;
	}
	/**
	 * Same mapping for a gallery bean; both kinds report the same content type, so statistics
	 * cannot tell them apart by that field.
	 */
	private CloudStatisticsShareBean getCloudStatiticsBean(PhotosBean photosBean){
		CloudStatisticsShareBean bean=null;
		if(photosBean!=null){
			bean=new CloudStatisticsShareBean();
			bean.setSite_id(photosBean.getSite_id());
			bean.setBundle_id(photosBean.getBundle_id());
			bean.setColumn_id(photosBean.getColumn_id());
			bean.setColumn_name(photosBean.getColumn_name());
			bean.setContent_fromid(photosBean.getContent_fromid());
			bean.setContent_id(photosBean.getContent_id());
			bean.setPublish_time(photosBean.getPublish_time());
			bean.setTitle(photosBean.getTitle());
			bean.setModule_id(photosBean.getModule_id());
			bean.setId(photosBean.getId());
			bean.setContent_type(String.valueOf(CloudContentType.content));
			bean.setStatiticsPreAction(statiticsPreAction);
		}
		return bean;
	}
}
