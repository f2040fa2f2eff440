/*
 * Builds and fills the media views of live-event (spot) screens and sends that module's network
 * and statistics calls. The image helpers size views from an ImageData's stored width and height,
 * then pass a URL, a placeholder and size strings to ImageLoaderUtil. The video, image and audio
 * helpers inflate or create child views, add them to a caller-supplied LinearLayout and make that
 * layout visible. The request helpers post parameter maps through DataRequestUtil and report
 * results through toasts or the caller's listener. The statistics helpers wrap CloudStatisticsUtil
 * so a live session sends a click event, starts online reporting, and later sends a duration
 * event.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotAudioPlayBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listener.SpotNewHeartSyncListener;
import com.zenbefen.android.factory.listener.SpotRemindListener;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpotUtil {
    /**
     * 充值 request code
     */
    private static final int REQCODE_BALANCE_RECHARGE = 4133;

    /**
     * Loads imagesData into imageView at the given display size, or shows the placeholder when
     * there is no data, no URL, or the hosting Activity is finishing or destroyed. Unlike
     * loadImageWithScale, it leaves the view's layout params alone, so the caller's sizing stays
     * in force.
     */
    public static void loadImage(Context mContext, ImageData imagesData, ImageView imageView, int width, int height, int default_pic) {

        // Zero means the caller gave no placeholder, so the shared loading_50 resource is used.
        if (default_pic == 0) {
            default_pic = ImageLoaderUtil.loading_50;
        }
        // isActivityRun returns true for a finishing or destroyed Activity, and in that case no
        // load is started; only the placeholder resource is set.
        if (imagesData == null || isActivityRun(mContext)) {
            ThemeUtil.setImageResource(mContext, imageView, default_pic);
        } else {
            if (TextUtils.isEmpty(imagesData.getUrl())) {
                ThemeUtil.setImageResource(mContext, imageView, default_pic);
            } else {
                // ImageLoaderUtil reads its options from this map: the URL, the placeholder, the
                // source size as "w,h" and the target size as "w,h". For example, width 200 and
                // height 100 give the target string "200,100".
                HashMap<String, Object> map = new HashMap<>();
                map.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(imagesData.getUrl()) ? "" : imagesData.getUrl());
                int pic_w = 0, pic_h = 0;
                if (!TextUtils.isEmpty(imagesData.getWidth() + "")) {
                    pic_w = imagesData.getWidth();
                }
                if (!TextUtils.isEmpty(imagesData.getHeight() + "")) {
                    pic_h = imagesData.getHeight();
                }
                map.put(ImageLoaderUtil.PLEASE_HOLDER, default_pic);
                map.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, pic_w + "," + pic_h);
                map.put(ImageLoaderUtil.WIDTH_HEIGHT, width + "," + height);
                ImageLoaderUtil.loadingImg(mContext, imageView, map, null);
            }
        }
    }

    /**
     * 根据图片原始尺寸设置显示大小
     *
     * @param mContext
     * @param imagesData
     * @param imageView
     * @param width
     * @param default_pic
     */
    public static void loadImageWithScale(Context mContext, ImageData imagesData, ImageView imageView, int width, int default_pic) {

        if (default_pic == 0) {
            default_pic = ImageLoaderUtil.loading_50;
        }
        if (imagesData == null || isActivityRun(mContext)) {
            ThemeUtil.setImageResource(mContext, imageView, default_pic);
        } else {
            if (TextUtils.isEmpty(imagesData.getUrl())) {
                ThemeUtil.setImageResource(mContext, imageView, default_pic);
            } else {
                HashMap<String, Object> map = new HashMap<>();
                map.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(imagesData.getUrl()) ? "" : imagesData.getUrl());
                int pic_w = 0;
                int pic_h = 0;
                if (!TextUtils.isEmpty(imagesData.getWidth() + "")) {
                    pic_w = imagesData.getWidth();
                }
                if (!TextUtils.isEmpty(imagesData.getHeight() + "")) {
                    pic_h = imagesData.getHeight();
                }

                // The display size never exceeds the source size, and a missing height falls back
                // to half the width. With width 300: a 600x400 image gives 300x200; a 200x0 image
                // gives 200x100; and when there is no source width the result is 300x150.
                int real_width, real_height;
                if (width < pic_w) {
                    real_width = width;
                    if (pic_h > 0) {
                        real_height = width * pic_h / pic_w;
                    } else {
                        real_height = width / 2;
                    }
                } else {
                    if (pic_w > 0) {
                        real_width = pic_w;
                        if (pic_h > 0) {
                            real_height = pic_h;
                        } else {
                            real_height = pic_w / 2;
                        }
                    } else {
                        real_width = width;
                        real_height = width / 2;
                    }
                }
                // These are LinearLayout params, so the ImageView is expected to sit directly in a
                // LinearLayout. Applying them here fixes the view to the computed size before the
                // image arrives.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(real_width, real_height);
                params.setMargins(0, 0, 0, Util.toDip(10));
                params.gravity = Gravity.LEFT;
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                map.put(ImageLoaderUtil.PLEASE_HOLDER, default_pic);
                map.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, pic_w + "," + pic_h);
                map.put(ImageLoaderUtil.WIDTH_HEIGHT, real_width + "," + real_height);
                ImageLoaderUtil.loadingImg(mContext, imageView, map, null);
            }
        }
    }

    /**
     * 所在Activity是否已销毁或正在结束
     */
    @SuppressLint("NewApi")
    private static boolean isActivityRun(Context mContext) {
        // Non-Activity contexts, such as the application context, always give false, so loading
        // goes ahead for them.
        boolean isFinishing = false;
        if (mContext instanceof Activity) {
            // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices fall
            // back to isFinishing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isFinishing = ((Activity) mContext).isFinishing();
            } else {
                isFinishing = ((Activity) mContext).isDestroyed();
            }
        }
        return isFinishing;

    }

    /**
     * Joins the items with commas and no spaces: ["a","b"] gives "a,b". An empty list gives "" and
     * a null list gives null. Items that contain commas are not escaped, so stringToList will not
     * split them back the same way.
     */
    public static String listToString(List<String> stringList) {
        if (stringList == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean flag = false;
        for (String string : stringList) {
            if (flag) {
                result.append(",");
            } else {
                flag = true;
            }
            result.append(string);
        }
        return result.toString();
    }

    /**
     * Splits on commas. Null or empty input gives null rather than an empty list, so listToString
     * of an empty list followed by this method gives null. String.split drops trailing empty
     * pieces, so "a,b," gives ["a","b"], while "a,,b" keeps the middle "".
     */
    public static List<String> stringToList(String str) {
        List<String> list;
        if (TextUtils.isEmpty(str)) {
            list = null;
        } else {
            list = new ArrayList<>();
            String[] sq = str.split(",");
            for (String aSq : sq) {
                list.add(aSq);
            }
        }
        return list;
    }

    /**
     * 获取时间
     *
     * @param cc_time
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getStrTime(String cc_time) {
        // Appending "000" turns a Unix time in seconds into milliseconds, so "1" becomes 1000.
        // Zero gives "". Long.valueOf sits outside the try, so non-numeric input throws
        // NumberFormatException to the caller. The output uses the pattern yyyy-MM-dd HH:mm.
        long lcc_time = Long.valueOf(cc_time + "000");
        if (lcc_time == 0) {
            return "";
        } else {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(lcc_time));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }


    /**
     * 使用新样式添加视频
     *
     * @param mContext
     * @param video_imageDate
     * @param videoParentLl
     */
    public static void addVideoToView(Context mContext, int w, int h, ImageData video_imageDate, LinearLayout videoParentLl) {
        // Inflates the video cell with no parent, so its LayoutParams are set explicitly to w by h
        // with a 10dp bottom margin. The image URL is used as the thumbnail, and the play icon is
        // shown over it. This variant attaches no click handler.
        View videoLayout = LayoutInflater.from(mContext).inflate(R.layout.spot_video_new_layout, null);
        videoLayout.findViewById(R.id.spot_list_v_layout).setVisibility(View.VISIBLE);
        ImageView mVideoImg = (ImageView) videoLayout.findViewById(R.id.spot_list_vimg);
        ImageView mVideoPlayImg = (ImageView) videoLayout.findViewById(R.id.spot_list_vimg_play);
        mVideoPlayImg.setVisibility(View.VISIBLE);
        ImageLoaderUtil.loadingImg(mContext, video_imageDate.getUrl(), mVideoImg, w, h);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        params.setMargins(0, 0, 0, Util.toDip(10));
        videoLayout.setLayoutParams(params);
        videoParentLl.addView(videoLayout);
        Util.setVisibility(videoParentLl, View.VISIBLE);
    }

    /**
     * 使用新样式添加视频2
     *
     * @param mContext
     * @param video_imageDate
     * @param videoParentLl
     */
    public static void addVideoToView2(final Context mContext, ImageData video_imageDate, LinearLayout videoParentLl) {
        // Same cell as addVideoToView, but with a live-video play icon, a size derived from the
        // screen width, and a click handler that opens the full-screen player. The ImageData's URL
        // is the thumbnail and its content is the video URL.
        final View videoLayout = LayoutInflater.from(mContext).inflate(R.layout.spot_video_new_layout, null);
        videoLayout.findViewById(R.id.spot_list_v_layout).setVisibility(View.VISIBLE);
        final ImageView mVideoImg = (ImageView) videoLayout.findViewById(R.id.spot_list_vimg);
        final ImageView mVideoPlayImg = (ImageView) videoLayout.findViewById(R.id.spot_list_vimg_play);
        mVideoPlayImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.spot_live_video_icon));
        mVideoPlayImg.setVisibility(View.VISIBLE);
        ImageLoaderUtil.loadingImg(mContext, video_imageDate.getUrl(), mVideoImg);
        // The cell is 32% of Variable.WIDTH with a 0.74 aspect ratio, and the play button is 35%
        // of the cell width, square and centred. For a width of 1080: widths 345, heights 255,
        // button 120 (each truncated).
        final int widths = (int) (Variable.WIDTH * 0.32);
        final int heights = (int) (widths * 0.74);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widths, heights);
        params.setMargins(0, Util.toDip(5), 0, 0);

        videoLayout.setLayoutParams(params);
        int width = (int) (widths * 0.35);//视频中间的播放按钮
        int height = width;
        RelativeLayout.LayoutParams playparams = new RelativeLayout.LayoutParams(width, height);
        playparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mVideoPlayImg.setLayoutParams(playparams);

        final String video_pic_url = video_imageDate.getUrl();
        final String video_url = video_imageDate.getContent();
        videoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    /**
                     * 找到控件在屏幕的位置，计算出localtionX和localtionY
                     */
                    int[] location = new int[2];
                    // The on-screen position is read at click time rather than at build time, so
                    // it reflects scrolling. The receiving VideoFullPlay page gets every value as
                    // a string, including "true" for isvideo.
                    videoLayout.getLocationOnScreen(location);
                    final int x = location[0];
                    final int y = location[1];
                    Bundle bundle = new Bundle();
                    bundle.putString("left", String.valueOf(x));
                    bundle.putString("top", String.valueOf(y));
                    bundle.putString("width", String.valueOf(widths));
                    bundle.putString("height", String.valueOf(heights));
                    bundle.putString("isvideo", "true");
                    bundle.putString("url", video_url);
                    bundle.putString("pic_url", video_pic_url);
                    Go2Util.startDetailActivity(mContext, "", "VideoFullPlay", null, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        videoParentLl.addView(videoLayout);
        Util.setVisibility(videoParentLl, View.VISIBLE);

    }


    /**
     * Adds one ImageView per entry in picsUrlList, sizing each from the matching picList entry.
     * picList is indexed by the same position, so when it is non-empty it must be at least as long
     * as picsUrlList. An empty or null picList adds grey views with no image loaded.
     */
    public static void addImagesToView(final String sign, final Context mContext, final ArrayList<String> picsUrlList, final ArrayList<ImageData> picList, LinearLayout imagesLayout, float width, float height, boolean preview) {
        float pic_width, pic_height;
        // A single params instance is shared by every ImageView the loop adds. It keeps the width
        // and height passed in and has a 10dp bottom margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width, (int) height);
        params.setMargins(0, 0, 0, Util.toDip(10));
        for (int p = 0; p < picsUrlList.size(); p++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setBackgroundColor(Color.parseColor("#eeeeee"));
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
            if (picList != null && picList.size() > 0) {
                if (picList.get(p) != null) {
                    pic_width = picList.get(p).getWidth();
                    pic_height = picList.get(p).getHeight();
                    // A portrait image is scaled to fit the given height. For height 200 and a
                    // 100x400 source, width becomes 100*(200/400) = 50. The width variable is
                    // reassigned here and passed to loadImage.
                    if (pic_height > 0 && pic_height > pic_width) {//纵向图片
                        if (pic_height < height) {
                            width = pic_width * (height / pic_height);
                        } else {
                            width = pic_width * (height / pic_height);
                        }
                    } else if (pic_width > 0 && pic_width >= pic_height) {//横向图片
                        if (pic_width > width) {
                            pic_height = pic_height * (width / pic_width);
                            pic_width = width;
                        }
                        if (pic_height > height) {
                            width = pic_width * (height / pic_height);
                        }
                    }
                }
                // Only the target size passed to the loader changes; the view itself keeps the
                // shared params set above.
                loadImage(mContext, picList.get(p), imageView, (int) width, (int) height, R.drawable.default_logo_50);
            }
            final int pos = p;
            // Each listener captures its own pos, so a tap opens the ImageViewer with the full URL
            // array and starts it at that image.
            if (preview) {
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String[] pics = new String[picsUrlList.size()];
                        picsUrlList.toArray(pics);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("urls", pics);
                        bundle.putInt("position", pos);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                    }
                });
            }

            imagesLayout.addView(imageView);
        }
        imagesLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 添加单图样式2
     *
     * @param imagesLayout
     * @param width
     * @param height
     * @param preview
     */
    public static void addImagesToView2(final String sign, final Context mContext, final ArrayList<String> picsUrlList, final ArrayList<ImageData> picList, LinearLayout imagesLayout, float width, float height, boolean preview) {
        // Like addImagesToView, but each image sits centred in an inflated cell of the given size
        // with a 5dp top margin. The ImageView is sized to the image's aspect ratio inside the
        // cell and stretched with FIT_XY.
        float pic_width, pic_height;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width, (int) height);
        params.setMargins(0, Util.toDip(5), 0, 0);
        for (int p = 0; p < picsUrlList.size(); p++) {
            float pic_widths = 0, pic_heights = 0;
            View imgLayout = LayoutInflater.from(mContext).inflate(R.layout.spot_img_new_layout, null);
            final ImageView imageView = (ImageView) imgLayout.findViewById(R.id.spot_list_img);
            imgLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
            imgLayout.setLayoutParams(params);
            if (picList != null && picList.size() > 0) {
                if (picList.get(p) != null) {
                    pic_width = picList.get(p).getWidth();
                    pic_height = picList.get(p).getHeight();
                    // Square images take the portrait branch. For a 300x200 cell: a 400x800 source
                    // gives 100x200; an 800x400 source gives 300x150; a 500x500 source gives
                    // 200x200.
                    if (pic_height > 0 && pic_height >= pic_width) {//纵向图片
                        pic_heights = height;
                        pic_widths = pic_width * height / pic_height;
                    } else if (pic_width > 0 && pic_width > pic_height) {//横向图片
                        pic_heights = pic_height * width / pic_width;
                        pic_widths = width;
                    }
                }

                // With no size, or a null entry, the ImageView takes the full cell size. A null
                // entry loads no image.
                if (pic_widths <= 0 || pic_heights <= 0) {
                    pic_widths = width;
                    pic_heights = height;
                }
                int widths = (int) pic_widths;
                int heights = (int) pic_heights;
                RelativeLayout.LayoutParams params01 = new RelativeLayout.LayoutParams(widths, heights);
                params01.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(params01);
                // The null check is repeated because the size fallback above also runs for null
                // entries, which keep the full-cell size but have nothing to load.
                if (picList.get(p) != null) {
                    ImageLoaderUtil.loadingImg(mContext, picList.get(p).getUrl(), imageView, (int) pic_widths, (int) pic_heights);
                }
            }
            final int pos = p;
            if (preview) {
                final int intWidth = (int) pic_widths;
                final int intHeight = (int) pic_heights;
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String[] pics = new String[picsUrlList.size()];
                        picsUrlList.toArray(pics);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("urls", pics);
                        bundle.putInt("position", pos);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                    }
                });
            }

            imagesLayout.addView(imgLayout);
        }
        imagesLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 添加音频
     *
     * @param mContext
     * @param audio_imageDate
     * @param audioBean
     * @param audioParentLayout
     * @return
     */
    public static ImageView addAudioToView(Context mContext, ImageData audio_imageDate, SpotAudioPlayBean audioBean, LinearLayout audioParentLayout) {
        // Inflates an audio cell, fills its duration label and adds it to audioParentLayout. It
        // returns the cell's play button so the caller can wire up playback.
        View audioView = LayoutInflater.from(mContext).inflate(R.layout.spot_audio_layout, null);
        RelativeLayout audioLayout = (RelativeLayout) audioView.findViewById(R.id.spot_audio_layout);
        ImageView audioImg = (ImageView) audioView.findViewById(R.id.spot_audio_btn);
        TextView audioTime = (TextView) audioView.findViewById(R.id.spot_audio_time);
        if (!TextUtils.isEmpty(audio_imageDate.getDuration())) {
            try {
                // The duration string may be fractional seconds and is rounded: "12.6" gives 13
                // before it is formatted by DataConvertUtil.getAudioTime. Zero and unparsable
                // values clear the label. An empty duration leaves the label as inflated.
                long l = Math.round(Double.parseDouble(audio_imageDate.getDuration()));
                if (l != 0) {
                    String vtime = DataConvertUtil.getAudioTime(l);
                    audioTime.setText(vtime);
                } else {
                    audioTime.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                audioTime.setText("");
            }
        }

        // The inner clickable area is fixed at 120dp by 30dp.
        RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(Util.toDip(120), Util.toDip(30));
        audioLayout.setLayoutParams(pm);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, for both width and height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.setMargins(0, 0, 0, Util.toDip(10));
        audioView.setLayoutParams(lp);
        audioParentLayout.addView(audioView);
        audioParentLayout.setVisibility(View.VISIBLE);
        return audioImg;
    }

    /**
     * Returns a solid-colour shape with the same radius on all four corners. GradientDrawable
     * expects eight values, an x and y radius for each corner.
     */
    public static GradientDrawable getGradientDrawable(int color, int corner) {
        GradientDrawable normal_drawable = new GradientDrawable();
        normal_drawable.setColor(color);
        normal_drawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
        return normal_drawable;
    }


    /**
     * 得到url地址
     *
     * @param mContext
     * @param url
     * @return
     */
    public static String getUrl(Context mContext, String url) {
        // Appends app and device parameters to a URL. An empty input returns "" with nothing
        // appended.
        StringBuilder urlsb = new StringBuilder();
        urlsb.append(url);
        if (TextUtils.isEmpty(urlsb.toString())) {
            return "";
        }
        if (!(urlsb.toString().contains("appid=")) && !(urlsb.toString().contains("appkey="))) {
            if (urlsb.toString().contains("?")) {
                if (urlsb.toString().endsWith("?")) {
                    urlsb.append("appid=" + ConfigureUtils.baseset_map.get("thirdparty/m2oApiKey/android_appid"));
                    urlsb.append("&appkey=" + ConfigureUtils.baseset_map.get("thirdparty/m2oApiKey/android_appkey"));
                } else {
                    urlsb.append("&appid=" + ConfigureUtils.baseset_map.get("thirdparty/m2oApiKey/android_appid"));
                    urlsb.append("&appkey=" + ConfigureUtils.baseset_map.get("thirdparty/m2oApiKey/android_appkey"));
                }
            } else {
                urlsb.append("?appid=" + ConfigureUtils.baseset_map.get("thirdparty/m2oApiKey/android_appid"));
                urlsb.append("&appkey=" + ConfigureUtils.baseset_map.get("thirdparty/m2oApiKey/android_appkey"));
            }
        }
        // The token and push client id are appended only when they are set. They always use "&",
        // so they rely on a "?" already being in the URL.
        if (!(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN))) {
            urlsb.append("&access_token=" + Variable.SETTING_USER_TOKEN);
        }
        if (!TextUtils.isEmpty(Variable.GETUI_INSTALLATIONID)) {
            urlsb.append("&client_id_android=" + Variable.GETUI_INSTALLATIONID);
        }

        // These device and version parameters are appended on every call, even when appid was
        // already present.
        urlsb.append("&device_token=" + Util.getDeviceToken(mContext))
                .append("&_member_id=" + Variable.SETTING_USER_ID)
                .append("&version=" + Variable.APP_VERSION_NAME)
                .append("&app_version=" + Variable.APP_VERSION_NAME)
                .append("&app_version=" + Util.getVersionName(BaseApplication.getInstance()))
                .append("&package_name=" + BaseApplication.getInstance().getPackageName())
                .append("&system_version=" + Build.VERSION.RELEASE)
                .append("&phone_models=" + Build.MODEL);

        // Every space is stripped from the whole URL, including any inside values such as the
        // device model.
        return (urlsb.toString().replace(" ", ""));
    }

    /**
     * Shows a dialog saying the balance is too low to send a gift. The first button's listener
     * does nothing. The second opens the recharge dialog with an empty user sign.
     */
    public static void showSpotSendGiftNoMoneyDialog(final Context mContext) {
        DialogUtil.showCustomDialog(mContext, false, ResourceUtils.getString(R.string.xx_live_sendift_nomoeny_title), ResourceUtils.getString(R.string.xx_live_sendift_nomoeny_message)
                , ResourceUtils.getString(R.string.xx_live_sendift_nomoeny_yes), new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onClick() {

                    }


                }, true, ResourceUtils.getString(R.string.xx_live_sendift_nomoeny_go_recharge), new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onClick() {
                        showRechargeDialogForResult(mContext, "");
                    }
                }, 0);
    }

    /**
     * 弹出充值对话框进行充值
     */
    public static void showRechargeDialogForResult(Context context, String usersign) {
        // The recharge page is started for a result with REQCODE_BALANCE_RECHARGE, so the calling
        // Activity can recognise the result by that code in onActivityResult.
        Go2Util.startDetailActivityForResult(context, usersign, "ModUserCenterRechargeDialog", null, null, REQCODE_BALANCE_RECHARGE);
    }

    /***
     * 直播提醒设置
     *
     * @param url
     * @param id
     * @param statue_remind 原先的状态
     */
    public static void setSpotNoticeRemind(final Context mContext, String url, String id, final boolean statue_remind, String start_time, final SpotRemindListener spotRemindListener) {
        // statue_remind is the current state, so the request asks for the opposite: "open" when
        // reminders are off, "close" when they are on. run_time carries the start_time given by
        // the caller.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        if (!statue_remind) {
            //开启提醒
            params.put("op", "open");
        } else {
            //关闭提醒
            params.put("op", "close");
        }
        params.put("run_time", start_time);
        DataRequestUtil.getInstance(mContext).post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        String errorCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
                        String showText = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                        // Only ErrorCode "0" flips the state reported to the listener. The
                        // server's ErrorText is preferred for the toast over the local message in
                        // both outcomes. Success toasts pass 102 and failure toasts pass 101.
                        if (TextUtils.equals(errorCode, "0")) {
                            spotRemindListener.setRemindStatue(!statue_remind);
                            if (!Util.isEmpty(showText)) {
                                CustomToast.showToast(mContext, showText, 102);
                            } else {
                                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_notice_remind_suc), 102);
                            }
                        } else {
                            if (!Util.isEmpty(showText)) {
                                CustomToast.showToast(mContext, showText, 101);
                            } else {
                                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_notice_remind_fail), 101);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_notice_remind_fail), 101);
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_notice_remind_fail), 101);
            }
        }, params);
    }

    /**
     * 获取最新助力值
     *
     * @param url
     * @param topic_id
     * @param heart_num
     */
    public static void getNewHeartSync(final Context mContext, String url, String topic_id, int heart_num, final SpotNewHeartSyncListener spotNewHeartSyncListener) {
        // Posts the current heart count and reports a newer count through the listener. The error
        // listener is null, so a failed request produces no callback or toast.
        HashMap<String, Object> params = new HashMap<>();
        params.put("topic_id", topic_id);
        params.put("heart_num", heart_num);
        DataRequestUtil.getInstance(mContext).post(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // Responses that ValidateHelper rejects are dropped silently; the false argument
                // is passed through to it.
                if (ValidateHelper.isValidData(mContext, response, false)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null) {
                            String errorCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
                            if (TextUtils.equals(errorCode, "0")) {
                                // The path result.data.heart_number is walked one level at a time,
                                // and an empty or missing level ends the walk with no callback.
                                String result = JsonUtil.parseJsonBykey(jsonObject, "result");
                                if (!Util.isEmpty(result)) {
                                    JSONObject resultObj = jsonObject.getJSONObject("result");
                                    if (resultObj != null) {
                                        String data = JsonUtil.parseJsonBykey(resultObj, "data");
                                        if (!Util.isEmpty(data)) {
                                            JSONObject dataObj = resultObj.optJSONObject("data");
                                            if (dataObj != null) {
                                                int heart_number = JsonUtil.parseIntJsonBykey(dataObj, "heart_number");
                                                // Only a positive count reaches the listener, so
                                                // zero or a missing field leaves the displayed value
                                                // unchanged.
                                                if (heart_number > 0) {
                                                    spotNewHeartSyncListener.spotNewHeartSync(heart_number);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null, params);
    }

    /**
     * 直播详情页面关闭时调用
     *
     * @param mContext
     * @param statisticsBean
     */
    public static void onSpotDetailPageFinish(Context mContext, CloudStatisticsShareBean statisticsBean) {
        // Sends a click event for a page that is closing. Unlike onSpotLiveStatistic, it does no
        // null check on statisticsBean.
        CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.click));
    }

    /**
     * 发送直播点击统计并开始在线统计
     */
    public static ScheduledExecutorService onSpotLiveStatistic(Context mContext, CloudStatisticsShareBean statisticsBean) {
        // Sends the click event, then returns whatever executor sendLiveOnlineContent starts for
        // online reporting. A null bean sends nothing and returns null, so callers must handle a
        // null executor.
        if (statisticsBean != null) {
            CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.click));
            return CloudStatisticsUtil.sendLiveOnlineContent(mContext, statisticsBean);
        }
        return null;
    }

    /**
     * 发送直播时长统计并结束在线统计
     *
     * @param mContext
     * @param duration 播放时常，单位是毫秒
     */
    public static void onSpotLiveStatisticsDisconnet(Context mContext, CloudStatisticsShareBean statisticsBean, long duration) {
        if (statisticsBean != null) {
            // The duration is stored on the bean in whole seconds, truncated: 65432 ms gives "65".
            // This is set before the duration event is sent. Afterwards the disconnect report is
            // sent with the same bean.
            statisticsBean.setData_num(ConvertUtils.toString((duration / 1000)));
            CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.duration));
            CloudStatisticsUtil.sendLiveOnDisContent(mContext, statisticsBean);
        }
    }

    public static CloudStatisticsShareBean getCloudBean(SpotBean mSpotBean) {
        // Maps a SpotBean to the statistics bean the methods above take. The spot id fills both id
        // and content_id. A null input returns null, which onSpotLiveStatistic and
        // onSpotLiveStatisticsDisconnet accept.
        if (mSpotBean != null) {
            CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
            shareBean.setBundle_id("spot");
            shareBean.setId(mSpotBean.getId());
            shareBean.setContent_id(mSpotBean.getId());
            shareBean.setTitle(mSpotBean.getTitle());
            shareBean.setStsatis_sign("live");
            shareBean.setContent_type(String.valueOf(CloudContentType.live));
            return shareBean;
        }
        return null;
    }

    /***
     *弹幕消息发送
     */
    public static void sendDanMuNews(final Context mContext, final Activity activity, String detailId, Map<String, String> api_data, final Button btn_send_danmu, String message) {
        // Posts a bullet-screen comment to the tuwenol_comment_create endpoint, with the message
        // as content and detailId as topic_id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", message);
        params.put("topic_id", detailId);
        params.put("type", "comment");
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment_create");
        DataRequestUtil.getInstance(mContext).post(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String t) {
                // Both the success and error callbacks make the send button clickable again, so it
                // is re-enabled whatever the outcome.
                btn_send_danmu.setClickable(true);
                if (ValidateHelper.isHogeValidData(mContext, t)) {
                    String showText = "", copywriting = "", copywriting_credit = "";
                    try {
                        // The response is a JSON array, and only its first object is read. Parse
                        // failures are printed and leave both texts empty, so the default success
                        // message is shown.
                        JSONArray jsonArray = new JSONArray(t);
                        JSONObject obj = (JSONObject) jsonArray.get(0);
                        if (obj != null) {
                            if (obj.has("copywriting")) {
                                copywriting = JsonUtil.parseJsonBykey(obj, "copywriting");
                            }
                            if (obj.has("copywriting_credit")) {
                                copywriting_credit = JsonUtil.parseJsonBykey(obj, "copywriting_credit");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (Util.isEmpty(copywriting)) {
                        showText = ResourceUtils.getString(R.string.spot_live_send_success);
                    } else {
                        showText = copywriting;
                    }
                    // The credit text is joined with a full-width comma: copywriting "A" and
                    // credit "B" give "A，B". Without copywriting, the default success string comes
                    // first.
                    if (!Util.isEmpty(copywriting_credit)) {
                        showText = showText + "，" + copywriting_credit;
                    }

                    CustomToast.showToast(mContext, showText, 102);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                btn_send_danmu.setClickable(true);
                // Failure reporting is passed to ValidateHelper with the Activity and the error
                // string.
                ValidateHelper.showFailureError(activity, error);
            }
        }, params);

    }


}
