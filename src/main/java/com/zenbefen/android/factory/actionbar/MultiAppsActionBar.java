/*
 * Draws a navigation bar for multi-app mode. The constructor sizes it to full width by barHeight,
 * and every setModule_data call rebuilds its children from the module's settings. It places a back
 * button on the left that routes "app/goToBack" through Go2Util, plus a centred title holding the
 * configured app name. Colours come from the module data, with the global config as fallback.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.util.Map;

/**
 * 多应用模式下主模块的导航栏：居中显示当前应用名，左侧返回键回到原应用（app/goToBack）
 */
public class MultiAppsActionBar extends BaseActionBar {
    private Context mContext;

    public MultiAppsActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
    }

    @Override
    public void setModule_data(Map<String, String> module_data) {
        super.setModule_data(module_data);
        // Children are cleared first so that repeated calls replace the back button and title
        // instead of stacking new copies.
        removeAllViews();
        // The module's own "attrs/navBarBackground" wins; the global config value is its default,
        // and "#ffffff" is used when neither has one.
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff")));

        ImageView backView = new ImageView(mContext);
        ThemeUtil.setImageResource(mContext, backView, R.drawable.nav_back_selector);
        int p = Util.toDip(10);
        backView.setPadding(p, p, p, p);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(mContext, "", "app/goToBack", "", null);
            }
        });
        // The back button is a barHeight square pinned left, and the 10 dp padding on every side
        // shrinks the icon inside it.
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(barHeight, barHeight);
        backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(backView, backLp);

        TextView titleTv = Util.getNewTextView(mContext);
        titleTv.setText(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "app_name", ""));
        titleTv.setTextSize(19);
        titleTv.setSingleLine();
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // CENTER_IN_PARENT centres the title on the whole bar rather than the space beside the
        // back button, and setSingleLine keeps long names from growing the bar.
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(titleTv, titleLp);
    }
}
