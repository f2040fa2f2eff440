/*
 * Runs one screen that handles mobile or email registration, SMS-code login, binding a mobile or
 * email, and changing either one. An integer operation code read from the launch bundle picks the
 * mode. onCreate and onNewIntent read that bundle. initView then shows the fields for the current
 * code through changeRegisterType, and setListener wires the buttons. The next button goes through
 * oprationNextStep to one handler per code. Each handler checks input through loginUtil and starts
 * a request whose callback opens EmailConfirmStyle1 or PasswordSettingStyle1, sets a result,
 * updates a stored value or closes the page. The activity adds itself to
 * LoginConstant.login_activities on create and removes itself on destroy.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GraphCodeBean;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

/**
 * 手机注册
 */

public class RegisterStyle1Activity extends BaseSimpleActivity {
    /**
     * Defaults to 1. Only 1, 2, 3, 4, 5, 9 and 10 have cases in changeRegisterType and
     * oprationNextStep. Any other value leaves the layout as inflated and makes the next button do
     * nothing.
     */
    private int opration_type = 1;//1手机注册，2邮箱注册，3手机登录，4手机绑定，5邮箱绑定，9更换手机号，10更换邮箱
    private boolean isShowSpecialTips;//是否显示特别的提示
    /**
     * When true in mobile registration, the image-code row is shown, and the typed image code must
     * be filled in before an SMS code is requested.
     */
    private boolean is_register_verifycode = false;//是否有验证码
    private MobileLoginUtil loginUtil;//登录工具类
    private LinearLayout register_edit_mobile_layout;//手机登录或注册框容器
    private EditText user_name_et;//登录用户名/手机号码
    private EditText user_code_et;//验证码
    private TextView user_send_code;//发送验证码
    private LinearLayout register_edit_email_layout;//邮箱登录或注册框容器
    private EditText email_et;//邮箱
    private Button register_next_btn;//下一步操作按钮
    private TextView register_by_email;//切换邮箱注册按钮
    private TextView login_info;//登录首页超链接文字的tips
    private LinearLayout tel_confirm_graph_code_layout;//图验容器
    private EditText tel_confirm_graph_code_et;//输入图片验证码的框
    private ImageView tel_confirm_graph_img;//显示验证码的控件
    private View tel_confirm_graph_view;//图验线
    /**
     * Stays null until the first image-code request returns. Its session id is then sent with the
     * SMS code request, or an empty string is sent if it is still null.
     */
    private GraphCodeBean graphCodeBean;//图验model

    /**
     * Must run after setContentView so findViewById searches the inflated layout. All later
     * methods read these fields without null checks.
     */
    private void assignViews() {
        register_edit_mobile_layout = (LinearLayout) findViewById(R.id.register_edit_mobile_layout);
        user_name_et = (EditText) findViewById(R.id.user_name_et);
        user_send_code = (TextView) findViewById(R.id.user_send_code);
        user_code_et = (EditText) findViewById(R.id.user_code_et);
        register_edit_email_layout = (LinearLayout) findViewById(R.id.register_edit_email_layout);
        email_et = (EditText) findViewById(R.id.email_et);
        register_next_btn = (Button) findViewById(R.id.register_next_btn);
        login_info = (TextView) findViewById(R.id.login_info);
        register_by_email = (TextView) findViewById(R.id.register_by_email);
        tel_confirm_graph_code_layout = (LinearLayout) findViewById(R.id.tel_confirm_graph_code_layout);
        tel_confirm_graph_code_et = (EditText) findViewById(R.id.tel_confirm_graph_code_et);
        tel_confirm_graph_img = (ImageView) findViewById(R.id.tel_confirm_graph_img);
        tel_confirm_graph_view = findViewById(R.id.tel_confirm_graph_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window's own background drawable, so only the layout's background is drawn.
        getWindow().setBackgroundDrawable(null);
        mContext = RegisterStyle1Activity.this;
        // Registers this screen in the shared login activity list. onDestroy removes it again.
        LoginConstant.login_activities.add(RegisterStyle1Activity.this);
        setContentView(R.layout.login1_register_layout_new);
        // loginUtil must exist before initView, because initView and changeRegisterType call it
        // right away.
        loginUtil = MobileLoginUtil.getInstance(mActivity, fdb, 1);
        assignViews();
        // bundle is inherited from the base activity. When it is null, the field defaults stay:
        // type 1, no special tips, no image code.
        if (bundle != null) {
            opration_type = bundle.getInt("opration_type", 1);
            isShowSpecialTips = bundle.getBoolean(Constants.IS_SHOW_SPECIAL_TIPS, false);
            is_register_verifycode = bundle.getBoolean("is_register_verifycode", false);

        }
        initView();//初始化控件显示
        setListener();//设置监听
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Takes the new bundle from the intent's "extra" key. If that is absent, the three fields
        // keep their values from the earlier launch. The screen is then rebuilt for the current
        // type.
        bundle = intent.getBundleExtra("extra");
        if (bundle != null) {
            opration_type = bundle.getInt("opration_type", 1);
            isShowSpecialTips = bundle.getBoolean(Constants.IS_SHOW_SPECIAL_TIPS, false);
            is_register_verifycode = bundle.getBoolean("is_register_verifycode", false);
        }
        initView();//初始化控件显示
        // setOnClickListener keeps one listener per view, so calling this again replaces the
        // earlier listeners instead of stacking them.
        setListener();//设置监听
    }

    /**
     * 初始化数据
     */
    private void initView() {
        changeRegisterType();
        // The configured scheme color, or "#ffffff" when none is configured. It colors the
        // send-code stroke, the send-code text and the agreement link.
        final int main_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
        // Disables the next button after changeRegisterType has registered, through
        // listenEditView, the fields for the current type.
        loginUtil.enableButton(register_next_btn, false);
        loginUtil.setStrokeBg(user_send_code, main_color);
        user_send_code.setTextColor(main_color);
        // setText resets the tip before append. Without it, every rebuild from onNewIntent would
        // add another copy of the agreement text.
        login_info.setText(getString(R.string.quick_login_tip));
        String userAgreement = mContext.getString(R.string.user_agreement);
        SpannableString spStr = new SpannableString(userAgreement);
        // The span covers the whole agreement string, from 0 to its length. updateDrawState draws
        // it in the scheme color with no underline.
        spStr.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(main_color);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                System.out.println("onClick");
            }
        }, 0, userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        login_info.setHighlightColor(android.graphics.Color.TRANSPARENT); //设置点击后的颜色为透明，否则会一直出现高亮
        login_info.append(spStr);
        // LinkMovementMethod is what lets the ClickableSpan inside the TextView receive taps.
        login_info.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 修改界面的显示，切换手机号码和邮箱登陆、注册及绑定的布局
     */
    private void changeRegisterType() {
        // Only cases 1 and 2 set both the mobile and the email layout explicitly, so switching
        // between them swaps cleanly. Every other case only makes its own layout visible and
        // relies on the layout file for the rest.
        switch (opration_type) {
            case 1:
                actionBar.setTitle(mContext.getString(R.string.user_register));
                Util.setVisibility(register_by_email, View.GONE);
                Util.setVisibility(register_edit_email_layout, View.GONE);
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                // The link is hidden in this mode, but its label is set to the email option so it
                // reads correctly once the mode flips to 2.
                register_by_email.setText(mContext.getString(R.string.user_register_by_email));
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                loginUtil.listenEditView(register_next_btn, user_name_et, user_code_et);
                // The image code is fetched and its row shown only in mobile registration, and
                // only when the flag is set.
                if (is_register_verifycode) {//需要图验时
                    getIndentifyImg();
                    Util.setVisibility(tel_confirm_graph_code_layout, View.VISIBLE);
                    Util.setVisibility(tel_confirm_graph_view, View.VISIBLE);
                }
                break;
            case 2:
                actionBar.setTitle(mContext.getString(R.string.user_register));
                Util.setVisibility(register_by_email, View.VISIBLE);
                Util.setVisibility(register_edit_email_layout, View.VISIBLE);
                Util.setVisibility(register_edit_mobile_layout, View.GONE);
                // In email mode the link offers the way back to mobile registration. Its click
                // listener flips the type back to 1.
                register_by_email.setText(mContext.getString(R.string.user_register_by_mobile));
                register_next_btn.setText(mContext.getString(R.string.user_next_step));
                loginUtil.listenEditView(register_next_btn, email_et);
                break;
            case 3:
                actionBar.setTitle(mContext.getString(R.string.user_login_by_msg));
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                register_next_btn.setText(mContext.getString(R.string.user_confirm_and_login));
                Util.setVisibility(login_info, View.VISIBLE);
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);//设置只可输入数字
                loginUtil.listenEditView(register_next_btn, user_name_et, user_code_et);
                break;
            case 4:
                actionBar.setTitle(mContext.getString(R.string.user_bind_mobile));
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                register_next_btn.setText(mContext.getString(R.string.user_confirm_bind));
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);//设置只可输入数字
                loginUtil.listenEditView(register_next_btn, user_name_et, user_code_et);
                break;
            case 5:
                actionBar.setTitle(mContext.getString(R.string.user_bind_email));
                Util.setVisibility(register_edit_email_layout, View.VISIBLE);
                register_next_btn.setText(mContext.getString(R.string.user_next_step));
                email_et.setHint(mContext.getString(R.string.user_input_email));
                loginUtil.listenEditView(register_next_btn, email_et);
                break;
            case 9:
                actionBar.setTitle(mContext.getString(R.string.user_update_mobile));
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                // Mobile change mode reuses the mobile layout with a "new mobile" hint.
                // Number-only input applies here as in modes 1, 3 and 4.
                register_next_btn.setText(mContext.getString(R.string.user_confrim_update));
                user_name_et.setHint(mContext.getString(R.string.user_input_new_mobile));
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);//设置只可输入数字
                loginUtil.listenEditView(register_next_btn, user_name_et, user_code_et);
                break;
            case 10:
                actionBar.setTitle(mContext.getString(R.string.user_update_email));
                Util.setVisibility(register_edit_email_layout, View.VISIBLE);
                register_next_btn.setText(mContext.getString(R.string.user_next_step));
                email_et.setHint(mContext.getString(R.string.user_input_new_email));
                loginUtil.listenEditView(register_next_btn, email_et);
                break;
        }
    }

    /**
     * 监听
     */
    private void setListener() {
        register_next_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                oprationNextStep();
            }
        });

        register_by_email.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Swaps between 1 and 2. Any value other than 1 becomes 1, for example 2 → 1,
                // which shows the mobile layout and hides the email layout.
                opration_type = opration_type == 1 ? 2 : 1;
                changeRegisterType();
            }
        });

        user_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String mobile = user_name_et.getText().toString();
                // Nothing is sent unless judgeMobile accepts the typed number.
                if (loginUtil.judgeMobile(mobile)) {
                    // SMS login sends the code straight away, with no bound-number check. The
                    // callback given here closes the page through goBack.
                    if (opration_type == 3) {//手机登录
                        loginUtil.sendMobileCode(mobile, opration_type, null, new MobileLoginUtil.IMobileLogin() {
                            @Override
                            public void callBack(Object o) {
                                goBack();
                            }
                        }, user_send_code);
                    } else {
                        // Every other type first asks whether the number is already bound. A
                        // result of "0" is treated as free to use.
                        loginUtil.checkBind(mobile, null, new MobileLoginUtil.IMobileLogin() {
                            @Override
                            public void callBack(Object o) {
                                if (TextUtils.equals("0", o.toString())) {//可以注册
                                    // When an image code is required and its field is empty, a
                                    // toast is shown and no SMS request is made.
                                    if (is_register_verifycode && TextUtils.isEmpty(tel_confirm_graph_code_et.getText().toString())) {
                                        showToast(R.string.user_grahp_code_title, 0);
                                    } else {
                                        // Sends the session id of the last loaded image code, or
                                        // "" if none has loaded yet, together with the typed image
                                        // code.
                                        loginUtil.sendMobileCode2(mobile, opration_type, null, new MobileLoginUtil.IMobileLogin() {
                                            @Override
                                            public void callBack(Object o) {
                                                if (!is_register_verifycode) {

                                                }
                                            }
                                        }, user_send_code, graphCodeBean != null ? graphCodeBean.getSession_id() : "", tel_confirm_graph_code_et.getText().toString());
                                    }
                                } else {//已经注册了
                                    // Example: type 4 with a number already bound and
                                    // isShowSpecialTips true shows user_mobile_bind_by_other_xx,
                                    // and the page stays open. For type 1 the page shows the
                                    // registered-number toast and closes.
                                    if (opration_type == 4) {//手机绑定（后台手机重复绑定）
                                        if (isShowSpecialTips) {
                                            showToast(R.string.user_mobile_bind_by_other_xx, 0);
                                        } else {
                                            showToast(R.string.user_mobile_bind_by_other, 0);
                                        }
                                    } else {//手机注册
                                        showToast(R.string.user_mobile_registed_and_login, 0);
                                        goBack();
                                    }

                                }
                            }
                        });
                    }
                }
            }
        });

        // Tapping the image fetches a new image code, which replaces graphCodeBean and the
        // picture.
        tel_confirm_graph_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getIndentifyImg();
            }
        });
    }

    /**
     * 做下一步操作
     */
    private void oprationNextStep() {
        // Dispatches on the same codes as changeRegisterType. Values without a case do nothing.
        switch (opration_type) {
            case 1://手机注册
                registerByMobile();
                break;
            case 2://邮箱注册
                registerByEmail();
                break;
            case 3://手机登录
                loginByMobile();
                break;
            case 4://手机绑定
                bindByMobile();
                break;
            case 5://邮箱绑定
                bindByEmail();
                break;
            case 9://修改手机
                resetByMobile();
                break;
            case 10://修改邮箱
                resetByEmail();
                break;
        }
    }

    /**
     * 手机注册
     */
    public void registerByMobile() {
        final String mobile = user_name_et.getText().toString();
        final String code = user_code_et.getText().toString();
        // Moves on to code validation only when valideJudge accepts both the number and the code.
        if (loginUtil.valideJudge(mobile, code)) {
            onRegisterAction(mobile, code);
        }
    }


    /**
     * 邮箱注册
     */
    public void registerByEmail() {
        final String email = email_et.getText().toString();
        if (loginUtil.judgeEmail(email)) {
            // Email registration first checks the address. "0" means unbound: the email code is
            // requested and the confirmation page opens with type 2. Otherwise the page shows a
            // toast and closes.
            loginUtil.checkBind(null, email, new MobileLoginUtil.IMobileLogin() {
                @Override
                public void callBack(Object o) {
                    String is_bind = (String) o;
                    if ("0".equals(is_bind)) {
                        // No callback is passed to the send request, so the confirmation page
                        // opens right after the request starts, without waiting for its result.
                        loginUtil.sendEmailCode(email, opration_type, false, null, null);
                        //开启确认信息页面
                        Bundle bundle = new Bundle();
                        bundle.putString("email", email);
                        bundle.putInt("opration_type", 2);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "EmailConfirmStyle1", null), null, null, bundle);
                    } else {
                        showToast(R.string.user_email_registed_and_login, 0);
                        goBack();
                    }
                }
            });

        }
    }

    /**
     * 手机验证码登录
     */
    public void loginByMobile() {
        // For SMS login, the number and code are checked locally first, then validated by the
        // server in checkVerifyCode before login.
        final String mobile = user_name_et.getText().toString();
        final String code = user_code_et.getText().toString();
        if (loginUtil.valideJudge(mobile, code)) {
            checkVerifyCode(mobile, code);
        }
    }

    /**
     * 手机绑定
     */
    public void bindByMobile() {
        String mobile = user_name_et.getText().toString();
        String code = user_code_et.getText().toString();
        if (loginUtil.valideJudge(mobile, code)) {
            // "shouji" is passed as the bind type as it stands. On success the callback only sets
            // RESULT_OK and does not close the page.
            loginUtil.onBindAction(mobile, "shouji", code, new MobileLoginUtil.IMobileLogin() {
                @Override
                public void callBack(Object o) {
                    setResult(Activity.RESULT_OK);
                }
            });
        }
    }

    /**
     * 邮箱绑定
     */
    public void bindByEmail() {
        final String email = email_et.getText().toString();
        if (loginUtil.judgeEmail(email)) {
            // Same flow as email registration, but the confirmation page gets type 5. An
            // already-bound address only shows a toast, and the page stays open.
            loginUtil.checkBind(null, email, new MobileLoginUtil.IMobileLogin() {
                @Override
                public void callBack(Object o) {
                    String is_bind = (String) o;
                    if ("0".equals(is_bind)) {
                        loginUtil.sendEmailCode(email, opration_type, false, null, null);
                        //开启确认信息页面
                        Bundle bundle = new Bundle();
                        bundle.putString("email", email);
                        bundle.putInt("opration_type", 5);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "EmailConfirmStyle1", null), null, null, bundle);
                    } else {
                        showToast(R.string.user_email_binded, 0);
                    }
                }
            });
        }
    }

    /**
     * 修改手机
     */
    public void resetByMobile() {
        final String mobile = user_name_et.getText().toString();
        final String code = user_code_et.getText().toString();
        if (loginUtil.valideJudge(mobile, code)) {
            // After a successful rebind, the new number is stored in Variable.SETTING_USER_MOBILE
            // for other screens to read.
            loginUtil.onMobileRebindAction(mobile, code, new MobileLoginUtil.IMobileLogin() {
                @Override
                public void callBack(Object o) {
                    Variable.SETTING_USER_MOBILE = mobile;
                }
            });
        }
    }

    /**
     * 修改邮箱
     */
    public void resetByEmail() {
        final String email = email_et.getText().toString();
        // Unlike modes 2 and 5, changing email skips the bound check and goes straight to sending
        // the code and opening confirmation with type 10.
        if (loginUtil.judgeEmail(email)) {
            loginUtil.sendEmailCode(email, opration_type, false, null, null);
            //开启确认信息页面
            Bundle bundle = new Bundle();
            bundle.putString("email", email);
            bundle.putInt("opration_type", 10);
            Go2Util.goTo(mContext, Go2Util.join(sign, "EmailConfirmStyle1", null), null, null, bundle);
        }
    }


    //点返回直接关闭当前页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through goBack, so it uses the same slide-out animation, and true consumes the
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 注册请求(进入填写信息)
     *
     * @param tel 手机号
     */
    private void onRegisterAction(final String tel, final String verifyCode) {
        // Opens password setting only after the server accepts the code, passing the mobile, the
        // code and type 1 in the bundle.
        loginUtil.onValidateCodeAction(tel, null, verifyCode, opration_type, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object value) {
                Bundle bundle = new Bundle();
                bundle.putString("mobile", tel);
                bundle.putString("code", verifyCode);
                bundle.putInt("opration_type", 1);
                Go2Util.goTo(mContext, Go2Util.join(sign, "PasswordSettingStyle1", null), null, null, bundle);
            }
        });

    }

    /**
     * 注册请求
     */
    private void onRegisterAction(final String tel, final String password, final String verifyCode) {
        //判断验证码是否正确
        loginUtil.onValidateCodeAction(tel, null, verifyCode, opration_type, new MobileLoginUtil.IMobileLogin() {
            // Behaves like the two-argument overload, but the bundle also carries the password for
            // PasswordSettingStyle1.
            @Override
            public void callBack(Object value) {
                Bundle bundle = new Bundle();
                bundle.putString("mobile", tel);
                bundle.putString("code", verifyCode);
                bundle.putString("password", password);
                bundle.putInt("opration_type", 1);
                Go2Util.goTo(mContext, Go2Util.join(sign, "PasswordSettingStyle1", null), null, null, bundle);
            }
        });
    }

    /**
     * 校验验证码，通过后登录
     *
     * @param tel        电话
     * @param verifyCode 验证码
     */
    private void checkVerifyCode(final String tel, final String verifyCode) {
        //判断验证码是否正确
        loginUtil.onValidateCodeAction(tel, null, verifyCode, opration_type, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object o) {
                // Login uses the same number and code that validation has just accepted.
                loginUtil.onLoginAction(tel, verifyCode);
            }
        });
    }

    /**
     * 获取图形验证码
     */
    private void getIndentifyImg() {
        loginUtil.getIndentifyImg(new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object o) {
                // A null result keeps the earlier graphCodeBean. A bean with an empty image string
                // is kept, but nothing is loaded into the view.
                if (o != null) {
                    graphCodeBean = (GraphCodeBean) o;
                    if (graphCodeBean != null && !TextUtils.isEmpty(graphCodeBean.getImg())) {
                        // The image is loaded at 60 by 30 dp, converted with Util.toDip.
                        ImageLoaderUtil.loadingImg(mContext, graphCodeBean.getImg(), tel_confirm_graph_img, Util.toDip(60.0f), Util.toDip(30.0f));
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate, then lets loginUtil release what it holds.
        LoginConstant.login_activities.remove(this);
        loginUtil.destory();
    }


    @Override
    public void goBack() {
        // overridePendingTransition is called right after finish, so this close uses the left and
        // right slide animations.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
