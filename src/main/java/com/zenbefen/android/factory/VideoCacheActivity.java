/*
 * Lists the video downloads held by the DownloadManager, with a header row that pauses or resumes
 * all downloads and, in edit mode, a select-all toggle and a bottom delete button. A Watcher
 * registered with DataChanger refreshes the adapter and the pause/resume header when the download
 * and wait queues change. The pause/resume state is saved to shared preferences on stop and
 * restored on create only if the download count has not changed. The edit menu toggles showDelete,
 * and change() applies that flag and checkAll to the views and to CacheAdapter.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CacheAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.videocache.DataChanger;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.zenbefen.android.factory.videocache.Watcher;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoCacheActivity extends BaseSimpleActivity {
	private XListView mListView;
	private DownloadManager downloadManager;
	private int listBackgroundColor, listTitleColor, listLineColor;
	private CacheAdapter adapter;
	private ListViewLayout mListViewLayout;
	private LinearLayout cache_list_layout;
	private LinearLayout cache_check_layout, cache_update_layout;
	private ImageView change_all, cache_check;
	private TextView change_text, cache_check_text;
	private boolean showDelete;
	private Button cache_bottom_delete;
	/**
	 * STOPALL means downloads are stopped and the header offers start-all; RESUMEALL means they
	 * run and the header offers pause-all.
	 */
	private final int STOPALL = 1, RESUMEALL = 2;
	private int state = RESUMEALL;
	private int checkAll = 0;// 0为初始状态，1为已经全部选中，2为全部没有选中
	private static final int MENU_EDIT = 11;
	private TextView editView;

	@Override
	protected void onRestart() {
		// Refreshes the list on return, so download progress made while the activity was stopped
		// shows up.
		adapter.notifyDataSetChanged();
		super.onRestart();
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The edit menu is hidden whenever there are no downloads, so edit mode cannot start on an
		// empty list.
		Util.setVisibility(editView, downloadManager.getDownloadingInfosCount() == 0 ? View.GONE : View.VISIBLE);
	};

	private String VIDEO_CACHE_STATE = "video_cache_state";
	private String VIDEO_CACHE_COUNT = "video_cache_count";

	private void initState() {
		// The saved state is used only when the saved count equals the current count; for example,
		// a saved count of 3 with 2 downloads now keeps the default RESUMEALL. With nothing saved,
		// the default 0 matches only an empty list.
		if (mSharedPreferenceService.get(VIDEO_CACHE_COUNT, 0) == downloadManager.getDownloadingInfosCount()) {
			state = mSharedPreferenceService.get(VIDEO_CACHE_STATE, RESUMEALL);
			updateLayout();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saved on every stop so that initState can compare state and count on the next create.
		mSharedPreferenceService.put(VIDEO_CACHE_STATE, state);
		mSharedPreferenceService.put(VIDEO_CACHE_COUNT, downloadManager.getDownloadingInfosCount());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.my_cache_layout);
		listBackgroundColor = ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#ffffff");
		listTitleColor = ConfigureUtils.getMultiColor(module_data, "attrs/listTitleColor", "#333333");
		listLineColor = ConfigureUtils.getMultiColor(module_data, "attrs/listLineColor", "#D9D9D9");
		cache_bottom_delete = (Button) findViewById(R.id.cache_bottom_delete);
		cache_list_layout = (LinearLayout) findViewById(R.id.cache_list_layout);
		cache_list_layout.setBackgroundColor(listBackgroundColor);
		mListViewLayout = new ListViewLayout(this, null);
		mListViewLayout.setModeBg(listBackgroundColor);
		cache_list_layout.addView(mListViewLayout);
		// downloadManager must be set before initListView and initState, which both query it.
		downloadManager = DownloadService.getDownloadManager(BaseApplication.getInstance(), fdb, R.drawable.app_logo);
		initListView();
		initState();
		// The watcher is registered here and removed again in onDestroy.
		DataChanger.getInstance().addObserver(watcher);
	}

	@Override
	protected void onDestroy() {
		DataChanger.getInstance().deleteObserver(watcher);
		super.onDestroy();
	}

	/**
	 * An empty or null download queue sets STOPALL; a non-empty download queue with an empty or
	 * null wait queue sets RESUMEALL; otherwise the state is left as it was.
	 */
	Watcher watcher = new Watcher() {
		@Override
		public void ontifyDownloadDataChange() {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			if (downloadManager.getDownloadQueue() == null || downloadManager.getDownloadQueue().isEmpty()) {
				state = STOPALL;
				updateLayout();
			} else {
				if (downloadManager.getWaitQueue() == null || downloadManager.getWaitQueue().isEmpty()) {
					state = RESUMEALL;
					updateLayout();
				}
			}
		}
	};

	private void initListView() {

		mListViewLayout.setEmptyImage(R.drawable.favor_nodata_2x);
		mListViewLayout.firstLoad();
		mListView = mListViewLayout.getListView();
		mListView.setPullRefreshEnable(false);
		mListView.setDividerHeight(1);
		actionBar.setTitle(ResourceUtils.getString(R.string.video_cache_downloading));

		editView = new TextView(mContext);
		editView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
		editView.setPadding(Util.toDip(8), 0, Util.toDip(8), 0);
		editView.setText(ResourceUtils.getString(R.string.video_cache_edit));
		editView.setGravity(Gravity.CENTER_VERTICAL);
		Util.setVisibility(editView, downloadManager.getDownloadingInfosCount() == 0 ? View.GONE : View.VISIBLE);
		actionBar.addMenu(MENU_EDIT, editView);
		// Hides the request layout and shows the list at once, since the rows come from
		// downloadManager rather than a load.
		Util.setVisibility(mListViewLayout.getmRequestLayout(), View.GONE);
		Util.setVisibility(mListViewLayout.getListView(), View.VISIBLE);
		// The header must be built before the adapter, because it assigns cache_check and
		// cache_check_text, which are passed to CacheAdapter; it is also added before setAdapter,
		// as older ListView versions require.
		initHeaderView();
		adapter = new CacheAdapter(downloadManager, this, cache_check, cache_check_text, listTitleColor);
		mListView.setAdapter(adapter);
		mListView.setPullLoadEnable(false);
		cache_bottom_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the selected rows, then leaves edit mode and has change() restore the
				// normal layout.
				remove();
				showDelete = false;
				change(editView);
			}
		});
	}

	private void initHeaderView() {
		View headerView = LayoutInflater.from(mContext).inflate(R.layout.video_cache_header, null);
		change_all = (ImageView) headerView.findViewById(R.id.change_all);
		change_text = (TextView) headerView.findViewById(R.id.change_text);
		cache_check_layout = (LinearLayout) headerView.findViewById(R.id.cache_check_layout);
		cache_check = (ImageView) headerView.findViewById(R.id.cache_check);
		cache_update_layout = (LinearLayout) headerView.findViewById(R.id.cache_update_layout);
		cache_check_text = (TextView) headerView.findViewById(R.id.cache_check_text);
		View cache_line0 = headerView.findViewById(R.id.cache_line0);
		change_text.setTextColor(listTitleColor);
		cache_check_text.setTextColor(listTitleColor);
		cache_line0.setBackgroundColor(listLineColor);
		mListView.addHeaderView(headerView);
		cache_update_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// changeAll starts or stops every download and flips state, then updateLayout
				// redraws the label and icon to match.
				changeAll();
				updateLayout();
			}
		});
		cache_check_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// From 0 (initial) or 2 (none), a tap selects all; from 1, it clears all; in both
				// cases the adapter gets the new checkAll.
				switch (checkAll) {
				case 0:
				case 2:
					checkAll = 1;
					cache_check.setImageResource(R.drawable.cache_check_active);
					cache_check_text.setText(ResourceUtils.getString(R.string.video_cache_cancel_all_select));
					adapter.setState(showDelete, checkAll);
					break;
				case 1:
					checkAll = 2;
					cache_check.setImageResource(R.drawable.cache_check);
					cache_check_text.setText(ResourceUtils.getString(R.string.video_cache_all_select));
					adapter.setState(showDelete, checkAll);
					break;
				}
			}
		});
	}

	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
		case MENU_EDIT:
			// Edit mode toggles only when there are downloads, and each toggle resets checkAll to
			// 2 so nothing starts out selected.
			if (downloadManager.getDownloadingInfosCount() > 0) {
				showDelete = !showDelete;
				checkAll = 2;
				cache_check_text.setText(ResourceUtils.getString(R.string.video_cache_all_select));
				change((TextView) v);
			}
			break;
		case -2:
			finish();
			break;

		}
	}

	private void change(TextView menuView) {
		menuView.setText(showDelete ? ResourceUtils.getString(R.string.video_cache_cancel) : ResourceUtils.getString(R.string.video_cache_edit));
		if (showDelete) {
			// The 50dp bottom padding in edit mode keeps the last rows clear of the delete button.
			mListViewLayout.setPadding(0, 0, 0, Util.dip2px(50));
		}else {
			mListViewLayout.setPadding(0, 0, 0, 0);
		}
		Util.setVisibility(cache_bottom_delete, showDelete ? View.VISIBLE : View.GONE);
		Util.setVisibility(cache_check_layout, showDelete ? View.VISIBLE : View.GONE);
		Util.setVisibility(cache_update_layout, showDelete ? View.GONE : View.VISIBLE);
		// The check icon is active only when all rows are selected and edit mode is on.
		cache_check.setImageResource(checkAll == 1 && showDelete ? R.drawable.cache_check_active : R.drawable.cache_check);
		Util.setVisibility(editView, downloadManager.getDownloadingInfosCount() == 0 ? View.GONE : View.VISIBLE);
		adapter.setState(showDelete, checkAll);
	}

	private void changeAll() {
		switch (state) {
		case STOPALL:
			downloadManager.resumeAllDownload();
			state = RESUMEALL;
			break;
		case RESUMEALL:
			downloadManager.stopAllDownload();
			state = STOPALL;
			break;
		default:
			break;
		}
	}

	/**
	 * removeIds holds positions as strings; they index a copy of the downloading list, so each
	 * position keeps pointing at the same item while removals go on. For example, ids "0" and "2"
	 * on [a, b, c] remove a and c. An empty selection only shows a reminder, and non-numeric ids
	 * are logged and skipped.
	 */
	private void remove() {
		List<String> removeIds = adapter.getRemoveIds();
		if (removeIds.isEmpty()) {
			showToast(ResourceUtils.getString(R.string.video_cache_delete_remind));
		} else {
			List<DownloadInfo> list = new ArrayList<DownloadInfo>();
			list.addAll(downloadManager.getDownloadingInfos());
			for (int i = 0; i < removeIds.size(); i++) {
				try {
					downloadManager.removeDownload(list.get(Integer.parseInt(removeIds.get(i))));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * STOPALL shows the start-all text with the resume icon; RESUMEALL shows the pause-all text
	 * with the pause icon.
	 */
	private void updateLayout() {
		switch (state) {
		case STOPALL:
			change_text.setText(ResourceUtils.getString(R.string.video_cache_all_start));
			change_all.setImageResource(R.drawable.cache_resume);
			break;
		case RESUMEALL:
			change_text.setText(ResourceUtils.getString(R.string.video_cache_all_pause));
			change_all.setImageResource(R.drawable.cache_pause);
			break;

		default:
			break;
		}
	}

}
