/*
 * Builds a title bar with three regions inside an inner RelativeLayout: a left row and a right row
 * pinned to the edges, and a center region stretched between them for a title or logo. It also
 * adds a one-pixel divider and can create a horizontal progress bar. The constructor reads style
 * attributes (height, colors, title size, padding) before initBaseView builds the views, so those
 * values are in place when it runs. Side items are found by an integer tag, and their clicks, like
 * clicks on a built-in title, reach one OnMenuClickListener with that id. After each global layout
 * and each added item, invalateTitleLayout widens the narrower side so the center stays centered
 * on the bar.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

public class HogeActionBar extends BaseActionBar {
	/**
	 * As an ARGB int, -1 is opaque white; it is also the fallback when the style gives no
	 * backgroundColor.
	 */
	private int background = -1;
	private int titleColor = Color.BLACK;
	private int dividerColor = Color.DKGRAY;
	private float titleTextSize = 19f;
	private Context mContext;
	private RelativeLayout container_layout;
	private LinearLayout layout_left, layout_right;
	private RelativeLayout layout_center;
	private ProgressBar progressBar;
	/**
	 * Once set, a tap on the title or center region scrolls it to the first row, but only when it
	 * is a ListView.
	 */
	private View divider,listView;
	private View titleView;
	private View logoView;
	/**
	 * Set by setBackView; it sits in the left row under tag ACTIONBAR_ICON.
	 */
	private View backView; // back
	private OnMenuClickListener menuClickListener;

	/**
	 * The built-in items use negative tags. Ids that callers pass to addLeftView or addMenu should
	 * differ from these, or findViewWithTag returns the built-in view instead.
	 */
	public static final int ACTIONBAR_TITLE = -3;
	public static final int ACTIONBAR_ICON = -2;
	private static final int ACTIONBAR_PROGRESS = -1;
	/**
	 * These ids exist so the center region's RIGHT_OF and LEFT_OF rules can point at the two side
	 * rows.
	 */
	private static final int LEFT_LAYOUT_ID = 256;
	private static final int RIGHT_LAYOUT_ID = 257;

	/**
	 * These are read from the style in the constructor and applied in initBaseView, so they must
	 * be set before it is called.
	 */
	boolean dividerShow;
	int leftPadding;
	int rightPadding;

	public HogeActionBar(Context context, AttributeSet attrs) {
		super(context, attrs, R.style.HogeActionBar);
		mContext = context;
		setGravity(Gravity.CENTER_VERTICAL);
		container_layout = new RelativeLayout(mContext);

		// Resolves the theme's actionbarStyle to a style resource, falling back to
		// R.style.HogeActionBar when the theme defines none.
		TypedArray ta = mContext.getTheme().obtainStyledAttributes(
				new int[] { R.attr.actionbarStyle });
		int style1 = ta.getResourceId(0, R.style.HogeActionBar);
		ta.recycle();

		TypedArray taaction = mContext.getTheme().obtainStyledAttributes(
				style1, R.styleable.HogeActionBar);
		// Height is chosen in order: the style's height (keeping the current barHeight if the
		// style has none), then layout_height from attrs when attrs are given, then
		// Util.toDip(45f) if the result is still zero or negative.
		this.barHeight = taaction.getDimensionPixelSize(R.styleable.HogeActionBar_height,barHeight);
		if (attrs != null) {
			this.barHeight = attrs.getAttributeIntValue("android", "layout_height", barHeight);
		}
		if (this.barHeight <= 0) {
			this.barHeight = Util.toDip(45f);
		}
		this.background = taaction.getColor(R.styleable.HogeActionBar_backgroundColor, -1);
		this.titleColor = taaction.getColor(R.styleable.HogeActionBar_titleColor, Color.BLACK);
		this.dividerColor = taaction.getColor(R.styleable.HogeActionBar_dividerColor, Color.CYAN);
		this.titleTextSize = taaction.getFloat(R.styleable.HogeActionBar_titleTextSize, 19f);
		this.dividerShow = taaction.getBoolean(R.styleable.HogeActionBar_dividerVisible, false);
		this.leftPadding = taaction.getDimensionPixelSize(R.styleable.HogeActionBar_leftPadding, 0);
		this.rightPadding = taaction.getDimensionPixelSize(R.styleable.HogeActionBar_rightPadding, 0);

		// Every value is read before recycle, since the TypedArray must not be used afterwards.
		taaction.recycle();

		// Runs last because it builds the views from the fields set above.
		initBaseView();

	}

	private void initBaseView() {
		layout_left = new LinearLayout(mContext);
		layout_left.setId(LEFT_LAYOUT_ID);
		RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);

		layout_left.setLayoutParams(lpLeft);
		// Both side rows get the same leftPadding/rightPadding pair, not mirrored values.
		layout_left.setPadding(leftPadding, 0, rightPadding, 0);
		layout_left.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		layout_right = new LinearLayout(mContext);
		layout_right.setId(RIGHT_LAYOUT_ID);
		RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpRight.addRule(RelativeLayout.CENTER_VERTICAL);
		layout_right.setLayoutParams(lpRight);
		layout_right.setPadding(leftPadding, 0, rightPadding, 0);
		layout_right.setOrientation(LinearLayout.HORIZONTAL);
		layout_right.setGravity(Gravity.RIGHT
				| Gravity.CENTER_VERTICAL);

		layout_center = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lpCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The center region fills the gap between the two side rows with 5-unit margins;
		// invalateTitleLayout later balances that gap.
		lpCenter.addRule(RelativeLayout.RIGHT_OF,LEFT_LAYOUT_ID);
		lpCenter.addRule(RelativeLayout.LEFT_OF,RIGHT_LAYOUT_ID);
		lpCenter.setMargins(Util.dip2px(5), 0, Util.dip2px(5), 0);
		layout_center.setGravity(Gravity.CENTER_VERTICAL);
		layout_center.setLayoutParams(lpCenter);
		removeAllViews();
		container_layout.removeAllViews();
		// The center is added first so the side rows, added later, draw on top of it where they
		// overlap.
		container_layout.addView(layout_center);
		container_layout.addView(layout_left);
		container_layout.addView(layout_right);
		addView(container_layout);
		divider = new View(mContext);
		divider.setBackgroundColor(dividerColor);
		RelativeLayout.LayoutParams lpDivider = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		lpDivider.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		divider.setLayoutParams(lpDivider);
		addView(divider);
		// Style values are applied only after the divider exists, because setDividerVisible
		// dereferences it.
		setDividerVisible(dividerShow);
		setBackgroundColor(background);
		setActionBarHeight(barHeight);

		// Side-row widths are known only after measuring, so the margins are rebalanced after
		// every global layout pass.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						invalateTitleLayout();
					}
				});
	}

	public void setMenuClickListener(OnMenuClickListener menuClickListener) {
		this.menuClickListener = menuClickListener;
	}

	/**
	 * Either setListView or setTitleView may come first; whichever call completes the pair
	 * installs the scroll-to-top handler.
	 */
	public void setListView(View listView) {
		this.listView = listView;
		setTitleListener();
	}

	/**
	 * Also makes the divider visible, even if the style or setDividerVisible had hidden it.
	 */
	public void setDividerColor(int color){
		divider.setVisibility(View.VISIBLE);
		divider.setBackgroundColor(color);
	}

	public void hideDivider(){
		divider.setVisibility(View.GONE);
	}

	public void setDividerVisible(boolean isShow){
		divider.setVisibility(isShow ? View.VISIBLE :View.GONE);
	}

	/**
	 * Creates the bar lazily and returns the same instance until hideProgress(true) drops it. The
	 * caller must add it to a layout, because this method does not. Max is 100, so setProgress
	 * takes a percentage. The color comes from the "attrs/colorScheme" config entry.
	 */
	public ProgressBar initActionBarProgressBar() {
		if (progressBar == null) {
			progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
			RelativeLayout.LayoutParams lpProgress = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, Util.toDip(3));
			progressBar.setLayoutParams(lpProgress);
			progressBar.setMax(100);
			int uploadProgressColor = ConfigureUtils.getMultiColor(
					ConfigureUtils.config_map, "attrs/colorScheme", "");
			setProgressColor(uploadProgressColor);
		}
		return progressBar;
	}

	/**
	 * Does nothing until initActionBarProgressBar has created the bar.
	 */
	public void setProgress(int progress) {
		if (progressBar != null) {
			Util.setVisibility(progressBar, View.VISIBLE);
			progressBar.setProgress(progress);
		}
	}

	public void hideProgress() {
		hideProgress(true);
	}

	/**
	 * With setDefault true the reference is cleared, so the next initActionBarProgressBar builds a
	 * new bar. With false the bar is only hidden and setProgress can show it again.
	 */
	public void hideProgress(boolean setDefault) {
		if (progressBar != null) {
			Util.setVisibility(progressBar, View.GONE);
			if (setDefault) {
				progressBar = null;
			}
		}
	}

	/**
	 * A left-gravity horizontal ClipDrawable shows only the fraction of its width set by the
	 * drawable level, which ProgressBar sets from progress/max, so the color fills from the left.
	 */
	public void setProgressColor(int color) {
		if (progressBar != null) {
			Drawable drawable = new ClipDrawable(new ColorDrawable(color),
					Gravity.LEFT, ClipDrawable.HORIZONTAL);
			progressBar.setProgressDrawable(drawable);
		}
	}

	/**
	 * The value is stored so that a title TextView built later by setTitle uses it too.
	 */
	public void setTitleColor(int color) {
		this.titleColor = color;
		if (titleView != null && titleView instanceof TextView) {
			((TextView)titleView).setTextColor(color);
		}
	}

	public void setTitleTextSize(float size) {
		this.titleTextSize = size;
		if (titleView != null && titleView instanceof TextView) {
			((TextView) titleView).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		}
	}

	public void setTitleWithLength(String title) {
		setTitle(title);
	}

	/**
	 * Reuses the current TextView title if one exists; otherwise builds one that reports taps as
	 * ACTIONBAR_TITLE. When a list view is set, setTitleView's call to setTitleListener replaces
	 * that click listener, so title taps then scroll the list instead.
	 */
	public void setTitle(String title) {
		if (titleView != null && titleView instanceof TextView) {
			((TextView) titleView).setText(title);
		} else {
			TextView titleTv = Util.getNewTextView(mContext);
			ThemeUtil.setTextFont(mContext, titleTv);
			titleTv.setEllipsize(TextUtils.TruncateAt.END);
			RelativeLayout.LayoutParams tv_lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			tv_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			titleTv.setSingleLine();
			titleTv.setGravity(Gravity.CENTER_VERTICAL);
			titleTv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (menuClickListener != null) {
						menuClickListener.onMenuClick(ACTIONBAR_TITLE, v);
					}
				}
			});
			// setTextSize(float) uses sp, the same unit setTitleTextSize uses.
			titleTv.setTextSize(titleTextSize);
			titleTv.setTextColor(titleColor);

			titleTv.setText(title);
			setTitleView(titleTv);

		}

	}

	public View getTitleView() {
		return titleView;
	}

	/**
	 * Keeps a view's own RelativeLayout params and otherwise centers it at wrap width and full
	 * height. A TextView becomes titleView. Any other view becomes logoView, and the center
	 * region's params are replaced without RIGHT_OF/LEFT_OF, so a logo centers across the whole
	 * bar. Views are added to the center, not swapped in; removeTitleViews clears them.
	 */
	public void setTitleView(View view) {
		if (view.getLayoutParams() != null
				&& view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			if (lp.getRules() == null) {
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				view.setLayoutParams(lp);
			}
		} else {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			view.setLayoutParams(lp);

		}
		if (view instanceof TextView) {
			titleView = view;
		} else {
			logoView = view;

			RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lpCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
			lpCenter.setMargins(Util.dip2px(5), 0, Util.dip2px(5), 0);
			layout_center.setLayoutParams(lpCenter);
		}
		layout_center.addView(view);
		setTitleListener();
	}


	/**
	 * Installs one listener on both the center region and the title, so a tap anywhere in the
	 * center scrolls the list to position 0. It does nothing until both views exist.
	 */
	private void setTitleListener(){
		if(listView != null && titleView != null){
			OnClickListener onClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listView != null && listView instanceof ListView){
						((ListView)listView).setSelection(0);
					}
				}
			};

			layout_center.setOnClickListener(onClickListener);
			titleView.setOnClickListener(onClickListener);
		}
	}


	public void removeTitleViews() {
		layout_center.removeAllViews();
	}

	/**
	 * Wraps the drawable in a 40x40 ImageView with 9-unit padding on every side, then replaces the
	 * left row with it.
	 */
	public void setBackView(int drawableId) {
		ImageView imageView = new ImageView(mContext);
		ThemeUtil.setImageResource(mContext, imageView, drawableId);
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(Util.toDip(40), Util.toDip(40)));
		int padding = Util.toDip(9);
		imageView.setPadding(padding, padding, padding, padding);
		setBackView(imageView);
	}

	public View getBackView() {
		return backView;
	}
	/**
	 * Clears the whole left row first, so the back view is its only item. The ACTIONBAR_ICON tag
	 * makes its taps reach the listener with that id.
	 */
	public void setBackView(View v) {
		removeAllLeftView();
		backView = v;
		addLeftView(HogeActionBar.ACTIONBAR_ICON, v);
	}

	/**
	 * If a view with this tag is already present, it is returned unchanged and drawableId is
	 * ignored.
	 */
	public View addLeftView(final int id, int drawableId) {
		View v = layout_left.findViewWithTag(id);
		if (v == null) {
			ImageView menuView = new ImageView(mContext);
			ThemeUtil.setImageResource(mContext, menuView, drawableId);
			v = addLeftView(id, menuView);
		}
		return v;
	}
	public View addLeftView(final int id, View leftView) {
		return addLeftView(id, leftView, true);
	}
	public View addLeftView(final int id, View leftView,
							final boolean isSquareView) {
		return addLeftView(id, leftView, isSquareView, new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (menuClickListener != null) {
					menuClickListener.onMenuClick(id, v);
				}
			}
		});

	}

	/**
	 * An existing view with the same tag wins: leftView is ignored and the existing view is
	 * returned. A null listener leaves leftView's current click handler in place. Layout params
	 * are set only when the view has none: 45x45 when square, otherwise wrap width and 45 high.
	 * The margins are rebalanced right away for the new width.
	 */
	public View addLeftView(final int id, View leftView,
			final boolean isSquareView, OnClickListener mOnClickListener) {
		View v = layout_left.findViewWithTag(id);
		if (v == null) {
			if (mOnClickListener != null) {
				leftView.setOnClickListener(mOnClickListener);
			}
			leftView.setTag(id);
			ViewGroup.LayoutParams leftviewpar = leftView.getLayoutParams();
			if (leftviewpar == null) {
				if (isSquareView) {
					RelativeLayout.LayoutParams leftviewpar1 = new RelativeLayout.LayoutParams(
							Util.toDip(45), Util.toDip(45));
					leftView.setLayoutParams(leftviewpar1);
				} else {
					ViewGroup.LayoutParams leftviewpar1 = new ViewGroup.LayoutParams(
							LayoutParams.WRAP_CONTENT, Util.dip2px(45));
					leftView.setLayoutParams(leftviewpar1);
				}
			}
			layout_left.addView(leftView);
			invalateTitleLayout();
			v = leftView;
		}
		return v;
	}

	/**
	 * No rebalance is called here; the global layout listener recenters after the removal relays
	 * out.
	 */
	public void removeLeftView(int id) {
		View v = layout_left.findViewWithTag(id);
		if (v != null) {
			layout_left.removeView(v);
		}
	}

	public void removeAllLeftView() {
		layout_left.removeAllViews();
	}

	public View addMenu(final int id, int drawableId) {
		View v = layout_right.findViewWithTag(id);
		if (v == null) {
			ImageView menuView = new ImageView(mContext);
			ThemeUtil.setImageResource(mContext, menuView, drawableId);
			v = addMenu(id, menuView);
		}
		return v;
	}

	public View addMenu(final int id, View menuView) {
		return addMenu(id, menuView, true);
	}

	public View addMenu(final int id, View menuView, final boolean isSquareView) {
		return addMenu(id, menuView, isSquareView, new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (menuClickListener != null) {
					menuClickListener.onMenuClick(id, v);
				}
			}
		});

	}

	/**
	 * Mirrors addLeftView for the right row: the first view with a given tag stays, and later
	 * calls with that tag return it.
	 */
	public View addMenu(final int id, View menuView, final boolean isSquareView,
			OnClickListener mOnClickListener) {
		View v = layout_right.findViewWithTag(id);
		if (v == null) {
			if (mOnClickListener != null) {
				menuView.setOnClickListener(mOnClickListener);
			}
			menuView.setTag(id);
			ViewGroup.LayoutParams menupar = menuView.getLayoutParams();
			if (menupar == null) {
				if (isSquareView) {
					menuView.setLayoutParams(new ViewGroup.LayoutParams(
							Util.toDip(45), Util.toDip(45)));
				} else {
					menuView.setLayoutParams(new ViewGroup.LayoutParams(
							LayoutParams.WRAP_CONTENT, Util.dip2px(45)));
				}
			}
			layout_right.addView(menuView);
			invalateTitleLayout();
			v = menuView;
		}
		return v;
	}

	public View getRightLayout(){
		return layout_right;
	}

    public View getCenterLayout(){
        return layout_center;
    }

	public void removeMenu(int id) {
		View v = layout_right.findViewWithTag(id);
		if (v != null) {
			layout_right.removeView(v);
		}
	}

	public void removeAllMenu() {
		layout_right.removeAllViews();
	}

	/**
	 * margin is the left row's width minus the right row's, and the narrower side gets the
	 * difference as extra space. Example: left 120, right 40 gives margin 80, so the right row's
	 * leftMargin becomes 80 and the center's right edge moves in by 80. Both sides then reserve
	 * 120, and the center's middle lines up with the bar's middle.
	 */
	public void invalateTitleLayout() {
		int margin = layout_left.getMeasuredWidth()
				- layout_right.getMeasuredWidth();
		// Unchanged margins need no new layout pass; requesting one here would start the next
		// global layout, and so on without end.
		if (((RelativeLayout.LayoutParams) layout_left.getLayoutParams()).rightMargin == Math.max(-margin, 0)
				&& ((RelativeLayout.LayoutParams) layout_right.getLayoutParams()).leftMargin == Math.max(margin, 0)) {
			return;
		}
		// A margin of zero or below means the right row is at least as wide, so the left row takes
		// the difference as rightMargin.
		if (margin <= 0) {
			((RelativeLayout.LayoutParams) layout_left.getLayoutParams()).rightMargin = Math
					.abs(margin);
			((RelativeLayout.LayoutParams) layout_right.getLayoutParams()).leftMargin = 0;
		} else {
			((RelativeLayout.LayoutParams) layout_right.getLayoutParams()).leftMargin = Math
					.abs(margin);
			((RelativeLayout.LayoutParams) layout_left.getLayoutParams()).rightMargin = 0;
		}

		// The request travels up to container_layout, which lays out again with the changed
		// margins.
		layout_center.requestLayout();
		layout_center.invalidate();
	}

	public LinearLayout getLayout_left() {
		return layout_left;
	}
	
	public LinearLayout getLayout_right() {
		return layout_right;
	}

	/**
	 * INVISIBLE keeps the row's width in layout, so the title does not shift when the left items
	 * hide.
	 */
	public void hideLeftMenu(){
		Util.setVisibility(layout_left, View.INVISIBLE);
	}

	public void showLeftMenu(){
		Util.setVisibility(layout_left, View.VISIBLE);
	}

	/**
	 * The id is the tag given to addLeftView/addMenu, ACTIONBAR_TITLE for a built-in title, or
	 * ACTIONBAR_ICON for the back view.
	 */
	public interface OnMenuClickListener {
		public void onMenuClick(int id, View v);
	}

}
