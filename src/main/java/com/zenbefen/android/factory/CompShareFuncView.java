/*
 * Shows the function items (night mode, font, collection and similar) as a horizontal list under
 * the share row. The host calls setData with the shared icon map, a parameter bundle and the
 * items, then setIconSize; an adapter created in setData binds each IShare to an icon and a label.
 * A tap on a night-mode item flips a local flag and writes it into the bundle before sending. A
 * font item goes to the host's callback when one is set, and any other item, or a font item with
 * no callback, calls send with the bundle.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.func.Font;
import com.zenbefen.android.factory.utils.func.NightMode;
import com.zenbefen.android.factory.utils.share.IShare;

import java.util.ArrayList;
import java.util.HashMap;

public class CompShareFuncView extends LinearLayout {

    private RecyclerView mRecyclerView;
    private HashMap<String, Integer> mShareImgRes;
    private Bundle mFuncParams;
    private ArrayList<IShare> mFuncPlats;
    private Context mContext;
    private IShareFuncCallBack mFuncListener;
    private boolean isNightMode;
    private String sign;
    private int iconWidth, fontSize, itemPadding;

    /**
     * Constructor used for XML inflation; it builds the RecyclerView at once, so setData can
     * attach its adapter.
     */
    public CompShareFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public void initView() {
        mRecyclerView = new RecyclerView(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        addView(mRecyclerView);
    }

    public void setFuncListener(IShareFuncCallBack mFuncListener) {
        this.mFuncListener = mFuncListener;
    }

    /**
     * Keeps references to the passed map, bundle and list rather than copies, so later changes by
     * the host or by clicks are seen by both sides. mFuncParams must be non-null here.
     */
    public CompShareFuncView setData(HashMap<String, Integer> mShareImgRes, Bundle mFuncParams, ArrayList<IShare> plats) {
        this.mShareImgRes = mShareImgRes;
        this.mFuncParams = mFuncParams;
        this.mFuncPlats = plats;
        mRecyclerView.setAdapter(new ShareFuncAdapter());
        // This value is read once. Each later click flips it and writes the new value.
        isNightMode = mFuncParams.getBoolean("news_change_nightmode");
        return this;
    }

    /**
     * The adapter reads these values when it binds, so calling this right after setData still
     * affects the first layout.
     */
    public void setIconSize(int width, int fontSize, int itemPadding) {
        this.iconWidth = width;
        this.fontSize = fontSize;
        this.itemPadding = itemPadding;
    }

    /**
     * Only fontNext is called from this class; the other two methods are for hosts.
     */
    public interface IShareFuncCallBack {
        public void nightModeNext(boolean isNightMode);

        public void collectNext(boolean isCollect);

        public void fontNext(IShare iShare);
    }

    public class ShareFuncAdapter extends RecyclerView.Adapter<ShareFuncAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg;
            TextView mTxt;

            public ViewHolder(View view) {
                super(view);
            }
        }

        @Override
        public int getItemCount() {
            return mFuncPlats.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.share_plat_item_view, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.mImg = (ImageView) view.findViewById(R.id.share_plat_item_img);
            viewHolder.mTxt = (TextView) view.findViewById(R.id.share_plat_item_text);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int pos) {
            final IShare iShare = mFuncPlats.get(pos);
            viewHolder.mImg.setImageResource(iShare.getIcon(mShareImgRes));
            viewHolder.mTxt.setText(iShare.getFuncName());
            viewHolder.mImg.getLayoutParams().width = iconWidth;
            viewHolder.mImg.getLayoutParams().height = iconWidth;
            // A value of 0 means the layout's own text size and padding are kept.
            if (fontSize != 0) {
                viewHolder.mTxt.setTextSize(fontSize);
            }
            if (itemPadding != 0) {
                // Horizontal padding comes from the host, with a fixed 15dp at top and bottom.
                viewHolder.itemView.setPadding(itemPadding, ShareCommonUtil.toDip(15), itemPadding, ShareCommonUtil.toDip(15));
            }
            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iShare instanceof NightMode) {
                        // The flag is flipped before sending, so NightMode.send sees the new
                        // value; for example, false becomes true and "news_change_nightmode" is
                        // stored as true.
                        isNightMode = !isNightMode;
                        mFuncParams.putBoolean("news_change_nightmode", isNightMode);
                    } else if (mFuncListener != null && iShare instanceof Font) {
                        mFuncListener.fontNext(iShare);
                        return;
                    }
                    iShare.send(mFuncParams);
                }
            });
        }
    }
}
