/*
 * Renders a video card with a full-width 2:1 image, an optional rounded translucent overlay, a
 * duration badge, a view count, a share button and a comment icon, followed by a divider. initView
 * looks up the extra views that setData and resetView later fill, so it has to run before them.
 * setData formats the millisecond duration with getTimeByLong and wires the share button.
 * resetView sizes the image container and, in comment display mode 1, turns the comment text into
 * a 13 dip icon. setVideoListener chooses between the shared video listener and normal item
 * navigation.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

@SuppressLint("InflateParams")
public class ItemView41 extends BaseItemView {

    private ImageView image_bg;
    private RelativeLayout rl_image_layout;
    private TextView tv_duration;
    private ImageView iv_share;

    private String hgOutlinkvod = "vod/VideoDetail";
    private String hgOutlinknews = "news/NewsDetail";
    private String hgOutlinktuji = "tuji/PhotosDetail";

    public ItemView41(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_41, null);
        this.addView(view);

        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        this.addView(line);
        placeIndexpic = R.drawable.default_logo_loading_400;
        cornerPicLocationInt = 3;
        commentNumDisplayMode = 1;

        default_sideDistance = 0;
        default_topDistance = 0;
    }

    public static ItemView41 getInstance(Context context) {
        return new ItemView41(context);
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        iv_share = (ImageView) convertView.findViewById(R.id.iv_share);
        tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
        rl_image_layout = (RelativeLayout) convertView.findViewById(R.id.rl_image_layout);
        image_bg = (ImageView) convertView.findViewById(R.id.image_bg);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        index_pic_width = Variable.WIDTH - ((outSideDistance + sideDistance) * 2);
        // The height is half the width. For example, 1080 wide with no margins gives 540.
        index_pic_height = index_pic_width / 2;
    }

    @Override
    public void setData(ListViewHolder holder, final ItemBaseBean data) {
        super.setData(holder, data);
        String num = data.getClick_num();
        if (!TextUtils.isEmpty(num)) {
            // The view count gets the "看过" (viewed) suffix. With no count, the text view keeps
            // whatever it already shows.
            holder.click_num_tv.setText(num + "看过");
        }
        holder.click_tv.setVisibility(View.GONE);
        String durtion = "";
        // The duration is parsed as a long millisecond count. A non-numeric value throws, is
        // caught, and leaves the badge text empty.
        if (!Util.isEmpty(data.getDuration())) {
            try {
                durtion = getTimeByLong(Long.parseLong(data.getDuration()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tv_duration.setText(durtion);
        // The badge background is a black ShapeUtil drawable built with an 8 dip value.
        tv_duration.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(8), ColorUtil.getColor("#000000")));

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing uses the module's ename from module_data and a share bundle built from
                // this item.
                Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), getShareBundle(data, "", false), null);
            }
        });
    }

    @Override
    protected boolean isReaded() {
        return false;
    }

    @Override
    protected void setVideoType(ListViewHolder holder) {
        String bundle_id = itemBaseBean.getModule_id();
        if (!TextUtils.isEmpty(bundle_id) && bundle_id.equals("vod")) {
            setViewVisibility(holder.play_img, View.VISIBLE);
        } else {
            setViewVisibility(holder.play_img, View.GONE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);
        // The size from setImageSize is written straight into the container's current layout
        // params.
        rl_image_layout.getLayoutParams().width = index_pic_width;
        rl_image_layout.getLayoutParams().height = index_pic_height;
        // When a corner radius is configured, the overlay becomes a fill of 0x66000000 with that
        // radius. This is black at alpha 0x66, about 40 percent.
        if (indexPicRadian != 0) {
            image_bg.setImageDrawable(ShapeUtil.getDrawable(indexPicRadian, 0x66000000));
        }

        // init sets mode 1, so unless it changes later, this branch clears the count text and
        // shows a 13 by 13 dip icon instead. The cast requires comment_tv's parent to be a
        // LinearLayout.
        if (holder.comment_tv != null && commentNumDisplayMode == 1) {
            holder.comment_tv.setText("");
            holder.comment_tv.setBackgroundResource(com.zenbefen.android.factory.compbase.R.drawable.mix1_icon_41_comment);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.comment_tv.getLayoutParams();
            if (lp != null) {
                lp.width = Util.toDip(13);
                lp.height = Util.toDip(13);
                holder.comment_tv.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void setVideoListener(final ListViewHolder holder, View.OnClickListener listener, int postion) {
        // Works like the ItemView34 version, except the ListVideoBean also carries the item id as
        // its video id.
        if (holder.index_img != null && !TextUtils.isEmpty(itemBaseBean.getVideo())) {
            ListVideoBean bean = new ListVideoBean();
            bean.setUrl(itemBaseBean.getVideo());
            bean.setPosition(postion);
            bean.setColumnName(itemBaseBean.getColumn_name());
            bean.setTitle(itemBaseBean.getTitle());
            bean.setVideoId(itemBaseBean.getId());
            holder.index_img.setTag(bean);
            holder.index_img.setOnClickListener(listener);
        } else {
            holder.index_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setListener(holder);
                }
            });
        }
    }


    /**
     * Produces colon-separated time text. Hours appear only when above zero and are padded to two
     * digits; minutes and seconds are always two digits. For example, 3725000 gives 3725 s: hour
     * 1, remainder 125, minute 2, second 5, so "01:02:05". 59000 gives "00:59". A negative input
     * leaves every field at zero and gives "00:00".
     */
    public static String getTimeByLong(long finishTime) {
        // milliseconds to whole seconds
        int totalTime = (int) (finishTime / 1000);
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (3600 <= totalTime) {
            hour = totalTime / 3600;
            totalTime = totalTime - 3600 * hour;
        }
        if (60 <= totalTime) {
            minute = totalTime / 60;
            totalTime = totalTime - 60 * minute;
        }
        if (0 <= totalTime) {
            second = totalTime;
        }

        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            if (hour < 10) {
                sb.append("0").append(hour).append(":");
            } else {
                sb.append(hour).append(":");
            }
        }
        if (minute < 10) {
            sb.append("0").append(minute).append(":");
        } else {
            sb.append(minute).append(":");
        }
        if (second < 10) {
            sb.append("0").append(second);
        } else {
            sb.append(second);
        }
        return sb.toString();
    }
}
