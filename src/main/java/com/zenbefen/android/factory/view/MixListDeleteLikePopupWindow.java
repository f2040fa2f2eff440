/*
 * Shows a "not interested" popup that lists tag_list as a two-column selectable grid and updates
 * its prompt and button label as the selection count changes. On confirm, it dismisses itself and
 * passes the adapter's selected-tags string to the OnDeleteLikeListener. The constructor runs
 * initPopupWindow before setListener, because setListener registers on the adapter created there.
 * showPopupWindow places the window above or below the anchor, showing the matching arrow image,
 * and dims the host window. The dismiss listener set during positioning restores full opacity. The
 * context must be an Activity: it is cast in the constructor, and its window is what gets dimmed.
 */
package com.zenbefen.android.factory.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MixListDeleteLikeAdapter;
import com.zenbefen.android.factory.listener.OnDeleteLikeListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.List;
import java.util.Map;

public class MixListDeleteLikePopupWindow extends PopupWindow {
    private View popup_view;
    private LinearLayout mix_list_delete_like_ll;
    private TextView mix_optimization_suggestion_tv;
    private ImageView mix_list_delete_like_top_iv, mix_list_delete_like_bottom_iv;
    /**
     * Held as an Activity because dimming changes this window's attributes; a non-Activity context
     * fails the cast at construction.
     */
    private Activity context;
    private RecyclerView mix_delete_like_rv;
    private MixListDeleteLikeAdapter delete_like_adapter;
    private TextView mix_list_no_watch_tv;
    private int button_color;
    private OnDeleteLikeListener onDeleteLikeListener;
    private Map<String, String> module_data;


    public static MixListDeleteLikePopupWindow getInstance(Context context,Map<String, String> module_data, List<String> tag_list, OnDeleteLikeListener onDeleteLikeListener) {
        return new MixListDeleteLikePopupWindow(context,module_data, tag_list, onDeleteLikeListener);
    }

    public MixListDeleteLikePopupWindow(Context context,Map<String, String> module_data, List<String> tag_list, OnDeleteLikeListener onDeleteLikeListener) {
        super(context);
        this.context=(Activity)context;
        this.module_data=module_data;
        // Used for the confirm button background and for highlighting the selected-count digits,
        // with a fixed hex fallback when the module sets no button colour.
        button_color=ConfigureUtils.getMultiColor(module_data,"attrs/button_backgroundcolor","#b22527");
        this.onDeleteLikeListener=onDeleteLikeListener;
        initPopupWindow(context, tag_list);
        setListener();
    }

    public void initPopupWindow(Context context, List<String> tag_list) {
        popup_view = LayoutInflater.from(context).inflate(R.layout.mix_list_delete_like_layout, null);
        mix_list_delete_like_ll=popup_view.findViewById(R.id.mix_list_delete_like_ll);
        // Rounded 8dp white card behind the content; the window's own background is made
        // transparent further down so these corners show.
        Drawable popup_drawable= ShapeUtil.getDrawable(SizeUtils.dp2px(8), ConfigureUtils.parseColor("#ffffff"));
        mix_list_delete_like_ll.setBackgroundDrawable(popup_drawable);
        mix_list_delete_like_top_iv=popup_view.findViewById(R.id.mix_list_delete_like_top_iv);
        mix_list_delete_like_bottom_iv=popup_view.findViewById(R.id.mix_list_delete_like_bottom_iv);
        mix_delete_like_rv=popup_view.findViewById(R.id.mix_list_delete_like_rv);
        mix_optimization_suggestion_tv=popup_view.findViewById(R.id.mix_optimization_suggestion_tv);
        mix_list_no_watch_tv=popup_view.findViewById(R.id.mix_list_no_watch_tv);

        Drawable drawable=ShapeUtil.getDrawable(SizeUtils.dp2px(15),button_color);
        mix_list_no_watch_tv.setBackgroundDrawable(drawable);
        delete_like_adapter=new MixListDeleteLikeAdapter(module_data,context,tag_list);
        // Two tag columns, with 10dp spacing added by the item decoration.
        GridLayoutManager glm= new GridLayoutManager(context,2);
        mix_delete_like_rv.setLayoutManager(glm);
        GridSpacingItemDecoration spaceItemDecoration=new GridSpacingItemDecoration(SizeUtils.dp2px(10));
        mix_delete_like_rv.addItemDecoration(spaceItemDecoration);
        mix_delete_like_rv.setAdapter(delete_like_adapter);
        mix_delete_like_rv.setBackgroundColor(ConfigureUtils.parseColor("#ffffff"));

        this.setContentView(popup_view);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is the screen width minus 20dp, which matches the 10dp x offset used when
        // positioning, so the popup is centred horizontally.
        this.setWidth(Variable.WIDTH-SizeUtils.dp2px(20));
        // Focusable so the popup takes focus while shown; the transparent background leaves only
        // the rounded card visible.
        this.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(cd);
        this.setAnimationStyle(R.style.delete_like_anim);



    }

    /**
     * Must run after initPopupWindow, since delete_like_adapter is dereferenced without a null
     * check when registering its item listener.
     */
    public void setListener(){
        mix_list_no_watch_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(delete_like_adapter!=null&&onDeleteLikeListener!=null){
                    String tags=delete_like_adapter.getTags();
                    // With nothing selected, a toast is shown and the popup stays open; otherwise
                    // it closes before the tags are handed to the listener.
                    if(Util.isEmpty(tags)){
                        CustomToast.showToast(context, ResourceUtils.getString(R.string.mix_no_select_tag),0);
                    }else {
                        MixListDeleteLikePopupWindow.this.dismiss();
                        onDeleteLikeListener.setOnDeleteLikeListener(tags);
                    }
                }
            }
        });
        delete_like_adapter.setOnItemClickListener(new MixListDeleteLikeAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(int size) {
                String deleteSize = ConvertUtils.toString(size);
                if(size>0) {
                    String string1 = context.getResources().getString(R.string.mix_optimization, deleteSize);
                    SpannableString spannableString = new SpannableString("" + string1);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(button_color);
                    // The colour span starts at character 2 and covers exactly the count's digits,
                    // so it assumes the formatted string puts the number at offset 2; for size 12
                    // it colours characters 2 to 3 (end index 4, exclusive).
                    spannableString.setSpan(colorSpan, 2, 2 + deleteSize.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mix_optimization_suggestion_tv.setText(spannableString);
                    mix_list_no_watch_tv.setText(R.string.ok_label);
                }else {
                    // A count of zero restores the default prompt and the "no watch" button label.
                    mix_optimization_suggestion_tv.setText(R.string.mix_optimization_suggestion);
                    mix_list_no_watch_tv.setText(R.string.mix_no_watch);
                }
            }
        });
    }

    public void showPopupWindow(View anchorView) {
        // Position is computed before showing because that call also toggles the arrow images and
        // installs the dismiss listener.
        int[] windowPos = calculatePopWindowPos(anchorView, popup_view);
         showAtLocation(anchorView,Gravity.TOP | Gravity.START, windowPos[0], windowPos[1]);
        // 0.7 alpha dims the Activity window behind the popup; the dismiss listener sets it back
        // to 1.
        darkenBackgroud(0.7f);
    }

    private void darkenBackgroud(Float bg_color) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bg_color;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    //计算出来的位置，y方向就在anchorView的上面和下面对齐显示
    private int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // Measuring with unspecified specs gives the content's natural height before the window is
        // shown, which the above/below decision needs.
        contentView.measure(0,0);
        final int windowHeight = contentView.getMeasuredHeight();
        final boolean isNeedShowUp;
        //根据菜单高度，计算是否需要底部导航需要考虑高度
        int menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        // Space reserved at the screen bottom is 45dp plus the configured menu height (actual
        // height preferred, then nominal, else 0) plus the virtual key height.
        int height=SizeUtils.dp2px(45)+menuHeight+ Variable.VIRTUAL_HEIGHT;
        // Room below the anchor is the screen height minus the anchor's bottom edge minus the
        // reserved band; for example, height 1920, anchor top 1500, anchor height 100 and reserved
        // 300 leave 20px, so any taller popup goes above.
        isNeedShowUp = Variable.HEIGHT- anchorLoc[1] - anchorHeight-height < windowHeight;
        if (isNeedShowUp) {
            windowPos[0] = SizeUtils.dp2px(10);
            // Above: the popup's bottom edge sits 8dp over the anchor's top, the top arrow image
            // is shown, and its right margin lines it up with the anchor's x position.
            windowPos[1] = anchorLoc[1] - windowHeight-SizeUtils.dp2px(8);
            mix_list_delete_like_top_iv.setVisibility(View.VISIBLE);
            mix_list_delete_like_bottom_iv.setVisibility(View.GONE);
            LinearLayout.LayoutParams top_lp= (LinearLayout.LayoutParams) mix_list_delete_like_top_iv.getLayoutParams();
            top_lp.rightMargin= Variable.WIDTH-anchorLoc[0]-SizeUtils.dp2px(25);
        } else {
            windowPos[0] = SizeUtils.dp2px(10);
            // Below: the popup overlaps the anchor's bottom by 2dp, and the bottom arrow's margin
            // subtracts a further 8dp.
            windowPos[1] = anchorLoc[1] + anchorHeight-SizeUtils.dp2px(2);
            mix_list_delete_like_top_iv.setVisibility(View.GONE);
            mix_list_delete_like_bottom_iv.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams bottom_lp= (LinearLayout.LayoutParams) mix_list_delete_like_bottom_iv.getLayoutParams();
            bottom_lp.rightMargin= Variable.WIDTH-anchorLoc[0]-SizeUtils.dp2px(25)-SizeUtils.dp2px(8);
        }
        // Re-installed on every show, so each dismissal undoes the dimming applied by
        // showPopupWindow.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackgroud(1f);
            }
        });
        return windowPos;
    }
}
