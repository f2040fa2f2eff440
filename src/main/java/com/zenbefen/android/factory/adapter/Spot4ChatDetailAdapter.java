/*
 * Shows live chat messages as rows of one inflated layout, reusing views through a ViewHolder kept
 * in each view's tag. Rows whose user id matches Variable.SETTING_USER_ID get the red bubble,
 * white text and the right avatar; other rows get the white bubble, themed or gray text and the
 * left avatar. Type "0" rows show text, an optional quoted reply and a like icon whose pressed
 * state is read from FinalDb by sign, message id and user id; type "3" rows show a gift with its
 * count. appendNewData adds to the top and appendData to the bottom, and both refresh the list.
 * Taps on the like and reply views are passed to listeners the owner sets through the two setters.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotPraiseBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotPraiseDataUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.tsz.afinal.db.FinalDb;

/**
 * 聊聊列表
 */
public class Spot4ChatDetailAdapter extends DataListAdapter {

    /**
     * Used both to inflate rows and to resolve colors, drawables and strings.
     */
    private Context mContext;
    /**
     * Backing list in display order; getCount and getView read it by position.
     */
    private ArrayList<Spot4LiveMessageBean> chatLists;
    /**
     * Passed with fdb and the message id to SpotPraiseDataUtil.getSupportDate to find whether the
     * current user has liked a message.
     */
    private String sign;

    /**
     * The listener is called without a null check from the like icon and the like count, so it
     * must be set before either can be tapped. It gets the row's bean and holder so it can update
     * that row's views.
     */
    public void setOnDianZanClickListener(SetOnDianZanClickListener mSetOnDianZanClickListener) {
        this.msetOnDianZanClickListener = mSetOnDianZanClickListener;
    }

    /**
     * Called without a null check from the reply text, with only the message id, so it must be set
     * before a reply can be tapped.
     */
    public void setOnReplyClickListener(SetOnReplyClickListener mSetOnReplyClickListener){
        this.msetOnReplyClickListener = mSetOnReplyClickListener;
    }

    protected SetOnDianZanClickListener msetOnDianZanClickListener;
    protected SetOnReplyClickListener msetOnReplyClickListener;
    /**
     * Avatar size in pixels, used for both width and height of the loaded image.
     */
    private int imageWidth; // 头像
    /**
     * Database holding the like records that getView queries for each text message.
     */
    private FinalDb fdb;

    public Spot4ChatDetailAdapter(Context context, String sign, FinalDb fdb) {
        this.mContext = context;
        this.sign = sign;
        this.fdb = fdb;

        chatLists = new ArrayList<>();
        // 7.4% of Variable.WIDTH, truncated toward zero; for a width of 1080 this gives 79.92,
        // stored as 79.
        imageWidth = (int) (Variable.WIDTH * 0.074);
    }

    /**
     * Adds to the end in the given order. The raw list is not checked, so every element must be a
     * Spot4LiveMessageBean or getView fails when it reads that row.
     */
    public void appendData(ArrayList results) {
        chatLists.addAll(results);

        notifyDataSetChanged();
    }

    /**
     * Inserts at index 0 from the last element to the first so the batch keeps its order at the
     * top. For [a, b] added to [x], b goes in first giving [b, x], then a giving [a, b, x].
     */
    public void appendNewData(ArrayList results) {
        for (int i = results.size() - 1; i >= 0; i--) {
            chatLists.add(0, (Spot4LiveMessageBean) results.get(i));
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        chatLists.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chatLists.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A view is inflated and its children looked up only once; later binds read the same
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spot4_chat_message_item, null);
            holder.item_left_layout = (RelativeLayout) convertView.findViewById(R.id.item_left_layout);
            holder.item_left_header = (CircleImageView) convertView.findViewById(R.id.item_left_header);
            holder.item_right_header = (CircleImageView) convertView.findViewById(R.id.item_right_header);
            holder.item_left_content_layout = (RelativeLayout) convertView.findViewById(R.id.item_left_content_layout);
            holder.item_left_name = (TextView) convertView.findViewById(R.id.item_left_name);
            holder.item_left_time = (TextView) convertView.findViewById(R.id.item_left_time);
            holder.item_left_message = (TextView) convertView.findViewById(R.id.item_left_message);
            holder.item_left_zan_icon = (ImageView) convertView.findViewById(R.id.item_left_zan_icon);
            holder.item_left_zan = (TextView) convertView.findViewById(R.id.item_left_zan);
            holder.item_left_zan_tip = (TextView) convertView.findViewById(R.id.item_left_zan_tip);
            holder.item_left_reply = (TextView) convertView.findViewById(R.id.item_left_reply);
            holder.reply_item_left_rl = (RelativeLayout) convertView.findViewById(R.id.reply_item_left_rl);
            holder.reply_item_left_name = (TextView) convertView.findViewById(R.id.reply_item_left_name);
            holder.reply_item_left_time = (TextView) convertView.findViewById(R.id.reply_item_left_time);
            holder.reply_item_left_message = (TextView) convertView.findViewById(R.id.reply_item_left_message);
            holder.item_content_rl = (RelativeLayout) convertView.findViewById(R.id.item_content_rl);
            holder.item_gift_rl = (LinearLayout) convertView.findViewById(R.id.item_gift_rl);
            holder.item_gift_name = (TextView) convertView.findViewById(R.id.item_gift_name);
            holder.item_gift_img = (ImageView) convertView.findViewById(R.id.item_gift_img);
            holder.item_gift_num = (TextView) convertView.findViewById(R.id.item_gift_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null user id or type on the bean makes the equals calls below throw.
        final Spot4LiveMessageBean bean = chatLists.get(position);

        // 内容背景
        if (bean.getUser_id().equals(Variable.SETTING_USER_ID)) {
            ThemeUtil.setBackground(mContext, holder.item_left_content_layout, R.drawable.spot4_live_chat_red);
            holder.item_left_name.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.item_left_time.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.item_left_message.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.item_left_zan.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.item_left_reply.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.item_left_zan_tip.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            ThemeUtil.setBackground(mContext, holder.item_left_content_layout, R.drawable.spot4_live_chat_white);
            holder.item_left_name.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#4c8fcc"));
            holder.item_left_time.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            holder.item_left_message.setTextColor(ContextCompat.getColor(mContext, R.color.uvv_black));
            holder.item_left_zan.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            holder.item_left_reply.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            holder.item_left_zan_tip.setTextColor(ContextCompat.getColor(mContext, R.color.zan));
        }

        // 用户头像
        if (TextUtils.equals(bean.getUser_id(), Variable.SETTING_USER_ID)) {
            Util.setVisibility(holder.item_left_header, View.INVISIBLE);
            Util.setVisibility(holder.item_right_header, View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, Variable.SETTING_USER_AVATAR, holder.item_right_header, R.drawable.live_chat_avatar, imageWidth, imageWidth);
        } else {
            Util.setVisibility(holder.item_left_header, View.VISIBLE);
            Util.setVisibility(holder.item_right_header, View.INVISIBLE);
            // With no avatar the placeholder is shown, so a recycled row does not keep the avatar
            // of the row it showed before.
            if (bean.getAvatar() != null) {
                ImageLoaderUtil.loadingImg(mContext, bean.getAvatar().getUrl(), holder.item_left_header, R.drawable.live_chat_avatar, imageWidth, imageWidth);
            } else {
                holder.item_left_header.setImageResource(R.drawable.live_chat_avatar);
            }
        }

        // 用户名
        holder.item_left_name.setText(String.format(Util.getString(R.string.spot_live_send_gift_user), bean.getUser_name()));
        // 时间
        holder.item_left_time.setText(getTime(ConvertUtils.toLong(bean.getCreate_time()) * 1000));

        // Only type "0" and type "3" change which container is visible; any other type leaves both
        // as the reused view last had them.
        if (bean.getType().equals("0")) {// 普通 或者带回复
            Util.setVisibility(holder.item_content_rl, View.VISIBLE);
            Util.setVisibility(holder.item_gift_rl, View.GONE);

            // 内容
            if (!Util.isEmpty(bean.getContent())) {
                holder.item_left_message.setText(bean.getContent());
                Util.setVisibility(holder.item_left_message, View.VISIBLE);
            } else {
                Util.setVisibility(holder.item_left_message, View.GONE);
            }
            // 回复 有无
            if (!Util.isEmpty(bean.getReply_user_id())) {
                holder.reply_item_left_rl.setVisibility(View.VISIBLE);
                // 区分左右气泡
                if (bean.getUser_id().equals(Variable.SETTING_USER_ID)) {
                    // The reply background follows the same left or right side as the outer
                    // bubble.
                    holder.reply_item_left_rl.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.chat_round_background_right));
                } else {
                    holder.reply_item_left_rl.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.chat_round_background_left));
                }
                holder.reply_item_left_name.setText(String.format(Util.getString(R.string.spot_live_send_gift_user), bean.getReply_user_name()));
                // Same seconds to milliseconds step as the main time.
                holder.reply_item_left_time.setText(getTime(ConvertUtils.toLong(bean.getReply_create_time()) * 1000));
                holder.reply_item_left_message.setText(bean.getReply_content());
            } else {
                holder.reply_item_left_rl.setVisibility(View.GONE);
            }

            // The Handler is made on the calling thread, so with a zero delay the database query
            // runs on that thread once the current work on its queue, including this getView, has
            // finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A non-empty result means the current user has liked this message; an empty
                    // or null result shows the plain icon.
                    ArrayList<SpotPraiseBean> praiseNum = SpotPraiseDataUtil.getSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);

                    // Icon set 2 goes on the red bubble of the user's own messages and set 1 on
                    // the white bubble of others.
                    if (bean.getUser_id().equals(Variable.SETTING_USER_ID)) {
                        if (praiseNum != null && praiseNum.size() > 0) {
                            ThemeUtil.setImageResource(mContext, holder.item_left_zan_icon, R.drawable.live_interaction_like_press_icon2);
                        } else {
                            ThemeUtil.setImageResource(mContext, holder.item_left_zan_icon, R.drawable.live_interaction_like_icon2);
                        }
                    } else {
                        if (praiseNum != null && praiseNum.size() > 0) {
                            ThemeUtil.setImageResource(mContext, holder.item_left_zan_icon, R.drawable.live_interaction_like_press_icon1);
                        } else {
                            ThemeUtil.setImageResource(mContext, holder.item_left_zan_icon, R.drawable.live_interaction_like_icon1);
                        }
                    }
                }
            }, 0);

            holder.item_left_zan.setText(bean.getZan());
        } else if (bean.getType().equals("3")) { // 礼物
            Util.setVisibility(holder.item_content_rl, View.GONE);
            Util.setVisibility(holder.item_gift_rl, View.VISIBLE);
            // The gift title is put into a format string from resources.
            holder.item_gift_name.setText(String.format(mContext.getResources().getString(R.string.spot_live_send_gift_name), bean.getGoods_title()));
            // The count gets an "x" in front, so a count of 3 shows "x3".
            holder.item_gift_num.setText("x" + bean.getGoods_num());
            // With no goods image nothing is loaded, and the gift image view keeps whatever it
            // showed before.
            if (bean.getGoods_img() != null) {
                ImageLoaderUtil.loadingImg(mContext, bean.getGoods_img().getMedium_image(), holder.item_gift_img, R.drawable.live_chat_avatar, 20, 20);
            }
        }

        // A final reference the anonymous click handlers can capture.
        final ViewHolder holder1 = holder;
        // Listeners are set again on every bind so a reused row reports its current bean, not the
        // one it was made for.
        holder.item_left_zan_icon.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                msetOnDianZanClickListener.onDianZanClickListener(bean, holder1);
            }
        });
        holder.item_left_zan.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                msetOnDianZanClickListener.onDianZanClickListener(bean, holder1);
            }
        });
        holder.item_left_reply.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Only the id of the message is passed on, not the bean.
                msetOnReplyClickListener.onReplyClickLsitener(bean.getId());
            }
        });

        return convertView;
    }

    // 时间转化
    private String getTime(long time) {
        // Returns "" for 0; otherwise formats month, day and time in the device time zone, so 0
        // never shows as a date in 1970.
        if (time == 0) {
            return "";
        } else {
            // A new formatter is made per call, so no formatter is shared between calls.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
            return dateFormat.format(new Date(time));
        }
    }

    /**
     * Public so the like listener, which is given this holder, can update the row's like icon and
     * count itself.
     */
    public static class ViewHolder {
        public RelativeLayout item_left_layout;
        public CircleImageView item_left_header;
        public CircleImageView item_right_header;
        public RelativeLayout item_left_content_layout;

        public TextView item_left_name;
        public TextView item_left_time;
        public TextView item_left_message;

        public ImageView item_left_zan_icon;
        public TextView item_left_zan;
        public TextView item_left_zan_tip;
        public TextView item_left_reply;

        public RelativeLayout reply_item_left_rl;
        public TextView reply_item_left_name;
        public TextView reply_item_left_time;
        public TextView reply_item_left_message;

        public RelativeLayout item_content_rl;
        public LinearLayout item_gift_rl;
        public TextView item_gift_name;
        public ImageView item_gift_img;
        public TextView item_gift_num;
    }

    /**
     * Receives the tapped message and the holder of the row it was tapped in.
     */
    public interface SetOnDianZanClickListener {
        void onDianZanClickListener(Spot4LiveMessageBean data, ViewHolder hold);
    }

    /**
     * Receives the id of the message the user wants to reply to.
     */
    public interface  SetOnReplyClickListener{
        void onReplyClickLsitener(String id);
    }
}
