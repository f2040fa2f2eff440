/*
 * Builds a user-center page with a profile header (avatar, nickname, level, points, check-in), a
 * top bar that fades in as the page scrolls, and a grid of menu entries from the "userInfo/rmenu"
 * API. initViews inflates and binds the views, reads configuration, wires the listeners and
 * registers a minute-tick receiver. It then loads the menu from the local database cache and
 * afterwards from the network, whose non-empty reply replaces that cache. setOnResume switches the
 * header between logged-in and logged-out states by Variable.SETTING_USER_TOKEN, and setUserData
 * fills it from a UserBean and passes the comment count to the grid adapter. Action bar buttons
 * use menu ids 105 and 106, which onMenuClick dispatches.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModUserCenterStyle3MineAdapter;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modusercenterstyle3.R;
import com.zenbefen.android.factory.receiver.TimeTickReceiver;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.ui.views.scrollview.CustomScrollView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ModUserCenterStyle3Fragment extends ModUserCenterBaseFragement implements
        CustomScrollView.OnScrollListener {
    private CustomScrollView user_center_scroll;
    private Button user_center_exit_btn;
    private CircleImageView user_center_head_img;
    private TextView user_center_name_tv, user_center_level_tv, user_center_jifen_tv,
            user_center_check_tv;
    private TextView setting_version_name, setting_support_name;
    private LinearLayout user_level_layout, setting_version_support_layout;
    private View user_center_bottomview, user_center_topbar;
    private NoScrollGridView user_center_grid;
    private ModUserCenterStyle3MineAdapter mMineAdapter;
    private TimeTickReceiver mTimeTickReceiver;
    private String technical_support;
    private ImageView msgLab;

    /**
     * Preference keys written when the "pinglun" grid entry is opened: a checked flag and the
     * comment count at that moment.
     */
    public static final String NEW_COMMENT_NUM = "NEW_COMMENT_NUM";
    public static final String NEW_COMMENT_CHECKED = "NEW_COMMENT_CHECKED";

    /**
     * Current alpha (0 to 255) of the top bar background; it starts at 0 so the bar is transparent
     * until the page scrolls.
     */
    private int actionBarAlpha = 0;
    private int commentNum = 0;
    /**
     * Scroll distance over which the top bar goes from transparent to opaque; see onScroll.
     */
    private int maxScrollDistance = Util.toDip(190);
    /**
     * Column count used both by the grid adapter and by the padding of the last grid row.
     */
    private int grid_colunm = 3;
    private boolean isUseNewUpdateInfo = false;

    public static List<Activity> activityList = new ArrayList<Activity>();

    @Override
    void initViews(LayoutInflater inflater) {
        // assignViews must run before anything below, since every later step uses the bound view
        // fields.
        mContentView = inflater.inflate(R.layout.usercenter3_wx, null);
        assignViews(mContentView);
        technical_support = ConfigureUtils.getMultiValue(ConfigureUtils.baseset_map,
                "technical_support", "");
        isUseNewUpdateInfo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(
                ConfigureUtils.config_map, "use_updateinfo_new", ""));

        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,
                "attrs/listBackground", "#ffffff"));
        // Prefers the configured actual menu height, then the menu height, then 0, and gives the
        // bottom spacer that height.
        int menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map,
                "attrs/menuActualHeight",
                ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        user_center_bottomview.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(menuHight)));
        // settingUtil must exist before initView and setListeners, which both call it.
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        LoginConstant.clearLoginActivities();
        initView();
        setListeners();
        registerTimeTickReceiver();
        // The cached menu is shown at once; the network request then refreshes it and overwrites
        // the cache when it returns a non-empty list.
        getMenuFrameRightWebContentDataFromDB();
        getMenuFrameRightWebContentDataFromNet();

    }

    private void assignViews(View mContentView) {
        user_center_scroll = (CustomScrollView) mContentView.findViewById(R.id.user_center_scroll);
        user_center_grid = (NoScrollGridView) mContentView.findViewById(R.id.user_center_grid);
        user_center_exit_btn = (Button) mContentView.findViewById(R.id.user_center_exit_btn);
        user_center_bottomview = mContentView.findViewById(R.id.user_center_bottomview);
        user_center_topbar = mContentView.findViewById(R.id.user_center_topbar);
        user_center_head_img = (CircleImageView) mContentView.findViewById(R.id.user_center_head_img);
        user_center_name_tv = (TextView) mContentView.findViewById(R.id.user_center_name_tv);
        user_level_layout = (LinearLayout) mContentView.findViewById(R.id.user_level_layout);
        user_center_level_tv = (TextView) mContentView.findViewById(R.id.user_center_level_tv);
        user_center_jifen_tv = (TextView) mContentView.findViewById(R.id.user_center_jifen_tv);
        user_center_check_tv = (TextView) mContentView.findViewById(R.id.user_center_check_tv);
        setting_version_support_layout = (LinearLayout) mContentView.findViewById(R.id.setting_version_support_layout);
        setting_support_name = (TextView) mContentView.findViewById(R.id.setting_support_name);
        setting_version_name = (TextView) mContentView.findViewById(R.id.setting_version_name);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // A module-level navBarBackground wins; when it is empty the app-wide config color is used
        // instead.
        if (TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data,
                "attrs/navBarBackground", ""))) {
            user_center_topbar
                    .setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                            "attrs/navBarBackground", ""));
        } else {
            user_center_topbar.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,
                    "attrs/navBarBackground", ""));

        }
        // Applies the starting alpha of 0 to the background drawable, so onScroll later only needs
        // to change the alpha.
        user_center_topbar.getBackground().setAlpha(actionBarAlpha);
        user_center_head_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a token or without loaded user data the tap leads to login instead of
                // the profile editor; the name label below does the same.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || dataBean == null) {
                    Go2Util.goLoginActivity(mContext, sign);
                } else {
                    settingUtil.goUpdateInfoNew(dataBean, dataBean.getType());
                }

            }
        });
        user_center_name_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || dataBean == null) {
                    Go2Util.goLoginActivity(mContext, sign);
                } else {
                    settingUtil.goUpdateInfoNew(dataBean, dataBean.getType());
                }
            }
        });

        user_level_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Go2Util.goTo(mContext, "","jifen", "", null);
            }
        });

        user_center_check_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isSign tells the helper whether the user has already checked in; after check-in
                // onResume runs again to refresh the header.
                settingUtil.goCheckIn(isSign, user_center_check_tv,
                        new com.zenbefen.android.factory.util.UserSettingUtil.CheckInActionListener() {
                            @Override
                            public void checkInAction() {
                                onResume();
                            }
                        });
            }
        });

        user_center_exit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After logout onResume runs again, so setOnResume redraws the header in its
                // logged-out state.
                settingUtil.goLoginOut(new UserSettingUtil.LoginOutExtraActionListener() {
                    @Override
                    public void loginOutExtraAction() {
                        onResume();
                    }
                });
            }
        });
        user_center_scroll.setOnScrollListener(this);

        user_center_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ModuleBean bean = mMineAdapter.getItem(position);
                // placeholder cells added to fill the last grid row are skipped
                if (bean != null && !(bean.getId() == "-1" && bean.getName() == "null")) {
                    // The recommend entry opens sharing, passing module_data only when an
                    // invitation code is in use.
                    if(TextUtils.equals(bean.getModule_id(),Constants.tuijian)){
                        if (Variable.HAS_INVITATIONCODE) {
                            settingUtil.goRecommendbyShare(module_data);
                        } else {
                            settingUtil.goRecommendbyShare();
                        }
                    }else{
                        String ermLink="";
                        String ermModLink="";
                        // An outlink that starts with qrScanList is passed, with "#" removed, as
                        // the link with an empty module; if only the module id starts with
                        // qrScanList, the outlink with "#" removed goes in as the module instead.
                        // Anything else opens its own module id and outlink.
                        if (!TextUtils.isEmpty(bean.getOutlink()) && bean.getOutlink().startsWith("qrScanList")) {
                            ermLink = bean.getOutlink().replace("#", "");
                        } else if (bean.getModule_id().startsWith("qrScanList")) {
                            ermModLink = bean.getOutlink().replace("#", "");
                        }
                        if (TextUtils.isEmpty(ermLink) && TextUtils.isEmpty(ermModLink)) {
                            Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", null),
                                    bean.getOutlink(), "", null);
                        } else {
                            Go2Util.goTo(mContext, Go2Util.join(ermModLink, "", null), ermLink, "", null);
                        }
                    }

                    // Opening comments stores the checked flag and current count, then redraws the
                    // grid after storing them.
                    if (TextUtils.equals(bean.getModule_id(),"pinglun")) {
                        SharedPreferenceService.getInstance(mContext).put(NEW_COMMENT_CHECKED, true);
                        SharedPreferenceService.getInstance(mContext).put(NEW_COMMENT_NUM, commentNum);
                        mMineAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // The base action bar is hidden and made transparent because this page draws its own
        // fading top bar.
        actionBar.setHide_actionBar(true);
        actionBar.setBackgroundColor(0);
        actionBar.hideDivider();
        actionBar.removeTitleViews();
        ImageView imageView = new ImageView(mContext);
        ThemeUtil.setImageResource(mContext, imageView, R.drawable.icon_wx_setting);


        // When false, the settings icon fills the back view slot on the left; when true, it is
        // added as menu 106.
        if (!userSettingIconGravity) {
            imageView.setPadding(Util.dip2px(14), 0, Util.dip2px(8), 0);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(Util.dip2px(45), Util.dip2px(45)));
            actionBar.setBackView(imageView);
        } else {
            imageView.setPadding(Util.dip2px(8), 0, Util.dip2px(14), 0);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(Util.dip2px(45), Util.dip2px(45)));
            actionBar.addMenu(106, imageView, true);
        }

        // The message button gets menu id 105; its badge starts visible if an unread flag was
        // stored earlier.
        if (show_usercentermessage) {
            View messageBut = LayoutInflater.from(mContext).inflate(R.layout.usercenter3_mark_new_layout, null);
            msgLab = (ImageView) messageBut.findViewById(R.id.menu_right_new_lab);
            LinearLayout.LayoutParams messageButpar = new LinearLayout.LayoutParams(Util.toDip(50), Util.toDip(45));
            messageButpar.rightMargin = Util.toDip(10);
            messageBut.setLayoutParams(messageButpar);
            if (mSharedPreferenceService.get("MSGCHECKED", false)) {
                msgLab.setVisibility(View.VISIBLE);
            }
            actionBar.addMenu(105, messageBut, false);
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case 105: {
                // A logged-in tap clears the badge and the stored unread flag before opening the
                // message list; otherwise it goes to login.
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && dataBean != null) {
                    msgLab.setVisibility(View.INVISIBLE);
                    mSharedPreferenceService.put("MSGCHECKED", false);
                    Go2Util.startDetailActivity(mContext, sign, "UserMessage",
                            null, null);
                } else {
                    Go2Util.goLoginActivity(mContext, sign);
                }
                break;
            }
            case 106: {
                Bundle bundle = new Bundle();
                // The flag tells the settings page it was opened from this page; menu 106 and the
                // back view slot below both pass it.
                bundle.putBoolean("IS_FROM_MINEFORWX", true);
                Go2Util.startDetailActivity(mContext, sign, "ModUserCenterStyle3Setting",
                        null, bundle);
                break;
            }
            case -2: {
                // Id -2 opens settings only when the icon sits in the back view slot; otherwise
                // the base class handles it.
                if (!userSettingIconGravity) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IS_FROM_MINEFORWX", true);
                    Go2Util.startDetailActivity(mContext, sign, "ModUserCenterStyle3Setting",
                            null, bundle);
                } else {
                    super.onMenuClick(mid, v);
                }
                break;
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mMineAdapter = new ModUserCenterStyle3MineAdapter(mContext, grid_colunm);

        // Keeps the grid from taking focus; setOnResume also clears its focus on each resume.
        user_center_grid.setFocusable(false);
        user_center_grid.setAdapter(mMineAdapter);
        settingUtil.getVersion(show_Version, setting_version_name);
        // With no configured support text the label is hidden with INVISIBLE, which keeps its
        // space in the layout.
        if (TextUtils.isEmpty(technical_support)) {
            Util.setVisibility(setting_support_name, View.INVISIBLE);
        } else {
            settingUtil.getTechnicalSupport(setting_support_name);
        }
    }

    @SuppressLint("NewApi")
    private void initCheckText(boolean isShow) {
        if (isShow) {
            // getResources needs the fragment to be attached, so the icon is set only while
            // isAdded is true.
            if (isAdded()) {
                Drawable drawable = getResources().getDrawable(R.drawable.checkin_icon);
                // Without setBounds a drawable passed to setCompoundDrawables would not be drawn,
                // so it is sized to 16 dp square.
                drawable.setBounds(0, 0, Util.dip2px(16), Util.dip2px(16));
                user_center_check_tv.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            user_center_check_tv.setCompoundDrawables(null, null, null, null);
            // Resets the label to full opacity.
            user_center_check_tv.setAlpha(1);
        }
    }

    /**
     * Parsed from the user's isSign value: 0 shows the check-in prompt, any other value the signed
     * text; a value that fails to parse counts as 0.
     */
    private int isSign;
    private String jifen_center_type;
    /**
     * Static, so the last points value read by setUserData is shared by all instances; it stays
     * "0" until a non-empty credit value arrives.
     */
    public static String userJiFen = "0";
    private UserSettingUtil settingUtil;

    private void getMessageNum() {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/system_message_count", null);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                // Empty replies and replies containing "ErrorCode" are ignored, so the badge keeps
                // its state.
                if (!TextUtils.isEmpty(t) && !t.contains("ErrorCode")) {
                    int msgnum = 0;
                    try {
                        // Reads "total" from the first object of the reply array; a parse failure
                        // leaves msgnum at 0, which hides the badge below.
                        msgnum = Integer.valueOf(JsonUtil.parseJsonBykey(new JSONArray(t).getJSONObject(0), "total"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int saveNum = mSharedPreferenceService.get("MSGNUM", 0);
                    // The badge is shown only when the server count exceeds the last stored count.
                    // For example, stored 4 and server 6 shows it and stores 6. Stored 6 and
                    // server 6 keeps it only while the message menu has not been opened.
                    if (msgnum != 0 && saveNum < msgnum) {
                        mSharedPreferenceService.put("MSGNUM", msgnum);
                        mSharedPreferenceService.put("MSGCHECKED", true);
                        // READALL is also set true whenever a higher count arrives.
                        mSharedPreferenceService.put("READALL", true);
                        msgLab.setVisibility(View.VISIBLE);
                    } else {
                        msgLab.setVisibility(msgnum != 0 && mSharedPreferenceService.get("MSGCHECKED", false)
                                ? View.VISIBLE : View.GONE);
                    }
                }

            }
        }, null);
    }


    private void getMenuFrameRightWebContentDataFromDB() {
        Map<String, String> map = new HashMap<>();
        // The same three parameters are built in the network method, so both produce the same URL,
        // which serves as the cache key.
        map.put("version_code", String.valueOf(Util.getVersionCode(mContext)));
        map.put("version", Util.getVersionName(mContext));
        map.put("debug", Util.getDebug());
        String menuUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/rmenu",map);
        DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, menuUrl);
        // Nothing is shown from the cache when it is missing or parses to an empty list.
        if (bean != null && bean.getData() != null) {
            List<ModuleBean> list = JsonUtil.parseModule(bean.getData());
            if ((list != null && list.size() > 0)) {
                adapterMenuFrameRightWebContent(list);
            }
        }
    }

    private void getMenuFrameRightWebContentDataFromNet() {
        Map<String, String> map = new HashMap<>();
        map.put("version_code", String.valueOf(Util.getVersionCode(mContext)));
        map.put("version", Util.getVersionName(mContext));
        map.put("debug", Util.getDebug());
        final String menuUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/rmenu",map);
        mDataRequestUtil.request(menuUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {

                // A null context means the fragment is no longer attached, so the late reply is
                // dropped.
                if (mContext == null) {
                    return;
                }
                List<ModuleBean> list = JsonUtil.parseModule(t);
                if ((list != null && list.size() > 0)) {
                    // Only a reply that parses to at least one entry is cached, so a bad reply
                    // leaves the stored menu untouched.
                    Util.save(fdb, DBListBean.class, t, menuUrl);
                    adapterMenuFrameRightWebContent(list);
                }

            }
        }, null);
    }


    private void adapterMenuFrameRightWebContent(List<ModuleBean> list) {
        // Lists with a single entry are not shown at all.
        if (list != null && list.size() > 1) {
            if (list.size() % grid_colunm != 0) {
                // Pads the list so every grid row is full; for example 7 entries in 3 columns
                // gives 7 % 3 = 1, so 2 placeholders are added and the list becomes 9.
                int extraNum = grid_colunm - (list.size() % grid_colunm);

                for (int i = 0; i < extraNum; i++) {
                    ModuleBean bean = new ModuleBean();
                    // These id and name values mark placeholders that the item click handler
                    // skips.
                    bean.setId("-1");
                    bean.setName("null");
                    list.add(bean);
                }
            }
            user_center_grid.setVisibility(View.VISIBLE);
            // The count is set before items are added so the new cells see the current value.
            mMineAdapter.setCommentNum(commentNum);
            mMineAdapter.appentItem((ArrayList<ModuleBean>) list);
        }
    }


    @Override
    public void onScroll(int scrollY) {
        // Scrolls past the maximum do not update the alpha, so it keeps the last value set within
        // range.
        if (scrollY <= maxScrollDistance) {
            // Scales the scroll offset linearly to 0 to 255; with a maximum of 400 pixels, scrollY
            // 200 gives 127 and scrollY 7 gives 4, which the next check snaps to 0.
            actionBarAlpha = (int) (scrollY * 255 * 1.0 / maxScrollDistance);
            if (actionBarAlpha <= 5) {
                actionBarAlpha = 0;
            }
            user_center_topbar.getBackground().setAlpha(actionBarAlpha);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initViews.
        unregisterTimeTickReceiver();
    }

    private void registerTimeTickReceiver() {
        IntentFilter filter = new IntentFilter();
        // ACTION_TIME_TICK is sent once a minute, so onResume runs again every minute while the
        // receiver is registered.
        filter.addAction(Intent.ACTION_TIME_TICK);
        mTimeTickReceiver = new TimeTickReceiver(new TimeTickReceiver.TimeTickListener() {
            @Override
            public void isTimeTick() {
                onResume();
            }
        });
        mContext.registerReceiver(mTimeTickReceiver, filter);
    }

    private void unregisterTimeTickReceiver() {
        try {
            if (mTimeTickReceiver != null) {
                // The field is cleared after unregistering so a second call does nothing; any
                // exception is only printed.
                mContext.unregisterReceiver(mTimeTickReceiver);
                mTimeTickReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    void setOnResume() {
        user_center_grid.clearFocus();
        // A non-empty token counts as logged in.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            user_center_name_tv.setVisibility(View.VISIBLE);
            user_level_layout.setVisibility(View.VISIBLE);
            user_center_exit_btn.setVisibility(View.VISIBLE);
            user_center_check_tv.setVisibility(show_checkin ? View.VISIBLE : View.GONE);
            if (show_usercentermessage) {
                // The message badge count is fetched on each resume only when the message button
                // was added.
                getMessageNum();
            }
        } else {
            initCheckText(false);
            user_center_name_tv.setVisibility(View.GONE);
            user_center_exit_btn.setVisibility(View.GONE);
            // The level row uses INVISIBLE rather than GONE, so it keeps its space while logged
            // out.
            user_level_layout.setVisibility(View.INVISIBLE);
            user_center_check_tv.setVisibility(View.VISIBLE);
            // While logged out the check-in label becomes the go-to-login prompt.
            user_center_check_tv.setText(getString(R.string.user_center_gologin));
            ThemeUtil.setImageResource(mContext, user_center_head_img, R.drawable.user_icon_login_avatar_default);
            user_center_check_tv.setAlpha(1);
        }
        if (mMineAdapter != null) {
            mMineAdapter.notifyDataSetChanged();
        }
    }

    @Override
    void setUserData(UserBean bean) {
        Variable.SETTING_USER_MOBILE = bean.getMobile();
        // An empty nickname leaves the previous text in place.
        if (!TextUtils.isEmpty(bean.getNick_name())) {
            user_center_name_tv.setText(bean.getNick_name());
        }
        // The points label comes from configuration, falling back to a string resource, and is
        // joined to the value with a full-width colon.
        jifen_center_type = ConfigureUtils.getMultiValue(ConfigureUtils.api_map,
                "userInfo/jifen_center_type", Util.getString(R.string.user_score2));
        if (!TextUtils.isEmpty(bean.getCredit1())) {
            userJiFen = bean.getCredit1();
            user_center_jifen_tv.setText(jifen_center_type + "：" + userJiFen);
        }
        user_center_level_tv.setText(Util.getString(R.string.user_level) + bean.getDigitalname() + " "
                + bean.getGraname());
        if (!TextUtils.isEmpty(bean.getIsSign())) {
            try {
                // A value that fails to parse counts as 0, which shows the check-in prompt without
                // the icon.
                isSign = (Integer.valueOf(bean.getIsSign()));
            } catch (Exception e) {
                isSign = 0;
            }

            if (isSign == 0) {
                user_center_check_tv.setText(Util.getString(R.string.info_checkin));
                initCheckText(false);
            } else {
                user_center_check_tv.setText(Util.getString(R.string.user_signed));
                initCheckText(true);
            }
        }

        if (!TextUtils.isEmpty(bean.getAvatar())) {
            ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), user_center_head_img, R.drawable.user_icon_login_avatar_default,
                    Util.toDip(78), Util.toDip(78));
        }


        // The comment count is passed to the adapter and the grid redrawn so its cells show the
        // new value.
        commentNum = ConvertUtils.toInt(bean.getComment_num());
        if (mMineAdapter != null) {
            mMineAdapter.setCommentNum(commentNum);
            mMineAdapter.notifyDataSetChanged();
        }
    }

}
