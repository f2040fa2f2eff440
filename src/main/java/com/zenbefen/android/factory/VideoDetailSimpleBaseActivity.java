/*
 * Adds a video player above the news detail article, with the page drawn in a web view.
 * initVideoView reads the height-to-width ratio, sizes the container and attaches the player.
 * showSuccessPage then builds the PlayBean and ad data the player needs, so playVideo can only
 * hand the player a stream after a detail answer has arrived. loadWebData either fills the HTML
 * template with the detail JSON or pushes the JSON into a page that is already loaded. On
 * rotation, onConfigurationChangedAction makes the player container fill the turned screen and
 * hides the rest, then restores it in portrait.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.regex.Matcher;

import org.json.JSONObject;

public abstract class VideoDetailSimpleBaseActivity extends NewsDetailSimpleBaseActivity {

    /**
     * Overlay controls on the video area: cover image, play button, share ("more") and back. They
     * take the place of the action bar, which is hidden.
     */
    protected ImageView video_img, video_play_img, video_more, video_back;
    private RelativeLayout mVideoContainerLayout, mVideoContainer;
    /**
     * Comes from "attrs/newsVodAutoPlay" and defaults to "0". Only "0" counts as off; any other
     * value turns auto-play on.
     */
    private String isAutoPlay;
    /**
     * Height as a fraction of screen width. It is used for the container, the player and the
     * cover, so the three stay the same size.
     */
    private float heightWidthRatio;
    /**
     * Stays null until the first showSuccessPage. Until then a tap on play only shows the player
     * and starts nothing.
     */
    private PlayBean playBean;
    private AdBaseBean adBaseBean;

    @Override
    protected void getBundleData() {
        // The flag is set before super.getBundleData() runs, so the parent's bundle handling
        // already sees this screen as a video one.
        ofVod = true;
        super.getBundleData();
    }

    @Override
    protected void initModuleData() {
        super.initModuleData();
        isAutoPlay = ConfigureUtils.getMultiValue(module_data, "attrs/newsVodAutoPlay", "0");
    }

    @Override
    protected void initActionBar() {
        // The action bar is hidden completely. Back and share are reached through the video_back
        // and video_more overlays instead.
        actionBar.setVisibility(View.GONE);
    }

    @Override
    protected void setView() {
        super.setView();
        // initVideoView needs the views that super.setView() sets up, and setListener needs the
        // buttons to exist, so this order must be kept.
        initVideoView();
        setListener();
    }

    protected void setListener() {
        video_play_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                playVideo();
            }
        });

        video_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                goBack();
            }
        });

        video_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The trailing false is passed to goShareActivity; the single-video screen passes
                // true to the same call.
                mNewsDetailSimpleUtil.goShareActivity(sign, bean, id_2,false);
            }
        });
    }

    @Override
    public void showSuccessPage(JSONObject jsonObject, NewsDetailBean bean, boolean isNet) {
        super.showSuccessPage(jsonObject, bean, isNet);

        // A new PlayBean is built on every success callback, so a cached answer followed by a
        // network answer leaves the network values in place.
        playBean = new PlayBean();
        playBean.setM3u8(bean.getVideo_url());
        playBean.setId(bean.getId());
        playBean.setColumnName(bean.getColumn_name());
        playBean.setTitle(bean.getTitle());

        try {
            // If the response has no "ad" object or it fails to parse, the error is only printed
            // and adBaseBean keeps its earlier value, which is null the first time.
            adBaseBean = ADJsonUtil.getAdBean(jsonObject.getJSONObject("ad"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(bean.getTitle())) {
            mVideoViewLayout.setProgramName(bean.getTitle());
        }

        // The cover is drawn only when auto-play is off. Its height follows the ratio, e.g. 1080
        // px width * 0.75 = 810 px. With auto-play on, playback starts on the first display only,
        // so the network answer after a cached one does not start it again.
        if (TextUtils.equals("0", isAutoPlay)) {
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), video_img, ImageLoaderUtil.loading_400, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
        } else if (!isNet) {
            playVideo();
        }
        // When the detail is flagged as audio ("1"), the cover image is also shown on top of the
        // player, at the same ratio-based size.
        if(TextUtils.equals("1",bean.getIs_audio())){
            Util.setVisibility(mVideoViewLayout.getImageOnVideoView(), View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), mVideoViewLayout.getImageOnVideoView(), ImageLoaderUtil.loading_400, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
        }
    }

    private void playVideo() {
        Util.setVisibility(mVideoViewLayout, View.VISIBLE);
        Util.setVisibility(video_img, View.GONE);
        Util.setVisibility(video_play_img, View.GONE);
        // Without data the player is still made visible, but initAdData is skipped, so nothing
        // plays.
        if (playBean != null) {
            mVideoViewLayout.initAdData(adBaseBean, playBean);
        }

    }

    @Override
    protected void initVideoView() {
        // Config values fall back to 0.75, including when the value is empty or not a number. For
        // example, "0.5625" on a 1080 px wide screen gives a 607 px high player.
        String heightWidthRatioStr = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/heightWidthRatio", "0.75");
        if (!TextUtils.isEmpty(heightWidthRatioStr)) {
            try {
                heightWidthRatio = Float.parseFloat(heightWidthRatioStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                heightWidthRatio = Float.parseFloat("0.75");
            }
        } else {
            heightWidthRatio = Float.parseFloat("0.75");
        }

        mVideoContainerLayout = (RelativeLayout) findViewById(R.id.video_layout);
        mVideoContainer = (RelativeLayout) findViewById(R.id.video_container);
        Util.setVisibility(mVideoContainerLayout, View.VISIBLE);
        mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext);
        // The player gets the full width and the ratio height. It is set up for a fixed action bar
        // and automatic rotation.
        mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio), Variable.WIDTH).setHasFixedActionBar(true).setAutoRoate(true);
        mVideoViewLayout.onOrientationPortrait();
        mVideoContainer.addView(mVideoViewLayout);
        // The outer layout is sized as well as the player, so the area around the player matches
        // its 4:3 default box.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
        mVideoContainerLayout.setLayoutParams(lp);

        mVideoViewLayout.setOnVideoPlayListener(videoPlayListener);

        mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onComplement() {
                if (mVideoViewLayout.isFull()) {
                    // When playback ends in full screen, the screen is asked to go back to
                    // portrait (orientation constant 1).
                    setRequestedOrientation(1);
                }
            }
        });
    }

    @Override
    public void loadWebData(String content) {

        try {
            // isNet chooses the path. A network answer calls the page's updateNewsdetail
            // JavaScript function with {"detail": ...}. A local answer builds the full page from
            // the template. WebView calls must run on the UI thread, so both paths post to it.
            if (isNet) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        String data = "{\"detail\":" + responseData
                                + "}";
                        mWebView.loadUrl("javascript:updateNewsdetail("
                                + data + ")");
                    }
                });
            } else {
                long time = System.currentTimeMillis();
                // htmlUrl is overwritten, so once the placeholders are filled they are gone for
                // any later call. The font size scales width in dp against 750, e.g. 1080 px / 3.0
                // density = 360 dp, and 360 / 750 * 100 = 48.
                htmlUrl = htmlUrl.replace("{appDIYSystem}", LOCAL_PATH).
                        replace("{appFontSize}", String.valueOf(Variable.WIDTH / Variable.DESITY / 750f * 100));
                Matcher m = pattern.matcher(htmlUrl);

                // The matcher keeps the string it was built from, because Java strings are
                // immutable. Replacing text inside the loop therefore does not change what it
                // still finds.
                while (m.find()) {
                    if (TextUtils.equals("newdetail",m.group(1))) {
                        htmlUrl = htmlUrl.replace("{##newdetail##}", "{\"detail\":"
                                + responseData + "}");
                    } else if (TextUtils.equals("content",m.group(1))) {
                        // The content placeholder is only removed. The page gets its data from the
                        // detail JSON put in place of the newdetail placeholder.
                        htmlUrl = htmlUrl.replace("{##content##}", "");
                    }
                }

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mWebView.loadDataWithBaseURL(LOCAL_PATH, htmlUrl, "text/html", "UTF-8", "");
                        showContentView(true, mWebView);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onConfigurationChangedAction(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the container takes the stored HEIGHT as its width and WIDTH as its
            // height, so it covers the turned screen while the page and the bars are hidden.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.HEIGHT, Variable.WIDTH);
            mVideoContainerLayout.setLayoutParams(params);

            Util.setVisibility(detailBottomView, View.GONE);
            mVideoViewLayout.onOrientationLandscape();
            Util.setVisibility(video_back, View.GONE);
            Util.setVisibility(video_more, View.GONE);
            Util.setVisibility(mWebView,View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
            mVideoContainerLayout.setLayoutParams(params);

            // The bottom bar comes back only when a detail is loaded and its comment flag is not
            // "0".
            if (bean != null && !TextUtils.equals("0", bean.getIsComment())) {
                Util.setVisibility(detailBottomView, View.VISIBLE);
            }
            mVideoViewLayout.onOrientationPortrait();
            Util.setVisibility(video_back, View.VISIBLE);
            Util.setVisibility(video_more, View.VISIBLE);
            Util.setVisibility(mWebView,View.VISIBLE);
        }
    }

    @Override
    protected void left2Right() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player view is taken out of its container once the parent's teardown has finished.
        mVideoContainer.removeAllViews();
    }
}
