/*
 * Shows or hides a banner at the top of a FrameLayout that prompts a signed-in user to complete
 * identity verification, and opens the authentication page when tapped. The banner is created once
 * per manager and reused across calls, and it is added to the parent only while it has no parent.
 * Whether it shows depends on the caller's flag and on global login and verification state in
 * Variable.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * 主界面顶部的身份认证入口（attrs/showAuthEntranceInMain）：已登录且未认证时显示，点击进入认证页。
 */
public class TopEditLayoutManager {

    /**
     * Created lazily on the first show and kept for later calls.
     */
    private TextView topEditView;

    public void showTopEditView(FrameLayout parent, boolean show) {
        if (parent == null) {
            return;
        }
        // A non-empty token means signed in; an empty or "0" verify flag means not yet verified,
        // and any other verify value hides the banner.
        boolean needAuth = !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)
                && (TextUtils.isEmpty(Variable.IDENTITY_VERIFICATION_ISVERIFY)
                || TextUtils.equals("0", Variable.IDENTITY_VERIFICATION_ISVERIFY));
        if (show && needAuth) {
            if (topEditView == null) {
                topEditView = createTopEditView(parent.getContext());
            }
            // Prevents adding it twice, since addView throws for a child that already has a
            // parent.
            if (topEditView.getParent() == null) {
                parent.addView(topEditView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        Util.toDip(36), Gravity.TOP));
            }
            // Raises it above siblings added later so the 36 dp bar stays on top.
            topEditView.bringToFront();
            Util.setVisibility(topEditView, View.VISIBLE);
        } else {
            Util.setVisibility(topEditView, View.GONE);
        }
    }

    private TextView createTopEditView(final Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(14);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850"));
        view.setText(context.getString(R.string.top_edit_auth_tip));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ModUserCenterAuthentication page under the main module sign.
                Go2Util.goTo(context, Go2Util.join(Variable.MainModuleSign, "ModUserCenterAuthentication", null), "", "", null);
            }
        });
        return view;
    }
}
