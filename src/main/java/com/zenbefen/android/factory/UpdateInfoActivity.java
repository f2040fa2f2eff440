/*
 * Shows the signed-in user's profile and lets them edit it: avatar, nickname, sex, birthday, bound
 * platforms, phone and password, real name, ID number, address, brief, job, server-defined
 * extension fields, invite code and certification state. onCreate reads the launch extras and
 * configuration flags, binds the views and installs the click handlers, then fills the screen from
 * a UserBean passed in the extras or fetched through Util.getUserInfo. Most text edits open an
 * input dialog, check the input, and call one of the changeUserInfo overloads, which sends only
 * the non-empty fields to the update endpoint and, on success, copies those same values into the
 * bean and the labels. onResume refreshes what other screens may have changed through the shared
 * Variable statics (mobile, password flag, certification status) and re-queries the invite code.
 * Address and platform changes made on other screens come back as events tagged with this screen's
 * sign.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.ExtentionBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BirthDataView;
import com.zenbefen.android.factory.views.SelectSexView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The field bean is the one profile model for the screen; the views are plain outputs written from
 * it or from the arguments of a successful update.
 */
public class UpdateInfoActivity extends BaseSimpleActivity {
    /**
     * Profile being shown and edited. It is null until the launch extras or getUser_2 supply it,
     * and most click handlers return early while it is null. The success path of changeUserInfo
     * writes accepted values back into it.
     */
    private UserBean bean;
    /**
     * Created in initView; it opens the avatar/image picker and handles the picker's result in
     * onActivityResult, so initView must run before any avatar or image click.
     */
    private UserSettingUtil settingUtil;
    private RelativeLayout update_info_avatar_layout;
    private CircleImageView update_head_img;
    private TextView update_head_text;
    private TextView update_info_nickname_text;
    private RelativeLayout update_info_nickname_layout;
    private TextView update_info_birth_text;
    private RelativeLayout update_info_birth_layout;
    private TextView update_info_sex_text;
    private RelativeLayout update_info_sex_layout;

    private TextView update_info_plat_txt;
    private LinearLayout update_info_plat_ll;
    private RelativeLayout update_info_plat_layout;
    private TextView update_info_pwd_text;
    private LinearLayout update_info_pwd_layout;
    private RelativeLayout update_info_phone_layout;
    private TextView update_info_phone_text;
    /**
     * Date the birthday picker opens at, kept as a real year, a 1-based month and a 1-based day.
     * It stays 1985-1-1 until a stored birthday is parsed or a date is picked, so reopening the
     * picker starts at the last accepted date.
     */
    private int current_year = 1985;
    private int current_month = 1;
    private int current_day = 1;
    private RelativeLayout update_info_brift_layout;
    private TextView update_info_brift_text;
    private View update_info_bootom_line;
    private LinearLayout update_info_bootom_layout;
    private RelativeLayout update_info_realname_layout;
    private ImageView update_info_go8;
    private TextView update_info_realname_txt;
    private RelativeLayout update_info_identification_layout;
    private TextView update_info_identification_txt;
    private ImageView update_info_go9;
    private LinearLayout update_info_certification_layout;
    private TextView update_info_certification_txt;
    private RelativeLayout update_info_address_ll;
    private LinearLayout update_info_address_layout;
    private TextView update_info_address_txt;
    private ImageView update_info_go10;
    private TextView update_info_address;
    private View certification_left_line;
    private View certification_line;
    private LinearLayout update_info_second_layout;
    private ProgressDialog mDialog;
    private LinearLayout update_info_invite_person_layout;
    private ImageView update_info_go13;
    private LinearLayout update_info_job_layout;
    private TextView update_info_invite_person_txt;
    private TextView update_info_job_txt;
    /**
     * Read from the extras in onCreate before assignViews runs, because assignViews uses it to
     * show or hide the job row.
     */
    private boolean showUnitView;

    private View line_invite;
    /**
     * Controls the brief row in setData; it defaults to false when the extra is absent.
     */
    private boolean show_brief;
    /**
     * Despite the name, true shows the invite row and its divider; false hides them.
     */
    private boolean isHideInVite = false;
    /**
     * Despite the name, true shows the real-name/ID block and its divider; false hides them.
     */
    private boolean isHideCerti = false;
    /**
     * Login style from the global configuration; the password row uses it to pick the target
     * screen.
     */
    private String userLoginType;
    private static final String TAG = "UpdateInfoActivity";

    /**
     * Binds every view field from the layout. It must run after setContentView, and after
     * showUnitView is read, since its last step sets the job row's visibility from that flag.
     */
    private void assignViews() {
        update_info_avatar_layout = (RelativeLayout) findViewById(R.id.update_info_avatar_layout);
        update_head_img = (CircleImageView) findViewById(R.id.update_head_img);
        update_info_second_layout = (LinearLayout) findViewById(R.id.update_info_second_layout);
        update_head_text = (TextView) findViewById(R.id.update_head_text);

        update_info_nickname_layout = (RelativeLayout) findViewById(R.id.update_info_nickname_layout);
        update_info_nickname_text = (TextView) findViewById(R.id.update_info_nickname_text);
        update_info_birth_layout = (RelativeLayout) findViewById(R.id.update_info_birth_layout);
        update_info_birth_text = (TextView) findViewById(R.id.update_info_birth_text);

        update_info_sex_layout = (RelativeLayout) findViewById(R.id.update_info_sex_layout);
        update_info_sex_text = (TextView) findViewById(R.id.update_info_sex_text);

        update_info_phone_layout = (RelativeLayout) findViewById(R.id.update_info_phone_layout);
        update_info_phone_text = (TextView) findViewById(R.id.update_info_phone_text);

        update_info_pwd_layout = (LinearLayout) findViewById(R.id.update_info_pwd_layout);
        update_info_pwd_text = (TextView) findViewById(R.id.update_info_pwd_text);

        update_info_plat_layout = (RelativeLayout) findViewById(R.id.update_info_plat_layout);
        update_info_plat_txt = (TextView) findViewById(R.id.update_info_plat_txt);
        update_info_plat_ll = (LinearLayout) findViewById(R.id.update_info_plat_ll);

        update_info_brift_layout = (RelativeLayout) findViewById(R.id.update_info_brift_layout);
        update_info_brift_text = (TextView) findViewById(R.id.update_info_brift_text);

        update_info_bootom_line = findViewById(R.id.update_info_bootom_line);
        update_info_bootom_layout = (LinearLayout) findViewById(R.id.update_info_bootom_layout);

        update_info_realname_layout = (RelativeLayout) findViewById(R.id.update_info_realname_layout);
        update_info_realname_txt = (TextView) findViewById(R.id.update_info_realname_txt);
        update_info_go8 = (ImageView) findViewById(R.id.update_info_go8);

        update_info_identification_layout = (RelativeLayout) findViewById(R.id.update_info_identification_layout);
        update_info_identification_txt = (TextView) findViewById(R.id.update_info_identification_txt);
        update_info_go9 = (ImageView) findViewById(R.id.update_info_go9);

        update_info_certification_layout = (LinearLayout) findViewById(R.id.update_info_certification_layout);
        update_info_certification_txt = (TextView) findViewById(R.id.update_info_certification_txt);

        update_info_address_layout = (LinearLayout) findViewById(R.id.update_info_address_layout);
        update_info_address_txt = (TextView) findViewById(R.id.update_info_address_txt);

        update_info_address_ll = (RelativeLayout) findViewById(R.id.update_info_address_ll);
        update_info_address = (TextView) findViewById(R.id.update_info_address);
        update_info_go10 = (ImageView) findViewById(R.id.update_info_go10);

        certification_left_line = findViewById(R.id.certification_left_line);
        certification_line = findViewById(R.id.certification_line);

        //邀请好友
        update_info_invite_person_layout = (LinearLayout) findViewById(R.id.update_info_invite_person_layout);
        update_info_invite_person_txt = (TextView) findViewById(R.id.update_info_invite_person_txt);
        update_info_go13 = (ImageView) findViewById(R.id.update_info_go13);
        line_invite = findViewById(R.id.line_invite);

        //职位
        update_info_job_layout = (LinearLayout) findViewById(R.id.update_info_job_layout);
        update_info_job_txt = (TextView) findViewById(R.id.update_info_job_txt);

        // The job row is visible only when the caller asked for the unit view.
        Util.setVisibility(update_info_job_layout, showUnitView ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window's own background drawable so only the layout's background is drawn.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.usercenter0_update_info3);
        // The caller may pass a ready UserBean; when it is absent the profile is fetched
        // asynchronously further down.
        bean = (UserBean) bundle.getSerializable("bean");
        showUnitView = bundle.getBoolean("showUnitView");// 是否显示职位/单位
        show_brief = bundle.getBoolean("show_brief", false);// 是否显示简介
        assignViews();
        // Registers for onEventMainThread; the matching unregister is in onDestroy, so the
        // registration lasts as long as the activity.
        EventUtil.getInstance().register(this);


        // Both flags come from this module's configuration data with an empty default, converted
        // through ConvertUtils.toBoolean.
        isHideInVite = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/usercenter_showInvite", ""));
        isHideCerti = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/userCenter_realName", ""));//false不显示true显示

        // The invite row and its divider line are toggled together so no orphan divider remains.
        if (!isHideInVite) {
            Util.setVisibility(update_info_invite_person_layout, View.GONE);
            Util.setVisibility(line_invite, View.GONE);
        } else {
            Util.setVisibility(update_info_invite_person_layout, View.VISIBLE);
            Util.setVisibility(line_invite, View.VISIBLE);
        }

        // The bottom line and the whole real-name/ID layout are toggled together according to the
        // certification flag.
        if (!isHideCerti) {//false不显示
            Util.setVisibility(update_info_bootom_line, View.GONE);
            Util.setVisibility(update_info_bootom_layout, View.GONE);
        } else {//真实姓名与证件号显示
            Util.setVisibility(update_info_bootom_line, View.VISIBLE);
            Util.setVisibility(update_info_bootom_layout, View.VISIBLE);
        }
        // Read from the global config_map rather than module_data, so every screen sees the same
        // login style.
        userLoginType = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/userLoginType", "");

        // settingUtil is created before the listeners are installed, so the avatar click can use
        // it right away.
        initView();
        setListener();
        // Without a bean only the empty layout and listeners exist until getUser_2 succeeds; with
        // one, the extension rows and labels are filled at once.
        if (bean == null) {
            getUser_2();
        } else {
            addCloumnViews();
            setData();
        }


    }

    /**
     * Loads the profile asynchronously and, on a non-null result, runs the same fill steps as
     * onCreate does for a passed-in bean. Errors and a null result are ignored, so bean stays null
     * and the guarded click handlers keep doing nothing.
     */
    private void getUser_2() {
        Util.getUserInfo(mContext, new LoadUserInfoListener() {

            @Override
            public void success(UserBean mUserInfo) {
                if (mUserInfo != null) {
                    bean = mUserInfo;
                    addCloumnViews();
                    setData();
                }
            }

            @Override
            public void error() {
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Sets the action bar title once the base class has created the action bar.
        actionBar.setTitle(getResources().getString(R.string.update_info));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The invite code is re-queried on every resume, so a code entered on the invite screen
        // shows up when the user comes back.
        getInvitePersionAction();
        // The mobile number is read from the shared Variable statics, which the binding screens
        // can change while this screen is paused. The password row is only offered when a mobile
        // is bound.
        if (!Util.isEmpty(Variable.SETTING_USER_MOBILE)) {
            Util.setVisibility(update_info_pwd_layout, View.VISIBLE);
            String mobile = Variable.SETTING_USER_MOBILE;
            try {
                // Masks the middle of the number: for example, 12345678901 becomes 123****8901. A
                // number shorter than four characters makes substring throw; the catch logs it and
                // the phone label keeps its previous text.
                String num = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4, mobile.length());
                setText(update_info_phone_text, num);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Util.setVisibility(update_info_pwd_layout, View.GONE);
        }
        // The label says "update" only when an existing password is reported as "1", by the member
        // data or, once the password screen has set one, by the shared variable. A null bean shows
        // the "set password" text.
        if (bean != null && !Util.isEmpty(Variable.IS_EXIST_PASSWORD)) {
            bean.setIs_exist_password(Variable.IS_EXIST_PASSWORD);
        }
        if (bean != null && TextUtils.equals("1", bean.getIs_exist_password())) {
            update_info_pwd_text.setText(getString(R.string.update_pwd));
        } else {
            update_info_pwd_text.setText(getString(R.string.set_pwd));
        }

        // The status code comes from the shared verification variable: 0, 1, 2 and 3 each pick a
        // label and color, and any other value, or no value, leaves the label as it is.
        if (!Util.isEmpty(Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
            if (TextUtils.equals("0", Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
                setCertificatext(update_info_certification_txt, getResources().getString(R.string.user_uncertify), 0XFF4cc6ee);
            } else if (TextUtils.equals("1", Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
                setCertificatext(update_info_certification_txt, getResources().getString(R.string.user_wait_certify), 0XFF4cc6ee);
            } else if (TextUtils.equals("2", Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
                setCertificatext(update_info_certification_txt, getResources().getString(R.string.user_certified), 0XFF0bc3bc);
                // Once status is 2 (certified), the real-name and ID rows become read-only and
                // lose their arrows, but only for values the bean actually has.
                if (bean != null && !Util.isEmpty(bean.getName())) {
                    update_info_realname_layout.setClickable(false);
                    Util.setVisibility(update_info_go8, View.INVISIBLE);
                }
                if (bean != null && !Util.isEmpty(bean.getIdentification())) {
                    update_info_identification_layout.setClickable(false);
                    Util.setVisibility(update_info_go9, View.INVISIBLE);
                }
            } else if (TextUtils.equals("3", Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
                setCertificatext(update_info_certification_txt, getResources().getString(R.string.user_certify_fail), 0XFFe23838);
            }
        }
    }

    private void initView() {
        // Builds the helper from the base class's context, storage, preferences and sign; it is
        // the only instance this screen uses.
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
    }

    /**
     * Opens the avatar picker with an "update" title when an avatar exists and a "set" title
     * otherwise. It does nothing while bean is null.
     */
    public void setPhoto() {
        if (bean != null) {
            String str = !Util.isEmpty(bean.getAvatar()) ? getResources().getString(R.string.update_head) : getResources().getString(R.string.user_set_avatar);
            settingUtil.goSelectUserAvatar2(str);
        }
    }

    /**
     * Adds one row per server-defined extension field to the second section and returns at once
     * when the bean has no extension list. Each row's click either edits text ("text" type) or,
     * for any other type, opens the image picker for that field.
     */
    private void addCloumnViews() {
        if (null == bean.getExtentionBeanList())
            return;
        for (final ExtentionBean extentionBean : bean.getExtentionBeanList()) {
            // Each row is inflated without a parent and then added, so rows appear in list order
            // after any views already in the section.
            View view = LayoutInflater.from(this).inflate(R.layout.usercenter0_update_info_style_layout, null);
            final TextView update_info_tv_label = (TextView) view.findViewById(R.id.update_info_tv_label);
            final TextView update_info_tv_value = (TextView) view.findViewById(R.id.update_info_tv_value);
            update_info_tv_label.setText(extentionBean.getName());
            // An empty value shows a prompt made of the "setting" string plus the field name, for
            // example the setting string followed by "Company" for a field named Company.
            if (TextUtils.isEmpty(extentionBean.getValue())) {
                update_info_tv_value.setText(getString(R.string.setting) + extentionBean.getName());
            } else {
                update_info_tv_value.setText(extentionBean.getValue());
            }
            // The ExtentionBean is kept as the row's tag as well as being captured by the click
            // handler below.
            view.setTag(extentionBean);
            update_info_second_layout.addView(view);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ("text".equals(extentionBean.getType())) {
                        MMAlert.showInputDialog(mContext, getString(R.string.user_info_dialog_title) + extentionBean.getName(), Color.parseColor("#007aff"), new MMAlert.OnDialogClick() {

                            @Override
                            public void onOkListener(String content) {
                                // Empty input is rejected with a toast naming the field.
                                if (judgeCloumnText(extentionBean.getName(), content)) {
                                    if (null == bean || Util.isEmpty(bean.getNick_name()) || !TextUtils.equals(content, bean.getNick_name())) {
                                        // The row label and the extension bean are updated before
                                        // the request is sent, and only the extension bean is
                                        // passed, so the request carries just that one field.
                                        update_info_tv_value.setText(content);
                                        extentionBean.setValue(content);
                                        changeUserInfo(null, null, null, null,null,null,null,extentionBean,null);
                                    }
                                }
                            }

                            @Override
                            public void onClickPreListener(EditText et) {
                                // Prefills the dialog with the row's current text, which is either
                                // the saved value or the prompt text; without a bean only a hint
                                // is shown.
                                if (bean != null && !Util.isEmpty(update_info_tv_value.getText().toString())) {
                                    et.setText(update_info_tv_value.getText());
                                    et.setSelection(update_info_tv_value.getText().length());
                                } else {
                                    et.setHint(extentionBean.getName());
                                }
                            }

                            @Override
                            public void onCancelListener(EditText et) {
                            }
                        });
                        // Opens the soft keyboard shortly after the dialog is shown.
                        showWindowSoft();
                    } else {
                        // Non-text fields need camera permission first; if permission is denied,
                        // nothing happens.
                        requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
                            @Override
                            public void permissionsGranted() {
                                // The picker is opened first and then told which extension field
                                // the chosen image belongs to.
                                settingUtil.goSelectUserAvatar2(getString(R.string.user_info_dialog_title) + extentionBean.getName());
                                settingUtil.setImageField(extentionBean.getField());
                            }

                            @Override
                            public void permissionsDenied() {

                            }
                        });

                    }
                }
            });
        }
    }

    /**
     * Installs the click handlers for every fixed row. Each text edit follows the same steps: open
     * the input dialog, validate, skip unchanged values, then call changeUserInfo with only the
     * edited argument set.
     */
    private void setListener() {
        update_info_avatar_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Camera permission is requested before the avatar picker opens; setPhoto still
                // does nothing while bean is null.
                requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        setPhoto();
                    }

                    @Override
                    public void permissionsDenied() {

                    }
                });
            }
        });
        update_info_nickname_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MMAlert.showInputDialog(mContext, getResources().getString(R.string.user_update_nickname), Color.parseColor("#007aff"), new MMAlert.OnDialogClick() {

                    @Override
                    public void onOkListener(String content) {
                        // Empty nicknames are rejected here; no length rule is applied to
                        // nicknames.
                        if (TextUtils.isEmpty(content)) {
                            showToast("当前内容不能为空");
                        } else {
                            // A nickname equal to the current one sends no request. The label is
                            // updated at once and set again when the request succeeds.
                            if (null == bean || Util.isEmpty(bean.getNick_name()) || !TextUtils.equals(content, bean.getNick_name())) {
                                update_info_nickname_text.setText(content);
                                changeUserInfo(content, null, null, null, null, null);
                            }
                        }
                    }

                    @Override
                    public void onClickPreListener(EditText et) {
                        // Prefills the current nickname with the cursor at its end, or shows a
                        // hint when there is none.
                        if (bean != null && !Util.isEmpty(bean.getNick_name())) {
                            et.setText(bean.getNick_name());
                            et.setSelection(bean.getNick_name().length());
                        } else {
                            et.setHint(getResources().getString(R.string.user_nickname));
                        }
                    }

                    @Override
                    public void onCancelListener(EditText et) {
                    }
                });
                showWindowSoft();
            }
        });
        update_info_sex_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The sex dialog opens only when a profile exists; its title and initial choice
                // depend on whether a sex is already stored.
                if (bean != null) {
                    String str = "";
                    String sex = "";
                    if (!Util.isEmpty(bean.getSex())) {
                        str = getResources().getString(R.string.user_update_sex);
                        sex = bean.getSex();
                    } else {
                        str = getResources().getString(R.string.user_set_sex);
                    }

                    final SelectSexView view = new SelectSexView(mActivity, str, sex);
                    // The dialog is 75% of the screen width as recorded in Variable.WIDTH; for
                    // example, 1080 gives 810 pixels.
                    final Dialog dialog = MMAlert.showAlert(mActivity, view, true, (int) (Variable.WIDTH * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
                    view.setOnSexSelectListener(new SelectSexView.OnSexSelectListener() {

                        @Override
                        public void onSexSelect(String sex_str) {
                            if (!Util.isEmpty(sex_str)) {
                                // The bean holds the displayed label, not the code, so the
                                // comparison is label against label and picking the current sex
                                // sends nothing.
                                if (Util.isEmpty(bean.getSex()) || !TextUtils.equals(sex_str, bean.getSex())) {
                                    setText(update_info_sex_text, sex_str);
                                    // The male label is sent as "1" and any other label as "2"; on
                                    // success the code is turned back into a label for the bean.
                                    if (sex_str.equals(getResources().getString(R.string.user_male))) {
                                        changeUserInfo(null, null, "1", null, null, null);
                                    } else {
                                        changeUserInfo(null, null, "2", null, null, null);
                                    }
                                }
                            }
                        }

                        @Override
                        public void goFinish() {
                            dialog.dismiss();
                        }
                    });
                }
            }

        });
        update_info_plat_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The platform binding screen is opened with its header shown; its changes come
                // back through the updatePlat event.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isShowHeader", true);
                Go2Util.goTo(mContext, Go2Util.join(sign, "BindTypeTwo", null), "", "", bundle);

            }
        });
        update_info_birth_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (bean != null) {
                    String str = "";
                    // A stored birthday such as 1990-05-20 splits into 1990, 5 and 20. A value
                    // with fewer than three parts leaves the previous picker date unchanged.
                    if (!Util.isEmpty(bean.getBirthday())) {

                        str = getResources().getString(R.string.user_update_birth);
                        String[] data = bean.getBirthday().split("-");

                        if (data.length >= 3) {
                            current_year = ConvertUtils.toInt(data[0]);
                            current_month = ConvertUtils.toInt(data[1]);
                            current_day = ConvertUtils.toInt(data[2]);

                        }
                    } else {
                        str = getResources().getString(R.string.user_set_birth);
                    }
                    final BirthDataView view = new BirthDataView(mActivity, str);
                    // The picker works with indices: the year counts from 1930, and the month and
                    // day start at 0. For example, 1990-5-20 becomes (60, 4, 19).
                    view.setTime(current_year - 1930, current_month - 1, current_day - 1);
                    view.setCyclic(true);
                    final Dialog dialog = MMAlert.showAlert(mActivity, view, true, (int) (Variable.WIDTH * 0.75), (int) (Variable.WIDTH * 0.8));
                    view.setOnDateSelectListener(new BirthDataView.OnDateSelectListener() {

                        @Override
                        public void onDateSelect(String year, String month, String day) {
                            Calendar c = Calendar.getInstance();
                            int thisYear = c.get(Calendar.YEAR);
                            // A year past the current one is not accepted. The picker jumps to the
                            // current year, first month, day index 1, and the dialog stays open.
                            if (Integer.parseInt(year) + 1930 > thisYear) {
                                view.setTime(thisYear - 1930, 0, 1);
                            } else {
                                // Converts the indices back to real values, for example (60, 4,
                                // 19) to 1990-5-20. No zero padding is added, so the label and
                                // request read 1990-5-20.
                                UpdateInfoActivity.this.current_year = Integer.parseInt(year) + 1930;
                                current_month = Integer.parseInt(month) + 1;
                                current_day = Integer.parseInt(day) + 1;
                                setText(update_info_birth_text, current_year + "-" + current_month + "-" + current_day);
                                // The dialog closes only when a date is accepted; the rejected
                                // case above keeps it open.
                                changeUserInfo(null, current_year + "-" + current_month + "-" + current_day, null, null, null, null);
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void goFinish() {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        update_info_phone_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a profile the phone row cannot tell binding from rebinding, so it does
                // nothing.
                if (bean == null) {
                    return;
                }
                // The bind screen receives operation type 9 when a mobile is already bound and 4
                // when none is.
                if ("1".equals(bean.getIs_bind_mobile())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("opration_type", 9);
                    Go2Util.goBindActivity(mContext, sign, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("opration_type", 4);
                    Go2Util.goBindActivity(mContext, sign, bundle);
                }
            }
        });

        update_info_pwd_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                // Operation type 11 is used when a password exists and 8 when it does not, the
                // same check that picks the row label in onResume.
                bundle.putInt("opration_type", "1".equals(bean.getIs_exist_password()) ? 11 : 8);

                // The target screen depends on the configured login style. Unknown styles fall
                // back to style 1, and style 6 picks between an update screen and a
                // forgot-password screen according to the password flag.
                String alias;
                if (TextUtils.equals(userLoginType, "1")) {
                    alias = "PasswordSettingStyle1";
                } else if (TextUtils.equals(userLoginType, "2")) {
                    alias = "PasswordSettingStyle2";
                } else if (TextUtils.equals(userLoginType, "3")) {
                    alias = "PasswordSettingStyle3";
                } else if (TextUtils.equals(userLoginType, "6")) {
                    if ("1".equals(bean.getIs_exist_password())) {
                        alias = "UpdatePasswordStyle6";
                    } else {
                        alias = "ForgetPassWordStyle6";
                    }
                } else {
                    alias = "PasswordSettingStyle1";
                }

                Go2Util.goTo(mContext, Go2Util.join(sign, alias, null), "", "", bundle);
            }
        });

        update_info_realname_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (bean != null){
                    String str = "";
                    if (!Util.isEmpty(bean.getName())){
                        str=getResources().getString(R.string.user_update_real_name);
                    }else{
                        str=getResources().getString(R.string.user_set_real_name);
                    }

                // The real-name dialog shows only a hint, never the stored name.
                MMAlert.showInputDialog(mContext, str, Color.parseColor("#007aff"), new MMAlert.OnDialogClick() {

                    @Override
                    public void onOkListener(String content) {
                        // judgeName returns true only for non-empty input whose weighted length is
                        // from 4 to 14; otherwise it shows a toast.
                        if (judgeName(content)) {
                            if (Util.isEmpty(bean.getName()) || !TextUtils.equals(content, bean.getName())) {
                                // The real-name label is not changed here; it is masked and shown
                                // by the success path of changeUserInfo.
                                changeUserInfo(null, null, null, content, null, null);
                            }
                        }
                    }

                    @Override
                    public void onClickPreListener(EditText et) {
                        et.setHint(getResources().getString(R.string.user_real_name));
                    }

                    @Override
                    public void onCancelListener(EditText et) {
                    }
                });
                showWindowSoft();
                }
            }
        });

        update_info_brift_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bean != null){
                    String str = "";
                    if (!Util.isEmpty(bean.getBrief())){
                        str=getResources().getString(R.string.user_set_update_user_brift);
                    }else{
                        str=getResources().getString(R.string.user_set_setting_user_brift);
                    }

                // The brief dialog prefills the current brief or shows a hint; empty input is
                // rejected with a toast.
                MMAlert.showInputDialog(mContext, str, Color.parseColor("#007aff"), new MMAlert.OnDialogClick() {

                    @Override
                    public void onOkListener(String content) {
                            if (TextUtils.isEmpty(content)) {
                                showToast("输入内容不能为空");
                            } else {
                                // The check ignores leading and trailing spaces, so "hi " counts
                                // the same as "hi" and sends nothing. A changed brief is sent
                                // exactly as typed.
                                if (Util.isEmpty(bean.getBrief()) || !TextUtils.equals(content.trim(), bean.getBrief().trim())) {
                                    update_info_brift_text.setText(content);
                                    // The brief is the seventh argument, so the seven-argument
                                    // overload is used.
                                    changeUserInfo(null, null, null, null, null, null, content);
                                }
                            }
                    }

                    @Override
                    public void onClickPreListener(EditText et) {
                        if (bean != null && !Util.isEmpty(bean.getBrief())) {
                            et.setText(bean.getBrief());
                            et.setSelection(bean.getBrief().length());
                        } else {
                            et.setHint(getResources().getString(R.string.user_set_update_user_brift));
                        }

                    }

                    @Override
                    public void onCancelListener(EditText et) {
                    }
                });
                showWindowSoft();
                }
            }
        });

        update_info_identification_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (bean != null){
                    String str = "";
                    if (!Util.isEmpty(bean.getIdentification())){
                        str=getResources().getString(R.string.user_update_id);
                    }else{
                        str=getResources().getString(R.string.user_set_id);
                    }

                MMAlert.showInputDialog(mContext, str, Color.parseColor("#007aff"), new MMAlert.OnDialogClick() {

                    @Override
                    public void onOkListener(String content) {
                        // Only a string of exactly 18 digits is accepted, so any letter in the ID
                        // fails.
                        if (isIDENNO(content)) {
                            changeUserInfo(null, null, null, null, content, null);
                        } else {
                            showToast(R.string.user_id_uncorrect, 0);
                        }
                    }

                    @Override
                    public void onClickPreListener(EditText et) {
                        et.setHint(getResources().getString(R.string.user_id));
                    }

                    @Override
                    public void onCancelListener(EditText et) {
                    }
                });
                showWindowSoft();
                }
            }
        });

        update_info_address_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The address is entered on another screen and comes back as an updateAddress
                // event, which then triggers the update request.
                Go2Util.goTo(mContext, Go2Util.join(sign, "UpdateInfoCreateAddress", null), "", "", null);
            }
        });

        update_info_certification_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no status or status 0 the user goes to the authentication form; with any
                // other status they go to the result screen.
                if (Util.isEmpty(Variable.IDENTITY_VERIFICATION_ISVERIFY) || TextUtils.equals("0", Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterAuthentication", null), "", "", null);
                } else {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterAuthenticationResult", null), "", "", null);
                }
            }
        });

        update_info_invite_person_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Go2Util.goTo(mContext, Go2Util.join(sign, "InvitePersonNew", null), "", "", null);
            }
        });

        update_info_job_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null){
                    String str = "";
                    if (!Util.isEmpty(bean.getUnit())){
                        str=getResources().getString(R.string.modify_set_job);
                    }else{
                        str=getResources().getString(R.string.user_set_job);
                    }

                    MMAlert.showInputDialog(mContext, str, Color.parseColor("#007aff"), new MMAlert.OnDialogClick() {

                    @Override
                    public void onOkListener(String content) {
                        // Reuses the empty-input check with a literal title so the toast names the
                        // job field.
                        if (judgeCloumnText("职位", content)) {
                            if (Util.isEmpty(bean.getUnit()) || !TextUtils.equals(content, bean.getUnit())) {
                                // The job value is passed as the ninth (unit) argument of the full
                                // overload.
                                changeUserInfo(null, null, null, null, null, null, null, null,content);
                            }
                        }
                    }

                    @Override
                    public void onClickPreListener(EditText et) {
                        et.setHint(getResources().getString(R.string.user_job_name));
                    }

                    @Override
                    public void onCancelListener(EditText et) {
                    }
                });
                showWindowSoft();
                }
            }
        });
    }

    /**
     * Posted with a 100 ms delay so it runs after the dialog that called it is on screen.
     * toggleSoftInput flips the keyboard state rather than forcing it open.
     */
    private void showWindowSoft() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    /**
     * The empty check comes first so checkID never calls matches on a null string.
     */
    protected boolean isIDENNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            return checkID(mobiles);
        }
    }

    /**
     * String.matches must match the whole string, so the input must be exactly 18 characters long;
     * in Java's default mode \d matches only ASCII 0 to 9.
     */
    public static boolean checkID(String id) {
        String regex = "\\d{18}";
        return id.matches(regex);
    }

    private void setText(TextView view, String str) {
        view.setText(str);
    }

    private void setCertificatext(TextView view, String str, int color) {
        view.setText(str);
        view.setTextColor(color);
    }

    /**
     * Returns false and shows a toast made of the given title and a reminder when the text is
     * empty; any non-empty text passes.
     */
    private boolean judgeCloumnText(String title, String text) {
        if (TextUtils.isEmpty(text)) {
            showToast(title + getString(R.string.user_info_unempty_remind));
            return false;
        }
        return true;
    }

    /**
     * Same rule as judgeName but with the nickname's empty-input toast: it returns true only when
     * the name is non-empty and judeCommen reports no length problem.
     */
    private boolean judgeNickName(String nickName) {
        boolean hasMsg = false;
        if (TextUtils.isEmpty(nickName)) {
            showToast(getResources().getString(R.string.user_nick_empty));
        } else {
            if (!judeCommen(nickName)) {
                hasMsg = true;
            }
        }
        return hasMsg;
    }

    /**
     * judeCommen returns true on a length problem, so the result is inverted here: true means the
     * name may be sent.
     */
    private boolean judgeName(String name) {
        boolean hasMsg = false;
        if (TextUtils.isEmpty(name)) {
            showToast(getResources().getString(R.string.user_realname_notempty));
        } else {
            if (!judeCommen(name)) {
                hasMsg = true;
            }
        }
        return hasMsg;
    }

    /**
     * Computes a weighted length in which each character in the CJK range U+4E00 to U+9FA5 counts
     * 2 and any other char counts 1. It shows a toast and returns true when the total is below 4
     * or above 14. Examples: two CJK characters weigh 4 and pass; "abc" weighs 3 and fails; eight
     * CJK characters weigh 16 and fail.
     */
    private boolean judeCommen(String nickName) {
        String chinese = "[\u4e00-\u9fa5]";

        int leng = 0;

        int l = nickName.length();

        for (int i = 0; i < l; i++) {
            // Works one char at a time, so each half of a surrogate pair counts 1.
            String temp = nickName.substring(i, i + 1);

            if (temp.matches(chinese)) {
                leng += 2;
            } else {
                leng += 1;
            }
        }
        if (leng < 4 || leng > 14) {
            showToast(R.string.user_name_rule, 0);
            return true;
        }
        return false;
    }

    /**
     * 加载用户信息
     */
    private void setData() {
        // Only non-empty values overwrite labels, so missing fields keep the layout's default
        // text.
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getNick_name())) {
                setText(update_info_nickname_text, bean.getNick_name());
            }

            // With an avatar the image replaces the placeholder text; without one the placeholder
            // stays.
            if (!TextUtils.isEmpty(bean.getAvatar())) {
                Util.setVisibility(update_head_img, View.VISIBLE);
                update_head_text.setVisibility(View.GONE);
                ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), update_head_img, Util.toDip(40), Util.toDip(40));
            }
            if (!TextUtils.isEmpty(bean.getSex())) {
                // The bean's sex is already a display label (see the update success path), so it
                // is shown as is.
                setText(update_info_sex_text, bean.getSex());
            }
            if (!TextUtils.isEmpty(bean.getBirthday())) {
                setText(update_info_birth_text, bean.getBirthday());
            }
            setBindPlats(bean.getBindPlats());

            if (!Util.isEmpty(bean.getName())) {
                setRealname(bean.getName());
            }
            if (!Util.isEmpty(bean.getIdentification())) {
                setIdenficate(bean.getIdentification());
            }
            // The address is always passed, because setAddress handles the empty case itself.
            setAddress(bean.getAddress());

                // The brief row is shown only when the caller asked for it, with a label text
                // standing in for an empty brief.
                if (show_brief) {
                    String brief = TextUtils.isEmpty(bean.getBrief()) ? getResources().getString(R.string.user_brief_label) : bean.getBrief();
                    update_info_brift_text.setText(brief);
                    update_info_brift_layout.setVisibility(View.VISIBLE);
                } else {
                    update_info_brift_layout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.getUnit())){
                    update_info_job_txt.setText(bean.getUnit());
                }
        }
    }

    /**
     * Shows icons for bound platforms, or a prompt when none of the three known types is bound. A
     * null or empty list leaves the row unchanged. It is also called from the updatePlat event, so
     * it clears old icons before adding new ones.
     */
    private void setBindPlats(List<BindPlatBean> bindPlatBeanList) {
        if(null!=bindPlatBeanList && bindPlatBeanList.size()>0) {
            String net_listString = "";
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(26));
            lp.leftMargin = Util.toDip(10);
            for (BindPlatBean bindPlatBean : bindPlatBeanList) {
                // Joins all types into one space-separated string, such as "sina qq ", for the
                // visibility check below.
                net_listString += bindPlatBean.getType() + " ";
            }
            if (net_listString.contains("sina") || net_listString.contains("weixin") || net_listString.contains("qq")) {
                update_info_plat_ll.setVisibility(View.VISIBLE);
                update_info_plat_txt.setVisibility(View.GONE);
            } else {
                update_info_plat_ll.setVisibility(View.GONE);
                update_info_plat_txt.setVisibility(View.VISIBLE);
                update_info_plat_txt.setText(getResources().getString(R.string.user_bind_third_plat));
            }
            // Removing old icons stops repeated calls from stacking duplicates.
            update_info_plat_ll.removeAllViews();
            ImageView imageView;
            // Each entry of a known type adds a 26 dp icon with a 10 dp left margin in list order;
            // entries of other types add nothing.
            for (BindPlatBean bindPlatBean : bindPlatBeanList) {
                imageView = new ImageView(mContext);
                if ("sina".equals(bindPlatBean.getType())) {
                    ThemeUtil.setImageResource(mContext, imageView, R.drawable.bind_sina);
                    update_info_plat_ll.addView(imageView, lp);
                }
                if ("weixin".equals(bindPlatBean.getType())) {
                    ThemeUtil.setImageResource(mContext, imageView, R.drawable.bind_weixin);
                    update_info_plat_ll.addView(imageView, lp);

                }
                if ("qq".equals(bindPlatBean.getType())) {
                    ThemeUtil.setImageResource(mContext, imageView, R.drawable.bind_qq);
                    update_info_plat_ll.addView(imageView, lp);
                }
            }
        }
    }

    /**
     * A non-empty address hides the prompt and the arrow and shows the text; an empty one shows
     * the prompt and the arrow and hides the text block.
     */
    private void setAddress(String address) {
        if (!Util.isEmpty(address)) {
            update_info_address_txt.setVisibility(View.GONE);
            update_info_go10.setVisibility(View.GONE);
            update_info_address_ll.setVisibility(View.VISIBLE);
            setText(update_info_address, address);
        } else {
            update_info_address_txt.setVisibility(View.VISIBLE);
            update_info_address_ll.setVisibility(View.GONE);
            update_info_go10.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the first and last characters around 16 stars; for example, 123456789012345678 becomes
     * 1****************8. An empty string makes substring throw; the catch logs it and the label
     * is left unchanged.
     */
    private void setIdenficate(String num) {
        try {
            num = num.substring(0, 1) + "****************" + num.substring(num.length() - 1, num.length());
            setText(update_info_identification_txt, num);
            // Once status is 2 the ID row becomes read-only and its arrow is hidden.
            if (!Util.isEmpty(Variable.IDENTITY_VERIFICATION_ISVERIFY) && TextUtils.equals("2", Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
                update_info_identification_layout.setClickable(false);
                Util.setVisibility(update_info_go9, View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRealname(String realName) {
        try {
            // Shows only the first character plus one star, for example "Ab" becomes "A*". An
            // empty name throws and is only logged.
            String name = realName.substring(0, 1) + "*";
            setText(update_info_realname_txt, name);
            if (!Util.isEmpty(Variable.IDENTITY_VERIFICATION_ISVERIFY) && TextUtils.equals("2", Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
                update_info_realname_layout.setClickable(false);
                Util.setVisibility(update_info_go8, View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交修改
     */

    private void changeUserInfo(String nickName, String birthday, String sex, String realName, String identification, String address) {

        // Short form for the six basic fields; brief, extension field and unit are passed as null.
        changeUserInfo(nickName, birthday, sex, realName, identification, address, null, null, null);

    }

    private void changeUserInfo(String nickName, String birthday, String sex, String realName, String identification, String address, String brief) {

        // Adds the brief to the six basic fields; extension field and unit stay null.
        changeUserInfo(nickName, birthday, sex, realName, identification, address, brief, null, null);

    }

    /**
     * Sends one profile update with only the non-empty arguments. It shows a blocking progress
     * dialog until the request answers. A successful answer applies the same arguments to the bean
     * and labels. A connection check happens first, so offline calls only show a toast.
     */
    private void changeUserInfo(String nickName, String birthday, String sex, String realName, String identification, String address,String brief, ExtentionBean extentionBean, String unit) {
        if (!Util.isConnected()) {
            showToast(getResources().getString(R.string.no_connection), 100);
            return;
        }
        // Each call replaces mDialog, and both response paths dismiss whichever dialog is current.
        mDialog = MMProgress.showProgressDlg(mContext, null, R.string.user_updating, false, true, null);

        Map<String, String> params = new HashMap<String, String>();
        String data = "";
        if (!Util.isEmpty(nickName)) {
            try {
                // Only the nickname is URL-encoded as UTF-8. If encoding fails, data stays "" and
                // nick_name is still put into the map with that empty value.
                data = Util.enCodeUtf8(nickName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("nick_name", data);
        }
        if (!Util.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if (!Util.isEmpty(sex)) {
            params.put("sex", sex);
        }
        if (!Util.isEmpty(realName)) {
            params.put("name", realName);
        }
        if (!Util.isEmpty(identification)) {
            params.put("ID", identification);
        }
        if (!Util.isEmpty(address)) {
            params.put("address", address);
        }
        if (!Util.isEmpty(brief)) {
            params.put("brief", brief);
        }
        if (!Util.isEmpty(unit)) {
            params.put("unit", unit);
        }
        // The extension field is sent under its own server field name, with the value the row has
        // just stored.
        if (extentionBean != null){
            params.put(extentionBean.getField(),extentionBean.getValue());
        }
        // The collected parameters are handed to ConfigureUtils.getUrl together with the update
        // endpoint key; the URL is logged before the request.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update_baseinfo", params);
        Log.i("TAG","更新接口"+url);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                    mDialog.dismiss();
                }
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // An answer containing both ErrorCode and ErrorText counts as an error:
                        // its message is shown and the whole screen finishes.
                        if (result.contains("ErrorCode") && result.contains("ErrorText")) {
                            JSONObject dataObj = new JSONObject(result);
                            String errorText = JsonUtil.parseJsonBykey(dataObj, "ErrorText");
                            // The code is shown instead of ErrorText when the text is empty,
                            // starts with 0x, or is the literal string null.
                            if (TextUtils.isEmpty(errorText) || errorText.startsWith("0x") || errorText.equalsIgnoreCase("null")) {
                                errorText = JsonUtil.parseJsonBykey(dataObj, "ErrorCode");
                            }
                            showToast(errorText, 100);
                            finish();
                        } else {
                            // Only the first parsed user is checked for null; if the list is
                            // empty, get(0) throws, the catch logs it and no toast is shown. The
                            // values applied below are this call's arguments, not fields read from
                            // the response.
                            List<UserBean> settingList = JsonUtil.getSettingList(result);
                            UserBean userBean = settingList.get(0);
                            if (null != userBean) {
                                if (!TextUtils.isEmpty(nickName)) {
                                    bean.setNick_name(nickName);
                                    setText(update_info_nickname_text,nickName);
                                }
                                if (!TextUtils.isEmpty(birthday)) {
                                    bean.setBirthday(birthday);
                                    setText(update_info_birth_text,birthday);
                                }

                                if (!TextUtils.isEmpty(sex)) {
                                    // Code "1" becomes the male label and any other non-empty code
                                    // the female label, and the bean keeps the label so the sex
                                    // dialog can compare against it.
                                    if (sex.equals("1")){
                                        setText(update_info_sex_text,getResources().getString(R.string.user_male));
                                        bean.setSex(getResources().getString(R.string.user_male));
                                    }else{
                                        setText(update_info_sex_text,getResources().getString(R.string.user_female));
                                        bean.setSex(getResources().getString(R.string.user_female));
                                    }
                                }
                                if (!TextUtils.isEmpty(realName)) {
                                    bean.setName(realName);
                                    setRealname(realName);
                                }
                                // For the ID only the masked label is refreshed; the bean keeps
                                // its previous value.
                                if (!TextUtils.isEmpty(identification)) {
                                    setIdenficate(identification);
                                }
                                if (!TextUtils.isEmpty(unit)) {
                                    bean.setUnit(unit);
                                    setText(update_info_job_txt,unit);
                                }
                                // Does the same view updates as the non-empty branch of
                                // setAddress; the bean's address is not changed.
                                if (!TextUtils.isEmpty(address)) {
                                    update_info_address_txt.setVisibility(View.GONE);
                                    update_info_go10.setVisibility(View.GONE);
                                    update_info_address_ll.setVisibility(View.VISIBLE);
                                    setText(update_info_address, address);
                                }
                                if (!TextUtils.isEmpty(brief)) {
                                    update_info_brift_text.setText(brief);
                                }
                                showToast(R.string.user_update_success, 102);
                            } else {
                                showToast(R.string.user_update_fail, 101);
                            }
                            // A credit value from the current bean, unless it is empty, "false" or
                            // "0", is shown as a score animation after every update that is not an
                            // error.
                            if (!TextUtils.isEmpty(bean.getCopywriting_credit()) && !"false".equals(bean.getCopywriting_credit()) && !"0".equals(bean.getCopywriting_credit())) {
                                ShareCallBack.showScoreAnimofCenterText(mContext, bean.getCopywriting_credit() , "",0,true);
                            }

                            // Broadcasts success under this screen's sign for other listeners;
                            // this class's own event handler reacts only to address and platform
                            // actions.
                            EventUtil.getInstance().post(sign, "success", "success");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
                // Failures close the progress dialog and pick the toast by checking the connection
                // again at that moment.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                    mDialog.dismiss();
                }
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                } else {
                    showToast(R.string.no_connection, 100);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes every activity result to the helper, which updates the head image view. When the
        // helper reports an upload, the profile is fetched again to get the stored avatar.
        settingUtil.goHandelAvatarFile(update_head_img, requestCode, resultCode, data, new UserSettingUtil.UploadUserAvatarListener() {

            @Override
            public void uploadUserAvatar() {
                getUserInfo();
            }
        }, true);
    }

    /**
     * Refetches the member profile but uses only its avatar. It stores the avatar URL in
     * Variable.SETTING_USER_AVATAR for other screens, or shows the default avatar drawable when
     * none comes back. Parse errors are only logged.
     */
    private void getUserInfo() {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                try {
                    List<UserBean> list = JsonUtil.getSettingList(result);
                    UserBean mUserBean = list.get(0);
                    // The image view is made visible before the check, so even the fallback
                    // drawable replaces the placeholder text.
                    Util.setVisibility(update_head_img, View.VISIBLE);
                    update_head_text.setVisibility(View.GONE);
                    if (mUserBean != null && !TextUtils.isEmpty(mUserBean.getAvatar())) {
                        ImageLoaderUtil.loadingImg(mContext, mUserBean.getAvatar(), update_head_img, Util.toDip(38), Util.toDip(38));
                        Variable.SETTING_USER_AVATAR = mUserBean.getAvatar();
                    } else {
                        ThemeUtil.setImageResource(mContext, update_head_img, R.drawable.info_user_avatar);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.no_connection), 100);
                } else {
                    showToast(getResources().getString(R.string.error_connection), 100);
                }
            }
        });

    }


    /**
     * With a code the row shows it and becomes read-only without an arrow; without one it shows
     * the invitation prompt and stays clickable.
     */
    private void setInviteNum(String invite_code) {

        if (!TextUtils.isEmpty(invite_code)) {
            update_info_invite_person_txt.setText(invite_code);
            update_info_invite_person_layout.setClickable(false);
            Util.setVisibility(update_info_go13, View.INVISIBLE);
        } else {
            update_info_invite_person_layout.setClickable(true);
            Util.setVisibility(update_info_go13, View.VISIBLE);
            update_info_invite_person_txt.setText(getResources().getString(R.string.user_set_invitation));
        }

    }

    private void getInvitePersionAction() {
        // The completed_qrcode action is added to the endpoint URL as an extra query parameter.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/inviterUserUpdateUrl") + "&a=completed_qrcode";
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // A failed parse leaves the code empty, which puts the row into its clickable
                // prompt state.
                String invite_code = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    invite_code = JsonUtil.parseJsonBykey(jsonObject, "invite_code");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setInviteNum(invite_code);
            }

        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
                // A failed request puts the row into the same prompt state as an empty code.
                update_info_invite_person_layout.setClickable(true);
                Util.setVisibility(update_info_go13, View.VISIBLE);
                update_info_invite_person_txt.setText(getResources().getString(R.string.user_set_invitation));
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean event) {
        // Only events tagged with this screen's sign are handled, and the base class sees them
        // before the local actions do.
        if (event != null && TextUtils.equals(sign, event.sign)) {
            super.onEventMainThread(event);
            if (TextUtils.equals(event.action, "updateAddress")) {
                String address = (String) event.object;
                // The new address is sent to the server right away; the labels change only when
                // that request succeeds.
                changeUserInfo(null, null, null, null, null, address);
            }
            if (TextUtils.equals(event.action, "updatePlat")) {
                // The event object is cast without checks; an updatePlat event is expected to
                // carry a list of BindPlatBean.
                List<BindPlatBean> bindPlatBeanList =  (List<BindPlatBean>)event.object;
                setBindPlats(bindPlatBeanList);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus holds no reference to a destroyed
        // activity.
        EventUtil.getInstance().unregister(this);
    }
}
