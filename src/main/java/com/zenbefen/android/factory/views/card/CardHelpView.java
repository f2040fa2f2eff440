/*
 * Shows a titled list of help entries inside a FrameLayout. The four-argument constructor stores
 * the config map, title and list, then inflates card_help_layout with a bottom margin taken from
 * config. It feeds the list to a CardHelpAdapter and wires item taps to open the configured
 * outlink, passing the tapped entry's id. updateData swaps in a new title and list, and it refills
 * the adapter by clearing it and then appending. The attribute-set constructors never call
 * initView, so they inflate no content and leave the adapter null.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CardHelpAdapter;
import com.zenbefen.android.factory.bean.CardHelpListDetailBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.ui.views.SimulateListView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.Map;

public class CardHelpView extends FrameLayout {
    private static final String TAG = "CardHelpView";
    /**
     * Holds the constructor's context; it is used for inflation, for the adapter and for
     * navigation on item taps.
     */
    private Context mContent;
    private Map<String, String> map;
    /**
     * An untyped list; item taps cast each element to CardHelpListDetailBean.
     */
    private ArrayList list;
    private String title;
    private View card_chl_top_line;
    private TextView card_chl_tv_title;
    private SimulateListView card_help_recycle;
    private View card_chl_bottom_line;
    private CardHelpAdapter adapter;

    /**
     * The fields are assigned before initView because initView reads map, title and list.
     */
    public CardHelpView(@NonNull Context context,Map<String, String> map,String title,ArrayList list) {
        super(context);
        mContent = context;
        this.map = map;
        this.title = title;
        this.list = list;
        initView(mContent);
    }

    /**
     * Here map, title and list are all still null when initView runs.
     */
    public CardHelpView(@NonNull Context context) {
        super(context);
        mContent = context;
        initView(mContent);
    }

    /**
     * Does not call initView, so no child views or adapter exist after this constructor.
     */
    public CardHelpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardHelpView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    private void initView(Context context){
        View contentView = LayoutInflater.from(context).inflate(R.layout.card_help_layout,null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The configured spacing is converted with Util.toDip; when "attrs/card_vertical_space" is
        // absent, 15 is converted instead.
        int card_vertical_space = Util.toDip(ConfigureUtils.getMultiNum(map, "attrs/card_vertical_space", 15));
        // Read once during setup and captured by the click listener, so later changes to the map
        // do not change where taps go.
        final String cardHelpOutlink = ConfigureUtils.getMultiValue(map, "attrs/cardHelpOutlink", "");
        layoutParams.bottomMargin = card_vertical_space;
        addView(contentView,layoutParams);
        card_chl_top_line = contentView.findViewById(R.id.card_chl_top_line);
        card_chl_tv_title = contentView.findViewById(R.id.card_chl_tv_title);
        card_help_recycle = contentView.findViewById(R.id.card_help_recycle);
        card_chl_bottom_line = contentView.findViewById(R.id.card_chl_bottom_line);
        card_chl_tv_title.setText(title);
        adapter = new CardHelpAdapter(mContent, map);
        adapter.appendData(list);
        card_help_recycle.setAdapter(adapter);
        card_help_recycle.setOnItemClickListener(new SimulateListView.OnItemClickListener() {
            @Override
            public void onItemClick(SimulateListView parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Reads the list field when the tap happens, so after updateData the position
                // indexes the new list. The position must lie within that list.
                bundle.putString("id",((CardHelpListDetailBean) list.get(position)).getId());
                // Passes the entry's id under the key "id" in the bundle, along with the outlink
                // read at setup.
                Go2Util.goTo(mContent, "", cardHelpOutlink, "", bundle);
            }
        });
    }

    //更新数据
    public void updateData(String title,ArrayList list){
        this.list = list;
        this.title = title;
        Util.setText(card_chl_tv_title,title);
        // The adapter is null for views built with the attribute-set constructors, so only the
        // title is updated then.
        if (adapter!=null){
            adapter.clearData();
            adapter.appendData(list);
        }
    }

}
