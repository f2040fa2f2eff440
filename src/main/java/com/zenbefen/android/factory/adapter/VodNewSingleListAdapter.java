/*
 * Binds video or audio episode rows in a recycler list: cover, title, publish date, play count,
 * and a mark icon showing whether an audio item is the one playing now. Subclasses change only the
 * inflated row layout through getLayoutId. A click either opens a detail page named from className
 * plus "Detail2" with the item id or, when refreshData is set, posts a "video_change" event under
 * the module's uniqueid so the current page reloads instead.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.modvodstyle9.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 点播剧集单列列表：封面、标题、发布时间、播放数；音频条目正在播放时标出。
 * 点击打开 className + "Detail2" 详情；setRefreshData(true) 时（详情页内的相关列表）改为发 video_change 事件刷新当前页
 */
public class VodNewSingleListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * Module configuration; its "uniqueid" entry is used both as the event sign and as the
     * navigation target prefix.
     */
    protected Map<String, String> module_data;
    /**
     * Default prefix of the detail page name; setClassName overrides it.
     */
    private String className = "ModVodStyle9";
    private boolean refreshData = false;

    public VodNewSingleListAdapter(Context context, Map<String, String> module_data) {
        super(context);
        this.module_data = module_data;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setRefreshData(boolean refreshData) {
        this.refreshData = refreshData;
    }

    protected int getLayoutId() {
        return R.layout.vod_new_single_item;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // Positions beyond the item list are left unbound.
        if (position >= items.size()) {
            return;
        }
        final VodBean bean = (VodBean) items.get(position);
        holder.setTextView(R.id.vod_new_item_title, bean.getTitle());
        // An empty play count shows nothing; otherwise, e.g., "120" becomes "120次播放".
        holder.setTextView(R.id.vod_new_item_click, TextUtils.isEmpty(bean.getClick_num()) ? "" : bean.getClick_num() + "次播放");
        holder.setTextView(R.id.vod_new_item_time, getPublishTime(bean));
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), (ImageView) holder.retrieveView(R.id.vod_new_item_img),
                ImageLoaderUtil.loading_400, Util.toDip(104), Util.toDip(78));
        ImageView mark = (ImageView) holder.retrieveView(R.id.vod_new_item_mark);
        if (ConvertUtils.toBoolean(bean.getIs_audio())) {
            // An audio row counts as playing only while AudioService reports playback and its
            // video url equals the url last saved under "vod_play_url".
            boolean playing = AudioService.playing && TextUtils.equals(bean.getVideo(),
                    SharedPreferenceService.getInstance(mContext).get("vod_play_url", ""));
            ThemeUtil.setImageResource(mContext, mark, playing ? R.drawable.vod_icon_headphone_l_playing_2x : R.drawable.vod_icon_headphone_l_2x);
        } else {
            ThemeUtil.setImageResource(mContext, mark, R.drawable.vod_icon_play_l_2x);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetail(bean);
            }
        });
    }

    /**
     * Prefers the preformatted publish_time; otherwise it treats publish_time_stamp as seconds,
     * multiplies by 1000 to get milliseconds and formats yyyy-MM-dd in the device time zone. A
     * missing or non-numeric stamp throws inside the try and yields an empty string.
     */
    private String getPublishTime(VodBean bean) {
        if (!TextUtils.isEmpty(bean.getPublish_time())) {
            return bean.getPublish_time();
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(bean.getPublish_time_stamp()) * 1000));
        } catch (Exception e) {
            return "";
        }
    }

    private void goDetail(VodBean bean) {
        String sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        if (refreshData) {
            EventUtil.getInstance().post(sign, "video_change", bean);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", bean.getId());
        // The sign, the page name and the id map are joined into the target; the item's outlink is
        // passed alongside it.
        Go2Util.goTo(mContext, Go2Util.join(sign, className + "Detail2", map), bean.getOutlink(), "", null);
    }
}
