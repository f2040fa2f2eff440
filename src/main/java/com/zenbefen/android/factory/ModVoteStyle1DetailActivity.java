/*
 * Loads one vote by id, builds one RadioButton or CheckBox per option inside a RadioGroup, and
 * submits the checked option ids as a comma-separated list. canVote is computed once from the
 * bundle and decides three things: whether the submit button shows, whether options are enabled,
 * and whether counts appear on first load. After a successful submit, the response is drawn again
 * with counts, and voting is turned off. show() reuses existing option views by index, so a second
 * call updates their text instead of adding duplicates.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 投票详情：按 id 取投票（标题、选项），单选/多选后提交，显示各选项票数。
 * 投票前不显示票数；isShow=false 或 isActive="0"（文章页的"查看"）只看票数，不能投票。
 */
public class ModVoteStyle1DetailActivity extends BaseSimpleActivity {
    private TextView vote_title;
    private RadioGroup vote_options;
    private Button vote_submit;
    private String id;
    private boolean canVote;
    /**
     * Options from the last response shown; submit() reads each id from here at the same index as
     * its child view.
     */
    private JSONArray options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vote_detail);
        actionBar.setTitle(getString(R.string.vote));
        id = bundle.getString("id");
        // isShow defaults to true, and isActive blocks voting only when it is exactly "0", so a
        // missing value still allows voting.
        canVote = bundle.getBoolean("isShow", true) && !TextUtils.equals("0", bundle.getString("isActive"));
        vote_title = (TextView) findViewById(R.id.vote_title);
        vote_options = (RadioGroup) findViewById(R.id.vote_options);
        vote_submit = (Button) findViewById(R.id.vote_submit);
        vote_submit.setVisibility(canVote ? View.VISIBLE : View.GONE);
        vote_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "vote/vote_detail") + "&id=" + id,
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // Counts appear on load only when the user cannot vote.
                        show(response, !canVote);
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        showToast(R.string.error_connection, 100);
                    }
                });
    }

    /**
     * 显示投票；withTotal 时每个选项后面显示票数
     */
    private void show(String response, boolean withTotal) {
        if (!ValidateHelper.isHogeValidData(mContext, response)) {
            return;
        }
        try {
            // The response must be an array whose first element is the vote object.
            JSONObject vote = new JSONArray(response).getJSONObject(0);
            vote_title.setText(JsonUtil.parseJsonBykey(vote, "title"));
            options = vote.getJSONArray("option_title");
            // option_type "1" gives single choice with RadioButtons; any other value gives
            // CheckBoxes.
            boolean single = TextUtils.equals("1", JsonUtil.parseJsonBykey(vote, "option_type"));
            for (int i = 0; i < options.length(); i++) {
                // Views are added only when there are fewer children than options, so a view's
                // type is fixed when it is first created.
                if (vote_options.getChildCount() <= i) {
                    vote_options.addView(single ? new RadioButton(mContext) : new CheckBox(mContext));
                }
                CompoundButton option = (CompoundButton) vote_options.getChildAt(i);
                String title = JsonUtil.parseJsonBykey(options.getJSONObject(i), "title");
                // With counts on, the text is the title, two spaces, then the vote_total string
                // filled with the option's total field.
                option.setText(withTotal ? title + "  " + getString(R.string.vote_total,
                        JsonUtil.parseJsonBykey(options.getJSONObject(i), "total")) : title);
                // Disabled options can't be checked, so the selection is frozen after voting or in
                // view-only mode.
                option.setEnabled(canVote);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submit() {
        StringBuilder chosen = new StringBuilder();
        // Child index i matches options index i, because show() created the views in that order.
        for (int i = 0; i < vote_options.getChildCount(); i++) {
            if (((CompoundButton) vote_options.getChildAt(i)).isChecked()) {
                // For example, checked options with ids 5 and 8 give "5,8".
                chosen.append(chosen.length() > 0 ? "," : "")
                        .append(JsonUtil.parseJsonBykey(options.optJSONObject(i), "id"));
            }
        }
        // With nothing checked, the user is prompted and no request is sent.
        if (chosen.length() == 0) {
            showToast(R.string.vote_choose_option, 101);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("option_id", chosen.toString());
        mDataRequestUtil.post(ConfigureUtils.getUrl(ConfigureUtils.api_map, "vote/vote_submit"),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        if (ValidateHelper.isHogeValidData(mContext, response)) {
                            canVote = false;
                            vote_submit.setVisibility(View.GONE);
                            // The submit response is drawn with the same parser as the detail
                            // response, now with totals.
                            show(response, true);
                            showToast(R.string.vote_success, 102);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        showToast(R.string.error_connection, 100);
                    }
                }, params);
    }
}
