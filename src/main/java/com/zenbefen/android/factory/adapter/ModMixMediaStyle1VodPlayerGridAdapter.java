/*
 * Binds VodBean entries from the inherited items into a two-column grid of 16:9 covers with
 * titles, and each cell's click opens the detail page through Go2Util. The cover size is computed
 * once in the constructor and applied only when a cell is inflated.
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
import com.zenbefen.android.factory.modmixmediastyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * 点播详情的相关视频宫格（两列）：封面和标题，点击打开该视频
 */
public class ModMixMediaStyle1VodPlayerGridAdapter extends DataListAdapter {
    private Context mContext;
    private String sign;
    private int imgWidth;
    private int imgHeight;

    public ModMixMediaStyle1VodPlayerGridAdapter(Context mContext, Map<String, String> module_data) {
        this.mContext = mContext;
        // The module's uniqueid is joined into the detail page's sign when a cell is clicked.
        this.sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        // Two columns share the width minus 30 dp; with 1080 px and 30 dp as 90 px, each cover is
        // 495 px wide and (int)(495 * 0.5625) = 278 px high.
        imgWidth = (Variable.WIDTH - Util.toDip(30)) / 2;
        imgHeight = (int) (imgWidth * 0.5625);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia_vod_grid_item, parent, false);
            ImageView img = (ImageView) convertView.findViewById(R.id.mixmedia_vod_grid_img);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
            params.width = imgWidth;
            params.height = imgHeight;
            img.setLayoutParams(params);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.mixmedia_vod_grid_img);
        TextView title = (TextView) convertView.findViewById(R.id.mixmedia_vod_grid_title);
        // items must hold VodBean objects, or this cast throws ClassCastException.
        final VodBean bean = (VodBean) items.get(position);
        title.setText(bean.getTitle());
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), img, imgWidth, imgHeight);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                // The bean's id goes in the bundle, and its outlink is passed along with the
                // joined detail sign.
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModMixMediaStyle1Detail3", null), bean.getOutlink(), "", bundle);
            }
        });
        return convertView;
    }
}
