/*
 * Builds a tabbed road screen with a bottom bar of condition, live, interaction and mine buttons
 * plus a publish button, above two stacked content containers. getContentView reads the module
 * settings, initViews decides whether two or three selectable tabs exist, setListeners wires the
 * buttons, and a programmatic click on the condition button selects the first tab.
 * TabClickListener recolors the tab icons and texts and swaps child fragments: the map fragment
 * lives in road_content, while the scene and mine fragments share other_road_content. Fragments it
 * creates are cached in fragmentMap by tab index. The fragment registers with LoginUtil when its
 * view is built and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modnewroadstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.RoadDBUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Child fragments are added through getChildFragmentManager, so they are owned by this fragment
 * rather than by the activity.
 */
@SuppressLint("InflateParams")
public class ModNewRoadStyle1Fragment extends BaseSimpleFragment {

    private FrameLayout road_content;
    private FrameLayout other_road_content;
    private View divider;
    private TextView road_condition_text, road_live_text, road_mine_text, road_interaction_text;
    private ImageView road_condition_img, road_live_img, road_mine_img;
    private ImageView road_publish_btn;

    private LinearLayout road_condition_btn, road_live_btn, road_interaction_btn, road_mine_btn;

    /**
     * Tab texts and icons in screen order: three entries when roadStyleType is 1 and two
     * otherwise. The interaction button is never in these lists.
     */
    private List<TextView> mTabTexts = null;
    private List<ImageView> mTabImgs = null;
    /**
     * Normal and selected drawables, indexed by position in mTabImgs; in the two-tab layout only
     * slots 0 and 1 are set, and slot 2 stays 0.
     */
    private int[] mTabBg = new int[3];
    private int[] mTabClicked = new int[3];
    /**
     * Cached child fragments keyed by the tab index as a string: "0" for the map, "1" for the
     * scene and "2" for mine.
     */
    private Map<String, Fragment> fragmentMap = new HashMap<String, Fragment>();
    private int clickColor;
    private String tabbarOutLink;
    private int roadStyleType;
    private LinearLayout centerWeightLayout;

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = (RelativeLayout) inflater.inflate(R.layout.road_type_two_layout2, null);
        assignViews(mContentView);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ebebeb"));
        // The action bar is flagged hidden and also made GONE, so the tab bar layout takes its
        // place.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams dividerpar = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        // Divider height in dip comes from the global config and is 1 when unset.
        dividerpar.height = Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuDividerHeight", 1));
        divider.setBackgroundColor(ConfigureUtils.parseColor(ConfigureUtils.getSingleValue(ConfigureUtils.config_map, "attrs/menuDividerColor", "#00ffffff")));
        clickColor = ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/button_backgroundcolor", "attrs/colorScheme", "#ffffff");
        tabbarOutLink = ConfigureUtils.getMultiValue(module_data, "attrs/tabbarOutLink", "");
        roadStyleType = ConfigureUtils.getMultiNum(module_data, "attrs/roadStyleType", 1);     //0 不显示实景、互动tab  1 显示
        initViews();
        setListeners();
        // performClick runs after setListeners so that the TabClickListener is already attached;
        // it selects the condition tab and loads the map fragment before the view is returned.
        road_condition_btn.performClick();
        // This registration is removed in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }


    private void assignViews(View view) {
        road_content = (FrameLayout) view.findViewById(R.id.road_content);
        other_road_content = (FrameLayout) view.findViewById(R.id.other_road_content);
        divider = view.findViewById(R.id.divider);
        road_condition_btn = (LinearLayout) view.findViewById(R.id.road_condition_btn);
        road_condition_img = (ImageView) view.findViewById(R.id.road_condition_img);
        road_condition_text = (TextView) view.findViewById(R.id.road_condition_text);
        road_live_btn = (LinearLayout) view.findViewById(R.id.road_live_btn);
        road_live_img = (ImageView) view.findViewById(R.id.road_live_img);
        road_live_text = (TextView) view.findViewById(R.id.road_live_text);
        road_interaction_btn = (LinearLayout) view.findViewById(R.id.road_interaction_btn);
        road_mine_btn = (LinearLayout) view.findViewById(R.id.road_mine_btn);
        road_mine_img = (ImageView) view.findViewById(R.id.road_mine_img);
        road_mine_text = (TextView) view.findViewById(R.id.road_mine_text);

        road_publish_btn = (ImageView) view.findViewById(R.id.road_publish_btn);//发布按钮
        road_interaction_text = (TextView) view.findViewById(R.id.road_interaction_text);

        centerWeightLayout = (LinearLayout) view.findViewById(R.id.center_weight);
    }

    private void initViews() {
        mTabImgs = new ArrayList<>();
        mTabImgs.add(road_condition_img);
        mTabTexts = new ArrayList<>();
        mTabTexts.add(road_condition_text);

        // Style 1 lists condition, live and mine; any other value lists only condition and mine,
        // and mine's drawables move to slot 1.
        if (roadStyleType == 1) {
            mTabImgs.add(road_live_img);
            mTabTexts.add(road_live_text);
            mTabBg[0] = R.drawable.road_tab_condition_2x;
            mTabBg[1] = R.drawable.road_tab_live_2x;
            mTabBg[2] = R.drawable.road_tab_mine_2x;
            mTabClicked[0] = R.drawable.road_tab_condition_active_2x;
            mTabClicked[1] = R.drawable.road_tab_live_active_2x;
            mTabClicked[2] = R.drawable.road_tab_mine_active_2x;
        } else {
            mTabBg[0] = R.drawable.road_tab_condition_2x;
            mTabBg[1] = R.drawable.road_tab_mine_2x;
            mTabClicked[0] = R.drawable.road_tab_condition_active_2x;
            mTabClicked[1] = R.drawable.road_tab_mine_active_2x;
        }
        mTabImgs.add(road_mine_img);
        mTabTexts.add(road_mine_text);

        // 底部4个tab的文字名称
        String name = ConfigureUtils.getMultiValue(module_data, "attrs/newRoadTabName", "");
        // The setting is split on commas, and each empty or missing slot falls back to a built-in
        // label. For "A,,C" under style 1, the texts become A, the default live label, C for
        // interaction, and the default mine label. Under any other style, the second entry names
        // mine. The default "" splits into one empty string, so every default applies.
        if (null != name) {
            String[] nameArr = name.split(",");
            road_condition_text.setText(nameArr != null && nameArr.length > 0 && !"".equals(nameArr[0]) ? nameArr[0] : "路况");
            if (roadStyleType == 1) {
                road_live_text.setText(nameArr != null && nameArr.length > 1 && !"".equals(nameArr[1]) ? nameArr[1] : "实景");
                road_interaction_text.setText(nameArr != null && nameArr.length > 2 && !"".equals(nameArr[2]) ? nameArr[2] : "互动");
                road_mine_text.setText(nameArr != null && nameArr.length > 3 && !"".equals(nameArr[3]) ? nameArr[3] : "我的");
            } else {
                road_mine_text.setText(nameArr != null && nameArr.length > 1 && !"".equals(nameArr[1]) ? nameArr[1] : "我的");
            }
        }
        // Style 0 hides the live and interaction buttons and gives center_weight a weight of 1.5
        // to fill the gap; if its layout params are not LinearLayout params, the cast fails
        // silently and the weight is unchanged.
        if (roadStyleType == 0) {
            Util.setVisibility(road_interaction_btn, View.GONE);
            Util.setVisibility(road_live_btn, View.GONE);
            try {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) centerWeightLayout.getLayoutParams();
                lp.weight = 1.5f;
                centerWeightLayout.setLayoutParams(lp);
            } catch (Exception e) {
            }
        }

    }

    private void setListeners() {
        TabClickListener mTabClickListener = new TabClickListener();
        road_condition_btn.setOnClickListener(mTabClickListener);
        road_live_btn.setOnClickListener(mTabClickListener);
        // The interaction button has its own listener instead of TabClickListener, so it changes
        // neither the selected tab nor the visible fragment; with no tabbarOutLink configured, a
        // tap does nothing.
        road_interaction_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(tabbarOutLink)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("sign", sign);
                    Go2Util.goTo(mContext, "", tabbarOutLink, "", null);
                }
            }
        });
        road_mine_btn.setOnClickListener(mTabClickListener);

        road_publish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitAction();
            }
        });
    }

    /**
     * Without a user token, the publish page opens only from RoadDBUtil's success callback; with a
     * token it opens at once. Both paths open the same page, joined from sign by Go2Util.join.
     */
    private void onSubmitAction() {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            RoadDBUtil.onSubmitAction(mContext, sign, new RoadDBUtil.OnSuccessResultListener() {
                @Override
                public void success() {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModNewRoadStyle1PublishDetail1", null), "", "", null);
                }
            });
        } else {
            Go2Util.goTo(mContext, Go2Util.join(sign, "ModNewRoadStyle1PublishDetail1", null), "", "", null);
        }
    }

    private class TabClickListener implements View.OnClickListener {

        /**
         * Logical index of the selected tab; it starts at -1 so the first click, including the
         * programmatic one in getContentView, always runs.
         */
        private int index = -1;

        @Override
        public void onClick(View v) {
            // Each button maps to a fixed logical index whatever the layout: condition 0, live 1,
            // mine 2. Any other view is ignored.
            int tempIndex;
            if (v == road_condition_btn) {
                tempIndex = 0;
            } else if (v == road_live_btn) {
                tempIndex = 1;
            } else if (v == road_mine_btn) {
                tempIndex = 2;
            } else{
                return;
            }

            // Tapping the tab that is already selected does nothing.
            if (tempIndex == index) {
                return;
            }

            index = tempIndex;
            // 只有两个tab时，"我的"在tab列表中的位置为1
            int selectedTab = (index == 2 && mTabTexts.size() == 2) ? 1 : index;
            // Only the selected position gets clickColor and its active drawable; every other tab
            // gets gray #888888 and its normal drawable.
            for (int i = 0; i < mTabTexts.size(); i++) {
                if (i == selectedTab) {
                    mTabTexts.get(i).setTextColor(clickColor);
                    ThemeUtil.setImageResource(mContext, mTabImgs.get(i), mTabClicked[i]);
                } else {
                    mTabTexts.get(i).setTextColor(Color.parseColor("#888888"));
                    ThemeUtil.setImageResource(mContext, mTabImgs.get(i), mTabBg[i]);
                }
            }
            // A cached scene or mine fragment is reused through replaceFragment; the map tab is
            // left out here because it needs road_content shown instead.
            if (fragmentMap.get(index + "") != null && index != 0) {
                replaceFragment(fragmentMap.get(index + ""), index + "");
            } else {
                switch (index) {
                    case 0:
                        // The map keeps its own container, so other tabs only hide it. Coming back
                        // shows it again, and no transaction runs while it is still added.
                        road_content.setVisibility(View.VISIBLE);
                        other_road_content.setVisibility(View.GONE);
                        Fragment fragment = null;
                        if (fragmentMap.get(index + "") != null) {
                            fragment = fragmentMap.get(index + "");
                        } else {
                            fragment = new ModNewRoadStyle1MapFragment();
                        }

                        if (!fragment.isAdded()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("sign", sign);
                            fragmentMap.put(index + "", fragment);
                            fragment.setArguments(bundle);
                            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                            transaction.replace(R.id.road_content, fragment);
                            transaction.commit();
                        }
                        break;
                    case 1:
                        // The first visit to the scene or mine tab creates a new fragment, and
                        // replaceFragment caches it.
                        replaceFragment(new ModNewRoadStyle1SceneFragment(), index + "");
                        break;
                    case 2:
                        replaceFragment(new ModNewRoadStyle1MineFragment(), index + "");
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Hides the map container, shows the shared container, and commits a replace only when the
     * fragment is not already added. Because replacing other_road_content removes whichever of
     * scene or mine was there, a cached fragment is added again on its next visit, with fresh
     * "sign" arguments.
     */
    private void replaceFragment(Fragment fragment, String index) {
        road_content.setVisibility(View.GONE);
        other_road_content.setVisibility(View.VISIBLE);
        if (!fragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putString("sign", sign);
            fragment.setArguments(bundle);
            fragmentMap.put(index, fragment);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.other_road_content, fragment);
            transaction.commit();
        }
    }

    /**
     * After the normal detach, reflection sets the support Fragment's private
     * mChildFragmentManager to null, so a later getChildFragmentManager call builds a new child
     * manager. If the field cannot be found or set, the checked exception is rethrown as a
     * RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void left2Right() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the LoginUtil registration made in getContentView.
        LoginUtil.getInstance(mContext).unregister(this);
    }

}
