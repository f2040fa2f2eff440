/*
 * Reports a content click by adding the item's identifiers to the configured publish/click URL and
 * sending a request with no success or error listener, so its outcome is never seen.
 */
package com.zenbefen.android.factory.util;

import android.net.Uri;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.constants.ApiConstants;

/**
 * 详情页打开时上报阅读数（publish/click）
 */
public class NewsRequestUtil {

    public static void onClickAction(String content_fromid, String title, String bundle_id, String module_id, String column_id) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, ApiConstants.PUBLISH_CLICK_URL);
        // When no URL is configured, nothing is sent.
        if (Util.isEmpty(url)) {
            return;
        }
        // Each value is URL-encoded and null becomes an empty parameter, so the query always
        // carries all five keys.
        url = url + "&id=" + Uri.encode(content_fromid == null ? "" : content_fromid)
                + "&title=" + Uri.encode(title == null ? "" : title)
                + "&bundle_id=" + Uri.encode(bundle_id == null ? "" : bundle_id)
                + "&module_id=" + Uri.encode(module_id == null ? "" : module_id)
                + "&column_id=" + Uri.encode(column_id == null ? "" : column_id);
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, null, null);
    }
}
