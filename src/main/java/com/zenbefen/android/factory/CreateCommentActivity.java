/*
 * Shows a full-width comment editor that slides in from the bottom, takes its target (content id,
 * module and app ids, reply target, night mode, statistics bean) from the "extra" intent bundle,
 * and posts the typed text to a comment endpoint. onCreate sets the order: layout, window width,
 * intent data, views, listeners, then registration with LoginUtil, which onDestroy undoes. On
 * submit, a parameter map is built from the fields getIntentData filled, plus global location and
 * token values. The server reply then leads to a toast or score animation and close, a delayed
 * login prompt, or an error message.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ScoreBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.CommentJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.ThirdStatisticsReflectUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CreateCommentActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy only when Variable.HAS_NEW_FONT is set, so
        // inflated views pick up the custom fonts; otherwise the plain context is used.
        super.attachBaseContext(Variable.HAS_NEW_FONT ? CalligraphyContextWrapper
                .wrap(newBase) : newBase);
    }

    protected Context mContext;
    protected TextView mCloseView, mShareTitle, mSubmitTv;
    protected EditText mContent;
    /**
     * Passed to the statistics call, every EventUtil post and goLogin; set to an empty string when
     * the intent carries no "extra" bundle.
     */
    protected String sign;
    protected String content;
    /**
     * Content id, sent under both the "content_id" and "contentid" keys.
     */
    protected String id_2;
    protected String cmid;
    protected String title;
    protected String modId;
    protected String appId;
    protected String columnId;
    protected String fid;
    protected String uidReply;
    /**
     * A value of 1 puts the screen in reply mode: the reply hint is shown and fid and uid_reply
     * are added to the request.
     */
    protected int isReply;
    protected Bundle bundle;
    protected LinearLayout mSubmitLayout, mCloseLayout, mPopLayout, mCommentEditBg;
    /**
     * ARGB colours picked by isNight in setBgColor and setTextColor.
     */
    protected int nightBgColor = 0xff333333;
    protected int dayBgColor = Color.WHITE;
    protected int nightTextColor = 0xff666666;
    protected int dayTextColor = 0xff333333;
    protected boolean isNight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The enter and exit slide animations are set here, but finish() replaces the exit
        // animation with none.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        setContentView(R.layout.create_comment_layout_new);
        // getIntentData must run before initViews, because initViews reads isNight and isReply;
        // setListener must follow initViews, because it attaches to the views found there.
        setFullScreen();
        getIntentData();
        initViews();
        setListener();
        // Registration lets onEventMainThread receive LoginEvent; it is paired with unregister in
        // onDestroy.
        LoginUtil.getInstance(mContext).register(this);
    }

    private void setListener() {
        // The empty listener makes the pop layout consume taps, so taps inside the dialog never
        // reach onTouchEvent, which closes the activity.
        mPopLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        mCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mSubmitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps only show a toast and never reach createComment.
                if (!Util.isConnected()) {
                    CustomToast.showToast(CreateCommentActivity.this, R.string.no_connection, 100);
                } else {
                    createComment();
                }
            }
        });
        mContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only changes the look of the submit text: grey when empty, darker once text
                // exists; createComment still ignores empty input on its own.
                content = mContent.getText().toString();
                if (content == null || content.length() <= 0) {
                    mSubmitTv.setTextColor(Color.parseColor("#acacac"));
                } else {
                    mSubmitTv.setTextColor(Color.parseColor("#696969"));
                }
            }
        });
    }

    private void setFullScreen() {
        WindowManager windowManager = this.getWindowManager();
        // Sets the window width to the display width in pixels and leaves the height as it is.
        Display d = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        this.getWindow().setAttributes(p);
    }

    private String contentTitle;
    private String clientUrl;
    /**
     * Module-specific API entries; stays null when moduleSignForApi is empty or the module has no
     * data, and createComment then falls back to the global API map.
     */
    private Map<String, String> detailApiData;

    private String moduleSignForApi;
    private CloudStatisticsShareBean statisticsShareBean;

    private void getIntentData() {
        // A missing bundle is replaced by an empty one, so the reads below return defaults (null,
        // 0, false) instead of failing.
        bundle = getIntent().getBundleExtra("extra");
        if (bundle != null) {
            sign = bundle.getString("sign");
        } else {
            sign = "";
            bundle = new Bundle();
        }
        isReply = bundle.getInt("is_reply", 0);
        id_2 = bundle.getString("content_id");
        cmid = bundle.getString("cmid");
        title = bundle.getString("content_title");
        modId = bundle.getString("mod_uniqueid");
        fid = bundle.getString("fid");
        uidReply = bundle.getString("uid_reply");
        isNight = bundle.getBoolean("is_night_mode");
        moduleSignForApi = bundle.getString("moduleSignForApi");
        contentTitle = bundle.getString("content_title");
        clientUrl = bundle.getString("client_url");

        // Missing or empty module and app ids both default to "news".
        if (TextUtils.isEmpty(modId)) {
            modId = "news";
        }

        appId = bundle.getString("app_uniqueid");
        if (TextUtils.isEmpty(appId)) {
            appId = "news";
        }
        columnId = bundle.getString("column_id");

        if (!TextUtils.isEmpty(moduleSignForApi)) {
            Map<String, String> moduleData = ConfigureUtils.getModuleData(moduleSignForApi);
            detailApiData = null;
            if (moduleData != null) {
                detailApiData = ConfigureUtils.toMap(moduleData.get("api"));
            }
        }
        // If the key is absent this is null, and commentSucessUploadStatitic then does nothing.
        statisticsShareBean = (CloudStatisticsShareBean) (bundle.get("CloudStatisticsbean"));
    }

    private boolean showCommentViewTitle;

    protected void initViews() {
        mSubmitTv = (TextView) findViewById(R.id.comment_submit_to);
        mCloseView = (TextView) findViewById(R.id.comment_cancle_btn);
        mSubmitLayout = (LinearLayout) findViewById(R.id.comment_submit_to_layout);
        mCloseLayout = (LinearLayout) findViewById(R.id.comment_cancle_btn_layout);
        mPopLayout = (LinearLayout) findViewById(R.id.pop_layout);
        mCommentEditBg = (LinearLayout) findViewById(R.id.comment_edit_bg);

        mShareTitle = (TextView) findViewById(R.id.share_title);

        mContent = (EditText) findViewById(R.id.comment_edit_input);

        if (isReply == 1) {
            mContent.setHint(getString(R.string.comment_create_hint2));
        }
        // Same grey that afterTextChanged uses for empty text, so the initial state matches an
        // empty editor.
        mSubmitTv.setTextColor(0xffacacac);//submittext默认状态颜色
        setTextColor(mCloseView);
        setTextColor(mShareTitle);
        setBgColor(mPopLayout);
        mCommentEditBg.setBackgroundResource(isNight ? R.drawable.share_edit_bg_night : R.drawable.share_edit_bg);
        mContent.setHintTextColor(isNight ? 0xff888888 : 0xffacacac);
        mContent.setTextColor(isNight ? 0xff999999 : 0xff555555);
        // The config value defaults to "1", so the title shows unless it is turned off; INVISIBLE
        // keeps its space in the layout.
        showCommentViewTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/showCommentViewTitle", "1"));
        if (showCommentViewTitle) {
            mShareTitle.setVisibility(View.VISIBLE);
        } else {
            mShareTitle.setVisibility(View.INVISIBLE);
        }
    }

    private void setBgColor(View view) {
        view.setBackgroundColor(isNight ? nightBgColor : dayBgColor);
    }

    private void setTextColor(TextView textView) {
        textView.setTextColor(isNight ? nightTextColor : dayTextColor);
    }

    public void goBack() {
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so it replaces the exit animation with none.
        overridePendingTransition(0, 0);
    }

    protected void createComment() {
        content = mContent.getText().toString();
        // Empty input does nothing and leaves the button enabled.
        if (!TextUtils.isEmpty(content)) {
            // Disabled to block duplicate posts while the request is in flight; both response
            // callbacks enable it again.
            mSubmitLayout.setClickable(false);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("content", content);
            params.put("content_id", id_2);
            params.put("contentid", id_2);
            params.put("content_title", TextUtils.isEmpty(title) ? "" : title);
            params.put("mod_uniqueid", modId);
            params.put("app_uniqueid", appId);
            params.put("content", content);


            params.put("baidu_latitude", Variable.LAT);
            params.put("baidu_longitude", Variable.LNG);
            params.put("address", Variable.LOCATION_CITY_NAME);
            params.put("client_url", clientUrl);
            // Re-read from the bundle; when non-empty it overwrites the "content_title" entry set
            // above.
            contentTitle = bundle.getString("content_title");
            if (!TextUtils.isEmpty(contentTitle)) {
                params.put("content_title", contentTitle);
            }
            if (!TextUtils.isEmpty(cmid)) {
                params.put("cmid", cmid);
            }
            if (!TextUtils.isEmpty(columnId)) {
                params.put("column_id", columnId);
            }
            // Reply fields are sent only in reply mode.
            if (isReply == 1) {
                params.put("fid", fid);
                params.put("uid_reply", uidReply);
            }
            // The token is added only when one is stored, so anonymous posts go without it.
            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                params.put("access_token", Variable.SETTING_USER_TOKEN);
            }
            String url;
            // Module API data, when loaded, wins over the global "comment/addComment_url" entry.
            if (detailApiData != null) {
                url = ConfigureUtils.getUrl(detailApiData, "addComment_url");
            } else {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/addComment_url");
            }
            DataRequestUtil.getInstance(getApplicationContext()).post(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(final String jsonObject) {
                    mSubmitLayout.setClickable(true);
                    Util.hideSoftInput(mContent);
                    // A valid reply always ends in goBack; the score list only decides which
                    // message appears.
                    if (ValidateHelper.isHogeValidData(mContext, jsonObject)) {
                        ThirdStatisticsReflectUtil.onEventMAgent(mContext, "comment", sign);
                        List<ScoreBean> list = CommentJsonUtil.getScore(jsonObject);
                        if (list != null && list.size() > 0) {
                            // A null first entry shows the failure message, then posts the comment
                            // event and closes.
                            if (list.get(0) == null) {
                                String showMessage = "";
                                if (mContext != null) {
                                    showMessage = getString(R.string.comment_create_fail);
                                    CustomToast.showToast(mContext, showMessage, 101);
                                }
                                EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                                goBack();
                                return;
                            } else {
                                commentSucessUploadStatitic();
                                String score = list.get(0).getCopywriting_credit();
                                String state = list.get(0).getState();
                                String resultMessage = "";
                                // State "0" gives the review message, "1" the success message plus
                                // an event; any other state posts the event with an empty message.
                                if (TextUtils.equals("0", state)) {
                                    resultMessage = getString(R.string.comment_create_success_examine);
                                } else if (TextUtils.equals("1", state)) {
                                    resultMessage = getString(R.string.comment_create_success);
                                    EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                                } else {
                                    EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                                }

                                // A score animation is used only for a real score; e.g. state "1"
                                // with score "5" shows the success message followed by "5", while
                                // score "0" or "false" gives a plain toast.
                                if (Util.isEmpty(score) || TextUtils.equals("false", score) || TextUtils.equals("0", score)) {
                                    if (mContext != null) {
                                        CustomToast.showToast(mContext, resultMessage, 102);
                                    }
                                } else {
                                    if (mContext != null) {
                                        ShareCallBack.showScoreAnimofCenterText(mContext, resultMessage + score, "", 0, true);
                                    }
                                }
                            }
                        }
                        goBack();
                    } else if (jsonObject.contains("USER_NOT_LOGIN") || jsonObject.contains("NOTLOGIN") || jsonObject.contains("NO_ACCESS_TOKEN")) {
                        if (!jsonObject.contains("NO_ACCESS_TOKEN")) {
                            CustomToast.showToast(mContext, getString(R.string.comment_create_need_login), 100);
                        }
                        // Login opens after a 1000 ms delay, after the toast has appeared.
                        Util.getHandler(mContext).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LoginUtil.getInstance(mContext).goLogin(sign,  new ILoginListener() {
                                    @Override
                                    public void onLoginSuccess(Context mContext) {
                                        // Enables the button again once login succeeds, so the
                                        // user can resubmit.
                                        mSubmitLayout.setClickable(true);//这个方法会在登录的回调里面调用
                                    }
                                });
                            }
                        }, 1000);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String errorMsgCode) {
                    mSubmitLayout.setClickable(true);
                    // Network or server failures show an error, post a "failed" event and keep the
                    // screen open for a retry.
                    ValidateHelper.showFailureError(CreateCommentActivity.this, errorMsgCode);
                    EventUtil.getInstance().post(sign, "comment_action_comment", "failed");
                }
            }, params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LoginUtil.getInstance(mContext).unregister(this);
        System.gc();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // Handles login events on the main thread by passing them to LoginUtil.
        LoginUtil.getInstance(mContext).onEventMainThread(event);
    }

    /**
     * Runs only after a successful comment with a non-null first score entry, and only when a
     * statistics bean was passed in.
     */
    protected void commentSucessUploadStatitic() {
        if (statisticsShareBean != null) {
            String postType = "";
            // The post type starts from the module ("vod" or anything else); the "live" and "help"
            // cases below replace it.
            if (TextUtils.equals(modId, "vod")) {
                postType = "视频";
            } else {
                postType = "文字新闻";
            }
            String signName = statisticsShareBean.getStsatis_sign();
            // An empty sign name becomes "content", which falls to the default branch.
            if (TextUtils.isEmpty(statisticsShareBean.getStsatis_sign())) {
                signName = "content";
            }
            // "live" sends live statistics, "help" sends none and only sets the post type, the
            // literal "default" sends default statistics, and any other name sends content
            // statistics.
            switch (signName) {
                default:
                    CloudStatisticsUtil.sendContent(mContext, statisticsShareBean, CloudEvent.comment + "");
                    //统计发送
                    break;
                case "live":
                    CloudStatisticsUtil.sendLiveContent(mContext, statisticsShareBean, CloudEvent.comment + "");
                    postType = "直播";
                    break;
                case "help":
                    postType = "问答";
                    break;
                case "default":
                    CloudStatisticsUtil.sendDefaultContent(mContext, statisticsShareBean, CloudEvent.comment + "");
                    break;
            }
            // The third-party action is reported only when a previous action name is set.
            if (!TextUtils.isEmpty(statisticsShareBean.getStatiticsPreAction())) {
                ThirdStatisticsUtil.onNormalAction(mContext, statisticsShareBean.getTitle(), statisticsShareBean.getStatiticsPreAction(), statisticsShareBean.getId(), postType, "评论");
            }
        }
    }
}
