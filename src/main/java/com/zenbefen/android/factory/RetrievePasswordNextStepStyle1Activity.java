/*
 * Runs a three-step password reset for the account name passed in under "name": step 1 picks phone
 * or email verification, step 2 takes a verification code, and step 3 takes the new password
 * twice. onCreate asks loginUtil for the account's bound platforms and shows the matching choice
 * rows. Clicking a row calls nextStep(2, type), with 7 for phone and 6 for email; after that, the
 * confirm button runs onNextStepAction, which validates the code, moves to step 3 and then resets
 * the password. The fields step, opration_type, currentBean and currentCode carry state between
 * steps, and backStep rolls the screen back when the back menu is used.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.GraphCodeBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.List;

/**
 * 找回密码
 */

public class RetrievePasswordNextStepStyle1Activity extends BaseSimpleActivity {

    /**
     * Current step, from 1 to 3. onMenuClick decrements it, and onNextStepAction treats any value
     * other than 2 as the password step.
     */
    private int step = 1;//第一步

    private String userName;
    private TextView step_1_mark; // 步骤1
    private View step_2_line;
    private TextView step_2_mark; // 步骤2
    private View step_3_line;
    private TextView step_3_mark; // 步骤3
    private TextView step_1_text; // 步骤1
    private TextView step_2_text; // 步骤2
    private TextView step_3_text; // 步骤3
    private LinearLayout step_1_layout; // 步骤1布局
    private RelativeLayout mobile_confirm;// 手机，邮箱切换按钮
    private TextView mobile_confirm_tv;
    private View step_1_line;
    private RelativeLayout email_confirm;
    private TextView email_confirm_tv;
    private LinearLayout step_2_email_layout; // 步骤2邮箱
    private TextView email_text;// 邮箱地址
    private EditText email_et;// 输入验证码
    private TextView email_send_again;//重新发送邮箱
    private LinearLayout step_2_mobile_layout; // 步骤2手机号
    private EditText user_name_et; // 手机
    private TextView user_send_code; // 发送验证码
    private EditText user_code_et; // 验证码
    private LinearLayout step_3_layout; // 步骤3
    private EditText pwd_et;
    private EditText pwd_again_et;
    private Button confirm_btn;// 确定按钮

    //图形验证码布局
    private LinearLayout mobile_confirm_graph_code_layout;
    //图形验证码输入框
    private EditText mobile_confirm_graph_code_et;
    //图形验证码图片
    private ImageView mobile_confirm_graph_img;
    //图形验证码边的竖线
    private View mobile_graph_view;

    private MobileLoginUtil loginUtil;
    /**
     * Set in the platform callback and never cleared, so a single entry with "1" turns it on. When
     * true, the phone path shows the image-code row and the image code must be filled before an
     * SMS code can be requested.
     */
    private boolean is_resetpassword_verifycode;//是否进行图形验证

    /**
     * Picked out of the platform list by type "shouji" or "email". Each stays null when the
     * account has no such binding.
     */
    private BindPlatBean shoujiBean, emailBean;
    /**
     * 7 means phone verification and 6 means email. The value is passed to every loginUtil
     * verification call and decides which step 2 panel is shown.
     */
    private int opration_type;

    /**
     * Read from config key attrs/colorScheme, falling back to "#ffffff". It marks reached steps
     * and tints the buttons.
     */
    private int main_color;
    private UserBean bean = new UserBean();

    /**
     * Menu id -2 is back. Past step 1, step is decremented before backStep runs, so from step 3
     * the screen returns to the step 2 code panel. At step 1 the base class handles the event.
     */
    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case -2:// 返回
                if (step > 1) {
                    backStep(--step, opration_type);
                } else {
                    super.onMenuClick(mid, v);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.login1_retrieve_pwd_next_step);
        assignViews();
        LoginConstant.login_activities.add(this);
        loginUtil = MobileLoginUtil.getInstance(mActivity, 1);
        // Key "name" is the one RetrievePasswordStyle1Activity puts in its bundle.
        userName = bundle.getString("name");
        actionBar.setTitle(mContext.getString(R.string.user_select_authen_mode));
        initView();
        setListener();
        // A null result closes the activity, and an empty list leaves the choice layout as it was.
        // Each "shouji" entry shows the phone row and prefills user_name_et with its platform id.
        // Each "email" entry shows the email row and the address text.
        loginUtil.getValidatePlat(userName, new MobileLoginUtil.IMobileLogin() {

            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    List<BindPlatBean> list = (List<BindPlatBean>) obj;
                    if (list != null && list.size() != 0) {
                        Util.setVisibility(step_1_layout, View.VISIBLE);
                        for (int i = 0; i < list.size(); i++) {
                            BindPlatBean b = list.get(i);
                            if ("shouji".equals(b.getType())) {
                                shoujiBean = b;
                                mobile_confirm.setVisibility(View.VISIBLE);
                                user_name_et.setText(b.getPlatform_id());
                            }
                            if ("email".equals(b.getType())) {
                                email_confirm.setVisibility(View.VISIBLE);
                                emailBean = b;
                                email_text.setText(mContext.getString(R.string.user_reset_email_text, b.getPlatform_id()));
                            }
                            if (TextUtils.equals("1", b.getIs_resetpassword_verifycode())) {
                                is_resetpassword_verifycode = true;
                            }
                        }
                        // The divider between the two choice rows appears only when the list holds
                        // exactly two entries.
                        if (list.size() == 2) {
                            Util.setVisibility(step_1_line, View.VISIBLE);
                        }
                    }
                } else {
                    finish();
                }
            }

        });

    }

    private void assignViews() {
        step_1_mark = (TextView) findViewById(R.id.step_1_mark);
        step_2_line = findViewById(R.id.step_2_line);
        step_2_mark = (TextView) findViewById(R.id.step_2_mark);
        step_3_line = findViewById(R.id.step_3_line);
        step_3_mark = (TextView) findViewById(R.id.step_3_mark);
        step_1_text = (TextView) findViewById(R.id.step_1_text);
        step_2_text = (TextView) findViewById(R.id.step_2_text);
        step_3_text = (TextView) findViewById(R.id.step_3_text);
        step_1_layout = (LinearLayout) findViewById(R.id.step_1_layout);

        mobile_confirm = (RelativeLayout) findViewById(R.id.mobile_confirm);
        mobile_confirm_tv = (TextView) findViewById(R.id.mobile_confirm_tv);
        step_1_line = findViewById(R.id.step_1_line);

        email_confirm = (RelativeLayout) findViewById(R.id.email_confirm);
        email_confirm_tv = (TextView) findViewById(R.id.email_confirm_tv);
        step_2_email_layout = (LinearLayout) findViewById(R.id.step_2_email_layout);
        email_text = (TextView) findViewById(R.id.email_text);
        email_et = (EditText) findViewById(R.id.email_et);
        email_send_again = (TextView) findViewById(R.id.email_send_again);

        step_2_mobile_layout = (LinearLayout) findViewById(R.id.step_2_mobile_layout);
        user_name_et = (EditText) findViewById(R.id.user_name_et);
        user_send_code = (TextView) findViewById(R.id.user_send_code);
        user_code_et = (EditText) findViewById(R.id.user_code_et);
        step_3_layout = (LinearLayout) findViewById(R.id.step_3_layout);

        pwd_et = (EditText) findViewById(R.id.pwd_et);
        pwd_again_et = (EditText) findViewById(R.id.pwd_again_et);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);

        mobile_confirm_graph_code_layout = (LinearLayout) findViewById(R.id.mobile_confirm_graph_code_layout);
        mobile_confirm_graph_code_et = (EditText) findViewById(R.id.mobile_confirm_graph_code_et);
        mobile_confirm_graph_img = (ImageView) findViewById(R.id.mobile_confirm_graph_img);
        mobile_graph_view = findViewById(R.id.mobile_graph_view);
    }

    /**
     * Confirm stays disabled until the inputs for the current step are filled. nextStep
     * re-evaluates it on each step change.
     */
    private void initView() {
        main_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
        loginUtil.enableButton(confirm_btn, false);
        email_confirm_tv.setTextColor(main_color);
        mobile_confirm_tv.setTextColor(main_color);
        loginUtil.setStrokeBg(email_confirm_tv, main_color);
        loginUtil.setStrokeBg(mobile_confirm_tv, main_color);
        loginUtil.setStrokeBg(user_send_code, main_color);
        loginUtil.setStrokeBg(email_send_again, main_color);
        user_send_code.setTextColor(main_color);
        step_1_text.setTextColor(main_color);
        email_send_again.setTextColor(main_color);
    }

    /**
     * Moves the screen forward and records the chosen step and verification type, which later
     * clicks read. Only cases 2 and 3 change anything.
     */
    private void nextStep(int s, int opration_type) {
        this.opration_type = opration_type;
        this.step = s;
        switch (s) {
            case 2:
                Util.setVisibility(step_1_layout, View.GONE);
                // The button starts enabled only if a code was already typed, for example after
                // going back from step 3. listenEditView then ties its state to that field.
                if (opration_type == 7) {
                    actionBar.setTitle(mContext.getString(R.string.user_varify_mobile));
                    Util.setVisibility(step_2_mobile_layout, View.VISIBLE);
                    Util.setVisibility(step_2_email_layout, View.GONE);
                    loginUtil.enableButton(confirm_btn, !TextUtils.isEmpty(user_code_et.getText().toString()));
                    loginUtil.listenEditView(confirm_btn, user_code_et);
                    // Each entry into the phone step fetches a new image code when one is
                    // required.
                    if (is_resetpassword_verifycode) {
                        getIndentifyImg();
                        Util.setVisibility(mobile_confirm_graph_code_layout, View.VISIBLE);
                        Util.setVisibility(mobile_graph_view, View.VISIBLE);
                    }
                } else {
                    actionBar.setTitle(mContext.getString(R.string.user_varify_email));
                    Util.setVisibility(step_2_email_layout, View.VISIBLE);
                    Util.setVisibility(step_2_mobile_layout, View.GONE);
                    loginUtil.enableButton(confirm_btn, !TextUtils.isEmpty(email_et.getText().toString()));
                    loginUtil.listenEditView(confirm_btn, email_et);
                }
                // Marks step 2 as reached in the progress bar. The confirm button becomes visible
                // here because step 1 advances through the choice rows instead.
                step_2_mark.setBackgroundResource(R.drawable.usercenter_step_bg_blue);
                step_2_text.setTextColor(main_color);
                step_2_line.setBackgroundColor(main_color);
                Util.setVisibility(confirm_btn, View.VISIBLE);
                confirm_btn.setText(mContext.getString(R.string.user_varify));
                break;
            case 3:
                actionBar.setTitle(mContext.getString(R.string.user_reset_pwd));
                Util.setVisibility(step_2_email_layout, View.GONE);
                Util.setVisibility(step_2_mobile_layout, View.GONE);
                Util.setVisibility(step_3_layout, View.VISIBLE);
                step_3_mark.setBackgroundResource(R.drawable.usercenter_step_bg_blue);
                step_3_text.setTextColor(main_color);
                step_3_line.setBackgroundColor(main_color);
                confirm_btn.setText(mContext.getString(R.string.user_confirm_submit));
                // Both password fields must be non-empty to enable the button. onNextStepAction
                // checks separately that the two are equal.
                loginUtil.enableButton(confirm_btn, !TextUtils.isEmpty(pwd_et.getText().toString()) && !TextUtils.isEmpty(pwd_again_et.getText().toString()));
                loginUtil.listenEditView(confirm_btn, pwd_et, pwd_again_et);
                break;
            default:
                break;
        }
    }

    /**
     * Undoes nextStep for the given target step and restores that step's input binding on the
     * confirm button.
     */
    private void backStep(int s, int bind_type) {
        this.opration_type = bind_type;
        this.step = s;
        switch (s) {
            // Returning to the choice screen hides confirm and greys the step 2 indicator, so
            // picking a row again goes through nextStep.
            case 1:
                actionBar.setTitle(mContext.getString(R.string.user_select_authen_mode));
                Util.setVisibility(step_1_layout, View.VISIBLE);
                Util.setVisibility(confirm_btn, View.GONE);
                step_2_mark.setBackgroundResource(R.drawable.usercenter_step_bg_grey);
                step_2_text.setTextColor(0xFF808080);
                step_2_line.setBackgroundColor(Color.LTGRAY);
                Util.setVisibility(step_2_mobile_layout, View.GONE);
                Util.setVisibility(step_2_email_layout, View.GONE);
                break;
            case 2:
                // Unlike nextStep, no new image code is fetched, so the image already loaded stays
                // in place.
                if (opration_type == 7) {
                    loginUtil.enableButton(confirm_btn, !TextUtils.isEmpty(user_code_et.getText().toString()));
                    loginUtil.listenEditView(confirm_btn, user_code_et);
                    actionBar.setTitle(mContext.getString(R.string.user_varify_mobile));
                    Util.setVisibility(step_2_mobile_layout, View.VISIBLE);
                    if (is_resetpassword_verifycode) {
                        Util.setVisibility(mobile_confirm_graph_code_layout, View.VISIBLE);
                        Util.setVisibility(mobile_graph_view, View.VISIBLE);
                    }
                } else {
                    actionBar.setTitle(mContext.getString(R.string.user_varify_email));
                    loginUtil.enableButton(confirm_btn, !TextUtils.isEmpty(email_et.getText().toString()));
                    loginUtil.listenEditView(confirm_btn, email_et);
                    Util.setVisibility(step_2_email_layout, View.VISIBLE);
                }
                confirm_btn.setText(mContext.getString(R.string.user_varify));
                // Hides the password panel and greys the step 3 indicator so the progress bar
                // matches step 2.
                Util.setVisibility(step_3_layout, View.GONE);
                step_3_mark.setBackgroundResource(R.drawable.usercenter_step_bg_grey);
                step_3_text.setTextColor(0xFF808080);
                step_3_line.setBackgroundColor(Color.LTGRAY);
                break;
            default:
                break;
        }

    }

    private void setListener() {
        confirm_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                onNextStepAction();
            }
        });
        // currentBean is set before nextStep so that code validation and the reset use the email
        // binding. The email code is sent right away on selection.
        email_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                currentBean = emailBean;
                nextStep(2, 6);
                loginUtil.sendEmailCode(bean.getEmail(), opration_type, false, null, emailBean);
            }
        });
        // Choosing phone sends nothing by itself; the code is requested through user_send_code.
        mobile_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                currentBean = shoujiBean;
                nextStep(2, 7);
            }
        });
        email_send_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The resend view carries the tag "show" and is passed to sendEmailCode, unlike
                // the first send, which passes null.
                email_send_again.setTag("show");
                loginUtil.sendEmailCode(bean.getEmail(), opration_type, true, email_send_again, emailBean);
            }
        });
        user_send_code.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // When an image code is required and its field is empty, the request is blocked
                // with a toast. Otherwise the graph session id is sent, or "" if no image has
                // loaded yet.
                if (is_resetpassword_verifycode && TextUtils.isEmpty(mobile_confirm_graph_code_et.getText().toString())) {
                    showToast(R.string.user_grahp_code_title, 0);
                } else {
                    loginUtil.sendMobileCode2(userName, opration_type, shoujiBean, new MobileLoginUtil.IMobileLogin() {
                        @Override
                        public void callBack(Object obj) {
                            // This callback only reports a send failure.
                            showToast(R.string.user_validate_code_send_fail, 0);
                        }
                    }, user_send_code, graphCodeBean != null ? graphCodeBean.getSession_id() : "", mobile_confirm_graph_code_et.getText().toString());
                }
            }
        });

        mobile_confirm_graph_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getIndentifyImg();
            }
        });
    }

    /**
     * currentCode is filled in step 2 from the input that matches opration_type and reused as the
     * code for resetPassword in step 3. currentBean is set by the choice-row click.
     */
    String currentCode;
    BindPlatBean currentBean;

    // 下一步
    private void onNextStepAction() {
        // The phone path also requires user_name_et to be non-empty; it is prefilled from the
        // binding. An empty code shows a toast. Otherwise the code is checked against userName,
        // and the callback advances to step 3.
        if (step == 2) {
            String name = user_name_et.getText().toString();
            String code = user_code_et.getText().toString();
            String email_code = email_et.getText().toString();
            if (opration_type == 7) {
                currentCode = code;
                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.user_input_name, 0);
                    return;
                }
            } else {
                currentCode = email_code;
            }
            if (TextUtils.isEmpty(currentCode)) {
                showToast(R.string.confirm_hint, 0);
            } else {
                loginUtil.onValidateCodeAction(userName, null, currentCode, opration_type,
                        currentBean, new MobileLoginUtil.IMobileLogin() {
                            @Override
                            public void callBack(Object obj) {
                                nextStep(3, opration_type);
                            }
                        });
            }
        } else {
            String password = pwd_et.getText().toString();
            String password2 = pwd_again_et.getText().toString();
            // An empty password, or a mismatch such as "abc" against "abd", shows an error toast
            // and sends no request.
            if (TextUtils.isEmpty(password) || !TextUtils.equals(password, password2)) {
                showToast(R.string.user_pwd_error, 0);
            } else {
                loginUtil.resetPassword(password, currentCode, currentBean, new MobileLoginUtil.IMobileLogin() {
                    @Override
                    public void callBack(Object obj) {
                        showToast(R.string.user_reset_pwd_success, 0);
                        // After a successful reset, LoginConstant clears the retrieve-password
                        // activities.
                        LoginConstant.clearRetrievePasswordActivities();
                    }
                });
            }
        }
    }

    //图形验证码数据
    private GraphCodeBean graphCodeBean;

    //获取图形验证码
    private void getIndentifyImg() {
        // The callback stores the GraphCodeBean, whose session id goes along with the phone code
        // request. The image is loaded into a 60 by 30 dip view only when its URL is non-empty.
        loginUtil.getIndentifyImg(new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    graphCodeBean = (GraphCodeBean) obj;
                    if (graphCodeBean != null && !TextUtils.isEmpty(graphCodeBean.getImg())) {
                        ImageLoaderUtil.loadingImg(mContext, graphCodeBean.getImg(), mobile_confirm_graph_img, Util.toDip(60.0F), Util.toDip(30.0F));
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the add in onCreate so that LoginConstant.login_activities does not keep
        // destroyed activities.
        LoginConstant.login_activities.remove(this);
    }

}
