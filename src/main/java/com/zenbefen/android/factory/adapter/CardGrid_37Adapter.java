/*
 * Adapts a list of CardPicBean items into grid cells that show a cover image, a title, a
 * subscriber logo and name, an optional date, an optional comment count and a duration badge. The
 * constructor reads style values through a cssid-prefixed key and a bare key, each with a default,
 * and precomputes the cell width and the image height. getView applies that sizing and text style
 * only when it inflates a new row, and binds data on every call. getTimeByLong turns a millisecond
 * duration into the badge text, and a result of "00:00" hides the badge.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.List;
import java.util.Map;

public class CardGrid_37Adapter extends DataListAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CardPicBean> gridList = null;

    private final int titleFontSize;
    private final int titleFontColor;

    private int imageHeight, itemWidth;
    private float imageHeightAsWidthRatio;

    private int cssid;
    private Map<String, String> listStyleSet;

    public CardGrid_37Adapter(Context mContext, Map<String, String> module_data, List<CardPicBean> gridList,
                              int column, int cardWidth, int verticalSpacing, int horizontalSpacing, int cssid) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.gridList = gridList;
        this.cssid = cssid;

        // The module's "attrs/_listStyleSet" string is parsed into a map. Each lookup below passes
        // this map, the global config_map, a key prefixed with cssid, a bare key and a default.
        listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
        // The ratio is width over height, so a larger value gives a flatter image. The default
        // "1.78" arrives as a string and is converted to a float.
        imageHeightAsWidthRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map,
                cssid + "/imageHeightAsWidthRatio", "imageHeightAsWidthRatio", "1.78"));
        // The screen width minus the gaps between columns is split evenly, and integer division
        // drops leftover pixels. For example, with a width of 1080, 2 columns and a spacing of 20,
        // the result is (1080 - 20) / 2 = 530.
        itemWidth = (Variable.WIDTH - (column - 1) * horizontalSpacing) / column;
        // Continuing the example, 530 / 1.78 = 297.75, which is truncated to 297.
        imageHeight = (int) (itemWidth / imageHeightAsWidthRatio);

        // This defaults to 14 and is later passed to TextView.setTextSize, which reads it as sp.
        titleFontSize = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map,
                cssid + "/titleFontSize", "titleFontSize", 14);
        titleFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map,
                cssid + "/titleFontColor", "titleFontColor", "#030303");
    }

    /**
     * This returns only the image height, not the title or the other text rows under it.
     */
    public int getItemLayoutHeight() {
        return imageHeight;
    }

    @Override
    public int getCount() {
        return gridList.size();
    }

    @Override
    public Object getItem(int position) {
        return gridList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is discarded when a recycled view is passed, because the one stored in
        // the view's tag is used instead.
        GridViewHolder holder = new GridViewHolder();
        // View lookups, sizing and title styling run only for newly inflated rows. Recycled rows
        // keep what was set here, via the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_gridpic_37_item, null);
            holder.card_index_img = (ImageView) convertView.findViewById(R.id.card_index_img);
            holder.card_playBtn_img = (ImageView) convertView.findViewById(R.id.card_playBtn_img);
            holder.card_time_duration = (TextView) convertView.findViewById(R.id.card_time_duration);
            holder.card_title_tv = (TextView) convertView.findViewById(R.id.card_title_tv);
            holder.card_subscribe_image = (CircleImageView) convertView.findViewById(R.id.card_subscribe_image);
            holder.subscribe_name = (TextView) convertView.findViewById(R.id.subscribe_name);
            holder.comment_icon = (ImageView) convertView.findViewById(R.id.comment_icon);
            holder.comment_num_tv = (TextView) convertView.findViewById(R.id.comment_num_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);

            // The cast requires the image's parent in home_gridpic_37_item to be a RelativeLayout.
            RelativeLayout.LayoutParams iconpar = (RelativeLayout.LayoutParams) holder.card_index_img.getLayoutParams();
            iconpar.width = itemWidth;
            iconpar.height = imageHeight;
            holder.card_index_img.setLayoutParams(iconpar);

            // The play button overlay covers exactly the image area and is hidden here. Nothing
            // else in this adapter makes it visible again.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.card_playBtn_img.getLayoutParams();
            params.width = itemWidth;
            params.height = imageHeight;
            holder.card_playBtn_img.setLayoutParams(params);
            Util.setVisibility(holder.card_playBtn_img, View.GONE);

            convertView.setTag(holder);
            holder.card_title_tv.setTextSize(titleFontSize);
            holder.card_title_tv.setTextColor(titleFontColor);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        final CardPicBean bean = gridList.get(position);
        // A null entry skips all binding, so a recycled row keeps whatever it showed before.
        if (bean != null) {
            ImageLoaderUtil.loadingImg(mContext, bean.getUrl(), holder.card_index_img, itemWidth,
                    imageHeight);
            // A new rounded background with a radius of 8 passed through Util.toDip and a
            // translucent black fill is created on every bind.
            holder.card_time_duration.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(8),
                    ColorUtil.getColor("#88000000")));

            ImageLoaderUtil.loadingImg(mContext, bean.getSubscribe_logo(), holder.card_subscribe_image,
                    R.drawable.default_logo_50, Util.toDip(17), Util.toDip(17));
            holder.subscribe_name.setText(bean.getSubscribe_name());

            // These null checks let the layout omit the optional views.
            if (holder.time_tv != null) {
                // showDate is looked up on each bind. A value of 1 shows the date, and any other
                // value hides it.
                int showTime = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map,
                        cssid + "/showDate", "showDate", 0);
                if (showTime == 1) {
                    holder.time_tv.setVisibility(View.VISIBLE);
                    // When create_time is empty, the view becomes visible but its text is left as
                    // it was.
                    if (!TextUtils.isEmpty(bean.getCreate_time())) {
                        try {
                            // create_time is handed to standard_MixList with the pattern
                            // "yyyy-MM-dd HH:mm:ss". If that throws, the error is printed and the
                            // text is not changed.
                            holder.time_tv.setText(DataConvertUtil.standard_MixList(bean.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    holder.time_tv.setVisibility(View.GONE);
                }
            }
            if (holder.comment_num_tv != null) {
                int commentsnum = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map,
                        cssid + "/showCommentsNum", "showCommentsNum", 0);
                // The count and its icon are shown only when showCommentsNum is 1 and comment_num
                // converts to a number above zero. In every other case both are hidden together.
                if (commentsnum == 1) {
                    if (!TextUtils.isEmpty(bean.getComment_num()) && ConvertUtils.toInt(bean.getComment_num()) > 0) {
                        holder.comment_num_tv.setVisibility(View.VISIBLE);
                        holder.comment_num_tv.setText(bean.getComment_num());
                        if (holder.comment_icon != null) {
                            holder.comment_icon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.comment_num_tv.setVisibility(View.GONE);
                        if (holder.comment_icon != null) {
                            holder.comment_icon.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.comment_num_tv.setVisibility(View.GONE);
                    if (holder.comment_icon != null) {
                        holder.comment_icon.setVisibility(View.GONE);
                    }
                }
            }
            if (holder.card_time_duration != null) {
                String durtion;
                try {
                    // The duration is taken as milliseconds. A null or non-numeric value makes
                    // Long.parseLong throw, which falls back to "00:00" and hides the badge. For
                    // example, "65000" becomes "01:05".
                    durtion = getTimeByLong(Long.parseLong(bean.getDuration()));
                } catch (Exception e) {
                    e.printStackTrace();
                    durtion = "00:00";
                }
                // A duration under one second also formats to "00:00", so it hides the badge.
                if (TextUtils.equals("00:00", durtion)) {
                    Util.setVisibility(holder.card_time_duration, View.GONE);
                } else {
                    Util.setVisibility(holder.card_time_duration, View.VISIBLE);
                    holder.card_time_duration.setText(durtion);
                }
            }
            holder.card_title_tv.setText(bean.getTitle());
        }
        return convertView;
    }

    /**
     * This splits whole seconds into hours, minutes and seconds, each padded to two digits. The
     * hour part is omitted when it is zero. For example, 3725000 becomes 3725 seconds, which gives
     * 1 hour, 125 seconds left, then 2 minutes and 5 seconds, so the result is "01:02:05". A
     * negative input skips every branch and returns "00:00".
     */
    public static String getTimeByLong(long finishTime) {
        // Milliseconds are truncated, so 1999 becomes 1 second.
        int totalTime = (int) (finishTime / 1000);//秒
        int hour = 0, minute = 0, second = 0;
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

    /**
     * The holder keeps view references on each row's tag, so recycled rows skip the findViewById
     * calls.
     */
    static class GridViewHolder {
        ImageView card_index_img, card_playBtn_img;
        TextView card_title_tv, card_time_duration;

        CircleImageView card_subscribe_image;
        TextView subscribe_name;

        TextView time_tv;

        ImageView comment_icon;
        TextView comment_num_tv;
    }
}
