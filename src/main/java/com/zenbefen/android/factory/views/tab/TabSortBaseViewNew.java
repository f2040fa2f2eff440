/*
 * Column customisation panel inside a ScrollView, with two four-column grids whose adapters
 * subclasses supply: one for the chosen columns and one for the rest. setTagList fills both lists
 * and rebuilds the grids. A tap in the lower grid moves a column up, a delete in edit mode moves
 * it down, and a drag in edit mode reorders the upper grid. Opening the panel remembers the
 * current column. Closing it saves the order through ColumnSortUtil and reports the list and the
 * page to show. Edit mode is shared state, toggled by the header button and by long press.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.DragBaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 栏目定制面板：上面是“我的栏目”（可拖动排序、编辑时可删除，点击切到该栏目），
 * 下面是其余栏目（点击加入我的栏目）。关闭面板时保存顺序并把新栏目列表交给 ITabSort
 */
public abstract class TabSortBaseViewNew extends FrameLayout {

    /**
     * 栏目定制结束
     *
     * @param list        新的栏目列表
     * @param index       要显示的栏目位置
     * @param justAddData 是否只在末尾追加了栏目
     */
    public interface ITabSort {
        /**
         * The list passed is a copy, and this class always passes justAddData as false.
         */
        void callBack(ArrayList<TagBean> list, int index, boolean justAddData);
    }

    public interface OnTabItemClickListener {
        /**
         * Receives the position, in the chosen list, of a column tapped outside edit mode.
         */
        void onTabItemClick(int position);
    }

    protected Context mContext;
    protected Map<String, String> module_data;
    /**
     * Both lists are owned here and handed to the adapters, which show changes after
     * notifyDataSetChanged.
     */
    protected ArrayList<TagBean> selectedList = new ArrayList<TagBean>();
    protected ArrayList<TagBean> moreList = new ArrayList<TagBean>();
    protected DragBaseRecyclerAdapter selectedAdapter;
    protected DragBaseRecyclerAdapter moreAdapter;
    protected LinearLayout contentLayout;
    private ItemTouchHelper itemTouchHelper;
    private OnTabItemClickListener onTabItemClickListener;
    private TextView editBtn;
    private FinalDb fdb;
    private String uniqueid;
    private TagBean currentTag;
    /**
     * Position tapped since the panel opened, or -1 when there is none.
     */
    private int clickedIndex = -1;
    /**
     * In edit mode, delete marks are shown, drag is allowed and taps do not switch columns.
     */
    private boolean editing;
    protected int mainColor;

    public TabSortBaseViewNew(Context context) {
        super(context);
        mContext = context;
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87");
        setBackgroundColor(Color.WHITE);
        ScrollView scrollView = new ScrollView(context);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(Util.toDip(12), Util.toDip(10), Util.toDip(12), Util.toDip(10));
        scrollView.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 子类提供两个列表的适配器
     */
    protected abstract DragBaseRecyclerAdapter createSelectedAdapter(List<TagBean> list);

    protected abstract DragBaseRecyclerAdapter createMoreAdapter(List<TagBean> list);

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.onTabItemClickListener = listener;
    }

    /**
     * 栏目条上方的标题行：左边说明，右边“编辑/完成”
     */
    public void initHeaderView(RelativeLayout headerLayout) {
        if (headerLayout == null) {
            return;
        }
        headerLayout.removeAllViews();
        TextView title = newTextView("切换栏目", 0xFF333333, 15);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(-2, -2);
        titleLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleLp.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLp.leftMargin = Util.toDip(12);
        headerLayout.addView(title, titleLp);

        editBtn = newTextView("编辑", mainColor, 14);
        RelativeLayout.LayoutParams editLp = new RelativeLayout.LayoutParams(-2, -2);
        editLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        editLp.addRule(RelativeLayout.CENTER_VERTICAL);
        editLp.rightMargin = Util.toDip(55);
        headerLayout.addView(editBtn, editLp);
        editBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                setEditing(!editing);
            }
        });
    }

    protected TextView newTextView(String text, int color, int sp) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    /**
     * Keeps the flag, the button label and the adapter's delete marks in step. It also works
     * before the header or grids exist, because both are null-checked.
     */
    private void setEditing(boolean editing) {
        this.editing = editing;
        if (editBtn != null) {
            editBtn.setText(editing ? "完成" : "编辑");
        }
        if (selectedAdapter != null) {
            selectedAdapter.setShowDelete(editing);
        }
    }

    /**
     * @param tagBeanList 正在显示的栏目
     * @param net_list    服务器的全部栏目
     * @param uniqueid    保存排序用的模块标识
     */
    public void setTagList(List<TagBean> tagBeanList, List<TagBean> net_list, FinalDb fdb, String uniqueid) {
        this.fdb = fdb;
        this.uniqueid = uniqueid;
        selectedList.clear();
        moreList.clear();
        if (tagBeanList != null) {
            selectedList.addAll(tagBeanList);
        }
        if (net_list != null) {
            for (TagBean bean : net_list) {
                // The remaining columns are server columns not already chosen, in server order.
                // Chosen columns that are not on the server stay chosen.
                if (!selectedList.contains(bean)) {
                    moreList.add(bean);
                }
            }
        }
        buildLists();
    }

    private void buildLists() {
        contentLayout.removeAllViews();
        contentLayout.addView(newTextView("我的栏目（长按拖动排序）", 0xFF333333, 14));
        // Adapters are rebuilt over the same list objects on each call, and the listeners below
        // read the adapter fields, so they always reach the current adapters.
        selectedAdapter = createSelectedAdapter(selectedList);
        RecyclerView selectedView = newRecyclerView(selectedAdapter);
        contentLayout.addView(selectedView);
        // Drag support is rebuilt with each grid and attached only to the chosen grid.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Allows drag in all four directions to suit the grid. Swipe is disabled.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return selectedAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Long press only enters edit mode. Drags start from onTouch below.
                return false;
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // After a drop, the adapter is told the drag ended and all items are redrawn.
                selectedAdapter.finishDrag();
                selectedAdapter.notifyDataSetChanged();
            }
        });
        itemTouchHelper.attachToRecyclerView(selectedView);
        selectedAdapter.setShowDelete(editing);
        selectedAdapter.setOnDragListener(new DragBaseRecyclerAdapter.OnDragListener() {
            @Override
            public void dragDelete(int position, Object bean) {
                // A removed column goes to the end of the remaining list, and both grids redraw.
                if (position < selectedList.size()) {
                    TagBean tag = selectedList.remove(position);
                    moreList.add(tag);
                    selectedAdapter.notifyDataSetChanged();
                    moreAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLongClick() {
                setEditing(true);
            }

            @Override
            public void onClick(int position) {
                // In edit mode taps do nothing here. Otherwise the tapped position is kept so that
                // closing the panel returns to it.
                if (!editing && onTabItemClickListener != null) {
                    clickedIndex = position;
                    onTabItemClickListener.onTabItemClick(position);
                }
            }

            @Override
            public void onTouch(DragBaseViewHolder holder) {
                // Starts a drag only in edit mode, and never for the first item.
                if (editing && holder.getAdapterPosition() > 0) {
                    itemTouchHelper.startDrag(holder);
                }
            }
        });

        contentLayout.addView(newTextView("点击添加更多栏目", 0xFF333333, 14));
        moreAdapter = createMoreAdapter(moreList);
        contentLayout.addView(newRecyclerView(moreAdapter));
        moreAdapter.setOnDragListener(new DragBaseRecyclerAdapter.OnDragListener() {
            @Override
            public void dragDelete(int position, Object bean) {
            }

            @Override
            public void onLongClick() {
            }

            @Override
            public void onClick(int position) {
                if (position < moreList.size()) {
                    // An added column goes to the end of the chosen list.
                    selectedList.add(moreList.remove(position));
                    selectedAdapter.notifyDataSetChanged();
                    moreAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTouch(DragBaseViewHolder holder) {
            }
        });
    }

    private RecyclerView newRecyclerView(RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = new RecyclerView(mContext);
        // Grids wrap their content and do not scroll themselves, so the outer ScrollView scrolls
        // both.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.setMargins(0, Util.toDip(8), 0, Util.toDip(12));
        recyclerView.setLayoutParams(lp);
        return recyclerView;
    }

    /**
     * 打开时记下当前栏目；关闭时保存排序，并回调新的栏目列表和要显示的位置
     */
    public void setTabSortVisibility(boolean visible, int position, ITabSort listener) {
        if (visible) {
            // Opening clears the tap, remembers the column at position and leaves edit mode.
            // Adapters are refreshed only after setTagList has built them.
            clickedIndex = -1;
            currentTag = position >= 0 && position < selectedList.size() ? selectedList.get(position) : null;
            setEditing(false);
            if (selectedAdapter != null) {
                selectedAdapter.notifyDataSetChanged();
                moreAdapter.notifyDataSetChanged();
            }
            return;
        }
        setEditing(false);
        // The order is saved only after setTagList has supplied a module id.
        if (uniqueid != null) {
            new ColumnSortUtil(fdb, uniqueid).saveSelectedTags(selectedList);
        }
        int index;
        // A tapped position wins. Otherwise the remembered column's new index is used, or 0 when
        // that column was removed or unknown. Example: with current column C in [A,B,C], moving C
        // to the front without tapping gives index 0. An index past the end of the list also falls
        // back to 0.
        if (clickedIndex >= 0) {
            index = clickedIndex;
        } else {
            index = currentTag == null ? 0 : Math.max(0, selectedList.indexOf(currentTag));
        }
        if (index >= selectedList.size()) {
            index = 0;
        }
        if (listener != null) {
            listener.callBack(new ArrayList<TagBean>(selectedList), index, false);
        }
    }
}
