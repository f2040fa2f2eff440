/*
 * Shows the titles of finished downloads, under a header that counts the downloads still running
 * and opens the VideoCache page when tapped. Both the header and the list are rebuilt by
 * refresh(). refresh() runs on every resume and whenever DataChanger notifies the watcher. The
 * watcher is registered in onCreate and removed in onDestroy, so a destroyed screen is not
 * refreshed.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.videocache.DataChanger;
import com.zenbefen.android.factory.videocache.DownloadDBHelper;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.zenbefen.android.factory.videocache.Watcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的缓存（用户中心 mycache）：已缓存完成的列表，表头“正在缓存”进入缓存管理（VideoCache）
 */
public class HGVideoCacheActivity extends BaseSimpleActivity {
    private TextView downloading;
    private ListView listView;
    private DownloadManager downloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hg_video_cache_layout);
        actionBar.setTitle(getString(R.string.user_center_my_cache));
        // Built from the application instance, the page's fdb and the app logo drawable.
        downloadManager = DownloadService.getDownloadManager(BaseApplication.getInstance(), fdb, R.drawable.app_logo);
        downloading = (TextView) findViewById(R.id.hg_cache_downloading);
        listView = (ListView) findViewById(R.id.hg_cache_list);
        downloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(mContext, Go2Util.join(sign, "VideoCache", null), "", "", null);
            }
        });
        DataChanger.getInstance().addObserver(watcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        // For example, three active downloads give the downloading label followed by (3).
        downloading.setText(getString(R.string.video_cache_downloading) + "(" + downloadManager.getDownloadingInfosCount() + ")");
        List<String> titles = new ArrayList<String>();
        // Finished entries are read from the database on each call, and a new adapter replaces the
        // old one every time.
        for (DownloadInfo info : DownloadDBHelper.getInstance(fdb, mContext).getListOfDownloadFinish()) {
            titles.add(info.getFileName());
        }
        listView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, titles));
    }

    /**
     * As a field initialiser, the watcher exists before onCreate adds it to DataChanger.
     */
    private Watcher watcher = new Watcher() {
        @Override
        public void ontifyDownloadDataChange() {
            refresh();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same instance added in onCreate, so later data changes no longer call
        // refresh on this screen.
        DataChanger.getInstance().deleteObserver(watcher);
    }
}
