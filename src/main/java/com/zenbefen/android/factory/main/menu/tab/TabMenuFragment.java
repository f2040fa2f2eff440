package com.zenbefen.android.factory.main.menu.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.IGoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SwithTabbarFloatUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.TopEditLayoutManager;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.library.CoreImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.library.DefaultAnimationHandler2;
import com.library.FloatingActionMenu;
import com.library.MenuAnimationHandler2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabMenuFragment extends BaseFragment {

    private CompColumnBarBase mCompColumnBarBase;
    private FrameLayout tab_child_layout;// FragmentPanel
    private FrameLayout columnBarLayout;
    private View divider;

    private Bundle bundle;

    private ImageView tab_layout_bg;
    private View tab_btn_shade;

    private TopEditLayoutManager manager;// 顶部导航

    private ArrayList<TabData> titles = new ArrayList<TabData>();

    private boolean isFirstFocus = true;
    private int mPos = 0;
    private int mLastPos = 0;
    private HashMap<String, Fragment> fmap = new HashMap<String, Fragment>();
    private String oldSign = null;
    private HashMap<String, Drawable> pressMap = new HashMap<String, Drawable>();
    private HashMap<String, Drawable> normalMap = new HashMap<String, Drawable>();
    private final String FLOAT_MENU = "float_menu";
    private View floatView;
    private FloatingActionMenu centerBottomMenu;
    private boolean updateFloatView;
    private boolean updateMessageView;
    private boolean showTabbarPoint;
    private boolean showAuthEntranceInMain;
    private Fragment fragment;
    private boolean tabBarInteractiveModelStyle;
    private boolean isConnet;
    private int shadebg;
    private int listBg;
    private HashMap<Integer, View> iConViewMap = new HashMap<Integer, View>();
    private int menuStyle = -1;
    private int menuHeight;
    private int menuIconSize;
    private int tabCount;
    private Map<String, String> messageNumMap = new HashMap<String, String>();
    private Map<String, TextView> messageTvMap = new HashMap<String, TextView>();

    private ViewStub mRequestLoadingViewStub;
    private ViewStub mLoadingFailureViewStub;

    @Override
    protected View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        menuHeight = Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 50));
        menuIconSize = Util.toDip(ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                "attrs/menuIconSize", "40")));
        showTabbarPoint = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                "attrs/showTabbarPoint", "0"));
        tabBarInteractiveModelStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                "attrs/tabBarInteractiveModelStyle", "0"));
        showAuthEntranceInMain = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                "attrs/showAuthEntranceInMain", "0"));
        listBg = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff");
        shadebg = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/tabBarInteractiveMaskColor",
                "#b2000000");
        menuStyle = ConfigureUtils.getMenuStyle();
        // The layout is built only once and kept across view recreation; later calls only take it
        // off its old parent before returning it.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.main_tab, null);
            if ("com.zenbefen.android.app.fanshipin".equals(BaseApplication.getInstance().getPackageName())) {
                mContentView.setBackgroundColor(listBg);
            }
            initBaseViewStub();
            initTabLayout();
            SystemBarTintUtil.initBarFragmentForLollipop(getActivity(), 0, mContentView,
                    ConfigureUtils.config_map, null);
            EventUtil.getInstance().register(this);
            setAppDataToView();
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // The top edit manager is made only when this flag is on, and onResume uses it under the
        // same flag.
        if (showAuthEntranceInMain) {
            manager = new TopEditLayoutManager();
        }
        return mContentView;
    }

    public void initBaseViewStub() {
        mRequestLoadingViewStub = (ViewStub) mContentView.findViewById(R.id.request_loading_layout_viewstub);
        mLoadingFailureViewStub = (ViewStub) mContentView.findViewById(R.id.loading_failure_layout_viewstub);
    }

    /**
     * The loading and failure layouts are inflated from their stubs on first use and tinted with
     * the global background.
     */
    @Override
    protected void showProgressView(boolean isNeedFadeAnim, View mContentLayout) {
        if (mRequestLayout == null) {
            mRequestLayout = (LinearLayout) mRequestLoadingViewStub.inflate();
            mRequestLayout.setBackgroundColor(listBg);
        }
        if ((mRequestLayout != null) && (mRequestLayout.getVisibility() == View.GONE)) {
            if (isNeedFadeAnim) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            }
            mRequestLayout.setVisibility(View.VISIBLE);
        }
        if ((mLoadingFailureLayout != null)
                && (mLoadingFailureLayout.getVisibility() == View.VISIBLE)) {
            if (isNeedFadeAnim) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_out));
            }
            mLoadingFailureLayout.setVisibility(View.GONE);
        }
        if ((mContentLayout != null) && (mContentLayout.getVisibility() == View.VISIBLE)) {
            if (isNeedFadeAnim) {
                mContentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            mContentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showLoadingFailureContainer(boolean isNeedFadeAnim, View mContentLayout) {
        if (mLoadingFailureLayout == null) {
            mLoadingFailureLayout = (LinearLayout) mLoadingFailureViewStub.inflate();
            mLoadingFailureLayout.setBackgroundColor(listBg);
            initFailureLayout(mLoadingFailureLayout);

            mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Tapping the failure screen retries building the tabs from mAppList.
                    setAppDataToView();
                }
            });
        }
        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                mRequestLayout
                        .startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            Util.setVisibility(mRequestLayout, View.GONE);
        }

        if (mLoadingFailureLayout != null && (mLoadingFailureLayout.getVisibility() == View.GONE)) {
            if (isNeedFadeAnim) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_in));
            }
            // 判断网络状态
            if (!Util.isConnected()) {
                Util.setVisibility(mFailureSolutionText, View.VISIBLE);
            } else {
                Util.setVisibility(mFailureSolutionText, View.INVISIBLE);
            }
            Util.setVisibility(solution_text, View.GONE);
            Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
        }

        if (mContentLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                mContentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            Util.setVisibility(mContentLayout, View.GONE);
        }
    }

    @Override
    protected void showContentView(boolean isNeedFadeAnim, View mContentLayout) {
        if (mRequestLayout != null && (mRequestLayout.getVisibility() == View.VISIBLE)) {
            if (isNeedFadeAnim) {
                mRequestLayout
                        .startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            mRequestLayout.setVisibility(View.GONE);
        }

        if ((mLoadingFailureLayout != null)
                && (mLoadingFailureLayout.getVisibility() == View.VISIBLE)) {
            if (isNeedFadeAnim) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_out));
            }
            mLoadingFailureLayout.setVisibility(View.GONE);
        }

        if (mContentLayout != null && (mContentLayout.getVisibility() == View.GONE)) {
            if (isNeedFadeAnim) {
                mContentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            }
            mContentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (showAuthEntranceInMain) {
            manager.showTopEditView(tab_child_layout, true);
        }
    }

    private void initTabLayout() {
        tab_child_layout = (FrameLayout) findViewById(R.id.tab_child_layout);
        columnBarLayout = (FrameLayout) findViewById(R.id.tab_layout);
        tab_layout_bg = (ImageView) findViewById(R.id.tab_layout_bg);
        tab_btn_shade = findViewById(R.id.tab_btn_shade);
        tab_btn_shade.setBackgroundColor(shadebg);

        mCompColumnBarBase = CompUtil.getColumnBar(mContext, null);
        // Without a column bar no tabs can be built, so the failure screen is shown instead.
        if (mCompColumnBarBase == null) {
            showLoadingFailureContainer(false, tab_child_layout);
        } else {
            FrameLayout.LayoutParams lpt = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, menuHeight);
            columnBarLayout.addView(mCompColumnBarBase, lpt);
            int rid = ReflectResourceUtil.getDrawableId(mContext, "menu_picture");
            if (rid != 0) {
                ThemeUtil.setBackground(mContext, tab_layout_bg, rid);
                Util.setVisibility(tab_layout_bg, View.VISIBLE);
            }

            divider = findViewById(R.id.divider);
            RelativeLayout.LayoutParams dividerpar = (RelativeLayout.LayoutParams) divider.getLayoutParams();
            dividerpar.height = Util.toDip(ConfigureUtils.getMultiFloatNum(ConfigureUtils.config_map, "attrs/menuDividerHeight", 1));
            divider.setBackgroundColor(ConfigureUtils.parseColor(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuDividerColor", "#00ffffff")));
            tab_btn_shade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeWindow();
                }
            });
        }
    }

    protected void setAppDataToView() {
        // A missing column bar or an empty or missing app list shows the failure screen, and
        // tapping it retries.
        if (mCompColumnBarBase == null || ConfigureUtils.mAppList == null || ConfigureUtils.mAppList.size() == 0) {
            showLoadingFailureContainer(false, tab_child_layout);
            return;
        }

        this.titles.clear();
        // Runs before tabCount is taken so the float placeholder inserted for style 4 is counted
        // and shown as a tab.
        setFloatViewBean();
        iConViewMap.clear();

        // At most five tabs are shown; extra entries in mAppList are ignored, so titles,
        // iConViewMap and the column bar all hold tabCount entries.
        tabCount = ConfigureUtils.mAppList.size() > 5 ? 5 : ConfigureUtils.mAppList.size();
        for (int i = 0; i < tabCount; i++) {

            // Style 5 makes the middle tab (tabCount / 2, e.g. 2 of 5 or 1 of 3) the main module;
            // every other style uses the first tab.
            if (menuStyle == 5) {
                //居中大按钮
                if (i == tabCount / 2) {
                    Variable.MainModuleSign = ConfigureUtils.mAppList.get(tabCount / 2).getModule_id();
                }
            } else {
                //普通按钮
                if (i == 0) {
                    Variable.MainModuleSign = ConfigureUtils.mAppList.get(i).getModule_id();
                }
            }
            titles.add(new TabData(ConfigureUtils.mAppList.get(i).getName(), ConfigureUtils.mAppList.get(i)));

        }

        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{-android.R.attr.state_selected}};
        int[] color = new int[]{Color.parseColor(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuTextPressColor", "#666666")),
                Color.parseColor(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuTextNormalColor", "#333333"))};
        final ColorStateList colorStateList = new ColorStateList(states, color);
        final int textSize = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuTextSize", "15"));
        mCompColumnBarBase
                .setMaxCount(tabCount)
                .isMainTab(true)
                .setColumnAverage(true)
                .showDriver(false)
                .setIColumnBarCursor(new CompColumnBarBase.IColumnBarCursor() {
                    @Override
                    public View getCursorView() {
                        View mCursorView = LayoutInflater.from(mContext).inflate(R.layout.comp_columnbar_cursor,
                                null);
                        mCursorView.findViewById(R.id.comp_columnbar_cursorline).setVisibility(View.GONE);
                        mCursorView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                                "attrs/tabmoduleselectcolor", "#ffffff"));
                        return mCursorView;
                    }
                }).setIColumnBarItem(new CompColumnBarBase.IColumnBarItem() {
                    @Override
                    public View getItemView(int position, TabData bean) {
                        ModuleBean tagbean = (ModuleBean) bean.getTag();
                        View tabView = mLayoutInflater.inflate(R.layout.main_tab_item, null);
                        ImageView icon = (ImageView) tabView.findViewById(R.id.iv_tab_icon);
                        TextView textBig = (TextView) tabView.findViewById(R.id.tv_tab_text_big);
                        TextView text = (TextView) tabView.findViewById(R.id.tv_tab_text);
                        TextView message = (TextView) tabView.findViewById(R.id.tv_tab_message);
                        FrameLayout iv_icon_layout = (FrameLayout) tabView.findViewById(R.id.iv_icon_layout);
                        text.setTextColor(colorStateList);
                        textBig.setTextColor(colorStateList);
                        text.setTextSize(textSize);
                        textBig.setTextSize(textSize);

                        //布局参数初始化
                        FrameLayout.LayoutParams iconParma;
                        String name;
                        String module_id;
                        String english_name;

                        tagbean.getId();
                        module_id = tagbean.getModule_id();
                        name = tagbean.getName();
                        english_name = tagbean.getEname();
                        iconParma = (FrameLayout.LayoutParams) icon.getLayoutParams();

                        // Tabs get a message badge only when showTabbarPoint is set; the TextView
                        // is stored by module id so setMessageView2Data can fill it later.
                        if (showTabbarPoint) {
                            FrameLayout.LayoutParams messParma = (FrameLayout.LayoutParams) message.getLayoutParams();
                            if (menuStyle == 2) {
                                messParma.topMargin = Util.toDip(6);
                            }
                            if (menuStyle == 3) {
                                RelativeLayout.LayoutParams iconlayoutParam = (RelativeLayout.LayoutParams) iv_icon_layout.getLayoutParams();
                                // Style 3 widens the icon box by 8dp and pads the text so the
                                // badge sits beside the icon.
                                iconlayoutParam.width = menuIconSize + Util.toDip(8);
                                text.setPadding(0, 0, Util.toDip(8), 0);
                            }
                            messageTvMap.put(module_id, message);
                        }
                        // Styles 2, 3, 6 and the default return here. Style 4 breaks out to the
                        // shared code below, and style 5 sizes its items after the switch.
                        switch (menuStyle) {
                            case 2:
                                icon.setVisibility(View.VISIBLE);
                                int menuHW = menuIconSize;
                                iconParma.width = menuHW;
                                iconParma.height = menuHW;
                                loadTabImage(module_id, icon, menuHW, menuHW);
                                iConViewMap.put(position, icon);
                                return tabView;
                            case 3:
                                icon.setVisibility(View.VISIBLE);
                                text.setVisibility(View.VISIBLE);
                                text.setText(name);
                                iconParma.width = menuIconSize;
                                iconParma.height = menuIconSize;
                                loadTabImage(module_id, icon, menuIconSize, menuIconSize);
                                iConViewMap.put(position, icon);
                                return tabView;
                            case 4:
                                icon.setVisibility(View.VISIBLE);
                                int menuHW4 = menuIconSize;
                                iconParma.width = menuHW4;
                                iconParma.height = menuHW4;
                                // The float placeholder has no module icon, so it gets the local
                                // float drawable and its view is kept as the menu anchor.
                                if (TextUtils.equals(module_id, FLOAT_MENU)) {
                                    floatView = tabView;
                                    ThemeUtil.setImageResource(mContext, icon, R.drawable.tab_float_icon);
                                    break;
                                }
                                loadTabImage(module_id, icon, menuHW4, menuHW4);
                                break;
                            case 5:
                                break;
                            case 6:
                                icon.setVisibility(View.VISIBLE);
                                text.setVisibility(View.VISIBLE);
                                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                text.setText(name);
                                iconParma.height = menuIconSize;
                                // Style 6 fixes only the height and scales the image to fit, so
                                // the width is left to the image and no resize size is asked.
                                loadTabImage(module_id, icon, 0, 0);
                                iConViewMap.put(position, icon);
                                return tabView;
                            default:
                                textBig.setVisibility(View.VISIBLE);
                                text.setVisibility(View.VISIBLE);
                                textBig.setText(name);
                                text.setText(english_name);
                                iConViewMap.put(position, icon);
                                return tabView;
                        }

                        // In style 5 the middle tab's icon is the full bar height, e.g. 50dp
                        // against a 40dp default icon size.
                        if (position == tabCount / 2) {
                            icon.setVisibility(View.VISIBLE);
                            int menuHW5 = menuHeight;
                            iconParma.width = menuHW5;
                            iconParma.height = menuHW5;
                            loadTabImage(module_id, icon, menuHW5, menuHW5);
                        } else {
                            icon.setVisibility(View.VISIBLE);
                            text.setVisibility(View.VISIBLE);
                            text.setText(name);
                            iconParma.width = menuIconSize;
                            iconParma.height = menuIconSize;
                            loadTabImage(module_id, icon, menuIconSize, menuIconSize);
                        }
                        iConViewMap.put(position, icon);
                        return tabView;
                    }
                }).setPageSelectListener(new OnPageSelectListener() {

                    @Override
                    public void onPageSelect(int position) {
                        switchModual(position);
                    }
                }).setTagsList(titles).showColunmBar();

        // Style 5 opens on the middle tab, which was also set as MainModuleSign above.
        if (menuStyle == 5) {
            mCompColumnBarBase.setCurrentIndex(tabCount / 2);
        }
    }

    /**
     * Only for style 4: puts a FLOAT_MENU placeholder in the middle of mAppList, at index 1 of 2
     * or index 2 of 4, giving 3 or 5 tabs with the float button centred. Other sizes get no
     * placeholder. It edits the shared list itself, so each repeated call on a 2 or 4 entry list
     * inserts again.
     */
    private void setFloatViewBean() {
        if (menuStyle == 4) {
            ModuleBean floatBean = new ModuleBean();
            floatBean.setModule_id(FLOAT_MENU);
            floatBean.setId("-1");
            if (ConfigureUtils.mAppList.size() == 2) {
                ConfigureUtils.mAppList.add(1, floatBean);
            } else if (ConfigureUtils.mAppList.size() == 4) {
                ConfigureUtils.mAppList.add(2, floatBean);
            }
        }
    }

    /**
     * Called for a tap on a tab. The float placeholder toggles the float menu and keeps the
     * previous tab highlighted instead of switching; any other tab closes an open float menu and
     * swaps the child.
     */
    public void switchModual(int position) {
        TabData bean = titles.get(position);
        // selectedPosition belongs to a single jump and must not leak into later switches.
        if (bundle != null && bundle.containsKey("selectedPosition")) {
            bundle.remove("selectedPosition");
        }

        ModuleBean moduleBean = (ModuleBean) bean.getTag();
        String module_id = moduleBean.getModule_id();
        ThirdStatisticsUtil.onTabMenuAction(mContext, moduleBean.getName(), "", "", "按钮", "导航点击");
        if (TextUtils.equals(FLOAT_MENU, module_id)) {
            if (iConViewMap != null && iConViewMap.size() > 0 && iConViewMap.get(mPos) != null) {
                iConViewMap.get(mPos).setSelected(true);
                iConViewMap.get(mPos).setPressed(true);
            }
            swithFloatModule();
        } else {
            if (floatView != null) {
                if (iConViewMap != null && position != mPos && iConViewMap.size() > 0
                        && iConViewMap.get(mPos) != null) {
                    iConViewMap.get(mPos).setSelected(false);
                    iConViewMap.get(mPos).setPressed(false);
                }
            }
            if (centerBottomMenu != null && centerBottomMenu.isOpen()) {
                centerBottomMenu.close(true);
                floatView.setSelected(false);
                floatView.setPressed(false);
            }
            // mPos moves before the child switch so updatePosition in goChild highlights the new
            // tab.
            mPos = position;
            if (!Util.isEmpty(module_id)) {
                if (bundle == null) {
                    bundle = new Bundle();
                }

                // These keys come from an earlier external jump (see switchModual(Bundle)); they
                // are cleared so a plain tab tap does not reapply them.
                if (bundle.containsKey("index")) {
                    bundle.remove("index");
                }
                if (bundle.containsKey("force_change")) {
                    bundle.remove("force_change");
                }
                if (bundle.containsKey("live7_channel_id")) {
                    bundle.remove("live7_channel_id");
                }
                if (bundle.containsKey("info_module_id")) {
                    bundle.remove("info_module_id");
                }
                if (bundle.containsKey("firstColumn")) {
                    bundle.remove("firstColumn");
                }
                bundle.putString("sign", ((ModuleBean) bean.getTag()).getModule_id());

                changeChild(bundle);
                showContentView(false, tab_child_layout);
            }
        }
    }

    /**
     * Entry point for opening a module by sign from outside. The bundle is kept for later
     * switches. A sign matching a tab switches that tab; otherwise the module opens as a separate
     * screen. Nothing happens for a null bundle or an unknown sign.
     */
    public void switchModual(Bundle bundle) {
        if (bundle == null) return;
        this.bundle = bundle;
        sign = bundle.getString("sign");
        Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
        if (moduleData == null) {
            return;
        }
        // containsModual returns -1 when no tab has this id, so the range check below sends it to
        // startExtraModule.
        mPos = containsModual(moduleData.get("id"));
        if (titles.size() > mPos && mPos >= 0) {
            bundle.putString("sign", ((ModuleBean) titles.get(mPos).getTag()).getModule_id());
            changeChild(bundle);
        } else {
            Go2Util.startExtraModule(mContext, bundle);
        }
    }

    /**
     * 判断是否存在指定id的Module,若存在则返回其index
     */
    public int containsModual(String id) {
        int ret = -1;
        if (titles != null) {
            int i = 0;
            for (int j = titles.size(); i < j; i++) {
                TabData tabDate = titles.get(i);
                if (tabDate == null) {
                    return -1;
                }
                ModuleBean modualData = (ModuleBean) tabDate.getTag();
                if (modualData != null) {
                    if (TextUtils.equals(modualData.getId(), id)) {
                        ret = i;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    @SuppressLint("CommitTransaction")
    public void changeChild(Bundle bundle) {
        sign = bundle.getString("sign");

        final Map<String, String> chlidData = ConfigureUtils.getModuleData(sign);
        Map<String, String> api_data = null;
        if (chlidData != null) {
            api_data = ConfigureUtils.toMap(chlidData.get("api"));
        }
        // When the module's api config sets needVerifyPassword to "1" the child opens only after
        // the check succeeds; on failure nothing changes.
        if (api_data != null && TextUtils.equals("1", ConfigureUtils.getMultiValue(api_data, "needVerifyPassword", ""))) {
            String url = ConfigureUtils.getUrl(api_data, "activity_go");
            Util.isNeedCheck(mContext, url, sign, new IGoNextListener() {

                @Override
                public void goNext(boolean isSucess) {
                    if (isSucess) {
                        goChild(chlidData);
                    }
                }
            });
        } else {
            goChild(chlidData);
        }
    }

    private void goChild(Map<String, String> chlidData) {
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(chlidData, "attrs/" + "tabar_navi", "0"))) {
            ModuleBean mBean = ConfigureUtils.getModuleBeanBySign(sign);
            String outlink = mBean == null ? "" : mBean.getOutlink();
            // An outlink that is not http or https is handed to Go2Util.goTo; http(s) or empty
            // outlinks open the module normally.
            if (!TextUtils.isEmpty(outlink) && !outlink.startsWith("http://") && !outlink.startsWith("https://")) {// 站外
                Go2Util.goTo(mContext, "", outlink, "", null);
            } else {
                bundle.putString("sign", sign);
                Go2Util.startExtraModule(mContext, bundle);
            }
            // Modules opened outside the tab bar, or via a non-http outlink, must not leave their
            // tab selected, so the bar goes back to the last tab that really loaded a child.
            mCompColumnBarBase.updatePosition(mLastPos, true);
        } else {
            ModuleBean mBean = ConfigureUtils.getModuleBeanBySign(sign);
            String outlink = mBean == null ? "" : mBean.getOutlink();
            if (!TextUtils.isEmpty(outlink) && !outlink.startsWith("http://") && !outlink.startsWith("https://")) {// 站外
                Go2Util.goTo(mContext, "", outlink, "", null);
                mCompColumnBarBase.updatePosition(mLastPos, true);
            } else {
                // Only when no selectedPosition is pending; otherwise a repeat pick of the same
                // sign goes on and rebuilds.
                if (chlidData != null && Variable.selectedPosition == -1) {//判断智慧资讯风格，选中栏目，返回资讯
                    boolean isInforStyle2 = TextUtils.equals("ModInformationStyle2", chlidData.get("native_ui"));
                    String index = bundle.getString("index");
                    String channle_id = bundle.getString("live7_channel_id");
                    // Picking the tab that is already shown, with no index or channel to jump to,
                    // normally does nothing. For ModInformationStyle2 only the first such pick is
                    // swallowed; later ones set force_change so the child reloads.
                    if (TextUtils.equals(oldSign, sign) && TextUtils.isEmpty(index) && TextUtils.isEmpty(channle_id)) {
                        if (!isInforStyle2 || isFirstFocus) {//如果为智慧资讯，第一次还是不刷新
                            isFirstFocus = false;
                            return;
                        } else {
                            bundle.putBoolean("force_change", true);
                        }
                    }
                }
                ThirdStatisticsUtil.onEventUmeng(mContext, sign);
                mCompColumnBarBase.updatePosition(mPos, true);

                // Child fragments are cached per sign in fmap so switching back reuses the
                // instance; a new one is built only on a miss, and a null result shows a toast and
                // leaves the current child.
                fragment = fmap.get(sign);
                if (fragment == null) {
                    bundle.putString("sign", sign);
                    bundle.putBoolean("maintab", true);
                    fragment = ConfigureUtils.getFragment(bundle);
                    if (fragment == null) {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_module), 100);
                        return;
                    }
                }
                try {
                    if (TextUtils.equals("ModInformationStyle2", chlidData.get("native_ui"))) {
                        String moduleIndex = ConfigureUtils.getMultiValue(chlidData, "attrs/moduleIndex", "0");
                        if (!bundle.containsKey("index")) {
                            bundle.putString("index", moduleIndex);
                        }
                    }
                } catch (Exception e) {

                }

                try {
                    FragmentTransaction tran = getChildFragmentManager().beginTransaction();
                    // oldSign is updated only here, after the transaction is built, so the
                    // same-sign check above compares against the child actually shown. mLastPos
                    // follows so external links can restore the bar to it.
                    oldSign = Util.changeMainFragment(tran, R.id.tab_child_layout, fmap, oldSign, sign, fragment, bundle);
                    mLastPos = mPos;
                    if(showTabbarPoint){
                        getMessageData();
                    }

                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        }
    }

    /**
     * In interactive style the float list is fetched once when empty, and isConnet blocks a second
     * request while one is running; an error clears it so the next tap retries. Without that style
     * a logged-out user must log in first.
     */
    public void swithFloatModule() {
        if (tabBarInteractiveModelStyle) {
            if (ConfigureUtils.mAppFloatList == null || (ConfigureUtils.mAppFloatList.size() == 0 && !isConnet)) {
                isConnet = true;
                SwithTabbarFloatUtil.getSwithTabFloatData(mContext, new SwithTabbarFloatUtil.HandleTabFloatListener() {
                    @Override
                    public void tabFloatSuccess() {
                        updateFloatView = true;
                        showFloatActionMenu();
                    }

                    @Override
                    public void tabFloatError() {
                        isConnet =false;
                    }
                });
            } else {
                showFloatActionMenu();
            }
        } else {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                // The login screen opens after a 200 ms delay on a Handler tied to the current
                // thread's looper.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        LoginUtil.getInstance(mContext).goLogin("sign", new ILoginListener() {

                            @Override
                            public void onLoginSuccess(Context mContext) {
                                showFloatActionMenu();
                            }
                        });

                    }
                }.sendEmptyMessageDelayed(0, 200);
            } else {
                showFloatActionMenu();
            }
        }
    }

    /**
     * With one float entry the tap opens it directly; with two or more a radial menu is built. It
     * is rebuilt only when missing or when updateFloatView marks new data, then each call toggles
     * it open or closed.
     */
    private void showFloatActionMenu() {
        if (ConfigureUtils.mAppFloatList == null || ConfigureUtils.mAppFloatList.size() == 0) {
            return;
        }
        if (ConfigureUtils.mAppFloatList.size() == 1) {
            ModuleBean bean = ConfigureUtils.mAppFloatList.get(0);
            Go2Util.goTo(mContext, bean.getModule_id(), bean.getOutlink(), "", null);
            return;
        }
        if (centerBottomMenu == null || updateFloatView == true) {
            MenuAnimationHandler2 animationHandlerCenter = new DefaultAnimationHandler2();
            List<FloatingActionMenu.Item> subActionItems = new ArrayList<FloatingActionMenu.Item>();

            int size = ConfigureUtils.mAppFloatList.size();
            for (int i = 0; i < size; i++) {
                final ModuleBean bean = ConfigureUtils.mAppFloatList.get(i);
                ImageView rlIcon = new ImageView(mContext);
                ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), rlIcon, Util.toDip(38), Util.toDip(38));
                subActionItems.add(new FloatingActionMenu.Item(rlIcon, Util.toDip(38), Util.toDip(38)));
                rlIcon.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        Go2Util.goTo(mContext, bean.getModule_id(), bean.getOutlink(), "", null);
                        closeWindow();
                    }
                });
            }

            // floatView is the centre tab view stored by style 4 item creation; the menu is
            // anchored to it.
            centerBottomMenu = new FloatingActionMenu(floatView, 200, 340, Util.toDip(100), subActionItems, animationHandlerCenter, true, null, false);
            centerBottomMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {

                @Override
                public void onMenuOpened(FloatingActionMenu menu) {
                    // The shade covers the screen while the menu is open, and tapping it closes
                    // the menu (see initTabLayout).
                    Util.setVisibility(tab_btn_shade, View.VISIBLE);
                    if (!tabBarInteractiveModelStyle) {
                        // The plain style turns the icon 45 degrees on open and back on close;
                        // setFillAfter keeps the end angle.
                        floatView.startAnimation(getRotateAnim(0.0f, 45.0f));
                    } else {
                        ThemeUtil.setImageResource(mContext, (ImageView) floatView.findViewById(R.id.iv_tab_icon),
                                R.drawable.tab_float_icon_active);
                    }
                }

                @Override
                public void onMenuClosed(FloatingActionMenu menu) {
                    Util.setVisibility(tab_btn_shade, View.GONE);
                    if (!tabBarInteractiveModelStyle) {
                        floatView.startAnimation(getRotateAnim(45.0f, 0.0f));
                    } else {
                        ThemeUtil.setImageResource(mContext, (ImageView) floatView.findViewById(R.id.iv_tab_icon),
                                R.drawable.tab_float_icon);
                    }
                }
            });
            updateFloatView = false;
        }
        if (centerBottomMenu != null && centerBottomMenu.isOpen()) {
            centerBottomMenu.close(true);
        } else if (centerBottomMenu != null) {
            centerBottomMenu.open(true);
        }
    }

    private void closeWindow() {
        if (centerBottomMenu != null && centerBottomMenu.isOpen()) {
            centerBottomMenu.close(true);
        }
    }

    // 左右旋转动画
    protected RotateAnimation getRotateAnim(Float from, Float to) {
        RotateAnimation animation = new RotateAnimation(from, to, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setStartOffset(0);
        return animation;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            LoginUtil.getInstance(mContext).unregister(this);
            EventUtil.getInstance().unregister(this);
            // The support library keeps the child FragmentManager after detach; clearing it by
            // reflection forces a fresh one on re-attach. A missing field or denied access is
            // rethrown as a RuntimeException and crashes detach.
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
    public void onEventMainThread(EventBean eventbean) {
        super.onEventMainThread(eventbean);

        // float_success only marks the float menu for a rebuild on its next open.
        if (eventbean != null && TextUtils.equals(eventbean.action, "float_success")) {
            updateFloatView = true;
        } else if (TextUtils.equals(eventbean.action, "message_success")) {
            if (showTabbarPoint) {
                updateMessageView = true;
                getMessageData();
            }
        } else if (EventUtil.isEvent(eventbean, "hide_main_tab_sign", "hide_main_tab_action")) {
            // An object of 2 hides the tab bar and divider; any other value shows them.
            if ((int) eventbean.object == 2) {
                Util.setVisibility(columnBarLayout, View.GONE);
                Util.setVisibility(divider, View.GONE);
            } else {
                Util.setVisibility(columnBarLayout, View.VISIBLE);
                Util.setVisibility(divider, View.VISIBLE);
            }
            return;
        }

        if (EventUtil.isEvent(eventbean, "mainTab", "changeTab")) {
            // Falls back to tab 2 when the event object is not an int.
            int position = 2;
            try {
                position = (int) eventbean.object;
            } catch (Exception ex) {

            }
            mCompColumnBarBase.setCurrentIndex(position);
        }
    }

    /**
     * Loads normal and pressed icons separately. Each callback stores its drawable by sign and
     * rebuilds the selector, so the icon works whichever arrives first. A failed load falls back
     * to asset drawables named by the module id.
     */
    private void loadTabImage(String sign, final ImageView tabImage, int width, int height) {
        ModuleBean bean = ConfigureUtils.mAppMap.get(sign);
        if (bean != null) {
            final String module_Id = bean.getId();
            String iconurl1;
            ImageData icon1 = bean.getNormal_pic();
            iconurl1 = "";
            if (icon1 != null) {
                String url = (String) ImageLoaderUtil.setImageLoadMap(icon1.getUrl()
                        , ImageLoaderUtil.loading_50, width, height, icon1.getWidth(), icon1.getHeight()).get(ImageLoaderUtil.IMAGE_URL);
                iconurl1 = ImageLoaderUtil.getImageUrlByWidthHeight(url, width, height);
            }
            ImageLoaderUtil.loadingImg(mContext, iconurl1, new CoreImageLoaderUtil.LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T t) {
                    Drawable normal = new BitmapDrawable((Bitmap) t);
                    normalMap.put(sign, normal);
                    setabSelector(sign, tabImage);
                }

                @Override
                public void onLoadFailed() {
                    Drawable normal = ThemeUtil.getDrawableFromAssets("module_" + module_Id + "_normal");
                    normalMap.put(sign, normal);
                    setabSelector(sign, tabImage);
                }
            });

            String iconurl2;
            ImageData icon2 = bean.getPress_pic();
            iconurl2 = "";
            if (icon2 != null) {
                String url = (String) ImageLoaderUtil.setImageLoadMap(icon2.getUrl()
                        , ImageLoaderUtil.loading_50, width, height, icon2.getWidth(), icon2.getHeight()).get(ImageLoaderUtil.IMAGE_URL);
                iconurl2 = ImageLoaderUtil.getImageUrlByWidthHeight(url, width, height);
            }
            ImageLoaderUtil.loadingImg(mContext, iconurl2, new CoreImageLoaderUtil.LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T t) {
                    Drawable pressed = new BitmapDrawable((Bitmap) t);
                    pressMap.put(sign, pressed);
                    setabSelector(sign, tabImage);
                }

                @Override
                public void onLoadFailed() {
                    Drawable pressed = ThemeUtil.getDrawableFromAssets("module_" + module_Id + "_press");
                    pressMap.put(sign, pressed);
                    setabSelector(sign, tabImage);
                }
            });
        }
    }

    /**
     * Selector states are checked in order: the pressed image for focused, checked, pressed or
     * selected, and the normal image as the empty-state fallback, which has to come last or it
     * would match everything.
     */
    private void setabSelector(String sign, ImageView tabImage) {
        Drawable pressed = pressMap.get(sign);
        Drawable normal = normalMap.get(sign);

        StateListDrawable stateListDrawable = new StateListDrawable();
        if (pressed != null) {
            stateListDrawable.addState(new int[]{
                    android.R.attr.state_focused
            }, pressed);
            stateListDrawable.addState(new int[]{
                    android.R.attr.state_checked
            }, pressed);
            stateListDrawable.addState(new int[]{
                    android.R.attr.state_pressed
            }, pressed);
            stateListDrawable.addState(new int[]{
                    android.R.attr.state_selected
            }, pressed);
        }
        if (normal != null) {
            stateListDrawable.addState(new int[]{}, normal);
        }
        tabImage.setImageDrawable(stateListDrawable);
    }

    public Bundle getBundle() {
        return bundle;
    }

    private void getMessageData() {
        // Unless a message_success event forced a refresh, polling is skipped while less than
        // polling_interval seconds have passed since the last successful reply. E.g. an interval
        // of 60 with 30000 ms gone skips the request.
        if (!updateMessageView && messageNumMap != null && messageNumMap.size() > 0) {
            try {
                if (!TextUtils.isEmpty(messageNumMap.get("polling_interval"))) {
                    long reQuestTime = System.currentTimeMillis() - mSharedPreferenceService.get("showMessageTime", 0L);
                    if (reQuestTime < ConvertUtils.toInt(messageNumMap.get("polling_interval")) * 1000) {
                        return;
                    }
                }
            } catch (Exception e) {
                updateMessageView = false;
                e.printStackTrace();
            }
        }
        updateMessageView = false;
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/tabbarNewsData");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!Util.isEmpty(response)) {
                    // The time is saved only for a non-empty reply, so a failed request does not
                    // delay the next poll.
                    mSharedPreferenceService.put("showMessageTime", System.currentTimeMillis());
                    try {
                        JSONObject obj = JSON.parseObject(response);
                        // Each top level key of the reply is stored as a string; keys that match a
                        // tab's module id drive that tab's badge.
                        for (Map.Entry<String, Object> entry : obj.entrySet()) {
                            String keyString = entry.getKey();
                            String valueString = entry.getValue().toString();
                            messageNumMap.put(keyString, valueString);
                        }
                        setMessageView2Data();
                    } catch (Exception e) {
                    }
                }
            }
        }, null);
    }

    /**
     * A count of 1 shows an 8dp red dot, over 1 shows the number in a 14dp pill, and anything
     * else, including text that is not a number, hides the badge.
     */
    private void setMessageView2Data() {
        if (messageTvMap == null || messageTvMap.size() == 0 || messageNumMap == null || messageNumMap.size() == 0) {
            return;
        }
        for (String tvkey : messageTvMap.keySet()) {
            TextView messageView = messageTvMap.get(tvkey);
            for (String messageKey : messageNumMap.keySet()) {
                if(TextUtils.equals(tvkey,messageKey)){
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) messageView.getLayoutParams();
                    if(ConvertUtils.toInt(messageNumMap.get(messageKey)) == 1){
                        params.width = Util.toDip(8);
                        params.height = Util.toDip(8);
                        params.leftMargin = Util.toDip(10);
                        ThemeUtil.setSolideBgWithoutPush(messageView,Color.parseColor("#ff0000"),Util.toDip(4));
                        Util.setVisibility(messageView, View.VISIBLE);

                    }else if(ConvertUtils.toInt(messageNumMap.get(messageKey)) > 1){
                        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                        params.height = Util.toDip(14);
                        messageView.setText(messageNumMap.get(messageKey));
                        ThemeUtil.setSolideBgWithoutPush(messageView,Color.parseColor("#ff0000"),Util.toDip(5));
                        Util.setVisibility(messageView, View.VISIBLE);
                    }else{
                        Util.setVisibility(messageView, View.GONE);
                    }
                }
            }
        }
    }
}
