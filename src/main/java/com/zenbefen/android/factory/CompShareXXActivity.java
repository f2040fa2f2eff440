/*
 * Runs a full-screen share sheet with five fixed platform buttons, filled from the Bundle passed
 * as the "extra" intent extra. Without that bundle no layout is set and the activity does nothing.
 * initViews marks and tags a button only for platforms that ShareUtils.getSharePlats reports,
 * matched by display name, and maps each tag to a new IShare instance. Tapping the background
 * closes the sheet. Tapping a platform builds a fresh bundle and starts the share, first loading
 * the image as PNG bytes for WeiXin and WeiXinMoments. onNewIntent hands the returned intent to
 * the SinaWeibo share handler when that was the last platform used.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.utils.AnimManager;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.QQ;
import com.zenbefen.android.factory.utils.share.QQZone;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.utils.share.WeiXin;
import com.zenbefen.android.factory.utils.share.WeiXinMoments;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CompShareXXActivity extends Activity implements View.OnClickListener {

	private Activity mActivity;
	private Context mContext;
	private Bundle bundle;
	private String sign;
	/**
	 * Only a button whose platform was matched in initViews gets a tag; untagged buttons are
	 * ignored by onClick.
	 */
	private View xx_core_live_share_weixin_session;
	private View xx_core_live_share_weixin_timeline;
	private View xx_core_live_share_qzone;
	private View xx_core_live_share_qq;
	private View xx_core_live_share_weibo;
	private ArrayList<IShare> sharePlatsList = null;
	/**
	 * Keyed by the tag constants below; filled in initViews, so it holds only matched platforms.
	 */
	private Map<String, IShare> sharePlatsMap = new HashMap<String, IShare>();

	private RelativeLayout root_main;
	/**
	 * Each constant is both a button's tag and its key in sharePlatsMap.
	 */
	public static final String WEIXIN_SESSION = "weixin_session";
	public static final String WEIXIN_TIMELINE = "weixin_timeline";
	public static final String QZONE = "qzone";
	public static final String QQ = "qq";
	public static final String WEIBO = "weibo";
	/**
	 * The platform of the latest click, kept so onNewIntent can tell whether a SinaWeibo share is
	 * pending.
	 */
	private IShare share;
	private WbShareHandler shareHandler;
	/**
	 * Start empty but are overwritten in onCreate, where Bundle.getString yields null for a
	 * missing key.
	 */
	protected String content = "";
	protected String content_url = "";
	protected String img_url = "";
	protected String title = "";

	private CloudStatisticsShareBean statisticsShareBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		getModuleData();

		// Without the "extra" bundle no content view is set and the views stay null; onResume
		// checks the same condition before animating.
		if(bundle!=null){
			WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
			localLayoutParams.windowAnimations = R.style.AnimBottomBounce;
			getWindow().setAttributes(localLayoutParams);

			setContentView(R.layout.share_comp_xx);

			// Incoming keys are "text", "url" and "imageUrl"; onClick re-emits them as "content",
			// "content_url" and "pic_url".
			title = bundle.getString("title");
			content = bundle.getString("text");
			content_url = bundle.getString("url");
			img_url = bundle.getString("imageUrl");
			statisticsShareBean = (CloudStatisticsShareBean) bundle.get("CloudStatisticsbean");

			initViews();
			initData();
			initListener();
		}
	}
     
	protected void getModuleData() {
		// instanceof is false for null, so bundle, sign and mActivity all stay unset when the
		// extra is missing.
		if (getIntent().getBundleExtra("extra") instanceof Bundle) {
			bundle = getIntent().getBundleExtra("extra");
			sign = bundle != null ? bundle.getString("sign") : "";
			// Used as the host for image loading in onClick.
			mActivity = this;
		}
	}

	private void initViews() {
		setFullScreen();
		root_main =(RelativeLayout)findViewById(R.id.root_main);
		xx_core_live_share_weixin_session =  findViewById(R.id.xx_core_live_share_weixin_session);
		xx_core_live_share_weixin_timeline =  findViewById(R.id.xx_core_live_share_weixin_timeline);
		xx_core_live_share_qzone =  findViewById(R.id.xx_core_live_share_qzone);
		xx_core_live_share_qq =  findViewById(R.id.xx_core_live_share_qq);
		xx_core_live_share_weibo =  findViewById(R.id.xx_core_live_share_weibo);

		// Platforms are matched by comparing display names with string resources; a name matching
		// none of the five is skipped, and a repeated name simply replaces its map entry.
		sharePlatsList = ShareUtils.getSharePlats((Activity)mContext);

		for (int i = 0; i < sharePlatsList.size(); i++) {
			if(sharePlatsList.get(i).getName().equals(getString(R.string.wxchat_plat))){
				xx_core_live_share_weixin_session.setVisibility(View.VISIBLE);
				xx_core_live_share_weixin_session.setTag(WEIXIN_SESSION);
				sharePlatsMap.put(WEIXIN_SESSION, new WeiXin(this));
			}else if(sharePlatsList.get(i).getName().equals(getString(R.string.wxmonent_plat))){
				xx_core_live_share_weixin_timeline.setVisibility(View.VISIBLE);
				xx_core_live_share_weixin_timeline.setTag(WEIXIN_TIMELINE);
				sharePlatsMap.put(WEIXIN_TIMELINE, new WeiXinMoments(this));
			}else if(sharePlatsList.get(i).getName().equals(getString(R.string.q_zone_plat))){
				xx_core_live_share_qzone.setVisibility(View.VISIBLE);
				xx_core_live_share_qzone.setTag(QZONE);
				sharePlatsMap.put(QZONE, new QQZone(this));
			}else if(sharePlatsList.get(i).getName().equals(getString(R.string.qq_plat))){
				xx_core_live_share_qq.setVisibility(View.VISIBLE);
				xx_core_live_share_qq.setTag(QQ);
				sharePlatsMap.put(QQ, new QQ(this));
			}else if(sharePlatsList.get(i).getName().equals(getString(R.string.sina_plat))){
				xx_core_live_share_weibo.setVisibility(View.VISIBLE);
				xx_core_live_share_weibo.setTag(WEIBO);
				sharePlatsMap.put(WEIBO, new SinaWeibo(this));
			}

		}
	}

	private void initData() {
	}

	private void initListener() {
		root_main.setOnClickListener(this);
		xx_core_live_share_weixin_session.setOnClickListener(this);
		xx_core_live_share_weixin_timeline.setOnClickListener(this);
		xx_core_live_share_qzone.setOnClickListener(this);
		xx_core_live_share_qq.setOnClickListener(this);
		xx_core_live_share_weibo.setOnClickListener(this);
	}

	/**
	 * Durations rise by 50 ms per button from 300 ms, with the last two both at 450 ms.
	 */
	private void showAnim() {
		xx_core_live_share_weixin_session.setAnimation(AnimManager.get().getRelativeSelfTranslateAnimation(0.0F,
				8.0F, 0.0F, 0.0F, 300L));
		xx_core_live_share_weixin_timeline.setAnimation(AnimManager.get().getRelativeSelfTranslateAnimation(0.0F,
				8.0F, 0.0F, 0.0F, 350L));
		xx_core_live_share_qzone.setAnimation(AnimManager.get().getRelativeSelfTranslateAnimation(0.0F,
				8.0F, 0.0F, 0.0F, 400L));
		xx_core_live_share_qq.setAnimation(AnimManager.get().getRelativeSelfTranslateAnimation(0.0F,
				8.0F, 0.0F, 0.0F, 450L));
		xx_core_live_share_weibo.setAnimation(AnimManager.get().getRelativeSelfTranslateAnimation(0.0F,
				8.0F, 0.0F, 0.0F, 450L));
	}

	/**
	 * Sizes the window to the full screen in pixels; gravity 80 is Gravity.BOTTOM.
	 */
	private void setFullScreen() {
		WindowManager wm = getWindowManager();
		DisplayMetrics dims = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dims);
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		localLayoutParams.width = dims.widthPixels;
		localLayoutParams.height = dims.heightPixels;
		localLayoutParams.gravity = 80;
		getWindow().setAttributes(localLayoutParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped when onCreate found no bundle, because the views were never looked up.
		if(bundle!=null){
			showAnim();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==root_main.getId()){
			finish();
		}else {
			if (v.getTag() != null) {
				// The tag is one of the constants, so this lookup returns the instance created in
				// initViews.
				share = sharePlatsMap.get(v.getTag());
				// A new bundle for each click, declared final so the image callback can add the
				// bitmap to it.
				final Bundle bundle = new Bundle();
				bundle.putString("title", title);
				bundle.putString("content", content);
				bundle.putString("content_url", content_url);
				bundle.putString("pic_url", img_url);
				bundle.putString("share_from", "");
				bundle.putBoolean("only_image", false);
				// Only the two WeiXin platforms with a non-empty image URL wait for the image;
				// every other case shares at once.
				if ((share instanceof WeiXin || share instanceof WeiXinMoments) && !TextUtils.isEmpty(img_url)) {
					ShareUtils.displayImg(mActivity, img_url, new ShareUtils.IDisplayImgListener() {
						@Override
						public void displayListener(Bitmap loadedImage) {
							if (loadedImage != null) {
								ByteArrayOutputStream baos = null;
								baos = new ByteArrayOutputStream();
								// Encoded as PNG, for which the quality value is ignored; if
								// loading fails the share still starts without "bitmap".
								loadedImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
								byte[] bitmapByte = baos.toByteArray();
								bundle.putByteArray("bitmap", bitmapByte);
							}
							ShareUtils.startShare(CompShareXXActivity.this, sign, share, bundle, null);
							// Statistics are sent after the share starts, on both paths.
							clickShareUploadStatitic();
						}
					});
				} else {
					ShareUtils.startShare(CompShareXXActivity.this, sign, share, bundle, null);
					clickShareUploadStatitic();
				}
			}
		}
	}
	/**
	 * Always records the live label, unlike CompShareView, which chooses the label from the
	 * module.
	 */
	protected void clickShareUploadStatitic() {
		if (statisticsShareBean != null) {
			ThirdStatisticsUtil.onNormalAction(mContext,statisticsShareBean.getTitle(), statisticsShareBean.getStatiticsPreAction(), statisticsShareBean.getId(), "直播","分享");
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0, 0 removes the exit transition animation when the sheet closes.
		overridePendingTransition(0, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		//在当前的activity中注册回调
		shareHandler = SinaWeibo.getShareHandler();
		if(shareHandler!=null&&share!=null&&share instanceof  SinaWeibo){
			shareHandler.doResultIntent(intent, (SinaWeibo) share);
		}
	}
}
