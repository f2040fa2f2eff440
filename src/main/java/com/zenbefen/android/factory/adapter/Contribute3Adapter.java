/*
 * Binds ContributeBean items into list rows showing an avatar, a display name, a date, a reply
 * state, a title, a category tag, a comment count, an optional video cover and up to three
 * thumbnails. getView inflates or reuses a row through ViewHolder and fills the text fields. It
 * then sizes the video cover from the picture count and lays out the thumbnails through show and
 * the size helpers, which split Variable.WIDTH into one, two or three columns. Tapping a row opens
 * the detail page for that item under the sign passed to the constructor.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcontributestyle3.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Contribute3Adapter extends DataListAdapter {
    private Context mContext;
    private String sign;
    /**
     * Read from the module config under attrs/button_backgroundcolor, with #3d9ac6 passed as the
     * default.
     */
    private int selectColor ;
    private Map<String, String> module_data;

    public Contribute3Adapter(Context context,String sign){
        this.mContext = context;
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);
        this.selectColor =  ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#3d9ac6");
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A row is inflated only when the list passes no old view, and its children are cached in
        // a ViewHolder kept as the view's tag. The else branch can then skip findViewById.
        if(view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.contribute3_item_layout,null);
            holder.contribute_all_head_img = (CircleImageView)view.findViewById(R.id.contribute_all_head_img);
            holder.contribute_all_name = (TextView) view.findViewById(R.id.contribute_all_name);
            holder.contribute_all_time = (TextView) view.findViewById(R.id.contribute_all_time);
            holder.contribute_all_reply = (TextView) view.findViewById(R.id.contribute_all_reply);
            holder.contribute_content = (TextView) view.findViewById(R.id.contribute_content);

            holder.contribute_video_layout = (RelativeLayout) view.findViewById(R.id.contribute_video_layout);
            holder.contribute_list_vimg = (ImageView) view.findViewById(R.id.contribute_list_vimg);

            holder.contribute_list_img_1 = (ImageView) view.findViewById(R.id.contribute_list_img_1);
            holder.contribute_list_img_2 = (ImageView) view.findViewById(R.id.contribute_list_img_2);
            holder.contribute_list_img_3 = (ImageView) view.findViewById(R.id.contribute_list_img_3);
            holder.contribute_all_tag = (TextView) view.findViewById(R.id.contribute_all_tag);
            holder.contribute_all_commentnum = (TextView) view.findViewById(R.id.contribute_all_commentnum);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        // The cast requires every entry in items to be a ContributeBean; any other type throws
        // ClassCastException.
        final ContributeBean bean = (ContributeBean)items.get(i);

        ImageData imageData = bean.getAvatarUrl();
        if(imageData != null){
            ImageLoaderUtil.loadingImg(mContext,imageData.url,holder.contribute_all_head_img
                , R.drawable.contribute3_user_default_icon, Util.toDip(40), Util.toDip(40));

        }else{
            holder.contribute_all_head_img.setImageResource(R.drawable.contribute3_user_default_icon);
        }
        holder.contribute_all_name.setText(ContributeJsonUtil.getUNameText(bean.getNickName(),bean.getUserName(),bean.getTel(),bean.getClient()));
        // update_time is read as seconds and scaled to milliseconds before formatting. An empty or
        // missing value shows no time.
        holder.contribute_all_time.setText(Util.isEmpty(bean.getUpdate_time()) ? "" : DataConvertUtil.getRefrshTime(Long.parseLong(bean.getUpdate_time())*1000,"yyyy-MM-dd"));
        // Any non-empty opinion counts as replied and is shown in red. Both branches set the text
        // and the color, so a recycled row never keeps the previous item's state.
        if (!TextUtils.isEmpty(bean.getOpinion())) {
            holder.contribute_all_reply.setText("已回复");
            holder.contribute_all_reply.setTextColor(Color.parseColor("#ef4850"));
        } else {
            holder.contribute_all_reply.setText("未回复");
            holder.contribute_all_reply.setTextColor(Color.parseColor("#999999"));
        }
        Util.setText(holder.contribute_content,bean.getTitle());

        // The tag gets a white rounded box with a grey 2 px border and 3 dip corners, built anew
        // on each bind.
        holder.contribute_all_tag.setBackgroundDrawable(getDrawableOfStroke(Color.parseColor("#999999"), Util.toDip(3)));
        Util.setText(holder.contribute_all_commentnum,bean.getComm_num());

        Util.setText(holder.contribute_all_tag,bean.getName());
        // The cover shows only when videolog is exactly "1" and indexPic is non-empty. With two or
        // more pictures it takes a third-column slot, with one picture half the width, and with
        // none the full width less 74 dip at 150 dip high.
        if (TextUtils.equals("1", bean.getVideolog()) && !TextUtils.isEmpty(bean.getIndexPic())) {
            if (holder.contribute_video_layout.getLayoutParams() != null) {
                holder.contribute_video_layout.getLayoutParams().width = getPicWidth(bean.getPicsList());
                holder.contribute_video_layout.getLayoutParams().height = getPicHeight(bean.getPicsList());
            }
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexPic(), holder.contribute_list_vimg,getPicWidth(bean.getPicsList())
            ,getPicHeight(bean.getPicsList()));
            Util.setVisibility(holder.contribute_video_layout, View.VISIBLE);
        } else {
            // Hiding the cover here clears it on recycled rows. The thumbnail code below reads
            // this visibility to pick sizes, so this block must run first.
            Util.setVisibility(holder.contribute_video_layout, View.GONE);
        }

        // A visible video cover takes one image slot in the row
        if (bean.getPicsList() != null && bean.getPicsList().size() > 0) {
            ArrayList<String> imgUrls = bean.getPicsList();
            if (imgUrls.size() == 1) {
                show(imgUrls.get(0), holder.contribute_list_img_1,getPicWidth(1),getPicHeigth(1));
                Util.setVisibility(holder.contribute_list_img_2, View.GONE);
                Util.setVisibility(holder.contribute_list_img_3, View.GONE);
            } else if (imgUrls.size() == 2) {
                // Beside a cover, two pictures shrink to thirds so that cover plus two fill three
                // columns; without a cover they take halves.
                if(holder.contribute_video_layout.getVisibility() == View.VISIBLE){
                    show(imgUrls.get(0), holder.contribute_list_img_1,getPicWidth(3),getPicHeigth(3));
                    show(imgUrls.get(1), holder.contribute_list_img_2, getPicWidth(3),getPicHeigth(3));
                }else {
                    show(imgUrls.get(0), holder.contribute_list_img_1,getPicWidth(2),getPicHeigth(2));
                    show(imgUrls.get(1), holder.contribute_list_img_2, getPicWidth(2),getPicHeigth(2));
                }
                Util.setVisibility(holder.contribute_list_img_3, View.GONE);
            } else if(imgUrls.size() >= 3 && holder.contribute_video_layout.getVisibility() != View.VISIBLE){
                show(imgUrls.get(0), holder.contribute_list_img_1,getPicWidth(3),getPicHeigth(3));
                show(imgUrls.get(1), holder.contribute_list_img_2, getPicWidth(3),getPicHeigth(3));
                show(imgUrls.get(2), holder.contribute_list_img_3, getPicWidth(3),getPicHeigth(3));
            }else if(imgUrls.size() >= 3 && holder.contribute_video_layout.getVisibility() == View.VISIBLE){
                show(imgUrls.get(0), holder.contribute_list_img_1,getPicWidth(3),getPicHeigth(3));
                show(imgUrls.get(1), holder.contribute_list_img_2, getPicWidth(3),getPicHeigth(3));
                Util.setVisibility(holder.contribute_list_img_3, View.GONE);
            }
        } else {
            // With no pictures all three slots are hidden, so a recycled row keeps no old
            // thumbnails.
            Util.setVisibility(holder.contribute_list_img_1, View.GONE);
            Util.setVisibility(holder.contribute_list_img_2, View.GONE);
            Util.setVisibility(holder.contribute_list_img_3, View.GONE);
        }


        // The listener captures the final bean and is replaced on each bind, so a recycled row
        // opens the item it now shows. Go2Util.join combines the sign, the
        // ModContributeStyle3Detail target and the id into the route.
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Map<String, String> args = new HashMap<String, String>();
                args.put("id", bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign,"ModContributeStyle3Detail",args), "", "", null);
            }
        });

        return view;
    }

    class ViewHolder{
        CircleImageView contribute_all_head_img;
        TextView contribute_all_name;
        TextView contribute_all_time;
        TextView contribute_all_reply;
        TextView contribute_content;

        RelativeLayout contribute_video_layout;
        ImageView contribute_list_vimg;

        ImageView contribute_list_img_1;
        ImageView contribute_list_img_2;
        ImageView contribute_list_img_3;
        TextView contribute_all_tag;
        TextView contribute_all_commentnum;
    }

    /**
     * Fills eight corner radii, an x and a y value for each corner, all equal to radius in pixels.
     * The stroke is 2 px wide in the given color over a white fill.
     */
    public Drawable getDrawableOfStroke(int color,int radius) {
        GradientDrawable normal_drawable = new GradientDrawable();
        normal_drawable.setColor(Color.WHITE);
        normal_drawable.setCornerRadii(new float[] {radius, radius, radius, radius,radius,radius,radius,radius});
        normal_drawable.setStroke(2,color);
        return normal_drawable;
    }

    /**
     * Requires imgview to already have layout params, because getLayoutParams is dereferenced
     * directly. The size is set before loading so the slot and the load agree, and the slot is
     * made visible to undo a GONE from an earlier bind.
     */
    private void show(String url,ImageView imgview,int w,int h){
        imgview.getLayoutParams().width = w;
        imgview.getLayoutParams().height = h;
        ImageLoaderUtil.loadingImg(mContext, url, imgview,w,h);
        imgview.setVisibility(View.VISIBLE);
    }

    /**
     * Sizes the video cover from the bean's picture count. For example, if Variable.WIDTH were
     * 1080 and dip2px(84) returned 252, two or more pictures give (1080 - 252) / 3 = 276.
     */
    private int getPicWidth(ArrayList<String> picsList){
        int w = 0;
        if(picsList != null && picsList.size() > 0){
            if(picsList.size() >= 2){
                w = (Variable.WIDTH - Util.dip2px(84)) / 3;
            }else {
                w = (Variable.WIDTH - Util.dip2px(79)) / 2;
            }
        }else {
            w = Variable.WIDTH - Util.dip2px(74);
        }
        return w;
    }

    /**
     * The third-column height is the width less 34 dip, divided by 3, times 0.74 and truncated.
     * With a width of 1080 and dip2px(34) = 102: (1080 - 102) / 3 = 326, and 326 * 0.74 = 241.24,
     * which gives 241.
     */
    private int getPicHeight(ArrayList<String> picsList){
        int h = 0;
        if(picsList != null && picsList.size() > 0){
            if(picsList.size() >= 2){
                int w = (Variable.WIDTH - Util.dip2px(34)) / 3;
                h = (int) ((double) w * 0.74);
            }else {
                h = Util.toDip(150);
            }
        }else {
            h = Util.toDip(150);
        }
        return h ;
    }

    /**
     * A count of 1 gives the full width less 74 dip and 2 gives half of the width less 79 dip. Any
     * other value, including 0, gives a third of the width less 84 dip.
     */
    private int getPicWidth(int picSize){
        int w = 0;
        if(picSize == 1){
            w = Variable.WIDTH - Util.dip2px(74);
        }else if(picSize == 2){
            w = (Variable.WIDTH - Util.dip2px(79)) / 2;
        }else {
            w = (Variable.WIDTH - Util.dip2px(84)) / 3;
        }
        return w;
    }

    /**
     * One or two columns are 150 dip high; any other count uses the same 0.74 ratio as
     * getPicHeight.
     */
    private int getPicHeigth(int picSize){
        int h = 0;
        if(picSize == 1){
            h = Util.toDip(150);
        }else if(picSize == 2){
            h = Util.toDip(150) ;
        }else {
            int w = (Variable.WIDTH - Util.dip2px(34)) / 3;
            h = (int) ((double) w * 0.74);
        }
        return h;
    }


}
