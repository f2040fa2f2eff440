/*
 * Settings screen that reads per-module configuration, inflates its layout and shows or hides
 * rows, then hands font, night-mode, push, cache, logout and navigation work to a UserSettingUtil.
 * onCreate sets the order: the solidify list and button color are read before assignViews, because
 * assignViews queries solidify and initView paints with buttonColor. initView then creates
 * settingUtil, which the listeners set in setListener call. onResume rechecks the logout button
 * against the current token each time the screen comes back.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.SolidifyData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class settingForCZActivity extends BaseSimpleActivity {
    private boolean hideNight;
    private LinearLayout setting_font_ll;

    private RadioGroup font_radiogroup;
    private RadioButton font_small_rb;
    private RadioButton font_normal_rb;
    private RadioButton font_big_rb;

    private LinearLayout setting_night_ll; //夜间模式
    private View setting_night_ll_line;

    private CheckBox setting_neight;
    private CheckBox setting_notify;
    private LinearLayout setting_clear_cache_ll;
    private TextView setting_clear_cache_size;
    private LinearLayout setting_introduce;
    private LinearLayout setting_support;
    private TextView setting_current_version;
    private LinearLayout setting_about_ll;
    private TextView setting_quit;
    private LinearLayout	info_recommend_btn	;//推荐给朋友
    private View info_recommend_btn_line;
    /**
     * Static, so it is shared by all instances and replaced by each onCreate.
     */
    private static List<String> solidify;

    private UserSettingUtil settingUtil;

    protected boolean show_invitationCode;
    private int buttonColor;
    private String isShowIntroduce;

    private boolean isFromWx = false;
    public static final String IS_FROM_MINEFORWX = "IS_FROM_MINEFORWX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        if (null != getIntent()) {
            isFromWx = getIntent().getBooleanExtra(IS_FROM_MINEFORWX, false);
        }
        solidify = ConfigureUtils.readModuleSolidify(module_data);
        show_invitationCode = Variable.HAS_INVITATIONCODE;
        buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ec5a70");
        // -1 is treated as "no color"; since -1 is also opaque white (0xFFFFFFFF), a configured
        // white is replaced by the default as well.
        if (buttonColor == -1) {
            buttonColor = ColorUtil.getColor("#ec5a70");
        }
        setContentView(R.layout.usercenter0_set_cz_activity);
        assignViews();
        initView();
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // The flag is read from the key "Record_Delete_List" and is false when the key is absent;
        // true hides the night-mode row and its divider in assignViews.
        hideNight = bundle.getBoolean("Record_Delete_List", false);
    }

    private void assignViews() {
        setting_font_ll = (LinearLayout) this.findViewById(R.id.setting_font_ll);

        font_radiogroup = (RadioGroup) this.findViewById(R.id.font_radiogroup);
        font_small_rb = (RadioButton) this.findViewById(R.id.font_small_rb);
        font_normal_rb = (RadioButton) this.findViewById(R.id.font_normal_rb);
        font_big_rb = (RadioButton) this.findViewById(R.id.font_big_rb);

        setting_night_ll = (LinearLayout) this.findViewById(R.id.setting_night_ll);
        setting_night_ll_line = this.findViewById(R.id.setting_night_ll_line);

        setting_neight = (CheckBox) this.findViewById(R.id.setting_neight);
        setting_notify = (CheckBox) this.findViewById(R.id.setting_notify);
        setting_clear_cache_ll = (LinearLayout) this.findViewById(R.id.setting_clear_cache_ll);
        setting_clear_cache_size = (TextView) this.findViewById(R.id.setting_clear_cache_size);
        setting_introduce = (LinearLayout) this.findViewById(R.id.setting_introduce);
        setting_support = (LinearLayout) this.findViewById(R.id.setting_support);
        setting_current_version = (TextView) this.findViewById(R.id.setting_current_version);
        setting_about_ll = (LinearLayout) this.findViewById(R.id.setting_about_ll);
        setting_quit = (TextView) this.findViewById(R.id.setting_quit);
        info_recommend_btn = (LinearLayout) findViewById(R.id.info_recommend_btn);
        info_recommend_btn_line=findViewById(R.id.info_recommend_btn_line);
        // The recommend row and its divider are shown only when the solidify list contains
        // SolidifyData.tuijian.
        if(isHasSolidify(SolidifyData.tuijian))
        {
            info_recommend_btn.setVisibility(View.VISIBLE);
            info_recommend_btn_line.setVisibility(View.VISIBLE);
        }
        else
        {
            info_recommend_btn.setVisibility(View.GONE);
            info_recommend_btn_line.setVisibility(View.GONE);
        }
        if (hideNight) {
            Util.setVisibility(setting_night_ll, View.GONE);
            Util.setVisibility(setting_night_ll_line, View.GONE);
        } else {
            Util.setVisibility(setting_night_ll, View.VISIBLE);
            Util.setVisibility(setting_night_ll_line, View.VISIBLE);
        }
    }

    /**
     * An exact, case-sensitive String match against the list read in onCreate, so it can only be
     * used after that read.
     */
    protected boolean isHasSolidify(String isHasParams) {
        return solidify.contains(isHasParams);
    }



    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a login or logout made elsewhere shows up here:
        // the quit button is visible only while a non-empty user token is held.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Util.setVisibility(setting_quit, View.GONE);
        } else {
            Util.setVisibility(setting_quit, View.VISIBLE);
        }
    }

    private void initView() {
        isShowIntroduce = ConfigureUtils.getMultiValue(module_data, "attrs/introduce", "0");
        // Any value other than exactly "1", including the default "0", hides the introduce row.
        if (!TextUtils.equals("1", isShowIntroduce)) {
            setting_introduce.setVisibility(View.GONE);
        }
        setting_quit.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, buttonColor, 0, buttonColor));
        // Built here, after the views exist, because the calls below bind those views and the
        // listeners from setListener call this instance.
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        settingUtil.getCacheSize(setting_clear_cache_size);
        settingUtil.setNewsDetailFont(font_radiogroup, null);
        settingUtil.setNewsDetailNeight(setting_neight);
        // The checkbox gets the stored flag before it is handed to setPushSwitcher2, so it starts
        // from the current value.
        setting_notify.setChecked(Variable.IS_RECEIVE_NOTIFY);
        settingUtil.setPushSwitcher2(setting_notify);

        // The label reads " V " followed by the app's version name.
        setting_current_version.setText(" V " + Util.getVersionName(mContext));

        setListener();
    }

    private void setListener() {
        setting_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new local Bundle that shadows the activity's bundle field; it carries
                // ABOUT_TYPE "4" and the about_kan URL from api_map to the About target built from
                // sign.
                Bundle bundle = new Bundle();
                bundle.putString("ABOUT_TYPE", "4");
                bundle.putString("url", ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/about_kan"));
                Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", bundle);
            }
        });

        setting_quit.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goLoginOut(new UserSettingUtil.LoginOutExtraActionListener() {
                    @Override
                    public void loginOutExtraAction() {
                        // onResume is called directly so that the quit button's visibility is
                        // worked out again from the token before the screen closes.
                        settingForCZActivity.this.onResume();
                        settingForCZActivity.this.finish();
                    }
                });
            }
        });

        setting_clear_cache_ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Passes the same label that getCacheSize filled in initView.
                settingUtil.clearCacheSize(setting_clear_cache_size);
            }
        });

        setting_about_ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goAboutUs();
            }
        });
        setting_support.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goScoreAction();
            }
        });
        info_recommend_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goRecommendbyShare();
            }
        });
    }
}
