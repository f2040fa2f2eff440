/*
 * Clears cached files on a background thread. onPreExecute can show a progress dialog,
 * doInBackground empties the image cache directory and the app's internal and external cache
 * directories, and onPostExecute dismisses the dialog and calls ClearListener.clearNext. Start the
 * task with execute from the UI thread so that the dialog and the callback run there. Only the
 * contents of the directories are removed; the directories themselves stay.
 */
package com.zenbefen.android.factory.util.file;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.GlideConfiguration;

import java.io.File;

/**
 * 后台清除缓存目录：图片缓存目录及应用缓存目录，完成后回调
 */
public class ClearCacheTask extends AsyncTask<Void, Void, Void> {

    private Context mContext;
    private boolean showDialog;
    private ClearListener listener;
    private Dialog mDialog;

    public ClearCacheTask(Context mContext, boolean showDialog, ClearListener listener) {
        this.mContext = mContext;
        this.showDialog = showDialog;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showDialog) {
            // If the dialog cannot be shown, the error is only logged. mDialog then stays null, so
            // onPostExecute skips dismissing it and clearing still goes ahead.
            try {
                mDialog = MMProgress.showProgress(mContext, mContext.getString(R.string.account_clearing_cache), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // 图片缓存（设置页显示的缓存大小即此目录）
        deleteContents(new File(Util.getPath() + GlideConfiguration.CACHEDIR));
        // 应用自身的缓存目录
        deleteContents(mContext.getCacheDir());
        // getExternalCacheDir can return null when external storage is unavailable; deleteContents
        // returns at once for null.
        deleteContents(mContext.getExternalCacheDir());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (mDialog != null) {
            MMProgress.dismissProgress(mDialog);
        }
        if (listener != null) {
            listener.clearNext();
        }
    }

    /**
     * 删除目录下的所有文件与子目录，目录本身保留
     */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first because File.delete only removes empty
                // directories; the line below then deletes the now-empty directory.
                deleteContents(file);
            }
            file.delete();
        }
    }

    public interface ClearListener {
        void clearNext();
    }
}
