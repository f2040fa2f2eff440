/*
 * Lists the finished .mp3 files in the NewsDetailMp3 folder of external storage, plays a tapped
 * one through AudioService, and in edit mode lets the user check several files and delete them.
 * refresh() rebuilds everything from the single showDelete flag: the file list, the adapter, the
 * choice mode, the edit label and the delete button. It runs on every resume, after the edit
 * toggle and after a delete. The files list and the adapter's titles are built in the same order,
 * so one list position indexes both.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的音频缓存：听新闻下载到 NewsDetailMp3 目录的 “标题.mp3”，点击播放，编辑后选中删除
 */
public class ModUserCenterAudioCacheActivity extends BaseSimpleActivity {
    /**
     * Id given to actionBar.addMenu for the edit/cancel text; onMenuClick compares against it.
     */
    private static final int MENU_EDIT = 11;
    private ListView listView;
    private Button deleteButton;
    private TextView editView;
    private boolean showDelete;
    /**
     * Kept in step with the adapter rows by refresh(), so positions from the ListView are used
     * directly as indexes here.
     */
    private List<File> files = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_cache_layout);
        actionBar.setTitle(getString(R.string.user_center_my_cache));
        editView = new TextView(mContext);
        // The colour comes from the module's navBarTitleColor, then the global config value, then
        // a default.
        editView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        editView.setPadding(Util.toDip(8), 0, Util.toDip(8), 0);
        editView.setText(getString(R.string.video_cache_edit));
        editView.setGravity(Gravity.CENTER_VERTICAL);
        actionBar.addMenu(MENU_EDIT, editView);
        listView = (ListView) findViewById(R.id.audio_cache_list);
        deleteButton = (Button) findViewById(R.id.audio_cache_delete);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap only toggles the row's check; playback happens only in normal
                // mode.
                if (!showDelete) {
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "play");
                    intent.putExtra("url", files.get(position).getPath());
                    startService(intent);
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked positions exist only under CHOICE_MODE_MULTIPLE, which refresh() sets
                // while showDelete is true. A delete that fails is ignored, and that file shows up
                // again after the refresh.
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < files.size(); i++) {
                    if (checked.get(i)) {
                        files.get(i).delete();
                    }
                }
                // Edit mode is cleared before refresh() so the list goes back to plain rows and
                // the button is hidden.
                showDelete = false;
                refresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        files.clear();
        // listFiles() returns null when the folder is missing or can't be read; files then stays
        // empty and the list shows nothing.
        File[] list = new File(Environment.getExternalStorageDirectory(), "NewsDetailMp3").listFiles();
        if (list != null) {
            // File arrays sort by path, which here gives alphabetical order by file name.
            Arrays.sort(list);
            for (File file : list) {
                // 下载中的文件还没有 .mp3 后缀
                if (file.getName().endsWith(".mp3")) {
                    files.add(file);
                }
            }
        }
        List<String> titles = new ArrayList<String>();
        for (File file : files) {
            // Strips the four characters of ".mp3", so "Morning news.mp3" becomes "Morning news".
            titles.add(file.getName().substring(0, file.getName().length() - 4));
        }
        // Drops old checks so each edit session starts with nothing selected.
        listView.clearChoices();
        listView.setChoiceMode(showDelete ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        listView.setAdapter(new ArrayAdapter<String>(mContext, showDelete ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, titles));
        editView.setText(getString(showDelete ? R.string.video_cache_cancel : R.string.video_cache_edit));
        Util.setVisibility(deleteButton, showDelete ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        if (mid == MENU_EDIT) {
            // Toggles between edit and normal mode; other menu ids go to the base class.
            showDelete = !showDelete;
            refresh();
        } else {
            super.onMenuClick(mid, v);
        }
    }
}
