/*
 * Report screen that loads a list of report reasons into a grid, lets the user pick one, and sends
 * a report for the content id passed in. onCreate reads the id, builds the views, attaches the
 * submit listener, and then requests the reasons, in that order. reason_id defaults to the first
 * reason in the response, matching the adapter's selection of index 0, and a grid click replaces
 * it. Submitting without a user token first goes through login and sends the report only after
 * login succeeds. A successful request shows a toast and closes the screen; a failed one shows a
 * failure toast.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenbefen.android.factory.adapter.ReportReasonAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ReportReason;
import com.zenbefen.android.factory.compreportstyle1.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ReportParseUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CompReportStyle1Activity extends BaseSimpleActivity {
    private String id_2;
    /**
     * Stays null until the reason list loads, so a report sent earlier puts a null reason_id into
     * the request map.
     */
    private String reason_id;
    private String report_content;

    private NoScrollGridView report_reason_nsg;
    private EditText report_content_et;
    private Button report_btn;

    private ReportReasonAdapter reportReasonAdapter;
    private ArrayList<ReportReason> reportReasons;
    private int buttonColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_layout);
        getParams_2();
        initView();
        setListener();
        getReportReasonList();

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(ResourceUtils.getString(R.string.report));
    }

    private void getParams_2() {
        // The reported content id comes from the "content_id" extra (put by NewReport); it is empty
        // when the extra is absent.
        id_2 = bundle.getString("content_id", "");
    }

    private void initView() {
        report_reason_nsg = (NoScrollGridView) findViewById(R.id.report_reason_nsg);
        report_content_et = (EditText) findViewById(R.id.report_content_et);
        report_btn = (Button) findViewById(R.id.report_btn);

        // Defaults to #f7402f when the module config has no button color; the button gets 4dp
        // rounded corners in that color.
        buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompReport/button_backgroundcolor", "#f7402f");
        report_btn.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(4), buttonColor));

        // The input box gets a white fill with a 1dp grey border and the same 4dp corners.
        report_content_et.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(4), ColorUtil.getColor("#ffffff"), SizeUtils.dp2px(1), ColorUtil.getColor("#c8c7cc")));

        reportReasonAdapter = new ReportReasonAdapter(mContext);
        report_reason_nsg.setAdapter(reportReasonAdapter);
        // Index 0 is selected before any data arrives, which lines up with reason_id being set to
        // the first reason on load.
        reportReasonAdapter.setSelected(0);
        reportReasonAdapter.setOnItemClickListener(new ReportReasonAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Clicks that arrive before the list has loaded are ignored, so reason_id keeps
                // its value.
                if (reportReasons != null && reportReasons.size() > 0) {
                    ReportReason reportReason = reportReasons.get(position);
                    reason_id = reportReason.getId();
                }
            }
        });

    }

    private void setListener() {
        report_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no token, createReason runs only from the login success callback; with a
                // token, it runs immediately.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            createReason();
                        }
                    });
                } else {
                    createReason();
                }
            }
        });
    }

    private void getReportReasonList() {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/report_reason");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Invalid responses, and lists that are empty or null, leave the adapter and
                // reason_id unchanged.
                if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                    reportReasons = ReportParseUtil.getReportReasonList(response);
                    if (reportReasons != null && reportReasons.size() > 0) {
                        reportReasonAdapter.clearData();
                        reportReasonAdapter.appendData(reportReasons);
                        // Sets the default reason to the first item so that a report can be sent
                        // without tapping the grid.
                        reason_id = reportReasons.get(0).getId();
                    }
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

            }
        });
    }

    private void createReason() {
        // The free text is sent as entered; an empty box is allowed.
        report_content = report_content_et.getText().toString();
        Map<String, String> map = new HashMap<>();
        // The same sign value is sent as both the app and the module id.
        map.put("app_uniqueid", sign);
        map.put("mod_uniqueid", sign);
        map.put("content_id", id_2);
        map.put("reason_id", reason_id);
        map.put("report_content", report_content);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/report_create", map);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Any success callback counts as a successful report; the response body is not
                // inspected.
                showToast(ResourceUtils.getString(R.string.report_success));
                finish();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast(ResourceUtils.getString(R.string.report_fail));
            }
        });
    }
}
