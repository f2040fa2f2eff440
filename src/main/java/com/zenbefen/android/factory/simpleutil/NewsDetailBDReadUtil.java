/*
 * Wraps ReflectServices for the listen-to-news feature. initReadNewsService binds the read
 * service, setReadContent starts reading or asks for the offline voice download, and setReadFlag
 * together with onEventMainThreadAction keep the icon in step with the article being read.
 * initReadNewsService should run first, so the service exists when reading starts.
 */
package com.zenbefen.android.factory.simpleutil;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.zenbefen.android.factory.baiduspeech.utils.ReflectServices;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

/**
 * 详情页的“听新闻”：绑定朗读服务，按正在朗读的文章切换右上角图标；离线语音未下载时先弹下载框
 */
public class NewsDetailBDReadUtil {

    private Context mContext;
    private ReflectServices reflectServices;

    public NewsDetailBDReadUtil(Context context) {
        this.mContext = context;
        this.reflectServices = new ReflectServices();
    }

    public void initReadNewsService(String sign, int readNewsStyle) {
        reflectServices.BindSercice(mContext, readNewsStyle, sign);
    }

    /**
     * 当前文章正在朗读时显示朗读中图标
     */
    public void setReadFlag(ImageView img, String id) {
        if (img == null) {
            return;
        }
        // The article id is compared with the one the service is reading, so while another article
        // is being read this page shows the idle icon.
        ThemeUtil.setImageResource(mContext, img, reflectServices.mCidEqualId(id) ? R.drawable.news_float_read_open : R.drawable.news_float_read);
    }

    /**
     * 点“听新闻”：离线语音未下载先下载，否则朗读本文
     */
    public void setReadContent(ImageView img, NewsDetailBean bean, String id, FragmentManager fragmentManager) {
        // Until the voice file exists, a tap only opens the download dialog and never starts
        // reading.
        if (!reflectServices.ExitsSpeechFile()) {
            // 下载框是 support 库的 DialogFragment
            if (mContext instanceof FragmentActivity) {
                // When the context is not a FragmentActivity, no dialog is shown.
                reflectServices.InitDownLoadSpeechDialog(((FragmentActivity) mContext).getSupportFragmentManager());
            }
            return;
        }
        // mReadNewsService is static and shared across pages; null means it is not bound yet, and
        // the tap is dropped.
        if (ReflectServices.mReadNewsService == null || bean == null) {
            return;
        }
        reflectServices.InitDataByIdView(id, bean.getColumn_id());
        // The icon is refreshed at once instead of waiting for the service event.
        setReadFlag(img, id);
    }

    /**
     * 朗读服务切换文章或结束时刷新图标
     */
    public void onEventMainThreadAction(EventBean event, ImageView img, String id) {
        // Only these three service events refresh the icon; any other event is ignored.
        if (EventUtil.isEvent(event, "ReadNewsService", "refrashitem")
                || EventUtil.isEvent(event, "ReadNewsService", "finsh_state")
                || EventUtil.isEvent(event, "ReadNewsService", "refrash_icon")) {
            setReadFlag(img, id);
        }
    }
}
