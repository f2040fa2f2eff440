/*
 * Shows a grid of image entries whose column count and cell size are derived from the number of
 * entries and the screen width. setModule_data must come first: it stores the configuration, reads
 * sizes, colours and image mode, and inflates the grid. initData then either uses the list it is
 * given or fetches navigation data, moving back onto the UI thread. Both paths end in
 * setListDataToView, which picks columns and rows, sizes the grid and installs a GridAdapter. The
 * adapter loads each entry's image and opens the entry's target when tapped. Entries may be
 * NewsBean or NavChildBean objects.
 */
package com.zenbefen.android.factory.comp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.comp.compmodulestyle1.R;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.navigator.NavigatorUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.navigator.bean.NavChildBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompModuleStyle1 extends CompModuleBase{
    private GridView gridView;
    /**
     * This is only a starting value, replaced in setListDataToView by a count derived from the
     * list size.
     */
    private int columnNum = 3;//列数
    private int item_width;
    private int item_hight;//item 高度，根据高宽比计算
    private Context context;
    private int bottomVerticalMargin;
    private int bottomVerticalpadding;
    private int topVerticalpadding;
    private int topVerticalMargin;
    /**
     * Kept so that initData can pass the same configuration to the navigation request.
     */
    private Map<String,String> module_data;
    /**
     * A truthy moduleImageType crops images to fill their cells. Otherwise images are fitted
     * inside their cells and zero vertical paddings are raised to 5.
     */
    private String moduleImageType, backGroundCorner, backGroundColor;
    private int horizontalMargin;//水平边距，默认0
    private float moduleSingleRowHighAspectRatio;

    /**
     * A raw list, because it holds either NewsBean or NavChildBean objects, and the adapter checks
     * each element's type.
     */
    private List list;
    private LinearLayout grid_view_ll;
    public CompModuleStyle1(Context context) {
        super(context);
        this.context=context;
    }
    public static CompModuleBase getInstance(Context actycontext) {
        return new CompModuleStyle1(actycontext);
    }
    @Override
    public CompModuleBase setModule_data(Map<String, String> module_data) {
         // The data is stored before setModuleData runs, because that method reads everything from
         // this field.
         this.module_data=module_data;
        setModuleData();
        // Each call inflates and adds another card layout, and gridView points at the newest one.
        initView(context);
        return this;
    }

    public void setModuleData() {
        moduleImageType   =ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/moduleImageType", "1");
        moduleSingleRowHighAspectRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/moduleSingleRowHighAspectRatio","0.75"));
        backGroundCorner = ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/backGroundCorner","0");
        backGroundColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/backGroundColor","#ffffffff");
        horizontalMargin = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/horizontalMargin",0);
        bottomVerticalpadding = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/bottomVerticalpadding",5);
        // When the image type is falsy, a configured padding of 0 becomes 5, so fitted images
        // never touch the card edge.
        if (!ConvertUtils.toBoolean(moduleImageType)){
            bottomVerticalpadding=bottomVerticalpadding==0?5:bottomVerticalpadding;
        }
        topVerticalpadding = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/topVerticalpadding",5);
        if (!ConvertUtils.toBoolean(moduleImageType)){
            topVerticalpadding=topVerticalpadding==0?5:topVerticalpadding;
        }
        bottomVerticalMargin = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/bottomVerticalMargin", 0);
        topVerticalMargin = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/topVerticalMargin", 0);
        this.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffffff"));

    }
    private void initView(Context context) {

        View iconGridViewView = LayoutInflater.from(context)
                .inflate(R.layout.card_item_view, null);
        gridView = (GridView) iconGridViewView
                .findViewById(R.id.grid_view);
        grid_view_ll =((LinearLayout) iconGridViewView.findViewById(R.id.grid_view_ll));
        addView(iconGridViewView);
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams)  grid_view_ll.getLayoutParams();
        // The cast requires grid_view_ll's parent in card_item_view to be a LinearLayout.
        // Horizontal margins go through dip2px, while vertical margins and paddings go through
        // toDip.
        parms.setMargins(Util.dip2px(horizontalMargin),Util.toDip(topVerticalMargin),Util.dip2px(horizontalMargin), Util.toDip(bottomVerticalMargin));
        grid_view_ll.setPadding(0, Util.toDip(topVerticalpadding),0, Util.toDip(bottomVerticalpadding));
        grid_view_ll.setLayoutParams(parms);
    }

    @Override
    public void initData(List<NewsBean> list, INavigatorListener mINavigatorListener) {
        // A non-empty list from the caller is shown directly. Otherwise entries are requested from
        // the navigation source under "/CompModule".
        if (list != null && list.size() > 0) {
            setListDataToView(list, mINavigatorListener);
        } else {
            NavigatorUtil.getNavigatorData(context, module_data, null, "/CompModule", new NavigatorListener() {

                @Override
                public void success(final NavBean mNavBean, String response) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mNavBean != null && mNavBean.getNav_urls() != null && mNavBean.getNav_urls().size() > 0) {
                                setListDataToView(mNavBean.getNav_urls(), mINavigatorListener);
                            } else {
                                // A missing or empty result still goes through setListDataToView,
                                // so the listener learns that there is nothing to show.
                                setListDataToView(null, mINavigatorListener);
                            }
                        }
                    });
                }

                @Override
                public void error() {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed request is reported to the listener the same way as an
                            // empty result.
                            setListDataToView(null, mINavigatorListener);
                        }
                    });
                }
            });
        }
    }


    private void setListDataToView(List list, INavigatorListener mINavigatorListener) {
        // The listener hears whether there is data before any layout work. On empty or null input
        // nothing else changes, and any earlier grid stays as it was.
        mINavigatorListener.handleCompModuleView(list != null && list.size()!=0);
        if (list != null && list.size()!=0) {
            this.list = list;
            if (list!=null&&list.size()>0){
                // Up to 4 entries use one column each. Multiples of 5 use 5 columns, and
                // everything else uses 4. For example, 3 entries give 3 columns, 10 give 5, and 7
                // give 4.
                if (list.size() <= 4) {
                    columnNum = list.size();
                } else if (list.size() % 5 == 0) {
                    columnNum = 5;
                }else{
                    columnNum = 4;
                }
                gridView.setNumColumns(columnNum);
                int row;
                // This rounds up: 7 entries in 4 columns give 2 rows.
                if (list.size() % columnNum == 0) {
                    row = list.size() / columnNum;
                } else {
                    row = list.size() / columnNum + 1;
                }
                // With WIDTH 1080, no horizontal margin and 4 columns, item_width is 270. With the
                // default ratio 0.75, item_hight is (int) 202.5 = 202.
                item_width = (Variable.WIDTH - Util.dip2px(horizontalMargin)*2) / columnNum;
                item_hight =   (int) (moduleSingleRowHighAspectRatio*item_width);
                // The grid is given a fixed height: rows times the cell height, plus the top and
                // bottom padding, plus one 7.5 dp gap between each pair of rows. The gap matches
                // the vertical spacing set below.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item_hight * row+ Util.toDip(topVerticalpadding)+Util.toDip(bottomVerticalpadding)+(row-1)* Util.dip2px(7.5f));
                gridView.setLayoutParams(lp);
                // A truthy backGroundCorner uses the rounded drawable resource. Otherwise
                // backGroundColor is parsed, and Color.parseColor throws on a string it cannot
                // read.
                if (ConvertUtils.toBoolean(backGroundCorner)){
                    gridView.setBackgroundResource(R.drawable.mxu_jichu_sytle2_bg);
                }else {
                    gridView.setBackgroundColor(Color.parseColor(backGroundColor));
                }
                gridView.setVerticalSpacing( Util.dip2px(7.5f));
                setData();
            }
        }
    }


    private void setData(){
        if (list != null && list.size() > 0) {
            // A new adapter is created on every call, so the grid always reflects the current list
            // field.
            GridAdapter adapter = new GridAdapter();
            gridView.setAdapter(adapter);
        }
    }

    class GridAdapter extends BaseAdapter {
        /**
         * Shared by all rows and replaced with the current image's params on each getView call.
         */
        RelativeLayout.LayoutParams imgLp ;

        public GridAdapter() {
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder ;
            // New rows are inflated once and keep their ImageView in a ViewHolder tag. Recycled
            // rows reuse it without another lookup.
            if (convertView==null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.card_grid_item,  null);
                holder.img = (ImageView) convertView.findViewById(R.id.card_item_img);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            final Object bean=list.get(position);
            imgLp = (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
            // Every image is forced to exactly one computed cell size and centred, so images keep
            // the aspect ratio from the configuration.
            imgLp.width = item_width;
            imgLp.height = item_hight;
            imgLp.addRule( RelativeLayout.CENTER_IN_PARENT);
            holder.img.setLayoutParams(imgLp);
            if (ConvertUtils.toBoolean(moduleImageType)){
                holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }else {
                holder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
              convertView.setPadding(0, 0, 0 ,0);
            String imageUrl=null;
            // The URL comes from the NewsBean image or from the NavChildBean normal picture. A
            // NavChildBean without a picture leaves the URL null, and no image load is started.
            if (bean instanceof NewsBean){
                imageUrl=((NewsBean) bean).getImgUrl();
             }else if (bean instanceof NavChildBean){
                if (((NavChildBean) bean).getNormal_pic()!=null){
                    imageUrl = ((NavChildBean) bean).getNormal_pic().getUrl();
                }
                }
            if (!TextUtils.isEmpty(imageUrl)){
                ImageLoaderUtil.loadingImg(context, imageUrl,holder.img);
            }

            // A NewsBean opens a target built from its module id plus its id, title and
            // content_fromid, and also passes its outlink. A NavChildBean passes only its url.
            // Elements of any other type ignore the tap.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bean instanceof NewsBean){
                        Map<String, String> map=new HashMap<>();
                        map.put("id",((NewsBean) bean).getId());
                        map.put("title",((NewsBean) bean).getTitle());
                        map.put("content_fromid",((NewsBean) bean).getContent_fromid());
                        Go2Util.goTo(context, Go2Util.join(((NewsBean) bean).getModule_id(),"",map), ((NewsBean) bean).getOutlink(), "", null);
                    }else if(bean instanceof NavChildBean){
                        Go2Util.goTo(context, "", ((NavChildBean) bean).getUrl(), "", null);
                    }
                }
            });
            return convertView;
        }
        class ViewHolder{
            private ImageView img;
        }
    }

}
