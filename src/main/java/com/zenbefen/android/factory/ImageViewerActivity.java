/*
 * Shows a swipeable full-screen gallery of images taken from the launching bundle, either a "urls"
 * array or a single "url". The pager adapter builds one page per entry and passes it to
 * loadImgWithProgress. That method shows a local path directly, reuses a cached download named by
 * the MD5 of the query-stripped URL, or downloads it with progress. initFile then displays the
 * image and wires the shared save button and tap-to-close. The page listener keeps downloadUrl
 * pointing at the visible image, which the save button copies into the picture folder before
 * refreshing the gallery.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.ui.views.ProgressView;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.security.EncodeUtils;
import com.zenbefen.android.widget.fimg.zoom.PhotoView;
import com.zenbefen.android.widget.fimg.zoom.PhotoViewAttacher;

import java.io.File;
import java.io.FileInputStream;

public class ImageViewerActivity extends BaseActivity {

    /**
     * Image sources, one per page; after onCreate returns without finishing, this holds at least
     * one entry.
     */
    private String[] urls;
    private MyViewPager viewpager;
    private TextView tv_index;
    /**
     * Only the exact string "0" hides the save button; null or any other value shows it.
     */
    private String needSave;
    private View image_viewer_layout;
    /**
     * When false, uncached remote images are not downloaded and their page stays blank.
     */
    private boolean noWifiShowPic;
    private Animation animation;
    private String url;
    /**
     * URL of the page currently shown, cut at its last '?', used as the save button's target.
     */
    private String downloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // bundle comes from the base class; a missing or empty array falls back to the single url
        // extra, and with neither the activity closes at once.
        urls = (String[]) bundle.getSerializable("urls");
        int position = bundle.getInt("position", 0);
        url = bundle.getString("url");
        if (urls == null || urls.length == 0) {
            if (TextUtils.isEmpty(url)) {
                finish();
                return;
            }
            urls = new String[]{url};
        }

        needSave = bundle.getString("needSave");
        noWifiShowPic = bundle.getBoolean("noWifiShowPic", false);
        // Forced true on Wi-Fi or when the global no-picture-without-Wi-Fi setting is off;
        // otherwise the caller's flag decides, e.g. mobile data, setting on and no extra leaves it
        // false.
        noWifiShowPic = (Util.isWifiActive(mContext) || !Variable.NO_WIFI_NO_PIC) ? true : noWifiShowPic;
        image_viewer_layout = LayoutInflater.from(this).inflate(R.layout.image_viewer_layout, null);
        setContentView(image_viewer_layout);
        viewpager = findViewById(R.id.viewpager);
        tv_index = findViewById(R.id.tv_index);
        // Scales from zero to full size about the view centre over 200 ms and keeps the final
        // state.
        animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        viewpager.setAdapter(new MyPhotoAdapter());
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Label is 1-based, so the third of five pages reads "3/5".
                tv_index.setText((position + 1) + "/" + urls.length);
                try {
                    downloadUrl = urls[position];
                    // Cuts at the last '?', so "a.jpg?w=1" becomes "a.jpg".
                    if (downloadUrl.contains("?")) {
                        downloadUrl = downloadUrl.substring(0, downloadUrl.lastIndexOf("?"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Sets the label and save target for the starting page directly rather than relying on the
        // listener.
        tv_index.setText((position + 1) + "/" + urls.length);
        downloadUrl = urls[position];
        if(!Util.isEmpty(downloadUrl) && downloadUrl.contains("?")){
            downloadUrl = downloadUrl.substring(0,downloadUrl.lastIndexOf("?"));
        }
        viewpager.setCurrentItem(position);
    }

    @Override
    public void left2Right() {
        // Closes only when the first page is showing, so this gesture acts as back only at the
        // start of the gallery.
        if (viewpager.getCurrentItem() == 0) {
            finish();
        }
    }


    /**
     * Shared by every page root, so tapping outside the image on any page closes the viewer.
     */
    private View.OnClickListener onclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };


    public class MyPhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls == null ? 0 : urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View collection, int position, Object view) {
            ((ViewPager) collection).removeView((View) view);
        }

        /**
         * Builds one page: strips the query, takes the text after the last '.' as the type,
         * falling back to "jpeg" when it is not a known image extension. E.g. "x.PNG?v=2" becomes
         * "x.PNG" with type "PNG", kept as is because isPicture ignores case.
         */
        @Override
        public Object instantiateItem(View collection, int position) {
            LogUtil.d("url:" + urls[position]);
            String tUrl = "" + urls[position];
            if (tUrl.contains("?")) {
                tUrl = tUrl.substring(0, tUrl.lastIndexOf("?"));
            }
            final String picUrl = tUrl;
            String picType = picUrl.substring(picUrl.lastIndexOf(".") + 1);
            final String picType1 = isPicture(picType) ? picType : "jpeg";
            RelativeLayout view = (RelativeLayout) mLayoutInflater.inflate(R.layout.image_viewer_item, null);
            view.setOnClickListener(onclickListener);
            final ProgressView progressView = view.findViewById(R.id.progressView);
            final PhotoView image_viewer_img = view.findViewById(R.id.image_viewer_img);
            // The save button sits in the activity layout, not the page, so all pages share it and
            // each load rebinds it.
            final ImageView image_viewer_save_iv = image_viewer_layout.findViewById(R.id.image_viewer_save_iv);
            progressView.setMax(100);

            loadImgWithProgress(picUrl, picType1, progressView, image_viewer_img, image_viewer_save_iv);
            ((ViewPager) collection).addView(view, 0);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild pages whenever the data set changes.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }



    public void loadImgWithProgress(final String picUrl, final String picType, final ProgressView progressView, final PhotoView image_viewer_img, final ImageView image_viewer_save_iv) {
        if (!TextUtils.isEmpty(picUrl) && !picUrl.startsWith("http://") && !picUrl.startsWith("https://")) {
            initFile(picType, picUrl, picUrl, image_viewer_img, progressView, image_viewer_save_iv);
            return;
        }

        try {
            File file_path = new File(Util.getPicSavePath());
            if (!file_path.exists()) {
                file_path.mkdirs();
            }
            File file = new File(Variable.FILE_PATH, EncodeUtils.md5(picUrl) + "." + picType);
            if (file.exists()) {
                initFile(picType, file.getPath(), picUrl, image_viewer_img, progressView, image_viewer_save_iv);
            } else {
                // No cached copy and no permission to fetch: hide the spinner and leave the page
                // empty.
                if (!noWifiShowPic) {
                    progressView.setVisibility(View.GONE);
                    return;
                }
                DataRequestUtil.getInstance(mContext).downLoad(picUrl, Variable.FILE_PATH, EncodeUtils.md5(picUrl) + "." + picType, new DataRequestUtil.FileResponseListener() {
                    @Override
                    public void successResponse(File file) {
                        initFile(picType, file.getPath(), picUrl, image_viewer_img, progressView, image_viewer_save_iv);
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMsg) {
                        // Removes any partial file so a later cache check cannot reuse it;
                        // initFile then finds no file and hands the remote URL to the image loader
                        // instead.
                        File file = new File(Variable.FILE_PATH, EncodeUtils.md5(picUrl) + "." + picType);
                        if (file.exists()) {
                            file.delete();
                        }
                        initFile(picType, file.getPath(), picUrl, image_viewer_img, progressView, image_viewer_save_iv);
                    }
                }, new DataRequestUtil.ProgressResponseListener() {
                    @Override
                    public void progressResponse(int progress) {
                        // Progress values match the 0 to 100 range set in instantiateItem.
                        progressView.setProgress(progress);
                    }
                });
            }
        } catch (Exception e) {
            // Failures before the request starts, such as creating the folder or hashing, show a
            // failure toast and hide the spinner.
            showToast(Util.getString(R.string.download_fail), 101);
            progressView.setVisibility(View.GONE);
        }


    }

    /**
     * Shows the local file when it exists, otherwise passes the original URL to the image loader.
     * Because it runs for every page load, the shared save button's visibility and listener
     * reflect the most recent load.
     */
    private void initFile(final String picType, String path, final String picUrl, final PhotoView image_viewer_img, final ProgressView progressView, ImageView image_viewer_save_iv) {
        image_viewer_img.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        File localImageFile = new File(path);
        if (localImageFile.exists() && fileSize(localImageFile)) {
            ImageLoaderUtil.loadingImg(mContext, new File(path), image_viewer_img, ImageLoaderUtil.loading_400);
        } else {
            ImageLoaderUtil.loadingImg(mContext, picUrl, image_viewer_img, ImageLoaderUtil.loading_400);
        }
        if (TextUtils.equals("0", needSave)) {
            image_viewer_save_iv.setVisibility(View.GONE);
        } else {
            image_viewer_save_iv.setVisibility(View.VISIBLE);
        }
        image_viewer_save_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses downloadUrl, the page currently shown, rather than this page's URL, because
                // pages next to the visible one are loaded too and rebind the same button.
                download(downloadUrl);
            }
        });
        image_viewer_img.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                // Tapping the image itself also closes the viewer, since the zoom view consumes
                // taps that would otherwise reach the page listener.
                finish();

            }
        });
    }

    /**
     * Saves into the picture folder under md5(url).type; if that file already exists it only
     * reports success and rescans it into the gallery.
     */
    private void download(String picUrl) {
        try {
            if (!TextUtils.isEmpty(picUrl)) {
                final String path = Util.getPicSavePath();
                File file_path = new File(path);
                if (!file_path.exists()) {
                    file_path.mkdirs();
                }

                String picType = picUrl.substring(picUrl.lastIndexOf(".") + 1);
                picType = isPicture(picType) ? picType : "jpeg";
                // Named the same way as the viewing cache, so one URL always maps to one file name
                // here.
                final String finlename = EncodeUtils.md5(picUrl) + "." + picType;
                File filePic = new File(path + finlename);
                if (filePic.exists()) {
                    showToast(Util.getString(R.string.download_sava_success), 102);
                    Util.updateGallery(mContext, path + finlename);
                } else {
                    DataRequestUtil.getInstance(mContext).downLoad(picUrl, path, finlename, new DataRequestUtil.FileResponseListener() {
                        @Override
                        public void successResponse(File file) {
                            showToast(Util.getString(R.string.download_sava_success), 102);
                            Util.updateGallery(mContext, path + finlename);
                        }
                    }, new DataRequestUtil.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String errorMsg) {
                            showToast(Util.getString(R.string.download_fail), 101);
                        }
                    }, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(Util.getString(R.string.download_fail), 101);
        }
    }

    /**
     * Case-insensitive match against known image extensions; null or empty gives false, e.g. "JPG"
     * is true and "webp" false.
     */
    public static boolean isPicture(String picType) {
        String[] imgeArray = {"bmp", "dib", "gif", "jfif", "jpe", "jpeg",
                "jpg", "png", "tif", "tiff", "ico"};
        for (int i = 0; i < imgeArray.length; i++) {
            if ((!TextUtils.isEmpty(picType)) && imgeArray[i].equals(picType.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public boolean fileSize(File file) {
        try {
            if(file != null){
                FileInputStream ios = new FileInputStream(file);
                Log.e("SZH",""+ios.available()/1000);
            }
        }catch (Exception e){

        }
        return true;
    }
}
