/*
 * Renders a list of viewing-angle entries for a playable item, one row per PlayBean, and lets the
 * user switch the player to one of them. The constructor fixes two colors: the accent from
 * configuration and a row fill that depends on the view type. getView reads the selected index
 * from DataListAdapter to decide which row gets the dot and the bordered background. A tap hands
 * that row's bean to the player and records it as the new selection.
 */
package com.zenbefen.android.factory.player.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewHolder;
import com.zenbefen.android.factory.util.ui.ShapeUtil;

public class VisualAngleAdapter extends DataListAdapter {
    private Context context;
    private VideoPlayerBase player;
    private int mainColor;
    private int bgColor;

    public VisualAngleAdapter(Context context, VideoPlayerBase player, int viewModleType) {
        this.context = context;
        this.player = player;
        String colorScheme = "#ff6192";
        // The accent color is read from the configuration map under "attrs/colorScheme", with
        // "#ff6192" as the fallback; it tints both the dot and the selected row's border.
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", colorScheme);
        // Only view type 101 gives the selected row the visualanglebg fill; any other value leaves
        // the area inside the border transparent.
        if (viewModleType == 101) {
            bgColor = context.getResources().getColor(R.color.visualanglebg);
        } else {
            bgColor = context.getResources().getColor(R.color.transparent);
        }
    }

    /**
     * 根据颜色值返回drawable
     */
    public static Drawable getDrawable(int navbarTitleColor, int bgColor, int stroke, int corner) {
        // The only state is registered with an empty state set, which matches every view state, so
        // the result always draws the same rounded rectangle.
        StateListDrawable bg = new StateListDrawable();
        GradientDrawable normal_drawable = new GradientDrawable();
        normal_drawable.setColor(bgColor);
        // Eight values are an x and a y radius for each of the four corners, all equal to corner;
        // the callers here pass 0, giving square corners.
        float[] radiuss = {corner, corner, corner, corner, corner, corner, corner, corner};
        normal_drawable.setCornerRadii(radiuss);
        normal_drawable.setStroke(stroke, navbarTitleColor);
        bg.addState(new int[]{}, normal_drawable);
        return bg;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.visual_angle_item, parent, false);
        }
        // items comes from DataListAdapter and is cast to PlayBean, so every item given to this
        // adapter must be a PlayBean.
        final PlayBean bean = (PlayBean) items.get(position);
        TextView angle = ViewHolder.getView(convertView, R.id.visual_angle);
        TextView title = ViewHolder.getView(convertView, R.id.visual_angle_title);
        View dot = ViewHolder.getView(convertView, R.id.dot);
        // The dot's circle background is rebuilt on every bind with a 3dp radius in the accent
        // color.
        dot.setBackgroundDrawable(ShapeUtil.getShapeBg(mainColor, Util.dip2px(3)));
        final LinearLayout listitem = (LinearLayout) ViewHolder.getView(convertView, R.id.listitem);

        // The background is cleared to null for unselected rows because a recycled convertView may
        // still carry the previous selected row's border.
        if (position == getSelected()) {
            dot.setVisibility(View.VISIBLE);
            listitem.setBackgroundDrawable(getDrawable(mainColor, bgColor, Util.dip2px(1), 0));
        } else {
            dot.setVisibility(View.GONE);
            listitem.setBackgroundDrawable(null);
        }
        angle.setText(bean.getAngle());
        title.setText(bean.getTitle());
        // A new listener replaces the one left on a recycled view, so position and bean always
        // match the row currently shown.
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The bean is flagged to skip statistics before the player receives it.
                bean.setAvoidStatits(true);
                player.setPlayBean(bean);
                setSelected(position);
                // The tapped row is given a 2dp border right away, whereas rows drawn through
                // getView use a 1dp border.
                listitem.setBackgroundDrawable(getDrawable(mainColor, bgColor, Util.dip2px(2), 0));
            }
        });
        return convertView;
    }

}
