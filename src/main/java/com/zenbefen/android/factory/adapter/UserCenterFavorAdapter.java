/*
 * Recycler adapter for the user's favorites. Each row view is a FavorBaseItemView built by
 * reflection from the view type, and in edit mode each row shows a checkbox whose checked content
 * ids are kept per tab. currentPosition decides both the view type of every row and the key used
 * in delete_state, so the owner sets it before refreshing. setEdit(false) drops all selections.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.FavorBaseItemView;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ReflectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterFavorAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    /**
     * Maps a tab index, taken from currentPosition, to the content ids checked in that tab.
     */
    private Map<Integer, List<String>> delete_state;//选中状态 <当前位置,存放id>
    private boolean isEdit = false;
    /**
     * Index of the current tab; read when view types are chosen and when checkbox state is looked
     * up or stored.
     */
    private int currentPosition = 0;
    private Map<String, String> module_data;
    private String sign;

    public UserCenterFavorAdapter(Context context, String sign, Map<String, String> module_data) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        this.module_data = module_data;

        delete_state = new HashMap<>();
    }

    /**
     * Returns the live map, so a caller sees and changes the adapter's own selection state.
     */
    public Map<Integer, List<String>> getDelete_state() {
        return delete_state;
    }

    /**
     * Replaces the map and redraws so each checkbox reflects the new selections.
     */
    public void setDelete_state(Map<Integer, List<String>> delete_state) {
        this.delete_state = delete_state;
        notifyDataSetChanged();
    }

    /**
     * Leaving edit mode clears every tab's selections, so entering it again starts with nothing
     * checked.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        if (!isEdit) {
            delete_state.clear();
        }
        notifyDataSetChanged();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View itemView) {
        return new RVBaseViewHolder(itemView);
    }


    /**
     * The position is ignored; all rows share one type set by the tab. Tab 1 gives 2, and tabs 0,
     * 2, 3 or any other value give 1.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        int type = 1;
        switch (currentPosition) {
            case 1:
                type = 2;
                break;
            case 0:
            case 2:
            case 3:
                type = 1;
                break;
        }
        return type;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean itemListener) {
        FavorBaseItemView mItemView;
        mItemView = getViewByType(viewType);
        mItemView.setModuleDate(module_data);
        mItemView.initView(this, new RVBaseViewHolder(mItemView), Util.getFinalDb());
        mItemView.setImageSize();

        return new RVBaseViewHolder(mItemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean itemListener) {
        super.onBindViewHolder(holder, position, itemListener);

        // Guards against a bind for a position the item list does not hold.
        if (items == null || items.size() <= position) {
            return;
        }

        FavorBean item = (FavorBean) items.get(position);
        ((FavorBaseItemView) holder.itemView).setData(holder, item);

        // The checkbox is set up only when the item view's layout has both the checkbox and its
        // container.
        if (holder.retrieveView(R.id.user_center_favor_checkbox) != null &&
                holder.retrieveView(R.id.user_center_favor_checkbox_rl) != null) {
            initCheckBox(holder, item);
        }
    }

    /**
     * Builds the class name by appending the type number, so type 2 names FavorItemView2. The
     * constructor and getInstance are both given the context as their one argument.
     */
    public FavorBaseItemView getViewByType(int viewType) {
        FavorBaseItemView view = null;
        String css_id = viewType + "";
        if (!TextUtils.isEmpty(css_id)) {
            view = (FavorBaseItemView) ReflectUtil.invokeByConstructor("com.zenbefen.android.factory.views.FavorItemView" + css_id, new Class[]{Context.class}, new Object[]{mContext}, "getInstance", new Class[]{Context.class}, new Object[]{mContext});
        }

        return view;
    }

    /**
     * 初始化选中框
     */
    public void initCheckBox(final RVBaseViewHolder holder, final FavorBean item) {
        // The unchecked drawable is set first; checkedChange switches it to the checked one when
        // the id is already selected.
        if (isEdit) {
            holder.setVisibility(R.id.user_center_favor_checkbox_rl, View.VISIBLE);
            ((CheckBox) holder.retrieveView(R.id.user_center_favor_checkbox)).setButtonDrawable(R.drawable.favor_checkbox_unchoose);
            checkedChange(holder, item);
        } else {
            holder.setVisibility(R.id.user_center_favor_checkbox_rl, View.GONE);
        }
    }

    public void checkedChange(final RVBaseViewHolder holder, FavorBean data) {
        boolean isChecked = false;
        // A row is checked only if the current tab's list holds its content id; with no list for
        // the tab, nothing is checked.
        List<String> states = delete_state.get(currentPosition);
        if (states == null) {
            isChecked = false;
        } else if (states != null && states.contains(data.getContent_id())) {
            isChecked = true;
            ((CheckBox) holder.retrieveView(R.id.user_center_favor_checkbox)).setButtonDrawable(R.drawable.favor_checkbox_choosed);
        }
        // The tag is set to this item before setChecked, so a listener left from an earlier bind,
        // if setChecked fires it, reads this item and records the state it already has.
        holder.retrieveView(R.id.user_center_favor_checkbox).setTag(data);
        ((CheckBox) holder.retrieveView(R.id.user_center_favor_checkbox)).setChecked(isChecked);

        ((CheckBox) holder.retrieveView(R.id.user_center_favor_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FavorBean tempData = (FavorBean) holder.retrieveView(R.id.user_center_favor_checkbox).getTag();
                // The id is added only once, and a list is made for the tab on its first check.
                if (isChecked) {
                    ((CheckBox) holder.retrieveView(R.id.user_center_favor_checkbox)).setButtonDrawable(R.drawable.favor_checkbox_choosed);
                    List<String> states1 = delete_state.get(currentPosition);
                    if (states1 == null) {
                        states1 = new ArrayList<>();
                    }
                    if (!states1.contains(tempData.getContent_id())) {
                        states1.add(tempData.getContent_id());
                    }
                    delete_state.put(currentPosition, states1);
                } else {
                    ((CheckBox) holder.retrieveView(R.id.user_center_favor_checkbox)).setButtonDrawable(R.drawable.favor_checkbox_unchoose);
                    // Removing an id that is not in the list leaves the list as it was.
                    List<String> states1 = delete_state.get(currentPosition);
                    if (states1 != null) {
                        states1.remove(tempData.getContent_id());
                    }
                    delete_state.put(currentPosition, states1);
                }
            }
        });
    }
}
