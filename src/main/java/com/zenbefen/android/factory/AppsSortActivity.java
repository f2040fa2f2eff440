/*
 * Lets the user move app modules between two grids: a draggable grid of chosen items and a grid of
 * remaining items. ChannelManage loads both lists from the database into DragAdapter and
 * OtherAdapter. Tapping an item in either grid adds it, hidden, to the opposite adapter and
 * animates a snapshot of the tapped cell toward that grid. When the animation ends, the new item
 * is revealed, the source item is removed and the row separators are redrawn. The confirm menu and
 * the reset button persist both lists through saveChannel, which also posts a module refresh
 * event.
 */
package com.zenbefen.android.factory;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.apps.R;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.util.ChannelManage;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.drag.OtherGridView;
import com.zenbefen.android.factory.views.draggrid.DragAdapter;
import com.zenbefen.android.factory.views.draggrid.DragGrid;
import com.zenbefen.android.factory.views.draggrid.OtherAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

public class AppsSortActivity extends BaseSimpleActivity {

    private ScrollView life_scrollview;
    private LinearLayout life_drag_gridviewLine;
    private DragGrid life_drag_gridview;
    private OtherGridView life_custom_gridview;
    private TextView life_sort_reset;

    private OtherAdapter otherAdapter;
    /**
     * Replaced by the list loaded in initData, so this initial empty list is only a placeholder
     * until onCreate runs.
     */
    private ArrayList<ChannelItem> otherChannelList = new ArrayList<ChannelItem>();
    private DragAdapter userAdapter;
    private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    private ChannelManage mChannelManage;

    /**
     * True from the start to the end of a move animation. Both click listeners ignore taps while
     * it is set.
     */
    private boolean isMove = false;
    /**
     * Row count for which separator lines were last drawn. It starts at 0, so the first initLine
     * with any items always draws.
     */
    private int lastrow;

    /**
     * Column count for both grids, read from module config with a default of 4, and used to split
     * the screen width.
     */
    private int appLines;
    private int sortImgWidth;// 默认尺寸
    private int imgWidth;// 被拖动的item 尺寸
    private int titleMarginBottom;// 标题底部边距
    private int itemVerticalSpace;// item 纵向间距
    private int imageMarginTop;// 图片顶部边距
    private float moduleIconPercent;// 图标比例



    /**
     * Must run after setContentView. It also sets 4dp top and bottom margins on the drag grid by
     * changing its existing layout params in place.
     */
    private void assignViews() {
        life_scrollview = (ScrollView) findViewById(R.id.life_scrollview);
        life_drag_gridviewLine = (LinearLayout) findViewById(R.id.life_drag_gridviewLine);
        life_drag_gridview = (DragGrid) findViewById(R.id.life_drag_gridview);
        RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) life_drag_gridview.getLayoutParams();
        par.topMargin = Util.dip2px(4);
        par.bottomMargin = Util.dip2px(4);
        life_custom_gridview = (OtherGridView) findViewById(R.id.life_custom_gridview);
        life_sort_reset = (TextView) findViewById(R.id.life_sort_reset);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_sort_layout, false);
        assignViews();

        // fdb comes from the base class. The same database backs every later getManage call.
        mChannelManage = ChannelManage.getManage(fdb);
        appLines = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data,"attrs/appModelListNumberOfLines","4"));
        moduleIconPercent = Float.parseFloat(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIconPercent", "0.3"));
        // Example: a width of 1080 and 4 columns give 270 per column, and 270 * 0.3 = 81, minus 2
        // gives an icon width of 79. The drag grid's sortImgWidth is 270 * 0.4 = 108.
        imgWidth = (int) (Variable.WIDTH / appLines * moduleIconPercent) - 2;
        sortImgWidth = (int) (Variable.WIDTH / appLines * 0.4);
        titleMarginBottom = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/titleMarginBottom", "23")) / 2;
        itemVerticalSpace = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/itemVerticalSpace", "10")) / 2;
        imageMarginTop = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/imageMarginTop", "26")) / 2;
        titleMarginBottom = 11;
        itemVerticalSpace = 5;
        imageMarginTop = 13;

        initData();
        setListeners();
    }

    /**
     * Seeds the default other channels, reloads both lists from ChannelManage and builds fresh
     * adapters, so calling it again, as the reset button does, rebuilds both grids from the
     * database. DragAdapter receives sortImgWidth and the spacing values, while OtherAdapter
     * receives imgWidth.
     */
    private void initData() {
        mChannelManage.setDefaultOtherChannels();
        userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(fdb).getUserChannel();
        otherChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(fdb).getOtherChannel();

        userAdapter = new DragAdapter(this, userChannelList, appLines, sortImgWidth, titleMarginBottom, itemVerticalSpace, imageMarginTop);
        // The drag grid is given the column count through both its own setter and GridView's
        // setNumColumns.
        life_drag_gridview.setColumns(appLines);
        life_drag_gridview.setNumColumns(appLines);
        life_drag_gridview.setAdapter(userAdapter);
        userAdapter.notifyDataSetChanged();

        otherAdapter = new OtherAdapter(this, otherChannelList, appLines, imgWidth);
        life_custom_gridview.setNumColumns(appLines);
        life_custom_gridview.setAdapter(otherAdapter);
        otherAdapter.notifyDataSetChanged();

        initLine();
    }

    /**
     * Rows are counted as groups of appLines * 2 items. For example, 4 columns and 9 items give (9
     * - 1) / 8 + 1 = 2 rows, and one line is added between them. Lines are rebuilt whenever more
     * than one row exists or the count has changed, and an empty list leaves them untouched.
     */
    private void initLine() {
        if (userChannelList.size() >= 1) {
            final int row = (userChannelList.size() - 1) / (appLines * 2) + 1;
            if (row > 1 || lastrow != row) {
                lastrow = row;
                life_drag_gridviewLine.removeAllViews();
                for (int i = 0; i < row - 1; i++) {
                    View line = new View(mContext);
                    line.setBackgroundColor(0xffdddddd);
                    LinearLayout.LayoutParams line_par = new LinearLayout.LayoutParams(Variable.WIDTH, 1);
                    int addition = titleMarginBottom + itemVerticalSpace + imageMarginTop + 16;
                    // Each line's top margin spans two item heights, where an item is the spacing
                    // sum in dp plus the icon width. For example, 11 + 5 + 13 + 16 = 45dp
                    // converted to pixels, plus sortImgWidth, then doubled.
                    line_par.topMargin = (Util.dip2px(addition) + sortImgWidth) * 2;
                    line.setLayoutParams(line_par);
                    life_drag_gridviewLine.addView(line);
                }
            }
        }
    }

    private void setListeners() {
        life_sort_reset.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 把用户频道设为默认

                mChannelManage.deleteAllChannel();

                // The stored lists are reset to defaults before initData reloads them, so both
                // grids show the default arrangement.
                mChannelManage.setDefaultUserChannels();
                userAdapter = null;
                otherAdapter = null;

                initData();

                // Saving right away persists the reset and posts the refresh event without waiting
                // for the confirm menu.
                saveChannel();

                life_scrollview.scrollTo(0, 0);
                showToast(Util.getString(R.string.life_sort_reset_tip), 102);
            }
        });
        life_drag_gridview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // 如果点击的时候，之前动画还没结束，那么就让点击事件无效
                if (isMove) {
                    return;
                }
                final ImageView moveImageView = getView(view);
                // Positions below Variable.MODULE_FIXED are never moved out of the drag grid.
                if (position >= Variable.MODULE_FIXED && moveImageView != null) {// 具体的频道进行操作
                    TextView newTextView = (TextView) view.findViewById(R.id.life_sort_drag_item_title);
                    // The item whose title equals the "more" string stays in place.
                    if (TextUtils.equals(Util.getString(R.string.more), newTextView.getText())) {
                        return;
                    }
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final ChannelItem channel = ((DragAdapter) parent.getAdapter()).getItem(position);// 获取点击的频道内容
                    // The channel is appended to the other grid while that adapter is told to
                    // hide, so the new cell exists to measure the end point before it is shown.
                    otherAdapter.setVisible(false);
                    // 添加到最后一个
                    otherAdapter.addItem(channel);
                    // The 50 ms delay lets the grid lay out the newly added cell before its
                    // location is read. Any exception inside the runnable is swallowed.
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                // 获取终点的坐标
                                life_custom_gridview.getChildAt(life_custom_gridview.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                MoveAnim(moveImageView, startLocation, endLocation, channel, life_drag_gridview);
                                // setRemove only marks the source position. The item is dropped
                                // later, by userAdapter.remove() in MoveAnim's end callback.
                                userAdapter.setRemove(position);
                            } catch (Exception localException) {
                            }
                        }
                    }, 50L);
                }
            }
        });

        life_custom_gridview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // 如果点击的时候，之前动画还没结束，那么就让点击事件无效
                if (isMove) {
                    return;
                }
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.life_sort_other_item_title);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    // Mirrors the drag-grid listener in the opposite direction, with no
                    // fixed-position or "more" check.
                    final ChannelItem channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
                    userAdapter.setVisible(false);
                    // 添加到最后一个
                    userAdapter.addItem(channel);
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                // 获取终点的坐标
                                int last_visible_pos = life_drag_gridview.getLastVisiblePosition();
                                // The end point is taken from the child before the last visible
                                // position, or from child 0 when that position is 0.
                                life_drag_gridview.getChildAt(last_visible_pos >= 1 ? last_visible_pos - 1 : 0).getLocationInWindow(endLocation);
                                otherAdapter.setRemove(position);
                                MoveAnim(moveImageView, startLocation, endLocation, channel, life_custom_gridview);
                            } catch (Exception localException) {
                            }
                        }
                    }, 50L);
                }
            }
        });
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // Adds a text confirm menu with id 103. Its colour comes from the module's
        // navBarTitleColor, then the global config value, then white.
        actionBar.setTitle(Util.getString(R.string.life_sort_common_module));
        TextView textmenu = Util.getNewTextView(mContext);
        textmenu.setText(Util.getString(R.string.life_sort_ok));
        textmenu.setTextSize(18);
        textmenu.setGravity(Gravity.CENTER_VERTICAL);
        textmenu.setPadding(0, 0, Util.toDip(10f), 0);
        textmenu.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.addMenu(103, textmenu, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // Id 103 saves both lists and closes the screen. Any other id goes to the base class.
        switch (mid) {
            case 103:
                saveChannel();
                finish();
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    /**
     * 点击ITEM移动动画
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final ChannelItem moveChannel, final GridView clickGridView) {
        // Moves and fades a snapshot over 200 ms inside an overlay layout added to the decor view,
        // so the snapshot can cross both grids. The end callback removes the snapshot and decides
        // which side moved by checking whether clickGridView is the drag grid.
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        // The from and to values are offsets from the snapshot's own position, which getMoveView
        // sets through margins.
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(200L);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(200L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        moveAnimationSet.addAnimation(alphaAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
                // isMove is set only when the animation starts, so taps during the 50 ms delay
                // before then are still accepted.
                isMove = true;
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                moveViewGroup.removeView(mMoveView);
                // A tap in the drag grid moved an item to the other grid. The other adapter is
                // revealed and the drag adapter drops its marked item, and the reverse happens
                // otherwise.
                if (clickGridView instanceof DragGrid) {
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.remove();
                }
                isMove = false;
                // The number of items in the drag grid may have changed, so the separators are
                // recomputed.
                initLine();
            }
        });
    }

    /**
     * Adds the snapshot to the overlay and places it with margins equal to its window coordinates.
     * Only views with no parent can be added, and the snapshots from getView are always new
     * ImageViews.
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * Creates a full-size LinearLayout on the decor view to host snapshots above the activity
     * content. Each call adds a new layout.
     */
    private ViewGroup getMoveViewGroup() {
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * Renders the tapped cell through its drawing cache into a bitmap held by a new ImageView. The
     * cache is destroyed first so the render is current, and the bitmap is created before the
     * cache is disabled.
     */
    private ImageView getView(View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * Clears the stored channels and writes both adapters' current lists, then posts
     * ACTION_REFRESH_MODULE_LIST under sign.
     */
    private void saveChannel() {
        mChannelManage.deleteAllChannel();
        mChannelManage.saveUserChannel(userAdapter.getChannnelLst());
        mChannelManage.saveOtherChannel(otherAdapter.getChannnelLst());
        EventUtil.getInstance().post(sign, "ACTION_REFRESH_MODULE_LIST", "");
    }

    @Override
    public void left2Right() {

    }
}
