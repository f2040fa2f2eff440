/*
 * Binds the download manager's in-progress list to rows, reading count and items straight from
 * DownloadManager so each refresh shows the current state. Two modes share the row click. In
 * normal mode a click pauses or resumes that download. In edit mode, switched on by setState, a
 * click toggles the row in removeIds and refreshes the header's select-all icon and text passed to
 * the constructor. The caller reads getRemoveIds to learn which rows to delete.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在缓存列表：封面、标题、进度和状态；点一行暂停/继续。
 * 编辑状态下每行可勾选，勾选变化时同步表头的全选图标和文字，getRemoveIds 返回勾选行的下标
 */
public class CacheAdapter extends BaseAdapter {

    private DownloadManager downloadManager;
    private Context mContext;
    /**
     * Header controls owned by the screen; either may be null, and updateCheckAll then skips it.
     */
    private ImageView cache_check;
    private TextView cache_check_text;
    private int listTitleColor;
    private boolean showDelete;
    /**
     * Holds row indexes as strings, so each entry names a position in the downloading list as it
     * was ordered when the row was checked.
     */
    private List<String> removeIds = new ArrayList<String>();

    public CacheAdapter(DownloadManager downloadManager, Context context, ImageView cache_check, TextView cache_check_text, int listTitleColor) {
        this.downloadManager = downloadManager;
        this.mContext = context;
        this.cache_check = cache_check;
        this.cache_check_text = cache_check_text;
        this.listTitleColor = listTitleColor;
    }

    /**
     * @param checkAll 1 全选，其他为全不选
     */
    public void setState(boolean showDelete, int checkAll) {
        // Any mode change drops earlier selections; e.g. setState(true, 1) with 4 rows leaves "0"
        // to "3" checked, while setState(false, 1) leaves none. The header icon and text are not
        // changed here; only row clicks refresh them through updateCheckAll.
        this.showDelete = showDelete;
        removeIds.clear();
        if (showDelete && checkAll == 1) {
            for (int i = 0; i < getCount(); i++) {
                removeIds.add(String.valueOf(i));
            }
        }
        notifyDataSetChanged();
    }

    public List<String> getRemoveIds() {
        return removeIds;
    }

    @Override
    public int getCount() {
        return downloadManager.getDownloadingInfosCount();
    }

    @Override
    public Object getItem(int position) {
        return downloadManager.getDownloadingInfos().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused as they are; every child is looked up and rebound below, so
            // no state from a previous position survives.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.video_cache_item, parent, false);
        }
        final DownloadInfo info = (DownloadInfo) getItem(position);
        ImageView check = (ImageView) convertView.findViewById(R.id.cache_item_check);
        ImageView img = (ImageView) convertView.findViewById(R.id.cache_item_img);
        TextView title = (TextView) convertView.findViewById(R.id.cache_item_title);
        ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.cache_item_progress);
        TextView state = (TextView) convertView.findViewById(R.id.cache_item_state);

        title.setText(info.getFileName());
        title.setTextColor(listTitleColor);
        progress.setProgress(info.getProgress());
        ImageLoaderUtil.loadingImg(mContext, info.getIndexpic(), img, ImageLoaderUtil.loading_400, Util.toDip(100), Util.toDip(64));
        // Waiting, active and failed states get their own text; any other state falls to the
        // paused text with the progress filled in.
        switch (info.getState()) {
            case WAITING:
                state.setText(ResourceUtils.getString(R.string.video_cache_state_waiting));
                break;
            case STARTED:
            case LOADING:
                state.setText(mContext.getString(R.string.video_cache_state_loading, info.getProgress()));
                break;
            case FAILURE:
                state.setText(ResourceUtils.getString(R.string.video_cache_error));
                break;
            default:
                state.setText(mContext.getString(R.string.video_cache_state_paused, info.getProgress()));
                break;
        }

        // The row's key is its position, matching the strings setState puts in removeIds.
        final String key = String.valueOf(position);
        check.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        check.setImageResource(removeIds.contains(key) ? R.drawable.cache_check_active : R.drawable.cache_check);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showDelete) {
                    if (removeIds.contains(key)) {
                        removeIds.remove(key);
                    } else {
                        removeIds.add(key);
                    }
                    updateCheckAll();
                    notifyDataSetChanged();
                } else {
                    HttpHandler.State s = info.getState();
                    // The same three states that display as waiting or loading count as running
                    // and are stopped; failed, paused and any other rows are resumed.
                    if (s == HttpHandler.State.WAITING || s == HttpHandler.State.STARTED || s == HttpHandler.State.LOADING) {
                        downloadManager.stopDownload(info);
                    } else {
                        downloadManager.resumeDownload(info);
                    }
                }
            }
        });
        return convertView;
    }

    private void updateCheckAll() {
        // At least one row is required, so an empty list never shows the cancel-all text; with 3
        // rows and 3 keys the header switches to the active icon and cancel text.
        boolean all = getCount() > 0 && removeIds.size() == getCount();
        if (cache_check != null) {
            cache_check.setImageResource(all ? R.drawable.cache_check_active : R.drawable.cache_check);
        }
        if (cache_check_text != null) {
            cache_check_text.setText(ResourceUtils.getString(all ? R.string.video_cache_cancel_all_select : R.string.video_cache_all_select));
        }
    }
}
