/*
 * Lists related photo galleries in a RecyclerView, showing each one as a thumbnail sized for two
 * per row above its title. A null list gives zero items rather than failing.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class RelateTujiAdapter extends RecyclerView.Adapter<RelateTujiAdapter.TujiRelateViewHolder> {

    private Context mContext;
    private List<PhotosBean> relateListData;

    public RelateTujiAdapter(Context mContext, List<PhotosBean> relateListData) {
        this.mContext = mContext;
        this.relateListData = relateListData;
    }

    @Override
    public TujiRelateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.photo_pager_relate_list_item, parent, false);
        return new TujiRelateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TujiRelateViewHolder holder, int position) {
        // The position comes from getItemCount, so the list is non-null whenever this runs.
        holder.setData(relateListData.get(position));
    }

    @Override
    public int getItemCount() {
        return relateListData == null ? 0 : relateListData.size();
    }


    class TujiRelateViewHolder extends RecyclerView.ViewHolder {

        public TujiRelateViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(PhotosBean bean) {

            // For example, if Variable.WIDTH is 1080 and Util.toDip(25) gives 75, the width is
            // (1080 - 75) / 2 = 502 and the height is 502 * 22 / 29 = 380 after integer division.
            int width = (Variable.WIDTH - Util.toDip(25)) / 2;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width * 22 / 29);
            // The views are looked up on every bind rather than kept in the holder, so layout
            // params are set again each time a holder is reused.
            ImageView img = (ImageView) itemView.findViewById(R.id.photo_pager_relate_list_pic);
            img.setLayoutParams(lp);

            // The image is requested at the same size as the view, with the loading_400
            // placeholder shown until it arrives.
            ImageLoaderUtil.loadingImg(mContext, bean.getRelateImg().url, img, ImageLoaderUtil.loading_400, width, width * 22 / 29);

            TextView titleTv = (TextView) itemView.findViewById(R.id.photo_pager_relate_list_pic_text);
            titleTv.setText(bean.getTitle());

        }
    }
}
