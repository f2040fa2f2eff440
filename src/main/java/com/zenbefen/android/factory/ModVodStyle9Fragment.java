/*
 * Shows a video-on-demand screen that pages between a recommended-program list and a channel list,
 * chosen by tags from the module configuration. Picking a page posts a delayed message whose tag
 * decides which list to load. Each load shows any cached response from the local store first, then
 * always requests fresh data from the network, saves it and rebuilds that list's adapter. Channel
 * rows fetch their own sub-columns on display and either expand a grid of them or open the
 * channel's detail page. The program list also marks the item that is playing, using values read
 * from shared preferences on resume.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle9.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.util.ConvertUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModVodStyle9Fragment extends BaseSimpleFragment implements
		ModuleBackEvent {
	
	private RelativeLayout mContentView;
	/**
	 * Bottom space in pixels passed to both lists' init; taken from the arguments, or from the
	 * global menu height config when zero and the module is not a "more" module.
	 */
	private int menuHight;
	private LayoutInflater mInflater;
	private SimplePagerView dataView;
	/**
	 * Pages handed to the pager, holding only the program view and/or the channel view in tag
	 * order.
	 */
	private List<View> views = new ArrayList<View>();
	
	private XListView mProgramList;
	private LinearLayout mProgramRequsetLayout;
	private LinearLayout mProgramFailedLayout;
	
	private ArrayList<VodBean> programs;
	private ProgramAdapter mProgramAdapter;
	
	private XListView mChannelList;
	private LinearLayout mChannelRequsetLayout;
	private LinearLayout mChannelFailedLayout;
	
	private ArrayList<VodBean> channels;
	private ChannelAdapter mChannelAdapter;

	/**
	 * Card margins in dip-converted pixels; when both are zero, row layouts keep their default
	 * margins.
	 */
	private int card_Horizontal_Space = 0;
	private int card_Vertical_Space = 0;
	private int dividerColor = 0;
	
	@Override
	protected View getContentView(LayoutInflater inflater) {
		mContentView = (RelativeLayout) inflater.inflate(R.layout.vod9_main_layout, null);
		// An argument of 0 (or a missing one) falls back to menuActualHeight, then menuHeight,
		// then 0.
		menuHight = getArguments().getInt(Constants.MENU_HEIGHT);
		if (menuHight == 0 && !ConfigureUtils.isMoreModule(sign)) {
			menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
		}
		mContentView.findViewById(R.id.space).setVisibility(View.GONE);
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/globalBackground", "")));
		card_Horizontal_Space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", Variable.Card_Horizontal_Space));
		card_Vertical_Space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", Variable.Card_Vertical_Space));
		dividerColor = ConfigureUtils.getMultiColor(module_data, "attrs/dividerColor", Variable.DividerColor);
		mInflater = inflater;
		// getViews must run before setListeners, because the listeners are attached to the pager
		// and lists it creates.
		getViews();
		setListeners();
		return mContentView;
	}

	@Override
	public void onResume() {
		Log.d("app_factory", "broadcast_play = " + mSharedPreferenceService.get("broadcast_play", ""));
		// A "playing" or "play" state highlights the stored vod_play_id; "pause" or an empty state
		// stores "a" instead. Any other state leaves the adapter untouched, and nothing happens
		// before the first program load creates the adapter.
		if (("playing".equals(mSharedPreferenceService.get("broadcast_play", "")) || "play".equals(mSharedPreferenceService.get("broadcast_play", ""))) && mProgramAdapter != null) {
			mProgramAdapter.setSelectedId(mSharedPreferenceService.get("vod_play_id", ""));
			mProgramAdapter.notifyDataSetChanged();
		} else if(("pause".equals(mSharedPreferenceService.get("broadcast_play", "")) || Util.isEmpty(mSharedPreferenceService.get("broadcast_play", ""))) && mProgramAdapter != null) {
			mProgramAdapter.setSelectedId("a");
			mProgramAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}


	private void getViews() {
		dataView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
		String columnSet = ConfigureUtils.getMultiValue(module_data, "attrs/columnSet", "");
		List<TabData> tags = new ArrayList<TabData>();
		try {
			// Each comma-separated entry is read as "tag=title": the part after "=" becomes the
			// title and the part before it becomes the tag. An entry without "=" throws and ends
			// parsing, so only the tags before it are kept. An empty columnSet yields one empty
			// entry, which throws at once.
			String[] ss = columnSet.split(",");
			for (String s:ss) {
				String[] split = s.split("=");
				tags.add(new TabData(split[1], split[0]));
			}
		} catch (Exception e) {
		}
		// Guarantees at least one tag, so tags.get(0) below cannot fail; the default is a single
		// recommend tab.
		if (tags.size() == 0) {
			tags.add(new TabData("节目推荐", "recommend"));
		}
		dataView.getCompColumnBarBase().setTagsList((ArrayList<TabData>) tags);
		dataView.getCompColumnBarBase().showColunmBar();
		boolean openColumn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1"));
		int topMargin = 0;
		// The tab bar is shown only when there are two or more tags. The top margin is then 35
		// minus the configured vertical card space, converted by toDip; for example, a space of 5
		// gives toDip(30).
		if (openColumn && tags.size() > 1) {
			dataView.enableTabBar(true);
			topMargin = Util.toDip(35 - ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0")));
		}
		
		View mProgramView = mInflater.inflate(R.layout.vod_live_list, null);
		mProgramList = (XListView) mProgramView.findViewById(R.id.list_view);
		mProgramList.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/globalBackground", "")));
		mProgramList.init(topMargin, Util.toDip(menuHight));
		mProgramRequsetLayout = (LinearLayout) mProgramView.findViewById(R.id.request_layout);
		mProgramFailedLayout = (LinearLayout) mProgramView.findViewById(R.id.loading_failure_layout);
		
		View mChannelView = mInflater.inflate(R.layout.vod_live_list, null);
		mChannelList = (XListView) mChannelView.findViewById(R.id.list_view);
		mChannelList.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/globalBackground", "")));
		mChannelList.init(topMargin, Util.toDip(menuHight));
		mChannelRequsetLayout = (LinearLayout) mChannelView.findViewById(R.id.request_layout);
		mChannelFailedLayout = (LinearLayout) mChannelView.findViewById(R.id.loading_failure_layout);
		
		// Only tags "recommend" and "all" add a page; a tag with any other value adds none.
		for (TabData data:tags) {
			if (TextUtils.equals("recommend", (CharSequence) data.getTag())) {
				views.add(mProgramView);
			} else if (TextUtils.equals("all", (CharSequence) data.getTag())) {
				views.add(mChannelView);
			}
		}
		dataView.setViews(views);
		mContentView.addView(dataView, 0);
		
		// Loads the first tag's data after 300 ms through the same handler that page changes use.
		Message msg = new Message();
		msg.obj = tags.get(0).getTag();
		mLoadDataHandler.sendMessageDelayed(msg, 300);
	}
	
	private void setListeners() {
		dataView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				dataView.getCompColumnBarBase().updatePosition(position, false);
				try {
					Message msg = new Message();
					msg.obj = dataView.getCompColumnBarBase().getTagsList().get(position).getTag();
					mLoadDataHandler.sendMessageDelayed(msg, 300);
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Keeps the column bar's indicator following the swipe offset.
				dataView.getCompColumnBarBase().move(position, positionOffset);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mProgramList.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				getProgramData();
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
		mChannelList.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				getChannelData();
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
		mProgramList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts two from the list position to index programs, so position 2 maps to
				// programs[0]. Positions that fall outside the list, for example 0, 1 or past the
				// end, are ignored.
				int i = position - 2;
				if (i >= 0 && i < programs.size()) {
					VodBean bean = programs.get(i);
					goDetail(bean);
				}
			}
		});
		mProgramFailedLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mProgramFailedLayout.setVisibility(View.GONE);
				mProgramRequsetLayout.setVisibility(View.VISIBLE);
				getProgramData();
			}
		});
		mChannelFailedLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChannelFailedLayout.setVisibility(View.GONE);
				mChannelRequsetLayout.setVisibility(View.VISIBLE);
				getChannelData();
			}
		});
	}
	
	/**
	 * msg.obj must be a String tag: "recommend" loads programs, and every other tag, including
	 * "all", loads channels. A null obj would throw.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mLoadDataHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (((String)msg.obj).equals("recommend")) {
				getProgramDataFromDB();
			} else {
				getChannelDataFromDB();
			}
		}
	};
	
	/**
	 * Cached data is shown first when present, but the network request is always made afterwards
	 * and replaces it on success.
	 */
	private void getProgramDataFromDB() {
		String url = ConfigureUtils.getUrl(api_data, "column");
		// The cache is keyed by the request URL, the same key that successResponse saves under.
		DBListBean dbListBean = (DBListBean) Util.find(fdb,DBListBean.class, url);
		if (dbListBean != null) {
			mProgramRequsetLayout.setVisibility(View.GONE);
			setProgramData(dbListBean.getData(), dbListBean.getSave_time());
		}
		getProgramData();
	}
	
	private void getProgramData() {
		final String url = ConfigureUtils.getUrl(api_data, "column");
		// Offline only shows a toast; the request is still made and its error callback handles the
		// failure.
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, 100);
		}
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			
			@Override
			public void successResponse(String t) {
				// Saves the raw response before parsing, so even an unparseable body is cached
				// under this URL.
				Util.save(fdb, DBListBean.class, t, url);
				mProgramRequsetLayout.setVisibility(View.GONE);
				mProgramList.stopRefresh();
				setProgramData(t, System.currentTimeMillis()+"");;
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				mProgramRequsetLayout.setVisibility(View.GONE);
				mProgramList.stopRefresh();
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
				// The failure view appears only when no earlier list is on screen, so a failed
				// refresh keeps the old rows.
				if (programs == null || programs.size() <= 0) {
					mProgramFailedLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * refreshTime is the cache save time or the current epoch milliseconds as a string. When
	 * parsing throws, programs keeps its previous value. An empty or null result leaves the old
	 * adapter in place; a non-empty one replaces it and turns off load-more.
	 */
	private void setProgramData(String t, String refreshTime) {
		if (t != null) {
			mProgramList.setRefreshTime(refreshTime);
			try {
				programs = VodJsonParse.getVodList(t);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (programs != null && programs.size() > 0) {
				mProgramFailedLayout.setVisibility(View.GONE);
				mProgramAdapter = new ProgramAdapter(programs);
				mProgramList.setAdapter(mProgramAdapter);
				mProgramList.setPullLoadEnable(false);
			}
		}
	}

	
	/**
	 * Same cache-then-network flow as programs, but for the "ccolumn" URL and the channel list.
	 */
	private void getChannelDataFromDB() {
		String url = ConfigureUtils.getUrl(api_data, "ccolumn");
		DBListBean dbListBean = (DBListBean) Util.find(fdb,DBListBean.class, url);
		if (dbListBean != null) {
			mChannelRequsetLayout.setVisibility(View.GONE);
			setChannelData(dbListBean.getData(),dbListBean.getSave_time());
		}
		getChannelData();
	}

	
	private void getChannelData() {
		final String url = ConfigureUtils.getUrl(api_data, "ccolumn");
		if(!Util.isConnected()){
			showToast(R.string.no_connection, 100);
		}
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			
			@Override
			public void successResponse(String t) {
				Util.save(fdb, DBListBean.class, t, url);
				mChannelRequsetLayout.setVisibility(View.GONE);
				mChannelList.stopRefresh();
				setChannelData(t, System.currentTimeMillis()+"");;
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				mChannelRequsetLayout.setVisibility(View.GONE);
				mChannelList.stopRefresh();
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
				// As with programs, the failure view appears only when no channels were loaded
				// earlier.
				if (channels == null || channels.size() <= 0) {
					mChannelFailedLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Mirrors setProgramData for channels: the adapter is replaced only when parsing gives a
	 * non-empty list.
	 */
	private void setChannelData(String t, String refreshTime) {
		if (t != null) {
			mChannelList.setRefreshTime(refreshTime);
			try {
				channels = VodJsonParse.getVodList(t);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (channels != null && channels.size() > 0) {
				mChannelFailedLayout.setVisibility(View.GONE);
				mChannelAdapter = new ChannelAdapter(channels);
				mChannelList.setAdapter(mChannelAdapter);
				mChannelList.setPullLoadEnable(false);
			}
		}
	}

	/**
	 * Recycles rows through ViewHolder and chooses each row's mark icon from is_audio and
	 * selectedId.
	 */
	private class ProgramAdapter extends BaseAdapter{
		
		private ArrayList<VodBean> list;
		/**
		 * Compared with each bean id in getView. Until onResume sets it, the empty string means no
		 * row shows the playing icon unless an id is also empty.
		 */
		private String selectedId = "";
		
		public ProgramAdapter(ArrayList<VodBean> list) {
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		private void setSelectedId(String id) {
			this.selectedId = id;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Margins, divider color and card color are set only when a row is first inflated,
			// because recycled rows already carry them.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.vod_live_list_item, null);
				holder.mLogo = (ImageView) convertView.findViewById(R.id.item_logo);
				holder.mName = (TextView) convertView.findViewById(R.id.item_name);
				holder.mProgram = (TextView) convertView.findViewById(R.id.item_program);
				holder.mMark = (ImageView) convertView.findViewById(R.id.video_item_mark);
				holder.mVodLayout = (LinearLayout) convertView.findViewById(R.id.vod_layout);
				holder.mLine = convertView.findViewById(R.id.item_layout_line);
				if (card_Horizontal_Space > 0 || card_Vertical_Space > 0) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mVodLayout.getLayoutParams();
					lp.setMargins(card_Horizontal_Space, card_Vertical_Space, card_Horizontal_Space, 0);
					holder.mVodLayout.setLayoutParams(lp);
				}
				holder.mLine.setBackgroundColor(dividerColor);
				holder.mVodLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", Variable.Card_Color));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			VodBean bean = list.get(position);
			holder.mName.setText(bean.getName());
			// With showTime "1", content_update_time is read as epoch seconds and multiplied by
			// 1000 before formatting as month and day. A missing or non-numeric value throws and
			// leaves the text empty.
			if (ConfigureUtils.getMultiValue(module_data, "attrs/showTime", "0").equals("1")) {
				holder.mProgram.setVisibility(View.VISIBLE);
				try {
					holder.mProgram.setText("最新更新："+new SimpleDateFormat("MM月dd日").format(new Date(Long.parseLong(bean.getContent_update_time()) * 1000)));
				} catch (Exception e) {
					holder.mProgram.setText("");
				}
			} else {
				// INVISIBLE rather than GONE keeps the row height the same whether or not the time
				// is shown.
				holder.mProgram.setVisibility(View.INVISIBLE);
			}
			ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), holder.mLogo, Util.toDip(80), Util.toDip(50));
			// is_audio "0" always gets the play icon. Any other value, including null, gets a
			// headphone icon, which switches to the playing variant when the id matches
			// selectedId.
			if ("0".equals(bean.getIs_audio())) {
				ThemeUtil.setImageResource(mContext, holder.mMark, R.drawable.vod_icon_play_l_2x);
			} else {
				if (selectedId.equals(bean.getId())) {
					ThemeUtil.setImageResource(mContext, holder.mMark, R.drawable.vod_icon_headphone_l_playing_2x);
				} else {
					ThemeUtil.setImageResource(mContext, holder.mMark, R.drawable.vod_icon_headphone_l_2x);
				}
			}
			return convertView;
		}
		
	}
	
	/**
	 * One holder shared by both adapters; program rows use the logo, name, program, mark, card
	 * layout and line, while channel rows use the rest.
	 */
	static class ViewHolder {
		ImageView mLogo, mArrow, mMark;
		TextView mName, mProgram;
		NoScrollGridView mGrid;
		LinearLayout mVodLayout;
		LinearLayout mLayout01, mLayout02;
		FrameLayout mLayout03;
		View mLine;
	}
	
	/**
	 * Builds channel rows that load their sub-columns on display and expand or collapse a
	 * two-column grid of them.
	 */
	private class ChannelAdapter extends BaseAdapter {
		
		private float imageWidthAsScreenRatio;// 图片宽度占屏幕宽度的比例
		private float imageHeightAsWidthRatio; // 图片的高度占宽度的比例
		private int height;
		private ArrayList<VodBean> list;
		private boolean isOpen = false;

		/**
		 * With the default ratios and Variable.WIDTH = 1080, the logo is 1080 × 0.25 = 270 px wide
		 * and 270 × 0.5625 = 151 px tall after the int cast, and height is 151 plus dip2px(10).
		 */
		public ChannelAdapter(ArrayList<VodBean> list) {
			this.list = list;
			imageWidthAsScreenRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/imageWidthAsScreenRatio", "0.25"));
			imageHeightAsWidthRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/imageHeightAsWidthRatio", "0.5625"));
			height = (int) (Variable.WIDTH * imageWidthAsScreenRatio * imageHeightAsWidthRatio)+Util.dip2px(10);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and sends a new sub-column request; convertView is not
			// reused.
			final ViewHolder holder = new ViewHolder();
			View view = mInflater.inflate(R.layout.vod_channel_list_item, null);
			holder.mVodLayout = (LinearLayout) view.findViewById(R.id.item_layout_main);
			holder.mLogo = (ImageView) view.findViewById(R.id.item_logo);
			holder.mName = (TextView) view.findViewById(R.id.item_name);
			holder.mArrow = (ImageView) view.findViewById(R.id.item_arrow);
			holder.mGrid = (NoScrollGridView) view.findViewById(R.id.item_grid);
			holder.mLayout01 = (LinearLayout) view.findViewById(R.id.item_layout_1);
			holder.mLayout02 = (LinearLayout) view.findViewById(R.id.item_layout_2);
			holder.mLayout03 = (FrameLayout) view.findViewById(R.id.item_layout_3);
			holder.mLine = view.findViewById(R.id.item_layout_line);
			if (card_Horizontal_Space > 0 || card_Vertical_Space > 0) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mVodLayout.getLayoutParams();
				lp.setMargins(card_Horizontal_Space, card_Vertical_Space, card_Horizontal_Space, 0);
				holder.mVodLayout.setLayoutParams(lp);
			}
			holder.mLine.setBackgroundColor(dividerColor);
			holder.mVodLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", Variable.Card_Color));
			
			if (holder.mLogo.getLayoutParams() != null) {
				holder.mLogo.getLayoutParams().width = (int) (Variable.WIDTH*imageWidthAsScreenRatio);
				holder.mLogo.getLayoutParams().height = (int) (Variable.WIDTH*imageWidthAsScreenRatio*imageHeightAsWidthRatio);
			} 
			holder.mGrid.setNumColumns(2);
			holder.mGrid.setHorizontalSpacing(Util.dip2px(10));
			holder.mGrid.setVerticalSpacing(Util.dip2px(10));
			holder.mGrid.setSelector(android.R.color.transparent);
			final VodBean bean = list.get(position);
			ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), holder.mLogo, (int) (Variable.WIDTH*imageWidthAsScreenRatio), (int) (Variable.WIDTH*imageWidthAsScreenRatio*imageHeightAsWidthRatio));
			String name = bean.getName();
			String id = bean.getId();
			// The channel id is added as the fid query parameter to the configured sub_column URL.
			String url = ConfigureUtils.getUrl(api_data, "sub_column")+"&fid="+id;
			holder.mName.setText(name);
			// Load the sub-columns of this channel into the grid
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
				@Override
				public void successResponse(String t) {
					// The body must be a JSON array. A JSONException partway through keeps the
					// entries parsed before it, and an empty body leaves the grid's tag unset.
					if(!TextUtils.isEmpty(t)){
						final ArrayList<HashMap<String,String>> data = new ArrayList<HashMap<String,String>>();
						try {
							JSONArray array = new JSONArray(t);
							int size = array.length();
							for (int i = 0; i < size; i++) {
								JSONObject obj = array.getJSONObject(i);
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("id", JsonUtil.parseJsonBykey(obj, "id"));
								map.put("name", JsonUtil.parseJsonBykey(obj, "name"));
								map.put("content", JsonUtil.parseJsonBykey(obj, "content"));
								map.put("is_audio", JsonUtil.parseJsonBykey(obj, "is_audio"));
								map.put("outlink", JsonUtil.parseJsonBykey(obj, "outlink"));
								String img_url = "";
								try {
									// The icon URL joins host, dir, filepath and filename from
									// icon.icon_1.default; any missing level leaves img_url empty.
									JSONObject defaObj = obj.getJSONObject("icon").getJSONObject("icon_1").getJSONObject("default");
									img_url = JsonUtil.parseJsonBykey(defaObj, "host")+JsonUtil.parseJsonBykey(defaObj, "dir")+JsonUtil.parseJsonBykey(defaObj, "filepath")+JsonUtil.parseJsonBykey(defaObj, "filename");
								} catch (Exception e) {
								}
								map.put("img_url", img_url);
								data.add(map);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Skips touching the grid when the fragment is no longer attached to an
						// activity, since the SimpleAdapter needs it as context.
						if (getActivity() != null) {
							if (data !=null && data.size()>0) {
								// The grid's tag holds the sub-column count that the row click
								// reads to choose between expanding and opening detail.
								holder.mGrid.setTag(data.size());
								holder.mGrid.setAdapter(new SimpleAdapter(getActivity(), data, R.layout.vod_channel_gridview_item, 
										new String[]{"name"}, new int[]{R.id.vod_2_item_gridview_item_name}){
									@Override
									public long getItemId(int position) {
										// Each sub-column's numeric id becomes the item id; a
										// non-numeric id throws NumberFormatException here.
										return Long.parseLong(((HashMap<String,String>)getItem(position)).get("id").toString());
									}
								});
							} else {
								holder.mGrid.setTag(0);
							}
							
							holder.mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									HashMap<String, String> map = data.get(position);
									// The whole sub-column map, including outlink and img_url, is
									// passed to the detail page.
									Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "ModVodStyle9Detail1", map),  map.get("outlink"),  ConfigureUtils.getMultiValue(module_data, "go/ModVodStyle9", ""), null);
								}
							});
						}
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {
				@Override
				public void errorResponse(String error) {
					holder.mGrid.setTag(0);
				}
			});
			holder.mLayout01.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {
					// Before the response arrives the tag is null, so the Integer cast throws, the
					// exception is caught and count stays 0. In that case, or after an error or
					// empty result, the click opens the channel's detail page instead of
					// expanding.
					int count = 0;
					try {
						count = (Integer)holder.mGrid.getTag();
					} catch (Exception e) {
						
					}
					if (count == 0) {
						goDetail(bean);
					} else {
						// The expand state is a single flag on the adapter, read and flipped here
						// on every row click that has sub-columns.
						if (isOpen) {
							ThemeUtil.setImageResource(mContext, holder.mArrow, R.drawable.vod_item_collapse_arrow_down_2x);
							holder.mLayout02.setBackgroundColor(0xffffffff);
							holder.mLayout03.setVisibility(View.GONE);
							isOpen = false;
						} else {
							ThemeUtil.setImageResource(mContext, holder.mArrow, R.drawable.vod_item_collapse_arrow_up_2x);
							holder.mLayout02.setBackgroundColor(0xfffafafa);
							holder.mLayout03.setVisibility(View.VISIBLE);
							isOpen = true;
						}
					}
				}
			});
			return view;
		}
	}
	
	/**
	 * Opens the ModVodStyle9Detail1 page for the bean, passing id, name and Is_audio, with the
	 * bean's outlink and the module's configured go target.
	 */
	private void goDetail(VodBean bean) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", bean.getId());
		map.put("name", bean.getName());
		map.put("Is_audio", bean.getIs_audio());
		Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "ModVodStyle9Detail1", map), bean.getOutlink(),  ConfigureUtils.getMultiValue(module_data, "go/ModVodStyle9", ""), null);
	}
	
	
	@Override
	public void goBack() {
	}
}
