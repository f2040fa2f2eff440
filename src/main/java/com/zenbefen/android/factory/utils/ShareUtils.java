/*
 * Builds the share targets and the share payload, and starts a share. getSharePlats turns the
 * comma-separated platform ids in ShareVariable into IShare handlers. displayImg downloads an
 * image, shrinks it to a small JPEG and keeps it in the static loadBitmap. editParams later
 * attaches that bitmap to the payload while filling in default link, title and content, and
 * startShare sends the payload through one handler. Because loadBitmap and sign are static and
 * shared, displayImg must finish before startShare for the picture to be included, and each
 * startShare replaces the sign used by earlier pending callbacks.
 */
package com.zenbefen.android.factory.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.utils.share.DingTalk;
import com.zenbefen.android.factory.utils.share.Email;
import com.zenbefen.android.factory.utils.share.FaceBook;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.QQ;
import com.zenbefen.android.factory.utils.share.QQZone;
import com.zenbefen.android.factory.utils.share.SMS;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.utils.share.WeiXin;
import com.zenbefen.android.factory.utils.share.WeiXinMoments;
import com.zenbefen.android.library.CoreImageLoaderUtil;
import com.zenbefen.android.util.CoreUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.StorageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 新分享
 */
public class ShareUtils {
    /**
     * Cleared at the start of every displayImg and set only after a successful download, so it
     * never holds a previous image after a failed or skipped load.
     */
    public static Bitmap loadBitmap;
    /**
     * Holds the sign from the latest startShare; the listener callbacks and the handler read this
     * shared value rather than a per-call copy.
     */
    private static String sign = "web";

    /**
     * Handlers come back in config order, so "qq,foo,sina" gives [QQ, SinaWeibo]. Unknown ids are
     * skipped and repeated ids give repeated entries.
     */
    public static ArrayList<IShare> getSharePlats(Activity mContext) {

        ArrayList<IShare> plats = new ArrayList<IShare>();
        if (TextUtils.isEmpty(ShareVariable.SHARE_PLATS)) {
            // Callers get null rather than an empty list when no platforms are configured, so they
            // must check for it.
            plats = null;
        } else {
            String[] share_plats = ShareVariable.SHARE_PLATS.split(",");
            for (String platId : share_plats) {
                if (platId.equals("sina")) {
                    plats.add(new SinaWeibo(mContext));
                } else if (platId.equals("message")) {
                    plats.add(new SMS(mContext));
                } else if (platId.equals("email")) {
                    plats.add(new Email(mContext));
                } else if (platId.equals("qq")) {
                    plats.add(new QQ(mContext));
                } else if (platId.equals("qqZone")) {
                    plats.add(new QQZone(mContext));
                } else if (platId.equals("weiXinFriend")) {
                    plats.add(new WeiXin(mContext));
                } else if (platId.equals("weiXinTimeline")) {
                    plats.add(new WeiXinMoments(mContext));
                } else if (platId.equals("facebook")) {
                    plats.add(new FaceBook(mContext));
                } else if (platId.equals("dingtalk")) {
                    plats.add(new DingTalk(mContext));
                }
            }
        }
        return plats;
    }

    /**
     * A non-null bundle is filled in place and returned. Map entries overwrite the bundle's
     * content, title and content_url, and empty fields then get defaults.
     */
    private static Bundle editParams(Activity activity, final Bundle bundle, Map<String, String> map) {

        /*************** 设置分享内容   ******************/
        Bundle params = bundle == null ? new Bundle() : bundle;
        // All three keys are written when the map is non-empty, even a key absent from the map, so
        // a missing entry replaces a bundle value with null before the defaults below apply.
        if (map != null && map.size() > 0) {
            params.putString("content", map.get("content"));
            params.putString("title", map.get("title"));
            params.putString("content_url", map.get("content_url"));
        }

        //链接
        if (TextUtils.isEmpty(params.getString("content_url"))) {
            params.putString("content_url", ShareVariable.SHARE_URL_DEFAULT);
        }
        // 图片链接
        if (TextUtils.isEmpty(params.getString("pic_url"))) {
            // Stored as an empty string so that later reads of pic_url never return null.
            params.putString("pic_url", "");
        }

        //标题
        if (TextUtils.isEmpty(params.getString("title"))) {
            params.putString("title", ShareVariable.APP_NAME);
        }

        // When content is still empty and SHARE_PREIX_CONMENT is off, a null content becomes an
        // empty string, since the contains() calls below need it non-null.
        if (TextUtils.isEmpty(params.getString("content")) && ShareVariable.SHARE_PREIX_CONMENT) {
            params.putString("content", ShareCommonUtil.getShareClientName());
        } else if (params.getString("content") == null) {
            params.putString("content", "");
        }

        //内容+title
        if (!TextUtils.isEmpty(params.getString("share_from"))) {
            // share_from is appended on a new line unless the content already contains it. For
            // example, "Hi" with share_from "via X" becomes "Hi\nvia X".
            if (!params.getString("content").contains(params.getString("share_from"))) {
                params.putString("content", params.getString("content") + "\n" + params.getString("share_from"));
            }
        } else {
            if (!params.getString("content").contains(ShareCommonUtil.getShareClientName()) && ShareVariable.SHARE_PREIX_CONMENT) {
                params.putString("content", params.getString("content") + "\n" + ShareCommonUtil.getShareClientName());
            }
        }

        //图片
        if (loadBitmap != null) {
            // The bitmap is stored as full-quality PNG bytes under "bitmap".
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            loadBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            byte[] bitmapByte = baos.toByteArray();
            params.putByteArray("bitmap", bitmapByte);
        }

        return params;
    }

    /**
     * Content that already contains the link is returned unchanged. Otherwise the title is used
     * when content is empty, text from the share_from string onward is cut, and the link and
     * client name are appended: "A" with link "u" gives "A u  " plus the client name.
     */
    public static String getContent(final Activity activity, String title, String content, String content_url) {
        String s;
        if (!TextUtils.isEmpty(content) && content.contains(content_url)) {
            s = content;
        } else {
            content = TextUtils.isEmpty(content) ? title : content;
            // split takes the resource string as a regex. Content exactly equal to it yields an
            // empty array, so contentarr[0] throws and the catch builds "content link " instead.
            try {
                String[] contentarr;
                String from_string = activity.getString(R.string.share_from);
                contentarr = content.split(from_string);
                s = contentarr[0] + (TextUtils.isEmpty(content_url) ? "" : content_url + " ") + " " + ShareCommonUtil.getShareClientName();
            } catch (Exception e) {
                s = content + " " + (TextUtils.isEmpty(content_url) ? "" : content_url + " ");
            }
        }
        return s;
    }

    public static void startShare(final Activity context, String _sign, IShare iShare, Bundle bundle, Map<String, String> map) {
        // The short form always closes the share screen after a successful share.
        startShare(context, _sign, iShare, bundle, map, true);
    }

    public static void startShare(final Activity context, String _sign, final IShare iShare, Bundle bundle, Map<String, String> map, final boolean finishAfterShare) {
        // Stored before the listener is set so its callbacks and the handler report against this
        // share's sign.
        sign = _sign;
        iShare.setShareListener(new IShare.ShareListener() {
            @Override
            public void startShare() {
            }

            @Override
            public void shareSuccess() {
                // On success this logs the event, shows a toast, runs the share-back callback and
                // then closes the screen if asked.
                ShareCallBackUtil.onEventMAgent(context, sign);
                CustomToast.showToast(context, "分享成功", 102);
                ShareCallBackUtil.goShareBack(context, sign);
                if (finishAfterShare) {
                    iShare.finishActivity();
                }
            }

            @Override
            public void shareFail() {
                // On failure the activity is passed as msg.obj because handleMessage casts it back
                // to show the failure toast.
                Message msg = new Message();
                msg.obj = context;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
        // The listener is already attached here, so callbacks fired during send are not lost.
        iShare.send(editParams(context, bundle, map));
    }

    public static Bitmap getShareUtilBmp() {
        return loadBitmap;
    }

    /**
     * For an empty url or the literal "hoge", no download starts and the listener is never called.
     */
    public static void displayImg(final Activity context, String img_url, final IDisplayImgListener listener) {

        loadBitmap = null;
        // A density of 0 means screen metrics are not set yet. They are set here before the toDip
        // sizes for the request are computed.
        if (ShareVariable.DENSITY == 0.0F) {
            ShareCommonUtil.initScreenSize();
        }
        final String path = StorageUtils.getPath(CoreUtils.getContext());

        if (!TextUtils.isEmpty(img_url) && !TextUtils.equals(img_url, "hoge")) {
            final Dialog mDialog = MMProgress.showProgress(context, "正在获取图片...", false);
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            CoreImageLoaderUtil.loadingImg(context, img_url, new CoreImageLoaderUtil.LoadingImageListener() {

                @Override
                public void onLoadFailed() {
                    // On a load failure the listener receives null, so callers can tell failure
                    // from success.
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (listener != null) {
                        listener.displayListener(null);
                    }
                }

                @Override
                public <T> void onResourceReady(T t) {
                    MMProgress.dismissProgress(mDialog);
                    // A null resource shows a toast only and does not call the listener.
                    if (t == null) {
                        CustomToast.showToast(context, "获取图片失败", 101);
                    } else {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Quality starts at 100 and drops by 10 while the output exceeds 35 KB.
                        // Integer division lets up to 36863 bytes pass, and the lowest quality
                        // tried is 10.
                        int options = 100;
                        ((Bitmap) t).compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        while (baos.toByteArray().length / 1024 > 35 && options > 10) {
                            baos.reset();
                            options -= 10;
                            ((Bitmap) t).compress(Bitmap.CompressFormat.JPEG, options, baos);
                        }
                        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
                        // Decoding the compressed bytes makes loadBitmap hold the reduced JPEG,
                        // not the original download.
                        loadBitmap = BitmapFactory.decodeStream(isBm, null, null);
                        if (listener != null) {
                            listener.displayListener(loadBitmap);
                        }
                    }
                }

            }, ShareCommonUtil.toDip(200), ShareCommonUtil.toDip(200));
        }
    }

    public static String getShareContent(String content) {
        // Turns null or empty content into "" so callers always get a non-null string.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return content;
    }

    /**
     * Created with no explicit Looper, so it is bound to the Looper of the thread that initialises
     * this class. msg.obj must be an Activity.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Activity context = (Activity) msg.obj;
            switch (msg.what) {
                case 0:
                    CustomToast.showToast(context, "分享成功", 102);
                    ShareCallBackUtil.goShareBack(context, sign);
                    break;
                case 1:
                    CustomToast.showToast(context, "分享失败", 101);
                    break;
            }
        }
    };

    /**
     * The callback receives the compressed bitmap after a successful load and null after a load
     * failure.
     */
    public interface IDisplayImgListener {
        void displayListener(Bitmap bitmap);
    }
}
