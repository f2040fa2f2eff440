/*
 * Shows road live comments in a list. Each row shows the username, publish date, content and
 * avatar, plus the quoted original comment with its author in bold when there is one. Tapping a
 * row opens the comment page in reply mode for that comment, but only if the adapter was given a
 * non-empty content id. Module data for the card background is looked up from the sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.RoadCommentBean;
import com.zenbefen.android.factory.constants.RoadApi;
import com.zenbefen.android.factory.modnewroadstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

public class RoadLiveCommentAdapter extends DataListAdapter {

    private Context mContext;
    private String sign;
    private Map<String, String> module_data;
    private String id_2;

    public RoadLiveCommentAdapter(Context c, String sign1, String id) {
        mContext = c;
        this.sign = sign1;
        // Reads this.sign, which was assigned on the line above, so the lookup uses the passed-in
        // sign.
        this.module_data = ConfigureUtils.getModuleData(sign);
        this.id_2 = id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.road_live_detail_item_layout, null);
            holder.post_item = (RelativeLayout) convertView.findViewById(R.id.post_detail_layout);
            holder.commentUserPhoto = (ImageView) convertView.findViewById(R.id.post_head_img);
            holder.commentUsername = (TextView) convertView.findViewById(R.id.post_tv_username);
            holder.commentTime = (TextView) convertView.findViewById(R.id.post_tv_time);
            holder.commentContent = (TextView) convertView.findViewById(R.id.post_tv_content);
            holder.repleyBtn = (RelativeLayout) convertView.findViewById(R.id.post_reple);
            holder.comment_item_pre = (TextView) convertView.findViewById(R.id.comment_item_pre);
            // The card colour does not depend on the item, so it is set only when the view is
            // inflated.
            holder.post_item.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RoadCommentBean bean = (RoadCommentBean) items.get(position);
        holder.commentUsername.setText(bean.getUsername());
        if (!TextUtils.isEmpty(bean.getPubtime())) {
            // pubtime holds seconds as a string and is multiplied by 1000 to get milliseconds, so
            // "1600000000" becomes 1600000000000 before it is formatted as "yyyy-MM-dd". A
            // non-numeric value makes Long.parseLong throw.
            holder.commentTime.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getPubtime()) * 1000, "yyyy-MM-dd"));
        }
        holder.commentContent.setText(bean.getContent());
        if (!Util.isEmpty(bean.getOri_content())) {
            // The text is cleared first because the lines below use append, which would otherwise
            // add to what a reused view showed before.
            holder.comment_item_pre.setText("");
            SpannableString spann = new SpannableString(bean.getOri_username() + ":");
            // Only the "username:" prefix is bold; the original content appended after it stays in
            // normal weight.
            spann.setSpan(new StyleSpan(Typeface.BOLD), 0, spann.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.comment_item_pre.append(spann);
            holder.comment_item_pre.append(bean.getOri_content());
            holder.comment_item_pre.setVisibility(View.VISIBLE);
        } else {
            holder.comment_item_pre.setVisibility(View.GONE);
        }
        // Without an avatar, the default drawable is set explicitly so a reused row does not keep
        // the previous user's picture. A present avatar is loaded at 36 by 36 through Util.toDip,
        // with the same default as placeholder.
        if (bean.getMember_info() != null && bean.getMember_info().getAvatar() != null) {
            RoadApi.loadImage(mContext, bean.getMember_info().getAvatar(), holder.commentUserPhoto, Util.toDip(36),
                    Util.toDip(36), R.drawable.road_default_user_2x);
        } else {
            ThemeUtil.setImageResource(mContext, holder.commentUserPhoto, R.drawable.road_default_user_2x);
        }
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both branches make the same call, so a tap behaves the same whether or not a
                // user token is set.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    go2Comment(bean.getId());
                } else {
                    go2Comment(bean.getId());
                }
            }
        });
        return convertView;
    }

    private void go2Comment(String fid) {
        // With an empty content id the tap does nothing.
        if (!Util.isEmpty(id_2)) {
            Bundle bundle = new Bundle();
            // The fixed "road" and "scence" ids, is_reply set to 1 and fid set to the tapped
            // comment's id make the opened page a reply to that comment, and goToComment gets true
            // as its flag.
            bundle.putString("content_id", id_2);
            bundle.putString("app_uniqueid", "road");
            bundle.putInt("is_reply", 1);
            bundle.putString("mod_uniqueid", "scence");
            bundle.putString("fid", fid);
            Go2Util.goToComment(mContext, sign, true, bundle);
        }
    }

    class ViewHolder {
        RelativeLayout post_item;
        ImageView commentUserPhoto;
        TextView commentUsername;
        TextView commentTime;
        TextView commentContent;
        RelativeLayout repleyBtn;
        TextView comment_item_pre;
    }

}
