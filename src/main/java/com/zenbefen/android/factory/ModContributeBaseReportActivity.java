/*
 * Copies the detail's id into content_id in the intent's extra bundle before the parent report
 * screen's onCreate runs, so the parent sees it; without an extra bundle nothing is copied.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

/**
 * 爆料举报：内容举报页，举报的是爆料详情传来的 id
 */
public class ModContributeBaseReportActivity extends CompReportStyle1Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extra = getIntent().getBundleExtra("extra");
        if (extra != null) {
            extra.putString("content_id", extra.getString("id"));
        }
        super.onCreate(savedInstanceState);
    }
}
