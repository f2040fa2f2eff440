/*
 * Shows the available share platforms as a scrollable strip of icon-and-label rows and runs the
 * share when one is tapped. Nothing is listed until setData runs: it loads the platform list,
 * merges any ShareBean fields into the share bundle and only then attaches the adapter. A tap
 * waits for the picture when a pic_url is set, then calls ShareUtils.startShare with the shared
 * bundle. It also sends share statistics and notifies the optional IShareCallBack. setIconSize
 * only affects rows bound after it is called.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ShareBean;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.IShare;

import java.util.ArrayList;
import java.util.HashMap;

public class CompShareView extends LinearLayout {

    /**
     * Filled by setData just before the adapter is created, so the adapter always has a list to
     * size itself from; one row per entry.
     */
    private ArrayList<IShare> mSharePlats;
    /**
     * Passed to IShare.getIcon so each platform can pick its icon resource from the caller's map.
     */
    private HashMap<String, Integer> mShareImgRes;
    /**
     * The caller's own Bundle: reSetBundleParam writes into it in place and every click reads from
     * it, so the caller sees the merged values too.
     */
    private Bundle mShareParams;

    private RecyclerView mRecyclerView;
    private Context mContext;
    private Activity mActivity;
    /**
     * Read from the "sign" key and handed unchanged to every ShareUtils.startShare call.
     */
    private String sign;

    /**
     * Set by setIconSize; iconWidth is applied to every row, while fontSize and itemPadding are
     * only applied when non-zero, so zero keeps the layout's own values.
     */
    private int iconWidth;
    private int fontSize;
    private int itemPadding;

    private boolean isFullVideo;

    private CloudStatisticsShareBean statisticsShareBean;

    public CompShareView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;
        // Starts with a horizontal linear list; setData or changeRecyclerOrientation may replace
        // the layout manager later.
        initView();
    }

    public void initView() {
        mRecyclerView = new RecyclerView(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        addView(mRecyclerView);
    }

    /**
     * shareParams must be non-null, since "sign" is read from it at once; the adapter is attached
     * only at the end of this method.
     */
    public void setData(Activity activity, HashMap<String, Integer> mShareImgRes, Bundle shareParams, boolean isFullVideo) {
        this.mActivity = activity;
        this.mSharePlats = ShareUtils.getSharePlats(activity);
        this.mShareImgRes = mShareImgRes;
        this.mShareParams = shareParams;
        this.sign = shareParams.getString("sign");
        this.isFullVideo = isFullVideo;

        if (isFullVideo) {
            // Full-video mode swaps in a vertical four-column grid, so six platforms show as one
            // row of four and one of two.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(mContext, 4);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
        }

        // Runs before the adapter exists, so every click reads the merged title, content and
        // picture.
        reSetBundleParam();
        // May be null, in which case clickShareUploadStatitic sends nothing.
        statisticsShareBean = (CloudStatisticsShareBean) shareParams.get("CloudStatisticsbean");
        mRecyclerView.setAdapter(new ShareAdapter());

    }

    /**
     * A ShareBean stored under "mxushare_bean" overrides title, content and pic_url only where its
     * value is non-empty. For example, an empty bean title keeps the bundle's existing "title".
     */
    public void reSetBundleParam() {
        ShareBean mbean = (ShareBean) mShareParams.get("mxushare_bean");
        if (mbean != null) {

            mShareParams.putString("title", !TextUtils.isEmpty(mbean.getTitle()) ? mbean.getTitle() : mShareParams.getString("title"));
            mShareParams.putString("content", !TextUtils.isEmpty(mbean.getBrief()) ? mbean.getBrief() : mShareParams.getString("content"));
            mShareParams.putString("pic_url", !TextUtils.isEmpty(mbean.getIndexpic()) ? mbean.getIndexpic() : mShareParams.getString("pic_url"));

            //设置微信小程序字段
            mShareParams.putString("miniProgram_id", mbean.getMiniprogram_username());
            // Unlike the three fields above, both mini-program values are copied even when empty
            // or null.
            mShareParams.putString("miniProgram_path", mbean.getMiniprogram_path());
        }
    }

    /**
     * Only stores the values; rows already on screen keep their old sizes until they are rebound.
     */
    public void setIconSize(int width, int size, int padding) {
        this.iconWidth = width;
        this.fontSize = size;
        this.itemPadding = padding;
    }


    /**
     * Overrides whatever layout manager the constructor or setData chose.
     */
    public void changeRecyclerOrientation(LinearLayoutManager linearLayoutManager) {
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return mSharePlats.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View contextView = LayoutInflater.from(mContext).inflate(R.layout.share_plat_item_view, viewGroup, false); //自定义布局
            ViewHolder viewHolder = new ViewHolder(contextView);
            viewHolder.mImg = (ImageView) contextView.findViewById(R.id.share_plat_item_img);
            viewHolder.mTxt = (TextView) contextView.findViewById(R.id.share_plat_item_text);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            final IShare iShare = mSharePlats.get(i);
            viewHolder.mImg.setImageResource(iShare.getIcon(mShareImgRes));
            viewHolder.mTxt.setText(iShare.getName());
            // Width and height are reset on every bind because view holders are recycled between
            // platforms.
            viewHolder.mImg.getLayoutParams().width = iconWidth;
            viewHolder.mImg.getLayoutParams().height = iconWidth;

            if (fontSize != 0) {
                viewHolder.mTxt.setTextSize(fontSize);
            }
            if (itemPadding != 0) {
                // Horizontal padding comes from itemPadding, while top and bottom are fixed at 15
                // converted by ShareCommonUtil.toDip.
                viewHolder.itemView.setPadding(itemPadding, ShareCommonUtil.toDip(15.0F), itemPadding, ShareCommonUtil.toDip(15.0F));
            }
            viewHolder.itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // With a picture URL the share starts only from the image-load callback.
                    // Without one, the static ShareUtils.loadBitmap is cleared first so no earlier
                    // bitmap is shared.
                    if (!TextUtils.isEmpty(mShareParams.getString("pic_url"))) {
                        ShareUtils.displayImg(mActivity, mShareParams.getString("pic_url"), new ShareUtils.IDisplayImgListener() {
                            @Override
                            public void displayListener(Bitmap loadedImage) {
                                ShareUtils.startShare(mActivity, sign, iShare, mShareParams, null);
                            }
                        });
                    } else {
                        ShareUtils.loadBitmap = null;
                        ShareUtils.startShare(mActivity, sign, iShare, mShareParams, null);
                    }
                    // Runs right after the share is started or scheduled, without waiting for the
                    // image to load; the callback below does the same.
                    clickShareUploadStatitic();

                    if (iShareCallBack != null) {
                        iShareCallBack.next(iShare);
                    }
                }
            });
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg;
            TextView mTxt;

            public ViewHolder(View arg0) {
                super(arg0);
            }
        }
    }

    /**
     * The label starts as the news default and is replaced for module "vod" or "tuji". An empty
     * statistics sign counts as "content" and falls to sendContent. A "live" sign also forces the
     * live label, since the switch runs last: module "vod" with sign "live" ends with the live
     * label.
     */
    protected void clickShareUploadStatitic() {
        if (statisticsShareBean != null) {
            String act_name = "文字新闻";
            if (TextUtils.equals(statisticsShareBean.getModule_id(), "vod")) {
                act_name = "视频";
            }
            if (TextUtils.equals(statisticsShareBean.getModule_id(), "tuji")) {
                act_name = "图集";
            }
            String stasts_sign = TextUtils.isEmpty(statisticsShareBean.getStsatis_sign()) ? "content" : statisticsShareBean.getStsatis_sign();
            switch (stasts_sign) {
                case "live":
                    CloudStatisticsUtil.sendLiveContent(mContext, statisticsShareBean, String.valueOf(CloudEvent.share));
                    act_name = "直播";
                    break;
                case "default":
                    CloudStatisticsUtil.sendDefaultContent(mContext, statisticsShareBean, String.valueOf(CloudEvent.share));
                    break;
                default:
                    CloudStatisticsUtil.sendContent(mContext, statisticsShareBean, String.valueOf(CloudEvent.share));
                    break;
            }

            ThirdStatisticsUtil.onNormalAction(mContext, statisticsShareBean.getTitle(), statisticsShareBean.getStatiticsPreAction(), statisticsShareBean.getId(), act_name, "分享");
        }
    }


    /**
     * Optional; when null, a tap only shares and records statistics.
     */
    private IShareCallBack iShareCallBack;

    public void setiShareCallBack(IShareCallBack iShareCallBack) {
        this.iShareCallBack = iShareCallBack;
    }

    public interface IShareCallBack {
        void next(IShare share);
    }

}
