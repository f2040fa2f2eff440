/*
 * Edits the signed-in user's profile: nickname, brief, sex, birthday and avatar. It also shows
 * which third-party login platforms are bound. Each edit dialog collects and checks one value,
 * then calls updateNameSexBriefBirthDay. That method sends only the non-empty fields to the update
 * endpoint, copies the accepted values into userBean and calls the subclass hook
 * updateChangedInfo. Subclasses provide the layout through setContentView, which onCreate calls
 * last. They also provide the avatar target through getImageView and a refresh through the
 * no-argument setBindPlats. Event-bus registration in onCreate is paired with unregistering in
 * onDestroy, and "updatePlat" events carrying this activity's sign replace the bound platforms.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class ModUserCenterBaseUpdateInfoActivity extends BaseSimpleActivity {
    /**
     * The profile being edited. It is read from the "bean" extra, so it can be null, and the sex,
     * birthday and brief/nickname prefill paths check for that. getUserInfo replaces it after an
     * avatar upload.
     */
    protected UserBean userBean;
    private MobileLoginUtil loginUtil;
    /**
     * Login platforms filtered down to qq, sina and weixin entries. It stays null until a platform
     * callback delivers a non-empty list, and is rebuilt on every such callback.
     */
    private ArrayList<UserBean> platlist;
    public String userLoginType;
    protected UserSettingUtil settingUtil;
    /**
     * Birthday picker position. It defaults to 1985-1-1 when userBean has no birthday, and is
     * overwritten by a parsed stored birthday or by each accepted picker selection.
     */
    private int current_year = 1985, current_month = 1, current_day = 1;
    protected ProgressDialog mDialog;
    /**
     * Space-separated types of the user's bound platforms, rebuilt by setBindLayout and searched
     * with contains.
     */
    private String bindPlatStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must be matched by the unregister in onDestroy so events stop reaching a
        // destroyed activity.
        EventUtil.getInstance().register(this);
        // settingUtil must exist before updateHead or onActivityResult run, since both call into
        // it.
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        userBean = (UserBean) bundle.getSerializable("bean");
        // Reads "attrs/userLoginType" from the config map, falling back to an empty string.
        userLoginType = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/userLoginType", "");
        loginUtil = MobileLoginUtil.getInstance(mActivity, 2);
        if ("2".equals(userLoginType)) {
        }
        // Called after every field above is set, so the subclass layout code can rely on
        // settingUtil, userBean and loginUtil.
        setContentView();
    }

    /**
     * Asks loginUtil for the available login platforms and keeps only qq, sina and weixin entries
     * in platlist; unlike setBindPlats it does not redraw anything.
     */
    private void getPlat() {
        loginUtil.getLoginPlat(new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object response) {
                if (response != null) {
                    ArrayList<UserBean> beanlists = (ArrayList<UserBean>) response;
                    if (beanlists != null && beanlists.size() > 0) {
                        platlist = new ArrayList<>();
                        // The loop variable shadows the userBean field; only platlist is changed
                        // here.
                        for (UserBean userBean : beanlists) {
                            if (userBean != null) {
                                if ("qq".equals(userBean.getMark()) || "sina".equals(userBean.getMark()) || "weixin".equals(userBean.getMark())) {
                                    platlist.add(userBean);
                                }
                            }
                        }
                    }
                }
            }
        });


    }

    /**
     * 修改简介
     *
     */
    protected void updateBrief() {
        // Opens a text dialog with the brief field as its title. Pressing OK with non-empty text
        // sends only the brief, so empty input is ignored rather than sent.
        MMAlert.showInputDialog(mContext, getResources().getString(R.string.user_update_brief), Color.parseColor("#007aff"),
                new MMAlert.OnDialogClick() {

                    @Override
                    public void onOkListener(String name) {
                        if (!TextUtils.isEmpty(name)) {
                            updateNameSexBriefBirthDay(null, null, name, null);
                        }
                    }

                    @Override
                    public void onClickPreListener(EditText edit) {
                        // Prefills the current brief with the cursor at its end; otherwise only a
                        // hint is shown.
                        if (userBean != null && !Util.isEmpty(userBean.getBrief())) {
                            edit.setText(userBean.getBrief());
                            edit.setSelection(userBean.getBrief().length());
                        } else {
                            edit.setHint(getResources().getString(R.string.user_brief));
                        }
                    }

                    @Override
                    public void onCancelListener(EditText edit) {
                    }
                });
        // Toggles the soft keyboard 100 ms later so the dialog's input field can take typing
        // straight away.
        showWindowSoft();
    }


    /**
     * 修改头像
     *
     */
    protected void updateHead() {
        // Request code 0 with the camera permission set; the avatar picker starts only when
        // permission is granted, and a denial does nothing. The picked image returns through
        // onActivityResult.
        requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                settingUtil.goSelectUserAvatar();
            }

            @Override
            public void permissionsDenied() {

            }
        });

    }


    /**
     * 修改昵称
     *
     */
    protected void updateName() {
        MMAlert.showInputDialog(mContext, getResources().getString(R.string.user_update_nickname), Color.parseColor("#007aff"),
                new MMAlert.OnDialogClick() {

                    @Override
                    public void onOkListener(String name) {
                        // The nickname is sent only if judgeNickName accepts it and it differs
                        // from the current one (or no current one exists). judgeNickName runs
                        // first, so a rejected name still shows its toast.
                        if (judgeNickName(name) && (userBean == null || Util.isEmpty(userBean.getNick_name()) || !TextUtils.equals(name, userBean.getNick_name()))) {
                            updateNameSexBriefBirthDay(name, null, null, null);
                        }
                    }

                    @Override
                    public void onClickPreListener(EditText edit) {
                        if (userBean != null && !Util.isEmpty(userBean.getNick_name())) {
                            edit.setText(userBean.getNick_name());
                            edit.setSelection(userBean.getNick_name().length());
                        } else {
                            edit.setHint(getResources().getString(R.string.user_nickname));
                        }
                    }

                    @Override
                    public void onCancelListener(EditText edit) {
                    }
                });
        //自动显示软键盘
        showWindowSoft();

    }

    /**
     * 修改姓名、性别、签名、生日
     */
    protected void updateNameSexBriefBirthDay(final String nickName, final String sex, final String brief, final String birthday) {
        // Without a connection it shows a toast and returns before any progress dialog or request
        // is created.
        if (!Util.isConnected()) {
            showToast(getResources().getString(R.string.no_connection), 100);
            return;
        }
        // Kept in a field so both the success and error listeners can close it.
        mDialog = MMProgress.showProgressDlg(mContext, null, R.string.user_updating, false, true, null);

        // Only non-empty arguments become parameters. Callers pass a single non-null value, so
        // updateSex choosing male sends just sex=1.
        Map<String, String> params = new HashMap<String, String>();
        if (!Util.isEmpty(nickName)) {
            String nickname = "";
            try {
                // The nickname is trimmed and UTF-8 encoded; if encoding throws, nick_name is sent
                // as an empty string.
                nickname = Util.enCodeUtf8(nickName.trim());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("nick_name", nickname);
        }
        if (!Util.isEmpty(sex)) {
            params.put("sex", sex);
        }
        if (!Util.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(brief)) {
            String brif = brief;
            try {
                // If encoding throws, the brief keeps its raw, untrimmed value.
                brif = Util.enCodeUtf8(brif.trim());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("brief", brif);
        }
        // Builds the request URL from the "userInfo/m_update_baseinfo" entry in api_map plus the
        // collected parameters.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update_baseinfo", params);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {

                // The progress dialog is closed first, whatever the response turns out to be.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                    mDialog.dismiss();
                }
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // A response containing both ErrorCode and ErrorText is treated as a
                        // failure. ErrorText is shown unless it is empty, starts with "0x" or
                        // equals "null", in which case ErrorCode is shown instead.
                        if (response.contains("ErrorCode") && response.contains("ErrorText")) {
                            JSONObject jsonObject = new JSONObject(response);
                            String error = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                            if (TextUtils.isEmpty(error) || error.startsWith("0x") || error.equalsIgnoreCase("null")) {
                                error = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
                            }
                            showToast(error, 100);
                            return;
                        } else {
                            // Uses the first parsed bean; an empty list throws inside this try
                            // block and is only logged, so no toast appears.
                            UserBean userBean1 = JsonUtil.getSettingList(response).get(0);
                            if (userBean1 != null) {
                                // The local profile is updated from the values that were sent, not
                                // from the response. The nickname and brief are stored untrimmed.
                                if (!TextUtils.isEmpty(nickName)) {
                                    userBean.setNick_name(nickName);
                                }
                                if (!TextUtils.isEmpty(brief)) {
                                    userBean.setBrief(brief);
                                }
                                if (!TextUtils.isEmpty(sex)) {
                                    // The request uses the code "1" or "2", but the profile stores
                                    // the localized male or female label, which is what updateSex
                                    // later compares against.
                                    if (TextUtils.equals("1", sex)) {
                                        userBean.setSex(getResources().getString(R.string.user_male));
                                    } else {
                                        userBean.setSex(getResources().getString(R.string.user_female));
                                    }
                                }
                                if (!TextUtils.isEmpty(birthday)) {
                                    userBean.setBirthday(birthday);
                                }
                                // Lets the subclass redraw the changed fields before the success
                                // toast.
                                updateChangedInfo();
                                showToast(R.string.user_update_success, 102);

                            } else {
                                showToast(R.string.user_update_fail, 101);
                            }
                            // Plays the score animation only when copywriting_credit is present
                            // and is neither "false" nor "0".
                            if (!TextUtils.isEmpty(userBean.getCopywriting_credit()) && !"false".equals(userBean.getCopywriting_credit()) && !"0".equals(userBean.getCopywriting_credit())) {
                                ShareCallBack.showScoreAnimofCenterText(mContext, userBean.getCopywriting_credit(), "", 0, true);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String response) {
                // The error listener closes the dialog, then picks a server-error or no-connection
                // message by rechecking connectivity.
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


    /**
     * 显示软键盘
     */
    protected void showWindowSoft() {
        // Runs 100 ms later on mHandler. toggleSoftInput flips the current state, so it hides the
        // keyboard if it is already open.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    /**
     * Validates a nickname by weighted length. Characters matching the chinese range count 2 and
     * all others count 1, and a total of 4 to 14 is accepted. For example "abc" scores 3 and is
     * rejected, "abcd" scores 4 and passes, and two characters from the range also score 4. Blank
     * input shows the empty-name toast instead.
     */
    private boolean judgeNickName(String str) {
        boolean result = false;
        if (TextUtils.isEmpty(str.trim())) {
            showToast(getResources().getString(R.string.user_nick_empty));
        } else {
            int leng = 0;
            String chinese = "[\u4e00-\u9fa5]";
            // Length is taken from the untrimmed string, so inner and edge spaces each add 1.
            int l = str.length();
            for (int i = 0; i < l; i++) {
                int sLength = 0;
                String temp = str.substring(i, i + 1);
                if (temp.matches(chinese)) {
                    sLength += 2;
                } else {
                    sLength += 1;
                }
                leng += sLength;
            }
            if (leng < 4 || leng > 14) {
                showToast(R.string.user_name_rule, Toast.LENGTH_SHORT);
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Target view handed to settingUtil when an avatar result arrives.
     */
    abstract ImageView getImageView();

    /**
     * Called at the end of onCreate to build the subclass layout.
     */
    abstract void setContentView();

    /**
     * Called after a successful update so the subclass can show the new values from userBean.
     */
    abstract void updateChangedInfo();

    /**
     * 修改性别
     *
     */
    protected void updateSex() {
        // Does nothing without a profile. With a current sex, the dialog uses the "update" title
        // and preselects it; otherwise it uses the "set" title.
        if (userBean != null) {
            String title = "";
            String sex = "";
            if (!Util.isEmpty(userBean.getSex())) {
                title = getResources().getString(R.string.user_update_sex);
                sex = userBean.getSex();
            } else {
                title = getResources().getString(R.string.user_set_sex);
            }
            final SelectSexView view = new SelectSexView(mActivity, title, sex);
            // The dialog is 75% of Variable.WIDTH wide, and only goFinish dismisses it.
            final Dialog dialog = MMAlert.showAlert(mActivity, view, true, (int) (Variable.WIDTH * 0.75), LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setOnSexSelectListener(new SelectSexView.OnSexSelectListener() {
                @Override
                public void onSexSelect(String sex) {
                    if (!Util.isEmpty(sex)) {
                        // Sends a request only when the chosen label differs from the stored one.
                        // The male label maps to "1" and any other label maps to "2".
                        if (Util.isEmpty(userBean.getSex()) || !TextUtils.equals(sex, userBean.getSex())) {//这里只有在性别不相等的时候才执行
                            if (sex.equals(getResources().getString(R.string.user_male))) {//男
                                updateNameSexBriefBirthDay(null, "1", null, null);
                            } else {
                                updateNameSexBriefBirthDay(null, "2", null, null);
                            }
                            return;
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

    /**
     * 修改生日
     *
     */
    protected void updateBirthDay() {
        if (userBean != null) {
            String title = "";
            String curent_time;
            if (!Util.isEmpty(userBean.getBirthday())) {
                title = getResources().getString(R.string.user_update_birthday);
                curent_time = userBean.getBirthday();
                // A birthday is expected as year-month-day; with fewer than three parts the
                // previous current_* values stay in use.
                String[] time = curent_time.split("-");
                if (time.length >= 3) {
                    current_year = ConvertUtils.toInt(time[0]);
                    current_month = ConvertUtils.toInt(time[1]);
                    // The stored day is kept as a calendar day because setTime below takes
                    // current_day - 1; for "1990-05-20" the picker gets year index 60, month index
                    // 4 and day index 19.
                    current_day = ConvertUtils.toInt(time[2]);
                }
            } else {
                title = getResources().getString(R.string.user_set_birthday);
            }
            final BirthDataView view = new BirthDataView(mActivity, title);
            // The picker uses a year index counted from 1930 and zero-based month and day indices.
            view.setTime(current_year - 1930, current_month - 1, current_day - 1);
            view.setCyclic(true);
            // The dialog is 75% of Variable.WIDTH wide and 80% of Variable.WIDTH tall.
            final Dialog dialog = MMAlert.showAlert(mActivity, view, true, (int) (Variable.WIDTH * 0.75), (int) (Variable.WIDTH * 0.8));
            view.setOnDateSelectListener(new BirthDataView.OnDateSelectListener() {

                @Override
                public void onDateSelect(String year, String month, String day) {
                    Calendar c = Calendar.getInstance();
                    int yearAdd = c.get(Calendar.YEAR);
                    // A year later than the current one is rejected: the picker jumps to the
                    // current year with month index 0 and day index 1, and the dialog stays open.
                    if (Integer.parseInt(year) + 1930 > yearAdd) {
                        view.setTime(yearAdd - 1930, 0, 1);
                    } else {
                        // Indices 60, 4 and 0 produce the string "1990-5-1", with month and day
                        // not zero-padded. current_* is updated before the request, even if the
                        // request later fails.
                        current_year = Integer.parseInt(year) + 1930;
                        current_month = Integer.parseInt(month) + 1;
                        current_day = Integer.parseInt(day) + 1;
                        updateNameSexBriefBirthDay(null, null, null, current_year +
                                "-" + current_month + "-" + current_day);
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

    /**
     * 绑定第三方图标
     */
    protected void setBindPlats(final LinearLayout update_plat_ll, final TextView update_third_platform_tv) {
        // Fetches the login platforms and rebuilds platlist from any non-empty result, then draws
        // the icons. A null response draws nothing.
        loginUtil.getLoginPlat(new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object response) {
                if (response != null) {
                    ArrayList<UserBean> beanlists = (ArrayList<UserBean>) response;
                    if (beanlists != null && beanlists.size() > 0) {
                        platlist = new ArrayList<>();
                        for (UserBean userBean : beanlists) {
                            if (userBean != null) {
                                if ("qq".equals(userBean.getMark()) || "sina".equals(userBean.getMark()) || "weixin".equals(userBean.getMark())) {
                                    platlist.add(userBean);
                                }
                            }
                        }
                    }
                    // Runs for any non-null response, so an empty result still redraws using the
                    // previous platlist.
                    setBindLayout(update_plat_ll, update_third_platform_tv);

                }
            }
        });

    }

    private void setBindLayout(LinearLayout update_plat_ll, TextView update_third_platform_tv) {
        // Shows the icon row and hides the text view whenever the icons are rebuilt.
        Util.setVisibility(update_plat_ll, View.VISIBLE);
        Util.setVisibility(update_third_platform_tv, View.GONE);
        List<BindPlatBean> plats = null;
        if (userBean != null) {
            plats = userBean.getBindPlats();
        }
        if (plats != null) {
            plats.addAll(plats);
        }
        // Each icon is 26dp square with a 10dp left margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(26));
        lp.leftMargin = Util.toDip(10);
        // Clearing the row first keeps repeated refreshes from stacking icons.
        update_plat_ll.removeAllViews();
        bindPlatStr = "";
        if (plats != null && plats.size() > 0) {
            for (BindPlatBean bindPlatBean : plats) {
                bindPlatStr += bindPlatBean.getType() + " ";//绑定第三方
            }
        }
        // Icons follow platlist order and are drawn only when the user has at least one bound
        // platform. A bound type gets the coloured drawable and an unbound one the gray drawable.
        // For example, with only qq bound and platlist holding qq and weixin, a coloured qq icon
        // and a gray weixin icon are drawn.
        if (platlist != null && platlist.size() > 0) {//登录方式
            for (int postion = 0; postion < platlist.size(); postion++) {//绑定第三方平台
                UserBean bean = platlist.get(postion);
                if (plats != null && plats.size() > 0) {
                    if ("qq".equals(bean.getMark())) {
                        if (bindPlatStr.contains("qq") && bindPlatStr != null) {
                            resetItemOfBind(lp, update_plat_ll, R.drawable.bind_qq);
                        } else {
                            resetItemOfBind(lp, update_plat_ll, R.drawable.bind_qq_gray);
                        }
                    } else if ("sina".equals(bean.getMark())) {
                        if (bindPlatStr.contains("sina") && bindPlatStr != null) {
                            resetItemOfBind(lp, update_plat_ll, R.drawable.bind_sina);
                        } else {
                            resetItemOfBind(lp, update_plat_ll, R.drawable.bind_sina_gray);
                        }
                    } else if ("weixin".equals(bean.getMark())) {
                        if (bindPlatStr.contains("weixin") && bindPlatStr != null) {
                            resetItemOfBind(lp, update_plat_ll, R.drawable.bind_weixin);
                        } else {
                            resetItemOfBind(lp, update_plat_ll, R.drawable.bind_weixin_gray);
                        }
                    }

                }
            }
        }
    }

    /**
     * Creates one themed ImageView for the given drawable and appends it to the row with the
     * shared layout params.
     */
    private void resetItemOfBind(LinearLayout.LayoutParams lp, LinearLayout update_plat_ll, int resNormal) {
        ImageView imageView = new ImageView(mContext);
        ThemeUtil.setImageResource(mContext, imageView, resNormal);
        update_plat_ll.addView(imageView, lp);
    }


    @Override
    public void onEventMainThread(EventBean event) {
        // Only events whose sign matches this activity are handled; the base class sees them
        // first.
        if (event != null && TextUtils.equals(sign, event.sign)) {
            super.onEventMainThread(event);
            if (TextUtils.equals(event.action, "updatePlat")) {
                if (userBean != null) {
                    // event.object is cast without a check, so an "updatePlat" event must carry a
                    // List of BindPlatBean.
                    userBean.setBindPlats((List<BindPlatBean>) event.object);
                }
                // Hands the redraw to the subclass, which supplies its own views.
                setBindPlats();
            }
        }

    }

    abstract void setBindPlats();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to settingUtil with the subclass image view. After an
        // avatar upload, the profile is reloaded through getUserInfo.
        settingUtil.goHandelAvatarFile(getImageView(), requestCode,
                resultCode, data, new UserSettingUtil.UploadUserAvatarListener() {
                    @Override
                    public void uploadUserAvatar() {
                        getUserInfo();
                    }
                }, true);
    }


    /**
     * Replaces userBean with a freshly loaded profile. Errors are ignored, and updateChangedInfo
     * is not called here.
     */
    protected void getUserInfo() {
        Util.getUserInfo(mContext, new LoadUserInfoListener() {
            @Override
            public void success(UserBean user) {// 获取用户信息成功
                userBean = user;
            }

            @Override
            public void error() {
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventUtil.getInstance().unregister(this);
    }
}
