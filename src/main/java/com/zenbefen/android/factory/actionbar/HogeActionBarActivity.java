/*
 * Activity base that places a HogeActionBar at the top of a RelativeLayout root and lays content
 * out below it. onCreate builds the root and bar, loads module settings from the "sign" in the
 * intent's "extra" bundle, then initActionBar sets the back button, alpha, colors, title size and
 * system bar tint. Every setContentView overload inserts content at index 0 of the root, below the
 * bar by id unless told otherwise. A tap on the back view finishes the activity.
 */
package com.zenbefen.android.factory.actionbar;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

public class HogeActionBarActivity extends BaseFragmentActivity implements HogeActionBar.OnMenuClickListener{
	protected HogeActionBar actionBar;

	protected final int ACTIONBAR_ID = 1;
	protected Map<String, String> module_data,api_data;
	protected Bundle bundle;
	protected SystemBarTintManager tintManager = null;
	protected RelativeLayout layout_4 = null;
	protected String sign = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout_4 = new RelativeLayout(this);
		// Must call super: this class's setContentView(View) adds the view into layout_4, which
		// would try to add layout_4 to itself.
		super.setContentView(layout_4);
		actionBar = new HogeActionBar(mContext, null);
		actionBar.setMenuClickListener(this);
		// The id lets content views and the progress bar use a BELOW rule against the bar.
		actionBar.setId(ACTIONBAR_ID);
		layout_4.addView(actionBar);
		// Module data must be loaded first, because initActionBar reads module_data for colors and
		// sign for the tint.
		getModuleData();
		initActionBar();
	}

	protected void initActionBarProgressBar() {
		ProgressBar bar = actionBar.initActionBarProgressBar();
		// The params come from HogeActionBar as RelativeLayout params, so adding BELOW places the
		// bar under the action bar in layout_4.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bar.getLayoutParams();
		if (lp != null) {
			lp.addRule(RelativeLayout.BELOW, ACTIONBAR_ID);
			bar.setLayoutParams(lp);
			layout_4.addView(bar);
		}
	}

	protected void initActionBar() {
		actionBar.setBackView(R.drawable.nav_back_selector);
		actionBar.getBackground().setAlpha(Variable.ACTIONBAR_ALPHA);
		initActionBarColor();

		// A size of 0 means none is configured, so the style's title size stays.
		float size = ConfigureUtils.getMultiFloatNum(ConfigureUtils.config_map, "attrs/naviTitleSize",
				0);
		if (size != 0) {
			actionBar.setTitleTextSize(size);
		}
		tintManager = SystemBarTintUtil.initBarForLollipop(this, 0,
				layout_4, sign);
	}

	protected void initActionBarColor() {
		// Each color is looked up in the module's data first, then in the app-wide config_map,
		// then falls back to "#ffffff".
		actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(
				module_data,
				"attrs/navBarBackground",
				ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
						"attrs/navBarBackground", "#ffffff")));

		actionBar.setTitleColor(ConfigureUtils.getMultiColor(
				module_data,
				"attrs/navBarTitleColor",
				ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
						"attrs/navBarTitleColor", "#ffffff")));
		// setDividerColor also shows the divider, overriding a hidden style setting.
		actionBar.setDividerColor(ConfigureUtils.getMultiColor(
				module_data,
				"attrs/navbarDividerColor",
				"#333333"));
	}

	protected void getModuleData() {
		bundle = getIntent().getBundleExtra("extra");
		// Without the extra bundle, sign is "" and module data is looked up with that.
		sign = bundle != null ? bundle.getString("sign") : "";
		module_data = ConfigureUtils.getModuleData(sign);
		api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(layoutResID, true);
	}

	public void setContentView(int layoutResID, boolean isBelowActionBar) {
		View v = mLayoutInflater.inflate(layoutResID, null);
		setContentView(v, isBelowActionBar);
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, true);
	}

	public void setContentView(View view, boolean isBelowActionBar) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		if (isBelowActionBar) {
			lp.addRule(RelativeLayout.BELOW, ACTIONBAR_ID);
		}
		// Index 0 puts content before the bar in child order, so the bar draws on top when content
		// extends under it (isBelowActionBar false).
		layout_4.addView(view, 0, lp);
	}

	/**
	 * Behaves the same as setContentView(view, false).
	 */
	public void setContentViewOfBelowActionBar(View view) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout_4.addView(view, 0, lp);
	}
	
	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
		case HogeActionBar.ACTIONBAR_ICON:
			finish();
			break;
		default:
			break;
		}
	}
	
	public void enabledActionBar(boolean enable) {
		actionBar.setVisibility(enable?View.VISIBLE:View.GONE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the bar and drops the reference held by the action bar.
		actionBar.hideProgress();
	}

}
