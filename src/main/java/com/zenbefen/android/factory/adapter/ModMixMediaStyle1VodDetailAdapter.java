/*
 * Lays out video items two per list row for a detail screen. getCount gives ceil(n/2) rows, and
 * getView fills items 2n and 2n+1, hiding the right cell on a one-item last row. Each cell stores
 * its VodBean as the layout's tag. The click listeners read that tag to open the player screen
 * with the item's id and the whole bean, and do nothing when the tag is null.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

public class ModMixMediaStyle1VodDetailAdapter extends DataListAdapter {

    private Context mContext;
    private String sign;
    private Map<String, String> module_data;
    private int width;
    private int hight;
    /**
     * Created once and shared by the two images of every row, so all rows get the same width ×
     * hight size.
     */
    private LinearLayout.LayoutParams params;

    public ModMixMediaStyle1VodDetailAdapter(Context mContext, Map<String, String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        // Sign defaults to null here when "uniqueid" is missing.
        this.sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", null);
        // Width is half of the screen width less the Util.toDip(31.0f) value, and hight is width ×
        // 0.7526; e.g. width 500 gives (int) 376.3 = 376.
        width = (Variable.WIDTH - Util.toDip(31.0f)) / 2;
        hight = (int) (width * 0.7526);
        params = new LinearLayout.LayoutParams(width, hight);
    }

    @Override
    public int getCount() {
        // Rows round up: 5 items give (5 − 1) / 2 + 1 = 3, and 4 items give 2. 0 items give 0
        // rather than the 1 the formula would give.
        return items.size() == 0 ? 0 : (items.size() - 1) / 2 + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia_vod_detail_list_item, null);

            holder.mixmedia_vod_detail_list_item_layout01 = (LinearLayout) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_layout01);
            holder.mixmedia_vod_detail_list_item_image01 = (ImageView) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_image01);
            holder.mixmedia_vod_detail_list_item_title01 = (TextView) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_title01);

            holder.mixmedia_vod_detail_list_item_layout02 = (LinearLayout) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_layout02);
            holder.mixmedia_vod_detail_list_item_image02 = (ImageView) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_image02);
            holder.mixmedia_vod_detail_list_item_title02 = (TextView) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_title02);

            //设置图片宽高
            holder.mixmedia_vod_detail_list_item_image01.setLayoutParams(params);
            holder.mixmedia_vod_detail_list_item_image02.setLayoutParams(params);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Row 2 maps to items 4 and 5.
        int index01 = position * 2;
        int index02 = position * 2 + 1;
        //如果是最后一个了，只设置第一个视频数据，隐藏第二个控件
        if (position == items.size() / 2 || items.size() / 2 == 0) {
            // Any exception, such as a bean of another type, is swallowed, and the recycled row
            // keeps its previous content and tags.
            try {
                VodBean bean01 = (VodBean) items.get(index01);

                holder.mixmedia_vod_detail_list_item_title01.setText(bean01.getTitle());

                ImageLoaderUtil.loadingImg(mContext, bean01.getIndexpic(), holder.mixmedia_vod_detail_list_item_image01, Util.toDip(width), Util.toDip(hight));

                holder.mixmedia_vod_detail_list_item_layout01.setVisibility(View.VISIBLE);
                holder.mixmedia_vod_detail_list_item_layout02.setVisibility(View.INVISIBLE);

                // The left bean travels on the view tag to the click listener. The right tag is
                // cleared so that cell's click finds null and goVodPalyer does nothing, rather
                // than opening a bean this recycled view held before.
                holder.mixmedia_vod_detail_list_item_layout01.setTag(bean01);
                holder.mixmedia_vod_detail_list_item_layout02.setTag(null);
            } catch (Exception e) {

            }
        } else {
            try {
                VodBean bean01 = (VodBean) items.get(index01);
                VodBean bean02 = (VodBean) items.get(index02);

                holder.mixmedia_vod_detail_list_item_title01.setText(bean01.getTitle());
                holder.mixmedia_vod_detail_list_item_title02.setText(bean02.getTitle());

                ImageLoaderUtil.loadingImg(mContext, bean01.getIndexpic(), holder.mixmedia_vod_detail_list_item_image01, Util.toDip(width), Util.toDip(hight));
                ImageLoaderUtil.loadingImg(mContext, bean02.getIndexpic(), holder.mixmedia_vod_detail_list_item_image02, Util.toDip(width), Util.toDip(hight));

                holder.mixmedia_vod_detail_list_item_layout01.setVisibility(View.VISIBLE);
                holder.mixmedia_vod_detail_list_item_layout02.setVisibility(View.VISIBLE);

                holder.mixmedia_vod_detail_list_item_layout01.setTag(bean01);
                holder.mixmedia_vod_detail_list_item_layout02.setTag(bean02);
            } catch (Exception e) {

            }
        }
        // The listener reads the bean from the view tag at click time instead of capturing it, so
        // it acts on whatever the recycled row now holds.
        holder.mixmedia_vod_detail_list_item_layout01.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                VodBean bean = (VodBean) v.getTag();
                goVodPalyer(bean);
            }
        });
        holder.mixmedia_vod_detail_list_item_layout02.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                VodBean bean = (VodBean) v.getTag();
                goVodPalyer(bean);
            }
        });

        return convertView;
    }

    /**
     * Opens "ModMixMediaStyle1Detail3" with the id and the whole bean as a Serializable extra. A
     * null bean, from a cleared tag, is ignored.
     */
    protected void goVodPalyer(VodBean bean) {
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getId());
            bundle.putSerializable("vod_bean", bean);
            Go2Util.startDetailActivity(mContext, sign, "ModMixMediaStyle1Detail3", null, bundle);
        }
    }

    /**
     * Being static, the holder keeps no reference to the adapter; it caches both cells' views per
     * row.
     */
    static class ViewHolder {
        private LinearLayout mixmedia_vod_detail_list_item_layout01;
        private ImageView mixmedia_vod_detail_list_item_image01;
        private TextView mixmedia_vod_detail_list_item_title01;

        private LinearLayout mixmedia_vod_detail_list_item_layout02;
        private ImageView mixmedia_vod_detail_list_item_image02;
        private TextView mixmedia_vod_detail_list_item_title02;
    }

}
