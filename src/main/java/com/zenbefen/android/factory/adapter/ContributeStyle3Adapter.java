/*
 * Binds each row of a contribution list, where every entry in the inherited items list is a
 * ContributeBean. getView inflates a row or reuses a recycled one through a ViewHolder. It fills
 * in the avatar, display name, update time, reply state, title and tag. It then shows either one
 * video cover or a grid of one to three images. Tapping a row opens a detail route built from the
 * module sign and the bean id. Image sizes come from Variable.WIDTH, and the two drawable helpers
 * build the rounded backgrounds for the tag and the image-count badge.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcontributestyle3.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContributeStyle3Adapter extends DataListAdapter {
    private Context mContext;
    private int selectColor;
    private Map<String, String> module_data;
    /**
     * Module sign. It selects the module configuration and is the first part of the detail route
     * built on click.
     */
    private String sign;

    public ContributeStyle3Adapter(Context context, String sign) {
        this.mContext = context;
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);
        selectColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#3d9ac6");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row, so the views are looked up once and cached as the
        // row's tag. A recycled row keeps whatever the last binding set, so every branch below
        // must set visibility and content explicitly.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.contribute3_item_layout, null);
            holder.contribute_all_head_img = (RoundedImageView) convertView.findViewById(R.id.contribute_style3_all_head_img);

            holder.contribute_style3_layout = convertView.findViewById(R.id.contribute_style3_layout);
            holder.contribute_style3_name_layout = convertView.findViewById(R.id.contribute_style3_name_layout);
            holder.contribute_style3_all_name = (TextView) convertView.findViewById(R.id.contribute_style3_all_name);
            holder.contribute_style3_all_tag = (TextView) convertView.findViewById(R.id.contribute_style3_all_tag);

            holder.contribute_style3_video_layout = convertView.findViewById(R.id.contribute_style3_video_layout);
            holder.contribute_style3_video_img = (ImageView) convertView.findViewById(R.id.contribute_style3_video_img);

            holder.contribute_list_img_layout = convertView.findViewById(R.id.contribute_list_img_layout);
            holder.contribute_list_img_1 = (ImageView) convertView.findViewById(R.id.contribute_list_img_1);
            holder.contribute_list_img_2 = (ImageView) convertView.findViewById(R.id.contribute_list_img_2);
            holder.contribute_list_img_3 = (ImageView) convertView.findViewById(R.id.contribute_list_img_3);
            holder.contribute_list_img3_layout = convertView.findViewById(R.id.contribute_list_img3_layout);
            holder.contribute_list_img_3_num = (TextView) convertView.findViewById(R.id.contribute_list_img_3_num);

            holder.contribute_style3_content = (TextView) convertView.findViewById(R.id.contribute_style3_content);

            holder.contribute_all_time = (TextView) convertView.findViewById(R.id.contribute_all_time);
            holder.contribute_all_reply = (TextView) convertView.findViewById(R.id.contribute_all_reply);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Sets margins of 10dp left, top and right and none at the bottom. The cast requires the
        // parent of this layout to be a LinearLayout, or it throws ClassCastException.
        if (holder.contribute_style3_layout.getLayoutParams() != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.contribute_style3_layout.getLayoutParams();
            lp.setMargins(Util.toDip(10), Util.toDip(10), Util.toDip(10), 0);
        }
        holder.contribute_style3_name_layout.setBackgroundDrawable(ContributeJsonUtil.getGradientDrawable(Color.parseColor("#eef2f3"), Util.toDip(12)));
        holder.contribute_style3_all_tag.setBackgroundDrawable(getDrawableOfStroke(Color.parseColor("#999999"), Util.toDip(3)));
        // 0xb2000000 is black with partial alpha, used as both fill and stroke of the badge, with
        // a 9dp corner radius.
        holder.contribute_list_img_3_num.setBackgroundDrawable(getDrawableOfPicNumStroke(0xb2000000, Util.toDip(9)));

        // The cast assumes every entry in items is a ContributeBean.
        final ContributeBean bean = (ContributeBean) items.get(position);

        ImageData imageData = bean.getAvatarUrl();
        // Without an avatar, the default icon is set directly so a recycled row never keeps the
        // previous user's picture.
        if (imageData != null) {
            ImageLoaderUtil.loadingImg(mContext, imageData.url, holder.contribute_all_head_img, R.drawable.modcontributestyle3_user_default_icon, Util.toDip(26), Util.toDip(26));
        } else {
            holder.contribute_all_head_img.setImageResource(R.drawable.modcontributestyle3_user_default_icon);
        }
        holder.contribute_style3_all_name.setText(ContributeJsonUtil.getUNameText(bean.getNickName(), bean.getUserName(), bean.getTel(), bean.getClient()));
        // update_time holds seconds as a string and is scaled to milliseconds, so "60" becomes
        // 60000. Long.parseLong throws on a null or non-numeric value.
        holder.contribute_all_time.setText(DataConvertUtil.timestampToString(Long.parseLong(bean.getUpdate_time()) * 1000, "MM月dd日 HH:mm"));

        // A non-empty opinion counts as replied and gets a red label. Otherwise the label says not
        // replied in grey.
        if (!TextUtils.isEmpty(bean.getOpinion())) {
            holder.contribute_all_reply.setText("已回复");
            holder.contribute_all_reply.setTextColor(Color.parseColor("#ef4850"));
        } else {
            holder.contribute_all_reply.setText("未回复");
            holder.contribute_all_reply.setTextColor(Color.parseColor("#999999"));
        }
        Util.setText(holder.contribute_style3_content, bean.getTitle());

        // The tag is shown only when the bean has a non-empty name.
        if (!Util.isEmpty(bean.getName())) {
            Util.setVisibility(holder.contribute_style3_all_tag, View.VISIBLE);
            Util.setText(holder.contribute_style3_all_tag, bean.getName());
        } else {
            Util.setVisibility(holder.contribute_style3_all_tag, View.GONE);
        }

        // The video layout is used only when videolog is exactly "1" and an index picture exists.
        // It hides the image grid and sizes the cover to the screen width minus 20dp by 150dp.
        if (TextUtils.equals("1", bean.getVideolog()) && !TextUtils.isEmpty(bean.getIndexPic())) {
            Util.setVisibility(holder.contribute_style3_video_layout, View.VISIBLE);
            Util.setVisibility(holder.contribute_list_img_layout, View.GONE);

            if (holder.contribute_style3_video_layout.getLayoutParams() != null) {
                holder.contribute_style3_video_layout.getLayoutParams().width = Variable.WIDTH - Util.dip2px(20);
                holder.contribute_style3_video_layout.getLayoutParams().height = Util.toDip(150);
            }
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexPic(), holder.contribute_style3_video_img, Variable.WIDTH - Util.dip2px(20), Util.toDip(150));
        } else {
            Util.setVisibility(holder.contribute_style3_video_layout, View.GONE);

            // A null or empty picture list hides the whole grid.
            if (bean.getPicsList() == null || bean.getPicsList().size() <= 0) {
                Util.setVisibility(holder.contribute_list_img_layout, View.GONE);
            } else {

                Util.setVisibility(holder.contribute_list_img_layout, View.VISIBLE);

                ArrayList<String> imgUrls = bean.getPicsList();
                // One image spans the full width, and the second image and the third-slot layout
                // are hidden.
                if (imgUrls.size() == 1) {

                    show(imgUrls.get(0), holder.contribute_list_img_1, getPicWidth(1), getPicHeigth(1));

                    Util.setVisibility(holder.contribute_list_img_2, View.GONE);

                    Util.setVisibility(holder.contribute_list_img3_layout, View.GONE);

                } else if (imgUrls.size() == 2) {

                    show(imgUrls.get(0), holder.contribute_list_img_1, getPicWidth(2), getPicHeigth(2));

                    show(imgUrls.get(1), holder.contribute_list_img_2, getPicWidth(2), getPicHeigth(2));

                    Util.setVisibility(holder.contribute_list_img3_layout, View.GONE);

                } else {

                    // With three or more URLs, only the first three are shown. The count badge
                    // appears only above three, so five URLs show "5图" on the third slot.
                    if (imgUrls.size() == 3) {
                        Util.setVisibility(holder.contribute_list_img_3_num, View.GONE);
                    } else {
                        Util.setVisibility(holder.contribute_list_img_3_num, View.VISIBLE);
                        holder.contribute_list_img_3_num.setText(imgUrls.size() + "图");
                    }

                    show(imgUrls.get(0), holder.contribute_list_img_1, getPicWidth(3), getPicHeigth(3));

                    show(imgUrls.get(1), holder.contribute_list_img_2, getPicWidth(3), getPicHeigth(3));

                    show(imgUrls.get(2), holder.contribute_list_img_3, getPicWidth(3), getPicHeigth(3));

                    Util.setVisibility(holder.contribute_list_img3_layout, View.VISIBLE);
                }

            }

        }

        // The listener is rebuilt on every bind and captures this position's final bean, so a
        // recycled row never opens the previous item. The route passes the bean id as "id".
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Map<String, String> args = new HashMap<>();
                args.put("id", bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeStyle3Detail", args), "", "", null);
            }
        });

        return convertView;
    }


    /**
     * The layout size is set before loading so the loader receives the same dimensions the view
     * will have. Making the view visible undoes a GONE left by an earlier binding. It requires the
     * view to already have layout params.
     */
    private void show(String url, ImageView imageView, int picWidth, int picHeight) {
        imageView.getLayoutParams().width = picWidth;
        imageView.getLayoutParams().height = picHeight;
        ImageLoaderUtil.loadingImg(mContext, url, imageView, picWidth, picHeight);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Subtracts a 20dp outer margin plus 5dp per gap between images, then splits the rest evenly.
     * With Variable.WIDTH 1080 and 3 px per dp, one image gets 1020, two get (1080-75)/2 = 502 and
     * three get (1080-90)/3 = 330. Any count other than 1 or 2 uses the three-column width.
     */
    private int getPicWidth(int picNum) {
        return picNum == 1 ? Variable.WIDTH - Util.dip2px(20) : (picNum == 2 ? (Variable.WIDTH - Util.dip2px(20 + 5)) / 2 : (Variable.WIDTH - Util.dip2px(20 + 5 * 2)) / 3);
    }

    /**
     * One or two images use a fixed 150dp height. Otherwise the height is a third of WIDTH minus
     * dip2px(50), integer-divided and then scaled by 0.74 and truncated. For example, (1080-150)/3
     * = 310 gives 229.
     */
    private int getPicHeigth(int picNum) {
        return (picNum == 1 || picNum == 2) ? Util.toDip(150) : (int) (((Variable.WIDTH - Util.dip2px(50)) / 3) * 0.74);
    }

    /**
     * Holds the row's views so getView skips findViewById on recycled rows. It is stored with
     * setTag and read back with getTag.
     */
    class ViewHolder {
        RoundedImageView contribute_all_head_img;
        LinearLayout contribute_style3_layout;
        LinearLayout contribute_style3_name_layout;
        TextView contribute_style3_all_name;
        TextView contribute_style3_all_tag;
        RelativeLayout contribute_style3_video_layout;
        ImageView contribute_style3_video_img;
        LinearLayout contribute_list_img_layout;
        ImageView contribute_list_img_1;
        ImageView contribute_list_img_2;
        ImageView contribute_list_img_3;
        RelativeLayout contribute_list_img3_layout;
        TextView contribute_list_img_3_num;
        TextView contribute_style3_content;
        TextView contribute_all_time;
        TextView contribute_all_reply;
    }


    /**
     * Builds a white fill with a 2px stroke in the given color. The eight radii are x/y pairs for
     * each corner, clockwise from top-left, so all four corners are rounded by the same amount.
     */
    public Drawable getDrawableOfStroke(int strokeColor, int corner) {
        GradientDrawable normal_drawable = new GradientDrawable();
        normal_drawable.setColor(Color.WHITE);
        normal_drawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
        normal_drawable.setStroke(2, strokeColor);
        return normal_drawable;
    }

    /**
     * The given color serves as both fill and stroke. Only the top-left and bottom-left pairs get
     * a radius, so the badge is rounded on its left side and square on its right.
     */
    public Drawable getDrawableOfPicNumStroke(int strokeColor, int corner) {
        GradientDrawable normal_drawable = new GradientDrawable();
        normal_drawable.setColor(strokeColor);
        normal_drawable.setCornerRadii(new float[]{corner, corner, 0, 0, 0, 0, corner, corner});
        normal_drawable.setStroke(2, strokeColor);
        return normal_drawable;
    }

}
