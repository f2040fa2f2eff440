/*
 * Bottom popup that shows gifts in pages of eight, lets the user pick one, and passes the chosen
 * gift with a count to an OnSendGiftListener. The constructor sets up the window, inflates the
 * layout, finds the views and leaves Send unclickable. show must be called with a gift list before
 * anything can be picked, because show builds the GiftAdapter. Picking a cell stores an absolute
 * index in the adapter and, through OnSelectedListener, makes Send clickable. dismiss clears the
 * highlight, and a later show starts again with a new adapter.
 */
package com.zenbefen.android.factory.popupwindos;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotLiveGiftBean;
import com.zenbefen.android.factory.listener.OnSendGiftListener;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.SpotApiUtils;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.viewpagerindicator.CirclePageIndicator;
import com.zenbefen.android.factory.views.GiftGridView;

import java.util.ArrayList;
import java.util.List;

public class SpotLiveGiftWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private View root_view;

    private ViewPager mViewPager;
    private GiftAdapter mGiftAdapter;
    private CirclePageIndicator mCirclePageIndicator;

    private TextView tv_send;
    /**
     * Count sent with each gift; it stays 1 unless setNum changes it.
     */
    private int num = 1;//默认续送
    private ImageView niv_gift_money_icon;
    private TextView tv_gold_balance;
    private Button btn_gift_recharge;
    private List<SpotLiveGiftBean> giftListBeans;
    private OnSendGiftListener mOnSendGiftListener;
    /**
     * Suffix for the balance text, taken from the first gift's score name in show; it stays ""
     * until a list with a score arrives.
     */
    private String score_name = "";
    private boolean isShowRecharge;

    public SpotLiveGiftWindow(Activity context,boolean isShowRecharge) {
        super(context);
        this.isShowRecharge = isShowRecharge;
        mContext = context;
        // The protected hooks run in a fixed order; initView needs root_view, which is assigned
        // only on the next line.
        initFirst();

        // The no-argument setContentView is this class's own factory that returns the inflated
        // layout, not PopupWindow's setter.
        root_view = setContentView();
        setContentView(root_view);

        initView();
        initData();
        initListener();
    }

    public void setOnSendGiftListener(OnSendGiftListener listener) {
        this.mOnSendGiftListener = listener;
    }

    protected void initFirst() {
        //透明背景
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        //设置宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体动画效果
        setAnimationStyle(R.style.AppPopWindow_AnimBottomFast);

        setTouchable(true);

        setFocusable(true);

        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    protected View setContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.spot_live_view_present, null);
    }

    protected void initView() {
        mViewPager = (ViewPager) root_view.findViewById(R.id.viewpager);
        niv_gift_money_icon = (ImageView) root_view.findViewById(R.id.niv_gift_money_icon);
        tv_gold_balance = (TextView) root_view.findViewById(R.id.tv_gold_balance);
        btn_gift_recharge = (Button) root_view.findViewById(R.id.btn_gift_recharge);
        tv_send = (TextView) root_view.findViewById(R.id.tv_send);
        mCirclePageIndicator = (CirclePageIndicator) root_view.findViewById(R.id.pageindicator);
        // Whether the recharge button is shown is decided once, from the constructor argument.
        if (isShowRecharge){
            Util.setVisibility(btn_gift_recharge,View.VISIBLE);
        }else{
            Util.setVisibility(btn_gift_recharge,View.GONE);
        }
    }

    /**
     * Only clickability is switched; the view's look does not change.
     */
    public void setTvSend(boolean enable) {
        tv_send.setClickable(enable);
    }

    protected void initData() {
        giftListBeans = new ArrayList<>();
    }

    protected void initListener() {
        tv_send.setOnClickListener(this);
        btn_gift_recharge.setOnClickListener(this);
        // Send stays unclickable until OnSelectedListener reports a picked gift.
        setTvSend(false);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_send) {
            onClickSendGift();
        } else if (v == btn_gift_recharge) {
            // The recharge dialog is opened with an empty string as its second argument.
            SpotUtil.showRechargeDialogForResult(mContext, "");
        }
    }

    /**
     * Nothing happens if no listener is set or no gift is currently selected.
     */
    private void onClickSendGift() {
        if (mOnSendGiftListener != null) {
            SpotLiveGiftBean gift =  mGiftAdapter.getCurrentGift();
            if(gift != null) {
                mOnSendGiftListener.onSendGift(gift, num);
            }
        }
    }

    @Override
    public void dismiss() {
        // The popup closes first and the highlight on every gift cell is cleared afterwards.
        super.dismiss();
        if(mGiftAdapter != null) {
            mGiftAdapter.reset();
        }
    }

    public void show(View view, List<SpotLiveGiftBean> giftListBeans) {
        this.giftListBeans = giftListBeans;
        // The balance suffix is read from the first gift only and is kept from an earlier call
        // when the list is null, empty or has no score.
        if(giftListBeans != null && giftListBeans.size() > 0 && giftListBeans.get(0).getScore() != null) {
            score_name = giftListBeans.get(0).getScore().getName();
        }
        // A new adapter is built on every call, so any earlier selection is dropped.
        mGiftAdapter = new GiftAdapter(mContext, giftListBeans);
        mGiftAdapter.setOnItemSelectedListener(new OnSelectedListener());
        mViewPager.setAdapter(mGiftAdapter);
        mCirclePageIndicator.setViewPager(mViewPager);
        mGiftAdapter.notifyDataSetChanged();
        // Keeping every page alive means all pages' cells are registered in the adapter's views
        // list; for example, 19 gifts give 3 pages and a limit of 3.
        mViewPager.setOffscreenPageLimit(mGiftAdapter.getCount());
        updateBalance();
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    void setNum(int num) {
        this.num = num;
    }

    //更新余额
    public void updateBalance(){
        // The balance string is looked up by the current currency type; if it is empty nothing is
        // updated, and if it is not numeric Integer.parseInt throws NumberFormatException.
        String currencyType = SpotApiUtils.getCurrenyType(mContext);
        if(!Util.isEmpty(SpotApiUtils.getCurrenyByType(currencyType))){
            int balance = Integer.parseInt(SpotApiUtils.getCurrenyByType(currencyType));
            // A negative balance is shown as 0; for example, -5 with the suffix "X" is shown as
            // "0X".
            if(balance < 0) {
                balance = 0;
            }
            if(tv_gold_balance != null) {
                tv_gold_balance.setText(String.valueOf(balance) + score_name);
            }
        }
    }

    /**
     * Pages the gift list into grids of eight cells. current is an absolute index into items, with
     * -1 meaning no selection. views collects every gift cell created on any page, so clearing the
     * highlight reaches all pages.
     */
    public static class GiftAdapter extends PagerAdapter {
        int current = -1;
        List<SpotLiveGiftBean> items;
        List<View> views;
        Context mContext;
        private OnSelectedListener listener;

        public GiftAdapter(Context context, List<SpotLiveGiftBean> items) {
            this.mContext = context;
            this.items = items;
            views = new ArrayList<>();
        }

        public SpotLiveGiftBean getCurrentGift() {
            // Returns null when nothing is selected (-1) or when the index is past the end of the
            // list.
            return (current >= 0 && current < items.size()) ? items.get(current) : null;
        }

        public void setOnItemSelectedListener(OnSelectedListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            // Page count is size divided by 8, rounded up: 8 gifts give 1 page, 9 give 2, and a
            // null or empty list gives 0.
            return items == null || items.size() == 0 ? 0 : (int) Math.ceil((items.size() / 8.0));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its root view.
            return arg0 == (View) arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each call builds a fresh page; destroyItem only removes its view from the container.
            ViewHolder vh = new ViewHolder(mContext);
            vh.init(position);
            container.addView(vh.view_parent);
            return vh.view_parent;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public void setCurrentSelected(int current) {
            // Only an index no higher than the last item's is accepted, and every cell's highlight
            // is cleared before the new one is set.
            if (current <= items.size() - 1) {
                restLastSelected();
                this.current = current;
                views.get(current).setSelected(true);
            }
        }

        public void restLastSelected() {
            // Every tracked cell on every page loses its selected state and its flag.
            for (View view : views) {
                view.setSelected(false);
                view.findViewById(R.id.view_gift_flag).setVisibility(View.GONE);
            }
        }

        public void reset() {
            this.current = -1;
            restLastSelected();
        }

        /**
         * index is the page number, and each page's grid always has eight cells.
         */
        private class GiftItemAdapter extends BaseAdapter {
            int index;

            public GiftItemAdapter(int index) {
                this.index = index;
            }

            @Override
            public int getCount() {
                // Always 8, so the last page has eight cells even when fewer gifts remain; setData
                // leaves the extra cells unfilled.
                return 8;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder vh;
                // A holder is reused from the view's tag when there is one; otherwise a new holder
                // inflates and registers a new cell.
                if (convertView == null || convertView.getTag() == null) {
                    vh = new ViewHolder(mContext);
                } else {
                    vh = (ViewHolder) convertView.getTag();
                }
                vh.setData(position);
                return vh.view_parent;
            }

            private class ViewHolder {
                View view_parent;
                View layout_gift;
                View view_gift_flag;
                ImageView iv_pre;
                TextView tv_name;
                TextView tv_gift_money;
                ImageView niv_gift_money_icon;
                boolean isInit = false;
                Context mContext;

                public ViewHolder(Context context) {
                    mContext = context;
                    view_parent = LayoutInflater.from(mContext).inflate(R.layout.spot_live_item_gift, null);
                    layout_gift = view_parent.findViewById(R.id.layout_gift);
                    view_gift_flag = view_parent.findViewById(R.id.view_gift_flag);
                    iv_pre = (ImageView) view_parent.findViewById(R.id.iv_pre);
                    tv_name = (TextView) view_parent.findViewById(R.id.tv_name);
                    tv_gift_money = (TextView) view_parent.findViewById(R.id.tv_gift_money);
                    // Each new cell joins the adapter's views list so restLastSelected can clear
                    // it later.
                    views.add(view_parent);
                    // The preview image is forced to 45dp square, creating layout params when the
                    // inflated view has none.
                    ViewGroup.LayoutParams params = iv_pre.getLayoutParams();
                    if (params == null) {
                        iv_pre.setLayoutParams(new ViewGroup.LayoutParams(Util.dip2px(45), Util.dip2px(45)));
                    } else {
                        params.width = Util.dip2px(45);
                        params.height = Util.dip2px(45);
                        iv_pre.setLayoutParams(params);
                    }
                    view_parent.setTag(this);

                }

                void setData(int position) {
                    // Maps the grid cell to a position in the whole list, using getCount of this
                    // grid (8); page 1, cell 3 gives 11, and with 10 gifts page 1 fills only cells
                    // 0 and 1.
                    int i = position + index * getCount();
                    if (items != null && i < items.size()) {
                        SpotLiveGiftBean item = items.get(i);
                        // The image is cleared first so a reused cell does not show the previous
                        // gift; a new one is loaded only when a medium image URL is present.
                        iv_pre.setImageBitmap(null);
                        if(item.getGoods_img() != null && !Util.isEmpty(item.getGoods_img().getMedium_image())){
                            ImageLoaderUtil.loadingImg(mContext,item.getGoods_img().getMedium_image(), iv_pre, R.drawable.spot_tx_icon_gift_default,Util.dip2px(45),Util.dip2px(45));
                        }
                        tv_name.setText(item.getGoods_title());
                        // The price suffix is the gift's score name, or the literal "金币" when that
                        // is missing.
                        if(item.getScore() != null && !Util.isEmpty(item.getScore().getName())) {
                            tv_gift_money.setText(String.valueOf(item.getGoods_value()) + item.getScore().getName());
                        }else {
                            tv_gift_money.setText(String.valueOf(item.getGoods_value()) + "金币");
                        }
                    }
                }
            }
        }

        private interface OnSelectedListener {
            void onSelect(int position);
        }

        private class ViewHolder implements AdapterView.OnItemClickListener {
            View view_parent;
            int position;
            Context mContext;
            GiftGridView gv_gift;

            GiftItemAdapter mGiftItemAdapter;

            public ViewHolder(Context context) {
                mContext = context;
            }

            void init(int position) {
                this.position = position;
                view_parent = LayoutInflater.from(mContext).inflate(R.layout.spot_live_view_grid, null);
                gv_gift = (GiftGridView) view_parent.findViewById(R.id.gv_gift);
                mGiftItemAdapter = new GiftItemAdapter(position);
                gv_gift.setAdapter(mGiftItemAdapter);
                gv_gift.setOnItemClickListener(this);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the page and cell into a list index; page 2, cell 1 gives 17, and taps
                // on empty cells past the last gift are ignored.
                int temp = this.position * 8 + position;
                if (temp <= items.size() - 1) {
                    current = temp;
                    // Every cell's highlight is cleared first, then the tapped cell is marked
                    // selected and its flag is shown.
                    restLastSelected();
                    view.setSelected(true);
                    if (view.isSelected()) {
                        view.findViewById(R.id.view_gift_flag).setVisibility(View.VISIBLE);
                    }
                    if (listener != null) {
                        listener.onSelect(current);
                    }
                }
            }
        }
    }

    /**
     * Implements the adapter's private interface of the same name and makes Send clickable once a
     * gift is picked.
     */
    private class OnSelectedListener implements GiftAdapter.OnSelectedListener{
        @Override
        public void onSelect(int position) {
            setTvSend(true);
        }
    }

}
