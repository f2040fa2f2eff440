/*
 * Opens a report page built from the bundle's newReportLink with module and content ids as query
 * parameters, then closes the share screen. The icon comes from the caller's map.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.utils.share.IShare;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 新增爆料
 */
public class NewReport extends IShare {

    public NewReport(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public void auth(AuthListener authListener, boolean isgetUserInfo) {

    }

    @Override
    public void send(Bundle bundle) {
        Map<String, String> args = new HashMap<>();
        args.put("mod_uniqueid", bundle.getString("mod_uniqueid", ""));
        args.put("app_uniqueid", bundle.getString("mod_uniqueid", ""));
        args.put("content_id", bundle.getString("content_id", ""));
        // The assembled link is opened through Go2Util before the share screen is finished.
        Go2Util.goTo(mActivity, "", parseOutLink(bundle.getString("newReportLink", ""), args), "", null);
        finishActivity();
    }

    @Override
    public String getName() {
        return mActivity.getString(R.string.share_function_new_report);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        // A missing SHARE_NEW_REPORT entry would throw when the Integer is unboxed.
        return map.get(SharePlatform.SHARE_NEW_REPORT);
    }

    public String parseOutLink(String newReportLink, Map<String, String> args) {
        StringBuffer sb = new StringBuffer();
        sb.append(newReportLink);
        String outLink = "";
        if (args != null) {
            sb.append("?");
            Set<String> set = args.keySet();
            String key;
            String value;
            Iterator<String> iterator = set.iterator();
            // Parameter order follows HashMap iteration, not insertion order, and null values are
            // written as the text "null".
            while (iterator.hasNext()) {
                key = iterator.next();
                value = args.get(key);
                sb.append(key).append("=").append(value).append("&");
            }
            outLink = sb.toString();
            outLink = outLink.substring(0, outLink.length() - 1);
        } else {
            outLink = sb.toString();
        }
        return outLink;
    }
}
